package com.selvimex.pdi.agco;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.FileManager.FileUtils;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.attachments.AttachmentDetails;
import com.selvimex.androidutils.attachments.AttachmentListener;
import com.selvimex.androidutils.attachments.AttachmentManager;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.bitmapmanager.BitmapManager;
import com.selvimex.bitmapmanager.BitmapUploadListener;
import com.selvimex.common.InspectionActionHandler;
import com.selvimex.common.InspectionSpecs;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.form.MZUploadFile;
import com.selvimex.domain.home.Attributes;
import com.selvimex.domain.home.HomeList;
import com.selvimex.domain.support.ServiceEntityRequestProduct;
import com.selvimex.pdi.R;
import com.selvimex.pdi.activity.MainActivity;
import com.selvimex.pdi.agco.web.AgcoAsyncProcessTask;
import com.selvimex.pdi.fragment.NewInspectionFormFragment;
import com.selvimex.privileges.cc_privileges.AccessControlManager;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FilenameUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Inspection form that routes activity results by request code: capture (0) then crop (2), serial
 * lookup (1004), serial scan (1006), service tag scan (1206), attachments (10001, 10), contact
 * lookup (1013), inspected-by lookup (31016) and image editor output (1099).
 */
public class AgcoNewInspectionFormFragment extends NewInspectionFormFragment {

    private Uri mCropImagedUri;
    private Uri imageFileUri;
    private String imageFilePath;

    private TextView tvImageName;

    private String resultUrl;

    private EditText tvSerialNumberValue;
    private TextView tvModelNumberValue;
    private EditText tvPDIInspectorValue;
    private EditText tvContactValue;
    private EditText tvEmailValue;
    private LinearLayout imagesLayout;

