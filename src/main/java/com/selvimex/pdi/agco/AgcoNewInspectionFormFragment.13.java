package com.selvimex.pdi.agco;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.attachments.AttachmentDetails;
import com.selvimex.androidutils.attachments.AttachmentListener;
import com.selvimex.androidutils.attachments.AttachmentManager;
import com.selvimex.androidutils.attachments.ViewProjector;
import com.selvimex.androidutils.catalogs.CatalogUtils;
import com.selvimex.bitmapmanager.BitmapManager;
import com.selvimex.domain.common.EntityAttachment;
import com.selvimex.pdi.R;
import com.selvimex.pdi.activity.MainActivity;
import com.selvimex.pdi.fragment.NewInspectionFormFragment;
import java.io.File;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;

/**
 * A new inspection form fragment
 *
 */
public class AgcoNewInspectionFormFragment extends NewInspectionFormFragment {

    // Variables

    private static TextView inspectionDateText;
    public AlertDialog alertDialog;
    TextView attachmentName;
    List<EntityAttachment> attachments;
    private LinearLayout imagesLayout;
    private TextView tvBrandConnectStatusValue;
    Typeface typeFace;
    private boolean showInWebView;

    /**
     * Add image to the layout
     *
     * @param bytes             - Image bytes
     * @param fileName          - Original file name
     * @param generatedFileName - Stored file name
     */
    public void addBitMap(final byte[] bytes, final String fileName, final String generatedFileName,
                             Long fileSize) {
        try {
            TextView textView;
            DisplayMetrics displaymetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            // Thumbnails are square at a fifth of the screen width, e.g. 1080 px wide gives 216 x
            // 216 px.
            final int w = displaymetrics.widthPixels / 5;
            final FrameLayout tempLayout = new FrameLayout(getActivity());
            tempLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            final ImageView thumbnail = new ImageView(getActivity());
            FrameLayout.LayoutParams thumbnailParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            thumbnailParam.setMargins(20,20,0,20);
            thumbnail.setLayoutParams(thumbnailParam);
            thumbnail.getLayoutParams().width = w;
            thumbnail.getLayoutParams().height = w;
            thumbnail.requestLayout();

            final FrameLayout playLayout = new FrameLayout(getActivity());
            FrameLayout.LayoutParams linearLayoutparam = new FrameLayout.LayoutParams(200,200);
            linearLayoutparam.gravity = Gravity.CENTER;

            playLayout.setLayoutParams(linearLayoutparam);
            textView = new TextView(getActivity());
            textView.setText(getActivity().getString(R.string.PLAY_IMAGE));
            textView.setTypeface(typeFace);
            textView.setTextSize(30);
            textView.setPadding(10, 10, 10, 10);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(Color.WHITE);
            textView.setAlpha(0.8f);
            FrameLayout.LayoutParams textViewlinearLayoutparam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            textViewlinearLayoutparam.gravity = Gravity.CENTER;

            textView.setLayoutParams(textViewlinearLayoutparam);

            playLayout.addView(textView);
            // The play overlay stays hidden unless a video branch below shows it.
            playLayout.setVisibility(View.GONE);
            // Null bytes become the "corrupt" marker. It matches no branch below, so the entry
            // gets the default icon, and a click shows the corrupted-file message.
            final String extension = bytes == null ? "corrupt" : getFileExtension(generatedFileName);

            if (extension.equalsIgnoreCase("png") || extension.equalsIgnoreCase("jpg")
                    || extension.equalsIgnoreCase("jpeg") || extension.equalsIgnoreCase("gif")
                    || extension.equalsIgnoreCase("bmp")) {
                Bitmap whyBitmap = BitmapManager.bytesToBitMap(bytes, 240, 240);
                // The image is forced to 200 x 200 whatever its aspect ratio. The view still shows
                // it at the computed square size.
                Bitmap bitmapMedium = Bitmap.createScaledBitmap(whyBitmap, 200, 200, true);
                thumbnail.setImageBitmap(bitmapMedium);
                thumbnail.setImageBitmap(bitmapMedium);

            } else if (extension.equalsIgnoreCase("txt") || extension.equalsIgnoreCase("log")) {
                thumbnail.setImageResource(R.drawable.registration_txt2);

            } else if (extension.equalsIgnoreCase("docx") || extension.equalsIgnoreCase("doc")) {
                thumbnail.setImageResource(R.drawable.registration_dox2);

            } else if (extension.equalsIgnoreCase("pdf")) {
                thumbnail.setImageResource(R.drawable.registration_pdf2);

            } else if (extension.equalsIgnoreCase("xlsx") || extension.equalsIgnoreCase("xls")) {
                thumbnail.setImageResource(R.drawable.registration_xls2);

            } else if (extension.equalsIgnoreCase("css")) {
                thumbnail.setImageResource(R.drawable.registration_css2);
            } else if (extension.equalsIgnoreCase("xml")) {
                thumbnail.setImageResource(R.drawable.registration_xml2);
            } else if (extension.equalsIgnoreCase("mp4") || extension.equalsIgnoreCase("vob") || extension.equalsIgnoreCase("mkv")
                    || extension.equalsIgnoreCase("FLV") || extension.equalsIgnoreCase("3gp") || extension.equalsIgnoreCase("avi")
                    || extension.equalsIgnoreCase("3g2")) {

                File tempFile = getActivity().getFilesDir();
                String path = tempFile.getPath().toString();

                Bitmap bmThumbnail;
                // The video thumbnail is read from the stored copy under the app files directory,
                // not from the passed bytes.
                bmThumbnail = ThumbnailUtils.createVideoThumbnail(path + "/" + generatedFileName, 3);

                thumbnail.setImageBitmap(bmThumbnail);
                playLayout.setVisibility(View.VISIBLE);

            } else if (extension.equalsIgnoreCase("mov")) {
                thumbnail.setBackgroundColor(Color.rgb(132, 112, 255));
                playLayout.setVisibility(View.VISIBLE);
            } else if (extension.equalsIgnoreCase("ppt") || extension.equalsIgnoreCase("pptx") || extension.equalsIgnoreCase("pptm")) {
                thumbnail.setImageResource(R.drawable.registration_ppt);

            } else {
                thumbnail.setImageResource(R.drawable.default_img);
                // This tag marks the entry as unopenable. The click handler checks it to show a
                // message instead of opening the file.
                thumbnail.setTag(R.drawable.default_img);
            }

            thumbnail.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // In web-view mode every non-video file goes to the web view, so the
                    // default-icon check below is only reached for videos or when web-view mode is
                    // off.
                    if (showInWebView && (!extension.equalsIgnoreCase("mp4") && !extension.equalsIgnoreCase("vob") && !extension.equalsIgnoreCase("mkv")
                            && !extension.equalsIgnoreCase("FLV") && !extension.equalsIgnoreCase("3gp") && !extension.equalsIgnoreCase("avi")
                            && !extension.equalsIgnoreCase("mov") && !extension.equalsIgnoreCase("3g2"))) {
                        ViewProjector.getInstance().showInWebView(fileName, generatedFileName, (AppCompatActivity) getActivity());
                    } else {
                        if (thumbnail.getTag() != null && thumbnail.getTag().equals((Integer) R.drawable.default_img)) {
                            if (extension.equalsIgnoreCase("corrupt")) {
                                Toast.makeText(getActivity(), getActivity().getResources()
                                        .getString(R.string.MSG_CORRUPTED_FILE), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getActivity(), com.selvimex.androidutils.localization.LocalizationHelper.getInstance().getLocaleString((AppCompatActivity) getActivity(),
                                        R.string.LOCALE_MSG_UNSUPPORTED_FILE, R.string.MSG_UNSUPPORTED_FILE), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // The encoded form of the stored name is opened, not the raw name.
                            String filePath = CommonUtilities.getInstance().getEncodedFileName(generatedFileName);
                            ViewProjector.getInstance().openFile(filePath, (AppCompatActivity) getActivity());
                        }
                    }

                    // The name label is shown after every click, including when only a message was
                    // shown.
                    attachmentName.setText(fileName);
                    attachmentName.setVisibility(View.VISIBLE);
                }
            });

            final FrameLayout temp = new FrameLayout(getActivity());

            FrameLayout.LayoutParams tempParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            tempParam.gravity = Gravity.RIGHT;

            temp.setLayoutParams(tempParam);

            textView = new TextView(getActivity());
            textView.setText(getActivity().getString(R.string.CLOSE_IMAGE));
            textView.setTypeface(typeFace);
            textView.setTextSize(20);
            textView.setTextColor(Color.RED);
            textView.setGravity(Gravity.RIGHT);
            textView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.FILL_PARENT));
            // The tag carries the stored file name so the delete handler can find the attachment
            // whose URL equals it.
            textView.setTag(generatedFileName);
            temp.addView(textView);
            textView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    final String attachmentView = v.getTag().toString();

                    final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(getActivity())
                            .create();
                    String strYes = getActivity().getResources().getString(R.string.yes);
                    String strCancel = getActivity().getResources().getString(R.string.cancel);

                    // The dialog cannot be dismissed by back or outside touch, so the user must
                    // pick Yes or Cancel.
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage(getActivity().getResources().getString(R.string.CONFIRM_DEL_MSG));

                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, strYes, new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            alertDialog.dismiss();

                            if (attachments != null && attachments.size() > 0) {
                                for (int i = 0; i < attachments.size(); i++) {
                                    // Only the first attachment with a matching URL is removed.
                                    if (attachmentView.equals(attachments.get(i).getUrl())) {
                                        // The shown name is cleared only when it belongs to the
                                        // removed attachment. The comparison ignores case and the
                                        // label's surrounding spaces.
                                        if (attachmentName.getText() != null && attachmentName.getText().toString().trim().equalsIgnoreCase(attachments.get(i).getName())) {
                                            attachmentName.setText("");
                                            attachmentName.setVisibility(View.GONE);
                                        }
                                        attachments.remove(i);
                                        break;
                                    }
                                }
                            }

                            // The tile is removed even when no attachment matched or the list is
                            // null.
                            deleteImage(tempLayout);

                        }
                    });

                    alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, strCancel, new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            alertDialog.dismiss();

                        }
                    });

                    alertDialog.show();
                }
            });
            // FrameLayout draws children in insertion order, so the play overlay, added last, sits
            // on top of the thumbnail and the close label.
            tempLayout.addView(thumbnail);
            tempLayout.addView(temp);
            tempLayout.addView(playLayout);
            imagesLayout.addView(tempLayout);

        } catch (Exception ex) {
            // The tile is attached only as the last step, so any failure above leaves no entry in
            // the layout. The error is only printed.
            ex.printStackTrace();
        }

    }

    /**
     * Show cellular network alert
     */
    private void showCellularNetworkDialog(String activityName) {
        android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(getActivity()).create();
        alertDialog.setTitle(getActivity().getResources().getString(R.string.str_mobile_data_alert_title));

        alertDialog.setMessage(getActivity().getResources().getString(R.string.str_mobile_data_alert));

        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Yes goes straight to the photo picker. The platform dismisses the dialog on
                // button press.
                goToPickPhoto();
            }
        });
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * The extension is the text after the last dot: "a.tar.gz" gives "gz". A name with no dot, or
     * whose only dot is the first character like ".log", gives "". A null name throws.
     */
    public static String getFileExtension(String fileName) {
        if (fileName.lastIndexOf(".") != -1 && fileName.lastIndexOf(".") != 0)
            return fileName.substring(fileName.lastIndexOf(".") + 1);
        else return "";
    }

    /**
     * Fetch an attachment file
     *
     * @param intent - Uri of the file to fetch
     */
    private void fetchAttachment(Uri intent) {

        AttachmentManager.getInstance().fetchAttachment((AppCompatActivity) getActivity(), intent, new AttachmentListener() {
            @Override
            public void onAttachmentFetchingStarted() {

            }

            @Override
            public void onAttachmentFetchingCompleted(AttachmentDetails attachmentDetails) {

                // Files of size 50 or more, in the unit AttachmentDetails reports, are not
                // uploaded and only trigger the size warning.
                if (attachmentDetails.getFileSize() < 50.0F) {

                    uploadAttachment(attachmentDetails.getBytes(), attachmentDetails.getFileName(), attachmentDetails.getFileExtension(), attachmentDetails.getAccessDetails());

                } else {

                    Utils.getInstance().showAttachmentSizeWarning((AppCompatActivity) getActivity(), attachmentDetails.getFileSize());
                }
            }
        });

    }

    /**
     * Delete an image from attachment layout
     *
     * @param frameLayout - Image container
     */
    private void deleteImage(FrameLayout frameLayout) {

        if (imagesLayout != null)
            imagesLayout.removeView(frameLayout);
    }

    /**
     * Set brand connect status
     *
     * @param brandConnectStatus
     */
    private void setBrandConnectStatus(String brandConnectStatus) {
        try {
            // A null or empty status hides the label. A status the catalog cannot name leaves the
            // label's visibility and text unchanged.
            if (brandConnectStatus != null && !brandConnectStatus.isEmpty()) {
                String status = CatalogUtils.getInstance().getNameFromCatalog(MainActivity.getInstance(),
                        "BrandConnectStatus", brandConnectStatus);
                if (status != null) {
                    tvBrandConnectStatusValue.setVisibility(View.VISIBLE);
                    tvBrandConnectStatusValue.setText(status);
                    String brandConnectStatusBgColor = CatalogUtils.getInstance().getNameFromCatalog(MainActivity.getInstance(),
                            "BrandConnectStatusColor", brandConnectStatus);
                    // The colour comes from a second catalog keyed by the same status code.
                    changeBGColor(brandConnectStatusBgColor);
                }
            } else {
                tvBrandConnectStatusValue.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Change background color of a view on the fly based on hex code
     *
     * @param colorCode
     */
    private void changeBGColor(String colorCode){
        if(colorCode != null && !colorCode.isEmpty()){
            // The catalog colour is stored without "#", e.g. "FF0000" becomes red. An unparsable
            // value throws, and setBrandConnectStatus catches it.
            int rgb = Color.parseColor("#" + colorCode);
            // This expects the label background to be a GradientDrawable. Any other drawable
            // throws, which setBrandConnectStatus catches.
            GradientDrawable drawable = (GradientDrawable) tvBrandConnectStatusValue.getBackground();
            drawable.setColor(rgb);
        }
    }

    // Date picker class
    public static class DatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(MainActivity.getInstance(), this, year, month, day);
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {

            DecimalFormat mFormat = new DecimalFormat("00");
            mFormat.format(Double.valueOf(year));
            // Picker months are zero-based
            month = month + 1;

            // Month and day are zero-padded to two digits and the year is appended as is. For
            // example, picker month 0 and day 5 give "01-05-" followed by the four-digit year,
            // before getDate reformats it.
            String dateToBeDisplayed = mFormat.format(Double.valueOf(Integer.toString(month)))
                    + "-" + mFormat.format(Double.valueOf(Integer.toString(day)))
                    + "-" + Integer.toString(year);
            String formatdate = getDate(dateToBeDisplayed);

            // The text view is static because this nested fragment is static and has no reference
            // to the outer fragment.
            inspectionDateText.setText(formatdate);
        }
    }

    @Override
    public void getCountries() {

    }

    @Override
    public void updateUI() {
    }
}
