/*
 * Shows one page of an inspection form at a time and saves or submits the form to the server. A
 * page is either a whole section or, when MainActivity.isSingleQuestion is "true", a single field
 * of it. The arrows and the question spinner move a three-part position (groupIndex, childIndex,
 * fieldGroupIndex) through the form. Sizes for that movement come from
 * ExpandableListFragment.sectionGroup, while the fields shown come from mForm and are drawn by a
 * FormFragment. saveForm stores the form locally and, when the network allows, posts it with
 * SaveFormDefinitionAsyncTaskPost. The reply comes back as a broadcast, which the receiver passes
 * to handleSaveFormDefinitionResult. The isButtonSubmit flag, the static master_status and the
 * validation response held by MainActivity are shared across these steps, and the save and submit
 * menu items only exist when the tenant code is "kcma".
 */
package com.selvimex.pdi.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.lookupsearch.LookupSearchResultDisplayActivity;
import com.selvimex.common.ApplicationContext;
import com.selvimex.common.FloatingMenuHelper;
import com.selvimex.common.InspectionSpecs;
import com.selvimex.common.MizeUtil;
import com.selvimex.common.NetworkDetector;
import com.selvimex.domain.SearchRequest;
import com.selvimex.domain.SearchRequestAttribute;
import com.selvimex.domain.ValidateResponse;
import com.selvimex.domain.branding.MZBrandCommon;
import com.selvimex.domain.common.Meta;
import com.selvimex.domain.form.Attachments;
import com.selvimex.domain.form.Field;
import com.selvimex.domain.form.Form;
import com.selvimex.domain.form.Section;
import com.selvimex.domain.home.Attributes;
import com.selvimex.domain.home.HomeList;
import com.selvimex.domain.inspection.InspectionForm;
import com.selvimex.pdi.R;
import com.selvimex.pdi.activity.MainActivity;
import com.selvimex.pdi.adapter.SpinnerAdapter;
import com.selvimex.pdi.form.FormAttachmentsView;
import com.selvimex.pdi.form.FormFragment;
import com.selvimex.pdi.form.FormLookupSearch;
import com.selvimex.pdi.form.FormProgressResponse;
import com.selvimex.pdi.form.FormProgressRules;
import com.selvimex.pdi.form.FormSignatureViewInsp;
import com.selvimex.pdi.form.MySpinner;
import com.selvimex.pdi.web.SaveFormDefinitionAsyncTaskPost;
import com.selvimex.web.MizeAsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds the current navigation position, the question lists that feed the spinner, and the submit
 * state shared between saveForm, the broadcast receiver and the error dialogs.
 */
public class FormDefinitionFragment extends Fragment {
	static Button btnDate;
	public LinearLayout fieldGroupTextLayout;
	private LinearLayout imgRightArrow;
	private LinearLayout imgLeftArrow;
	private MenuItem mApproveMenu;
	private MenuItem mRejectMenu;
	private MenuItem mNeedInfoMenu;
	private MenuItem mReOpenMenu;
	public MenuItem mCompletedMenu;
	/**
	 * True from handleSubmitButton until a save result is handled; it decides whether saveForm
	 * marks the form Pending, which message showAppMsgError shows, and whether a try-again repeats
	 * a submit or a plain save.
	 */
	protected boolean isButtonSubmit = false;
	private TextView textTitle;
	private TextView subTitle;
	/**
	 * Zero-based index of the question on screen; setQuestionsCount copies it from
	 * fieldGroupIndex, and the counter text shows it plus one.
	 */
	public int currQuestion = 0;
	/**
	 * Number of entries in the spinner adapter, set by setQuestions and used by the counter text.
	 */
	public int totalQuestions = 0;
	/**
	 * Index of the section group on screen; it is read from the "groupPosition" argument and then
	 * moved only by the arrow handlers.
	 */
	public int groupIndex;
	/**
	 * Index of the section within groupIndex; it is read from "childPosition" and moved by the
	 * arrow handlers.
	 */
	public int childIndex;
	public Map<Integer, List<Field>> quesMap = new HashMap<Integer, List<Field>>();
	/**
	 * One single-field list per field of the current section, rebuilt by setQuestionsList; in
	 * single-question mode, setFields shows the entry at fieldGroupIndex.
	 */
	public List<List<Field>> listItems = new ArrayList<List<Field>>();
	public LinearLayout fieldGroupsLayout;
	private MySpinner fieldGroupSpinner;
	public Button fieldGroupSpinnerArrow;
	public TextView tvSpinner;
	public Button tvSpinnerArrow;
	public SpinnerAdapter adapter;
	public int quesIndex = 0;
	/**
	 * Spinner labels, one per field of the current section, kept index-aligned with
	 * questionStatus.
	 */
	public List<String> questionArray = new ArrayList<String>();
	/**
	 * For each label in questionArray, "true" when that field or one of its subfields has a
	 * validation message, otherwise "false".
	 */
	public List<String> questionStatus = new ArrayList<String>();
	/**
	 * Index of the field shown in single-question mode; it also serves as the spinner selection
	 * and as the source of currQuestion.
	 */
	private int fieldGroupIndex = 0;
	public ProgressDialog progressBar;
	/**
	 * Gates the database write in saveFormData; it keeps true only when the fragment has no
	 * arguments, because the "overwrite" argument defaults to false.
	 */
	protected boolean mOverwrite = true;
	/**
	 * Passed to checkAttachement and showTwoButtonDialog to pick forward movement; OPTION_LEFT
	 * picks backward movement.
	 */
	public int OPTION_RIGHT = 0;
	public int OPTION_LEFT = 1;
	public String master_id;
	public String inspFormStatus;
	public String inspFormStatusName;
	public String master_InspectionCode;
	public int completedCount;
	public int totalCount;
	public MZBrandCommon mzBrandCommon = new MZBrandCommon();
	private LinearLayout mainLayout;
	public AlertDialog alertDialog;
	/**
	 * Status the form had on the last resume or the last successful save; a failed submit restores
	 * it, and a submit whose returned status still equals it is reported as failed.
	 */
	public static String master_status = "";
	/**
	 * Set to the fragment whose view was created most recently.
	 */
	public static FormDefinitionFragment instance;
	/**
	 * Non-null while the device-blocked dialog is open, so that repeated block replies do not
	 * stack dialogs.
	 */
	private AlertDialog device_block_alertDialog;
	/**
	 * Lookup field waiting for the result of request 3567; onActivityResult writes the chosen code
	 * into it and clears it.
	 */
	private FormLookupSearch curLookupClassObj;
	/**
	 * Signature view waiting for the FormSignatureViewInsp.SIGNATURE_REQUEST result; it is cleared
	 * once the result is forwarded.
	 */
	private FormSignatureViewInsp currentSignView;
	public void setCurrentSignView(FormSignatureViewInsp signView) {
        this.currentSignView = signView;
    }
	/**
	 * Local reference to MainActivity's inspection form, refreshed in onResume, in showAppMsgError
	 * and after each save result.
	 */
	InspectionForm inspectionForm;
	private LinearLayout resultLayout;
	protected String mID;
	protected Form mForm;
	private String loginUser;
	private MenuItem mSaveMenu;
	private MenuItem mSubmitMenu;
	/**
	 * Draws the fields of the page: setFields hands it the field list, layouts and position
	 * through init, then calls getCatalogs.
	 */
	private FormFragment activity = new FormFragment() {
	};
	/**
	 * Copies the server messages into MainActivity's validation response, keyed by field key, so
	 * that setQuestions and checkAttachement can flag those fields. It then picks one message to
	 * show: the first SAVE_NOT_ALLOWED message (replaced by a localized submit-not-allowed text
	 * while submitting), or else the first message by its type.
	 */
	protected void showAppMsgError(Meta meta, String strResponse){
		ValidateResponse objValidateResponse = MainActivity.getMainActivityInstance().getValidationResponse();
		Map<String, String> errorMesassages =   objValidateResponse.getAppErrorMessages();
		String strErrorMsg ="";
		// When two messages share a field key, the later one overwrites the earlier one in the
		// map.
		for( int index = 0 ; index < meta.getAppMessages().size();index ++ ){
			errorMesassages.put(meta.getAppMessages().get(index).getFieldKey()+"",meta.getAppMessages().get(index).getShortDesc());
		}
		objValidateResponse.setAppErrorMessages(errorMesassages);
		objValidateResponse.setAppMessages(meta.getAppMessages());
		MainActivity.getMainActivityInstance().setValidationResponse(objValidateResponse);
		inspectionForm =  MainActivity.getMainActivityInstance().getInspectionForm();
		boolean isDisplayErrAlert = false;
		if(meta!=null && meta.getAppMessages()!=null)
		{
			for( int index = 0 ; index < meta.getAppMessages().size();index ++ )
			{
				// Stops at the first SAVE_NOT_ALLOWED message, so any later one is never read.
				if(meta.getAppMessages().get(index).getCode().equals("SAVE_NOT_ALLOWED"))
				{
					isDisplayErrAlert = true;
					if(isButtonSubmit)
					{
						strErrorMsg = LocalizationHelper.getInstance().getLocaleString(MainActivity.getInstance().getString(R.string.msg_code_submit_not_allowed),MainActivity.getInstance().getString(R.string.msg_submit_not_allowed));
					}
					else
						strErrorMsg = meta.getAppMessages().get(index).getShortDesc().toString();
			    	break;
				}
					
			}
				// Runs only when no SAVE_NOT_ALLOWED message set a text, and it looks only at the
				// first message: Validation feeds the error dialog, Application is shown at once,
				// and any other type goes to handleDeviceBlock.
				if(strErrorMsg.equals("")&&(meta.getAppMessages().size() > 0))
				{
						if(meta.getAppMessages().get(0).getMessageType().getType() != null && meta.getAppMessages().get(0).getMessageType().getType().equals("Validation")){
							isDisplayErrAlert = true;
							strErrorMsg = meta.getAppMessages().get(0).getShortDesc().toString();
						}else if(meta.getAppMessages().get(0).getMessageType().getType() != null && meta.getAppMessages().get(0).getMessageType().getType().equals("Application")){
							MizeUtil.showDialog(MainActivity.getInstance(),meta.getAppMessages().get(0).getShortDesc().toString());
						}else{
         		           // The raw response is parsed again there, because the device-block
         		           // check needs the message code rather than the type.
         		           handleDeviceBlock(strResponse);
						}
				}
			
				// Clearing the flag here makes the next save a plain save unless the user submits
				// again.
				if(isDisplayErrAlert ){
					isButtonSubmit = false;
					MizeUtil.showDialog(MainActivity.getInstance(),strErrorMsg);
				}
		}
	}
	
