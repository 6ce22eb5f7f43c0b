package com.selvimex.pdi.agco;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.common.ApplicationContext;
import com.selvimex.common.InspectionSpecs;
import com.selvimex.common.LocalizationHelper;
import com.selvimex.domain.businessentity.BusinessEntity;
import com.selvimex.domain.common.EntityAttachment;
import com.selvimex.domain.common.Meta;
import com.selvimex.domain.form.CriteriaList;
import com.selvimex.domain.form.EntityXRefRequest;
import com.selvimex.domain.form.EntityXRefResultList;
import com.selvimex.domain.form.Locale;
import com.selvimex.domain.form.ResultList;
import com.selvimex.domain.inspection.InspectionForm;
import com.selvimex.pdi.R;
import com.selvimex.pdi.activity.MainActivity;
import com.selvimex.pdi.agco.web.GetModelAsyncTaskPost;
import com.selvimex.pdi.fragment.NewInspectionFormFragment;
import com.selvimex.pdi.web.CategoriesAsyncTaskPost;
import com.selvimex.pdi.web.GetFormTypeAsyncTaskPost;
import com.selvimex.pdi.web.InspectionLocationNameAsyncTaskPost;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.web.MizeAsyncTask;
import java.util.ArrayList;
import java.util.List;

import models.UserSessionInfo;
import org.json.JSONObject;

/**
 * AGCO variant of the new-inspection form screen.
 */
public class AgcoNewInspectionFormFragment extends NewInspectionFormFragment {

    private Spinner inspectionTypeSpinner,machineTypeSpinner;
    private EditText tvSerialNumberValue;

    private BusinessEntity[] businessEntity;
    /**
     * mTypeCatalogEntryCodes is index-aligned with the inspection type spinner's names, with
     * position 0 holding the blank entry. getAgcoModel reads it by spinner position.
     */
    private String[] mTypeCatalogEntryCodes,mMachineTypeCodesList;

