package com.selvimex.pdi.agco;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import com.selvimex.common.LocalizationHelper;
import com.selvimex.pdi.R;
import com.selvimex.pdi.activity.MainActivity;
import com.selvimex.pdi.agco.web.AgcoAsyncProcessTask;
import com.selvimex.pdi.fragment.InspectionInfoFragment;

/**
 * Subclass of InspectionInfoFragment that adds the extra inspection fields, localizes their
 * labels, marks the required ones and can lock the form against editing.
 */
public class AgcoInspectionInfoFragment extends InspectionInfoFragment
{
	Button inspectionTypeSpinnerArrow;

	private Button addServiceTag;
	ImageView inspectedBySearchIcon;
	ImageView contactSearchIcon;
	public Spinner unitOfMeasureSpinner;
	public Spinner dealerCodeSpinner;
	public EditText tvMachineUsageValue;
	public EditText tvContactValue;
	public EditText tvEmailValue;
	public TextView tvComments;
	public EditText tvSerialNumberValue;
	public EditText tvEngineSerialNumberValue;
	public Button unitOfMeasureSpinnerArrow;
	public Button dealerCodeSpinnerArrow;
	public EditText tvPDIInspectorValue;
	public ImageView imgScanBarcode;
	/**
	 * Static, so every instance shares this one reference, and code can reach it without an
	 * instance of the fragment.
	 */
	public static TextView tvInspectionDateValue;

	/**
	 * Applies the enabled state to the view and then, depth first, to every descendant. A plain
	 * view is only set itself; a ViewGroup's whole subtree is also set.
	 */
	private void enableDisableView(View view, boolean enabled)
	{
		view.setEnabled(enabled);

		if (view instanceof ViewGroup)
		{
			ViewGroup innerGroup = (ViewGroup) view;
			for (int idx = 0; idx < innerGroup.getChildCount(); idx++)
			{
				enableDisableView(innerGroup.getChildAt(idx), enabled);
			}
		}
	}

