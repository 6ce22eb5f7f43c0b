package com.selvimex.pdi.agco;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.catalogs.CatalogUtils;
import com.selvimex.common.InspectionSpecs;
import com.selvimex.common.MizeUtil;
import com.selvimex.domain.businessentity.BusinessEntity;
import com.selvimex.domain.businessentity.BusinessEntityAddress;
import com.selvimex.domain.common.Country;
import com.selvimex.domain.common.EntityAddress;
import com.selvimex.domain.common.EntityAddressPhone;
import com.selvimex.domain.common.EntityAttachment;
import com.selvimex.domain.common.EntityComment;
import com.selvimex.domain.common.EntityContact;
import com.selvimex.domain.common.State;
import com.selvimex.domain.form.FormDefinition;
import com.selvimex.domain.form.FormInstance;
import com.selvimex.domain.inspection.Extension;
import com.selvimex.domain.inspection.InspectionForm;
import com.selvimex.domain.inspection.InspectionFormEquipment;
import com.selvimex.domain.inspection.InspectionFormItem;
import com.selvimex.domain.inspection.InspectionFormRequestor;
import com.selvimex.pdi.R;
import com.selvimex.pdi.activity.MainActivity;
import com.selvimex.pdi.agco.domain.ModelDomain;
import com.selvimex.pdi.fragment.ExpandableListFragment;
import com.selvimex.pdi.fragment.NewInspectionFormFragment;
import com.selvimex.pdi.web.PostInspectionAsyncTaskPost;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * AGCO variant of the new-inspection screen. It validates the header fields, builds an
 * InspectionForm from them, and either posts it as JSON or saves it locally when isSerial is set.
 */
public class AgcoNewInspectionFormFragment extends NewInspectionFormFragment {

	private boolean isItSmartCheck;


	public boolean isSerial;


	List<EntityAttachment> attachments;



	public boolean IS_OTHER_INSPECTION = false;
		

	private Spinner formNameSpinner;
	private String[] mTypeCatalogEntryCodes;

	private Spinner inspectionTypeSpinner;

	private String[] mMachineTypeCodesList;
	private Spinner machineTypeSpinner;

	private InspectionFormItem[] pdiFormList;
	private BusinessEntity[] businessEntity;
	private ModelDomain[] modelDomain;

	private EditText tvSerialNumberValue;
	private EditText tvEngineSerialNumberValue;
	private EditText tvEmailValue;
	private EditText tvContactValue;
	private TextView tvModelNumberValue;
	private static TextView inspectionDateText;
	private EditText opportunityIdValue;
	private EditText tvPDIInspectorValue;
	
	private String[] uomCodes;
	private Spinner uomSpinner;
	private EditText tvMachineUsageValue;
	private EditText tvComments;
	private TextView tvDateOfManufacturingValue;
	private TextView tvManufacturingLocationValue;

