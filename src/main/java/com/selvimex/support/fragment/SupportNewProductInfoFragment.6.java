package com.selvimex.support.fragment;

import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.domain.serviceentity.ServiceEntity;
import com.selvimex.support.R;
import com.selvimex.support.activity.SupportCopyActivity;
import com.selvimex.support.activity.SupportNewActivity;
import com.selvimex.support.common.SupportActionHandler;
import com.selvimex.support.common.SupportConstants;
import com.selvimex.support.common.SupportSpecs;
import com.selvimex.support.domainhandler.SupportProductDetails;

public class SupportNewProductInfoFragment extends Fragment {

    private ServiceEntity serviceEntity;
    private TextView productSerialScan;

    private TextView uomTxt,secUOMTxt, usageTxt, secUsageTxt, serialNoTxt, productDescriptionTxt,
            brandTxt, modelTxt, categoryTxt, purchaseDateTxt, productNameTxt, tv_quantity;

    private EditText productNameValue;

    private TextView categorySearchIcon, modelSearchIcon, productSerialSearchIcon, purchaseDateIcon;
    private TextView categorySpinnerIcon, brandSpinnerIcon, uomSpinnerIcon, secUOMSpinnerIcon,reasonSpinnerIcon;

    private EditText categoriesEditTxt, modelEditTxt, usageEditTxt, secUsageEditTxt, purchaseDateEditTxt;

    public EditText productSerialEditTxt;

    private EditText productDescriptionValue;
    private EditText et_quantityValue;

    private Spinner categorySpinner, brandSpinner, reasonSpinner;
    Spinner uomSpinner, secUOMSpinner;
    TextView reasonTxt;


    LinearLayout ll_category, ll_brand, ll_UOM;

    SwitchCompat serialNoSwitch;
    TextView prdct_serial_et_close_btn;
    LinearLayout ll_usage_value;
    private LinearLayout ll_casual_part;
    LinearLayout ll_casual_part_desc;
    private EditText et_product_casualPart;
    private TextView tv_product_casualPart;
    private TextView tv_product_casualPartDesc;
    private TextView tv_product_casualPartDescValue;
    /**
     * Selects AAGCO status rules in checkForEditMode and handleFieldsBasedOnStatus.
     */
    private boolean isAAGCO_Client;

    /**
     * Selects Trimble status rules. It also locks the description and sales order.
     */
    private boolean isTRIMBLE_Client;

    /**
     * The keyboard is hidden and the field values are assigned on every pause, so input typed
     * before leaving the screen is not dropped.
     */
    @Override
    public void onPause() {
        super.onPause();
        CommonUtilities.getInstance().hideSoftKeyboard(SupportSpecs.getInstance().getActivityInstance());
        assignValuesToGlobalReference();
    }

    /**
     * Both branches point SupportProductDetails at the same entity as the active activity's temp
     * copy. Only the receiving activity differs by mode.
     */
    private void updateServiceEntites() {
        if (SupportConstants.IS_IN_COPY_MODE) {
            SupportCopyActivity.getInstance().setTempServiceEntity(serviceEntity);
            SupportProductDetails.getInstance().setServiceEntity(serviceEntity);
        } else {
            SupportNewActivity.getInstance().setTempServiceEntity(serviceEntity);
            SupportProductDetails.getInstance().setServiceEntity(serviceEntity);
        }
    }

    /**
     * Does nothing while online. Offline, the category, UOM, usage and brand rows are shown, and
     * serial search and scan are hidden.
     */
    private void handleOffline() {
        if (!ConnectionManager.getInstance()
                .isInternetAvailable(getActivity())) {
            ll_category.setVisibility(View.VISIBLE);
            ll_UOM.setVisibility(View.VISIBLE);
            ll_usage_value.setVisibility(View.VISIBLE);
            ll_brand.setVisibility(View.VISIBLE);
            // The casual part rows and the invalid-serial switch exclude each other. Feature
            // activation requests show the rows and hide the switch; every other type does the
            // opposite.
            if (isFeatureActivationRequestType()) {
                ll_casual_part.setVisibility(View.VISIBLE);
                ll_casual_part_desc.setVisibility(View.VISIBLE);
                serialNoSwitch.setVisibility(View.GONE);
            } else {
                ll_casual_part.setVisibility(View.GONE);
                ll_casual_part_desc.setVisibility(View.GONE);
                serialNoSwitch.setVisibility(View.VISIBLE);
            }
            productSerialSearchIcon.setVisibility(View.GONE);
            productSerialScan.setVisibility(View.GONE);
        }
    }

