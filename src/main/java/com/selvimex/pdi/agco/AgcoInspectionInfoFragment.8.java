package com.selvimex.pdi.agco;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.common.ApplicationContext;
import com.selvimex.common.InspectionSpecs;
import com.selvimex.common.MizeUtil;
import com.selvimex.common.NetworkDetector;
import com.selvimex.domain.ValidateResponse;
import com.selvimex.domain.catalog.CatalogItem;
import com.selvimex.domain.category.CategoryItem;
import com.selvimex.domain.form.CriteriaList;
import com.selvimex.domain.form.EntityXRefRequest;
import com.selvimex.domain.form.EntityXRefResultList;
import com.selvimex.domain.form.Locale;
import com.selvimex.domain.form.ResultList;
import com.selvimex.domain.inspection.InspectionForm;
import com.selvimex.pdi.R;
import com.selvimex.pdi.activity.MainActivity;
import com.selvimex.pdi.fragment.InspectionInfoFragment;
import com.selvimex.pdi.web.GetFormTypeAsyncTaskPost;
import com.selvimex.web.MizeAsyncTask;
import java.util.List;
import java.util.Map;

import models.UserSessionInfo;
import org.json.JSONObject;

/**
 * The Class AgcoInspectionInfoFragment.
 *
 */
public class AgcoInspectionInfoFragment extends InspectionInfoFragment {

	/** The inspection type spinner. */
	public Spinner  inspectionTypeSpinner;
	/** The root view. */
	public View v;
	/** The inspection form. */
	private InspectionForm inspectionForm;
	/** The tv pdi number value. */
	public TextView tvPdiNumberValue;
	/** The layout pdi number. */
	public LinearLayout layoutPdiNumber;

	/** The m type catalog entry names and codes. */
	private String[] mTypeCatalogEntryNames,mTypeCatalogEntryCodes; 
	/** The pdi list. */
	private CategoryItem[] pdiList  = null;
	
	/** The m machine type code. */
	private String mMachineTypeCode = null;

	/** The error label map. */
	Map<String, TextView> errorLabelMap;

