/*
 * Coordinates the inspection editing screens through one shared instance. It picks which section
 * fragment to show, builds the section header list, and sends the current inspection form to the
 * server to save, submit, do, delete or turn into a quote. Save, submit, do and delete first
 * append any pending comment through addComment; createQuote sends the form as it is. Each post
 * serializes the form with Gson, encodes it, and runs on the MizeAsyncTask pool. On SUCCESS, the
 * first returned item replaces MainActivity's form, and after save and submit the cached main form
 * code and instance are refreshed for isFormCodeChanged and getChangedInspectionForm. Further
 * helpers open copy mode, print or preview a downloaded PDF, start an offline download with a
 * cellular-data prompt, and load the entity activity list.
 */
package com.selvimex.common;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.selvimex.AsyncTaskListener;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.attachments.ViewProjector;
import com.selvimex.bitmapmanager.BitmapManager;
import com.selvimex.components.printer.PrinterHandler;
import com.selvimex.domain.FileAttachment;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.ResponseMeta;
import com.selvimex.domain.catalog.CatalogEntryCaches;
import com.selvimex.domain.catalog.CatalogItem;
import com.selvimex.domain.common.EntityComment;
import com.selvimex.domain.common.Meta;
import com.selvimex.domain.form.FormInstance;
import com.selvimex.domain.inspection.InspectionForm;
import com.selvimex.entityactivity.EntityActivityHandler;
import com.selvimex.pdi.R;
import com.selvimex.pdi.activity.InspectionCopyActivity;
import com.selvimex.pdi.activity.InspectionNewActivity;
import com.selvimex.pdi.activity.MainActivity;
import com.selvimex.pdi.fragment.InspNewAttachmentsFragment;
import com.selvimex.pdi.fragment.InspNewCommentsFragment;
import com.selvimex.pdi.fragment.InspNewCustomerInfoFragment;
import com.selvimex.pdi.fragment.InspNewFormNameFragment;
import com.selvimex.pdi.fragment.InspNewInspectionInfoFragment;
import com.selvimex.pdi.fragment.InspNewLocationInfoFragment;
import com.selvimex.pdi.fragment.InspNewProductInfoFragment;
import com.selvimex.pdi.fragment.InspNewRelatedInspectionsFragment;
import com.selvimex.pdi.fragment.InspRelatedEntitiesFragment;
import com.selvimex.pdi.fragment.InspectionEASearchResultFragment;
import com.selvimex.pdi.web.CreateQuoteFromInspectionAsyncTaskPost;
import com.selvimex.pdi.web.InspFormDownloadAsyncTaskListener;
import com.selvimex.pdi.web.InspFormDownloadAsyncTaskPost;
import com.selvimex.pdi.web.InspectionFormSaveAsyncTaskPost;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.web.MizeAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Eager singleton: the only instance is created when the class loads and the constructor is
 * private, so every caller shares the same fields, such as mainFormCode, inspectionFormJson and
 * entityActivityItemsList.
 */
public class InspectionActionHandler {
	private static InspectionActionHandler ourInstance = new InspectionActionHandler();
	/**
	 * Raw list of entity activity items. It is reset to an empty list when a retrieval starts and
	 * replaced by the response items when one succeeds.
	 */
	public List entityActivityItemsList;

	// for getting Master List
	public String[] locationNoCodes = { "" };
	// for getting Master List
	public String[] locationNoTypeCodes = { "" };
	// used temp just to hold the fomr code name string
	public String tempFormCode = "";
	// to find if serial search is clicked or not
	public boolean isSerialSearchClicked = false;
	// to find the base element id
	public String invoiceBEId = " ";
	/**
	 * Edit field whose text is cleared after a successful save, submit or doInspection; when it is
	 * null, nothing is cleared.
	 */
	public EditText resetEditText;
	/**
	 * Form instance cached by updateMainFormCodeValue after a successful save or submit.
	 * getChangedInspectionForm puts it back into any form whose form code matches mainFormCode.
	 */
	public FormInstance mainFormInstance;
	/**
	 * Form code of the cached instance. When it is null or empty, isFormCodeChanged returns false
	 * and getChangedInspectionForm leaves forms untouched.
	 */
	public String mainFormCode;

	/**
	 * Pending comment shared across calls. saveCommentTemporarly sets it and addComment appends it
	 * to the outgoing form. Only a successful save, submit or doInspection clears it, so a failed
	 * request keeps it for the next attempt.
	 */
	public static EntityComment tempComment;

	private InspectionActionHandler() {
	}

	public static InspectionActionHandler getInstance() {
		return ourInstance;
	}

	public String getInvoiceBEId() {
		return invoiceBEId;
	}

	public void setInvoiceBEId(String invoiceBEId) {
		this.invoiceBEId = invoiceBEId;
	}

	public EditText getResetEditText() {
		return resetEditText;
	}

	public void setResetEditText(EditText resetEditText) {
		this.resetEditText = resetEditText;
	}