    public MZUploadFile uploadFile;
    boolean isInspectedByLookup;
    int countAttachment;
    boolean isLimitReached;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0) {
            //capture new image
            imageFileUri = getOutputMediaFileUri();


            // The cropped result comes back through onActivityResult with request code 2.
            perform_crop(imageFileUri);

        } else if (requestCode == 2) {

            // This is the output file that perform_crop created and passed to the crop activity as
            // EXTRA_OUTPUT.
            imageFilePath = mCropImagedUri.getPath();

            try {
                // Any exception from the delete is swallowed, so the processing task below still
                // starts.
                MainActivity.getInstance().deleteFile(resultUrl);

            } catch (Exception e) {

            }

            new AgcoAsyncProcessTask(this, "New").execute(imageFilePath, resultUrl);
        } else if (requestCode == 1004) {
            if (resultCode == Activity.RESULT_OK) {

                HomeList homeList = new Gson().fromJson(data.getStringExtra("item_selected"), HomeList.class);

                // The lookup result is applied only when this feature flag is included for the
                // activity.
                if (AccessControlManager.getInstance().isFeatureIncluded(InspectionSpecs.getActivityInstance(), "FEATURE_AGCO_CLIENT")) {

                    setSerialSelectionUpdateForWebServiceLookup(homeList);
                }
            }

            // Even when the lookup is cancelled, a model lookup still runs for any non-blank
            // serial already typed.
            if (resultCode == Activity.RESULT_CANCELED)
            {
                if (tvSerialNumberValue.getText() != null && tvSerialNumberValue.getText().toString().trim().length() > 0)
                    getAgcoModel(tvSerialNumberValue.getText().toString(), null);

            }


        }
        else if (requestCode == 1006){




            if (data != null) {

                if (resultCode == Activity.RESULT_OK) {

                    String barCodeString = data.getStringExtra("barcodeString");

                    // The serial field is only overwritten when the scan is not a service tag. The
                    // model lookup always runs on the split form of the scanned value.
                    if (!Utils.getInstance().isServiceTag(barCodeString)) {
                        tvSerialNumberValue.setText(barCodeString);
                    }

                    getAgcoModel(Utils.getInstance().getSplittedServiceTag(barCodeString).toString(),null);
                } else if (resultCode == Activity.RESULT_CANCELED) {

                    String failureString = data.getStringExtra("failure");

                    Toast.makeText(InspectionSpecs.getActivityInstance(), failureString, Toast.LENGTH_SHORT).show();
                }
            }

        }

        else if (requestCode == 1206){

            if (data != null) {

                if (resultCode == Activity.RESULT_OK) {

                    String barcode  = data.getStringExtra("barcodeString");

                    if (barcode != null) {

                        addOrCheckServiceTag(barcode);

                    }

                } else if (resultCode == Activity.RESULT_CANCELED) {

                    String failureString = data.getStringExtra("failure");

                    Toast.makeText(getActivity(), failureString, Toast.LENGTH_SHORT).show();
                }
            }

        }

        else if (requestCode == 10001) {

            if (resultCode == Activity.RESULT_OK) {

                if (data != null) {

                    AttachmentManager.getInstance().fetchAttachment(MainActivity.getInstance(), data, new AttachmentListener() {
                        @Override
                        public void onAttachmentFetchingStarted() {

                        }

                        @Override
                        public void onAttachmentFetchingCompleted(AttachmentDetails attachmentDetails) {
                            // Files whose reported size is 50.0 or more, in the unit getFileSize
                            // returns, only produce a warning and are not uploaded.
                            if (attachmentDetails.getFileSize() < 50.0F) {
                                uploadAttachment(attachmentDetails.getBytes(), attachmentDetails.getFileName(), attachmentDetails.getFileExtension());
                            } else {
                                Utils.getInstance().showAttachmentSizeWarning(MainActivity.getInstance(), attachmentDetails.getFileSize());
                            }
                        }
                    });

                } else {

                    // A null intent here means a camera capture, so the fetch reads from the photo
                    // URI that AttachmentManager prepared.
                    AttachmentManager.getInstance().fetchAttachment(MainActivity.getInstance(), AttachmentManager.getInstance().getMakePhotoUri(), new AttachmentListener() {
                        @Override
                        public void onAttachmentFetchingStarted() {

                        }

                        @Override
                        public void onAttachmentFetchingCompleted(AttachmentDetails attachmentDetails) {
                            if (attachmentDetails.getFileSize() < 50.0F) {
                                uploadAttachment(attachmentDetails.getBytes(), attachmentDetails.getFileName(), attachmentDetails.getFileExtension());
                            } else {
                                Utils.getInstance().showAttachmentSizeWarning(MainActivity.getInstance(), attachmentDetails.getFileSize());
                            }
                        }
                    });
                }
            }

        }

        else if (requestCode == 1013) {

            if (resultCode == Activity.RESULT_OK) {

                HomeList homeList = new Gson().fromJson(data.getStringExtra("item_selected"), HomeList.class);
                setContactInfo(homeList);
            }

        }

        else if(requestCode == 31016){


            if (resultCode == Activity.RESULT_OK) {

                HomeList homeList = new Gson().fromJson(data.getStringExtra("item_selected"), HomeList.class);
                setInspectedByInfo(homeList);
                // The lookup flag is cleared once the selected contact has been applied.
                isInspectedByLookup = false;

                if(resultCode == Activity.RESULT_CANCELED){

                    isInspectedByLookup = false;

                }
            }
        }
        else if (requestCode == 10) {
            if(resultCode == Activity.RESULT_OK) {

                boolean isImageAnnotationFeatureAllowed = AccessControlManager.getInstance().isFeatureIncluded(getActivity(), "FEATURE_IMAGE_ANNOTATION");

                if (data != null && data.getData() != null || data != null && data.getClipData() != null) {

                    if (data.getClipData() != null && data.getClipData().getItemCount() > 0) {

                        //In case of camera image couter wont be reset
                        countAttachment =0;
                        // The counter and flag are reset for each multi-select batch only.
                        isLimitReached = false;

                        for (int i = 0; i < data.getClipData().getItemCount(); i++) {

                            // Item 0 is read on every pass, but the editor branch below needs
                            // exactly one clip item, so for multi-item batches this only feeds a
                            // condition that is already false.
                            String attachmentExtension = FileUtils.getFileExtension(getActivity(), data.getClipData().getItemAt(0).getUri());

                            if (data.getClipData().getItemCount() == 1 && attachmentExtension != null && isImageAnnotationFeatureAllowed && (attachmentExtension.equalsIgnoreCase("png") || attachmentExtension.equalsIgnoreCase("jpg") ||
                                    attachmentExtension.equalsIgnoreCase("jpeg") || attachmentExtension.equalsIgnoreCase("gif") ||
                                    attachmentExtension.equalsIgnoreCase("bmp"))) {

                                File attachmentFile = FileUtils.getFile(getActivity(), data.getClipData().getItemAt(0).getUri());

                                // This opens the image editor, whose result arrives as request
                                // code 1099, instead of uploading directly. When the file cannot
                                // be resolved, the intent's data URI string is used as the source.
                                startEditImageActivity(attachmentFile == null ? data.getData().toString() : Uri.fromFile(attachmentFile).toString(), Uri.fromFile(FileUtils.createImageFile(getActivity())).toString(), 1099);

                            } else {

                                AttachmentManager.getInstance().fetchAttachment((AppCompatActivity) getActivity(), data.getClipData().getItemAt(i).getUri(), new AttachmentListener() {
                                    @Override
                                    public void onAttachmentFetchingStarted() {

                                    }

                                    @Override
                                    public void onAttachmentFetchingCompleted(AttachmentDetails attachmentDetails) {

                                        countAttachment++;
                                        // The limit counts views already in imagesLayout plus
                                        // items fetched so far in this batch. For example, with 23
                                        // existing views the third item gives 23 + 3 = 26 > 25, so
                                        // the dialog shows and that item is skipped. When
                                        // imagesLayout is null the check always fails, so every
                                        // item shows the dialog and nothing is uploaded.
                                        if (!(imagesLayout != null && (imagesLayout.getChildCount() + countAttachment <= 25))) {
                                            CommonUtilities.getInstance().showDialog(getActivity(),
                                                    null, getActivity().getString(R.string.REGISTRATION_INFO),
                                                    getActivity().getResources().getString(R.string.MAX_ATTACH_LIMIT_MSG) + 25 + getActivity().getResources().getString(R.string.ATTACHMENTS),
                                                    getActivity().getString(R.string.REGISTRATION_OK));
                                            return;
                                        }

                                        if (attachmentDetails.getFileSize() < 50.0F) {

                                            // Without a connection the item is dropped with no
                                            // message.
                                            if (ConnectionManager.getInstance().isInternetAvailable(getActivity())) {

                                                uploadAttachment(attachmentDetails.getBytes(), attachmentDetails.getFileName(), attachmentDetails.getFileExtension(), attachmentDetails.getAccessDetails());

                                            }

                                        } else {
                                            Utils.getInstance().showAttachmentSizeWarning((AppCompatActivity) getActivity(), attachmentDetails.getFileSize());
                                            isLimitReached = true;

                                        }
                                    }
                                });
                            }
                            // This stops queuing further clip items once an oversized file has set
                            // isLimitReached. It only affects items whose fetch callback has
                            // already run by the time the loop reaches this check.
                            if (isLimitReached){
                                return;
                            }
                        }
                    } else {
                        if (data.getData() != null) {
                            try {
                                String attachmentExtension = FileUtils.getFileExtension(getActivity(), data.getData());
                                if (isImageAnnotationFeatureAllowed && attachmentExtension != null && (attachmentExtension.equalsIgnoreCase("png") || attachmentExtension.equalsIgnoreCase("jpg") ||
                                        attachmentExtension.equalsIgnoreCase("jpeg") || attachmentExtension.equalsIgnoreCase("gif") ||
                                        attachmentExtension.equalsIgnoreCase("bmp"))) {

                                    File attachmentFile = FileUtils.getFile(getActivity(), data.getData());

                                    startEditImageActivity(attachmentFile == null ? data.getData().toString() : Uri.fromFile(attachmentFile).toString(), Uri.fromFile(FileUtils.createImageFile(getActivity())).toString(), 1099);

                                } else {

                                    AttachmentManager.getInstance().fetchAttachment((AppCompatActivity) getActivity(), data, new AttachmentListener() {
                                        @Override
                                        public void onAttachmentFetchingStarted() {

                                        }

                                        @Override
                                        public void onAttachmentFetchingCompleted(AttachmentDetails attachmentDetails) {
                                            if (attachmentDetails.getFileSize() < 50.0F) {
                                                uploadAttachment(attachmentDetails.getBytes(), attachmentDetails.getFileName(), attachmentDetails.getFileExtension(), attachmentDetails.getAccessDetails());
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
                    }


                } else if (AttachmentManager.getInstance().getImageFile() != null && AttachmentManager.getInstance().getImageFile().exists()) {

                    // With no returned data the result is treated as a camera capture. An existing
                    // photo file wins over an existing video file.
                    try {

                        // A captured photo goes through the editor when annotation is allowed. Any
                        // exception here, for example while creating the editor's output file,
                        // falls back to uploading the unedited photo.
                        if (isImageAnnotationFeatureAllowed) {

                            startEditImageActivity(AttachmentManager.getInstance().getMakePhotoUri().toString(), Uri.fromFile(FileUtils.createImageFile(getActivity())).toString(), 1099);

                        } else {
                            fetchAttachment(AttachmentManager.getInstance().getMakePhotoUri());
                        }
                    } catch (Exception e) {
                        fetchAttachment(AttachmentManager.getInstance().getMakePhotoUri());
                    }
                } else if (AttachmentManager.getInstance().getVideoFile() != null && AttachmentManager.getInstance().getVideoFile().exists()) {

                    fetchAttachment(Uri.fromFile(AttachmentManager.getInstance().getVideoFile()));

                }
            }
        }
        else if (requestCode == 1099){

                // The result code is not checked, so any result carrying "extra_output" is fetched
                // and uploaded.
                if(data != null) {

                    String fileUri = data.getStringExtra("extra_output");

                    if (fileUri != null) {

                        AttachmentManager.getInstance().fetchAttachment((AppCompatActivity) getActivity(), Uri.parse(fileUri), new AttachmentListener() {
                            @Override
                            public void onAttachmentFetchingStarted() {

                            }

                            @Override
                            public void onAttachmentFetchingCompleted(AttachmentDetails attachmentDetails) {

                                if (attachmentDetails.getFileSize() < 50.0F) {

                                    uploadAttachment(attachmentDetails.getBytes(), attachmentDetails.getFileName(), attachmentDetails.getFileExtension(), attachmentDetails.getAccessDetails());

                                } else {
                                    Utils.getInstance().showAttachmentSizeWarning((AppCompatActivity) getActivity(), attachmentDetails.getFileSize());
                                }

                            }

                        });
                }
            }
        }



    }

    private void addOrCheckServiceTag(String barcodeString) {

        // A null or empty barcode is ignored. The serial and model currently shown are sent along
        // with the scanned code.
        if(barcodeString != null && !barcodeString.isEmpty()){

            ServiceEntityRequestProduct serviceEntityRequestProduct = new ServiceEntityRequestProduct();

            serviceEntityRequestProduct.setSerialNumber(tvSerialNumberValue.getText().toString());
            serviceEntityRequestProduct.setModel(tvModelNumberValue.getText().toString());

            Utils.getInstance().addOrCheckServiceTag((AppCompatActivity) getActivity(), serviceEntityRequestProduct, barcodeString);

        }

    }


    //Setting inspected-by field

    private void setInspectedByInfo(HomeList homeList) {

        // Only cnt_FirstName and cnt_LastName are read, and a repeated name overwrites the earlier
        // one. A null attribute array or a null attribute name, which makes the switch throw, is
        // printed and leaves the field unchanged.
        try {

            String fname = "";
            String lname = "";
            Attributes[] attributes = homeList.getAttributes();

            for (int i = 0; i < attributes.length; i++) {

                String fieldName = attributes[i].getName();
                String fieldValue = attributes[i].getValue();

                switch (fieldName) {

                    case "cnt_FirstName":

                        fname = fieldValue;
                        break;

                    case "cnt_LastName":

                        lname = fieldValue;
                        break;
                }

            }


            // A missing part leaves one name. For example, first "X" with no last gives "X "
            // trimmed to "X".
            tvPDIInspectorValue.setText((fname + " " + lname).trim());

        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    private void setContactInfo(HomeList homeList) {

        // This works like setInspectedByInfo and also reads cnt_Email. A missing email clears the
        // email field to "".
        try {

            String fname = "";
            String lname = "";
            String email = "";
            Attributes[] attributes = homeList.getAttributes();

            for (int i = 0; i < attributes.length; i++) {

                String fieldName = attributes[i].getName();
                String fieldValue = attributes[i].getValue();

                switch (fieldName) {

                    case "cnt_FirstName":

                        fname = fieldValue;
                        break;

                    case "cnt_LastName":

                        lname = fieldValue;
                        break;

                    case "cnt_Email":

                        email = fieldValue;
                        break;
                }

            }

            tvEmailValue.setText(email);
            tvContactValue.setText((fname + " " + lname).trim());

        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * This uploads the bytes and shows the stored name. A null response changes nothing, while a
     * failed status, missing meta or any exception clears tvImageName and uploadFile.
     */
    public void uploadAttachment(byte[] fileDataInBytes, final String fileName, String fileType) {
        BitmapUploadListener mBitmapUploadListener = new BitmapUploadListener() {

            @Override
            public void onBitmapUploadTaskStarted() {

            }

            @Override
            public void OnBitmapUploadTaskCompleted(MizeResponse mizeResponse) {

                try {

                    Gson gS = new Gson();

                    if (mizeResponse != null) {

                        if (mizeResponse.getMeta() != null && mizeResponse.getMeta().getStatus() != null) {

                            // The status is compared case-insensitively.
                            if (mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {

                                if (mizeResponse.getItems() != null) {

                                    String responseJson = gS.toJson(mizeResponse.getItems());

                                    JSONArray jsonArray = new JSONArray(responseJson);

                                    // Only the first returned item is used. An empty array throws
                                    // here and is handled by the catch, which clears the name.
                                    JSONObject jsonObject = jsonArray.getJSONObject(0);

                                    String str1 = jsonObject.toString();

                                    uploadFile = new Gson().fromJson(str1, MZUploadFile.class);

                                    String extension = FilenameUtils.getExtension(uploadFile.getGeneratedFileName());

                                    // The display name joins the caller's fileName with the
                                    // extension of the server's generated name. For example,
                                    // "report" with "x.pdf" gives "report.pdf".
                                    tvImageName.setText(fileName + "." + extension);

                                }
                            } else {
                                tvImageName.setText("");
                                uploadFile = null;
                                InspectionActionHandler.getInstance().handleFailureData(mizeResponse.getMeta());
                            }

                        } else {
                            tvImageName.setText("");
                            uploadFile = null;
                            Toast.makeText(InspectionSpecs.getActivityInstance(), R.string.FILE_UPLOAD_FAILURE_MSG, Toast.LENGTH_LONG).show();
                        }

                    }
                } catch (Exception e) {

                    tvImageName.setText("");
                    uploadFile = null;
                    e.printStackTrace();
                }
            }
        };

        BitmapManager mBitmapManager = new BitmapManager(MainActivity.getInstance());

        mBitmapManager.uploadBitmap(MainActivity.getInstance(), fileDataInBytes, fileName, fileType, mBitmapUploadListener);
    }


    @Override
    public boolean perform_crop(Uri picUri) {
        try {

            // The crop source is the imageFileUri field, not picUri. When that field is null no
            // crop starts and false is returned.
            if (imageFileUri != null) {


                Intent cropIntent = new Intent("com.android.camera.action.CROP");


                cropIntent.setDataAndType(imageFileUri, "image/*");


                cropIntent.putExtra("crop", "true");

                cropIntent.putExtra("aspectX", 1);
                cropIntent.putExtra("aspectY", 1);


                cropIntent.putExtra("scale", true);
                cropIntent.putExtra("outputX", 200);
                cropIntent.putExtra("outputY", 100);
                // The cropped image is written to the EXTRA_OUTPUT file rather than returned in
                // the result intent.
                cropIntent.putExtra("return-data", false);
                File file = createNewFile("CROP_");
                try {
                    file.createNewFile();
                } catch (IOException e) {

                    Log.e("io", e.getMessage());
                }
                // This must be set before the crop activity starts, because the request code 2
                // branch of onActivityResult reads its path.
                mCropImagedUri = Uri.fromFile(file);

                cropIntent.putExtra(MediaStore.EXTRA_OUTPUT
                        , mCropImagedUri);


                startActivityForResult(cropIntent, 2);

                return true;
            } else {
                return false;
            }
        }
        // respond to users whose devices do not support the crop action
        catch (Exception anfe) {

            Toast toast = Toast
                    .makeText(MainActivity.getInstance(), "Whoops - your device doesn't support the crop action!", Toast.LENGTH_SHORT);
            toast.show();

            return false;
        }
    }

    /**
     * The file is named prefix, current milliseconds and ".jpg" under "mypics" in external
     * storage, for example "CROP_<millis>.jpg". A null or empty prefix becomes "IMG_".
     */
    private File createNewFile(String prefix) {
        if (prefix == null || "".equalsIgnoreCase(prefix)) {
            prefix = "IMG_";
        }

        File ImageStorageDir = new File(Environment.getExternalStorageDirectory() + "/mypics/");

        if (!ImageStorageDir.exists()) {
            // mkdir creates only this one level, and a failure is not acted on.
            if (ImageStorageDir.mkdir())
                Log.d(MainActivity.getInstance().getClass().getName(), ImageStorageDir.getAbsolutePath() + " directory created");
        }

        File newFile = new File(ImageStorageDir, prefix + System.currentTimeMillis() + ".jpg");
        // An existing file with the same name is replaced by a new empty one. Otherwise nothing is
        // created here, and the caller creates the file.
        if (newFile.exists()) {

            newFile.delete();

            try {
                newFile.createNewFile();
            } catch (IOException e) {

                e.printStackTrace();
            }
        }
        return newFile;
    }

}
