package com.selvimex.support.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.lookupsearch.LookupSearchResultDisplayActivity;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.SearchRequest;
import com.selvimex.domain.SearchRequestAttribute;
import com.selvimex.domain.brand.BrandItem;
import com.selvimex.domain.home.Attributes;
import com.selvimex.domain.home.HomeList;
import com.selvimex.domain.serviceentity.ServiceEntity;
import com.selvimex.domain.serviceentity.ServiceEntityRequest;
import com.selvimex.domain.user.UserBrand;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.support.R;
import com.selvimex.support.adapter.SupportCustomBaseAdapter;
import com.selvimex.support.asynctaskpost.SupportBrandsAsyncTaskPost;
import com.selvimex.support.common.SupportActionHandler;
import com.selvimex.support.common.SupportSpecs;

import java.util.ArrayList;
import java.util.List;

/**
 * Product-info form with a brand spinner and model, category and serial fields. Lookups open
 * LookupSearchResultDisplayActivity with request codes 1002 (category), 1003 (model) and 1004
 * (serial), and onActivityResult also takes barcode results under 1006 and 1206.
 */
public class SupportNewProductInfoFragment extends Fragment {
    private Spinner brandSpinner;
    private EditText modelEditTxt;
    private EditText categoriesEditTxt;

    /**
     * brandNames and brandCodes are parallel to the spinner entries. Index 0 is always a blank
     * entry, so spinner position n reads brandCodes[n].
     */
    private String[] brandNames;
    private String[] brandCodes;

    public EditText productSerialEditTxt;
    int nonEditableColorCode;
    boolean isNonEditableCatalog;
    String etCategoryCode;
    String tempRegionCode;
    String tempExtn05Code;
    private ServiceEntity serviceEntity;
    private boolean isAAGCO_Client;
    private boolean DEFAULT_BRAND_REQUIRED_IN_SUPPORT;
    private String defaultBrandCode;
    private String defaultBrandName;


