/*
 * Shows and edits the summary fields of the business entity held by CustomerNewActivity, copying
 * values between the widgets and that entity object. On creation it inflates the layout, binds the
 * views, reads the entity and session info from the activity singleton, fills the widgets through
 * setData, locks the number field in edit mode and applies localized labels. Tapping the arrow or
 * choosing save first copies the widget values back into the entity through assignValueToObj.
 * Saving then hands the entity to the activity, whose callback re-reads it and refreshes the
 * widgets. Edits are written into the object returned by the activity's getter.
 */
package com.selvimex.components.customer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.R;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.catalogs.CatalogUtils;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.common.EditTextClearWatcher;
import com.selvimex.domain.businessentity.BusinessEntity;
import com.selvimex.domain.businessentity.BusinessEntityIntl;

import java.util.ArrayList;

import models.UserSessionInfo;

public class CustomerSummaryFragment extends Fragment{

    private TextView rightArrowIcon;
    private EditText businessEntityNoVal;
    private EditText businessEntityNameVal;
    private EditText businessEntityRefVal;
    private TextView businessEntityNoCloseBtn;
    private TextView businessEntityNameValCloseBtn;
    private TextView businessEntityRefCoseBtn;
    private BusinessEntity businessEntity;
    private TextView txtParentEntityTypeVal;
    private TextView txtParentEntityNoVal;
    private UserSessionInfo userSessionInfo;
    private CheckBox isActive;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.customer_summary_fragment, container, false);
        initializeView(view);
        setHasOptionsMenu(true);
        // The entity must be read before setData runs, because setData does nothing when
        // businessEntity is null.
        businessEntity = CustomerNewActivity.getInstance().getBusinessEntity();
        userSessionInfo = CommonUtilities.getInstance().getUserSessionInfo(CustomerNewActivity.getInstance());
        // The activity's add icon is hidden while this summary is shown.
        CustomerNewActivity.getInstance().addIcon.setVisibility(View.GONE);
        rightArrowIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Typed values are copied into the entity before the address list fragment
                // replaces this one, so they are not lost with this view.
                assignValueToObj();
                CustomerAddressListFragment customerAddressListFragment = new CustomerAddressListFragment();
                NavigationHandler.getInstance().navigateToFragment(R.id.customer_result, getFragmentManager(), getFragmentManager().beginTransaction(), customerAddressListFragment);
            }
        });
        setData();
        // Runs after setData, so in edit mode the number field ends up disabled whatever setData
        // decided.
        if(CustomerNewActivity.getInstance().IS_IN_EDIT_MODE){
            checkForEditMode();
        }
        displayLocaleLabel(view);
        return  view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the save item is consumed by returning true; any other item returns false so other
        // handlers may still process it.
        super.onOptionsItemSelected(item);
        int itemId = item.getItemId();
        if(itemId == R.id.customer_save){
            saveData();
            return true;
        }
        return false;
    }

    public void saveData(){
        // After the save task finishes, the entity is fetched from the activity again and the
        // widgets are repopulated from it. In new mode after a successful save, this also locks
        // the number field (see setData).
        CustomerChangeListener customerChangeListener = new CustomerChangeListener() {
            @Override
            public void onBusinessEntityTaskCompleted() {
                businessEntity = CustomerNewActivity.getInstance().getBusinessEntity();
                setData();
            }
        };
        // Must run before the save call so the entity sent holds the current widget text rather
        // than the values loaded at creation.
        assignValueToObj();
        CustomerNewActivity.getInstance().saveCustomerDetails(businessEntity, customerChangeListener);
     }



    /*Assinging the UI controls instance*/
    private void initializeView(View view) {
        rightArrowIcon = (TextView) view.findViewById(R.id.summaryRightArrowIcon);
        rightArrowIcon.setTypeface(CustomerNewActivity.getInstance().typeFace);
        businessEntityNoVal = (EditText) view.findViewById(R.id.businessEntityNoVal);
        businessEntityNameVal = (EditText) view.findViewById(R.id.businessEntityNameVal);
        businessEntityRefVal = (EditText) view.findViewById(R.id.businessEntityRefVal);
        businessEntityNoCloseBtn = (TextView)view.findViewById(R.id.businessEntityNoCloseBtn);
        businessEntityNoCloseBtn.setTypeface(CustomerNewActivity.getInstance().typeFace);
        businessEntityNameValCloseBtn = (TextView)view.findViewById(R.id.businessEntityNameValCloseBtn);
        businessEntityNameValCloseBtn.setTypeface(CustomerNewActivity.getInstance().typeFace);
        businessEntityRefCoseBtn = (TextView)view.findViewById(R.id.businessEntityRefCoseBtn);
        businessEntityRefCoseBtn.setTypeface(CustomerNewActivity.getInstance().typeFace);
        txtParentEntityTypeVal = (TextView)view.findViewById(R.id.txtParentEntityTypeVal);
        txtParentEntityNoVal = (TextView)view.findViewById(R.id.txtParentEntityNoVal);
        isActive = (CheckBox)view.findViewById(R.id.isActive);

        /* Calling edittext clear watcher helper*/
        EditTextClearWatcher.getInstance().clearEditTextWithButton(businessEntityNoVal, businessEntityNoCloseBtn, CustomerNewActivity.getInstance().typeFace);
        EditTextClearWatcher.getInstance().clearEditTextWithButton(businessEntityNameVal, businessEntityNameValCloseBtn, CustomerNewActivity.getInstance().typeFace);
        EditTextClearWatcher.getInstance().clearEditTextWithButton(businessEntityRefVal, businessEntityRefCoseBtn, CustomerNewActivity.getInstance().typeFace);
    }

    /**
     * Only non-null entity values overwrite the widgets; a null value leaves whatever text the
     * widget already had. Any exception is printed and swallowed, so a failure part way leaves the
     * remaining widgets untouched.
     */
    public void setData(){
        try {
            if(businessEntity != null){
                if(businessEntity.getCode() != null){
                    this.businessEntityNoVal.setText(businessEntity.getCode());
                    // Once a new record has been saved successfully, its number can no longer be
                    // edited and is greyed with the disabled color.
                    if(CustomerNewActivity.getInstance().IS_IN_NEW_MODE && CustomerNewActivity.getInstance().isSaveSuccess){
                        businessEntityNoVal.setEnabled(false);
                        businessEntityNoVal.setTextColor(Utils.getInstance().getColor(CustomerNewActivity.getInstance(), R.color.new_text_disabled_color));
                    }
                }
                if(businessEntity.getBusinessEntityReference() != null){
                    this.businessEntityRefVal.setText(businessEntity.getBusinessEntityReference());
                }
                // Only the first internationalized entry supplies the name; further entries are
                // ignored here.
                if(businessEntity.getIntl() != null&& businessEntity.getIntl().size() != 0){
                    if(businessEntity.getIntl().get(0).getName() != null){
                        this.businessEntityNameVal.setText(businessEntity.getIntl().get(0).getName());
                    }
                }
                // The parent's type code takes priority. The session's entity is used only when
                // the parent has none and IS_USER_SESION_INFO_REQRD is set. For example, a null
                // parent with the flag set and a session type code "A" gives typecode "A".
                String typecode = null;
                if(businessEntity.getParentBE() != null && businessEntity.getParentBE().getTypeCode() != null){
                    typecode = businessEntity.getParentBE().getTypeCode();
                }else if (CustomerNewActivity.getInstance().IS_USER_SESION_INFO_REQRD && userSessionInfo != null && userSessionInfo.getBusinessEntity() != null){
                    typecode = userSessionInfo.getBusinessEntity().getTypeCode();
                }
                /* Setting data to Parent Entity Type field*/
                if(typecode != null && CatalogUtils.getInstance() != null){
                    // The type code is looked up in the "UserOrganizationType" catalog for a
                    // display name; when the lookup returns null, the raw code is shown instead.
                    String name = CatalogUtils.getInstance().getNameFromCatalog(CustomerNewActivity.getInstance(), "UserOrganizationType", typecode);
                    if(name != null){
                        txtParentEntityTypeVal.setText(name);
                    }else{
                        txtParentEntityTypeVal.setText(typecode);
                    }
                }
                /*Setting data to Parent Entity Code*/
                if(businessEntity.getParentBE() != null && businessEntity.getParentBE().getCode() != null){
                    txtParentEntityNoVal.setText(businessEntity.getParentBE().getCode());
                }else if(CustomerNewActivity.getInstance().IS_USER_SESION_INFO_REQRD && userSessionInfo != null && userSessionInfo.getBusinessEntity() != null){
                    txtParentEntityNoVal.setText(userSessionInfo.getBusinessEntity().getCode());
                }
                // "Y" in any letter case checks the box and any other non-null value clears it;
                // null leaves the checkbox as it was.
                if(businessEntity.getIsActive() != null){
                    if(businessEntity.getIsActive().equalsIgnoreCase("Y")){
                        isActive.setChecked(true);
                    }else{
                        isActive.setChecked(false);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Guarantees that the intl list has at least one element and that a parent entity exists. This
     * lets the later get(0) and getParentBE() calls proceed without null checks. Each text field
     * is written whenever getText is non-null, so a blank field stores an empty string.
     */
    private void assignValueToObj(){
        try {
            if(businessEntity != null) {
                if (businessEntity.getIntl() == null) {
                    businessEntity.setIntl(new ArrayList<BusinessEntityIntl>());
                }
                // An existing list with entries is kept as is; only an empty list gets one fresh
                // BusinessEntityIntl.
                if (businessEntity.getIntl().size() == 0) {
                    BusinessEntityIntl businessEntityIntl = new BusinessEntityIntl();
                    businessEntity.getIntl().add(businessEntityIntl);
                }
                if(businessEntity.getParentBE() == null){
                    businessEntity.setParentBE(new BusinessEntity());
                }

                if (businessEntityNoVal.getText() != null) {
                    businessEntity.setCode(businessEntityNoVal.getText().toString());
                }
                if (businessEntityRefVal.getText() != null) {
                    businessEntity.setBusinessEntityReference(businessEntityRefVal.getText().toString());
                }
                if (businessEntityNameVal.getText() != null) {
                    // The name is written into the first intl entry only, the same one setData
                    // reads.
                    businessEntity.getIntl().get(0).setName(businessEntityNameVal.getText().toString());
                }
                // The activity flag is always stored as "Y" or "N", never null, whatever value the
                // entity held before.
                if(isActive.isChecked()){
                    businessEntity.setIsActive("Y");
                }else{
                    businessEntity.setIsActive("N");
                }
                // Session values overwrite any parent type and code already on the entity, each
                // only when non-null. When the flag is off, a newly created parent stays empty.
                if(CustomerNewActivity.getInstance().IS_USER_SESION_INFO_REQRD && userSessionInfo != null && userSessionInfo.getBusinessEntity() != null){
                    if (userSessionInfo.getBusinessEntity().getTypeCode() != null) {
                        businessEntity.getParentBE().setTypeCode(userSessionInfo.getBusinessEntity().getTypeCode());
                    }
                    if (userSessionInfo.getBusinessEntity().getCode() != null) {
                        businessEntity.getParentBE().setCode(userSessionInfo.getBusinessEntity().getCode());
                    }
                }
            }
        }catch(Exception e){
            // Exceptions are printed and swallowed, so the entity may be left with only some
            // fields updated.
            e.printStackTrace();
        }
    }

    /**
     * Used only in edit mode; it disables the number field and greys it the same way setData does
     * after a successful new-mode save.
     */
    private void checkForEditMode() {
        businessEntityNoVal.setEnabled(false);
        businessEntityNoVal.setTextColor(Utils.getInstance().getColor(CustomerNewActivity.getInstance(), R.color.new_text_disabled_color));
    }

    /**
     * Each label is filled by getLocaleString, given a LOCALE_LABEL key and a STRING resource id.
     */
    private void displayLocaleLabel(View view) {
        TextView summaryHeader = (TextView) view.findViewById(R.id.customerSummaryHeader);
        TextView summaryBusinessEntityNoLabel = (TextView) view.findViewById(R.id.txtBusinessEntityNo);
        TextView summaryBusinessEntityNameLabel = (TextView) view.findViewById(R.id.txtBusinessEntityName);
        TextView summaryBusinessEntityRefLabel = (TextView) view.findViewById(R.id.txtBusinessEntityRef);
        TextView summaryParentEntityTypeLabel = (TextView) view.findViewById(R.id.txtParentEntityType);
        TextView summaryParentEntityNoLabel = (TextView) view.findViewById(R.id.txtParentEntityNo);
        // The isActive checkbox is looked up again as a TextView so that its own caption receives
        // the localized label.
        TextView summaryIsActiveLabel = (TextView) view.findViewById(R.id.isActive);

        summaryHeader.setText(LocalizationHelper.getInstance().getLocaleString(CustomerNewActivity.getInstance(), R.string.LOCALE_LABEL_SUMMARY, R.string.STRING_CUSTOMER_SUMMARY));
        summaryBusinessEntityNoLabel.setText(LocalizationHelper.getInstance().getLocaleString(CustomerNewActivity.getInstance(), R.string.LOCALE_LABEL_BUSINESS_ENTITY_NO, R.string.STRING_BUSINESS_ENTITY_NO));
        summaryBusinessEntityNameLabel.setText(LocalizationHelper.getInstance().getLocaleString(CustomerNewActivity.getInstance(), R.string.LOCALE_LABEL_BUSINESS_ENTITY_NAME, R.string.STRING_BUSINESS_ENTITY_NAME));
        summaryBusinessEntityRefLabel.setText(LocalizationHelper.getInstance().getLocaleString(CustomerNewActivity.getInstance(), R.string.LOCALE_LABEL_BUSINESS_REF_NO, R.string.STRING_BUSINESS_REF));
        summaryParentEntityTypeLabel.setText(LocalizationHelper.getInstance().getLocaleString(CustomerNewActivity.getInstance(), R.string.LOCALE_LABEL_PARENT_ENTITY_TYPE, R.string.STRING_PARENT_ENTITY_TYPE));
        summaryParentEntityNoLabel.setText(LocalizationHelper.getInstance().getLocaleString(CustomerNewActivity.getInstance(), R.string.LOCALE_LABEL_PARENT_ENTITY_NO, R.string.STRING_PARENT_ENTITY_REF));
        summaryIsActiveLabel.setText(LocalizationHelper.getInstance().getLocaleString(CustomerNewActivity.getInstance(), R.string.LOCALE_LABEL_IS_ACTIVE, R.string.STRING_IS_ACTIVE));
    }
}
