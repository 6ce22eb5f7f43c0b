/*
 * Builds a form widget that shows a record's attachments as a horizontal row of thumbnail tiles
 * with one larger preview, and in editable modes lets the user pick, capture or annotate files,
 * upload them and delete them. The constructor reads field attributes and domain values, and
 * getView loads the existing list from either the domain JSON under the mapModalKey attribute or
 * the entity activity service. Missing files are then downloaded on a background task, written to
 * local storage and turned into tiles. New files come back through onActivityResult, are
 * size-checked, and go through uploadAttachment, which appends to attachmentList and writes the
 * updated list back into the host activity's domObjJSonString. attachmentList holds everything
 * shown and serialized, while uploadAttachList holds only this session's uploads, which
 * saveAttachmentsToActivity posts as one entity activity.
 */
package com.selvimex.dywidgets;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvimex.AsyncTaskListener;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.FileManager.FileUtils;
import com.selvimex.androidutils.R;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.attachments.AttachmentDetails;
import com.selvimex.androidutils.attachments.AttachmentListener;
import com.selvimex.androidutils.attachments.AttachmentManager;
import com.selvimex.androidutils.attachments.ViewProjector;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.bitmapmanager.BitmapManager;
import com.selvimex.bitmapmanager.BitmapUploadListener;
import com.selvimex.common.DownloadHelper;
import com.selvimex.common.MZDomainUtils;
import com.selvimex.common.UIException;
import com.selvimex.common.UpdateListener;
import com.selvimex.domain.FileAttachment;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.ResponseMeta;
import com.selvimex.domain.common.EntityActivity;
import com.selvimex.domain.common.EntityAttachment;
import com.selvimex.domain.form.MZUploadFile;
import com.selvimex.entityactivity.EntityActivityHandler;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.uimodel.MZMetaAttrs;
import com.selvimex.uimodel.MZMetaField;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FilenameUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MZAttachmentsView extends MZDynamicView {

	/**
	 * Host activity used for inflation, resources, dialogs and launching pickers; when it is an
	 * MZBaseDyActivity it also receives curAttachmentsView and the updated domObjJSonString.
	 */
	AppCompatActivity mzContext;

	LayoutInflater mzInfalter;
	MZMetaField fieldObj;
	Typeface typeface;
	ArrayList<MZMetaAttrs> attrArr;
	ImageView previewImg;
	TextView txt_attachment_name;
	TextView palyimage_preview;
	Button btnFindAttachment;
	ProgressBar attachmentsProgressBar;
	private HorizontalScrollView hscrollView;
	private LinearLayout imagesLayout;
	private List<EntityAttachment> AttachmentList;
	private TextView uploadIcon;
	LinearLayout ll_btnAttachment;
	private TextView txt_attachment_types_hint;

	/**
	 * Assigned in getView from mode; it decides whether the upload controls show and whether
	 * addBitMap gives each tile a delete marker.
	 */
	boolean isEditable = false;
	/**
	 * Makes only the first tile built during population drive the large preview; once cleared it
	 * stays false for the life of this view.
	 */
	boolean isFirstAttachment = true;
	/**
	 * Created lazily when the first upload starts and filled only by successful uploads; deletions
	 * remove from it too, and saveAttachmentsToActivity sends exactly this list.
	 */
	List<EntityAttachment> uploadAttachList;
	/**
	 * Modes 4 and 5 make the view editable; only mode 4 also reveals the save button in entity
	 * activity mode.
	 */
	int mode = -1;
	/**
	 * The list currently shown: replaced when loading, appended by uploads, shrunk by deletes, and
	 * serialized with Gson into the domain JSON after each change.
	 */
	List<EntityAttachment> attachmentList;
	MZDomainUtils domUtils;
	private BitmapManager bitmapManager;
	/**
	 * Counts items fetched in the current multi-select result; reset to 0 for each result so the
	 * 25-item limit check covers only this batch plus existing tiles.
	 */
	int countAttachment = 0;
	/**
	 * Set when a fetched item is too large; the selection loop checks it after each item so it can
	 * stop processing the remaining items.
	 */
	boolean isLimitReached = false;
	int idNum;
	/**
	 * When true, tapping the preview opens the file through ViewProjector's web view instead of
	 * opening the local copy.
	 */
	private boolean showInWebView = false;

	/**************** For saving attachment to ENtityActivity Services *******************/
	private View include_view;
	private Button save_attachments;
	private List entityActivityList;
	private String SbName = "";
	private String entityStatus = "";
	private String entityCode = "";
	/**
	 * True only when the IsEntityActivity attribute equals "Y" ignoring case and the domain
	 * supplies an entityType; it switches loading to the entity activity service and tags uploads
	 * as "Activity".
	 */
	private boolean isEntityActivity = false;

	/**
	 * domUtils must be non-null because it is read unconditionally below; a null entAttList
	 * becomes an empty list, and a null fieldObj leaves attrArr null, which later routes getView
	 * to getNonMetaDownloads.
	 */
	public MZAttachmentsView(AppCompatActivity context, MZMetaField fieldObj,
							 MZDomainUtils domUtils, List<EntityAttachment> entAttList, int mode) {
		mzContext = context;
		mzInfalter = (LayoutInflater) mzContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.fieldObj = fieldObj;
		// This typeface is applied to the upload icon, the preview's play marker and each tile's
		// play and delete text.
		typeface = Typeface.createFromAsset(mzContext.getAssets(), "fonts/ccmize.ttf");
		if (fieldObj != null)
			attrArr = fieldObj.getAttrs();
		if (entAttList == null)
			attachmentList = new ArrayList<EntityAttachment>();
		else
			attachmentList = entAttList;
		this.domUtils = domUtils;
		this.mode = mode;

		bitmapManager = new BitmapManager(mzContext);

		entityCode = domUtils.getValue("entityCode");
		entityStatus = domUtils.getValue("entityStatus");
		SbName = domUtils.getValue("entityType");

		// Both conditions must hold; a "Y" attribute without an entityType still leaves the widget
		// in plain domain-JSON mode.
		if(MZDomainUtils.getValueFrmAttrs("IsEntityActivity", attrArr) != null && MZDomainUtils.getValueFrmAttrs("IsEntityActivity", attrArr).equalsIgnoreCase("Y")) {
			if (SbName != null) {
				isEntityActivity = true;
			}
		}

	}

	@Override
	public View getView(int idNum) throws UIException {
		this.idNum = idNum;
		View fldLayout = mzInfalter.inflate(R.layout.mzattachments_view, null);
		this.initView(fldLayout);

		// imagesLayout is created in initView rather than inflated, so it has to be attached to
		// the scroll view here before any tile is added.
		hscrollView.addView(imagesLayout);

		// With attributes the list comes from domain JSON or the entity service; without them the
		// list passed to the constructor is downloaded as given.
		if (attrArr != null && attrArr.size() > 0)
			downloadAttachmentDetails();
		else
			getNonMetaDownloads();

		this.btnFindAttachment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getAttachments();
			}
		});

		this.uploadIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getAttachments();
			}
		});

		// Only modes 4 and 5 allow adding and deleting; every other value, including the default
		// -1, gives a read-only view.
		if (mode == 4
				|| mode == 5) {
			isEditable = true;
		}else{
            isEditable = false;
        }

		if (isEditable == false) {
			ll_btnAttachment.setVisibility(View.GONE);
			txt_attachment_types_hint.setVisibility(View.GONE);
		}else{
			ll_btnAttachment.setVisibility(View.VISIBLE);
			txt_attachment_types_hint.setVisibility(View.VISIBLE);
		}


		return fldLayout;
	}

	private void initView(View fldLayout) {

		include_view = fldLayout.findViewById(R.id.ll_mzattachments);
		save_attachments = (Button) include_view.findViewById(R.id.common_button);
		// The save button inside the included layout is labelled in code;
		// downloadAttachmentDetails makes the container visible only in entity activity mode with
		// mode 4.
		save_attachments.setText("Upload Attachment");

		btnFindAttachment = (Button) fldLayout.findViewById(R.id.btn_find_attach);
		this.uploadIcon = (TextView) fldLayout.findViewById(R.id.uploadImageIcon);
		txt_attachment_types_hint = (TextView)fldLayout.findViewById(R.id.txt_attachment_types_hint);
		uploadIcon.setTypeface(typeface);

		this.ll_btnAttachment = (LinearLayout) fldLayout
				.findViewById(R.id.btnAttachmentLay);

		hscrollView = (HorizontalScrollView) fldLayout
				.findViewById(R.id.horiztScrollView);
		// A plain LinearLayout is horizontal by default, so the tiles added by addBitMap line up
		// in one row inside the horizontal scroll view.
		imagesLayout = new LinearLayout(mzContext);
		imagesLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		imagesLayout.setHorizontalScrollBarEnabled(true);
		previewImg = (ImageView) fldLayout.findViewById(R.id.image_preview);
		palyimage_preview = (TextView) fldLayout.findViewById(R.id.palyimage_preview);
		palyimage_preview.setTypeface(typeface);

		txt_attachment_name = (TextView) fldLayout.findViewById(R.id.txt_attachment_name);

		attachmentsProgressBar = (ProgressBar) fldLayout
				.findViewById(R.id.attachmentsProgressBar);

		CXBranding.getInstance().setButtonColor(mzContext, ll_btnAttachment, null, uploadIcon);
		CXBranding.getInstance().setButtonColor(mzContext, btnFindAttachment);
	}

	/**
	 * The picker opens only while fewer than 25 attachments are listed; for example, at 24 it
	 * opens and at 25 the limit dialog appears instead, as it also does if attachmentList is null.
	 */
	private void getAttachments() {
		if (attachmentList != null && attachmentList.size() < 25) {
			goToPickPhoto();
		} else {
			CommonUtilities.getInstance().showDialog(mzContext, null, mzContext.getString(R.string.MSG_INFO),
					mzContext.getString(R.string.MAX_ATTACH_LIMIT_MSG)
							+ " 25 " + mzContext.getString(R.string.ATTACHMENTS),
					mzContext.getString(R.string.MSG_OK));
		}
	}

	private void goToPickPhoto() {

		// Registers this view on the host before launching; onActivityResult clears the field for
		// request code 3456 and sets it again only when it forwards to the image editor.
		if(mzContext instanceof MZBaseDyActivity)
			((MZBaseDyActivity) mzContext).curAttachmentsView = MZAttachmentsView.this;

		mzContext.startActivityForResult(AttachmentManager.getInstance().getAttachmentChooserIntent(mzContext), 3456);
	}



	/**
	 * Builds one tile per listed attachment from locally cached files; image bitmaps are
	 * recompressed to JPEG at quality 100 because addBitMap takes bytes, and images with no cached
	 * bitmap get no tile.
	 */
	private void setPreviousData() {
		try {
			if (attachmentList != null && attachmentList.size() > 0) {
				for (int i = 0; i < attachmentList.size(); i++) {
					String ext = FileUtils.getExtension(attachmentList.get(i).getUrl());
					if (ext.equalsIgnoreCase("png") || ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("jpeg") || ext.equalsIgnoreCase("gif")) {
						Bitmap bitmap = bitmapManager.getAttachment(mzContext, attachmentList.get(i).getUrl());
						if (bitmap != null) {
							ByteArrayOutputStream bosObject = new ByteArrayOutputStream();
							bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bosObject);
							addBitMap(bosObject.toByteArray(), attachmentList.get(i).getName(), attachmentList.get(i).getUrl(), "");
							if (isFirstAttachment) {
								showPreview(i);
								isFirstAttachment = false;
							}
						}

					} else {
						// Non-image tiles only need a non-empty array, since displayPreView skips
						// empty ones and the icon branches never decode the bytes.
						byte[] bytes = new byte[10];
						addBitMap(bytes, attachmentList.get(i).getName(), attachmentList.get(i).getUrl(), "");
						if (isFirstAttachment) {
							showPreview(i);
							isFirstAttachment = false;
						}

					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * The mapModalKey attribute names the domain JSON array that holds the list and that later
	 * updates are written back to.
	 */
	private void downloadAttachmentDetails() {
		String mapModelKey = MZDomainUtils.getValueFrmAttrs("mapModalKey", attrArr);

		// Entity activity mode ignores the domain JSON and asks the service for the activities of
		// entityCode, then for their attachments.
		if(isEntityActivity) {
			if (mode == 4) {
				include_view.setVisibility(View.VISIBLE);
				// Only the entity activity save button is wired here; it posts whatever
				// uploadAttachList holds when clicked.
				save_attachments.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						saveAttachmentsToActivity();
					}
				});
			}

			retrieveEntityActivityList(mzContext, entityCode, new UpdateListener() {
				@Override
				public void updateFinished(Object result) {
					// The handler's result replaces the constructor's list and is cast without a
					// check; any other element type would fail only when its fields are read.
					attachmentList = (List<EntityAttachment>) result;

					System.out.println("dev mzattachmentsLists download");

					checkDownloads();
				}
			}, false);
		} else{

			// A missing array is parsed as "[]", so attachmentList becomes an empty list and
			// checkDownloads does nothing.
			JSONArray jsArr = domUtils.getJSArrayValue(mapModelKey);
			String strArr;
			if(jsArr != null)
				strArr = jsArr.toString();
			else
				strArr = "[]";

			Gson gson = new Gson();
			Type type = new TypeToken<ArrayList<EntityAttachment>>() {

			}
					.getType();

			// This replaces any list given to the constructor; the domain JSON is treated as the
			// source of truth in this mode.
			attachmentList = gson.fromJson(strArr, type);

			if (mapModelKey != null) {
				try {

					checkDownloads();

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}

	}

	/**
	 * Downloads start only for a non-empty list with connectivity; offline, only the network
	 * dialog appears and no tiles are built, because tiles come from the download task's
	 * completion.
	 */
	private void checkDownloads() {
		if(attachmentList != null && attachmentList.size() > 0) {

			System.out.println("dev mzattachmentsList not null");

			if (ConnectionManager.getInstance().isInternetAvailable(
					mzContext)) {
				downloadAttachments();
			} else {
				CommonUtilities
						.getInstance()
						.showDialog(
								mzContext,
								null,
								mzContext
										.getString(R.string.MSG_INFO),
								mzContext
										.getString(R.string.MSG_NETWORK_MSG),
								mzContext.getString(R.string.MSG_OK));
			}
		}else{
			System.out.println("dev mzattachmentsList null");
		}
	}

	/**
	 * Same gating as checkDownloads but for the constructor-supplied list, used when the field has
	 * no attributes.
	 */
	private void getNonMetaDownloads() {
		try {
            if (attachmentList != null && attachmentList.size() > 0) {
                if (ConnectionManager.getInstance().isInternetAvailable(
                        mzContext)) {
                    downloadAttachments();
                } else {
                    CommonUtilities
                            .getInstance()
                            .showDialog(
                                    mzContext,
                                    null,
                                    mzContext
                                            .getString(R.string.MSG_INFO),
                                    mzContext
                                            .getString(R.string.MSG_NETWORK_MSG),
                                    mzContext.getString(R.string.MSG_OK));
                }
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void downloadAttachments() {
		System.out.println("dev mzattachmentsLists download starting...");
		// THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of waiting in
		// the default serial queue.
		new DownloadAttachment().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Recreates the bitmap manager and attaches imagesLayout to the scroll view, the same
	 * attachment getView performs itself.
	 */
	private void prePopulateData() {
		bitmapManager = new BitmapManager(mzContext);
		hscrollView.addView(imagesLayout);
	}

	/**
	 * pos must index attachmentList when the list is non-empty. After deleting the last item
	 * callers pass size - 1 = -1, but the empty-list branch runs first and simply hides the
	 * preview views.
	 */
	public void showPreview(int pos) {
		if (attachmentList.size() > 0) {
			if (attachmentList.get(pos) != null) {

				Bitmap photo;
				ByteArrayOutputStream bosObject = null;
				String ext = FileUtils.getExtension(attachmentList.get(pos).getUrl());
				// Images are read back from the local cache by URL; when nothing is cached the
				// preview is left as it was rather than cleared.
				if (ext.equalsIgnoreCase("png") || ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("jpeg") || ext.equalsIgnoreCase("gif")) {
					photo = bitmapManager.getAttachment(mzContext, attachmentList.get(pos).getUrl());
					bosObject = new ByteArrayOutputStream();
					if (photo != null) {
						photo.compress(Bitmap.CompressFormat.JPEG, 100, bosObject);
						displayPreView(bosObject.toByteArray(), attachmentList.get(pos).getUrl(), attachmentList.get(pos).getName());
					}

				} else {
					displayPreView(new byte[10], attachmentList.get(pos).getUrl(), attachmentList.get(pos).getName());
				}

			}
		} else {
			previewImg.setVisibility(View.GONE);
			txt_attachment_name.setVisibility(View.GONE);
			palyimage_preview.setVisibility(View.GONE);

		}

	}

	/**
	 * Only a non-empty byte array updates the preview; the extension of fileUrl chooses between a
	 * decoded image, a type icon, a video thumbnail or a coloured background.
	 */
	private void displayPreView(byte[] bos, final String fileUrl, final String fileName) {
		if (bos.length > 0) {
			previewImg.setVisibility(View.VISIBLE);
			txt_attachment_name.setVisibility(View.VISIBLE);
			txt_attachment_name.setText(fileName);
			// Clearing the tag first stops an earlier unsupported file's marker from making this
			// file's tap show the unsupported toast.
			previewImg.setTag(null);
			String fileExtension = getFileExtension(fileUrl);
			if (fileExtension.equalsIgnoreCase("png")
					|| fileExtension.equalsIgnoreCase("jpg")
					|| fileExtension.equalsIgnoreCase("jpeg")
					|| fileExtension.equalsIgnoreCase("gif")) {

				// The bytes are decoded at a bounded 240x240 size and then scaled to exactly
				// 200x200, so aspect ratio is not kept.
				Bitmap diagBitmap = BitmapManager.bytesToBitMap(bos, 240, 240);

				diagBitmap = Bitmap.createScaledBitmap(diagBitmap, 200, 200, true);

				previewImg.setImageBitmap(diagBitmap);
			} else if (fileExtension.equalsIgnoreCase("txt")) {
				previewImg
						.setImageResource(R.drawable.registration_txt2);
			} else if (fileExtension.equalsIgnoreCase("docx")
					|| fileExtension.equalsIgnoreCase("doc")) {
				previewImg.setImageResource(R.drawable.registration_dox2);
			} else if (fileExtension.equalsIgnoreCase("pdf")) {
				previewImg.setImageResource(R.drawable.registration_pdf2);
			} else if (fileExtension.equalsIgnoreCase("xlsx")
					|| fileExtension.equalsIgnoreCase("xls")) {
				previewImg.setImageResource(R.drawable.registration_xls2);
			} else if (fileExtension.equalsIgnoreCase("css")) {
				previewImg.setImageResource(R.drawable.registration_css2);
			} else if (fileExtension.equalsIgnoreCase("xml")) {
				previewImg.setImageResource(R.drawable.registration_xml2);
			} else if (fileExtension.equalsIgnoreCase("mp4")
					|| fileExtension.equalsIgnoreCase("vob")
					|| fileExtension.equalsIgnoreCase("mkv")
					|| fileExtension.equalsIgnoreCase("FLV")
					|| fileExtension.equalsIgnoreCase("3gp")
					|| fileExtension.equalsIgnoreCase("avi")
					|| fileExtension.equalsIgnoreCase("3g2")) {

				// The video thumbnail is read from the local copy at the app files directory plus
				// "/" plus fileUrl, so the file must already be saved under that name.
				previewImg.setImageBitmap(ThumbnailUtils.createVideoThumbnail(
						mzContext.getFilesDir().getPath().toString()
								+ "/"
								+ fileUrl,
						MediaStore.Images.Thumbnails.MICRO_KIND));
				palyimage_preview.setVisibility(View.VISIBLE);
			} else if (fileExtension.equalsIgnoreCase("mov")) {

				// For mov files only a background colour is set, with the play marker shown over
				// it.
				previewImg.setBackgroundColor(Color.rgb(132, 112, 255));
				palyimage_preview.setVisibility(View.VISIBLE);

			} else if (fileExtension.equalsIgnoreCase("ppt")
					|| fileExtension.equalsIgnoreCase("pptx")
					|| fileExtension.equalsIgnoreCase("pptm")) {
				previewImg.setImageResource(R.drawable.registration_ppt);
			} else {
				previewImg.setImageResource(R.drawable.default_img);
				previewImg.setTag(R.drawable.default_img);

			}

			// The listener captures this file's URL and name, so a tap opens whichever attachment
			// was last previewed through this method.
			previewImg.setOnClickListener(new View.OnClickListener() {
				@Override

				public void onClick(View v) {
					if (showInWebView) {
						ViewProjector.getInstance().showInWebView(fileName, fileUrl, mzContext);
					} else
						// the default image tag marks a file type that cannot be opened
						if (previewImg.getTag() != null && ((Integer) previewImg.getTag()).intValue() == R.drawable.default_img) {
							Toast.makeText(
									mzContext,
									LocalizationHelper
											.getInstance()
											.getLocaleString(
													mzContext,
													R.string.LOCALE_MSG_UNSUPPORTED_FILE,
													R.string.MSG_UNSUPPORTED_FILE),
									Toast.LENGTH_SHORT).show();
						} else {
							String generatedFileName = CommonUtilities.getInstance().getEncodedFileName(fileUrl);

							ViewProjector.getInstance().openFile(generatedFileName, mzContext);
						}
				}
			});
		}
	}

	/**
	 * Returns the text after the last dot, or "" when there is no dot or the only dot is at index
	 * 0: "report.pdf" gives "pdf", "a.tar.gz" gives "gz" and ".hidden" gives "". A null name
	 * throws.
	 */
	public static String getFileExtension(String fileName) {
		if (fileName.lastIndexOf(".") != -1 && fileName.lastIndexOf(".") != 0)
			return fileName.substring(fileName.lastIndexOf(".") + 1);
		else
			return "";
	}

	/**
	 * Builds one tile as a FrameLayout holding the thumbnail, a hidden play overlay and, in
	 * editable mode, a delete marker, then appends it to imagesLayout. The type is taken from
	 * generatedFileName, and bos is decoded only for image extensions.
	 */
	public void addBitMap(byte[] bos, final String fileName, final String generatedFileName, final String tag) {
		try {
			DisplayMetrics displaymetrics = new DisplayMetrics();
			mzContext.getWindowManager().getDefaultDisplay()
					.getMetrics(displaymetrics);
			// Tiles are square and a fifth of the screen width; on a 1080-pixel screen each is 216
			// by 216, which overrides the 200x200 set in the params.
			int width = displaymetrics.widthPixels / 5;
			final int height = width;

			final FrameLayout itemLayout = new FrameLayout(mzContext);
			itemLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));

			final ImageView iView = new ImageView(mzContext);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(200,200);
			params.setMargins(20,20,20,20);
			iView.setLayoutParams(params);
			iView.getLayoutParams().width = width;
			iView.getLayoutParams().height = height;
			iView.requestLayout();

			final FrameLayout textLayout = new FrameLayout(mzContext);
			FrameLayout.LayoutParams textContainerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			textContainerParams.gravity = Gravity.CENTER;

			textLayout.setLayoutParams(textContainerParams);

			TextView txtView = new TextView(mzContext);
			txtView.setText(mzContext.getString(R.string.PLAY_IMAGE));
			txtView.setTypeface(typeface);
			txtView.setTextSize(30);
			txtView.setPadding(10,10,10,10);
			txtView.setGravity(Gravity.CENTER);
			txtView.setTextColor(Color.WHITE);
			txtView.setAlpha(0.8f);
			FrameLayout.LayoutParams txtParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			txtParams.gravity = Gravity.CENTER;

			txtView.setLayoutParams(txtParams);

			textLayout.addView(txtView);

			textLayout.setVisibility(View.GONE);

			String fileExtension = getFileExtension(generatedFileName);
			if (fileExtension.equalsIgnoreCase("png")
					|| fileExtension.equalsIgnoreCase("jpg")
					|| fileExtension.equalsIgnoreCase("jpeg")
					|| fileExtension.equalsIgnoreCase("gif")) {

				// For image extensions bos must hold decodable image bytes; callers pass
				// placeholder arrays only for non-image types.
				Bitmap bitmap = BitmapManager.bytesToBitMap(bos, 240, 240);
				bitmap = Bitmap.createScaledBitmap(bitmap, 200, 200, true);
				iView.setImageBitmap(bitmap);
				iView.setImageBitmap(bitmap);

			} else if (fileExtension.equalsIgnoreCase("txt")) {
				iView.setImageResource(R.drawable.registration_txt2);
			} else if (fileExtension.equalsIgnoreCase("docx")
					|| fileExtension.equalsIgnoreCase("doc")) {
				iView.setImageResource(R.drawable.registration_dox2);
			} else if (fileExtension.equalsIgnoreCase("pdf")) {
				iView.setImageResource(R.drawable.registration_pdf2);
			} else if (fileExtension.equalsIgnoreCase("xlsx")
					|| fileExtension.equalsIgnoreCase("xls")) {
				iView.setImageResource(R.drawable.registration_xls2);
			} else if (fileExtension.equalsIgnoreCase("css")) {
				iView.setImageResource(R.drawable.registration_css2);
			} else if (fileExtension.equalsIgnoreCase("xml")) {
				iView.setImageResource(R.drawable.registration_xml2);
			} else if (fileExtension.equalsIgnoreCase("mp4")
					|| fileExtension.equalsIgnoreCase("vob")
					|| fileExtension.equalsIgnoreCase("mkv")
					|| fileExtension.equalsIgnoreCase("FLV")
					|| fileExtension.equalsIgnoreCase("3gp")
					|| fileExtension.equalsIgnoreCase("avi")
					|| fileExtension.equalsIgnoreCase("3g2")) {
				iView.setImageBitmap(ThumbnailUtils.createVideoThumbnail(mzContext
								.getFilesDir().getPath().toString() + "/"
								+ generatedFileName,
						MediaStore.Video.Thumbnails.MICRO_KIND));
				// The play overlay is visible only for the video extensions and for mov below.
				textLayout.setVisibility(View.VISIBLE);
			} else if (fileExtension.equalsIgnoreCase("mov")) {
				iView.setBackgroundColor(Color.rgb(132, 112, 255));
				textLayout.setVisibility(View.VISIBLE);
			} else if (fileExtension.equalsIgnoreCase("ppt")
					|| fileExtension.equalsIgnoreCase("pptx")
					|| fileExtension.equalsIgnoreCase("pptm")) {
				iView.setImageResource(R.drawable.registration_ppt);
			} else {
				iView.setImageResource(R.drawable.default_img);
				// This tag marks the file as one the viewer cannot open; the preview's click
				// handler checks it to show the unsupported-file toast.
				iView.setTag(R.drawable.default_img);
			}

			// Tapping a tile moves it into the large preview: video types show the coloured
			// background without an image, and other types reuse the tile's own bitmap scaled to
			// 200x200 with the background cleared.
			iView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (fileExtension.equalsIgnoreCase("mov")
							|| fileExtension.equalsIgnoreCase("vob")
							|| fileExtension.equalsIgnoreCase("mkv")
							|| fileExtension.equalsIgnoreCase("FLV")
							|| fileExtension.equalsIgnoreCase("3gp")
							|| fileExtension.equalsIgnoreCase("avi")
							|| fileExtension.equalsIgnoreCase("mp4")
							|| fileExtension.equalsIgnoreCase("3g2")) {
						previewImg.setBackgroundColor(Color.rgb(132, 112, 255));
						previewImg.setImageBitmap(null);
					} else {
						Bitmap bitmap = ((BitmapDrawable) iView.getDrawable()).getBitmap();
						if (bitmap != null) {
							previewImg.setImageBitmap(Bitmap.createScaledBitmap(bitmap, 200, 200, false));
							previewImg.setBackgroundColor(0);
						}
					}
					if (fileExtension.equalsIgnoreCase("mp4")
							|| fileExtension.equalsIgnoreCase("vob")
							|| fileExtension.equalsIgnoreCase("mkv")
							|| fileExtension.equalsIgnoreCase("FLV")
							|| fileExtension.equalsIgnoreCase("3gp")
							|| fileExtension.equalsIgnoreCase("avi")
							|| fileExtension.equalsIgnoreCase("mov")
							|| fileExtension.equalsIgnoreCase("3g2")) {

						palyimage_preview.setVisibility(View.VISIBLE);
					} else {
						palyimage_preview.setVisibility(View.GONE);
					}
					txt_attachment_name.setText(fileName);
					// Replaces the preview's listener on each tap so that tapping the preview
					// opens the tile most recently selected.
					previewImg.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (showInWebView) {
								ViewProjector.getInstance().showInWebView(fileName, generatedFileName, mzContext);
							} else
								// the default image tag marks a file type that cannot be opened
								if (iView.getTag() != null && ((Integer) iView.getTag()).intValue() == R.drawable.default_img) {
									Toast.makeText(
											mzContext,
											LocalizationHelper
													.getInstance()
													.getLocaleString(
															mzContext,
															R.string.LOCALE_MSG_UNSUPPORTED_FILE,
															R.string.MSG_UNSUPPORTED_FILE),
											Toast.LENGTH_SHORT).show();
								} else {
									String encodedFileName = CommonUtilities.getInstance().getEncodedFileName(generatedFileName);

									ViewProjector.getInstance().openFile(encodedFileName, mzContext);
								}
						}
					});
				}
			});

			final LinearLayout deleteTextLayout = new LinearLayout(mzContext);
			deleteTextLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			deleteTextLayout.setGravity(Gravity.RIGHT);

			final TextView deleteIcontxtView = new TextView(mzContext);
			deleteIcontxtView.setText(mzContext.getString(R.string.delete_icon));
			deleteIcontxtView.setTypeface(typeface);
			deleteIcontxtView.setTextSize(20);
			deleteIcontxtView.setTextColor(mzContext.getResources().getColor(R.color.attachment_remove_icon_color));

			LinearLayout.LayoutParams txtLEParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

			// A left margin of width - 15 pushes the marker to the tile's right edge; for a
			// 216-pixel tile the margin is 201.
			txtLEParams.setMargins(width-15, 0,20,0);
			deleteIcontxtView.setLayoutParams(txtLEParams);
			deleteIcontxtView.setGravity(Gravity.RIGHT);
			// The tag carries the file name the delete handler compares against each attachment's
			// URL to find the entry to remove.
			deleteIcontxtView.setTag(generatedFileName);

			deleteTextLayout.addView(deleteIcontxtView);

			// With this feature on, only callers passing a non-null tag lose the marker: loaded
			// attachments pass "" and hide it, while fresh uploads pass null and keep it.
			if(AccessControlManager.getInstance().isFeatureIncluded(mzContext, "SPRT_HIDE_CLOSE_BTN_FOR_ATTACHMENT")){

				if(tag != null){

					deleteIcontxtView.setVisibility(View.GONE);

				}

			}

			// After confirmation, removes the first attachment whose URL equals the tag from both
			// lists, removes the tile, previews the new last item and writes the shortened list
			// back into the domain JSON.
			deleteIcontxtView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					final String img = v.getTag().toString();

					final AlertDialog alertDialog = new AlertDialog.Builder(mzContext).create();
					alertDialog.setCancelable(false);
					alertDialog.setMessage("Are you sure you want to Delete?");
					alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							alertDialog.dismiss();

							// Removal stops at the first match, so a duplicate URL leaves its
							// later copies in the list.
							if (attachmentList != null && attachmentList.size() > 0) {
								for (int j = 0; j < attachmentList.size(); j++) {
									if (img.equals(attachmentList.get(j).getUrl())) {
										if (uploadAttachList != null)
											uploadAttachList.remove(attachmentList.get(j));
										attachmentList.remove(j);
										break;
									}
								}
							}
							deleteImage(itemLayout);

							// When the list is now empty this passes -1, which showPreview treats
							// as empty and hides the preview.
							showPreview(attachmentList.size() - 1);
							try {

								// The whole list is reserialized and stored under the mapModalKey
								// attribute, replacing the array previously held there.
								if(mzContext instanceof MZBaseDyActivity)
									((MZBaseDyActivity) mzContext).domObjJSonString = domUtils.setValueAndRetUpdateJSONArray(MZDomainUtils.getValueFrmAttrs("mapModalKey",attrArr),
											new Gson().toJson(attachmentList),
													new JSONObject(((MZBaseDyActivity) mzContext)
															.domObjJSonString)).toString();

							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					});
					alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							alertDialog.dismiss();
						}
					});
					alertDialog.show();
				}
			});

			itemLayout.addView(iView);

			itemLayout.addView(textLayout);

			// Read-only tiles never get the delete marker, whatever the feature flag says.
			if (isEditable == true)
				itemLayout.addView(deleteTextLayout);

			imagesLayout.addView(itemLayout);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void deleteImage(FrameLayout itemLayout) {
		if (imagesLayout != null) {
			imagesLayout.removeView(itemLayout);
		}

	}

	/**
	 * Handles request 3456 from the chooser and 1009 from the image editor; all exceptions are
	 * swallowed and printed, so a failed pick simply adds nothing.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {

			boolean isFeatureImageAnnotation = AccessControlManager.getInstance().isFeatureIncluded(mzContext, "FEATURE_IMAGE_ANNOTATION");
			if (requestCode == 3456) {
				((MZBaseDyActivity) mzContext).curAttachmentsView = null;
				if (resultCode == AppCompatActivity.RESULT_OK) {
					if ((data != null && data.getData() != null) || (data != null && data.getClipData() != null)) {

						// Clip data means one or more selections. Only a single image with the
						// annotation feature goes to the editor; otherwise each item is fetched
						// and uploaded separately.
						if(data.getClipData() != null && data.getClipData().getItemCount() > 0){
							countAttachment = 0;
							isLimitReached = false;
							for(int i=0; i < data.getClipData().getItemCount(); i++){

								String  imgUri = FileUtils.getFileExtension(mzContext, data.getClipData().getItemAt(0).getUri());
								if(data.getClipData().getItemCount() == 1 && imgUri != null
										&& isFeatureImageAnnotation && (imgUri.equalsIgnoreCase("png")
										|| imgUri.equalsIgnoreCase("jpg") || imgUri.equalsIgnoreCase("jpeg")
										|| imgUri.equalsIgnoreCase("gif") || imgUri.equalsIgnoreCase("bmp"))){

									String path;

									File f = FileUtils.getFile(mzContext, data.getClipData().getItemAt(0).getUri());
									if(f == null){
										FileUtils.getFile(mzContext, data.getClipData().getItemAt(0).getUri());
										path = data.getClipData().getItemAt(0).getUri().toString();
									}else{
										path = Uri.fromFile(f).toString();
									}

									// The editor writes to a newly created image file and returns
									// under 1009, and this view registers itself again because the
									// field was cleared above.
									EditImageActivity.start(mzContext, path, Uri.fromFile(FileUtils.createImageFile(mzContext)).toString(), 1009);

									if(mzContext instanceof MZBaseDyActivity)
										((MZBaseDyActivity) mzContext).curAttachmentsView = MZAttachmentsView.this;

								}else{
									AttachmentManager.getInstance().fetchAttachment(mzContext, data.getClipData().getItemAt(i).getUri(), new AttachmentListener() {
										@Override
										public void onAttachmentFetchingStarted() {

										}

										@Override
										public void onAttachmentFetchingCompleted(AttachmentDetails attDetail) {
											countAttachment++;
											// Rejects an item once existing tiles plus items
											// fetched in this batch exceed 25; with 23 tiles the
											// third fetched item gives 26 and is refused.
											if(imagesLayout == null || imagesLayout.getChildCount() + countAttachment > 25) {
												CommonUtilities
														.getInstance()
														.showDialog(
																mzContext,
																null,
																mzContext
																		.getString(R.string.REGISTRATION_INFO),
																mzContext
																		.getResources()
																		.getString(R.string.MAX_ATTACH_LIMIT_MSG)
																		+ "25" +
																		mzContext
																				.getResources()
																				.getString(R.string.ATTACHMENTS),
																mzContext
																		.getString(R.string.REGISTRATION_OK));
											}else {
												// Only files reported below 50.0 by getFileSize are
												// uploaded; larger ones show the size warning and
												// stop the loop through isLimitReached.
												if (attDetail.getFileSize() < 50.0F)
													uploadAttachment(attDetail.getBytes(), attDetail.getFileName(), attDetail.getFileExtension());
												else {
													Utils.getInstance().showAttachmentSizeWarning(mzContext, attDetail.getFileSize());
													isLimitReached = true;
												}
											}

										}
									});
								}
								if(isLimitReached) break;
							}
						}else
						if(data.getData() != null) {
							try {

								String  imgUri = FileUtils.getFileExtension(mzContext, data.getData());
								if(isFeatureImageAnnotation && imgUri != null &&(imgUri.equalsIgnoreCase("png")
										|| imgUri.equalsIgnoreCase("jpg") || imgUri.equalsIgnoreCase("jpeg")
										|| imgUri.equalsIgnoreCase("gif") || imgUri.equalsIgnoreCase("bmp"))){
									FileUtils.getPath(mzContext, data.getData());

									String path;

									File f = FileUtils.getFile(mzContext, data.getData());
									if(f == null){
										FileUtils.getFile(mzContext, Uri.parse(data.getData().getPath()));
										path = data.getData().toString();
									}else{
										path = Uri.fromFile(f).toString();
									}

									EditImageActivity.start(mzContext, path, Uri.fromFile(FileUtils.createImageFile(mzContext)).toString(), 1009);


									if(mzContext instanceof MZBaseDyActivity)
										((MZBaseDyActivity) mzContext).curAttachmentsView = MZAttachmentsView.this;

								}else{
									AttachmentManager.getInstance().fetchAttachment(mzContext, data, new AttachmentListener() {
										@Override
										public void onAttachmentFetchingStarted() {

										}

										@Override
										public void onAttachmentFetchingCompleted(AttachmentDetails attDetail) {
											if (attDetail.getFileSize() < 50.0F)
												uploadAttachment(attDetail.getBytes(), attDetail.getFileName(), attDetail.getFileExtension());
											else{
												Utils.getInstance().showAttachmentSizeWarning(mzContext, attDetail.getFileSize());
											}
										}
									});
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}else{
						// Without any data URI the result is taken as a camera capture written to
						// the URI AttachmentManager prepared for the photo.
						String  imgUri = FileUtils.getFileExtension(mzContext, AttachmentManager.getInstance().getMakePhotoUri());
						if(isFeatureImageAnnotation && imgUri != null &&(imgUri.equalsIgnoreCase("png")
								|| imgUri.equalsIgnoreCase("jpg") || imgUri.equalsIgnoreCase("jpeg")
								|| imgUri.equalsIgnoreCase("gif") || imgUri.equalsIgnoreCase("bmp"))){
							EditImageActivity.start(mzContext, AttachmentManager.getInstance().getMakePhotoUri().toString(), Uri.fromFile(FileUtils.createImageFile(mzContext)).toString(), 1009);
							if(mzContext instanceof MZBaseDyActivity)
								((MZBaseDyActivity) mzContext).curAttachmentsView = MZAttachmentsView.this;

						}else{
							AttachmentManager.getInstance().fetchAttachment(mzContext, AttachmentManager.getInstance().getMakePhotoUri(), new AttachmentListener() {
								@Override
								public void onAttachmentFetchingStarted() {

								}

								@Override
								public void onAttachmentFetchingCompleted(AttachmentDetails attDetail) {
									if (attDetail.getFileSize() < 50.0F)
										uploadAttachment(attDetail.getBytes(), attDetail.getFileName(), attDetail.getFileExtension());
									else{
										Utils.getInstance().showAttachmentSizeWarning(mzContext, attDetail.getFileSize());
									}
								}
							});
						}

					}

				}

			}
			// The editor's result carries the edited file as a URI string in extra_output, and it
			// is uploaded under the same size rule.
			if (requestCode == 1009) {
				if (data != null && data.getStringExtra("extra_output") != null) {
					AttachmentManager.getInstance().fetchAttachment(mzContext, Uri.parse(data.getStringExtra("extra_output")), new AttachmentListener() {
						@Override
						public void onAttachmentFetchingStarted() {

						}

						@Override
						public void onAttachmentFetchingCompleted(AttachmentDetails attDetail) {
							if (attDetail.getFileSize() < 50.0F)
								uploadAttachment(attDetail.getBytes(), attDetail.getFileName(), attDetail.getFileExtension());
							else{
								Utils.getInstance().showAttachmentSizeWarning(mzContext, attDetail.getFileSize());
							}
						}
					});
				}
			}

		} catch (Exception ex) {
			System.out.println("exception in adding photo: " + ex.getMessage());
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}

	}

	/**
	 * Uploads the bytes through BitmapManager; imgUri carries the file extension passed by callers
	 * and is used to choose the extra local copy below. Attachments change only when the response
	 * status is SUCCESS.
	 */
	public void uploadAttachment(final byte[] bos, final String fileName, final String imgUri) {
		BitmapUploadListener bitmapUploadListener = new BitmapUploadListener() {

			@Override
			public void onBitmapUploadTaskStarted() {
				// Creating the list on task start lets the completion callback add to it, which
				// relies on start being reported before completion.
				if (uploadAttachList == null) {
					uploadAttachList = new ArrayList<EntityAttachment>();
				}
			}

			@Override
			public void OnBitmapUploadTaskCompleted(MizeResponse uploadObject) {

				Gson gson = new Gson();

				try {
					if (uploadObject != null) {
						if (uploadObject.getMeta() != null
								&& uploadObject.getMeta().getStatus() != null
								&& uploadObject.getMeta().getStatus()
								.equalsIgnoreCase("SUCCESS")) {
							if (uploadObject.getItems() != null) {

								String json = gson.toJson(uploadObject
										.getItems());

								JSONArray jsonArr = new JSONArray(json);
								// Only the first returned item is used, parsed as an MZUploadFile
								// to obtain the server-generated file name.
								String strObj = jsonArr.getJSONObject(0)
										.toString();

								MZUploadFile bitmapUpload = new Gson()
										.fromJson(strObj, MZUploadFile.class);

								EntityAttachment att = new EntityAttachment();
								if(isEntityActivity){
									att.setType("Activity");
								}else {
									// Type comes from the attachmentEntityType attribute, for
									// example "Order+[Item]" becomes "OrderItem", or falls back to
									// "Claim" when the attribute is missing.
									if (MZDomainUtils.getValueFrmAttrs("attachmentEntityType", attrArr) != null) {
										String type = MZDomainUtils.getValueFrmAttrs("attachmentEntityType", attrArr);

										// "prefix+[suffix]" becomes the prefix followed by the suffix without brackets
										if (type.contains("+")) {
											String val = type.substring(0, type.indexOf('+'));
											String part2 = type.substring(type.indexOf('+') + 1);
											if (part2.contains("["))
												part2 = part2.replace('[', ' ');
											if (part2.contains("]"))
												part2 = part2.replace(']', ' ');
											type = val + part2.trim();
										}

										att.setType(type);
									} else {
										att.setType("Claim");
									}
								}

								att.setUrl(bitmapUpload.getGeneratedFileName());
								// The display name keeps the user's name and takes the extension
								// from the generated name, so "photo" and "abc.jpg" give
								// "photo.jpg".
								att.setName(fileName + "." + FilenameUtils.getExtension(bitmapUpload.getGeneratedFileName()));

								uploadAttachList.add(att);
								attachmentList.add(att);
								try {


									// The domain JSON is updated only for an MZBaseDyActivity host
									// that already holds a JSON string; otherwise the upload shows
									// but is not recorded there.
									if(mzContext instanceof MZBaseDyActivity) {
										if(((MZBaseDyActivity) mzContext).domObjJSonString != null && domUtils != null)
										((MZBaseDyActivity) mzContext).domObjJSonString = domUtils.setValueAndRetUpdateJSONArray(MZDomainUtils.getValueFrmAttrs("mapModalKey", attrArr),
												new Gson().toJson(attachmentList),
												new JSONObject(((MZBaseDyActivity) mzContext).domObjJSonString)).toString();
									}

								} catch (JSONException e) {
									e.printStackTrace();
								}

								// The local copy saved under the encoded name is the file the
								// tile's video thumbnail and open action use; images and txt are
								// also saved under the raw generated name, which the cache lookups
								// by URL read.
								final String generatedFileName = CommonUtilities.getInstance().getEncodedFileName(bitmapUpload.getGeneratedFileName());

								bitmapManager.copyInputStreamToFile(mzContext, bos, generatedFileName);
								addBitMap(bos, att.getName(), generatedFileName, null);
								if (imgUri.equalsIgnoreCase("png")
										|| imgUri.equalsIgnoreCase("jpg")
										|| imgUri.equalsIgnoreCase("jpeg")
										|| imgUri.equalsIgnoreCase("gif")
										|| imgUri.equalsIgnoreCase("txt")) {
									bitmapManager.copyInputStreamToFile(
											mzContext, bos,
											bitmapUpload.getGeneratedFileName());
								}

								// The new attachment is now last, so it becomes the preview.
								showPreview(attachmentList.size() - 1);
							}
						} else if (uploadObject.getMeta() != null) {
							// A response with meta but a non-success status shows its messages; a
							// null response or null meta is ignored silently.
							handleServiceFailure(uploadObject.getMeta());
						}

					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		};

		bitmapManager.uploadBitmap(mzContext, bos, imgUri, bitmapUploadListener);

	}

	/**
	 * Joins every message's short description with a newline after each and shows them in one
	 * dialog; nothing is shown when there are no messages.
	 */
	private void handleServiceFailure(ResponseMeta responseMeta) {

		if (responseMeta != null && responseMeta.getAppMessages() != null && responseMeta.getAppMessages().size() > 0) {

			String errMsg = "";

			for (int i = 0; i < responseMeta.getAppMessages().size(); i++) {
				errMsg = errMsg + responseMeta.getAppMessages().get(i).getShortDesc() + "\n";
			}

			CommonUtilities.getInstance().showDialog(mzContext, null, "Info", errMsg, "Ok");
		}

	}

	/**
	 * Two chained calls: activities for entityCode, then the attachments of those activities.
	 * updateListener is called only when the first call succeeds, so on failure the list stays as
	 * it was and no download starts.
	 */
	private void retrieveEntityActivityList(AppCompatActivity context, final String entityCode,
											final UpdateListener updateListener, boolean forceRefresh) {
		AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {
			@Override
			public void OnTaskStarted() {

			}

			@Override
			public void OnTaskInProgress(int progress) {

			}

			@Override
			public void OnTaskCompleted(MizeResponse mizeResp) {

				System.out.println("dev mzattachmentsLists retrive");


				if (mizeResp != null && mizeResp.getMeta() != null && mizeResp.getMeta().getStatus() != null && mizeResp.getMeta().getStatus().equalsIgnoreCase("SUCCESS") && mizeResp.getItems() != null) {
					entityActivityList = mizeResp.getItems();
					EntityActivityHandler.getInstance().retrieveListOfEntityAttachments(mzContext, entityActivityList, new UpdateListener() {
						@Override
						public void updateFinished(Object result) {

							System.out.println("dev mzattachmentsList found");

							updateListener.updateFinished(result);
						}
					}, false);
				}
			}
		};


		EntityActivityHandler.getInstance().retrieveEntityActivityList(context, entityCode, asyncTaskListener, forceRefresh);

	}

	/**
	 * Posts this session's uploads as a single "Attachment" entity activity, or asks the user to
	 * add one when nothing was uploaded. entityCode must be numeric, since Long.valueOf throws on
	 * anything else.
	 */
	private void saveAttachmentsToActivity() {

		if (uploadAttachList != null && uploadAttachList.size() > 0) {

			AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {
				@Override
				public void OnTaskStarted() {

				}

				@Override
				public void OnTaskInProgress(int progress) {

				}

				@Override
				public void OnTaskCompleted(MizeResponse mizeResp) {
					if (mizeResp != null && mizeResp.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
						CommonUtilities.getInstance().showDialog(mzContext, null, "Info", "Attachment Saved", "ok");
						System.out.println("dev MZattachmentview save success---" + mizeResp.toString());
					} else
						handleServiceFailure(mizeResp != null ? mizeResp.getMeta() : null);
				}
			};

			Bundle paramBundle = new Bundle();

			EntityActivity entityActivity = new EntityActivity();

			entityActivity.setEntityCode(entityCode);
			entityActivity.setEntityType(SbName);
			entityActivity.setEntityId(Long.valueOf(entityCode));
			entityActivity.setType("Attachment");
			entityActivity.setEntityStatus(entityStatus);
			entityActivity.setAttachments(uploadAttachList);

			paramBundle.putString("postString", new Gson().toJson(entityActivity));
			EntityActivityHandler.getInstance().saveEntityActivity(mzContext, paramBundle, asyncTaskListener, false);

		} else
			CommonUtilities.getInstance().showDialog(mzContext, null, "Info", "Please add an Attachment", "ok");
	}

	/**
	 * Downloads missing files on a worker thread, then on the main thread writes the shared
	 * download map to local files and builds the tiles.
	 */
	private class DownloadAttachment extends
			AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			attachmentsProgressBar.setVisibility(View.VISIBLE);

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			attachmentsProgressBar.setVisibility(View.GONE);

			saveAttachments();

			displayAttachments();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// one step more favorable than background priority
			android.os.Process
					.setThreadPriority(9);

			try {
				if (attachmentList != null && attachmentList.size() > 0) {
					String url;
					for (int i = 0; i < attachmentList.size(); i++) {
						// The cache key check uses the URL with spaces encoded as %20, while the
						// download is requested with the original URL.
						url = attachmentList.get(i).getUrl().replaceAll(" ", "%20");
						if (!DownloadHelper.getInstance().getmMapImages()
								.containsKey(url))
							downloadAttachment(
									attachmentList.get(i).getUrl(), attachmentList.get(i).getName());
					}

				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}
	}

	/**
	 * Writes every entry of DownloadHelper's shared map, including entries other views added, to
	 * local files named by their keys, so repeated calls rewrite the same files.
	 */
	public void saveAttachments() {
		try {

			Map<String, byte[]> mapTemp = DownloadHelper.getInstance()
					.getmMapImages();

			for (Map.Entry<String, byte[]> entry : mapTemp.entrySet()) {
				bitmapManager.copyInputStreamToFile(mzContext, entry.getValue(), entry.getKey());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void saveBitmap(byte[] bos, String fileUrl) {

		if (bos.length > 0) {

			String fileExtension = getFileExtension(fileUrl);
			if (fileExtension.equalsIgnoreCase("png")
					|| fileExtension.equalsIgnoreCase("jpg")
					|| fileExtension.equalsIgnoreCase("jpeg")
					|| fileExtension.equalsIgnoreCase("gif")) {
				Bitmap diagBitmap = BitmapManager.bytesToBitMap(bos, 240, 240);
				diagBitmap = Bitmap.createScaledBitmap(diagBitmap, 200, 200,
						true);
			}

		}

	}

	/**
	 * Runs synchronously on the calling thread, and is called from the background task; the bytes
	 * go into the shared map under the returned file name and into a local file named by the
	 * attachment's display name.
	 */
	public void downloadAttachment(String fileUrl, String fileName) {
		try {

			FileAttachment fileAttachment = bitmapManager.downloadBitmap(
					fileUrl, fileName);

			if (fileAttachment != null) {
				DownloadHelper.getInstance().getmMapImages().put(
						fileAttachment.getFileName(),
						fileAttachment.getInputStream());

				DownloadHelper.getInstance().setmMapImages(
						DownloadHelper.getInstance().getmMapImages());

				bitmapManager.copyInputStreamToFile(
						mzContext,
						DownloadHelper.getInstance().getmMapImages()
								.get(fileAttachment.getFileName()),
						fileName);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Called after downloads finish and builds one tile per attachment in list order; an image
	 * whose bitmap cannot be loaded from the cache gets no tile at all.
	 */
	public void displayAttachments() {
		try {
			if (attachmentList != null && attachmentList.size() > 0) {
				byte[] bytes;

				for (int ec = 0; ec < attachmentList.size(); ec++) {
					String ext = FileUtils.getExtension(attachmentList.get(ec).getUrl());
					if (ext.equalsIgnoreCase("png") || ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("jpeg") || ext.equalsIgnoreCase("gif")) {
						Bitmap bitmap = bitmapManager.getAttachment(mzContext, attachmentList.get(ec).getUrl());
						if (bitmap != null) {
							ByteArrayOutputStream bosObject = new ByteArrayOutputStream();
							bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bosObject);
							addBitMap(bosObject.toByteArray(), attachmentList.get(ec).getName(), attachmentList.get(ec).getUrl(), "");
							if (isFirstAttachment) {
								showPreview(ec);
								isFirstAttachment = false;
							}
						}

					} else {
						// Non-image tiles get a 10-byte placeholder, which is never decoded but
						// keeps showPreview's non-empty check satisfied.
						bytes = new byte[10];
						addBitMap(bytes, attachmentList.get(ec).getName(), attachmentList.get(ec).getUrl(), "");
						if (isFirstAttachment) {
							showPreview(ec);
							isFirstAttachment = false;
						}

					}



				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
