package com.selvimex.pdi.agco;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.attachments.AttachmentManager;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.businessentity.ChildBEListener;
import com.selvimex.businessentity.RetrieveChildBusinessEntity;
import com.selvimex.common.LocalizationHelper;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.ResponseMeta;
import com.selvimex.domain.businessentity.BusinessEntity;
import com.selvimex.domain.common.EntityExtension;
import com.selvimex.domain.form.MZUploadFile;
import com.selvimex.domain.inspection.InspectionForm;
import com.selvimex.domain.inspection.InspectionFormEquipment;
import com.selvimex.pdi.R;
import com.selvimex.pdi.activity.MainActivity;
import com.selvimex.pdi.fragment.InspectionInfoFragment;

import models.UserSessionInfo;

/**
 * Inspection info screen that adds a dialog for reporting a missing serial with brand, model,
 * dealer email and an image, and fills the dealer-code spinner from the company's child business
 * entities.
 */
public class AgcoInspectionInfoFragment extends InspectionInfoFragment {

    private TextView tvImageName;
    private Spinner rmsBrandSpinner;
    private String[] rms_brandCodes;
    private InspectionForm inspectionForm;
    public AppCompatActivity _activity;
    public Spinner dealerCodeSpinner;
    public Button dealerCodeSpinnerArrow;
    public EditText tvEmailValue;
    public TextView tvModelNumberValue;
    Dialog dialog;
    public MZUploadFile uploadFile;
    Typeface typeFace;

    /**
     * Builds and shows the attachment dialog. Submit writes the uploaded file, model, brand and
     * email into inspectionForm and sends it when the client check passes.
     */
    public void showAddAttachmentDialog() {

        dialog = new Dialog(MainActivity.getInstance());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back dismisses the dialog, but touches outside it do not.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.add_attachment_layout);

        // The asset font draws the close and arrow icons, which are text views.
        typeFace = Typeface.createFromAsset(MainActivity.getInstance().getAssets(), "fonts/ccmize.ttf");
        TextView dialogCloseIcon = (TextView) dialog.findViewById(R.id.dialogCloseIcon);
        dialogCloseIcon.setTypeface(typeFace);

        TextView emailTxt, modelTxt, brandTxt, executeServicesLabel;
        final EditText emailEditTxt, modelEditTxt;
        Button btnFindAttachmentButton, btnSaveButton, closeButton;
        final LinearLayout emailLayout;

        btnFindAttachmentButton = (Button) dialog.findViewById(R.id.btnFindAttachment);
        btnSaveButton = (Button) dialog.findViewById(R.id.btnSubmit);
        closeButton = (Button) dialog.findViewById(R.id.btnClose);

        tvImageName = (TextView) dialog.findViewById(R.id.tvImageName);

        emailLayout = (LinearLayout) dialog.findViewById(R.id.ll_email);
        emailTxt = (TextView) dialog.findViewById(R.id.emailTxt);
        emailEditTxt = (EditText) dialog.findViewById(R.id.emailEditTxt);
        brandTxt = (TextView) dialog.findViewById(R.id.brandTxt);
        rmsBrandSpinner = (Spinner) dialog.findViewById(R.id.brandSpinner);
        final TextView brandSpinnerArrow = (TextView) dialog.findViewById(R.id.brandSpinnerIcon);
        modelTxt = (TextView) dialog.findViewById(R.id.modelTxt);
        final TextView model_et_close_btn, email_et_close_btn;
        model_et_close_btn = (TextView) dialog.findViewById(R.id.model_et_close_btn);
        email_et_close_btn = (TextView) dialog.findViewById(R.id.email_et_close_btn);
        modelEditTxt = (EditText) dialog.findViewById(R.id.modelEditTxt);

        brandSpinnerArrow.setTypeface(typeFace);

        final TextView emailValidation, brandValidation, uploadImgValidation, txtInfoValue;
        emailValidation = (TextView) dialog.findViewById(R.id.emailValidation);
        brandValidation = (TextView) dialog.findViewById(R.id.brandValidation);
        uploadImgValidation = (TextView) dialog.findViewById(R.id.imageValidation);
        txtInfoValue = (TextView) dialog.findViewById(R.id.txtSearchHint);
        executeServicesLabel = (TextView) dialog.findViewById(R.id.insp_edit_attachments);