	/**
	 * Maps a section code to a new fragment placed in the InspectionSpecs container through
	 * NavigationHandler; each call builds a fresh fragment and transaction. An unknown code
	 * matches no case and nothing happens. These literals must equal the codes getGroupList reads
	 * from string resources, or tapping a header will not navigate.
	 */
	public void goToFragment(String code) {
		switch (code) {
		case "LOC_INFO":
			NavigationHandler.getInstance().navigateToFragment(
                    InspectionSpecs.getInstance().getContainer_ID(), InspectionSpecs.getActivityInstance().getSupportFragmentManager(),
					InspectionSpecs.getActivityInstance().getSupportFragmentManager().beginTransaction(),
					new InspNewLocationInfoFragment());
			break;
		case "INSP_INFO":
            NavigationHandler.getInstance().navigateToFragment(
                    InspectionSpecs.getInstance().getContainer_ID(), InspectionSpecs.getActivityInstance().getSupportFragmentManager(),
                    InspectionSpecs.getActivityInstance().getSupportFragmentManager().beginTransaction(),
					new InspNewInspectionInfoFragment());
			break;
		case "PROD_INFO":
            NavigationHandler.getInstance().navigateToFragment(
                    InspectionSpecs.getInstance().getContainer_ID(), InspectionSpecs.getActivityInstance().getSupportFragmentManager(),
                    InspectionSpecs.getActivityInstance().getSupportFragmentManager().beginTransaction(),
					new InspNewProductInfoFragment());
			break;
		case "CUS_INFO":
            NavigationHandler.getInstance().navigateToFragment(
                    InspectionSpecs.getInstance().getContainer_ID(), InspectionSpecs.getActivityInstance().getSupportFragmentManager(),
                    InspectionSpecs.getActivityInstance().getSupportFragmentManager().beginTransaction(),
					new InspNewCustomerInfoFragment());
			break;
		case "FORM_NAME_CODE":
            NavigationHandler.getInstance().navigateToFragment(
                    InspectionSpecs.getInstance().getContainer_ID(), InspectionSpecs.getActivityInstance().getSupportFragmentManager(),
                    InspectionSpecs.getActivityInstance().getSupportFragmentManager().beginTransaction(),
					new InspNewFormNameFragment());
			break;
		case "RELATED_ENT":
            NavigationHandler.getInstance().navigateToFragment(
                    InspectionSpecs.getInstance().getContainer_ID(), InspectionSpecs.getActivityInstance().getSupportFragmentManager(),
                    InspectionSpecs.getActivityInstance().getSupportFragmentManager().beginTransaction(),
					new InspRelatedEntitiesFragment());
			break;
		case "RELATED_INSP":
            NavigationHandler.getInstance().navigateToFragment(
                    InspectionSpecs.getInstance().getContainer_ID(), InspectionSpecs.getActivityInstance().getSupportFragmentManager(),
                    InspectionSpecs.getActivityInstance().getSupportFragmentManager().beginTransaction(),
					new InspNewRelatedInspectionsFragment());
			break;
		case "COMMENTS_CODE":
            NavigationHandler.getInstance().navigateToFragment(
                    InspectionSpecs.getInstance().getContainer_ID(), InspectionSpecs.getActivityInstance().getSupportFragmentManager(),
                    InspectionSpecs.getActivityInstance().getSupportFragmentManager().beginTransaction(),
					new InspNewCommentsFragment());
			break;
		case "ATTACHMENTS_CODE":
            NavigationHandler.getInstance().navigateToFragment(
                    InspectionSpecs.getInstance().getContainer_ID(), InspectionSpecs.getActivityInstance().getSupportFragmentManager(),
                    InspectionSpecs.getActivityInstance().getSupportFragmentManager().beginTransaction(),
					new InspNewAttachmentsFragment());
			break;
		case "ENTITY_ACTIVITY_CODE":
			// Entity activity opens only for a form that already has an inspection code, category
			// and status; if any of them is null, the tap does nothing. The three values reach the
			// fragment under the entityCode, entityStatus and entityType keys.
			if(MainActivity.getMainActivityInstance().getInspectionForm()!=null && MainActivity.getMainActivityInstance().getInspectionForm().getInspectionCode()!=null
					&& MainActivity.getMainActivityInstance().getInspectionForm().getFormCategory()!=null && MainActivity.getMainActivityInstance().getInspectionForm().getInspectionStatus()!=null){
				Bundle bundle = new Bundle();
				bundle.putString("entityCode", MainActivity.getMainActivityInstance().getInspectionForm().getInspectionCode());
				bundle.putString("entityStatus", MainActivity.getMainActivityInstance().getInspectionForm().getInspectionStatus() );
				bundle.putString("entityType", MainActivity.getMainActivityInstance().getInspectionForm().getFormCategory());
				NavigationHandler.getInstance().navigateToFragment(
						InspectionSpecs.getInstance().getContainer_ID(), InspectionSpecs.getActivityInstance().getSupportFragmentManager(),
						InspectionSpecs.getActivityInstance().getSupportFragmentManager().beginTransaction(),
						new InspectionEASearchResultFragment(),bundle);
			}

			break;
		}
	}