	/**
	 * Show pdi number.
	 */
	private void showPdiNumber(){
	
		// Only "Pending" and "Submitted" (case-insensitive) decide the PDI number's visibility.
		// Other or null statuses leave the layout as it was.
		if(inspectionForm.getInspectionStatus()!=null && (inspectionForm.getInspectionStatus().equalsIgnoreCase("Pending")|| inspectionForm.getInspectionStatus().equalsIgnoreCase("Submitted"))){
			if(MizeUtil.isNotNull(inspectionForm.getInspectionReference())){
				tvPdiNumberValue.setText(inspectionForm.getInspectionReference());
				layoutPdiNumber.setVisibility(View.VISIBLE);
			}else{
				layoutPdiNumber.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Retrieve app messages.
	 */
	private void retrieveAppMessages() {
		ValidateResponse validateresponse=null;
		if(MainActivity.getMainActivityInstance().getValidationResponse()!=null){
			validateresponse=MainActivity.getMainActivityInstance().getValidationResponse();
			appMesagesMap =validateresponse.getAppErrorMessages();
		}
		// With no validation response, appMesagesMap is left unchanged and no label is cleared or
		// shown.
		displayValidationMessages(validateresponse);
	}

	/**
	 * Display validation messages.
	 *
	 * @param validationResponse the validation response
	 */
	private void displayValidationMessages(ValidateResponse validationResponse) {
		if(validationResponse!=null){
			TextView errorLabel;
			String key = "";
			String errorMessage = "";
			// All labels are cleared first. Fields with no message in this response therefore end
			// up hidden.
			clearAllErrorLabels();
			for(int index=0;validationResponse.getAppMessages()!=null && index<validationResponse.getAppMessages().size();index++){
				// Only messages whose field is "inspectionTab" (case-insensitive) touch labels on
				// this screen.
				if(isInspectionTab((ValidateResponse)validationResponse,index)){
					key = validationResponse.getAppMessages().get(index).getFieldKey();
					errorLabel = getErrorLabelView(key);
					errorMessage = appMesagesMap.get(key);
					if(errorLabel!=null && errorMessage!=null){
						errorLabel.setText(errorMessage);
						errorLabel.setVisibility(View.VISIBLE);
					}else if(errorLabel!=null){
						errorLabel.setText("");
						errorLabel.setVisibility(View.GONE);
					}
				}
			}
		}
	}

	/**
	 * Checks if is inspection tab.
	 *
	 * @param validationResponse the validation response
	 * @param index the index
	 * @return true, if is inspection tab
	 */
	private boolean isInspectionTab(ValidateResponse validationResponse,
			int index) {
		if(validationResponse.getAppMessages().get(index).getField()!=null){
			return validationResponse.getAppMessages().get(index).getField().equalsIgnoreCase("inspectionTab");
		}else{
			return false;
		}
		
	}

	/**
	 * Gets the error label view.
	 *
	 * @param htmlFieldId the html field id
	 * @return the error label view
	 */
	private TextView getErrorLabelView(String htmlFieldId){

		if(htmlFieldId!=null){
			// The map is rebuilt from the current root view on every call, so its labels always
			// belong to v.
			errorLabelMap.put("R.id.inspectionType", (TextView)v.findViewById(R.id.tvErrorInspectionType));

			errorLabelMap.put("R.id.inspectionDate", (TextView)v.findViewById(R.id.tvErrorInspectionDate));

			errorLabelMap.put("R.id.inspectionEquipments_0_equipmentCategory", (TextView)v.findViewById(R.id.tvErrorMachineType));

			errorLabelMap.put("R.id.formInstance_formDefinition_formCode", (TextView)v.findViewById(R.id.tvErrorFormName));

			errorLabelMap.put("R.id.inspectionEquipments_0_equipmentSerial", (TextView)v.findViewById(R.id.tvErrorSerialNumber));

			errorLabelMap.put("R.id.inspectionEquipments_0_equipmentModel", (TextView)v.findViewById(R.id.tvErrorModelNumber));

			errorLabelMap.put("R.id.inspectionEquipments_0_engineSerial", (TextView)v.findViewById(R.id.tvErrorEngineSerialNumber));

			errorLabelMap.put("R.id.inspectionEquipments_0_usageUOM1", (TextView)v.findViewById(R.id.tvErrorUnitOfMeasure));

			errorLabelMap.put("R.id.inspectionEquipments_0_usageValue1", (TextView)v.findViewById(R.id.tvErrorMachineUsage));

			errorLabelMap.put("R.id.inspectionEquipments_0_equipmentAttributes_1_attributeValue", (TextView)v.findViewById(R.id.tvErrorManufactureLocation));

			errorLabelMap.put("R.id.inspectionEquipments_0_equipmentAttributes_2_attributeValue", (TextView)v.findViewById(R.id.tvErrorManufactureDate));

			errorLabelMap.put("R.id.requestor_requestorContact_contactName", (TextView)v.findViewById(R.id.tvErrorContact));

			errorLabelMap.put("R.id.requestor_requestorContact_email", (TextView)v.findViewById(R.id.tvErrorEmail));

			errorLabelMap.put("R.id.inspectedBy", (TextView)v.findViewById(R.id.tvErrorPDIInspectorValue));

		}
		// Keys are stored with an "R.id." prefix and looked up the same way, so htmlFieldId must
		// be the bare field key. A null id skips the refresh and looks up "R.id.null".
		return errorLabelMap.get("R.id."+htmlFieldId);
	}

	/**
	 * Clear all error labels.
	 */
	public void clearAllErrorLabels(){

		TextView errorLabel = (TextView)v.findViewById(R.id.tvErrorInspectionType);
		clearView(errorLabel);

		errorLabel = (TextView)v.findViewById(R.id.tvErrorInspectionDate);
		clearView(errorLabel);

		errorLabel = (TextView)v.findViewById(R.id.tvErrorMachineType);
		clearView(errorLabel);

		errorLabel = (TextView)v.findViewById(R.id.tvErrorFormName);
		clearView(errorLabel);

		errorLabel = (TextView)v.findViewById(R.id.tvErrorSerialNumber);
		clearView(errorLabel);

		errorLabel = (TextView)v.findViewById(R.id.tvErrorModelNumber);
		clearView(errorLabel);

		errorLabel = (TextView)v.findViewById(R.id.tvErrorEngineSerialNumber);
		clearView(errorLabel);

		errorLabel = (TextView)v.findViewById(R.id.tvErrorUnitOfMeasure);
		clearView(errorLabel);

		errorLabel = (TextView)v.findViewById(R.id.tvErrorMachineUsage);
		clearView(errorLabel);

		errorLabel = (TextView)v.findViewById(R.id.tvErrorManufactureLocation);
		clearView(errorLabel);

		errorLabel = (TextView)v.findViewById(R.id.tvErrorManufactureDate);
		clearView(errorLabel);

		errorLabel = (TextView)v.findViewById(R.id.tvErrorContact);
		clearView(errorLabel);

		errorLabel = (TextView)v.findViewById(R.id.tvErrorEmail);
		clearView(errorLabel);

		errorLabel = (TextView)v.findViewById(R.id.tvErrorPDIInspectorValue);
		clearView(errorLabel);

	}

	/**
	 * Clear view.
	 * 
	 * @param errorLabel the label to clear and hide
	 */
	public void clearView(TextView errorLabel){
		errorLabel.setText("");
		errorLabel.setVisibility(View.GONE);
	}

	/**
	 * Returns the ArrayAdapter for inspection type
	 * 
	 * @return {@link ArrayAdapter}
	 */
	private ArrayAdapter<String> getInspectionTypeAdapter(){
		CatalogItem[] itemList;
		// The adapter always holds exactly one item, the current type's display name, so the
		// spinner cannot offer another choice.
		String[] inspectionTypeList = new String[1];
		if(inspectionForm.getInspectionType()!=null){

			List<CatalogItem> inspectionTypeCatalog =  MainActivity.getMainActivityInstance().fields.datasource.getCatalogs(MainActivity.getInstance(), "InspectionType");

			if(inspectionTypeCatalog!=null && inspectionTypeCatalog.size()>0){
				itemList = new CatalogItem[inspectionTypeCatalog.size()];
				// Only the first InspectionType catalog is searched, and codes are compared
				// case-sensitively.
				itemList[0] = inspectionTypeCatalog.get(0);
				for(int index=0;index<itemList[0].getCatalogEntryCaches().size();index++){
					if(itemList[0].getCatalogEntryCaches().get(index).getEntryCode().equals(inspectionForm.getInspectionType())){
						inspectionTypeList[0] = itemList[0].getCatalogEntryCaches().get(index).getEntryName();
						break;
					}
				}
			}
		}else{
			inspectionTypeList[0] = "";
		}
		// A type with no matching catalog entry is shown as an empty string.
		if(inspectionTypeList[0] == null) {
			inspectionTypeList[0] = "";
		}

		ArrayAdapter<String> typeList = new ArrayAdapter<String>(MainActivity.getInstance(),R.layout.simple_spinner_item_small, inspectionTypeList);

		return typeList;
	}
	/**
	 * Returns the name of the InspectionType catalog entry whose code equals formCode, or an empty
	 * string when formCode is null or nothing matches.
	 */
	private String getFormNameUsingCode(String formCode){
		String formNameUsingCode = "";
		String formList = MainActivity.getMainActivityInstance().getFormTypes(ApplicationContext.formCategory);
		if(formList != null) {
			Gson gson = new Gson();
			ResultList[] formListJson = gson.fromJson(formList, ResultList[].class);
			if(formListJson != null) {
				for(int index=0;index<formListJson.length;index++) {
					if(formListJson[index].getCode().equalsIgnoreCase(formCode)) {
						formNameUsingCode = formListJson[index].getName();
					}
				}
			}
		}
		String[] inspectionTypeList = new String[1];
		if(formCode != null){

			List<CatalogItem> inspectionTypeCatalog =  MainActivity.getMainActivityInstance().fields.datasource.getCatalogs(MainActivity.getInstance(), "InspectionType");

			if(inspectionTypeCatalog!=null && inspectionTypeCatalog.size()>0){
				CatalogItem itemList[] = new CatalogItem[inspectionTypeCatalog.size()];
				itemList[0] = inspectionTypeCatalog.get(0);
				for(int index=0;index<itemList[0].getCatalogEntryCaches().size();index++){
					if(itemList[0].getCatalogEntryCaches().get(index).getEntryCode().equals(formCode)){
						inspectionTypeList[0] = itemList[0].getCatalogEntryCaches().get(index).getEntryName();
						break;
					}
				}
			}
		}else{
			inspectionTypeList[0] = "";
		}
		if(inspectionTypeList[0] == null) {
			inspectionTypeList[0] = "";
		}

		return inspectionTypeList[0];
	}

	/**
	 * Online, this fetches active FormType cross-references for the user's form category,
	 * organization type and region, then fills and locks the inspection type spinner. Offline, it
	 * fills the spinner from the stored form type and the cached catalog. Any exception is only
	 * logged.
	 */
	private void getFormTypeBasedonFormCategory(){
		try {
			if(NetworkDetector.isOnline && MainActivity.getMainActivityInstance().connectedToInternet()) {
				EntityXRefRequest formTypeXRefRequest = new EntityXRefRequest();
				formTypeXRefRequest.setType("FormType");
				formTypeXRefRequest.setIsActive("Y");
				SharedPreferences sharedPref = MainActivity.getInstance().getSharedPreferences("USER_PREF",Context.MODE_PRIVATE);
				// Missing language or country preferences are sent as empty strings.
				String languageCode = sharedPref.getString("LANG_CODE", "");
				String countryCode = sharedPref.getString("COUNTRY_CODE", "");

				Locale locale = new Locale();
				locale.setLanguageCode(languageCode);
				locale.setCountryCode(countryCode);
				formTypeXRefRequest.setLocale(locale);
				CriteriaList[] criteriaListArray = null;
				UserSessionInfo sessionInfo =  CommonUtilities.getInstance().getUserSessionInfo(MainActivity.getInstance());
				if(sessionInfo != null && sessionInfo.getBusinessEntity() != null && sessionInfo.getBusinessEntity().getBeAttribute() != null && sessionInfo.getBusinessEntity().getBeAttribute().getRegion() != null && !sessionInfo.getBusinessEntity().getBeAttribute().getRegion().isEmpty()){
					// The array is sized to the number of criteria that will be filled. The third
					// slot exists only when the session has a non-empty region, and the same test
					// further down fills it.
					criteriaListArray = new CriteriaList[3];
				}else{
					criteriaListArray = new CriteriaList[2];
				}

				CriteriaList formCategoryList = new CriteriaList();
				formCategoryList.setType("FormCategory");
				// The form category sent is "AdvancedInspection" only for that source, compared
				// case-insensitively, and "PDI" for every other source.
				if(InspectionSpecs.getInstance().selectedSrc.equalsIgnoreCase("SB_ADVANCED_INSPECTION")){
					formCategoryList.setValue("AdvancedInspection");
				}
				else{
					formCategoryList.setValue("PDI");
				}

				criteriaListArray[0] = formCategoryList;


				CriteriaList organizationTypeCodeList = new CriteriaList();
				organizationTypeCodeList.setType("UserOrganizationType");
				// When TYPECODE is not stored, the organization type criterion is still sent, just
				// without a value.
				if(MainActivity.getMainActivityInstance().getPreference("TYPECODE")!= null){
					organizationTypeCodeList.setValue(MainActivity.getMainActivityInstance().getPreference("TYPECODE"));
				}

				criteriaListArray[1] = organizationTypeCodeList;
				// This must stay the same test as the one that sized the array. Otherwise slot 2
				// would be left null or written out of bounds.
				if(sessionInfo != null && sessionInfo.getBusinessEntity() != null && sessionInfo.getBusinessEntity().getBeAttribute() != null && sessionInfo.getBusinessEntity().getBeAttribute().getRegion() != null && !sessionInfo.getBusinessEntity().getBeAttribute().getRegion().isEmpty()){
					CriteriaList region = new CriteriaList();
					region.setType("Region");
					region.setValue(sessionInfo.getBusinessEntity().getBeAttribute().getRegion());
					criteriaListArray[2] = region;
				}
				formTypeXRefRequest.setCriteriaList(criteriaListArray);
				Gson gson = new Gson();
				String formTypeXRefRequestJson = gson.toJson(formTypeXRefRequest);
				// This is a third connectivity check. When it fails, no request is sent and the
				// offline branch below is not taken either, so the spinner keeps whatever adapter
				// it had.
				if(ConnectionManager.getInstance().isInternetAvailable(MainActivity.getInstance())){
					GetFormTypeAsyncTaskPost mTask = new GetFormTypeAsyncTaskPost(MainActivity.getInstance(),formTypeXRefRequestJson) {
						@Override
						public void onPostExecute(String result) {
							String mReturnString = this.mReturnString;
							if(checkForSuccess()) {
								try {
									// The progress dialog is dismissed before parsing, so it also
									// closes when the parse throws and the exception is only
									// logged.
									progress.dismiss();
									JSONObject object = new JSONObject(mReturnString);
									Gson gson = new Gson();
									// Only the first result list in "items" is used.
									EntityXRefResultList[] formTypeXRefResults = gson.fromJson(object.get("items").toString(), EntityXRefResultList[].class);
									String formTypesJson = gson.toJson(formTypeXRefResults[0].getResultList());
									if(formTypesJson != null && formTypesJson.length() > 0) {
										int typeCount = formTypeXRefResults[0].getResultList().length;
										// Slot 0 of both arrays is a blank entry, so result i
										// lands at i+1 and a spinner position maps straight to the
										// same index in mTypeCatalogEntryCodes. For example, three
										// results give arrays of length 4, names ["", n0, n1, n2],
										// and a code match at j=2 selects the second result.
										mTypeCatalogEntryNames = new String[typeCount+1];
										mTypeCatalogEntryCodes = new String[typeCount+1];
										mTypeCatalogEntryNames[0] = "";
										mTypeCatalogEntryCodes[0] = "";
										for(int i=0;i<typeCount;i++) {
											mTypeCatalogEntryNames[i+1] = formTypeXRefResults[0].getResultList()[i].getName();
											mTypeCatalogEntryCodes[i+1] = formTypeXRefResults[0].getResultList()[i].getCode();
										}
										setAdapterForInspectionTypeSpinner();
										// When no code matches the form's inspection type, the
										// selection stays at position 0, the blank entry.
										if(inspectionForm != null && inspectionForm.getInspectionType() != null && mTypeCatalogEntryCodes != null && mTypeCatalogEntryCodes.length > 0) {
											for(int j=0;j<mTypeCatalogEntryCodes.length;j++){
												if(mTypeCatalogEntryCodes[j] != null && mTypeCatalogEntryCodes[j].equals(inspectionForm.getInspectionType())){
													inspectionTypeSpinner.setSelection(j);
													break;
												}
											}
										}

										// The spinner is disabled whether or not a matching code
										// was found, so the type can be shown but never changed
										// here.
										inspectionTypeSpinner.setEnabled(false);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}else{
								// An unsuccessful response is passed to the device-block handling
								// and leaves the spinner untouched.
								handleDeviceBlock(mReturnString);
							}
						}
					};
					mTask.executeOnExecutor(MizeAsyncTask.THREAD_POOL);
				}
			}else {
				if(inspectionForm != null && inspectionForm.getInspectionType()!=null){
					inspectionTypeSpinner.setEnabled(false);
					// Offline, a "SmartCheck" type (case-insensitive) bypasses the catalog and
					// gets a fixed two-entry list, blank plus "Smart Check", with position 1
					// selected.
					if(inspectionForm.getInspectionType().equalsIgnoreCase("SmartCheck")) {
						mTypeCatalogEntryCodes = new String[2];
						mTypeCatalogEntryNames = new String[2];
						mTypeCatalogEntryNames[0] = "";
						mTypeCatalogEntryCodes[0] = "";
						mTypeCatalogEntryNames[1] = "Smart Check";
						mTypeCatalogEntryCodes[1] = "SmartCheck";
						setAdapterForInspectionTypeSpinner();
						inspectionTypeSpinner.setSelection(1);
					}else {
						List<CatalogItem> inspectionTypeCatalog =  MainActivity.getMainActivityInstance().fields.datasource.getCatalogs(MainActivity.getInstance(), "InspectionType");

						if(inspectionTypeCatalog!=null && inspectionTypeCatalog.size()>0){
							CatalogItem itemList[] = new CatalogItem[inspectionTypeCatalog.size()];
							itemList[0] = inspectionTypeCatalog.get(0);
							if(itemList[0].getCatalogEntryCaches() != null) {
								// The plus one reserves slot 0 for the blank entry, keeping
								// catalog entry index in slot index+1 as in the online branch.
								int catalogEntryCount = itemList[0].getCatalogEntryCaches().size()+1;
								mTypeCatalogEntryCodes = new String[catalogEntryCount];
								mTypeCatalogEntryNames = new String[catalogEntryCount];
								mTypeCatalogEntryNames[0] = "";
								mTypeCatalogEntryCodes[0] = "";
								for(int index=0;index<itemList[0].getCatalogEntryCaches().size();index++){
									if(itemList[0].getCatalogEntryCaches().get(index) != null){
										if(itemList[0].getCatalogEntryCaches().get(0).getEntryCode() != null){
											mTypeCatalogEntryCodes[index+1] = itemList[0].getCatalogEntryCaches().get(index).getEntryCode();
										}
										if(itemList[0].getCatalogEntryCaches().get(0).getEntryName() != null){
											mTypeCatalogEntryNames[index+1] = itemList[0].getCatalogEntryCaches().get(index).getEntryName();
										}
									}
								}
								setAdapterForInspectionTypeSpinner();
								for(int j=0;j<mTypeCatalogEntryCodes.length;j++){
									if(mTypeCatalogEntryCodes[j].equalsIgnoreCase(inspectionForm.getInspectionType())) {
										inspectionTypeSpinner.setSelection(j);
										break;
									}
								}
							}else {
								// Without catalog entries, the form's own type code serves as both
								// code and label, in a one-entry list with no blank slot.
								mTypeCatalogEntryCodes = new String[1];
								mTypeCatalogEntryNames = new String[1];
								mTypeCatalogEntryCodes[0] = inspectionForm.getInspectionType();
								mTypeCatalogEntryNames[0] = inspectionForm.getInspectionType();
								setAdapterForInspectionTypeSpinner();
								inspectionTypeSpinner.setSelection(0);
							}
						}else {
							mTypeCatalogEntryCodes = new String[1];
							mTypeCatalogEntryNames = new String[1];
							mTypeCatalogEntryCodes[0] = inspectionForm.getInspectionType();
							mTypeCatalogEntryNames[0] = inspectionForm.getInspectionType();
							setAdapterForInspectionTypeSpinner();
							inspectionTypeSpinner.setSelection(0);
						}
					}
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	private void setAdapterForInspectionTypeSpinner() {
		// Nothing is changed when no entry names have been built yet. The same item layout is used
		// for the closed spinner and its dropdown.
		if(mTypeCatalogEntryNames != null){
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(MainActivity.getInstance(),R.layout.simple_spinner_item_small, mTypeCatalogEntryNames);
			adapter.setDropDownViewResource(R.layout.simple_spinner_item_small);
			inspectionTypeSpinner.setAdapter(adapter);
		}
	}

	/**
	 * Returns ArrayAdapter for Machine Type
	 * 
	 * @return {@link ArrayAdapter}
	 */
	private ArrayAdapter<String> getMachineTypeAdapter(){
		//get the list of machine types stored in the preferences
		String[] machineType = new String[1];
		String pdiListJson = MainActivity.getMainActivityInstance().getPreference("MACHINE_TYPES");
		Gson gson = new Gson();
		pdiList = gson.fromJson(pdiListJson,CategoryItem[].class);
		if(pdiList != null){
			for(int index=0;index<pdiList.length;index++){
				// An entry with a non-empty first name shows that name. Otherwise, when it has a
				// description, its category code is shown instead. Each entry's intls array must
				// have at least one element.
				if(pdiList[index].getIntls()[0]!=null && pdiList[index].getIntls()[0].getName()!=null && !pdiList[index].getIntls()[0].getName().equals(""))
				{
					//select the machineType whose categoryCode matches the inspection form's first equipment
					if(inspectionForm!=null && inspectionForm.getInspectionEquipments()!=null && inspectionForm.getInspectionEquipments().size()>0 && inspectionForm.getInspectionEquipments().get(0).getEquipmentCategory()!=null && inspectionForm.getInspectionEquipments().get(0).getEquipmentCategory().equalsIgnoreCase(pdiList[index].getCategoryCode())){
						// There is no break, so when several entries share the equipment category,
						// the last one wins. mMachineTypeCode follows the same entry.
						machineType[0]=pdiList[index].getIntls()[0].getName();
						mMachineTypeCode=pdiList[index].getCategoryCode();
					}
				}
				else if(pdiList[index].getIntls()[0]!=null && pdiList[index].getIntls()[0].getDescription()!=null && !pdiList[index].getIntls()[0].getDescription().equals("")){
					//select the machineType whose categoryCode matches the inspection form's first equipment
					if(inspectionForm!=null && inspectionForm.getInspectionEquipments()!=null && inspectionForm.getInspectionEquipments().size()>0 && inspectionForm.getInspectionEquipments().get(0).getEquipmentCategory()!=null && inspectionForm.getInspectionEquipments().get(0).getEquipmentCategory().equalsIgnoreCase(pdiList[index].getCategoryCode())){
						machineType[0]=pdiList[index].getCategoryCode();
						mMachineTypeCode=pdiList[index].getCategoryCode();
					}
				}
			}
		}

		// With no stored machine types or no match, the single item is an empty string.
		if(machineType[0] == null) {
			machineType[0] = "";
		}

		ArrayAdapter<String> AllPDIMachineTypeList = new ArrayAdapter<String>(MainActivity.getInstance(), R.layout.simple_spinner_item_small, machineType);

		return AllPDIMachineTypeList;
	}


}
