/*
 * Composes an email tied to one entity and posts it to the server as an entity activity. The
 * entity is identified by the fragment arguments. When the view is created, the fragment fetches
 * the email templates for that entity. Tapping the template row opens EmailTemplatesActivity, and
 * the chosen template fills the recipient, subject and body. Attachments come from a chooser or
 * the camera, may pass through the image editor, and are then uploaded. Each successful upload is
 * appended to the shared attachments list and shown in the list view. The send icon in the host's
 * action bar reads the argument bundle, the edit texts and that list, so it depends on
 * onCreateView having run first.
 */
package com.selvimex.entityactivity.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.FileManager.FileUtils;
import com.selvimex.androidutils.R;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.attachments.AttachmentDetails;
import com.selvimex.androidutils.attachments.AttachmentFullScreenActivity;
import com.selvimex.androidutils.attachments.AttachmentListener;
import com.selvimex.androidutils.attachments.AttachmentManager;
import com.selvimex.bitmapmanager.BitmapManager;
import com.selvimex.bitmapmanager.BitmapUploadListener;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.common.EntityAttachment;
import com.selvimex.domain.form.MZUploadFile;
import com.selvimex.domain.notification.Notification;
import com.selvimex.domain.notification.NotificationDefinition;
import com.selvimex.entityactivity.EntityActivityHandler;
import com.selvimex.entityactivity.activity.EmailTemplatesActivity;
import com.selvimex.entityactivity.activity.EntityActivity;
import com.selvimex.entityactivity.adapter.EntityActivityAttachmentsListAdapter;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.widget.MZVerticalListView;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.commons.io.FilenameUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Context, assets and action-bar views are mostly reached through EntityActivity.getInstance()
 * rather than through the fragment's own host.
 */
public class EANewEmailFragment extends Fragment {

	/**
	 * Bound in onCreateView; only the template icon label gets the icon font, so its string
	 * renders as a glyph.
	 */
	TextView txt_activity_email_to, txt_activity_email_sub, txt_activity_email_template_icon, txt_activity_email_templates;
	EditText edt_activity_email_to,edt_activity_email_subject,edt_activity_email_compose;
	/**
	 * Loaded from the host's assets at fonts/ccmize.ttf on each view creation.
	 */
	Typeface typeface_images;
	LinearLayout ll_email_templates;


	/**
	 * Shows the uploaded attachments; its adapter is replaced, not updated, each time an upload
	 * succeeds.
	 */
	MZVerticalListView mz_vertical_list_view_email;
	
	/**
	 * Built only by setAdapterToListView and by a successful send; openAttachment does nothing
	 * while it is null.
	 */
	private EntityActivityAttachmentsListAdapter attachmentsListAdapter;
	/**
	 * Uploaded attachments in the order their uploads completed; attached to the outgoing
	 * notification only when non-empty, and replaced with an empty list after a successful send.
	 */
	List<EntityAttachment> attachments;
	/**
	 * Performs attachment uploads and writes local copies of the uploaded bytes.
	 */
	public BitmapManager bitmapManager;

	/**
	 * Read from the "activityTypeId" argument; when non-null it is parsed as a long and becomes
	 * the posted activity's id, so a non-numeric value throws NumberFormatException.
	 */
	String entityTypeId;
	/**
	 * Read from "IS_EMAIL_REPLY"; when true the attachment-picker icon is hidden. Stays false
	 * without arguments.
	 */
	boolean isEmailReplay;

	/**
	 * Templates returned by the server; the retrieval callback only appends to it.
	 */
	List<Notification> notificationsList;
	/**
	 * Loaded from entityActivity_services.properties; supplies both retrieval URLs, and a missing
	 * entry makes the matching retrieval do nothing.
	 */
	Properties entityActivityProperties;

	/**
	 * Parallel lists: the name at index i belongs to the id at index i. Both stay null until
	 * template retrieval succeeds, so earlier taps on the template row are ignored.
	 */
	ArrayList<String> strArrayTemplates;
	ArrayList<String> strArrayTemplatesIds;

	/**
	 * Argument bundle. Sending needs entityCode, entityId and entityType; both retrievals need
	 * entityId and entityType. entityId must parse as a long.
	 */
	Bundle extras;