	/**
	 * Reads all input from the spinners and text fields at call time. With isSerial set, the
	 * mandatory-field check is skipped and the form is stored through saveFormToDB instead of
	 * being posted.
	 */
	@Override
	public void doInspection()
	{
		String missingFields = "";
		String inspectionType = "";
		String formCode = "";
		String versionNum = "";
		String Habrand = "";
		
		int inspectionTypeSelectedPosition = inspectionTypeSpinner.getSelectedItemPosition();

		if (inspectionTypeSelectedPosition == 0) {
			missingFields = missingFields + "Inspection Type,";
		}

		// The catalog code array is indexed by spinner position, so it must line up with the
		// spinner entries. Position 0 is treated as "nothing chosen" and leaves inspectionType
		// empty.
		if (mTypeCatalogEntryCodes != null && mTypeCatalogEntryCodes[inspectionTypeSelectedPosition] != null && inspectionTypeSelectedPosition > 0){
			inspectionType = mTypeCatalogEntryCodes[inspectionTypeSelectedPosition];
		}

		if (inspectionDateText.getText().toString() == null || inspectionDateText.getText().toString().equals("")) {
			missingFields = missingFields + "Inspection Date,";
		}

		if (machineTypeSpinner.getSelectedItemPosition() <= 0) {
			missingFields = missingFields + "Machine Type,";
		}

		int formNameSelectedPosition = formNameSpinner.getSelectedItemPosition();
		
		// A form counts as chosen unless the spinner shows an empty entry at position 0
		// or the first loaded form has an empty code
		boolean formSelected = (formNameSelectedPosition > 0 || formNameSpinner == null || formNameSpinner.getSelectedItem() == null
				|| !formNameSpinner.getSelectedItem().equals(""))
				&& (pdiFormList == null || !pdiFormList[0].getFormCode().equals(""));
		if (!formSelected)
			missingFields = missingFields + R.string.please_complete_form + ",";
		
		EntityContact requestorContact = new EntityContact();
		
		// Email and contact name are set only when non-empty. Email is trimmed and the contact
		// name is not.
		if(tvEmailValue.getText().toString().length() > 0)
			requestorContact.setEmail(tvEmailValue.getText().toString().trim());
		if(tvContactValue.getText().toString().length() > 0)
			requestorContact.setContactName(tvContactValue.getText().toString());
		
		// Missing fields block submission only when isSerial is false. In serial mode the form is
		// built from whatever was entered, even if fields are empty.
		if (!missingFields.equals("") && !isSerial) {
			MizeUtil.showDialog(MainActivity.getInstance(), getResources()
					.getString(R.string.mandatory_fields));

			return;
		} else {

			if (pdiFormList != null){
				// When the spinner has a leading blank entry, spinner position N maps to
				// pdiFormList[N - 1]. The last entry of getVersionNumbers() is taken; for versions
				// ["1", "2", "3"] the form is sent as version "3".
				if (formNameSelectedPosition != 0 && !pdiFormList[0].getFormCode().equals("")){
					formCode = pdiFormList[formNameSelectedPosition - 1].getFormCode();
					int nPos = pdiFormList[formNameSelectedPosition - 1]
							.getVersionNumbers().size() - 1;
					versionNum = pdiFormList[formNameSelectedPosition - 1]
							.getVersionNumbers().get(nPos);
				} else if (formNameSelectedPosition == 0 && !formNameSpinner.getSelectedItem().equals("")) {
					formCode = pdiFormList[0].getFormCode();
					int nPos = pdiFormList[0].getVersionNumbers().size() - 1;
					versionNum = pdiFormList[0].getVersionNumbers().get(nPos);
				} else {
					// Fallback when nothing usable is selected. It takes the first form with its
					// first version, not its last.
					formCode = pdiFormList[0].getFormCode();
					versionNum = pdiFormList[0].getVersionNumbers().get(0);
				}
			}
			
			String locationCode = "";
			if(modelDomain != null && modelDomain.length != 0)
			{
				
				
				if(modelDomain[0] != null && modelDomain[0].getInspectionEquipments() != null && modelDomain[0].getInspectionEquipments().length != 0){
					if(modelDomain[0].getInspectionEquipments()[0].getEquipmentAttributes() != null &&  modelDomain[0].getInspectionEquipments()[0].getEquipmentAttributes().length > 0 )
					{
						for (int index = 0; index <modelDomain[0].getInspectionEquipments()[0].getEquipmentAttributes().length; index++) {
							if (modelDomain[0].getInspectionEquipments()[0].getEquipmentAttributes()[index].getAttributeCode().equals("mfgLocationCode")) {
								locationCode = modelDomain[0].getInspectionEquipments()[0].getEquipmentAttributes()[index].getAttributeValue();
								break;
							}
						}
					}
				}
				
			}
			 // Brand comes from the first equipment of the first model lookup. It stays empty when
			 // there is none.
			 if(modelDomain != null && modelDomain.length > 0)
					 if (modelDomain[0].getInspectionEquipments() != null && modelDomain[0].getInspectionEquipments()[0].getEquipmentBrand() != null)
					 Habrand = modelDomain[0].getInspectionEquipments()[0].getEquipmentBrand();

			// Inspection JSON
			InspectionForm inspectionForm = new InspectionForm();
			
			String inspectionDate = inspectionDateText.getText().toString();
			if(InspectionSpecs.getInstance().selectedSrc.equalsIgnoreCase("SB_ADVANCED_INSPECTION")) {
				inspectionForm.setFormCategory("AdvancedInspection");
			}else {
				inspectionForm.setFormCategory("PDI");
			}
			
			inspectionForm.setSource("Android");
			inspectionForm.setErrorSeverity(0);
			inspectionForm.setInspectionType(inspectionType);
			inspectionForm.setInspectionStatus("Draft");
			inspectionForm.setInspectionDate(inspectionDate);

			if (tvPDIInspectorValue != null && tvPDIInspectorValue.getText().toString() != null)
			inspectionForm.setInspectedBy(tvPDIInspectorValue.getText().toString());
			else
				inspectionForm.setInspectedBy("");

			FormInstance formInstance = new FormInstance();

			FormDefinition formDefinition = new FormDefinition();
			formDefinition.setFormCode(formCode);
			// A null version, or the literal text "null" in any case, is sent as version "1".
			if (versionNum == null || versionNum.toLowerCase().equals("null"))
				formDefinition.setVersionNumber("1");
			else
				formDefinition.setVersionNumber(versionNum);

			formInstance.setFormDefinition(formDefinition);
			inspectionForm.setFormInstance(formInstance);

			InspectionFormRequestor requestor = new InspectionFormRequestor();
			
			
			
			// Requestor code, type and name come from the first business entity only when the
			// TYPECODE preference contains "dealer", ignoring case. Otherwise only the contact and
			// address are set.
			if (MainActivity.getMainActivityInstance()
					.getPreference("TYPECODE").toLowerCase().contains("dealer")) {
				if (businessEntity != null) {
					requestor.setCode(businessEntity[0].getCode());
					requestor.setTypeCode(businessEntity[0].getTypeCode());
					requestor.setName(businessEntity[0].getName());

				}
			}
			requestor.setRequestorContact(requestorContact);
			
			EntityAddress entityAddress = new EntityAddress();
			entityAddress.setType("");
			
			// Only the first address of the first business entity is copied. At most its first two
			// phone numbers are carried over.
			if(businessEntity != null && businessEntity.length != 0 && businessEntity[0].getAddresses() != null ){
				if(businessEntity[0].getAddresses() != null && businessEntity[0].getAddresses().size() != 0){
					entityAddress.setAddress1(businessEntity[0].getAddresses().get(0).getEntityAddress().getAddress1());
					entityAddress.setAddress2(businessEntity[0].getAddresses().get(0).getEntityAddress().getAddress2());
					entityAddress.setZip(businessEntity[0].getAddresses().get(0).getEntityAddress().getZip());
					entityAddress.setCity(businessEntity[0].getAddresses().get(0).getEntityAddress().getCity());
					
					Country country = new Country();
					// A Country object is always attached to the address, even when the source has
					// none, in which case its fields stay unset. State is attached only when
					// present.
					if(businessEntity[0].getAddresses().get(0).getEntityAddress() != null && businessEntity[0].getAddresses().get(0).getEntityAddress().getCountry() != null)
					{
						country.setCode(businessEntity[0].getAddresses().get(0).getEntityAddress().getCountry().getCode());
						country.setName(businessEntity[0].getAddresses().get(0).getEntityAddress().getCountry().getName());
						country.setCode3(businessEntity[0].getAddresses().get(0).getEntityAddress().getCountry().getCode3());
					}
					entityAddress.setCountry(country);
					
					if(businessEntity[0].getAddresses().get(0).getEntityAddress() != null && businessEntity[0].getAddresses().get(0).getEntityAddress().getState() != null)
					{
						State state = new State();
						state.setName(businessEntity[0].getAddresses().get(0).getEntityAddress().getState().getName());
						state.setCode(businessEntity[0].getAddresses().get(0).getEntityAddress().getState().getCode());
						entityAddress.setState(state);
					}
					List<EntityAddressPhone> addressPhones = new ArrayList<EntityAddressPhone>();
					
					if(businessEntity[0].getAddresses().get(0).getEntityAddress().getAddressPhones() != null && businessEntity[0].getAddresses().get(0).getEntityAddress().getAddressPhones().size() > 0)
					{
						EntityAddressPhone entityAddressPhone = new EntityAddressPhone();
						entityAddressPhone.setPhoneType(businessEntity[0].getAddresses().get(0).getEntityAddress().getAddressPhones().get(0).getPhoneType());
						entityAddressPhone.setPhoneValue(businessEntity[0].getAddresses().get(0).getEntityAddress().getAddressPhones().get(0).getPhoneValue());
						addressPhones.add(entityAddressPhone);
					}
					if(businessEntity[0].getAddresses().get(0).getEntityAddress().getAddressPhones() != null && businessEntity[0].getAddresses().get(0).getEntityAddress().getAddressPhones().size() > 1)
					{
						EntityAddressPhone entityAddressPhone = new EntityAddressPhone();
						entityAddressPhone.setPhoneType(businessEntity[0].getAddresses().get(0).getEntityAddress().getAddressPhones().get(1).getPhoneType());
						entityAddressPhone.setPhoneValue(businessEntity[0].getAddresses().get(0).getEntityAddress().getAddressPhones().get(1).getPhoneValue());
						addressPhones.add(entityAddressPhone);
					}
					entityAddress.setAddressPhones(addressPhones);
				}
			}
			
			
			requestor.setRequestorAddress(entityAddress);
			inspectionForm.setRequestor(requestor);

			List<InspectionFormEquipment> inspectionEquipments = new ArrayList<InspectionFormEquipment>();
			InspectionFormEquipment inspectionEquipment = new InspectionFormEquipment();
			inspectionEquipment.setEquipmentBrand(Habrand);
			
			// Machine type codes are indexed by the same spinner position as the list shown.
			if (mMachineTypeCodesList[machineTypeSpinner.getSelectedItemPosition()] != null)
				inspectionEquipment.setEquipmentCategory(mMachineTypeCodesList[machineTypeSpinner.getSelectedItemPosition()]);
			
			inspectionEquipment.setEquipmentModel(tvModelNumberValue.getText().toString());
			inspectionEquipment.setEquipmentSerial(tvSerialNumberValue.getText().toString());
			Extension extension = new Extension();
			extension.setExtn01Value(tvEngineSerialNumberValue.getText().toString());
			// Opportunity id and attachments are sent only for smart-check inspections. An empty
			// attachment list leaves the form's attachments unset.
			if (isItSmartCheck ) {
				if (opportunityIdValue.getText() != null) {
					extension.setExtn05Value(opportunityIdValue.getText().toString());
				}
				if(attachments!=null && attachments.size() > 0) {
					inspectionForm.setAttachments(attachments);
				}
			}
			// uomCodes must line up position for position with the UOM spinner entries.
			if (uomSpinner.getSelectedItem() != null)
				inspectionEquipment.setUom(uomCodes[uomSpinner.getSelectedItemPosition()]);
			inspectionEquipment.setUsage(tvMachineUsageValue.getText().toString());
			
			// Extension slots carry code/value pairs. 01 is the engine serial, 03 is the
			// manufacturing location, 04 is the manufacture date, and 05 is the opportunity id for
			// smart checks only. 02 gets a code but no value here.
			extension.setExtn02Code("warrantyModelCode");
			
			extension.setExtn03Code("mfgLocationCode");
			extension.setExtn04Code("dateOfMFG");
			extension.setExtn04Value((tvDateOfManufacturingValue.getText()!=null)?tvDateOfManufacturingValue.getText().toString():"");		
			// The displayed manufacturing location text is mapped back to its code through the
			// "ManufactLocation" catalog.
			extension.setExtn03Value(CatalogUtils.getInstance().getCodeFromCatalog(InspectionSpecs.getActivityInstance() ,"ManufactLocation" ,tvManufacturingLocationValue.getText().toString()));
			
			inspectionEquipment.setExtension(extension);

			if (modelDomain != null && modelDomain.length > 0 && modelDomain[0].getInspectionEquipments() != null && modelDomain[0].getInspectionEquipments().length > 0
					&& modelDomain[0].getInspectionEquipments()[0] != null && modelDomain[0].getInspectionEquipments()[0].getEquipmentRegistrationStatus() != null)
			inspectionEquipment.setEquipmentRegistrationStatus(modelDomain[0].getInspectionEquipments()[0].getEquipmentRegistrationStatus());
			
			inspectionEquipments.add(inspectionEquipment);

			inspectionForm.setInspectionEquipments(inspectionEquipments);
			
			List<EntityComment> comments=new ArrayList<>();
			EntityComment comment=new EntityComment();
			comment.setCommentType("External");
			comment.setComments(tvComments.getText().toString());
			comments.add(comment);
			inspectionForm.setComments(comments);

			Gson gson = new Gson();

			String json = gson.toJson(inspectionForm);

			System.out.println("Inspection Json: " + json);
			try
			{
				// Re-reads the JSON's default-charset bytes as ISO-8859-1, one char per byte. A
				// character encoded as two bytes therefore becomes two chars before posting.
				json = new String(json.getBytes(), "ISO8859-1");
			} catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}

			// Non-serial forms are posted on the shared thread pool, so this method returns before
			// the upload finishes.
			if (!isSerial) {

				new PostInspectionAsyncTaskPost(MainActivity.getInstance(), json).executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
			} else {
				InspectionForm inspecDetails = inspectionForm;
				// The locally saved form needs an id, so a fixed placeholder is set. Every
				// serial-mode save gets the same id.
				inspecDetails.setId(Long.parseLong("1111"));//Temprary ID Dummy
				InspectionForm[] inspectionformreturn = new InspectionForm[1];
				inspectionformreturn[0] = inspecDetails;
				MainActivity.getMainActivityInstance().saveFormToDB( inspectionformreturn, false);
			}

		}

	}


	@Override
	public void goToExpandableList(Bundle bundle) {
		// The flag is cleared first so that the next call falls through to launchFormActivity. The
		// back stack is cleared before switching to the list tab.
		if (IS_OTHER_INSPECTION) {
			IS_OTHER_INSPECTION = false;
			ExpandableListFragment expandableListFragment = MainActivity.getMainActivityInstance().getExpandableListFragment();
			FragmentManager fragmentManager=this.getFragmentManager();
			NavigationHandler.getInstance().clearBackStack(fragmentManager);
			MainActivity.getMainActivityInstance().navigateToTabFragment(expandableListFragment, bundle);

		} else {
			launchFormActivity(bundle);
		}
	}


}
