package com.selvimex.support.fragment;

import android.util.Log;
import android.view.View;
import android.widget.Spinner;
import androidx.fragment.app.Fragment;
import com.selvimex.androidutils.catalogs.CatalogAdapter;
import com.selvimex.androidutils.catalogs.CatalogUtils;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.domain.catalog.CatalogEntryCaches;
import com.selvimex.domain.catalog.CatalogItem;
import com.selvimex.domain.serviceentity.ServiceEntity;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.support.R;
import com.selvimex.support.activity.SupportCopyActivity;
import com.selvimex.support.activity.SupportNewActivity;
import com.selvimex.support.common.SupportActionHandler;
import com.selvimex.support.common.SupportConstants;
import com.selvimex.support.common.SupportSpecs;
import com.selvimex.support.common.SupportSummaryDomain;

import java.util.ArrayList;
import java.util.List;

public class SupportNewProductInfoFragment extends Fragment {

    private boolean isAAGCO_Client;

    private SupportSummaryDomain actionBarInfo, sectionHeader;

    boolean isNonEditableCatalog;
    int nonEditableColorCode;

    Spinner  uomSpinner,secUOMSpinner;

    ArrayList<CatalogEntryCaches> categoryCatalogEntryCaches,
            reasonCatalogEntryCaches, uomCatalogEntryCaches, secUomCatalogEntryCaches;

