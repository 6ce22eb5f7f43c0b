package com.selvimex.pdi.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.common.ApplicationContext;
import com.selvimex.common.FloatingMenuHelper;
import com.selvimex.common.InspConstants;
import com.selvimex.common.InspectionActionHandler;
import com.selvimex.common.InspectionSpecs;
import com.selvimex.common.LocalizationHelper;
import com.selvimex.common.MizeUtil;
import com.selvimex.common.NetworkDetector;
import com.selvimex.common.SyncHelper;
import com.selvimex.domain.ValidateResponse;
import com.selvimex.domain.branding.MZSectionBrandProperties;
import com.selvimex.domain.common.Meta;
import com.selvimex.domain.form.Attachments;
import com.selvimex.domain.form.Field;
import com.selvimex.domain.form.Form;
import com.selvimex.domain.form.FormDefinition;
import com.selvimex.domain.form.FormInstance;
import com.selvimex.domain.form.Intl;
import com.selvimex.domain.form.MZUploadFile;
import com.selvimex.domain.form.Section;
import com.selvimex.domain.form.SectionGroup;
import com.selvimex.domain.inspection.InspectionForm;
import com.selvimex.pdi.R;
import com.selvimex.pdi.activity.FormFailureSummaryActivity;
import com.selvimex.pdi.activity.InspectionAgcoNewActivity;
import com.selvimex.pdi.activity.InspectionCopyActivity;
import com.selvimex.pdi.activity.InspectionFormActivity;
import com.selvimex.pdi.activity.InspectionNewActivity;
import com.selvimex.pdi.activity.MainActivity;
import com.selvimex.pdi.adapter.PdiDetailsExpandableListAdapter;
import com.selvimex.pdi.form.FormAttachmentsView;
import com.selvimex.pdi.form.FormFragment;
import com.selvimex.pdi.form.FormProgressResponse;
import com.selvimex.pdi.form.FormProgressRules;
import com.selvimex.pdi.web.NewSaveFormDefinitionAsyncTaskPost;
import com.selvimex.pdi.web.PdiDetailsAsyncTaskPost;
import com.selvimex.pdi.web.SaveFormDefinitionAsyncTaskPost;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.web.MizeAsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import models.UserSessionInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the listener for the more-options spinner, so onItemSelected and onNothingSelected
 * below belong to that spinner.
 */
public class ExpandableListFragment extends Fragment implements AdapterView.OnItemSelectedListener {

    /**
     * Set to this in onCreateView; getInstance returns null until the first view has been created,
     * and afterwards returns the most recently created fragment.
     */
    private static ExpandableListFragment instance;
    protected static AlertDialog device_block_alertDialog;
    /**
     * Queue of field positions read by the upload receiver: its head picks the field in the first
     * section of the first group whose attachments get the uploaded file, and the head is removed
     * after each handled upload.
     */
    private static ArrayList<Integer> imgIndex;
    /**
     * Starts as an empty property set; onCreateView replaces it with the branding manager's
     * properties and falls back to a fresh object when the branding manager returns null.
     */
    public MZSectionBrandProperties mzSectionBrandProps = new MZSectionBrandProperties();
    /**
     * Groups currently shown in the list; displaySectionGroups and showProgress reload it from the
     * form, and the progress helpers index into it by group position.
     */
    List<SectionGroup> sectionGroups;
    /**
     * Child labels of the group being built in displaySectionGroups; a new list is started for
     * each group.
     */
    protected ArrayList<String> childlabel;
    /**
     * Group labels in list order, rebuilt on each call to displaySectionGroups.
     */
    ArrayList<String> listDataHeader;
    /**
     * Child labels keyed by group label; groups sharing a label share one key, so the later
     * group's list replaces the earlier one.
     */
    HashMap<String, ArrayList<String>> listDataChild;
    protected PdiDetailsExpandableListAdapter listAdapter;
    protected Spinner moreOptionSpinner;
    /**
     * Details response prepared before this screen opens; loadSections and loadData use it once in
     * place of a network call and then set it to null.
     */
    public static String jsonStringData;
     
    protected JSONObject requestor;
    private MenuItem menuItem;
    protected JSONArray inspectionequipments;
    /**
     * Forms from the last details reply or database read; only index 0 is used. A null value means
     * nothing is loaded yet, which is what makes loadSections and loadData fetch.
     */
    protected InspectionForm[] formDefDataObject;
    /**
     * Form this screen edits; after a details reply it is a separate copy of formDefDataObject[0],
     * otherwise it is usually the same object MainActivity holds.
     */
    public InspectionForm inspectionForm;

    /**
     * Section groups of the current form, published statically for other screens; it is written
     * only when the whole path down to the groups is non-null.
     */
    public static List<SectionGroup> sectionGroup;

    public MenuItem item_print_pdf, item_print_blank_pdf;
    private MenuItem item_download;

    /**
     * Meta block of the last details reply or the stored meta for this form; handleItemClick and
     * showInspectionInfo pass it on as JSON.
     */
    protected Meta meta;

    private ImageView inspectInfoImgView;

    private LinearLayout headerLayout;

    private ExpandableListView list_exp;

    private TextView sectionStatus;

    private Button submitButton, approveButton;

    private ProgressBar progressBar;

    /**
     * Inspection code from the arguments or the loaded form; updateAppName and setAppName replace
     * a null value with an empty string.
     */
    public static String master_InspectionCode;
    private String mScreenName, master_UpdatedDate;
    /**
     * Form id taken from the "product_id" argument; it is the key for every database lookup,
     * stored-copy check and title built here.
     */
    public String master_id;
    /**
     * Static copy of master_id kept in step by updateAppName, setAppName and the copy result
     * handling.
     */
    public static String mast_id;
    protected String inspection_Date;
    protected String inspection_code;
    protected String inspection_id;
    private LinearLayout submitLayout;

    private LinearLayout approveLayout;

    private LinearLayout failureSummaryLayout;

    private TextView failureCount, inspectInfoTextView, failureSummaryTxt;
    
    private LinearLayout ll_progress;
    
    private String[] moreSpinnerValues;

    protected int sectionsLen;
    /**
     * Status used for the copy and delete permission checks in onCreateOptionsMenu; updateAppName
     * turns a null value into an empty string.
     */
    public String mast_stat = null;

   /**
    * Preferences file named by MyPREFERENCES; displaySectionGroups reads the NO_FORM_DEFINITION
    * and NO_SECTION_GROUPS texts from it, with a single space as default.
    */
   SharedPreferences sharedpreferences;
   /**
    * Sum of field totals over all sections, filled by getOfflineFormProgress and used there as the
    * divisor.
    */
   public int totalCount;
   private LinearLayout spinnerLayout;
   /**
    * User type read from the TYPECODE preference; the menu rules compare it with "dealer", and a
    * null value makes those rules throw into their catch blocks.
    */
   protected String loginUser;
   /**
    * Completed-field count chosen by getOfflineFormProgress, used there as the numerator.
    */
   public int completedCount;
   protected MenuItem mSubmitMenu;
   private MenuItem mSaveMenu;
   private MenuItem mApproveMenu;
   private MenuItem mRejectMenu;
   private MenuItem mNeedInfoMenu;
   public MenuItem mCompletedMenu;
   private MenuItem mReOpenMenu;
   public static final String MyPREFERENCES = "ErrorMessages";
   public static final String KCMADEALER = "dealer";

   /**
    * Status values compared with the form's inspection status; Need Info appears in two spellings
    * and both are accepted wherever menu visibility is decided.
    */
   public static final String STATUS_REJECTED = "Rejected";
   public static final String STATUS_APPROVED = "Approved";
   public static final String STATUS_DRAFT = "Draft";
   public static final String STATUS_NEED_INFO = "NeedInfo";
   public static final String STATUS_NEED_INFO1 = "Need Info";
   public static final String STATUS_PENDING = "Pending";
   public static final String STATUS_IN_REVIEW = "InReview";
   public static final String STATUS_DELETED = "Deleted";
   public static final String STATUS_SUBMITTED = "Submitted";
   public static final String STATUS_REOPEN = "ReOpen";
   
   /**
    * True from the moment a status-changing action starts until its save reply is handled;
    * saveForm, showSuccessAlert and handleSaveFormDefinitionResult read it to tell a submit from a
    * plain save.
    */
   protected boolean isButtonSubmit = false;
   
   /**
    * Option keys for showConfirmationDialog; the dialog compares against these exact strings to
    * choose its message and its follow-up handler.
    */
   protected String REJECT = "Reject";
   protected String NEED_INFO = "Need Info";
   
   /**
    * Starts true; pullFromDB(false) clears it, after which details replies and saveFormData no
    * longer overwrite the stored copy of the form.
    */
   private boolean mOverwrite = true;
   /**
    * Screen names compared with the "screenName" argument; they decide whether titles show the
    * inspection code or the form id and which table offline saves use.
    */
   private String NEW_INSPECTION = "NEW_INSPECTION";
   private String WORK_QUEUE = "WORK_QUEUE";
   private String DOWNLOADS = "DOWNLOADS";
   private String PDI_LIST = "PDI_LIST";
   /**
    * Set false after a completed save or a discarded edit; showProgress counts a group as done
    * from its stored counts only while this is false.
    */
   public static boolean isEdited =  false;
   
   /**
    * Titles of the completion menu item; formCompletion reads the current title to decide which
    * way to toggle, so these strings double as state.
    */
   private String NOT_COMPLETED = "Not Completed";
   private String COMPLETED = "Completed";
   /**
    * Read from the arguments; decides whether the completion menu item is shown at all.
    */
   private boolean isCompleted_required = false;
   
   public static boolean isFromExpandableScreen = false;	
   public static boolean isNewInspect = false;
   public static boolean isFromSectionsScreen = false;
   public static boolean isProgressRequiredForAttachment = false;
	   
   /**
    * Set when a details request fails with a response body; handleTryAgain then navigates back to
    * the list tab and clears it.
    */
   private boolean isPDIDetailsService = false;

   public static ValidateResponse validationResponse;
   private String loggerTag = getClass().getName();
   
   /**
    * Handles upload results and connectivity changes broadcast inside the app; the whole body sits
    * in one try block, so a parse failure or missing data only prints a stack trace.
    */
   private BroadcastReceiver receiver = new BroadcastReceiver() {

       @Override
       public void onReceive(Context context, Intent intent) {
    	   try{
    		   // Branch for the details reply, passing the success flag and the JSON extra to
    		   // handlePDIDetailsResult.
    		   if (intent.getAction().equals("com.selvimex.pdi.get_pdi_details_return_intent")) {
	           	    boolean success = intent.getBooleanExtra(
	                       "com.selvimex.pdi.get_pdi_details_success_value", false);
	               String returnJson = intent.getStringExtra("com.selvimex.pdi.get_pdi_details_return_object");
	               handlePDIDetailsResult(success, returnJson);
	           }
	           // The save reply is read from a static field of SaveFormDefinitionAsyncTaskPost
	           // instead of an intent extra, and that field is cleared at once so a second
	           // broadcast does not handle the same reply again.
	           if(intent.getAction().equals("com.selvimex.pdi.save_form_definition_return_intent")){
	           	    boolean success = intent.getBooleanExtra(
	           	    		"com.selvimex.pdi.save_form_definition_success_value", false);
		    		String returnJson = SaveFormDefinitionAsyncTaskPost.mResponse;
		    		SaveFormDefinitionAsyncTaskPost.mResponse = null;
	               handleSaveFormDefinitionResult(success, returnJson);
	           } 
	           if(intent.getAction().equals("com.selvimex.pdi.upload_attachment_return_intent")){
	           	    boolean success = intent.getBooleanExtra(
	           	    		"com.selvimex.pdi.upload_attachment_success_value", false);
	        	    if(success){
	        	    	MainActivity.isTryAgainPressed = false;
	        		    String returnJson = intent.getStringExtra("com.selvimex.pdi.upload_attachment_return_object");
	        		    
	    			   	// The reply is an array of uploaded files and only its first entry is
	    			   	// used: its file name becomes the attachment name and its generated file
	    			   	// name the attachment URL.
	    			   	MZUploadFile[] mzf = new Gson().fromJson(returnJson, MZUploadFile[].class);
	    			   	
	        		    Attachments attachments = new Attachments();
	        		    attachments.setName(mzf[0].getFileName());
	        		    attachments.setUrl(mzf[0].getGeneratedFileName());
	        		    
	        		    // Fields of the first section of the first group; the position at the head
	        		    // of imgIndex indexes into this list.
	        		    List<Field> fields=inspectionForm.getFormInstance().getFormDefinition().getForm().getSectionGroups().get(0).getSections().get(0).getFields();
	        		    
	        		    // Position of the first sub-field with a named attachment that still lacks
	        		    // a URL; a negative value means nothing is pending or the scan failed, and
	        		    // the upload cannot be placed.
	        		    int fieldIndex = getNextAttachment(inspectionForm);
	        		    
	        		    if (fieldIndex < 0) {
	        	        	 MizeUtil.showDialog(MainActivity.getInstance(),getResources().getString(R.string.upload_attachment_failed));
	        	        	 return;
	        		    }
	        		    
	        		    // Attachment list of the pending sub-field inside the field chosen by the
	        		    // head of imgIndex.
	        		    List<Attachments> mAlAttachments = fields.get(imgIndex.get(0)).getFieldList().get(fieldIndex).getAttachments();
	        		    if(mAlAttachments!=null){
    		    	         // Replaces the first entry without a URL by the uploaded one at the
    		    	         // same position; if every entry already has a URL, the list stays as
    		    	         // it is.
    		    	         for(int i =0; i < mAlAttachments.size() ; i++){
	        		    	    if(mAlAttachments.get(i).getUrl() == null){
	        		    	    	mAlAttachments.remove(i);
	        		    	    	mAlAttachments.add(i, attachments);
	        		    	    	break;
	        		    	    }
	        		         } 
	        		    }else{
	        		    	// With no list yet, a new list holding only the uploaded attachment is
	        		    	// built and passed to getUpdatedAttachment below.
	        		    	mAlAttachments = new ArrayList<Attachments>();
	        		    	mAlAttachments.add(0,attachments);
	        		    }
	        		    
	        		    // getUpdatedAttachment returns a form carrying the new list; the
	        		    // definition, instance and form are written back in turn and the result is
	        		    // published to MainActivity.
	        		    Form updatedForm = FormAttachmentsView.getUpdatedAttachment(inspectionForm.getFormInstance().getFormDefinition().getForm(),
	        		    		fields.get(imgIndex.get(0)), mAlAttachments);
			    		FormInstance formInstance = inspectionForm.getFormInstance();
			    		FormDefinition formDefinition = formInstance.getFormDefinition();
			    		formDefinition.setForm(updatedForm);
			    		formInstance.setFormDefinition(formDefinition);
			    		inspectionForm.setFormInstance(formInstance);
			    		MainActivity.getMainActivityInstance().setInspectionForm(inspectionForm);
			    		
			    		// Drops the handled field so the next upload reply goes to the next queued
			    		// field.
			    		imgIndex.remove(0);
	        		    // JSON posted by the save task below.
	        		    String str2 = new Gson().toJson(inspectionForm);

	        		    CommonUtilities util = CommonUtilities.getInstance();
	        		    UserSessionInfo session = util.getUserSessionInfo(InspectionSpecs.getInstance().activityInstance);
	        		    // The session's transient locale takes priority over its normal locale;
	        		    // id, language code, country code and name are copied onto the form held
	        		    // by MainActivity.
	        		    if(session.getTransientLocale() != null){
	        		    	MainActivity.getMainActivityInstance().getInspectionForm().getLocale().setId(session.getTransientLocale().getId());
	        				MainActivity.getMainActivityInstance().getInspectionForm().getLocale().setLanguageCode(session.getTransientLocale().getLanguageCode());
	        				MainActivity.getMainActivityInstance().getInspectionForm().getLocale().setCountryCode(session.getTransientLocale().getCountryCode());
	        				MainActivity.getMainActivityInstance().getInspectionForm().getLocale().setName(session.getTransientLocale().getName());
	        		     }else{
	            	    	MainActivity.getMainActivityInstance().getInspectionForm().getLocale().setId(session.getLocale().getId());
	    					MainActivity.getMainActivityInstance().getInspectionForm().getLocale().setLanguageCode(session.getLocale().getLanguageCode());
	    					MainActivity.getMainActivityInstance().getInspectionForm().getLocale().setCountryCode(session.getLocale().getCountryCode());
	    					MainActivity.getMainActivityInstance().getInspectionForm().getLocale().setName(session.getLocale().getName());
	            	     }
	        		    
	        		    // The save is posted only when a connection is reported; otherwise the
	        		    // updated form stays in memory only.
	        		    if(ConnectionManager.getInstance().isInternetAvailable(MainActivity.getInstance())){
	        			    	new NewSaveFormDefinitionAsyncTaskPost(MainActivity.getInstance(), str2,0) {
	        				    	
	        						@Override
	        						public void onPostExecute(String result){
	        				    	   progress.dismiss();
	        				    	   if (!checkForSuccess()) {
	        				    		   handleSaveFormDefinitionResult(mSuccess, mReturnString);
	        				    	   }else {
	        				    		   handleSaveFormDefinitionResult(mSuccess, mReturnString);
	        				    	   }
	        						}
	        			        }.executeOnExecutor(MizeAsyncTask.THREAD_POOL);
	        			  }
	        		}else {
	        			// A failed upload shows a retry message only while a connection exists;
	        			// failures while offline show nothing.
	        			if(MizeUtil.connectionAvailable(MainActivity.getInstance()) && !success){
	        				MizeUtil.showDialog(MainActivity.getInstance(), "Failed in uploading attachment. Try again.");
	        				MainActivity.isTryAgainPressed = false;
	        			}
	        		}
    	   }
    	   // Connectivity change: gotoOnline re-evaluates menu visibility for the special tenant.
    	   if(intent.getAction().equals("com.selvimex.pdi.get_network_connectivity_return_intent")) {
    		   gotoOnline();
    	   }
    	   }
      	    catch(Exception e){
      	     e.printStackTrace();
       	    }
      }
   };
   
   public static ExpandableListFragment getInstance() {
	        return instance;
   }
   
   /**
    * True when getNextAttachment finds anything, including its early result of 1 for a top-level
    * field attachment.
    */
   public static boolean attachmentsInQueue(InspectionForm inspectionForm){
 	  return getNextAttachment(inspectionForm)>=0 ? true : false;
   }
   
