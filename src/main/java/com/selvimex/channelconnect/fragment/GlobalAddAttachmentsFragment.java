/*
 * Lets the user pick, capture, optionally annotate, upload, list, preview and delete attachments
 * for the entity held in the hosting GlobalAttachmentsCommentsActivity's shared domain object.
 * onCreateView wires the views, decides editability from the entity name and status privileges,
 * rebuilds thumbnails for attachments the domain already holds, and processes a file handed over
 * through sharing. Chooser and editor results reach onActivityResult, pass through
 * AttachmentManager.fetchAttachment and a size check, and then go to uploadAttachment. On a
 * SUCCESS response the new attachment is typed by entity name, appended to the list shared with
 * the domain, saved through the activity, copied to local storage and shown as a thumbnail plus
 * preview. The attachments list is assigned only in onResume, so uploads and deletions depend on
 * onResume having run after the domain was set.
 */
package com.selvimex.channelconnect.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.selvimex.CommonUtilities;
import com.selvimex.Constants;
import com.selvimex.androidutils.FileManager.FileUtils;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.attachments.AttachmentDetails;
import com.selvimex.androidutils.attachments.AttachmentListener;
import com.selvimex.androidutils.attachments.AttachmentManager;
import com.selvimex.androidutils.attachments.ViewProjector;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.bitmapmanager.BitmapManager;
import com.selvimex.bitmapmanager.BitmapUploadListener;
import com.selvimex.channelconnect.R;
import com.selvimex.channelconnect.activity.GlobalAttachmentsCommentsActivity;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.ResponseMeta;
import com.selvimex.domain.attachmentandcomments.GlobalAttachmentAndCommentsDomain;
import com.selvimex.domain.common.EntityAttachment;
import com.selvimex.domain.form.MZUploadFile;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Most calls take their context and shared state from the activity singleton returned by
 * GlobalAttachmentsCommentsActivity.getInstance() rather than from getActivity(), so the fragment
 * depends on that instance being current while it is shown.
 */
public class GlobalAddAttachmentsFragment extends Fragment implements Constants {

    /**
     * Request code for the image editor. It differs from 1001, the chooser request code, so
     * onActivityResult can route the two results separately.
     */
    private static final int ACTION_REQUEST_EDIT_IMAGE = 1099;

    /**
     * Scroll container for the thumbnail row; prePopulateData adds imagesLayout as its single
     * child.
     */
    private HorizontalScrollView hscrollView;
    /**
     * Thumbnail row built in code, one FrameLayout per attachment. The multi-select path also uses
     * its child count against the limit of 25.
     */
    private LinearLayout imagesLayout;
    private LinearLayout mainLayout;
    private Uri mPhotoURL;
    /**
     * Created in prePopulateData. It uploads bytes, copies uploaded bytes to local storage and
     * reads stored images back for thumbnails and previews.
     */
    public BitmapManager bitmapManager;
    /**
     * Scratch bitmap written only by getImageAndUpload and released there after compression.
     */
    private Bitmap bitmap;
    /**
     * Large preview of the selected attachment. Its tag holds R.drawable.default_img when the
     * shown file type is not recognised, and the click handler checks that tag.
     */
    ImageView previewImg;
    /**
     * Play-icon overlay on the preview. It is made visible only for video extensions.
     */
    TextView palyimage_preview;
    TextView txt_attachment_name;
    /**
     * The same domain object the activity holds. It is re-read from the activity in onCreateView
     * and getAttachments, and uploads and deletions write the attachment list back into it.
     */
    GlobalAttachmentAndCommentsDomain globalAttachmentAndCommentsDomain;
    Button btnFindAttachment;
    String imageFileName = "";
    /**
     * Holds the upload icon. It is hidden together with the type hint when the attachments are
     * read-only.
     */
    LinearLayout ll_btnAttachment;
    private TextView txt_attachment_types_hint, uploadIcon;
    Typeface typeFace;
    /**
     * Starts false and is set once in onCreateView. It controls whether upload controls, delete
     * buttons on thumbnails and the options menu appear.
     */
    boolean isEditable = false;
    /**
     * Makes setPreviousData preview only the first attachment it manages to add a thumbnail for.
     */
    boolean isFirstAttachment = true;
    /**
     * Counts fetch completions within one multi-select batch. It is reset before the batch loop
     * and added to the current thumbnail count for the limit check.
     */
    int countAttachment = 0;
    /**
     * Set by a multi-select fetch callback when a file fails the size check. The batch loop reads
     * it after each item and stops early.
     */
    boolean isLimitReached = false;
    private boolean showInWebView = false;    // true: show files in a web view, false: open them natively
    /**
     * When the domain already has attachments, this is the same list instance as the domain's, so
     * changes show in both. Otherwise it is a fresh list that is set back on the domain after the
     * first upload or delete.
     */
    List<EntityAttachment> attachments;


