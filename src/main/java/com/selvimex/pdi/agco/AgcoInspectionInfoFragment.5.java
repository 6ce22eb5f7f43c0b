package com.selvimex.pdi.agco;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.common.InspectionSpecs;
import com.selvimex.common.LocalizationHelper;
import com.selvimex.domain.appmsg.AppMessage;
import com.selvimex.domain.catalog.CatalogEntryCaches;
import com.selvimex.domain.catalog.CatalogItem;
import com.selvimex.domain.common.EntityExtension;
import com.selvimex.domain.common.Meta;
import com.selvimex.domain.inspection.InspectionForm;
import com.selvimex.domain.inspection.InspectionFormEquipment;
import com.selvimex.pdi.R;
import com.selvimex.pdi.activity.MainActivity;
import com.selvimex.pdi.agco.domain.ModelDomain;
import com.selvimex.pdi.fragment.InspectionInfoFragment;
import java.io.File;
import java.util.List;
import org.json.JSONObject;

public class AgcoInspectionInfoFragment extends InspectionInfoFragment {

    public TextView tvModelNumberValue;
    public EditText tvSerialNumberValue;

    public TextView tvManufacturingLocationValue;

    public TextView tvDateOfManufacturingValue;

    public LinearLayout layoutErrSerialReportSubmitted;
    public TextView tvErrorSerialReportPending;

    private InspectionForm inspectionForm;

    private LinearLayout ll_service_tag;

    private ModelDomain[] modelDomain = null;
    public TextView productSerialScan;

    private String manufactureLocationCode = "";

    private TextView tvCaseNumber;

