package com.selvimex.pdi.form;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.gson.Gson;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.FileManager.FileUtils;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.attachments.AttachmentDetails;
import com.selvimex.androidutils.attachments.AttachmentListener;
import com.selvimex.androidutils.attachments.AttachmentManager;
import com.selvimex.androidutils.attachments.ViewProjector;
import com.selvimex.bitmapmanager.BitmapManager;
import com.selvimex.common.AgcoValidationHelper;
import com.selvimex.common.AttachmentUploadListener;
import com.selvimex.common.InspectionSpecs;
import com.selvimex.common.LocalizationHelper;
import com.selvimex.common.MizeUtil;
import com.selvimex.common.NetworkDetector;
import com.selvimex.common.ValidationHelper;
import com.selvimex.domain.FileAttachment;
import com.selvimex.domain.form.Attachments;
import com.selvimex.domain.form.Field;
import com.selvimex.domain.form.Form;
import com.selvimex.domain.form.MZUploadFile;
import com.selvimex.pdi.R;
import com.selvimex.pdi.activity.FormFailureSummaryActivity;
import com.selvimex.pdi.activity.InspectionFormActivity;
import com.selvimex.pdi.activity.MainActivity;
import com.selvimex.pdi.fragment.ExpandableListFragment;
import com.selvimex.pdi.web.UploadAttachmentAsyncTaskPost;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.web.MizeAsyncTask;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Implements AttachmentUploadListener so that the UploadAttachmentAsyncTaskPost started in
 * getImageAndUpload, which is given this view as its listener, can report back through
 * onUploadCompleted.
 */
public class FormAttachmentsView extends FormWidget implements AttachmentUploadListener {
	protected AppCompatActivity _activity;
	protected Map<String, String> _appMesagesMap;
	public FormAttachmentsView view;
	/**
	 * Static, so it holds the field list passed to the latest constructor; _index and
	 * FormFragment.imgIndex are positions in this list.
	 */
	public static List<Field> _fieldData;
	/**
	 * Static inspection status; addBitmap compares it with status names such as "Approved" to
	 * decide whether the remove mark on a thumbnail stays enabled.
	 */
	private static String _inspectionStatus;
	public TextView _label;
	private String property;
	private Bitmap bitmap;
	/**
	 * Position of the next existing attachment that downloadFile handles; downloadFile advances it
	 * by one on each call.
	 */
	public int indexAttach = 0;
	public String[] fileName = new String[6];
	/**
	 * Set up by the multi-select branch of onActivityResult: the fetch callback counts files and
	 * raises isLimitReached when one is too large, and the loop checks the flag after each item to
	 * stop early.
	 */
	int countAttachment = 0;
	boolean isLimitReached = false;
	/**
	 * Large spinner placed in the thumbnail row while existing attachments load; addBitmap takes
	 * it out and may put it back, and DownloadImages hides it when the task ends.
	 */
	public ProgressBar bar;
	/**
	 * Position of the form section that holds this field; they form the "group_child" key in
	 * MainActivity.current_section and the "group/child" key in sectionImagesLayout.
	 */
	private int _groupIndex, _childIndex;
	public static String currIndex;
	private String loggerTag = this.getClass().getName();
	private final String UPLOAD = "upload";
	private final String DOWNLOAD = "download";
	private boolean isTypeDocument = false;
	/**
	 * Any message this handler receives shows the cellular-data dialog in download mode, so a Yes
	 * answer restarts downloadAttachments.
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message mesg) {
			super.handleMessage(mesg);
			showCellularNetworkDialog(DOWNLOAD);
		}
	};


	/**
	 * Id of the form field this view shows; the constructors look it up in the field list, and
	 * hideAttachmentLayout matches it as a string.
	 */
	public int fieldId;
	/**
	 * Static form tree; addFileToQueue writes attachment changes into it through
	 * getUpdatedAttachment and hands it to the inspection form definition, and the validators
	 * receive it.
	 */
	public static Form mForm;
	public static boolean isHidden = false;
	/**
	 * Static flag set to true when the picker opens or an attachment is opened from
	 * showAttachment.
	 */
	public static boolean isCameraSelected = false;
	/**
	 * Private and not assigned anywhere in the class, so it stays false and a thumbnail click in
	 * addBitmap takes the openFile branch.
	 */
	private boolean showInWebView = false;
	protected MZUploadFile[] uploadResponse;
	/**
	 * Generated name from the last successful upload response; onUploadCompleted skips a response
	 * whose first file has the same name, so the same file is not stored and appended twice.
	 */
	private static String previous_url = "";
	public int _index;
	public FileAttachment attachment;
	/**
	 * Static map from a "group/child" key, for example "2/3", to FormFragment.imagesLayout, filled
	 * in by addBitmap each time a thumbnail is added.
	 */
	public static HashMap<String, HashMap<Integer, LinearLayout>> sectionImagesLayout = new HashMap<String, HashMap<Integer, LinearLayout>>();
	/**
	 * Permission 0 (camera) and permission 1 (external storage) must both be granted before the
	 * attach icon opens the picker.
	 */
	String[] permissionsRequired = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
	/**
	 * Private preferences file "permissionStatus"; the key named after the camera permission
	 * becomes true once the app has asked, which lets a later tap tell a permanent denial apart
	 * from a first request.
	 */
	private SharedPreferences permissionStatus;
	private static final int PERMISSION_CALLBACK_CONSTANT = 101;
	/**
	 * Request code for the app-settings screen opened when permissions were denied earlier.
	 */
	private static final int REQUEST_PERMISSION_SETTING = 101;
	private static final int CAMERA_PERMISSION_CONSTANT = 100;
	private static String imageFileName = "";


	/**
	 * Light constructor that only keeps the activity and the preferences; it builds no layout and
	 * leaves the field data untouched.
	 */
	public FormAttachmentsView(Context context) {
		super(context, "");
		_activity = (AppCompatActivity) context;
		permissionStatus = _activity.getSharedPreferences("permissionStatus", Context.MODE_PRIVATE);
	}

	/**
	 * Registers itself as formAttachmentsView on the host activity's singleton, finds this field's
	 * position by id, stores the static shared state and then builds the views. The fields must be
	 * assigned before createLayout, because that method reads _fieldData, _index and the message
	 * map.
	 */
	public FormAttachmentsView(Form form, List<Field> fieldData, Context context, String property, int id, Map<String, String> appMesages,
							   String visibility, String inspectionStatus, int groupIndex, int childIndex) {
		super(context, property);

		if (context instanceof InspectionFormActivity) {
			InspectionFormActivity.getInstance().formAttachmentsView = this;
		} else if (context instanceof FormFailureSummaryActivity) {
			FormFailureSummaryActivity.getInstance().formAttachmentsView = this;
		}
		view = this;

		_appMesagesMap = appMesages;
		_inspectionStatus = inspectionStatus;
		this.property = property;
		// The last field whose id matches sets _index; if none matches, _index stays 0 and the
		// first field of the list is used.
		for (int ndx = 0; ndx < fieldData.size(); ndx++) {
			if (id == fieldData.get(ndx).getId()) {
				_index = ndx;
			}
		}
		_fieldData = fieldData;
		_activity = (AppCompatActivity) context;

		mForm = form;

		_groupIndex = groupIndex;
		_childIndex = childIndex;
		fieldId = id;

		permissionStatus = _activity.getSharedPreferences("permissionStatus", Context.MODE_PRIVATE);
		// Records the current section as "group_child", for example "2_3" for group 2 and child 3.
		MainActivity.current_section = "" + _groupIndex + "_" + _childIndex;
		createLayout(visibility);
	}