    /**
     * Six actions validate before they are dispatched, and each returns true only when validation
     * passes. The status strings sent to handleAllActions are fixed per item: close "Closed",
     * escalate "Pending", respond "Review-NeedInfo", request more info "Request More Info".
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        // clientSideValidation gets no entity, so the on-screen values are assigned first. Each
        // action must keep this order: assign, validate, set the refresh flag, refresh messages,
        // then dispatch.
        if (item.getItemId() == R.id.support_save) {
            assignValuesToGlobalReference();
            if (SupportActionHandler.getInstance().clientSideValidation()) {
                SupportActionHandler.getInstance().setRefreshSavedFragment(true);
                refreshValidationMessages();
                SupportActionHandler.getInstance().saveData(this.serviceEntity);
                return true;
            } else {
                displayClientSideValidationMessages();
                return false;
            }
        } else if (item.getItemId() == R.id.support_submit) {
            assignValuesToGlobalReference();
            if (SupportActionHandler.getInstance().clientSideValidation()) {
                SupportActionHandler.getInstance().setRefreshSavedFragment(true);
                refreshValidationMessages();
                SupportActionHandler.getInstance().submitData(this.serviceEntity);
                return true;
            } else {
                displayClientSideValidationMessages();
                return false;
            }

        } else if (item.getItemId() == R.id.support_close) {
            assignValuesToGlobalReference();
            if (SupportActionHandler.getInstance().clientSideValidation()) {
                SupportActionHandler.getInstance().setRefreshSavedFragment(true);
                refreshValidationMessages();
                SupportActionHandler.getInstance().handleAllActions(this.serviceEntity, "Closed");
                return true;
            } else {
                displayClientSideValidationMessages();
                return false;
            }

        } else if (item.getItemId() == R.id.support_escalate) {
            assignValuesToGlobalReference();
            if (SupportActionHandler.getInstance().clientSideValidation()) {
                SupportActionHandler.getInstance().setRefreshSavedFragment(true);
                refreshValidationMessages();
                SupportActionHandler.getInstance().handleAllActions(this.serviceEntity, "Pending");
                return true;
            } else {
                displayClientSideValidationMessages();
                return false;
            }
        } else if (item.getItemId() == R.id.support_respond) {
            assignValuesToGlobalReference();
            if (SupportActionHandler.getInstance().clientSideValidation()) {
                SupportActionHandler.getInstance().setRefreshSavedFragment(true);
                refreshValidationMessages();
                SupportActionHandler.getInstance().handleAllActions(this.serviceEntity, "Review-NeedInfo");
                return true;
            } else {
                displayClientSideValidationMessages();
                return false;
            }
        }else if (item.getItemId() == R.id.support_request_more_info) {
            assignValuesToGlobalReference();
            if (SupportActionHandler.getInstance().clientSideValidation()) {
                SupportActionHandler.getInstance().setRefreshSavedFragment(true);
                refreshValidationMessages();
                SupportActionHandler.getInstance().handleAllActions(this.serviceEntity, "Request More Info");
                return true;
            } else {
                displayClientSideValidationMessages();
                return false;
            }
        }

        // These actions skip assignment and validation and always return false. Create order and
        // create claim use this fragment's entity. Copy, delete, reopen and print use the entity
        // held by SupportProductDetails.
        if (item.getItemId() == R.id.support_create_so) {
            SupportActionHandler.getInstance().createServiceOrder(this.serviceEntity);
        } else if (item.getItemId() == R.id.support_create_claim) {
            SupportActionHandler.getInstance().createClaim(this.serviceEntity);
        } else if (item.getItemId() == R.id.support_copy) {
            // The temp entity has to be set before copy mode opens, so the copy starts from the
            // stored entity.
            SupportActionHandler.getInstance()
                    .setTempServiceEntity(SupportProductDetails.getInstance()
                            .getServiceEntity());
            SupportActionHandler.getInstance().openInCopyMode();
        } else if (item.getItemId() == R.id.support_delete) {
            SupportActionHandler.getInstance().confirmDelete(SupportProductDetails.getInstance()
                    .getServiceEntity());
        } else if (item.getItemId() == R.id.support_reopen) {
            SupportActionHandler.getInstance().confirmReOpen(SupportProductDetails.getInstance()
                    .getServiceEntity());
        } else if (item.getItemId() == R.id.support_print_pdf) {
            SupportActionHandler.getInstance().printPdf(SupportProductDetails.getInstance()
                    .getServiceEntity());
        }
        return false;
    }

    /**
     * Field locking depends on the mode and on the client flag. If the entity or its status is
     * null, every field stays editable.
     */
    private void checkForEditMode(View view) {
        if (SupportConstants.IS_IN_EDIT_MODE || SupportConstants.IS_IT_SUBMIT_ACTION
                || SupportConstants.IS_IN_COPY_MODE) {
            if (serviceEntity != null && serviceEntity.getEntityStatus() != null) {
                // AAGCO is checked first, so if both client flags are true the AAGCO rules apply.
                // A status missing from this list, for example "Draft", leaves the form editable.
                if (isAAGCO_Client) {
                    if (serviceEntity.getEntityStatus()
                            .equalsIgnoreCase("Resolved") || serviceEntity.getEntityStatus()
                            .equalsIgnoreCase("Open-Need Info") || serviceEntity.getEntityStatus()
                            .equalsIgnoreCase("Open") ||
                            serviceEntity.getEntityStatus()
                                    .equalsIgnoreCase("Closed") ||
                            serviceEntity.getEntityStatus()
                                    .equalsIgnoreCase("Pending") ||
                            serviceEntity.getEntityStatus()
                                    .equalsIgnoreCase("Deleted")
                            || serviceEntity.getEntityStatus()
                            .equalsIgnoreCase("NeedInfo") || serviceEntity.getEntityStatus()
                            .equalsIgnoreCase("Resolved-WDF") || serviceEntity.getEntityStatus()
                            .equalsIgnoreCase("Review-NeedInfo") || serviceEntity.getEntityStatus()
                            .equalsIgnoreCase("Review") || serviceEntity.getEntityStatus()
                            .equalsIgnoreCase("Review-Info-Received") || serviceEntity.getEntityStatus()
                            .equalsIgnoreCase("Request More Info") || serviceEntity.getEntityStatus()
                            .equalsIgnoreCase("Request-Info Received")
                    ) {
                        handleFieldsBasedOnStatus(view);
                    }
                } else if (isTRIMBLE_Client) {
                    // Trimble locks everything except in "Draft" and "Additional Info Required". A
                    // Draft that already has an entity code keeps its model and serial fixed.
                    // Their text colour and the serial close button are left as they are.
                    if (!serviceEntity.getEntityStatus()
                            .equalsIgnoreCase("Draft")
                            && !serviceEntity.getEntityStatus()
                            .equalsIgnoreCase("Additional Info Required")) {
                        handleFieldsBasedOnStatus(view);
                    } else {
                        if (serviceEntity.getEntityStatus()
                                .equalsIgnoreCase("Draft") && serviceEntity.getEntityCode()
                                != null) {
                            modelEditTxt.setEnabled(false);
                            modelSearchIcon.setVisibility(View.GONE);
                            productSerialEditTxt.setEnabled(false);
                            productSerialEditTxt.setHint("");
                            productSerialSearchIcon.setVisibility(View.GONE);
                            productSerialScan.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // Clients other than AAGCO and Trimble only ever lose the purchase date,
                    // whatever the status.
                    nonEditablePurchaseDateField();
                }
            }
        } else if (SupportConstants.IS_IN_NEW_MODE) {
            if (serviceEntity != null && serviceEntity.getEntityStatus() != null) {
                if (isTRIMBLE_Client || isAAGCO_Client) {
                    if (isTRIMBLE_Client) {
                        if (serviceEntity.getEntityStatus()
                                .equalsIgnoreCase("Draft") && serviceEntity.getEntityCode()
                                != null) {
                            modelEditTxt.setEnabled(false);
                            modelSearchIcon.setVisibility(View.GONE);
                            productSerialEditTxt.setEnabled(false);
                            productSerialEditTxt.setHint("");
                            productSerialSearchIcon.setVisibility(View.GONE);
                            productSerialScan.setVisibility(View.GONE);
                        }
                    }
                } else {
                    nonEditablePurchaseDateField();
                }
            }
        }

    }

    /**
     * Locks every field that both client rules share; Trimble also locks the description and sales
     * order, and AAGCO may lock the casual part. The view argument is not read.
     */
    private void handleFieldsBasedOnStatus(View view) {
            nonEditableBrandFiled();
        nonEditableCategoryField();
        nonEditableModelField();
        nonEditableProductSerialField();
        nonEditableProductNameField();
        nonEditableUsageField();
        nonEditableSecUsageField();
        nonEditableUOMField();
        nonEditableSecUOMField();
        nonEditablePurchaseDateField();
        nonEditableQuantityField();
        nonEditableInvalidSerialNoSwitch();
        nonEditableReasonFiled();
        if (isTRIMBLE_Client) {
            nonEditableProductDecField();
            disableSalesOrderEditble();
        }
        if (isAAGCO_Client && this.serviceEntity.getEntityStatus() != null) {
            String status = this.serviceEntity.getEntityStatus();
            // Casual part fields stay editable while the status is still open or under review. Of
            // the AAGCO statuses that reach here, only Resolved, Closed, Deleted and Resolved-WDF
            // lock them, with any letter case.
            if (status != null && !status.equalsIgnoreCase("Pending") && !status.equalsIgnoreCase("NeedInfo") && !status.equalsIgnoreCase("Open") && !status.equalsIgnoreCase("Open-Need Info")
                    && !status.equalsIgnoreCase("Review") && !status.equalsIgnoreCase("Review-NeedInfo") && !status.equalsIgnoreCase("Review-Info-Received")
                    && !status.equalsIgnoreCase("Request More Info") && !status.equalsIgnoreCase("Request-Info Received")) {
                tv_product_casualPart.setTextColor(Utils.getInstance().getColor(SupportSpecs.getInstance().getActivityInstance(), R.color.support_new_text_disabled));
                et_product_casualPart.setTextColor(Utils.getInstance().getColor(SupportSpecs.getInstance().getActivityInstance(), R.color.support_new_text_disabled));
                et_product_casualPart.setEnabled(false);
                tv_product_casualPartDesc.setTextColor(Utils.getInstance().getColor(SupportSpecs.getInstance().getActivityInstance(), R.color.support_new_text_disabled));
                tv_product_casualPartDescValue.setTextColor(Utils.getInstance().getColor(SupportSpecs.getInstance().getActivityInstance(), R.color.support_new_text_disabled));
                tv_product_casualPartDescValue.setEnabled(false);
            }
        }
    }

    /**
     * Each nonEditable helper greys the label and disables the input. Where an input exists its
     * hint is cleared, so an empty locked field shows no prompt.
     */
    private void nonEditableReasonFiled() {
        reasonTxt.setTextColor(Utils.getInstance()
                .getColor(SupportSpecs.getInstance()
                        .getActivityInstance(), R.color.support_new_text_disabled));
        reasonSpinner.setEnabled(false);
        reasonSpinnerIcon.setVisibility(View.GONE);

    }

    /**
     * The switch is made unclickable rather than disabled, and its text is greyed.
     */
    private void nonEditableInvalidSerialNoSwitch() {
        serialNoSwitch.setTextColor(Utils.getInstance()
                .getColor(SupportSpecs.getInstance()
                        .getActivityInstance(), R.color.support_new_text_disabled));
        serialNoSwitch.setClickable(false);
    }

    private void nonEditableProductDecField() {
        productDescriptionTxt.setTextColor(Utils.getInstance()
                .getColor(SupportSpecs.getInstance()
                        .getActivityInstance(), R.color.support_new_text_disabled));
        productDescriptionValue.setTextColor(Utils.getInstance()
                .getColor(SupportSpecs.getInstance()
                        .getActivityInstance(), R.color.support_new_text_disabled));
        productDescriptionValue.setEnabled(false);
        productDescriptionValue.setHint("");
    }

    private void nonEditableQuantityField() {
        tv_quantity.setTextColor(Utils.getInstance()
                .getColor(SupportSpecs.getInstance()
                        .getActivityInstance(), R.color.support_new_text_disabled));
        et_quantityValue.setTextColor(Utils.getInstance()
                .getColor(SupportSpecs.getInstance()
                        .getActivityInstance(), R.color.support_new_text_disabled));
        et_quantityValue.setEnabled(false);
        et_quantityValue.setHint("");
    }

    /**
     * The calendar icon is hidden as well, so the date cannot be picked once locked. Other clients
     * reach this helper on its own.
     */
    private void nonEditablePurchaseDateField() {
        purchaseDateTxt.setTextColor(Utils.getInstance()
                .getColor(SupportSpecs.getInstance()
                        .getActivityInstance(), R.color.support_new_text_disabled));
        purchaseDateEditTxt.setTextColor(Utils.getInstance()
                .getColor(SupportSpecs.getInstance()
                        .getActivityInstance(), R.color.support_new_text_disabled));
        purchaseDateIcon.setVisibility(View.GONE);
        purchaseDateEditTxt.setEnabled(false);
        purchaseDateEditTxt.setHint("");
    }

    private void nonEditableUOMField() {
        uomTxt.setTextColor(Utils.getInstance()
                .getColor(SupportSpecs.getInstance()
                        .getActivityInstance(), R.color.support_new_text_disabled));
        uomSpinner.setEnabled(false);
        uomSpinnerIcon.setVisibility(View.GONE);
    }

    private void nonEditableSecUOMField() {
        secUOMTxt.setTextColor(Utils.getInstance()
                .getColor(SupportSpecs.getInstance()
                        .getActivityInstance(), R.color.support_new_text_disabled));
        secUOMSpinner.setEnabled(false);
        secUOMSpinnerIcon.setVisibility(View.GONE);
    }

    private void nonEditableUsageField() {
        usageTxt.setTextColor(Utils.getInstance()
                .getColor(SupportSpecs.getInstance()
                        .getActivityInstance(), R.color.support_new_text_disabled));
        usageEditTxt.setTextColor(Utils.getInstance()
                .getColor(SupportSpecs.getInstance()
                        .getActivityInstance(), R.color.support_new_text_disabled));

        usageEditTxt.setEnabled(false);
        usageEditTxt.setHint("");

    }

    private void nonEditableSecUsageField() {
        secUsageTxt.setTextColor(Utils.getInstance()
                .getColor(SupportSpecs.getInstance()
                        .getActivityInstance(), R.color.support_new_text_disabled));
        secUsageEditTxt.setTextColor(Utils.getInstance()
                .getColor(SupportSpecs.getInstance()
                        .getActivityInstance(), R.color.support_new_text_disabled));

        secUsageEditTxt.setEnabled(false);
        secUsageEditTxt.setHint("");
    }

    private void nonEditableProductNameField() {
        productNameTxt.setTextColor(Utils.getInstance()
                .getColor(SupportSpecs.getInstance()
                        .getActivityInstance(), R.color.support_new_text_disabled));
        productNameValue.setTextColor(Utils.getInstance()
                .getColor(SupportSpecs.getInstance()
                        .getActivityInstance(), R.color.support_new_text_disabled));
        productNameValue.setEnabled(false);
        productNameValue.setHint("");
    }

    /**
     * The clear button goes too, so a locked serial cannot be emptied.
     */
    private void nonEditableProductSerialField() {
        serialNoTxt.setTextColor(Utils.getInstance()
                .getColor(SupportSpecs.getInstance()
                        .getActivityInstance(), R.color.support_new_text_disabled));
        productSerialEditTxt.setTextColor(Utils.getInstance()
                .getColor(SupportSpecs.getInstance()
                        .getActivityInstance(), R.color.support_new_text_disabled));
        productSerialSearchIcon.setVisibility(View.GONE);
        productSerialScan.setVisibility(View.GONE);
        productSerialEditTxt.setEnabled(false);
        prdct_serial_et_close_btn.setVisibility(View.GONE);
        productSerialEditTxt.setHint("");
    }

    private void nonEditableModelField() {
        modelTxt.setTextColor(Utils.getInstance()
                .getColor(SupportSpecs.getInstance()
                        .getActivityInstance(), R.color.support_new_text_disabled));
        modelEditTxt.setTextColor(Utils.getInstance()
                .getColor(SupportSpecs.getInstance()
                        .getActivityInstance(), R.color.support_new_text_disabled));
        modelSearchIcon.setVisibility(View.GONE);
        modelEditTxt.setEnabled(false);
        modelEditTxt.setHint("");
    }

    /**
     * Category has both a typed field and a spinner, and both are disabled together with their
     * icons.
     */
    private void nonEditableCategoryField() {
        categoryTxt.setTextColor(Utils.getInstance()
                .getColor(SupportSpecs.getInstance()
                        .getActivityInstance(), R.color.support_new_text_disabled));
        categoriesEditTxt.setTextColor(Utils.getInstance()
                .getColor(SupportSpecs.getInstance()
                        .getActivityInstance(), R.color.support_new_text_disabled));

        categorySearchIcon.setVisibility(View.GONE);
        categoriesEditTxt.setEnabled(false);
        categoriesEditTxt.setHint("");
        categorySpinner.setEnabled(false);
        categorySpinnerIcon.setVisibility(View.GONE);
    }

    private void nonEditableBrandFiled() {
        brandTxt.setTextColor(Utils.getInstance()
                .getColor(SupportSpecs.getInstance()
                        .getActivityInstance(), R.color.support_new_text_disabled));
        brandSpinner.setEnabled(false);
        brandSpinnerIcon.setVisibility(View.GONE);
    }

}