    /**
     * Builds the screen in a fixed order: views, action bar, domain lookup, thumbnail row,
     * editability, restored thumbnails, pending shared file, localized labels. Each later step
     * reads state that an earlier one set.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // to the container itself.
        View rootView = inflater.inflate(R.layout.add_attachments_layout, container, false);
        initView(rootView);

        // Takes the localized attachments label when LocalizationHelper has a display value for
        // it; otherwise the title falls back to the literal text "Attachments".
        if (LocalizationHelper.getInstance().getLabelDisplayValue(GlobalAttachmentsCommentsActivity.getInstance().getResources().getString(R.string.LABEL_ATTACHMENTS)) != null) {
            GlobalAttachmentsCommentsActivity.getInstance().text_actionbar_title.setText(LocalizationHelper.getInstance().getLabelDisplayValue(GlobalAttachmentsCommentsActivity.getInstance().getResources().getString(R.string.LABEL_ATTACHMENTS)));
        } else {
            GlobalAttachmentsCommentsActivity.getInstance().text_actionbar_title.setText("Attachments");
        }
        // The arrow is a glyph from the icon font rather than an image, so only its text is set
        // here.
        GlobalAttachmentsCommentsActivity.getInstance().text_back_arrow_img.setText(GlobalAttachmentsCommentsActivity.getInstance().getResources().getString(R.string.arrow_left8));
        GlobalAttachmentsCommentsActivity.getInstance().text_back_arrow_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back navigation goes to AttachmentAndCommentsResultFragment in the activity's
                // attachments/comments frame through NavigationHandler, not through the platform
                // back stack.
                Fragment fragment = new AttachmentAndCommentsResultFragment();
                NavigationHandler.getInstance().navigateToFragment(R.id.content_frame_attachments_comments, getFragmentManager(), getFragmentManager().beginTransaction(), fragment);
            }
        });

        // Must run before prePopulateData and setPreviousData, because both steps read the
        // domain's attachments.
        globalAttachmentAndCommentsDomain = GlobalAttachmentsCommentsActivity.getInstance().getGlobalAttachmentAndCommentsDomain();

        // Creates bitmapManager and places imagesLayout in the scroll view. setPreviousData and
        // every upload depend on both, so this has to come first.
        prePopulateData();

        // The button and the upload icon both start the same flow: limit check, then the
        // attachment chooser.
        btnFindAttachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAttachments();

            }
        });
        uploadIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAttachments();

            }
        });
        // Registers for option-menu callbacks so onPrepareOptionsMenu can clear the menu when the
        // screen is read-only.
        setHasOptionsMenu(true);


        // With a domain, three entity names map to an edit privilege and an edit-status privilege
        // that are checked against the activity's statusCode. For example, "Claim" checks
        // WARRANTY_CLAIM_EDIT and WARRANTY_CLAIM_EDIT_STATUS. Any other name, including a null
        // one, is editable. With no domain, editing is allowed only when both feature flags are on
        // and the activity came from KO.
        if (GlobalAttachmentsCommentsActivity.getInstance().getGlobalAttachmentAndCommentsDomain() != null) {
            if (GlobalAttachmentsCommentsActivity.getInstance().getGlobalAttachmentAndCommentsDomain().getEntityName() != null && GlobalAttachmentsCommentsActivity.getInstance().getGlobalAttachmentAndCommentsDomain().getEntityName().equalsIgnoreCase("ProductRegistration")) {
                isEditable = GlobalAttachmentsCommentsActivity.getInstance().isEditable("REGISTRATION_EDIT", "REGISTRATION_EDIT_STATUS", GlobalAttachmentsCommentsActivity.getInstance().statusCode);
            } else if (GlobalAttachmentsCommentsActivity.getInstance().getGlobalAttachmentAndCommentsDomain().getEntityName() != null && GlobalAttachmentsCommentsActivity.getInstance().getGlobalAttachmentAndCommentsDomain().getEntityName().equalsIgnoreCase("ProductSupport")) {
                isEditable = GlobalAttachmentsCommentsActivity.getInstance().isEditable("SUPPORT_EDIT", "SUPPORT_EDIT_STATUS", GlobalAttachmentsCommentsActivity.getInstance().statusCode);
            } else if (GlobalAttachmentsCommentsActivity.getInstance().getGlobalAttachmentAndCommentsDomain().getEntityName() != null && GlobalAttachmentsCommentsActivity.getInstance().getGlobalAttachmentAndCommentsDomain().getEntityName().equalsIgnoreCase("Claim")) {
                isEditable = GlobalAttachmentsCommentsActivity.getInstance().isEditable("WARRANTY_CLAIM_EDIT", "WARRANTY_CLAIM_EDIT_STATUS", GlobalAttachmentsCommentsActivity.getInstance().statusCode);
            } else {
                isEditable = true;
            }
        } else {
            if (AccessControlManager.getInstance().isFeatureIncluded(GlobalAttachmentsCommentsActivity.getInstance(), "FEATURE_AGCO_CLIENT") && GlobalAttachmentsCommentsActivity.getInstance().isFromKO) {    // for AGCO allow KO to editable
                if (AccessControlManager.getInstance().isFeatureIncluded(GlobalAttachmentsCommentsActivity.getInstance(), "ENABLE_GLOBAL_ATTCHMENTS_COMMENTS_FOR_KO")) {
                    isEditable = true;
                }
            }
        }
        // Runs after isEditable is final, because addBitMap adds the delete control to each
        // restored thumbnail only when editing is allowed.
        setPreviousData();
        // Read-only screens lose both the upload control and the hint about accepted types, so no
        // upload can start from this view.
        if (!isEditable) {
            ll_btnAttachment.setVisibility(View.GONE);
            txt_attachment_types_hint.setVisibility(View.GONE);
        }
        // A shared file is uploaded only when editing is allowed. Otherwise an Access Denied
        // dialog appears and the activity's share flag and path are cleared, so the file is not
        // offered again on the next onCreateView.
        if (GlobalAttachmentsCommentsActivity.getInstance().isFromShare && GlobalAttachmentsCommentsActivity.getInstance().shareFilePath != null) {
            if (isEditable) {
                addAttachmentFromShare(GlobalAttachmentsCommentsActivity.getInstance().shareFilePath);
            } else {
                CommonUtilities.getInstance().showDialog(GlobalAttachmentsCommentsActivity.getInstance(), null, "Info", "Access Denied.", "Ok");
                GlobalAttachmentsCommentsActivity.getInstance().isFromShare = false;
                GlobalAttachmentsCommentsActivity.getInstance().shareFilePath = null;
            }
        }
        // Runs last so the localized caption replaces whatever text the layout gave the button.
        displayLocalLabels();

        return rootView;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        if (!isEditable) menu.clear();
    }

    /**
     * Leaves the layout's button text unchanged when the localization helper returns no value for
     * the find-attachments label.
     */
    public void displayLocalLabels() {
        if ((LocalizationHelper.getInstance().getLabelDisplayValue(GlobalAttachmentsCommentsActivity.getInstance().getResources().getString(R.string.LABEL_FIND_ATTACHMENTS))) != null)
            btnFindAttachment.setText(LocalizationHelper.getInstance().getLabelDisplayValue(GlobalAttachmentsCommentsActivity.getInstance().getResources().getString(R.string.LABEL_FIND_ATTACHMENTS)));
    }

    /**
     * Reads the URI from the activity's shareFilePath instead of the filePath argument. The limit
     * of 25 counts the domain's current attachments. The share flags are cleared here only when
     * the limit is hit; on success, uploadAttachment clears them once the server accepts the file.
     */
    public void addAttachmentFromShare(Uri filePath) {

        Uri currentFilepath = GlobalAttachmentsCommentsActivity.getInstance().shareFilePath;

        if (globalAttachmentAndCommentsDomain.getAttachments().size() < 25) {
            if (currentFilepath != null) {

                AttachmentManager.getInstance().fetchAttachment(GlobalAttachmentsCommentsActivity.getInstance(), currentFilepath, new AttachmentListener() {
                    @Override
                    public void onAttachmentFetchingStarted() {
                    }

                    @Override
                    public void onAttachmentFetchingCompleted(AttachmentDetails attachmentDetails) {

                        // Files whose reported size is below 50, in the units
                        // AttachmentDetails.getFileSize uses, are uploaded. Larger ones only
                        // produce the size warning and nothing is added.
                        if (attachmentDetails.getFileSize() < 50) {
                            uploadAttachment(attachmentDetails.getBytes(), attachmentDetails.getFileName(), attachmentDetails.getFileExtension());
                        } else {
                            Utils.getInstance().showAttachmentSizeWarning((AppCompatActivity) getActivity(), attachmentDetails.getFileSize());
                        }
                    }
                });
            }
        } else {
            // Message text is assembled as MAX_ATTACH_LIMIT_MSG + " 25 " + ATTACHMENTS. The share
            // state is cleared so the refused file is not retried.
            CommonUtilities.getInstance().showDialog(GlobalAttachmentsCommentsActivity.getInstance(), null, getString(R.string.info), getString(R.string.MAX_ATTACH_LIMIT_MSG) + " 25 " + getString(R.string.ATTACHMENTS), getString(R.string.Label_OK));
            GlobalAttachmentsCommentsActivity.getInstance().isFromShare = false;
            GlobalAttachmentsCommentsActivity.getInstance().shareFilePath = null;
        }
    }

    /**
     * Returns the text after the last dot, or "" when there is no dot or when the last dot is the
     * first character. For example, "photo.jpg" gives "jpg", "a.tar.gz" gives "gz", ".profile"
     * gives "", and "name." gives "".
     */
    public static String getFileExtension(String file) {
        return (file.lastIndexOf(".") != -1 && file.lastIndexOf(".") != 0) ? file.substring(file.lastIndexOf(".") + 1) : "";
    }

