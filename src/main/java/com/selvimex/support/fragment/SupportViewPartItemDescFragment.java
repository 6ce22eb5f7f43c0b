/*
 * Shows the read-only details of one part line of a support request. onCreateView inflates the
 * layout and takes over the shared action bar of SupportViewActivity, turning its back arrow into
 * a close icon that returns to the part list. It then binds the views and registers the quantity
 * validation view with SupportActionHandler. Next it fills the value views from the fragment
 * arguments and applies brand text sizes and colours and localized label text. Every step after
 * binding reads the bound view fields, so the binding must run first, and onResume asks the
 * handler to show any server-side validation messages.
 */
package com.selvimex.support.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.domain.branding.MZSupportBrandProperties;
import com.selvimex.support.R;
import com.selvimex.support.activity.SupportViewActivity;
import com.selvimex.support.common.SupportActionHandler;
import com.selvimex.support.common.SupportConstants;
import com.selvimex.support.common.SupportSpecs;
import com.selvimex.support.domainhandler.SupportProductDetails;

import java.util.HashMap;

public class SupportViewPartItemDescFragment extends Fragment {



	/**
	 * Starts as a default instance and is replaced in initBrandPropertiesObject, which falls back
	 * to a new default, so it is not null once onCreateView has run.
	 */
	public MZSupportBrandProperties mzSupportBrandProps = new MZSupportBrandProperties();

	/**
	 * The six fields without a _value suffix are label views styled with the title branding; the
	 * _value fields hold data; qtyValueValidation shows the server-side message for the requested
	 * quantity.
	 */
	private TextView text_suppport_partType,
	text_suppport_partPart,
	text_suppport_partName,
	text_suppport_partQty,
	text_suppport_partUom,
	text_suppport_partUnitPrice,
	text_suppport_partType_value,
	text_suppport_partPart_value,
	text_suppport_partName_value,
	text_suppport_partQty_value,
	text_suppport_partUom_value,
	text_suppport_partUnitPrice_value,
	text_request_value,
	text_partLine_ref_value,
	text_order_value,
	text_order_ref_value,
	text_return_value,
	text_return_ref_value,
	text_expedite_value,
	text_invoice_value,
	text_partAmt_value,
	text_part_lbr_hr_value,
	qtyValueValidation;


	/**
	 * Maps a server field key to the TextView that shows its validation message; it is rebuilt on
	 * every onCreateView and handed to SupportActionHandler.
	 */
	HashMap<String, TextView> validateMap;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View savedView = inflater.inflate(R.layout.support_view_part_item_desc, container, false);
		// Must exist before addServerSideValidationFieldsToMap, which puts into it during this
		// same call.
		validateMap = new HashMap<String, TextView>();

		initializeActionBar();
		// Binding comes before the later steps, which all dereference the view fields.
		initializeViews(savedView);
		addServerSideValidationFieldsToMap();
		displayInitializedValues();
		// Has to run before applyBranding, which reads mzSupportBrandProps.
		initBrandPropertiesObject();
		applyBranding(savedView);
		displayLocaleLabels(savedView);

		// Without this the fragment's onPrepareOptionsMenu would not be called.
		setHasOptionsMenu(true);

