/*
 * Lets the user pick files or photos for an entity activity, optionally annotate one picked image,
 * upload each file, list the results and then save the new ones as an "Attachment" activity.
 * Picking starts when the view is created and again on each floating button tap. onActivityResult
 * sends chooser results (request 0) either to the image editor (request 1099) or straight to
 * fetching, and each fetched file under the size limit goes to uploadAttachment. A successful
 * upload appends to attachmentsList and rebuilds the adapter, and saveAttachments later posts only
 * the entries that have no id. The fragment shares the EntityActivity singleton's action bar views
 * and reads the entity identifiers from its arguments.
 */
package com.selvimex.entityactivity.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.selvimex.AsyncTaskListener;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.FileManager.FileUtils;
import com.selvimex.androidutils.R;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.attachments.AttachmentDetails;
import com.selvimex.androidutils.attachments.AttachmentFullScreenActivity;
import com.selvimex.androidutils.attachments.AttachmentListener;
import com.selvimex.androidutils.attachments.AttachmentManager;
import com.selvimex.androidutils.attachments.ViewProjector;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.bitmapmanager.BitmapManager;
import com.selvimex.bitmapmanager.BitmapUploadListener;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.ResponseMeta;
import com.selvimex.domain.common.EntityAttachment;
import com.selvimex.domain.form.MZUploadFile;
import com.selvimex.entityactivity.EntityActivityHandler;
import com.selvimex.entityactivity.activity.EntityActivity;
import com.selvimex.entityactivity.adapter.EntityActivityAttachmentsListAdapter;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FilenameUtils;
import org.json.JSONArray;
import org.json.JSONException;

public class EANewAttachmentsFragment extends Fragment {
	
