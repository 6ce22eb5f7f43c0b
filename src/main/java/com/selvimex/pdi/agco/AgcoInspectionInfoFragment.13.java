package com.selvimex.pdi.agco;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.attachments.AttachmentManager;
import com.selvimex.androidutils.catalogs.CustomBaseAdapter;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.bitmapmanager.BitmapManager;
import com.selvimex.bitmapmanager.BitmapUploadListener;
import com.selvimex.common.GetBusinessEntityAsyncPost;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.brand.BrandItem;
import com.selvimex.domain.businessentity.BusinessEntity;
import com.selvimex.domain.businessentity.BusinessEntityAddress;
import com.selvimex.domain.common.AccessDetails;
import com.selvimex.domain.common.Country;
import com.selvimex.domain.common.EntityAddress;
import com.selvimex.domain.common.EntityAttachment;
import com.selvimex.domain.common.State;
import com.selvimex.domain.form.MZUploadFile;
import com.selvimex.domain.inspection.InspectionForm;
import com.selvimex.domain.product.ProductAttachment;
import com.selvimex.pdi.R;
import com.selvimex.pdi.fragment.InspectionInfoFragment;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;
import java.util.List;

import org.apache.commons.io.FilenameUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Inspection info fragment covering dealer lookup and display, brand spinner population,
 * and attachment selection and upload.
 */
public class AgcoInspectionInfoFragment extends InspectionInfoFragment {

    private InspectionForm inspectionForm;
    public Spinner dealerCodeSpinner;

    List<EntityAttachment> attachments;
    private String[] rms_brandNames;
    private String[] rms_brandCodes;
    private Spinner rmsBrandSpinner;
    private LinearLayout imagesLayout;
    public BitmapManager bitmapManager;
    private String[] childBusinessEntityTypesCodes;
    private String[] childBusinessEntityCodes;
    public TextView tvDealerAddressValue; //dealer address information
    public TextView tvPhoneNumberValue; //phone number of the dealer

    /**
     * Method to get the dealer details of the spinner item selected
     */
    private void getDealerDetails() {
        try{
            AsyncTaskListener listener = new AsyncTaskListener() {
                @Override
                public void OnTaskStarted() {

                }

                @Override
                public void OnTaskCompleted(MizeResponse response) {
                    Gson gson = new Gson();
                    // A null response or null items is ignored silently. Only a non-success status
                    // reaches handleFailureData.
                    if (response != null && response.getItems() != null) {
                        // Items are re-serialized to JSON so handleDealerDetailsSuccess can parse
                        // them as a BusinessEntity array.
                        String strResponse = gson.toJson(response.getItems());
                        if (response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                            handleDealerDetailsSuccess(strResponse);
                        } else {
                            handleFailureData(response.getMeta());
                        }
                    }
                }

                @Override
                public void OnTaskInProgress(int progressValue) {

                }
            };
            String typeCode = null;
            String code = null;
            // The two code arrays are indexed by the spinner position, so they must stay aligned
            // with the spinner's items. The request is sent only when both a type code and a code
            // are found.
            if (dealerCodeSpinner.getSelectedItem() != null && dealerCodeSpinner.getSelectedItem() != "") {
                if(childBusinessEntityTypesCodes != null) {
                    typeCode = childBusinessEntityTypesCodes[dealerCodeSpinner.getSelectedItemPosition()];
                }
                if(childBusinessEntityCodes != null) {
                    code = childBusinessEntityCodes[dealerCodeSpinner.getSelectedItemPosition()];
                }
            }
            if(typeCode != null && code != null) {
                Bundle params = new Bundle();
                params.putString("CODE", code);
                params.putString("TYPE_CODE", typeCode);
                // With no connection nothing is requested and nothing is shown.
                if (ConnectionManager.getInstance().isInternetAvailable(getActivity())) {
                    (new GetBusinessEntityAsyncPost((AppCompatActivity) getActivity(), params, listener))
                            .executeOnExecutor(AsyncTaskManager.THREAD_POOL);
                }
            }
        }catch (Exception e){
            // Failures are only printed; the dealer display is left unchanged.
            e.printStackTrace();
        }
    }

