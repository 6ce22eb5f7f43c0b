/*
 * Builds the chooser Intents through which the user picks or captures attachments, then turns the
 * result into an AttachmentDetails with bytes, path, name, size in MB and extension. The singleton
 * stores the capture targets that a chooser call writes: the image file name, the image and video
 * files and their Uris. AttachmentAsyncTask later compares the returned Uri against these targets.
 * A chooser method must therefore run before fetchAttachment gets its result Intent, and each new
 * chooser call replaces the targets that calls to that method set. Fetching runs in an AsyncTask:
 * a progress dialog and the listener's start callback on the UI thread, reading and decoding in
 * the background, then the result goes to the listener. Images pass through getRotatedImg and are
 * re-encoded as JPEG, while other files keep their raw bytes.
 */
package com.selvimex.androidutils.attachments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.selvimex.CommonUtilities;
import com.selvimex.Constants;
import com.selvimex.androidutils.FileManager.FileUtils;
import com.selvimex.bitmapmanager.BitmapManager;
import com.selvimex.privileges.cc_privileges.AccessControlManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.List;

public class AttachmentManager implements Constants {

    /**
     * Created when the class loads; the private constructor keeps it the only instance, so the
     * capture fields below are shared by every caller.
     */
    private static AttachmentManager ourInstance = new AttachmentManager();

    /**
     * File Uri of the photo target; the camera may receive a provider Uri for the same file, but
     * this is the value getMakePhotoUri returns and doInBackground compares.
     */
    private Uri makePhotoUri;
    /**
     * Provider Uri from SDK 24, file Uri before; read back through getMakeVideoUri.
     */
    private Uri video_uri;

    File image_file;
    File video_file;

    /**
     * Used by doInBackground to rebuild the photo target File through FileUtils.createImageFile.
     */
    String imageFileName;

    public static AttachmentManager getInstance() {
        return ourInstance;
    }

    /**
     * To choose the existing images or take the new picture
     */
    public Intent getAttachmentChooserIntent(Context context) {
        // Stays null if any step below throws, so callers must be ready for a null Intent.
        Intent chooserIntent = null;
        try {
            // Saved first, so the preference is stored even when building the intents fails later.
            CommonUtilities.getInstance().saveDevicePreference(context, "IS_APP_IN_THIRD_PARTY_LIB", true);


            Intent imageIntent = new Intent();
            imageIntent.setType("image/*");
            imageIntent.setAction(Intent.ACTION_PICK);

            Intent videoIntent = new Intent(Intent.ACTION_PICK);
            videoIntent.setType("video/*");


            Intent contentIntent = new Intent(Intent.ACTION_GET_CONTENT);
            contentIntent.setType("*/*");

            // Multiple selection is offered on the three pick intents only when the access-control
            // feature is included.
            if (context != null && AccessControlManager.getInstance().isFeatureIncluded(context, "FEATURE_MULTIPLE_ATTACHMENTS")) {
                imageIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                videoIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                contentIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            }


            Intent galleryImageIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Intent videoCaptureIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            // A timestamped name in the public DCIM folder, e.g. video_<millis>.mp4, gives each
            // call a new target file.
            video_file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "video_" + System.currentTimeMillis() + ".mp4");
            // SDK_INT > 23 means API 24 and later, where file Uris may not leave the app;
            // getUriForFile throws unless a FileProvider with authority packageName + ".provider"
            // is declared.
            if(Build.VERSION.SDK_INT>23){
                video_uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", video_file);

            }else{
                video_uri = Uri.fromFile(video_file);

            }

            // for taking the videos from the camera
            videoCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, video_uri);

            // After setFlags and addFlags of the same flag the intent carries only read
            // permission; write access comes from the explicit grants below.
            videoCaptureIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            videoCaptureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            System.out.println("kim package name: " + context.getPackageName() + "\nURI: " + video_uri);
            // Every activity able to handle video capture is granted read and write on video_uri,
            // so whichever camera app the user picks can write the file.
            List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(videoCaptureIntent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                context.grantUriPermission(packageName, video_uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            // Limits of 30 seconds and 20971520 bytes, that is 20 × 1024 × 1024 = 20 MB.
            videoCaptureIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 30);
            videoCaptureIntent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 20971520L);