	/**
	 * Parses strResponse as Meta; malformed JSON leaves meta null and nothing is shown. Only the
	 * first message is read, and only when its short description is non-null: the code
	 * DEVICE_BLOCKED opens the try-again dialog, and any other code shows the description.
	 */
	public void handleDeviceBlock(String strResponse){
		Meta meta = null;
		try{
			meta = new Gson().fromJson(strResponse, Meta.class);
		}catch(JsonSyntaxException e){
			e.printStackTrace();
		}
		if(meta!=null && meta.getAppMessages()!=null && (meta.getAppMessages().size() > 0) )
		{
			if(meta.getAppMessages().get(0).getShortDesc()!=null)
			{         
               if(meta.getAppMessages().get(0).getCode().equalsIgnoreCase("DEVICE_BLOCKED")){
            	      showTryAgainDialog(MainActivity.getInstance());
               }else{
				   MizeUtil.showDialog(MainActivity.getInstance(),meta.getAppMessages().get(0).getShortDesc());
            	}
			}
		}
	}
	

	/**
	 * Builds and shows the device-blocked dialog only when none is open. Its single button repeats
	 * the action that was blocked.
	 */
	public void showTryAgainDialog(AppCompatActivity context){
		
		if(device_block_alertDialog==null){
			device_block_alertDialog = new AlertDialog.Builder(context).create();
			// The flag is copied now because the failure path of handleSaveFormDefinitionResult
			// clears isButtonSubmit right after showAppMsgError returns, before the user can press
			// Try Again.
			final boolean retrySubmit = isButtonSubmit;
			
			// Each text prefers the localized label and falls back to the string resource when
			// LocalizationHelper returns null.
			String deactivateTitle = context.getResources().getString(R.string.deactivation_title);
			if((com.selvimex.common.LocalizationHelper.getLabelDisplayValue(context.getResources().getString(R.string.Label_Device_Blocked_Title)))!=null)
				deactivateTitle = com.selvimex.common.LocalizationHelper.getLabelDisplayValue(context.getResources().getString(R.string.Label_Device_Blocked_Title));
			device_block_alertDialog.setTitle(deactivateTitle);
			String deactivateMsg = context.getResources().getString(R.string.deactivation_msg);
			if((com.selvimex.common.LocalizationHelper.getLabelDisplayValue(context.getResources().getString(R.string.Label_Device_Blocked_Msg)))!=null)
				deactivateMsg = com.selvimex.common.LocalizationHelper.getLabelDisplayValue(context.getResources().getString(R.string.Label_Device_Blocked_Msg));
			device_block_alertDialog.setMessage(deactivateMsg);
			// The dialog cannot be cancelled or dismissed by an outside tap, so the Try Again
			// button is the only way to close it.
			device_block_alertDialog.setCancelable(false);
			device_block_alertDialog.setCanceledOnTouchOutside(false);
			String tryAgain = context.getResources().getString(R.string.Label_TRYAGAIN);
			if((com.selvimex.common.LocalizationHelper.getLabelDisplayValue(context.getResources().getString(R.string.Label_TRYAGAIN)))!=null)
				tryAgain = com.selvimex.common.LocalizationHelper.getLabelDisplayValue(context.getResources().getString(R.string.Label_TRYAGAIN));
			device_block_alertDialog.setButton2(tryAgain,new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					device_block_alertDialog.dismiss();
	
					// Resetting the field to null lets a later block reply open a new dialog.
					device_block_alertDialog = null;
					// A blocked submit is retried through handleSubmitButton, which sets Pending
					// again; a blocked save is retried with save type 0.
					if(retrySubmit)
					{					    
						handleSubmitButton();
					}
					else
						saveForm(0);
				}
			});
			