    /**
     * Method to handle the dealer details retrieved from back end
     * @param strResponse -> String
     */
    private void handleDealerDetailsSuccess(String strResponse){
        Gson gson = new Gson();
        if( strResponse != null) {
            BusinessEntity[] businessEntityInfo = gson.fromJson(strResponse, BusinessEntity[].class);
            if(businessEntityInfo != null && businessEntityInfo.length > 0) {
                // Only the first returned entity is used. Its first intl name becomes the
                // requestor name and the red first line of the display.
                BusinessEntity businessEntity = businessEntityInfo[0];
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                // Nothing is shown or changed on the form unless the entity, form, requestor and
                // first intl name are all present.
                if (businessEntity != null && inspectionForm != null && inspectionForm.getRequestor() != null
                        && businessEntity.getIntl() != null && businessEntity.getIntl().size() > 0
                        && businessEntity.getIntl().get(0).getName() != null) {
                    inspectionForm.getRequestor().setName(businessEntity.getIntl().get(0).getName());
                    String businessName = businessEntity.getIntl().get(0).getName()+"\n";
                    SpannableString str1= new SpannableString(businessName);
                    str1.setSpan(new ForegroundColorSpan(Color.RED),0,businessName.length(), 0);
                    ssb.append(str1);
                    List<BusinessEntityAddress> businessEntityAddressInfo = businessEntity.getAddresses();
                    EntityAddress businessAddress = null;
                    String address1 = "";
                    String address2 = "";
                    String address3 = "";
                    String city = "";
                    String zip = "";
                    String state = "";
                    String country = "";
                    String phone = null;
                    if (businessEntityAddressInfo != null && businessEntity.getAddresses().size() > 0 && businessEntity.getAddresses().get(0) != null &&
                            businessEntity.getAddresses().get(0).getEntityAddress() != null) {
                        businessAddress = businessEntity.getAddresses().get(0).getEntityAddress();
                        if(inspectionForm.getRequestor().getRequestorAddress() == null ) {
                            inspectionForm.getRequestor().setRequestorAddress(new EntityAddress());
                        }
                        inspectionForm.getRequestor().setRequestorAddress(businessAddress);
                        if (businessAddress.getAddress1() != null)
                            address1 = businessAddress.getAddress1()+"\n";
                        else
                            address1 = "";
                        if (businessAddress.getAddress2() != null)
                            address2 = businessAddress.getAddress2()+"\n";
                        else
                            address2 = "";
                        if (businessAddress.getAddress3() != null)
                            address3 = businessAddress.getAddress3()+"\n";
                        else
                            address3 = "";
                        if (businessAddress.getCity() != null) {
                            // Appends " ," after the city when a non-empty state name follows,
                            // otherwise a single space. For example, city "Austin", state "Texas"
                            // and zip "78701" give "Austin ,Texas 78701\n".
                            if (businessAddress.getState() != null && businessAddress.getState().getName() != null && !businessAddress.getState().getName().isEmpty())
                                city = businessAddress.getCity() + " ,";
                            else
                                city = businessAddress.getCity() + " ";
                        } else
                            city = "";
                        if (businessAddress.getZip() != null)
                            zip = businessAddress.getZip()+"\n";
                        else
                            zip = "";

                        if(businessAddress.getState() != null) {
                            if(businessAddress.getState().getName() != null)
                                state = businessAddress.getState().getName() + " ";
                            else
                                state = "";
                        } else {
                            // A dealer address with no state still gets an empty State on the
                            // requestor address. Only the displayed text stays empty.
                            State stateInfo = new State();
                            inspectionForm.getRequestor().getRequestorAddress().setState(stateInfo);
                            state = "";
                        }
                        if(businessAddress.getCountry() != null) {
                            if(businessAddress.getCountry().getName() != null)
                                country = businessAddress.getCountry().getName()+"\n";
                            else
                                country = "";
                        } else {
                            // Same as state: a missing country becomes an empty Country on the
                            // requestor address, with nothing shown.
                            Country countryInfo = new Country();
                            inspectionForm.getRequestor().getRequestorAddress().setCountry(countryInfo);
                            country = "";
                        }
                        //Only the first phone number of the dealer is shown
                        if(businessAddress.getAddressPhones() != null && businessAddress.getAddressPhones().size() > 0 &&
                                businessAddress.getAddressPhones().get(0) != null && businessAddress.getAddressPhones().get(0).getPhoneType() != null &&
                                businessAddress.getAddressPhones().get(0).getPhoneValue() != null) {
                            phone = businessAddress.getAddressPhones().get(0).getPhoneValue();
                            tvPhoneNumberValue.setText(phone);
                        }

                    }
                    // Parts are joined in the order street lines, city, state, zip, country. Each
                    // non-empty part already carries its own trailing separator, so missing parts
                    // leave no blank lines.
                    String billingAddress = address1+address2+address3+city+state+zip+country;
                    SpannableString str= new SpannableString(billingAddress);
                    // The name is red and the address text black, both in the single spannable set
                    // on tvDealerAddressValue.
                    str.setSpan(new ForegroundColorSpan(Color.BLACK),0,billingAddress.length(), 0);
                    ssb.append(str);
                    tvDealerAddressValue.setText(ssb, TextView.BufferType.SPANNABLE);
                }
            }
        }
    }