    private Spinner reasonSpinner;
    private Spinner categorySpinner;
    private ServiceEntity serviceEntity;
    /**
     * Sets up the action bar views held statically on SupportCopyActivity or SupportNewActivity.
     * Copy mode decides which one is touched, so only that activity's views may be used here.
     */
    private void setUpActionBar() {
        String title = null;

        if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "SPRT_USE_SECTION_HEADER_OBJECT_TO_NAVIGATE")) {
            // A title from actionBarInfo is used only when it has at least one summary item.
            // Otherwise the section header supplies the title.
            if (actionBarInfo.getSummeryItems() != null && actionBarInfo.getSummeryItems().size() > 0) {
                title = LocalizationHelper.getInstance().getLocaleString(actionBarInfo.getLocaleCodeForTitle(), actionBarInfo.getTitle());
            } else
                title = LocalizationHelper.getInstance().getLocaleString(sectionHeader.getLocaleCodeForTitle(), sectionHeader.getTitle());

            if (SupportConstants.IS_IN_COPY_MODE) {
                SupportCopyActivity.setActionBarTitle(title);
                SupportCopyActivity.actionBarSpinnerLayout.setVisibility(View.VISIBLE);
                SupportCopyActivity.backArrowIcon.setText(R.string.SUPPORT_ICON_LEFT_ARROW);
                SupportCopyActivity.backArrowIcon.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        // With section-header navigation enabled, back goes to the summary through
                        // goToFragment. The other branches instead build a new summary fragment
                        // and navigate to it in the spec container.
                        SupportActionHandler.getInstance().goToFragment("summery", false);
                    }
                });
                SupportCopyActivity.text_actionbar_title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the title opens the action-bar spinner, which makes the title
                        // act as the spinner's trigger.
                        SupportCopyActivity.actionBarSpinner.performClick();
                    }
                });
            } else {
                SupportNewActivity.setActionBarTitle(title);
                SupportNewActivity.actionBarSpinnerLayout.setVisibility(View.VISIBLE);
                SupportNewActivity.backArrowIcon.setText(R.string.SUPPORT_ICON_LEFT_ARROW);
                SupportNewActivity.backArrowIcon.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        SupportActionHandler.getInstance().goToFragment("summery", false);
                    }
                });
                SupportNewActivity.text_actionbar_title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SupportNewActivity.actionBarSpinner.performClick();
                    }
                });
            }
        } else if (SupportConstants.IS_IN_COPY_MODE) {
            SupportCopyActivity.actionBarSpinnerLayout.setVisibility(View.VISIBLE);
            SupportCopyActivity.backArrowIcon.setText(R.string.SUPPORT_ICON_LEFT_ARROW);
            if (isAAGCO_Client)
            {
                // The localized product label is preferred. When it is null, the built-in product
                // string is shown instead. Non-AAGCO clients always see the service title.
                if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_PRODUCT)) != null)
                    SupportCopyActivity.setActionBarTitle(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_PRODUCT)));
                else
                    SupportCopyActivity.setActionBarTitle(getString(R.string.SUPPORT_PRODUCT));
            }
            else
                SupportCopyActivity.setActionBarTitle(getString(R.string.SUPPORT_SERVICE));

            SupportCopyActivity.backArrowIcon.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // A fresh summary fragment is created on every tap. The transaction comes from
                    // the hosting activity's support fragment manager, so the fragment must still
                    // be attached when this runs.
                    SupportNewSummeryFragment obj = new SupportNewSummeryFragment();
                    SupportActionHandler.getInstance().navigateToFragment(
                            SupportSpecs.getInstance().getContainer_ID(),
                            getActivity().getSupportFragmentManager(),
                            getActivity().getSupportFragmentManager().beginTransaction(), obj);
                }
            });
            SupportCopyActivity.text_actionbar_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SupportCopyActivity.actionBarSpinner.performClick();
                }
            });
        } else {
            SupportNewActivity.actionBarSpinnerLayout.setVisibility(View.VISIBLE);
            SupportNewActivity.backArrowIcon.setText(R.string.SUPPORT_ICON_LEFT_ARROW);
            if (isAAGCO_Client)
            {
                if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_PRODUCT)) != null)
                    SupportNewActivity.setActionBarTitle(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_PRODUCT)));
                else
                    SupportNewActivity.setActionBarTitle(getString(R.string.SUPPORT_PRODUCT));
            }
            else
                SupportNewActivity.setActionBarTitle(getString(R.string.SUPPORT_SERVICE));

            SupportNewActivity.backArrowIcon.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    SupportNewSummeryFragment obj = new SupportNewSummeryFragment();
                    SupportActionHandler.getInstance().navigateToFragment(
                            SupportSpecs.getInstance().getContainer_ID(),
                            getActivity().getSupportFragmentManager(),
                            getActivity().getSupportFragmentManager().beginTransaction(), obj);
                }
            });
            SupportNewActivity.text_actionbar_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SupportNewActivity.actionBarSpinner.performClick();
                }
            });
        }
    }

    private void setUOMSpinnerValues() {
        try {
            uomCatalogEntryCaches = new ArrayList<>();
            List<CatalogItem> catalogItems;
            // The client flag picks the catalog name, "UOM_Odometer" or "UsageUOM". It must match
            // the name used by the secondary spinner so both offer the same units.
            if (isAAGCO_Client)
                catalogItems = CatalogUtils.getInstance().getCatalogsFromDB("UOM_Odometer", SupportSpecs.getInstance().getActivityInstance());
            else
                catalogItems = CatalogUtils.getInstance().getCatalogsFromDB("UsageUOM",
                        SupportSpecs.getInstance().getActivityInstance());

            if (catalogItems != null && catalogItems.size() != 0) {
                // Only the first catalog item's entries are used. A missing or empty catalog still
                // produces a spinner containing just what addEmptyValues adds.
                uomCatalogEntryCaches.addAll(catalogItems.get(0).getCatalogEntryCaches());
            }

            // The list returned by addEmptyValues replaces the field, and that same list is passed
            // to the adapter. The default position must therefore be read from it so the index
            // lines up with the spinner rows.
            uomCatalogEntryCaches = CatalogUtils.getInstance().addEmptyValues(uomCatalogEntryCaches);
            CatalogAdapter uomCatalogAdapter = new CatalogAdapter(SupportSpecs.getInstance().getActivityInstance(),
                    uomCatalogEntryCaches, isNonEditableCatalog, nonEditableColorCode);
            uomSpinner.setAdapter(uomCatalogAdapter);
            int uomPosition = CatalogUtils.getInstance().getDefaultCatalogPosition(uomCatalogEntryCaches);
            uomSpinner.setSelection(uomPosition);

        } catch (Exception e) {
            Log.d("CC#" + SupportNewProductInfoFragment.class, " Exception in setUOMSpinnerValues " + e.toString());
            e.printStackTrace();
        }
    }


    /**
     * This spinner reads the same catalog as the primary unit-of-measure spinner. It builds a
     * separate list and adapter so each spinner owns its own entries.
     */
    private void setSecodaryUOMSpinnerValues() {
        try {
            secUomCatalogEntryCaches = new ArrayList<>();
            List<CatalogItem> secCatalogItems;
            if (isAAGCO_Client)
                secCatalogItems = CatalogUtils.getInstance().getCatalogsFromDB("UOM_Odometer", SupportSpecs.getInstance().getActivityInstance());
            else
                secCatalogItems = CatalogUtils.getInstance().getCatalogsFromDB("UsageUOM",
                        SupportSpecs.getInstance().getActivityInstance());

            if (secCatalogItems != null && secCatalogItems.size() != 0) {
                secUomCatalogEntryCaches.addAll(secCatalogItems.get(0).getCatalogEntryCaches());
            }
            secUomCatalogEntryCaches = CatalogUtils.getInstance().addEmptyValues(secUomCatalogEntryCaches);
            CatalogAdapter uomCatalogAdapter = new CatalogAdapter(SupportSpecs.getInstance().getActivityInstance(),
                    secUomCatalogEntryCaches, isNonEditableCatalog, nonEditableColorCode);
            secUOMSpinner.setAdapter(uomCatalogAdapter);
            int uomPosition = CatalogUtils.getInstance().getDefaultCatalogPosition(secUomCatalogEntryCaches);
            secUOMSpinner.setSelection(uomPosition);

        } catch (Exception e) {
            Log.d("CC#" + SupportNewProductInfoFragment.class, " Exception in setUOMSpinnerValues " + e.toString());
            e.printStackTrace();
        }
    }

    private void setReasonSpinnerValues() {
        try {
            reasonCatalogEntryCaches = new ArrayList<>();
            List<CatalogItem> catalogItems;
            catalogItems = CatalogUtils.getInstance().getCatalogsFromDB("SRUsecase", SupportSpecs.getInstance().getActivityInstance());

            if (catalogItems != null && catalogItems.size() != 0) {
                reasonCatalogEntryCaches.addAll(catalogItems.get(0).getCatalogEntryCaches());
            }

            reasonCatalogEntryCaches = CatalogUtils.getInstance().addEmptyValues(reasonCatalogEntryCaches);
            CatalogAdapter reasonCatalogAdapter = new CatalogAdapter(SupportSpecs.getInstance().getActivityInstance(), reasonCatalogEntryCaches,isNonEditableCatalog, nonEditableColorCode);
            reasonSpinner.setAdapter(reasonCatalogAdapter);
            // The tag keeps the default position from the reason list before filtering. If entries
            // are removed below, this index can differ from the selection set at the end of the
            // method.
            reasonSpinner.setTag(CatalogUtils.getInstance().getDefaultCatalogPosition(reasonCatalogEntryCaches));

            // Entries are filtered only when the entity has no entity code yet or its status is
            // "Draft" (case-insensitive). Otherwise the full reason catalog stays available.
            if((serviceEntity!=null && serviceEntity.getEntityCode()==null ) || serviceEntity.getEntityStatus().equalsIgnoreCase("Draft") )
            {
                filterReasonCatalogEntryCaches();
            }
            // The position is recomputed after filtering, so the selection matches the rows the
            // adapter now shows.
            int position = CatalogUtils.getInstance().getDefaultCatalogPosition(reasonCatalogEntryCaches);
            reasonSpinner.setSelection(position);

        } catch (Exception e) {
            Log.d("CC#" + SupportNewProductInfoFragment.class, " Exception in setReasonSpinnerValues " + e.toString());
            e.printStackTrace();
        }
    }
    /**
     * Removes the reason entries whose code matches one of five fixed codes, ignoring case. Null
     * entries and entries without a code are always kept. An empty or null list is left unchanged.
     */
    private void filterReasonCatalogEntryCaches(){
        if(reasonCatalogEntryCaches != null && reasonCatalogEntryCaches.size() > 0 ){
            // Walk backwards so removals do not shift the entries still to be checked
            for(int i = reasonCatalogEntryCaches.size() -1 ;i >= 0 ;i--){
                CatalogEntryCaches temp = reasonCatalogEntryCaches.get(i);
                if(temp != null && temp.getEntryCode() != null ) {
                    if (temp.getEntryCode().equalsIgnoreCase("EDT") || temp.getEntryCode().equalsIgnoreCase("Fendias") ||
                            temp.getEntryCode().equalsIgnoreCase("Wineem4") || temp.getEntryCode().equalsIgnoreCase("Multitool") ||
                            temp.getEntryCode().equalsIgnoreCase("Wintest"))
                        reasonCatalogEntryCaches.remove(temp);
                }
            }
        }
    }

    /**
     * Fills the category spinner from the "SRMachineType" catalog, following the same steps as the
     * other spinners. The default entry is selected from the list the adapter holds.
     */
    private void setCategorySpinnerValues() {
        try {
            categoryCatalogEntryCaches = new ArrayList<>();
            List<CatalogItem> catalogItems;
            catalogItems = CatalogUtils.getInstance().getCatalogsFromDB("SRMachineType",
                    SupportSpecs.getInstance().getActivityInstance());

            if (catalogItems != null && catalogItems.size() != 0) {
                categoryCatalogEntryCaches.addAll(catalogItems.get(0).getCatalogEntryCaches());
            }

            categoryCatalogEntryCaches = CatalogUtils.getInstance().addEmptyValues(categoryCatalogEntryCaches);
            CatalogAdapter categoryCatalogAdapter = new CatalogAdapter(SupportSpecs.getInstance().getActivityInstance(), categoryCatalogEntryCaches, isNonEditableCatalog, nonEditableColorCode);
            categorySpinner.setAdapter(categoryCatalogAdapter);
            int position = CatalogUtils.getInstance().getDefaultCatalogPosition(categoryCatalogEntryCaches);
            categorySpinner.setSelection(position);

        } catch (Exception e) {
            Log.d("CC#" + SupportNewProductInfoFragment.class, " Exception in setCategorySpinnerValues " + e.toString());
            e.printStackTrace();
        }
    }
}