			if(device_block_alertDialog!=null)
			{
				device_block_alertDialog.show();
			}
		}	
	}
	/**
	 * Marks the action as a submit, then saves through changeStatus with the status Pending and
	 * save type 1.
	 */
	public void handleSubmitButton()
	{
		isButtonSubmit = true;
		changeStatus("Pending");
	}
	
	/**
	 * Sets the status on the local form when there is one, then always saves with type 1, whereas
	 * the Save menu and the save retry use type 0.
	 */
	protected void changeStatus(String inspType){
		if(inspectionForm!=null){
			inspectionForm.setInspectionStatus(inspType);
		}
		saveForm(1);
	}

	/**
	 * Sends the form to the server when the network rules allow and always stores it locally
	 * afterwards. The server reply is handled later by handleSaveFormDefinitionResult through the
	 * broadcast receiver.
	 */
	public void saveForm(int type) {
		InspectionForm inspForm = null;
		if(isButtonSubmit) {
			// The Pending status is set on MainActivity's current form before that form is
			// replaced by the local inspectionForm just below; the JSON is built from whatever
			// form MainActivity holds after the replacement.
			inspForm = MainActivity.getMainActivityInstance().getInspectionForm();
			inspForm.setInspectionStatus("Pending");
		}
		MainActivity.getMainActivityInstance().setInspectionForm(inspectionForm); 
		String inspFormJson = new Gson().toJson(MainActivity.getMainActivityInstance().getInspectionForm());
		// This reads as connected AND ((cellular needs no notice OR user allowed cellular) OR on
		// wifi). When the test fails, the form is only kept locally.
		if (MainActivity.getMainActivityInstance().connectedToInternet() && (!NetworkDetector.isCellularNetworkNotificationRequired() || MainActivity.isDownloadOKWithCellular || NetworkDetector.isWifi)) {
			// getSupportedJson reshapes the JSON before it is posted.
			inspFormJson = MainActivity.getMainActivityInstance().getSupportedJson(inspFormJson);
			SaveFormDefinitionAsyncTaskPost postSaveForm = new SaveFormDefinitionAsyncTaskPost(MainActivity.getInstance(),inspFormJson, type);
			// Runs on MizeAsyncTask.THREAD_POOL, so this method returns before the reply comes
			// back.
			postSaveForm.executeOnExecutor(MizeAsyncTask.THREAD_POOL);

		}else {
			// Offline path: the form counts as saved locally, the edited flag is cleared, and a
			// toast shows the localized saved message or the default one when none exists.
			ExpandableListFragment.isEdited = false;
            if((com.selvimex.common.LocalizationHelper.getMessageDisplayValue(getResources().getString(R.string.Msg_Form_Saved_Success))) != null && !(com.selvimex.common.LocalizationHelper.getMessageDisplayValue(getResources().getString(R.string.Msg_Form_Saved_Success))).equals("")){
                Toast.makeText(MainActivity.getInstance(), (com.selvimex.common.LocalizationHelper.getMessageDisplayValue(getResources().getString(R.string.Msg_Form_Saved_Success))), Toast.LENGTH_LONG).show();
            }
            else
                Toast.makeText(MainActivity.getInstance(), getResources().getString(R.string.save_success), Toast.LENGTH_LONG).show();

		}

		 
		     // The progress value and the local save run on both paths, before any server reply,
		     // so the stored copy reflects the state at the moment of saving.
		     inspectionForm.getFormInstance().setProgress(getOfflineFormProgress());
		     saveFormData(inspectionForm);
	}
	
	
	/**
	 * Writes the form to the local database, but only when a copy with the same id is already
	 * stored and mOverwrite is true. It also stores the current validation response, when there is
	 * one, so the stored form keeps its error flags.
	 */
	private void saveFormData(InspectionForm inspectionForm) {
		boolean isConnectedToInternet = false;
		// saveFormToDB takes an array of forms, so the single form is wrapped in a one-element
		// array.
		InspectionForm[] responseForm = new InspectionForm[1];
		responseForm[0] = inspectionForm;
		isConnectedToInternet = MainActivity.getMainActivityInstance().connectedToInternet();
		// Overwrite the form in the database if it is stored there
		if (MainActivity.getMainActivityInstance().getForm(inspectionForm.getId()
				.toString()) != null) {
			if(mOverwrite) {
					MainActivity.getMainActivityInstance().saveFormToDB(responseForm, isConnectedToInternet);
				if (MainActivity.getMainActivityInstance().getValidationResponse() != null) {
					MainActivity.getMainActivityInstance().saveValidationResponseToDB(responseForm, MainActivity.getMainActivityInstance().getValidationResponse());
				}
			}
		
		}
	}
	
	public void setTotalCount(int total){
		this.totalCount =total;
	}
	public void setCompletedCount(int completed){
		this.completedCount = completed;
	}
	
	/**
	 * Returns the share of completed fields over all sections, as a whole-number percentage
	 * rounded down. For example, 7 completed out of 9 gives 77.77 and returns 77.0. When no fields
	 * are counted, 0.0 divided by 0 gives NaN.
	 */
	protected double getOfflineFormProgress()
	{
		int completedSecGrpFields = 0;
		// The counters are reset on each call, so the result never carries over from an earlier
		// call.
		setTotalCount(0);
		setCompletedCount(0);
		FormProgressRules progressRules = new FormProgressRules(getActivity());
				
		for( int secGroup = 0 ; secGroup < inspectionForm.getFormInstance().getFormDefinition().getForm().getSectionGroups().size() ; secGroup++ )
		{
			FormProgressResponse secGrpProgress = progressRules.getSectionGroupCount(inspectionForm.getFormInstance().getFormDefinition().getForm().getSectionGroups().get(secGroup));
			if(secGrpProgress.isCheckSectionGroupNA() == true)
				secGrpProgress.getTotalCompletedSectionGroups();
			
			
			
			for( int section = 0 ; section < inspectionForm.getFormInstance().getFormDefinition().getForm().getSectionGroups().get(secGroup).getSections().size() ; section++ )
			{
				// A section whose count throws is skipped, and the totals from earlier sections
				// are kept.
				try{
					FormProgressResponse secProgress = progressRules.getFieldsCount(inspectionForm.getFormInstance().getFormDefinition().getForm().getSectionGroups().get(secGroup).getSections().get(section));
					setTotalCount(getTotalCount() + secProgress.getTotalFields());
					completedSecGrpFields = completedSecGrpFields + secProgress.getCompletedFields();
				}
				catch(Exception e){
					e.printStackTrace();
				}
				
			}
		}
		setCompletedCount(completedSecGrpFields);
		  // Multiplying by 100.0 makes the division floating point; with int arithmetic, 7*100/9
		  // would already truncate.
		  double calculateDoubleFormProgress = (getCompletedCount() * 100.0 / getTotalCount()) ;
		  double calculateIntFormProgress = Math.floor(calculateDoubleFormProgress);  // take floor value
		  return calculateIntFormProgress;


	}
	
	public int getTotalCount(){
			return this.totalCount;
		}
	public int getCompletedCount(){
			return this.completedCount;
		}
	/**
	 * Handles the server reply to saveForm. On success it reads "meta" and "items" from the reply:
	 * a submit that comes back with any message is treated as rejected; otherwise the first
	 * returned form replaces MainActivity's form and is saved locally, and the screen is
	 * refreshed. On failure, the whole body is read as Meta and the status is rolled back. Any
	 * exception, including a JSON parse error, resets the submit and shows a failure dialog.
	 */
	public void handleSaveFormDefinitionResult(boolean success,final String response) {
		Meta meta = null;
		try{
			if(success) {
				JSONObject jsonObject = new JSONObject(response);
				meta = new Gson().fromJson(jsonObject.get("meta").toString(), Meta.class);
				MainActivity.getMainActivityInstance().setMetaData(meta);
			   // On submit, any server message is treated as a rejection: the error is shown, the
			   // flag is cleared, and the form status is restored.
			   if(isButtonSubmit && meta.getAppMessages() != null && (meta.getAppMessages().size() > 0) )
				{
					// The error is shown, the flag is cleared, and the form status goes back to
					// master_status.
					showAppMsgError(meta,jsonObject.get("meta").toString());
					isButtonSubmit=false;
					inspectionForm =  MainActivity.getMainActivityInstance().getInspectionForm();
					inspectionForm.setInspectionStatus(master_status);
				}
				else
				{
				// Only the first returned form is used.
				InspectionForm[] responseForm = new Gson().fromJson(jsonObject.get("items").toString(), InspectionForm[].class);
				MainActivity.getMainActivityInstance().setInspectionForm(responseForm[0]);
				MainActivity.getMainActivityInstance().setFormStatus(responseForm[0].getInspectionStatus());
				// The text "null" is treated the same as a missing status name; in both cases the
				// localized label for the status code is used, or the code itself when there is no
				// label.
				if(responseForm[0].getInspectionStatusName()!=null && !responseForm[0].getInspectionStatusName().equals("null"))
				{
					MainActivity.getMainActivityInstance().setFormStatusName(responseForm[0].getInspectionStatusName());
				}
				else
				{
					String inspStatus=responseForm[0].getInspectionStatus();
					if(com.selvimex.common.LocalizationHelper.getLabelDisplayValue(inspStatus)!=null){
						inspStatus=com.selvimex.common.LocalizationHelper.getLabelDisplayValue(inspStatus);
					}
					MainActivity.getMainActivityInstance().setFormStatusName(inspStatus);
				}
				// Save form to the database if successful
				if (responseForm != null && responseForm[0] !=null && MainActivity.getMainActivityInstance().getForm(responseForm[0].getId()
						.toString()) != null) {
					MainActivity.getMainActivityInstance().saveFormToDB(responseForm, true);
					Meta metaResponse = new Gson().fromJson(jsonObject.get("meta").toString(), Meta.class);
					if (metaResponse!=null && responseForm[0].getId()!=null) {
						MainActivity.getMainActivityInstance().saveMetaToDB(metaResponse, responseForm[0].getId().toString());
					}
				}
				
				inspectionForm = MainActivity.getMainActivityInstance().getInspectionForm();
				
				// A submit the server accepted without changing the status still counts as failed.
				// For example, if master_status is "Draft" and the returned status is "Draft", the
				// submit-failed dialog is shown.
				if (MainActivity.getMainActivityInstance().getInspectionForm().
						getInspectionStatus().equals(master_status)&&isButtonSubmit) {
					if((com.selvimex.common.LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Msg_Submit_Failed))) !=null && !(com.selvimex.common.LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Msg_Submit_Failed))).equals(""))
					        MizeUtil.showDialog(MainActivity.getInstance(),getResources().getString(R.string.submit_failed),com.selvimex.common.LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Msg_Submit_Failed)));
                     	else
					        MizeUtil.showDialog(MainActivity.getInstance(), getResources().getString(R.string.submit_failed));
				} else {
					// The returned status becomes the new baseline, and the header, menu, spinner
					// and fields are redrawn with the returned form definition.
					inspFormStatus = responseForm[0].getInspectionStatus();
					master_status = inspFormStatus;
					showHeader(inspFormStatus);
					showOrHideSubmitButton();
					mForm = MainActivity.getMainActivityInstance().getInspectionForm().getFormInstance().getFormDefinition().getForm();
					setQuestions(groupIndex, childIndex);
					setFields(groupIndex,childIndex);
					
					if (isButtonSubmit) {
						isButtonSubmit=false;
						showHeader(inspFormStatus);

							ExpandableListFragment.isEdited = false;
							NewInspectionFormFragment.isNewFormCreated = true;
							MainActivity.getMainActivityInstance().setFormStatus(master_status);
							// After a successful submit, the options menu is removed, so Save and
							// Submit are no longer offered.
							setHasOptionsMenu(false);
                            if((com.selvimex.common.LocalizationHelper.getMessageDisplayValue(getResources().getString(R.string.Msg_Form_Submit_Success))) != null)
							    MizeUtil.showToast(MainActivity.getInstance(), (com.selvimex.common.LocalizationHelper.getMessageDisplayValue(getResources().getString(R.string.Msg_Form_Submit_Success))));
							else
							    MizeUtil.showToast(MainActivity.getInstance(),getResources().getString(R.string.submitted_success));
							// The submitted form is deleted from the local database.
							MainActivity.getMainActivityInstance().deleteFormFromDB(responseForm[0].getId()
									.toString());
							mForm = MainActivity.getMainActivityInstance().getInspectionForm().getFormInstance().getFormDefinition().getForm();

					}else {
						// A plain save shows the success alert instead of a toast.
						ExpandableListFragment.isEdited = false;
						showSuccessAlert();
					}
				}
				}
			}
			else{
				// In the failure branch the body itself is parsed as Meta, not its "meta" member.
				JSONObject jsonObject = new JSONObject(response);
				 meta = new Gson().fromJson(jsonObject.toString(), Meta.class);
				 inspectionForm.setInspectionStatus(master_status);
				 // Every stored copy whose id matches, compared as text without regard to case, is
				 // rewritten with MainActivity's current form status.
				 ArrayList<InspectionForm[]> formsList = MainActivity.getMainActivityInstance().getForms();
			   if(formsList != null && (formsList.size() > 0)){
				for(int i = 0; i < formsList.size(); i++){
					InspectionForm[] form = formsList.get(i);
					if(form[0].getId() !=null && inspectionForm.getId() != null){
						if(form[0].getId().toString().equalsIgnoreCase(inspectionForm.getId().toString())){
						    InspectionForm[] inspform = formsList.get(i);
						    inspform[0].setInspectionStatus(MainActivity.getMainActivityInstance().getFormStatus());
						    MainActivity.getMainActivityInstance().saveFormToDB(inspform, true);
						}
					}
			   }}

			      showAppMsgError(meta,response);
			      isButtonSubmit = false;
			}
		}catch (Exception e) {
			e.printStackTrace();
			if (isButtonSubmit) {
				isButtonSubmit = false;
				if (inspectionForm != null)
					inspectionForm.setInspectionStatus(master_status);
				MizeUtil.showDialog(MainActivity.getInstance(), getResources().getString(R.string.submit_failed));
			} else
				MizeUtil.showDialog(MainActivity.getInstance(), "Failed in saving form. Try again.");
		}
	}
	
     /**
      * Sets Save and Submit visibility from the user type and form status. Dealers see both items
      * only for Draft, NeedInfo or "Need Info". Other users see both for those statuses and only
      * Save for Pending. Submit is then hidden when offline, or on cellular when the cellular
      * notice applies and the user has not allowed it. Any exception is swallowed, for example
      * when loginUser or the menu items are still null.
      */
     public void showOrHideSubmitButton(){
    	 try{
    		 if(loginUser.equals("dealer")){
    				 if(inspFormStatus.equals("Draft")||inspFormStatus.equals("NeedInfo")||inspFormStatus.equals("Need Info")){
    					 mSaveMenu.setVisible(true);
    	    			 mSubmitMenu.setVisible(true);
    	    		}
    				else{
    					mSaveMenu.setVisible(false);
    					mSubmitMenu.setVisible(false);
    				}
    			}
    			else{	
    		         if(inspFormStatus.equals("Draft")||inspFormStatus.equals("NeedInfo")||inspFormStatus.equals("Need Info")){
    		        	 mSaveMenu.setVisible(true);
    		        	 mSubmitMenu.setVisible(true);
    					}
    					else if(inspFormStatus.equals("Pending")){
    						 mSaveMenu.setVisible(true);
    		        	     mSubmitMenu.setVisible(false);

    					}else{
    	        	        mSaveMenu.setVisible(false);
    	        	        mSubmitMenu.setVisible(false);
    					}
    				   }   			
		   if( !MainActivity.getMainActivityInstance().connectedToInternet() ||
				  (NetworkDetector.isCellularNetworkNotificationRequired() && !MainActivity.isDownloadOKWithCellular))
		   				   mSubmitMenu.setVisible(false);
    	  }catch (Exception e) {}
     }


	/**
	 * Reloads the user type from the "TYPECODE" preference, then applies the same visibility rules
	 * as showOrHideSubmitButton, except that only the spellings Draft and NeedInfo enable both
	 * items.
	 */
	protected void showOrHideMenu() {
		try{
     	loginUser = MainActivity.getMainActivityInstance().getPreference("TYPECODE");
			if(loginUser.equals("dealer")){
				 if(inspFormStatus.equals("Draft")||inspFormStatus.equals("NeedInfo")){
					    mSaveMenu.setVisible(true);
	        			mSubmitMenu.setVisible(true);
					}
					else{   
		        	    mSaveMenu.setVisible(false);
		        	    mSubmitMenu.setVisible(false);
					}
				}
				else{			        
				        if(inspFormStatus.equals("Draft")||inspFormStatus.equals("NeedInfo")){
				        	    mSaveMenu.setVisible(true);
				        	    mSubmitMenu.setVisible(true);
						}						
					    else if(inspFormStatus.equals("Pending")){
							 mSaveMenu.setVisible(true);
			        	     mSubmitMenu.setVisible(false);

						}else{
		        	        mSaveMenu.setVisible(false);
		        	        mSubmitMenu.setVisible(false);
						}
					}
				if( !MainActivity.getMainActivityInstance().connectedToInternet() ||
						 (NetworkDetector.isCellularNetworkNotificationRequired() && !MainActivity.isDownloadOKWithCellular))
					mSubmitMenu.setVisible(false);
		}catch (Exception e) {}

           }
	
	/**
	 * Shows an Info dialog with the localized saved message, or the default one when it is missing
	 * or empty; OK dismisses it and calls navigateToLandingScreen.
	 */
	protected void showSuccessAlert() {
		final AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.getInstance())
				.create();
		String ok=getResources().getString(R.string.ok);
		alertDialog.setTitle("Info");
        if((com.selvimex.common.LocalizationHelper.getMessageDisplayValue(getResources().getString(R.string.Msg_Form_Saved_Success))) != null && !(com.selvimex.common.LocalizationHelper.getMessageDisplayValue(getResources().getString(R.string.Msg_Form_Saved_Success))).equals(""))
        {
                alertDialog.setMessage((com.selvimex.common.LocalizationHelper.getMessageDisplayValue(getResources().getString(R.string.Msg_Form_Saved_Success))));
        }
        else
                alertDialog.setMessage(getResources().getString(R.string.save_success));
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				alertDialog.dismiss();
				navigateToLandingScreen();

			}
		});
		alertDialog.show();
	}

    /**
     * Runs on the connectivity broadcast; the menu is refreshed only for the tenant code "kcma",
     * since other tenants have no save menu here.
     */
    public void gotoOnline()
	{
	    if(CXBranding.getInstance().getCxCloudConfigSource() != null)
		{
			if(CXBranding.getInstance().getCxCloudConfigSource().getTenantCode() != null && (CXBranding.getInstance().getCxCloudConfigSource().getTenantCode().equalsIgnoreCase("kcma")))
				showOrHideMenu();
		}	
	}

	public void onAttach(AppCompatActivity activity) {
		super.onAttach(activity);
	}

	/**
	 * Reads the position and form data from the arguments, finds the views, wires the spinner and
	 * arrow listeners, opens the loading dialog, sets the arrow visibility for the first and last
	 * positions, and draws the first page. Everything is inside one try block, so a failure still
	 * returns the inflated view, possibly without listeners.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View rootView = inflater.inflate(R.layout.pdi_form_definitiont,
				container, false);
		// Other code can reach the fragment through this static field once the view exists.
		instance = this;

		// The camera flag is reset so that the next connectivity broadcast is not skipped by the
		// receiver.
		FormAttachmentsView.isCameraSelected = false;
		try {
			if (getArguments() != null) {
				try{
					groupIndex = getArguments().getInt("groupPosition");
					childIndex = getArguments().getInt("childPosition");
					// "overwrite" defaults to false when the arguments lack it, which turns off
					// the local database update in saveFormData.
					mOverwrite = getArguments().getBoolean("overwrite", false);
					mID = getArguments().getString("id");
					master_id = getArguments().getString("master_id");
					inspFormStatus = getArguments().getString("inspFormStatus");
					inspFormStatusName = getArguments().getString("inspFormStatusName");
					master_InspectionCode = getArguments().getString("master_InspectionCode");
					mForm = MainActivity.getMainActivityInstance().getInspectionForm()
							.getFormInstance().getFormDefinition().getForm();
					// The inspection code from MainActivity's form replaces the argument value
					// whenever it is non-empty.
					if (MainActivity.getMainActivityInstance().getInspectionForm() != null
							&& MainActivity.getMainActivityInstance().getInspectionForm().getInspectionCode()!=null
							&& !MainActivity.getMainActivityInstance().getInspectionForm().getInspectionCode().isEmpty()) {
						master_InspectionCode = MainActivity.getMainActivityInstance().getInspectionForm().getInspectionCode();
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				
			}
			mainLayout = (LinearLayout) rootView.findViewById(R.id.mainLayout);
			textTitle = (TextView) rootView.findViewById(R.id.textTitle);
			subTitle = (TextView) rootView.findViewById(R.id.subTitle);
			imgLeftArrow = (LinearLayout) rootView
					.findViewById(R.id.imgleftArrow);
			imgRightArrow = (LinearLayout) rootView
					.findViewById(R.id.imgRightArrow);

			fieldGroupsLayout = (LinearLayout) rootView
					.findViewById(R.id.fieldGroupsLayout);

			fieldGroupSpinner = (MySpinner) rootView
					.findViewById(R.id.fieldGroupSpinner);
			fieldGroupSpinner.setFragment(this);
			fieldGroupSpinnerArrow = (Button) rootView
					.findViewById(R.id.fieldGroupSpinnerArrow);

			fieldGroupTextLayout = (LinearLayout) rootView
					.findViewById(R.id.fieldGroupTextLayout);
			tvSpinner = (TextView) rootView.findViewById(R.id.tvSpinner);
			// Tapping the counter text swaps it for the spinner layout, rebuilds the question list
			// and opens the dropdown at once.
			tvSpinner.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					fieldGroupTextLayout.setVisibility(View.GONE);
					fieldGroupsLayout.setVisibility(View.VISIBLE);
					fieldGroupSpinner.setAdapter(adapter);
					setQuestions(groupIndex, childIndex);
					fieldGroupSpinner.performClick();
				}
			});
			tvSpinnerArrow = (Button) rootView.findViewById(R.id.tvSpinnerArrow);
			tvSpinnerArrow.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					fieldGroupTextLayout.setVisibility(View.GONE);
					fieldGroupsLayout.setVisibility(View.VISIBLE);
					fieldGroupSpinner.setAdapter(adapter);
					setQuestions(groupIndex, childIndex);
					fieldGroupSpinner.performClick();
				}
			});
			fieldGroupSpinnerArrow.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					fieldGroupSpinner.performClick();
				}
			});
			fieldGroupSpinner
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> parent,
												   View view, int position, long id) {
							// Selecting the entry already shown only refreshes the labels and
							// counter; a new entry moves fieldGroupIndex, updates the arrows and
							// redraws the fields.
							if (fieldGroupIndex == position) {
								setQuestions(groupIndex, childIndex);
								setQuestionsCount();

							} else {
								fieldGroupIndex = position;
								setQuestions(groupIndex, childIndex);
								setQuestionsCount();
								updateLeftRightArrows();
								setFields(groupIndex,childIndex);
							}
						}

						@Override
						public void onNothingSelected(AdapterView<?> arg0) {
							setQuestions(groupIndex, childIndex);
							setQuestionsCount();
						}
					});
					fieldGroupSpinner.setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							// Returning true consumes the up event, so the spinner's own touch
							// handling does not receive it; the list and counter are rebuilt
							// instead.
							if (event.getAction() == MotionEvent.ACTION_UP) {
								setQuestions(groupIndex, childIndex);
								setQuestionsCount();
								return true;
							}
							return false;
						}
					});

			if (progressBar != null) {
				progressBar = null;
			}
			// A new dialog is created for each view; it is shown at once and cannot be cancelled
			// (the fifth argument is false). The same dialog is passed to the field renderer and
			// reshown by the arrow handlers.
			progressBar = ProgressDialog.show(MainActivity.getInstance(), null,
					null, true, false);
			progressBar.setContentView(R.layout.progress);
			TextView loadingText = (TextView) progressBar.findViewById(R.id.txtLoading);
            if((com.selvimex.common.LocalizationHelper.getMessageDisplayValue(MainActivity.getInstance().getResources().getString(R.string.Label_LoadingPlsWait))) != null)
                loadingText.setText((com.selvimex.common.LocalizationHelper.getMessageDisplayValue(MainActivity.getInstance().getResources().getString(R.string.Label_LoadingPlsWait))));

			// Navigation limits come from ExpandableListFragment.sectionGroup, which is expected
			// to match the structure of mForm.
			int size = ExpandableListFragment.sectionGroup.size();
			int sectionSize = ExpandableListFragment.sectionGroup.get(
					groupIndex).getSections().size();
			int fieldSize = ExpandableListFragment.sectionGroup.get(groupIndex)
					.getSections().get(childIndex).getFields().size();

			// The right arrow is hidden on the last field of the last section of the last group;
			// for example, with 3 groups, the last group holding 2 sections and that section
			// holding 4 fields, this means position 2, 1, 3.
			if (groupIndex == (size - 1) && childIndex == (sectionSize - 1)
					&& fieldGroupIndex == (fieldSize - 1))
				imgRightArrow.setVisibility(View.INVISIBLE);

			// In whole-section mode the field index does not matter, so the last section alone
			// hides the right arrow.
			if ((MainActivity.getMainActivityInstance().isSingleQuestion.toLowerCase()
					.equals("false"))) {
				if (groupIndex == (size - 1) && childIndex == (sectionSize - 1))
					imgRightArrow.setVisibility(View.INVISIBLE);
			}

			// The first section of the first group has nothing before it.
			if (groupIndex == 0 && childIndex == 0)
				imgLeftArrow.setVisibility(View.INVISIBLE);

			imgLeftArrow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					checkAttachement(OPTION_LEFT);

				}
			});

			imgRightArrow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					checkAttachement(OPTION_RIGHT);
				}
			});
			// Fills the spinner first so that totalQuestions is known before the fields are drawn.
			setQuestions(groupIndex, childIndex);
			setFields(groupIndex,childIndex);
		} catch (Exception e) {e.printStackTrace();
		}

		return rootView;
	}

	/**
	 * Blocks movement when the current question has an attachment subfield with a validation
	 * message, unless the group or section is marked not applicable. In that case a dialog lets
	 * the user stay or move on; otherwise the move happens at once.
	 */
	private void checkAttachement(int option) {

		ValidateResponse objValidateResponse = MainActivity.getMainActivityInstance().getValidationResponse();
		Map<String, String> errorMesassages = objValidateResponse.getAppErrorMessages();

		boolean isAlert = false;
		boolean isParentNA = MainActivity.getMainActivityInstance().getParentNAFlag();
		boolean isNA = MainActivity.getMainActivityInstance().getNAFlag();

		if ((!isParentNA) && (!isNA)) {
			// currQuestion is used as the field index within the current section, so it must be in
			// step with fieldGroupIndex.
			for (int fieldListIndex = 0; fieldListIndex < ExpandableListFragment.sectionGroup
					.get(groupIndex).getSections().get(childIndex).getFields()
					.get(currQuestion).getFieldList().size(); fieldListIndex++) {

				// Message keys are field ids turned to text, so the id is joined with "" before
				// the lookup.
				if (errorMesassages.get(""
						+ ExpandableListFragment.sectionGroup
						.get(groupIndex).getSections().get(childIndex)
						.getFields().get(currQuestion).getFieldList()
						.get(fieldListIndex).getId()) != null) {

						if (ExpandableListFragment.sectionGroup
								.get(groupIndex).getSections().get(childIndex)
								.getFields().get(currQuestion).getFieldList()
								.get(fieldListIndex).getType().toLowerCase()
								.equals("attachment")) {

							showTwoButtonDialog(option);
							isAlert = true;
							// One matching attachment is enough; the rest of the subfields are not
							// checked.
							break;

					}
				}
			}
		}
		if (isAlert == false) {
			if (option == OPTION_RIGHT)
				handleRightArrow();
			else if (option == OPTION_LEFT)
				handleLeftArrow();
		}
	}


	/**
	 * Asks whether to move on despite a missing mandatory attachment. The button roles swap with
	 * the direction: for a forward move the positive button (Next) moves and the negative one (OK)
	 * stays; for a backward move the positive button (OK) stays and the negative one (Previous)
	 * moves.
	 */
	private void showTwoButtonDialog(final int option) {
		final AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.getInstance()).create();
		String nextButton = "";
		String CancelButton = "";
		if (option == OPTION_RIGHT) {
			if ((com.selvimex.common.LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_NEXT))) != null)
				nextButton = (com.selvimex.common.LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_NEXT)));
			else
				nextButton = getResources().getString(R.string.next);
			if ((com.selvimex.common.LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_OK))) != null)
				CancelButton = (com.selvimex.common.LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_OK)));
			else
				CancelButton = getResources().getString(R.string.ok);
		} else if (option == OPTION_LEFT) {
			if ((com.selvimex.common.LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_PREV))) != null)
				CancelButton = (com.selvimex.common.LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_PREV)));
			else
				CancelButton = getResources().getString(R.string.previous);
			if ((com.selvimex.common.LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_OK))) != null)
				nextButton = (com.selvimex.common.LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_OK)));
			else
				nextButton = getResources().getString(R.string.ok);
		}
		String title = "";
		if ((com.selvimex.common.LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_ATTACHMENT_MAN))) != null)
			title = com.selvimex.common.LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_ATTACHMENT_MAN));
		else
			title = MainActivity.getInstance().getResources().getString(R.string.attachment_man_title);


		String message = "";
		if ((com.selvimex.common.LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_ATTACHMENT_MAN_INFO))) != null)
			message = com.selvimex.common.LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_ATTACHMENT_MAN_INFO));
		else
			message = MainActivity.getInstance().getResources().getString(R.string.attachment_man_info);

		alertDialog.setTitle(title);
		alertDialog.setMessage(message);
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, nextButton, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (option == OPTION_RIGHT)
					handleRightArrow();
				else if (option == OPTION_LEFT) {
					alertDialog.dismiss();
				}

			}
		});
		alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, CancelButton, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					if (option == OPTION_RIGHT) {
						alertDialog.dismiss();
					} else if (option == OPTION_LEFT) {
						handleLeftArrow();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		alertDialog.show();
	}


	/**
	 * Recomputes the arrow visibility after a spinner jump. The left arrow is hidden at the first
	 * field of the first section of the first group, or when that section has one field. On the
	 * last section of the last group, the right arrow shows unless fieldGroupIndex is the
	 * section's last field.
	 */
	private void updateLeftRightArrows() {
		int currFieldSize = getFieldGroupLength();
		int size = ExpandableListFragment.sectionGroup.size();
		int sectionSize = ExpandableListFragment.sectionGroup.get(groupIndex)
				.getSections().size();
		int fieldSize = ExpandableListFragment.sectionGroup.get(groupIndex)
				.getSections().get(childIndex).getFields().size();

		if (groupIndex == 0 && childIndex == 0
				&& (currFieldSize == 1 || fieldGroupIndex == 0))
			imgLeftArrow.setVisibility(View.INVISIBLE);
		else
			imgLeftArrow.setVisibility(View.VISIBLE);

		if (groupIndex == (size - 1) && childIndex == (sectionSize - 1)
				&& (currFieldSize == currFieldSize || fieldGroupIndex == currFieldSize)) {
			if (fieldGroupIndex == (fieldSize - 1))
				imgRightArrow.setVisibility(View.INVISIBLE);
			else
				imgRightArrow.setVisibility(View.VISIBLE);
		} else
			imgRightArrow.setVisibility(View.VISIBLE);
	}

	/**
	 * Syncs currQuestion with fieldGroupIndex and writes the counter; for example, index 2 of 5
	 * gives "3 of 5", and "of 1" is used when no questions were counted. The counter is shown only
	 * in single-question mode, and the spinner layout is always hidden again.
	 */
	public void setQuestionsCount() {
		currQuestion = fieldGroupIndex;
		if (totalQuestions > 0)
			tvSpinner.setText(currQuestion + 1 + " of " + totalQuestions);
		else
			tvSpinner.setText(currQuestion + 1 + " of " + 1);

		if ((MainActivity.getMainActivityInstance().isSingleQuestion.toLowerCase()
				.equals("false"))) {
			fieldGroupTextLayout.setVisibility(View.GONE);
		} else {
			fieldGroupTextLayout.setVisibility(View.VISIBLE);
		}

		fieldGroupsLayout.setVisibility(View.GONE);
	}

	/**
	 * Only for the tenant code "kcma": inflates the save menu, keeps the item references, hides
	 * approve, reject, need-info and reopen, and applies the localized titles. The status rules
	 * are applied only once both the user type and the status are known. Submit is hidden when the
	 * network rules forbid posting, and the completed item is hidden.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		if(CXBranding.getInstance().getCxCloudConfigSource() != null && (CXBranding.getInstance().getCxCloudConfigSource().getTenantCode() != null))
		{
			if(CXBranding.getInstance().getCxCloudConfigSource().getTenantCode().equalsIgnoreCase("kcma")) {
				MainActivity.getInstance().getMenuInflater().inflate(R.menu.save_menu_new, menu);
				mSaveMenu = menu.findItem(R.id.saveItem);
				mSubmitMenu = menu.findItem(R.id.submit);
				mCompletedMenu = menu.findItem(R.id.completed);
				mApproveMenu= menu.findItem(R.id.approve);
				mApproveMenu.setVisible(false);
				mRejectMenu = menu.findItem(R.id.reject);
				mRejectMenu.setVisible(false);
				mNeedInfoMenu = menu.findItem(R.id.needInfo);
				mNeedInfoMenu.setVisible(false);
				mReOpenMenu = menu.findItem(R.id.reopen);
				mReOpenMenu.setVisible(false);
				displayLocaleLabels();
				if(loginUser != null && inspFormStatus != null)
	           		showOrHideMenu();
				if( !MainActivity.getMainActivityInstance().connectedToInternet() ||
					 (NetworkDetector.isCellularNetworkNotificationRequired() && !MainActivity.isDownloadOKWithCellular))
			        mSubmitMenu.setVisible(false);
				setReadyToSyncStatus(mCompletedMenu);
			}
		}
	}

	/**
	 * For the tenant code "kcma", Save closes the drawer and saves with type 0, and Submit starts
	 * the submit path; every other item or tenant returns false.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		if(CXBranding.getInstance().getCxCloudConfigSource() != null && (CXBranding.getInstance().getCxCloudConfigSource().getTenantCode() != null)) {
			if(CXBranding.getInstance().getCxCloudConfigSource().getTenantCode().equalsIgnoreCase("kcma")) {
				if (item.getItemId() == R.id.saveItem) {
					FloatingMenuHelper.closeNavigationDrawer();
						
					saveForm(0);
					return true;
				}
				else if (item.getItemId() == R.id.submit) {
					handleSubmitButton();
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * The argument is not read; the completed item held in the field is always hidden.
	 */
	public void setReadyToSyncStatus(MenuItem item) {
		mCompletedMenu.setVisible(false);
	}

	/**
	 * A title is replaced only when a localized label exists, so the titles from the menu resource
	 * remain otherwise.
	 */
	protected void displayLocaleLabels() {

        if((com.selvimex.common.LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Save))) != null)
            mSaveMenu.setTitle(com.selvimex.common.LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Save)));
        if((com.selvimex.common.LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Submit))) != null)
		mSubmitMenu.setTitle(com.selvimex.common.LocalizationHelper.getLabelDisplayValue(MainActivity.getInstance().getResources().getString(R.string.Label_Submit)));

	}

	/**
	 * Moves one step back and redraws. In single-question mode it goes to the previous field; at
	 * the first field, to the last field of the previous section; at the first section, to the
	 * last section and last field of the previous group. In whole-section mode it steps back one
	 * section, or to the previous group's last section. At the very start the position does not
	 * change.
	 */
	private void handleLeftArrow() {
		imgRightArrow.setVisibility(View.VISIBLE);
		imgLeftArrow.setVisibility(View.VISIBLE);

		int sectionSize = ExpandableListFragment.sectionGroup.get(groupIndex)
				.getSections().size();

		if ((MainActivity.getMainActivityInstance().isSingleQuestion.toLowerCase()
				.equals("true"))) {
			int fieldSize;
			questionArray.clear();
			if (fieldGroupIndex > 0)
				fieldGroupIndex--;
			else if (fieldGroupIndex == 0 && childIndex > 0) {
				childIndex--;
				// getFieldGroupLength checks the field at the current fieldGroupIndex, which is 0
				// at this point, to decide how to count the new section.
				fieldGroupIndex = getFieldGroupLength() - 1;
			} else if (fieldGroupIndex == 0 && childIndex == 0 && groupIndex > 0) {
				groupIndex--;
				childIndex = ExpandableListFragment.sectionGroup.get(groupIndex)
						.getSections().size() - 1;
				fieldGroupIndex = getFieldGroupLength() - 1;
			}

			fieldSize = getFieldGroupLength();

			setQuestions(groupIndex, childIndex);
			fieldGroupSpinner.setSelection(fieldGroupIndex);
			setQuestionsCount();

			if (groupIndex == 0 && childIndex == 0
					&& (fieldSize == 1 || fieldGroupIndex == 0))
				imgLeftArrow.setVisibility(View.INVISIBLE);
		} else {
			if (childIndex > 0) {
				childIndex--;
			} else if (childIndex == 0 && groupIndex > 0) {
				groupIndex--;
				childIndex = ExpandableListFragment.sectionGroup.get(groupIndex)
						.getSections().size() - 1;

			}
			if (groupIndex == 0 && childIndex == 0)
				imgLeftArrow.setVisibility(View.INVISIBLE);
		}

		// Posting the show defers it until after this handler returns, so setFields runs first and
		// the dialog appears for the redraw.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				progressBar.show();
			}
		});

		setFields(groupIndex, childIndex);
	}

	/**
	 * Moves one step forward and redraws, in the reverse order of handleLeftArrow. For example, on
	 * field 2 of a 3-field section, the next step is field 0 of the next section, or of the first
	 * section of the next group. At the very end the position does not change and the page is
	 * redrawn.
	 */
	private void handleRightArrow() {
		imgRightArrow.setVisibility(View.VISIBLE);
		imgLeftArrow.setVisibility(View.VISIBLE);

		int size = ExpandableListFragment.sectionGroup.size();
		int sectionSize = ExpandableListFragment.sectionGroup.get(groupIndex)
				.getSections().size();

		if ((MainActivity.getMainActivityInstance().isSingleQuestion.toLowerCase()
				.equals("true"))) {
			int fieldSize = 0;
			questionArray.clear();
			fieldSize = getFieldGroupLength();

			if (fieldGroupIndex < (fieldSize - 1))
				fieldGroupIndex++;
			else if (childIndex < (sectionSize - 1)) {
				childIndex++;
				// The new section's field count is taken so that the end-of-form check below
				// compares against the section just entered.
				fieldSize = ExpandableListFragment.sectionGroup.get(groupIndex)
						.getSections().get(childIndex).getFields().size();
				fieldGroupIndex = 0;
			} else if (groupIndex < (size - 1)) {
				groupIndex++;
				sectionSize = ExpandableListFragment.sectionGroup.get(groupIndex)
						.getSections().size();
				childIndex = 0;
				fieldSize = ExpandableListFragment.sectionGroup.get(groupIndex)
						.getSections().get(childIndex).getFields().size();
				fieldGroupIndex = 0;
			}

			setQuestions(groupIndex, childIndex);

			fieldGroupSpinner.setSelection(fieldGroupIndex);
			setQuestionsCount();

			// All three indices must be at their last values before the right arrow is hidden.
			if ((groupIndex == (size - 1)) && (childIndex == (sectionSize - 1))
					&& (fieldGroupIndex == (fieldSize - 1))) {
				imgRightArrow.setVisibility(View.INVISIBLE);
			}
		} else {
			if (childIndex < (sectionSize - 1)) {
				childIndex++;
			} else if (groupIndex < (size - 1)) {
				groupIndex++;
				sectionSize = ExpandableListFragment.sectionGroup.get(groupIndex)
						.getSections().size();
				childIndex = 0;
			}
			if ((groupIndex == (size - 1)) && (childIndex == (sectionSize - 1))) {
				imgRightArrow.setVisibility(View.INVISIBLE);
			}
		}
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				progressBar.show();
			}
		});
		setFields(groupIndex, childIndex);
	}

	/**
	 * Returns the number of pages in the current section for single-question mode. Both branches
	 * return the section's field count, because setQuestionsList builds one list per field. The
	 * branch for a field that is not a fieldGroup also rebuilds listItems as a side effect,
	 * reading mForm rather than ExpandableListFragment.sectionGroup.
	 */
	private int getFieldGroupLength() {
		int size;
		if (ExpandableListFragment.sectionGroup.get(groupIndex).getSections()
				.get(childIndex).getFields().get(fieldGroupIndex).getType() != null
				&& ExpandableListFragment.sectionGroup.get(groupIndex)
				.getSections().get(childIndex).getFields()
				.get(fieldGroupIndex).getType().equals("fieldGroup")) {

			size = ExpandableListFragment.sectionGroup.get(groupIndex)
					.getSections().get(childIndex).getFields().size();
		} else {
			setQuestionsList(groupIndex, childIndex);
			size = listItems.size();
		}

		return size;

	}

	@Override
	public void onResume() {
		super.onResume();

		// Marks this screen as the active fragment, sets the title and starts listening for
		// broadcasts; onPause undoes the listening.
		ApplicationContext.mFragmentName = "FORM_DEF_FRAGMENT";
		showHeader(displayActionBarTitle());
		registerBR();

		if(CXBranding.getInstance().getCxCloudConfigSource() != null && (CXBranding.getInstance().getCxCloudConfigSource().getTenantCode() != null))
		{			
			if(CXBranding.getInstance().getCxCloudConfigSource().getTenantCode().equalsIgnoreCase("kcma")) {
				loginUser = MainActivity.getMainActivityInstance().getPreference("TYPECODE");
               	inspectionForm =  MainActivity.getMainActivityInstance().getInspectionForm();
				// The status at each resume becomes the baseline that a failed submit rolls back
				// to.
				master_status = inspectionForm.getInspectionStatus();
				setHasOptionsMenu(true);
				registerBR();
			}
		}
	}

	/**
	 * Sets the screen title. For the tenant code "kcma", the title is the app name, the id and the
	 * status name, with "NeedInfo" shown as "Need Info", and the argument is not used. For other
	 * tenants the title is the argument, the id and the catalog display value of the status, or
	 * the raw status when there is no catalog value.
	 */
	public void showHeader(String strHeaderTitleFont) {
		
		if(CXBranding.getInstance().getCxCloudConfigSource() != null && (CXBranding.getInstance().getCxCloudConfigSource().getTenantCode() != null)
				&& CXBranding.getInstance().getCxCloudConfigSource().getTenantCode().equalsIgnoreCase("kcma"))
		{			
			if(MainActivity.getMainActivityInstance().getFormStatusName().equalsIgnoreCase("NeedInfo")){
			    getActivity().setTitle(getResources().getString(R.string.kcma_app_name) + " # " + ExpandableListFragment.mast_id+" Need Info");
			}
			else
			    getActivity().setTitle(getResources().getString(R.string.kcma_app_name) + " # " + ExpandableListFragment.mast_id + " " + MainActivity.getMainActivityInstance().getFormStatusName());
		}
		else if((com.selvimex.common.LocalizationHelper.getCatalogDisplayValue(MainActivity.getMainActivityInstance().getFormStatus())) != null )
		{
			MainActivity.getInstance().setTitle(strHeaderTitleFont + " # " + ExpandableListFragment.mast_id + " " + (com.selvimex.common.LocalizationHelper.getCatalogDisplayValue(MainActivity.getMainActivityInstance().getFormStatus())));			
		}
		else
		{
			MainActivity.getInstance().setTitle(strHeaderTitleFont + " # " + ExpandableListFragment.mast_id + " " +  (MainActivity.getMainActivityInstance().getFormStatus()));
		}	
	}
	/**
	 * Picks the title prefix from the selected source: SB_FORMS gives the PDI label, SB_INSPECTION
	 * gives the inspection label or app_name, and any other source gives an empty string.
	 */
	public String displayActionBarTitle() {
		String strHeaderTitleFont= "";
               
			if (InspectionSpecs.getInstance().selectedSrc.equals("SB_FORMS")) 
			{
				strHeaderTitleFont = ((com.selvimex.common.LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_PDI))) != null)? (com.selvimex.common.LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_PDI))): (MainActivity.getInstance().getResources().getString(R.string.Label_PDI));				
			} 
			else if (InspectionSpecs.getInstance().selectedSrc.equals("SB_INSPECTION"))
			{
				strHeaderTitleFont = ((com.selvimex.common.LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Inspection))) != null)? (com.selvimex.common.LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Inspection))) : (MainActivity.getInstance().getResources().getString(R.string.app_name));			
			}
			return strHeaderTitleFont;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Unregisters the receiver that onResume registered, so no broadcast reaches a paused
		// fragment.
		unregisterBR();
	}

	/**
	 * For the tenant code "kcma" the receiver listens for the save-result action; for every other
	 * tenant, or when no config is loaded, it listens for the connectivity action.
	 */
	private void registerBR() {
		if(CXBranding.getInstance().getCxCloudConfigSource() != null && (CXBranding.getInstance().getCxCloudConfigSource().getTenantCode() != null))
		{
			if(CXBranding.getInstance().getCxCloudConfigSource().getTenantCode().equalsIgnoreCase("kcma"))
				MainActivity.getInstance().registerReceiver(receiver,new IntentFilter("com.selvimex.pdi.save_form_definition_return_intent"));
			else
				MainActivity.getInstance().registerReceiver(receiver, new IntentFilter("com.selvimex.pdi.get_network_connectivity_return_intent"));

		}
		else
			MainActivity.getInstance().registerReceiver(receiver, new IntentFilter("com.selvimex.pdi.get_network_connectivity_return_intent"));
	}

	private void unregisterBR() {
		try {
			// Exceptions are swallowed, so unregistering a receiver that is not registered does
			// not crash.
			MainActivity.getInstance().unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaces the child of mainLayout at groupPosition with resultLayout, made visible.
	 */
	public void updateList(int groupPosition) {
		mainLayout.removeViewAt(groupPosition);
		resultLayout.setVisibility(View.VISIBLE);
		mainLayout.addView(resultLayout, groupPosition);
	}

	/**
	 * Draws one page. In single-question mode a fieldGroup field shows the whole section; any
	 * other field shows only its own one-field list from listItems. In whole-section mode all of
	 * the section's fields are shown. The titles come from the first localized label of the group
	 * and of the section, read as HTML. Nothing happens when mForm or its section groups are null.
	 */
	public void setFields(int groupPosition, int childPosition) {
		if (mForm != null) {
			if (mForm.getSectionGroups() != null) {
				List<Field> fields = null;
				if ((MainActivity.getMainActivityInstance().isSingleQuestion.toLowerCase()
						.equals("true"))) {
					fieldGroupTextLayout.setVisibility(View.VISIBLE);
					// The type is checked through groupIndex, childIndex and fieldGroupIndex,
					// while the fields are read with the arguments, so callers pass the current
					// indices.
					if (ExpandableListFragment.sectionGroup.get(groupIndex)
							.getSections().get(childIndex).getFields()
							.get(fieldGroupIndex).getType() != null
							&& ExpandableListFragment.sectionGroup
							.get(groupIndex).getSections().get(childIndex)
							.getFields().get(fieldGroupIndex).getType()
							.equals("fieldGroup")) {
						fields = mForm.getSectionGroups().get(groupPosition)
								.getSections().get(childPosition).getFields();
					} else {
						setQuestionsList(groupPosition, childPosition);
						fields = listItems.get(fieldGroupIndex);
					}
				} else {
					fieldGroupTextLayout.setVisibility(View.GONE);
					fields = mForm.getSectionGroups().get(groupPosition)
							.getSections().get(childPosition).getFields();
				}

				textTitle.setText(Html.fromHtml(mForm.getSectionGroups()
						.get(groupPosition).getLabel().getIntl().get(0)
						.getName().toString()));
				subTitle.setText(Html.fromHtml(mForm.getSectionGroups()
						.get(groupPosition).getSections().get(childPosition)
						.getLabel().getIntl().get(0).getName().toString()));

				// The not-applicable flags are set before drawing, because checkAttachement reads
				// them on the next arrow tap.
				setNAFlagStatus(mForm, groupPosition, childPosition);
				// Old field views are removed first; otherwise init would add the new page below
				// the previous one.
				mainLayout.removeAllViews();

				activity.init(MainActivity.getInstance(), fields, mForm,
						mainLayout, fieldGroupsLayout, inspFormStatus,
						progressBar, groupIndex, childIndex, fieldGroupIndex);

			activity.getCatalogs();
			}
		}
	}

	/**
	 * Splits the section into one list per field; for example, fields [A, B, C] give [[A], [B],
	 * [C]]. A null or empty field list leaves listItems empty.
	 */
	private void setQuestionsList(int groupPosition, int childPosition) {
		listItems = new ArrayList<List<Field>>();

		if (mForm
				.getSectionGroups()
				.get(groupPosition)
				.getSections()
				.get(childPosition)
				.getFields() != null
				&& mForm.getSectionGroups()
				.get(groupPosition)
				.getSections()
				.get(childPosition)
				.getFields().size() > 0) {
			List<Field> fldList = new ArrayList<Field>();
			for (int fieldIndex = 0; fieldIndex < mForm.getSectionGroups()
					.get(groupPosition).getSections().get(childPosition)
					.getFields().size(); fieldIndex++) {
				fldList.add(mForm
						.getSectionGroups()
						.get(groupPosition)
						.getSections()
						.get(childPosition).getFields()
						.get(fieldIndex));
				listItems.add(fldList);
				// A fresh list per field keeps the entries independent of one another.
				fldList = new ArrayList<Field>();
			}

		}
	}

	/**
	 * Rebuilds the spinner for a section: one label per field and an error status per field.
	 * Instruction and fieldGroup fields are flagged when any subfield has a message; other fields
	 * are checked as a whole through isErrorExists. The adapter, totalQuestions and the counter
	 * are replaced only when the section has at least one field.
	 */
	public void setQuestions(int groupPosition, int childPosition) {
		questionArray.clear();
		questionStatus.clear();

		for (int fieldIndex = 0; fieldIndex < mForm.getSectionGroups()
				.get(groupPosition).getSections().get(childPosition).getFields()
				.size(); fieldIndex++) {

			boolean isError = false;

			if (mForm.getSectionGroups().get(groupPosition).getSections()
					.get(childPosition).getFields().get(fieldIndex).getType()
					.equals("instruction")
					|| mForm.getSectionGroups().get(groupPosition)
					.getSections().get(childPosition).getFields()
					.get(fieldIndex).getType().equals("fieldGroup")) {
				questionArray
						.add(mForm.getSectionGroups().get(groupPosition)
								.getSections().get(childPosition).getFields()
								.get(fieldIndex).getLabel().getIntl().get(0)
								.getName().toString());

				for (int fieldListIndex = 0; fieldListIndex < mForm
						.getSectionGroups().get(groupPosition).getSections()
						.get(childPosition).getFields().get(fieldIndex)
						.getFieldList().size(); fieldListIndex++) {

					if (isErrorExists(mForm.getSectionGroups()
							.get(groupPosition).getSections().get(childPosition)
							.getFields().get(fieldIndex).getFieldList()
							.get(fieldListIndex))) {
						isError = true;
						// One subfield with a message is enough to flag the whole field.
						break;
					}

				}

			} else {
				questionArray
						.add(mForm.getSectionGroups().get(groupPosition)
								.getSections().get(childPosition).getFields()
								.get(fieldIndex).getLabel().getIntl().get(0)
								.getName().toString());

				if (isErrorExists(mForm.getSectionGroups().get(groupPosition)
						.getSections().get(childPosition).getFields()
						.get(fieldIndex))) {
					isError = true;
				}
			}
			if (isError == true)
				questionStatus.add("true");
			else
                questionStatus.add("false");
		}

		if (questionArray.size() > 0) {
			// SpinnerAdapter takes string arrays, so both lists are copied element by element in
			// the same order.
			Object[] popObject = questionArray.toArray();
			Object[] popObject1 = questionStatus.toArray();
			String[] spinValues;
			String[] spinStatus;
			spinValues = new String[questionArray.size()];
			spinStatus = new String[questionStatus.size()];
			for (int index = 0; index < popObject.length; index++) {
				spinValues[index] = (String) popObject[index];
				spinStatus[index] = (String) popObject1[index];
			}

			adapter = new SpinnerAdapter(MainActivity.getInstance(), spinValues,
					spinStatus);
			fieldGroupSpinner.setAdapter(adapter);
			totalQuestions = adapter.getCount();
			tvSpinner.setText(currQuestion + 1 + " of " + totalQuestions);
		}
	}
	
	/**
	 * Returns true when the field at position counts as answered. That holds when the field's skip
	 * rule is "Y", when a subfield is a checkbox with value "Y", when a non-empty catalog or text
	 * subfield is followed by a subfield with no message or with attachments, or when a subfield
	 * with no value has skip rule "Y". Otherwise it returns false. The isError argument is
	 * returned only when the field has no subfields.
	 */
	protected boolean getValidateData(Section section, int position, boolean isError)
	{

		boolean flag = isError;

	int size = section.getFields().get(position).getFieldList().size();
		for( int i = 0 ; i < size ; i++ )
		{
			Field tempFieldObject = section.getFields().get(position).getFieldList().get(i);

			if( section.getFields().get(position).getSkiprules() != null && section.getFields().get(position).getSkiprules().equals("Y") )
				return true;
			else
			{
				if( tempFieldObject.getValue() != null )
				{
						if( tempFieldObject.getType().equals("checkbox") && tempFieldObject.getValue().equals("Y"))
							return true;
						else if( tempFieldObject.getType().equals("catalog") && !tempFieldObject.getValue().equals("") && size > (i+1))
						{
							// A catalog or text value counts only through the subfield right after
							// it, and the last subfield has none, so size is checked against i+1
							// first.
							Field tempFieldObject1 = section.getFields().get(position).getFieldList().get(i+1);
							if( isErrorField(tempFieldObject1) || ( tempFieldObject1.getAttachments()!= null && tempFieldObject1.getAttachments().size() > 0) )
									return true;

						}
						else if( tempFieldObject.getType().equals("text") && !tempFieldObject.getValue().equals("") && size > (i+1))
						{
							Field tempFieldObject1 = section.getFields().get(position).getFieldList().get(i+1);
							if( isErrorField(tempFieldObject1)  || ( tempFieldObject1.getAttachments()!= null && tempFieldObject1.getAttachments().size() > 0 ) )
									return true;

						}
				}
				else
				{
					if( tempFieldObject.getSkiprules() != null && tempFieldObject.getSkiprules().equals("Y") )
					{
						return true;
					}
				}
			}
			flag = false;
		}

		return flag;
	}

	// Returns false when a validation message exists for the field, true otherwise
	protected boolean isErrorField(Field tempFieldObject) {
		ValidateResponse objValidateResponse = MainActivity.getMainActivityInstance().getValidationResponse();

		Map<String, String> errorMesassages =   objValidateResponse.getAppErrorMessages();

		Iterator entries = errorMesassages.entrySet().iterator();
		while (entries.hasNext())
		{
			Map.Entry entry = (Map.Entry) entries.next();
			String id = (String)entry.getKey();

			if(String.valueOf(tempFieldObject.getId()).equals(id))
				return false;
		}

		return true;
	}
	/**
	 * Reports whether a validation message exists for the field. For a RadioGroup, the ids of its
	 * children are checked and the first match returns at once; for example, children 11 and 12
	 * with the key "12" give true. For any other type, the field's own id is checked. An empty
	 * message map gives false.
	 */
	private boolean isErrorExists(Field field) {
		boolean isErrorExists = false;
		ValidateResponse objValidateResponse = MainActivity.getMainActivityInstance().getValidationResponse();

		Map<String, String> errorMesassages = objValidateResponse.getAppErrorMessages();

		Iterator entries = errorMesassages.entrySet().iterator();
		while (entries.hasNext()) {
			Map.Entry entry = (Map.Entry) entries.next();
			String errId = (String) entry.getKey();

			if (field != null && field.getType().equalsIgnoreCase("RadioGroup")) {
				for (int i = 0; i < field.getFieldList().size(); i++) {
					if (String.valueOf(field.getFieldList().get(i).getId()).equals(errId)) {
						return true;
					}
				}

			} else if (String.valueOf(field.getId()).equals(errId))
				isErrorExists = true;
		}
		return isErrorExists;
	}

/**
 * Registers the lookup field that receives the entity code chosen in onActivityResult.
 */
public void setCurLookupClassObj(FormLookupSearch curLookupClassObj) {
        this.curLookupClassObj = curLookupClassObj;
    }
	/**
	 * A group or section whose skip rule is exactly "Y" sets the matching flag in MainActivity;
	 * null or any other value clears it.
	 */
	private void setNAFlagStatus(
			Form form, int groupIndex, int sectionIndex) {

		if(form.getSectionGroups().get(groupIndex).getSkiprules() != null &&
				form.getSectionGroups().get(groupIndex).getSkiprules().equals("Y"))
			MainActivity.getMainActivityInstance().setParentNAFlag(true);
		else
			MainActivity.getMainActivityInstance().setParentNAFlag(false);

		if(form.getSectionGroups().get(groupIndex).getSections().get(sectionIndex).getSkiprules() != null &&
				form.getSectionGroups().get(groupIndex).getSections().get(sectionIndex).getSkiprules().equals("Y"))
			MainActivity.getMainActivityInstance().setNAFlag(true);
		else
			MainActivity.getMainActivityInstance().setNAFlag(false);
	}
/**
 * Searches for active StandardJob entries whose text contains s, in the lookup screen. The request
 * is passed as JSON together with the lookup database name and the list layout loaded from assets.
 * The side-bar name differs for SB_FORMS and for other sources, while the icon is the same. Any
 * exception is printed and the search is not started.
 */
public void handleLookup(String s) {

	   try {

		   // s: search text
		   SearchRequest rq = new SearchRequest();
		   List<SearchRequestAttribute> list = new ArrayList<SearchRequestAttribute>();

		   SearchRequestAttribute sa = new SearchRequestAttribute();
		   sa.setName("search_text");
		   sa.setValue(s);
		   sa.setCondition("CONTAINS");
		   list.add(sa);
		   SearchRequestAttribute sa2 = new SearchRequestAttribute();
		   sa2.setName("master_EntityStatus");
		   sa2.setValue("Active");
		   sa2.setCondition("EQ");
		   list.add(sa2);

		   rq.setAttributes(list);
		   rq.setEntityName("StandardJob");


		   AppCompatActivity act = (InspectionSpecs.getInstance().getActivityInstance());
		   Intent i = new Intent(act, LookupSearchResultDisplayActivity.class);
		   Bundle mBundle = new Bundle();
		   mBundle.putString("type_of_search", "lookup_search");
		   mBundle.putString("search_request", new Gson().toJson(rq));
		   mBundle.putString("dbName", "insp_lookup.db");
		   mBundle.putString("json_name", CommonUtilities.getInstance().getJsonFromLoaddedAssets((InspectionSpecs.getInstance().getActivityInstance()), "insp_standard_job_list.json"));
		   if (InspectionSpecs.getInstance().selectedSrc.equalsIgnoreCase("SB_FORMS")) {
			   mBundle.putString("sb_img_font", InspectionSpecs.getInstance().getActivityInstance().getResources().getString(R.string.sb_inspection));
			   mBundle.putString("sb_name", InspectionSpecs.getInstance().getActivityInstance().getResources().getString(R.string.pdi));
		   } else {
			   mBundle.putString("sb_img_font", InspectionSpecs.getInstance().getActivityInstance().getResources().getString(R.string.sb_inspection));
			   mBundle.putString("sb_name", InspectionSpecs.getInstance().getActivityInstance().getResources().getString(R.string.inspection));
		   }
		   i.putExtras(mBundle);
		   // Request code 3567 is matched in onActivityResult to route the chosen entry to
		   // curLookupClassObj.
		   startActivityForResult(i, 3567);
	   }
	   catch(Exception e)
	   {
		   e.printStackTrace();
	   }
	  }
	   /**
	    * Routes results from the lookup and signature screens. A successful lookup writes the last
	    * master_EntityCode attribute into the pending lookup field and clears it. An empty
	    * selection or no pending field returns early, and the reference is left in place. A
	    * signature result is forwarded only on RESULT_OK, so a cancelled capture keeps the pending
	    * view.
	    */
	   @Override
	   public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		   if (requestCode == 3567) {
			   //look up result
			   if (resultCode == Activity.RESULT_OK) {
				   try {

					   HomeList hl = new Gson().fromJson(data.getStringExtra("item_selected"), HomeList.class);
					   if (hl == null || curLookupClassObj == null)
						   return;
					   Attributes[] array = hl.getAttributes();

					   String value = null;
					   // When several attributes are named master_EntityCode, the last one wins.
					   for (int i = 0; i < array.length; i++) {
						   String attributeName = array[i].getName();
						   String tempValue = array[i].getValue();
						   switch (attributeName) {
							   case "master_EntityCode":
								   value = tempValue;
								   break;

					      }
						}

					   if (value != null)
						   curLookupClassObj.setValue(value);

					   curLookupClassObj = null;
				   }
				   catch(Exception f)
				   {
					   f.printStackTrace();
				   }
				}

		}
		// signature capture result
		if (requestCode == FormSignatureViewInsp.SIGNATURE_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
				if (currentSignView != null) {
					currentSignView.onActivityResult(requestCode, resultCode, data);
					currentSignView = null;
				}
			}
		}
	}
	/**
	 * Connectivity broadcasts refresh the menu through gotoOnline, except that one broadcast
	 * arriving while the camera flag is set is skipped and the flag is cleared. Save-result
	 * broadcasts, for the tenant code "kcma", take the response from the static field and pass it
	 * to handleSaveFormDefinitionResult.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context,final Intent intent) {
			if (intent.getAction().equals("com.selvimex.pdi.get_network_connectivity_return_intent")) {
				if(FormAttachmentsView.isCameraSelected == false){
					FormAttachmentsView.isCameraSelected = false;
				   gotoOnline();
				}				
				if(FormAttachmentsView.isCameraSelected == true)
				{
					FormAttachmentsView.isCameraSelected = false;
				}
			}
			if(CXBranding.getInstance().getCxCloudConfigSource() != null && (CXBranding.getInstance().getCxCloudConfigSource().getTenantCode() != null))
			{
				if(CXBranding.getInstance().getCxCloudConfigSource().getTenantCode().equalsIgnoreCase("kcma")
						&& intent.getAction().equals("com.selvimex.pdi.save_form_definition_return_intent")) {
					String response = SaveFormDefinitionAsyncTaskPost.mResponse;
					// The static response is cleared as soon as it is read, so each reply is
					// handled once; a missing success extra counts as failure.
					SaveFormDefinitionAsyncTaskPost.mResponse = null;
					handleSaveFormDefinitionResult(intent.getBooleanExtra("com.selvimex.pdi.save_form_definition_success_value", false),response);
				}
			}
		}
	};


	public  void navigateToLandingScreen() {
	}

	// check if any images are present that need to be uploaded
	public static boolean attachmentsInQueue(final InspectionForm objects) {
		// Any non-negative index counts as queued, including 0 returned for a pending attachment
		// on the first subfield.
		return getNextAttachment(objects) >= 0;
	}

	/**
	 * Scans every section for an attachment with a name but no URL. It returns 1 when the
	 * attachment belongs to a field itself, the subfield index when it belongs to a subfield, and
	 * -1 when none is found. It also returns -1 as soon as scanning a section throws, leaving
	 * later sections unchecked.
	 */
	public static int getNextAttachment(final InspectionForm objects) {
		int attachmentId = -1;
		for (int fieldGroup = 0; fieldGroup < objects.getFormInstance().getFormDefinition().getForm().getSectionGroups().size(); fieldGroup++) {
			for (int section = 0; section < objects.getFormInstance().getFormDefinition().getForm().getSectionGroups().get(fieldGroup).getSections().size(); section++) {
				List<Field> fields = objects.getFormInstance().getFormDefinition().getForm().getSectionGroups().get(fieldGroup).getSections().get(section).getFields();
				try {
					for (int field = 0; field < fields.size(); field++) {
						for (Field currField : fields) {
							if (currField.getAttachments() != null) {
								for (Attachments attachment : currField.getAttachments()) {
									if (attachment.getName() != null) {
										if (attachment.getUrl() == null) {
											return 1;

										}
									}
								}
							}

							// Subfield attachments whose list is null are skipped by the loop
							// condition before their size is read.
							for (int fieldList = 0; fieldList < fields.get(field).getFieldList().size(); fieldList++) {
								for (int imageAttachIndex = 0; fields.get(field).getFieldList().get(fieldList).getAttachments() != null && imageAttachIndex < fields.get(field).getFieldList().get(fieldList).getAttachments().size(); imageAttachIndex++) {
									if (fields.get(field).getFieldList().get(fieldList).getAttachments().get(imageAttachIndex).getUrl() == null) {
										String name = fields.get(field).getFieldList().get(fieldList).getAttachments().get(imageAttachIndex).getName();
										System.out.println("Offline Image" + name);
										if (name != null) {
											return fieldList;
										}
									}
								}
							}
						}
					}
				} catch (Exception e) {
					return -1;

				}
			}
		}
		return attachmentId;
	}
}