    private String[] mTypeCatalogEntryNames;
    private boolean isItSmartCheck;
    public boolean isSerial;
    private InspectionForm[] tempForm;
    Button inspectionTypeSpinnerArrow;
    public InspectionForm inspectionForm;
    public boolean IS_OTHER_INSPECTION;
    List<EntityAttachment> attachments;



    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // This flag is reset after super.onCreate so that categories count as not loaded for this
        // screen.
        isCategoriesAvailable = false;
    }


    private void getAgcoModel(String serialNumber,String model)
    {

        // The position is -1 when nothing is selected, and in that case inspectionType is sent as
        // an empty string. Position 0 also gives an empty code, because of the blank first entry.
        int pos=inspectionTypeSpinner.getSelectedItemPosition();
        String codeType="";
        if(pos>=0)
        {
            codeType=mTypeCatalogEntryCodes[pos];

        }
        JsonObject mainobj=new JsonObject();
        mainobj.addProperty("inspectionType",codeType);
        JsonArray array1=new JsonArray();
        JsonObject postObj=new JsonObject();
        // An empty or null serial argument falls back to whatever is typed in the serial field.
        if(serialNumber==null || serialNumber.isEmpty())
        {

            postObj.addProperty("equipmentSerial",tvSerialNumberValue.getText().toString());
        }
        else {
            postObj.addProperty("equipmentSerial",serialNumber);
        }
          // A null model is sent as an empty string, so the equipmentModel key is always present.
          if(model!=null) {

              postObj.addProperty("equipmentModel", model);
          }
       else
          {
              postObj.addProperty("equipmentModel","");
          }
          postObj.addProperty("equipmentBrand","AGCO");
            postObj.addProperty("equipmentName","");
            // equipmentCategory is left out of the payload entirely unless a machine type is
            // selected and its code is non-null.
            if(mMachineTypeCodesList!=null && machineTypeSpinner!=null &&machineTypeSpinner.getSelectedItemPosition()>=0 && mMachineTypeCodesList[machineTypeSpinner.getSelectedItemPosition()]!=null)
               postObj.addProperty("equipmentCategory",mMachineTypeCodesList[machineTypeSpinner.getSelectedItemPosition()]);
           postObj.addProperty("engineSerial","");
             postObj.addProperty("usage","");
             postObj.addProperty("uom","");


        // The extension keys and the extn03Value are fixed for every request.
        JsonObject jsonObject=new JsonObject();
        jsonObject.addProperty("extn02Code","warrantyModelCode");
        jsonObject.addProperty("extn03Code","mfgLocationCode");
        jsonObject.addProperty("extn04Code","dateOfMFG");
        jsonObject.addProperty("extn03Value","BVS");
        postObj.add("extension",jsonObject);

        // Owner, address, state and country are always sent with empty values, so the full nested
        // structure is present even when nothing is known.
        JsonObject jsonObjectOwner=new JsonObject();

        jsonObjectOwner.addProperty("code","");
        jsonObjectOwner.addProperty("typeCode","");
        jsonObjectOwner.addProperty("name","");

        JsonObject jsonObjectOwnerAddress=new JsonObject();
        jsonObjectOwnerAddress.addProperty("type","");
        jsonObjectOwnerAddress.addProperty("address1","");
        jsonObjectOwnerAddress.addProperty("address2","");
        jsonObjectOwnerAddress.addProperty("address3","");
        jsonObjectOwnerAddress.addProperty("city","");

        jsonObjectOwnerAddress.addProperty("zip","");


        JsonObject jsonObjectState=new JsonObject();

        jsonObjectState.addProperty("name","");
        jsonObjectState.addProperty("code","");

        JsonObject jsonObjectCountry=new JsonObject();

        jsonObjectCountry.addProperty("code","");
        jsonObjectCountry.addProperty("name","");
        jsonObjectCountry.addProperty("code3","");

        jsonObjectOwnerAddress.add("state",jsonObjectState);

        jsonObjectOwnerAddress.add("country",jsonObjectCountry);
        jsonObjectOwner.add("ownerAddress",jsonObjectOwnerAddress);

        postObj.add("equipmentOwner",jsonObjectOwner);

        array1.add(postObj);

        mainobj.add("inspectionEquipments",array1);

        System.out.println("main object"+mainobj);
        // Invoking Asyntask
        GetModelAsyncTaskPost aysncTask = new GetModelAsyncTaskPost(MainActivity.getInstance(),mainobj.toString());
        aysncTask.executeOnExecutor(MizeAsyncTask.THREAD_POOL);


    }
    private void getUserInfo() {



        String typeCode="";
        typeCode=MainActivity.getMainActivityInstance().getPreference("TYPECODE");
       String code = "";
        code=MainActivity.getMainActivityInstance().getPreference("CODE");

        Bundle postParams = new Bundle();
        postParams.putString("code", code);
        postParams.putString("typeCode", typeCode);

        boolean isInternetAvailable = ConnectionManager.getInstance().isInternetAvailable( MainActivity.getInstance());
        // Nothing is requested or updated when there is no connection.
        if (isInternetAvailable) {
            AsyncTask asyn = new InspectionLocationNameAsyncTaskPost(MainActivity.getInstance(), postParams) {
                @Override
                public void onPostExecute(String result) {

                    String jsonString = mReturnString;

                    if (checkForSuccess()) {

                        progress.dismiss();

                        Gson gson = new Gson();
                        // The response is read as an array, and the first entity fills the user
                        // info fields. That does not happen for other inspections, whose fields
                        // are kept.
                        businessEntity = gson.fromJson(jsonString, BusinessEntity[].class);

                        //Updating User Info fields
                        if(!IS_OTHER_INSPECTION)
                            updateUserInfo(businessEntity[0]);

                        // Inspection types are fetched only once. Later calls reuse the cached
                        // names and reapply them to the spinner.
                        if (mTypeCatalogEntryNames == null) {
                            getInspectionTypes();
                        } else {
                            ArrayAdapter adapter = new ArrayAdapter<String>(MainActivity.getInstance(),
                                    R.layout.simple_spinner_item_small, mTypeCatalogEntryNames);
                            inspectionTypeSpinner.setAdapter(adapter);
                        }

                    } else {
                        // A non-null failure body that does not parse as Meta triggers another
                        // getUserInfo request, with no limit on repeats.
                        Meta status = new Gson().fromJson(jsonString, Meta.class);
                        if (status == null && jsonString!=null) {
                            getUserInfo();
                        } else {
                            handleDeviceBlock(jsonString);
                        }
                    }
                }

            };

            asyn.executeOnExecutor(MizeAsyncTask.THREAD_POOL, new Void[0]);
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }
    private void getAgcoCategories() {

        Bundle postParams = new Bundle();
        postParams.putString("pageIndex", "0");
        CategoriesAsyncTaskPost invokeServiceTask = new CategoriesAsyncTaskPost(MainActivity.getInstance(), postParams);
        // This task runs on AsyncTask.THREAD_POOL_EXECUTOR, while the other requests here use
        // MizeAsyncTask.THREAD_POOL.
        invokeServiceTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);


    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        MainActivity.getInstance().getMenuInflater().inflate(R.menu.agco_new_menu, menu);

        TextView itemView = (TextView) menu.findItem(R.id.newItem).getActionView().findViewById(R.id.textViewNew);
        // "Save" is the fallback label. A localized label replaces it when one exists.
        itemView.setText("Save");
        itemView.setTextColor(getResources().getColor(R.color.black));
        if(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Save))!=null)
            itemView.setText(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Save)));
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doInspection();
            }
        });
        // Save is removed from the menu only when the new permission feature is on and save access
        // is denied.
        if(AccessControlManager.getInstance().isFeatureIncluded(InspectionSpecs.getActivityInstance(), "ENABLE_NEW_PERMISSIONS_FOR_SAVE_SUBMIT_NEW")){
            if(!AccessControlManager.getInstance().isAccessAllowed(InspectionSpecs.getActivityInstance(), "PDI_ACTION_SAVE",null,null)){
                menu.clear();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        registerBR();
        if(!InspectionSpecs.getInstance().activityInstance.getSupportActionBar().isShowing()) {
            InspectionSpecs.getInstance().activityInstance.getSupportActionBar().show();
        }
        ApplicationContext.isTabSelected = true;

        // isSerial is reset on every resume.
        isSerial = false;
        // on returning back
        if ((tvSerialNumberValue.getText().toString().equals(""))) {

            checkBarcode();
        }

        //Keyboard Hide.
        if (tvSerialNumberValue != null && tvSerialNumberValue.getText().toString() != null && !tvSerialNumberValue.getText().toString().equals("")) {



            MainActivity.getMainActivityInstance().hideSoftKeyboard(R.id.tvSerialNumberValue);

        }


        // tempForm keeps its previous value when no cached form is stored under this key.
        if(MainActivity.getMainActivityInstance().getForm("1111")!=null){
            tempForm = MainActivity.getMainActivityInstance().getForm("1111");
        }

        getView().setFocusableInTouchMode(true);
        getView().requestFocus();

        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Cancel events are consumed. Back returns false so the default back handling
                // still runs.
                if (event.getAction() == KeyEvent.ACTION_CANCEL) {


                    return true;
                }
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                return false;
            }
        });
         // The form's attachment list is reused only when it is non-empty. Otherwise a new empty
         // list is used.
         if (inspectionForm!=null && inspectionForm.getAttachments() != null && inspectionForm.getAttachments().size()>0)
                attachments = inspectionForm.getAttachments();
            else
                attachments = new ArrayList<EntityAttachment>();





    }

    public void showCacheAlert() {

        // The dialog cannot be cancelled, so the user must choose OK or No. OK reloads the cached
        // form before applying it, and No only closes the dialog.
        final AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.getInstance()).create();
        String okText = getResources().getString(R.string.ok);
        String cancelText = getResources().getString(R.string.no);
        alertDialog.setTitle("Info");
        alertDialog.setCancelable(false);
        // The localized message is used when it is non-null and non-empty. Otherwise the raw
        // resource string is shown.
        if (LocalizationHelper.getLabelDisplayValue(MainActivity.getInstance().getResources().getString(R.string.dialog_cache_data)) != null && !LocalizationHelper.getLabelDisplayValue(MainActivity.getInstance().getResources().getString(R.string.dialog_cache_data)).equals("")) {
            alertDialog.setMessage(LocalizationHelper.getLabelDisplayValue(MainActivity.getInstance().getResources().getString(R.string.dialog_cache_data)));
        } else
            alertDialog.setMessage(MainActivity.getInstance().getResources().getString(R.string.dialog_cache_data));
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, okText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
                 tempForm = MainActivity.getMainActivityInstance().getForm("1111");
                setCacheData();
            }
        });
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, cancelText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }

    private void getInspectionTypes() {

        getFormTypeBasedonFormCategory();



    }

    private void getFormTypeBasedonFormCategory(){


        EntityXRefRequest requestObject = new EntityXRefRequest();
        requestObject.setType("FormType");
        requestObject.setIsActive("Y");

        SharedPreferences sharedPreferences = MainActivity.getInstance().getSharedPreferences("USER_PREF", 0);
        String languageCode = sharedPreferences.getString("LANG_CODE", "");
        String countryCode = sharedPreferences.getString("COUNTRY_CODE", "");

        Locale locale = new Locale();
        locale.setLanguageCode(languageCode);
        locale.setCountryCode(countryCode);
        requestObject.setLocale(locale);

        // The array has 3 slots only when the session has a non-empty region. The same condition
        // further down fills slot 2, so the two checks must stay identical.
        CriteriaList[] criteriaList = new CriteriaList[2];
        UserSessionInfo userSessionInfo = CommonUtilities.getInstance().getUserSessionInfo(MainActivity.getInstance());
        if (userSessionInfo!=null && userSessionInfo.getBusinessEntity()!=null
                && userSessionInfo.getBusinessEntity().getBeAttribute()!=null
                && userSessionInfo.getBusinessEntity().getBeAttribute().getRegion()!=null
                && !userSessionInfo.getBusinessEntity().getBeAttribute().getRegion().isEmpty()){
            criteriaList = new CriteriaList[3];
        }
        CriteriaList details = new CriteriaList();
        details.setType("FormCategory");
        // The SB_ADVANCED_INSPECTION source asks for the AdvancedInspection category. Every other
        // source asks for PDI.
        if (InspectionSpecs.getInstance().selectedSrc.equalsIgnoreCase("SB_ADVANCED_INSPECTION")) {
            details.setValue("AdvancedInspection");
        } else {
            details.setValue("PDI");
        }
        criteriaList[0] = details;

        criteriaList[1] = new CriteriaList();
        criteriaList[1].setType("UserOrganizationType");
        // When the TYPECODE preference is null, the UserOrganizationType criterion is sent without
        // a value.
        if (MainActivity.getMainActivityInstance().getPreference("TYPECODE") != null) {
            criteriaList[1].setValue(MainActivity.getMainActivityInstance().getPreference("TYPECODE"));
        }

        if (userSessionInfo!=null && userSessionInfo.getBusinessEntity()!=null
                && userSessionInfo.getBusinessEntity().getBeAttribute()!=null
                && userSessionInfo.getBusinessEntity().getBeAttribute().getRegion()!=null
                && !userSessionInfo.getBusinessEntity().getBeAttribute().getRegion().isEmpty()){
            CriteriaList region = new CriteriaList();
            region.setType("Region");
            region.setValue(userSessionInfo.getBusinessEntity().getBeAttribute().getRegion());
            criteriaList[2] = region;
        }
        requestObject.setCriteriaList(criteriaList);
        String postString = new Gson().toJson(requestObject);


        boolean isInternetAvailable = ConnectionManager.getInstance().isInternetAvailable( MainActivity.getInstance());
        if (isInternetAvailable) {
            GetFormTypeAsyncTaskPost asynFormType = new GetFormTypeAsyncTaskPost(MainActivity.getInstance(),postString) {
                @Override
                public void onPostExecute(String result) {

                    String jsonString = mReturnString;

                    if (checkForSuccess()) {

                        try {

                            // The progress dialog is dismissed before parsing, so it closes even
                            // if parsing fails.
                            progress.dismiss();
                            EntityXRefResultList[] mTypeCatalog;
                            JSONObject jsonObj = new JSONObject(jsonString);
                            Gson gson = new Gson();

                            mTypeCatalog =gson.fromJson(jsonObj.get("items").toString(), EntityXRefResultList[].class);
                            gson = new Gson();
                            String typeCatelogString = gson.toJson(mTypeCatalog[0].getResultList());
                            if(typeCatelogString != null && typeCatelogString.length()>0) {
                                int isDefaultIndex = 0;
                                if (mTypeCatalog != null && mTypeCatalog[0] != null && mTypeCatalog[0].getResultList() != null) {
                                    // Filtering happens before the arrays are built, so every
                                    // index below refers to the filtered list and not to the
                                    // server list.
                                    ResultList[] filteredResultList = getFilteredInspectionTypeList(mTypeCatalog[0].getResultList());
                                    mTypeCatalog[0].setResultList(filteredResultList);
                                    int length = mTypeCatalog[0].getResultList().length;
                                    // Both arrays get one extra slot so that position 0 is a blank
                                    // entry and result i sits at position i + 1. With 3 filtered
                                    // results, both arrays have length 4 and entries fill
                                    // positions 1 to 3. Spinner positions then map directly onto
                                    // mTypeCatalogEntryCodes.
                                    mTypeCatalogEntryNames = new String[length + 1];
                                    mTypeCatalogEntryCodes = new String[length + 1];
                                    mTypeCatalogEntryNames[0] = "";
                                    mTypeCatalogEntryCodes[0] = "";
                                    for (int i = 0; i < length; i++) {
                                        // Null names and codes become empty strings, so positions
                                        // 1 to length never hold null.
                                        if (mTypeCatalog[0].getResultList()[i].getName() != null) {
                                            mTypeCatalogEntryNames[i + 1] = mTypeCatalog[0].getResultList()[i].getName();
                                        } else {
                                            mTypeCatalogEntryNames[i + 1] = "";
                                        }

                                        if (mTypeCatalog[0].getResultList()[i].getCode() != null) {
                                            mTypeCatalogEntryCodes[i + 1] = mTypeCatalog[0].getResultList()[i].getCode();
                                        } else {
                                            mTypeCatalogEntryCodes[i + 1] = "";
                                        }
                                        if (mTypeCatalog[0].getResultList()[i].getIsDefault() != null && mTypeCatalog[0].getResultList()[i].getIsDefault().equalsIgnoreCase("Y")) {
                                            // The +1 matches the blank slot at position 0. If
                                            // several results are flagged "Y", the last one wins.
                                            // If none is flagged, the index stays 0 and the blank
                                            // entry is selected.
                                            isDefaultIndex = i + 1;
                                        }
                                    }


                                }

                                // The adapter is set before setSelection, because selection
                                // indexes refer to the adapter's positions.
                                setAdapterForInspectionTypeSpinner();

                                if (mTypeCatalogEntryNames != null && mTypeCatalogEntryNames.length >= isDefaultIndex) {
                                    inspectionTypeSpinner.setSelection(isDefaultIndex);
                                }

                                // Smart check forces the first real entry, position 1, and locks
                                // the spinner. This needs at least one result besides the blank
                                // slot.
                                if (isItSmartCheck) {
                                    if (mTypeCatalogEntryNames.length > 1) {
                                        inspectionTypeSpinner.setSelection(1);
                                        inspectionTypeSpinner.setEnabled(false);
                                        inspectionTypeSpinner.setClickable(false);
                                        inspectionTypeSpinnerArrow.setClickable(false);
                                    }
                                } else {
                                    inspectionTypeSpinner.setEnabled(true);
                                        inspectionTypeSpinner.setClickable(true);
                                        inspectionTypeSpinnerArrow.setClickable(true);
                                }



                                // When editing another inspection, the existing form's type is
                                // preselected and its forms are loaded. The handler stops at the
                                // first matching code.
                                if(IS_OTHER_INSPECTION && inspectionForm.getInspectionType()!=null && mTypeCatalogEntryCodes!=null && mTypeCatalogEntryCodes.length>0) {
                                    for (int i = 0; i < mTypeCatalogEntryCodes.length; i++) {
                                        if (mTypeCatalogEntryCodes[i] != null && mTypeCatalogEntryCodes[i].equals(inspectionForm.getInspectionType())) {
                                            inspectionTypeSpinner.setSelection(i);
                                            getAgcoInspectionForms();
                                            return;
                                        }
                                    }
                                }

                            }
                        } catch (Exception e) {

                        }
                    } else {
                        // A failed call goes to handleDeviceBlock with the raw response body.
                        handleDeviceBlock(jsonString);
                    }

                }
            };
            asynFormType.executeOnExecutor(MizeAsyncTask.THREAD_POOL);
        }
    }


}
