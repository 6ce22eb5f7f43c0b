package com.selvimex.pdi.agco;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.selvimex.androidutils.catalogs.CatalogUtils;
import com.selvimex.common.MizeUtil;
import com.selvimex.domain.businessentity.BusinessEntity;
import com.selvimex.domain.catalog.CatalogItem;
import com.selvimex.domain.inspection.InspectionForm;
import com.selvimex.pdi.R;
import com.selvimex.pdi.activity.MainActivity;
import com.selvimex.pdi.agco.domain.ModelDomain;
import com.selvimex.pdi.agco.web.AgcoAsyncProcessTask;
import com.selvimex.pdi.fragment.NewInspectionFormFragment;
import java.util.List;

public class AgcoNewInspectionFormFragment extends NewInspectionFormFragment {
	
	/**
	 * 
	 * Variable declaration.
	 */
		private String[] uomCodes;
		

		private EditText tvSerialNumberValue;
		private TextView tvModelNumberValue;
		private TextView tvManufacturingLocationValue;

		private EditText tvEngineSerialNumberValue;

		
		private TextView tvDealerCodeValue;
		private TextView tvDealerAddressValue;
		private TextView tvPhoneNumberValue;
		private TextView tvRegionValue;
		
		private TextView tvDateOfManufacturingValue;

	/**
	 * 
	 * Variable declared for SPinner
	 */
		private Spinner machineTypeSpinner;
		private Spinner uomSpinner;

		private Spinner inspectionTypeSpinner;

	/**
	 * 
	 * Variable declared for Arrays
	 */
		private String[] mMachineTypeList;

		private String[]mTypeCatalogEntryNames;

		private EditText tvMachineUsageValue;

	/**
	 * 
	 * Variables declared for business entity, model domain,inspection form
	 */
		private BusinessEntity businessEntity[];

		private ModelDomain modelDomain[];

		private InspectionForm tempForm[];
		public String tempDealerCode;
		public String tempDealerName;
		public String tempDealerPhone;

		private EditText tvContactValue;
		private EditText tvEmailValue;
		private EditText tvPDIInspectorValue;

		public boolean isSerial;

		public String manfLocCode;
		
		
		