	/**
	 * Same setup as the constructor above, plus the document flag: when it is true the attach icon
	 * is hidden and addBitmap turns each remove mark into an info mark.
	 */
	public FormAttachmentsView(Form form, List<Field> fieldData, Context context, String property, int id, Map<String, String> appMesages,
							   String visibility, String inspectionStatus, int groupIndex, int childIndex, boolean isTypeDoc) {
		super(context, property);

		if (context instanceof InspectionFormActivity) {
			InspectionFormActivity.getInstance().formAttachmentsView = this;
		} else if (context instanceof FormFailureSummaryActivity) {
			FormFailureSummaryActivity.getInstance().formAttachmentsView = this;
		}
		view = this;

		_appMesagesMap = appMesages;
		_inspectionStatus = inspectionStatus;

		this.property = property;
		for (int ndx = 0; ndx < fieldData.size(); ndx++) {
			if (id == fieldData.get(ndx).getId()) {
				_index = ndx;
			}
		}
		_fieldData = fieldData;
		_activity = (AppCompatActivity) context;

		permissionStatus = _activity.getSharedPreferences("permissionStatus", Context.MODE_PRIVATE);

		mForm = form;

		_groupIndex = groupIndex;
		_childIndex = childIndex;
		fieldId = id;
		isTypeDocument = isTypeDoc;

		MainActivity.current_section = "" + _groupIndex + "_" + _childIndex;
		createLayout(visibility);
	}

	/**
	 * Returns null instead of throwing when decoding fails or memory runs out;
	 * BitmapFactory.decodeByteArray itself returns null for bytes it cannot decode, and a null
	 * array ends in the generic catch.
	 */
	public static Bitmap bytesToBitMap(byte[] data) {
		Bitmap bmp = null;
		try {

			bmp = BitmapFactory.decodeByteArray(data, 0, data.length);

		} catch (java.lang.OutOfMemoryError e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.getMessage();
		}
		return bmp;
	}