    /**
     * Initializes the View's, Objects..
     */

    private void initView(View view) {
        // Loads the icon font once. The upload icon, the preview play overlay, and each
        // thumbnail's play and delete glyphs all render their symbols with it.
        typeFace = Typeface.createFromAsset(GlobalAttachmentsCommentsActivity.getInstance().getAssets(), "fonts/ccmize.ttf");

        btnFindAttachment = (Button) view.findViewById(R.id.btn_find_attach);
        uploadIcon = (TextView) view.findViewById(R.id.uploadImageIcon);


        txt_attachment_types_hint = (TextView) view.findViewById(R.id.txt_attachment_types_hint);
        uploadIcon.setTypeface(typeFace);
        ll_btnAttachment = (LinearLayout) view.findViewById(R.id.btnAttachmentLay);
        hscrollView = (HorizontalScrollView) view.findViewById(R.id.horiztScrollView);
        // Created in code, so it takes LinearLayout's default horizontal orientation. Thumbnails
        // therefore line up side by side inside the horizontal scroll view.
        imagesLayout = new LinearLayout(getActivity());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        imagesLayout.setLayoutParams(lp);
        imagesLayout.setHorizontalScrollBarEnabled(true);

        previewImg = (ImageView) view.findViewById(R.id.image_preview);
        palyimage_preview = (TextView) view.findViewById(R.id.palyimage_preview);
        palyimage_preview.setTypeface(typeFace);
        txt_attachment_name = (TextView) view.findViewById(R.id.txt_attachment_name);
        // Applies branding colours to the find button and to the upload container and icon.
        CXBranding.getInstance().setButtonColor(GlobalAttachmentsCommentsActivity.getInstance(), btnFindAttachment);
        CXBranding.getInstance().setButtonColor(GlobalAttachmentsCommentsActivity.getInstance(), ll_btnAttachment, null, uploadIcon);

    }

    private void prePopulateData() {
        // Built from the activity rather than the fragment, so it outlives neither. It must exist
        // before any thumbnail restore or upload.
        bitmapManager = new BitmapManager(GlobalAttachmentsCommentsActivity.getInstance());
        // HorizontalScrollView accepts only one direct child, so this call must happen once per
        // created view; a second call on the same view would throw.
        hscrollView.addView(imagesLayout);

    }

    /**
     * Re-reads the domain from the activity so the count reflects the latest list. When the domain
     * or its attachment list is null, nothing happens and no chooser opens.
     */
    private void getAttachments() {
        globalAttachmentAndCommentsDomain = GlobalAttachmentsCommentsActivity.getInstance().getGlobalAttachmentAndCommentsDomain();
        if (globalAttachmentAndCommentsDomain != null && globalAttachmentAndCommentsDomain.getAttachments() != null) {
            // Gate of 25 attachments. At 24 the chooser still opens, and a multi-select can then
            // go past the limit until the per-item check in onActivityResult stops it.
            if (globalAttachmentAndCommentsDomain.getAttachments().size() < 25) {
                goToPickPhoto();
            } else {
                CommonUtilities.getInstance().showDialog(GlobalAttachmentsCommentsActivity.getInstance(), null, getString(R.string.info), getString(R.string.MAX_ATTACH_LIMIT_MSG) + " 25 " + getString(R.string.ATTACHMENTS), getString(R.string.Label_OK));
            }
        }
    }

    private void goToPickPhoto() {
        // AttachmentManager builds the chooser intent. Request code 1001 is the value
        // onActivityResult matches for chooser and camera results.
        final Intent intent = AttachmentManager.getInstance().getAttachmentChooserIntent(GlobalAttachmentsCommentsActivity.getInstance());
        startActivityForResult(intent, 1001);
    }