   /**
    * Looks for an attachment that has a name but no URL yet, scanning groups and sections in
    * order. A top-level field with one makes the method return 1; otherwise a sub-field of field k
    * with one returns that sub-field's position l. Example: top-level fields have none pending and
    * sub-field 2 of field 0 holds {name "a.jpg", url null}, so the result is 2. It returns -1 when
    * nothing is pending or when a section throws, for example on a null field list.
    */
   public static int getNextAttachment(InspectionForm inspectionForm){
 	  int fieldIndex = -1;
 	  
 	  for(int i=0;i<inspectionForm.getFormInstance().getFormDefinition().getForm().getSectionGroups().size();i++){
	    		for(int j=0;j<inspectionForm.getFormInstance().getFormDefinition().getForm().getSectionGroups().get(i).getSections().size();j++){
	    			List<Field> fields=inspectionForm.getFormInstance().getFormDefinition().getForm().getSectionGroups().get(i).getSections().get(j).getFields();
	    			try{
		    			for(int k=0;k<fields.size();k++){
		        				// The inner loop re-checks all fields of the section on every pass
		        				// of k, so a top-level pending attachment anywhere in the section
		        				// is found on the first pass, before any sub-field is looked at.
		        				for (Field field : fields) {
				                    if (field.getAttachments() != null) {
				                        List<Attachments> attachmentsList = null;
				                        attachmentsList = field.getAttachments();
				                        if (attachmentsList != null) {
				                            for (Attachments attachments : attachmentsList) {
				                            	if (attachments.getName() != null) {
				                                    if (attachments.getUrl() == null) {
	    					            	        	// Returns the constant 1, not a position.
	    					            	        	return 1;
				                            	 	}
				                                }		
				                            }
				                        }
	    					    	}
    			    		   // Sub-fields of field k; each sub-field's attachment list is
    			    		   // scanned, and a null list is skipped by the loop condition.
    			    		   for(int l=0;l<fields.get(k).getFieldList().size();l++){
	    					            List<Attachments> mAlAttachments = fields.get(k).getFieldList().get(l).getAttachments();
	    					            for(int m =0; mAlAttachments != null && m < mAlAttachments.size(); m++){
	    					            	String url=mAlAttachments.get(m).getUrl();
	    					            	if(url == null){
	    					            		// Without a URL, the name stands in. An entry counts
	    					            		// here only if it has a name but no URL.
	    					            		url=mAlAttachments.get(m).getName();
	    					            		System.out.println("Offline Image" +url);
	    					            	}
	    					            	if (url != null && mAlAttachments.get(m).getUrl() == null) {
	    					            		// Returns the sub-field position l rather than the
	    					            		// field position k; callers pair it with the field
	    					            		// position taken from imgIndex.
	    					            		return l;
	    					            	}
	    					            }
	    			    		   }
		        		}
		    			}
	    			}catch(Exception e){
	    				// Any exception inside a section ends the whole scan with -1, even if
	    				// later sections hold pending entries.
	    				return -1;
	    			}
	    		}
 	  }
 	  // Still -1 here, so reaching the end means nothing is pending.
 	  return fieldIndex;
   }
   
   /**
    * Last total computed by getOfflineFormProgress; zero after its reset until sections have been
    * counted.
    */
   public int getTotalCount() {
	   return totalCount;
   }
   
   public void setTotalCount(int totalCount) {
	   this.totalCount = totalCount;
   }
   
   public int getCompletedCount() {
	   return completedCount;
   }
   
   public void setCompletedCount(int completedCount) {
	   this.completedCount = completedCount;
   }
   
   /**
    * Acts only for the tenant whose code matches the hard-coded value; for other tenants a
    * connectivity broadcast changes nothing here.
    */
   public void gotoOnline(){
	   if(CXBranding.getInstance().getCxCloudConfigSource()!=null && CXBranding.getInstance().getCxCloudConfigSource().getTenantCode()!= null 
	       	        && CXBranding.getInstance().getCxCloudConfigSource().getTenantCode().equalsIgnoreCase("kcma")){
		   showOrHideMenu();
	   }
   }

