/*
 * Shows a list of entity attachments, one row each, with name, upload date, a thumbnail or
 * file-type icon, and an options button. getView binds each row through setAttachmentDetails,
 * which hands off to setAttachments: image files get a server thumbnail through Glide, while other
 * files are downloaded through EntityActivityHandler or drawn at once, and then addBitMap picks an
 * icon and configures the options button. The options button either deletes an unsaved attachment
 * or opens a dialog to view it full screen or save it to external storage. Saving uses the
 * handler's cached bytes, a Glide fetch on a background thread, or a handler download, and always
 * ends in copyToStorage. The shared mHolder field carries the row being bound between getView and
 * the helper methods, so binding a row must finish before the next getView call.
 */
package com.selvimex.entityactivity.adapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.FileManager.FileUtils;
import com.selvimex.androidutils.R;
import com.selvimex.androidutils.attachments.AttachmentFullScreenActivity;
import com.selvimex.bitmapmanager.BitmapManager;
import com.selvimex.domain.common.EntityAttachment;
import com.selvimex.entityactivity.EntityActivityHandler;
import com.selvimex.entityactivity.ImageDownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FilenameUtils;

/**
 * This Class collects the Available Attachment List from all entity
 * <br> 1. setAttachmentDetails method will display the Detail about the attachments
 */
@SuppressWarnings("rawtypes")
public class EntityActivityAttachmentsListAdapter extends BaseAdapter {
    /**
     * Created once per adapter with the activity context; no method shown here reads it.
     */
    private BitmapManager bitmapManager;
    private AppCompatActivity mContext;
    private List<EntityAttachment> mAttachmentList;
    /**
     * Icon font loaded from the app assets; the icon strings set as button text rely on it to show
     * as glyphs.
     */
    private Typeface mTypeface;
    DownloadCheckListner listner;
    /**
     * When true, non-image attachments are drawn at once with no download, because they are not on
     * the server yet.
     */
    private boolean isFromNew = false;

    public EntityActivityAttachmentsListAdapter(AppCompatActivity appCompatActivity, List<EntityAttachment> mAttachmentList, boolean isFromNew) {
        this.mAttachmentList = mAttachmentList;
        this.mContext = appCompatActivity;
        mTypeface = Typeface.createFromAsset(appCompatActivity.getAssets(), "fonts/ccmize.ttf");
        bitmapManager = new BitmapManager(mContext);
        this.isFromNew = isFromNew;


    }

    public List<EntityAttachment> getAttachmentList() {
        return mAttachmentList;
    }

    /**
     * Replaces the backing list and asks the ListView to rebind every visible row.
     */
    public void setAttachmentList(List<EntityAttachment> attachmentList) {
        mAttachmentList = attachmentList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mAttachmentList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * Holder of the row currently being bound; it is reassigned on every getView call and read by
     * setAttachmentDetails, setAttachments and the options dialog.
     */
    viewHolder mHolder;
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A new row inflates the layout and stores a fresh holder in the view tag, while a
        // recycled row reuses its stored holder so findViewById runs only once per view.
        if (view == null) {
            view = mContext.getLayoutInflater().inflate(R.layout.entity_attachments_item_layout, parent, false);
            mHolder = new viewHolder();
            initViews(view);
            view.setTag(mHolder);
        } else {
            mHolder = ((viewHolder) view.getTag());
        }
        setAttachmentDetails(position);
        // Copies the thumbnail's tag onto the row view under the thumbnail id; the thumbnail tag
        // is set only for files that fall back to the default icon.
        view.setTag(R.id.iv_attachment_thumbnail, mHolder.thumbNail.getTag());
        return view;
    }

