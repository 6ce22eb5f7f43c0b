package com.selvimex.pdi.agco;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.domain.catalog.CatalogEntryCaches;
import com.selvimex.domain.catalog.CatalogItem;
import com.selvimex.domain.common.EntityAddressPhone;
import com.selvimex.domain.inspection.InspectionForm;
import com.selvimex.domain.inspection.InspectionFormEquipmentAttribute;
import com.selvimex.pdi.activity.MainActivity;
import com.selvimex.pdi.fragment.NewInspectionFormFragment;
import java.util.List;

public class AgcoNewInspectionFormFragment extends NewInspectionFormFragment {

	private TextView tvPhoneNumberValue;
	private EditText tvPDIInspectorValue;
	private TextView tvDealerAddressValue;
	private EditText tvEmailValue;
	private EditText tvContactValue;
	private TextView tvModelNumberValue;
	private TextView tvManufacturingLocationValue;
	private TextView tvDateOfManufacturingValue;
	private EditText tvEngineSerialNumberValue;
	private EditText tvMachineUsageValue;
	private EditText tvSerialNumberValue;
	private TextView tvDealerCodeValue;
	public TextView tvErrorSerialReportPending;

	private String[] mMachineTypeCodesList;
	/**
	 * Static field, so every instance of this fragment shares one date view.
	 */
	private static TextView inspectionDateText;

	public InspectionForm inspectionForm;
	private String[] uomNames;
	private String[] uomCodes;

	private Spinner machineTypeSpinner;
	private Spinner inspectionTypeSpinner;
	private Spinner uomSpinner;
	Button unitOfMeasureSpinnerArrow;

	private LinearLayout ll_service_tag;
	private String[] mTypeCatalogEntryCodes;

	/**
	 * Selects "Engine Hours" as the unit of measure and locks the spinner
	 * so the user cannot change it.
	 */
	private void handleUOMSpinnerForSmartCheck(){
		// The match ignores case. If no "Engine Hours" entry exists, the selection is left
		// unchanged and the spinner stays enabled.
		for(int i=0;i<uomNames.length;i++){
			if(uomNames[i].equalsIgnoreCase("Engine Hours")){
				uomSpinner.setSelection(i);
				uomSpinner.setEnabled(false);
				uomSpinner.setClickable(false);
				unitOfMeasureSpinnerArrow.setClickable(false);
				break;
			}
		}
	}

	/**
	 * Shows the service tag section only when online, a model number is
	 * known and no serial report error is shown.
	 * */
	private void showServicetag(){
		boolean isShow = false;
		if(ConnectionManager.getInstance().isInternetAvailable(getActivity())){
			// The model is taken from the form when one is present. Otherwise the displayed model
			// text is used as a fallback. When offline the section is always hidden.
			if(inspectionForm != null
					&& inspectionForm.getInspectionEquipments()!=null
					&& !inspectionForm.getInspectionEquipments().isEmpty()
					&& inspectionForm.getInspectionEquipments().get(0) != null
					&& inspectionForm.getInspectionEquipments().get(0).getEquipmentModel() != null
					&& tvErrorSerialReportPending.getVisibility() == View.GONE){
				isShow = true;
			}else{
				if (tvErrorSerialReportPending.getVisibility() == View.GONE
						&& tvModelNumberValue != null && tvModelNumberValue.getText() != null
						&& !tvModelNumberValue.getText().toString().isEmpty()){
					isShow = true;
				}
			}
		}

		if(isShow){
			ll_service_tag.setVisibility(View.VISIBLE);
		}else{
			ll_service_tag.setVisibility(View.GONE);
		}
	}
	
	private void setDefaultValues() {
		// Defaults come from the session user only for non-dealer users. For dealers these fields
		// are left as they are.
		if(!isDealer() && CommonUtilities.getInstance().getUserSessionInfo(getActivity())!=null){
			if(CommonUtilities.getInstance().getUserSessionInfo(getActivity()).getEmail()!=null){
				tvEmailValue.setText(CommonUtilities.getInstance().getUserSessionInfo(getActivity()).getEmail());
			}
			if(CommonUtilities.getInstance().getUserSessionInfo(getActivity()).getUserProfile()!=null){
				// First and last name are joined with a space and trimmed. A missing first name
				// with last name "X" gives " X", which becomes "X". If both are missing, both
				// fields are set to an empty string.
				String name = "";
				if(CommonUtilities.getInstance().getUserSessionInfo(getActivity()).getUserProfile().getFirstName()!=null){
					name += CommonUtilities.getInstance().getUserSessionInfo(getActivity()).getUserProfile().getFirstName();
				}
				if(CommonUtilities.getInstance().getUserSessionInfo(getActivity()).getUserProfile().getLastName()!=null){
					name +=" "+CommonUtilities.getInstance().getUserSessionInfo(getActivity()).getUserProfile().getLastName(); 
				}
				tvPDIInspectorValue.setText(name.trim());
				tvContactValue.setText(name.trim());
			}
		}
	}
	/**
	 * Populate the data to the page from the inspection form.
	 */
	