		/**
		 * Refills the screen from tempForm[0] and the cached dealer values. Only the first
		 * equipment is read, so it must exist, and the requestor contact must be non-null.
		 */
		public void setCacheData() {
			if (tempForm != null && tempForm[0]!=null) {
				if(tempForm[0].getInspectionEquipments().get(0).getEquipmentCategory() != null){
					// Spinner positions follow mMachineTypeList order. When nothing matches, the
					// current selection stays.
					for(int i=0; i< mMachineTypeList.length; ++i){
						if(mMachineTypeList[i].equals(tempForm[0].getInspectionEquipments().get(0).getEquipmentCategory())){
							machineTypeSpinner.setSelection(i);
							break;
						}
					}
				}

				if(tempForm[0].getInspectionType()!= null && mTypeCatalogEntryNames!=null){
					for(int i=0; i< mTypeCatalogEntryNames.length; ++i){

						if(mTypeCatalogEntryNames[i].equals(tempForm[0].getInspectionType())){
							inspectionTypeSpinner.setSelection(i);
							break;
						}
					}
				}

				if(tempForm[0].getInspectionEquipments().get(0).getExtension().getExtn01Value()!=null){
					tvEngineSerialNumberValue.setText(tempForm[0].getInspectionEquipments().get(0).getExtension().getExtn01Value());
				}

				if(tempForm[0].getInspectionEquipments().get(0).getEquipmentModel()!=null){
					tvModelNumberValue.setText(tempForm[0].getInspectionEquipments().get(0).getEquipmentModel());
				}

				String manLocation = null;
				if(tempForm[0].getInspectionEquipments().get(0).getEquipmentAttributes().size()>0){
					for(int i=0; i< tempForm[0].getInspectionEquipments().get(0).getEquipmentAttributes().size(); ++i){
						if(tempForm[0].getInspectionEquipments().get(0).getEquipmentAttributes().get(i).getAttributeCode().equals("mfgLocationCode")){
							manLocation = tempForm[0].getInspectionEquipments().get(0).getEquipmentAttributes().get(i).getAttributeValue();
							break;
						}
					}
				}

				// Maps the stored location code to its display name through the first
				// "ManufactLocation" catalog item. Each entry that does not match clears the
				// field, so it ends empty when the code is absent from the catalog.
				if(manLocation !=null && !manLocation.equals("")){
					List<CatalogItem> catalogItems= MainActivity.getMainActivityInstance().fields.datasource.getCatalogs(MainActivity.getInstance(),"ManufactLocation");
					int dataLength;
					if(catalogItems!=null && catalogItems.size()>0){

						dataLength = catalogItems.get(0).getCatalogEntryCaches().size();
						for(int i = 0; i<dataLength; ++i){
							if(catalogItems.get(0).getCatalogEntryCaches().get(i).getEntryCode().equals(manLocation)){
								tvManufacturingLocationValue.setText(catalogItems.get(0).getCatalogEntryCaches().get(i).getEntryName());
								break;

							}else{
								tvManufacturingLocationValue.setText("");
							}
						}
					}
				}
				for(int i=0; i< tempForm[0].getInspectionEquipments().get(0).getEquipmentAttributes().size(); ++i){
					if(tempForm[0].getInspectionEquipments().get(0).getEquipmentAttributes().get(i).getAttributeCode().equals("dateOfMFG")){

						tvDateOfManufacturingValue.setText(tempForm[0].getInspectionEquipments().get(0).getEquipmentAttributes().get(i).getAttributeValue());
						break;
					}
				}
				// uomSpinner positions are assumed to follow uomCodes order.
				for(int i=0; i< uomCodes.length; ++i){
					if(tempForm[0].getInspectionEquipments().get(0).getUom()!=null){
						if(tempForm[0].getInspectionEquipments().get(0).getUom().equals(uomCodes[i])){
							uomSpinner.setSelection(i);
							break;
						}
					}
				}
				if(tempForm[0].getInspectionEquipments().get(0).getUsage()!=null){
					tvMachineUsageValue.setText(tempForm[0].getInspectionEquipments().get(0).getUsage());
				}
				if(tempForm[0].getRequestor().getRequestorContact().getContactName()!=null){
					tvContactValue.setText(tempForm[0].getRequestor().getRequestorContact().getContactName());
				}
				if(tempForm[0].getRequestor().getRequestorContact().getEmail()!=null){
					tvEmailValue.setText(tempForm[0].getRequestor().getRequestorContact().getEmail());
				}
				if(tempForm[0].getInspectedBy()!=null){
					tvPDIInspectorValue.setText(tempForm[0].getInspectedBy());
				}
			}

			if(tempDealerCode !=null && !tempDealerCode.equals("")){
				tvDealerCodeValue.setText(tempDealerCode);
			}
			if(tempDealerName !=null && !tempDealerName.equals("")){
			SpannableStringBuilder ssb = new SpannableStringBuilder();
			String temp = businessEntity[0].getIntl().get(0).getName();
			SpannableString businessName = new SpannableString(temp);
			businessName.setSpan(new ForegroundColorSpan(Color.RED), 0, temp.length(), 0);
			ssb.append(businessName);

			// tempDealerName holds the address text that updateUserInfo stored, not the dealer
			// name. The name is read again from businessEntity[0] and shown in red ahead of the
			// black address, so businessEntity[0] must have at least one intl entry here.
			temp = tempDealerName;
			SpannableString businessAddress = new SpannableString(temp);
			businessAddress.setSpan(new ForegroundColorSpan(Color.BLACK), 0, temp.length(), 0);
			ssb.append(businessAddress);
			tvDealerAddressValue.setText(ssb, TextView.BufferType.SPANNABLE);
			}
			if(tempDealerPhone !=null && !tempDealerPhone.equals("")){
				tvPhoneNumberValue.setText(tempDealerPhone);
			}
			// When a serial is already entered, the model lookup runs again so the model-derived
			// fields are refilled.
			if(tvSerialNumberValue!=null && tvSerialNumberValue.getText().toString()!=null&&!tvSerialNumberValue.getText().toString().equals("")){
				MainActivity.getMainActivityInstance().hideSoftKeyboard(R.id.tvSerialNumberValue);
				getAgcoModel(tvSerialNumberValue.getText().toString()
						, null);
			}
			
		}

		
		@Override
		protected void showRightActionItems() {
			// This screen shows neither the new nor the inspect action.
			MainActivity.getMainActivityInstance().fields.mShowNewAction = false;
			MainActivity.getMainActivityInstance().fields.mShowInspectAction = false;
		}
		
		
		
		
		