    private void  getBrands() {
        AsyncTaskListener callbackListener = new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {

            }

            @Override
            public void OnTaskInProgress(int INDEX) {

            }

            @Override
            public void OnTaskCompleted(MizeResponse response) {
                Gson gson = new Gson();
                // A null response or null items is dropped without any failure handling. The
                // status is checked only when items are present.
                if (response != null&&response.getItems()!=null) {
                    String json = gson.toJson(response.getItems());
                    if (response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                        updateBrandListFromServiceCall(json);
                    } else {
                        // Failure details go to the shared action handler. A JsonSyntaxException
                        // raised there is printed and not rethrown.
                        try {
                            SupportActionHandler.getInstance().handleFailureData(response.getMeta());
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        };
        if (ConnectionManager.getInstance().isInternetAvailable(SupportSpecs.getInstance().getActivityInstance())) {
            new SupportBrandsAsyncTaskPost(SupportSpecs.getInstance().getActivityInstance(), null, callbackListener)
                    .executeOnExecutor(AsyncTaskManager.THREAD_POOL);
        }
        else {
            // When offline, the brand JSON cached under "BUNDLE_KEY_BRANDS" is parsed instead. If
            // nothing is cached, the spinner is left unchanged.
            if(CommonUtilities.getInstance().getPreference(getActivity(),"BUNDLE_KEY_BRANDS")!=null){
                updateBrandListFromServiceCall(CommonUtilities.getInstance().getPreference(getActivity(), "BUNDLE_KEY_BRANDS"));
            }
        }

    }

    private void updateBrandListFromServiceCall(String json) {

        // Any exception from parsing or selection is printed, and the spinner keeps whatever
        // adapter it already had. If fromJson returns null, the length read throws and also lands
        // here.
        try{
            Gson gson=new Gson();
            BrandItem[] brandItems=gson.fromJson(json, BrandItem[].class);

        // Both arrays get one extra slot for the blank first entry, so brandItems[i] lands at
        // position i + 1. For example, 3 brands give arrays of length 4 with brands at positions 1
        // to 3.
        brandNames = new String[brandItems.length + 1];
        brandCodes = new String[brandItems.length + 1];
        brandNames[0] = "";
        brandCodes[0] = "";


        for (int i = 0; i < brandItems.length; i++) {
            // A null item leaves both slots at i + 1 null rather than shifting later brands, so
            // names and codes stay aligned with their spinner positions.
            if(brandItems[i]!=null)
            {

                if (brandItems[i].getIntls() != null && brandItems[i].getIntls().length > 0 && brandItems[i].getIntls()[0].getName() != null)
                    brandNames[i + 1] = brandItems[i].getIntls()[0].getName();
                if (brandItems[i].getCode() != null)
                    brandCodes[i + 1] = brandItems[i].getCode();


            }
        }

        setAdapterForBrandSpinner();
        // For this client the existing service request's brand is matched by display name. The
        // other branch matches by brand code.
        if(isAAGCO_Client){
            if(serviceEntity!=null&&serviceEntity.getServiceRequests()!=null&&serviceEntity.getServiceRequests().size()>0)
            {
                ServiceEntityRequest serviceEntityRequest=serviceEntity.getServiceRequests().get(0);
                if(serviceEntityRequest!=null&&serviceEntityRequest.getProduct()!=null&&serviceEntityRequest.getProduct().size()>0&&
                        serviceEntityRequest.getProduct().get(0)!=null&&serviceEntityRequest.getProduct().get(0).getBrandName()!=null&&brandNames != null&&brandNames.length>0){
                    // The loop starts at 1 so the blank entry at position 0 is never matched. The
                    // first case-insensitive match wins.
                    for(int count=1;count<brandNames.length;count++){
                        if(serviceEntityRequest.getProduct().get(0).getBrandName().equalsIgnoreCase(brandNames[count])){
                            brandSpinner.setSelection(count);
                            break;
                        }
                    }

                }
            }
            // Called only on this client's path, after the brand selection has been applied.
            setData();
        }
        else
        {
            if(serviceEntity!=null&&serviceEntity.getServiceRequests()!=null&&serviceEntity.getServiceRequests().size()>0)
            {
                ServiceEntityRequest serviceEntityRequest=serviceEntity.getServiceRequests().get(0);
                if(serviceEntityRequest!=null&&serviceEntityRequest.getProduct()!=null&&serviceEntityRequest.getProduct().size()>0&&
                        serviceEntityRequest.getProduct().get(0)!=null&&serviceEntityRequest.getProduct().get(0).getBrandCode()!=null&&brandCodes != null&&brandCodes.length>0){
                    for(int count=1;count<brandCodes.length;count++){
                        if(serviceEntityRequest.getProduct().get(0).getBrandCode().equalsIgnoreCase(brandCodes[count])){
                            brandSpinner.setSelection(count);
                            break;
                        }
                    }

                }
            }
        }
    }
        catch (Exception e)
    {
        e.printStackTrace();
    }
    }

    /**
     * Builds the spinner from the brands in the user session instead of from the service call. It
     * uses the same blank-first layout as updateBrandListFromServiceCall.
     */
    private void updateBrandsList() {
        try
        {
            List<UserBrand> userBrands = CommonUtilities.getInstance().getUserSessionInfo(SupportSpecs.getInstance().getActivityInstance()).getUserBrands();
            brandNames = new String[userBrands.size() + 1];
            brandCodes = new String[userBrands.size() + 1];
            brandNames[0] = "";
            brandCodes[0] = "";
            int brandSelectedPosition = 0;

            for (int i = 0; i < userBrands.size(); i++) {
                if (userBrands.get(i).getIntls() != null && userBrands.get(i).getIntls().length != 0)
                    brandNames[i + 1] = userBrands.get(i).getIntls()[0].getName();
                // brandSelectedPosition is overwritten on every match, so the last matching brand
                // in the list decides it. This covers both the service-request match and the
                // default-brand match.
                if(serviceEntity!=null && serviceEntity.getServiceRequests()!=null)
                {
                    if(serviceEntity.getServiceRequests().get(0).getProduct().get(0).getBrandCode()!=null && userBrands.get(i).getCode().equalsIgnoreCase(serviceEntity.getServiceRequests().get(0).getProduct().get(0).getBrandCode()))
                    {
                        brandSelectedPosition = i;
                    }
                }
                brandCodes[i + 1] = userBrands.get(i).getCode();
                // The default brand is considered only when DEFAULT_BRAND_REQUIRED_IN_SUPPORT is
                // set and the brand's isDefault is "Y" in any case.
                if(DEFAULT_BRAND_REQUIRED_IN_SUPPORT&&userBrands.get(i).getIsDefault()!=null&&userBrands.get(i).getIsDefault().equalsIgnoreCase("Y")){
                    defaultBrandCode=userBrands.get(i).getIntls()[0].getName();
                    defaultBrandName=userBrands.get(i).getCode();
                    brandSelectedPosition = i;
                }

            }
            setAdapterForBrandSpinner();
            if (brandCodes != null && brandCodes.length>=brandSelectedPosition) {
                brandSpinner.setSelection(brandSelectedPosition);
            }
            // This runs after the setSelection above. A brand code on the existing service request
            // therefore overrides the default-brand selection.
            if(serviceEntity!=null&&serviceEntity.getServiceRequests()!=null&&serviceEntity.getServiceRequests().size()>0){
                ServiceEntityRequest serviceEntityRequest=serviceEntity.getServiceRequests().get(0);
                if(serviceEntityRequest!=null&&serviceEntityRequest.getProduct()!=null&&serviceEntityRequest.getProduct().size()>0
                        &&serviceEntityRequest.getProduct().get(0)!=null&&serviceEntityRequest.getProduct().get(0).getBrandCode()!=null){
                    if(brandCodes!=null&&brandCodes.length>0){
                        for(int count=1;count<brandCodes.length;count++){
                            if(serviceEntityRequest.getProduct().get(0).getBrandCode().equalsIgnoreCase(brandCodes[count])){
                                brandSpinner.setSelection(count);
                                break;
                            }
                        }
                    }
                }
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Pads each array to a single blank entry when it is null or empty, so the adapter always has
     * at least one row. The two arrays are padded independently.
     */
    protected void setAdapterForBrandSpinner() {
       try
       {
           if (brandNames == null || brandNames.length == 0) {
               brandNames = new String[1];
               brandNames[0] = "";
           }
           if (brandCodes == null || brandCodes.length == 0) {
               brandCodes = new String[1];
               brandCodes[0] = "";
           }
           ArrayAdapter<String> adapter = new ArrayAdapter<String>(SupportSpecs.getInstance().getActivityInstance(), R.layout.custom_spinner_layout, brandNames);
           SupportCustomBaseAdapter brandListAdapter = new SupportCustomBaseAdapter(SupportSpecs.getInstance().getActivityInstance(), brandNames, isNonEditableCatalog, nonEditableColorCode);
           // Only the custom adapter is attached. It receives the non-editable flag and colour,
           // and any exception here is swallowed silently.
           brandSpinner.setAdapter(brandListAdapter);


       }catch(Exception e)
       {
       }
    }

    protected void getProductCategories(int REQUEST_CODE_PRODUCT_CATEGORY) {

        SearchRequest searchRequest = new SearchRequest();
        List<SearchRequestAttribute> searchRequestAttributes = new ArrayList<>();
        SearchRequestAttribute searchRequestAttribute = new SearchRequestAttribute();
        searchRequestAttribute.setName("search_text");
        searchRequestAttribute.setValue(categoriesEditTxt.getText().toString());
        searchRequestAttribute.setCondition("CONTAINS");
        searchRequestAttributes.add(searchRequestAttribute);
        searchRequest.setAttributes(searchRequestAttributes);
        searchRequest.setEntityName("ProductCategory");
        // The current container id is saved as the sub-container before launching.
        // onActivityResult restores it from there when the lookup returns.
        SupportSpecs.getInstance().setSubContainer_ID(SupportSpecs.getInstance().getActivityInstance(),SupportSpecs.getInstance().getContainer_ID());
        Intent intent = new Intent(SupportSpecs.getInstance().getActivityInstance(), LookupSearchResultDisplayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("type_of_search", "lookup_search");
        bundle.putString("search_request", new Gson().toJson(searchRequest));
        bundle.putString("dbName", "support.db");
        bundle.putString("json_name", CommonUtilities.getInstance().getJsonFromLoaddedAssets(SupportSpecs.getInstance().getActivityInstance(), "support_lookup_search_categories.json"));
        bundle.putString("sb_img_font", SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_SQUARE_IMAGE));
        // A supportType of 1 titles the lookup screen as parts support. Any other value uses the
        // general support module name.
        if (SupportSpecs.getInstance().supportType==1){
            bundle.putString("sb_name",getResources().getString(R.string.Parts_support));
        }
        else{
            bundle.putString("sb_name",getResources().getString(R.string.support_module_name));
        }
        intent.putExtras(bundle);
        // Request code 1002 is handled in onActivityResult through setCategorySelectionUpdate.
        startActivityForResult(intent, 1002);

    }


    /**
     * Model lookup. For this client only the trimmed search text is sent. Other clients also
     * filter by the selected brand code, model text and category text.
     */
    private void getProductModel(int REQUEST_CODE_PRODUCT_MODEL) {

        SupportSpecs.getInstance().setSubContainer_ID(SupportSpecs.getInstance().getActivityInstance(),SupportSpecs.getInstance().getContainer_ID());
        SearchRequest searchRequest = new SearchRequest();
        List<SearchRequestAttribute> searchRequestAttributes = new ArrayList<>();

        SearchRequestAttribute searchRequestAttribute = new SearchRequestAttribute();
        searchRequestAttribute.setName("search_text");
        searchRequestAttribute.setValue(modelEditTxt.getText().toString().trim());
        searchRequestAttribute.setCondition("CONTAINS");
        searchRequestAttributes.add(searchRequestAttribute);

       if(!isAAGCO_Client) {
            SearchRequestAttribute searchRequestAttribute1 = new SearchRequestAttribute();
            searchRequestAttribute1.setName("master_BrandCode");

            // The spinner position indexes brandCodes directly. Position 0 sends the blank code,
            // so brandCodes must stay in step with the spinner's entries.
            if (brandCodes != null)
                searchRequestAttribute1.setValue(brandCodes[brandSpinner.getSelectedItemPosition()]);
            searchRequestAttribute1.setCondition("IN");
            searchRequestAttributes.add(searchRequestAttribute1);
        }



        if (!isAAGCO_Client) {
            SearchRequestAttribute searchRequestAttribute2 = new SearchRequestAttribute();
            searchRequestAttribute2.setName("master_Model");
            if (modelEditTxt.getText() != null && !modelEditTxt.getText().equals("")) {
                searchRequestAttribute2.setValue(modelEditTxt.getText().toString());
            } else {
                searchRequestAttribute2.setValue("");
            }
            searchRequestAttribute2.setCondition("IN");
            searchRequestAttributes.add(searchRequestAttribute2);
        }

        if (!isAAGCO_Client) {
            SearchRequestAttribute searchRequestAttribute2 = new SearchRequestAttribute();
            searchRequestAttribute2.setName("master_CategoryCode");
            if (isAAGCO_Client) {
                searchRequestAttribute2.setValue(etCategoryCode);
            } else {
                if (categoriesEditTxt.getText() != null && !categoriesEditTxt.getText().equals("")) {
                    searchRequestAttribute2.setValue(categoriesEditTxt.getText().toString());
                } else {
                    searchRequestAttribute2.setValue("");
                }
            }
            searchRequestAttribute2.setCondition("IN");
            searchRequestAttributes.add(searchRequestAttribute2);
        }
        searchRequest.setAttributes(searchRequestAttributes);
        searchRequest.setEntityName("ProductCatalogLookup");
        Intent intent = new Intent(SupportSpecs.getInstance().getActivityInstance(), LookupSearchResultDisplayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("type_of_search", "lookup_search");
        bundle.putString("search_request", new Gson().toJson(searchRequest));
        bundle.putString("dbName", "support.db");
        bundle.putString("json_name", CommonUtilities.getInstance().getJsonFromLoaddedAssets(SupportSpecs.getInstance().getActivityInstance(), "support_lookup_search_model.json"));
        bundle.putString("sb_img_font", SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_SQUARE_IMAGE));
        if (SupportSpecs.getInstance().supportType==1){
            bundle.putString("sb_name",getResources().getString(R.string.Parts_support));
        }
        else{
            bundle.putString("sb_name",getResources().getString(R.string.support_module_name));
        }
        intent.putExtras(bundle);
        // Request code 1003 is handled in onActivityResult through setModelSelectionUpdate.
        startActivityForResult(intent, 1003);
    }


    /**
     * Serial lookup. For this client a fixed set of named attributes goes to the web-service
     * lookup entity, with unused ones sent as null or "". Other clients send search text plus
     * brand and model filters.
     */
    private void getProductSerialNumber( int REQUEST_CODE_PRODUCT_SERIAL_NUMBER) {
        SupportSpecs.getInstance().setSubContainer_ID(SupportSpecs.getInstance().getActivityInstance(),SupportSpecs.getInstance().getContainer_ID());
        SearchRequest searchRequest = new SearchRequest();
        List<SearchRequestAttribute> searchRequestAttributes = new ArrayList<>();
        if (isAAGCO_Client)
        {
            SearchRequestAttribute searchRequestAttribute1 = new SearchRequestAttribute();
            searchRequestAttribute1.setName("serialNumber");
            searchRequestAttribute1.setValue(productSerialEditTxt.getText().toString());
            searchRequestAttributes.add(searchRequestAttribute1);

            SearchRequestAttribute searchRequestAttribute2 = new SearchRequestAttribute();
            searchRequestAttribute2.setName("regionCode");
            searchRequestAttribute2.setValue(tempRegionCode);
            searchRequestAttributes.add(searchRequestAttribute2);

            SearchRequestAttribute searchRequestAttribute3 = new SearchRequestAttribute();
            searchRequestAttribute3.setName("contractCode");
            searchRequestAttribute3.setValue("");
            searchRequestAttributes.add(searchRequestAttribute3);

            SearchRequestAttribute searchRequestAttribute4 = new SearchRequestAttribute();
            searchRequestAttribute4.setName("dealerCode");
            searchRequestAttribute4.setValue(null);
            searchRequestAttributes.add(searchRequestAttribute4);

            SearchRequestAttribute searchRequestAttribute5 = new SearchRequestAttribute();
            searchRequestAttribute5.setName("warrantyProductCode");
            searchRequestAttribute5.setValue(null);
            searchRequestAttributes.add(searchRequestAttribute5);

            SearchRequestAttribute searchRequestAttribute6 = new SearchRequestAttribute();
            searchRequestAttribute6.setName("warrantyModelCode");
            searchRequestAttribute6.setValue(null);
            searchRequestAttributes.add(searchRequestAttribute6);

            SearchRequestAttribute searchRequestAttribute7 = new SearchRequestAttribute();
            searchRequestAttribute7.setName("customerName");
            searchRequestAttribute7.setValue(null);
            searchRequestAttributes.add(searchRequestAttribute7);

            SearchRequestAttribute searchRequestAttribute8 = new SearchRequestAttribute();
            searchRequestAttribute8.setName("customerCity");
            searchRequestAttribute8.setValue(null);
            searchRequestAttributes.add(searchRequestAttribute8);

            SearchRequestAttribute searchRequestAttribute9 = new SearchRequestAttribute();
            searchRequestAttribute9.setName("customerState");
            searchRequestAttribute9.setValue(null);
            searchRequestAttributes.add(searchRequestAttribute9);

            SearchRequestAttribute searchRequestAttribute10 = new SearchRequestAttribute();
            searchRequestAttribute10.setName("requestorTypeX0020");
            searchRequestAttribute10.setValue(null);
            searchRequestAttributes.add(searchRequestAttribute10);

            SearchRequestAttribute searchRequestAttribute11 = new SearchRequestAttribute();
            searchRequestAttribute11.setName("supportLocation");
            // The support location is filled from tempExtn05Code.
            searchRequestAttribute11.setValue(tempExtn05Code);
            searchRequestAttributes.add(searchRequestAttribute11);
        }
        else {
            SearchRequestAttribute searchRequestAttribute = new SearchRequestAttribute();
            searchRequestAttribute.setName("search_text");
            searchRequestAttribute.setValue(productSerialEditTxt.getText().toString());
            searchRequestAttribute.setCondition("CONTAINS");
            searchRequestAttributes.add(searchRequestAttribute);

            SearchRequestAttribute searchRequestAttribute1 = new SearchRequestAttribute();
            searchRequestAttribute1.setName("master_BrandCode");

            if (brandCodes != null)
                searchRequestAttribute1.setValue(brandCodes[brandSpinner.getSelectedItemPosition()]);
            searchRequestAttribute1.setCondition("IN");
            searchRequestAttributes.add(searchRequestAttribute1);

            SearchRequestAttribute searchRequestAttribute2 = new SearchRequestAttribute();
            searchRequestAttribute2.setName("master_Model");
            if (modelEditTxt.getText() != null && !modelEditTxt.getText().equals(""))
                searchRequestAttribute2.setValue(modelEditTxt.getText().toString());
            else
                searchRequestAttribute2.setValue("");

            searchRequestAttribute2.setCondition("IN");
            searchRequestAttributes.add(searchRequestAttribute2);
        }
        searchRequest.setAttributes(searchRequestAttributes);
        if(isAAGCO_Client){
            searchRequest.setEntityName("ProductSerialWebServiceLookup");}
        else if (AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().activityInstance,"SUPPORT_PRODUCT_SERIAL_LOOKUP_ENTITY_NAME",null,null))
            searchRequest.setEntityName("ProductSerialLookup");
        else
            searchRequest.setEntityName("ProductSerialLookup");
        Intent intent = new Intent(SupportSpecs.getInstance().getActivityInstance(), LookupSearchResultDisplayActivity.class);
        Bundle bundle = new Bundle();

        // When the feature is included, the lookup gets a total-count cap of 50. It is passed as a
        // string.
        if(AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(),"FEATURE_RESTRICT_SERIAL_LOOKUP_TOTAL_COUNT")){
            bundle.putString("totalCountRestricted","50");
        }
        // Tells the lookup screen which attribute carries the serial typed by the user.
        if (isAAGCO_Client) {
            bundle.putString("changed_serial_search_attribute","serialNumber");
        }
        bundle.putString("type_of_search", "lookup_search");
        bundle.putString("search_request", new Gson().toJson(searchRequest));
        bundle.putString("dbName", "support.db");
        bundle.putString("json_name", CommonUtilities.getInstance().getJsonFromLoaddedAssets(SupportSpecs.getInstance().getActivityInstance(), "support_lookup_search_product_serial.json"));
        bundle.putString("sb_img_font", SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_SQUARE_IMAGE));
        if (SupportSpecs.getInstance().supportType==1){
            bundle.putString("sb_name",getResources().getString(R.string.Parts_support));
        }
        else{
            bundle.putString("sb_name",getResources().getString(R.string.support_module_name));
        }
        intent.putExtras(bundle);
        // Request code 1004 is handled in onActivityResult. For this client the result goes to the
        // web-service variant of the serial update.
        startActivityForResult(intent, 1004);

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The container id is restored before any request code is checked, so this also runs for
        // cancelled results and unrelated codes.
        SupportSpecs.getInstance().setContainer_ID(SupportSpecs.getInstance().getSubActivityInstance(),SupportSpecs.getInstance().getSubContainer_ID());
        if (requestCode == 1004) {
            if (resultCode == Activity.RESULT_OK) {
                // "item_selected" holds the chosen row as HomeList JSON.
                HomeList homeList = new Gson().fromJson(data.getStringExtra("item_selected"), HomeList.class);

                if(isAAGCO_Client){
                    setSerialSelectionUpdateForWebServiceLookup(homeList);
                }
                else{
                setSerialSelectionUpdate(homeList);}

            }
        }
        else if(requestCode==1003)
        {
            if (resultCode == Activity.RESULT_OK) {

                HomeList homeList = new Gson().fromJson(data.getStringExtra("item_selected"), HomeList.class);
                setModelSelectionUpdate(homeList);
            }
        }
        else if(requestCode==1002)
        {
            if (resultCode == Activity.RESULT_OK) {
                HomeList homeList = new Gson().fromJson(data.getStringExtra("item_selected"), HomeList.class);
                setCategorySelectionUpdate(homeList);
            }
        }

        // product serial barcode scan result
        if (requestCode == 1006 && data != null) {

            if (resultCode == Activity.RESULT_OK) {
                String barcodeString = data.getStringExtra("barcodeString");
                if (barcodeString != null) {
                    // A service-tag barcode is split, and the split value fills the model, brand
                    // and category. Any other barcode goes straight into the serial field. Both
                    // paths then run the serial-based update with the resulting string.
                    if(Utils.getInstance().isServiceTag(barcodeString)){
                        barcodeString = Utils.getInstance().getSplittedServiceTag(barcodeString);

                        setModelBrandCategoryValues(barcodeString);
                    }
                    else{
                        productSerialEditTxt.setText(barcodeString);
                    }
                    setBrandModelCategoryBasesOnValidProductSerial(barcodeString);

                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // A cancelled scan shows the scanner's "failure" text as a short toast.
                String failureString =  data.getStringExtra("failure");
                Toast.makeText(SupportSpecs.getInstance().getActivityInstance(),failureString,Toast.LENGTH_SHORT).show();
            }
        }
        // service tag barcode scan result
        if (requestCode == 1206 && data != null) {

            // A scanned service tag is handed to addOrCheckServiceTag. A null barcode string is
            // ignored.
            if (resultCode == Activity.RESULT_OK) {
                String barcodeString = data.getStringExtra("barcodeString");
                if (barcodeString != null) {
                    addOrCheckServiceTag(barcodeString);
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                String failureString =  data.getStringExtra("failure");
                Toast.makeText(SupportSpecs.getInstance().getActivityInstance(),failureString,Toast.LENGTH_SHORT).show();
            }
        }
    }



    /**
     * Reads master_Code and intl_Name from the selected row. Other attribute names are ignored, a
     * missing one stays "", and a repeated name keeps its last value.
     */
    public void setCategorySelectionUpdate(HomeList homeList) {
        String master_Code = "";
        String intl_Name = "";
        Attributes attributes[] = homeList.getAttributes();
        for (int iter = 0; iter < attributes.length; iter++) {
            String attr_name = attributes[iter].getName();
            String attr_value = attributes[iter].getValue();
            switch (attr_name) {
                case "master_Code":
                    master_Code = attr_value;
                    break;
                case "intl_Name":
                    intl_Name = attr_value;
                    break;
            }
        }
        // This client shows the category name and keeps the code in etCategoryCode. Other clients
        // put the code itself into the text field, and that text is what the model lookup sends as
        // master_CategoryCode.
        if(isAAGCO_Client)
        {
            categoriesEditTxt.setText(intl_Name);
            etCategoryCode=master_Code;
        }
        else
        categoriesEditTxt.setText(master_Code);
    }


}