		return savedView;
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// Removes every item, including any the activity added, so this screen shows an empty
		// options menu.
		menu.clear();
	}


	@Override
	public void onResume(){

		super.onResume();
		// Runs on each resume so messages stored in the handler are shown against the map
		// registered in onCreateView.
		SupportActionHandler.getInstance().displayServerSideValidations();
	}

	/**
	 * Changes static views owned by SupportViewActivity, so the changes remain after this fragment
	 * leaves until another screen resets them.
	 */
	private void initializeActionBar(){

		SupportViewActivity.text_actionbar_title.setVisibility(View.GONE);

		SupportViewActivity.getInstance().text_spinner_img.setVisibility(View.GONE);

		SupportViewActivity.text_actionbar_Record_id.setText(getResources().getString(R.string.SUPPORT_PARTS));

		SupportViewActivity.text_back_arrow_img.setText(R.string.SUPPORT_ICON_CLOSE);

		// A tap builds a new part list fragment and swaps it into the container from SupportSpecs;
		// getActivity() must still return the host activity when the tap happens.
		SupportViewActivity.text_back_arrow_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
 
				SupportViewPartListFragment newFragment = new SupportViewPartListFragment();
				SupportActionHandler.getInstance().navigateToFragment(
						SupportSpecs.getInstance().getContainer_ID(),
						getActivity().getSupportFragmentManager(),
                        getActivity().getSupportFragmentManager().beginTransaction(),
                        newFragment);

			}
		});

		// The empty listener replaces any listener set earlier on titleLayout, so tapping the
		// title does nothing on this screen.
		SupportViewActivity.titleLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

	}

	/**
	 * Each field is looked up by the resource id of the same name in the inflated layout.
	 */
	private void initializeViews(View view){


		text_suppport_partType = (TextView) view.findViewById(R.id.text_suppport_partType);
		text_suppport_partPart = (TextView) view.findViewById(R.id.text_suppport_partPart);
		text_suppport_partName = (TextView) view.findViewById(R.id.text_suppport_partName);
		text_suppport_partQty = (TextView) view.findViewById(R.id.text_suppport_partQty);
		text_suppport_partUom = (TextView) view.findViewById(R.id.text_suppport_partUom);
		text_suppport_partUnitPrice = (TextView) view.findViewById(R.id.text_suppport_partUnitPrice);

		text_suppport_partType_value = (TextView) view.findViewById(R.id.text_suppport_partType_value);
		text_suppport_partPart_value = (TextView) view.findViewById(R.id.text_suppport_partPart_value);
		text_suppport_partName_value = (TextView) view.findViewById(R.id.text_suppport_partName_value);
		text_suppport_partQty_value = (TextView) view.findViewById(R.id.text_suppport_partQty_value);
		text_suppport_partUom_value = (TextView) view.findViewById(R.id.text_suppport_partUom_value);
		text_suppport_partUnitPrice_value = (TextView) view.findViewById(R.id.text_suppport_partUnitPrice_value);

		text_request_value = (TextView) view.findViewById(R.id.text_request_value);
		text_partLine_ref_value = (TextView) view.findViewById(R.id.text_partLine_ref_value);
		text_order_value = (TextView) view.findViewById(R.id.text_order_value);
		text_order_ref_value = (TextView) view.findViewById(R.id.text_order_ref_value);
		text_return_value = (TextView) view.findViewById(R.id.text_return_value);
		text_return_ref_value = (TextView) view.findViewById(R.id.text_return_ref_value);
		text_expedite_value = (TextView) view.findViewById(R.id.text_expedite_value);
		text_invoice_value = (TextView) view.findViewById(R.id.text_invoice_value);
		text_partAmt_value = (TextView) view.findViewById(R.id.text_partAmt_value);
		text_part_lbr_hr_value = (TextView) view.findViewById(R.id.text_part_lbr_hr_value);

		qtyValueValidation = (TextView) view.findViewById(R.id.qtyValueValidation);
	}




	/**
	 * Edit and copy return true to consume the event; delete opens a confirmation and, like an
	 * unknown item, returns false.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		super.onOptionsItemSelected(item);

		if(item.getItemId() == R.id.support_edit){
			// The flag is static and is set before the move so the target screen can read it.
			SupportConstants.IS_IN_EDIT_MODE = true;
			SupportActionHandler.getInstance().moveToSupportNewActivity(10);
			return true;
		} else if(item.getItemId() == R.id.support_copy){
			SupportActionHandler.getInstance().openInCopyMode();
			return true;
		} else if(item.getItemId() == R.id.support_delete){
			SupportActionHandler.getInstance().confirmDelete(SupportProductDetails.getInstance().getServiceEntity());
		}
		return false;
	}

	/**
	 * Each key read as null, including a missing key, becomes an empty string, so the layout's
	 * placeholder text is cleared. For example, arguments holding only qty = "3" show 3 for the
	 * quantity and blank every other value. With no arguments the views keep their layout text,
	 * and any exception is printed, so views after the failing one stay unchanged.
	 */
	private void displayInitializedValues(){

		try {

			Bundle bundle = getArguments();
			if(bundle != null){

				text_suppport_partType_value.setText((bundle.getString("type") != null) ? bundle.getString("type") : "");
				text_suppport_partPart_value.setText((bundle.getString("part") != null) ? bundle.getString("part") : "");
				text_suppport_partName_value.setText((bundle.getString("name") != null) ? bundle.getString("name") : "");
				text_suppport_partQty_value.setText((bundle.getString("qty") != null)? bundle.getString("qty") : "");
				text_suppport_partUom_value.setText((bundle.getString("uom") != null)? bundle.getString("uom") : "");
				text_suppport_partUnitPrice_value.setText((bundle.getString("unitPrice") != null) ? bundle.getString("unitPrice") : "");

				text_request_value.setText((bundle.getString("request") != null) ? bundle.getString("request") : "");
				text_partLine_ref_value.setText((bundle.getString("partLineRef") != null) ? bundle.getString("partLineRef") : "");
				text_order_value.setText((bundle.getString("order") != null)? bundle.getString("order") : "");
				text_order_ref_value.setText((bundle.getString("orderRef") != null)? bundle.getString("orderRef") : "");
				text_return_value.setText((bundle.getString("return") != null)? bundle.getString("return") : "");
				text_return_ref_value.setText((bundle.getString("returnRef") != null)? bundle.getString("returnRef") : "");
				text_expedite_value.setText((bundle.getString("expedite") != null) ? bundle.getString("expedite") : "");
				text_invoice_value.setText((bundle.getString("invoiceNo") != null)? bundle.getString("invoiceNo") : "");
				text_partAmt_value.setText((bundle.getString("partAmt") != null)? bundle.getString("partAmt") : "");
				text_part_lbr_hr_value.setText((bundle.getString("partLoborHR") != null)? bundle.getString("partLoborHR") : "");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The branding manager is queried by the fully qualified class name, and the result is cast to
	 * MZSupportBrandProperties.
	 */
	private void initBrandPropertiesObject(){

		mzSupportBrandProps = (MZSupportBrandProperties) SupportSpecs.getInstance().brandManager.getBrandingProperties("com.selvimex.domain.branding.MZSupportBrandProperties");

		// The default object keeps applyBranding working when no branding is configured.
		if(mzSupportBrandProps == null){
			mzSupportBrandProps = new MZSupportBrandProperties();
		}
	}

	/**
	 * Each of four settings applies only when non-null and non-empty: title size and colour go to
	 * the six label views, and value size and colour go to the six matching value views. The
	 * request, order, return, invoice and other value views are not styled. A size such as "14"
	 * becomes 14 via Float.parseFloat and setTextSize(float), which uses scaled pixels.
	 * Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException on text
	 * it cannot parse; nothing here catches that exception.
	 */
	public void applyBranding(View view){

		if(mzSupportBrandProps != null){

			if(mzSupportBrandProps.getInbxProdIdTitleTxtSize() != null && !mzSupportBrandProps.getInbxProdIdTitleTxtSize().equals("")){

				text_suppport_partType.setTextSize(Float.parseFloat(mzSupportBrandProps.getInbxProdIdTitleTxtSize()));
				text_suppport_partPart.setTextSize(Float.parseFloat(mzSupportBrandProps.getInbxProdIdTitleTxtSize()));
				text_suppport_partName.setTextSize(Float.parseFloat(mzSupportBrandProps.getInbxProdIdTitleTxtSize()));
				text_suppport_partQty.setTextSize(Float.parseFloat(mzSupportBrandProps.getInbxProdIdTitleTxtSize()));
				text_suppport_partUom.setTextSize(Float.parseFloat(mzSupportBrandProps.getInbxProdIdTitleTxtSize()));
				text_suppport_partUnitPrice.setTextSize(Float.parseFloat(mzSupportBrandProps.getInbxProdIdTitleTxtSize()));
			}
			if(mzSupportBrandProps.getInbxProdIdTitleTxtColor() != null && !mzSupportBrandProps.getInbxProdIdTitleTxtColor().equals("")){

				text_suppport_partType.setTextColor(Color.parseColor(mzSupportBrandProps.getInbxProdIdTitleTxtColor()));
				text_suppport_partPart.setTextColor(Color.parseColor(mzSupportBrandProps.getInbxProdIdTitleTxtColor()));
				text_suppport_partName.setTextColor(Color.parseColor(mzSupportBrandProps.getInbxProdIdTitleTxtColor()));
				text_suppport_partQty.setTextColor(Color.parseColor(mzSupportBrandProps.getInbxProdIdTitleTxtColor()));
				text_suppport_partUom.setTextColor(Color.parseColor(mzSupportBrandProps.getInbxProdIdTitleTxtColor()));
				text_suppport_partUnitPrice.setTextColor(Color.parseColor(mzSupportBrandProps.getInbxProdIdTitleTxtColor()));
			}
			if(mzSupportBrandProps.getInbxProdIdTitleValueTxtSize() != null && !mzSupportBrandProps.getInbxProdIdTitleValueTxtSize().equals("")){

				text_suppport_partType_value.setTextSize(Float.parseFloat(mzSupportBrandProps.getInbxProdIdTitleValueTxtSize()));
				text_suppport_partPart_value.setTextSize(Float.parseFloat(mzSupportBrandProps.getInbxProdIdTitleValueTxtSize()));
				text_suppport_partName_value.setTextSize(Float.parseFloat(mzSupportBrandProps.getInbxProdIdTitleValueTxtSize()));
				text_suppport_partQty_value.setTextSize(Float.parseFloat(mzSupportBrandProps.getInbxProdIdTitleValueTxtSize()));
				text_suppport_partUom_value.setTextSize(Float.parseFloat(mzSupportBrandProps.getInbxProdIdTitleValueTxtSize()));
				text_suppport_partUnitPrice_value.setTextSize(Float.parseFloat(mzSupportBrandProps.getInbxProdIdTitleValueTxtSize()));
			}
			if(mzSupportBrandProps.getInbxProdIdTitleValueTxtColor() != null && !mzSupportBrandProps.getInbxProdIdTitleValueTxtColor().equals("")){

				text_suppport_partType_value.setTextColor(Color.parseColor(mzSupportBrandProps.getInbxProdIdTitleValueTxtColor()));
				text_suppport_partPart_value.setTextColor(Color.parseColor(mzSupportBrandProps.getInbxProdIdTitleValueTxtColor()));
				text_suppport_partName_value.setTextColor(Color.parseColor(mzSupportBrandProps.getInbxProdIdTitleValueTxtColor()));
				text_suppport_partQty_value.setTextColor(Color.parseColor(mzSupportBrandProps.getInbxProdIdTitleValueTxtColor()));
				text_suppport_partUom_value.setTextColor(Color.parseColor(mzSupportBrandProps.getInbxProdIdTitleValueTxtColor()));
				text_suppport_partUnitPrice_value.setTextColor(Color.parseColor(mzSupportBrandProps.getInbxProdIdTitleValueTxtColor()));
			}
		}
	}

	/**
	 * Each resource string is used as a lookup key into LocalizationHelper. A non-null result
	 * replaces the label text, and a null one leaves the layout's label, so only the six label
	 * views can change.
	 */
	public void displayLocaleLabels(View view){

		if(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_TYPE)) != null){

			text_suppport_partType.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_TYPE)));
		}

		if(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_PART_NUMBER)) != null){

			text_suppport_partPart.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_PART_NUMBER)));
		}

		if(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_NAME)) != null){

			text_suppport_partName.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_NAME)));
		}

		if(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_QTY)) != null){

			text_suppport_partQty.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_QTY)));
		}

		if(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_UNIT_PRICE)) != null){

			text_suppport_partUnitPrice.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_UNIT_PRICE)));
		}

		if(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_UOM)) != null){

			text_suppport_partUom.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_UOM)));
		}

	}

	/**
	 * The key embeds the static SupportNewPartsFragment.partPosition with request index 0 fixed;
	 * with partPosition 2 it is "serviceRequests_0_parts_2_partAmount_requestedQty". It is read at
	 * the time of this call.
	 */
	private void addServerSideValidationFieldsToMap(){
		validateMap.put("serviceRequests_0_parts_" + SupportNewPartsFragment.partPosition + "_partAmount_requestedQty" , qtyValueValidation);
		// Passes this fragment's map to the shared handler, which uses it when
		// displayServerSideValidations runs in onResume.
		SupportActionHandler.getInstance().setServerSideValidationMap(validateMap);
	}

}