   /**
    * On success parses meta and items, copies item 0 into inspectionForm, publishes status, form
    * and section groups, then redraws the title and list. A stored copy of the form is refreshed
    * only when one exists and mOverwrite is still true. On failure the status is reset from
    * MainActivity and a non-null body is handed to the device-block handling.
    */
   public void handlePDIDetailsResult(boolean success, String returnJson) {
        if (success) {
            MainActivity.isTryAgainPressed = false;
            try {
                // Parse errors are caught below, so meta may be set while items failed; the null
                // and empty check afterwards stops the method in that case.
                meta = new Gson().fromJson(new JSONObject(returnJson).get("meta")
                        .toString(), Meta.class);
                formDefDataObject = new Gson().fromJson(new JSONObject(returnJson).get("items")
                        .toString(), InspectionForm[].class);
                
                MainActivity.getMainActivityInstance().setMetaData(meta);
                // When cellular use needs confirmation and the user has not allowed downloads over
                // cellular, the reply is stored at once together with its meta, keyed by the first
                // item's id.
                if (NetworkDetector.isCellularNetworkNotificationRequired() && !MainActivity.isDownloadOKWithCellular){
                	 MainActivity.getMainActivityInstance().saveFormToDB(formDefDataObject, true);
	           		 MainActivity.getMainActivityInstance().saveMetaToDB(meta, formDefDataObject[0].getId().toString());
	           		 System.out.println("saveFormToDB --> cellular");
                }
                
                // Loads the entity activity list for the first item's inspection code when that
                // feature is on.
                if (AccessControlManager.getInstance().isFeatureIncluded(MainActivity.getInstance(), "ENTITY_ACTIVITY")){
	                InspectionActionHandler.getInstance().retrieveEntityActivtyList(MainActivity.getInstance(), formDefDataObject[0].getInspectionCode(),null);
                } 
                
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            // Missing or empty items end the method here, leaving the list and title as they were.
            if (formDefDataObject == null || formDefDataObject.length == 0) {
                return;
            }
            
            // Serializing and parsing again gives inspectionForm its own object, so edits to it do
            // not change formDefDataObject[0].
            inspectionForm = new Gson().fromJson(new Gson().toJson(formDefDataObject[0]).toString(), InspectionForm.class);
            this.mast_stat = inspectionForm.getInspectionStatus();
            master_InspectionCode = inspectionForm.getInspectionCode(); 
            MainActivity.getMainActivityInstance().setFormStatus(inspectionForm.getInspectionStatus());
            
            if (inspectionForm != null) {
            	MainActivity.getMainActivityInstance().setInspectionForm(inspectionForm);
            	showOrHideSubmitButton();
            	
            if(MainActivity.getMainActivityInstance().getInspectionForm().getFormInstance().getFormDefinition()!=null){
            	if(MainActivity.getMainActivityInstance().getInspectionForm().getFormInstance().getFormDefinition().getForm()!=null){
                    // Static section groups are updated only when the form body is present.
                    sectionGroup = MainActivity.getMainActivityInstance().getInspectionForm().getFormInstance().getFormDefinition().getForm().getSectionGroups();
            	}
            }
              
            // Records the main form code and instance on InspectionActionHandler, but only when
            // the form code is a non-empty string.
            if (MainActivity.getMainActivityInstance().getInspectionForm() != null && MainActivity.getMainActivityInstance().getInspectionForm().getFormInstance() != null && MainActivity.getMainActivityInstance().getInspectionForm().getFormInstance().getFormDefinition() != null &&
            		MainActivity.getMainActivityInstance().getInspectionForm().getFormInstance().getFormDefinition().getFormCode() != null && !MainActivity.getMainActivityInstance().getInspectionForm().getFormInstance().getFormDefinition().getFormCode().isEmpty()) {
            		InspectionActionHandler.getInstance().mainFormCode = MainActivity.getMainActivityInstance().getInspectionForm().getFormInstance().getFormDefinition().getFormCode();
            		InspectionActionHandler.getInstance().mainFormInstance = MainActivity.getMainActivityInstance().getInspectionForm().getFormInstance();
            		
            }
          }
          // Title first, then the list, so the header reflects the status just received.
          displayActionBarTitle(this.mast_stat);
          displaySectionGroups();

          // The failure summary row shows when its feature is on; the count is written as "( n )"
          // only when the instance carries a failure count.
          if (AccessControlManager.getInstance().isFeatureIncluded(MainActivity.getInstance(), "ENABLE_FORM_FAILURE_SUMMARY")) {
              failureSummaryLayout.setVisibility(View.VISIBLE);
              if (inspectionForm != null && inspectionForm.getFormInstance() != null && inspectionForm.getFormInstance().getFailureCount() != null) {
                failureCount.setText("( " + inspectionForm.getFormInstance().getFailureCount() + " )");
              }
          }else {
              failureSummaryLayout.setVisibility(View.GONE);
          }
          
          // Overwrites only an existing stored copy; a form viewed for the first time is not
          // stored by this step.
          boolean fileExists = MainActivity.getMainActivityInstance().getForm(this.master_id)!=null ? true : false;
          if(fileExists && mOverwrite) {
	           try {
	        		MainActivity.getMainActivityInstance().saveFormToDB(formDefDataObject, true);
	        		System.out.println("saveFormToDB --> fileExists && mOverwrite");
	           		 MainActivity.getMainActivityInstance().saveMetaToDB(meta, formDefDataObject[0].getId().toString());
	           } catch (Exception e) {
	               e.printStackTrace();
	           }
          }
       }else{
            // Failure: the form's status is put back to the status MainActivity holds.
            if(this.inspectionForm != null){
	           	 this.inspectionForm.setInspectionStatus(MainActivity.getMainActivityInstance().getFormStatus());
            }
            if(returnJson != null){
                Meta meta;
                try {
				    // The whole body is read as a Meta; on a parse error meta is null and
				    // handleDeviceBlockForSave still parses the body itself.
				    meta = new Gson().fromJson(new JSONObject(returnJson)
				          .toString(), Meta.class);
                }catch (JsonSyntaxException | JSONException e) {
				   e.printStackTrace();
				   meta = null;
		        }
            	// Lets handleTryAgain send the user back to the list once the error dialog is
            	// dismissed.
            	isPDIDetailsService = true;
            	handleDeviceBlockForSave(meta, returnJson); 
            }
         }
    }

    /**
     * On success takes the first item of the reply as the new form state: status and status name
     * are published, then title, menus and list are redrawn. The reply is stored only where a
     * stored copy already exists, and a status-changing action then deletes that copy. On failure
     * the server messages go to showAppMsgError; any exception, such as a missing "items" key,
     * ends with a retry dialog and clears isButtonSubmit.
     */
    public void handleSaveFormDefinitionResult(boolean success, String json_data) {
       try{
    	if (success) {
            
	       	MainActivity.isTryAgainPressed = false;
	       	InspectionForm[] formData = new Gson().fromJson(new JSONObject(json_data).get("items")
                    .toString(), InspectionForm[].class);
	       	 
	       	MainActivity.getMainActivityInstance().setFormStatus(formData[0].getInspectionStatus());
	       	// A status name that is null or the literal text "null" is treated as absent.
	       	if ( (formData[0].getInspectionStatusName() != null) && (!formData[0].getInspectionStatusName().equals("null")) ) {
           		MainActivity.getMainActivityInstance().setFormStatusName(formData[0].getInspectionStatusName());
			} else {
				String statusName = formData[0].getInspectionStatus();
			    // Example: status "Pending" with no name gives the localized label of "Pending"
			    // when one exists, else "Pending" itself.
			    statusName = LocalizationHelper.getLabelDisplayValue(statusName) != null ? LocalizationHelper.getLabelDisplayValue(statusName) : statusName;
           		MainActivity.getMainActivityInstance().setFormStatusName(statusName);
			}
	       	// FormDefinitionFragment reads its status name from this static field.
	       	FormDefinitionFragment.master_status  = MainActivity.getMainActivityInstance().getFormStatusName();
	       	
	       	this.mast_stat = formData[0].getInspectionStatusName();
	        displayActionBarTitle(MainActivity.getMainActivityInstance().getFormStatus());
	        showOrHideSubmitButton();
	        displaySectionGroups();
	        
	        MainActivity.getMainActivityInstance().setInspectionForm(formData[0]);
	        
	        // The reply is stored only when a copy for its id already exists; the meta from the
	        // same reply is stored beside it when it and the id are non-null.
	        if(formData != null && formData[0] != null && MainActivity.getMainActivityInstance().getForm(formData[0].getId().toString())!=null) {
                MainActivity.getMainActivityInstance().saveFormToDB(formData, true);
			    System.out.println("saveformtodb --> handleSaveFormDefinitionResult");
			    Meta meta = new Gson().fromJson(new JSONObject(json_data).get("meta").toString(),Meta.class);
			    if (meta != null && formData[0].getId() != null) {
				    MainActivity.getMainActivityInstance().saveMetaToDB(meta,formData[0].getId().toString());
		        }
             }
	        
	        
	        // After submit, approve, reject, need info or reopen the stored copy is deleted, the
	        // spinner is reset to its neutral first entry and the new-form flag is raised.
	        if (isButtonSubmit) {
				displayActionBarTitle(MainActivity.getMainActivityInstance().getFormStatus());
				isEdited = false;
				NewInspectionFormFragment.isNewFormCreated = true;
                moreOptionSpinner.setSelection(0);
                MainActivity.getMainActivityInstance().deleteFormFromDB(formData[0].getId().toString());
			}   else {
			    isEdited = false;
			}
			
	        // The alert reads isButtonSubmit to choose between submit and save wording, so it must
	        // run before the flag is cleared on the next line.
	        showSuccessAlert();
	        isButtonSubmit = false;
	        
	    } else {
	    	 // Failure reply: its meta is parsed, the status is reset to MainActivity's status and
	    	 // the messages are shown.
	    	 Meta meta = new Gson().fromJson(new JSONObject(json_data).get("meta").toString(),Meta.class);
	       	 inspectionForm.setInspectionStatus(MainActivity.getMainActivityInstance().getFormStatus());
	         this.mast_stat = inspectionForm.getInspectionStatusName();
	         showAppMsgError(meta, json_data);
	       }
       }catch (Exception e){
             e.printStackTrace();
             isButtonSubmit = false;
             MizeUtil.showDialog(MainActivity.getInstance(), "Failed in saving form. Try again.");
             
       }
    }

	/**
	 * Shows a dialog confirming a submit or a save; localized texts are used when they are
	 * non-null and non-empty, else the built-in strings. The title is the fixed word "Info".
	 */
	protected void showSuccessAlert() {
		final AlertDialog alertDialog = new AlertDialog.Builder(
		MainActivity.getInstance()).create();

		String okLabel = getResources().getString(R.string.Label_OK);
		// OK label: the localized value when present and non-empty, otherwise the resource string.
		okLabel = LocalizationHelper.getLabelDisplayValue(okLabel) != null && !LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_OK)).equals("") ? 
				LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_OK)) : getResources().getString(R.string.Label_OK);
		
		alertDialog.setTitle("Info");
		
		if (isButtonSubmit) {
			
			if (LocalizationHelper.getMessageDisplayValue(getResources().getString(R.string.Msg_Form_Submit_Success)) != null && !LocalizationHelper.getMessageDisplayValue(getResources().getString(R.string.Msg_Form_Submit_Success)).equals("")) {
		        alertDialog.setMessage(LocalizationHelper.getMessageDisplayValue(getResources().getString(R.string.Msg_Form_Submit_Success)));
	        } else {
		        alertDialog.setMessage(getResources().getString(R.string.submitted_success));
	        }
			
		} else {
            if (LocalizationHelper.getMessageDisplayValue(getResources().getString(R.string.Msg_Form_Saved_Success)) != null && !LocalizationHelper.getMessageDisplayValue(getResources().getString(R.string.Msg_Form_Saved_Success)).equals("")) {
		        alertDialog.setMessage(LocalizationHelper.getMessageDisplayValue(getResources().getString(R.string.Msg_Form_Saved_Success)));
	        } else {
		        alertDialog.setMessage(getResources().getString(R.string.save_success));
	        }
		}

		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,okLabel,
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						alertDialog.dismiss();
						
					}
				});
		alertDialog.show();
		
	}

    /**
     * Merges the server messages into the validation response, then chooses what to show. A
     * SAVE_NOT_ALLOWED message wins first; otherwise messages are walked in order until one is
     * shown or handled as a device block. A failed save also clears isButtonSubmit and redraws the
     * list so error states appear.
     */
    protected void showAppMsgError( Meta meta, String json_data) {
	
    	com.selvimex.domain.ValidateResponse validationResponse = MainActivity.getMainActivityInstance().getValidationResponse();
        Map<String, String> validationErrorMessagesResponse = validationResponse.getAppErrorMessages();
      
		// Each message's field key becomes a map key; string concatenation turns a null key into
		// "null", and a repeated key keeps the last description.
		for (int i = 0; i < meta.getAppMessages().size(); i++) {
		   validationErrorMessagesResponse.put(
					meta.getAppMessages().get(i).getFieldKey() + "",
					meta.getAppMessages().get(i).getShortDesc());
            }
        validationResponse.setAppErrorMessages(validationErrorMessagesResponse);
        validationResponse.setAppMessages(meta.getAppMessages());
        MainActivity.getMainActivityInstance().setValidationResponse(validationResponse);
		// Reloads the form from MainActivity, which may differ from the copy kept after a details
		// reply.
		inspectionForm = MainActivity.getMainActivityInstance().getInspectionForm();
		
		if (meta != null && meta.getAppMessages() != null) {
		   String msg = "";
		   boolean saveFailed = false;
		   // First pass: the first SAVE_NOT_ALLOWED message supplies the text and marks the save
		   // as failed; both branches take the short description.
		   loop: for (int i = 0; i < meta.getAppMessages().size(); i++) {
			    if (meta.getAppMessages().get(i).getCode().equals("SAVE_NOT_ALLOWED")) {
                    if(isButtonSubmit){
						msg = meta.getAppMessages().get(i).getShortDesc().toString();
					}else{
						msg = meta.getAppMessages().get(i).getShortDesc().toString();
			        }
					MainActivity.isTryAgainPressed = false;
					saveFailed = true;
					break loop;
			    }
		  }
	
		if(msg.equals("")){
			// Second pass, only when the first found nothing. Per message: a Validation type
			// supplies the text and stops; an Application type is shown at once and stops; any
			// other type is shown and stops unless the first message's code is DEVICE_BLOCKED.
			// Example: one message of type "Info" with code "X" is shown as a dialog and
			// saveFailed stays false.
			for (int count = 0; count < meta.getAppMessages().size(); count++) {
               if (meta.getAppMessages().get(count).getMessageType().getType() != null
                       && meta.getAppMessages().get(count).getMessageType().getType().equals("Validation")) {
					 msg = meta.getAppMessages().get(count).getShortDesc().toString();
					 MainActivity.isTryAgainPressed = false;
					 saveFailed = true;
					 break;
               }
               if (meta.getAppMessages().get(count).getMessageType().getType() != null
                       && meta.getAppMessages().get(count).getMessageType().getType().equals("Application")) {
				       MizeUtil.showDialog(MainActivity.getInstance(),meta.getAppMessages().get(count).getShortDesc().toString());							
				       MainActivity.isTryAgainPressed = false;
				       break;
               }
			   // Tests the code of message 0, not of the current message.
			   if(!meta.getAppMessages().get(0).getCode().equalsIgnoreCase("DEVICE_BLOCKED")){
					MizeUtil.showDialog(
							MainActivity.getInstance(),
							meta.getAppMessages()
									.get(count).getShortDesc()
									.toString());
					break;
				}
			   // Reached only when message 0 is DEVICE_BLOCKED; the device-block handling then
			   // runs once for each message reached.
			   handleDeviceBlockForSave(meta, json_data);
              }
		}
	
		// Failed save: the chosen text is shown, the action flag cleared and the list redrawn so
		// validation errors appear in it.
		if (saveFailed) {
				MizeUtil.showDialog(MainActivity.getInstance(),
								msg);
			isButtonSubmit = false;
			displaySectionGroups();
        }

		}
    }

    /**
     * Nothing happens while MainActivity.jumpToOtherSB is set. Without the client feature flag:
     * for any source other than SB_FORMS and SB_ADVANCED_INSPECTION, and a category other than
     * MyBranchPDI, only SB_INSPECTION sets a title, named "Inspection"; other sources leave the
     * title as it was. In every other case the form category is used as the name.
     */
    public void displayActionBarTitle(String status){
      if(!MainActivity.jumpToOtherSB){
		if (!AccessControlManager.getInstance().isFeatureIncluded(getActivity(), "FEATURE_AGCO_CLIENT")) {
			if (!InspectionSpecs.getInstance().selectedSrc.equalsIgnoreCase("SB_FORMS") 
					&& !ApplicationContext.formCategory.equalsIgnoreCase("MyBranchPDI")
					&& !InspectionSpecs.getInstance().selectedSrc.equalsIgnoreCase("SB_ADVANCED_INSPECTION")) {
				 if(InspectionSpecs.getInstance().selectedSrc.equals("SB_INSPECTION"))
					  showHeader("Inspection", getHeaderStatus(status));
			}else{
					showHeader(ApplicationContext.formCategory, getHeaderStatus(status));
			}
		}else{
        	showHeader(ApplicationContext.formCategory, getHeaderStatus(status));
		}
       }
     }

      /**
       * Returns the catalog display value of status when one exists, else status unchanged (null
       * stays null); only the catalog lookup affects the result.
       */
      public String getHeaderStatus(String status){
     	  String temp = MainActivity.getInstance().getResources().getString(R.string.app_name);
     	  String statusTemp =LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Inspection)) != null ? LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Inspection)) : temp;
           	 
           if (status != null && LocalizationHelper.getCatalogDisplayValue(status) != null) {
             status = LocalizationHelper.getCatalogDisplayValue(status);
           }
           return status;
      }
     
      /**
       * The special tenant always gets "Form # <id> <status name>". Otherwise a Draft status is
       * replaced by its localized label, and the screen name chooses the identifier. Example: name
       * "Inspection", screen WORK_QUEUE, id "123", status "Draft" gives "Inspection # 123 Draft".
       * PDI_LIST uses the inspection code, NEW_INSPECTION uses the code online and the id offline,
       * and other screens leave the title unchanged.
       */
      public void showHeader(String name, String status){
    	  if(CXBranding.getInstance().getCxCloudConfigSource()!= null && CXBranding.getInstance().getCxCloudConfigSource().getTenantCode()!= null 
  	       	        && CXBranding.getInstance().getCxCloudConfigSource().getTenantCode().equalsIgnoreCase("kcma")){
  	       		MainActivity.getInstance().setTitle("Form # "+master_id + " "+ MainActivity.getMainActivityInstance().getFormStatusName());
  	       	}else{
          	if(status !=null && status.equals(MainActivity.getInstance().getResources().getString(R.string.draft)) && LocalizationHelper.getCatalogDisplayValue(MainActivity
  					.getInstance().getString(R.string.Label_DRAFT)) != null){
  	             status = LocalizationHelper.getCatalogDisplayValue(MainActivity
  						.getInstance().getString(R.string.Label_DRAFT));
  		    }
              if(mScreenName.equals(PDI_LIST)){
           	      MainActivity.getInstance().setTitle(name + " # "+master_InspectionCode + " " + status);
              }else if(mScreenName.equals(WORK_QUEUE) || mScreenName.equals(DOWNLOADS)){
           	      MainActivity.getInstance().setTitle(name +" # "+master_id + " " + status);
               }else if(mScreenName.equals(NEW_INSPECTION)) {
            	   if(NetworkDetector.isOnline){
            		   MainActivity.getInstance().setTitle(name + " # "+master_InspectionCode + " " + status);
                   }else{
                       MainActivity.getInstance().setTitle(name +" # "+master_id + " " + status);
                   }
               }
           }
      }
    
    @Override
    public void onAttach(Activity activity){
        super.onAttach(activity);
    }
    
    /**
     * Registers the broadcast receivers, marks this fragment as current and refreshes title,
     * question mode, failure count and the header error icon from the form MainActivity holds.
     */
    @Override
    public void onResume() {
       super.onResume();
     
       registerBR();
       NavigationHandler.getInstance().setCurrentFragment(this);
       InspectionSpecs.activityInstance = MainActivity.getInstance();
       
      // The title is refreshed only when a form with a status is loaded.
      if(MainActivity.getMainActivityInstance().getInspectionForm() != null && MainActivity.getMainActivityInstance().getInspectionForm().getInspectionStatus() != null){
     	  displayActionBarTitle(MainActivity.getMainActivityInstance().getInspectionForm().getInspectionStatus());
      }
      
      // Hides the new action while this screen is visible; onPause clears it too.
      MainActivity.getMainActivityInstance().fields.mShowNewAction = false;
      
      setIsSingleQuestion();
      
      if (MainActivity.getMainActivityInstance().getInspectionForm() !=null && MainActivity.getMainActivityInstance().getInspectionForm().getFormInstance() != null && MainActivity.getMainActivityInstance().getInspectionForm().getFormInstance().getFailureCount() != null) {
       	    // Here the count is written without the parentheses used by handlePDIDetailsResult.
       	    failureCount.setText(""+MainActivity.getMainActivityInstance().getInspectionForm().getFormInstance().getFailureCount());
      }
      setInspectionHeaderError();
     
    }
 
    /**
     * Sets the shared flag as the string "true" when the definition's display type is "single"
     * after trimming, ignoring case. Missing data or an exception also gives "true"; any other
     * display type gives "false".
     */
    public void setIsSingleQuestion() {
	
      try{
	    if(inspectionForm!=null && inspectionForm.getFormInstance()!=null && inspectionForm.getFormInstance().getFormDefinition()!=null && inspectionForm.getFormInstance().getFormDefinition().getDisplayType()!=null){	
	        if(inspectionForm.getFormInstance().getFormDefinition().getDisplayType().trim().equalsIgnoreCase("single"))
			   MainActivity.getMainActivityInstance().isSingleQuestion = "true";
	    	else
	    	   MainActivity.getMainActivityInstance().isSingleQuestion = "false";	
	    }else{
	     	MainActivity.getMainActivityInstance().isSingleQuestion = "true";
	    }
      }catch(Exception e){
    	e.printStackTrace();
	    MainActivity.getMainActivityInstance().isSingleQuestion = "true";	
      }
	
    }
    
    /**
     * Pops back to and including the first entry, which empties the back stack; it does nothing
     * when the stack is empty.
     */
    public void clearBackStack() {
        FragmentManager fm = getFragmentManager();

        if(fm.getBackStackEntryCount() > 0) {
            fm.popBackStack(fm.getBackStackEntryAt(0).getId(),
                          FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }
   
   /**
    * After a new form has been created the status comes from MainActivity's status field;
    * otherwise from the loaded form.
    */
   protected void updateFormDefFragmentStatus() {
       if (NewInspectionFormFragment.isNewFormCreated) {
           displayActionBarTitle(MainActivity.getMainActivityInstance().getFormStatus());
       } else if (MainActivity.getMainActivityInstance().getInspectionForm() != null) {
           displayActionBarTitle(MainActivity.getMainActivityInstance().getInspectionForm().getInspectionStatus());
       }
   }

   /**
    * Undoes what onResume set: unregisters the receivers and clears the current fragment name.
    */
   @Override
   public void onPause() {
       super.onPause();
       MainActivity.getMainActivityInstance().fields.mShowNewAction = false;
       unregisterBR();
       ApplicationContext.mFragmentName = "";
   }
   
   /**
    * Both filters go to the same receiver; RECEIVER_NOT_EXPORTED keeps broadcasts from other apps
    * out. Errors while registering are printed only.
    */
   private void registerBR() {
	   try{
       MainActivity.getInstance().registerReceiver(receiver,
               new IntentFilter("com.selvimex.pdi.upload_attachment_return_intent"),
               Context.RECEIVER_NOT_EXPORTED);
       MainActivity.getInstance().registerReceiver(receiver,
        	   new IntentFilter("com.selvimex.pdi.get_network_connectivity_return_intent"),
        	   Context.RECEIVER_NOT_EXPORTED);
	   }catch(Exception e){
		   e.printStackTrace();
	   }
   }
   
   /**
    * A single call removes the receiver for every filter; unregistering a receiver that is not
    * registered throws and is caught here.
    */
   private void unregisterBR() {
       try{
    	   MainActivity.getInstance().unregisterReceiver(receiver);
       }catch(Exception e){
    	   e.printStackTrace();
       }
       
   }
   
    /**
     * Creates the view in order: static instance and branding, cleared catalog caches, header
     * views, spinner, buttons, list, preferences and the options menu. updateAppName then reads
     * the arguments; it must run before loading, because loading needs master_id and the screen
     * name. Finally the form is either taken from MainActivity (IS_IT_FROM_INSPECT) or loaded by
     * loadSections, and the click listeners are attached.
     */
    @Override
    public View onCreateView(LayoutInflater mInflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(mInflater, container, savedInstanceState);

        View view = mInflater.inflate(R.layout.pdi_details_expandable_list,
                container, false);
        
        // Marks that no form download is in progress.
        SyncHelper.IS_FORMDOWNLOAD = false;
        
        instance = this;
        mzSectionBrandProps = (MZSectionBrandProperties) MainActivity.getMainActivityInstance().brandManager.getBrandingProperties("com.selvimex.domain.branding.MZSectionBrandProperties");

		if (mzSectionBrandProps == null) {
			mzSectionBrandProps = new MZSectionBrandProperties();
		}

        // Empties the static catalog caches held by FormFragment so catalogs of another form are
        // not reused.
        FormFragment.catalogs.clear();
        FormFragment.catalogEntrys.clear();
      
        loginUser = MainActivity.getMainActivityInstance().getPreference("TYPECODE");
        inspectInfoTextView = (TextView) view.findViewById(R.id.inspectInfoTextView);
        failureSummaryTxt = (TextView) view.findViewById(R.id.failureSummaryTxt);
        displayLocaleLabelForTilte();
        submitButton = (Button) view.findViewById(R.id.submitButton);
        submitLayout = (LinearLayout) view.findViewById(R.id.laySubmit);
        approveButton = (Button) view.findViewById(R.id.approveButton);
        approveLayout = (LinearLayout) view.findViewById(R.id.layApprove);
        failureSummaryLayout = (LinearLayout) view.findViewById(R.id.failureSummaryLayout);
        failureCount = (TextView) view.findViewById(R.id.failureCount);
        
        spinnerLayout = (LinearLayout) view.findViewById(R.id.laySpinner);
        moreOptionSpinner = (Spinner) view.findViewById(R.id.moreSpinner);
        // Entry 1 and entry 2 of this array are replaced by localized Need Info and Rejected
        // labels, and onItemSelected reacts to exactly those positions.
        moreSpinnerValues = getResources().getStringArray(R.array.moreSpinnerArray);
        getLocaleLabelsForCatalog();
        ArrayAdapter<String> statusAdapterSpinner = new ArrayAdapter<String>(
        		MainActivity.getInstance(), R.layout.spinner_item,
                moreSpinnerValues);
        statusAdapterSpinner
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        moreOptionSpinner.setAdapter(statusAdapterSpinner);
        // Position 0 does nothing in onItemSelected, so the selection callback the spinner fires
        // on first layout is harmless.
        moreOptionSpinner.setSelection(0);
        moreOptionSpinner.setOnItemSelectedListener(this);
        
        submitButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View arg0) {
        	    handleSubmitButton();
            }
        });
        
        approveButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View arg0) {
        	   handleApproveButton();
            }
        });
        
       DisplayMetrics metrics = new DisplayMetrics();
       MainActivity.getInstance().getWindowManager().getDefaultDisplay().getMetrics(metrics);

       int widthPixels = metrics.widthPixels;

       View exList_footer = mInflater.inflate(R.layout.expandablelist_footer,
                null);
       progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
       sectionStatus = (TextView) view.findViewById(R.id.tv_inspect_status);

         list_exp = (ExpandableListView) view
                .findViewById(R.id.expandableListView1);
         // Removes the group indicator so the adapter's own views show the expanded state.
         list_exp.setIndicatorBounds(0, 0);
         list_exp.setGroupIndicator(null);
         list_exp.setClickable(true);
         // Footer added before an adapter is set, as addFooterView on a list expects.
         list_exp.addFooterView(exList_footer);
         list_exp.setOnTouchListener(new View.OnTouchListener() {
      
                // Setting on Touch Listener for handling the touch inside ScrollView
				@Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Disallow the touch request for parent scroll on touch of child view
                    switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Disallow ScrollView to intercept touch events.
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_UP:
                        // Allow ScrollView to intercept touch events.
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                    }

                    // Passed to the list's own handler so it still scrolls and clicks; true is
                    // returned after that.
                    v.onTouchEvent(event);
                    return true;
                }
            });
       sharedpreferences = MainActivity.getInstance().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
           // Enables onCreateOptionsMenu for this fragment; onActivityCreated requests it again.
           setHasOptionsMenu(true);

         // Uses the arguments for master_id, inspection code, screen name and status, and sets the
         // first title.
         updateAppName(getArguments());
        
         inspectInfoImgView = (ImageView) view.findViewById(R.id.inspectInfoImgView);
         headerLayout = (LinearLayout) view.findViewById(R.id.headerLayout);
         ll_progress = (LinearLayout) view.findViewById(R.id.ll_progress);
        
         try{
      	  // Opening from an inspection: the form MainActivity holds becomes the single loaded
      	  // form, its stored meta is read by id, and the list is drawn without a fetch.
      	  if(getArguments() != null && getArguments().getBoolean("IS_IT_FROM_INSPECT")){
      		  formDefDataObject = new InspectionForm[1];
	          formDefDataObject[0] = MainActivity.getMainActivityInstance().getInspectionForm();
	          inspectionForm = MainActivity.getMainActivityInstance().getInspectionForm();
	          if(inspectionForm != null && inspectionForm.getId() != null){
	             meta = MainActivity.getMainActivityInstance().getMeta(inspectionForm.getId().toString());
	             if(inspectionForm.getFormInstance()!= null){
	                if(inspectionForm.getFormInstance().getFormDefinition() != null){
			       	   if(inspectionForm.getFormInstance().getFormDefinition().getForm() != null){
			       		if(inspectionForm.getFormInstance().getFormDefinition().getForm().getSectionGroups() != null)
			       			sectionGroup = inspectionForm.getFormInstance().getFormDefinition().getForm().getSectionGroups();
			           }
		            }
	              }
           
	              }
	              displaySectionGroups();
	            // A new inspection stays on the list and consumes the flag; any other opening goes
	            // straight to the first section of the first group.
	            if(InspConstants.IS_IT_NEW_INSPECTION){
			      InspConstants.IS_IT_NEW_INSPECTION = false;
	           } else {
		          handleItemClick(0, 0);
	          }
      	  }else{
             loadSections();
      	    }
         }catch(Exception e){
     	    e.printStackTrace();
         }
      
		  // Header tap: the special tenant and either client feature flag open the inspection
		  // information screen; otherwise the form is opened for editing in InspectionNewActivity
		  // with request code 3000, which onActivityResult handles.
		  headerLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
		    if(CXBranding.getInstance().getCxCloudConfigSource()!= null && CXBranding.getInstance().getCxCloudConfigSource().getTenantCode()!= null 
	       	        && CXBranding.getInstance().getCxCloudConfigSource().getTenantCode().equalsIgnoreCase("kcma")){
	       		showInspectionInfo();
	       	}else{
	       		if(AccessControlManager.getInstance().isFeatureIncluded(InspectionSpecs.getInstance().getActivityInstance(),"FEATURE_AGCO_CLIENT") || AccessControlManager.getInstance().isFeatureIncluded(InspectionSpecs.getInstance().getActivityInstance(),"FEATURE_KCMA_CLIENT")){
					showInspectionInfo();
				}else{
				  if (MainActivity.getMainActivityInstance().getInspectionForm() != null) {
			          InspConstants.IS_IT_IN_EDIT_MODE = true;
			          InspConstants.IS_IT_NEW_INSPECTION = false;
			          Intent i1 = new Intent(InspectionSpecs.getInstance().getActivityInstance(), InspectionNewActivity.class);
			          startActivityForResult(i1, 3000);
			      }
			   }
	       	}
		  }
		}); 
      
		  
		list_exp.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView expandableListView,
					View view, int groupPosition, long id) {
				// Returning false keeps the list's default expand and collapse.
				return false;
			}
		});
		  

		list_exp.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView expandableListView,
					View view, int groupPosition, int childPosition, long l) {

                    // No groups are loaded, so no section can be opened; the toast explains why.
                    if (sectionGroups == null) {
                        Toast.makeText(MainActivity.getInstance(), "Form elements not integrated", Toast.LENGTH_SHORT).show();
                        return false;
                    }

				handleItemClick(groupPosition, childPosition);
				return false;
			}

		});
		  
		// Opens the failure summary; its result arrives in onActivityResult under
		// ACTIVITY_REQ_CODE_FAILURE_SUMMARY with empty extras.
		failureSummaryLayout.setOnClickListener(new View.OnClickListener() {
       	    @Override
       	    public void onClick(View v) {
       	    	Intent i2 = new Intent(MainActivity.getInstance(), FormFailureSummaryActivity.class);
				Bundle bundR1 = new Bundle();
				i2.putExtras(bundR1);
				MainActivity.getInstance().startActivityForResult(i2, InspConstants.ACTIVITY_REQ_CODE_FAILURE_SUMMARY);  
       	    }
        });
      
        return view;
    }
           

    /**
     * Header title: the localized label when it is non-null and non-empty, else the built-in text;
     * the failure summary label goes through the locale helper with a fallback string.
     */
    private void displayLocaleLabelForTilte() {
    	if(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_InspectionInformation)) != null && !LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_InspectionInformation)).equals("")){
    		inspectInfoTextView.setText(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_InspectionInformation)));
    	}else{
    		inspectInfoTextView.setText(getResources().getString(R.string.inspectionInformation));
   	    }
	    failureSummaryTxt.setText(com.selvimex.androidutils.localization.LocalizationHelper.getInstance().getLocaleString(getString(R.string.locale_label_failure_summery),getString(R.string.label_failure_summery)));
    }
    
    /**
     * Replaces only entries 1 and 2, and only when a catalog value exists, so the spinner array
     * must have at least three entries.
     */
    private void getLocaleLabelsForCatalog() {
    	
    	if(LocalizationHelper.getCatalogDisplayValue(STATUS_NEED_INFO) != null)
    		moreSpinnerValues[1] = LocalizationHelper.getCatalogDisplayValue(STATUS_NEED_INFO);
    	
    	if(LocalizationHelper.getCatalogDisplayValue(STATUS_REJECTED) != null)
    		moreSpinnerValues[2] = LocalizationHelper.getCatalogDisplayValue(STATUS_REJECTED);
    	
		
	}

	/**
	 * Needs the menu items found in onCreateOptionsMenu; each title changes only when a localized
	 * value exists.
	 */
	protected void displayLocaleLabels() {
		if(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Save)) != null)
		mSaveMenu.setTitle(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Save)));
	    
		if(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Submit)) != null)
		mSubmitMenu.setTitle(LocalizationHelper
				.getLabelDisplayValue(MainActivity.getInstance().getResources()
						.getString(R.string.Label_Submit)));
	   
		if(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Approve)) != null)
		mApproveMenu.setTitle(LocalizationHelper
				.getLabelDisplayValue(MainActivity.getInstance().getResources()
						.getString(R.string.Label_Approve)));
		
		if(LocalizationHelper.getCatalogDisplayValue(STATUS_NEED_INFO) != null)
		mNeedInfoMenu.setTitle(LocalizationHelper.getCatalogDisplayValue(STATUS_NEED_INFO));
		
		if(LocalizationHelper.getCatalogDisplayValue(STATUS_REJECTED) != null)
        mRejectMenu.setTitle(LocalizationHelper.getCatalogDisplayValue(STATUS_REJECTED));

		// For the special tenant the reject item takes the "Reject" catalog value, replacing any
		// Rejected title set just above, and the reopen item is localized; other tenants localize
		// the submit and approve buttons instead.
		if(CXBranding.getInstance().getCxCloudConfigSource()!= null && CXBranding.getInstance().getCxCloudConfigSource().getTenantCode()!= null 
        	        && CXBranding.getInstance().getCxCloudConfigSource().getTenantCode().equalsIgnoreCase("kcma")){
			if(LocalizationHelper.getCatalogDisplayValue("Reject") != null)
		   	mRejectMenu.setTitle(LocalizationHelper
						.getCatalogDisplayValue("Reject"));

			if(LocalizationHelper.getCatalogDisplayValue(STATUS_REOPEN) != null)
		    mReOpenMenu.setTitle(LocalizationHelper
						.getCatalogDisplayValue(STATUS_REOPEN));
		} else {
			if(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Submit)) != null)
			submitButton.setText(LocalizationHelper.getLabelDisplayValue(MainActivity.getInstance().getResources()
					.getString(R.string.Label_Submit)));
				
			if(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Approve)) != null)
			approveButton.setText(LocalizationHelper.getLabelDisplayValue(MainActivity.getInstance().getResources()
					.getString(R.string.Label_Approve)));
		}	
		
	}

    /**
     * Online with nothing loaded, four cases are tried in order. First, a stored copy of a form
     * that is not new is read when cellular downloads are not allowed. Second, an unsynced stored
     * copy off Wi-Fi is read and later overwrites are blocked. Third, a prefetched reply is used
     * once. Otherwise the details are fetched. With a form already loaded only status, menus and
     * list are refreshed; offline with nothing loaded the database copy is used.
     */
    public void loadSections() {
        
      if (MainActivity.getMainActivityInstance().connectedToInternet() && formDefDataObject == null) {
    	if((NetworkDetector.isCellularNetworkNotificationRequired() && !MainActivity.isDownloadOKWithCellular) && 
    	   MainActivity.getMainActivityInstance().getForm(master_id)!=null && !(NewInspectionFormFragment.isNewFormCreated)){
    		   // true keeps mOverwrite, so a later reply may still refresh this stored copy.
    		   pullFromDB(true);
    		   
        }else if((MainActivity.getMainActivityInstance().getForm(master_id)!=null && !MainActivity.getMainActivityInstance().getSyncedForm(master_id) && !NetworkDetector.isWifi)){
        	   // false clears mOverwrite, so the unsynced local edits are not replaced by server
        	   // data.
        	   pullFromDB(false);
       }else {
            if(jsonStringData != null && !jsonStringData.isEmpty()) {
        	    handlePDIDetailsResult(true,jsonStringData);
        	    jsonStringData = null;
            } else {
        	 // Nothing is fetched when no internet connection is reported, and the list stays
        	 // empty.
        	 if (ConnectionManager.getInstance().isInternetAvailable(MainActivity.getInstance())) {
                 /** getting inspection details **/
             	new PdiDetailsAsyncTaskPost(MainActivity.getInstance(), master_id, "download_type") 
 	                {
                       @Override
                       public void onPostExecute(String result) {
                           // Only successful replies are passed to handlePDIDetailsResult.
                           if (checkForSuccess())
                           {
	                            Log.e("onPostExecute", "onPostExecute method");
	                            try {
	                                progress.dismiss();
	                                handlePDIDetailsResult(mSuccess, mReturnString);
	                            } catch (Exception e) {
	                                Log.e("onPostExecute", e.getMessage());
	                            }
                           }
                       
                       }
                   }.executeOnExecutor(MizeAsyncTask.THREAD_POOL);
                }
            }
        }
       } else if (formDefDataObject != null) {
            MainActivity.getMainActivityInstance().setFormStatus(formDefDataObject[0].getInspectionStatus());
            if(MainActivity.getMainActivityInstance().getFormStatus() != null){
            	showOrHideSubmitButton();
            }
        	displaySectionGroups();
       } else {
    	   pullFromDB(true);
        }
 }
    
    /**
     * Same decision tree as loadSections; the bundle is not read. onActivityResult clears
     * formDefDataObject before calling it, so online the fetch or database branch is taken for the
     * newly chosen form.
     */
    public void loadData(Bundle bundle){
    	  if (MainActivity.getMainActivityInstance().connectedToInternet() && formDefDataObject == null) {
    	    	if((NetworkDetector.isCellularNetworkNotificationRequired() && !MainActivity.isDownloadOKWithCellular) && 
    	    	   MainActivity.getMainActivityInstance().getForm(master_id)!=null && !(NewInspectionFormFragment.isNewFormCreated)){
    	    		   pullFromDB(true);
    	        }else if((MainActivity.getMainActivityInstance().getForm(master_id)!=null && !MainActivity.getMainActivityInstance().getSyncedForm(master_id) && !NetworkDetector.isWifi)){
    	    		   pullFromDB(false);
    	       }else {
    	            if(jsonStringData != null && !jsonStringData.isEmpty()) {
    	        	    handlePDIDetailsResult(true,jsonStringData);
    	        	    jsonStringData = null;
    	            } else {
    	        	 if (ConnectionManager.getInstance().isInternetAvailable(MainActivity.getInstance())) {
    	                 /** getting inspection details **/
    	             	new PdiDetailsAsyncTaskPost(MainActivity.getInstance(), master_id, "download_type") 
    	 	                {
    	                       @Override
    	                       public void onPostExecute(String result) {
    	                           if (checkForSuccess())
    	                           {
    		                            Log.e("onPostExecute", "onPostExecute method");
    		                            try {
    		                                progress.dismiss();
    		                                handlePDIDetailsResult(mSuccess, mReturnString);
    		                            } catch (Exception e) {
    		                                Log.e("onPostExecute", e.getMessage());
    		                            }
    	                           }
    	                       
    	                       }
    	                   }.executeOnExecutor(MizeAsyncTask.THREAD_POOL);
    	                }
    	            }
    	        }
    	   } else if (formDefDataObject != null) {
    	            MainActivity.getMainActivityInstance().setFormStatus(formDefDataObject[0].getInspectionStatus());
    	            if(MainActivity.getMainActivityInstance().getFormStatus() != null){
    	            	showOrHideSubmitButton();
    	            }
    	        	displaySectionGroups();
    	       } else {
    	    	   pullFromDB(true);
    	        }
    }
    
    /**
     * Returns a new fragment on every call.
     */
    public InspectionInfoFragment getInspectionInfoFragment() {
    	return new InspectionInfoFragment();

     }
    
    /**
     * For the special tenant it moves to NewInspectionFormFragment and raises the two static flags
     * that tell it where it came from. Otherwise it starts the other inspection activity with the
     * inspection code and the meta as JSON in the extras. Errors are printed only.
     */
    protected void showInspectionInfo() {
    	
        NewInspectionFormFragment nif = null;
        Bundle bundle = null;
        Intent i1 = null;
        
        try{
    	    if(CXBranding.getInstance().getCxCloudConfigSource() != null && CXBranding.getInstance().getCxCloudConfigSource().getTenantCode() != null 
        	        && CXBranding.getInstance().getCxCloudConfigSource().getTenantCode().equalsIgnoreCase("kcma")){
		    	     nif = new NewInspectionFormFragment();  
		    	     ExpandableListFragment.isFromExpandableScreen = true;
		    	     ExpandableListFragment.isFromSectionsScreen = true;
		    	     MainActivity.getMainActivityInstance().navigateToTabFragment(nif);
    	    }else{  
		    	    getInspectionInfoFragment();
		    	    bundle = new Bundle();
		    	    if (formDefDataObject!=null) {
				        new Gson().toJson(formDefDataObject[0]);
				    }
		    
		    	    bundle.putString("master_InspectionCode", master_InspectionCode);
				    bundle.putString("form_meta", new Gson().toJson(meta));
				    i1 = new Intent(InspectionSpecs.getInstance().getActivityInstance(), InspectionAgcoNewActivity.class);  
				    i1.putExtras(bundle);
				    startActivity(i1);
            }
        }catch(Exception e){
    	     e.printStackTrace();
        }

    }

    /**
     * Reads everything from getArguments; the bundle is only tested for null. MainActivity's
     * status and status name are seeded only when empty, and the status is then copied from the
     * status name. Example: status empty and argument item_status_name "Draft" gives status
     * "Draft", name "Draft" and mast_stat "Draft". A null inspection code becomes an empty string.
     */
    public void updateAppName(Bundle bundle) {
        if (bundle != null) {
           mScreenName = getArguments().getString("screenName");
           // NEW_INSPECTION marks the screen as a new inspection for other screens through the
           // static flag.
           if (getArguments()!= null && mScreenName != null && mScreenName.equals(NEW_INSPECTION)) {
               isNewInspect = true;
           } else {    
               isNewInspect = false;
           }
           
           isCompleted_required = getArguments().getBoolean("isCompleted_required");
           master_id = getArguments().getString("product_id");
           
           if(MainActivity.getMainActivityInstance().getFormStatus() == null || MainActivity.getMainActivityInstance().getFormStatus().equals("")) {
             MainActivity.getMainActivityInstance().setFormStatus(getArguments().getString("item_status_name"));
           }
           if(MainActivity.getMainActivityInstance().getFormStatusName() == null || MainActivity.getMainActivityInstance().getFormStatusName().equals("")) {
             MainActivity.getMainActivityInstance().setFormStatusName(MainActivity.getMainActivityInstance().getFormStatus());
           }
           
           master_UpdatedDate = getArguments().getString("master_UpdatedDate");
           master_InspectionCode = getArguments().getString("master_InspectionCode");
           mast_id = master_id;
           mast_stat = MainActivity.getMainActivityInstance().getFormStatusName();
           MainActivity.getMainActivityInstance().setFormStatus(mast_stat);
           if(master_InspectionCode == null)
        	  master_InspectionCode = ""; 
           if(mast_stat == null)
        	   mast_stat = ""; 
           // mast_stat was made non-null just above, so the title is always refreshed here.
           if(mast_stat != null){
        	   displayActionBarTitle(this.mast_stat);
           }
       }
    }
    
    /**
     * Same as updateAppName but reads values from the given bundle, while the screen name still
     * comes from the arguments. With a null bundle only the title is rebuilt from getAppName,
     * mast_id and the status.
     */
    public void setAppName(Bundle bundle) {
        if (bundle != null) {
            mScreenName = getArguments().getString("screenName");
            if (bundle != null && mScreenName != null && mScreenName.equals(NEW_INSPECTION)) {
                isNewInspect = true;
            } else {    
                isNewInspect = false;
            }
           
            isCompleted_required = bundle.getBoolean("isCompleted_required");
            master_id = bundle.getString("product_id");
           
            if(MainActivity.getMainActivityInstance().getFormStatus() == null || MainActivity.getMainActivityInstance().getFormStatus().equals(""))
                MainActivity.getMainActivityInstance().setFormStatus(bundle.getString("item_status_name"));
            
            if(MainActivity.getMainActivityInstance().getFormStatusName() == null || MainActivity.getMainActivityInstance().getFormStatusName().equals(""))
                MainActivity.getMainActivityInstance().setFormStatusName(MainActivity.getMainActivityInstance().getFormStatus());
            
            master_UpdatedDate = bundle.getString("master_UpdatedDate");
            master_InspectionCode = bundle.getString("master_InspectionCode");
            mast_id = master_id;
            mast_stat = MainActivity.getMainActivityInstance().getFormStatusName();
            MainActivity.getMainActivityInstance().setFormStatus(mast_stat);
            if(master_InspectionCode == null)
         	 master_InspectionCode = "";
            
            displayActionBarTitle(mast_stat);
            
        } else {
           MainActivity.getInstance().setTitle(getAppName() + mast_id + " " + MainActivity.getMainActivityInstance().getFormStatus());
        }
    }

    /**
     * Title prefix used by setAppName when no bundle is given.
     */
    protected String getAppName() {
        return "Inspection # ";
    }
    

    /**
     * Status actions raise isButtonSubmit before changeStatus, because saveForm and the reply
     * handler read it to treat the save as a status change.
     */
    public void handleSubmitButton() {
    	isButtonSubmit = true;
	    changeStatus(STATUS_PENDING);
	    
	}
    
    protected void handleApproveButton() {
    	isButtonSubmit = true;
        changeStatus(STATUS_APPROVED);
	    
	}
    
    protected void handleNeedInfoButton() {
    	isButtonSubmit = true;
    	changeStatus(STATUS_NEED_INFO);
	    
	}
    
    protected void handleRejectButton() {
    	isButtonSubmit = true;
    	changeStatus(STATUS_REJECTED);
	    
	}
    
    /**
     * Opens the form definition screen at the tapped group and section, passing meta, positions,
     * requestor, overwrite flag, ids, status and status name. A form without an id throws when the
     * bundle is filled, the exception is printed and no navigation happens.
     */
    private void handleItemClick(int groupPosition, int childPosition){
    	
     try{
    	 isProgressRequiredForAttachment = true;
	     FormDefinitionFragment form = MainActivity.getMainActivityInstance().getFormDefinitionFragment();
	     Bundle bundle = new Bundle();
	     
	     // A null meta is sent as the JSON text "null".
	     bundle.putString("form_meta", new Gson().toJson(meta));
	     bundle.putInt("groupPosition", groupPosition);
	     bundle.putInt("childPosition", childPosition);
         // The requestor is sent as an empty string when there is none.
         if (requestor != null) {
        	bundle.putString("requestor", requestor.toString());
         } else {
         	bundle.putString("requestor", "");
         }
         bundle.putBoolean("overwrite", this.mOverwrite);
         bundle.putString("id", inspectionForm.getId().toString());
         bundle.putString("inspFormStatus", MainActivity.getMainActivityInstance().getInspectionForm().getInspectionStatus());
         bundle.putString("inspFormStatusName", MainActivity.getMainActivityInstance().getFormStatusName());
         bundle.putString("master_InspectionCode",master_InspectionCode);
         bundle.putString("master_id", master_id); 
         moveToFragment(form, bundle);
       }catch(Exception e){
    	e.printStackTrace();
    }
}
    
    /**
     * Navigates into the container id from InspectionSpecs with a new transaction; failures are
     * printed only.
     */
    public void moveToFragment(Fragment fragmentName, Bundle bundle) {
		try {

			NavigationHandler.getInstance().navigateToFragment(
					InspectionSpecs.getInstance().getContainer_ID(),
					getFragmentManager(), getFragmentManager()
							.beginTransaction(), fragmentName, bundle);

		} catch (Exception e) {

			e.printStackTrace();
		}
	}

    /**
     * The special tenant goes to showOrHideMenu. Otherwise the status comes from the form, or from
     * MainActivity when the form has none. A dealer gets save and submit, gated by permissions
     * when that feature is on, for Draft and Need Info and nothing otherwise. Other users get save
     * and submit for Draft and Need Info, or save, approve, need info and reject for Pending, and
     * nothing otherwise. Exceptions such as a null loginUser are logged and leave visibility
     * unchanged.
     */
    public void showOrHideSubmitButton() {
    	try{
    		if(CXBranding.getInstance().getCxCloudConfigSource()!= null && CXBranding.getInstance().getCxCloudConfigSource().getTenantCode()!= null 
    	       	        && CXBranding.getInstance().getCxCloudConfigSource().getTenantCode().equalsIgnoreCase("kcma")){
    	    	showOrHideMenu();
    		 }else {
    			 
    		    String formStatus;
                if(MainActivity.getMainActivityInstance().getInspectionForm() !=null && MainActivity.getMainActivityInstance().getInspectionForm().getInspectionStatus() != null){
            	    formStatus=MainActivity.getMainActivityInstance().getInspectionForm().getInspectionStatus();
                }else{
            	    formStatus=MainActivity.getMainActivityInstance().getFormStatus();
                }
    		    if (loginUser.equals("dealer")) {
	    			if (formStatus.equals(STATUS_DRAFT) || formStatus.equals(STATUS_NEED_INFO) || formStatus.equals(STATUS_NEED_INFO1)) {
	    					if (mSaveMenu != null) {
	    						if(AccessControlManager.getInstance().isFeatureIncluded(InspectionSpecs.getInstance().getActivityInstance(), "ENABLE_NEW_PERMISSIONS_FOR_SAVE_SUBMIT_NEW")){
	 	   						    if (AccessControlManager.getInstance().isAccessAllowed(InspectionSpecs.getInstance().getActivityInstance(), "PDI_ACTION_SAVE", null, null)) {
	 		   							mSaveMenu.setVisible(true);
	 		   				         }else {
		   							mSaveMenu.setVisible(false);
		   				         }
	 		   						
	 		   				      if(AccessControlManager.getInstance().isAccessAllowed(InspectionSpecs.getInstance().getActivityInstance(), "PDI_ACTION_SUBMIT", null, null)){
	 		   						    mSubmitMenu.setVisible(true);
	 		   				      }else{
		   							mSubmitMenu.setVisible(false);
	 		   				      }
	 		   				 }else {
	 		   					mSaveMenu.setVisible(true);
								mSubmitMenu.setVisible(true);
	 		   		         }
	    						mApproveMenu.setVisible(false);
	    						mNeedInfoMenu.setVisible(false);
	    						mRejectMenu.setVisible(false);
	    						
	    						// With the client feature flag both print items stay available
	    						// while the form can be edited.
	    						if(AccessControlManager.getInstance().isFeatureIncluded(getActivity(), "FEATURE_AGCO_CLIENT")){
	    							item_print_blank_pdf.setVisible(true);
	    							item_print_pdf.setVisible(true);
	    						}
	    					}
	    			 } else {
	    					if (mSaveMenu != null) {
	    						mSaveMenu.setVisible(false);
	    						mSubmitMenu.setVisible(false);
	    						mApproveMenu.setVisible(false);
	    						mNeedInfoMenu.setVisible(false);
	    						mRejectMenu.setVisible(false);
	    						// A dealer looking at a locked form can still print the filled
	    						// form but not the blank one.
	    						if(AccessControlManager.getInstance().isFeatureIncluded(getActivity(), "FEATURE_AGCO_CLIENT")){
	    							item_print_blank_pdf.setVisible(false);
	    							item_print_pdf.setVisible(true);
	    						}
	    					}
	    			   }
	    		} else {
	    			// Because of the parentheses, the mSaveMenu test guards only the two Need Info
	    			// spellings, not Draft.
	    			if (formStatus.equals(STATUS_DRAFT) || ((formStatus.equals(STATUS_NEED_INFO) || formStatus.equals(STATUS_NEED_INFO1)) && mSaveMenu != null)) {
	    						mSaveMenu.setVisible(true);
	    						mSubmitMenu.setVisible(true);
	    						mApproveMenu.setVisible(false);
	    						mNeedInfoMenu.setVisible(false);
	    						mRejectMenu.setVisible(false);
	    			} else if(formStatus.equals(STATUS_PENDING)){
	    					if (mSaveMenu != null) {
	    						mSaveMenu.setVisible(true);
	    						mSubmitMenu.setVisible(false);
	    						mApproveMenu.setVisible(true);
	    						mNeedInfoMenu.setVisible(true);
	    						mRejectMenu.setVisible(true);
	    					}
	    					
	    			} else {
	    					if (mSaveMenu != null) {
	    						mSaveMenu.setVisible(false);
	    						mSubmitMenu.setVisible(false);
	    						mApproveMenu.setVisible(false);
	    						mNeedInfoMenu.setVisible(false);
	    						mRejectMenu.setVisible(false);
	    					}
	    			} 
	    		}	
	    	
	    	// Offline, only save may remain: the status actions and both print items are hidden,
	    	// and save follows its permission when the permission feature is on.
	    	if(!MainActivity.getMainActivityInstance().connectedToInternet() && mSaveMenu != null){	
	    			mSubmitMenu.setVisible(false);
					mApproveMenu.setVisible(false);
					mNeedInfoMenu.setVisible(false);
					mRejectMenu.setVisible(false);
					
					item_print_pdf.setVisible(false);
					item_print_blank_pdf.setVisible(false);
					if(AccessControlManager.getInstance().isFeatureIncluded(InspectionSpecs.getInstance().getActivityInstance(), "ENABLE_NEW_PERMISSIONS_FOR_SAVE_SUBMIT_NEW")){
						if (AccessControlManager.getInstance().isAccessAllowed(InspectionSpecs.getInstance().getActivityInstance(), "PDI_ACTION_SAVE", null, null)) {
	 						mSaveMenu.setVisible(true);
						} else {
							mSaveMenu.setVisible(false);
						}
					}
		     }
    	 }
    	}catch(Exception e){
    		Log.e(loggerTag, e.getMessage(), e);
    	}
    }

    /**
     * Converts dp to pixels and rounds half up by adding 0.5 before truncating; example: 3 dp at
     * density 1.5 gives 4.5 + 0.5 = 5 pixels.
     */
    public int GetPixelFromDips(float pixels) {
        // Get the screen's density scale
        final float scale = getResources().getDisplayMetrics().density;
        // Convert the dps to pixels, based on density scale
        return (int) (pixels * scale + 0.5f);
    }

    
    /**
     * Sets the header error icon, checks that a form definition is loaded, then builds group and
     * child labels, progress, the adapter, header, failure summary row and question mode. A
     * missing definition only shows a toast with the form id; any exception is printed and leaves
     * the previous list on screen.
     */
    public void displaySectionGroups() {

          try {
              FormProgressRules mfProgRules = new FormProgressRules(
              	    MainActivity.getInstance());
              // A false header status means the header has errors; the icon shows severities 1 to
              // 5, and a higher severity keeps the previous image while the view becomes visible.
              if (!mfProgRules.getHeaderStatus()) {
                   int maxSeverity = mfProgRules.getMaxSeverity();
                   if (maxSeverity > 0) {
          		      inspectInfoImgView.setVisibility(View.VISIBLE);
          		      if (maxSeverity == 1) {
          			      inspectInfoImgView.setImageResource(R.drawable.icon_error);
                      } else if(maxSeverity == 2) {
          			      inspectInfoImgView.setImageResource(R.drawable.icon_error_severity_2);
          		      } else if(maxSeverity == 3) {
          			      inspectInfoImgView.setImageResource(R.drawable.icon_error_severity_3);
          		      } else if(maxSeverity == 4) {
          			      inspectInfoImgView.setImageResource(R.drawable.icon_error_severity_4);
          		      } else if(maxSeverity == 5) {
          			      inspectInfoImgView.setImageResource(R.drawable.icon_error_severity_5);
          		      }
                    }
               } else {
          		   inspectInfoImgView.setVisibility(View.GONE);
               }
              if (this.inspectionForm == null
                   || this.inspectionForm.getFormInstance() == null
                   || this.inspectionForm.getFormInstance().getFormDefinition() == null
                   || formDefDataObject == null 
                   || formDefDataObject[0].getFormInstance().getFormDefinition().getForm() == null) {
                      // The message comes from the preferences with a single space as default and
                      // the form id appended.
                      Toast.makeText(MainActivity.getInstance(),sharedpreferences.getString("NO_FORM_DEFINITION", " ")+master_id, Toast.LENGTH_SHORT).show();
                      
               } else {
            	  
                   sectionGroups = this.inspectionForm.getFormInstance().getFormDefinition()
                           .getForm().getSectionGroups();
                   
                   // A null list shows the toast and then throws at the loop, ending in the catch;
                   // an empty list goes on and gives an empty adapter with progress 0/0.
                   if (sectionGroups == null || sectionGroups.size() == 0) {
                      Toast.makeText(MainActivity.getInstance(), sharedpreferences.getString("NO_SECTION_GROUPS", " ")+master_id, Toast.LENGTH_SHORT).show();
                   }

                   // preparing list data
                   listDataHeader = new ArrayList<String>();
                   listDataChild = new HashMap<String, ArrayList<String>>();
                   String parentLabel = null;

                   for (int i = 0; i < sectionGroups.size(); i++) {

                       // group label
                       childlabel = new ArrayList<String>();
                       // The group label is the name of the last Intl entry. Example: entries
                       // "Engine" then "Moteur" give "Moteur"; with no entries the previous
                       // group's label is reused.
                       List<Intl> intl = sectionGroups.get(i).getLabel().getIntl();
                       for (int m = 0; m < intl.size(); m++) {
                           parentLabel = intl.get(m).getName();
                       }

                       listDataHeader.add(parentLabel);
                       List<Section> childSections = sectionGroups.get(i).getSections();
                       for (int j = 0; j < childSections.size(); j++) {
                          
                           // Every Intl name of every section goes into one list per group, so a
                           // section with two translations adds two child labels.
                           List<Intl> childIntl = childSections.get(j).getLabel().getIntl();
                           for (int p = 0; p < childIntl.size(); p++) {
                               childlabel.add(childIntl.get(p).getName());
                               listDataChild.put(parentLabel, childlabel);
                           }
                       }
                       
                   }
                   showProgress();
   				   // The adapter is built by MainActivity with the current status, the user type
   				   // and the branding properties, and it receives this fragment.
   				   listAdapter = MainActivity.getMainActivityInstance().getPdiDetailsExpandableListAdapter(MainActivity.getInstance(), sectionGroups, list_exp, this, MainActivity.getMainActivityInstance().getFormStatus(), loginUser,mzSectionBrandProps);
                   list_exp.setAdapter(listAdapter);
                   headerLayout.setVisibility(View.VISIBLE);
                   
					if (AccessControlManager.getInstance().isFeatureIncluded(MainActivity.getInstance(), "ENABLE_FORM_FAILURE_SUMMARY")) {
						failureSummaryLayout.setVisibility(View.VISIBLE);
					} else {
						failureSummaryLayout.setVisibility(View.GONE);
					}

				    ll_progress.setVisibility(View.VISIBLE);
				    setIsSingleQuestion();
					// Runs on every successful redraw. The flag in the arguments is cleared once
					// the failure summary screen has been opened.
					launchFailureSummeryActivity();
			    }	
    	   } catch (Exception e) {
                  e.printStackTrace();
              }
    }

	/**
	 * Opens the failure summary once, when the arguments ask for it; the flag is cleared in the
	 * arguments before the activity starts, and the result comes back under
	 * ACTIVITY_REQ_CODE_FAILURE_SUMMARY.
	 */
	private void launchFailureSummeryActivity() {
		if (getArguments() != null && getArguments().getBoolean("IS_IT_FROM_INSPECTIONS_WITH_ISSUES")) {
			Intent intent = new Intent(MainActivity.getInstance(), FormFailureSummaryActivity.class);
	        Bundle bundle = new Bundle();
		    intent.putExtras(bundle);
		    getArguments().putBoolean("IS_IT_FROM_INSPECTIONS_WITH_ISSUES", false);
		    MainActivity.getInstance().startActivityForResult(intent, InspConstants.ACTIVITY_REQ_CODE_FAILURE_SUMMARY);
		}
	}
    
    /**
     * Counts finished groups for the "done/total" text and the progress bar. A group counts when
     * it is unedited with doneCount equal to totalCount, or when it is skipped ("Y"). Otherwise
     * its sections are checked one by one with a flag carried over from section to section, so the
     * value left by the last section decides. Example: 5 groups, 2 finished, gives "2/5".
     */
    public void showProgress() {

        int sections_completed_count = 0;
        boolean isChangedColor = false;
        sectionGroups = MainActivity.getMainActivityInstance().getInspectionForm().getFormInstance().getFormDefinition().getForm().getSectionGroups();
        
        for (int i = 0; i < sectionGroups.size(); i++) {
        	// Stored counts are trusted only while there are no unsaved edits.
        	if(!isEdited && sectionGroups.get(i).getDoneCount() == sectionGroups.get(i).getTotalCount()){
        		sections_completed_count++;
        	}else if (sectionGroups.get(i).getSkiprules() != null && sectionGroups.get(i).getSkiprules().equals("Y")) {
        		sections_completed_count++;
             } else {
		 		isChangedColor = false;
		 		for (int j = 0; j < sectionGroups.get(i).getSections().size(); j++) {
		 			if (sectionGroups.get(i).getSections().get(j).getSkiprules() != null && sectionGroups.get(i).getSections().get(j).getSkiprules().equals("Y")) {
		 					// A skipped section asks checkForSectionNA whether every non-skipped
		 					// section of the group is complete.
		 					isChangedColor = checkForSectionNA(isChangedColor,i);
		 			} else {
			 				for (int k = 0; k < sectionGroups.get(i).getSections().get(j).getFields().size(); k++) {
				 				// A skipped field group replaces the flag with the skip state of
				 				// the section's last field.
				 				if (sectionGroups.get(i).getSections().get(j).getFields().get(k).getType().equals("fieldGroup") && sectionGroups.get(i).getSections().get(j).getFields().get(k).getSkiprules() != null && sectionGroups.get(i).getSections().get(j).getFields().get(k).getSkiprules().equals("Y")) {
				 					isChangedColor = checkForFieldGroupNA(isChangedColor,i,j);
				 				} else {
				 					FormProgressRules mfProgRules = new FormProgressRules(MainActivity.getInstance());
							 		// The counts describe the whole section, so every pass of k
							 		// compares the same numbers; a section with no fields, or with
							 		// any field not completed, clears the flag and stops the field
							 		// loop.
							 		FormProgressResponse mRes = mfProgRules.getFieldsCount(sectionGroups.get(i).getSections().get(j));
							 		if(mRes.getTotalFields() > 0 && mRes.getCompletedFields() == mRes.getTotalFields()){
							 			isChangedColor = true;
							 		}else{
							 			isChangedColor = false;
					   					break;
							 		}
				 				}
			 				}
		 					if (!isChangedColor) {
		 							// Sections not complete by count can still count when they
		 							// hold no validation errors, or when every section of the
		 							// group is skipped.
		 							isChangedColor = getGroupErrorStatus(i, MainActivity.getMainActivityInstance().getFormProgressRules(), false);
		 			        }
		 		       }
		        }
		 		if (isChangedColor) {
		 			sections_completed_count++;
				}
		   }
        }
         sectionStatus.setText(sections_completed_count + "/"
		 		+ sectionGroups.size());
         final int progress = sections_completed_count;
         // Posted to the main thread queue; the maximum is set before the progress because
         // ProgressBar clamps progress to its maximum.
         new Handler().post(new Runnable() {
	 			@Override
	 			public void run() {
	 				progressBar.setMax(sectionGroups.size());
	 	        	progressBar.setProgress(progress);
	 			}
         });
    }

	/**
	 * Returns true when no section of group i reports a match with a field code from the
	 * validation error map, or when every section of the group is skipped. The search stops at the
	 * first section that matches. With an empty error map the isHeaderError argument passes
	 * through unchanged; callers here pass false.
	 */
	public boolean getGroupErrorStatus(int i, FormProgressRules mfProgRules,
			boolean isHeaderError) {
		
		boolean isRemoveSection = false;
		
		for (int k = 0; k < sectionGroups.get(i).getSections().size();k++) {
		     for (Map.Entry<String, String> entry : MainActivity
		     .getMainActivityInstance().getValidationResponse()
		     .getAppErrorMessages().entrySet()) {
		     String fieldCode = entry.getKey();
		     
		     if (mfProgRules.getSectionStatus(sectionGroups.get(i)
		     .getSections().get(k), fieldCode)) {
		     isHeaderError = true;
		     break;
	       } 
		   // Reached only when the entry did not match, so after the inner loop the flag is true
		   // exactly when some entry matched.
		   isHeaderError = false;
		 }
		 if (isHeaderError)
		       break;
		}
		
		boolean isChangedColor = !isHeaderError;
		// Example: a group whose two sections are both skipped returns true even when errors
		// match; an empty section list does not count as all skipped.
		if(sectionGroups.get(i).getSections() != null){
			for(int k = 0; k<sectionGroups.get(i).getSections().size();k++){
				if(sectionGroups.get(i).getSections().get(k).getSkiprules() != null && sectionGroups.get(i).getSections().get(k).getSkiprules().equals("Y")){
					isRemoveSection = true;
				}else{
					isRemoveSection = false;
					break;
				 }
			 }
			if(isRemoveSection == true){
				isChangedColor = true;	
			}
		 }
			return isChangedColor;
 }

	/**
	 * Sums the totalCount of every group in sectionGroups.
	 */
	private int getTotalSectionCount() {
		int totCount = 0;
		for (int i = 0; i < sectionGroups.size(); i++) {
			totCount += sectionGroups.get(i).getTotalCount();
           }
		return totCount;
   }

  /**
   * Returns whether the last field of section j in group i is skipped; earlier fields are
   * overwritten in turn. Example: fields skipped "Y" then "N" give false; an empty field list
   * returns the incoming flag.
   */
  private boolean checkForFieldGroupNA(boolean isChangedColor, int i, int j) {
	
	  boolean isNACheckedForField = isChangedColor;
	
         for (int k = 0; k < sectionGroups.get(i).getSections().get(j).getFields().size(); k++){
		     isNACheckedForField = sectionGroups.get(i).getSections().get(j).getFields().get(k).getSkiprules() != null  && sectionGroups.get(i).getSections().get(j).getFields().get(k).getSkiprules().equals("Y") ? true : false;
         } 
		
		return isNACheckedForField;
    }

	/**
	 * Returns false as soon as a non-skipped section of group i has fewer completed than total
	 * fields, and true when every non-skipped section is complete. A section with zero fields
	 * counts as complete here, unlike the count check in showProgress; an empty section list
	 * returns the incoming flag.
	 */
	private boolean checkForSectionNA(boolean isChangedColor, int i) {
		for (int k = 0; k < sectionGroups.get(i).getSections().size(); k++){
			if(sectionGroups.get(i).getSections().get(k).getSkiprules() == null || (sectionGroups.get(i).getSections().get(k).getSkiprules() != null && !sectionGroups.get(i).getSections().get(k).getSkiprules().equals("Y"))){
			   FormProgressRules mfProgRules = new FormProgressRules(MainActivity.getInstance());
		       FormProgressResponse mRes = mfProgRules.getFieldsCount(sectionGroups.get(i).getSections().get(k));
		       if(mRes.getCompletedFields() == mRes.getTotalFields()){
			       isChangedColor = true;
			    }else {
			    	isChangedColor = false;
	                break;
			    }
			}
		    isChangedColor = true;
         }
		
		if(isChangedColor){
			return isChangedColor;
		}else{
			return false;
		}
    }
    
    /**
     * Requests the options menu again once the activity exists.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            setHasOptionsMenu(true);
       
    }
    
    /**
     * Request 3000 returns from the edit screen opened by the header tap, 3638 from the copy
     * screen, and the failure summary code from that screen; all of them reload the form from
     * MainActivity and redraw.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
       
        super.onActivityResult(requestCode, resultCode, data); 
        if(requestCode == 3000){
            inspectionForm = MainActivity.getMainActivityInstance().getInspectionForm();
           
            // A form without an id is replaced by the JSON kept by InspectionActionHandler, which
            // is cleared after use so it is not applied twice.
            if(inspectionForm != null && inspectionForm.getId() == null){
            	if(InspectionActionHandler.getInstance().getInspectionFormJson() != null){	
		         MainActivity.getMainActivityInstance().setInspectionForm(new Gson().fromJson(InspectionActionHandler.getInstance().getInspectionFormJson(), InspectionForm.class));
		         inspectionForm = MainActivity.getMainActivityInstance().getInspectionForm();
		         mast_id = inspectionForm.getId().toString();
		         InspectionActionHandler.getInstance().setInspectionFormJson(null);
                }
            }
        	if(resultCode == Activity.RESULT_OK){
	        	
	        	// The user switched to another inspection: clearing formDefDataObject makes
	        	// loadData fetch or read the new form, and the arguments get the new id, code and
	        	// status so a recreated view opens it.
	        	if(InspConstants.IS_IT_FROM_OTHER_INSPECTION) {
	            	InspConstants.IS_IT_FROM_OTHER_INSPECTION = false;
	            	Bundle bundle = data.getExtras();
	            	if(bundle != null){
	        		    formDefDataObject=null;
	        		    setAppName(bundle);
                        loadData(bundle);
            	        
                        Bundle bundle2 = getArguments();
         				bundle2.putString("product_id", bundle.getString("product_id"));
         				bundle2.putString("master_InspectionCode", bundle.getString("master_InspectionCode"));
                        bundle2.putString("item_status_name", bundle.getString("item_status_name"));
                        
                        // The status comes from inspectionForm as it is now, because loadData
                        // fills the new form only when its asynchronous reply arrives.
                        MainActivity.getMainActivityInstance().setFormStatus(inspectionForm.getInspectionStatus());
                        MainActivity.getMainActivityInstance().setFormStatusName(inspectionForm.getInspectionStatusName());
                        
                        FormDefinitionFragment.master_status  = inspectionForm.getInspectionStatus();
	                  }
	            	 
                } else {
		                // Same form edited: it is reloaded from MainActivity, the arguments and
		                // title are updated, and the first section opens unless this was a new
		                // inspection.
		                setData();
		                Bundle bundle = new Bundle();
		                bundle = getArguments();
		         	    bundle.putString("product_id", inspectionForm.getId().toString());
		         	    bundle.putString("master_InspectionCode", inspectionForm.getInspectionCode());
		                bundle.putString("item_status_name", inspectionForm.getInspectionStatusName());
		                
		                MainActivity.getMainActivityInstance().setFormStatus(inspectionForm.getInspectionStatus());
                        MainActivity.getMainActivityInstance().setFormStatusName(inspectionForm.getInspectionStatusName());
                        FormDefinitionFragment.master_status  = inspectionForm.getInspectionStatus();
		                setAppName(bundle);
		                
		                if (InspConstants.IS_IT_NEW_INSPECTION) {
				             InspConstants.IS_IT_NEW_INSPECTION = false;
				        } else {
				         	 handleItemClick(0, 0);
				        } 
		         	
                }	
         	  	
	        	
        	} else {
        		// Cancelled after switching to another inspection: the form MainActivity now holds
        		// is shown, or the temporary JSON kept by MainActivity when that form has no id.
        		if(InspConstants.IS_IT_FROM_OTHER_INSPECTION) {
            		InspConstants.IS_IT_FROM_OTHER_INSPECTION = false;
            		formDefDataObject[0] = MainActivity.getMainActivityInstance().getInspectionForm();
    	    	    inspectionForm = MainActivity.getMainActivityInstance().getInspectionForm();
    	    	    
    	    	    if(inspectionForm != null && inspectionForm.getId() == null){
        				if(MainActivity.tempInspectionFormString != null){
        				  formDefDataObject[0] = new Gson().fromJson(MainActivity.tempInspectionFormString, InspectionForm.class);
        				  inspectionForm = new Gson().fromJson(MainActivity.tempInspectionFormString, InspectionForm.class);
        				  MainActivity.getMainActivityInstance().setInspectionForm(inspectionForm);
        				  MainActivity.tempInspectionFormString = null;
        			}
        		  }
	              if(inspectionForm != null && inspectionForm.getId() != null){
        		    master_id = inspectionForm.getId().toString();
        		    master_InspectionCode = inspectionForm.getInspectionCode();
        		    if(InspectionSpecs.getInstance().selectedSrc.equalsIgnoreCase("SB_FORMS"))
        		       showHeader(getString(R.string.pdi), inspectionForm.getInspectionStatus());
        		    else
        		       showHeader(getString(R.string.inspection), inspectionForm.getInspectionStatus());
	            	meta = MainActivity.getMainActivityInstance().getMeta(inspectionForm.getId().toString());
      		        if(inspectionForm.getFormInstance()!= null){
          	           if(inspectionForm.getFormInstance().getFormDefinition() != null){
          		           if(inspectionForm.getFormInstance().getFormDefinition().getForm() != null){
          		        	 if(inspectionForm.getFormInstance().getFormDefinition().getForm().getSectionGroups() != null)
          		                sectionGroup=inspectionForm.getFormInstance().getFormDefinition().getForm().getSectionGroups();
          		           }
          	          }
      		        }
                  }
	    	      displaySectionGroups();
	    	      
	    	      Bundle bundle = new Bundle();
	              bundle = getArguments();
	              bundle.putString("product_id", inspectionForm.getId().toString());
	    	   	  bundle.putString("master_InspectionCode", inspectionForm.getInspectionCode());
	    	   	  bundle.putString("item_status_name", inspectionForm.getInspectionStatusName());
	    	   	  
	              MainActivity.getMainActivityInstance().setFormStatus(inspectionForm.getInspectionStatus());
                  MainActivity.getMainActivityInstance().setFormStatusName(inspectionForm.getInspectionStatusName());
                  FormDefinitionFragment.master_status  = inspectionForm.getInspectionStatus();
                  setAppName(bundle);
            	   	 
        	    } else {
        	    	InspConstants.IS_IT_FROM_OTHER_INSPECTION = false;
            		// Cancelled on the same form: a definition without a form body gets an empty
            		// adapter, otherwise the list is redrawn.
            		if(MainActivity.getMainActivityInstance().getInspectionForm() != null && MainActivity.getMainActivityInstance().getInspectionForm().getFormInstance() != null && MainActivity.getMainActivityInstance().getInspectionForm().getFormInstance().getFormDefinition() != null) {
            			if(MainActivity.getMainActivityInstance().getInspectionForm().getFormInstance().getFormDefinition().getForm() == null) {
            				ArrayList<SectionGroup> sectionGroups = new ArrayList<SectionGroup>();
                            listAdapter = new PdiDetailsExpandableListAdapter(InspectionSpecs.getInstance().getActivityInstance(), sectionGroups, list_exp, this, MainActivity.getMainActivityInstance().getFormStatus(), loginUser,mzSectionBrandProps);
		                    list_exp.setAdapter(listAdapter);
		                    
		                }else {
		                	displaySectionGroups();
		                }
		                
		                Bundle bundle = new Bundle();
		                bundle = getArguments();
		         	    bundle.putString("product_id", inspectionForm.getId().toString());
		         	    bundle.putString("master_InspectionCode", inspectionForm.getInspectionCode());
		                bundle.putString("item_status_name", inspectionForm.getInspectionStatusName());
		                
		                MainActivity.getMainActivityInstance().setFormStatus(inspectionForm.getInspectionStatus());
                        MainActivity.getMainActivityInstance().setFormStatusName(inspectionForm.getInspectionStatusName());
                        FormDefinitionFragment.master_status  = inspectionForm.getInspectionStatus();
		                setAppName(bundle);
		        		 
            		}
                }
        	  }    	
        }else if(requestCode == 3638){
			// Copy finished: the form MainActivity holds, or the JSON kept by
			// InspectionActionHandler when it has no id, becomes the shown form; ids, code, title,
			// meta and section groups follow, and the arguments are updated.
			formDefDataObject[0] = MainActivity.getMainActivityInstance().getInspectionForm();
			inspectionForm = MainActivity.getMainActivityInstance().getInspectionForm();
			if(inspectionForm.getId() == null){
				if(InspectionActionHandler.getInstance().getInspectionFormJson() != null){
					 MainActivity.getMainActivityInstance().setInspectionForm(new Gson().fromJson(InspectionActionHandler.getInstance().getInspectionFormJson(), InspectionForm.class));
					 formDefDataObject[0] = MainActivity.getMainActivityInstance().getInspectionForm();
					 inspectionForm = MainActivity.getMainActivityInstance().getInspectionForm();
					 InspectionActionHandler.getInstance().setInspectionFormJson(null);
			    }
		 	}
	 	    if(inspectionForm != null && inspectionForm.getId() != null){
       		   master_id = inspectionForm.getId().toString();
       		   mast_id = inspectionForm.getId().toString();
       		   master_InspectionCode = inspectionForm.getInspectionCode();
       		   if(InspectionSpecs.getInstance().selectedSrc.equalsIgnoreCase("SB_FORMS"))
		         showHeader(getString(R.string.pdi), inspectionForm.getInspectionStatus());
       		   else
       			 showHeader(getString(R.string.inspection), inspectionForm.getInspectionStatus());
		       meta = MainActivity.getMainActivityInstance().getMeta(inspectionForm.getId().toString());
		       if(inspectionForm.getFormInstance()!= null){
				  if(inspectionForm.getFormInstance().getFormDefinition() != null){
					  if(inspectionForm.getFormInstance().getFormDefinition().getForm() != null){
						  if(inspectionForm.getFormInstance().getFormDefinition().getForm().getSectionGroups() != null)
					         sectionGroup=inspectionForm.getFormInstance().getFormDefinition().getForm().getSectionGroups();
					  }
				   }
             	}
	    	   }
			  displaySectionGroups();
	    	  Bundle bundle = new Bundle();
	    	  bundle = getArguments();
	    	  bundle.putString("product_id", inspectionForm.getId().toString());
	    	  bundle.putString("master_InspectionCode", inspectionForm.getInspectionCode());
	    	  bundle.putString("item_status_name", inspectionForm.getInspectionStatusName());
	    	  
        }else if(requestCode == InspConstants.ACTIVITY_REQ_CODE_FAILURE_SUMMARY){
        	// Back from the failure summary: the form is reloaded and the failure count updated
        	// when present.
        	setData();
        	if(inspectionForm != null && inspectionForm.getFormInstance()!=null && inspectionForm.getFormInstance().getFailureCount() != null){
              	failureCount.setText(""+inspectionForm.getFormInstance().getFailureCount());
            }
        }
    }
    
    /**
     * Reloads the form held by MainActivity into formDefDataObject[0] and inspectionForm,
     * refreshes ids, title, meta and section groups, redraws the list and writes id, code and
     * status name into the arguments.
     */
    private void refreshData(){
    	
		formDefDataObject[0] = MainActivity.getMainActivityInstance().getInspectionForm();
	    inspectionForm = MainActivity.getMainActivityInstance().getInspectionForm();
	   
	    if(inspectionForm != null && inspectionForm.getId() != null){
	        master_id = inspectionForm.getId().toString();
	        mast_id = inspectionForm.getId().toString();
		    master_InspectionCode = inspectionForm.getInspectionCode();
		    
		    if(InspectionSpecs.getInstance().selectedSrc.equalsIgnoreCase("SB_FORMS"))
			   showHeader(getString(R.string.pdi), inspectionForm.getInspectionStatus());
		    else
			   showHeader(getString(R.string.inspection), inspectionForm.getInspectionStatus());
		    
			meta = MainActivity.getMainActivityInstance().getMeta(inspectionForm.getId().toString());
			if(inspectionForm.getFormInstance()!= null){
				  if(inspectionForm.getFormInstance().getFormDefinition() != null){
					  if(inspectionForm.getFormInstance().getFormDefinition().getForm() != null){
						      if(inspectionForm.getFormInstance().getFormDefinition().getForm().getSectionGroups() != null)
				                   sectionGroup=inspectionForm.getFormInstance().getFormDefinition().getForm().getSectionGroups();
					  }
				  }
	        }
		}
		  displaySectionGroups();
		  
		  Bundle bundle = new Bundle();
		  bundle = getArguments();
		  bundle.putString("product_id", inspectionForm.getId().toString());
		  bundle.putString("master_InspectionCode", inspectionForm.getInspectionCode());
		  bundle.putString("item_status_name", inspectionForm.getInspectionStatusName());
    } 
    
    /**
     * Same reload as refreshData but does not update mast_id or the arguments; formDefDataObject
     * must already exist, since only its first slot is replaced.
     */
    public void setData() {
    	
	    formDefDataObject[0] = MainActivity.getMainActivityInstance().getInspectionForm();
	    inspectionForm = MainActivity.getMainActivityInstance().getInspectionForm();
	       
	   if(inspectionForm != null && inspectionForm.getId() != null){
	       master_id = inspectionForm.getId().toString();
		   master_InspectionCode = inspectionForm.getInspectionCode();
		   
		   if(InspectionSpecs.getInstance().selectedSrc.equalsIgnoreCase("SB_FORMS"))
			   showHeader(getString(R.string.pdi), inspectionForm.getInspectionStatus());
		   else
			   showHeader(getString(R.string.inspection), inspectionForm.getInspectionStatus());
			meta = MainActivity.getMainActivityInstance().getMeta(inspectionForm.getId().toString());
			if(inspectionForm.getFormInstance()!= null){
	           if(inspectionForm.getFormInstance().getFormDefinition() != null){
		           if(inspectionForm.getFormInstance().getFormDefinition().getForm() != null){
		        	 if(inspectionForm.getFormInstance().getFormDefinition().getForm().getSectionGroups() != null)
		                   sectionGroup=inspectionForm.getFormInstance().getFormDefinition().getForm().getSectionGroups();
		           }
	           }
	        }
		}
		  displaySectionGroups();
       }
    


	/**
	 * The special tenant inflates its own menu and keeps the reopen item. Others clear the menu,
	 * inflate the inspection menu, hide the inspect item and set copy, delete, download, print and
	 * quote visibility from features, source and permissions. The status items are then looked up
	 * for both menus, localized and shown or hidden by status.
	 */
	@Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
         super.onCreateOptionsMenu(menu, inflater);
         if(CXBranding.getInstance().getCxCloudConfigSource()!= null && CXBranding.getInstance().getCxCloudConfigSource().getTenantCode()!= null 
     	       	        && CXBranding.getInstance().getCxCloudConfigSource().getTenantCode().equalsIgnoreCase("kcma")){
             getActivity().getMenuInflater().inflate(R.menu.save_menu_new, menu);
             mReOpenMenu = menu.findItem(R.id.reopen);
         } else {
        	 // Clearing first drops items added by the activity or other fragments, so only this
        	 // menu's items remain.
        	 menu.clear();
        	 MainActivity.getInstance().getMenuInflater().inflate(R.menu.inspection_save_menu, menu);
        	 
	         MenuItem inspectMenu = menu.findItem(R.id.inspectItem);
	         inspectMenu.setVisible(false);
	         // With the client feature flag copy and delete are hidden outright; otherwise their
	         // visibility depends on status permissions.
	         if(AccessControlManager.getInstance().isFeatureIncluded(MainActivity.getInstance(), "FEATURE_AGCO_CLIENT")){
	        	 MenuItem copyMenu = menu.findItem(R.id.copy);
	        	 MenuItem deleteMenu = menu.findItem(R.id.delete);
	        	 
	        	 inspectMenu.setVisible(false);
		         copyMenu.setVisible(false);
		         deleteMenu.setVisible(false);
	         } else if (InspectionSpecs.getInstance().selectedSrc.equalsIgnoreCase("SB_FORMS")) {
	 		    checkPrivilegesForPDI(menu);
			 } else {
				checkPrivilegesForInspection(menu);
			 }
	        
	         item_download = menu.findItem(R.id.download);
	         item_print_pdf = menu.findItem(R.id.printPdf);
	         item_print_blank_pdf = menu.findItem(R.id.printBlankPdf);
	         MenuItem createQuoteMenu = menu.findItem(R.id.createQuote);
	         // Download is hidden in both branches; the two print items follow the print feature.
	         if (AccessControlManager.getInstance().isFeatureIncluded(InspectionSpecs.getInstance().getActivityInstance(), "FEATURE_PRINT_PDF")) {
	             item_download.setVisible(false);
	             item_print_pdf.setVisible(true);
	             item_print_blank_pdf.setVisible(true);
	         } else {
	             item_download.setVisible(false);
	             item_print_pdf.setVisible(false);
	             item_print_blank_pdf.setVisible(false);
	         }
	         // Creating a quote is offered only when the source is SB_INSPECTION.
	         if(InspectionSpecs.getInstance().selectedSrc.equalsIgnoreCase("SB_INSPECTION")) {
	        	 createQuoteMenu.setVisible(true);
	         } else {
	        	 createQuoteMenu.setVisible(false);
	         }
	         
         }
         mSaveMenu = menu.findItem(R.id.saveItem);
         mSubmitMenu = menu.findItem(R.id.submit);
         mApproveMenu = menu.findItem(R.id.approve);
         mRejectMenu = menu.findItem(R.id.reject);
         mNeedInfoMenu = menu.findItem(R.id.needInfo);
         mCompletedMenu = menu.findItem(R.id.completed);
         
         displayLocaleLabels();
         // Visibility by status is applied only once the user type and status are known; until
         // then items keep their menu-resource defaults.
         if(loginUser != null && MainActivity.getMainActivityInstance().getFormStatus() != null){
        	  showOrHideMenu();
         }
         
         setReadyToSyncStatus(mCompletedMenu);
 }