	/**
	 * Builds the ordered section headers from string resources, each with a code and a title. The
	 * count depends on state. A form with no id outside a service-booking edit gets the 5 fixed
	 * headers, related inspections, comments and attachments, which makes 8. A saved form opened
	 * from a service booking in edit mode gets the 5 fixed headers, related entities, related
	 * inspections and entity activity, also 8.
	 */
	public ArrayList<InspSummaryDomain> getGroupList() {
		// Array list for header
		ArrayList<InspSummaryDomain> group = new ArrayList<>();
		InspSummaryDomain groupdomain = new InspSummaryDomain();
		groupdomain.setCode(InspectionSpecs.getActivityInstance().getString(R.string.LOCATION_INFORMATION_CODE));
		groupdomain.setTitle(InspectionSpecs.getActivityInstance().getString(R.string.LOCATION_INFORMATION_TITLE));
		group.add(groupdomain);

		InspSummaryDomain inspectiondomain = new InspSummaryDomain();
		inspectiondomain.setCode(InspectionSpecs.getActivityInstance().getString(R.string.INSP_INFORMATION_CODE));
		inspectiondomain.setTitle(InspectionSpecs.getActivityInstance().getString(R.string.INSP_INFORMATION_TITLE));
		group.add(inspectiondomain);

		InspSummaryDomain productdomain = new InspSummaryDomain();
		productdomain.setCode(InspectionSpecs.getActivityInstance().getString(R.string.PRODUCT_INFORMATION_CODE));
		productdomain.setTitle(InspectionSpecs.getActivityInstance().getString(R.string.PRODUCT_INFORMATION_TITLE));
		group.add(productdomain);

		InspSummaryDomain customerdomain = new InspSummaryDomain();
		customerdomain.setCode(InspectionSpecs.getActivityInstance().getString(R.string.CUSTOMER_INFORMATION_CODE));
		customerdomain.setTitle(InspectionSpecs.getActivityInstance().getString(R.string.CUSTOMER_INFORMATION_TITLE));
		group.add(customerdomain);

		InspSummaryDomain formnamedomain = new InspSummaryDomain();
		formnamedomain.setCode(InspectionSpecs.getActivityInstance().getString(R.string.FORM_NAME_CODE));
		formnamedomain.setTitle(InspectionSpecs.getActivityInstance().getString(R.string.FORM_NAME_TITLE));
		group.add(formnamedomain);
		// if intent is from Service Booking and manage mode then show
		if(InspectionSpecs.getInstance().selectedSrc.equalsIgnoreCase("SB_INSPECTION") && InspConstants.IS_IT_IN_EDIT_MODE){
			//Related servie booking id
			InspSummaryDomain relatedentitesDomain = new InspSummaryDomain();
			// Related entities appear only when the source is SB_INSPECTION (in any case) and the
			// screen is in edit mode. selectedSrc is read without a null check, so InspectionSpecs
			// must have it set before the list is built.
			relatedentitesDomain.setCode(InspectionSpecs.getActivityInstance().getString(R.string.RELATED_ENTITIES_CODE));
			relatedentitesDomain.setTitle(InspectionSpecs.getActivityInstance().getString(R.string.RELATED_ENTITIES_TITLE));
			group.add(relatedentitesDomain);
		}


		InspSummaryDomain relatedinspectiondomain = new InspSummaryDomain();
		relatedinspectiondomain.setCode(InspectionSpecs.getActivityInstance().getString(R.string.RELATED_INSPECTION_CODE));
		relatedinspectiondomain.setTitle(InspectionSpecs.getActivityInstance().getString(R.string.RELATED_INSPECTION_TITLE));
		group.add(relatedinspectiondomain);

		// Once the form has a server id, the comments and attachments headers give way to the
		// single entity activity header. goToFragment opens that section with the form's code,
		// status and category.
		if(MainActivity.getMainActivityInstance().getInspectionForm()!=null && MainActivity.getMainActivityInstance().getInspectionForm().getId()!=null){
			InspSummaryDomain entityActivitydomain = new InspSummaryDomain();
			entityActivitydomain.setCode(InspectionSpecs.getActivityInstance().getString(R.string.ENTITY_ACTIVITY_CODE));
			entityActivitydomain.setTitle(InspectionSpecs.getActivityInstance().getString(R.string.ENTITY_ACTIVITY_TITLE));
			group.add(entityActivitydomain);
		}
		else{
			// Without a form id, comments and attachments get their own sections; goToFragment
			// handles both codes.
			InspSummaryDomain commentdomain = new InspSummaryDomain();
			commentdomain.setCode(InspectionSpecs.getActivityInstance().getString(R.string.COMMENTS_CODE));
			commentdomain.setTitle(InspectionSpecs.getActivityInstance().getString(R.string.COMMENTS_TITLE));
			group.add(commentdomain);

			InspSummaryDomain attachmentDomain = new InspSummaryDomain();
			attachmentDomain.setCode(InspectionSpecs.getActivityInstance().getString(R.string.ATTACHMENTS_CODE));
			attachmentDomain.setTitle(InspectionSpecs.getActivityInstance().getString(R.string.ATTACHMENTS_TITLE));
			group.add(attachmentDomain);

		}

		return group;
	}

	// Array list for child rows
	public HashMap<String, ArrayList<InspSummaryDomain>> getChildList() {
		// Always returns a new empty map, so no header has child rows and a caller may change the
		// map freely.
		return new HashMap<>();
	}

	// handle Failure data
	public void handleFailureData(ResponseMeta meta) {
		// Joins the short description of each app message into one info dialog, each followed by a
		// newline; for example, messages A and B give the text A\nB\n. A null meta, a null list or
		// an empty list shows nothing. Any exception is printed and swallowed so the async
		// callbacks that call this carry on.
		String ms_gsn = "";
		try {
			if (meta != null && meta.getAppMessages() != null && meta.getAppMessages().size() > 0) {
				for (int i = 0; i < meta.getAppMessages().size(); i++) {
					ms_gsn = ms_gsn + meta.getAppMessages().get(i).getShortDesc() + "\n";
				}
				CommonUtilities.getInstance().showDialog(InspectionSpecs.getActivityInstance(), null, InspectionSpecs.getActivityInstance().getString(R.string.info), ms_gsn,
                        InspectionSpecs.getActivityInstance().getString(R.string.ok));
			}
		} catch (JsonSyntaxException gsonexp) {
			gsonexp.printStackTrace();
		} catch (Exception eAll) {
			eAll.printStackTrace();
		}

	}

	// get the catalog default value
	public String getCatalogDefaultValue(String entityYN) {
        // Loads the catalogs for entityYN through MainActivity's datasource. It returns the entry
        // code of the first entry flagged Y (in any case) in the first catalog only. If there are
        // no catalogs or no flagged entry, it returns null.
        List<CatalogItem> cacheYesorNo = MainActivity.getMainActivityInstance().fields.datasource.getCatalogs(InspectionSpecs.getActivityInstance(), entityYN);
		if (cacheYesorNo != null && cacheYesorNo.size() > 0) {
			List<CatalogEntryCaches> caches = cacheYesorNo.get(0).getCatalogEntryCaches();
			for (int i = 0; i < caches.size(); i++) {
				// getIsDefault is called on each entry without a null check, so every entry is
				// expected to carry the flag.
				if (caches.get(i).getIsDefault().equalsIgnoreCase("Y")) {
					return caches.get(i).getEntryCode();
				}
			}
		}
		return null;
	}

	/**
	 * Returns the static pending comment, or null when none is waiting.
	 */
	public EntityComment getTemporaryComment() {
		return tempComment;
	}

	// temporary save
	public void saveCommentTemporarly(String newComment) {
		// A null argument leaves any earlier pending comment in place. Any non-null text, even
		// empty, replaces it with a new comment of type External.
		if (newComment != null) {
			tempComment = new EntityComment();
			tempComment.setComments(newComment);
			tempComment.setCommentType("External");
		}
	}