	/**
	 * Binds views, reads arguments, wires the template row and the host's back arrow, and starts
	 * template retrieval. The host's title and back-arrow listener are rewritten on every view
	 * creation.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate( R.layout.fragment_ea_new_email, container, false);
		typeface_images = Typeface.createFromAsset(EntityActivity.getInstance().getAssets(), "fonts/ccmize.ttf");
		ll_email_templates = (LinearLayout) view.findViewById(R.id.ll_email_templates);
		mz_vertical_list_view_email	= (MZVerticalListView)view.findViewById(R.id.mz_vertical_list_view_email);
		mz_vertical_list_view_email.setExpanded(true);
		mz_vertical_list_view_email.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int itemIndex, long itemId) {
				// itemIndex indexes the same attachment list the adapter shows, which
				// openAttachment reads again.
				Object productImage = view.getTag(R.id.iv_attachment_thumbnail);
				openAttachment(itemIndex,productImage);
			}
		});
		// Fresh on each view creation; template retrieval appends to it.
		notificationsList = new ArrayList<Notification>();

		entityActivityProperties = CommonUtilities.getInstance().getServiceProperties(EntityActivity.getInstance(),"entityActivity_services.properties");
		bitmapManager = new BitmapManager(EntityActivity.getInstance());
		attachments = new ArrayList<EntityAttachment>();

		txt_activity_email_to = (TextView) view.findViewById(R.id.txt_activity_email_to);

		txt_activity_email_sub = (TextView) view.findViewById(R.id.txt_activity_email_sub);

		txt_activity_email_template_icon = (TextView) view.findViewById(R.id.txt_activity_email_template_icon);

		txt_activity_email_templates = (TextView) view.findViewById(R.id.txt_activity_email_templates);

		edt_activity_email_to = (EditText) view.findViewById(R.id.edt_activity_email_to);

		edt_activity_email_subject = (EditText) view.findViewById(R.id.edt_activity_email_subject);

		edt_activity_email_compose = (EditText) view.findViewById(R.id.edt_activity_email_compose);

		txt_activity_email_template_icon.setTypeface(typeface_images);

		// Kept for later use by the send handler and both retrieval calls.
		extras = getArguments();


		// Without arguments, entityTypeId stays null and isEmailReplay false, and the send handler
		// finds extras null and sends nothing.
		if(getArguments()!= null) {
			entityTypeId = getArguments().getString("activityTypeId");

			isEmailReplay = getArguments().getBoolean("IS_EMAIL_REPLY");
		}

		ll_email_templates.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Opens the picker only when at least one template was retrieved; request code
				// 2087 is matched in onActivityResult.
				if(strArrayTemplates != null && strArrayTemplates.size()> 0){
					Intent intent = new Intent(EntityActivity.getInstance(),EmailTemplatesActivity.class);
					intent.putExtra("TEMPLATES_LIST",strArrayTemplates);
					intent.putExtra("TEMPLATES_IDS_LIST",strArrayTemplatesIds);

					// Started from the fragment rather than the host, so the result is delivered
					// to this fragment's onActivityResult.
					startActivityForResult(intent, 2087);
					EntityActivity.getInstance().overridePendingTransition(R.anim.slide_from_right,R.anim.utils_slide_in_left);
				}
			}
		});


		EntityActivity.getInstance().text_actionbar_title.setText("Email");
		EntityActivity.getInstance().text_back_arrow_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EntityActivity.getInstance().onBackPressed();
			}
		});

		// Needed so onCreateOptionsMenu runs and can repurpose the host's two action-bar icons.
		setHasOptionsMenu(true);

		// Must come after entityActivityProperties and extras are set above, because the retrieval
		// reads both.
		retrieveAllEmailNotifications();

		return view;
	}

	/**
	 * Passes the whole attachment list as JSON under ENTITY_ATTACHMENT, plus the tapped item's url
	 * as SELECTED_IMAGE when it is non-null. itemIndex must lie within the adapter's list.
	 */
	private void openAttachment(int itemIndex, Object productImage){

		Bundle extras = new Bundle();

		if(attachmentsListAdapter != null && attachmentsListAdapter.getAttachmentList() != null) {

			extras.putString("ENTITY_ATTACHMENT", new Gson().toJson(attachmentsListAdapter.getAttachmentList()));

			if(attachmentsListAdapter.getAttachmentList().get(itemIndex).getUrl() != null) {
				extras.putString("SELECTED_IMAGE", attachmentsListAdapter.getAttachmentList().get(itemIndex).getUrl());
			}
			Intent i = new Intent(getActivity(),
					AttachmentFullScreenActivity.class);

			i.putExtras(extras);
			getActivity().startActivity(i);
		}
	}