		/** ***********
		 * Clear user input fields.
		 */
		public void clearData() {
			// Dealer fields and the machine-type and inspection-type spinners are left as they
			// are.
			tvSerialNumberValue.setText("");
			tvModelNumberValue.setText("");
			tvEngineSerialNumberValue.setText("");
			tvManufacturingLocationValue.setText("");
			tvDateOfManufacturingValue.setText("");
			// Position 0 is the first unit of measure, not a blank entry.
			uomSpinner.setSelection(0);
			tvMachineUsageValue.setText("");
			tvContactValue.setText("");
			tvEmailValue.setText("");
			tvPDIInspectorValue.setText("");
		}

		@Override
		public void onPause() {
			// Unless isSerial is set, leaving the screen removes the form kept in the database
			// under this code.
			if(!isSerial){
				MainActivity.getMainActivityInstance().deleteFormFromDB("1111");
			}
			super.onPause();
			unregisterBR();
			MainActivity.getMainActivityInstance().fields.mShowNewAction = false;
			// to hide soft keyboard
			MainActivity.getMainActivityInstance().hideSoftKeyboard(R.id.tvSerialNumberValue);
			MainActivity.getMainActivityInstance().hideSoftKeyboard(R.id.tvEngineSerialNumberValue);
			MainActivity.getMainActivityInstance().hideSoftKeyboard(R.id.tvMachineUsageValue);
			MainActivity.getMainActivityInstance().hideSoftKeyboard(R.id.tvContactValue);
			MainActivity.getMainActivityInstance().hideSoftKeyboard(R.id.tvEmailValue);
			MainActivity.getMainActivityInstance().hideSoftKeyboard(R.id.tvComments);
		}
/**
 * Clears the barcode stored in the shared preferences.
 */
		@Override
		public void checkBarcode() {
			// The barcode is cleared both in "MIZE_PREF" and through savePreference. commit()
			// writes synchronously, so the value is gone before this method returns.
			SharedPreferences settings=MainActivity.getInstance().getSharedPreferences("MIZE_PREF", 0);
			settings.getString("barcode", "");
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("barcode", null);
			editor.commit();
			MainActivity.getMainActivityInstance().savePreference("barcode", null);
		}
		/**
		 * Sets the serial number field to the serial value held by
		 * AgcoAsyncProcessTask.
		 */
		@Override
		public void updateResults(String msg) {

			((EditText) MainActivity.getInstance().findViewById(R.id.tvSerialNumberValue))
			.setText(AgcoAsyncProcessTask.Serialvalue);
		}
		