	// Save inspection form
	public void saveInspectionForm(final InspectionForm form) {
		// If form is null, nothing is sent and the listener never runs. Exceptions thrown while
		// preparing the request are printed and swallowed.
		try {
			AsyncTaskListener inspectionFormTaskListener = new AsyncTaskListener() {
				@Override
				public void OnTaskStarted() {

				}

				@Override
				public void OnTaskCompleted(MizeResponse output) {
					// A null output, meta or status is ignored entirely: no dialog, no rollback,
					// and the pending comment stays.
					if (output != null && output.getMeta() != null && output.getMeta().getStatus() != null) {

						if (output.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
							// Success consumes the pending comment, so a later save does not
							// append it again.
							tempComment = null;
							if (getResetEditText() != null) {
								getResetEditText().setText("");
							}
							Gson gson = new Gson();
							if(output.getMeta()!=null){
								// The response meta is copied into a Meta by a Gson round trip.
								// Fields whose JSON names match between the two types carry over;
								// the rest stay as a freshly built Meta has them.
								String jsonMeta = gson.toJson(output.getMeta());
								Meta newMeta = gson.fromJson(jsonMeta, Meta.class);
								MainActivity.getMainActivityInstance().setMetaData(newMeta);
							}
							// Without items, the form is not replaced and no success message
							// appears, though the comment and meta updates above still happen.
							if (output.getItems() != null) {
								String inspFormLstJSONString = gson.toJson(output.getItems());
								// Only the first returned item becomes MainActivity's form. The
								// code cache is then read from that new form, so these two calls
								// must stay in this order.
								setInspectionFormObj(inspFormLstJSONString);
								updateMainFormCodeValue();
                                // Redraws the current fragment so it shows the replaced form.
                                NavigationHandler.getInstance().refreshFragment( InspectionSpecs.getActivityInstance().getSupportFragmentManager(), InspectionSpecs.getActivityInstance().getSupportFragmentManager().beginTransaction(), NavigationHandler.getInstance().getCurrentFragment() );
								//if it is new form then close.
								if(InspConstants.IS_IT_NEW_INSPECTION){
									// A new inspection closes its screen with RESULT_OK after
									// saving. The toast uses MainActivity's instance as its
									// context rather than the activity being finished.
									InspConstants.IS_IT_FROM_OTHER_INSPECTION =false;
									Intent intent = new Intent();
									InspectionSpecs.getActivityInstance().setResult(Activity.RESULT_OK, intent);
									InspectionSpecs.getActivityInstance().finish();
									Toast.makeText(MainActivity.getInstance(), InspectionSpecs.getActivityInstance().getResources().getString(R.string.save_success), Toast.LENGTH_LONG).show();
								}
								else{
									// An existing inspection stays open and gets an info dialog
									// instead.
									CommonUtilities.getInstance().showDialog(InspectionSpecs.getActivityInstance() , InspectionSpecs.getActivityInstance().getResources().getString(R.string.save_success),
                                            InspectionSpecs.getActivityInstance().getResources().getString(R.string.info), InspectionSpecs.getActivityInstance().getResources().getString(R.string.save_success),
                                            InspectionSpecs.getActivityInstance().getResources().getString(R.string.ok));
								}
							}
						} else {
							// This branch covers any status other than SUCCESS (compared ignoring
							// case) and shows the server's messages.
							handleFailureData(output.getMeta());
							//Remove temp comment from comment array after failed save.
							if(tempComment!=null && MainActivity.getMainActivityInstance().getInspectionForm().getComments()!=null && MainActivity.getMainActivityInstance().getInspectionForm().getComments().size()>0){
								// Drops the last entry of MainActivity's form comment list, the
								// position where addComment appends the pending comment.
								// tempComment itself stays set, so a retry appends it again.
								MainActivity.getMainActivityInstance().getInspectionForm().getComments().remove(MainActivity.getMainActivityInstance().getInspectionForm().getComments().size()-1);
							}
						}
					}
				}

				@Override
				public void OnTaskInProgress(int percentageValue) {
				}
			};
			if (form != null ) {
				// addComment mutates and returns the same form, so the caller's object also gains
				// the pending comment before it is serialized.
				InspectionForm formObj = addComment(form);
				String inspFormLstJSONString = new Gson().toJson(formObj);
				// The JSON passes through getEncodedJson and then goes into the bundle under
				// INSPECTION_FORM_OBJ, the key every post in this class uses.
				inspFormLstJSONString = CommonUtilities.getInstance().getEncodedJson(inspFormLstJSONString);
				Bundle bundleData = new Bundle();
				bundleData.putString("INSPECTION_FORM_OBJ", inspFormLstJSONString);
				// Runs on the shared MizeAsyncTask pool; the listener above receives the response.
				new InspectionFormSaveAsyncTaskPost(InspectionSpecs.getActivityInstance(), bundleData, inspectionFormTaskListener)
						.executeOnExecutor(MizeAsyncTask.THREAD_POOL);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	// updating mainform code
	private void  updateMainFormCodeValue(){
		// Caches the code and instance of MainActivity's current form only when the whole chain
		// down to the form code is non-null. Otherwise the previous cache stays as it was.
		if(MainActivity.getMainActivityInstance().getInspectionForm()!=null && MainActivity.getMainActivityInstance().getInspectionForm().getFormInstance()!=null
				&& MainActivity.getMainActivityInstance().getInspectionForm().getFormInstance().getFormDefinition()!=null
				&& MainActivity.getMainActivityInstance().getInspectionForm().getFormInstance().getFormDefinition().getFormCode()!=null){
			InspectionActionHandler.getInstance().mainFormCode=MainActivity.getMainActivityInstance().getInspectionForm().getFormInstance().getFormDefinition().getFormCode();
			InspectionActionHandler.getInstance().mainFormInstance = MainActivity.getMainActivityInstance().getInspectionForm().getFormInstance();
		}
	}

	// Submit inspection form
	public void submitInspectionForm(final InspectionForm inspForm) {
		// Follows the same pipeline as saveInspectionForm, but a Draft or NeedInfo status is moved
		// to Pending first, and on failure the earlier status is written back. Unlike save,
		// success does not update MainActivity's meta data, and it always shows a dialog instead
		// of closing the screen.
		try {
			// Captured before the status change below so a failure can restore it; a null form
			// gives null.
			final String preinspectionStatus = (inspForm!=null)? inspForm.getInspectionStatus():null;
			AsyncTaskListener inspectionFormTaskListener = new AsyncTaskListener() {
				@Override
				public void OnTaskStarted() {

				}

				@Override
				public void OnTaskCompleted(MizeResponse output) {
					if (output != null && output.getMeta() != null && output.getMeta().getStatus() != null) {

						if (output.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
							tempComment = null;
							if (getResetEditText() != null) {
								getResetEditText().setText("");
							}
							// Without items, the pending comment is still cleared, but the form,
							// the code cache and the screen stay as they were.
							if (output.getItems() != null) {
								Gson gson = new Gson();
								String inspFormLstJSONString = gson.toJson(output.getItems());
								setInspectionFormObj(inspFormLstJSONString);
								updateMainFormCodeValue();
                                NavigationHandler.getInstance().refreshFragment( InspectionSpecs.getActivityInstance().getSupportFragmentManager(), InspectionSpecs.getActivityInstance().getSupportFragmentManager().beginTransaction(), NavigationHandler.getInstance().getCurrentFragment() );
								CommonUtilities.getInstance().showDialog(InspectionSpecs.getActivityInstance() ,
                                        InspectionSpecs.getActivityInstance().getResources().getString(R.string.submitted_success),
                                        InspectionSpecs.getActivityInstance().getResources().getString(R.string.info),
                                        InspectionSpecs.getActivityInstance().getResources().getString(R.string.submitted_success),
                                        InspectionSpecs.getActivityInstance().getResources().getString(R.string.ok));
							}
						} else {
							//Make previous status, if save fails
							changeStatusInFailureCase(preinspectionStatus);
							// By this point changeStatusInFailureCase has already put the
							// pre-submit status back on MainActivity's form.
							handleFailureData(output.getMeta());
							//Remove temp comment from comment array after failed save.
							if(tempComment!=null && MainActivity.getMainActivityInstance().getInspectionForm().getComments()!=null && MainActivity.getMainActivityInstance().getInspectionForm().getComments().size()>0){
								MainActivity.getMainActivityInstance().getInspectionForm().getComments().remove(MainActivity.getMainActivityInstance().getInspectionForm().getComments().size()-1);
							}
						}
					}
				}

				@Override
				public void OnTaskInProgress(int percentageValue) {
				}
			};
			if (inspForm != null) {
				InspectionForm formObj = addComment(inspForm);
				// Status matching ignores case: draft becomes Pending, and any other value such as
				// Pending stays unchanged. A null status throws here; the catch below prints it
				// and nothing is sent.
				if(formObj.getInspectionStatus().equalsIgnoreCase("Draft")){
					formObj.setInspectionStatus("Pending");
				}
				else if(formObj.getInspectionStatus().equalsIgnoreCase("NeedInfo")){
					formObj.setInspectionStatus("Pending");
				}
				String inspFormLstJSONString = new Gson().toJson(formObj);
				inspFormLstJSONString = CommonUtilities.getInstance().getEncodedJson(inspFormLstJSONString);
				Bundle bundleData = new Bundle();
				bundleData.putString("INSPECTION_FORM_OBJ", inspFormLstJSONString);
				new InspectionFormSaveAsyncTaskPost(InspectionSpecs.getActivityInstance(), bundleData, inspectionFormTaskListener)
						.executeOnExecutor(MizeAsyncTask.THREAD_POOL);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	// Save inspection form
	public void doInspection(final InspectionForm form) {
		// Saves the form and, once the response has items, always closes the inspection screen
		// with RESULT_OK while clearing the new-inspection and other-inspection flags. It does not
		// refresh the code cache or the current fragment.
		try {
			AsyncTaskListener inspectionFormTaskListener = new AsyncTaskListener() {
				@Override
				public void OnTaskStarted() {

				}

				@Override
				public void OnTaskCompleted(MizeResponse output) {
					if (output != null && output.getMeta() != null && output.getMeta().getStatus() != null) {

						if (output.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
							tempComment = null;
							if (getResetEditText() != null) {
								getResetEditText().setText("");
							}
							Gson gson = new Gson();
							if(output.getMeta()!=null){
								String jsonMeta = gson.toJson(output.getMeta());
								Meta newMeta = gson.fromJson(jsonMeta, Meta.class);
								MainActivity.getMainActivityInstance().setMetaData(newMeta);
							}
							if (output.getItems() != null) {
								String inspFormLstJSONString = gson.toJson(output.getItems());
								setInspectionFormObj(inspFormLstJSONString);
								InspConstants.IS_IT_FROM_OTHER_INSPECTION =false;
								// The success dialog is shown on the activity that finish() closes
								// two lines later.
								CommonUtilities.getInstance().showDialog(InspectionSpecs.getActivityInstance() , InspectionSpecs.getActivityInstance().getResources().getString(R.string.save_success),
                                        InspectionSpecs.getActivityInstance().getResources().getString(R.string.info), InspectionSpecs.getActivityInstance().getResources().getString(R.string.save_success),
                                        InspectionSpecs.getActivityInstance().getResources().getString(R.string.ok));
								Intent intent = new Intent();
								InspConstants.IS_IT_NEW_INSPECTION = false;
								InspectionSpecs.getActivityInstance().setResult(Activity.RESULT_OK, intent);
								InspectionSpecs.getActivityInstance().finish();
							}
						} else {
							// Failure keeps the screen open and shows the server's messages.
							handleFailureData(output.getMeta());
							//Remove temp comment from comment array after failed save.
							if(tempComment!=null && MainActivity.getMainActivityInstance().getInspectionForm().getComments()!=null && MainActivity.getMainActivityInstance().getInspectionForm().getComments().size()>0){
								// The same rollback as in save: the last comment entry goes, and
								// the pending comment stays for a retry.
								MainActivity.getMainActivityInstance().getInspectionForm().getComments().remove(MainActivity.getMainActivityInstance().getInspectionForm().getComments().size()-1);
							}
						}
					}
				}

				@Override
				public void OnTaskInProgress(int percentageValue) {
				}
			};
			if (form != null) {
				InspectionForm formObj = addComment(form);
				String inspFormLstJSONString = new Gson().toJson(formObj);
				inspFormLstJSONString = CommonUtilities.getInstance().getEncodedJson(inspFormLstJSONString);
				Bundle bundleData = new Bundle();
				bundleData.putString("INSPECTION_FORM_OBJ", inspFormLstJSONString);
				new InspectionFormSaveAsyncTaskPost(InspectionSpecs.getActivityInstance(), bundleData, inspectionFormTaskListener)
						.executeOnExecutor(MizeAsyncTask.THREAD_POOL);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	/**
	 * JSON snapshot of a form, written by openInCopyMode when it leaves edit mode; it stays null
	 * until then.
	 */
	public String inspectionFormJson;

	public String getInspectionFormJson() {
		return this.inspectionFormJson;
	}

	public void setInspectionFormJson(String json) {
		this.inspectionFormJson = json;
	}

	// copy the form mode.
	public void openInCopyMode(InspectionForm form) {
        // Copy mode is switched on first. In edit mode, the form is serialized into
        // inspectionFormJson before edit mode is cleared. Outside edit mode, any earlier snapshot
        // is kept unchanged.
        InspConstants.IS_IT_IN_COPY_MODE = true;
		if(InspConstants.IS_IT_IN_EDIT_MODE ){
			String inspFormLstJSONString = new Gson().toJson(form);
			if (inspFormLstJSONString != null) {
				InspectionActionHandler.getInstance().setInspectionFormJson(inspFormLstJSONString);
			}
			InspConstants.IS_IT_IN_EDIT_MODE = false;
		}
		// Closes any live new-inspection screen before the copy screen starts.
		if(InspectionNewActivity.getInstance()!=null){
            InspectionNewActivity.getInstance().finish();
		}
		// Clears the updated date on MainActivity's form, not on the argument, after the snapshot
		// above was taken.
		MainActivity.getMainActivityInstance().getInspectionForm().setUpdatedDate(null);
		Intent intent = new Intent(InspectionSpecs.getActivityInstance(), InspectionCopyActivity.class);
        InspectionSpecs.getActivityInstance().startActivity(intent);
	}


	// Confirm the delete form
	public void confirmDelete(final InspectionForm  inspectionForm) {
		// A null form shows no dialog. The dialog cannot be cancelled by back or outside taps, so
		// only Yes or Cancel closes it.
		if(inspectionForm!=null){
			try {
                final AlertDialog alertDialog = new AlertDialog.Builder(InspectionSpecs.getActivityInstance() ).create();

                String[] alertResourcesString = {InspectionSpecs.getActivityInstance().getResources().getString(R.string.yes), InspectionSpecs.getActivityInstance().getResources().getString(R.string.cancel)};

				// Setting alert dialog settings
				alertDialog.setCancelable(false);

                alertDialog.setMessage(InspectionSpecs.getActivityInstance().getResources().getString(R.string.dialog_confirm_delete));
				alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, alertResourcesString[0], new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								alertDialog.dismiss();
								// The form's status is set to Deleted before it is sent;
								// deleteInspectionForm posts it through the same save task as the
								// other actions.
								inspectionForm.setInspectionStatus("Deleted");
								deleteInspectionForm(inspectionForm);
							}
						});

				alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, alertResourcesString[1], new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						alertDialog.dismiss();

					}
				});
				alertDialog.show();

			} catch (Exception ex) {
				System.out.println("sam exception while deleting form: "+ex);
			}
		}
	}

	/**
	 * Sends the form through the save task. On SUCCESS with items, it replaces MainActivity's
	 * form, refreshes the fragment and shows a delete message. Pending comments are appended as in
	 * save, but success does not clear tempComment or the edit field, and failure leaves the
	 * comment list as it is.
	 */
	public void deleteInspectionForm(final InspectionForm form) {
		try {
			// Captured at call time, after any status change the caller made; on failure it is
			// written back to MainActivity's form.
			final String preinspectionStatus = (form!=null)? form.getInspectionStatus():null;
			AsyncTaskListener inspectionFormTaskListener = new AsyncTaskListener() {
				@Override
				public void OnTaskStarted() {

				}

				@Override
				public void OnTaskCompleted(MizeResponse output) {
					if (output != null && output.getMeta() != null && output.getMeta().getStatus() != null) {

						if (output.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
							if (output.getItems() != null) {
								Gson gson = new Gson();
								String inspFormLstJSONString = gson.toJson(output.getItems());
								setInspectionFormObj(inspFormLstJSONString);
                                NavigationHandler.getInstance().refreshFragment( InspectionSpecs.getActivityInstance().getSupportFragmentManager(), InspectionSpecs.getActivityInstance().getSupportFragmentManager().beginTransaction(), NavigationHandler.getInstance().getCurrentFragment() );

								CommonUtilities.getInstance().showDialog(InspectionSpecs.getActivityInstance() ,
                                        InspectionSpecs.getActivityInstance().getResources().getString(R.string.delete_success),
                                        InspectionSpecs.getActivityInstance().getResources().getString(R.string.info),
                                        InspectionSpecs.getActivityInstance().getResources().getString(R.string.delete_success),
                                        InspectionSpecs.getActivityInstance().getResources().getString(R.string.ok));

							}
						}
						else {
							//Make previous status, if delete fails
							changeStatusInFailureCase(preinspectionStatus);
							handleFailureData(output.getMeta());
						}
					}
				}

				@Override
				public void OnTaskInProgress(int percentageValue) {
				}
			};
			if (form != null ) {
				InspectionForm  formObj = addComment(form);
				String inspFormLstJSONString = new Gson().toJson(formObj);
				inspFormLstJSONString = CommonUtilities.getInstance().getEncodedJson(inspFormLstJSONString);
				Bundle bundleData = new Bundle();
				bundleData.putString("INSPECTION_FORM_OBJ", inspFormLstJSONString);
				new InspectionFormSaveAsyncTaskPost(InspectionSpecs.getActivityInstance(), bundleData, inspectionFormTaskListener)
						.executeOnExecutor(MizeAsyncTask.THREAD_POOL);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// download pdf file and preview
	public void formPrintPdf(final AppCompatActivity context, Bundle preparedBundle, final boolean isPrintPdf) {
		// Downloads the form file described by preparedBundle. With isPrintPdf, the file goes to
		// the printer screen as a PDF job titled Form; otherwise the encoded file name is opened
		// in a viewer. A null attachment does nothing.
		new InspFormDownloadAsyncTaskPost(context, preparedBundle, new InspFormDownloadAsyncTaskListener() {
			@Override
			public void onDownloadCompleted(FileAttachment fileAttachment) {
				if (fileAttachment != null) {
					Object previousAttachment = BitmapManager.attachment;
					BitmapManager manager = new BitmapManager(InspectionSpecs.getActivityInstance() );
					// The stream is written to a file named after the attachment before either
					// branch, since both read it back by that file name.
					manager.copyInputStreamToFile(InspectionSpecs.getActivityInstance() , fileAttachment.getInputStream(), fileAttachment.getFileName());

					if (isPrintPdf) {
						PrinterHandler.getInstance()
								.launchPrinterScreen(InspectionSpecs.getActivityInstance() , Uri.fromFile(new File(manager.getAttachmentPath(context, fileAttachment.getFileName())))
											, "application/pdf", "Form");
					} else {
						String encodedFileName = CommonUtilities.getInstance().getEncodedFileName(fileAttachment.getFileName());
						ViewProjector.getInstance().openFile(encodedFileName, context);
					}

				}
			}
		}).execute();
	}

	// Offline download with check cellular network
	public void downloadFormOffline(final AppCompatActivity context, final InspectionForm inspectionFormData) {

		// Three paths lead to downloadSyncStart. If notification is required and cellular is on,
		// the user is asked first. If notification is required but cellular is off, the download
		// starts at once with cellular approval set. If no notification is needed, the earlier
		// acceptance flag is cleared and the download starts.
		if (NetworkDetector.isCellularNetworkNotificationRequired()) {
			if (CommonUtilities.getInstance().isCellularModeON(context)) {
				// The dialog is left cancellable, so dismissing it without a button changes no
				// flags and starts no download.
				final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
				// Setting Dialog Title
				alertDialog.setTitle(new LocalizationHelper().getLocaleString(context.getResources().getString(R.string.LOCALE_MESG_CELLULAR1), context.getResources().getString(R.string.MESG_CELLULAR1)));

				// Setting Dialog Message
				alertDialog.setMessage(new LocalizationHelper().getLocaleString(context.getResources().getString(R.string.LOCALE_MESG_CELLULAR2), context.getResources().getString(R.string.MESG_CELLULAR2)));
				alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, new LocalizationHelper().getLocaleString(context.getResources().getString(R.string.Label_YES), context.getResources().getString(R.string.yes)),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Yes records approval and starts the download; the dialog closes
								// itself, as any AlertDialog button press does.
								MainActivity.isDownloadOKWithCellular = true;
								downloadSyncStart(context, inspectionFormData);
							}
						});
				alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, new LocalizationHelper().getLocaleString(context.getResources().getString(R.string.Label_NO), context.getResources().getString(R.string.no)),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// No clears both approval flags and starts nothing.
								MainActivity.isDownloadOKWithCellular = false;
								MainActivity.is3GAlreadyAccepted = false;
								alertDialog.dismiss();
							}
						});
				alertDialog.show();
			} else {
				MainActivity.isDownloadOKWithCellular = true;
				downloadSyncStart(context, inspectionFormData);
			}
		} else {
			// The acceptance flag is cleared here and then set again by downloadSyncStart.
			MainActivity.is3GAlreadyAccepted = false;
			downloadSyncStart(context, inspectionFormData);
		}
	}