        // Each label replaces the layout text only when a localized value exists.
        String message = LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Report_Missing_Serial));
        if( message != null) {
            txtInfoValue.setText(message);
        }
        String executeLabel = LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Please_Take_Picture));
        if( executeLabel != null) {
            executeServicesLabel.setText(executeLabel);
        }
        String label = LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Browse));
        if( label != null) {
            btnFindAttachmentButton.setText(label);
        }
        label = LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Submit));
        if( label != null) {
            btnSaveButton.setText(label);
        }
        label = LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Close));
        if( label != null) {
            closeButton.setText(label);
        }
        label = LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_DealerMail));
        if( label != null) {
            emailTxt.setText(label);
        }
        label = LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.locale_label_brand));
        if( label != null) {
            brandTxt.setText(label);
        }
        label = LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.PF_LABEL_MODEL));
        if( label != null) {
            modelTxt.setText(label);
        }

        // Brands come from the stored preference; without it the brand spinner keeps its current
        // items.
        if (CommonUtilities.getInstance().getPreference(getActivity(), "BUNDLE_KEY_BRANDS") != null) {
            updateBrandListFromServiceCall(CommonUtilities.getInstance().getPreference(getActivity(), "BUNDLE_KEY_BRANDS"));
        }

        String editHint = com.selvimex.androidutils.localization.LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.LOCAL_LABEL_HINT_ENTER));

        if (editHint != null) {
            emailEditTxt.setHint(com.selvimex.common.LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.LOCAL_LABEL_HINT_ENTER)));
            modelEditTxt.setHint(com.selvimex.common.LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.LOCAL_LABEL_HINT_ENTER)));
        }

        // The first argument is the message code and the second the fallback text.
        brandValidation.setText(com.selvimex.androidutils.localization.LocalizationHelper.getInstance().getLocaleMessage(getString(R.string.MSG_CODE_VALID_BRND_REQUIRED), getString(R.string.MSG_VALID_BRND_REQ)));

        emailValidation.setText(com.selvimex.androidutils.localization.LocalizationHelper.getInstance().getLocaleMessage(getString(R.string.valid_email_code), getString(R.string.valid_email)));
        uploadImgValidation.setText(com.selvimex.androidutils.localization.LocalizationHelper.getInstance().getLocaleMessage(getString(R.string.Msg_Val_Upload_File), getString(R.string.plz_upload_file)));

        btnFindAttachmentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 10001: request code of the image picker result
                startActivityForResult(AttachmentManager.getInstance().getImageAttachment(
                        _activity, false), 10001);
            }
        });
        // A dealer sees the email field only while the dealer email is unknown. A known email is
        // copied into the hidden field so the submit checks pass.
        if (Utils.getInstance().isDealer((AppCompatActivity) getActivity())) {
            if (tvEmailValue.getText() != null && !tvEmailValue.getText().toString().isEmpty()) {
                emailEditTxt.setText(tvEmailValue.getText());
                emailLayout.setVisibility(View.GONE);
            } else {
                emailLayout.setVisibility(View.VISIBLE);
            }
        } else {
            emailLayout.setVisibility(View.GONE);
        }

        btnSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.getInstance().isDealer((AppCompatActivity) getActivity())) {
                    if (emailEditTxt.getText() != null && emailEditTxt.getText().toString().isEmpty()) {
                        emailValidation.setVisibility(View.VISIBLE);
                    } else {
                        emailValidation.setVisibility(View.GONE);
                    }
                }
                // Position 0 counts as no brand chosen.
                if (rmsBrandSpinner.getSelectedItemPosition() > 0) {
                    brandValidation.setVisibility(View.GONE);
                } else {
                    brandValidation.setVisibility(View.VISIBLE);
                }

                if (tvImageName != null && tvImageName.getText() != null && tvImageName.getText().toString().isEmpty()) {
                    uploadImgValidation.setVisibility(View.VISIBLE);
                } else {
                    uploadImgValidation.setVisibility(View.GONE);
                }

                // Nothing is written to the form until a file has been uploaded and given a
                // generated name. The validation labels above only change visibility.
                if (inspectionForm != null && uploadFile != null && uploadFile.getGeneratedFileName() != null) {

                    EntityExtension extension;
                    // The existing extension is reused so its other values survive.
                    if (inspectionForm.getExtension() != null) {
                        extension = inspectionForm.getExtension();
                    } else {
                        extension = new EntityExtension();
                    }
                    // Extension 04 gets "Y", and 05 and 06 get the generated and the original file
                    // names, trimmed.
                    extension.setExtn04Value("Y");
                    extension.setExtn05Value(uploadFile.getGeneratedFileName().trim());
                    extension.setExtn06Value(uploadFile.getFileName().trim());

                    // Only the first equipment entry is updated.
                    if (inspectionForm.getInspectionEquipments() != null && inspectionForm.getInspectionEquipments().size() > 0
                            && inspectionForm.getInspectionEquipments().get(0) != null) {
                        // An empty model field keeps the equipment's current model.
                        if (modelEditTxt.getText() != null && !modelEditTxt.getText().toString().isEmpty()) {
                            inspectionForm.getInspectionEquipments().get(0).setEquipmentModel(modelEditTxt.getText().toString());
                            tvModelNumberValue.setText(modelEditTxt.getText().toString());
                        }

                        if (rmsBrandSpinner != null && rms_brandCodes != null) {
                            // The brand code is taken at the spinner's position, so rms_brandCodes
                            // must stay index-aligned with the brand spinner's items, including
                            // position 0.
                            inspectionForm.getInspectionEquipments().get(0).setEquipmentBrand(rms_brandCodes[rmsBrandSpinner.getSelectedItemPosition()]);
                        }
                    }


                    // The displayed email is updated even when the form has no requestor contact
                    // to store it in.
                    if (Utils.getInstance().isDealer((AppCompatActivity) getActivity())) {
                        if (emailEditTxt.getText() != null && !emailEditTxt.getText().toString().isEmpty()) {
                            tvEmailValue.setText(emailEditTxt.getText().toString());
                            if(inspectionForm.getRequestor()!= null && inspectionForm.getRequestor().getRequestorContact() != null) {
                                inspectionForm.getRequestor().getRequestorContact().setEmail(emailEditTxt.getText().toString());
                            }
                        }
                    }

                    // The extension must be attached before the check below, because the check
                    // reads Extn05 from the form.
                    inspectionForm.setExtension(extension);
                    if(isClientSideValidation(inspectionForm)) {
                        doReportMissingSerialCall(inspectionForm);
                    }
                }
            }
        });
        dialogCloseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });


        // The transparent window background lets the layout's own background show instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }
    /**
     * Returns false only for a dealer whose form has a brand on the first equipment and a
     * generated file name in extension 05 but no requestor email. Every other path returns true.
     */
    private boolean isClientSideValidation(InspectionForm form) {
        if(form != null && form.getInspectionEquipments() != null && form.getInspectionEquipments().size() > 0 && form.getInspectionEquipments().get(0) != null
                && ((InspectionFormEquipment) form.getInspectionEquipments().get(0)).getEquipmentBrand() != null
                && !((InspectionFormEquipment) form.getInspectionEquipments().get(0)).getEquipmentBrand().isEmpty()
                && form.getExtension() != null && form.getExtension().getExtn05Value() != null
                && !form.getExtension().getExtn05Value().isEmpty()) {

            if (Utils.getInstance().isDealer((AppCompatActivity) getActivity())) {
                return form.getRequestor() != null && form.getRequestor().getRequestorContact() != null
                        && form.getRequestor().getRequestorContact().getEmail() != null
                        && !form.getRequestor().getRequestorContact().getEmail().isEmpty();
            }
            return true;
        }
        return true;
    }
    private String[] childBusinessEntityCodes;
    private String[] childBusinessEntityTypesCodes;
    private String[] childBusinessEntityCodesWithNames;
    /**
     * Loads child business entities of the session company into dealerCodeSpinner. Offline, it
     * falls back to the form's requestor code.
     */
    private void getDealerCodes() {
        try {
            ChildBEListener serviceCallListener = new ChildBEListener() {
                @Override
                public void onChildBETaskCompleted(MizeResponse mizeResponse) {
                    if (mizeResponse != null && mizeResponse.getMeta() != null && mizeResponse.getMeta().getStatus() != null) {
                        // The status is matched ignoring case. Any other status shows the server's
                        // messages, and a response without meta or status is dropped without
                        // notice.
                        if (mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                            Gson gson = new Gson();
                            // The generic items are written back to JSON and read again to get
                            // typed entities. Gson turns null items into "null" and reads that
                            // back as null, which the handler ignores.
                            String businessEntityString = gson.toJson(mizeResponse.getItems());
                            if (businessEntityString != null) {
                                BusinessEntity[] childBusinessEntity = gson.fromJson(businessEntityString, BusinessEntity[].class);
                                handleChildBusinessEntity(childBusinessEntity);
                            }
                        }else {
                            handleFailureData(mizeResponse.getMeta());
                        }
                    }
                }

                @Override
                public void onChildBETaskStarted() {

                }
            };

            UserSessionInfo userSessionInfoObject = CommonUtilities.getInstance().getUserSessionInfo( getActivity() );
            if( userSessionInfoObject != null ) {
                com.selvimex.domain.businessentity.BusinessEntity masterBEObj = userSessionInfoObject.getCompany();
                // The lookup needs both the company code and type code; otherwise the spinner is
                // left unchanged.
                if( masterBEObj != null && masterBEObj.getTypeCode() != null && masterBEObj.getCode() != null) {
                    Bundle bundleObj = new Bundle();
                    bundleObj.putString("code", masterBEObj.getCode());
                    bundleObj.putString("typeCode", masterBEObj.getTypeCode());
                    // Offline, the spinner shows only the form's current requestor code as one
                    // entry, so the existing value stays visible.
                    if (ConnectionManager.getInstance().isInternetAvailable(getActivity())) {

                        new RetrieveChildBusinessEntity(serviceCallListener).getChildBusinessEntity(getActivity(), bundleObj);
                    } else {
                        if(inspectionForm != null && inspectionForm.getRequestor() != null && inspectionForm.getRequestor().getCode() != null) {
                            String[] expanderTitles = new String[1];
                            expanderTitles[0] = inspectionForm.getRequestor().getCode();

                            ArrayAdapter<String> stringArrayAdapter = new ArrayAdapter<String>(getActivity(), R.layout.custom_spinner_layout, expanderTitles);
                            dealerCodeSpinner.setAdapter(stringArrayAdapter);
                            dealerCodeSpinner.setSelection(0);
                        }
                    }
                }
            }
        } catch (Exception ex ) {
            ex.printStackTrace();
        }

    }
    /**
     * Joins the short descriptions of all app messages into one info dialog.
     */
    public void handleFailureData(ResponseMeta responseLoginBase) {
        try {
            if (responseLoginBase != null) {
                if (responseLoginBase.getAppMessages() != null && responseLoginBase.getAppMessages().size() > 0) {
                    String message = "";
                    // Every message gets its own trailing newline; for example, "A" and "B" give
                    // "A\nB\n". An empty list shows no dialog.
                    for (int errorCount = 0; errorCount < responseLoginBase.getAppMessages().size(); errorCount++) {
                        message += responseLoginBase.getAppMessages().get(errorCount).getShortDesc() + "\n";
                    }
                    CommonUtilities.getInstance().showDialog(getActivity(), null, getActivity().getString(R.string.info), message, getActivity().getString(R.string.ok));
                }
            }
        } catch (com.google.gson.JsonSyntaxException jsonException) {
            jsonException.printStackTrace();
        } catch (Exception genericException) {
            genericException.printStackTrace();
        }
    }
    /**
     * Fills the parallel code, type code and label arrays from the child entities. Null or empty
     * input leaves them unchanged.
     */
    private void handleChildBusinessEntity(com.selvimex.domain.businessentity.BusinessEntity[] childBusinessEntity) {
        if (childBusinessEntity != null ) {
            if( childBusinessEntity.length > 1 ) {
                // With several children the three arrays get one extra slot, and slot 0 stays
                // empty so no dealer is preselected. Entity n goes to slot n + 1; for example, 3
                // entities give arrays of length 4, and the third entity lands at index 3.
                childBusinessEntityCodes = new String[childBusinessEntity.length + 1];
                childBusinessEntityTypesCodes = new String[childBusinessEntity.length + 1];
                childBusinessEntityCodesWithNames = new String[childBusinessEntity.length + 1];
                childBusinessEntityCodes[0] = "";
                childBusinessEntityTypesCodes[0] = "";
                String entityName;
                childBusinessEntityCodesWithNames[0] = "";
                for( int count = 0; count < childBusinessEntity.length; count++ ) {
                    // The label is the code, then " " plus the first localized name, then "[ city
                    // ]" from the first address. Each part is added only when present and
                    // non-empty; for example, code "A1", name "Main" and city "Town" give "A1
                    // Main[ Town ]".
                    entityName = childBusinessEntity[count].getCode();
                    if(childBusinessEntity[count].getIntl() != null && childBusinessEntity[count].getIntl().size() > 0 && childBusinessEntity[count].getIntl().get(0) != null && childBusinessEntity[count].getIntl().get(0).getName() != null && !childBusinessEntity[count].getIntl().get(0).getName().isEmpty()) {
                        entityName = entityName + " " + childBusinessEntity[count].getIntl().get(0).getName();
                    }
                    if(childBusinessEntity[count].getAddresses() != null && childBusinessEntity[count].getAddresses().size() > 0 && childBusinessEntity[count].getAddresses().get(0) != null && childBusinessEntity[count].getAddresses().get(0).getEntityAddress() != null && childBusinessEntity[count].getAddresses().get(0).getEntityAddress().getCity() != null && !childBusinessEntity[count].getAddresses().get(0).getEntityAddress().getCity().isEmpty()) {
                        entityName = entityName + "[ "+ childBusinessEntity[count].getAddresses().get(0).getEntityAddress().getCity() +" ]";
                    }
                    childBusinessEntityCodesWithNames[count + 1] = entityName;
                    childBusinessEntityCodes[count + 1] = childBusinessEntity[count].getCode();
                    childBusinessEntityTypesCodes[count + 1] = childBusinessEntity[count].getTypeCode();
                }
                setAdapterForChildBusinessEntity();
            } else if( childBusinessEntity.length == 1) {
                childBusinessEntityCodes = new String[childBusinessEntity.length];
                childBusinessEntityTypesCodes = new String[childBusinessEntity.length];
                childBusinessEntityCodesWithNames = new String[childBusinessEntity.length];
                String entityName = childBusinessEntity[0].getCode();
                if(childBusinessEntity[0].getIntl() != null && childBusinessEntity[0].getIntl().size() > 0 && childBusinessEntity[0].getIntl().get(0) != null && childBusinessEntity[0].getIntl().get(0).getName() != null && !childBusinessEntity[0].getIntl().get(0).getName().isEmpty()) {
                    entityName = entityName + " " + childBusinessEntity[0].getIntl().get(0).getName();
                }
                if(childBusinessEntity[0].getAddresses() != null && childBusinessEntity[0].getAddresses().size() > 0 && childBusinessEntity[0].getAddresses().get(0) != null && childBusinessEntity[0].getAddresses().get(0).getEntityAddress() != null && childBusinessEntity[0].getAddresses().get(0).getEntityAddress().getCity() != null && !childBusinessEntity[0].getAddresses().get(0).getEntityAddress().getCity().isEmpty()) {
                    entityName = entityName + "[ "+ childBusinessEntity[0].getAddresses().get(0).getEntityAddress().getCity() +" ]";
                }
                childBusinessEntityCodesWithNames[0] = entityName;
                childBusinessEntityCodes[0] = childBusinessEntity[0].getCode();
                childBusinessEntityTypesCodes[0] = childBusinessEntity[0].getTypeCode();

                ArrayAdapter<String> stringArrayAdapter = new ArrayAdapter<String>(getActivity(), R.layout.custom_spinner_layout, childBusinessEntityCodesWithNames);
                dealerCodeSpinner.setAdapter(stringArrayAdapter);
                dealerCodeSpinner.setSelection(0);
                getDealerDetails();
                dealerCodeSpinner.setEnabled(false);
                dealerCodeSpinner.setEnabled(false);
                dealerCodeSpinnerArrow.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Binds the labels to the dealer spinner and selects the entry matching the requestor's code.
     */
    private void setAdapterForChildBusinessEntity() {
        try {
            if( childBusinessEntityCodes == null || childBusinessEntityCodes.length == 0) {
                childBusinessEntityCodes = new String[1];
                childBusinessEntityTypesCodes[0] = "";
            }
            ArrayAdapter<String> stringArrayAdapter = new ArrayAdapter<String>(getActivity(), R.layout.custom_spinner_layout, childBusinessEntityCodesWithNames);
            dealerCodeSpinner.setAdapter(stringArrayAdapter);
            // The requestor is not checked here; a null requestor ends in the catch, with the
            // adapter already set.
            String code = inspectionForm.getRequestor().getCode();
            if(code != null && childBusinessEntityCodes != null && childBusinessEntityCodes.length > 0) {
                // The names array and the codes array share the same slot layout, so the matching
                // index selects the right label. Codes are compared ignoring case, and the first
                // match wins. With no match the adapter's default selection stays.
                for (int i = 0; i < childBusinessEntityCodes.length; i++) {
                    if (code.equalsIgnoreCase(childBusinessEntityCodes[i])) {
                        dealerCodeSpinner.setSelection(i);
                        break;
                    }
                }
            }
        } catch( Exception ex ) {
            ex.printStackTrace();
        }
    }

}
