package com.selvimex.support.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.barcodescanner.CameraTestActivity;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.common.GenericAsyncTask;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.serviceentity.ServiceEntity;
import com.selvimex.domain.serviceentity.ServiceEntityRequestProduct;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.support.R;
import com.selvimex.support.common.SupportActionHandler;
import com.selvimex.support.common.SupportHelper;
import com.selvimex.support.common.SupportSpecs;
import com.selvimex.support.domainhandler.SupportProductDetails;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SupportNewProductInfoFragment extends Fragment {

	private EditText brandEditTxt;
	private EditText modelEditTxt;
	private EditText categoriesEditTxt;
	public EditText productSerialEditTxt;
	private EditText purchaseDateEditTxt;

	private EditText productNameValue;
	private EditText productDescriptionValue;

	private EditText usageEditTxt;
	private EditText secUsageEditTxt;

	Spinner uomSpinner;
	Spinner secUOMSpinner;

	private TextView sales_orderValidation, quantityValidation;
	private LinearLayout ll_quantity;
	private TextView tv_sales_order;
	private EditText et_sales_orderValue;

	private TextView modelSearchIcon;
	private TextView categorySearchIcon;
	private TextView productSerialSearchIcon;

	private LinearLayout ll_save_submit;
	private LinearLayout ll_base_save_layout;
	Button btnSave;
	Button btnSubmit;

	Button btnAssociateTag;
	private boolean isTRIMBLE_Client ;

	private ServiceEntity serviceEntity;
	private SupportHelper supportHelper;

	/**
	 * Clears only the first service request and its first product: usage, complaint and cause
	 * values, plus brand, category and model. The serial number stays. Lists that are null or
	 * empty are left untouched.
	 */
	private void resetDomainObjectValues(){
		if (serviceEntity != null && serviceEntity.getServiceRequests() != null && serviceEntity.getServiceRequests().size() > 0 && serviceEntity.getServiceRequests().get(0) != null){
			serviceEntity.getServiceRequests().get(0).setUsageUOM1(null);
			serviceEntity.getServiceRequests().get(0).setUsageUOM2(null);
			serviceEntity.getServiceRequests().get(0).setUsageValue1(null);
			serviceEntity.getServiceRequests().get(0).setUsageValue2(null);
			serviceEntity.getServiceRequests().get(0).setComplaintCode(null);
			serviceEntity.getServiceRequests().get(0).setComplaintName(null);
			serviceEntity.getServiceRequests().get(0).setCauseCode(null);
			serviceEntity.getServiceRequests().get(0).setCauseDescription(null);
			if (serviceEntity.getServiceRequests().get(0).getProduct()!=null && serviceEntity.getServiceRequests().get(0).getProduct().size() > 0 && serviceEntity.getServiceRequests().get(0).getProduct().get(0) != null){
				serviceEntity.getServiceRequests().get(0).getProduct().get(0).setBrandCode(null);
				serviceEntity.getServiceRequests().get(0).getProduct().get(0).setBrandName(null);
				serviceEntity.getServiceRequests().get(0).getProduct().get(0).setCategoryCode(null);
				serviceEntity.getServiceRequests().get(0).getProduct().get(0).setCategoryName(null);
				// The serial number is kept as it is
				serviceEntity.getServiceRequests().get(0).getProduct().get(0).getSerialNumber();
				serviceEntity.getServiceRequests().get(0).getProduct().get(0).setModel(null);

				if (serviceEntity.getServiceRequests().get(0).getProduct().get(0).getExtension()!= null){
					// The extension flags go back to "N" rather than null, and the code in
					// extension 2 is cleared together with its value.
					serviceEntity.getServiceRequests().get(0).getProduct().get(0).getExtension().setExtn01Value("N");
					serviceEntity.getServiceRequests().get(0).getProduct().get(0).getExtension().setExtn03Value("N");
					serviceEntity.getServiceRequests().get(0).getProduct().get(0).getExtension().setExtn02Code(null);
					serviceEntity.getServiceRequests().get(0).getProduct().get(0).getExtension().setExtn02Value(null);
				}
			}
		}
	}

	private void handleSaveSubmitLayout() {
		//Handling the visibility of Save Submit Layout
		if (AccessControlManager.getInstance().isFeatureIncluded(
				SupportSpecs.getInstance().getActivityInstance(),
				"SPRT_ENABLE_SAVE_SUBMIT_LAYOUT")) {
			ll_save_submit.setVisibility(View.VISIBLE);
			ll_base_save_layout.setVisibility(View.GONE);
		} else {
			ll_save_submit.setVisibility(View.GONE);
			ll_base_save_layout.setVisibility(View.VISIBLE);
		}
		// Button visibility is only recalculated when the entity has a status; otherwise Save and
		// Submit keep whatever visibility they already had. The listeners below are attached in
		// every case.
		if (serviceEntity!= null && serviceEntity.getEntityStatus() != null) {
			// With this feature on, a button needs both the status-based permission and the
			// separate action permission. Without it, the status-based check alone decides.
			if (AccessControlManager.getInstance().isFeatureIncluded(
					SupportSpecs.getInstance().activityInstance,
					"ENABLE_NEW_PERMISSIONS_FOR_SAVE_SUBMIT_NEW")) {
				if (AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().getActivityInstance(),
						"SUPPORT_SAVE","SUPPORT_SAVE_STATUS", serviceEntity.getEntityStatus())
						&& AccessControlManager.getInstance().isAccessAllowed(
						SupportSpecs.getInstance().getActivityInstance(),
						"PRODUCT_SUPPORT_ACTION_SAVE", null, null)) {
					btnSave.setVisibility(View.VISIBLE);
				} else {
					btnSave.setVisibility(View.GONE);
				}

				if (AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().getActivityInstance(),
						"SUPPORT_SUBMIT","SUPPORT_SUBMIT_STATUS", serviceEntity.getEntityStatus())
						&& AccessControlManager.getInstance().isAccessAllowed(
						SupportSpecs.getInstance().getActivityInstance(),
						"PRODUCT_SUPPORT_SUBMIT", null, null)) {
					btnSubmit.setVisibility(View.VISIBLE);
				} else {
					btnSubmit.setVisibility(View.GONE);
				}
			} else {
				if (AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().getActivityInstance(),
						"SUPPORT_SAVE","SUPPORT_SAVE_STATUS", serviceEntity.getEntityStatus())) {
					btnSave.setVisibility(View.VISIBLE);
				} else {
					btnSave.setVisibility(View.GONE);
				}
				if (AccessControlManager.getInstance().isAccessAllowed(SupportSpecs.getInstance().getActivityInstance(),
						"SUPPORT_SUBMIT","SUPPORT_SUBMIT_STATUS", serviceEntity.getEntityStatus())) {
					btnSubmit.setVisibility(View.VISIBLE);
				} else {
					btnSubmit.setVisibility(View.GONE);
				}
			}
		}

		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// Values are copied from the fields into the entity before validation, because
				// clientSideValidation works on that entity rather than on the views.
				assignValuesToGlobalReference();
				if (SupportActionHandler.getInstance().clientSideValidation()) {
					// The refresh flag is set before the data is sent, so it is already in place
					// when the save or submit result comes back.
					SupportActionHandler.getInstance().setRefreshSavedFragment(true);
					refreshValidationMessages();
					SupportActionHandler.getInstance().submitData(serviceEntity);
				} else {
					displayClientSideValidationMessages();
				}
			}
		});
		btnAssociateTag.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tag can only be scanned once a serial number has been entered; otherwise a
				// localized prompt is shown instead of opening the scanner.
				if (productSerialEditTxt.getText().toString().isEmpty()==false) {
					Intent intent = new Intent(SupportSpecs.getInstance().getActivityInstance(), CameraTestActivity.class);
					// The scan result comes back under request code 1206, so whatever handles the
					// result has to match this value.
					startActivityForResult(intent, 1206);
					SupportSpecs.getInstance().setSubContainer_ID(SupportSpecs.getInstance().getActivityInstance(), SupportSpecs.getInstance().getContainer_ID());
				} else {
					String dialogTemp = LocalizationHelper.getInstance().getLocaleString(((AppCompatActivity)getActivity()), R.string.label_code_enter_serial, R.string.label_enter_serial);
					Toast.makeText(getActivity(), dialogTemp , Toast.LENGTH_SHORT).show();
				}
			}
		});
		btnSave.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        assignValuesToGlobalReference();
						if (SupportActionHandler.getInstance().clientSideValidation()) {
							SupportActionHandler.getInstance().setRefreshSavedFragment(true);
                            refreshValidationMessages();
                            SupportActionHandler.getInstance().saveData(serviceEntity);
                        } else {
							displayClientSideValidationMessages();
                        }
                    }
                });
	}

	private void addOrCheckServiceTag(String serviceTag){
		// A null or empty tag sends no request and shows no message.
		if (serviceTag!=null && !serviceTag.isEmpty()) {
		Bundle bundle = new Bundle();
		JSONObject object = new JSONObject();
		try{
			if(serviceEntity != null && serviceEntity.getServiceRequests()!=null && serviceEntity.getServiceRequests().get(0)!=null && serviceEntity.getServiceRequests().get(0).getProduct() != null && serviceEntity.getServiceRequests().get(0).getProduct().get(0) != null) {
				ServiceEntityRequestProduct product = serviceEntity.getServiceRequests().get(0).getProduct().get(0);
				// The product is serialized with Gson and then wrapped as a nested JSON object
				// under "productSerial", next to the scanned tag in "itemSerialNo".
				String postString = new Gson().toJson(product);
				object.put("productSerial",new JSONObject(postString));
				object.put("itemSerialNo",serviceTag);
				bundle.putString("URL", "/product/associateServiceTag");
				bundle.putString("REQUEST_TYPE",
						"POST");
				bundle.putString("postString", object.toString());
				new GenericAsyncTask((AppCompatActivity)getActivity(), bundle,
					new AsyncTaskListener() {
						@Override
						public void OnTaskStarted() {
						}

						@Override
						public void OnTaskInProgress(int progress) {

						}

						@Override
						public void OnTaskCompleted(MizeResponse mizeResponse) {
							// Only a meta status of "SUCCESS", in any letter case, counts as
							// success. A null response or a null meta shows the failure dialog.
							if (mizeResponse != null && mizeResponse.getMeta() != null && mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")){
								//Do This for positive response
								CommonUtilities.getInstance().showDialog(SupportSpecs.getInstance().activityInstance, null, SupportSpecs.getInstance().activityInstance.getString(R.string.SUPPORT_INFO),
										LocalizationHelper.getInstance().getLocaleMessage(SupportSpecs.getInstance().activityInstance.getString(R.string.LOCALE_MSG_SERVICE_TAG_SUCCESS),
												"The Service Tag has been Associated"),SupportSpecs.getInstance().activityInstance.getString(R.string.SUPPORT_OK));
							} else {
								CommonUtilities.getInstance().showDialog(SupportSpecs.getInstance().activityInstance, null, SupportSpecs.getInstance().activityInstance.getString(R.string.SUPPORT_INFO),
										LocalizationHelper.getInstance().getLocaleMessage(SupportSpecs.getInstance().activityInstance.getString(R.string.LOCALE_MSG_SERVICE_TAG_FAILURE),
												"There is already a Serial Number Associated with this Service Tag"),SupportSpecs.getInstance().activityInstance.getString(R.string.SUPPORT_OK));
							}
						}
				}).execute();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		}
	}

	private void processRefreshSubCategoryServiceCall(String SubCategotyNewValue){
		AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {
			@Override
			public void OnTaskStarted() {

			}

			@Override
			public void OnTaskInProgress(int progress) {

			}

			@Override
			public void OnTaskCompleted(MizeResponse mizeResponse) {
				//Setting the serverside Messages retrived on Ajax Call
				try {
					if (mizeResponse!= null && mizeResponse.getMeta() != null && mizeResponse.getMeta().getStatus() != null) {
						if (mizeResponse.getItems() != null){
							//Display the validation messages to the user regarding the ajax call on Widget Type
							displayAjaxCallValidationsforProduct(mizeResponse.getMeta());
							//Setting the serverside Messages retrived on Ajax Call
							SupportActionHandler.getInstance().setServerSideAppMessagesList(mizeResponse.getMeta().getAppMessages());
							String response = null;
							// The items are turned back into JSON with Gson so that the first
							// element can be read as a ServiceEntity. Any parse failure falls to
							// the catch below and leaves the current entity as it is.
							response = new Gson().toJson(mizeResponse.getItems());
							if (response != null) {
								JSONArray jsonArray = new JSONArray(response);
								if (jsonArray.length() > 0) {
									JSONObject jsonObject = jsonArray.getJSONObject(0);
									if (jsonObject != null) {
										// The first item of the response replaces the whole
										// entity, both here and in SupportProductDetails, so
										// unsaved edits not yet copied into the entity are lost.
										// With empty items nothing is replaced and setData is not
										// called.
										serviceEntity = new Gson().fromJson(jsonObject.toString(), ServiceEntity.class);
										SupportProductDetails.getInstance().setServiceEntity(serviceEntity);
										setData();

									}
								}
							}
						}
					}
				}
				catch (Exception ex){
					ex.printStackTrace();
				}
			}
		};

		String salesOrderNew="";
		if (serviceEntity != null && serviceEntity.getServiceRequests()!=null && serviceEntity.getServiceRequests().size()>0 && serviceEntity.getServiceRequests().get(0)!=null && serviceEntity.getServiceRequests().get(0).getProduct()!=null && serviceEntity.getServiceRequests().get(0).getProduct().size()>0 && serviceEntity.getServiceRequests().get(0).getProduct().get(0)!= null && serviceEntity.getServiceRequests().get(0).getProduct().get(0).getInvoiceNo()!=null){
			salesOrderNew = serviceEntity.getServiceRequests().get(0).getProduct().get(0).getInvoiceNo();
		}
		// A refresh runs only when the entered sales order differs from the stored invoice number,
		// compared case-insensitively. A missing invoice number counts as "", so an empty field
		// with no stored value sends no request.
		if(et_sales_orderValue.getText() != null && !et_sales_orderValue.getText().toString().equalsIgnoreCase(salesOrderNew)) {
			// It means there is some data modified at the client side
			// Do the Ajax Call get the data from server again and refresh
			// Setting the Entered sales Order value in the Service Entity
			serviceEntity.getServiceRequests().get(0).getProduct().get(0).setInvoiceNo(et_sales_orderValue.getText().toString());
			SupportProductDetails.getInstance().setServiceEntity(serviceEntity);
			InputMethodManager imm = (InputMethodManager) SupportSpecs.getInstance().getActivityInstance()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(et_sales_orderValue.getWindowToken(), 0);
			// Field values are copied into the entity before the refresh call, so the server
			// request carries the current screen state as well as the new invoice number.
			assignValuesToGlobalReference();
			sales_orderValidation.setVisibility(View.GONE);
			quantityValidation.setVisibility(View.GONE);
			//REFRESH AJAX CALL for Details
			supportHelper.doRefreshSubCategoryServiceCall(asyncTaskListener);
		}
	}

	private void displayFieldsBasedOnFeturesAndConditions() {
		// Runs only for the TRIMBLE client when the entity has a category. Product name and
		// description then stay read-only, and Submit is hidden whatever the permissions allowed.
		if(isTRIMBLE_Client && serviceEntity != null && serviceEntity.getEntityCategory() != null ){
			productNameValue.setEnabled(false);
			productDescriptionValue.setEnabled(false);
			if (serviceEntity.getEntityCategory() != null) {
				switch (serviceEntity.getEntityCategory()) {
					// Both the spaced and the unspaced form of each category and sub-category name
					// are accepted. Names not listed leave the quantity layout as it was.
					case "Order/Return/Shipping":
					case "ReturnOrderShipping":
						ll_quantity.setVisibility(View.VISIBLE);
						break;
					case "RMA":
						//Applying Business Logic Here
						if(serviceEntity.getEntitySubCategory()!=null) {
							switch (serviceEntity.getEntitySubCategory()) {
								case "ServiceWorkOrder":
								case "Service Work Order":
									ll_quantity.setVisibility(View.GONE);
									break;
								case "DefectiveProductReturn":
								case "Defective Product Return":
								case "Support Request - Defective Product":
								case "SupportRequestDefectiveProduct":
									ll_quantity.setVisibility(View.VISIBLE);
									// Only defective-return sub-categories make the sales order
									// editable again, undoing disableSalesOrderEditble.
									et_sales_orderValue.setHint(SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_EDIT_SEARCH_HINT));
									tv_sales_order.setTextColor(Utils.getInstance().getColor(SupportSpecs.getInstance().getActivityInstance(), R.color.support_new_field_title_color));
									et_sales_orderValue.setTextColor(Utils.getInstance().getColor(SupportSpecs.getInstance().getActivityInstance(), R.color.support_new_fieldValue_text_color));
									et_sales_orderValue.setEnabled(true);
									break;
								default:
									break;
							}
						}
						break;
					case "DealerWarrantyClaimRequest":
						break;
				}
			}
			if (isTRIMBLE_Client == true ){
				btnSubmit.setVisibility(View.GONE);
			}

		}
	}

	/**
	 * Greys out the sales order label and field, disables input and clears the hint.
	 */
	private void disableSalesOrderEditble() {
		tv_sales_order.setTextColor(Utils.getInstance().getColor(SupportSpecs.getInstance().getActivityInstance(), R.color.support_new_text_disabled));
		et_sales_orderValue.setTextColor(Utils.getInstance().getColor(SupportSpecs.getInstance().getActivityInstance(), R.color.support_new_text_disabled));
		et_sales_orderValue.setEnabled(false);
		et_sales_orderValue.setHint("");
	}

	// Function for showing the search icons
	private void showSearchIcons() {
		categorySearchIcon.setVisibility(View.VISIBLE);
		modelSearchIcon.setVisibility(View.VISIBLE);
		productSerialSearchIcon.setVisibility(View.VISIBLE);
		// The hints are taken from the main activity's resources, whereas the rest of this class
		// uses the activity instance.
		categoriesEditTxt.setHint(SupportSpecs.getInstance().getMainActivityInstance().getResources().getString(R.string.SUPPORT_EDIT_SEARCH_HINT));
		modelEditTxt.setHint(SupportSpecs
				.getInstance().getMainActivityInstance()
				.getResources()
				.getString(R.string.SUPPORT_EDIT_SEARCH_HINT));
		productSerialEditTxt
				.setHint(SupportSpecs
						.getInstance()
						.getMainActivityInstance()
						.getResources()
						.getString(R.string.SUPPORT_EDIT_SEARCH_HINT));
	}

	private void removeSearchIcons() {

		categorySearchIcon.setVisibility(View.GONE);
		categoriesEditTxt.setHint(SupportSpecs.getInstance().getMainActivityInstance().getResources().getString(R.string.SUPPORT_EDIT_TEXT_HINT));
		modelSearchIcon.setVisibility(View.GONE);
		modelEditTxt.setHint(SupportSpecs.getInstance().getMainActivityInstance().getResources()
				.getString(R.string.SUPPORT_EDIT_TEXT_HINT));
		productSerialSearchIcon.setVisibility(View.GONE);
		productSerialEditTxt.setHint(SupportSpecs.getInstance().getMainActivityInstance().getResources()
				.getString(R.string.SUPPORT_EDIT_TEXT_HINT));
	}

	private void clearData() {
		brandEditTxt.setText("");
		categoriesEditTxt.setText("");
		modelEditTxt.setText("");
		productSerialEditTxt.setText("");
		// The skeleton entity is expected to contain at least one service request. The steps below
		// then make sure its first product exists and has an empty model and serial number.
		serviceEntity = SupportActionHandler.getInstance().getSkeletonOfServiceEntity(serviceEntity);

		List<ServiceEntityRequestProduct> products;
		if (serviceEntity.getServiceRequests().get(0).getProduct() != null) {
			products = serviceEntity.getServiceRequests().get(0).getProduct();
		} else {
			products = new ArrayList<>();
		}

		ServiceEntityRequestProduct product;
		if (products.size() > 0 && products.get(0) != null) {
			product = products.get(0);
		} else {
			product = new ServiceEntityRequestProduct();
		}
		product.setModel("");
		product.setSerialNumber("");

		// Slot 0 is overwritten when the list already has one; otherwise the product is added as
		// the only entry.
		if (products.size() > 0) {
			products.set(0, product);
		} else {
			products.add(product);
		}

		serviceEntity.getServiceRequests().get(0).setProduct(products);
		productNameValue.setText("");
		purchaseDateEditTxt.setText("");
		usageEditTxt.setText("");
		secUsageEditTxt.setText("");
		// Both unit spinners go back to their first entry.
		uomSpinner.setSelection(0);
		secUOMSpinner.setSelection(0);
	}

}
