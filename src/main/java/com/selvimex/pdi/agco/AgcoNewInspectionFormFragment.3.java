package com.selvimex.pdi.agco;

import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import com.selvimex.common.LocalizationHelper;
import com.selvimex.pdi.R;
import com.selvimex.pdi.fragment.NewInspectionFormFragment;
import java.text.DecimalFormat;
import java.util.Calendar;

/**
 * Fragment variant that fills the new-inspection form's labels from localized values and stamps
 * the current date onto the inspection date field.
 */
public class AgcoNewInspectionFormFragment extends NewInspectionFormFragment {

	
	/**
	 * Static, so one reference is shared by every instance of this fragment.
	 */
	private static TextView inspectionDateText;
	
	
	
    private Button addServiceTag;
	
	/**
	 * Each label is looked up by the key held in its string resource. A null lookup leaves the
	 * layout's own text in place. Field captions get a trailing ":", but the service-tag button,
	 * the opportunity hint and the upload button do not. Any view id missing from rootview makes
	 * findViewById return null, which fails as soon as its lookup is non-null.
	 */
	public void displayLocalizationLabels(View rootview) {
		TextView dealerCodeText = (TextView)rootview.findViewById(R.id.tvDealerCode);
		if(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_InspLocation))!=null){
			dealerCodeText.setText(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_InspLocation))+":");
		}
		TextView dealerAddText = (TextView)rootview.findViewById(R.id.tvDealerAddress);
		if(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Dealer_Name))!=null){
			dealerAddText.setText(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Dealer_Name))+":");
		}
	
		
		TextView phoneText = (TextView)rootview.findViewById(R.id.tvPhoneNumber);
		if(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Phone))!=null){
			phoneText.setText(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Phone))+":");
		}
		
		TextView regionText = (TextView)rootview.findViewById(R.id.tvRegion);
		if(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Region))!=null){
			regionText.setText(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Region))+":");
		}
		
		TextView pdiText = (TextView)rootview.findViewById(R.id.tvPdiNumber);
		if(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_PDI_Number))!=null){
			pdiText.setText(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_PDI_Number))+":");
		}
		TextView inspText = (TextView)rootview.findViewById(R.id.tvInspectionType);
		if(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_FormType))!=null){
			inspText.setText(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_FormType))+":");
		}
		
		TextView machineText = (TextView)rootview.findViewById(R.id.tvMachineType);
		if(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Category))!=null){
			machineText.setText(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Category))+":");
		}
		
		TextView inspectionText = (TextView)rootview.findViewById(R.id.tvInspectionDate);
		if(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_InspectionDate))!=null){
			inspectionText.setText(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_InspectionDate))+":");
		}
		
		// addServiceTag is not found in rootview here, so it must already be assigned before this
		// method runs.
		if(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.LOCALE_LABEL_ASSOCIATE_SRVC_TAG))!=null){
			addServiceTag.setText(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.LOCALE_LABEL_ASSOCIATE_SRVC_TAG)));
		}
		
		TextView formName = (TextView)rootview.findViewById(R.id.tvFormName);
		if(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Form_Name))!=null){
			formName.setText(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Form_Name))+":");
		}
		TextView serialNumL = (TextView)rootview.findViewById(R.id.tvSerialNumber);
		if(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_ProductSerial))!=null){
			serialNumL.setText(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_ProductSerial))+":");
		}
		
		TextView modelNumberLbl = (TextView)rootview.findViewById(R.id.tvModelNumber);
		if(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Model))!=null){
			modelNumberLbl.setText(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Model))+":");
		}
		
		TextView engineNumberLbl = (TextView)rootview.findViewById(R.id.tvEngineSerialNumber);
		if(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Engine_Serial_Number))!=null){
			engineNumberLbl.setText(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Engine_Serial_Number))+":");
		}
		
		TextView manufacturingLocationLbl = (TextView)rootview.findViewById(R.id.tvManufacturingLocation);
		if(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Manufacture_Location))!=null){
			manufacturingLocationLbl.setText(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Manufacture_Location))+":");
		}
		
		TextView dateOfManufacturingLbl = (TextView)rootview.findViewById(R.id.tvDateOfManufacturing);
		if(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Date_of_Manufacture))!=null){
			dateOfManufacturingLbl.setText(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Date_of_Manufacture))+":");
		}
		
		TextView unitOfMeasureLbl = (TextView)rootview.findViewById(R.id.tvUnitOfMeasure);
		if(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Unit_of_Measure))!=null){
			unitOfMeasureLbl.setText(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Unit_of_Measure))+":");
		}
		
		
		TextView dealerCodeSpinnerTxt = (TextView)rootview.findViewById(R.id.dealerCodeSpinnerTxt);
		// Uses the same key as the dealer code caption, so the spinner text and that caption
		// always match.
		if(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_InspLocation))!=null){
			dealerCodeSpinnerTxt.setText(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_InspLocation))+":");
		}
		
		

		TextView machineUsageLbl = (TextView)rootview.findViewById(R.id.tvMachineUsage);
		if(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Machine_Usage))!=null){
			machineUsageLbl.setText(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Machine_Usage))+":");
		}
		
		TextView lblContact = (TextView)rootview.findViewById(R.id.tvContact);
		if(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_DealerContact))!=null){
			lblContact.setText(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_DealerContact))+":");
		}
		
		TextView lblEmail = (TextView)rootview.findViewById(R.id.tvEmail);
		if(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_DealerMail))!=null){ 
			lblEmail.setText(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_DealerMail))+":");
		}
		
		TextView lblPDIText = (TextView)rootview.findViewById(R.id.tvPDIInspector);
		if(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_InspectedBy))!=null){
			lblPDIText.setText(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_InspectedBy))+":");
		}
		
		TextView lblExternalComments = (TextView)rootview.findViewById(R.id.textComments);
		if(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_External_Comments))!=null){
			lblExternalComments.setText(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_External_Comments))+":");
		}
		
		
		
		TextView lblVersion = (TextView)rootview.findViewById(R.id.tvVersionNumber);
		if(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Version))!=null){
			lblVersion.setText(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Version))+":");
		}
		
		TextView tvOpportunityId = (TextView)rootview.findViewById(R.id.tvOpportunityIdTxt);
		if(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.label_code_opportunity_Id))!=null){
			tvOpportunityId.setText(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.label_code_opportunity_Id))+":");
		}
		
		TextView tvBrandConnectStatus = (TextView)rootview.findViewById(R.id.tvBrandConnectStatus);
		if(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.label_code_brand_connect_status))!=null){
			tvBrandConnectStatus.setText(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.label_code_brand_connect_status))+":");
		}
		
		
		TextView tvOpportunityIdHint = (TextView)rootview.findViewById(R.id.opportunityIdHint);
		if(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.label_smart_check_inspid))!=null){
			tvOpportunityIdHint.setText(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.label_smart_check_inspid)));
		}
		Button btnUpload = (Button)rootview.findViewById(R.id.btnSmartCheckFindAttachment);
		if(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.label_code_smart_check_upload))!=null){
			btnUpload.setText(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.label_code_smart_check_upload)));
		}
		
	}
	
	/**
	 * Appends a red asterisk to whatever text the three labels hold now. It has to run after
	 * displayLocalizationLabels, because a later setText would drop the asterisk. Calling it twice
	 * adds a second asterisk.
	 */
	public void setMandatoryFields(View rootView){
		TextView formTypeText = (TextView)rootView.findViewById(R.id.tvInspectionType);
		// toString() drops any earlier styling, and Html.fromHtml then parses the label text
		// itself as HTML, so a "<" or "&" in a localized label is read as markup.
		String hilightedAsteriked=formTypeText.getText().toString() + "<font color='#EE0000'>*</font>";
		formTypeText.setText(Html.fromHtml(hilightedAsteriked));
		
		TextView categoryText = (TextView)rootView.findViewById(R.id.tvMachineType);
		hilightedAsteriked=categoryText.getText().toString() + "<font color='#EE0000'>*</font>";
		categoryText.setText(Html.fromHtml(hilightedAsteriked));
		
		TextView formNameText = (TextView)rootView.findViewById(R.id.tvFormName);
		hilightedAsteriked=formNameText.getText().toString() + "<font color='#EE0000'>*</font>";
		formNameText.setText(Html.fromHtml(hilightedAsteriked));
	}
	
	/**
	 * Builds the current date as month-day-year with zero-padded month and day, passes it through
	 * getDate, and shows the result in inspectionDateText.
	 */
	public void setDate(){
		Calendar c = Calendar.getInstance();
		 int year = c.get(Calendar.YEAR);
		 // Calendar.MONTH is zero-based, so it needs the +1 below. For example, index 2 becomes
		 // month 3.
		 int month = c.get(Calendar.MONTH);
		 int day = c.get(Calendar.DAY_OF_MONTH);
		 
		 // The "00" pattern pads to at least two digits, so 3 becomes "03" and 12 stays "12".
		 DecimalFormat formatter = new DecimalFormat("00");
		 formatter.format(Double.valueOf(year));
		 
		 // The year is taken unpadded through Integer.toString. For example, month index 8, day 7
		 // and year 2031 give "09-07-2031".
		 String inspectionDate = formatter.format(Double.valueOf((Integer.toString(month + 1)))) + "-" + 
				 (formatter.format(Double.valueOf((Integer.toString(day))))) + "-" + Integer.toString(year);
		 
		 inspectionDate = getDate(inspectionDate);
		 
		 inspectionDateText.setText(inspectionDate);
	}
	
}
