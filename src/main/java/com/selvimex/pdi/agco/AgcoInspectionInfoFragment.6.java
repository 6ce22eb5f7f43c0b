package com.selvimex.pdi.agco;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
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
import com.selvimex.domain.inspection.InspectionForm;
import com.selvimex.domain.inspection.InspectionFormEquipment;
import com.selvimex.domain.support.ServiceEntityRequestProduct;
import com.selvimex.pdi.R;
import com.selvimex.pdi.activity.MainActivity;
import com.selvimex.pdi.agco.web.AgcoAsyncProcessTask;
import com.selvimex.pdi.fragment.InspectionInfoFragment;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import java.io.File;

import org.apache.commons.io.FilenameUtils;
import org.json.JSONArray;

/**
 * Handles the results of activities this inspection form starts: image capture and crop, model and
 * contact lookups, barcode scans, file attachments and image editing.
 */
public class AgcoInspectionInfoFragment extends InspectionInfoFragment {

    private InspectionForm inspectionForm;
    public EditText tvSerialNumberValue, tvPDIInspectorValue, tvEmailValue, tvContactValue;
    boolean isInspectedByLookup;

    private Uri imageFileUri, mCropImagedUri;
    private String imageFilePath =null;
    private String resultUrl = "result.txt";
    private LinearLayout imagesLayout;
    private TextView tvImageName;

    int countAttachment;
    boolean isLimitReached;
    public MZUploadFile uploadFile;
    public AppCompatActivity _activity;


