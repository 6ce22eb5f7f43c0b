package com.selvimex.pdi.agco;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.attachments.AttachmentManager;
import com.selvimex.common.InspectionSpecs;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.common.EntityExtension;
import com.selvimex.domain.common.Meta;
import com.selvimex.domain.form.MZUploadFile;
import com.selvimex.domain.inspection.InspectionForm;
import com.selvimex.domain.inspection.InspectionFormEquipment;
import com.selvimex.pdi.R;
import com.selvimex.pdi.activity.MainActivity;
import com.selvimex.pdi.agco.web.ReportMissingSerialAsyncTaskPost;
import com.selvimex.pdi.fragment.NewInspectionFormFragment;
import com.selvimex.web.MizeAsyncTask;
import org.json.JSONObject;

/**
 * New inspection form fragment. Builds the attachment dialog and its
 * validation, reports a missing serial number to the server, and shows the
 * result of that report.
 */
public class AgcoNewInspectionFormFragment extends NewInspectionFormFragment {

	public MZUploadFile uploadFile;
	private TextView tvModelNumberValue , tvImageName;
	private LinearLayout ll_service_tag;
	private EditText tvSerialNumberValue , tvEmailValue;
	private InspectionForm tempInspectionForm;
	
	Dialog dialog;

	public LinearLayout layoutErrSerialReportSubmitted;
	public TextView tvErrorSerialReportPending;


	// Brand related fields
	private String[] rms_brandCodes;
	private Spinner rmsBrandSpinner;


