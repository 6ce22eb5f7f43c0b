/*
 * Reads an attachment's bytes and uploads them on the IntentService worker thread, then reports
 * the outcome through the ResultReceiver passed in the intent extras. onHandleIntent chooses where
 * the bytes come from: a non-empty filePath is read as a file and, if that fails, as a content
 * URI; otherwise a stored copy is looked up through SyncHandler by name. When there is no
 * connectivity it skips the upload and builds a SUCCESS response naming the file. uploadAttachment
 * picks the upload call from the IS_UPLOADING_FILE flag, and getBytesFromInputStream does the
 * reading for the file and URI paths.
 */
package com.selvimex.syncengine;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.google.gson.Gson;
import com.selvimex.CommonUtilities;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.ResponseMeta;
import com.selvimex.domain.form.MZUploadFile;
import com.selvimex.pdimanager.MZPDIManager;
import com.selvimex.pdimanager.PdiFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FilenameUtils;

public class UploadAttachmentService extends IntentService
{

    public UploadAttachmentService()
    {
        // The name given to the superclass is used for the worker thread that runs onHandleIntent.
        super(UploadAttachmentService.class.getName());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {

        // With no extras nothing is sent back, so a caller waiting on the receiver gets no
        // callback.
        Bundle extras = intent.getExtras();
        if (extras != null)
        {
            ResultReceiver resultReceiver = extras.getParcelable("intent_service_listener");
            String fileName = null;
            String fileExtension = null;
            String filePath = null;
            String recordID = null;
            String smartBlox = null;
            boolean isUploadingFile = false;
            // Each string extra is taken only when present and non-null; otherwise the local stays
            // null and steers which branch runs below.
            if (extras.containsKey("fileName") && extras.getString("fileName") != null)
                fileName = extras.getString("fileName");
            if (extras.containsKey("fileExtension") && extras.getString("fileExtension") != null)
                fileExtension = extras.getString("fileExtension");
            if (extras.containsKey("filePath") && extras.getString("filePath") != null)
                filePath = extras.getString("filePath");
            if (extras.containsKey("RECORD_ID") && extras.getString("RECORD_ID") != null)
                recordID = extras.getString("RECORD_ID");
            if (extras.containsKey("smartblox_name") && extras.getString("smartblox_name") != null)
                smartBlox = extras.getString("smartblox_name");
            // A missing flag leaves it false, which routes the upload through uploadAttachment
            // rather than uploadFileAttachment.
            if (extras.containsKey("IS_UPLOADING_FILE"))
            {
                isUploadingFile = extras.getBoolean("IS_UPLOADING_FILE");
            }


            String mizeResponse = null;
            Bundle bundle = new Bundle();
            // Connectivity decides between a real upload and the synthesized offline response.
            if (CommonUtilities.getInstance().isInternetAvailable(this))
            {
                // A usable path takes precedence; the name-based lookup is only tried when
                // filePath is null or empty.
                if (filePath != null && !filePath.isEmpty())
                {
                    File file = new File(filePath);
                    try
                    {
                        // A path that is not a readable file, such as a content URI string, throws
                        // here and lands in the catch below, which retries it through the content
                        // resolver.
                        InputStream stream = new FileInputStream(file);
                        byte[] buffer;
                        try
                        {
                            buffer = getBytesFromInputStream(stream);
                        } finally
                        {
                            // Closing in finally releases the stream even when the read throws.
                            stream.close();
                        }
                        Gson gson = new Gson();
                        mizeResponse = gson.toJson(uploadAttachment(buffer, fileName, fileExtension, filePath, isUploadingFile));
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                        // Not a plain file path, so try reading it as a content URI
                        try
                        {
                            InputStream stream = getContentResolver().openInputStream(Uri.parse(filePath));
                            byte[] buffer;
                            try
                            {
                                buffer = getBytesFromInputStream(stream);
                            } finally
                            {
                                stream.close();
                            }
                            Gson gson = new Gson();
                            mizeResponse = gson.toJson(uploadAttachment(buffer, fileName, fileExtension, filePath, isUploadingFile));
                        } catch (Exception ex)
                        {
                            ex.printStackTrace();
                            // Both the file read and the URI read failed, so the receiver gets a
                            // null response.
                            mizeResponse = null;
                        }
                        System.out.println("Exception in uploading attachments: " + e);
                    }
                } else if (fileName != null && fileExtension != null)
                {

                    // The lookup name gets the extension only when fileName has none, e.g.
                    // "report" with "pdf" becomes "report.pdf", while "report.pdf" is kept as is.
                    String fileWithExt = fileName;
                    String ext = FilenameUtils.getExtension(fileName);
                    if (ext == null || ext.isEmpty())
                    {
                        fileWithExt = fileName + "." + fileExtension;
                    }
                    if (SyncHandler.getInstance().isFileExists(this, fileWithExt))
                    {
                        Gson gson = new Gson();
                        mizeResponse = gson.toJson(uploadAttachment(SyncHandler.getInstance().getFile(this, fileWithExt), fileName, fileExtension, filePath, isUploadingFile));
                    } else
                    {
                        mizeResponse = null;
                        System.out.println("Exception in getting Attachment of filename : " + fileWithExt);
                    }

                } else
                {
                    System.out.println("Exception in getting Attachment of filename : " + fileName);
                    mizeResponse = null;
                }
            } else
            {
                // Offline: answer with a successful response naming the file
                List<MZUploadFile> uploadFiles = new ArrayList<>();
                MZUploadFile uploadFile = new MZUploadFile();
                uploadFile.setGeneratedFileName(fileName + "." + fileExtension);
                uploadFiles.add(uploadFile);
                ResponseMeta meta = new ResponseMeta();
                meta.setStatus("SUCCESS");
                MizeResponse response = new MizeResponse();
                response.setMeta(meta);
                response.setItems(uploadFiles);
                Gson gson = new Gson();
                mizeResponse = gson.toJson(response);

            }
            // All three keys are put whatever the outcome, so the receiver always finds them, with
            // mizeResponse possibly null.
            bundle.putString("smartblox_name", smartBlox);
            bundle.putString("RECORD_ID", recordID);
            bundle.putString("mizeResponse", mizeResponse);
            sendResult(resultReceiver, bundle);
        }

    }

    /**
     * Does nothing when no receiver was supplied; otherwise sends the bundle with the fixed result
     * code 12345.
     */
    private void sendResult(ResultReceiver resultReceiver, Bundle dataToSend)
    {
        if (resultReceiver != null)
            resultReceiver.send(12345, dataToSend);
    }

    /**
     * Uploads under fileName plus "." plus fileExtension, e.g. "report" and "pdf" give
     * "report.pdf". Exceptions are caught and logged here, so the caller receives null instead of
     * an exception.
     */
    private MizeResponse uploadAttachment(byte[] base64Data, String fileName, String fileExtension, String filePath, boolean isUploadingFile)
    {
        MizeResponse mizeResponse = null;
        try
        {
            MZPDIManager mzpdiManager = PdiFactory
                    .getMZPDIManager();
            if (isUploadingFile){
                mizeResponse =   mzpdiManager
                        .uploadFileAttachment(base64Data,fileName + "." + fileExtension);
            }
            else {
                mizeResponse =  mzpdiManager
                        .uploadAttachment(base64Data,fileName + "." + fileExtension);
            }

        } catch (Exception e)
        {
            e.printStackTrace();
            System.out.println("Exception in uploading attachments: " + e);
        }
        return mizeResponse;
    }

    /**
     * Resolves the file under the app's files directory using the encoded form of fileName.
     * Returns null when that file does not exist or the read throws; the stream is closed in
     * finally either way.
     */
    public byte[] getFile(Context context, String fileName)
    {
        InputStream is = null;
        byte[] byteArray = null;
        try
        {
            File myFile = new File(context.getFilesDir().getPath().toString() + "/"
                    + CommonUtilities.getInstance().getEncodedFileName(fileName));
            if (!myFile.exists())
            {
                return null;
            }
            is = new FileInputStream(myFile);
            byteArray = getBytesFromInputStream(is);
        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            if (is != null)
            {
                try
                {
                    is.close();
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return byteArray;
    }

    /**
     * Copies the stream into memory in 1024-byte chunks until read returns -1, writing only the
     * count read each time because the last chunk can be short: a 2500-byte file gives 1024, 1024
     * and 452. The stream is left open for the caller to close.
     */
    private byte[] getBytesFromInputStream(InputStream is)
            throws IOException
    {

        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int offset;
        while ((offset = is.read(buffer)) != -1)
        {
            byteStream.write(buffer, 0, offset);
        }

        return byteStream.toByteArray();
    }
}
