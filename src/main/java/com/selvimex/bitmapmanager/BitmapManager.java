/*
 * Loads, scales, rotates, caches and uploads images and other attachment files for the app.
 * Downloads go through the PDI manager and leave their result in the shared static attachment
 * field. Decoding takes two passes: first the bounds, then a decode shrunk by a sample size from
 * calculateInSampleSize or by a scale factor. Local copies are written to and read from the app's
 * private files directory. Uploads either run a BitmapAsyncTaskManager with an AsyncTaskListener
 * or hand a Bundle to SyncHandler with a ResultReceiver, and each path reports back through a
 * BitmapUploadListener.
 */
package com.selvimex.bitmapmanager;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.CommonUtilities;
import com.selvimex.domain.FileAttachment;
import com.selvimex.domain.MizeResponse;
import com.selvimex.pdimanager.MZPDIManager;
import com.selvimex.pdimanager.PdiFactory;
import com.selvimex.syncengine.SyncHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.mime.content.ByteArrayBody;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BitmapManager {

    /**
     * Last attachment returned by downloadBitmap or downloadImage, shared by all instances; each
     * download call overwrites it, and a failed call leaves the previous value in place.
     */
    public static FileAttachment attachment;
    /**
     * Used by saveImagesForOffline and getOfflineImages to reach the app's private file storage.
     */
    private Context context;
    public static HashMap<String, byte[]> mMapImages = new HashMap<String, byte[]>();

    public static Logger logger = LoggerFactory.getLogger(BitmapManager.class);

    public BitmapManager(Context context) {
        this.context = context;
    }

    /**
     * Names are encoded with getEncodedFileName, and spaces left after encoding become %20 before
     * they go in the request parameters. Only the first item of the response is kept. An
     * exception, including an empty item list failing on get(0), is printed and gives null.
     */
    public FileAttachment downloadBitmap(String generatedFileName, String remoteFileName) {
        try {
            CommonUtilities util = CommonUtilities.getInstance();
            String dlGeneratedFileName = util.getEncodedFileName(generatedFileName);
            String dlPath = util.getEncodedFileName(remoteFileName);
            MZPDIManager manager = PdiFactory.getMZPDIManager();
            Map<String, String> params = new HashMap<String, String>();
            params.put("fileName", dlPath.replaceAll(" ", "%20"));
            params.put("generatedFileName", dlGeneratedFileName.replaceAll(" ", "%20"));
            MizeResponse<FileAttachment> response = manager.downloadAttachment(params);
            attachment = response.getItems() != null ? response.getItems().get(0) : null;
            return attachment;
        } catch (Exception e) {
            System.out.println("Exception in downloading the images");
        }

        return null;
    }

    /**
     * Same request as downloadBitmap, but both names go through getEncodedSchematicsFileName
     * instead of getEncodedFileName.
     */
    public FileAttachment downloadImage(String generatedFileName, String remoteFileName) {
        try {
            CommonUtilities util = CommonUtilities.getInstance();
            String dlGeneratedFileName = util.getEncodedSchematicsFileName(generatedFileName);
            String dlPath = util.getEncodedSchematicsFileName(remoteFileName);
            MZPDIManager manager = PdiFactory.getMZPDIManager();
            Map<String, String> params = new HashMap<String, String>();
            params.put("fileName", dlPath.replaceAll(" ", "%20"));
            params.put("generatedFileName", dlGeneratedFileName.replaceAll(" ", "%20"));
            MizeResponse<FileAttachment> response = manager.downloadAttachment(params);
            attachment = response.getItems() != null ? response.getItems().get(0) : null;
            return attachment;
        } catch (Exception e) {
            System.out.println("Exception in downloading the images");
        }
        return null;
    }

    // Byte to Bitmap
    public static Bitmap bytesToBitMap(byte[] bytes, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inInputShareable = true;
        options.inDither = false;
        options.inPurgeable = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        options.inInputShareable = true;
        options.inDither = false;
        options.inPurgeable = true;
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    }

    // saveimages
    public void saveImagesForOffline(Bitmap bitmap, String imageName) {
        try {
            if (!imageName.endsWith(".jpg")) {
                imageName += ".jpg";
            }
            FileOutputStream outPut = context.openFileOutput(imageName,
                    Context.MODE_PRIVATE);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outPut);
            outPut.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // getimages
    public Bitmap getOfflineImages(String imageName) {
        try {
            if (!imageName.endsWith(".jpg")) {
                imageName += ".jpg";
            }
            FileInputStream inStream = context.openFileInput(imageName);
            Bitmap bitMap = BitmapFactory.decodeFileDescriptor(inStream
                    .getFD());
            inStream.close();
            return bitMap;
        } catch (Exception e) {
            return null;
        }
    }

    // Bitmap from file path
    public static Bitmap decodeSampledBitmap(String path, int reqWidth,
                                             int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inInputShareable = true;
        options.inDither = false;
        options.inPurgeable = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth,
                reqHeight);
        options.inJustDecodeBounds = false;
        options.inInputShareable = true;
        options.inDither = false;
        options.inPurgeable = true;
        return BitmapFactory.decodeFile(path, options);
    }

    // Function Name: calculateInSampleSize
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // An image already within the request on both sides keeps a sample size of 1.
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * The progress dialog is shown only when a listener is given, and completion dismisses it only
     * if it is still showing. The extras carry the name, path and extension alongside the raw
     * bytes passed to the task.
     */
    public void uploadBitmap(final AppCompatActivity activity,
                             final byte[] imgBytes, String filePath, String fileName, String fileExtension,
                             final BitmapUploadListener bitmapUploadListener) {
        // Not cancelable, so the user cannot dismiss it while the upload runs.
        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("please wait...\nUploading File: "+fileName);
        progressDialog.setCancelable(false);
        Bundle extras = new Bundle();
        extras.putString("fileName", fileName);
        extras.putString("filePath", filePath);
        extras.putString("fileExtension", fileExtension);
        if (bitmapUploadListener != null) {
            bitmapUploadListener.onBitmapUploadTaskStarted();
            progressDialog.show();
        }
        AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {
                if (bitmapUploadListener != null) {
                    bitmapUploadListener.onBitmapUploadTaskStarted();
                }
            }

            @Override
            public void OnTaskInProgress(int value) {

            }

            @Override
            public void OnTaskCompleted(MizeResponse response) {
                if (bitmapUploadListener != null) {
                    bitmapUploadListener
                            .OnBitmapUploadTaskCompleted(response);
                }
                if (progressDialog != null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }
        };

        new BitmapAsyncTaskManager(activity, extras, imgBytes, fileName, fileExtension, asyncTaskListener).execute();
    }

    /**
     * Uploads by path through SyncHandler instead of an async task. The result comes back as a
     * Bundle on the ResultReceiver, not as a MizeResponse object.
     */
    public void uploadBitmap(final Context context, String filePath, String fileName, String fileExtension, final BitmapUploadListener bitmapUploadListener) {

        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("please wait...\nUploading File: "+fileName);
        progressDialog.setCancelable(false);
        Bundle extras = new Bundle();
        extras.putString("fileName", fileName);
        extras.putString("filePath", filePath);
        extras.putString("fileExtension", fileExtension);
        if (bitmapUploadListener != null) {
            bitmapUploadListener.onBitmapUploadTaskStarted();
            progressDialog.show();
        }
        // The Handler binds to the calling thread's Looper, so this overload must be called from a
        // thread that has one. onReceiveResult then runs on that thread.
        Handler mHandler = new Handler();
        ResultReceiver receiver = new ResultReceiver(mHandler) {

            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                super.onReceiveResult(resultCode, resultData);
                if (bitmapUploadListener != null) {

                    // The response arrives as JSON under the key mizeResponse and is parsed with
                    // Gson into a MizeResponse. If the key is absent the listener is not told, but
                    // the dialog is still dismissed.
                    String jsonString = resultData.getString("mizeResponse");
                    if (jsonString != null) {
                        Gson gson = new Gson();
                        MizeResponse response = gson.fromJson(jsonString, MizeResponse.class);
                        bitmapUploadListener
                                .OnBitmapUploadTaskCompleted(response);
                    }
                    if(progressDialog!=null){
                        progressDialog.dismiss();
                    }

                }
            }
        };
        SyncHandler.getInstance().uploadAttachments(context, extras, receiver);
    }

    /**
     * The listener must not be null here, because both callbacks call it without a check. There is
     * no progress dialog, and the bundle passed to the task is null.
     */
    public void uploadBitmap(final AppCompatActivity activity,
                             final byte[] imgBytes, String fileName, String fileID,
                             final BitmapUploadListener bitmapUploadListener) {
        AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {
                bitmapUploadListener.onBitmapUploadTaskStarted();
            }

            @Override
            public void OnTaskInProgress(int value) {

            }

            @Override
            public void OnTaskCompleted(MizeResponse response) {
                bitmapUploadListener.OnBitmapUploadTaskCompleted(response);

            }
        };

        new BitmapAsyncTaskManager(activity, null, imgBytes, fileName, fileID, asyncTaskListener).execute();
    }

    /**
     * Same as the overload above but without a file ID, so it uses the shorter
     * BitmapAsyncTaskManager constructor; the listener must again be non-null.
     */
    public void uploadBitmap(final AppCompatActivity activity,
                             final byte[] imgBytes, String fileName, final BitmapUploadListener bitmapUploadListener) {
        AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {
                bitmapUploadListener.onBitmapUploadTaskStarted();
            }

            @Override
            public void OnTaskInProgress(int value) {

            }

            @Override
            public void OnTaskCompleted(MizeResponse response) {
                bitmapUploadListener.OnBitmapUploadTaskCompleted(response);

            }
        };

        new BitmapAsyncTaskManager(activity, null, imgBytes, fileName, asyncTaskListener).execute();
    }

    /**
     * The multipart part is always named file plus the extension, for example file.png for png.
     */
    public static ByteArrayBody getByteArrayBody(byte[] imgBytes, String fileExt) {
        ByteArrayBody bab;
        bab = new ByteArrayBody(imgBytes, "file." + fileExt);
        return bab;
    }

    /**
     * Uses the given name when there is one, so ("photo", "jpg") gives photo.jpg, and falls back
     * to file.jpg when fileName is null.
     */
    public static ByteArrayBody getByteArrayBody(byte[] imgBytes, String fileName, String fileExt) {
        ByteArrayBody bab;
        if (fileName != null)
            bab = new ByteArrayBody(imgBytes, fileName + "." + fileExt);
        else
            bab = new ByteArrayBody(imgBytes, "file." + fileExt);
        return bab;
    }

    /**
     * The buffer is sized from file.length(), so an empty file gives an empty array. A file that
     * cannot be opened or read gives null after the stack trace is printed.
     */
    public byte[] convertFileToBytes(File file) {

        byte[] buffer = new byte[(int) file.length()];
        FileInputStream fis = null;

        try {
            fis = new FileInputStream(file);
            fis.read(buffer);
        } catch (Exception e) {
            System.out.println("File Not Found.");
            e.printStackTrace();
            return null;
        } finally {
            // Closing happens in finally so the stream is released on both the success and the
            // failure path; close errors are ignored.
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception ignored) {
                }
            }
        }

        return buffer;
    }

    /**
     * Writes the whole array to an app-private file, replacing any existing file of that name.
     * Errors are printed, not rethrown, so the caller cannot tell whether the write succeeded.
     */
    public void copyInputStreamToFile(AppCompatActivity activity, byte[] input, String destination) {

        FileOutputStream outputStream = null;
        try {

            outputStream =
                    activity.openFileOutput(destination, Context.MODE_PRIVATE);

            outputStream.write(input, 0, input.length);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /*
     * This method returns the bitmap rotated according to the EXIF orientation of the given file.
     */
    public Bitmap getRotatedImg(String filename, Bitmap orgBitmap) {
        Bitmap bitmapRotate;
        try {
            ExifInterface exif = new ExifInterface(filename);
            // A file with no orientation tag reads as ORIENTATION_NORMAL, which leads to a 0
            // degree rotation.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            // Only the three rotate values change the angle. Every other orientation, including
            // the mirrored ones, stays at 0, so createBitmap returns an unrotated copy.
            int rotationAngle = 0;
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90)
                rotationAngle = 90;
            else if (orientation == ExifInterface.ORIENTATION_ROTATE_180)
                rotationAngle = 180;
            else if (orientation == ExifInterface.ORIENTATION_ROTATE_270)
                rotationAngle = 270;
            Matrix matrix = new Matrix();
            matrix.postRotate(rotationAngle);
            bitmapRotate = Bitmap.createBitmap(orgBitmap, 0, 0, orgBitmap.getWidth(), orgBitmap.getHeight(), matrix, true);
        } catch (Throwable e) {
            bitmapRotate = orgBitmap;
        }
        return bitmapRotate;

    }

    /**
     * Does not recycle or otherwise touch the bitmap; a non-null argument only triggers a garbage
     * collection request.
     */
    public void clearBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            System.gc();
        }
    }

    /**
     * Joins the app's files directory and the ID as given, without the encoding that getAttachment
     * applies.
     */
    public String getAttachmentPath(AppCompatActivity activity, String fileID) {
        String imagePath = activity.getFilesDir().getPath().toString() + "/" + fileID;

        return imagePath;
    }

    /**
     * The name is encoded the same way as in downloadBitmap, so this finds files saved under that
     * encoded name. The file is decoded sampled toward 240x240, and the result is null if it is
     * missing or cannot be decoded.
     */
    public Bitmap getAttachment(AppCompatActivity activity, String generatedFileName) {
        String fileId = CommonUtilities.getInstance().getEncodedFileName(generatedFileName);
        final String dir = activity.getFilesDir().getPath();
        final String path = dir + "/" + fileId;
        final Bitmap bitmap = BitmapManager.decodeSampledBitmap(path, 240,
                240);
        return bitmap;
    }

    // Bitmap manipulation
    public static Bitmap getMutableImage(int width, int height) {
        Bitmap bmp = null;
        Bitmap.Config conf = Bitmap.Config.ARGB_4444;

        bmp = Bitmap.createBitmap(width, height, conf);
        return bmp;
    }

    /**
     * Copies only the size of the given bitmap, not its pixels, so the result starts blank. A null
     * argument gives null.
     */
    public static Bitmap getMutableImage(Bitmap bitmap) {
        Bitmap bmp = null;
        if (bitmap != null) {
            Bitmap.Config conf = Bitmap.Config.ARGB_4444;
            bmp = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), conf);
        }
        return bmp;

    }

    /**
     * Decodes a drawable resource and scales it to fit the request while keeping the aspect ratio.
     * A zero width or height means that side is free.
     */
    public static Bitmap decodeBitmapResource(Context resources, int resId,
                                              int required_W, int required_H) {

        // First decode with inJustDecodeBounds=true to check dimensions
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources.getResources(), resId, options);

        // Calculate inSampleSize
        float scale;
        // With only a width, say 200 for a 1000x500 image, both inSampleSize and scale are 5, and
        // the target becomes 200x100.
        if (required_W != 0 && required_H == 0) {
            options.inSampleSize = (int) Math.ceil((float) options.outWidth / required_W);
            scale = (float) options.outWidth / required_W;
        } else if (required_H != 0 && required_W == 0) {
            options.inSampleSize = (int) Math.ceil((float) options.outHeight / required_H);
            scale = (float) options.outHeight / required_H;
        } else if (required_W != 0 && required_H != 0) {
            float scaleX = (float) options.outWidth / required_W;
            float scaleY = (float) options.outHeight / required_H;
            scale = scaleX > scaleY ? scaleX : scaleY;
        } else {
            // With neither side given, the target equals the original dimensions.
            scale = 1;
        }

        // The targets are rebuilt from the full bounds, not the sampled decode, so
        // createScaledBitmap corrects whatever size the sample size produced.
        required_W = (int) (options.outWidth / scale);
        required_H = (int) (options.outHeight / scale);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        Bitmap orgBitmap = BitmapFactory.decodeResource(resources.getResources(), resId, options);
        Bitmap resizedBitmap = Bitmap.createScaledBitmap(orgBitmap, required_W, required_H, false);
        // The intermediate decode is recycled at once, because only the scaled copy is returned.
        orgBitmap.recycle();
        return resizedBitmap;
    }

    /**
     * Same fitting rules as the resource version, but resId is read as a file path.
     */
    public static Bitmap decodeBitmapResource(Context resources, String resId,
                                              int required_W, int required_H) {

        // First decode with inJustDecodeBounds=true to check dimensions
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(resId, options);

        // Calculate inSampleSize
        float scale;
        if (required_W != 0 && required_H == 0) {
            options.inSampleSize = (int) Math.ceil((float) options.outWidth / required_W);
            scale = (float) options.outWidth / required_W;
        } else if (required_H != 0 && required_W == 0) {
            options.inSampleSize = (int) Math.ceil((float) options.outHeight / required_H);
            scale = (float) options.outHeight / required_H;
        } else if (required_W != 0 && required_H != 0) {
            float scaleX = (float) options.outWidth / required_W;
            float scaleY = (float) options.outHeight / required_H;
            scale = scaleX > scaleY ? scaleX : scaleY;
        } else {
            scale = 1;
        }

        required_W = (int) (options.outWidth / scale);
        required_H = (int) (options.outHeight / scale);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        Bitmap orgBitmap = BitmapFactory.decodeFile(resId, options);
        // Unlike the resource version, a file that cannot be decoded gives null here instead of
        // failing in createScaledBitmap.
        if (orgBitmap == null) {
            return null;
        }
        Bitmap resizedBitmap = Bitmap.createScaledBitmap(orgBitmap, required_W, required_H, false);
        orgBitmap.recycle();
        return resizedBitmap;
    }


   /**
    * Same SyncHandler flow as the path-based uploadBitmap. It also sets IS_UPLOADING_FILE to true
    * in the extras, and the dialog message shows the name with its extension.
    */
   public void uploadImportFile(final Context context, String filePath, String fileName, String fileExtension, final BitmapUploadListener bitmapUploadListener){
       final ProgressDialog progressDialog = new ProgressDialog(context);
       progressDialog.setMessage("please wait...\nUploading File: "+fileName+"."+fileExtension);
       progressDialog.setCancelable(false);
       Bundle extras = new Bundle();
       extras.putString("fileName", fileName);
       extras.putString("filePath", filePath);
       extras.putString("fileExtension", fileExtension);
       // This flag is the only difference in the data handed to SyncHandler compared with
       // uploadBitmap.
       extras.putBoolean("IS_UPLOADING_FILE", true);
       if (bitmapUploadListener != null) {
           bitmapUploadListener.onBitmapUploadTaskStarted();
           progressDialog.show();
       }
       Handler mHandler = new Handler();
       ResultReceiver receiver = new ResultReceiver(mHandler) {

           @Override
           protected void onReceiveResult(int resultCode, Bundle resultData) {
               super.onReceiveResult(resultCode, resultData);
               if (bitmapUploadListener != null) {

                   // Handled exactly as in uploadBitmap: the listener hears only when mizeResponse
                   // is present, and the dialog is dismissed either way.
                   String jsonString = resultData.getString("mizeResponse");
                   if (jsonString != null) {
                       Gson gson = new Gson();
                       MizeResponse response = gson.fromJson(jsonString, MizeResponse.class);
                       bitmapUploadListener
                               .OnBitmapUploadTaskCompleted(response);
                   }
                   if(progressDialog!=null){
                       progressDialog.dismiss();
                   }
               }
           }
       };
       SyncHandler.getInstance().uploadAttachments(context,extras, receiver);
   }

}
