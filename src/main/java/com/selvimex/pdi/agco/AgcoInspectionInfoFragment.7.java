package com.selvimex.pdi.agco;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.catalogs.CatalogUtils;
import com.selvimex.common.InspectionSpecs;
import com.selvimex.common.LocalizationHelper;
import com.selvimex.common.NetworkDetector;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.catalog.CatalogItem;
import com.selvimex.domain.inspection.InspectionForm;
import com.selvimex.pdi.R;
import com.selvimex.pdi.activity.MainActivity;
import com.selvimex.pdi.agco.web.ReportMissingSerialAsyncTaskPost;
import com.selvimex.pdi.fragment.InspectionInfoFragment;
import com.selvimex.web.MizeAsyncTask;
import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;

public class AgcoInspectionInfoFragment extends InspectionInfoFragment {
    public View v;

    public Spinner formNameSpinner;
    public Spinner unitOfMeasureSpinner;
    public Spinner machineTypeSpinner;
    public Button unitOfMeasureSpinnerArrow;


    private InspectionForm inspectionForm;

    public TextView tvDealerCodeValue;
    public TextView tvVersionNumberValue;
    public TextView tvDealerAddressValue;
    public TextView tvPhoneNumberValue;
    /**
     * Static so that the static nested DatePickerFragment can write the picked date back. Every
     * instance of this fragment shares this one view reference.
     */
    public static TextView tvInspectionDateValue;
    public TextView tvModelNumberValue;
    public TextView tvManufacturingLocationValue;
    public EditText tvSerialNumberValue;
    public TextView tvRegionValue;


    public EditText tvContactValue;
    public EditText tvEmailValue;
    public EditText tvPDIInspectorValue;
    public EditText tvMachineUsageValue;
    EditText opportunityIdValue;
    public TextView tvDateOfManufacturingValue;

    public EditText tvEngineSerialNumberValue;
    public TextView tvComments;
    Dialog dialog;
    private Uri mCropImagedUri;
    public LinearLayout layoutErrSerialReportSubmitted;
    public TextView tvErrorSerialReportPending;
    private Uri imageFileUri;
    private String[] uomCodes = null;
    private TextView tvCaseNumber;

    public AppCompatActivity _activity;

    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener{
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            // The picker opens on today's date, not on the date already shown in the field.
            return new DatePickerDialog(MainActivity.getInstance(), this, year, month, day);
        }