	/**
	 * Reuses the host's icons: txt_attachment_icon becomes the send button and txt_filter_icon
	 * becomes the attachment picker. The picker icon is hidden for replies.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) 
	{
		super.onCreateOptionsMenu(menu, inflater);
		EntityActivity.getInstance().txt_attachment_icon.setVisibility(View.VISIBLE);
		if(isEmailReplay)
			EntityActivity.getInstance().txt_filter_icon.setVisibility(View.GONE);
		else
			EntityActivity.getInstance().txt_filter_icon.setVisibility(View.VISIBLE);
		EntityActivity.getInstance().txt_attachment_icon.setText(EntityActivity.getInstance().getResources().getString(R.string.icon_email_send));
		EntityActivity.getInstance().txt_filter_icon.setText(EntityActivity.getInstance().getResources().getString(R.string.icon_attachments));

		EntityActivity.getInstance().txt_attachment_icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Only the recipient and subject are checked; an empty body is sent as is.
				if(validateEmail()){
					//Call Email Sending API
					if(extras != null && extras.getString("entityCode") != null && extras.getString("entityId") != null && extras.getString("entityType")!= null){
						com.selvimex.domain.common.EntityActivity postEntityActivity = new com.selvimex.domain.common.EntityActivity();
						postEntityActivity.setEntityType(extras.getString("entityType"));
						postEntityActivity.setEntityId(Long.parseLong(extras.getString("entityId")));
						postEntityActivity.setEntityCode(extras.getString("entityCode"));
                        postEntityActivity.setEntityStatus(extras.getString("entityStatus"));
						if(entityTypeId!= null)
							postEntityActivity.setId(Long.parseLong(entityTypeId));
						postEntityActivity.setType("Email");
						postEntityActivity.setSubType("External");
						// Fixed type, subtype and notify values are set on every sent email,
						// whatever the arguments.
						postEntityActivity.setNotify("Y");

						Notification notification = new Notification();
						notification.setType("E-mail");
						// The recipient text is passed exactly as typed, with no splitting or
						// address check.
						notification.setNotificationTo(edt_activity_email_to.getText().toString());

						// With no uploads the notification's attachments are left unset rather
						// than set to an empty list.
						if(attachments != null && attachments.size() > 0){
							notification.setAttachments(attachments);
						}

						List<NotificationDefinition> notificationDefinitions = new ArrayList<NotificationDefinition>();
						NotificationDefinition notificationDefinition = new NotificationDefinition();
						// Body and subject both pass through getEncodedJson before the whole
						// object is serialized by Gson.
						notificationDefinition.setBody(CommonUtilities.getInstance().getEncodedJson(edt_activity_email_compose.getText().toString()));
						notificationDefinition.setSubject(CommonUtilities.getInstance().getEncodedJson(edt_activity_email_subject.getText().toString()));
						notificationDefinitions.add(notificationDefinition);
						notification.setDefns(notificationDefinitions);

						postEntityActivity.setNotification(notification);
						// saveEntityActivity receives the serialized activity under the
						// "postString" key.
						String postString = new Gson().toJson(postEntityActivity);
						Bundle bundle = new Bundle();
						bundle.putString("postString",postString);

						AsyncTaskListener mAsyncTaskListener = new AsyncTaskListener() {
							@Override
							public void OnTaskStarted() {

							}

							@Override
							public void OnTaskInProgress(int percentage) {

							}

							@Override
							public void OnTaskCompleted(MizeResponse mizeResponse) {
								System.out.println("sam----save---"+mizeResponse);
								// Success needs non-null items, non-null meta and a status equal
								// to SUCCESS ignoring case. On success the fields are cleared, the
								// attachments reset and the screen closed. Any other response with
								// meta goes to handleFailureData; a null response or null meta is
								// ignored.
								if(mizeResponse != null && mizeResponse.getItems() != null && mizeResponse.getMeta() != null && "SUCCESS".equalsIgnoreCase(mizeResponse.getMeta().getStatus())){

									CommonUtilities.getInstance().showDialog(getActivity(),null,"Info","Email sent Successfully","Ok");
									edt_activity_email_subject.setText("");
									edt_activity_email_to.setText("");
									edt_activity_email_compose.setText("");

									attachments = new ArrayList<EntityAttachment>();
									attachmentsListAdapter = new EntityActivityAttachmentsListAdapter((AppCompatActivity) getActivity(),new ArrayList<EntityAttachment>(),true);
									EntityActivity.getInstance().onBackPressed();

								}else if(mizeResponse != null && mizeResponse.getMeta() != null ){
									EntityActivity.getInstance().handleFailureData(mizeResponse.getMeta());

								}
							}
						};
						EntityActivityHandler.getInstance().saveEntityActivity((AppCompatActivity) getActivity(),bundle,mAsyncTaskListener,false);
					}

				}

			}
		});
		// Opens the chooser; its result returns with request code 0.
		EntityActivity.getInstance().txt_filter_icon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				goToPickPhoto();
			}
		});

	}


	/**
	 * Returns false at the first field that is empty or only whitespace and shows that field's
	 * toast. For example, a recipient of "  " trims to length 0, so EMAIL_TO_FAILED is shown and
	 * the subject is never checked.
	 */
	private boolean validateEmail(){

		boolean isEmailValid = true;
		if(edt_activity_email_to.getText().toString().isEmpty() || edt_activity_email_to.getText().toString().trim().length()<= 0){
			Toast.makeText(EntityActivity.getInstance(), R.string.EMAIL_TO_FAILED, Toast.LENGTH_LONG).show();
			return false;
		}

		if(edt_activity_email_subject.getText().toString().isEmpty() || edt_activity_email_subject.getText().toString().trim().length()<= 0){
			Toast.makeText(EntityActivity.getInstance(), R.string.EMAIL_SUBJECT_FAILED, Toast.LENGTH_LONG).show();
			return false;
		}
		return isEmailValid;

	}
	/**
	 * Go to pick image
	 */
	private void goToPickPhoto() {
		// The chooser intent comes from AttachmentManager, which also holds the camera output uri
		// later read in the camera branch.
		Intent intent = AttachmentManager.getInstance().getAttachmentChooserIntent(EntityActivity.getInstance());
		startActivityForResult(intent,
				0);
	}