	// to start the download process
	public void downloadSyncStart(AppCompatActivity context, InspectionForm inspectionForm) {
		// A null form starts nothing. The form is wrapped in a one-element array and passed to
		// syncAll with the inbox_screen source. is3GAlreadyAccepted is set true first, so every
		// path that reaches syncAll leaves it true.
		if (inspectionForm != null) {
			InspectionForm formValue[] = new InspectionForm[1];
			formValue[0] = inspectionForm;
			MainActivity.is3GAlreadyAccepted = true;
			SyncHelper.syncAll(context,formValue,"inbox_screen");
		}
	}

	// for set form list
	public void setInspectionFormObj(String inspectionformdata) {
		// Takes a JSON array string and installs only its first element, parsed by Gson, as
		// MainActivity's form. Null input or an empty array leaves the form unchanged. Malformed
		// JSON, or a first element that is not an object, throws JSONException, which is printed
		// and also leaves the form unchanged.
		if(inspectionformdata!=null){
			try {
				JSONArray jarray = new JSONArray(inspectionformdata);
				if (jarray.length() > 0) {
					JSONObject object = jarray.getJSONObject(0);
					if (object != null) {
						InspectionForm inspectionForm = new Gson().fromJson(object.toString(), InspectionForm.class);
						MainActivity.getMainActivityInstance().setInspectionForm(inspectionForm);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	/**
	 * Writes the given status onto MainActivity's current form, even when that status is null;
	 * with no current form, nothing happens. The form that was sent is not touched here.
	 */
	private void changeStatusInFailureCase(String previousStatus){
		InspectionForm mainForm = MainActivity.getMainActivityInstance().getInspectionForm();
		if(mainForm!=null){
			mainForm.setInspectionStatus(previousStatus);
		}

	}

	//add the comment to main form object
	public InspectionForm addComment(InspectionForm inspectionForm){
		// Appends the pending comment, if there is one, to the form's own list, or to a new list
		// when the form has none, and returns the same form object. The same EntityComment
		// instance is appended each time, so two calls before a successful response add it twice.
		if(getTemporaryComment()!=null){
			List<EntityComment> commentList = inspectionForm.getComments();
			if(commentList!=null){
				commentList.add(getTemporaryComment());
			}
			else{
				commentList = new ArrayList<EntityComment>();
				commentList.add(getTemporaryComment());
			}
			inspectionForm.setComments(commentList);
		}
		return inspectionForm;
	}
	public String getTempFormCode() {
		return tempFormCode;
	}

	public void setTempFormCode(String tempFormCode) {
		this.tempFormCode = tempFormCode;
	}
	// checking main form part changed or not
	public boolean isFormCodeChanged(String originalFormCode){
		// Returns true only when the cached code is non-empty, originalFormCode is non-null and
		// the two differ ignoring case. For example, F2 against f1 gives true, F1 against f1 gives
		// false, and a null cache gives false.
		return  (InspectionActionHandler.getInstance().mainFormCode!=null && !InspectionActionHandler.getInstance().mainFormCode.isEmpty()
				&& originalFormCode!=null
				&& !InspectionActionHandler.getInstance().mainFormCode.equalsIgnoreCase(originalFormCode));
	}
	// creating new form object based on default or filled values.
	public InspectionForm getChangedInspectionForm(InspectionForm inspectionForm){
		// Swaps in the cached main form instance, with its filled values, only when the form's
		// code equals the cached code ignoring case. Otherwise the form comes back unchanged.
		// Either way, the argument itself is returned, not a copy.
		if(inspectionForm!=null && inspectionForm.getFormInstance()!=null
				&& inspectionForm.getFormInstance().getFormDefinition()!=null
				&& inspectionForm.getFormInstance().getFormDefinition().getFormCode()!=null
				&& InspectionActionHandler.getInstance().mainFormCode!=null
				&& !InspectionActionHandler.getInstance().mainFormCode.isEmpty()
				&& inspectionForm.getFormInstance().getFormDefinition().getFormCode().equalsIgnoreCase(InspectionActionHandler.getInstance().mainFormCode)){
			//Setting main form to new object(it contains filled data values)
			inspectionForm.setFormInstance(InspectionActionHandler.getInstance().mainFormInstance);
		}
		return inspectionForm;
	}

	/**
	 * Posts the form to the quote task. On SUCCESS it updates MainActivity's meta, replaces the
	 * form from the first item and refreshes the fragment; on failure it shows the server's
	 * messages.
	 */
	public void createQuote(final InspectionForm form) {
		try {
			AsyncTaskListener inspectionFormTaskListener = new AsyncTaskListener() {
				@Override
				public void OnTaskStarted() {

				}

				@Override
				public void OnTaskCompleted(MizeResponse output) {
					if (output != null && output.getMeta() != null && output.getMeta().getStatus() != null) {

						if (output.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
							Gson gson = new Gson();
							if(output.getMeta()!=null){
								String jsonMeta = gson.toJson(output.getMeta());
								Meta newMeta = gson.fromJson(jsonMeta, Meta.class);
								MainActivity.getMainActivityInstance().setMetaData(newMeta);
							}
							if (output.getItems() != null) {
								String inspFormLstJSONString = gson.toJson(output.getItems());
								setInspectionFormObj(inspFormLstJSONString);
								refreshCurrentFragment();
								// On success, the response's app messages are shown too;
								// handleFailureData shows a dialog only when there are some.
								handleFailureData(output.getMeta());
							}
						} else {
							handleFailureData(output.getMeta());
						}
					}
				}

				@Override
				public void OnTaskInProgress(int percentageValue) {
				}
			};
			// The form goes out without addComment, so a pending comment is not included.
			if (form != null) {
				String inspFormLstJSONString = new Gson().toJson(form);
				inspFormLstJSONString = CommonUtilities.getInstance().getEncodedJson(inspFormLstJSONString);
				Bundle bundleData = new Bundle();
				bundleData.putString("INSPECTION_FORM_OBJ", inspFormLstJSONString);
				new CreateQuoteFromInspectionAsyncTaskPost(InspectionSpecs.getActivityInstance(), bundleData, inspectionFormTaskListener)
						.executeOnExecutor(MizeAsyncTask.THREAD_POOL);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
    // To refresh entity activity items after fresh comment saved
	public void refreshEntityActivityList(String entityCode){
		// Does nothing unless the ENTITY_ACTIVITY feature is included for the activity. Otherwise
		// it reloads the list for entityCode and then redraws the current fragment.
		if(AccessControlManager.getInstance().isFeatureIncluded(InspectionSpecs.getActivityInstance(), "ENTITY_ACTIVITY")){
			retrieveEntityActivtyList(InspectionSpecs.getActivityInstance(), entityCode, new UpdateListener() {
				@Override
				public void updateFinished(Object result) {
					// The result is cast to MizeResponse. Items present here overwrite the list
					// even if the status was not SUCCESS, and the fragment is refreshed in every
					// case, including a null response.
					MizeResponse output = (MizeResponse) result;
					if(output!=null && output.getItems()!=null){
						entityActivityItemsList = output.getItems();
					}
					refreshCurrentFragment();
					System.out.println("kim---after save refreshed.....");
				}
			});
		}
	}
	/**
	 * Wraps the fragment refresh so that an exception from it is printed instead of reaching the
	 * async callbacks that call this.
	 */
	private void refreshCurrentFragment(){
		try{
			NavigationHandler.getInstance().refreshFragment( InspectionSpecs.getActivityInstance().getSupportFragmentManager(), InspectionSpecs.getActivityInstance().getSupportFragmentManager().beginTransaction(), NavigationHandler.getInstance().getCurrentFragment() );
		}
		catch(Exception e){
			System.out.println("sam Exception in refreshing: "+e);
		}

	}
	// Retrieving the entity comments and attachements
	public void retrieveEntityActivtyList(final AppCompatActivity currentActivity, String entityCode, final UpdateListener listner) {
		// Asks EntityActivityHandler for the entity's activity list and stores the items on
		// success.
		EntityActivityHandler.getInstance().retrieveEntityActivityList(currentActivity, entityCode, new AsyncTaskListener() {
			@Override
			public void OnTaskCompleted(MizeResponse output) {
				// Success needs items, meta and a SUCCESS status, and the status must be non-null.
				// Anything else, including a server error, shows the same cannot-connect dialog
				// and keeps the empty list set at start.
				if(output != null && output.getItems()!=null && output.getMeta()!=null && output.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
					entityActivityItemsList = output.getItems();
				}
				else{
					CommonUtilities.getInstance().showDialog(currentActivity, null, "Info", "Cannot connect to server", "ok");
				}
				// The caller's listener always runs, even with a null output, so it must handle
				// null.
				if(listner!=null){
					listner.updateFinished(output);
				}

			}

			@Override
			public void OnTaskInProgress(int percentageValue) {

			}

			@Override
			public void OnTaskStarted() {
				// Cleared as soon as the task starts, so no earlier entity's items remain while
				// loading.
				entityActivityItemsList = new ArrayList();
			}
		},false);
	}
}