	/**
	 * Puts together the field in this order: a header row with the label and attach icon, then the
	 * scrolling thumbnail row, then the validation label, and records the outer layout in
	 * FormFragment.attachmentLayout under _index.
	 */
	public void createLayout(String visibility) {
		LinearLayout mainLayout = new LinearLayout(_activity);
		mainLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mainLayout.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The label's weight of 0.1 and the icon holder's weight of 0.001 share this row, so the
		// label takes almost all of the width and the icon sits on the right.
		layoutParams1.weight = 2.0f;
		mainLayout.setLayoutParams(layoutParams1);
		mainLayout.setOrientation(LinearLayout.HORIZONTAL);

		// createErrorLabel must run before the validation label is added below, because it is the
		// method that puts the TextView into FormFragment.validationLabels.
		createLabel();
		createErrorLabel();


		LinearLayout attachmentView = createAttachViewLayout();

		// to add horizontal scrollView in the layout
		final HorizontalScrollView hscrll2 = new HorizontalScrollView(_activity);
		// A new row replaces any row already stored for this position, so rebuilding the field
		// drops thumbnails that an earlier build had added to the map.
		FormFragment.imagesLayout.put(_index, new LinearLayout(_activity));
		FormFragment.imagesLayout.get(_index).setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		FormFragment.imagesLayout.get(_index).setHorizontalScrollBarEnabled(true);
		FormFragment.imagesLayout.get(_index).setOrientation(LinearLayout.HORIZONTAL);

		bar = new ProgressBar(_activity, null, android.R.attr.progressBarStyleLarge);

		// With stored attachments the spinner goes into the row first and the download task fills
		// in the thumbnails; with none, only the hide check runs.
		if (_fieldData.get(_index).getAttachments() != null && _fieldData.get(_index).getAttachments().size() > 0) {
			FormFragment.imagesLayout.get(_index).addView(bar);
			callDownloadThread();
		} else {
			hideAttachmentLayout();
		}

		mainLayout.addView(_label);
		mainLayout.addView(attachmentView);
		_layout.addView(mainLayout);

		hscrll2.addView(FormFragment.imagesLayout.get(_index));
		_layout.addView(hscrll2);
		_layout.addView(FormFragment.validationLabels.get(_fieldData.get(_index).getId()));
		FormFragment.attachmentLayout.put(_index, _layout);
		// A preset message for this field, keyed by its id as a string such as "42", is shown only
		// when neither the section nor its parent is marked not applicable.
		if (!MainActivity.getMainActivityInstance().getParentNAFlag() && !MainActivity.getMainActivityInstance().getNAFlag()) {
			if (_appMesagesMap.get("" + _fieldData.get(_index).getId()) != null) {
				String causeMessage = _appMesagesMap.get("" + (_fieldData.get(_index).getId()) + "");
				FormFragment.validationLabels.get(_fieldData.get(_index).getId()).setText(causeMessage);
				FormFragment.validationLabels.get(_fieldData.get(_index).getId()).setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Hides the whole field when its id string is in FormFragment.hideAttachmentField, then
	 * removes the id so the same entry does not hide the field again.
	 */
	public void hideAttachmentLayout() {
		if (FormFragment.hideAttachmentField != null
				&& FormFragment.hideAttachmentField.size() > 0
				&& FormFragment.hideAttachmentField.contains("" + fieldId)) {
			_layout.setVisibility(View.GONE);
			FormFragment.hideAttachmentField.remove("" + fieldId);
		}
	}

	/**
	 * Holder for the attach icon, stored in FormFragment.imgViewAttach under _index; the icon's
	 * click runs the permission flow before the picker opens.
	 */
	private LinearLayout createAttachViewLayout() {
		final LinearLayout attachView = new LinearLayout(_activity);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.weight = 0.001f;
		attachView.setLayoutParams(layoutParams);
		attachView.setGravity(Gravity.RIGHT);

		FormFragment.imgViewAttach.put(_index, new ImageView(_activity));
		FormFragment.imgViewAttach.get(_index).setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		FormFragment.imgViewAttach.get(_index).setImageDrawable(_activity.getResources().getDrawable(R.drawable.icon_attachment));
		// Fixed 100 by 80 pixel icon with 10 pixel top and right margins; this replaces the
		// wrap-content parameters set just above.
		LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(100, 80);
		layoutParams1.setMargins(0, 10, 10, 0);
		FormFragment.imgViewAttach.get(_index).setLayoutParams(layoutParams1);
		FormFragment.imgViewAttach.get(_index).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The picker opens only when both the camera and the storage permissions are
				// granted.
				if (ActivityCompat.checkSelfPermission(_activity, permissionsRequired[0]) == PackageManager.PERMISSION_GRANTED
						&& ActivityCompat.checkSelfPermission(_activity, permissionsRequired[1]) == PackageManager.PERMISSION_GRANTED) {
					goToPickPhoto();
				} else {
					// The platform reports a rationale after an earlier denial without "don't ask
					// again"; OK then asks for both permissions again.
					if (ActivityCompat.shouldShowRequestPermissionRationale(_activity, permissionsRequired[0])
							|| ActivityCompat.shouldShowRequestPermissionRationale(_activity, permissionsRequired[1])) {
						//Show Information about why you need the permission
						AlertDialog.Builder builder = new AlertDialog.Builder(_activity);
						builder.setTitle("Required");
						builder.setMessage("Enable required permissions.");
						builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
								ActivityCompat.requestPermissions(_activity, permissionsRequired, PERMISSION_CALLBACK_CONSTANT);
							}
						});
						builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						});
						builder.show();
					} else if (permissionStatus.getBoolean(permissionsRequired[0], false)) {
						//Previously Permission Request was cancelled with 'Dont Ask Again',
						// Redirect to Settings after showing Information about why you need the permission
						AlertDialog.Builder builder = new AlertDialog.Builder(_activity);
						builder.setTitle("Required");
						builder.setMessage("Enable required permissions.");
						builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
								Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
								Uri uri = Uri.fromParts("package", _activity.getPackageName(), null);
								intent.setData(uri);
								_activity.startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
							}
						});
						builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						});
						builder.show();
					} else {
						ActivityCompat.requestPermissions(_activity, permissionsRequired, PERMISSION_CALLBACK_CONSTANT);
					}
					// Recorded on every path where permissions were missing. First tap: no
					// rationale and the key is false, so permissions are requested and the key
					// becomes true; after "don't ask again", a later tap finds no rationale and
					// the key true and goes to settings.
					final SharedPreferences.Editor editor = permissionStatus.edit();
					editor.putBoolean(permissionsRequired[0], true);
					editor.commit();


				}

			}


		});

		// Document fields show no attach icon, so the user cannot add files from this view.
		if (isTypeDocument) {
			FormFragment.imgViewAttach.get(_index).setVisibility(View.GONE);
		}

		attachView.addView(FormFragment.imgViewAttach.get(_index));
		return attachView;
	}

	/**
	 * Marks the list as edited and sets FormFragment.imgIndex to this field, because
	 * onActivityResult, getImageAndUpload and addFileToQueue use that static index rather than
	 * _index to pick the target field.
	 */
	private void goToPickPhoto() {
		ExpandableListFragment.isEdited = true;
		FormFragment.imgIndex = _index;
		showPhotoPicker(_activity);
	}

	private void createLabel() {

		_label = new TextView(_activity);
		_label.setText(property);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.weight = 0.1f;
		_label.setLayoutParams(layoutParams);

		_label.setTypeface(null, Typeface.BOLD);
		_label.setPadding(10, 0, 0, 10);
		_label.setTextSize(18);
	}

	/**
	 * The label is stored under the field id rather than the list position, and starts empty and
	 * hidden until createLayout or the validators fill it in.
	 */
	private void createErrorLabel() {
		FormFragment.validationLabels.put(_fieldData.get(_index).getId(), new TextView(_activity));
		FormFragment.validationLabels.get(_fieldData.get(_index).getId()).setText("");
		FormFragment.validationLabels.get(_fieldData.get(_index).getId()).setPadding(10, 0, 0, 10);
		FormFragment.validationLabels.get(_fieldData.get(_index).getId()).setTextColor(_activity.getResources().getColor(R.color.red));
		FormFragment.validationLabels.get(_fieldData.get(_index).getId()).setTextSize(16);
		FormFragment.validationLabels.get(_fieldData.get(_index).getId()).setVisibility(View.GONE);

	}

	/**
	 * Runs DownloadImages on the shared MizeAsyncTask pool rather than the default serial
	 * executor.
	 */
	private void callDownloadThread() {
		DownloadImages downloadImages = new DownloadImages();
		downloadImages.executeOnExecutor(MizeAsyncTask.THREAD_POOL, new Void[0]);
	}

	/**
	 * doInBackground runs downloadAttachments off the UI thread; onPostExecute then hides the
	 * spinner and applies the hide check on the UI thread.
	 */
	private class DownloadImages extends MizeAsyncTask {

		@Override
		protected Void doInBackground() {
			downloadAttachments();
			return null;
		}

		@Override
		protected void onPostExecute() {
			_activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					bar.setVisibility(View.GONE);
					hideAttachmentLayout();
				}
			});
		}
	}


	/**
	 * True when at least one attachment entry of this field is non-null; the loop condition also
	 * stops it when _index lies outside the field list.
	 */
	private boolean isAttachmentCountAvailable() {
		boolean attachAvail = false;
		for (int l = 0; _index < _fieldData.size() && l < _fieldData.get(_index).getAttachments().size(); l++) {
			if (_fieldData.get(_index).getAttachments().size() > 0) {
				if (_fieldData.get(_index).getAttachments().get(l) != null) {
					attachAvail = true;
					break;
				}
			}
		}
		return attachAvail;
	}

	/**
	 * Turns a downloadFile message into a thumbnail: arg1 is the attachment position, its url is
	 * used as the file name, and the name is used when the url is null. The Handler is tied to the
	 * looper of the thread that built this view, so messages sent from the download task are
	 * handled there.
	 */
	public Handler imageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Default name that is used only when the attachment lookup throws.
			String myFileName = "TestingImagesFileName";
			AttachmentDetails attachmentDetails = new AttachmentDetails();
			try {
				myFileName = _fieldData.get(_index).getAttachments().get(msg.arg1).getUrl();

			} catch (Exception e) {
				e.printStackTrace();
			}
			if (myFileName == null) {
				try {
					myFileName = _fieldData.get(_index).getAttachments().get(msg.arg1).getName();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// When BitmapUtils holds no attachment and downloading is allowed, the bytes come only
			// from the local file at the path BitmapManager gives for the name; a missing file
			// leaves the bytes unset.
			if (BitmapUtils.attachment == null && (MainActivity.isDownloadOKWithCellular || !NetworkDetector.isCellularNetworkNotificationRequired())) {
				BitmapManager bManager = new BitmapManager(MainActivity.getInstance());
				String filePath = bManager.getAttachmentPath(MainActivity.getInstance(), myFileName);

				File initialImg = new File(filePath);
				if (initialImg.exists()) {
					try {
						InputStream resized = new FileInputStream(initialImg);
						attachmentDetails.setBytes(FileUtils.getBytesFromInputStream(resized));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				attachmentDetails.setFile_path(filePath);
				attachmentDetails.setFileExtension(FileUtils.getFileExtension(MainActivity.getInstance(), myFileName));
				addBitmap(attachmentDetails, _index, myFileName);
			} else {
				// Otherwise the local file is used if it exists, and the bytes
				// BitmapUtils.attachment holds are used if it does not.
				BitmapManager bManager = new BitmapManager(MainActivity.getInstance());
				String filePath = bManager.getAttachmentPath(MainActivity.getInstance(), myFileName);

				if (!MainActivity.isDownloadOKWithCellular && NetworkDetector.isCellularNetworkNotificationRequired()) {
					if (filePath == null) {
						BitmapFactory.decodeResource(MainActivity.getInstance().getResources(), R.drawable.no_image);
					}
				}
				File imageFile = new File(filePath);
				if (imageFile.exists()) {
					try {
						InputStream resized = new FileInputStream(imageFile);
						attachmentDetails.setBytes(FileUtils.getBytesFromInputStream(resized));
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (BitmapUtils.attachment != null) {
					attachmentDetails.setBytes(BitmapUtils.attachment.getInputStream());
				}
				attachmentDetails.setFile_path(filePath);
				attachmentDetails.setFileExtension(FileUtils.getFileExtension(MainActivity.getInstance(), myFileName));
				addBitmap(attachmentDetails, _index, myFileName);
			}
		}
	};

	/**
	 * Handles the attachment at indexAttach: it asks BitmapUtils to download it when on Wi-Fi or
	 * when cellular use is allowed, then advances indexAttach and posts the old position to
	 * imageHandler. Example: with indexAttach at 0, the message carries arg1 0 and indexAttach
	 * becomes 1.
	 */
	public void downloadFile() {
		Field field = _fieldData.get(_index);
		String generatedFileName = null;
		String filename = null;
		if (field != null) {
			if (_fieldData.get(_index).getAttachments() != null) {
				if (_fieldData.get(_index).getAttachments().get(indexAttach) != null) {
					generatedFileName = _fieldData.get(_index).getAttachments().get(indexAttach).getUrl();
					filename = _fieldData.get(_index).getAttachments().get(indexAttach).getName();
				}
			}
		}
		if (generatedFileName != null) {
			Bundle b = new Bundle();
			b.putString("generatedFileName", generatedFileName);
			b.putString("fileName", filename);
			b.putInt("index", _index);
			b.putInt("groupIndex", _groupIndex);
			b.putInt("childIndex", _childIndex);
			// The same "group_child" key as MainActivity.current_section, for example "1_4".
			b.putString("currIndex", "" + (_groupIndex + "_" + _childIndex));
			if (NetworkDetector.isWifi || (MainActivity.isDownloadOKWithCellular && NetworkDetector.isCellularNetworkNotificationRequired())) {
				BitmapUtils.downloadBitmap(b, view);
			}
		}
		// The message goes out whether or not a download was started, so imageHandler still builds
		// a thumbnail from whatever local copy or held bytes exist.
		indexAttach++;
		Message msg = new Message();
		msg.arg1 = indexAttach - 1;
		imageHandler.sendMessage(msg);
	}

	/**
	 * Puts the given bitmap into this field's attach icon rather than into the thumbnail row.
	 */
	public void setValue(Bitmap b) {
		FormFragment.imgViewAttach.get(_index).setImageBitmap(b);
	}


	/**
	 * Opens the attachment chooser with request code 0 while the target row has fewer than 5
	 * children, and shows a limit message otherwise. The spinner also counts as a child when it
	 * sits in the row.
	 */
	public void showPhotoPicker(AppCompatActivity activity) {
		isCameraSelected = true;
		try {
			if (FormFragment.imagesLayout.get(FormFragment.imgIndex) == null || FormFragment.imagesLayout.get(FormFragment.imgIndex).getChildCount() < 5) {
				activity.startActivityForResult(AttachmentManager.getInstance().getAttachmentChooserIntent(_activity), 0);
			} else {
				CommonUtilities.getInstance().showDialog(_activity, null, _activity.getString(R.string.info), _activity.getString(R.string.MAX_ATTACH_LIMIT_MSG) + " 5 " + _activity.getResources().getString(R.string.ATTACHMENTS), _activity.getString(R.string.ok));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Builds a string of lowercase ASCII letters picked at random; a length of 0 gives "".
	 */
	public String getRandomString(int length) {
		Random generator = new Random();
		StringBuilder randomStringBuilder = new StringBuilder();
		char tempChar;
		String alphaChars = "abcdefghijklmnopqrstuvwxyz";
		for (int i = 0; i < length; i++) {
			tempChar = alphaChars.charAt(generator.nextInt(alphaChars.length()));
			randomStringBuilder.append(tempChar);
		}
		return randomStringBuilder.toString();
	}

	/**
	 * Path in the root of external storage with the given name; the file itself is not created
	 * here.
	 */
	private File createImageFile(String filename) {

		return new File(Environment.getExternalStorageDirectory(), filename);
	}

	/**
	 * Request code 0 is the chooser's result, handled in three ways: several selected items, one
	 * selected item, or a camera capture when the intent carries no data. Images go to the editor
	 * when annotation is enabled; other files are fetched and go to getImageAndUpload when smaller
	 * than 50.00 in getFileSize units. Request code 1099 is the editor's output.
	 */
	public void onActivityResult(int reqCode, int resultCode, Intent data) {
		try {
			if (reqCode == 0) {
				// The upload broadcast receiver is registered before each chooser result is
				// handled and unregistered only after a successful upload broadcast.
				registerBR();
				AppCompatActivity activity = MainActivity.getInstance();
				if (resultCode == activity.RESULT_OK) {
					boolean imgFeature = AccessControlManager.getInstance().isFeatureIncluded(MainActivity.getInstance(), "FEATURE_IMAGE_ANNOTATION");

					if ((data != null && data.getData() != null) || (data != null && data.getClipData() != null)) {
						if (data.getClipData() != null && data.getClipData().getItemCount() > 0) {
							// Counters are reset for each new selection, so a size warning from an
							// earlier selection does not stop this loop.
							countAttachment = 0;
							isLimitReached = false;
							for (int i = 0; i < data.getClipData().getItemCount(); i++) {
								Uri uri = data.getClipData().getItemAt(0).getUri();
								final String extension = FileUtils.getFileExtension(MainActivity.getInstance(), uri);
								// The editor opens only when exactly one item is selected; with
								// two or more, every item is fetched directly.
								if (data.getClipData().getItemCount() == 1 && extension != null
										&& imgFeature && (extension.equalsIgnoreCase("png") || extension.equalsIgnoreCase("jpg") ||
										extension.equalsIgnoreCase("jpeg") || extension.equalsIgnoreCase("gif") || extension.equalsIgnoreCase("bmp"))) {

									File imgFile = FileUtils.getFile(MainActivity.getInstance(), data.getClipData().getItemAt(0).getUri());

									// Uses a file URI when FileUtils resolves a local file and the
									// content URI string otherwise.
									String imgPath = "";
									if (imgFile == null) {
										imgPath = data.getClipData().getItemAt(0).getUri().toString();
									} else {
										imgPath = Uri.fromFile(imgFile).toString();
									}
									// The editor writes to a new file from
									// FileUtils.createImageFile and returns with code 1099, which
									// brings the edited image back into this method.
									EditImageActivity.start(_activity, imgPath,
											Uri.fromFile(FileUtils.createImageFile(MainActivity.getInstance())).toString(), 1099);

								} else {
									AttachmentManager.getInstance().fetchAttachment(MainActivity.getInstance(), data.getClipData().getItemAt(i).getUri(), new AttachmentListener() {
										@Override
										public void onAttachmentFetchingStarted() {

										}

										@Override
										public void onAttachmentFetchingCompleted(AttachmentDetails attachmentDetails) {
											countAttachment++;
											// Files of 50.00 or more only raise the size warning,
											// and the flag stops the loop once the current item is
											// done.
											if (attachmentDetails.getFileSize() < 50.00) {
												getImageAndUpload(attachmentDetails.getFile_path(), attachmentDetails);
											} else {
												Utils.getInstance().showAttachmentSizeWarning(MainActivity.getInstance(), attachmentDetails.getFileSize());
												isLimitReached = true;
											}
										}
									});
								}
								if (isLimitReached) {
									break;
								}
							}
						} else {
							if (data.getData() != null) {
								try {
									Uri uri = data.getData();
									final String extension = FileUtils.getFileExtension(MainActivity.getInstance(), uri);
									if (imgFeature && extension != null && (extension.equalsIgnoreCase("png") || extension.equalsIgnoreCase("jpg") ||
											extension.equalsIgnoreCase("jpeg") || extension.equalsIgnoreCase("gif") || extension.equalsIgnoreCase("bmp"))) {

										File imgFile = FileUtils.getFile(MainActivity.getInstance(), data.getData());

										String imgPath = "";
										if (imgFile == null) {
											imgPath = data.getData().toString();
										} else {
											imgPath = Uri.fromFile(imgFile).toString();
										}
										EditImageActivity.start(_activity, imgPath,
												Uri.fromFile(FileUtils.createImageFile(MainActivity.getInstance())).toString(), 1099);
									} else {
										AttachmentManager.getInstance().fetchAttachment(MainActivity.getInstance(), data, new AttachmentListener() {
											@Override
											public void onAttachmentFetchingStarted() {

											}

											@Override
											public void onAttachmentFetchingCompleted(AttachmentDetails attachmentDetails) {
												if (attachmentDetails.getFileSize() < 50.00) {
													getImageAndUpload(attachmentDetails.getFile_path(), attachmentDetails);
												} else {
													Utils.getInstance().showAttachmentSizeWarning(MainActivity.getInstance(), attachmentDetails.getFileSize());
												}
											}
										});
									}
								} catch (Exception ex) {
									ex.printStackTrace();
								}
							}
						}
					} else {
						// No data means a camera capture: the photo at the capture URI is
						// preferred, and the recorded video file is used when no photo exists.
						File photo = new File(AttachmentManager.getInstance().getMakePhotoUri().getPath());
						if (photo.exists()) {
							try {
								if (imgFeature) {
									EditImageActivity.start(_activity, AttachmentManager.getInstance().getMakePhotoUri().toString(),
											Uri.fromFile(FileUtils.createImageFile(MainActivity.getInstance())).toString(), 1099);
								} else {
									fetchAttachment(AttachmentManager.getInstance().getMakePhotoUri());
								}
							} catch (Exception ex) {
								fetchAttachment(AttachmentManager.getInstance().getMakePhotoUri());
							}

						} else if (AttachmentManager.getInstance().getVideoFile() != null && AttachmentManager.getInstance().getVideoFile().exists()) {
							fetchAttachment(Uri.fromFile(AttachmentManager.getInstance().getVideoFile()));
						}

					}
				}
			}
			if (reqCode == 1099) {
				// The editor returns the saved image's URI in the "extra_output" extra; without it
				// nothing is added.
				if (data != null && data.getStringExtra("extra_output") != null) {
					AttachmentManager.getInstance().fetchAttachment(MainActivity.getInstance(), Uri.parse(data.getStringExtra("extra_output")), new AttachmentListener() {
						@Override
						public void onAttachmentFetchingStarted() {

						}

						@Override
						public void onAttachmentFetchingCompleted(AttachmentDetails attachmentDetails) {
							if (attachmentDetails.getFileSize() < 50.00) {
								getImageAndUpload(attachmentDetails.getFile_path(), attachmentDetails);
							} else {
								Utils.getInstance().showAttachmentSizeWarning(MainActivity.getInstance(), attachmentDetails.getFileSize());
							}
						}
					});
				}
			}
		} catch (Exception e) {
			System.out.println("exception in adding photo: " + e.getMessage());
			MizeUtil.showDialog(_activity, MainActivity.getInstance().getResources().getString(R.string.upload_attachment_failed));
		} catch (OutOfMemoryError e) {
			MizeUtil.showDialog(_activity, MainActivity.getInstance().getResources().getString(R.string.upload_attachment_failed));
		}
	}

	/**
	 * Fetches the file at the URI and sends it to getImageAndUpload when it is under 50.00 in
	 * getFileSize units; larger files only show the size warning.
	 */
	private void fetchAttachment(Uri picturePath) {
		AttachmentManager.getInstance().fetchAttachment(MainActivity.getInstance(), picturePath, new AttachmentListener() {
			@Override
			public void onAttachmentFetchingStarted() {
			}

			@Override
			public void onAttachmentFetchingCompleted(AttachmentDetails attachmentDetails) {
				if (attachmentDetails.getFileSize() < 50.00) {
					getImageAndUpload(attachmentDetails.getFile_path(), attachmentDetails);
				} else {
					Utils.getInstance().showAttachmentSizeWarning(MainActivity.getInstance(), attachmentDetails.getFileSize());
				}
			}
		});
	}


	/**
	 * Saves the bytes under a new local name of "file", five random characters, a dot and the
	 * extension, adds the thumbnail to the row at imgIndex, and then uploads when online or
	 * appends the file to the attachment list offline.
	 */
	private void getImageAndUpload(String imagePath, AttachmentDetails attachmentDetails) {
		String myFileName = "file" + FileUtils.getRandomString(5) + "." + (attachmentDetails.getFileExtension());
		BitmapManager bitmapManager = new BitmapManager(MainActivity.getInstance());
		bitmapManager.copyInputStreamToFile(MainActivity.getInstance(), attachmentDetails.getBytes(), myFileName);
		addBitmap(attachmentDetails, FormFragment.imgIndex, myFileName);


		// && binds tighter than ||, so the network test is (cellular allowed and cellular notice
		// required) or Wi-Fi, and it must hold together with being online.
		if ((MainActivity.getMainActivityInstance().connectedToInternet() || NetworkDetector.isOnline) &&
				((MainActivity.isDownloadOKWithCellular && NetworkDetector.isCellularNetworkNotificationRequired() ||
						NetworkDetector.isWifi))) {
			UploadAttachmentAsyncTaskPost asyncTask = new UploadAttachmentAsyncTaskPost(_activity, bitmap, imagePath, -1, attachmentDetails.getBytes(),
					attachmentDetails.getFileName(), attachmentDetails.getFileExtension(), this);
			asyncTask.executeOnExecutor(MizeAsyncTask.THREAD_POOL, new Void[0]);
		} else {
			// The offline entry carries only the local name and a null url.
			addFileToQueue(myFileName, null, null);
		}
	}

	/**
	 * Reads the EXIF orientation at the path and rotates the bitmap by 90, 180 or 270 degrees; any
	 * other orientation gives 0, and any failure, such as an unreadable file, returns the bitmap
	 * unchanged.
	 */
	private Bitmap getRotatedImg(String imgPath, Bitmap bitmap) {
		Bitmap rotatedImg = bitmap;
		try {
			ExifInterface exif = new ExifInterface(imgPath);
			int orientation = exif.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);

			int rotate = 0;
			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					rotate = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					rotate = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					rotate = 270;
					break;
			}

			Matrix matrix = new Matrix();
			matrix.postRotate(rotate);
			rotatedImg = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		} catch (Throwable t) {
			rotatedImg = bitmap;
		}
		return rotatedImg;
	}

	/**
	 * A bitmap that is passed in is returned unchanged; the other branch writes "thumb_" plus the
	 * name with a ".jpg" ending and reads it back through getOfflineImages.
	 */
	private Bitmap getThumbImg(Bitmap thumbnail, String myFileName, int imgId) {
		String thumbFileName = "thumb_" + myFileName;
		if (thumbnail != null) {
			return thumbnail;
		} else {
			try {
				FileOutputStream fos = MainActivity.getInstance().openFileOutput(thumbFileName + ".jpg", Context.MODE_PRIVATE);
				// JPEG quality falls as the byte count grows: a 600,000-byte bitmap passes the
				// 500,000 step and is written at quality 30, and one of 20,000 bytes or less is
				// written at 100.
				if (thumbnail.getByteCount() > 1000000) {
					thumbnail.compress(Bitmap.CompressFormat.JPEG, 20, fos);
				} else if (thumbnail.getByteCount() > 500000) {
					thumbnail.compress(Bitmap.CompressFormat.JPEG, 30, fos);
				} else if (thumbnail.getByteCount() > 250000) {
					thumbnail.compress(Bitmap.CompressFormat.JPEG, 35, fos);
				} else if (thumbnail.getByteCount() > 100000) {
					thumbnail.compress(Bitmap.CompressFormat.JPEG, 40, fos);
				} else if (thumbnail.getByteCount() > 50000) {
					thumbnail.compress(Bitmap.CompressFormat.JPEG, 45, fos);
				} else if (thumbnail.getByteCount() > 20000) {
					thumbnail.compress(Bitmap.CompressFormat.JPEG, 50, fos);
				} else {
					thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				}
				fos.flush();
				fos.close();
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			thumbnail = MainActivity.getMainActivityInstance().getOfflineImages(thumbFileName);
		}
		return thumbnail;
	}

	/**
	 * Appends an Attachments entry with the given name and generated url to the field at
	 * FormFragment.imgIndex, creates the list when it is null, and then writes the list into the
	 * form tree and the inspection form definition so both show the same attachments.
	 */
	private void addFileToQueue(String fileName, String generatedFileName, Bitmap bitmap1) {
		Attachments attachment = new Attachments();
		attachment.setName(fileName);
		if (generatedFileName != null) {
			attachment.setUrl(generatedFileName);
		} else {
			attachment.setUrl(null);
		}
		List<Attachments> atlist = _fieldData.get(FormFragment.imgIndex).getAttachments();
		if (atlist == null) {
			atlist = new ArrayList<>();
			atlist.add(0, attachment);
		} else {
			atlist.add(attachment);
		}
		_fieldData.get(FormFragment.imgIndex).setAttachments(atlist);
		mForm = FormAttachmentsView.getUpdatedAttachment(mForm, _fieldData.get(FormFragment.imgIndex), atlist);
		MainActivity.getMainActivityInstance().getInspectionForm().getFormInstance().getFormDefinition().setForm(mForm);
	}

	/**
	 * Only asks the runtime to collect garbage when the bitmap is non-null; the bitmap itself is
	 * left as it is.
	 */
	public void clearBitmap(Bitmap bmp) {
		if (bmp != null) {
			System.gc();
		}
	}

	/**
	 * Walks section groups, then sections, then fields, then each field's fieldList, and sets the
	 * list on every nested field whose id matches. Only entries at the fieldList level are
	 * compared, the form is changed in place, and the same form is returned.
	 */
	public static Form getUpdatedAttachment(Form form, Field field, List<Attachments> atlist) {
		if (form.getSectionGroups() != null) {
			for (int indexSG = 0; indexSG < form.getSectionGroups().size(); indexSG++) {
				if (form.getSectionGroups().get(indexSG) != null) {
					if (form.getSectionGroups().get(indexSG).getSections() != null) {
						for (int index = 0; index < form.getSectionGroups().get(indexSG).getSections().size(); index++) {
							if (form.getSectionGroups().get(indexSG).getSections().get(index).getFields() != null) {
								for (int jdex = 0; jdex < form.getSectionGroups().get(indexSG).getSections().get(index).getFields().size(); jdex++) {
									if (form.getSectionGroups().get(indexSG).getSections().get(index).getFields().get(jdex).getFieldList() != null) {
										for (int k = 0; k < form.getSectionGroups().get(indexSG).getSections().get(index).getFields().get(jdex).getFieldList().size(); k++) {
											if (field.getId() == form.getSectionGroups().get(indexSG).getSections().get(index).getFields().get(jdex).getFieldList().get(k).getId()) {
												form.getSectionGroups().get(indexSG).getSections().get(index).getFields().get(jdex).getFieldList().get(k).setAttachments(atlist);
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
		return form;
	}

	/**
	 * On success the JSON response is parsed as an array of MZUploadFile and only its first entry
	 * is used. The uploaded bytes are stored under the server-generated name and appended unless
	 * that name equals previous_url. Example: a repeated response naming the same file is ignored
	 * the second time. Parse errors are printed, and a failed upload shows a dialog.
	 */
	@Override
	public void onUploadCompleted(byte[] fileInput, String response, boolean isUploadSuccess) {
		try {
			if (isUploadSuccess) {
				Gson g = new Gson();
				MZUploadFile[] uploadedFiles = g.fromJson(response, MZUploadFile[].class);

				// Skip an empty response
				if (uploadedFiles != null && uploadedFiles.length != 0 && fileInput != null) {
					if (!previous_url.equals(uploadedFiles[0].getGeneratedFileName())) {
						BitmapManager bitmapManager = new BitmapManager(MainActivity.getInstance());
						bitmapManager.copyInputStreamToFile(MainActivity.getInstance(), fileInput, uploadedFiles[0].getGeneratedFileName());
						// To add images to the current queue.
						addFileToQueue(uploadedFiles[0].getFileName(), uploadedFiles[0].getGeneratedFileName(), bitmap);
					}
					previous_url = uploadedFiles[0].getGeneratedFileName();
				}

			} else {
				MizeUtil.showDialog(_activity, MainActivity.getInstance().getResources().getString(R.string.upload_attachment_failed));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Calls downloadFile once for each non-null attachment of this field; downloadFile takes its
	 * position from indexAttach, not from l. Runs on the task thread, or on the UI thread when the
	 * cellular dialog's Yes restarts it.
	 */
	private void downloadAttachments() {
		for (int l = 0; _index < _fieldData.size() && l < _fieldData.get(_index).getAttachments().size(); l++) {
			if (_fieldData.get(_index).getAttachments().size() > 0) {
				if (_fieldData.get(_index).getAttachments().get(l) != null) {
					downloadFile();
				}
			}
		}
	}

	/**
	 * Returns null when decoding fails; the stream is left open for the caller to close.
	 */
	public Bitmap inputstreamToBitMap(InputStream in) {
		Bitmap bmp = null;
		try {

			bmp = BitmapFactory.decodeStream(in);

		} catch (Exception e) {
			e.getMessage();
		}
		return bmp;
	}

	/**
	 * Builds a frame with a 200 by 200 thumbnail, a remove mark in the top right corner and a play
	 * overlay, and appends it to the row at index. It then sets the field value to the thumbnail
	 * count and validates it, and any exception or out-of-memory error is only logged.
	 */
	public void addBitmap(AttachmentDetails attachmentDetails, final int index, String myFileName) {
		try {
			if (FormFragment.imagesLayout.get(index) != null) {
				System.out.println("length of " + index + " is " + FormFragment.imagesLayout.get(index).getChildCount());
			}
			// Frame layout
			final String generatedFileName = myFileName;

			final FrameLayout fLayout = new FrameLayout(_activity);
			fLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

			ImageView thumbNail = new ImageView(_activity);
			thumbNail.setLayoutParams(new LinearLayout.LayoutParams(200, 200));
			thumbNail.setPadding(10, 0, 0, 10);

			// Frame layout for the play overlay
			FrameLayout fLaoutThumb = new FrameLayout(MainActivity.getInstance());
			FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			frameParams.gravity = Gravity.CENTER;

			fLaoutThumb.setLayoutParams(frameParams);
			TextView txtView2 = new TextView(MainActivity.getInstance());

			txtView2.setText(MainActivity.getInstance().getString(R.string.INSP_PLAY_IMAGE));
			txtView2.setTypeface(InspectionSpecs.getInstance().typeFace);
			txtView2.setTextSize(30);
			txtView2.setPadding(10, 10, 10, 10);
			txtView2.setGravity(Gravity.CENTER);
			txtView2.setTextColor(Color.WHITE);
			txtView2.setAlpha(0.8f);
			FrameLayout.LayoutParams playParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			playParams.gravity = Gravity.CENTER;
			txtView2.setLayoutParams(playParams);
			fLaoutThumb.addView(txtView2);
			fLaoutThumb.setVisibility(View.GONE);


			Bitmap bitMap = null;
			final String fileExtension = attachmentDetails.getFileExtension();

			// An extension without a branch, such as "bmp", leaves the thumbnail blank but still
			// adds it to the row and counts it.
			if (fileExtension.equalsIgnoreCase("png") || fileExtension.equalsIgnoreCase("jpg") ||
					fileExtension.equalsIgnoreCase("jpeg") || fileExtension.equalsIgnoreCase("gif")) {
				// Images are decoded at 240 by 240 through BitmapManager and then scaled to
				// exactly 200 by 200, so the aspect ratio is not kept.
				bitMap = Bitmap.createScaledBitmap(BitmapManager.bytesToBitMap(attachmentDetails.getBytes(), 240, 240), 200, 200, true);
				thumbNail.setImageBitmap(bitMap);
				thumbNail.setImageBitmap(bitMap);
			} else if (fileExtension.equalsIgnoreCase("txt")) {
				thumbNail.setImageResource(R.drawable.registration_txt2);
			} else if (fileExtension.equalsIgnoreCase("docx") || fileExtension.equalsIgnoreCase("doc")) {
				thumbNail.setImageResource(R.drawable.registration_dox2);
			} else if (fileExtension.equalsIgnoreCase("pdf")) {
				thumbNail.setImageResource(R.drawable.registration_pdf2);
			} else if (fileExtension.equalsIgnoreCase("xlsx") || fileExtension.equalsIgnoreCase("xls")) {
				thumbNail.setImageResource(R.drawable.registration_xls2);
			} else if (fileExtension.equalsIgnoreCase("css")) {
				thumbNail.setImageResource(R.drawable.registration_css2);
			} else if (fileExtension.equalsIgnoreCase("xml")) {
				thumbNail.setImageResource(R.drawable.registration_xml2);
			} else if (fileExtension.equalsIgnoreCase("mp4") || fileExtension.equalsIgnoreCase("vob") || fileExtension.equalsIgnoreCase("mkv") ||
					fileExtension.equalsIgnoreCase("FLV") || fileExtension.equalsIgnoreCase("3gp") || fileExtension.equalsIgnoreCase("avi")
					|| fileExtension.equalsIgnoreCase("3g2")) {
				// The video thumbnail is made from the file with this name in the app's files
				// directory, at micro size.
				Bitmap thumb = ThumbnailUtils.createVideoThumbnail(MainActivity.getInstance().getFilesDir().getPath().toString() + "/" + myFileName, MediaStore.Video.Thumbnails.MICRO_KIND);
				thumbNail.setImageBitmap(thumb);
				fLaoutThumb.setVisibility(View.VISIBLE);
			} else if (fileExtension.equalsIgnoreCase("mov")) {
				thumbNail.setBackgroundColor(Color.rgb(132, 112, 255));
				fLaoutThumb.setVisibility(View.VISIBLE);
			} else if (fileExtension.equalsIgnoreCase("ppt") || fileExtension.equalsIgnoreCase("pptx") || fileExtension.equalsIgnoreCase("pptm")) {
				thumbNail.setImageResource(R.drawable.registration_ppt);
			}

			// Since showInWebView is false, a click encodes the file name and opens it through
			// ViewProjector.openFile.
			thumbNail.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (showInWebView && !(fileExtension.equalsIgnoreCase("mp4") || fileExtension.equalsIgnoreCase("vob") || fileExtension.equalsIgnoreCase("mkv") ||
							fileExtension.equalsIgnoreCase("FLV") || fileExtension.equalsIgnoreCase("3gp") || fileExtension.equalsIgnoreCase("avi") || fileExtension.equalsIgnoreCase("mov")
							|| fileExtension.equalsIgnoreCase("3g2"))) {
						ViewProjector.getInstance().showInWebView(FileUtils.getFileName(attachmentDetails.getFile_path()), generatedFileName, MainActivity.getInstance());
					} else {
						String fileName = CommonUtilities.getInstance().getEncodedFileName(generatedFileName);
						ViewProjector.getInstance().openFile(fileName, MainActivity.getInstance());
					}
				}
			});

			FrameLayout fRemove = new FrameLayout(_activity);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.RIGHT;
			fRemove.setLayoutParams(params);
			TextView txtViewThumb = new TextView(_activity);
			txtViewThumb.setText(_activity.getResources().getString(R.string.PDI_CLOSE_IMAGE));
			txtViewThumb.setTypeface(InspectionSpecs.getInstance().typeFace);
			txtViewThumb.setTextSize(20);
			txtViewThumb.setTextColor(Color.RED);
			FrameLayout.LayoutParams pms = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			pms.gravity = Gravity.RIGHT | Gravity.TOP;
			// The 200 pixel left margin matches the thumbnail width, which places the mark at the
			// thumbnail's right edge.
			pms.setMargins(200, 0, 0, 0);
			txtViewThumb.setLayoutParams(pms);
			txtViewThumb.setGravity(Gravity.END);
			txtViewThumb.setGravity(Gravity.RIGHT);
			fRemove.addView(txtViewThumb);

			// Dealers cannot remove attachments from Pending, Submitted or Approved inspections,
			// and nobody can remove them from Approved, Rejected, Deleted or Submitted ones.
			// Example: a Pending inspection opened by a non-dealer keeps the mark enabled.
			if (MainActivity.getMainActivityInstance().getPreference("TYPECODE").equals("dealer") && (_inspectionStatus.equals("Pending") || _inspectionStatus.equals("Submitted") || _inspectionStatus.equals("Approved"))) {
				txtViewThumb.setEnabled(false);
			} else if (_inspectionStatus.equals("Approved") || _inspectionStatus.equals("Rejected") || _inspectionStatus.equals("Deleted") || _inspectionStatus.equals("Submitted")) {
				txtViewThumb.setEnabled(false);
			}

			//delete from List and LinearLayout
			txtViewThumb.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.getInstance()).create();
					String yes = _activity.getResources().getString(R.string.yes);
					String cancel = _activity.getResources().getString(R.string.cancel);

					// Localized Yes and Cancel labels replace the resource strings when
					// LocalizationHelper has them.
					if (LocalizationHelper.getLabelDisplayValue(_activity.getResources().getString(R.string.Label_YES)) != null) {
						yes = LocalizationHelper.getLabelDisplayValue(_activity.getResources().getString(R.string.Label_YES));
					}

					if (LocalizationHelper.getLabelDisplayValue(_activity.getResources().getString(R.string.Label_Cancel)) != null) {
						cancel = LocalizationHelper.getLabelDisplayValue(_activity.getResources().getString(R.string.Label_Cancel));
					}

					alertDialog.setCancelable(false);

					// The localized confirmation message is used only when it is non-null and
					// non-empty; otherwise the resource message is shown.
					if (LocalizationHelper.getMessageDisplayValue(MainActivity.getInstance().getResources().getString(R.string.Msg_confirm_delete)) != null &&
							!LocalizationHelper.getMessageDisplayValue(MainActivity.getInstance().getResources().getString(R.string.Msg_confirm_delete)).equals("")) {
						alertDialog.setMessage(LocalizationHelper.getMessageDisplayValue((MainActivity.getInstance().getResources().getString(R.string.Msg_confirm_delete))));
					} else {
						alertDialog.setMessage(MainActivity.getInstance().getResources().getString(R.string.delete_image_msg));
					}

					alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, yes, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							alertDialog.dismiss();
							deleteImage(index, fLayout);
						}
					});
					alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, cancel, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							alertDialog.dismiss();
						}
					});
					alertDialog.show();
				}
			});

			fLayout.addView(thumbNail);
			fLayout.addView(fRemove);
			fLayout.addView(fLaoutThumb);
			// The spinner comes out before the frame is added, so the new thumbnail follows the
			// earlier ones instead of sitting after the spinner.
			if (bar != null) {
				FormFragment.imagesLayout.get(index).removeView(bar);
			}
			FormFragment.imagesLayout.get(index).addView(fLayout);
			sectionImagesLayout.put(_groupIndex + "/" + _childIndex, FormFragment.imagesLayout);
			// Counted before the spinner can be put back, so the count covers thumbnails only.
			int thumbCount = FormFragment.imagesLayout.get(index).getChildCount();
			if (ExpandableListFragment.isProgressRequiredForAttachment && bar != null) {
				// The spinner goes back at the end while fewer children exist than expected
				// attachments. Example: with 3 attachments, after the first thumbnail the count is
				// 1, which is less than 3, so the spinner returns.
				if ((FormFragment.imagesLayout.get(index).getChildCount()) < _fieldData.get(_index).getAttachments().size()) {
					FormFragment.imagesLayout.get(index).addView(bar);
				}
			}
			Log.v("Images count is : ", FormFragment.imagesLayout.get(index).getChildCount() + "");
			// The field value is the number of thumbnails in the row, for example "3" for three
			// thumbnails, and validation runs on that same count.
			_fieldData.get(index).setValue(thumbCount + "");
			// Clients with the AGCO feature use AgcoValidationHelper; all others use
			// ValidationHelper, with the same arguments.
			if (AccessControlManager.getInstance().isFeatureIncluded(MainActivity.getInstance(), "FEATURE_AGCO_CLIENT")) {
				AgcoValidationHelper.validateField(_activity, mForm, _fieldData.get(index), index, "" + thumbCount);
			} else {
				ValidationHelper.validateField(_activity, mForm, _fieldData.get(index), index, "" + thumbCount);
			}

			// For document fields the remove mark becomes a blue info mark when the attachment at
			// the thumbnail's row position has a first label name, and is hidden otherwise; this
			// relies on the row order matching the attachment list order.
			if (isTypeDocument) {
				try {
					int childIndex = FormFragment.imagesLayout.get(index).indexOfChild(fLayout);
					if (_fieldData.get(index).getAttachments().size() > 0 && _fieldData.get(index).getAttachments().size() > childIndex) {
						if (_fieldData.get(index).getAttachments().get(childIndex).getLabel() == null || _fieldData.get(index).getAttachments().get(childIndex).getLabel().getIntl() == null ||
								_fieldData.get(index).getAttachments().get(childIndex).getLabel().getIntl().size() <= 0 || _fieldData.get(index).getAttachments().get(childIndex).getLabel().getIntl().get(0).getName() == null) {
							txtViewThumb.setVisibility(View.GONE);
						} else {
							txtViewThumb.setVisibility(View.VISIBLE);
							txtViewThumb.setEnabled(true);
							txtViewThumb.setText(_activity.getResources().getString(R.string.info_icon));
							txtViewThumb.setTextColor(Color.BLUE);
							txtViewThumb.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									CommonUtilities.getInstance().showDialog(
											MainActivity.getInstance(), "", "Info", _fieldData.get(index).getAttachments().get(childIndex).getLabel().getIntl().get(0).getName(), "Ok");
								}
							});
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					txtViewThumb.setVisibility(View.GONE);
				}
			}
		} catch (ArrayIndexOutOfBoundsException ex) {
			Log.e(loggerTag, ex.getMessage(), ex);
		} catch (IllegalStateException ex) {
			Log.e(loggerTag, ex.getMessage(), ex);
		} catch (OutOfMemoryError e) {
			Log.e(loggerTag, e.getMessage(), e);
		} catch (Exception e) {
			Log.e(loggerTag, e.getMessage(), e);
		}
	}

	/**
	 * Treats the frame's position in the row as its position in the attachment list, removes both
	 * the entry and the frame, takes the spinner out, and revalidates with the new child count.
	 * Example: deleting the second of three removes entry 1 and sets the value to "2".
	 */
	private void deleteImage(int index, FrameLayout fLayout) {
		int childIndex = FormFragment.imagesLayout.get(index).indexOfChild(fLayout);
		// The list entry is removed, and the field marked edited, only when the position lies
		// inside the list; the frame is removed from the row in any case.
		if (_fieldData.get(index).getAttachments().size() > 0 && _fieldData.get(index).getAttachments().size() > childIndex) {
			_fieldData.get(index).getAttachments().remove(childIndex);
			ExpandableListFragment.isEdited = true;
		}
		FormFragment.imagesLayout.get(index).removeView(fLayout);
		if (bar != null) {
			FormFragment.imagesLayout.get(index).removeView(bar);
		}
		_fieldData.get(index).setValue("" + FormFragment.imagesLayout.get(index).getChildCount());
		if (AccessControlManager.getInstance().isFeatureIncluded(MainActivity.getInstance(), "FEATURE_AGCO_CLIENT")) {
			AgcoValidationHelper.validateField(_activity, mForm, _fieldData.get(index), index, "" + FormFragment.imagesLayout.get(index).getChildCount());
		} else {
			ValidationHelper.validateField(_activity, mForm, _fieldData.get(index), index, "" + FormFragment.imagesLayout.get(index).getChildCount());
		}
	}

	/**
	 * Listens for the upload result broadcast on the activity; registerBR runs again for each
	 * chooser result.
	 */
	private void registerBR() {
		_activity.registerReceiver(receiver, new IntentFilter("com.selvimex.pdi.upload_attachment_return_intent"));
	}

	/**
	 * unregisterReceiver throws IllegalArgumentException when the receiver is not registered,
	 * which happens after an earlier success; the catch absorbs it.
	 */
	private void unregisterBR() {
		try {
			_activity.unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A success broadcast stops listening, while a failure keeps the receiver registered and shows
	 * the upload-failed dialog.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String actionName = intent.getAction();
			if (actionName.equals("com.selvimex.pdi.upload_attachment_return_intent")) {
				boolean isUploadSuccess = intent.getBooleanExtra("com.selvimex.pdi.upload_attachment_success_value", false);
				if (isUploadSuccess) {
					unregisterBR();
				} else {
					MizeUtil.showDialog(_activity, MainActivity.getInstance().getResources().getString(R.string.upload_attachment_failed));
				}
			}
		}
	};

	private View.OnClickListener showAttachment(final String picPath) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					isCameraSelected = true;
					if (picPath != null) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.fromFile(new File(picPath)), "image/*");
						Intent chooserIntent = Intent.createChooser(intent, "Open File");
						try {
							if (chooserIntent.resolveActivity(_activity.getPackageManager()) != null) {
								_activity.startActivity(chooserIntent);
							} else {
								System.out.println("in else of view intent");
							}
						} catch (Exception e) {
							System.out.println("Problem in opening pdf...");
						}
					}
				} catch (Exception ex) {
				}
			}
		};
	}

	/**
	 * Decodes the image at the path with dithering off and a 32 KB scratch buffer, and returns
	 * null when the file cannot be opened. The stream is opened only to test that the file exists
	 * and is closed in the finally block, because decodeFile reads the path itself.
	 */
	private Bitmap getImage(String filePath) {
		Bitmap imageBitmap = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inDither = false;//Disable Dithering mode
		options.inPurgeable = true;//Tell to gc that whether it needs free memory, the Bitmap can be cleared
		options.inInputShareable = true;//Which kind of reference will be used to recover the Bitmap data after being clear, when it will be used in the future
		options.inTempStorage = new byte[32 * 1024];

		File file = new File(filePath);
		FileInputStream fs = null;
		try {
			fs = new FileInputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		if (fs != null) {
			try {
				imageBitmap = BitmapFactory.decodeFile(file.getAbsolutePath(),
						options);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (fs != null) {
					try {
						fs.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return imageBitmap;
	}

	/**
	 * Asks whether cellular data may be used: Yes sets the shared flag and then resumes either the
	 * picker (UPLOAD) or downloadAttachments (DOWNLOAD), and No clears the flag. Both labels and
	 * texts fall back to the resource strings through getLocaleString.
	 */
	private void showCellularNetworkDialog(final String tag) {
		final AlertDialog alertDialog = new AlertDialog.Builder(_activity).create();
		final LocalizationHelper localeHelper = new LocalizationHelper();
		alertDialog.setTitle(localeHelper.getLocaleString(_activity.getResources().getString(R.string.LOCALE_MESG_CELLULAR1), _activity.getResources().getString(R.string.MESG_CELLULAR1)));
		alertDialog.setMessage(localeHelper.getLocaleString(_activity.getResources().getString(R.string.LOCALE_MESG_CELLULAR2), _activity.getResources().getString(R.string.MESG_CELLULAR2)));
		// Setting Positive "Yes" Button
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, localeHelper.getLocaleString(_activity.getResources().getString(R.string.Label_YES), _activity.getResources().getString(R.string.yes)),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						MainActivity.isDownloadOKWithCellular = true;
						if (tag.equalsIgnoreCase(UPLOAD)) {
							goToPickPhoto();
						} else if (tag.equalsIgnoreCase(DOWNLOAD)) {
							downloadAttachments();
						}
					}
				});

		// Setting Negative "NO" Button
		alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, localeHelper.getLocaleString(_activity.getResources().getString(R.string.Label_NO), _activity.getResources().getString(R.string.no)),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						MainActivity.isDownloadOKWithCellular = false;
						alertDialog.dismiss();
					}
				});

		// Showing Alert Message
		alertDialog.show();
	}

}