    private void initViews(View convertView) {
        mHolder.fileName = (TextView) convertView.findViewById(R.id.txt_attch_name);
        mHolder.size = (TextView) convertView.findViewById(R.id.txt_attach_size);
        mHolder.updatedDate=(TextView) convertView.findViewById(R.id.txt_attach_updatedDate);
        mHolder.buttonLayout_play = (TextView) convertView.findViewById(R.id.txt_play_button);
        mHolder.options = (TextView) convertView.findViewById(R.id.txt_attch_options);
        mHolder.thumbNail = (ImageView) convertView.findViewById(R.id.iv_attachment_thumbnail);
        mHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.iv_progress);
    }


    /**
     * Display the Detail about the attachments
     *
     * @param position
     */
    private void setAttachmentDetails(final int position) {
        // Reads URL, name and updated date of one attachment and fills the holder's views, using
        // the current date-time when the server gave no date.
        if(mAttachmentList != null) {
            String url = mAttachmentList.get(position).getUrl();
            final String fileName = mAttachmentList.get(position).getName();
            String cardDate = mAttachmentList.get(position).getUpdatedDate();
            mHolder.options.setText(mContext.getResources().getString(R.string.icon_horizontal_more_menu));
            mHolder.options.setTypeface(mTypeface);
            mHolder.buttonLayout_play.setTypeface(mTypeface);
            mHolder.buttonLayout_play.setTextSize(25);
            mHolder.fileName.setText(fileName);
            // The URL in the file-name tag marks which attachment this row shows, so a download
            // that finishes after the row was recycled can detect that it no longer matches.
            mHolder.fileName.setTag(url);
            if (cardDate != null) {
                String[] str = cardDate.split(" ");
                mHolder.updatedDate.setText("Upload Date : "+cardDate);
            } else {
                mHolder.updatedDate.setText("Upload Date : "+getCurrentDate());
            }
            mHolder.progressBar.setTag(R.id.iv_progress, mHolder.progressBar);
            setAttachments(mHolder, position);
            mHolder.options.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The "new" tag is set by addBitMap for attachments with no id; deleting
                    // removes the entry by index from the shared list and rebinds every row.
                    if (v.getTag() != null && v.getTag().toString().equalsIgnoreCase("new")) {
                        mAttachmentList.remove(position);
                        notifyDataSetChanged();
                    } else {
                        showOptionsDialog(position);
                    }

                }
            });
        }

    }

    /**
     * Serializes the whole attachment list to JSON and passes it with the selected URL, so the
     * full-screen screen can page through all attachments starting at the selected one.
     */
    private void openAttachment(int position, Object tag) {
        if(mAttachmentList != null){
            Bundle b = new Bundle();
            Gson gson = new Gson();
            String entityAsJson = gson.toJson(mAttachmentList);
            b.putString("ENTITY_ATTACHMENT", entityAsJson);
            if(mAttachmentList != null) {
                if (mAttachmentList.get(position).getUrl() != null)
                    b.putString("SELECTED_IMAGE", mAttachmentList.get(position).getUrl());
            }
            Intent intent = new Intent(mContext, AttachmentFullScreenActivity.class);
            intent.putExtras(b);
            mContext.startActivity(intent);
        }

    }

    private void showOptionsDialog(final int position) {
        // Item index 0 opens the attachment and any other index saves it, so the order of this
        // array must match the branch in onClick.
        final String[] items = new String[]{"Open", "Save to Album"};
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("Pick an Action")
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (i == 0){
                            // Reads the tag from mHolder, the holder of the row bound most
                            // recently, not necessarily the row that was tapped.
                            Object tag = mHolder.thumbNail.getTag();
                            openAttachment(position, tag);
                        }
                        else
                            saveToExternalStorage(mAttachmentList.get(position).getName(), mAttachmentList.get(position).getUrl());
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
    }

    private void saveToExternalStorage(final String fileName, final String url) {
        // Does nothing for a null or empty name, since the name becomes the file name on disk.
        if(fileName != null && !fileName.isEmpty()) {
            Map downloadedImageMap = EntityActivityHandler.getInstance().getDownloadedImageMap();
            // Bytes cached by EntityActivityHandler under the URL are written directly, with no
            // network call.
            if (downloadedImageMap != null && downloadedImageMap.get(url) != null) {
                copyToStorage((byte[]) downloadedImageMap.get(url), fileName);
            } else {
                if (checkImageExtension(url)) {
                    // Glide's get() blocks until the image arrives, so the fetch runs on a worker
                    // thread and only the file write and toast are posted back to the UI thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                final String baseURL = CommonUtilities.getInstance().getBaseURL(mContext);
                                // Builds the same download URL as setAttachments; name and
                                // generated file name are URI-encoded so spaces or ampersands do
                                // not break the query string.
                                String url1 = baseURL + "/attachment/file?fileName=" + android.net.Uri.encode(fileName) + "&generatedFileName=" + android.net.Uri.encode(url);
                                System.out.println("saving attchment ==> " + url1);
                                // Requests the image as raw bytes at a target size of 1020 by 1020
                                // pixels.
                                final byte[] imageInByte = Glide
                                        .with(mContext)
                                        .as(byte[].class)
                                        .load(url1)
                                        .into(1020, 1020).get();
                                mContext.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        copyToStorage(imageInByte, fileName);
                                    }
                                });



                            } catch (Exception e) {
                                e.printStackTrace();
                                // Any failure on the worker thread, including a network error or
                                // interruption, is reported through a toast posted to the UI
                                // thread.
                                mContext.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(mContext, "Failed to Save", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }
                    }).start();

                } else {
                    downloadImage(url, fileName);
                }
            }
        }
    }

    /**
     * Non-image files are fetched through EntityActivityHandler, which is expected to store the
     * bytes in its downloaded-image map under the URL before onDownloadFinished fires.
     */
    private void downloadImage(String url, final String fileName) {
        final String url1 = url;
        EntityActivityHandler.getInstance().downloadAttachments(mContext, url, fileName, new ImageDownloadListener() {
            @Override
            public void onDownloadStarted() {
                Toast.makeText(mContext, "Downloading...", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onDownloadFinished() {
                Map downloadedImageMap = EntityActivityHandler.getInstance().getDownloadedImageMap();
                // Reads the bytes back from the handler's cache using the URL captured in url1.
                copyToStorage((byte[])downloadedImageMap.get(url1), fileName);
            }

            @Override
            public void onDownloadProgress(int progress) {
            }
        }, false);
    }

    /**
     * Writes the bytes into a folder named after the app at the root of external storage,
     * replacing any file of the same name.
     */
    private void copyToStorage(byte[] imageInMap, String fileName) {
        if (Environment.getExternalStorageDirectory() != null) {
            String path = Environment.getExternalStorageDirectory().toString();
            File file = new File(path + "/" + mContext.getResources().getString(R.string.app_name));
            // mkdirs returns false when the folder already exists, which is normal here, so its
            // result is not checked.
            file.mkdirs();

            File mypath = new File(file, fileName);
            // Rejects names that resolve outside the app folder; for example "../x.png" becomes
            // "/storage/x.png", which lacks the prefix "/storage/App/", so nothing is written.
            if (!isInsideFolder(file, mypath)) {
                return;
            }
            if(mypath.exists()){
                mypath.delete();
            }
            try {
                FileOutputStream fos = new FileOutputStream(mypath);
                try {
                    fos.write(imageInMap, 0, imageInMap.length);
                } finally {
                    fos.close();
                }
                Toast.makeText(mContext, "saved to Album Successfully", Toast.LENGTH_SHORT).show();

            } catch (Exception e) {
                e.printStackTrace();
                // Removes a partly written file so a failed save does not leave a truncated copy
                // behind.
                mypath.delete();
                Toast.makeText(mContext, "Failed to Save", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(mContext, "No External memory Found", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links, and appends a separator to
     * the base so a sibling such as "AppOther" does not match a base of "App".
     */
    private boolean isInsideFolder(File folder, File target) {
        try {
            String base = folder.getCanonicalPath();
            String path = target.getCanonicalPath();
            return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Only image extensions load a live thumbnail from the server; other types get an icon, after
     * a download when the attachment already exists on the server or at once when it is new.
     */
    private void setAttachments(final viewHolder holder, final int position) {
        try {
            final String fileName = mAttachmentList.get(position).getUrl();
            final String name = mAttachmentList.get(position).getName();
            final Long attachmentId = mAttachmentList.get(position).getId();
            if (checkImageExtension(fileName)) {
                final String downloadPath = CommonUtilities.getInstance().getBaseURL(mContext);
                String GalleryLoadURL = downloadPath + "/attachment/file?fileName=" + android.net.Uri.encode(mAttachmentList.get(position).getName()) + "&generatedFileName=" + android.net.Uri.encode(mAttachmentList.get(position).getUrl());
                System.out.println("GalleryLoadURL ==> "+GalleryLoadURL);
                Glide.with(mContext)
                        .load(GalleryLoadURL)
                        .fitCenter()
                        .placeholder(R.drawable.cc_placeholder_img)
                        .error(R.drawable.cc_placeholder_img)
                        .into(holder.thumbNail);
                // Passes null bytes, so addBitMap only sets up the options button and leaves the
                // Glide thumbnail alone.
                addBitMap(null, name, fileName, attachmentId, holder);
            } else {
                if (!isFromNew)
                    downloadAttachments(fileName, name, attachmentId, holder);
                else {
                    showThumbnails(fileName, name, attachmentId, holder);
                }
            }
        } catch (final Exception e) {
            // Errors such as a missing URL are swallowed, leaving the row with whatever the
            // recycled view showed before.
            e.printStackTrace();
        }
    }

    /**
     * Takes the text after the last dot and compares it without regard to case, so "photo.JPG"
     * passes and "report.pdf" does not.
     */
    private boolean checkImageExtension(String url) {

        String ext = FilenameUtils.getExtension(url);
        if (ext.equalsIgnoreCase("png") || ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("jpeg") || ext.equalsIgnoreCase("gif") || ext.equalsIgnoreCase("bmp")) {
            return true;
        }
        return false;
    }

    /**
     * The download is keyed by the generated file name (the URL); the row is updated only after
     * the handler reports completion.
     */
    private void downloadAttachments(final String generatedFileName, String actualFileName, final Long attachmentId, final viewHolder holder) {
        final String str = generatedFileName;
        final String str1 = actualFileName;
        EntityActivityHandler.getInstance().downloadAttachments(mContext, generatedFileName, actualFileName, new ImageDownloadListener() {
            @Override
            public void onDownloadStarted() {
                holder.progressBar.setVisibility(View.VISIBLE);
                System.out.println("dev---entityActivityAttachAdapter--dwnld started");
            }

            @Override
            public void onDownloadFinished() {
                // Rows are recycled, so if the holder now shows another attachment its file-name
                // tag differs from this URL, and the stale result is dropped.
                if (!str.equals(holder.fileName.getTag())) {
                    return;
                }
                holder.progressBar.setVisibility(View.GONE);
                showThumbnails(str, str1, attachmentId, holder);
                System.out.println("dev---entityActivityAttachAdapter--dwnld finished");
            }

            @Override
            public void onDownloadProgress(int progress) {
            }
        }, true);
    }


    /**
     * The arguments are passed on swapped: the URL goes into addBitMap's fileName slot, so the
     * icon is chosen from the URL's extension, and the non-null array keeps the extension from
     * being forced to "corrupt".
     */
    private void showThumbnails(String fileName, String generatedFileName, Long attachmentId, viewHolder holder) {
        byte[] bitmap = new byte[10];
        addBitMap(bitmap, generatedFileName, fileName, attachmentId, holder);
    }

    private void setImageToGlide(viewHolder holder, int resource) {
        Glide.with(mContext)
                .load(resource)
                .placeholder(R.drawable.cc_placeholder_img)
                .error(R.drawable.cc_placeholder_img)
                .into(holder.thumbNail);
    }


    /**
     * Sets the options button to a red delete icon tagged "new" when there is no id, or a gray
     * more-menu icon tagged "view" otherwise, then picks a type icon from the file extension.
     */
    private void addBitMap(byte[] currentInputStream, String generatedFileName, String fileName, Long attachmentId, final viewHolder holder) {
        try {

            if (attachmentId == null) {
                holder.options.setText(mContext.getResources().getString(R.string.icon_delete_bin));
                holder.options.setTextColor(Color.RED);
                holder.options.setTag("new");
            } else {
                holder.options.setText(mContext.getResources().getString(R.string.icon_horizontal_more_menu));
                holder.options.setTag("view");
                holder.options.setTextColor(mContext.getResources().getColor(R.color.gray));
            }


            holder.buttonLayout_play.setVisibility(View.GONE);
            String ext = "";
            // Null bytes yield the extension "corrupt", which matches no type and falls to the
            // default icon unless fileName has an image extension.
            if (currentInputStream == null)
                ext = "corrupt";
            else
                ext = FileUtils.getExtension(fileName);
            if (checkImageExtension(fileName)) {
                // Image thumbnails are loaded by Glide in setAttachments
            } else if (ext.equalsIgnoreCase("txt") || ext.equalsIgnoreCase("log")) {
                setImageToGlide(holder, R.drawable.registration_txt2);
            } else if (ext.equalsIgnoreCase("docx") || ext.equalsIgnoreCase("doc")) {
                setImageToGlide(holder, R.drawable.registration_dox2);
            } else if (ext.equalsIgnoreCase("pdf")) {
                setImageToGlide(holder, R.drawable.registration_pdf2);
            } else if (ext.equalsIgnoreCase("xlsx") || ext.equalsIgnoreCase("xls")) {
                setImageToGlide(holder, R.drawable.registration_xls2);
            } else if (ext.equalsIgnoreCase("css")) {
                setImageToGlide(holder, R.drawable.registration_css2);
            } else if (ext.equalsIgnoreCase("xml")) {
                setImageToGlide(holder, R.drawable.registration_xml2);
            } else if (ext.equalsIgnoreCase("mp4") || ext.equalsIgnoreCase("vob") || ext.equalsIgnoreCase("mkv") || ext.equalsIgnoreCase("FLV") ||
                    ext.equalsIgnoreCase("3gp") || ext.equalsIgnoreCase("avi") || ext.equalsIgnoreCase("3g2")) {
                holder.buttonLayout_play.setVisibility(View.GONE);
                setImageToGlide(holder, R.drawable.image_video);

                }  else if (ext.equalsIgnoreCase("mov")) {
                    holder.buttonLayout_play.setVisibility(View.GONE);
                    setImageToGlide(holder, R.drawable.image_video);

                } else if (ext.equalsIgnoreCase("ppt") || ext.equalsIgnoreCase("pptx") || ext.equalsIgnoreCase("pptm")) {
                setImageToGlide(holder, R.drawable.registration_ppt);
            } else {
                // Unknown types get the default icon, and the thumbnail tag records its resource
                // id, which getView copies onto the row view.
                setImageToGlide(holder, R.drawable.default_img);
                holder.thumbNail.setTag(R.drawable.default_img);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Returns the current Date and Time
     *
     * @return
     */
    private String getCurrentDate() {
        // Formats the current time with the app's configured "DateTime" format; used only when an
        // attachment has no updated date.
        DateFormat df = CommonUtilities.getInstance().getDateFormat(mContext, "DateTime");
        Date now = new Date();
        return df.format(now);
    }

    /**
     * Holds the views of one attachment row
     */
    public class viewHolder {
        TextView fileName;
        ImageView thumbNail;
        TextView size;
        TextView updatedDate;
        TextView buttonLayout_play;
        TextView options;
        ProgressBar progressBar;
    }

    /**
     * Callback with the actual and generated file names and the holder of the row whose download
     * completed; the listner field holds it.
     */
    public interface DownloadCheckListner {
        void DownloadFinished(String actualFileName, String generatedFileName, viewHolder holder);
    }
}