/**
 * Copy and delete are shown only when the user has the permission for the current status
 * mast_stat; with no id or no status both are hidden.
 */
private void checkPrivilegesForPDI(Menu menu) {
	 MenuItem copyMenu = menu.findItem(R.id.copy);
	 MenuItem deleteMenu = menu.findItem(R.id.delete);
		
	if(master_id != null && mast_stat !=null) {
	  if(AccessControlManager.getInstance().isAccessAllowed(InspectionSpecs.getInstance().getActivityInstance(), "PDI_COPY", "PDI_COPY_STATUS", mast_stat)){
		copyMenu.setVisible(true);
	  }else {
		copyMenu.setVisible(false);
	  }
	}else {
		copyMenu.setVisible(false);
	}
	
	if(master_id != null && mast_stat != null) {
	  if(AccessControlManager.getInstance().isAccessAllowed(InspectionSpecs.getInstance().getActivityInstance(), "PDI_DELETE", "PDI_DELETE_STATUS", mast_stat)){
		deleteMenu.setVisible(true);
	  }else {
		deleteMenu.setVisible(false);
	  }
	}else {
			deleteMenu.setVisible(false);
	}
}

/**
 * Same rule as checkPrivilegesForPDI, using the inspection permission keys.
 */
private void checkPrivilegesForInspection(Menu menu) {
	 MenuItem copyMenu = menu.findItem(R.id.copy);
	 MenuItem deleteMenu = menu.findItem(R.id.delete);
	  
	if(master_id != null && mast_stat != null) {
	  if(AccessControlManager.getInstance().isAccessAllowed(InspectionSpecs.getInstance().getActivityInstance(), "INSP_COPY", "INSP_COPY_STATUS", mast_stat)){
		copyMenu.setVisible(true);
	  }else {
		copyMenu.setVisible(false);
	  }
	}else {
		copyMenu.setVisible(false);
	}
			
	if(master_id != null && mast_stat != null) {
	  if(AccessControlManager.getInstance().isAccessAllowed(InspectionSpecs.getInstance().getActivityInstance(), "INSP_DELETE", "INSP_DELETE_STATUS", mast_stat)){
		deleteMenu.setVisible(true);
	  }else {
		deleteMenu.setVisible(false);
	  }
	}else {
			deleteMenu.setVisible(false);
	}
}

    /**
     * The item is shown only when the arguments ask for completion. Its title names what the next
     * tap does: a stored status of 1 shows "Not Completed", anything else shows "Completed".
     */
    public void setReadyToSyncStatus(MenuItem mCompletedMenu) {
	
		if(isCompleted_required){
			int status = MainActivity.getMainActivityInstance().getOfflineNewInspectionSyncStausById(master_id);
	        
	        mCompletedMenu.setVisible(true);
	        if (status == 1) {
	            mCompletedMenu.setTitle(NOT_COMPLETED);
	        } else {
	            mCompletedMenu.setTitle(COMPLETED);
	        }
		}else{
        	mCompletedMenu.setVisible(false);
        }
	}

	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
            super.onOptionsItemSelected(item);
            // Remembered so handleTryAgain can repeat the same action after a failed request.
            menuItem = item;
            
            if (item.getItemId() == R.id.saveItem) {
            	// Save closes the drawer, clears the new-inspection flag and saves with request
            	// code 0.
            	FloatingMenuHelper.closeNavigationDrawer();
            	isNewInspect = false;
            	saveForm(0);
               return true;
            }else if (item.getItemId() == R.id.submit) {
                handleSubmitButton();
                return true;
            }else if (item.getItemId() == R.id.approve) {
                handleApproveButton();
                return true;
            }else if (item.getItemId() == R.id.reject) {
                // Reject and Need Info ask for confirmation first; the dialog then calls the
                // matching handler.
                showConfirmationDialog(REJECT);
                return true;
            }else if (item.getItemId() == R.id.needInfo) {
            	showConfirmationDialog(NEED_INFO);
                return true;
            }else if (item.getItemId() == R.id.completed) {
                formCompletion(item);
                return true;

            } else if (item.getItemId() == R.id.reopen) {
            	
            	handleReOpenButton();
            	return true;
            	
            } else if (item.getItemId() == R.id.copy) {
            	
            	// Raises copy mode, closes any open new-inspection screen and passes the current
            	// form to the copy screen as JSON; the result returns under request code 3638.
            	InspConstants.IS_IT_IN_COPY_MODE = true;
            	
				if (InspectionNewActivity.getInstance() != null) {
					InspectionNewActivity.getInstance().finish();
				}
				String inspJsonString = new Gson().toJson(inspectionForm);
				if (inspJsonString != null) {
					InspectionActionHandler.getInstance().setInspectionFormJson(inspJsonString);
				}
				Intent i1 = new Intent(InspectionSpecs.getInstance().getActivityInstance(), InspectionCopyActivity.class);
				// The updated date is cleared on the in-memory form only after the JSON for the
				// copy screen was taken, so the copy still carries it.
				MainActivity.getMainActivityInstance().getInspectionForm().setUpdatedDate(null);
				startActivityForResult(i1, 3638);

            	return true;
            	 
           } else if (item.getItemId() == R.id.delete) {
           	
                InspectionActionHandler.getInstance().confirmDelete(inspectionForm);

                return true;
            } else if (item.getItemId() == R.id.download) {
                InspectionActionHandler.getInstance().downloadFormOffline((AppCompatActivity) getActivity(), inspectionForm);

                return true;
            } else if (item.getItemId() == R.id.printPdf) {
                // Get inspection id and send it as param
                if (this.inspectionForm.getId() != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("formId", String.valueOf(this.inspectionForm.getId()));
                    bundle.putString("serviceUrl", "/inspectionForm/generatePdf");
                    InspectionActionHandler.getInstance().formPrintPdf((AppCompatActivity) getActivity(), bundle, false);
                }
                return true;
            } else if (item.getItemId() == R.id.printBlankPdf) {
                // Get inspection id and send it as param
                if (this.inspectionForm.getId() != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("formId", String.valueOf(this.inspectionForm.getId()));
                    bundle.putString("serviceUrl", "/inspectionForm/generatePdf");
                    bundle.putBoolean("printBlankPdf", true);
                    InspectionActionHandler.getInstance().formPrintPdf((AppCompatActivity) getActivity(), bundle, false);
                }
                return true;
            } else if (item.getItemId() == R.id.createQuote) {
            	// A quote is created only for a form with an id.
            	if(inspectionForm != null && inspectionForm.getId() != null){
            		InspectionActionHandler.getInstance().createQuote(inspectionForm);
            	}
                return true;
               
            } else {
                // Unknown items return false so the activity or other fragments can handle them.
                return false;
            }
    }
    
    private void handleReOpenButton() {
    	isButtonSubmit = true;
    	changeStatus(STATUS_REOPEN);
	}

	/**
	 * Toggles the completion state by reading the item title and stores the form in the offline
	 * table with that state. Example: title "Completed" becomes "Not Completed" and the form is
	 * saved with isCompleted true.
	 */
	protected void formCompletion(MenuItem item) {
		InspectionForm[] formData = new InspectionForm[1];
		formData[0] = inspectionForm;
		boolean isCompleted = false;
		if (item.getTitle().equals(COMPLETED)) {
			item.setTitle(NOT_COMPLETED);
			isCompleted = true;
		} else {
			item.setTitle(COMPLETED);
		}
		MainActivity.getMainActivityInstance().saveOfflineInspectionFormToDB(
				master_id, formData, true, isCompleted);

	}

	/**
	 * Copies the session locale onto the form, sets Pending for a submit when the client feature
	 * flag is on, then posts the form when a connection exists and cellular use is allowed or on
	 * Wi-Fi. Otherwise it only confirms the save with a toast and clears isEdited. In both cases
	 * the offline progress is computed and the form goes to saveFormData.
	 */
	public void saveForm(int requestCode) {
		CommonUtilities util = CommonUtilities.getInstance();
		UserSessionInfo session = util.getUserSessionInfo(InspectionSpecs.getInstance().activityInstance);
		// The transient locale takes priority; id, language code, country code and name are
		// copied.
		if(session.getTransientLocale() != null){
			MainActivity.getMainActivityInstance().getInspectionForm().getLocale().setId(session.getTransientLocale().getId());
			MainActivity.getMainActivityInstance().getInspectionForm().getLocale().setLanguageCode(session.getTransientLocale().getLanguageCode());
			MainActivity.getMainActivityInstance().getInspectionForm().getLocale().setCountryCode(session.getTransientLocale().getCountryCode());
			MainActivity.getMainActivityInstance().getInspectionForm().getLocale().setName(session.getTransientLocale().getName());
		 }else{
    	    MainActivity.getMainActivityInstance().getInspectionForm().getLocale().setId(session.getLocale().getId());
			MainActivity.getMainActivityInstance().getInspectionForm().getLocale().setLanguageCode(session.getLocale().getLanguageCode());
			MainActivity.getMainActivityInstance().getInspectionForm().getLocale().setCountryCode(session.getLocale().getCountryCode());
			MainActivity.getMainActivityInstance().getInspectionForm().getLocale().setName(session.getLocale().getName());
     	 }
		
		if (AccessControlManager.getInstance().isFeatureIncluded(MainActivity.getInstance(), "FEATURE_AGCO_CLIENT") && isButtonSubmit) {
			MainActivity.getMainActivityInstance().getInspectionForm().setInspectionStatus(STATUS_PENDING);
		}
        String str = new Gson().toJson(MainActivity.getMainActivityInstance().getInspectionForm());
        // Example: connected over cellular with notification required and no permission yet goes
        // online only if NetworkDetector.isWifi is true; otherwise the form is kept locally.
        if (MainActivity.getMainActivityInstance().connectedToInternet() && ((!NetworkDetector.isCellularNetworkNotificationRequired() || MainActivity.isDownloadOKWithCellular) ||NetworkDetector.isWifi)) {
        	// MainActivity rewrites the JSON into the shape the save service accepts before it is
        	// posted.
        	str = MainActivity.getMainActivityInstance().getSupportedJson(str);
            if (ConnectionManager.getInstance().isInternetAvailable(MainActivity.getInstance())) {
        	      new NewSaveFormDefinitionAsyncTaskPost(MainActivity.getInstance(), str,requestCode) {
                       
                       @Override
                       public void onPostExecute(String result) {
                           progress.dismiss();
                           if (!checkForSuccess()) {
                        	   handleSaveFormDefinitionResult(mSuccess, mReturnString);
                           }else {
                               handleSaveFormDefinitionResult(mSuccess, mReturnString);
                           }
                       }
                   }.executeOnExecutor(MizeAsyncTask.THREAD_POOL);
             }
            
       } else {
			isEdited = false;
			if (LocalizationHelper.getMessageDisplayValue(getResources().getString(R.string.Msg_Form_Saved_Success)) != null && !LocalizationHelper.getMessageDisplayValue(getResources().getString(R.string.Msg_Form_Saved_Success)).equals("")) 
			 Toast.makeText(MainActivity.getInstance(), LocalizationHelper.getMessageDisplayValue(getResources().getString(R.string.Msg_Form_Saved_Success)), Toast.LENGTH_LONG).show();
			 else {
			 Toast.makeText(MainActivity.getInstance(), getResources().getString(R.string.save_success), Toast.LENGTH_LONG).show();
		   }
      }
        
      // The progress percentage is stored on the form before saveFormData writes it locally.
      inspectionForm.getFormInstance().setProgress(getOfflineFormProgress());
      saveFormData(inspectionForm);
        
   }

	/**
	 * Returns floor(completed * 100 / total) over all sections of the form. The total is the sum
	 * of field totals; the completed count for the special tenant is the sum of completed fields,
	 * otherwise a group marked not applicable contributes its completed-groups count instead of
	 * its fields. Example: 7 of 9 gives 77.0; with no fields 0/0 gives NaN. sectionGroups must
	 * hold the same groups as the form, because both are indexed by i.
	 */
	protected double getOfflineFormProgress() {
		setTotalCount(0);
		setCompletedCount(0);

		FormProgressRules mfProgRules = new FormProgressRules(getActivity());
		int totCompletedCount = 0;
		int kcma_totCompletedCount = 0;
		for (int i = 0; i < inspectionForm.getFormInstance().getFormDefinition().getForm().getSectionGroups().size(); i++) {
			
			FormProgressResponse mRes = mfProgRules.getSectionGroupCount(sectionGroups.get(i));
			if (mRes.isCheckSectionGroupNA()) {
				totCompletedCount += mRes.getTotalCompletedSectionGroups();
			}
			
			for (int j = 0; j < inspectionForm.getFormInstance().getFormDefinition().getForm().getSectionGroups().get(i).getSections().size(); j++) {
				
				   try{
					  // A section that throws is skipped, so neither its total nor its completed
					  // count is added.
					  FormProgressResponse fieldsRes = mfProgRules.getFieldsCount(sectionGroups.get(i).getSections().get(j));
					  setTotalCount(getTotalCount()+ fieldsRes.getTotalFields());
					
					  if(CXBranding.getInstance().getCxCloudConfigSource()!=null && CXBranding.getInstance().getCxCloudConfigSource().getTenantCode()!= null 
				 	  	        && CXBranding.getInstance().getCxCloudConfigSource().getTenantCode().equalsIgnoreCase("kcma")){
						
					    kcma_totCompletedCount = kcma_totCompletedCount + fieldsRes.getCompletedFields();
					    
					  }else {
						if(!mRes.isCheckSectionGroupNA()){
						  totCompletedCount = totCompletedCount + fieldsRes.getCompletedFields();
						}
					  }
				    }catch(Exception e){
					  e.printStackTrace();
			       }
			}
			
			
			System.out.println("total:"+i + " :"+totCompletedCount);
		}
		
        if(CXBranding.getInstance().getCxCloudConfigSource()!= null && CXBranding.getInstance().getCxCloudConfigSource().getTenantCode()!= null 
     	        && CXBranding.getInstance().getCxCloudConfigSource().getTenantCode().equalsIgnoreCase("kcma")){
			setCompletedCount(kcma_totCompletedCount);
		}else {
			setCompletedCount(totCompletedCount);
		}
        
		System.out.println("getCompletedCount(): " + getCompletedCount());
		System.out.println("getTotalCount()(): " + getTotalCount());
		return Math.floor((double)getCompletedCount() * 100 / (double) getTotalCount());
	}

    /**
     * Puts the new status on the form MainActivity holds and into mast_stat, then saves with
     * request code 1, which the save task treats as a submit.
     */
    protected void changeStatus(String status) {
	
	this.inspectionForm = MainActivity.getMainActivityInstance().getInspectionForm();
	if (this.inspectionForm != null){
	 	this.inspectionForm.setInspectionStatus(status);
        }
        this.mast_stat= status;    
       // 0 - saveRequest, 1 - submitrequest
        saveForm(1);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
            long id) {
        
        // Positions 1 and 2 are Need Info and Rejected; position 0 does nothing.
        if (position == 1) {
            showConfirmationDialog(NEED_INFO);
        } else if (position == 2) {
            showConfirmationDialog(REJECT);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
        // Only shows a toast; no state changes.
        Toast.makeText(MainActivity.getInstance(), "Nothing selected", Toast.LENGTH_SHORT).show();

    }
    
    /**
     * Builds a yes/no dialog for Reject or Need Info; any other option leaves the message empty
     * and does nothing on yes. The no button resets the spinner to entry 0, because a spinner does
     * not report choosing the already selected entry again.
     */
    protected void showConfirmationDialog(String item) {

        final AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.getInstance()).create();
        
        String message = "";
        String dialog_yes = getResources().getString(R.string.yes);
        String dialog_no = getResources().getString(R.string.no);
   
        if (item.equals(REJECT)) {
        	
        	message = LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Msg_Reject_Confirmation)) != null ? LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Msg_Reject_Confirmation)) : getResources().getString(R.string.dialog_confirm_reject);
	        
	    } else if (item.equals(NEED_INFO)) {
	        
	    	message = LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Msg_NeedInfo_Confirmation)) != null ? LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Msg_NeedInfo_Confirmation)) : getResources().getString(R.string.dialog_confirm_needinfo);
	    	
	    }
        
        // Yes and No labels use localized values when present, else the resource strings.
        String yesText = LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_YES)) != null ? LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_YES)) : dialog_yes;
        String noText = LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_NO)) != null ? LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_NO)) : dialog_no;
        
        alertDialog.setTitle("");
        alertDialog.setMessage(message);
        
        final String option = item;
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, yesText,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    
                        alertDialog.dismiss();
                        if (option.equals(REJECT)) {
                        	handleRejectButton();
                        } else if (option.equals(NEED_INFO)) {
                        	handleNeedInfoButton();
                        }
                    
            }
        });

        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, noText,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    
                    alertDialog.dismiss();
                    moreOptionSpinner.setSelection(0);
            }
        });
        alertDialog.show();
               
    }
    
    /**
     * Offline on the new-inspection or work-queue screen the form comes from the offline table;
     * otherwise from the stored forms. When a form is found it becomes the shown form, its status
     * and menus are applied, a stored validation response or else the stored meta is published,
     * and the list is redrawn; with nothing found the screen is left unchanged.
     */
    private void pullFromDB(boolean flag){
    	
    	if(!MainActivity.getMainActivityInstance().connectedToInternet() && (mScreenName.equals(NEW_INSPECTION) || mScreenName.equals(WORK_QUEUE))){
    		formDefDataObject = MainActivity.getMainActivityInstance().getOfflineNewInspectionFormById(master_id);
    		
         }else{
	      formDefDataObject = MainActivity.getMainActivityInstance().getForm(master_id);
	     }
      
          if(formDefDataObject != null) {
          inspectionForm = formDefDataObject[0];
          MainActivity.getMainActivityInstance().setFormStatus(inspectionForm.getInspectionStatus());
                             
          showOrHideSubmitButton();
                
          if(inspectionForm != null){
              MainActivity.getMainActivityInstance().setInspectionForm(inspectionForm);
              sectionGroup=MainActivity.getMainActivityInstance().getInspectionForm().getFormInstance().getFormDefinition().getForm().getSectionGroups();
                
          }
               
          ValidateResponse vr = MainActivity.getMainActivityInstance().getValidationResponseFromDB(master_id);
                
          if(vr!=null)
                MainActivity.getMainActivityInstance().setValidationResponse(vr);
          else{
                Meta meta = MainActivity.getMainActivityInstance().getMeta(master_id);
                MainActivity.getMainActivityInstance().setMetaData(meta);
               }
          // false means the stored copy holds local changes, so later server replies must not
          // overwrite it.
          if(!flag)
          this.mOverwrite = false;
          displaySectionGroups();
         }
    }
    
    /**
     * Offline on the new-inspection or work-queue screen the form goes to the offline table,
     * keeping its completion state: any non-zero sync status counts as completed. Otherwise it is
     * written only when a stored copy exists and mOverwrite is true, together with the current
     * validation response when there is one.
     */
    private void saveFormData(InspectionForm inspForm) {
    	
        boolean isOnline = false;
        InspectionForm[] formData = new InspectionForm[1];
        formData[0] = inspForm;
        
        if(!MainActivity.getMainActivityInstance().connectedToInternet() && (mScreenName.equals(NEW_INSPECTION) || mScreenName.equals(WORK_QUEUE))){
        	boolean isCompleted = false;
        	
        	int status = MainActivity.getMainActivityInstance().getOfflineNewInspectionSyncStausById(master_id);
            
            if(status != 0) {
                isCompleted = true;
            }
        	
        	MainActivity.getMainActivityInstance().saveOfflineInspectionFormToDB(master_id, formData, true, isCompleted);
            
        }else{
         
          // isOnline passes to saveFormToDB whether the form was also sent just now, using the
          // same condition as saveForm.
          if(MainActivity.getMainActivityInstance().connectedToInternet() && ((!NetworkDetector.isCellularNetworkNotificationRequired() || MainActivity.isDownloadOKWithCellular) ||NetworkDetector.isWifi)){
		  	 isOnline = true;
          }
      	
		  if(MainActivity.getMainActivityInstance().getForm(inspForm.getId().toString())!=null && mOverwrite) {
	        	   MainActivity.getMainActivityInstance().saveFormToDB(formData, isOnline);
	        	   System.out.println("saveformtodb --> saveFormData");
	        	   if(MainActivity.getMainActivityInstance().getValidationResponse() != null)
	                  MainActivity.getMainActivityInstance().saveValidationResponseToDB(formData,MainActivity.getMainActivityInstance().getValidationResponse());
          }
        }
    }

    /**
     * Asks whether to save a modified form. Yes saves when connected and otherwise just goes back.
     * Cancel discards the edit, goes back and, depending on the selected tab, moves to the work
     * queue or list fragment and may clear the back stack.
     */
    public void showTwoButtonDialog() {

        final AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.getInstance()).create();
        
		String form_modified = getResources().getString(R.string.frm_modified);
		String wntToSave = getResources().getString(R.string.wntToSave);
		String yes = getResources().getString(R.string.yes);
		String cancel = getResources().getString(R.string.cancel);
		
		// Each text uses its localized value when present, else the resource string.
		form_modified = LocalizationHelper.getMessageDisplayValue(getResources().getString(R.string.Msg_Form_Modified)) !=null ? LocalizationHelper.getMessageDisplayValue(getResources().getString(R.string.Msg_Form_Modified)) : form_modified;
  		wntToSave = LocalizationHelper.getMessageDisplayValue(getResources().getString(R.string.Msg_WntToSave)) != null ? LocalizationHelper.getMessageDisplayValue(getResources().getString(R.string.Msg_WntToSave)) : wntToSave;
  		yes = LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_YES)) != null ? LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_YES)) : yes;
  		cancel = LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Cancel)) != null ? LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Cancel)) : cancel;
  		
        alertDialog.setTitle(form_modified);
        alertDialog.setMessage(wntToSave);
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, yes,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.dismiss();
                        if(MainActivity.getMainActivityInstance().connectedToInternet())
                        	saveForm(0);
                        else
                        	MainActivity.getInstance().onBackPressed();
                    
            }
        });

        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    
                    try {    
                        alertDialog.dismiss();
                        isEdited = false;
                        MainActivity.getInstance().onBackPressed();
                           // Tab 0: the special tenant returns to a new work-queue fragment,
                           // others to the base list with the back stack cleared.
                           if (InspectionSpecs.getInstance().actionBar.getSelectedTab() != null && InspectionSpecs.getInstance().actionBar.getSelectedTab().getPosition() == 0) {
                        	 if(CXBranding.getInstance().getCxCloudConfigSource()!= null && CXBranding.getInstance().getCxCloudConfigSource().getTenantCode()!= null 
                             	      	        && CXBranding.getInstance().getCxCloudConfigSource().getTenantCode().equalsIgnoreCase("kcma")){
                          		MainActivity.getMainActivityInstance().navigateToTabFragment(new WorkQueueFragment());
  					         }else {
					             MainActivity.getMainActivityInstance().navigateToTabFragment(MainActivity.getMainActivityInstance().getBasePdiListFragment());
					             clearBackStack();
  					         }
  					      }	
                            
                          // Tab 1: returns to the list fragment; the back stack is cleared except
                          // for the special tenant.
                          if (InspectionSpecs.getInstance().actionBar.getSelectedTab() != null && InspectionSpecs.getInstance().actionBar.getSelectedTab().getPosition() == 1) {
							     MainActivity.getMainActivityInstance().navigateToTabFragment(MainActivity.getMainActivityInstance().getPdiListFragment());
							     if(CXBranding.getInstance().getCxCloudConfigSource()!= null && CXBranding.getInstance().getCxCloudConfigSource().getTenantCode()!= null 
                             	      	        && CXBranding.getInstance().getCxCloudConfigSource().getTenantCode().equalsIgnoreCase("kcma")){
                             	       		// Do nothing
   						         }else {
						             clearBackStack();
						          }     
                         }
                      } catch (Exception e) {
                         e.printStackTrace();
                      }
                   }
            });
       alertDialog.show();

    }
    
    /**
     * For the special tenant, the status held by MainActivity picks the items. Example: a
     * non-dealer on an Approved form sees only Need Info and Reopen. Offline keeps only save and
     * hides the completion item. For other tenants the rules match showOrHideSubmitButton, without
     * the null test on mSaveMenu, followed by a connectivity step. Exceptions are logged and leave
     * visibility as it was.
     */
    protected void showOrHideMenu() {
    	try {
    		if(CXBranding.getInstance().getCxCloudConfigSource()!= null && CXBranding.getInstance().getCxCloudConfigSource().getTenantCode()!= null 
   	        	        && CXBranding.getInstance().getCxCloudConfigSource().getTenantCode().equalsIgnoreCase("kcma")){
    		
    		String formStatus = MainActivity.getMainActivityInstance().getFormStatus();
		
		    // Dealers may save and submit only in Draft, either Need Info spelling or ReOpen;
		    // every other status hides all items.
		    if (loginUser.equals(KCMADEALER)) {
		              if (formStatus.equals(STATUS_DRAFT) || formStatus.equals(STATUS_NEED_INFO) || formStatus.equals(STATUS_NEED_INFO1)
		            		  || formStatus.equals(STATUS_REOPEN)) {
		    					mSaveMenu.setVisible(true);
						        mSubmitMenu.setVisible(true);
						        mApproveMenu.setVisible(false);
						        mNeedInfoMenu.setVisible(false);
						        mRejectMenu.setVisible(false);
						        mReOpenMenu.setVisible(false);
		    					
		   	      } else {
		    					mSaveMenu.setVisible(false);
						        mSubmitMenu.setVisible(false);
						        mApproveMenu.setVisible(false);
						        mNeedInfoMenu.setVisible(false);
						        mRejectMenu.setVisible(false);
						        mReOpenMenu.setVisible(false);
		    			}
		      } else {
		            	if (formStatus.equals(STATUS_DRAFT)) {
							 mSaveMenu.setVisible(true);
						     mSubmitMenu.setVisible(true);
						     mApproveMenu.setVisible(false);
						     mNeedInfoMenu.setVisible(false);
						     mRejectMenu.setVisible(false);
						     mReOpenMenu.setVisible(false);
						} else if (formStatus.equals(STATUS_NEED_INFO) || formStatus.equals(STATUS_NEED_INFO1)){
								 mSaveMenu.setVisible(true);
								 mSubmitMenu.setVisible(true);
								 mApproveMenu.setVisible(true);
								 mNeedInfoMenu.setVisible(false);
								 mRejectMenu.setVisible(false);
								 mReOpenMenu.setVisible(false);
						} else if (formStatus.equals(STATUS_PENDING)){
								 mSaveMenu.setVisible(true);
								 mSubmitMenu.setVisible(false);
								 mApproveMenu.setVisible(true);
								 mNeedInfoMenu.setVisible(true);
								 mRejectMenu.setVisible(true);
								 mReOpenMenu.setVisible(false);
					    }  else if (formStatus.equals(STATUS_APPROVED)){
							    	
									 mSaveMenu.setVisible(false);
									 mSubmitMenu.setVisible(false);
									 mApproveMenu.setVisible(false);
									 mNeedInfoMenu.setVisible(true);
									 mRejectMenu.setVisible(false);
									 mReOpenMenu.setVisible(true);
								
						}  else if (formStatus.equals(STATUS_REOPEN)){
				            	
							    	 mSaveMenu.setVisible(false);
									 mSubmitMenu.setVisible(false);
									 mApproveMenu.setVisible(true);
									 mNeedInfoMenu.setVisible(false);
									 mRejectMenu.setVisible(false);
									 mReOpenMenu.setVisible(false);
									
							}else{
							    	 mSaveMenu.setVisible(false);
									 mSubmitMenu.setVisible(false);
									 mApproveMenu.setVisible(false);
									 mNeedInfoMenu.setVisible(false);
									 mRejectMenu.setVisible(false);
									 mReOpenMenu.setVisible(false);
						}
	        }
		
		    // The completion item is hidden for this tenant whether online or not.
		    if(!MainActivity.getMainActivityInstance().connectedToInternet()){
		    	mCompletedMenu.setVisible(false);
		        mSubmitMenu.setVisible(false);
		        mApproveMenu.setVisible(false);
		        mNeedInfoMenu.setVisible(false);
		        mRejectMenu.setVisible(false);
		        mReOpenMenu.setVisible(false);
			}else{
				mCompletedMenu.setVisible(false);
	   		}
	  }else {
		  String formStatus;
	      if(MainActivity.getMainActivityInstance().getInspectionForm() !=null && MainActivity.getMainActivityInstance().getInspectionForm().getInspectionStatus() != null){
	    	  formStatus = MainActivity.getMainActivityInstance().getInspectionForm().getInspectionStatus();
	      }else{
	          formStatus = MainActivity.getMainActivityInstance().getFormStatus();
	      }
	      
    	if (loginUser.equals("dealer")) {
			if (formStatus.equals(STATUS_DRAFT) || formStatus.equals(STATUS_NEED_INFO) || formStatus.equals(STATUS_NEED_INFO1)) {
						if(AccessControlManager.getInstance().isFeatureIncluded(InspectionSpecs.getInstance().getActivityInstance(), "ENABLE_NEW_PERMISSIONS_FOR_SAVE_SUBMIT_NEW")){
	   						    if (AccessControlManager.getInstance().isAccessAllowed(InspectionSpecs.getInstance().getActivityInstance(), "PDI_ACTION_SAVE", null, null)) {
	   							mSaveMenu.setVisible(true);
	   				         }else {
	   							mSaveMenu.setVisible(false);
	   				         }
	 		   						
		   				    if (AccessControlManager.getInstance().isAccessAllowed(InspectionSpecs.getInstance().getActivityInstance(), "PDI_ACTION_SUBMIT", null, null)) {
	 		   					mSubmitMenu.setVisible(true);
	 		   			    }else{
	 		   				   mSubmitMenu.setVisible(false);
	 		   			    }
	 		   				    
	 		   	   }else { 
	 		   		   mSaveMenu.setVisible(true);
						mSubmitMenu.setVisible(true);
	 		   	    }
						mApproveMenu.setVisible(false);
						mNeedInfoMenu.setVisible(false);
						mRejectMenu.setVisible(false);
			} else {
						mSaveMenu.setVisible(false);
						mSubmitMenu.setVisible(false);
						mApproveMenu.setVisible(false);
						mNeedInfoMenu.setVisible(false);
						mRejectMenu.setVisible(false);
						if(AccessControlManager.getInstance().isFeatureIncluded(getActivity(), "FEATURE_AGCO_CLIENT")){
							item_print_blank_pdf.setVisible(false);
							item_print_pdf.setVisible(true);
						}
			   }
		} else {
			if (formStatus.equals(STATUS_DRAFT) || formStatus.equals(STATUS_NEED_INFO) || formStatus.equals(STATUS_NEED_INFO1)) {
						mSaveMenu.setVisible(true);
						mSubmitMenu.setVisible(true);
						mApproveMenu.setVisible(false);
						mNeedInfoMenu.setVisible(false);
						mRejectMenu.setVisible(false);
			}else if(formStatus.equals(STATUS_PENDING)){
						mSaveMenu.setVisible(true);
						mSubmitMenu.setVisible(false);
						mApproveMenu.setVisible(true);
						mNeedInfoMenu.setVisible(true);
						mRejectMenu.setVisible(true);
				} else {
						mSaveMenu.setVisible(false);
						mSubmitMenu.setVisible(false);
						mApproveMenu.setVisible(false);
						mNeedInfoMenu.setVisible(false);
						mRejectMenu.setVisible(false);
				} 
			}

    	// Unlike showOrHideSubmitButton, the completion item shows whenever the device is offline
    	// or cellular use is not allowed, and the status actions and print items are hidden then.
    	if(MainActivity.getMainActivityInstance().connectedToInternet() && (!NetworkDetector.isCellularNetworkNotificationRequired() || MainActivity.isDownloadOKWithCellular)){
    		mCompletedMenu.setVisible(false);
    	} else {
    			mCompletedMenu.setVisible(true);
    			mSubmitMenu.setVisible(false);
				mApproveMenu.setVisible(false);
				mNeedInfoMenu.setVisible(false);
				mRejectMenu.setVisible(false);
				
				item_print_pdf.setVisible(false);
				item_print_blank_pdf.setVisible(false);
    		if(AccessControlManager.getInstance().isFeatureIncluded(InspectionSpecs.getInstance().getActivityInstance(), "ENABLE_NEW_PERMISSIONS_FOR_SAVE_SUBMIT_NEW")){
    			if (AccessControlManager.getInstance().isAccessAllowed(InspectionSpecs.getInstance().getActivityInstance(), "PDI_ACTION_SAVE", null, null)) {
					mSaveMenu.setVisible(true);
    			} else {
    				mSaveMenu.setVisible(false);
    			}
			}
		}
    	}
    }catch(Exception e){
    	Log.e(loggerTag, e.getMessage(), e);
     }

  }
    /**
     * The meta argument is replaced by parsing json_data as a Meta; a parse failure or a result
     * without app messages keeps the argument. Only the first app message decides what is shown.
     */
    public void handleDeviceBlockForSave(Meta meta, String json_data) {
	    try {
          Meta parsed = new Gson().fromJson(json_data, Meta.class);
          if (parsed != null && parsed.getAppMessages() != null) {
              meta = parsed;
          }
       } catch (JsonSyntaxException e) {
          e.printStackTrace();
       }
       // Only the first message decides: DEVICE_BLOCKED shows the device-block alert with its
       // description appended to the localized message; any other code shows the description in a
       // dialog and resets the retry flag.
       if (meta != null && meta.getAppMessages() != null && meta.getAppMessages().size() > 0 && meta.getAppMessages().get(0).getShortDesc() != null) {
           if (meta.getAppMessages().get(0).getCode().equalsIgnoreCase("DEVICE_BLOCKED")) {
               if (meta.getAppMessages() != null && meta.getAppMessages().size() > 0 && meta.getAppMessages().get(0).getShortDesc()!= null) {
		           // Title, message and button use localized values when present, else the
		           // resource strings.
		           String title = MainActivity.getInstance().getResources().getString(R.string.deactivation_title);
		           title = LocalizationHelper.getLabelDisplayValue(MainActivity.getInstance().getResources().getString(R.string.Label_Device_Blocked_Title)) != null ? LocalizationHelper.getLabelDisplayValue(MainActivity.getInstance().getResources().getString(R.string.Label_Device_Blocked_Title)) : title;
		           String msg = MainActivity.getInstance().getResources().getString(R.string.deactivation_msg);
		           msg = LocalizationHelper.getLabelDisplayValue(MainActivity.getInstance().getResources().getString(R.string.Label_Device_Blocked_Msg)) != null ? LocalizationHelper.getLabelDisplayValue(MainActivity.getInstance().getResources().getString(R.string.Label_Device_Blocked_Msg)) : msg;
		           String button = MainActivity.getInstance().getResources().getString(R.string.Label_OK);
		           button = LocalizationHelper.getLabelDisplayValue(MainActivity.getInstance().getResources().getString(R.string.Label_OK)) != null ? LocalizationHelper.getLabelDisplayValue(MainActivity.getInstance().getResources().getString(R.string.Label_OK)) : button;
		          // Handling Device Blocked
                   msg = msg + "\n" + meta.getAppMessages().get(0).getShortDesc();
                   CommonUtilities.getInstance().showDeviceBlockAlert(MainActivity.getInstance(), msg, title, msg, button);
                }
            } else {
                   // Handling Application Error
                   MizeUtil.showDialog(MainActivity.getInstance(), meta.getAppMessages().get(0).getShortDesc());
                   MainActivity.isTryAgainPressed = false;
            }
       }
    }
    
    
  /**
   * Repeats the remembered menu action after a failed request; reopen and other items are not
   * repeated. With no remembered item and a failed details load, it returns to tab 0 or 1 by
   * screen name and clears the flag.
   */
  public void handleTryAgain(){
	   if(menuItem != null){
		  if (menuItem.getItemId() == R.id.saveItem) {
		      FloatingMenuHelper.closeNavigationDrawer();
	          isNewInspect = false;
		      saveForm(0);
		  }else if (menuItem.getItemId() == R.id.submit) {
		      handleSubmitButton();
		  }else if (menuItem.getItemId() == R.id.approve) {
		      handleApproveButton();
		  }else if (menuItem.getItemId() == R.id.reject) {
		      showConfirmationDialog(REJECT);
		  }else if (menuItem.getItemId() == R.id.needInfo) {
	          showConfirmationDialog(NEED_INFO);
		  }else if (menuItem.getItemId() == R.id.completed) {
	          formCompletion(menuItem);
		  }
	   }else if(isPDIDetailsService){
		  if(mScreenName.equalsIgnoreCase("WORK_QUEUE")){
			  MainActivity.getMainActivityInstance().navigateToTabFragment(0);
		  }else if(mScreenName.equalsIgnoreCase("PDI_LIST")){
			  MainActivity.getMainActivityInstance().navigateToTabFragment(1);
		  }
		  isPDIDetailsService = false;
	  }
   } 
   
  /**
   * Asked on back press from the form screen: yes clears isEdited and saves; cancel discards the
   * edit, restores the sub-container id when a sub-activity exists and closes the form activity
   * with a slide animation.
   */
  public void showDialogOnBackPress() {

    final AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.getInstance()).create();
        
	String form_modified = getResources().getString(R.string.frm_modified);
	String wntToSave = getResources().getString(R.string.wntToSave);
	String yes = getResources().getString(R.string.yes);
	String cancel = getResources().getString(R.string.cancel);
	
	form_modified = LocalizationHelper.getMessageDisplayValue(getResources().getString(R.string.Msg_Form_Modified)) !=null ? LocalizationHelper.getMessageDisplayValue(getResources().getString(R.string.Msg_Form_Modified)) : form_modified;
 	wntToSave = LocalizationHelper.getMessageDisplayValue(getResources().getString(R.string.Msg_WntToSave)) != null ? LocalizationHelper.getMessageDisplayValue(getResources().getString(R.string.Msg_WntToSave)) : wntToSave;
 	yes = LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_YES)) != null ? LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_YES)) : yes;
 	cancel = LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Cancel)) != null ? LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Cancel)) : cancel;
	
    alertDialog.setTitle(form_modified);
    alertDialog.setMessage(wntToSave);
    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, yes,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.dismiss();
                        isEdited = false;
                        saveForm(0);
                    
            }
        });

        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    
                    try {    
                        alertDialog.dismiss();
                        isEdited = false;
                        if(InspectionSpecs.getInstance().getSubActivityInstance() != null) 
                        	InspectionSpecs.getInstance().setFormContainerID(InspectionSpecs.getInstance().getSubActivityInstance(), InspectionSpecs.getInstance().getSubContainer_ID());
                        InspectionFormActivity.getInstance().finish();
                    	InspectionFormActivity.getInstance().overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
                      } catch (Exception e) {
                         e.printStackTrace();
                      }
                   }
            });
       alertDialog.show();

    }
  	
    /**
     * Same header icon rule as the start of displaySectionGroups, so onResume can refresh the icon
     * without rebuilding the list.
     */
    public void setInspectionHeaderError() {
    	FormProgressRules mfProgRules = new FormProgressRules(
         	    MainActivity.getInstance());
          if (!mfProgRules.getHeaderStatus()) {
              int maxSeverity = mfProgRules.getMaxSeverity();
              if (maxSeverity > 0) {
    		      inspectInfoImgView.setVisibility(View.VISIBLE);
    		      if (maxSeverity == 1) {
    			      inspectInfoImgView.setImageResource(R.drawable.icon_error);
                  } else if(maxSeverity == 2) {
    			      inspectInfoImgView.setImageResource(R.drawable.icon_error_severity_2);
    		      } else if(maxSeverity == 3) {
    			      inspectInfoImgView.setImageResource(R.drawable.icon_error_severity_3);
    		      } else if(maxSeverity == 4) {
    			      inspectInfoImgView.setImageResource(R.drawable.icon_error_severity_4);
    		      } else if(maxSeverity == 5) {
    			      inspectInfoImgView.setImageResource(R.drawable.icon_error_severity_5);
    		     }
               }
          } else {
    		  inspectInfoImgView.setVisibility(View.GONE);
          }
    }

    public void navigateToLandingScreen() {
    }
}