		private void updateUserInfo(BusinessEntity businessEntity) {
			if (this.businessEntity!=null && this.businessEntity[0] != null &&
					this.businessEntity[0].getCode() != null ) {

				tvDealerCodeValue.setText(this.businessEntity[0].getCode());
				tempDealerCode = this.businessEntity[0].getCode();
			}
			String address = "";
	        SpannableStringBuilder ssb = new SpannableStringBuilder();
	        if (this.businessEntity!=null && this.businessEntity[0] != null ) {
	        	if( this.businessEntity[0].getIntl()!=null && this.businessEntity[0].getIntl().size()> 0 && this.businessEntity[0].getIntl().get(0).getName() !=null){
	        		String temp = this.businessEntity[0].getIntl().get(0).getName();
	        		SpannableString businessName = new SpannableString(temp);
	        		businessName.setSpan(new ForegroundColorSpan(Color.RED), 0, temp.length(), 0);
	        		ssb.append(businessName);
	        	}
	        	if (this.businessEntity[0].getAddresses()!= null && this.businessEntity[0].getAddresses().size()> 0 &&
	        			this.businessEntity[0].getAddresses().get(0).getEntityAddress()!= null) {
	        		
	        		// Each part is added only when present, and all but state and zip start a new
	        		// line, so the address sits below the name. For example, address1 "A1", city
	        		// "C", state "S" and zip "Z" give "\nA1\nC, S Z".
	        		if (MizeUtil.isNotNull(this.businessEntity[0].getAddresses().get(0).getEntityAddress().getAddress1())) {
	        			address = "\n" + this.businessEntity[0].getAddresses().get(0).getEntityAddress().getAddress1();
	        		}
	        		if (MizeUtil.isNotNull(this.businessEntity[0].getAddresses().get(0).getEntityAddress().getAddress2())) {
	        			address += "\n" + this.businessEntity[0].getAddresses().get(0).getEntityAddress().getAddress2();
	        		}
	        		if (MizeUtil.isNotNull(this.businessEntity[0].getAddresses().get(0).getEntityAddress().getCity())) {
	        			address += ("\n" + this.businessEntity[0].getAddresses().get(0).getEntityAddress().getCity());
	        		}
	        		if (this.businessEntity[0].getAddresses().get(0).getEntityAddress().getState() != null &&
	        				MizeUtil.isNotNull(this.businessEntity[0].getAddresses().get(0).getEntityAddress().getState().getName())) {
	        			address += ", " + this.businessEntity[0].getAddresses().get(0).getEntityAddress().getState().getName();
	        		}
	        		if (MizeUtil.isNotNull(this.businessEntity[0].getAddresses().get(0).getEntityAddress().getZip())) {
	        			address += (" " + this.businessEntity[0].getAddresses().get(0).getEntityAddress().getZip());
	        		}
	        		if (this.businessEntity[0].getAddresses().get(0).getEntityAddress().getCountry() != null &&
	        				MizeUtil.isNotNull(this.businessEntity[0].getAddresses().get(0).getEntityAddress().getCountry().getName())) {
	        			address += ("\n" + this.businessEntity[0].getAddresses().get(0).getEntityAddress().getCountry().getName());
	        		}
	        	
	        		//Show phone number also under business address.
	        		if (this.businessEntity[0].getAddresses().get(0).getEntityAddress().
	        				getAddressPhones().size() > 0) {
	        			if (MizeUtil.isNotNull(this.businessEntity[0].getAddresses().get(0).getEntityAddress().getAddressPhones().get(0).getPhoneValue())) {
	        				tvPhoneNumberValue.setText(this.businessEntity[0].getAddresses().get(0).getEntityAddress().getAddressPhones().get(0).getPhoneValue());

	        				// Kept so setCacheData can show the phone again without another
	        				// lookup.
	        				tempDealerPhone  = this.businessEntity[0].getAddresses().get(0).getEntityAddress().getAddressPhones().get(0).getPhoneValue();
	        			}
	        		}
	        	}
	        	// The region code is shown by its name from the first "Region" catalog item. With
	        	// no match, the field keeps its previous text.
	        	if (this.businessEntity[0].getBeAttribute() != null && this.businessEntity[0].getBeAttribute().getRegion() != null) {
	        		List<CatalogItem> catalogItems= MainActivity.getMainActivityInstance().fields.datasource.getCatalogs(MainActivity.getInstance(),"Region");
					int dataLength;
					if(catalogItems!=null && catalogItems.size()>0){

						dataLength = catalogItems.get(0).getCatalogEntryCaches().size();
						for(int i = 0; i<dataLength; ++i){
							if(catalogItems.get(0).getCatalogEntryCaches().get(i).getEntryCode().equals(this.businessEntity[0].getBeAttribute().getRegion())){
								tvRegionValue.setText(catalogItems.get(0).getCatalogEntryCaches().get(i).getEntryName());
								break;
							}
						}
					}
	        	}
	        }
	        	
	        if (address != null) {
	        	SpannableString phoneNumberTitle = new SpannableString(address);
	        	phoneNumberTitle.setSpan(new ForegroundColorSpan(Color.BLACK), 0,address.length(), 0);
	        	ssb.append(phoneNumberTitle);
	        	tvDealerAddressValue.setText(ssb, TextView.BufferType.SPANNABLE);
	        	// Stored so that setCacheData can rebuild the dealer text; see the note there.
	        	tempDealerName = address;
	        }
	        	
		}

		
		/**
		 * Parses the lookup result as a JSON array of ModelDomain and uses only the first element
		 * and its first equipment. Any exception is printed and swallowed, so fields already set
		 * before the failure keep their new values.
		 */
		private void updateData(String result) {
			
	        try {
	    		String dateofMfg = null;
	        	Gson gson = new Gson();	    		
	    		modelDomain = gson.fromJson(result, ModelDomain[].class);
	    		
	    		// An empty result array throws here, before the null checks further down. The
	    		// catch below then takes it, and no field is changed.
	    		System.out.println("result: "+modelDomain[0].getMfgLocationName());
	    	    
	    	    // The literal string "null" from the service counts as missing, just like a Java
	    	    // null.
	    	    if (modelDomain[0].getInspectionEquipments()[0].getEquipmentSerial() != null 
	    	    		&& !modelDomain[0].getInspectionEquipments()[0].getEquipmentSerial().equals("null")) {
	    	    	tvSerialNumberValue.setText(modelDomain[0].getInspectionEquipments()[0].getEquipmentSerial());
	    	    }
	    	    // A missing model clears the field, but a missing serial leaves whatever the user
	    	    // typed.
	    	    if (modelDomain[0].getInspectionEquipments()[0].getEquipmentModel() != null && !modelDomain[0].getInspectionEquipments()[0].getEquipmentModel().equals("null")) {
	    	    	tvModelNumberValue.setText(modelDomain[0].getInspectionEquipments()[0].getEquipmentModel());
	    	    	}else
	    	    		tvModelNumberValue.setText("");
	    	   
	    	    
	    	   
	    	    	showServicetag();
	    	    
	    	    
	    	    /* ========================================== Mft Location ======================================== */
	    	    String mfgLocCode = "";
	    	    
	    	    if (modelDomain!=null && (modelDomain.length != 0) && modelDomain[0]!=null && 
						modelDomain[0].getInspectionEquipments()!=null && 
					(modelDomain[0].getInspectionEquipments().length !=0) && modelDomain[0].getInspectionEquipments()[0].getExtension()!=null) {
					
					// The location code is taken from extn03 only when its code names
					// "mfgLocationCode", ignoring case. Otherwise mfgLocCode stays empty for the
					// catalog lookup below.
					if (modelDomain[0].getInspectionEquipments()[0].getExtension().getExtn03Code()!=null && modelDomain[0].getInspectionEquipments()[0].getExtension().getExtn03Code().equalsIgnoreCase("mfgLocationCode")) {
						mfgLocCode = modelDomain[0].getInspectionEquipments()[0].getExtension().getExtn03Value();

						manfLocCode = modelDomain[0].getInspectionEquipments()[0].getExtension().getExtn03Value();
					}
					
				}else {
					tvManufacturingLocationValue.setText("");
				}
	    	    
	    	    List<CatalogItem> catalogItems= MainActivity.getMainActivityInstance().fields.datasource.getCatalogs(MainActivity.getInstance(), "ManufactLocation");
	    	    int dataLength;
	            String manufactLocationCode[];
	            String manufactLocationName[]; 
	            if(catalogItems!=null && catalogItems.size()>0){
	            	 dataLength = (catalogItems.get(0).getCatalogEntryCaches().size()) +1;
	            	 manufactLocationCode = new String[dataLength];
	            	 manufactLocationName = new String[dataLength];
	                 manufactLocationCode[0] = "";
	                 manufactLocationName[0] = "";
	                 tvManufacturingLocationValue.setText(CatalogUtils.getInstance().getNameFromCatalog((AppCompatActivity)getActivity(), "ManufactLocation", mfgLocCode));
	            }
	    	    
				// The manufacturing date comes from extn04 only when its code is "dateOfMFG",
				// ignoring case. Otherwise the date field is cleared.
				if (modelDomain!=null && (modelDomain.length != 0) && modelDomain[0]!=null && 
						modelDomain[0].getInspectionEquipments()!=null && 
					(modelDomain[0].getInspectionEquipments().length !=0) && modelDomain[0].getInspectionEquipments()[0].getExtension()!=null &&
					modelDomain[0].getInspectionEquipments()[0].getExtension().getExtn04Code()!=null && modelDomain[0].getInspectionEquipments()[0].getExtension().getExtn04Code().equalsIgnoreCase("dateOfMFG")) {
					dateofMfg = modelDomain[0].getInspectionEquipments()[0].getExtension().getExtn04Value();
				}
				
				if (dateofMfg!= null) {
					tvDateOfManufacturingValue.setText(dateofMfg);
				}else {
					tvDateOfManufacturingValue.setText("");
				}
				
				// Check for related inspections
				checkForRelatedInspection(modelDomain);
				
				// BrandConnect status
				
				if(modelDomain!= null && modelDomain.length >0 && modelDomain[0].getInspectionEquipments()!= null && modelDomain[0].getInspectionEquipments().length >0){
						setBrandConnectStatus(modelDomain[0].getInspectionEquipments()[0].getEquipmentRegistrationStatus());
				}
	        } catch (Exception e) {
	            e.printStackTrace();
	        }

	       
			
		}
		
	
}