	/**
	 * Replaces each label with its localized text only when the lookup returns non-null; otherwise
	 * the text from the layout stays. Most labels get a trailing ":", but the hint and the upload
	 * button do not. The view passed in must contain every id looked up here, or the setText call
	 * on the missing view throws.
	 */
	public void displayLocalizationLabels(View view)
	{
		TextView tv22 = (TextView)view.findViewById(R.id.tvDealerCode);
		String str22 = LocalizationHelper.getLabelDisplayValue(getResources()
				.getString(R.string.Label_InspLocation));
		if (str22 != null)
		{
			tv22.setText(LocalizationHelper
					.getLabelDisplayValue(getResources().getString(
							R.string.Label_InspLocation))
					+ ":");
		}

		TextView tv26 = (TextView)view.findViewById(R.id.tvDealerAddress);
		String str26 = LocalizationHelper.getLabelDisplayValue(getResources()
				.getString(R.string.Label_Dealer_Name));
		if (str26 != null)
		{
			tv26.setText(LocalizationHelper
					.getLabelDisplayValue(getResources().getString(
							R.string.Label_Dealer_Name))
					+ ":");
		}

		TextView tv27 = (TextView)view.findViewById(R.id.tvPhoneNumber);
		String str27 = LocalizationHelper.getLabelDisplayValue(getResources()
				.getString(R.string.Label_Phone));
		if (str27 != null)
		{
			tv27.setText(LocalizationHelper
					.getLabelDisplayValue(getResources().getString(
							R.string.Label_Phone))
					+ ":");
		}

		String str23 = LocalizationHelper.getLabelDisplayValue(getResources()
				.getString(R.string.Label_InspectionDate));
		if (str23 != null)
		{
			addServiceTag.setText(LocalizationHelper
					.getLabelDisplayValue(getResources().getString(
							R.string.LOCALE_LABEL_ASSOCIATE_SRVC_TAG)));
		}

		TextView tv2 = (TextView)view.findViewById(R.id.tvRegion);
		String str2 = LocalizationHelper.getLabelDisplayValue(getResources()
				.getString(R.string.Label_Region));
		if (str2 != null)
			tv2.setText(LocalizationHelper.getLabelDisplayValue(getResources()
					.getString(R.string.Label_Region)) + ":");

		TextView tv3 = (TextView)view.findViewById(R.id.tvPdiNumber);
		String str3 = LocalizationHelper.getLabelDisplayValue(getResources()
				.getString(R.string.Label_PDI_Number));
		if (str3 != null)
		{
			tv3.setText(LocalizationHelper
					.getLabelDisplayValue(getResources().getString(
							R.string.Label_PDI_Number))
					+ ":");
		}

		TextView tv4 = (TextView)view.findViewById(R.id.tvInspectionType);
		String str4 = LocalizationHelper.getLabelDisplayValue(getResources()
				.getString(R.string.Label_FormType));
		if (str4 != null)
		{
			tv4.setText(LocalizationHelper
					.getLabelDisplayValue(getResources().getString(
							R.string.Label_FormType))
					+ ":");
		}

		TextView tv5 = (TextView)view.findViewById(R.id.tvMachineType);
		String str5 = LocalizationHelper.getLabelDisplayValue(getResources()
				.getString(R.string.Label_Category));
		if (str5 != null)
		{
			tv5.setText(LocalizationHelper
					.getLabelDisplayValue(getResources().getString(
							R.string.Label_Category))
					+ ":");
		}

		TextView tv6 = (TextView)view.findViewById(R.id.tvInspectionDate);
		String str6 = LocalizationHelper.getLabelDisplayValue(getResources()
				.getString(R.string.Label_InspectionDate));
		if (str6 != null)
		{
			tv6.setText(LocalizationHelper
					.getLabelDisplayValue(getResources().getString(
							R.string.Label_InspectionDate))
					+ ":");
		}

		TextView tv7 = (TextView)view.findViewById(R.id.tvFormName);
		String str7 = LocalizationHelper.getLabelDisplayValue(getResources()
				.getString(R.string.Label_Form_Name));
		if (str7 != null)
		{
			tv7.setText(LocalizationHelper
					.getLabelDisplayValue(getResources().getString(
							R.string.Label_Form_Name))
					+ ":");
		}

		TextView tv12 = (TextView)view.findViewById(R.id.tvSerialNumber);
		String str12 = LocalizationHelper.getLabelDisplayValue(getResources()
				.getString(R.string.Label_ProductSerial));
		if (str12 != null)
		{
			tv12.setText(LocalizationHelper
					.getLabelDisplayValue(getResources().getString(
							R.string.Label_ProductSerial))
					+ ":");
		}

		TextView tv13 = (TextView)view.findViewById(R.id.tvModelNumber);
		String str13 = LocalizationHelper.getLabelDisplayValue(getResources()
				.getString(R.string.Label_Model));
		if (str13 != null)
		{
			tv13.setText(LocalizationHelper
					.getLabelDisplayValue(getResources().getString(
							R.string.Label_Model))
					+ ":");
		}

		TextView tv14 = (TextView)view.findViewById(R.id.tvEngineSerialNumber);
		String str14 = LocalizationHelper.getLabelDisplayValue(getResources()
				.getString(R.string.Label_Engine_Serial_Number));
		if (str14 != null)
		{
			tv14.setText(LocalizationHelper
					.getLabelDisplayValue(getResources().getString(
							R.string.Label_Engine_Serial_Number))
					+ ":");
		}

		TextView tv16 = (TextView)view.findViewById(R.id.tvManufacturingLocation);
		String str16 = LocalizationHelper.getLabelDisplayValue(getResources()
				.getString(R.string.Label_Manufacture_Location));
		if (str16 != null)
		{
			tv16.setText(LocalizationHelper
					.getLabelDisplayValue(getResources().getString(
							R.string.Label_Manufacture_Location))
					+ ":");
		}

		TextView tv17 = (TextView)view.findViewById(R.id.tvDateOfManufacturing);
		String str17 = LocalizationHelper.getLabelDisplayValue(getResources()
				.getString(R.string.Label_Date_of_Manufacture));
		if (str17 != null)
		{
			tv17.setText(LocalizationHelper
					.getLabelDisplayValue(getResources().getString(
							R.string.Label_Date_of_Manufacture))
					+ ":");
		}

		TextView tv18 = (TextView)view.findViewById(R.id.tvUnitOfMeasure);
		String str18 = LocalizationHelper.getLabelDisplayValue(getResources()
				.getString(R.string.Label_Unit_of_Measure));
		if (str18 != null)
		{
			tv18.setText(LocalizationHelper
					.getLabelDisplayValue(getResources().getString(
							R.string.Label_Unit_of_Measure))
					+ ":");
		}

		// Shares the Label_InspLocation text with tvDealerCode above, so both show the same
		// caption.
		TextView tv19 = (TextView)view.findViewById(R.id.dealerCodeSpinnerTxt);
		if (LocalizationHelper.getLabelDisplayValue(getResources().getString(
				R.string.Label_InspLocation)) != null)
			tv19.setText(LocalizationHelper.getLabelDisplayValue(getResources()
					.getString(R.string.Label_InspLocation)) + ":");

		TextView tv20 = (TextView)view.findViewById(R.id.tvMachineUsage);
		String str20 = LocalizationHelper.getLabelDisplayValue(getResources()
				.getString(R.string.Label_Machine_Usage));
		if (str20 != null)
		{
			tv20.setText(LocalizationHelper
					.getLabelDisplayValue(getResources().getString(
							R.string.Label_Machine_Usage))
					+ ":");
		}

		TextView tv21 = (TextView)view.findViewById(R.id.tvContact);
		String str21 = LocalizationHelper.getLabelDisplayValue(getResources()
				.getString(R.string.Label_DealerContact));
		if (str21 != null)
		{
			tv21.setText(LocalizationHelper
					.getLabelDisplayValue(getResources().getString(
							R.string.Label_DealerContact))
					+ ":");
		}

		TextView tv23 = (TextView)view.findViewById(R.id.tvEmail);
		String str28 = LocalizationHelper.getLabelDisplayValue(getResources()
				.getString(R.string.Label_DealerMail));
		if (str28 != null)
		{
			tv23.setText(LocalizationHelper
					.getLabelDisplayValue(getResources().getString(
							R.string.Label_DealerMail))
					+ ":");
		}

		TextView tv24 = (TextView)view.findViewById(R.id.tvPDIInspector);
		String str24 = LocalizationHelper.getLabelDisplayValue(getResources()
				.getString(R.string.Label_InspectedBy));
		if (str24 != null)
		{
			tv24.setText(LocalizationHelper
					.getLabelDisplayValue(getResources().getString(
							R.string.Label_InspectedBy))
					+ ":");
		}

		TextView tv25 = (TextView)view.findViewById(R.id.textComments);
		String str25 = LocalizationHelper.getLabelDisplayValue(getResources()
				.getString(R.string.Label_External_Comments));
		if (str25 != null)
		{
			tv25.setText(LocalizationHelper
					.getLabelDisplayValue(getResources().getString(
							R.string.Label_External_Comments))
					+ ":");
		}

		TextView tv3_ = (TextView)view.findViewById(R.id.tvVersionNumber);
		String str3_ = LocalizationHelper.getLabelDisplayValue(getResources()
				.getString(R.string.Label_Version));
		if (str3_ != null)
		{
			tv3_.setText(LocalizationHelper
					.getLabelDisplayValue(getResources().getString(
							R.string.Label_Version))
					+ ":");
		}

		TextView tvOpportunity_id = (TextView)view.findViewById(R.id.tvOpportunityIdTxt);
		if (LocalizationHelper.getLabelDisplayValue(getResources().getString(
				R.string.label_code_opportunity_Id)) != null)
			tvOpportunity_id.setText(LocalizationHelper
					.getLabelDisplayValue(getResources().getString(
							R.string.label_code_opportunity_Id)) + ":");

		// A hint, so no colon is appended.
		TextView opportunityIdHint = (TextView)view.findViewById(R.id.opportunityIdHint);
		if (LocalizationHelper.getLabelDisplayValue(getResources().getString(
				R.string.label_smart_check_inspid)) != null)
			opportunityIdHint.setText(LocalizationHelper
					.getLabelDisplayValue(getResources().getString(
							R.string.label_smart_check_inspid)));

		Button btnSmartCheckUpload = (Button)view.findViewById(R.id.btnSmartCheckFindAttachment);
		if (LocalizationHelper.getLabelDisplayValue(getResources().getString(
				R.string.label_code_smart_check_upload)) != null)
			btnSmartCheckUpload.setText(LocalizationHelper
					.getLabelDisplayValue(getResources().getString(
							R.string.label_code_smart_check_upload)));
		
		TextView tvBrandConnectStatus = (TextView)view.findViewById(R.id.tvBrandConnectStatus);
		if (LocalizationHelper.getLabelDisplayValue(getResources().getString(
				R.string.label_code_brand_connect_status)) != null)
			tvBrandConnectStatus.setText(LocalizationHelper
					.getLabelDisplayValue(getResources().getString(
							R.string.label_code_brand_connect_status))+":");
	}