	/**
	 * Shared by the callbacks of one multi-select result. Both are reset at its start; the counter
	 * rises once per completed fetch and the flag stops the loop after an oversized file.
	 */
	int countAttachment =0;
	boolean isLimitReached =  false;

	/**
	 * Handles three request codes, each with its own guard: 2087 for a chosen template, 0 for a
	 * chooser or camera result, 1099 for an edited image. Exceptions and OutOfMemoryError are
	 * caught and printed, never rethrown.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {

			if (requestCode == 2087) {
				if (resultCode == Activity.RESULT_OK) {
					// Both the template code and the template id extras are required; a result
					// missing either is ignored.
					if (data != null && data.hasExtra("ACTIVITY_EMAIL_TEMPLATE_CODE") && data.hasExtra("ACTIVITY_EMAIL_TEMPLATE_ID")) {
						retrieveSelectedTemplateData(data.getStringExtra("ACTIVITY_EMAIL_TEMPLATE_CODE"), data.getStringExtra("ACTIVITY_EMAIL_TEMPLATE_ID"));
					}
				}

			}
			if (requestCode == 0) {
				if (resultCode == EntityActivity.getInstance().RESULT_OK) {
					// When this feature is included, a single image goes to the editor first
					// instead of being uploaded directly.
					boolean isImageAnotationIncluded = AccessControlManager.getInstance().isFeatureIncluded(EntityActivity.getInstance(), "FEATURE_IMAGE_ANNOTATION");

					// Data holding a uri or clip data is a gallery pick. Null data, or data with
					// neither, is treated as a camera capture of the uri AttachmentManager
					// prepared.
					if ((data != null && data.getData() != null) || (data != null && data.getClipData() != null)) { // From Gallery

						if (data.getClipData() != null && data.getClipData().getItemCount() > 0) {
							countAttachment = 0;
							isLimitReached = false;
							for (int i = 0; i < data.getClipData().getItemCount(); i++) {
								String attachmentType = FileUtils.getFileExtension(EntityActivity.getInstance(), data.getClipData().getItemAt(0).getUri());
								// The editor is used only for a single-item selection with
								// annotation enabled and an extension of png, jpg, jpeg, gif or
								// bmp. For example, one jpg goes to the editor with request 1099,
								// while two jpgs are both fetched and uploaded directly.
								if (data.getClipData().getItemCount() == 1 && attachmentType != null && isImageAnotationIncluded && (attachmentType.equalsIgnoreCase("png") || attachmentType.equalsIgnoreCase("jpg") || attachmentType.equalsIgnoreCase("jpeg") || attachmentType.equalsIgnoreCase("gif") || attachmentType.equalsIgnoreCase("bmp"))) {
									File actualFile = FileUtils.getFile(EntityActivity.getInstance(), data.getClipData().getItemAt(0).getUri());
									// Prefers a file uri when the content uri resolves to a file;
									// otherwise the raw content uri string is used.
									String inputImagePath = actualFile == null ? data.getClipData().getItemAt(0).getUri().toString() : Uri.fromFile(actualFile).toString();
									// The editor writes its result into a newly created image
									// file.
									String outputImagePath = Uri.fromFile(FileUtils.createImageFile(EntityActivity.getInstance())).toString();
									startEditImageActivity(inputImagePath, outputImagePath, 1099);
								} else {
									AttachmentManager.getInstance().fetchAttachment(EntityActivity.getInstance(), data.getClipData().getItemAt(i).getUri(), new AttachmentListener() {

										@Override
										public void onAttachmentFetchingStarted() {
										}

										@Override
										public void onAttachmentFetchingCompleted(AttachmentDetails attachmentDetails) {
											// The first 25 completed fetches may upload; from the
											// 26th onward each shows the maximum-attachments
											// dialog and is not uploaded.
											countAttachment++;

											if (countAttachment <= 25) {
												// Only files whose reported size is below 50 are
												// uploaded. A larger file shows the size warning and
												// sets isLimitReached, which ends the loop at its
												// next check.
												float SizeFilter = 50;

												if (attachmentDetails.getFileSize() < SizeFilter) {
													uploadAttachment(attachmentDetails.getBytes(), attachmentDetails.getFileName(), attachmentDetails.getFileExtension());
												} else {
													Utils.getInstance().showAttachmentSizeWarning(EntityActivity.getInstance(), attachmentDetails.getFileSize());
													isLimitReached = true;
												}
											} else {
												CommonUtilities.getInstance().showDialog(EntityActivity.getInstance(), null, EntityActivity.getInstance().getString(R.string.REGISTRATION_INFO), EntityActivity.getInstance().getResources().getString(R.string.MAX_ATTACH_LIMIT_MSG) + 25 + EntityActivity.getInstance().getResources().getString(R.string.ATTACHMENTS), EntityActivity.getInstance().getString(R.string.REGISTRATION_OK));
											}

										}
									});
								}
								if (isLimitReached)
									break;
							}
						} else if (data.getData() != null) {
							try {
								String attachmentType = FileUtils.getFileExtension(EntityActivity.getInstance(), data.getData());
								if (isImageAnotationIncluded && attachmentType != null && (attachmentType.equalsIgnoreCase("png") || attachmentType.equalsIgnoreCase("jpg") || attachmentType.equalsIgnoreCase("jpeg") || attachmentType.equalsIgnoreCase("gif") || attachmentType.equalsIgnoreCase("bmp"))) {
									File actualFile = FileUtils.getFile(EntityActivity.getInstance(), data.getData());
									String inputImagePath = actualFile == null ? data.getData().toString() : Uri.fromFile(actualFile).toString();
									String outputImagePath = Uri.fromFile(FileUtils.createImageFile(EntityActivity.getInstance())).toString();
									startEditImageActivity(inputImagePath, outputImagePath, 1099);
								} else {
									// This branch passes the whole result intent to
									// fetchAttachment rather than a single uri.
									AttachmentManager.getInstance().fetchAttachment(EntityActivity.getInstance(), data, new AttachmentListener() {

										@Override
										public void onAttachmentFetchingStarted() {

										}

										@Override
										public void onAttachmentFetchingCompleted(AttachmentDetails attachmentDetails) {
											float SizeFilter = 50;

											if (attachmentDetails.getFileSize() < SizeFilter) {
												uploadAttachment(attachmentDetails.getBytes(), attachmentDetails.getFileName(), attachmentDetails.getFileExtension());
											} else {
												Utils.getInstance().showAttachmentSizeWarning(EntityActivity.getInstance(), attachmentDetails.getFileSize());
											}
										}
									});
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					} else { // From Camera
						// The camera branch applies the same extension and feature test as the
						// gallery branches, but reads the extension from the stored capture uri.
						String attachmentType = FileUtils.getFileExtension(EntityActivity.getInstance(), AttachmentManager.getInstance().getMakePhotoUri());
						if (isImageAnotationIncluded && attachmentType != null && (attachmentType.equalsIgnoreCase("png") || attachmentType.equalsIgnoreCase("jpg") || attachmentType.equalsIgnoreCase("jpeg") || attachmentType.equalsIgnoreCase("gif") || attachmentType.equalsIgnoreCase("bmp"))) {
							String inputImagePath = AttachmentManager.getInstance().getMakePhotoUri().toString();
							String outputImagePath = Uri.fromFile(FileUtils.createImageFile(EntityActivity.getInstance())).toString();
							startEditImageActivity(inputImagePath, outputImagePath, 1099);
						} else {
							AttachmentManager.getInstance().fetchAttachment(EntityActivity.getInstance(), AttachmentManager.getInstance().getMakePhotoUri(), new AttachmentListener() {

								@Override
								public void onAttachmentFetchingStarted() {

								}

								@Override
								public void onAttachmentFetchingCompleted(AttachmentDetails attachmentDetails) {
									float SizeFilter = 50;

									if (attachmentDetails.getFileSize() < SizeFilter) {
										uploadAttachment(attachmentDetails.getBytes(), attachmentDetails.getFileName(), attachmentDetails.getFileExtension());
									} else {
										Utils.getInstance().showAttachmentSizeWarning(EntityActivity.getInstance(), attachmentDetails.getFileSize());
									}
								}
							});


						}
					}
				}

			}
			// The returned extra_output holds the edited image's uri string; it is parsed, fetched
			// and uploaded under the same size rule as the other branches.
			if (requestCode == 1099 && data != null && data.getStringExtra("extra_output") != null) {
				AttachmentManager.getInstance().fetchAttachment(EntityActivity.getInstance(), Uri.parse(data.getStringExtra("extra_output")), new AttachmentListener() {

					@Override
					public void onAttachmentFetchingStarted() {

					}

					@Override
					public void onAttachmentFetchingCompleted(AttachmentDetails attachmentDetails) {
						float SizeFilter = 50;

						if (attachmentDetails.getFileSize() < SizeFilter) {
							uploadAttachment(attachmentDetails.getBytes(), attachmentDetails.getFileName(), attachmentDetails.getFileExtension());
						} else {
							Utils.getInstance().showAttachmentSizeWarning(EntityActivity.getInstance(), attachmentDetails.getFileSize());
						}
					}
				});
			}
		} catch (Exception e) {
			System.out.println("exception in adding photo: " + e.getMessage());
		} catch (OutOfMemoryError err) {
			err.printStackTrace();
		}
	}

	/**
	 * Uploads the bytes, then builds an attachment from the first item of the response. Its url is
	 * the server's generated file name, and its name is the original file name plus that generated
	 * name's extension. For example, "receipt" with generated "x1.pdf" becomes "receipt.pdf".
	 * Finally it writes local copies and rebuilds the list.
	 */
	public void uploadAttachment(byte[] bytes,String fileName,String fileExtension) {
		// Upload attachment
		System.out.println("attach...filename === "+fileName);
		BitmapUploadListener mBitmapUploadListener = new BitmapUploadListener() {
			@Override
			public void onBitmapUploadTaskStarted() {
			}

			@Override
			public void OnBitmapUploadTaskCompleted(MizeResponse response){
				try{
					Gson gson = new Gson();
					if (response != null) {
						// A missing meta or status shows the failure toast, and any status other
						// than SUCCESS goes to handleFailureData. A SUCCESS response with null
						// items, or a null response, changes nothing.
						if(response.getMeta() == null || response.getMeta().getStatus() == null){
							Toast.makeText(EntityActivity.getInstance(), R.string.FILE_UPLOAD_FAILURE_MSG, Toast.LENGTH_LONG).show();
						}else if(response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")){
							if (response.getItems() != null){
								// Items are converted to JSON and reparsed as a JSONArray so index
								// 0 can be read. An empty array throws JSONException, which is
								// caught, and no attachment is added.
								String listString = gson.toJson(response.getItems());


								JSONArray jsonArray = new JSONArray(listString);

								JSONObject obj = jsonArray.getJSONObject(0);
								String str = obj.toString();
								MZUploadFile file = new Gson().fromJson(str, MZUploadFile.class);
								EntityAttachment attachment = new EntityAttachment();
								attachment.setType("Activity");
								attachment.setUrl(file.getGeneratedFileName());
								// FilenameUtils.getExtension returns "" for a name without a dot,
								// which makes the display name end in ".".
								String extension = FilenameUtils.getExtension(file.getGeneratedFileName());
								attachment.setName(fileName+"."+extension);

								// Appended to the same list the send handler reads, so the
								// attachment is included in the next send.
								attachments.add(attachment);

								String uploadGenfilename = CommonUtilities.getInstance().getEncodedFileName(file.getGeneratedFileName());
								System.out.println("attach...uploadGenFile filename === "+uploadGenfilename);
								// The local copy is stored under the encoded form of the generated
								// name.
								bitmapManager.copyInputStreamToFile((AppCompatActivity) getActivity(),bytes,uploadGenfilename);

								// For these image and text extensions a second copy is written
								// under the unencoded generated name.
								if(extension.equalsIgnoreCase("png") || extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("jpeg")|| extension.equalsIgnoreCase("gif")|| extension.equalsIgnoreCase("txt")|| extension.equalsIgnoreCase("bmp"))
								{
									bitmapManager.copyInputStreamToFile((AppCompatActivity) getActivity(),bytes,file.getGeneratedFileName());
								}


								setAdapterToListView(attachments);
							}
						} else
							EntityActivity.getInstance().handleFailureData(response.getMeta());
					}

				}catch(JSONException e){
					e.printStackTrace();
				}catch( Exception e ){
					e.printStackTrace();
				}
			}
		};
		bitmapManager.uploadBitmap(EntityActivity.getInstance(), bytes,fileName, fileExtension, mBitmapUploadListener);
	}
	/**
	 * Creates a new adapter over the given list on every call instead of notifying the existing
	 * one.
	 */
	private void setAdapterToListView(List<EntityAttachment> picturesList) {
		attachmentsListAdapter = new EntityActivityAttachmentsListAdapter((AppCompatActivity) getActivity(), picturesList, true);
		mz_vertical_list_view_email.setAdapter(attachmentsListAdapter);
	}