    /**
     * Builds length characters drawn uniformly from the 26 lowercase letters. A length of 0 gives
     * "", and a length of 3 gives something like "qzb".
     */
    public String getRandomString(int length) {
        StringBuilder sb;
        String alphabet = "abcdefghijklmnopqrstuvwxyz";
        Random r = new Random();
        sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(alphabet.charAt(r.nextInt(alphabet.length())));
        }
        return sb.toString();
    }

    /**
     * Only builds a File reference in the root of external storage. Constructing a File does not
     * create anything on disk.
     */
    private File createImageFile(String fileName) {

        File imageFile = new File(Environment.getExternalStorageDirectory(), fileName);

        return imageFile;
    }


    /**
     * Handles two request codes. For 1001, the result is a multi-select ClipData, a single data
     * URI, or no data at all (a camera capture that AttachmentManager recorded). For
     * ACTION_REQUEST_EDIT_IMAGE, the result is the editor's output file.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode,
                                 final Intent intent) {
        try {
            if (requestCode == 1001) {
                // Cancelled or failed chooser results are ignored here; no dialog is shown.
                if (resultCode == Activity.RESULT_OK) {
                    // When the image annotation feature is on, single images go through
                    // EditImageActivity before upload instead of being uploaded directly.
                    boolean isEditEnabled = AccessControlManager.getInstance().isFeatureIncluded(GlobalAttachmentsCommentsActivity.getInstance(), "FEATURE_IMAGE_ANNOTATION");

                    // Both the data and clip checks require a non-null intent. A null intent or an
                    // empty one falls to the camera branch below.
                    if ((intent != null && intent.getData() != null) || (intent != null && intent.getClipData() != null)) {
                        // ClipData is checked before getData, so a chooser that fills both is
                        // handled as a batch.
                        if (intent.getClipData() != null && intent.getClipData().getItemCount() > 0) {

                            // Reset per batch so earlier selections do not count toward this
                            // batch's limit or stop its loop.
                            countAttachment = 0;
                            isLimitReached = false;
                            for (int i = 0; i < intent.getClipData().getItemCount(); i++) {
                                // Only matters in the single-item editor case below, where item 0
                                // is the only item.
                                String extension = FileUtils.getFileExtension(GlobalAttachmentsCommentsActivity.getInstance(), intent.getClipData().getItemAt(0).getUri());
                                // The editor route needs exactly one item, the annotation feature,
                                // and an image extension (png, jpg, jpeg, gif or bmp). Every other
                                // item is fetched and uploaded as is.
                                if (intent.getClipData().getItemCount() == 1 && extension != null && isEditEnabled && (extension.equalsIgnoreCase("png") || extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("jpeg") || extension.equalsIgnoreCase("gif") || extension.equalsIgnoreCase("bmp"))) {
                                    File in = FileUtils.getFile(GlobalAttachmentsCommentsActivity.getInstance(), intent.getClipData().getItemAt(0).getUri());
                                    // Uses a file URI when FileUtils can resolve a local File, and
                                    // falls back to the original content URI string otherwise.
                                    String path = in == null ? intent.getClipData().getItemAt(0).getUri().toString() : Uri.fromFile(in).toString();
                                    // The editor writes its result to this new file. Its URI
                                    // travels as extra_output and comes back to the
                                    // ACTION_REQUEST_EDIT_IMAGE branch.
                                    File out = FileUtils.createImageFile(GlobalAttachmentsCommentsActivity.getInstance());
                                    String tmpName = Uri.fromFile(out).toString();
                                    startEditImageActivity(path, tmpName, ACTION_REQUEST_EDIT_IMAGE);
                                } else {

                                    // Each item is fetched with its own callback, which counts
                                    // completions toward the limit.
                                    AttachmentManager.getInstance().fetchAttachment((AppCompatActivity) getActivity(), intent.getClipData().getItemAt(i).getUri(), new AttachmentListener() {
                                        @Override
                                        public void onAttachmentFetchingStarted() {
                                        }

                                        @Override
                                        public void onAttachmentFetchingCompleted(AttachmentDetails attachmentDetails) {

                                            countAttachment += 1;
                                            // Current thumbnails plus completions in this batch
                                            // must stay at or below 25. With 22 thumbnails and
                                            // four items picked, the first three completions reach
                                            // 23, 24 and 25 and upload; the fourth reaches 26 and
                                            // shows the limit dialog, unless earlier uploads have
                                            // already added thumbnails and raised the child count.
                                            if (imagesLayout != null && (imagesLayout.getChildCount() + countAttachment) <= 25) {
                                                if (attachmentDetails.getFileSize() < 50) {
                                                    uploadAttachment(attachmentDetails.getBytes(), attachmentDetails.getFileName(), attachmentDetails.getFileExtension());
                                                } else {
                                                    Utils.getInstance().showAttachmentSizeWarning((AppCompatActivity) getActivity(), attachmentDetails.getFileSize());
                                                    // The loop reads the flag after each fetchAttachment
                                                    // call returns, so the break applies only to
                                                    // completions delivered before that point.
                                                    isLimitReached = true;    // It should stop the loop
                                                }
                                            } else {
                                                CommonUtilities.getInstance().showDialog(GlobalAttachmentsCommentsActivity.getInstance(),
                                                        null,
                                                        GlobalAttachmentsCommentsActivity.getInstance().getString(R.string.REGISTRATION_INFO),
                                                        GlobalAttachmentsCommentsActivity.getInstance().getResources().getString(R.string.MAX_ATTACH_LIMIT_MSG) + "25" + GlobalAttachmentsCommentsActivity.getInstance().getResources().getString(R.string.ATTACHMENTS),
                                                        GlobalAttachmentsCommentsActivity.getInstance().getString(R.string.REGISTRATION_OK));
                                            }
                                        }
                                    });
                                }

                                if (isLimitReached)
                                    break; // It will break the loop.
                            }

                        } else if (intent.getData() != null) {

                            try {
                                // Single-URI result. The extension decides between the editor
                                // route and a direct upload.
                                String extension = com.selvimex.androidutils.FileManager.FileUtils.getFileExtension(GlobalAttachmentsCommentsActivity.getInstance(), intent.getData());
                                // Same image types as the batch path, but here any single pick
                                // qualifies, with no item-count check.
                                if (isEditEnabled && extension != null && (extension.equalsIgnoreCase("png") || extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("jpeg") || extension.equalsIgnoreCase("gif") || extension.equalsIgnoreCase("bmp"))) {
                                    File in = FileUtils.getFile(GlobalAttachmentsCommentsActivity.getInstance(), intent.getData());
                                    String path = in == null ? intent.getData().toString() : Uri.fromFile(in).toString();
                                    File out = FileUtils.createImageFile(GlobalAttachmentsCommentsActivity.getInstance());
                                    String tmpName = Uri.fromFile(out).toString();
                                    startEditImageActivity(path, tmpName, ACTION_REQUEST_EDIT_IMAGE);
                                } else {

                                    // Passes the whole intent to the fetch overload that takes an
                                    // Intent, rather than a single URI.
                                    AttachmentManager.getInstance().fetchAttachment((AppCompatActivity) getActivity(), intent, new AttachmentListener() {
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
                                // Failures here are only logged. The user sees no message and
                                // nothing is uploaded.
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // No data in the result means a camera capture. AttachmentManager keeps
                        // the file it prepared, and a photo is checked before a video.
                        if (AttachmentManager.getInstance().getImageFile() != null && AttachmentManager.getInstance().getImageFile().exists()) {
                            try {
                                if (isEditEnabled) {
                                    File out = FileUtils.createImageFile(GlobalAttachmentsCommentsActivity.getInstance());
                                    String tmpName = Uri.fromFile(out).toString();
                                    // The captured photo opens in the editor when annotation is
                                    // on. The edited copy then returns under
                                    // ACTION_REQUEST_EDIT_IMAGE.
                                    startEditImageActivity(AttachmentManager.getInstance().getMakePhotoUri().toString(), tmpName, ACTION_REQUEST_EDIT_IMAGE);
                                } else {
                                    fetchAttachment(AttachmentManager.getInstance().getMakePhotoUri());
                                }
                            } catch (Exception e) {
                                // If preparing the editor throws, the unedited photo is uploaded
                                // instead, so the capture is not lost.
                                fetchAttachment(AttachmentManager.getInstance().getMakePhotoUri());
                            }
                        } else if (AttachmentManager.getInstance().getVideoFile() != null && AttachmentManager.getInstance().getVideoFile().exists()) {
                            // Videos never go through the editor; they are fetched and uploaded
                            // directly.
                            fetchAttachment(Uri.fromFile(AttachmentManager.getInstance().getVideoFile()));
                        }
                    }
                }
            }

            // Runs only when the editor returned an intent carrying extra_output. The result code
            // is not checked. Because the request codes differ, this branch and the chooser branch
            // never both run for one result.
            if (requestCode == ACTION_REQUEST_EDIT_IMAGE && intent != null && intent.getStringExtra("extra_output") != null) {
                AttachmentManager.getInstance().fetchAttachment(GlobalAttachmentsCommentsActivity.getInstance(), Uri.parse(intent.getStringExtra("extra_output")), new AttachmentListener() {
                    @Override
                    public void onAttachmentFetchingStarted() {
                    }

                    @Override
                    public void onAttachmentFetchingCompleted(AttachmentDetails attachmentDetails) {
                        if (attachmentDetails.getFileSize() < 50) {
                            uploadAttachment(attachmentDetails.getBytes(), attachmentDetails.getFileName(), attachmentDetails.getFileExtension());
                        } else {
                            Utils.getInstance().showAttachmentSizeWarning(GlobalAttachmentsCommentsActivity.getInstance(), attachmentDetails.getFileSize());
                        }
                    }


                });
            }
        } catch (Exception e) {
            // Exceptions from any branch are printed with their message. OutOfMemoryError is an
            // Error, not an Exception, so it needs its own catch to keep large images from ending
            // the callback abruptly.
            System.out.println("exception in adding photo: " + e.getMessage());
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

    }

    /**
     * Wraps a single-URI fetch with the same size rule as the other paths: below 50 uploads,
     * anything else shows the size warning.
     */
    private void fetchAttachment(Uri photoLink) {
        AttachmentManager.getInstance().fetchAttachment((AppCompatActivity) getActivity(), photoLink, new AttachmentListener() {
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

    /**
     * Decodes the photo at the given path, rotates and compresses it
     */
    public void getImageAndUpload(String path) {
        // Decodes at roughly 300 by 300 pixels to limit memory, then corrects rotation using the
        // file at path.
        Bitmap bitmap = BitmapManager.decodeSampledBitmap(path, 300, 300);
        ByteArrayOutputStream byteOutputstream;
        this.bitmap = bitmapManager.getRotatedImg(path, bitmap);
        byteOutputstream = new ByteArrayOutputStream();
        // Quality 100 asks for the least JPEG compression. The stream's bytes are read but not
        // kept.
        this.bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteOutputstream);
        byteOutputstream.toByteArray();
        // Releases the rotated bitmap held in the field once compression is done.
        bitmapManager.clearBitmap(this.bitmap);
    }

    /**
     * Uploads the attachment bytes and adds the uploaded file to the attachment list
     */
    public void uploadAttachment(final byte[] bytes, final String fileName, final String fileExtention) {

        // The listener turns a server response into an EntityAttachment, updates the shared list
        // and persists it, then refreshes the thumbnail row and the preview.
        BitmapUploadListener listener = new BitmapUploadListener() {
            @Override
            public void onBitmapUploadTaskStarted() {
            }

            @Override
            public void OnBitmapUploadTaskCompleted(MizeResponse response) {
                try {
                    Gson gson = new Gson();
                    if (response != null) {
                        // Only a meta status equal to SUCCESS, ignoring case, adds the attachment.
                        // Any other status with meta present shows the server messages, and a null
                        // response is ignored.
                        if (response.getMeta() != null && response.getMeta().getStatus() != null && response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                            if (response.getItems() != null) {
                                // Items are re-serialized with Gson and parsed as a JSON array;
                                // only the first element is read as the uploaded file record.
                                String response1 = gson.toJson(response.getItems());
                                String response2 = (new JSONArray(response1)).getJSONObject(0).toString();
                                // Share state is cleared only after the server accepts the file,
                                // so a failed shared upload stays pending.
                                GlobalAttachmentsCommentsActivity.getInstance().isFromShare = false;
                                GlobalAttachmentsCommentsActivity.getInstance().shareFilePath = null;
                                MZUploadFile uploadedFile = new Gson().fromJson(response2, MZUploadFile.class);
                                EntityAttachment attachment = new EntityAttachment();
                                // Type and entity name depend on where the screen came from. KO
                                // gives KnowledgeItem; otherwise the domain's entity name maps to
                                // a pair, for example ProductSupport to SRRequest with
                                // ServiceEntity. SupportRequest sets only the type, and an
                                // unlisted name sets neither.
                                if (GlobalAttachmentsCommentsActivity.getInstance().isFromKO) {
                                    attachment.setType("KnowledgeItem");
                                    attachment.setEntityName("KnowledgeItem");
                                } else {
                                    if (globalAttachmentAndCommentsDomain.getEntityName().equalsIgnoreCase("ProductRegistration")) {
                                        attachment.setType("Registration");
                                        attachment.setEntityName("ProductRegistration");
                                    } else if (globalAttachmentAndCommentsDomain.getEntityName().equalsIgnoreCase("ProductSupport")) {
                                        attachment.setType("SRRequest");
                                        attachment.setEntityName("ServiceEntity");
                                    } else if (globalAttachmentAndCommentsDomain.getEntityName().equalsIgnoreCase("Claim")) {
                                        attachment.setType("Claim");
                                        attachment.setEntityName("ServiceEntity");
                                    } else if (globalAttachmentAndCommentsDomain.getEntityName().equalsIgnoreCase("InspectionForm")) {
                                        attachment.setType("InspectionForm");
                                        attachment.setEntityName("InspectionForm");
                                    } else if (globalAttachmentAndCommentsDomain.getEntityName().equalsIgnoreCase("PurchaseOrder")) {
                                        // The entity name is read before the domain is renamed to
                                        // Order, so this attachment keeps PurchaseOrder. A later
                                        // upload sees Order, which matches no branch here.
                                        attachment.setEntityName(globalAttachmentAndCommentsDomain.getEntityName());
                                        attachment.setType("Order");
                                        globalAttachmentAndCommentsDomain.setEntityName("Order");
                                    } else if (globalAttachmentAndCommentsDomain.getEntityName().equalsIgnoreCase("PartsReturn")) {
                                        // The domain is renamed to Return after the attachment is
                                        // tagged, and the attachment's entity name is
                                        // PurchaseOrder.
                                        attachment.setType("Return");
                                        attachment.setEntityName("PurchaseOrder");
                                        globalAttachmentAndCommentsDomain.setEntityName("Return");
                                    } else if (globalAttachmentAndCommentsDomain.getEntityName().equalsIgnoreCase("PartsSupport")) {
                                        attachment.setType("SRRequest");
                                        attachment.setEntityName("ServiceEntity");
                                    } else if (globalAttachmentAndCommentsDomain.getEntityName().equalsIgnoreCase("PDI")) {
                                        attachment.setType("PDI");
                                        attachment.setEntityName("InspectionForm");
                                    } else if (globalAttachmentAndCommentsDomain.getEntityName().equalsIgnoreCase("PlanRegistration")) {
                                        attachment.setType("Plan");
                                        attachment.setEntityName("ServicePlan");
                                    } else if (globalAttachmentAndCommentsDomain.getEntityName().equalsIgnoreCase("SupportRequest")) {
                                        attachment.setType("SupportRequest");
                                    } else if (globalAttachmentAndCommentsDomain.getEntityName().equalsIgnoreCase("ServiceOrder")) {
                                        attachment.setType("ServiceOrder");
                                        attachment.setEntityName("ServiceEntity");
                                    } else if (globalAttachmentAndCommentsDomain.getEntityName().equalsIgnoreCase("ServicePlan")) {
                                        attachment.setType("Plan");
                                        attachment.setEntityName("ServicePlan");
                                    } else if (globalAttachmentAndCommentsDomain.getEntityName().equalsIgnoreCase("ServiceQuote")) {
                                        attachment.setType("ServiceQuote");
                                        attachment.setEntityName("ServiceEntity");
                                    } else if (globalAttachmentAndCommentsDomain.getEntityName().equalsIgnoreCase("CampaignDefinition")) {
                                        attachment.setType("CampaignDefinition");
                                        attachment.setEntityName("ServiceEntity");
                                    } else if (globalAttachmentAndCommentsDomain.getEntityName().equalsIgnoreCase("CampaignRequest")) {
                                        attachment.setType("CampaignRequest");
                                        attachment.setEntityName("ServiceEntity");
                                    } else if (globalAttachmentAndCommentsDomain.getEntityName().equalsIgnoreCase("SupplierClaim")) {
                                        attachment.setType("SupplierClaim");
                                        attachment.setEntityName("ServiceEntity");
                                    }
                                    // Logs the entity name as it stands after the mapping, so
                                    // PurchaseOrder and PartsReturn appear here under their new
                                    // names.
                                    Log.d("EntityName...", globalAttachmentAndCommentsDomain.getEntityName());
                                }
                                // The server-generated file name becomes the URL. Deletion matches
                                // thumbnails by it, and previews and local copies are keyed by it.
                                attachment.setUrl(uploadedFile.getGeneratedFileName());
                                // Display name combines the two parts with a dot, so "invoice" and
                                // "pdf" give "invoice.pdf".
                                attachment.setName(fileName + "." + fileExtention);
                                attachment.setEntityId(globalAttachmentAndCommentsDomain.getId().toString());
                                System.out.println("attach...uploaded filename === " + fileName);
                                // Appends to the list onResume picked, then sets it on the domain.
                                // This keeps both pointing at one list even when onResume had
                                // created a fresh one.
                                attachments.add(attachment);
                                globalAttachmentAndCommentsDomain.setAttachments(attachments);
                                GlobalAttachmentsCommentsActivity.getInstance().saveAttachments();   // kept on the entity the domain names

                                // save the file locally under its encoded name
                                String gFileName = CommonUtilities.getInstance().getEncodedFileName(uploadedFile.getGeneratedFileName());
                                System.out.println("attach...uploadGenFile filename === " + gFileName);
                                bitmapManager.copyInputStreamToFile((AppCompatActivity) getActivity(), bytes, gFileName);
                                // Adds a thumbnail built from the uploaded bytes, then previews
                                // the last list entry, which is the one just appended.
                                addBitMap(bytes, attachment.getName(), uploadedFile.getGeneratedFileName());
                                showPreview(globalAttachmentAndCommentsDomain.getAttachments().size() - 1);
                            }
                        } else if (response.getMeta() != null) {
                            handleServiceFailure(response.getMeta());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // Starts the upload. Everything after it happens in the listener once BitmapUploadListener
        // reports completion.
        bitmapManager.uploadBitmap(GlobalAttachmentsCommentsActivity.getInstance(), bytes, fileName, fileExtention, listener);
    }

    /**
     * Joins each app message's short description with a trailing newline. Two messages "A" and "B"
     * give "A\nB\n". Nothing is shown when the meta carries no messages.
     */
    private void handleServiceFailure(ResponseMeta responseMeta) {
        if (responseMeta != null && responseMeta.getAppMessages() != null && responseMeta.getAppMessages().size() > 0) {
            String msg = "";
            for (int i = 0; i < responseMeta.getAppMessages().size(); i++) {
                msg = msg + responseMeta.getAppMessages().get(i).getShortDesc() + "\n";
            }

            CommonUtilities.getInstance().showDialog(GlobalAttachmentsCommentsActivity.getInstance(), null, "Info", msg, "Ok");
        }
    }

    /**
     * Builds one thumbnail frame from three layers: the image, a centred play overlay that is
     * hidden unless the file is a video, and a top-right delete control added only when editable.
     * Any failure is printed and no frame is added.
     */
    public void addBitMap(byte[] originalBytes, final String fileName, final String generatedFileName) {
        try {
            DisplayMetrics newmatrics = new DisplayMetrics();
            GlobalAttachmentsCommentsActivity.getInstance().getWindowManager().getDefaultDisplay().getMetrics(newmatrics);
            // The thumbnail side is one fifth of the screen width; on a 1080-pixel-wide screen
            // that is 216. It replaces the 200 set in the layout params, while the 20-pixel
            // margins stay.
            int width = newmatrics.widthPixels / 5;
            final FrameLayout tempLayout = new FrameLayout(GlobalAttachmentsCommentsActivity.getInstance());
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            tempLayout.setLayoutParams(lp);
            final ImageView temp = new ImageView(GlobalAttachmentsCommentsActivity.getInstance());
            FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(200,
                    200);
            lp1.setMargins(20, 20, 20, 20);
            temp.setLayoutParams(lp1);
            temp.getLayoutParams().width = width;
            temp.getLayoutParams().height = width;
            temp.requestLayout();

            FrameLayout tempLayout1 = new FrameLayout(GlobalAttachmentsCommentsActivity.getInstance());
            FrameLayout.LayoutParams lp4 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            lp4.gravity = Gravity.CENTER;
            tempLayout1.setLayoutParams(lp4);
            final TextView playBtn = new TextView(GlobalAttachmentsCommentsActivity.getInstance());
            playBtn.setText(GlobalAttachmentsCommentsActivity.getInstance().getString(R.string.PLAY_IMAGE));
            playBtn.setTypeface(typeFace);
            playBtn.setTextSize(30);
            playBtn.setPadding(10, 10, 10, 10);
            playBtn.setGravity(Gravity.CENTER);
            playBtn.setTextColor(Color.GRAY);
            playBtn.setAlpha(0.80f);
            FrameLayout.LayoutParams lp3 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            lp3.gravity = Gravity.CENTER;
            playBtn.setLayoutParams(lp3);
            tempLayout1.addView(playBtn);
            // Hidden by default; only the video branches below make the overlay visible.
            tempLayout1.setVisibility(View.GONE);

            // Uses the server-generated name rather than the display name, so the chosen icon
            // follows the stored file.
            final String extension = getFileExtension(generatedFileName);
            if (extension.equalsIgnoreCase("png") || extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("jpeg") || extension.equalsIgnoreCase("gif")) {
                // Images are decoded within 240 by 240, then scaled to exactly 200 by 200, which
                // stretches images that are not square.
                Bitmap rotatedBitmap = BitmapManager.bytesToBitMap(originalBytes, 240, 240);
                Bitmap finalBitmap = Bitmap.createScaledBitmap(rotatedBitmap, 200, 200, true);
                temp.setImageBitmap(finalBitmap);
                temp.setImageBitmap(finalBitmap);
            } else if (extension.equalsIgnoreCase("txt")) {
                temp.setImageResource(R.drawable.registration_txt2);
            } else if (extension.equalsIgnoreCase("docx") || extension.equalsIgnoreCase("doc")) {
                temp.setImageResource(R.drawable.registration_dox2);
            } else if (extension.equalsIgnoreCase("pdf")) {
                temp.setImageResource(R.drawable.registration_pdf2);
            } else if (extension.equalsIgnoreCase("xlsx") || extension.equalsIgnoreCase("xls")) {
                temp.setImageResource(R.drawable.registration_xls2);
            } else if (extension.equalsIgnoreCase("css")) {
                temp.setImageResource(R.drawable.registration_css2);
            } else if (extension.equalsIgnoreCase("xml")) {
                temp.setImageResource(R.drawable.registration_xml2);

            } else if (extension.equalsIgnoreCase("mp4") || extension.equalsIgnoreCase("vob") || extension.equalsIgnoreCase("mkv") || extension.equalsIgnoreCase("FLV") || extension.equalsIgnoreCase("3gp") || extension.equalsIgnoreCase("avi") || extension.equalsIgnoreCase("mov") || extension.equalsIgnoreCase("3g2")) {
                // The video thumbnail is read from the app's files directory joined with the
                // generated name.
                Bitmap bMap = ThumbnailUtils.createVideoThumbnail(GlobalAttachmentsCommentsActivity.getInstance().getFilesDir().getPath().toString() + "/" + generatedFileName, 3);
                temp.setImageBitmap(bMap);
                tempLayout1.setVisibility(View.VISIBLE);
            } else if (extension.equalsIgnoreCase("mov")) {
                temp.setBackgroundColor(Color.rgb(132, 112, 255));
                tempLayout1.setVisibility(View.VISIBLE);
            } else if (extension.equalsIgnoreCase("ppt") || extension.equalsIgnoreCase("pptx") || extension.equalsIgnoreCase("pptm")) {
                temp.setImageResource(R.drawable.registration_ppt);
            } else {
                // Unrecognised types get the default icon. The tag marks them so a later tap shows
                // the unsupported-file toast instead of trying to open them.
                temp.setImageResource(R.drawable.default_img);
                temp.setTag(R.drawable.default_img);
            }
            temp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Copies the thumbnail's bitmap into the preview when its drawable is a
                    // BitmapDrawable. Otherwise the preview shows a plain coloured background with
                    // no image.
                    Bitmap drawable = temp.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) temp.getDrawable()).getBitmap() : null;
                    if (drawable != null) {
                        previewImg.setImageBitmap(Bitmap.createScaledBitmap(drawable, 200, 200, false));
                        previewImg.setBackgroundColor(0);
                    } else {
                        previewImg.setBackgroundColor(Color.rgb(132, 112, 255));
                        previewImg.setImageBitmap(null);
                    }

                    // Same video extension list as the thumbnail branch, so the play overlay on
                    // the preview matches the thumbnail's.
                    if (extension.equalsIgnoreCase("mp4") || extension.equalsIgnoreCase("vob") || extension.equalsIgnoreCase("mkv") || extension.equalsIgnoreCase("FLV") || extension.equalsIgnoreCase("3gp") || extension.equalsIgnoreCase("avi") || extension.equalsIgnoreCase("mov") || extension.equalsIgnoreCase("3g2")) {
                        palyimage_preview.setVisibility(View.VISIBLE);
                    } else {
                        palyimage_preview.setVisibility(View.GONE);
                    }
                    txt_attachment_name.setText(fileName);
                    // Replaces the preview's click handler each time a thumbnail is tapped, so a
                    // tap on the preview opens the attachment last selected.
                    previewImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (showInWebView) {
                                ViewProjector.getInstance().showInWebView(fileName, generatedFileName, GlobalAttachmentsCommentsActivity.getInstance());
                            } else {
                                // Checks the thumbnail's tag, not the preview's, to decide whether
                                // the file type is unsupported.
                                if (temp.getTag() != null && (int) temp.getTag() == R.drawable.default_img) {
                                    Toast.makeText(GlobalAttachmentsCommentsActivity.getInstance(), LocalizationHelper.getInstance().getLocaleString(GlobalAttachmentsCommentsActivity.getInstance(), R.string.LOCALE_MSG_UNSUPPORTED_FILE,
                                            R.string.MSG_UNSUPPORTED_FILE), Toast.LENGTH_SHORT).show();
                                } else {
                                    // Opens the file by the encoded generated name, the same name
                                    // uploadAttachment used for the local copy.
                                    String gFileName = CommonUtilities.getInstance().getEncodedFileName(generatedFileName);
                                    ViewProjector.getInstance().openFile(gFileName, GlobalAttachmentsCommentsActivity.getInstance());
                                }
                            }
                        }
                    });
                }
            });

            // cancel image
            FrameLayout tempLayout2 = new FrameLayout(getActivity());
            FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            // Places the delete frame at the right of the thumbnail frame.
            lp2.gravity = Gravity.RIGHT;
            tempLayout2.setLayoutParams(lp2);
            final TextView deleteButton = new TextView(GlobalAttachmentsCommentsActivity.getInstance());
            deleteButton.setText(GlobalAttachmentsCommentsActivity.getInstance().getString(R.string.close_img_icon));
            deleteButton.setTypeface(typeFace);
            deleteButton.setTextSize(20);
            deleteButton.setTextColor(Color.RED);
            FrameLayout.LayoutParams lp5 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            lp5.gravity = Gravity.RIGHT | Gravity.TOP;
            deleteButton.setLayoutParams(lp5);
            deleteButton.setGravity(Gravity.END);
            deleteButton.setGravity(Gravity.RIGHT);

            // The tag carries the generated name so the delete handler can find the matching
            // attachment by URL.
            deleteButton.setTag(generatedFileName);
            tempLayout2.addView(deleteButton);
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String attachmentView = view.getTag().toString();
                    final AlertDialog alertDialog = new AlertDialog.Builder(GlobalAttachmentsCommentsActivity.getInstance()).create();
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage("Are you sure you want to Delete?");
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            alertDialog.dismiss();
                            // Removes only the first attachment whose URL matches. The loop breaks
                            // right away, so indexes are not disturbed mid-iteration.
                            if (attachments != null && attachments.size() > 0) {
                                for (int i = 0; i < attachments.size(); i++) {
                                    if (attachmentView.equals(attachments.get(i).getUrl())) {
                                        attachments.remove(i);
                                        break;
                                    }
                                }
                            }
                            // After removal, the frame leaves the row and the preview moves to the
                            // last remaining attachment. With an empty list, showPreview's size
                            // check hides the preview instead of indexing -1.
                            globalAttachmentAndCommentsDomain.setAttachments(attachments);
                            deleteImage(tempLayout);
                            showPreview(globalAttachmentAndCommentsDomain.getAttachments().size() - 1);
                        }
                    });
                    alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            alertDialog.dismiss();
                        }
                    });
                    alertDialog.show();

                }
            });

            // FrameLayout draws later children on top, so the image goes first and the play and
            // delete layers sit over it.
            tempLayout.addView(temp);
            tempLayout.addView(tempLayout1);
            if (isEditable) {
                tempLayout.addView(tempLayout2);
            }

            imagesLayout.addView(tempLayout);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Removes the given thumbnail frame from the row. This also lowers the child count used by the
     * multi-select limit check.
     */
    private void deleteImage(FrameLayout view) {
        if (imagesLayout != null) {
            imagesLayout.removeView(view);
        }
    }

    /**
     * Registers this fragment as current with NavigationHandler and picks the attachment list.
     * Reusing the domain's non-empty list means later appends and removals change the domain's
     * list directly.
     */
    @Override
    public void onResume() {
        super.onResume();
        NavigationHandler.getInstance().setCurrentFragment(this);
        if (globalAttachmentAndCommentsDomain != null) {
            if (globalAttachmentAndCommentsDomain.getAttachments() != null && globalAttachmentAndCommentsDomain.getAttachments().size() > 0)
                attachments = globalAttachmentAndCommentsDomain.getAttachments();
            else
                attachments = new ArrayList<EntityAttachment>();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * position must be a valid index whenever the list is non-empty. Images are read back through
     * bitmapManager and re-encoded as JPEG, and nothing is shown if no stored bitmap is found.
     * Other types get a 10-byte placeholder so displayPreView's length check passes and it picks
     * an icon by extension.
     */
    public void showPreview(int position) {
        if (globalAttachmentAndCommentsDomain.getAttachments().size() > 0) {
            if (globalAttachmentAndCommentsDomain.getAttachments().get(position) != null) {
                final Bitmap b;
                String extension = FileUtils.getExtension(globalAttachmentAndCommentsDomain.getAttachments().get(position).getUrl());
                if (extension.equalsIgnoreCase("png") || extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("jpeg") || extension.equalsIgnoreCase("gif")) {
                    b = bitmapManager.getAttachment(GlobalAttachmentsCommentsActivity.getInstance(), globalAttachmentAndCommentsDomain.getAttachments().get(position).getUrl());
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    if (b != null) {
                        b.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                        displayPreView(bytes.toByteArray(), globalAttachmentAndCommentsDomain.getAttachments().get(position).getUrl(), globalAttachmentAndCommentsDomain.getAttachments().get(position).getName());
                    }
                } else {
                    displayPreView(new byte[10], globalAttachmentAndCommentsDomain.getAttachments().get(position).getUrl(), globalAttachmentAndCommentsDomain.getAttachments().get(position).getName());
                }
            }
        } else {
            previewImg.setVisibility(View.GONE);
            txt_attachment_name.setVisibility(View.GONE);
        }
    }

    /**
     * Adds a thumbnail for each stored attachment. An image without a stored bitmap gets no
     * thumbnail and is never the first preview. One try wraps the whole loop, so an exception on
     * one attachment also skips every attachment after it.
     */
    private void setPreviousData() {
        try {

            if (globalAttachmentAndCommentsDomain.getAttachments() != null && globalAttachmentAndCommentsDomain.getAttachments().size() > 0) {
                for (int i = 0; i < globalAttachmentAndCommentsDomain.getAttachments().size(); i++) {
                    String extension = FileUtils.getExtension(globalAttachmentAndCommentsDomain.getAttachments().get(i).getUrl());
                    if (extension.equalsIgnoreCase("png") || extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("jpeg") || extension.equalsIgnoreCase("gif")) {
                        Bitmap b = bitmapManager.getAttachment(GlobalAttachmentsCommentsActivity.getInstance(), globalAttachmentAndCommentsDomain.getAttachments().get(i).getUrl());
                        if (b != null) {
                            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                            b.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                            addBitMap(bytes.toByteArray(), globalAttachmentAndCommentsDomain.getAttachments().get(i).getName(), globalAttachmentAndCommentsDomain.getAttachments().get(i).getUrl());
                            if (isFirstAttachment) {
                                showPreview(i);
                                isFirstAttachment = false;
                            }
                        }

                    } else {
                        // Non-image types need no bytes; the 10-byte placeholder only has to be
                        // non-empty for the icon and preview steps.
                        addBitMap(new byte[10], globalAttachmentAndCommentsDomain.getAttachments().get(i).getName(), globalAttachmentAndCommentsDomain.getAttachments().get(i).getUrl());
                        if (isFirstAttachment) {
                            showPreview(i);
                            isFirstAttachment = false;
                        }
                    }

                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Does nothing for empty bytes. It resets the play overlay and the unsupported tag before
     * choosing the image, so neither carries over from the previous attachment.
     */
    private void displayPreView(byte[] bytes, final String generatedFileName, final String fileName) {
        if (bytes.length > 0) {
            previewImg.setVisibility(View.VISIBLE);
            txt_attachment_name.setVisibility(View.VISIBLE);
            txt_attachment_name.setText(fileName);
            final String extension = getFileExtension(generatedFileName);
            palyimage_preview.setVisibility(View.GONE);
            previewImg.setTag(null);
            // Chooses the preview image by extension, in the same order as addBitMap, so the
            // preview and the thumbnail show the same kind of image.
            if (extension.equalsIgnoreCase("png") || extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("jpeg") || extension.equalsIgnoreCase("gif")) {
                Bitmap rotatedBitmap = BitmapManager.bytesToBitMap(bytes, 240, 240);
                Bitmap finalBitmap = Bitmap.createScaledBitmap(rotatedBitmap, 200, 200, true);
                previewImg.setImageBitmap(finalBitmap);
            } else if (extension.equalsIgnoreCase("txt")) {
                previewImg.setImageResource(R.drawable.registration_txt2);
            } else if (extension.equalsIgnoreCase("docx") || extension.equalsIgnoreCase("doc")) {
                previewImg.setImageResource(R.drawable.registration_dox2);
            } else if (extension.equalsIgnoreCase("pdf")) {
                previewImg.setImageResource(R.drawable.registration_pdf2);
            } else if (extension.equalsIgnoreCase("xlsx") || extension.equalsIgnoreCase("xls")) {
                previewImg.setImageResource(R.drawable.registration_xls2);
            } else if (extension.equalsIgnoreCase("css")) {
                previewImg.setImageResource(R.drawable.registration_css2);
            } else if (extension.equalsIgnoreCase("xml")) {
                previewImg.setImageResource(R.drawable.registration_xml2);
            } else if (extension.equalsIgnoreCase("mp4") || extension.equalsIgnoreCase("vob") || extension.equalsIgnoreCase("mkv") || extension.equalsIgnoreCase("FLV") || extension.equalsIgnoreCase("3gp") || extension.equalsIgnoreCase("avi") || extension.equalsIgnoreCase("mov") || extension.equalsIgnoreCase("3g2")) {
                Bitmap bMap = ThumbnailUtils.createVideoThumbnail(GlobalAttachmentsCommentsActivity.getInstance().getFilesDir().getPath().toString() + "/" + generatedFileName, 3);
                previewImg.setImageBitmap(bMap);
                palyimage_preview.setVisibility(View.VISIBLE);
            } else if (extension.equalsIgnoreCase("mov")) {
                previewImg.setBackgroundColor(Color.rgb(132, 112, 255));
                palyimage_preview.setVisibility(View.VISIBLE);
            } else if (extension.equalsIgnoreCase("ppt") || extension.equalsIgnoreCase("pptx") || extension.equalsIgnoreCase("pptm")) {
                previewImg.setImageResource(R.drawable.registration_ppt);
            } else {
                // The tag marks the preview as unsupported so a tap shows a toast instead of
                // calling openFile.
                previewImg.setImageResource(R.drawable.default_img);
                previewImg.setTag(R.drawable.default_img);
            }
            // Binds the preview's tap to this attachment. A later thumbnail tap replaces this
            // handler.
            previewImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (showInWebView) {
                        ViewProjector.getInstance().showInWebView(fileName, generatedFileName, GlobalAttachmentsCommentsActivity.getInstance());
                    } else {
                        if (previewImg.getTag() != null && (int) previewImg.getTag() == R.drawable.default_img) {
                            Toast.makeText(GlobalAttachmentsCommentsActivity.getInstance(), LocalizationHelper.getInstance().getLocaleString(GlobalAttachmentsCommentsActivity.getInstance(), R.string.LOCALE_MSG_UNSUPPORTED_FILE,
                                    R.string.MSG_UNSUPPORTED_FILE), Toast.LENGTH_SHORT).show();
                        } else {
                            String gFileName = CommonUtilities.getInstance().getEncodedFileName(generatedFileName);
                            ViewProjector.getInstance().openFile(gFileName, GlobalAttachmentsCommentsActivity.getInstance());
                        }
                    }
                }
            });
        }
    }


    // opens the image editor for the given image, writing the result to tmpName
    private void startEditImageActivity(final String imagePath, final String tmpName, final int actionCode) {
        // An empty path shows a toast and starts no editor. No edit result will then arrive for
        // this pick.
        if (TextUtils.isEmpty(imagePath)) {
            Toast.makeText(GlobalAttachmentsCommentsActivity.getInstance(), R.string.no_choose, Toast.LENGTH_SHORT).show();
            return;
        }

        // file_path and intent_uri both carry the source image, and extra_output names the
        // destination that the ACTION_REQUEST_EDIT_IMAGE branch reads back.
        Intent intent = new Intent(GlobalAttachmentsCommentsActivity.getInstance(), EditImageActivity.class);
        intent.putExtra("file_path", imagePath);
        intent.putExtra("extra_output", tmpName);
        intent.putExtra("intent_uri", imagePath);
        startActivityForResult(intent, actionCode);
    }

}