    /**
     * Codes 0 and 2 are tested in one if/else chain and all other codes in a second chain, so
     * codes 0 and 2 also pass through the second chain without a match.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {

        // camera capture finished: crop the captured image
        if(requestCode == 0){
            // The returned intent is not read here; the image location comes from
            // getOutputMediaFileUri().
            imageFileUri = getOutputMediaFileUri();
            perform_crop(imageFileUri);
        }
        // crop finished: process the cropped image
        else  if (requestCode == 2) {
            imageFilePath = mCropImagedUri.getPath();
            // Removes the result file from an earlier run before processing starts. A failed
            // delete is only logged, and processing still starts.
            try { MainActivity.getInstance().deleteFile(resultUrl);
            } catch (Exception e) { e.printStackTrace(); }
            // The task takes the input path first and the result file name second.
            new AgcoAsyncProcessTask(this,"Edit").execute(imageFilePath,resultUrl);
        }
        // model / serial lookup
        if (requestCode == 1004) {
            if (resultCode == Activity.RESULT_OK) {
                String selectedData = imageReturnedIntent.getStringExtra("item_selected");
                Gson gson = new Gson();
                HomeList selectedObject = gson.fromJson(selectedData, HomeList.class);
                // The selection is applied only when FEATURE_AGCO_CLIENT is enabled; otherwise a
                // RESULT_OK lookup changes nothing.
                if(AccessControlManager.getInstance().isFeatureIncluded(InspectionSpecs.getInstance().getActivityInstance(),
                        "FEATURE_AGCO_CLIENT"))
                    setSerialSelectionUpdateForWebServiceLookup(selectedObject);
            }
            // A cancelled lookup falls back to a model lookup on the typed serial, but only when
            // it is not blank. The untrimmed text is passed on.
            if(resultCode == Activity.RESULT_CANCELED) {
                if (tvSerialNumberValue.getText() != null && tvSerialNumberValue.getText().toString().trim().length() > 0) {
                    getModel(tvSerialNumberValue.getText().toString(), null);
                }
            }
        // serial number barcode scan
        } else if (requestCode == 1006) {
            if(imageReturnedIntent != null) {
                if (resultCode == Activity.RESULT_OK) {
                    final String barcodeString = imageReturnedIntent.getStringExtra("barcodeString");
                    // The serial field is filled only when the barcode is not a service tag. The
                    // split value below is used for the equipment and the model lookup in both
                    // cases.
                    if(!Utils.getInstance().isServiceTag(barcodeString))
                        tvSerialNumberValue.setText(barcodeString);

                    String splittedSerial = Utils.getInstance().getSplittedServiceTag(barcodeString);
                    // Only the first equipment entry gets the serial, and it is stored trimmed.
                    // getModel receives the untrimmed value.
                    if (inspectionForm != null && inspectionForm.getInspectionEquipments() != null && inspectionForm.getInspectionEquipments().size() > 0) {
                        if (inspectionForm.getInspectionEquipments().get(0) != null) {
                            inspectionForm.getInspectionEquipments().get(0).setEquipmentSerial(splittedSerial.trim());
                        }
                    }
                    getModel(splittedSerial, null);
                }  else if(resultCode == Activity.RESULT_CANCELED) {
                    String failureReason = imageReturnedIntent.getStringExtra("failure");
                    Toast.makeText(InspectionSpecs.getInstance().getActivityInstance(), failureReason, Toast.LENGTH_SHORT).show();
                }
            }
        // service tag barcode scan
        } else if(requestCode == 1206  ){
            if(imageReturnedIntent != null) {
                if (resultCode == Activity.RESULT_OK) {
                    final String barcodeString = imageReturnedIntent.getStringExtra("barcodeString");
                    if(barcodeString!=null)
                        addOrCheckServiceTag(barcodeString);
                } else if(resultCode == Activity.RESULT_CANCELED) {
                    String failureReason = imageReturnedIntent.getStringExtra("failure");
                    Toast.makeText(getActivity(), failureReason, Toast.LENGTH_SHORT).show();
                }
            }
        // file attachment
        } else if (requestCode == 10001) {
            if (resultCode == Activity.RESULT_OK) {
                if (imageReturnedIntent != null) {
                    AttachmentManager.getInstance().fetchAttachment(MainActivity.getInstance(),
                            imageReturnedIntent, new AttachmentListener() {
                        @Override
                        public void onAttachmentFetchingStarted() {
                        }
                        @Override
                        public void onAttachmentFetchingCompleted(AttachmentDetails attachmentDetails) {
                            // Only files whose reported size is below 50 are uploaded. Larger
                            // files show the size warning and are not uploaded.
                            if(attachmentDetails.getFileSize() < 50)
                                uploadAttachment(attachmentDetails.getBytes(), attachmentDetails.getFileName(), attachmentDetails.getFileExtension());
                            else
                                Utils.getInstance().showAttachmentSizeWarning(MainActivity.getInstance(), attachmentDetails.getFileSize());
                        }
                    });
                } else {
                    // A null intent means the photo was written to getMakePhotoUri().
                    AttachmentManager.getInstance().fetchAttachment(MainActivity.getInstance(),
                            AttachmentManager.getInstance().getMakePhotoUri(), new AttachmentListener() {
                        @Override
                        public void onAttachmentFetchingStarted() {
                        }
                        @Override
                        public void onAttachmentFetchingCompleted(AttachmentDetails attachDetails) {
                            if(attachDetails.getFileSize() < 50)
                                uploadAttachment(attachDetails.getBytes(), attachDetails.getFileName(), attachDetails.getFileExtension());
                            else
                                Utils.getInstance().showAttachmentSizeWarning(MainActivity.getInstance(), attachDetails.getFileSize());
                        }
                    });
                }
            }
        // contact lookup
        } else if(requestCode == 1013) {
            if (resultCode == Activity.RESULT_OK) {
                String selectedData = imageReturnedIntent.getStringExtra("item_selected");
                Gson gson = new Gson();
                HomeList selectedObject = gson.fromJson(selectedData, HomeList.class);
                setContactInfo(selectedObject);
            }
        // PDI inspector lookup
        } else if(requestCode == 31016) {
            if (resultCode == Activity.RESULT_OK) {
                String selectedData = imageReturnedIntent.getStringExtra("item_selected");
                Gson gson = new Gson();
                HomeList selectedObject = gson.fromJson(selectedData, HomeList.class);
                setInspectedByInfo(selectedObject);
                // The lookup flag is cleared once a selection has been applied.
                isInspectedByLookup = false;
                if(resultCode == Activity.RESULT_CANCELED) {
                    isInspectedByLookup = false;
                }
            }
        // picked files, photo or video
        } else if( requestCode == 10) {
            if(resultCode == Activity.RESULT_OK){
                boolean isImageAnnotation = AccessControlManager.getInstance().isFeatureIncluded(getActivity(), "FEATURE_IMAGE_ANNOTATION");
                if((imageReturnedIntent != null && imageReturnedIntent.getData() != null) || (imageReturnedIntent != null && imageReturnedIntent.getClipData() != null)) {
                    if (imageReturnedIntent.getClipData() != null && imageReturnedIntent.getClipData().getItemCount() > 0) {
                        // Counters are reset for each multi-select pick, so the limit below counts
                        // only files from this pick.
                        countAttachment = 0;
                        isLimitReached = false;
                        for (int i = 0;  i<imageReturnedIntent.getClipData().getItemCount();i++) {
                            String fileExtn = null;
                            // The extension is read from item 0. It only matters when exactly one
                            // item is picked, which the next condition requires.
                            fileExtn = FileUtils.getFileExtension(getActivity(), imageReturnedIntent.getClipData().getItemAt(0).getUri());
                            // A single picked image, with annotation enabled, goes to the editor
                            // first. The edited file comes back under request code 1099.
                            if(imageReturnedIntent.getClipData().getItemCount()==1 && fileExtn != null && isImageAnnotation && (fileExtn.equalsIgnoreCase("png") || fileExtn.equalsIgnoreCase("jpg") ||
                                    fileExtn.equalsIgnoreCase("jpeg") || fileExtn.equalsIgnoreCase("gif") || fileExtn.equalsIgnoreCase("bmp"))){
                                File hasFile = FileUtils.getFile(getActivity(), imageReturnedIntent.getClipData().getItemAt(0).getUri());
                                String originalUri = hasFile == null ? imageReturnedIntent.getData().toString() : Uri.fromFile(hasFile).toString();
                                String destinationUri = Uri.fromFile(FileUtils.createImageFile(getActivity())).toString();
                                startEditImageActivity(originalUri, destinationUri, 1099);
                            } else {
                                AttachmentManager.getInstance().fetchAttachment((AppCompatActivity) getActivity(),
                                        imageReturnedIntent.getClipData().getItemAt(i).getUri(), new AttachmentListener() {
                                    @Override
                                    public void onAttachmentFetchingStarted() {
                                    }
                                    @Override
                                    public void onAttachmentFetchingCompleted(AttachmentDetails attachmentDetails) {
                                        // Counts fetches that have completed. The limit check adds
                                        // this count to the attachments already shown. For
                                        // example, with 20 shown, the 6th completed item makes 26,
                                        // which is over 25, so it gets the limit dialog instead of
                                        // an upload.
                                        countAttachment++;
                                        // If imagesLayout is null, every item gets the limit
                                        // dialog.
                                        if (imagesLayout != null && imagesLayout.getChildCount() + countAttachment <= 25) {
                                            if (attachmentDetails.getFileSize() < 50) {
                                                // When there is no connection the item is skipped
                                                // with no message.
                                                if (ConnectionManager.getInstance().isInternetAvailable(getActivity()))
                                                    uploadAttachment(attachmentDetails.getBytes(), attachmentDetails.getFileName(),
                                                            attachmentDetails.getFileExtension(), attachmentDetails.getAccessDetails());
                                            } else {
                                                Utils.getInstance().showAttachmentSizeWarning((AppCompatActivity) getActivity(), attachmentDetails.getFileSize());
                                                isLimitReached = true;
                                            }
                                        } else {
                                            CommonUtilities.getInstance().showDialog(getActivity(), null, getActivity().getString(R.string.REGISTRATION_INFO), getActivity().getResources().getString(R.string.MAX_ATTACH_LIMIT_MSG)+"25"+getActivity().getResources().getString(R.string.ATTACHMENTS), getActivity().getString(R.string.REGISTRATION_OK));
                                        }
                                    }
                                });
                            }
                            // isLimitReached is set only by an oversized file inside the callback.
                            // The loop stops only if that callback has already run.
                            if (isLimitReached) break;
                        }
                    } else {
                        if(imageReturnedIntent != null  && imageReturnedIntent.getData() != null) {
                            try {
                                String fileExtn = FileUtils.getFileExtension(getActivity(), imageReturnedIntent.getData());
                                if(isImageAnnotation && fileExtn != null && (fileExtn.equalsIgnoreCase("png") || fileExtn.equalsIgnoreCase("jpg") ||
                                        fileExtn.equalsIgnoreCase("jpeg") || fileExtn.equalsIgnoreCase("gif") || fileExtn.equalsIgnoreCase("bmp"))){
                                    File hasFile = FileUtils.getFile(getActivity(), imageReturnedIntent.getData());
                                    String originalUri = hasFile == null ? imageReturnedIntent.getData().toString() : Uri.fromFile(hasFile).toString();
                                    String destinationUri = Uri.fromFile(FileUtils.createImageFile(getActivity())).toString();
                                    startEditImageActivity(originalUri, destinationUri, 1099);
                                } else {
                                    AttachmentManager.getInstance().fetchAttachment((AppCompatActivity) getActivity(), imageReturnedIntent, new AttachmentListener() {
                                        @Override
                                        public void onAttachmentFetchingStarted() {
                                        }
                                        @Override
                                        public void onAttachmentFetchingCompleted(AttachmentDetails attachmentDetails) {
                                            if (attachmentDetails.getFileSize() < 50)
                                                uploadAttachment(attachmentDetails.getBytes(), attachmentDetails.getFileName(),
                                                        attachmentDetails.getFileExtension(), attachmentDetails.getAccessDetails());
                                            else
                                                Utils.getInstance().showAttachmentSizeWarning((AppCompatActivity) getActivity(), attachmentDetails.getFileSize());
                                        }
                                    });
                                }
                            } catch(Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                } else {
                    // With no data and no clip data, this is a camera capture. The image file is
                    // checked before the video file.
                    if (AttachmentManager.getInstance().getImageFile() != null && AttachmentManager.getInstance().getImageFile().exists()) {
                        try {
                            if(isImageAnnotation) {
                                startEditImageActivity(AttachmentManager.getInstance().getMakePhotoUri().toString(),Uri.fromFile(FileUtils.createImageFile(getActivity())).toString(), 1099);
                            } else {
                                fetchAttachment(AttachmentManager.getInstance().getMakePhotoUri());
                            }
                        } catch(Exception ex) {
                            fetchAttachment(AttachmentManager.getInstance().getMakePhotoUri());
                        }
                    } else if(AttachmentManager.getInstance().getVideoFile() != null && AttachmentManager.getInstance().getVideoFile().exists()){
                        fetchAttachment(Uri.fromFile(AttachmentManager.getInstance().getVideoFile()));
                    }
                }
            }
        // edited image returned
        } else if( requestCode == 1099) {
            // The result code is not checked; only the editor's "extra_output" URI decides whether
            // anything is uploaded.
            if(imageReturnedIntent != null && imageReturnedIntent.getStringExtra("extra_output") != null) {
                AttachmentManager.getInstance().fetchAttachment((AppCompatActivity) getActivity(), Uri.parse(imageReturnedIntent.getStringExtra("extra_output")), new AttachmentListener() {
                    @Override
                    public void onAttachmentFetchingStarted() {
                    }
                    @Override
                    public void onAttachmentFetchingCompleted(AttachmentDetails attachmentDetails) {
                        if (attachmentDetails.getFileSize() < 50)
                            uploadAttachment(attachmentDetails.getBytes(), attachmentDetails.getFileName(),
                                    attachmentDetails.getFileExtension(), attachmentDetails.getAccessDetails());
                        else
                            Utils.getInstance().showAttachmentSizeWarning((AppCompatActivity) getActivity(), attachmentDetails.getFileSize());
                    }
                });
            }
        }
    }

    /**
     * Takes serial and model from the first equipment entry, so the equipment list must not be
     * empty. Empty or null tags are ignored.
     */
    private void addOrCheckServiceTag(String servicetag) {
        if(servicetag!=null && !servicetag.isEmpty() && inspectionForm!=null){
            ServiceEntityRequestProduct serviceEntityRequestProduct = new ServiceEntityRequestProduct();
            serviceEntityRequestProduct.setSerialNumber(inspectionForm.getInspectionEquipments().get(0).getEquipmentSerial());
            serviceEntityRequestProduct.setModel(inspectionForm.getInspectionEquipments().get(0).getEquipmentModel());
            Utils.getInstance().addOrCheckServiceTag((AppCompatActivity) getActivity(), serviceEntityRequestProduct, servicetag);
        }
    }