	/**
	 * Appends a red asterisk to three labels. The text is rebuilt from the label's current string,
	 * so this must run after displayLocalizationLabels; relabelling afterwards drops the asterisk.
	 * Calling it twice adds a second asterisk.
	 */
	public void setMandatoryFields(View view)
	{
		TextView tvInspDate = (TextView)view.findViewById(R.id.tvInspectionDate);

		TextView tvInspType = (TextView)view.findViewById(R.id.tvInspectionType);
		// The label text is parsed as HTML together with the marker, so any '<' or '&' in a
		// localized label is read as markup.
		tvInspType.setText(Html.fromHtml(tvInspType.getText().toString()
				+ "<font color='#EE0000'>*</font>"));

		TextView tvMachineType = (TextView)view.findViewById(R.id.tvMachineType);
		tvMachineType.setText(Html.fromHtml(tvMachineType.getText().toString()
				+ "<font color='#EE0000'>*</font>"));

		TextView tvFormName = (TextView)view.findViewById(R.id.tvFormName);
		tvFormName.setText(Html
				.fromHtml(tvFormName.getText().toString() + "<font color='#EE0000'>*</font>"));

		// Hiding the arrows leaves these three selections without their dropdown button.
		inspectionTypeSpinnerArrow = (Button)view
				.findViewById(R.id.inspectionTypeSpinnerArrow);
		inspectionTypeSpinnerArrow.setVisibility(View.GONE);

		final Button machineTypeSpinnerArrow = (Button)view
				.findViewById(R.id.machineTypeSpinnerArrow);
		machineTypeSpinnerArrow.setVisibility(View.GONE);

		final Button formNameSpinnerArrow = (Button)view
				.findViewById(R.id.formNameSpinnerArrow);
		formNameSpinnerArrow.setVisibility(View.GONE);

	}