    /**
     * Method to update the brand adapter's data
     * @param rms_brands_info
     */
    private void updateBrandListFromServiceCall(String rms_brands_info){
        try{
            Gson gson = new Gson();
            // A null input makes fromJson return null. The length access then throws into the
            // catch, leaving the arrays and spinner as they were.
            BrandItem[] rms_brands = gson.fromJson(rms_brands_info, BrandItem[].class);

            // Slot 0 is a blank header, so brand i lands at i + 1 in both arrays. A null brand,
            // name or code leaves that slot null. An empty array yields only the header.
            rms_brandNames = new String[rms_brands.length + 1];//plus one for header
            rms_brandCodes = new String[rms_brands.length + 1];//plus one for header
            rms_brandNames[0] = "";
            rms_brandCodes[0] = "";

            for (int iLoop = 0; iLoop < rms_brands.length; iLoop++) {
                if (rms_brands[iLoop] != null) {
                    if (rms_brands[iLoop].getIntls() != null && rms_brands[iLoop].getIntls().length > 0) {
                        if (rms_brands[iLoop].getIntls()[0].getName() != null) {
                            rms_brandNames[iLoop + 1] = rms_brands[iLoop].getIntls()[0].getName();
                        } 
                    }
                    if (rms_brands[iLoop].getCode() != null) {
                        rms_brandCodes[iLoop + 1] = rms_brands[iLoop].getCode();
                    }
                }
            }
            setAdapterForRMSBrandSpinner();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    protected void setAdapterForRMSBrandSpinner() {
        try {

            // Guarantees at least one blank entry so the spinner always has an adapter with one
            // item.
            if (rms_brandNames == null || rms_brandNames.length == 0) {
                rms_brandNames = new String[1];
                rms_brandNames[0] = "";
            }

            if (rms_brandCodes == null || rms_brandCodes.length == 0) {
                rms_brandCodes = new String[1];
                rms_brandCodes[0] = "";
            }
            // The adapter receives only the names. Codes sit at the same positions, so a selected
            // position maps to its brand code.
            CustomBaseAdapter rmsBrandAdapter = new CustomBaseAdapter((AppCompatActivity)getActivity(), rms_brandNames, false, 0);
            rmsBrandSpinner.setAdapter(rmsBrandAdapter);
        }catch (Exception e){
        }
    }

    /**
     * UI - Method to get attachments
     */
    private void getAttachments(){
        if(imagesLayout != null) {
            // At most 25 views in imagesLayout. The message below appends the literal 25, so both
            // numbers must change together.
            if (imagesLayout.getChildCount() < 25) {
                // Every connectivity branch leads to goToPickPhoto. The count limit is the only
                // condition that stops picking.
                if (ConnectionManager.getInstance().isInternetAvailable(getActivity())) {
                    if (ConnectionManager.getInstance().isWifiEnabled(getActivity())) {
                        goToPickPhoto();
                    } else {
                        if(AccessControlManager.getInstance().isFeatureIncluded(getActivity(), "DISABLE_CELLULAR_NETWORK_MSG_FOR_ATTACHMENTS")) {
                            goToPickPhoto();
                        } else {
                            if(CommonUtilities.getInstance().isCellularModeON(getActivity())) {
                                goToPickPhoto();
                            } else {
                                goToPickPhoto();
                            }
                        }
                    }
                }else{
                    goToPickPhoto();
                }
            }else{
                CommonUtilities.getInstance().showDialog(getActivity(), null, getActivity().getString(R.string.info),
                        getString(R.string.MAX_ATTACH_LIMIT_MSG)+" 25"+" "+getString(R.string.ATTACHMENTS), getString(R.string.ok));
            }
        }
    }

    private void goToPickPhoto(){
        Intent chooserIntent = AttachmentManager.getInstance().getAttachmentChooserIntent(this.getActivity());
        // The chooser's result comes back under request code 10.
        startActivityForResult(chooserIntent, 10);
    }


    /**
     * Opens the image editor for the given file
     * @param filePath
     */
    private void startEditImageActivity(String filePath, String savePath, int resultCode) {
        // An empty path shows a toast and does not open the editor.
        if (TextUtils.isEmpty(filePath)) {
            Toast.makeText(getActivity(), R.string.no_choose, Toast.LENGTH_SHORT).show();
            return;
        }

        Intent intent = new Intent(getActivity(), EditImageActivity.class);
        // The same filePath is sent as both "file_path" and "intent_uri"; savePath is where the
        // edited image goes.
        intent.putExtra("file_path", filePath);
        intent.putExtra("extra_output", savePath);
        intent.putExtra("intent_uri", filePath);
        startActivityForResult(intent, resultCode);
    }

    public void uploadAttachment(final byte[] imageData, String imageName, String folderName, final List<AccessDetails> accessList){
        System.out.println("attach...filename === "+imageName);
        // Without a connection the upload is skipped with no message.
        if (ConnectionManager.getInstance().isInternetAvailable(getActivity())) {
            final BitmapUploadListener listener = new BitmapUploadListener() {
                @Override
                public void onBitmapUploadTaskStarted() {
                }

                @Override
                public void OnBitmapUploadTaskCompleted(MizeResponse response) {
                    try {
                        Gson gson = new Gson();
                        // A null response does nothing. A missing meta or status shows the upload
                        // failure toast.
                        if (response != null) {
                            if(response.getMeta() != null && response.getMeta().getStatus() != null) {
                                if (response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                                    if(response.getItems() != null) {
                                        String strResponse = gson.toJson(response.getItems());
                                        // Only the first item of the response is read as the
                                        // uploaded file.
                                        JSONObject jsonPObject = new JSONArray(strResponse).getJSONObject(0);
                                        MZUploadFile item = new Gson().fromJson(jsonPObject.toString(), MZUploadFile.class);

                                        ProductAttachment attachment = new ProductAttachment();
                                        EntityAttachment eAttachment = new EntityAttachment();
                                        eAttachment.setType("PDI");
                                        // The URL keeps the server's generated file name, while
                                        // the display name is built from the caller's name.
                                        eAttachment.setUrl(item.getGeneratedFileName());
                                        String fileExtension = FilenameUtils.getExtension(item.getGeneratedFileName());
                                        // For example, imageName "front" and generated name
                                        // "x7.jpg" give "front.jpg". A generated name with no
                                        // extension gives "front.".
                                        String generatedFileName = imageName+"."+fileExtension;
                                        eAttachment.setName(generatedFileName);
                                        System.out.println("attach...uploaded filename === "+imageName);
                                        attachments.add(eAttachment);
                                        if(inspectionForm != null) {
                                            // The form receives the same list the fragment appends
                                            // to, so later additions also reach the form.
                                            inspectionForm.setAttachments(attachments);
                                        }

                                        String uploadGenFile = CommonUtilities.getInstance().getEncodedFileName(item.getGeneratedFileName());
                                        System.out.println("attach...uploadGenFile filename === "+uploadGenFile);
                                        // The image bytes are saved locally under the encoded
                                        // generated name before the thumbnail is added to the
                                        // layout.
                                        bitmapManager.copyInputStreamToFile((AppCompatActivity)getActivity(), imageData, uploadGenFile);
                                        //Add bitmap to layout
                                        addBitMap(imageData, eAttachment.getName(), item.getGeneratedFileName(), null);
                                    }
                                } else {
                                    handleFailureData(response.getMeta());
                                }
                            } else {
                                Toast.makeText(getActivity(), R.string.UPLOAD_FAILURE_MSG, Toast.LENGTH_LONG).show();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            bitmapManager.uploadBitmap((AppCompatActivity)getActivity(), imageData, imageName, folderName, listener);
        }
    }

}