            // e.g. img_ followed by 12 random characters and .jpeg; kept in the field so
            // doInBackground can rebuild the same target.
            imageFileName = "img_" + FileUtils.getRandomString(12) + ".jpeg";
            image_file = FileUtils.createImageFile(imageFileName);
            System.out.println("####lee111111111 ::AttachmentManager::makePhotoURi"+makePhotoUri);
             makePhotoUri = Uri.fromFile(image_file);
            System.out.println("####lee ::AttachmentManager::makePhotoURi"+makePhotoUri);

            // From Android 7 no file Uri may leave the app, so the camera gets the same file
            // through the app's provider, as the video above. makePhotoUri stays the file's Uri
            // that the result handling and the callers read.
            galleryImageIntent.putExtra(MediaStore.EXTRA_OUTPUT, Build.VERSION.SDK_INT>23 ? FileProvider.getUriForFile(context, context.getPackageName() + ".provider", image_file) : makePhotoUri);

            // The gallery image picker is the main target; the extra array adds photo capture,
            // video capture, any-file content and video picking as further choices.
            chooserIntent = Intent.createChooser(imageIntent, "Select or take a new File");
            chooserIntent.putExtra(MediaStore.EXTRA_OUTPUT, makePhotoUri);
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{galleryImageIntent, videoCaptureIntent, contentIntent, videoIntent});

        } catch (Exception e) {
            System.out.println("kim Exception in creating the Attachment Chooser Intent");
        }
        return chooserIntent;
    }


    /**
     * A narrower chooser: pick an image, pick any file, or take a photo. Multiple selection needs
     * both the feature and supportMultiSelection; the video fields are left untouched.
     */
    public Intent getImageAttachment(Context context, boolean supportMultiSelection) {
        Intent chooserIntent = null;
        try {
            Intent imageIntent = new Intent();
            imageIntent.setType("image/*");
            imageIntent.setAction(Intent.ACTION_PICK);

            Intent contentIntent = new Intent(Intent.ACTION_GET_CONTENT);
            contentIntent.setType("*/*");
            if (context != null && AccessControlManager.getInstance().isFeatureIncluded(context, "FEATURE_MULTIPLE_ATTACHMENTS")
                    && supportMultiSelection) {
                imageIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                contentIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            }

            // A new name per call replaces the previous one, so only the latest photo target is
            // recognised when the result is fetched.
            imageFileName = "img_" + FileUtils.getRandomString(12) + ".jpeg";
            // Despite its name this intent captures a still image.
            Intent videoCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            makePhotoUri = Uri.fromFile(FileUtils.createImageFile(imageFileName));
            // The camera gets the file through the app's provider from Android 7, as above.
            videoCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Build.VERSION.SDK_INT>23 ? FileProvider.getUriForFile(context, context.getPackageName() + ".provider", FileUtils.createImageFile(imageFileName)) : makePhotoUri);

            chooserIntent = Intent.createChooser(imageIntent, "Select or take a new File");
            chooserIntent.putExtra(MediaStore.EXTRA_OUTPUT, makePhotoUri);

            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{videoCaptureIntent, contentIntent});
            chooserIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            chooserIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } catch (Exception e) {
            System.out.println("kim Exception in creating the Attachment Chooser Intent");
        }

        return chooserIntent;
    }


    /**
     * Null until getAttachmentChooserIntent has run; getImageAttachment does not change it.
     */
    public Uri getMakeVideoUri() {
        return video_uri;
    }

    public File getVideoFile() {
        return video_file;
    }

    /**
     * Set only by getAttachmentChooserIntent, so null before the first call.
     */
    public File getImageFile() {
        return image_file;
    }

    private AttachmentManager() {

    }

    /**
     * Takes the result Intent of the chooser; the outcome arrives in
     * onAttachmentFetchingCompleted.
     */
    public void fetchAttachment(AppCompatActivity context, Intent data, AttachmentListener attachmentListener) {
        new AttachmentAsyncTask(context, data, attachmentListener).execute();
    }

    /**
     * For a Uri already in hand; doInBackground then reads it directly without the capture-target
     * checks.
     */
    public void fetchAttachment(AppCompatActivity context, Uri uri, AttachmentListener attachmentListener) {
        new AttachmentAsyncTask(context, uri, attachmentListener).execute();
    }


    /**
     * Non-static inner class, so it reads imageFileName of the manager that created it.
     */
    public class AttachmentAsyncTask extends AsyncTask<Void, Void, AttachmentDetails> {

        AppCompatActivity context;

        Intent data;
        private ProgressDialog progressDialog;
        AttachmentListener attachmentListener;
        Uri uri;

        public AttachmentAsyncTask(AppCompatActivity context, Intent data, AttachmentListener attachmentListener) {
            this.context = context;
            this.data = data;
            this.attachmentListener = attachmentListener;
        }

        public AttachmentAsyncTask(AppCompatActivity context, Uri uri, AttachmentListener attachmentListener) {
            this.context = context;
            this.uri = uri;
            this.attachmentListener = attachmentListener;
        }

        @Override
        protected AttachmentDetails doInBackground(Void... params) {

            if (data == null && uri != null) {
                return getAttachmentFromUri(context, uri);
            }

            // Rebuilt from the latest imageFileName so its file Uri can be compared with the one
            // returned.
            File file = FileUtils.createImageFile(imageFileName);

            AttachmentDetails attachmentDetails = new AttachmentDetails();


            // A missing Intent, a missing data Uri, or a data Uri equal to the photo target's file
            // Uri is treated as a camera photo and read from that file through
            // getAttachmentByPath.
            if (data == null || data.getData() == null || data.getData().equals(Uri.fromFile(file))) {
                return getAttachmentByPath(context, FileUtils.getPath(context, Uri.fromFile(file)));
            } else {
                if (data != null) {
                    String path;
                    try {
                        // When the returned Uri is a capture target, its existing file is used;
                        // otherwise the picked Uri.
                        if(data.getData().equals(AttachmentManager.getInstance().getMakePhotoUri()) && AttachmentManager.getInstance().getMakePhotoUri() !=null && new File(AttachmentManager.getInstance().getMakePhotoUri().getPath()).exists()){
                            File photo_url = new File(AttachmentManager.getInstance().getMakePhotoUri().getPath());
                            path = FileUtils.getPath(context, Uri.fromFile(photo_url));
                        }else if(data.getData().equals(AttachmentManager.getInstance().getMakeVideoUri()) && AttachmentManager.getInstance().getVideoFile() !=null && AttachmentManager.getInstance().getVideoFile().exists()){
                            File video_url = AttachmentManager.getInstance().getVideoFile();
                            path = FileUtils.getPath(context, Uri.fromFile(video_url));
                        }else{
                            path = FileUtils.getPath(context, data.getData());
                        }
                    } catch (Exception e) {
                        try{
                            return getAttachmentFromUri(context, data.getData());
                        }catch (Exception ex ){

                        }
                        path = null;
                    }

                    // With no path the Uri is read directly; if that throws as well, control falls
                    // through and the empty AttachmentDetails is returned.
                    if (path == null) {
                        try {
                            return getAttachmentFromUri(context, data.getData());
                        } catch (Exception e) {

                        }
                    } else {
                        try {
                            File image;
                            // The same target choice as above, so the File read here matches the
                            // resolved path.
                            if(data.getData().equals(AttachmentManager.getInstance().getMakePhotoUri()) && AttachmentManager.getInstance().getMakePhotoUri() !=null && new File(AttachmentManager.getInstance().getMakePhotoUri().getPath()).exists()){
                                File photo_url = new File(AttachmentManager.getInstance().getMakePhotoUri().getPath());
                                image = FileUtils.getFile(context, Uri.fromFile(photo_url));
                            }else if(data.getData().equals(AttachmentManager.getInstance().getMakeVideoUri()) && AttachmentManager.getInstance().getVideoFile() !=null && AttachmentManager.getInstance().getVideoFile().exists()){
                                File video_url = AttachmentManager.getInstance().getVideoFile();
                                image = FileUtils.getFile(context, Uri.fromFile(video_url));
                            }else{
                                image = FileUtils.getFile(context, data.getData());
                            }


                            byte[] imageByte = new BitmapManager(context).convertFileToBytes(image);

                            attachmentDetails.setBytes(imageByte);
                            // The name comes from the original data Uri even when the bytes came
                            // from a capture file.
                            attachmentDetails.setFileName(FileUtils.getAttachmentName(context, data.getData()));
                            attachmentDetails.setFile_path(FileUtils.getPath(context, FileUtils.getUri(image)));
                            // Size of the raw file bytes; later re-encoding of an image does not
                            // update it.
                            attachmentDetails.setFileSize(FileUtils.getFileSize(imageByte, "MB"));


                            attachmentDetails.setFileExtension(FileUtils.getExtension(path));

                            try {
                                String uri = path;
                                String extension = FileUtils.getFileExtension(context,uri);
                                // Images are decoded at full size, passed through getRotatedImg
                                // and re-encoded as JPEG at quality 100. The raw bytes stay when
                                // the rotated bitmap is null or any step here throws.
                                if(extension != null && (extension.equalsIgnoreCase("png") || extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("jpeg") || extension.equalsIgnoreCase("gif") || extension.equalsIgnoreCase("bmp"))){
                                    BitmapManager bitmapManager = new BitmapManager(context);
                                    Bitmap bitmap = BitmapFactory.decodeFile(path);
                                    Bitmap rotated_bitmap = bitmapManager.getRotatedImg(path,bitmap);
                                    if(rotated_bitmap != null){
                                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                        rotated_bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                                        byte[] byteArray = stream.toByteArray();
                                        attachmentDetails.setBytes(null);
                                        attachmentDetails.setBytes(byteArray);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } catch (Exception e) {

                        }


                    }
                }

            }
            return attachmentDetails;
        }

        @Override
        protected void onPreExecute() {
            // The dialog is skipped for a finishing activity, but the listener is still told that
            // fetching started.
            if (!context.isFinishing()) {
                showProgressDialog(context);
            }
            attachmentListener.onAttachmentFetchingStarted();
        }

        @Override
        protected void onPostExecute(AttachmentDetails result) {
            // The dialog closes before the listener sees the result.
            closeProgressDialog();
            attachmentListener.onAttachmentFetchingCompleted(result);
        }

        private void showProgressDialog(AppCompatActivity context) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Fetching attachment...");
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Not cancelable, so the user cannot dismiss it while the fetch runs.
            progressDialog.setCancelable(false);
            if (!context.isFinishing() && progressDialog != null) {
                progressDialog.show();
            }
        }

        private void closeProgressDialog() {
            // No dismiss on a finishing activity.
            if (progressDialog != null && !context.isFinishing()) {
                progressDialog.dismiss();
            }
        }
    }


    public AttachmentDetails getAttachmentByPath(Context context, String imagePath) {
        AttachmentDetails attachmentDetails = new AttachmentDetails();

        try {
            // Decoded with 300 × 300 as the requested size, then rotated and re-encoded as JPEG at
            // quality 100.
            Bitmap bitmap = BitmapManager.decodeSampledBitmap(imagePath, 300, 300);
            BitmapManager bitmapManager = new BitmapManager(context);
            BitmapManager bitmapManager1 = new BitmapManager(context);
            bitmap = bitmapManager1.getRotatedImg(imagePath, bitmap);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // If no bitmap reaches this call it throws before any setter runs, so an empty
            // AttachmentDetails is returned.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            byte[] byteArray = stream.toByteArray();
            attachmentDetails.setBytes(byteArray);
            attachmentDetails.setFile_path(imagePath);
            // Size of the re-encoded JPEG, not of the file on disk.
            attachmentDetails.setFileSize(FileUtils.getFileSize(byteArray, "MB"));
            attachmentDetails.setFileExtension(FileUtils.getExtension(imagePath));
            attachmentDetails.setFileName(FileUtils.getAttachmentName(imagePath));
            bitmapManager.clearBitmap(bitmap);

        } catch (Exception e) {
            System.out.println("kim Exception: " + e);
        }

        return attachmentDetails;
    }
    public AttachmentDetails getAttachmentFromUri(Context context, Uri uri){
        AttachmentDetails attachmentDetails = new AttachmentDetails();
        InputStream inputStream = null;
        try{
            inputStream = context.getContentResolver().openInputStream(uri);

            // When no path can be resolved, the Uri's own path is used. If that has no extension,
            // a dot and the resolver's extension are appended, e.g. "/document/42" becomes
            // "/document/42.png" when the resolver reports png.
            String filePath = FileUtils.getPath(context, uri);
            if (filePath == null) {
               filePath = uri.getPath();
               if(FileUtils.getFileExtension(context,filePath).trim().equalsIgnoreCase("")){
                   filePath = filePath+"."+FileUtils.getFileExtension(context, uri);
                   System.out.println("sam..filePath :" + filePath);
               }
            }
            attachmentDetails.setFile_path(filePath);
            // The inner call gives the Uri's size and the outer one converts it to MB.
            float fileOriginalSize = FileUtils.getFileSize(FileUtils.getFileSize(context,uri),"MB");

            // Files above 50 MB get only path and size, with no bytes, name or extension.
            if(fileOriginalSize <= 50){
                try {
                    String extension = FileUtils.getFileExtension(context,uri);
                    if(extension != null && (extension.equalsIgnoreCase("png") || extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("jpeg") || extension.equalsIgnoreCase("gif") || extension.equalsIgnoreCase("bmp"))){
                        BitmapManager bitmapManager = new BitmapManager(context);
                        // decodeStream consumes inputStream, so any later read has to open a new
                        // stream.
                        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                        Bitmap rotated_bitmap = bitmapManager.getRotatedImg(filePath,bitmap);
                        if(rotated_bitmap != null){
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            rotated_bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                            byte[] byteArray = stream.toByteArray();
                            attachmentDetails.setBytes(byteArray);
                        } else {
                            // A fresh stream is opened because the first one was consumed by
                            // decoding.
                            attachmentDetails.setBytes(readBytesFromUri(context, uri));
                        }
                    } else {
                        // Non-image files read the still untouched stream.
                        attachmentDetails.setBytes(FileUtils.getBytesFromInputStream(inputStream));
                    }
                } catch (Exception e) {
                    // Any failure rereads the raw bytes; if that throws too, the outer catch
                    // returns details holding only the path.
                    attachmentDetails.setBytes(readBytesFromUri(context, uri));
                }

                // Computed from the final bytes, so for images it reflects the re-encoded JPEG and
                // may differ from fileOriginalSize.
                attachmentDetails.setFileSize(FileUtils.getFileSize(attachmentDetails.getBytes(), "MB"));
                attachmentDetails.setFileExtension(FileUtils.getFileExtension(context,uri));
                attachmentDetails.setFileName(FileUtils.getAttachmentName(context,uri));

                return attachmentDetails;
            }else{
                attachmentDetails.setFileSize(fileOriginalSize);
                return attachmentDetails;
            }

        }catch(Exception e){
            e.printStackTrace();
            return attachmentDetails;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Opens its own stream, so it still works after the main stream was consumed; exceptions go to
     * the caller.
     */
    private byte[] readBytesFromUri(Context context, Uri uri) throws Exception {
        InputStream in = context.getContentResolver().openInputStream(uri);
        try {
            return FileUtils.getBytesFromInputStream(in);
        } finally {
            if (in != null) {
                in.close();
            }
        }
    }

    public void shareFile(final AppCompatActivity activity, final Uri uri, final String mimeType) {
        final Intent sendIntent = new Intent(Intent.ACTION_SEND);
        // The receiving app gets read access to the shared content Uri.
        sendIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        sendIntent.setType(mimeType);
        sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Sharing File...");
        activity.startActivity(Intent.createChooser(sendIntent, "Share File"));
    }

    /**
     * The file Uri of the photo target, not the provider Uri the camera may receive.
     */
    public Uri getMakePhotoUri() {
        return makePhotoUri;
    }

}