	private ListView listView;
	private LinearLayout empty_layout;
	/**
	 * Backing list for the adapter; uploadAttachment appends to it, while saveAttachments and
	 * updateList replace it with the adapter's list.
	 */
	private List<EntityAttachment> attachmentsList;
	/**
	 * Passed to each adapter built by setAdapterToList; only its initial value is false, and it is
	 * set true on every button tap and every onResume.
	 */
	private boolean isNewAttachment = false;
	/**
	 * Used both to upload bytes and to write local copies of uploaded files.
	 */
	private BitmapManager bitmapManager;
	private EntityActivityAttachmentsListAdapter attachmentsListAdapter;
	/**
	 * Cleared when a multi-select result starts and set by a fetch callback when a file is over
	 * the size limit.
	 */
	private boolean isLimitReached;
	private int countAttachment;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.entity_attachments_frag,
				container, false);
		
		listView = (ListView) view.findViewById(R.id.ea_attachments_list);
		empty_layout = (LinearLayout) view.findViewById(R.id.ll_empty);
		
		bitmapManager = new BitmapManager(getActivity());
		attachmentsList = new ArrayList<>();
		
		FloatingActionButton fab_attachments = (FloatingActionButton) view
				.findViewById(R.id.ea_fab_attachment);
		fab_attachments.setImageResource(R.drawable.icon_plus);
		fab_attachments.setSize(FloatingActionButton.SIZE_NORMAL);
		
		// Opens the chooser as soon as the view is built, so the picker shows on entry; its result
		// returns to onActivityResult with request code 0.
		uploadAttachments();
		
		fab_attachments.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only adapters built after this point by setAdapterToList see the new flag value.
				isNewAttachment = true;
				uploadAttachments();
				
			}
		});
		
		// Writes to views owned by the EntityActivity singleton, so that activity must already
		// exist when this fragment inflates.
		EntityActivity.getInstance().text_actionbar_title.setText("Attachments");
		
		EntityActivity.getInstance().text_back_arrow_img
				.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						EntityActivity.getInstance().onBackPressed();
					}
				});
		
		// Must run after listView and attachmentsList are set above, because it adds the footer
		// and builds the first adapter from that list.
		setFooterView(inflater);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
									long id) {
				// setFooterView always builds an adapter, so this branch is the usual one; the
				// whole attachment list, not only the tapped entry, is sent as JSON under
				// ENTITY_ATTACHMENT.
				if (attachmentsListAdapter != null && attachmentsListAdapter.getAttachmentList() != null) {
					Bundle bundle = new Bundle();
					Gson gson = new Gson();
					String attach = gson.toJson(EANewAttachmentsFragment.this.attachmentsListAdapter.getAttachmentList());
					bundle.putString("ENTITY_ATTACHMENT", attach);
					if(EANewAttachmentsFragment.this.attachmentsListAdapter.getAttachmentList().get(position).getUrl()!=null) {
						bundle.putString("SELECTED_IMAGE", EANewAttachmentsFragment.this.attachmentsListAdapter.getAttachmentList().get(position).getUrl());
						// Non-image URLs also get DIRECT_OPEN_URL; for example "report.pdf" gets
						// both keys, while "photo.JPG" gets only SELECTED_IMAGE.
						if (!checkImageExtension(EANewAttachmentsFragment.this.attachmentsListAdapter.getAttachmentList().get(position).getUrl())) {
							bundle.putString("DIRECT_OPEN_URL", EANewAttachmentsFragment.this.attachmentsListAdapter.getAttachmentList().get(position).getUrl());
						}
					}
					Intent fullScreenIntent = new Intent(getActivity(), AttachmentFullScreenActivity.class);
					fullScreenIntent.putExtras(bundle);
					startActivity(fullScreenIntent);
				} else {
					// Fallback when the adapter or its list is null; the thumbnail tag tells
					// openAttachment whether a preview was drawn.
					openAttachment(position, itemView.getTag(R.id.iv_attachment_thumbnail));
				}
			}
		});
		
		return view;
	}
	
	/**
	 * Returns an empty list, never null, when attachmentsList is null; entries are kept by the
	 * same extension rule as checkImageExtension.
	 */
	private List<EntityAttachment> getOnlyImagesList() {
		List<EntityAttachment> onlyImagesList = new ArrayList<>();
		if (attachmentsList != null) {
			for (int k = 0; k < attachmentsList.size(); k++) {
				if (checkImageExtension(attachmentsList.get(k).getUrl())) {
					onlyImagesList.add(attachmentsList.get(k));
				}
			}
		}
		return onlyImagesList;
	}
	
	/**
	 * Adds a Save button as the list footer, builds the first adapter and picks which of the list
	 * and empty layouts is visible.
	 */
	private void setFooterView(LayoutInflater inflater) {
		View bottom_layout = inflater.inflate(R.layout.only_button, null);
		Button btn_save = (Button) bottom_layout
				.findViewById(R.id.common_button);
		
		LinearLayout.LayoutParams lparam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// LayoutParams margins are in pixels, not dp.
		lparam.setMargins(10, 0, 10, 0);
		btn_save.setLayoutParams(lparam);
		
		btn_save.setText(

				LocalizationHelper.getInstance().getLocaleString(

						getActivity().getResources().getString(
								R.string.Label_Save),
						getActivity().getResources().getString(
								R.string.STRING_SAVE)
						));
		
		btn_save.setTextSize(15);
		
		btn_save.setBackground(getResources().getDrawable(
				R.drawable.bg_button_save));
		
		btn_save.setVisibility(View.VISIBLE);
		btn_save.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				saveAttachments();
			}
		});
		
		// The footer is added before the adapter is set on the next line; older platform versions
		// let ListView accept footers only before setAdapter.
		listView.addFooterView(bottom_layout);
		
		setAdapterToList(attachmentsList);
		
		// Shows the empty layout when the adapter holds at least one entry and the list otherwise;
		// attachmentsList was just created empty here, so the list view with its Save footer is
		// what shows.
		if (attachmentsListAdapter != null
				&& attachmentsListAdapter.getAttachmentList().size() > 0) {
			empty_layout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			empty_layout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Only launches the chooser; the upload happens later from onActivityResult.
	 */
	private void uploadAttachments() {
		goToPickPhoto();
	}
	
	/**
	 * Joins each app message's short description into one info dialog, one per line; for example
	 * messages A and B give "A\nB\n". A null meta, null messages or an empty list shows nothing.
	 */
	private void handleFailureData(ResponseMeta meta) {
		try {
			if (meta != null) {
				if (meta.getAppMessages() != null) {
					if (meta.getAppMessages().size() > 0) {
						String msgString = "";
						for (int n = 0; n < meta.getAppMessages().size(); n++) {
							msgString = msgString + meta.getAppMessages().get(n).getShortDesc()+"\n";
						}
						CommonUtilities.getInstance().showDialog(getActivity(),
								null,
								getActivity().getString(R.string.info),
								msgString,
								getActivity().getString(R.string.ok));
					}
				}
			}
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Runs after onCreateView too, so from the first resume on, every rebuilt adapter uses the
		// new-attachment mode.
		isNewAttachment = true;
	}
	
	/**
	 * Reads the entity identifiers from the fragment arguments and posts the entries that have no
	 * id yet; entityId must parse as a long, or Long.valueOf throws NumberFormatException.
	 */
	private void saveAttachments() {
		String entityCode = (String) getArguments().get("entityCode");
		String entityId = (String) getArguments().get("entityId");
		String entityStatus = (String) getArguments().get("entityStatus");
		String entityType = (String) getArguments().get("entityType");
		
		// Takes the list from the current adapter, which setAdapterToList last rebuilt, so entries
		// added by uploads are included.
		attachmentsList = attachmentsListAdapter.getAttachmentList();
		if (attachmentsList != null && attachmentsList.size() > 0
				&& entityType != null && entityId != null && entityCode != null) {
			
			AsyncTaskListener entityAsyncListener = new AsyncTaskListener() {
				
				@Override
				public void OnTaskStarted() {
					
				}
				
				@Override
				public void OnTaskInProgress(int value) {
					
				}
				
				@Override
				public void OnTaskCompleted(MizeResponse response) {
					// The status comparison ignores case; any other status, or a missing response
					// or meta, goes to handleFailureData.
					if(response!=null && response.getMeta()!=null && response.getMeta().getStatus()!=null
							&& response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
						// updateList runs before the dialog so the saved entries get ids before
						// the user leaves the screen.
						updateList();
						showConfirmDialog();
					} else {
						handleFailureData(response != null ? response.getMeta() : null);
					}
					System.out.println("arun----attachmentsave---" + response);

				}
			};
			
			// A null id marks an entry added by uploadAttachment that has not been saved; after a
			// successful save updateList gives every entry an id, so later posts leave those
			// entries out.
			List<EntityAttachment> tempAttachments = new ArrayList<>();
			for (int k = 0; k < attachmentsList.size(); k++) {
				if (attachmentsList.get(k).getId() == null) {
					// send only the new attachments, which have no id yet
					tempAttachments.add(attachmentsList.get(k));
				}
			}
			
			Bundle bundle = new Bundle();
			// Fully qualified because the imported EntityActivity name refers to the screen
			// activity, not this domain object.
			com.selvimex.domain.common.EntityActivity activity = new com.selvimex.domain.common.EntityActivity();
			activity.setEntityCode(entityCode);
			activity.setEntityType(entityType);
			activity.setEntityId(Long.valueOf(entityId));
			activity.setType("Attachment");
			activity.setEntityStatus(entityStatus);
			activity.setAttachments(tempAttachments);
			
			Gson gson = new Gson();
			String postString = gson.toJson(activity);
			bundle.putString("postString", postString);
			// The serialized activity is passed under the "postString" key; the result arrives in
			// OnTaskCompleted above.
			EntityActivityHandler.getInstance().saveEntityActivity(
					(AppCompatActivity) getActivity(), bundle, entityAsyncListener, false);
			
		} else {
			// Shown when the list is empty or any of entityType, entityId or entityCode is
			// missing; a null entityStatus does not block the save.
			CommonUtilities.getInstance()
					.showDialog(getActivity(), null, "Info",
							"Please Add an Attachment", "ok");
		}
	}
	
	/**
	 * The dialog cannot be cancelled, so its only way out is the ok button, which goes back.
	 */
	private void showConfirmDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage("Attachments Saved Successfully").setTitle("info")
				.setCancelable(false);
		
		builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				getActivity().onBackPressed();
			}
		});
		
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
		
	}
	
	/**
	 * Gives each entry the id 100*i (0, 100, 200, ...), so the null-id filter in saveAttachments
	 * treats every entry as saved, then rebuilds the adapter; the first entry gets 0, which is
	 * still non-null.
	 */
	private void updateList() {
		if (attachmentsListAdapter != null) {
			if (attachmentsListAdapter.getAttachmentList() != null) {
				this.attachmentsList = attachmentsListAdapter.getAttachmentList();
				for(int i=0;i<this.attachmentsList.size();i++) {
					this.attachmentsList.get(i).setId((long) (100*i));
				}
				setAdapterToList(this.attachmentsList);
			}
		}
	}
	
	/**
	 * Matches the part after the last dot, ignoring case, against png, jpg, jpeg, gif and bmp;
	 * "pic.JPEG" gives true, while "doc.pdf", "noext" or a null or empty name gives false.
	 */
	private boolean checkImageExtension(String generatedFileName) {
		String extension = "";
		if (generatedFileName != null && !generatedFileName.isEmpty()) {
			extension = FilenameUtils.getExtension(generatedFileName);
			if (extension.equalsIgnoreCase("png") ||
					extension.equalsIgnoreCase("jpg") ||
					extension.equalsIgnoreCase("jpeg") ||
					extension.equalsIgnoreCase("gif") ||
					extension.equalsIgnoreCase("bmp")) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}
	
	/**
	 * Request code 0 is the value onActivityResult matches for the chooser.
	 */
	private void goToPickPhoto() {
		Intent getContentIntent = AttachmentManager.getInstance().getAttachmentChooserIntent(
				EntityActivity.getInstance());
		startActivityForResult(getContentIntent, 0);
	}
	/**
	 * Same value as Activity.RESULT_OK.
	 */
	private static final int RESULT_OK = -1;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// Request 0 is the chooser from goToPickPhoto; a cancelled or failed result is
			// ignored.
			if (requestCode == 0) {
				if (resultCode != RESULT_OK) {
					return;
				}
				// The image editor is offered only when this feature is included and the picked
				// file has an image extension.
				boolean isImageAnnotationFeatureAllowed = AccessControlManager.getInstance().isFeatureIncluded(
						getActivity(), "FEATURE_IMAGE_ANNOTATION");
				Uri selectedImageUri;
				// Three sources: a multi-select ClipData, a single data URI, or neither, in which
				// case the camera URI held by AttachmentManager is used.
				if ((data != null && data.getData() != null) || (data != null && data.getClipData() != null)) {
					// ClipData is checked first, so a result that carries both ClipData and a data
					// URI takes this branch.
					if (data.getClipData() != null && data.getClipData().getItemCount() > 0) {
						isLimitReached = false;
						for (int i = 0;
							 i < data.getClipData().getItemCount();
							 i++) {
							// The extension is read from item 0 on every pass; the editor path
							// also needs exactly one item, so in that case item 0 is the only
							// item.
							String filePath = FileUtils.getFileExtension(getActivity(), data.getClipData().getItemAt(0).getUri());
							if (data.getClipData().getItemCount() == 1 &&
									filePath != null &&
									isImageAnnotationFeatureAllowed &&
									(filePath.equalsIgnoreCase("png") ||
											filePath.equalsIgnoreCase("jpg") ||
											filePath.equalsIgnoreCase("jpeg") ||
											filePath.equalsIgnoreCase("gif") ||
											filePath.equalsIgnoreCase("bmp"))) {
								File tempFile = FileUtils.getFile(getActivity(), data.getClipData().getItemAt(0).getUri());
								selectedImageUri = tempFile == null ? data.getClipData().getItemAt(0).getUri() : Uri.fromFile(tempFile);
								// Starts the editor with request 1099, with the picked image as
								// source and a newly created image file as output.
								startEditImageActivity(Uri.parse(selectedImageUri.toString()).toString(), Uri.fromFile(FileUtils.createImageFile(getActivity())).toString(), 1099);
							} else {
								// Each item is fetched in turn and uploaded if it passes the size
								// check.
								AttachmentManager.getInstance().fetchAttachment(
										(AppCompatActivity) getActivity(),
										data.getClipData().getItemAt(i).getUri(),
										new AttachmentListener() {
											@Override
											public void onAttachmentFetchingStarted() {

											}

											@Override
											public void onAttachmentFetchingCompleted(AttachmentDetails attachmentDetails) {
												countAttachment++;
												// Only a file whose reported size is below 50 is
												// uploaded; at 50 or above a warning is shown
												// instead.
												if (attachmentDetails.getFileSize() < 50) {
													uploadAttachment(attachmentDetails.getBytes(), attachmentDetails.getFileName(), attachmentDetails.getFileExtension());
												} else {
													Utils.getInstance().showAttachmentSizeWarning((AppCompatActivity) getActivity(), attachmentDetails.getFileSize());
													// This flag is set here and cleared when a new
													// multi-select starts. The check at the end of the
													// loop stops the remaining items once it is set.
													isLimitReached = true;
												}
											}
										});
							}
							if (isLimitReached) break;
						}
					} else if (data.getData() != null) {
						try {
							String filePath = FileUtils.getFileExtension(getActivity(), data.getData());
							if (isImageAnnotationFeatureAllowed &&
									filePath != null &&
									(filePath.equalsIgnoreCase("png") ||
											filePath.equalsIgnoreCase("jpg") ||
											filePath.equalsIgnoreCase("jpeg") ||
											filePath.equalsIgnoreCase("gif") ||
											filePath.equalsIgnoreCase("bmp"))) {
								File tempFile = FileUtils.getFile(getActivity(), data.getData());
								// Falls back to the original content URI when no local file can be
								// resolved for it.
								selectedImageUri = tempFile == null ? Uri.parse(data.getData().toString()) : Uri.fromFile(tempFile);
								startEditImageActivity(Uri.parse(selectedImageUri.toString()).toString(), Uri.fromFile(FileUtils.createImageFile(getActivity())).toString(), 1099);
							} else {
								AttachmentManager.getInstance().fetchAttachment(
										(AppCompatActivity) getActivity(),
										data,
										new AttachmentListener() {
											@Override
											public void onAttachmentFetchingStarted() {

											}

											@Override
											public void onAttachmentFetchingCompleted(AttachmentDetails attachmentDetails) {
												if (attachmentDetails.getFileSize() < 50) {
													uploadAttachment(attachmentDetails.getBytes(), attachmentDetails.getFileName(), attachmentDetails.getFileExtension());
												} else {
													Utils.getInstance().showAttachmentSizeWarning((AppCompatActivity) getActivity(), attachmentDetails.getFileSize());
												}
											}
										});
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else {
					// No data in the result means a camera capture, read from the URI
					// AttachmentManager kept for the photo.
					String filePath = FileUtils.getFileExtension(getActivity(), AttachmentManager.getInstance().getMakePhotoUri());
					if (isImageAnnotationFeatureAllowed &&
							filePath != null &&
							(filePath.equalsIgnoreCase("png") ||
									filePath.equalsIgnoreCase("jpg") ||
									filePath.equalsIgnoreCase("jpeg") ||
									filePath.equalsIgnoreCase("gif") ||
									filePath.equalsIgnoreCase("bmp"))) {
						startEditImageActivity(Uri.parse(AttachmentManager.getInstance().getMakePhotoUri().toString()).toString(), Uri.fromFile(FileUtils.createImageFile(getActivity())).toString(), 1099);
					} else {
						AttachmentManager.getInstance().fetchAttachment(
								(AppCompatActivity) getActivity(),
								AttachmentManager.getInstance().getMakePhotoUri(),
								new AttachmentListener() {
									@Override
									public void onAttachmentFetchingStarted() {

									}

									@Override
									public void onAttachmentFetchingCompleted(AttachmentDetails attachmentDetails) {
										if (attachmentDetails.getFileSize() < 50) {
											uploadAttachment(attachmentDetails.getBytes(), attachmentDetails.getFileName(), attachmentDetails.getFileExtension());
										} else {
											Utils.getInstance().showAttachmentSizeWarning((AppCompatActivity) getActivity(), attachmentDetails.getFileSize());
										}
									}
								});
					}
				}
			}
			// Request 1099 is the editor started by startEditImageActivity; its "extra_output"
			// extra names the edited file, which goes through the same fetch and size check.
			if (requestCode == 1099) {
				if (data != null && data.getStringExtra("extra_output") != null) {
					AttachmentManager.getInstance().fetchAttachment(
							(AppCompatActivity) getActivity(),
							Uri.parse(data.getStringExtra("extra_output")),
							new AttachmentListener() {
								@Override
								public void onAttachmentFetchingStarted() {

								}

								@Override
								public void onAttachmentFetchingCompleted(AttachmentDetails attachmentDetails) {
									if (attachmentDetails.getFileSize() < 50) {
										uploadAttachment(attachmentDetails.getBytes(), attachmentDetails.getFileName(), attachmentDetails.getFileExtension());
									} else {
										Utils.getInstance().showAttachmentSizeWarning((AppCompatActivity) getActivity(), attachmentDetails.getFileSize());
									}
								}
							});
				}
			}
		} catch (Exception e) {
			// Errors from any branch are printed and swallowed, so a failed pick leaves the list
			// as it was.
			System.out.println("exception in adding photo: " + e.getMessage());
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Uploads the bytes through BitmapManager; on SUCCESS it reads the first returned item as an
	 * MZUploadFile, appends an EntityAttachment, saves local copies of the bytes and rebuilds the
	 * adapter.
	 */
	private void uploadAttachment(byte[] byteArray, String fileName, String fileExtension) {
		System.out.println("attach...filename === " + fileName);
		BitmapUploadListener uploadFileAsyncListener = new BitmapUploadListener() {
			@Override
			public void onBitmapUploadTaskStarted() {
			}
			
			@Override
			public void OnBitmapUploadTaskCompleted(MizeResponse response) {
				try {
					Gson gson = new Gson();
					if (response != null) {
						if (response.getMeta() != null &&
								response.getMeta().getStatus() != null) {
							if (response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
								if (response.getItems() != null) {
									String jsonStr = gson.toJson(response.getItems());
									// Only the first returned item is used; an empty items array
									// throws JSONException, which is caught below.
									jsonStr = new JSONArray(jsonStr).getJSONObject(0).toString();
									MZUploadFile mzUploadFile = null;
									mzUploadFile =
											new Gson().fromJson(jsonStr, MZUploadFile.class);
									
									EntityAttachment attachment = new EntityAttachment();
									attachment.setType("Activity");
									attachment.setUrl(mzUploadFile.getGeneratedFileName());
									String extension = FilenameUtils.getExtension(mzUploadFile.getGeneratedFileName());
									// The display name is the picked name plus the server file's
									// extension; for example fileName "scan" and a generated
									// "x1.png" give "scan.png".
									attachment.setName(fileName + "." + extension);
									System.out.println("attach...uploaded filename === " + fileName);
									attachmentsList.add(attachment);
									// This local variable shadows the fileName parameter from here
									// on, so later uses mean the encoded generated name.
									String fileName = CommonUtilities.getInstance().getEncodedFileName(mzUploadFile.getGeneratedFileName());
									System.out.println("attach...uploadGenFile filename === " + fileName);
									// The copy under the encoded name is the one openAttachment
									// opens, since it encodes the URL the same way; image and txt
									// files also get a copy under the raw generated name.
									bitmapManager.copyInputStreamToFile((AppCompatActivity) getActivity(), byteArray, fileName);
									if (extension.equalsIgnoreCase("png") || extension.equalsIgnoreCase("jpg")
											|| extension.equalsIgnoreCase("jpeg") || extension.equalsIgnoreCase("gif") ||
											extension.equalsIgnoreCase("txt") || extension.equalsIgnoreCase("bmp")) {
										bitmapManager.copyInputStreamToFile((AppCompatActivity) getActivity(), byteArray, mzUploadFile.getGeneratedFileName());
									}
									setAdapterToList(attachmentsList);
								}
							} else {
								handleFailureData(response.getMeta());
							}
						} else {
							// A missing meta or status gives a toast, while a null response does
							// nothing.
							Toast.makeText(getActivity(), "upload failed", Toast.LENGTH_LONG).show();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		bitmapManager.uploadBitmap((AppCompatActivity) getActivity(), byteArray,
				fileName, fileExtension, uploadFileAsyncListener);
	}
	
	/**
	 * Builds a new adapter on each call, so it uses the value isNewAttachment has at that moment;
	 * the footer added earlier stays on the list view.
	 */
	private void setAdapterToList(List<EntityAttachment> attachmentsList) {
		attachmentsListAdapter = new EntityActivityAttachmentsListAdapter(
				(AppCompatActivity) getActivity(), attachmentsList,
				isNewAttachment);
		listView.setAdapter(attachmentsListAdapter);
	}
	
	/**
	 * Uses the field list, not the adapter's, to find the URL. When the thumbnail tag equals
	 * default_img a toast is shown, with the corrupted-file message for a "corrupt" extension and
	 * the unsupported message otherwise; any other tag opens the file by its encoded name.
	 */
	private void openAttachment(final int position, Object tag) {
		if (attachmentsList != null && attachmentsList.size() > 0) {
			String url = attachmentsList.get(position).getUrl();
			String fileExtension = FileUtils.getExtension(url);
			if (tag != null && (int) tag == R.drawable.default_img) {
				if (fileExtension.equalsIgnoreCase("corrupt")) {
					String corruptedFileMsg = getActivity().getResources().getString(R.string.MSG_CORRUPTED_FILE);
					Toast.makeText(getActivity(), corruptedFileMsg,
							Toast.LENGTH_SHORT).show();
				} else {
					String unsupportedFileMsg = LocalizationHelper.getInstance()
							.getLocaleString((AppCompatActivity) getActivity(),
									R.string.LOCALE_MSG_UNSUPPORTED_FILE,
									R.string.MSG_UNSUPPORTED_FILE);
					Toast.makeText(getActivity(), unsupportedFileMsg,
							Toast.LENGTH_SHORT).show();
				}
			} else {
				String fName = CommonUtilities.getInstance().getEncodedFileName(url);
				ViewProjector.getInstance().openFile(fName, ((AppCompatActivity) getActivity()));
			}
		}
	}

	/**
	 * The first argument goes out as both "file_path" and "intent_uri" and is the source image;
	 * the second goes out as "extra_output", which onActivityResult reads back under request 1099.
	 * An empty first argument shows a toast and starts nothing.
	 */
	private void startEditImageActivity(String outputUri, String inputUri, int requestCode) {
		// Start the image editor
		if (TextUtils.isEmpty(outputUri)) {
			Toast.makeText(getActivity(), R.string.no_choose, Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(getActivity(), EditImageActivity.class);
		intent.putExtra("file_path", outputUri);
		intent.putExtra("extra_output", inputUri);
		intent.putExtra("intent_uri", outputUri);
		startActivityForResult(intent, requestCode);
	}
}