    private void updateData(String result) {
        try {
            modelDomain = new Gson().fromJson(new JSONObject(result).get("items").toString(), ModelDomain[].class);

            // A literal "null" string from the payload is treated the same as a missing serial.
            if (modelDomain[0].getInspectionEquipments()[0].getEquipmentSerial() != null &&
                    !modelDomain[0].getInspectionEquipments()[0].getEquipmentSerial().equals("null")) {
                tvSerialNumberValue.setText(modelDomain[0].getInspectionEquipments()[0].getEquipmentSerial());
            }

            System.out.println("result: "+ modelDomain[0].getMfgLocationName());
            if (modelDomain[0].getInspectionEquipments()[0].getEquipmentModel() != null &&
                    !modelDomain[0].getInspectionEquipments()[0].getEquipmentModel().equals("null")) {
                tvModelNumberValue.setText(modelDomain[0].getInspectionEquipments()[0].getEquipmentModel());
            } else {
                tvModelNumberValue.setText("");

            }

            // This runs after the model text is set, because showServicetag reads
            // tvModelNumberValue.
            showServicetag();
            String man_date=null;
            if (modelDomain!=null&&modelDomain.length != 0 && modelDomain[0]!=null && modelDomain[0].getInspectionEquipments() != null &&
                    modelDomain[0].getInspectionEquipments().length != 0 && modelDomain[0].getInspectionEquipments()[0].getExtension() != null) {

                if(modelDomain[0].getInspectionEquipments()[0].getExtension().getExtn03Value() != null)
                    manufactureLocationCode = modelDomain[0].getInspectionEquipments()[0].getExtension().getExtn03Value();
                if(modelDomain[0].getInspectionEquipments()[0].getExtension().getExtn04Value() != null)
                    man_date =  modelDomain[0].getInspectionEquipments()[0].getExtension().getExtn04Value();
            }

            // manufactureLocationCode is a field, so when the new extension has no Extn03 value it
            // keeps the code from the previous call. It is not reset to empty.
            if( manufactureLocationCode != null && !manufactureLocationCode.equals("")) {
                List<CatalogItem> manuLocList = null;
                manuLocList = MainActivity.getMainActivityInstance().fields.datasource.getCatalogs(MainActivity.getInstance(), "ManufactLocation");
                if (manuLocList != null && manuLocList.size() > 0) {
                    int sizeLoc = manuLocList.get(0).getCatalogEntryCaches().size();
                    // Only entries of the first ManufactLocation catalog are searched. Each
                    // mismatch clears the text and a match stops the loop, so no match leaves it
                    // empty. An empty catalog or entry list leaves the earlier text in place.
                    for (int i = 0; i < sizeLoc; i++) {
                        if (manuLocList.get(0).getCatalogEntryCaches().get(i).getEntryCode().equals(manufactureLocationCode)) {
                            tvManufacturingLocationValue.setText(manuLocList.get(0).getCatalogEntryCaches().get(i).getEntryName());
                            break;
                        }
                        else{
                            tvManufacturingLocationValue.setText("");
                        }
                    }
                }
            }else{
                tvManufacturingLocationValue.setText("");
            }

            if(man_date!=null) {
                tvDateOfManufacturingValue.setText(man_date);
            }else{
                tvDateOfManufacturingValue.setText("");
            }

            checkForRelatedInspection(modelDomain);

            if (modelDomain != null && modelDomain.length > 0 && modelDomain[0].getInspectionEquipments() != null && modelDomain[0].getInspectionEquipments().length > 0) {
                setBrandConnectStatus(modelDomain[0].getInspectionEquipments()[0].getEquipmentRegistrationStatus());
                // The registration status is copied into the form's first equipment so it travels
                // with the form and is not only shown on screen.
                if (inspectionForm != null && inspectionForm.getInspectionEquipments() != null && inspectionForm.getInspectionEquipments().size() > 0 && inspectionForm.getInspectionEquipments().get(0) != null) {
                    inspectionForm.getInspectionEquipments().get(0).setEquipmentRegistrationStatus(modelDomain[0].getInspectionEquipments()[0].getEquipmentRegistrationStatus());
                }
            }

            // Dialogs come last, after every field is filled. A dialog callback may then clear the
            // serial.
            showDialog(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Only the first matching case shows. An unassociated service tag beats brand governance,
     * which beats the generic list. Both special dialogs clear the serial when clicked.
     */
    public void showDialog(String result){
        try {
            Meta meta = new Gson().fromJson(new JSONObject(result).get("meta").toString(), Meta.class);
            if (meta != null) {
                if ( meta.getAppMessages() != null && meta.getAppMessages().size() > 0) {
                    AppMessage unAssociatedServiceTagMsg = Utils.getInstance().getUnAssociatedServiceTagMsg(meta.getAppMessages());
                    if (unAssociatedServiceTagMsg != null) {
                        Utils.getInstance().showSTNotAssociatedDialog((AppCompatActivity) getActivity(), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                tvSerialNumberValue.setText("");
                            }
                        });
                        return;
                    }
                    AppMessage brandGovernceMsg = Utils.getInstance().getBrandGovernceMsg(meta.getAppMessages());

                    if (brandGovernceMsg != null) {
                        Utils.getInstance().showBrandGovernceDialog((AppCompatActivity) getActivity(), Utils.getInstance().getBrandGovernceMsg(meta.getAppMessages()), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                tvSerialNumberValue.setText("");
                            }
                        });
                        return;
                    }

                    // Each short description is followed by "\n", e.g. two messages "A" and "B"
                    // give "A\nB\n".
                    String messages = "";
                    for (int i = 0; i < meta.getAppMessages().size(); i++) {
                        messages = messages + meta.getAppMessages().get(i).getShortDesc() + "\n";
                    }
                    CommonUtilities.getInstance().showDialog(InspectionSpecs.getInstance().getActivityInstance(), null, InspectionSpecs.getInstance().getActivityInstance().getString(R.string.info), messages, InspectionSpecs.getInstance().getActivityInstance().getString(R.string.ok));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Drives the serial-report banners from the response meta. The form's Extn04 value acts as a
     * "Y"/"N" flag and setExtensionVal writes it. A null result changes nothing.
     */
    public void enableDisableOFMissingSerialErrorMsg(String result) {
        if (result != null) {
            try {
                Meta meta = new Gson().fromJson(new JSONObject(result).get("meta").toString(), Meta.class);
                if (meta != null && meta.getAppMessages() != null && meta.getAppMessages().size() > 0) {
                    // Messages are scanned in order. Any message other than INVALID_PRODUCT_SERIAL
                    // hides both banners. The first INVALID_PRODUCT_SERIAL decides the state and
                    // returns, so later messages are never read.
                    for (int i = 0; i < meta.getAppMessages().size(); i++) {
                        if (meta.getAppMessages().get(i).getCode() != null && meta.getAppMessages().get(i).getCode().equalsIgnoreCase("INVALID_PRODUCT_SERIAL")) {
                            // If Extn04 is present but is neither "Y" nor "N" after trimming,
                            // nothing changes before the return.
                            if (inspectionForm != null && inspectionForm.getExtension()!= null
                                    && inspectionForm.getExtension().getExtn04Value() != null)
                            {
                                if(inspectionForm.getExtension().getExtn04Value().trim().equals("N")) {
                                    String serialNumber = tvSerialNumberValue.getText() != null ? tvSerialNumberValue.getText().toString() : "";
                                    // The report counts as submitted only when tempSerialNumber
                                    // equals the current serial, trimmed and case-insensitive. In
                                    // that case the serial is locked and the flag becomes "Y". Any
                                    // other serial shows the pending banner, unlocks the field and
                                    // sets "N".
                                    if (MainActivity.getMainActivityInstance().tempSerialNumber != null && MainActivity.getMainActivityInstance().tempSerialNumber.trim().equalsIgnoreCase(serialNumber.trim())) {
                                        tvErrorSerialReportPending.setVisibility(View.GONE);
                                        layoutErrSerialReportSubmitted.setVisibility(View.VISIBLE);
                                        tvSerialNumberValue.setEnabled(false);
                                        if(inspectionForm.getExtension() != null && inspectionForm.getExtension().getExtn07Value() != null) {
                                            tvCaseNumber.setVisibility(View.VISIBLE);
                                            tvCaseNumber.setText(inspectionForm.getExtension().getExtn07Code() + ": " + inspectionForm.getExtension().getExtn07Value());
                                            // If a localized label exists for the case-number
                                            // code, the display text is looked up from that code
                                            // plus the value. Otherwise the plain label string is
                                            // used. Both replace the text set just above.
                                            String caseLabelCode = LocalizationHelper.getLabelDisplayValue(getString(R.string.label_code_case_number));
                                            if( caseLabelCode != null ) {
                                                String updated_label = getString(R.string.label_code_case_number) + " : " + inspectionForm.getExtension().getExtn07Value();
                                                tvCaseNumber.setText(LocalizationHelper.getLabelDisplayValue(updated_label));
                                            }
                                            else
                                                tvCaseNumber.setText(getString(R.string.label_case_number) + " : " + inspectionForm.getExtension().getExtn07Value());
                                        }
                                        setExtensionVal("Y");
                                    } else {
                                        tvErrorSerialReportPending.setVisibility(View.VISIBLE);
                                        layoutErrSerialReportSubmitted.setVisibility(View.GONE);
                                        tvCaseNumber.setVisibility(View.GONE);
                                        tvSerialNumberValue.setEnabled(true);
                                        setExtensionVal("N");
                                    }
                                }else if(inspectionForm.getExtension().getExtn04Value().trim().equals("Y")) {
                                    String serialNumber = tvSerialNumberValue.getText() != null ? tvSerialNumberValue.getText().toString() : "";
                                    MainActivity.getMainActivityInstance().getInspectionForm();
                                    if (MainActivity.getMainActivityInstance().tempSerialNumber != null && MainActivity.getMainActivityInstance().tempSerialNumber.trim().equalsIgnoreCase(serialNumber.trim())) {
                                        tvErrorSerialReportPending.setVisibility(View.GONE);
                                        layoutErrSerialReportSubmitted.setVisibility(View.VISIBLE);
                                        tvSerialNumberValue.setEnabled(false);
                                        // Unlike the "N" branch, the case number is shown only
                                        // when Extn07 has both a code and a value.
                                        if (inspectionForm.getExtension()!=null && inspectionForm.getExtension().getExtn07Code() != null && inspectionForm.getExtension().getExtn07Value() != null){
                                            tvCaseNumber.setVisibility(View.VISIBLE);
                                            tvCaseNumber.setText(inspectionForm.getExtension().getExtn07Code() + ": " + inspectionForm.getExtension().getExtn07Value());
                                        }
                                        setExtensionVal("Y");
                                    } else {
                                        tvErrorSerialReportPending.setVisibility(View.VISIBLE);
                                        layoutErrSerialReportSubmitted.setVisibility(View.GONE);
                                        tvCaseNumber.setVisibility(View.GONE);
                                        tvSerialNumberValue.setEnabled(true);
                                        setExtensionVal("N");
                                    }
                                }
                                return;
                            }
                            else
                            {
                                // When the form or its Extn04 is missing, the serial is treated as
                                // pending. Only here is tvCaseNumber left untouched.
                                setExtensionVal("N");
                                tvErrorSerialReportPending.setVisibility(View.VISIBLE);
                                layoutErrSerialReportSubmitted.setVisibility(View.GONE);
                                return;
                            }
                        } else {
                            tvErrorSerialReportPending.setVisibility(View.GONE);
                            layoutErrSerialReportSubmitted.setVisibility(View.GONE);
                        }
                    }
                }
                else
                {
                    // No messages at all clears the flag to null. A response whose messages lack
                    // INVALID_PRODUCT_SERIAL hides the banners but leaves the flag as it was.
                    setExtensionVal(null);
                    tvErrorSerialReportPending.setVisibility(View.GONE);
                    layoutErrSerialReportSubmitted.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Visibility depends on tvErrorSerialReportPending, so the result follows whatever
     * enableDisableOFMissingSerialErrorMsg last set.
     */
    private void showServicetag() {
        if(ConnectionManager.getInstance().isInternetAvailable(getActivity())){
            if(inspectionForm!=null&&inspectionForm.getInspectionEquipments()!=null&&
                    !inspectionForm.getInspectionEquipments().isEmpty()&&inspectionForm.getInspectionEquipments().get(0)!=null
                    &&inspectionForm.getInspectionEquipments().get(0).getEquipmentModel()!=null
                    &&tvErrorSerialReportPending.getVisibility()==View.GONE) {

                ll_service_tag.setVisibility(View.VISIBLE);

            } else if (tvModelNumberValue!=null&&tvErrorSerialReportPending.getVisibility()==View.GONE
                    &&tvModelNumberValue.getText()!=null) {

                ll_service_tag.setVisibility(View.VISIBLE);

            }else {
                ll_service_tag.setVisibility(View.GONE);
            }

        }else{
            ll_service_tag.setVisibility(View.GONE);
        }
        // A Submitted or Pending status hides the service tag and the scan button, whatever the
        // checks above decided.
        if(inspectionStatus!=null&&!inspectionStatus.isEmpty()){

            if((inspectionStatus.equalsIgnoreCase("Submitted"))||
                    (inspectionStatus.equalsIgnoreCase("Pending")))
            {

                ll_service_tag.setVisibility(View.GONE);
                productSerialScan.setVisibility(View.GONE);

            }

        }
    }
    /**
     * Writes only Extn04 and keeps the other extension values. If the form has no extension, one
     * is created. It does nothing when inspectionForm is null.
     */
    public void setExtensionVal(String value)
    {
        if(inspectionForm != null) {
            EntityExtension extension = null;
            if(inspectionForm.getExtension() != null)
                extension = inspectionForm.getExtension();
            else
                extension = new EntityExtension();

            extension.setExtn04Value(value);
            inspectionForm.setExtension(extension);
        }
    }

    private static Uri getOutputMediaFileUri() {
        return Uri.fromFile(getOutputMediaFile());
    }

    /**
     * Returns the File for saving a captured image
     */
    public static File getOutputMediaFile() {
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "AppImages");

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }

        // Create a media file name
        File mediaFile =
                new File(mediaStorageDir.getPath() + File.separator + "image.jpg");
        return mediaFile;
    }

}