    /**
     * Builds "first last" from the cnt_FirstName and cnt_LastName attributes. A missing part stays
     * empty and trim removes the extra space, so a first name of "Ann" alone gives "Ann". Any
     * exception, such as a null attribute name in the switch, is caught before the view and form
     * are changed.
     */
    private  void setInspectedByInfo(HomeList selectedObject){
        try {
            String firstName = "", lastName = "";
            Attributes[] attributes = selectedObject.getAttributes();
            for (int j = 0; j < attributes.length; j++) {
                String attrName = attributes[j].getName();
                String attrValue = attributes[j].getValue();
                switch (attrName) {
                    case "cnt_FirstName": firstName = attrValue; break;
                    case "cnt_LastName": lastName = attrValue; break;
                }
            }
            tvPDIInspectorValue.setText((firstName + " " + lastName).trim());
            if(inspectionForm!=null) {
                inspectionForm.setInspectedBy((firstName + " " + lastName).trim());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


 /**
  * Fills email and contact name from the cnt_* attributes, the same way as the inspector name. The
  * views are set before the form is touched. If inspectionForm is null, the exception is caught
  * after the views are already filled. The requestor contact is updated only when both requestor
  * and contact exist.
  */
 private  void setContactInfo(HomeList selectedObject) {
     try {
         String firstName = "";
         String lastName = "";
         String email = "";

         Attributes[] attributes = selectedObject.getAttributes();

         for (int j = 0; j < attributes.length; j++) {
             String attrName = attributes[j].getName();
             String attrValue = attributes[j].getValue();
             switch (attrName) {
                 case "cnt_Email":
                     email = attrValue;
                     break;
                 case "cnt_FirstName":
                     firstName = attrValue;
                     break;
                 case "cnt_LastName":
                     lastName = attrValue;
                     break;
             }
         }

         tvEmailValue.setText(email);
         tvContactValue.setText((firstName + " " + lastName).trim());
         if(inspectionForm.getRequestor()!=null && inspectionForm.getRequestor().getRequestorContact()!=null)
             inspectionForm.getRequestor().getRequestorContact().setContactName((firstName + " " + lastName).trim());
         if(inspectionForm.getRequestor()!=null && inspectionForm.getRequestor().getRequestorContact()!=null)
             inspectionForm.getRequestor().getRequestorContact().setEmail((email));
     } catch (Exception ex) {
         ex.printStackTrace();
     }
 }

    /**
     * Uploads the bytes and shows the file name in tvImageName. The second parameter is the name's
     * base. The extension is taken from the server's generated file name, so "photo" with
     * "a1b2.jpg" shows "photo.jpg". Requires _activity to be set.
     */
    public void uploadAttachment(byte[] file , String serialNumber, String extension) {
        BitmapUploadListener bitmapUploadListener = new BitmapUploadListener() {
            @Override
            public void OnBitmapUploadTaskCompleted(MizeResponse response) {
                try {
                    Gson gson = new Gson();
                    // A null response leaves uploadFile and the label unchanged.
                    if(response != null) {
                        // A response without meta or status clears the upload and shows the
                        // generic failure message.
                        if (response.getMeta() != null && response.getMeta().getStatus() != null) {
                            if (response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                                if (response.getItems() != null) {
                                    String uploadResponse = gson.toJson(response.getItems());
                                    JSONArray jsonArray = new JSONArray(uploadResponse);
                                    // Only the first returned item is used.
                                    String jsonString = jsonArray.getJSONObject(0).toString();
                                    uploadFile = new Gson().fromJson(jsonString, MZUploadFile.class);
                                    String generatedFileName = FilenameUtils.getExtension(uploadFile.getGeneratedFileName());
                                    tvImageName.setText(serialNumber+"."+generatedFileName);
                                }
                            } else  {
                                tvImageName.setText("");
                                uploadFile = null;
                                InspectionActionHandler.getInstance().handleFailureData(response.getMeta());
                            }
                        } else {
                            tvImageName.setText("");
                            uploadFile = null;
                            Toast.makeText(InspectionSpecs.getInstance().getActivityInstance(), R.string.FILE_UPLOAD_FAILURE_MSG, Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception jse) {
                    tvImageName.setText("");
                    uploadFile = null;
                    jse.printStackTrace();
                }
            }
            @Override
            public void onBitmapUploadTaskStarted() { }
        };

        new BitmapManager(_activity).uploadBitmap(_activity, file, serialNumber, extension, bitmapUploadListener);
    }
}