	/**
	 * Start edit image view
	 *
	 * @param source_path : image source path
	 * @param output_path : target image path
	 * @param requestCode : request code
	 */
	private void startEditImageActivity(String source_path, String output_path, int requestCode) {
		// An empty source path shows the no_choose toast and skips the editor.
		if (TextUtils.isEmpty(source_path)) {
			Toast.makeText(EntityActivity.getInstance(), R.string.no_choose, Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(EntityActivity.getInstance(), EditImageActivity.class);
		// Image source path
		intent.putExtra("file_path", source_path);
		// Save output image path
		intent.putExtra("extra_output", output_path);
		// Intent URI
		intent.putExtra("intent_uri", source_path);
		// Every caller passes 1099, which onActivityResult matches to upload the edited image.
		startActivityForResult(intent, requestCode);
	}

	/**
	 * Posts the entity's type and id with notification type E-mail to the configured URL. From the
	 * first returned activity it appends the notifications to notificationsList and rebuilds the
	 * template name and id lists. It does nothing if the URL or the entity arguments are missing.
	 */
	private void retrieveAllEmailNotifications() {
		if (entityActivityProperties != null && entityActivityProperties.getProperty("entityActivity_email_retrieveAllNotifications") != null) {

			if(extras != null && extras.getString("entityId") != null && extras.getString("entityType")!= null){

				com.selvimex.domain.common.EntityActivity postEntityActivity = new com.selvimex.domain.common.EntityActivity();
				postEntityActivity.setEntityType(extras.getString("entityType"));
				postEntityActivity.setEntityId(Long.parseLong(extras.getString("entityId")));
				postEntityActivity.setNotificationType("E-mail");

				String postData = new Gson().toJson(postEntityActivity);
				String serviceUrl = entityActivityProperties.getProperty("entityActivity_email_retrieveAllNotifications");

				Bundle bundle = new Bundle();
				bundle.putString("POST_DATA", postData);
				bundle.putString("SERVICE_URL", serviceUrl);

				AsyncTaskListener mAsyncTaskListener = new AsyncTaskListener() {
					@Override
					public void OnTaskStarted() {
					}

					@Override
					public void OnTaskInProgress(int percentage) {
					}

					@Override
					public void OnTaskCompleted(MizeResponse mizeResponse) {

						System.out.println("kim---id--" + mizeResponse);
						if (mizeResponse != null && mizeResponse.getItems() != null) {
							String listString = new Gson().toJson(mizeResponse.getItems());
							com.selvimex.domain.common.EntityActivity[] entityActivityArray = new Gson().fromJson(listString, com.selvimex.domain.common.EntityActivity[].class);

							if (entityActivityArray != null && entityActivityArray.length > 0 && entityActivityArray[0].getNotifications() != null ) {
								notificationsList.addAll(entityActivityArray[0].getNotifications());

								if(notificationsList.size() >= 0){

									// Rebuilt from the full list on each response, so names and
									// ids always stay index-aligned.
									strArrayTemplates = new ArrayList<String>();
									strArrayTemplatesIds = new ArrayList<String>();

									for(Notification notification : notificationsList){

										// Notifications with a null code or a negative id are
										// skipped in both lists. For example, code "WELCOME" with
										// id 7 adds "WELCOME" and "7".
										if(notification.getCode()!=null && notification.getId()>=0){
											strArrayTemplates.add(notification.getCode());
											strArrayTemplatesIds.add(String.valueOf(notification.getId()));
										}
									}
								}
							}
						}
					}

				};
				// The same manager call serves both retrievals; only SERVICE_URL and POST_DATA
				// differ.
				EntityActivityHandler.getInstance().getEntityActivtyManager().retrieveEmailNotifications(EntityActivity.getInstance(), bundle, mAsyncTaskListener,false);
			}
		}
	}


	/**
	 * Fetches one template by the code and id returned from EmailTemplatesActivity and fills the
	 * form from the first notification of the first returned activity. It does nothing if the URL,
	 * the code or the entity arguments are missing.
	 */
	private void retrieveSelectedTemplateData(String emailTemplateCode, String emailTemplateId) {
		if (entityActivityProperties != null && entityActivityProperties.getProperty("entityActivity_retrieve_notification") != null && emailTemplateCode!= null) {

			if(extras != null && extras.getString("entityId") != null && extras.getString("entityType")!= null){

				com.selvimex.domain.common.EntityActivity postEntityActivity = new com.selvimex.domain.common.EntityActivity();
				postEntityActivity.setEntityType(extras.getString("entityType"));
				postEntityActivity.setEntityId(Long.parseLong(extras.getString("entityId")));
				postEntityActivity.setNotificationType("E-mail");

				Notification notification = new Notification();
				// emailTemplateId must be a numeric string, otherwise Long.parseLong throws.
				notification.setId(Long.parseLong(emailTemplateId));
				notification.setCode(emailTemplateCode);
				postEntityActivity.setNotification(notification);

				String postData = new Gson().toJson(postEntityActivity);
				String serviceUrl = entityActivityProperties.getProperty("entityActivity_retrieve_notification");

				Bundle bundle = new Bundle();
				bundle.putString("POST_DATA", postData);
				bundle.putString("SERVICE_URL", serviceUrl);

				AsyncTaskListener mAsyncTaskListener = new AsyncTaskListener() {
					@Override
					public void OnTaskStarted() {
					}

					@Override
					public void OnTaskInProgress(int percentage) {
					}

					@Override
					public void OnTaskCompleted(MizeResponse mizeResponse) {

						System.out.println("kim---id--" + mizeResponse);
						if (mizeResponse != null && mizeResponse.getItems() != null) {
							String listString = new Gson().toJson(mizeResponse.getItems());
							com.selvimex.domain.common.EntityActivity[] entityActivityArray = new Gson().fromJson(listString, com.selvimex.domain.common.EntityActivity[].class);

							if (entityActivityArray != null && entityActivityArray.length > 0 && entityActivityArray[0].getNotification() != null ) {
								// Each field is overwritten only when the response supplies a
								// value; otherwise its current text is kept.
								if(entityActivityArray[0].getNotification().getNotificationTo() != null)
									edt_activity_email_to.setText(entityActivityArray[0].getNotification().getNotificationTo());

								// Subject and body both come from the first definition only; any
								// further definitions are ignored.
								if(entityActivityArray[0].getNotification().getDefns() != null && !entityActivityArray[0].getNotification().getDefns().isEmpty() && entityActivityArray[0].getNotification().getDefns().get(0)!= null && entityActivityArray[0].getNotification().getDefns().get(0).getSubject() != null)
									edt_activity_email_subject.setText(entityActivityArray[0].getNotification().getDefns().get(0).getSubject());

								if(entityActivityArray[0].getNotification().getDefns() != null && !entityActivityArray[0].getNotification().getDefns().isEmpty() && entityActivityArray[0].getNotification().getDefns().get(0)!= null && entityActivityArray[0].getNotification().getDefns().get(0).getBody() != null){
									// &nbsp; is replaced by a space before the body is parsed as
									// HTML, and the resulting styled text is shown in the body
									// field.
									String s = entityActivityArray[0].getNotification().getDefns().get(0).getBody().replace("&nbsp;"," ");
									edt_activity_email_compose.setText(Html.fromHtml(s));
								}
							}
						}
					}

				};
				EntityActivityHandler.getInstance().getEntityActivtyManager().retrieveEmailNotifications(EntityActivity.getInstance(), bundle, mAsyncTaskListener,false);
			}
		}
	}
}