        public void onDateSet(DatePicker view, int year, int month, int day) {
            DecimalFormat mFormat= new DecimalFormat("00");
            mFormat.format(Double.valueOf(year));
            // DatePicker months are zero-based, so one is added. The "00" format pads month and
            // day to two digits, so month index 2 and day 5 give "03-05-" followed by the
            // four-digit year. The result then goes through getDate before it is shown.
            String newDateString=(mFormat.format(Double.valueOf(Integer.toString(month+1)))) + "-" + mFormat.format(Double.valueOf(Integer.toString(day))) + "-" + Integer.toString(year);
            String newDate = getDate(newDateString);
            tvInspectionDateValue.setText(newDate);
        }
    }
    public void doReportMissingSerialCall(InspectionForm inspectionFrm){

        AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {

            @Override
            public void OnTaskStarted() {

            }

            @Override
            public void OnTaskInProgress(int i) {

            }

            @Override
            public void OnTaskCompleted(MizeResponse response) {
                // A response with no meta or no status is dropped and nothing is shown.
                if(response != null && response.getMeta() != null && response.getMeta().getStatus() != null) {
                    if (response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                        Gson gson = new Gson();
                        try {

                            if (response.getItems() != null ) {
                                // The Gson round trip turns the untyped item list into
                                // InspectionForm objects. Only the first form is kept, both here
                                // and in the main activity.
                                InspectionForm[] items = gson.fromJson(gson.toJson(response.getItems()), InspectionForm[].class);
                                if (items != null && items.length > 0) {
                                    inspectionForm = items[0];
                                    MainActivity.getMainActivityInstance().setInspectionForm(items[0]);
                                }

                                String messageToDispaly = null;
                                // Falls back to fixed English text when no localized label exists.
                                if (((LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Missing_Serial_Report_Sent)) != null))) {
                                    messageToDispaly = LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Missing_Serial_Report_Sent));
                                } else {
                                    messageToDispaly = "Missing Serial Report Mail sent successfully";
                                }
                                CommonUtilities.getInstance().showDialog(InspectionSpecs.getInstance().getActivityInstance(), false, messageToDispaly, InspectionSpecs.getInstance().getActivityInstance().getResources().getString(R.string.info), messageToDispaly, InspectionSpecs.getInstance().getActivityInstance().getResources().getString(R.string.ok), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // After the report is sent, the serial field is locked,
                                        // the pending notice is swapped for the submitted one, and
                                        // the fragment is refreshed.
                                        dialog.dismiss();
                                        tvErrorSerialReportPending.setVisibility(View.GONE);
                                        layoutErrSerialReportSubmitted.setVisibility(View.VISIBLE);
                                        tvSerialNumberValue.setEnabled(false);
                                        // The case line shows only when both the code and the
                                        // value of extension 07 are present.
                                        if(inspectionForm.getExtension() != null && inspectionForm.getExtension().getExtn07Code() != null && inspectionForm.getExtension().getExtn07Value() != null){
                                            tvCaseNumber.setVisibility(View.VISIBLE);
                                            tvCaseNumber.setText(inspectionForm.getExtension().getExtn07Code()+": "+inspectionForm.getExtension().getExtn07Value());
                                        }
                                        TextView textView = (TextView)v.findViewById(R.id.tvErrorSerialNumber);
                                        clearView(textView);
                                        NavigationHandler.getInstance().refreshFragment(getFragmentManager(), getFragmentManager().beginTransaction());
                                    }
                                });
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // On failure, only the first app message with code INVALID_DLR_MAIL is
                        // shown (case-insensitive). Other codes are ignored, and no dialog appears
                        // if none matches.
                        if(response.getMeta() != null && response.getMeta().getAppMessages() != null && response.getMeta().getAppMessages().size() > 0){
                            String errorMessage = "";
                            for(int i = 0; i < response.getMeta().getAppMessages().size(); i++){
                                if(response.getMeta().getAppMessages().get(i).getCode() != null && response.getMeta().getAppMessages().get(i).getCode().equalsIgnoreCase("INVALID_DLR_MAIL")){
                                    errorMessage = errorMessage + response.getMeta().getAppMessages().get(i).getShortDesc();
                                    break;
                                }
                            }
                            if(!errorMessage.isEmpty()) {
                                CommonUtilities.getInstance().showDialog(getActivity(), null, getActivity().getString(R.string.info), errorMessage, getActivity().getString(R.string.ok));
                            }
                        }
                    }
                }
            }
        };

        try{
            // With a null form nothing is sent and the listener is never called.
            if(inspectionFrm != null){

                Gson gson = new Gson();
                String inspectionJson = gson.toJson(inspectionFrm);
                // The form travels as encoded JSON under the bundle key "INSPECTION_FORM_OBJ".
                String encodedJson = CommonUtilities.getInstance().getEncodedJson(inspectionJson);
                Bundle bundle = new Bundle();
                bundle.putString("INSPECTION_FORM_OBJ",encodedJson);

                ReportMissingSerialAsyncTaskPost reportMissingSerialAsyncTaskPost = new ReportMissingSerialAsyncTaskPost(_activity,bundle,asyncTaskListener);
                // Runs on the shared thread pool, so it is not serialized with other tasks.
                reportMissingSerialAsyncTaskPost.executeOnExecutor(MizeAsyncTask.THREAD_POOL);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean perform_crop(Uri _imageFileUri) {

        // take care of exceptions
        try {
            // Returns false without launching anything when no image URI is held.
            if(imageFileUri != null) {
                // call the standard crop action intent (the user device may not support it)
                Intent cropIntent = new Intent("com.android.camera.action.CROP");
                // indicate image type and Uri
                cropIntent.setDataAndType(imageFileUri, "image/*");
                // set crop properties
                cropIntent.putExtra("crop", "true");
                // indicate aspect of desired crop
                cropIntent.putExtra("aspectX", 1);
                cropIntent.putExtra("aspectY", 1);
                // indicate output X and Y
                cropIntent.putExtra("scale", true);
                cropIntent.putExtra("outputX", 200);
                cropIntent.putExtra("outputY", 100);
                // retrieve data on return
                cropIntent.putExtra("return-data", false);

                // The cropped image is written to a new file, not returned in the intent, because
                // "return-data" is false.
                File temp_img = createNewFile("CROP_");

                try {

                    // A failure here is only logged. The crop still launches with this URI.
                    temp_img.createNewFile();

                } catch (IOException e) {

                    Log.e("io", e.getMessage());
                    e.printStackTrace();

                }

                // Kept in mCropImagedUri so the image can be located when the crop returns under
                // request code 2.
                mCropImagedUri = Uri.fromFile(temp_img);
                cropIntent.putExtra("output", mCropImagedUri);
                // start the activity
                startActivityForResult(cropIntent, 2);
                return true;
            }

        }
        catch (Exception anfe) {
            anfe.printStackTrace();
            // display an error message
            String errorMessage = "Whoops - your device doesn't support the crop action!";
            Toast toast = Toast.makeText(MainActivity.getInstance(), errorMessage, Toast.LENGTH_SHORT);
            toast.show();
            return false;
        }

        return false;
    }

    /**
     * A null or empty prefix becomes "IMG_". Files are named prefix + current millis + ".jpg", for
     * example "CROP_<millis>.jpg". The returned file is created here only if one with that name
     * already existed. Otherwise the caller must create it.
     */
    private File createNewFile(String prefix){
        if(prefix==null || "".equalsIgnoreCase(prefix)){
            prefix="IMG_";
        }

        File newfile;

        File directory = new File(Environment.getExternalStorageDirectory() + "/mypics/");
        if (!directory.exists()) {
            // mkdir creates only the last level, so this needs the external storage root to exist.
            if (directory.mkdir()) {
                //directory is created;
                Log.d(MainActivity.getInstance().getClass().getName(), directory.getAbsolutePath() + " directory created");
            }
        }

        newfile = new File(directory, prefix + System.currentTimeMillis() + ".jpg");

        // An existing file with the same name is replaced by a new empty one.
        if (newfile.exists()) {
            newfile.delete();
            try {
                newfile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return newfile;
    }

    public void setInfo() {

        if (this.inspectionForm != null) {

            this.tvDealerCodeValue.setText(this.inspectionForm.getRequestor().getCode());

            SpannableStringBuilder sb = new SpannableStringBuilder();
            String tempName = null;
            if (this.inspectionForm != null && this.inspectionForm.getRequestor() != null) {
                tempName = this.inspectionForm.getRequestor().getName();
                // A name that is literally "null" is shown as empty. The name always ends with a
                // newline, so the address starts on the next line.
                if(tempName == null || tempName.trim().equals("null"))
                    tempName = "";
                tempName += "\n";
                SpannableString tmpTxt = new SpannableString(tempName);
                // The dealer name is red. The address appended below it is black, and both go in
                // the same spannable text.
                tmpTxt.setSpan(new ForegroundColorSpan(Color.RED), 0, tempName.length(), 0);
                sb.append(tmpTxt);
            }


            String tempAdd = null;

            if ((this.inspectionForm != null) && (this.inspectionForm.getRequestor() != null) && (this.inspectionForm.getRequestor().getRequestorAddress() != null)) {
                // Address parts are joined with newlines. The state follows the city after ", ",
                // and is added only when its name is non-empty.
                if ((this.inspectionForm.getRequestor().getRequestorAddress().getAddress1() != null)) {
                    tempAdd = this.inspectionForm.getRequestor().getRequestorAddress().getAddress1();
                }
                if ((this.inspectionForm.getRequestor().getRequestorAddress().getAddress2() != null)) {
                    tempAdd += "\n" +  this.inspectionForm.getRequestor().getRequestorAddress().getAddress2();
                }
                if ((this.inspectionForm.getRequestor().getRequestorAddress().getCity() != null)) {
                    tempAdd += "\n" + this.inspectionForm.getRequestor().getRequestorAddress().getCity() ;
                }
                if ((this.inspectionForm.getRequestor().getRequestorAddress().getState() != null) && (this.inspectionForm.getRequestor().getRequestorAddress().getState().getName() != null) && (!this.inspectionForm.getRequestor().getRequestorAddress().getState().getName().isEmpty())) {
                    tempAdd += ", " + this.inspectionForm.getRequestor().getRequestorAddress().getState().getName();
                }
                if ((this.inspectionForm.getRequestor().getRequestorAddress().getZip() != null)) {
                    tempAdd += this.inspectionForm.getRequestor().getRequestorAddress().getZip() + "";
                }
                if ((this.inspectionForm.getRequestor().getRequestorAddress().getCountry() != null) && (this.inspectionForm.getRequestor().getRequestorAddress().getCountry().getName() != null)) {
                    tempAdd += "\n"+this.inspectionForm.getRequestor().getRequestorAddress().getCountry().getName();
                }

                // Only the first phone of the address is shown.
                if (this.inspectionForm.getRequestor().getRequestorAddress().getAddressPhones() != null && this.inspectionForm.getRequestor().getRequestorAddress().getAddressPhones().size() >0) {
                    this.tvPhoneNumberValue.setText(this.inspectionForm.getRequestor().getRequestorAddress().getAddressPhones().get(0).getPhoneValue());
                }

                if ((this.inspectionForm.getRequestor().getBusinessEntity() != null) && (this.inspectionForm.getRequestor().getBusinessEntity().getBeAttribute().getRegion() != null)) {
                    // The region code is matched against the entries of the first "Region"
                    // catalog. The first match's name is shown. When nothing matches, the previous
                    // text stays.
                    List<CatalogItem> catlogItems = MainActivity.getMainActivityInstance().fields.datasource.getCatalogs(MainActivity.getInstance(), "Region");
                    if (catlogItems != null) {
                        int itemSize = catlogItems.get(0).getCatalogEntryCaches().size();
                        for (int i = 0; i < itemSize; i++) {
                            if(catlogItems.get(0).getCatalogEntryCaches().get(i).getEntryCode().equals(this.inspectionForm.getRequestor().getBusinessEntity().getBeAttribute().getRegion())){
                                this.tvRegionValue.setText(catlogItems.get(0).getCatalogEntryCaches().get(i).getEntryName());
                                break;
                            }
                        }
                    }
                }else{
                    this.tvRegionValue.setText("");
                }

            }

            // The address text is set only when a name or an address was built. An address that is
            // literally "null" is shown as empty.
            if(tempAdd != null || tempName != null){
                if(tempAdd == null || tempAdd.equals("null"))
                    tempAdd = "";
                SpannableString tmpTxt = new SpannableString(tempAdd);
                tmpTxt.setSpan(new ForegroundColorSpan(Color.BLACK), 0, tempAdd.length(), 0);
                sb.append(tmpTxt);
                this.tvDealerAddressValue.setText(sb, TextView.BufferType.SPANNABLE);
            }



            this.tvInspectionDateValue.setText(this.inspectionForm.getInspectionDate());
            // The picked date comes back through the static field, not through this listener.
            this.tvInspectionDateValue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogFragment newFragment = new DatePickerFragment();
                    newFragment.show(getFragmentManager(), "timePicker");
                }
            });


            this.tvModelNumberValue.setText(this.inspectionForm.getInspectionEquipments().get(0).getEquipmentModel());

            if (this.inspectionForm != null && this.inspectionForm.getInspectionEquipments() != null && this.inspectionForm.getInspectionEquipments().get(0).getExtension() != null && this.inspectionForm.getInspectionEquipments().get(0).getExtension().getExtn03Value() != null ) {
                this.tvManufacturingLocationValue.setText(CatalogUtils.getInstance().getNameFromCatalog(InspectionSpecs.getActivityInstance(), "ManufactLocation", this.inspectionForm.getInspectionEquipments().get(0).getExtension().getExtn03Value()));
            }
            this.tvSerialNumberValue.setText(this.inspectionForm.getInspectionEquipments().get(0).getEquipmentSerial());
            if (this.inspectionForm.getInspectionEquipments().get(0) != null && this.inspectionForm.getInspectionEquipments().get(0).getExtension() != null && this.inspectionForm.getInspectionEquipments().get(0).getExtension().getExtn01Value() != null) {
                this.tvEngineSerialNumberValue.setText(this.inspectionForm.getInspectionEquipments().get(0).getExtension().getExtn01Value());
            }

            this.tvMachineUsageValue.setText(this.inspectionForm.getInspectionEquipments().get(0).getUsage());
            if ((this.inspectionForm.getRequestor() != null) && (this.inspectionForm.getRequestor().getRequestorContact() != null) && (this.inspectionForm.getRequestor().getRequestorContact().getContactName() != null)) {
                this.tvContactValue.setText(this.inspectionForm.getRequestor().getRequestorContact().getContactName());
            }
            if ((this.inspectionForm.getRequestor() != null) && (this.inspectionForm.getRequestor().getRequestorContact() != null) && (this.inspectionForm.getRequestor().getRequestorContact().getEmail() != null)) {
                this.tvEmailValue.setText(this.inspectionForm.getRequestor().getRequestorContact().getEmail());
            }

            if (this.inspectionForm.getInspectedBy() != null) {
                this.tvPDIInspectorValue.setText(this.inspectionForm.getInspectedBy());
            }


            // The opportunity id is shown only for SmartCheck forms.
            if(this.inspectionForm != null && this.inspectionForm.getInspectionType() != null && this.inspectionForm.getInspectionType().equalsIgnoreCase("SmartCheck") && this.inspectionForm.getInspectionEquipments() != null && this.inspectionForm.getInspectionEquipments().size() > 0 &&
                    this.inspectionForm.getInspectionEquipments().get(0) != null && this.inspectionForm.getInspectionEquipments().get(0).getExtension() != null && this.inspectionForm.getInspectionEquipments().get(0).getExtension().getExtn05Value() != null){
                this.opportunityIdValue.setText(this.inspectionForm.getInspectionEquipments().get(0).getExtension().getExtn05Value());
            }

            if(this.inspectionForm != null && this.inspectionForm.getInspectionEquipments() != null && this.inspectionForm.getInspectionEquipments().get(0).getExtension() != null  && this.inspectionForm.getInspectionEquipments().get(0).getExtension().getExtn04Value() != null){
                this.tvDateOfManufacturingValue.setText(this.inspectionForm.getInspectionEquipments().get(0).getExtension().getExtn04Value());
            }


            getFormTypeBasedonFormCategory();

            // The machine type spinner is filled and locked only when offline. Online, its adapter
            // is not set here.
            if (!NetworkDetector.isOnline || !MainActivity.getMainActivityInstance().connectedToInternet()) {
                ArrayAdapter<String> machineTypeSpinnerAdap = this.getMachineTypeAdapter();
                this.machineTypeSpinner.setAdapter(machineTypeSpinnerAdap);
                this.machineTypeSpinner.setEnabled(false);
            }

            ArrayAdapter<String> formNameSpinnerAdap = this.getFormNameAdapter();
            this.formNameSpinner.setAdapter(formNameSpinnerAdap);
            // The form name is never editable on this screen.
            this.formNameSpinner.setEnabled(false);

            ArrayAdapter<String> uomSpinnerAdap = this.getUOMAdapter();
            this.unitOfMeasureSpinner.setAdapter(uomSpinnerAdap);

            if(uomSpinnerAdap != null && uomSpinnerAdap.getCount() > 0){
               // UOM selection relies on uomCodes holding the codes in the same order as the
               // adapter entries, with at least as many entries. The loop does not stop at a
               // match, so the last matching index wins.
               if(this.inspectionForm.getInspectionEquipments().get(0).getUom() != null && !this.inspectionForm.getInspectionEquipments().get(0).getUom().isEmpty()){
                   for(int i=0;i< uomSpinnerAdap.getCount();i++){
                       if(this.inspectionForm.getInspectionEquipments().get(0).getUom().equals(this.uomCodes[i])){
                           this.unitOfMeasureSpinner.setSelection(i);
                           // For SmartCheck forms, a UOM that is already set is locked, including
                           // the arrow button.
                           if(isSmartCheck(this.inspectionForm)){
                               this.unitOfMeasureSpinner.setEnabled(false);
                               this.unitOfMeasureSpinner.setClickable(false);
                               this.unitOfMeasureSpinnerArrow.setClickable(false);
                           }
                       }
                   }
               }else{
                   // A SmartCheck form with no UOM is handled separately from the selection above.
                   if(isSmartCheck(this.inspectionForm)){
                       handleUOMSpinnerForSmartCheck();
                   }
               }
            }

            // Only the last comment in the list is shown.
            if(this.inspectionForm.getComments() != null && this.inspectionForm.getComments().size() > 0 && this.inspectionForm.getComments().get(this.inspectionForm.getComments().size() - 1).getComments() != null){
                this.tvComments.setText(this.inspectionForm.getComments().get(this.inspectionForm.getComments().size() - 1).getComments());
            }

            if(this.inspectionForm.getFormInstance() != null && this.inspectionForm.getFormInstance().getFormDefinition() != null && this.inspectionForm.getFormInstance().getFormDefinition().getVersionNumber() != null){
                this.tvVersionNumberValue.setText(this.inspectionForm.getFormInstance().getFormDefinition().getVersionNumber());
            }

            if(this.inspectionForm.getInspectionEquipments() != null && this.inspectionForm.getInspectionEquipments().size() > 0 &&  this.inspectionForm.getInspectionEquipments().get(0) != null){
                // The brand connect status comes from the first equipment only.
                setBrandConnectStatus(this.inspectionForm.getInspectionEquipments().get(0).getEquipmentRegistrationStatus());
            }

            showPdiNumber();
        }
    }


}