	/**
	 * Each call builds a new dialog and replaces the dialog, tvImageName and rmsBrandSpinner
	 * fields. Later dismiss calls act on the most recent dialog.
	 */
	public void showAddAttachmentDialog(){
		dialog = new Dialog(MainActivity.getInstance());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(true);
		// The back key closes the dialog, but a touch outside it does not.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(R.layout.add_attachment_layout);
		Typeface font = Typeface.createFromAsset(MainActivity.getInstance().getAssets(),
				"fonts/ccmize.ttf");

		TextView dialogCloseIcon = (TextView) dialog.findViewById(R.id.dialogCloseIcon);
		dialogCloseIcon.setTypeface(font);
		Button btnFindAttachment = (Button) dialog.findViewById(R.id.btnFindAttachment);
		final Button btnSubmit = (Button) dialog.findViewById(R.id.btnSubmit);
		Button btnClose = (Button) dialog.findViewById(R.id.btnClose);
		tvImageName = (TextView) dialog.findViewById(R.id.tvImageName);
		final LinearLayout ll_email = (LinearLayout) dialog.findViewById(R.id.ll_email);
		TextView emailTxt = (TextView) dialog.findViewById(R.id.emailTxt);
		final EditText emailEditTxt = (EditText) dialog.findViewById(R.id.emailEditTxt);
		TextView brandTxt = (TextView) dialog.findViewById(R.id.brandTxt);
		rmsBrandSpinner =  (Spinner) dialog.findViewById(R.id.brandSpinner);
		TextView brandSpinnerCloseIcon = (TextView) dialog.findViewById(R.id.brandSpinnerIcon);
		TextView modelTxt = (TextView) dialog.findViewById(R.id.modelTxt);
		TextView modelCloseIcon = (TextView) dialog.findViewById(R.id.model_et_close_btn);
		TextView emailCloseIcon = (TextView) dialog.findViewById(R.id.email_et_close_btn);
		final EditText modelEditTxt = (EditText) dialog.findViewById(R.id.modelEditTxt);
		brandSpinnerCloseIcon.setTypeface(font);

		final TextView tv_EmailValidation = (TextView) dialog.findViewById(R.id.emailValidation);
		final TextView tvBrandValidation = (TextView) dialog.findViewById(R.id.brandValidation);
		final TextView tvImageValidation = (TextView) dialog.findViewById(R.id.imageValidation);
		
		TextView txtSearchHint = (TextView) dialog.findViewById(R.id.txtSearchHint);
		TextView txtyId = (TextView) dialog.findViewById(R.id.insp_edit_attachments);

		// Each label keeps its layout text when no localized value exists for the key.
		if(com.selvimex.common.LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Report_Missing_Serial))!=null){
			txtSearchHint.setText(com.selvimex.common.LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Report_Missing_Serial)));
		}
		if(com.selvimex.common.LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Please_Take_Picture))!=null){
			txtyId.setText(com.selvimex.common.LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Please_Take_Picture)));
		}
		if(com.selvimex.common.LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Browse))!=null){
			btnFindAttachment.setText(com.selvimex.common.LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Browse)));
		}
		if(com.selvimex.common.LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Submit))!=null){
			btnSubmit.setText(com.selvimex.common.LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Submit)));
		}
		if(com.selvimex.common.LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Close))!=null){
			btnClose.setText(com.selvimex.common.LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Close)));
		}
		if(com.selvimex.common.LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_DealerMail))!=null){
			emailTxt.setText(com.selvimex.common.LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_DealerMail)));
		}
		if(com.selvimex.common.LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.locale_label_brand))!=null){
			brandTxt.setText(com.selvimex.common.LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.locale_label_brand)));
		}
		if(com.selvimex.common.LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.PF_LABEL_MODEL))!=null){
			modelTxt.setText(com.selvimex.common.LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.PF_LABEL_MODEL)));
		}
		
		if(CommonUtilities.getInstance().getPreference(getActivity(), "BUNDLE_KEY_BRANDS")!=null){
			String brands= CommonUtilities.getInstance().getPreference(getActivity(), "BUNDLE_KEY_BRANDS");
			updateBrandListFromServiceCall(brands);
		}
		
		if(com.selvimex.androidutils.localization.LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.LOCAL_LABEL_HINT_ENTER))!=null){
			emailEditTxt.setHint(com.selvimex.common.LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.LOCAL_LABEL_HINT_ENTER)));
			modelEditTxt.setHint(com.selvimex.common.LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.LOCAL_LABEL_HINT_ENTER)));
		}
		
		tvBrandValidation.setText(com.selvimex.androidutils.localization.LocalizationHelper.getInstance().getLocaleMessage(getString(R.string.MSG_CODE_VALID_BRND_REQUIRED), getString(R.string.MSG_VALID_BRND_REQ)));
		
		tv_EmailValidation.setText(com.selvimex.androidutils.localization.LocalizationHelper.getInstance().getLocaleMessage(getString(R.string.valid_email_code), getString(R.string.valid_email)));
		
		tvImageValidation.setText(com.selvimex.androidutils.localization.LocalizationHelper.getInstance().getLocaleMessage(getString(R.string.Msg_Val_Upload_File), getString(R.string.plz_upload_file)));
		btnFindAttachment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = AttachmentManager.getInstance().getImageAttachment(MainActivity.getInstance(), false);
				// Request code 10001 routes the picker result back to this fragment's
				// onActivityResult.
				startActivityForResult(intent,10001);
			}
		});
		
		// A dealer with a known e-mail gets it prefilled and the field hidden. The hidden field
		// still supplies the value read on submit. Non-dealers never see or fill the e-mail.
		if(Utils.getInstance().isDealer((AppCompatActivity) getActivity())){
			if(tvEmailValue.getText()!=null && !tvEmailValue.getText().toString().isEmpty()){
				emailEditTxt.setText(tvEmailValue.getText().toString());
				ll_email.setVisibility(View.GONE);
			}else{
				ll_email.setVisibility(View.VISIBLE);
			}
		}else{
			ll_email.setVisibility(View.GONE);
		}
		btnSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				try {
					if(Utils.getInstance().isDealer((AppCompatActivity) getActivity())){
						if(emailEditTxt.getText()!=null && emailEditTxt.getText().toString().isEmpty()){
							tv_EmailValidation.setVisibility(View.VISIBLE);
						}else{
							tv_EmailValidation.setVisibility(View.GONE);
						}
					}
					// Spinner position 0 counts as no brand chosen, so the brand message shows
					// unless a later entry is selected. This check only toggles the message and
					// does not stop the submission below.
					if(rmsBrandSpinner.getSelectedItemPosition()>0){
						tvBrandValidation.setVisibility(View.GONE);
					}else{
						tvBrandValidation.setVisibility(View.VISIBLE);
					}
					
					// An empty image name shows the upload message. Actual sending depends on
					// uploadFile, not on this text.
					if(tvImageName!=null && tvImageName.getText()!=null && tvImageName.getText().toString().isEmpty()){
						tvImageValidation.setVisibility(View.VISIBLE);
					}else{
						tvImageValidation.setVisibility(View.GONE);
					}
					
					// The validation messages above are toggled on every tap. The form is only
					// built and sent once a target form and an uploaded file with a generated name
					// exist.
					if(tempInspectionForm!=null && uploadFile!=null 
							&& uploadFile.getGeneratedFileName()!=null){
						
						//set Extension values
						EntityExtension extension = null;
						if(tempInspectionForm.getExtension()!=null){
							extension = tempInspectionForm.getExtension();
						}else{
							extension= new EntityExtension();
						}
						// Extn05 holds the generated file name and is what isClientSideValidation
						// checks for the attachment. Extn06 holds the user's file name. Both are
						// trimmed before storing.
						extension.setExtn04Value("Y");
						extension.setExtn05Value(uploadFile.getGeneratedFileName().trim());
						extension.setExtn06Value(uploadFile.getFileName().trim());
						
						InspectionFormEquipment equipment; 
						
						if(tempInspectionForm.getInspectionEquipments()!=null
									&& tempInspectionForm.getInspectionEquipments().size()>0
									&& tempInspectionForm.getInspectionEquipments().get(0)!=null){
													
							// An empty model field keeps the model already on the first equipment
							// rather than clearing it.
							if(modelEditTxt.getText()!=null && !modelEditTxt.getText().toString().isEmpty()){
								equipment = tempInspectionForm.getInspectionEquipments().get(0);
								equipment.setEquipmentModel(modelEditTxt.getText().toString());
								tvModelNumberValue.setText(modelEditTxt.getText().toString());
							}
							
							if(rmsBrandSpinner!=null && rms_brandCodes!=null){
								equipment= tempInspectionForm.getInspectionEquipments().get(0);
								// The spinner position is used directly as an index into
								// rms_brandCodes, so the array must line up with the spinner
								// entries. Position 0 writes rms_brandCodes[0]. A shorter array
								// throws, the outer catch swallows it, and nothing is sent.
								equipment.setEquipmentBrand(rms_brandCodes[rmsBrandSpinner.getSelectedItemPosition()]);
							}
							
						}
						// The typed e-mail reaches the form only if a requestor with a contact
						// already exists. Otherwise the dealer check in isClientSideValidation
						// sees whatever e-mail the form already carried.
						if(Utils.getInstance().isDealer((AppCompatActivity) getActivity())){
							if(emailEditTxt.getText()!=null && !emailEditTxt.getText().toString().isEmpty()){
								tvEmailValue.setText(emailEditTxt.getText().toString());
								if(tempInspectionForm.getRequestor()!=null && tempInspectionForm.getRequestor().getRequestorContact()!=null){
									tempInspectionForm.getRequestor().getRequestorContact().setEmail(emailEditTxt.getText().toString());	
								}
							}
						}
						
						
						tempInspectionForm.setExtension(extension);

						// Do client side validation before calling server
			            if (isClientSideValidation(tempInspectionForm)) {
			                // Client side validation passed so go ahead and call server
			                doReportMissingSerialCall(tempInspectionForm);
			            }
					}
				} catch (Exception e) {
					// Any failure while building or sending ends the tap silently, leaving the
					// dialog open.
					e.printStackTrace();
				}
			}
		});
		
		dialogCloseIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		
		btnClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		
		// Clears the window's default background so only the layout's own background shows.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.show();
	}
	/**
	 * Returns false only for a dealer whose form has brand and attachment set but no requestor
	 * e-mail. Every other path returns true.
	 */
	private boolean isClientSideValidation(InspectionForm tmpform) {
        // Only a form with equipment brand and attachment filled in is checked
        // further: for a dealer it also needs a requestor e-mail.
        if ((tmpform != null)
                && (tmpform.getInspectionEquipments() != null)
                && (tmpform.getInspectionEquipments().size() > 0)
                && (tmpform.getInspectionEquipments().get(0) != null)
                && (((InspectionFormEquipment) tmpform.getInspectionEquipments().get(0)).getEquipmentBrand() != null)
                && (!((InspectionFormEquipment) tmpform.getInspectionEquipments().get(0)).getEquipmentBrand().isEmpty())
                && tmpform.getExtension()!=null && tmpform.getExtension().getExtn05Value() != null
                && !tmpform.getExtension().getExtn05Value().isEmpty()) {
            if(Utils.getInstance().isDealer((AppCompatActivity) getActivity())){
                return tmpform.getRequestor()!=null && tmpform.getRequestor().getRequestorContact()!=null
                        && tmpform.getRequestor().getRequestorContact().getEmail()!=null
                        && !tmpform.getRequestor().getRequestorContact().getEmail().isEmpty();
            }
            return true;
        }
        return true;
    }

	// Shows or hides the missing serial number error messages for the given server response.
	public void enableDisableOFMissingSerialErrorMsg(String businessEntity) {
	    // A null response leaves the error messages unchanged.
	    if(businessEntity!=null){
			
			try {
				JSONObject rootMizeResponseJSObj = new JSONObject(businessEntity);
				Gson gson = new Gson();

				// Deserialize jsonresponse to java object with gson
				Meta meta = gson.fromJson(rootMizeResponseJSObj.get("meta").toString(), Meta.class);

				if(meta!=null && meta.getAppMessages()!=null 
						&& meta.getAppMessages().size()>0){
					
					// The service tag dialog takes precedence over the brand governance one.
					// Unlike that branch it does not return, so the code loop below still runs.
					if(Utils.getInstance().getUnAssociatedServiceTagMsg(meta.getAppMessages())!=null){
						Utils.getInstance().showSTNotAssociatedDialog(InspectionSpecs.getInstance().getActivityInstance(), new View.OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								tvSerialNumberValue.setText("");
							}
						});
					}else if(Utils.getInstance().getBrandGovernceMsg(meta.getAppMessages())!=null){
						Utils.getInstance().showBrandGovernceDialog(((AppCompatActivity) getActivity()),Utils.getInstance().getBrandGovernceMsg(meta.getAppMessages()), new View.OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
				                    tvSerialNumberValue.setText("");
							}
						});
						// A brand governance message skips the code loop, leaving the error
						// messages as they were.
						return;
					}
					
					int size =0;
					size = meta.getAppMessages().size();
					
					// The first INVALID_PRODUCT_SERIAL stops the loop with the pending message
					// shown. Any other code hides both messages but leaves the service tag row as
					// is.
					for(int i=0;i<size;i++){
						if(meta.getAppMessages().get(i).getCode()!=null && meta.getAppMessages().get(i).getCode().equalsIgnoreCase("INVALID_PRODUCT_SERIAL")){
			                	tvErrorSerialReportPending.setVisibility(View.VISIBLE);
								layoutErrSerialReportSubmitted .setVisibility(View.GONE);
								ll_service_tag.setVisibility(View.GONE);
			                	return;
						}else{
			                tvErrorSerialReportPending.setVisibility(View.GONE);
			                layoutErrSerialReportSubmitted .setVisibility(View.GONE);
						}
					}
					
				}else{
	                tvErrorSerialReportPending.setVisibility(View.GONE);
	                layoutErrSerialReportSubmitted.setVisibility(View.GONE);
				}
				
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		
		}
	    
	}
	
	
	public void doReportMissingSerialCall(InspectionForm form){

		try {
			AsyncTaskListener listener = new AsyncTaskListener() {

				@Override
				public void OnTaskStarted() {

				}

				@Override
				public void OnTaskInProgress(int value) {

				}

				@Override
				public void OnTaskCompleted(MizeResponse response) {
					if( response!=null && response.getMeta()!=null && response.getMeta().getStatus()!=null){

						if(response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")){

							//Deserialize response to object and load the form
							Gson gson = new Gson();

							try { 
								// Clearing the form makes further Submit taps skip sending, so one
								// report is not posted twice.
								tempInspectionForm=null;
								// Used when no localized text exists for the sent label.
								String message = "Missing Serial Report Mail sent successfully";
								if(com.selvimex.common.LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Missing_Serial_Report_Sent))!=null){
									message= com.selvimex.common.LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Missing_Serial_Report_Sent));
								}


								CommonUtilities.getInstance().showDialog(InspectionSpecs.getInstance().getActivityInstance(), false, message , InspectionSpecs.getInstance().getActivityInstance().getResources().getString(R.string.info), message, InspectionSpecs.getInstance().getActivityInstance().getResources().getString(R.string.ok)
										, new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												// The attachment dialog stays open until the user
												// confirms this message. After that the screen
												// switches to the submitted state, the serial field
												// is locked and the fragment is refreshed.
												dialog.dismiss();
												tvErrorSerialReportPending.setVisibility(View.GONE);
												layoutErrSerialReportSubmitted .setVisibility(View.VISIBLE);
												tvSerialNumberValue.setEnabled(false);
												NavigationHandler.getInstance().refreshFragment(getFragmentManager(), getFragmentManager().beginTransaction());
											}
										}
								);


								String jsonResponse = gson.toJson(response);

								NewInspectionFormFragment.isNewFormCreated = true;
								// The whole response is handed over as JSON with id 0.
								goToFormDefinition(jsonResponse, (long)0);

							} catch (Exception exception) {
								exception.printStackTrace();
							}
						}else if(response.getMeta()!=null && response.getMeta().getAppMessages()!=null
								&& response.getMeta().getAppMessages().size()>0){

							int size = response.getMeta().getAppMessages().size();
							String invalidMail="";
							for(int i=0;i<size;i++){
								// Only the first INVALID_DLR_MAIL message is shown. Failures with
								// other codes show no dialog.
								if(response.getMeta().getAppMessages().get(i).getCode()!=null && response.getMeta().getAppMessages().get(i).getCode().equalsIgnoreCase("INVALID_DLR_MAIL")){
									invalidMail=invalidMail +response.getMeta().getAppMessages().get(i).getShortDesc();
									break;
								}

							}
							
							if(!invalidMail.isEmpty()){
								CommonUtilities.getInstance().showDialog(getActivity(), null, getActivity().getString(R.string.info),invalidMail , getActivity().getString(R.string.ok));
							}
						}
					}
				}

			};

			// A null form sends nothing and never calls the listener.
			if(form!=null){
				String json = new Gson().toJson(form);
				String encodedJson = CommonUtilities.getInstance().getEncodedJson(json);
				Bundle bundle = new Bundle();
				// The form travels as encoded JSON under this bundle key.
				bundle.putString("INSPECTION_FORM_OBJ",encodedJson);

				// Runs on the shared pool executor, so it does not queue behind other tasks on the
				// default serial executor.
				new ReportMissingSerialAsyncTaskPost(MainActivity.getInstance(), bundle, listener).executeOnExecutor(MizeAsyncTask.THREAD_POOL);
			}


		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