	public void populateData(InspectionForm inspectionForm){
		if(inspectionForm != null){
			// Any exception aborts the rest of the population. Fields set before the failure keep
			// their new values and the error is only printed.
			try{
				if(inspectionForm.getRequestor()!=null && inspectionForm.getRequestor().getCode()!=null){
					tvDealerCodeValue.setText(inspectionForm.getRequestor().getCode());
				}
			
			SpannableStringBuilder ssb = new SpannableStringBuilder();
			String dealerName = null;
			String dealerAdrress = null;
			if(inspectionForm!=null && inspectionForm.getRequestor()!=null){
					if(inspectionForm.getRequestor().getName() != null && !inspectionForm.getRequestor().getName().trim().equals("null")){
						dealerName = inspectionForm.getRequestor().getName();
					}else{
						dealerName = "";
					}
					SpannableString nameSpan = new SpannableString(dealerName+"\n");
					// The span covers the name plus its trailing newline. A missing name still
					// adds an empty red line, so the address always starts on a new line.
					nameSpan.setSpan(new ForegroundColorSpan(Color.RED), 0, dealerName.length()+1, 0);
					ssb.append(nameSpan);
				}
				if(inspectionForm != null && inspectionForm.getRequestor()!=null && inspectionForm.getRequestor().getRequestorAddress()!=null){
					if(inspectionForm.getRequestor().getRequestorAddress().getAddress1()!=null){
						dealerAdrress	= inspectionForm.getRequestor().getRequestorAddress().getAddress1();
					}if(inspectionForm.getRequestor().getRequestorAddress().getAddress2()!=null){
						dealerAdrress += "\n"+inspectionForm.getRequestor().getRequestorAddress().getAddress2();
					}if(inspectionForm.getRequestor().getRequestorAddress().getCity()!=null){
						dealerAdrress += "\n"+inspectionForm.getRequestor().getRequestorAddress().getCity();
					}if(inspectionForm.getRequestor().getRequestorAddress().getState()!=null && inspectionForm.getRequestor().getRequestorAddress().getState().getName()!=null && !inspectionForm.getRequestor().getRequestorAddress().getState().getName().isEmpty()){
						dealerAdrress +=inspectionForm.getRequestor().getRequestorAddress().getState().getName();
					}if(inspectionForm.getRequestor().getRequestorAddress().getZip()!=null){
						dealerAdrress += inspectionForm.getRequestor().getRequestorAddress().getZip();
					}if(inspectionForm.getRequestor().getRequestorAddress().getCountry()!=null && inspectionForm.getRequestor().getRequestorAddress().getCountry().getName()!=null){
						dealerAdrress += "\n"+inspectionForm.getRequestor().getRequestorAddress().getCountry().getName() ;
					}
				}
				// dealerName is never null once a requestor exists, so the address view is written
				// whenever there is a requestor, even with no address.
				if(dealerAdrress != null || dealerName!=null){
					// A literal "null" string counts as no address. The black span then has length
					// zero.
					if(dealerAdrress == null || dealerAdrress.equals("null")){
						dealerAdrress = "";
					}
					SpannableString addressSpan = new SpannableString(dealerAdrress);
					addressSpan.setSpan(new ForegroundColorSpan(Color.BLACK), 0, dealerAdrress.length(), 0);
					ssb.append(addressSpan);
					tvDealerAddressValue.setText(ssb, TextView.BufferType.SPANNABLE);
				}
				if((inspectionForm.getRequestor()!=null && inspectionForm.getRequestor().getRequestorAddress()!=null && inspectionForm.getRequestor().getRequestorAddress().getAddressPhones()!= null
						&& inspectionForm.getRequestor().getRequestorAddress().getAddressPhones().size()>0)){
					// Only the first phone entry of the requestor address is shown.
					tvPhoneNumberValue.setText(((EntityAddressPhone) inspectionForm.getRequestor().getRequestorAddress().getAddressPhones().get(0)).getPhoneValue());
				}
				if(inspectionForm.getInspectionType()!=null && mTypeCatalogEntryCodes!=null){
					if(mTypeCatalogEntryCodes!=null){
						for(int i=0;i<mTypeCatalogEntryCodes.length;i++){
							if(mTypeCatalogEntryCodes[i]!=null && mTypeCatalogEntryCodes[i].equals(inspectionForm.getInspectionType())){
								inspectionTypeSpinner.setSelection(i);
								break;
							}
						}
						
					}
				}
				if(inspectionForm.getInspectionEquipments()!=null && inspectionForm.getInspectionEquipments().size() > 0){
					if(inspectionForm.getInspectionEquipments().get(0).getEquipmentCategory() != null){
						if(mMachineTypeCodesList!=null){
							// Matching starts at index 1, so entry 0 of the machine type codes is
							// never selected here.
							for(int i=1;i<mMachineTypeCodesList.length;i++){
								if(mMachineTypeCodesList[i]!=null && inspectionForm.getInspectionEquipments().get(0).getEquipmentCategory().equalsIgnoreCase(mMachineTypeCodesList[i])){
									machineTypeSpinner.setSelection(i);
									break;
								}
							}
						}
					}
				}
				// Runs after the machine type selection and before the equipment fields are filled
				// in.
				getAgcoInspectionForms();

				if(inspectionForm.getInspectionEquipments()!=null && inspectionForm.getInspectionEquipments().size() > 0){
					if(inspectionForm.getInspectionEquipments().get(0).getEquipmentSerial()!=null){
						tvSerialNumberValue.setText(inspectionForm.getInspectionEquipments().get(0).getEquipmentSerial());
					}
					if(inspectionForm.getInspectionEquipments().get(0).getEquipmentModel()!=null){
						tvModelNumberValue.setText(inspectionForm.getInspectionEquipments().get(0).getEquipmentModel());
						// The service tag check runs only when the form has a model. It depends on
						// the serial report error view's visibility at this moment.
						showServicetag();
					}
					if(inspectionForm.getInspectionEquipments().get(0).getExtension()!=null &&
							inspectionForm.getInspectionEquipments().get(0).getExtension().getExtn01Value()!=null){
						tvEngineSerialNumberValue.setText(inspectionForm.getInspectionEquipments().get(0).getExtension().getExtn01Value());
					}
					if(inspectionForm.getInspectionEquipments().get(0).getEquipmentAttributes()!=null
							&& inspectionForm.getInspectionEquipments().get(0).getEquipmentAttributes().size()>0){
						String plantCode = "";
						List<InspectionFormEquipmentAttribute> equipmentAttributes = inspectionForm.getInspectionEquipments().get(0).getEquipmentAttributes();
						for(int i=0;i<equipmentAttributes.size();i++){
							// The first attribute with this code wins, and later duplicates are
							// ignored.
							if(equipmentAttributes.get(i) != null && equipmentAttributes.get(i).getAttributeCode().equals("mfgLocationCode")){
								plantCode = equipmentAttributes.get(i).getAttributeValue();
								break;
							}
						}
						// An empty or missing plant code skips the catalog lookup, so the
						// manufacturing location keeps its previous text.
						if(plantCode!=null && !plantCode.equals("")){
							List<CatalogItem> manuLocationList = MainActivity.getMainActivityInstance().fields.datasource.getCatalogs(MainActivity.getInstance(), "ManufactLocation");
							if(manuLocationList!=null && manuLocationList.size() > 0){
								// Only the entries of the first "ManufactLocation" catalog item
								// are searched.
								int count = manuLocationList.get(0).getCatalogEntryCaches().size();
								for(int i=0;i<count;i++){
									if(((CatalogEntryCaches) manuLocationList.get(0).getCatalogEntryCaches().get(i)).getEntryCode().equals(plantCode)){
										tvManufacturingLocationValue.setText(((CatalogEntryCaches) manuLocationList.get(0).getCatalogEntryCaches().get(i)).getEntryName());
										break;
									}
								}
							}
						}
					}
					if(inspectionForm.getInspectionEquipments().get(0).getEquipmentAttributes()!=null
							&& inspectionForm.getInspectionEquipments().get(0).getEquipmentAttributes().size()>0){
						List<InspectionFormEquipmentAttribute> equipmentAttributes = inspectionForm.getInspectionEquipments().get(0).getEquipmentAttributes();
						for(int i=0;i<equipmentAttributes.size();i++){
							if(equipmentAttributes.get(i) != null && equipmentAttributes.get(i).getAttributeCode().equals("dateOfMFG")){
								tvDateOfManufacturingValue.setText(equipmentAttributes.get(i).getAttributeValue());
								break;
							}
						}
					}
					if(inspectionForm.getInspectionEquipments().get(0).getUom()!=null){
						if(uomCodes!=null){
							// As with machine type, index 0 of uomCodes is never matched. The
							// comparison ignores case.
							for(int i=1;i<uomCodes.length;i++){
								if(inspectionForm.getInspectionEquipments().get(0).getUom().equalsIgnoreCase(uomCodes[i])){
									uomSpinner.setSelection(i);
									break;
								}
							}
						}
					}
					if(inspectionForm.getInspectionEquipments().get(0).getUsage()!=null){
						tvMachineUsageValue.setText(inspectionForm.getInspectionEquipments().get(0).getUsage());
					}
				}
				// Requestor contact and email overwrite whatever setDefaultValues put into these
				// fields.
				if(inspectionForm.getRequestor()!=null 
						&& inspectionForm.getRequestor().getRequestorContact()!=null 
						&& inspectionForm.getRequestor().getRequestorContact().getContactName() != null){
					tvContactValue.setText(inspectionForm.getRequestor().getRequestorContact().getContactName());
				}
				if(inspectionForm.getRequestor()!=null 
						&& inspectionForm.getRequestor().getRequestorContact()!=null 
						&& inspectionForm.getRequestor().getRequestorContact().getEmail() != null){
					tvEmailValue.setText(inspectionForm.getRequestor().getRequestorContact().getEmail());
				}
				if(inspectionForm.getInspectedBy() != null){
					tvPDIInspectorValue.setText(inspectionForm.getInspectedBy());
				}
				if(inspectionForm.getInspectionDate() != null){
					inspectionDateText.setText(inspectionForm.getInspectionDate());
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
