/*
 * Runs offline form synchronization as a chain of asynchronous steps tied together by static
 * fields and one broadcast receiver. syncAll sends the id and update date of local inspection
 * forms to the server. The reply, delivered by broadcast, is stored in entityResponse and walked
 * one entity at a time through processForm using mFormIndex. In-sync entities with unsynced local
 * forms are uploaded: pending attachment files go first, each reply patches attachment URLs, and
 * the last one triggers the form save. Out-of-sync entities are fetched, stored and prepared
 * offline, and each save or download broadcast advances to the next entity, so registerSyncBR must
 * run before a sync starts.
 */
package com.selvimex.common;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteException;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.FileManager.FileUtils;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.bitmapmanager.BitmapManager;
import com.selvimex.domain.FileAttachment;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.common.Meta;
import com.selvimex.domain.form.Attachments;
import com.selvimex.domain.form.Entities;
import com.selvimex.domain.form.EntityResponse;
import com.selvimex.domain.form.Field;
import com.selvimex.domain.form.Form;
import com.selvimex.domain.form.FormDefinition;
import com.selvimex.domain.form.FormEntity;
import com.selvimex.domain.form.FormEntityRequest;
import com.selvimex.domain.form.FormInstance;
import com.selvimex.domain.form.MZUploadFile;
import com.selvimex.domain.form.Section;
import com.selvimex.domain.form.SectionGroup;
import com.selvimex.domain.inspection.InspectionForm;
import com.selvimex.domain.util.Formatter;
import com.selvimex.pdi.R;
import com.selvimex.pdi.activity.MainActivity;
import com.selvimex.pdi.form.FormFragment;
import com.selvimex.pdi.fragment.PdiListFragment;
import com.selvimex.pdi.web.DownloadImageAsyncTaskPost;
import com.selvimex.pdi.web.FormSyncAsyncTaskPost;
import com.selvimex.pdi.web.PdiDetailsAsyncTaskPost;
import com.selvimex.pdi.web.SaveFormDefinitionAsyncTaskPost;
import com.selvimex.pdi.web.UploadAttachmentAsyncTaskPost;
import com.selvimex.pdimanager.MZPDIManager;
import com.selvimex.pdimanager.PdiFactory;
import com.selvimex.web.MizeAsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SyncHelper {
	protected static AlertDialog device_block_alertDialog;
	protected static Logger logger = LoggerFactory.getLogger(SyncHelper.class);

	public static List<Field> _fieldData;
	/**
	 * Page that started the sync; notifySyncCompletion compares it to decide whether to broadcast.
	 */
	public static String mSyncPageType;
	/**
	 * Form arrays handed to the last syncAll that passed the cellular check; null there means all
	 * stored forms.
	 */
	public static InspectionForm[] formForBlock;
	/**
	 * Form currently being uploaded; set by setFormData, patched by handleUploadAttachmentOffline
	 * and serialized for the final save.
	 */
	private static InspectionForm minspectionForm1 = null;
	/**
	 * Server reply of the form-sync request; only the entity array of its first element is walked.
	 */
	private static EntityResponse[] entityResponse = null;
	/**
	 * Position in entityResponse[0].getEntities() of the entity being handled; advanced by the
	 * receiver after a save or attachment download, and by processForm and setFormData when an
	 * entity is skipped or fails.
	 */
	private static int mFormIndex;
	/**
	 * Activity used to start tasks, show dialogs and send broadcasts; set by syncAll and
	 * getPDIForms.
	 */
	protected static AppCompatActivity mActivity;
	/**
	 * Form tree of the current upload form, rewritten as attachment replies arrive.
	 */
	private static Form mForm;
	/**
	 * Set true whenever downloadDataForOffline starts.
	 */
	public static boolean IS_FORMDOWNLOAD = true;
	/**
	 * Tags that tell showCellularNetworkDialog which action to run once the user agrees.
	 */
	private static String UPLOAD = "upload";
	private static String DOWNLOAD = "download";
	/**
	 * Files expected and files finished (replied to or skipped) for the current form; the form
	 * save is sent when the two become equal.
	 */
	private static int totalAtttachmentsCount;
	private static int attchmentCount;


	/**
	 * Set by registerSyncBR; unregisterSyncBR only unregisters while it is true.
	 */
	public static boolean isSyncReceiverRegistered = false;
	/**
	 * Form Sync Receiver.
	 */
	private static BroadcastReceiver syncreceiver = new BroadcastReceiver()
	{
		// Dispatches on the intent action. A save reply is taken from the task's static field,
		// stored on success, followed by a completion notice either way, and then the walk moves
		// to the next entity. A form-sync reply becomes entityResponse and restarts the walk at
		// index 0. A PDI-details reply is stored on success. An upload reply counts the file as
		// finished, then patches the form on success or runs a connectivity check on failure. An
		// attachment-download intent moves to the next entity. Exceptions are printed and end
		// handling of that intent.
		@Override
		public void onReceive(Context context, Intent intent)
		{
			boolean isSuccess;
			try {
				logger.debug("Inside syncreceiver in SyncHelper"+ intent.toString());
				if(intent.getAction().equals("com.selvimex.pdi.save_sync_form_definition_return_intent")) {
					isSuccess = intent.getBooleanExtra("com.selvimex.pdi.save_sync_form_definition_success_value", false);
					String result = SaveFormDefinitionAsyncTaskPost.mResponse;
					// Cleared so a later intent cannot pick up this reply a second time.
					SaveFormDefinitionAsyncTaskPost.mResponse = null;

					logger.debug("SAVE_SYNC_FORM_DEFINITION_RETURN_INTENT : " + isSuccess);
					if(isSuccess){
						MainActivity.isTryAgainPressed = false;
						handleSaveFormDefinition(isSuccess, result);
						notifySyncCompletion();

					}else {
						notifySyncCompletion();
					}
					// Advances even after a failed save, so one rejected form does not stop the
					// remaining entities.
					mFormIndex++;

					if (mFormIndex < entityResponse[0].getEntities().length) {

						processForm(mFormIndex);
					}
				} else if(intent.getAction().equals("com.selvimex.pdi.form_sync_return_intent")){
					String result = FormSyncAsyncTaskPost.mResponse;
					// Stored in the static field because processForm and the later broadcasts read
					// the entity list from there.
					entityResponse = new Gson().fromJson(result, EntityResponse[].class);
					if (processEntityResponse(entityResponse))
						logger.info("SyncAll Call is done ....");

				}else if(intent.getAction().equals("com.selvimex.pdi.get_sync_pdi_details_return_intent")){
					isSuccess = intent.getBooleanExtra("com.selvimex.pdi.get_sync_pdi_details_success_value", false);
					if(isSuccess){
						handleSyncPDIDetails(isSuccess,intent.getStringExtra("com.selvimex.pdi.get_sync_pdi_details_return_object"));
						notifySyncCompletion();
					}else{
						logger.info("Failure in getting sync PDI Details");
					}

				}else if(intent.getAction().equals("com.selvimex.pdi.upload_attachment_return_intent_offline")){
					isSuccess = intent.getBooleanExtra("com.selvimex.pdi.upload_attachment_success_value_offline", false);
					int fieldId = intent.getIntExtra("com.selvimex.pdi.upload.attachment.return_int", 0);
					// Counted before the success check, so failed uploads also move the counter
					// towards totalAtttachmentsCount.
					attchmentCount++;
					String result = intent.getStringExtra("com.selvimex.pdi.upload_attachment_return_object_offline");
					if(isSuccess){
						handleUploadAttachmentOffline(fieldId,isSuccess, result);
					}else{
						MizeUtil.connectionAvailable(mActivity);
					}
				}else if(intent.getAction().equals("com.selvimex.pdi.download_attachment_return_intent")){
					mFormIndex++;
					if (entityResponse!=null && entityResponse[0]!=null && entityResponse[0].getEntities() != null && mFormIndex < entityResponse[0].getEntities().length) {
						processForm(mFormIndex);
					}
				}
			} catch (Exception e) {
				logger.debug("Failure of DonwloadFragment BroadcastReceiver"+ intent.toString());
				e.printStackTrace();
			}
		}
	};


	/**
	 * Broadcasts the same sync-complete intent for the inbox, search, download, sync-all,
	 * auto-sync and login-sync page types, compared case-insensitively; for any other page type
	 * nothing is sent. mSyncPageType is set by syncAll, so this relies on a sync having been
	 * started.
	 */
	public static void notifySyncCompletion() {

		if(mSyncPageType.equalsIgnoreCase("inbox_screen")) {
			Intent downloadIntent = new Intent("com.selvimex.pdi.sync_complete_intent");
			mActivity.sendBroadcast(downloadIntent);
			
		} else if(mSyncPageType.equalsIgnoreCase("search_screen")) {
			Intent downloadIntent = new Intent("com.selvimex.pdi.sync_complete_intent");
			mActivity.sendBroadcast(downloadIntent);

		}else if(mSyncPageType.equalsIgnoreCase("download_screen")
				||mSyncPageType.equalsIgnoreCase("sync_all")
				||mSyncPageType.equalsIgnoreCase("auto_sync")
				||mSyncPageType.equalsIgnoreCase("login_sync")){
			Intent downloadIntent = new Intent("com.selvimex.pdi.sync_complete_intent");
			mActivity.sendBroadcast(downloadIntent);
		}
	}


	/**
	 * Walks every section group, section and field, including each field's nested field list, and
	 * returns the attachment list of the field with the given id; when several fields match, the
	 * last one visited wins. Returns null when the form is null, no field matches or the match has
	 * no list, which handleUploadAttachmentOffline treats as starting a new list.
	 */
	public static List<Attachments> getAttachmentsForFieldId(int fieldId, Form mForm) {
		List<Attachments> attachments = null;
		if (mForm != null && !Formatter.isEmpty(mForm.getSectionGroups())) {
			for (SectionGroup sectionGroup : mForm.getSectionGroups()) {
				if (sectionGroup != null && !Formatter.isEmpty(sectionGroup.getSections())) {
					for (Section section : sectionGroup.getSections()) {
						if (section != null && !Formatter.isEmpty(section.getFields())) {
							for (Field field : section.getFields()) {
								if (field.getId() == fieldId) {
									if (field.getAttachments() != null) {
										attachments = field.getAttachments();
									}
								}
								if (field.getFieldList() != null) {
									for (Field inspectionField : field.getFieldList()) {
										if (inspectionField.getId() == fieldId) {
											if (inspectionField.getAttachments() != null) {
												attachments = inspectionField.getAttachments();
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		return attachments;
	}

	/**
	 * Replaces the attachment list of each top-level or nested field with the given id by the
	 * subset of its attachments that carry a URL, i.e. entries already uploaded, and returns the
	 * same form object. Entries still without a URL are dropped from those fields.
	 */
	public static Form getUpdatedAttachmentsForm(Form mForm, int fieldId, List<Attachments> attachmentList) {
		if (mForm != null && !Formatter.isEmpty(mForm.getSectionGroups())) {
			for (SectionGroup sectionGroup : mForm.getSectionGroups()) {
				if (sectionGroup != null && !Formatter.isEmpty(sectionGroup.getSections())) {
					for (Section section : sectionGroup.getSections()) {
						if (section != null && !Formatter.isEmpty(section.getFields())) {
							for (Field field : section.getFields()) {
								if (field.getId() == fieldId) {
									if (field.getAttachments() != null) {
										//Add only uploaded images
										field.setAttachments(retreiveImageAttachments(field.getAttachments()));;
									}
								}
								if (field.getFieldList() != null) {
									for (Field inspectionField : field.getFieldList()) {
										if (inspectionField.getId() == fieldId) {
											if (inspectionField.getAttachments() != null) {
												//Add only uploaded images
												inspectionField.setAttachments(retreiveImageAttachments(inspectionField.getAttachments()));
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		return mForm;
	}

	/**
	 * Keeps attachments with a non-null URL in their original order, e.g. [a(url), b(no url),
	 * c(url)] gives [a, c]. When none has a URL the result is null rather than an empty list, and
	 * the caller sets that null on the field.
	 */
	private static List<Attachments> retreiveImageAttachments(List<Attachments> attachmentWithoutUrl) {
		List<Attachments> attachmentList = null;
		for (Attachments attachment : attachmentWithoutUrl) {
			if (attachment.getUrl() == null) {
				continue;
			} else {
				if (attachmentList == null) {
					attachmentList = new ArrayList<Attachments>();
					attachmentList.add(0, attachment);
				} else {
					attachmentList.add(attachment);
				}
			}
		}
		return attachmentList;
	}

	/**
	 * Remembers the activity for later sync steps, then loads all stored forms; any exception,
	 * SQLite or otherwise, is printed and yields null.
	 */
	public static ArrayList<InspectionForm[]> getPDIForms(AppCompatActivity activity) {
		mActivity=activity;
		ArrayList<InspectionForm[]> mData=null;
		try {
			mData = getForms(activity);
		} catch (SQLiteException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mData;
	}

	/**
	 * Returns null while the main activity has no data source yet, otherwise the forms that data
	 * source reads for the activity.
	 */
	public static ArrayList<InspectionForm[]> getForms(AppCompatActivity activity) {
		if (MainActivity.getMainActivityInstance().fields.datasource == null)
			return null;

		return MainActivity.getMainActivityInstance().fields.datasource.getForms(activity);
	}


	/**
	 * Starts the upload of one inspection form. items[0] becomes the current form and its Form
	 * tree is kept in mForm so upload replies can patch it. When online, attachments still lacking
	 * a URL are collected per field; with none the form JSON is saved at once, otherwise the files
	 * are uploaded, after asking first when a cellular notice applies. In the upload case the save
	 * is sent later by whichever finished file brings attchmentCount up to totalAtttachmentsCount.
	 */
	public static void setFormData(InspectionForm[] items,AppCompatActivity activity) throws FileNotFoundException 
	{
		minspectionForm1=items[0];
		String jsonData=null;
		if(minspectionForm1!=null){
			mForm=items[0].getFormInstance().getFormDefinition().getForm();
			// Serialized before any upload, so this JSON is only used for the direct save when
			// nothing needs uploading.
			jsonData = new Gson().toJson(items[0]);
		}
		if (MainActivity.getMainActivityInstance().connectedToInternet()||NetworkDetector.isOnline) {
			try {
				
					Map<String, List<String>> attachments = SyncHelper.getAllAttachmentsForUpload(items[0]);
					// Reset for this form before anything is sent, because the receiver and
					// processImageAndUpload compare these shared counters.
					totalAtttachmentsCount=0;
					attchmentCount=0;
				
					if(attachments.size()>0){
						// Total file names across all fields, e.g. field 12 -> [a, b] and field 15
						// -> [c] give 3.
						totalAtttachmentsCount = getAttachmentCount(attachments);
						if(totalAtttachmentsCount>0) {
							if(NetworkDetector.isCellularNetworkNotificationRequired()) {					
								showCellularNetworkDialog(UPLOAD, attachments, null, items);
							}else {
								uploadFormImages(attachments);
							}
						} else {
							uploadFormImages(attachments);
						} 
					} else {
						logger.info("Inside setFormData ELSE Calling SaveFormDefinition ...........");
						SaveFormDefinitionAsyncTaskPost mtask = new SaveFormDefinitionAsyncTaskPost(mActivity, jsonData, "sync_type");
						mtask.executeOnExecutor(MizeAsyncTask.THREAD_POOL, new Void[0]);
					}
				
			} catch (Exception e) {
				// A failure flags the form unsynced and moves on to the next entity so the rest of
				// the sync continues.
				Log.v("The exception in SyncHelper:setFormData()",e.getStackTrace().toString());
				items[0].setSyncStatus(false);
				mFormIndex++;
				if (entityResponse != null && mFormIndex < entityResponse[0].getEntities().length) {
					processForm(mFormIndex);
				}
			}	
		}
	}

	/**
	 * Turns each map key back into the numeric field id and starts one upload per file name; the
	 * keys are written by getAllAttachmentsForUpload as the id in decimal.
	 */
	private static void uploadFormImages(Map<String, List<String>> attachments) throws FileNotFoundException {
		for (Map.Entry<String, List<String>> entry : attachments.entrySet()) {
			int fieldId = Integer.parseInt(entry.getKey());
			List<String> attachmentList = entry.getValue();
			for (int i = 0; i < attachmentList.size(); i++) {
				processImageAndUpload(fieldId, attachmentList.get(i), mActivity);
			}
		}
	}

	/**
	 * Sums the sizes of all name lists in the map by counting their entries one by one.
	 */
	private static int getAttachmentCount(Map<String, List<String>> attachments) {
		int count = 0;
		for (Map.Entry<String, List<String>> entry : attachments.entrySet()) {
			List<String> attachmentList = entry.getValue();
			for (int i = 0; i < attachmentList.size(); i++) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Reads the attachment's local file into memory and starts an upload task with its name,
	 * extension and field id. When the file is missing or unreadable the attachment is counted as
	 * finished without upload, and if it is the last one the current form is saved directly. The
	 * listener, given the upload reply, writes the sent bytes to a file named by the server's
	 * generated name, provided that name resolves inside the app's files directory, so the image
	 * is later found locally under its URL.
	 */
	private static void processImageAndUpload(int fieldId,
			String attachmentName, AppCompatActivity activity) throws FileNotFoundException {
		logger.info("Inside processImageAndUpload ....");
		InputStream inputStream = null;
		byte[] insBytes= null;
		BitmapFactory.Options bitmapFactoryOptions = new BitmapFactory.Options();
		bitmapFactoryOptions.inSampleSize = 4;
		// Local path resolved by BitmapManager from the attachment name; if no file exists there
		// insBytes stays null and the else branch below runs.
		String filePath = new BitmapManager(MainActivity.getInstance()).getAttachmentPath(MainActivity.getInstance(), attachmentName);
		File mFile = new File(filePath);
		if(mFile.exists()) {
			try {
				inputStream = new FileInputStream(mFile);
				insBytes = FileUtils.getBytesFromInputStream(inputStream);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			} 
		}


		AttachmentUploadListener listener = new AttachmentUploadListener()
		{

			@Override
			public void onUploadCompleted(byte[] imageByte, String result, boolean isSuccess) {
				if (isSuccess) {
					try {
						MZUploadFile[] mUploadFile = new Gson().fromJson(result, MZUploadFile[].class);
						if (mUploadFile!=null && mUploadFile.length != 0 && imageByte != null
								&& isWithinFilesDir(mUploadFile[0].getGeneratedFileName())) {
							new BitmapManager(MainActivity.getInstance()).
									copyInputStreamToFile(MainActivity.getInstance(), imageByte, mUploadFile[0].getGeneratedFileName());
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		};
		if (insBytes != null) {
			UploadAttachmentAsyncTaskPost mTask = new UploadAttachmentAsyncTaskPost(activity, null, attachmentName, fieldId, insBytes, FileUtils.getFileName(attachmentName), FileUtils.getFileExtension(MainActivity.getInstance(), attachmentName),listener);
			mTask.executeOnExecutor(MizeAsyncTask.THREAD_POOL, new Void[0]);
		} else {
			// Same counter the receiver increments per upload reply, so skipped files and uploaded
			// files together reach the total.
			attchmentCount++;
			if (attchmentCount == totalAtttachmentsCount) {
				SaveFormDefinitionAsyncTaskPost mtask = new SaveFormDefinitionAsyncTaskPost(mActivity, new Gson().toJson(minspectionForm1), "sync_type");
				mtask.executeOnExecutor(MizeAsyncTask.THREAD_POOL, new Void[0]);
			}
		}
	}

	/**
	 * Entry point of a sync; a null form array syncs all stored forms. When a cellular notice
	 * applies, was not already accepted and cellular mode is on, the user is asked first: Yes
	 * records the activity, page type and forms and starts processFormSync, No only closes the
	 * dialog. When the notice applies but cellular mode is off, the sync starts at once with the
	 * accepted flag set; when no notice applies, the sync starts directly.
	 */
	public static void syncAll(final AppCompatActivity activity,  final InspectionForm[] form, final String pageType) {
		final Context mContext = activity;
		
		if (NetworkDetector.isCellularNetworkNotificationRequired() && !MainActivity.is3GAlreadyAccepted) {
			final boolean isCellularModeON = CommonUtilities.getInstance().isCellularModeON(activity);
			if (isCellularModeON) {
				final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
				LocalizationHelper locObj = new LocalizationHelper();
				dialog.setTitle(locObj.getLocaleString(mContext.getResources().getString(R.string.LOCALE_MESG_CELLULAR1), mContext.getResources().getString(R.string.MESG_CELLULAR1)) );
				dialog.setMessage(locObj.getLocaleString(mContext.getResources().getString(R.string.LOCALE_MESG_CELLULAR2), mContext.getResources().getString(R.string.MESG_CELLULAR2)
						));
				dialog.setButton(DialogInterface.BUTTON_POSITIVE, locObj.getLocaleString(mContext.getResources().getString(R.string.Label_YES), mContext.getResources().getString(R.string.yes)), new DialogInterface.OnClickListener() {           
					@Override
					public void onClick(DialogInterface dialog, int which) {
						MainActivity.isDownloadOKWithCellular = true;
						mActivity=activity;
						mSyncPageType=pageType;
						formForBlock=form;
						processFormSync(activity,form);
					}
				});
				dialog.setButton(DialogInterface.BUTTON_NEGATIVE, locObj.getLocaleString(mContext.getResources().getString(R.string.Label_NO), mContext.getResources().getString(R.string.no)), new DialogInterface.OnClickListener() {           
					@Override
					public void onClick(DialogInterface dialog, int which) {
						MainActivity.isDownloadOKWithCellular = false;
						dialog.dismiss();

					}
				});
				dialog.show();


			} else {
				MainActivity.isDownloadOKWithCellular = true;
				mActivity=activity;
				mSyncPageType=pageType;
				formForBlock=form;
				processFormSync(activity,form);
			}
		}else{
			// Cleared so that a later sync on a cellular network goes through the check again.
			MainActivity.is3GAlreadyAccepted = false;
			mActivity=activity;
			mSyncPageType=pageType;
			formForBlock=form;
			processFormSync(activity,form);
		}
	}

	/**
	 * Builds one request entity per form array from its first form's id and update date, with the
	 * entity name taken from the search_entity property, and posts them in a FormSyncAsyncTaskPost
	 * whose reply comes back as the form-sync broadcast. A null argument sends all stored forms;
	 * an empty list posts nothing, and offline the call does nothing.
	 */
	private static void processFormSync(AppCompatActivity activity, InspectionForm[] form) {
		if(MainActivity.getMainActivityInstance().connectedToInternet()||NetworkDetector.isOnline)
		{
			Entities[] mEntities = null;
			List<Entities> lists=new ArrayList<Entities>();
			ArrayList<InspectionForm[]> mData=null;
			FormEntityRequest formentityreq=new FormEntityRequest();
			lists.clear();
			if(form!=null){
				mData=new ArrayList<InspectionForm[]>();
				mData.add(0,form);
			}else {
				mData=new ArrayList<InspectionForm[]>();
				mData=MainActivity.getMainActivityInstance().getForms();
			}
			if(mData!=null){
				mEntities=new Entities[mData.size()];
			}
			for (int i = 0; mData != null&&i < mData.size(); i++) 
			{
				Entities entity=new Entities();
				InspectionForm[] insform=mData.get(i);
				entity.setId(insform[0].getId().toString());
				entity.setEntityName(InspectionSpecs.getInstance().entityProperties.getProperty("search_entity"));
				entity.setUpdatedDate(insform[0].getUpdatedDate());
				mEntities[i]=entity;
				lists.add(i,mEntities[i]);
			}
			try
			{
				if(!lists.isEmpty()){
					formentityreq.setEntities(lists);
					FormSyncAsyncTaskPost mtask = new FormSyncAsyncTaskPost(mActivity,formentityreq);
					mtask.executeOnExecutor(MizeAsyncTask.THREAD_POOL, new Void[0]);
				}
			}
			catch(Exception e)
			{
				logger.error("the EntityFormSync Service Failed"+e.getMessage());
				e.printStackTrace();
			}
		}
	}
	/**
	 * Restarts the walk at the first entity and returns false only if handling it throws
	 * synchronously. The parameter shadows the static field, but processForm reads the static one,
	 * which the receiver has already set to the same array.
	 */
	public static boolean processEntityResponse(EntityResponse[] entityResponse) {
		boolean isSuccess=false;
		try
		{
			mFormIndex = 0;
			processForm(mFormIndex);
			isSuccess=true;
		}
		catch(Exception ex)
		{
			isSuccess=false;
			logger.error("processEntityResponse failed"+ ex.getMessage());
		}
		return isSuccess;
	}
	/**
	 * Handles the entity at index. Its matching local form, if any, is flagged unsynced first. An
	 * in-sync entity whose local form exists and is not yet recorded as synced is uploaded; an
	 * in-sync entity without a local form, or one already synced, is skipped by advancing
	 * mFormIndex and recursing; an out-of-sync entity is downloaded. Skips recurse within this
	 * call, while uploads and downloads continue the walk later from broadcasts.
	 */
	private static void processForm(int index) {
		ArrayList<InspectionForm[]> _formData = MainActivity.getMainActivityInstance().getForms();

		InspectionForm[] item=getInspectionForm(entityResponse[0].getEntities()[index], _formData);

		if (item != null) {
			item[0].setSyncStatus(false);
		}

		if (!entityResponse[0].getEntities()[index].isOutOfSync()) {
			// Check item from formData
			if (item != null && !PdiListFragment.getSyncedForm(item[0].getId().toString(), MainActivity.getInstance())) {
				uploadForm(item);
			} else {
				mFormIndex++;
				if (mFormIndex < entityResponse[0].getEntities().length) {
					processForm(mFormIndex);
				}
			}
		} else {
			downloadForm(entityResponse, item, index);
		}
	}

	/**
	 * Fetches the full details of an out-of-sync entity; the index parameter shadows the static
	 * counter and only picks the entity. The overridden onPostExecute dismisses the task's
	 * progress dialog, stores the result through handleSyncPDIDetails and sends the completion
	 * notice; on failure, or when storing throws, the local form is flagged unsynced. Without
	 * internet no request is made.
	 */
	private static void downloadForm(final EntityResponse[] entityResponse, final InspectionForm[] item, final int mFormIndex) {
		String PdiItemId = entityResponse[0].getEntities()[mFormIndex].getId();
		// The id is cut at its first dot, e.g. "4711.2" becomes "4711"; an id without a dot is
		// used as it is.
		String pdiId = PdiItemId.contains(".") ? PdiItemId.substring(0, PdiItemId.indexOf(".")) : PdiItemId;
		try {
			if (ConnectionManager.getInstance().isInternetAvailable(MainActivity.getInstance())) {

				PdiDetailsAsyncTaskPost mtask = new PdiDetailsAsyncTaskPost(mActivity, pdiId, "sync_type") {
					@Override
					public void onPostExecute(String result) {
						if (checkForSuccess()) {
							Log.e("onPostExecute", "onPostExecute method");
							try {
								progress.dismiss();
								handleSyncPDIDetails(true, mReturnString);
								notifySyncCompletion();

							} catch (Exception e) {
								progress.dismiss();
								if (item != null) item[0].setSyncStatus(false);
								Log.e("onPostExecute", e.getMessage());
							}
						} else {
							progress.dismiss();
							if (item != null) item[0].setSyncStatus(false);
						}

					}

				};
				mtask.executeOnExecutor(MizeAsyncTask.THREAD_POOL, new Void[0]);
			}

		} catch (Exception e) {
			logger.error("PdiDetails Failed" + e.getMessage());
			if (item != null) item[0].setSyncStatus(false);
		}
	}



	/**
	 * A null item means the entity has no local form, and nothing is started; an exception from
	 * setFormData flags the form unsynced.
	 */
	private static void uploadForm(final InspectionForm[] item ) {
		if (item != null) {
			try {
				SyncHelper.setFormData(item, mActivity);
			} catch (Exception e) {
				logger.error("SaveForm  Failed" + e.getMessage());
				item[0].setSyncStatus(false);
			}
		}
	}

	/**
	 * Linear search comparing the entity id string with the first form id of each stored array;
	 * returns the first match, or null when none matches or data is null.
	 */
	private static InspectionForm[] getInspectionForm(FormEntity entity,
			ArrayList<InspectionForm[]> data) {
		InspectionForm[] selectedForm = null;

		for (int j = 0; data != null && j < data.size(); j++) {
			selectedForm = data.get(j);
			if (entity.getId().equals(selectedForm[0].getId().toString())) {
				return selectedForm;
			}
		}
		return null;
	}

	/**
	 * Parses the details reply into its meta object and items array; errors other than JSON syntax
	 * errors also show a toast, and a reply without items ends here. If the first form has an
	 * attachment with both name and URL, meaning images will be fetched, and a cellular notice
	 * applies, the user decides through showCellularNetworkDialog; otherwise the data is stored
	 * right away.
	 */
	private static void handleSyncPDIDetails(boolean mSuccess,
			String result) {
		Meta metadata = null;
		InspectionForm[] items = null;
		if (mSuccess) {

			try {

				metadata = new Gson().fromJson(new JSONObject(result).get("meta").toString(), Meta.class);

				items = new Gson().fromJson(new JSONObject(result).get("items").toString(), InspectionForm[].class);
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			} catch(Exception e) {
				Toast.makeText(mActivity, "HandlePDIDetailsResult catch", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
			if (items == null || items.length == 0) {
				logger.error("PDI details response could not be parsed");
				return;
			}
			if(getAttachmentsCountForDownload(items[0])) {
				if(NetworkDetector.isCellularNetworkNotificationRequired()) {					
					showCellularNetworkDialog(DOWNLOAD, null, metadata, items);
				}else {
					downloadData(items,metadata);
				}
			} else {
				downloadData(items,metadata);
			}
		}
	}

	/**
	 * Prepares the forms for offline use, then stores the meta in memory, flags only items[0] as
	 * synced and saves the forms and the meta to the database, the meta keyed by the first form's
	 * id.
	 */
	private static void downloadData(InspectionForm[] items, Meta meta) {
		SyncHelper.downloadDataForOffline(items, "sync_type");

		MainActivity.getMainActivityInstance().setMetaData(meta);
		items[0].setSyncStatus(true);
		MainActivity.getMainActivityInstance().saveFormToDB(items, true);
		System.out.println("saveFormToDB --> downloadData in sync helper");
		MainActivity.getMainActivityInstance().saveMetaToDB(meta, items[0].getId().toString());
	}

	/**
	 * Parses the save reply and, for each stored form whose id equals the returned first form's
	 * id, copies the stored nested attachment names and URLs into the returned form before saving
	 * it and the reply's meta to the database and memory. A parse failure or empty items array
	 * ends without saving; an error while saving one match is printed and the loop goes on.
	 */
	public static void handleSaveFormDefinition(boolean mSuccess,
			String result) {
		InspectionForm[]  mData=null;
		if (mSuccess) {
			try {

				MainActivity.isTryAgainPressed = false;
				mData = new Gson().fromJson(new JSONObject(result).get("items").toString(),
						InspectionForm[].class);

			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
				
			}
			if (mData == null || mData.length == 0) {
				logger.error("Save form response could not be parsed");
				return;
			}
			ArrayList<InspectionForm[]> mCurrentData = MainActivity.getMainActivityInstance().getForms();
			if (mCurrentData != null) {
				for (int i = 0; i < mCurrentData.size(); i++) {
					if (mData[0].getId().equals(mCurrentData.get(i)[0].getId())) {
						InspectionForm saveForm = mCurrentData.get(i)[0];
						logger.info("The inspectionForm from Save Form" + saveForm.getId() + "syncStatus"+ saveForm.isSyncStatus());
						try {
							InspectionForm[] formToSave = new InspectionForm[]{mergeFormAttachments(mData[0], saveForm)};

							MainActivity.getMainActivityInstance().saveFormToDB(formToSave, true);
							System.out.println("saveFormToDB --> handleSaveFormDefinition in sync helper");
							Meta meta = new Gson().fromJson(new JSONObject(result).get("meta").toString(), Meta.class);
							MainActivity.getMainActivityInstance().saveMetaToDB(meta, formToSave[0].getId().toString());
							MainActivity.getMainActivityInstance().setMetaData(meta);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}


	/**
	 * Handles one successful upload reply, whose first entry gives the original file name and the
	 * server's generated file name, used as the attachment's URL. The new attachment is added to
	 * the list found for the field, the form is filtered to attachments with URLs and written back
	 * into the current inspection form. Only when attchmentCount, already raised by the receiver,
	 * equals the total is the form saved, so e.g. with 3 files the third finished one sends the
	 * single save.
	 */
	public static void handleUploadAttachmentOffline(int fieldId, boolean mSuccess, String result) {


		MZUploadFile[] mUploadFile = new Gson().fromJson(result,MZUploadFile[].class);

		Attachments mCurrentAttachments = new Attachments();
		mCurrentAttachments.setName(mUploadFile[0].getFileName());
		mCurrentAttachments.setUrl(mUploadFile[0].getGeneratedFileName());

		List<Attachments> attachments = getAttachmentsForFieldId(fieldId, mForm);
		if (attachments == null) {
			attachments = new ArrayList<Attachments>();
			attachments.add(0, mCurrentAttachments);
		} else {
			attachments.add(mCurrentAttachments);
		}
		mForm = getUpdatedAttachmentsForm(mForm, fieldId, attachments);
		FormInstance formInstance = minspectionForm1.getFormInstance();
		FormDefinition formDefinition = formInstance.getFormDefinition();
		formDefinition.setForm(mForm);
		formInstance.setFormDefinition(formDefinition);
		minspectionForm1.setFormInstance(formInstance);
		String jsonData = new Gson().toJson(minspectionForm1);
		if(attchmentCount == totalAtttachmentsCount){
			SaveFormDefinitionAsyncTaskPost mtask = new SaveFormDefinitionAsyncTaskPost(mActivity, jsonData,"sync_type");
			mtask.executeOnExecutor(MizeAsyncTask.THREAD_POOL, new Void[0]);
		}
	}

	/**
	 * Collects, per field id as a decimal string, the names of attachments that have no URL yet,
	 * i.e. files not uploaded. Top-level entries also need a non-null name; nested entries are
	 * taken whenever their URL is null. Fields without pending names get no key, so an empty map
	 * means nothing to upload, and a repeated field id keeps the later list. An exception inside a
	 * section is logged and skips only the rest of that section.
	 */
	public static Map<String, List<String>> getAllAttachmentsForUpload(InspectionForm formToSync) {
		Map<String, List<String>> mapOfAttachments = new HashMap<String, List<String>>();
		List<String> mUploadFilesName=null;
		for (int sg = 0; sg < formToSync.getFormInstance().getFormDefinition().getForm().getSectionGroups().size(); 
				sg++) {
			for (int s = 0; s < formToSync.getFormInstance().getFormDefinition().getForm().getSectionGroups().get(sg).getSections()
					.size(); s++) {
				List<Field> fields = formToSync.getFormInstance().getFormDefinition().getForm().getSectionGroups().
						get(sg).getSections().get(s).getFields() ;
				try {
					for (Field field : fields) {
						if (field.getAttachments() != null) {
							List<Attachments> attachments = field.getAttachments();
							if (attachments.size() > 0) {
								mUploadFilesName = new ArrayList<String>();
								for (Attachments attachment : attachments) {
									if (attachment.getName() != null){
										if(attachment.getUrl() == null) {
											mUploadFilesName.add(attachment.getName());
										}
									}
								}
								if (mUploadFilesName.size() > 0) {
									mapOfAttachments.put(field.getId()+"", mUploadFilesName);
								}
							}
						}
						if(field.getFieldList() != null){
							for (Field attachFieldList: field.getFieldList()) {
								mUploadFilesName = new ArrayList<String>();
								List<Attachments> attachments = attachFieldList.getAttachments();
								for (int i = 0; i < attachments.size(); i++) {
									if(attachments.get(i).getUrl() == null){
										mUploadFilesName.add(attachments.get(i).getName());
									}
								}
								if (mUploadFilesName.size() > 0) {
									mapOfAttachments.put(attachFieldList.getId()+"", mUploadFilesName);
								}
							}

						}
					}
				} catch (Exception e) {
					logger.error("Problem in getting attachments", "Problem in getting attachments");
				}
			}
		}
		return mapOfAttachments;
	}


	/**
	 * Registers the single receiver on the main activity for four actions: form-sync reply, save
	 * reply, offline upload reply and attachment download. Must run before syncAll, because every
	 * step after the first request continues from these broadcasts.
	 */
	public static void registerSyncBR() 
	{
		// Register sync receivers
		MainActivity.getInstance().registerReceiver(syncreceiver, new IntentFilter("com.selvimex.pdi.form_sync_return_intent"));
		MainActivity.getInstance().registerReceiver(syncreceiver, new IntentFilter("com.selvimex.pdi.save_sync_form_definition_return_intent"));
		MainActivity.getInstance().registerReceiver(syncreceiver, new IntentFilter("com.selvimex.pdi.upload_attachment_return_intent_offline"));
		MainActivity.getInstance().registerReceiver(syncreceiver, new IntentFilter("com.selvimex.pdi.download_attachment_return_intent"));
		isSyncReceiverRegistered = true;
	}

	/**
	 * One unregister call removes the receiver for all its filters; exceptions, such as
	 * unregistering a receiver that is not registered, are printed.
	 */
	public static void unregisterSyncBR() 
	{
		try{
			if(syncreceiver !=null && isSyncReceiverRegistered){
				MainActivity.getInstance().unregisterReceiver(syncreceiver);
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Prepares a downloaded form for offline use. Image download starts on Wi-Fi, or on cellular
	 * when the user accepted it. Then every section of every group is handed to setFields; a form
	 * without section groups shows a toast and stops. When cellular use was declined, after the
	 * last group the selected list item, if any, is opened in its details view.
	 */
	public static void downloadDataForOffline(InspectionForm[] items,String type){
		IS_FORMDOWNLOAD = true;
		if((NetworkDetector.isCellularNetworkNotificationRequired() && MainActivity.isDownloadOKWithCellular)||NetworkDetector.isWifi){
			new DownloadImageAsyncTaskPost(MainActivity.getInstance(), items).execute((Void[]) null);
		}
		if (items[0].getFormInstance().getFormDefinition().getForm() != null) {
			List<SectionGroup> sectionGroups = null;
			sectionGroups = items[0].getFormInstance().getFormDefinition().getForm().getSectionGroups();
			if (sectionGroups == null) {
				Toast.makeText(mActivity, "Form elements not integrated", Toast.LENGTH_LONG).show();
				return;
			}
			for (int i = 0; i < sectionGroups.size(); i++) {
				List<Section> sections = sectionGroups.get(i).getSections();

				for (int j = 0; j < sections.size(); j++) {

					if (sectionGroups == null) {
						Toast.makeText(mActivity, "Form elements not integrated", Toast.LENGTH_LONG).show();
						return;
					}
					setFields(i,j, sectionGroups,items);
				}
				if(NetworkDetector.isCellularNetworkNotificationRequired() && !MainActivity.isDownloadOKWithCellular) {
					if(i==sectionGroups.size()-1 && PdiListFragment.getSelectedItem()!=null){
						PdiListFragment.getInstance().gotoDetails(PdiListFragment.getSelectedItem(), "");
					}
				}
			}
		}

	}

	/**
	 * Runs form-fragment processing for one section without displaying it: an anonymous
	 * FormFragment is initialised with the section's fields, a zero-size layout as both
	 * containers, the inspection status and an indeterminate, non-cancelable progress dialog,
	 * together with the group and section indexes, and then loads its catalogs. The dialog is
	 * shown again from a Runnable posted to the current thread's handler.
	 */
	private static void setFields(int i,int j,List<SectionGroup> sectionGroups, InspectionForm[] items) {
		List<Field> fields =  sectionGroups.get(i).getSections().get(j).getFields();
		FormFragment mFormFragment = new FormFragment() {};
		LinearLayout _mFileUpload = new LinearLayout(MainActivity.getInstance());
		_mFileUpload.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
		_mFileUpload.removeAllViews();
		String inspectionStatus = null;
		if (items[0] != null) {
			inspectionStatus = items[0].getInspectionStatus();
		}

		ProgressDialog progressBar = ProgressDialog.show(MainActivity.getInstance(), null,
				null, true, false);
		progressBar.setContentView(R.layout.progress);

		Handler handler = new Handler();
		handler.post(new Runnable() {

			@Override
			public void run()
			{
				progressBar.show();
			}
		});
		mFormFragment.init(MainActivity.getInstance(),fields,items[0].getFormInstance().getFormDefinition().getForm(), _mFileUpload,_mFileUpload,inspectionStatus,progressBar,i, j, 0);
		mFormFragment.getCatalogs();
	}



	/**
	 * Downloads each attachment of the first form that has both a name and a URL and is not yet on
	 * disk; nothing happens when items[0] is null.
	 */
	public static void getFormAttachments(InspectionForm[] items) {
		if (items[0] != null) {
			getAllAttachmentsForDownload(items[0]);
		}
	}


	/**
	 * Rejects generated names that resolve outside the app's files directory and skips files
	 * already present there. Otherwise it asks the PDI manager for the file with a filter of
	 * generated and original name and copies the first returned item's stream to that file. The
	 * download runs on the calling thread; errors are only logged.
	 */
	private static void dowloadImage(Bundle attachmentNames ) {

		try {
			if (!isWithinFilesDir(attachmentNames.getString("generatedFileName"))) {
				logger.error("Invalid attachment file name: " + attachmentNames.getString("generatedFileName"));
				return;
			}
			String filePath =  MainActivity.getInstance().getFilesDir().getPath().toString()+"/"+attachmentNames.getString("generatedFileName");
			File mFile = new File(filePath);
			boolean isExists= mFile.exists();

			if(!isExists) {
				MZPDIManager _manager = PdiFactory.getMZPDIManager();
				Map<String, String> filter = new HashMap<String, String>();

				filter.put("generatedFileName", attachmentNames.getString("generatedFileName"));
				filter.put("fileName",attachmentNames.getString("fileName"));
				MizeResponse<FileAttachment> mtask = _manager.downloadAttachment(filter);

				if(mtask.getItems() != null)
				{
					FileAttachment fileAttachment =  mtask.getItems().get(0);

					new BitmapManager(MainActivity.getInstance()).copyInputStreamToFile(MainActivity.getInstance(),
							fileAttachment.getInputStream(), attachmentNames.getString("generatedFileName"));
				}
			}
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
	}


	/**
	 * Visits top-level and nested attachments in the same order as getAllAttachmentsForUpload, but
	 * fetches those that have both a name and a URL; an exception in a section stops only the rest
	 * of that section.
	 */
	private static void getAllAttachmentsForDownload(InspectionForm formToSync) {
		if (formToSync.getFormInstance().getFormDefinition().getForm() != null) {
			for (int sg = 0; sg < formToSync.getFormInstance().getFormDefinition().getForm().getSectionGroups().size(); 
					sg++) {
				for (int s = 0; s < formToSync.getFormInstance().getFormDefinition().getForm().getSectionGroups().get(sg).getSections()
						.size(); s++) {
					List<Field> fields = formToSync.getFormInstance().getFormDefinition().getForm().getSectionGroups().
							get(sg).getSections().get(s).getFields() ;
					try {
						for (Field field : fields) {
							if (field.getAttachments() != null) {
								List<Attachments> attachments = field.getAttachments();
								if (attachments.size() > 0) {
									for (Attachments attachment : attachments) {
										if (attachment.getName() != null
												&& attachment.getUrl() != null) {
											getImage(attachment);
										}
									}
								}
							}
							if (field.getFieldList() != null) {
								for (Field attachFieldList: field.getFieldList()) {
									List<Attachments> attachments = attachFieldList.getAttachments();
									for (int i = 0; i < attachments.size(); i++) {
										if (attachments.get(i).getName() != null
												&& attachments.get(i).getUrl() != null) {
											getImage(attachments,i);
										}
									}
								}
							}
						}
					} catch (Exception e) {
						logger.error("Problem in getting attachments", "Problem in getting attachments");
					}
				}
			}
		}
	}



	/**
	 * Canonicalizes both paths, resolving "." and "..", and accepts only names that end up below
	 * the files directory; e.g. "img/a.jpg" passes while "../a.jpg" fails. A null name returns
	 * false.
	 */
	private static boolean isWithinFilesDir(String fileName) throws IOException {
		if (fileName == null) {
			return false;
		}
		File baseDir = MainActivity.getInstance().getFilesDir().getCanonicalFile();
		File target = new File(baseDir, fileName).getCanonicalFile();
		// The added separator makes a sibling such as files2 fail, since "/x/files2/a" starts with
		// "/x/files" but not with "/x/files/".
		return target.getPath().startsWith(baseDir.getPath() + File.separator);
	}

	/**
	 * Packs the entry at index i into the bundle keys dowloadImage reads: name as fileName and URL
	 * as generatedFileName.
	 */
	private static void getImage(List<Attachments> attachment, int i) {
		Bundle attachmentNames = new Bundle();
		attachmentNames.putString("fileName", attachment.get(i).getName());
		attachmentNames.putString("generatedFileName", attachment.get(i).getUrl());
		dowloadImage(attachmentNames);
	}

	/**
	 * Same bundle layout as the indexed overload, for a single attachment.
	 */
	private static void getImage(Attachments attachment) {
		Bundle attachmentNames = new Bundle();
		attachmentNames.putString("fileName", attachment.getName());
		attachmentNames.putString("generatedFileName", attachment.getUrl());

		dowloadImage(attachmentNames);
	}
	
	
	/**
	 * Asks before a cellular upload or download when cellular mode is on. Yes sets the accepted
	 * flag and runs the upload of the given attachments or the storing of items and metadata,
	 * chosen by type; No clears the flag, and nothing further is started for this form. With
	 * cellular mode off the action runs at once. attachments is used only for UPLOAD, items and
	 * metadata only for DOWNLOAD.
	 */
	public static void showCellularNetworkDialog(final String type, final Map<String, List<String>> attachments, 
			final Meta metadata, final InspectionForm[] items){

		final boolean isCellularModeON = CommonUtilities.getInstance().isCellularModeON(mActivity);

			if (isCellularModeON) {
				final AlertDialog dialog = new AlertDialog.Builder(mActivity).create();
				LocalizationHelper locObj = new LocalizationHelper();
				dialog.setTitle(locObj.getLocaleString(mActivity.getResources().getString(R.string.LOCALE_MESG_CELLULAR1), mActivity.getResources().getString(R.string.MESG_CELLULAR1)) );
				dialog.setMessage(locObj.getLocaleString(mActivity.getResources().getString(R.string.LOCALE_MESG_CELLULAR2), mActivity.getResources().getString(R.string.MESG_CELLULAR2)));
				dialog.setButton(DialogInterface.BUTTON_POSITIVE, locObj.getLocaleString(mActivity.getResources().getString(R.string.Label_YES), mActivity.getResources().getString(R.string.yes)), new DialogInterface.OnClickListener() {           
					@Override
					public void onClick(DialogInterface dialog, int which) {
						MainActivity.isDownloadOKWithCellular = true;
						if(type.equalsIgnoreCase(UPLOAD)) {
							try {
								uploadFormImages(attachments);
							} catch (FileNotFoundException e) {
								e.printStackTrace();
							}
						} else if(type.equalsIgnoreCase(DOWNLOAD)) {
							downloadData(items, metadata);
						}
					}
				});
				dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {           
					@Override
					public void onClick(DialogInterface dialog, int which) {
						MainActivity.isDownloadOKWithCellular = false;
						dialog.dismiss();

					}
				});
				dialog.show();


			} else {
				MainActivity.isDownloadOKWithCellular = true;
				if(type.equalsIgnoreCase(UPLOAD)) {
					try {
						uploadFormImages(attachments);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
				} else if(type.equalsIgnoreCase(DOWNLOAD)) {
					downloadData(items, metadata);
				}
			}
	}
	
	/**
	 * Returns true as soon as one top-level or nested attachment has both a name and a URL, i.e.
	 * there is something to download, and false otherwise. An exception in a section is logged and
	 * skips the rest of that section.
	 */
	public static boolean getAttachmentsCountForDownload(InspectionForm formToSync) {
		for (int sg = 0; sg < formToSync.getFormInstance().getFormDefinition().getForm().getSectionGroups().size(); sg++) {
			for (int s = 0; s < formToSync.getFormInstance().getFormDefinition().getForm().getSectionGroups().get(sg).getSections()
					.size(); s++) {
				List<Field> fields = formToSync.getFormInstance().getFormDefinition().getForm().getSectionGroups().
						get(sg).getSections().get(s).getFields() ;
				try {
					for (Field field : fields) {
						if (field.getAttachments() != null) {
							List<Attachments> attachments = field.getAttachments();
							if (attachments.size() > 0) {
								for (Attachments attachment : attachments) {
									if (attachment.getName() != null && attachment.getUrl() != null) {
										return true;
									}
								}
							}
						}
						if (field.getFieldList() != null) {
							for (Field attachFieldList: field.getFieldList()) {
								List<Attachments> attachments = attachFieldList.getAttachments();
								for (int i = 0; i < attachments.size(); i++) {
									if (attachments.get(i).getName() != null
											&& attachments.get(i).getUrl() != null) {
										return true;
									}
								}
							}
						}
					}
				} catch (Exception e) {
					logger.error("Problem in getting attachments", "Problem in getting attachments");
				}
			}
		}
		return false;
	}
	
	/**
	 * Copies the name and URL of every nested attachment from the existing form into the returned
	 * form, matching purely by position: same group, section, field, nested field and attachment
	 * index. Both forms must share that shape; an index missing in the existing form throws, which
	 * leaves the rest of that section as returned, while a missing group or section reaches the
	 * caller. Top-level attachments are not touched. The returned form is changed in place and
	 * returned.
	 */
	private static InspectionForm mergeFormAttachments(InspectionForm formToSync, InspectionForm existingForm) {
		for (int sg = 0; sg < formToSync.getFormInstance().getFormDefinition().getForm().getSectionGroups().size(); sg++) {
			for (int s = 0; s < formToSync.getFormInstance().getFormDefinition().getForm().getSectionGroups().get(sg).getSections()
					.size(); s++) {
				List<Field> fields = formToSync.getFormInstance().getFormDefinition().getForm().getSectionGroups().
						get(sg).getSections().get(s).getFields() ;
				List<Field> inPDIfields = existingForm.getFormInstance().getFormDefinition().getForm().getSectionGroups().
						get(sg).getSections().get(s).getFields() ;
				try {
					for (int i = 0; i < fields.size(); i++) {
						// Fields without a field list have no nested attachments to merge
						if(fields.get(i).getFieldList() != null) {
							for (int index = 0; index < fields.get(i).getFieldList().size(); index++) {
								for (int att = 0; att < fields.get(i).getFieldList().get(index).getAttachments().size(); att++) {
									fields.get(i).getFieldList().get(index).getAttachments().get(att).setName(inPDIfields.get(i).getFieldList().get(index).getAttachments().get(att).getName());
									fields.get(i).getFieldList().get(index).getAttachments().get(att).setUrl(inPDIfields.get(i).getFieldList().get(index).getAttachments().get(att).getUrl());
									formToSync.getFormInstance().getFormDefinition().getForm().getSectionGroups().get(sg).getSections().get(s).setFields(fields);
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return formToSync;
	}
	
	/**
	 * Parses a Meta reply and acts on its first app message when it has a short description. A
	 * DEVICE_BLOCKED code shows the device-block alert, with title, message and OK label each
	 * taken from the localized label or, when none exists, from the resource string, and the
	 * server's description appended to the message. Any other code shows the description in a
	 * dialog and clears the try-again flag. Relies on mActivity having been set by a sync.
	 */
	public void handleDeviceBlock(String result) {
		Meta metadata = null;
		try {

			metadata = new Gson().fromJson(result, Meta.class);

		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}

		if (metadata != null && metadata.getAppMessages().size() > 0
				&& metadata.getAppMessages().get(0).getShortDesc() != null) {

			if (metadata.getAppMessages().get(0).getCode().equalsIgnoreCase("DEVICE_BLOCKED")) {
				if(metadata.getAppMessages()!=null&&metadata.getAppMessages().size()>0&&metadata.getAppMessages().get(0).getShortDesc()!=null ){
					String title = mActivity.getResources().getString(R.string.deactivation_title);
					String title_text = LocalizationHelper.getLabelDisplayValue(mActivity.getResources().getString(R.string.Label_Device_Blocked_Title)) != null
							? LocalizationHelper.getLabelDisplayValue(mActivity.getResources().getString(R.string.Label_Device_Blocked_Title)) : title;
					
					String message = mActivity.getResources().getString(R.string.deactivation_msg);
					String message_text = LocalizationHelper.getLabelDisplayValue(mActivity.getResources().getString(R.string.Label_Device_Blocked_Msg)) != null
							? LocalizationHelper.getLabelDisplayValue(mActivity.getResources().getString(R.string.Label_Device_Blocked_Msg)) : message;
					
					String ok = mActivity.getResources().getString(R.string.Label_OK);
					String ok_text = LocalizationHelper.getLabelDisplayValue(mActivity.getResources().getString(R.string.Label_OK)) != null
							? LocalizationHelper.getLabelDisplayValue(mActivity.getResources().getString(R.string.Label_OK)) : ok;
					
					String msg = message_text+"\n"+ metadata.getAppMessages().get(0).getShortDesc();
					CommonUtilities.getInstance().showDeviceBlockAlert(MainActivity.getInstance(), msg, title_text, msg, ok_text);
				}

			} else {
				MizeUtil.showDialog(mActivity, metadata.getAppMessages().get(0).getShortDesc());
				MainActivity.isTryAgainPressed = false;
			}
		}
	}

}