	/**
	 * Locks the form by disabling each field one by one; the view argument is not used. Every
	 * field used here must already be assigned, or the first null one throws. The two spinner
	 * arrows are disabled and also hidden.
	 */
	public void setDisableFields(View view)
	{
		tvInspectionDateValue.setEnabled(false);
		tvEngineSerialNumberValue.setEnabled(false);
		unitOfMeasureSpinner.setEnabled(false);
		dealerCodeSpinner.setEnabled(false);
		tvMachineUsageValue.setEnabled(false);
		tvContactValue.setEnabled(false);
		tvEmailValue.setEnabled(false);
		tvComments.setEnabled(false);
		tvSerialNumberValue.setEnabled(false);
		imgScanBarcode.setEnabled(false);
		unitOfMeasureSpinnerArrow.setEnabled(false);
		dealerCodeSpinnerArrow.setEnabled(false);
		tvPDIInspectorValue.setEnabled(false);
		// Hidden as well as disabled, so the arrows take no layout space.
		unitOfMeasureSpinnerArrow.setVisibility(View.GONE);
		dealerCodeSpinnerArrow.setVisibility(View.GONE);
		contactSearchIcon.setEnabled(false);
		inspectedBySearchIcon.setEnabled(false);
	}

	/**
	 * Ignores requestType and always copies the value stored in AgcoAsyncProcessTask.Serialvalue
	 * into the serial number field. The field is found through the MainActivity instance, not this
	 * fragment's view, so that activity's current layout must hold tvSerialNumberValue as an
	 * EditText.
	 */
	@Override
	public void updateResults(String requestType)
	{
		((EditText) MainActivity.getInstance().findViewById(R.id.tvSerialNumberValue))
				.setText(AgcoAsyncProcessTask.Serialvalue);
	}
	
}
