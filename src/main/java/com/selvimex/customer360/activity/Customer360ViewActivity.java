/*
 * Hosts the customer 360 detail screen. It starts up like the search screen: register the static
 * instance, apply the theme, load the font, request labels, and build an action bar whose back
 * icon shows a cross. It then reads CUSTOMER_REF and CUSTOMER_ID from the launching intent and
 * passes both in a Bundle to Customer360ViewFragment. Its getters and setters hold the customer
 * reference, contact list, contact count and business entity. Other code can reach them through
 * getInstance, and getNameFromCatalog turns catalog entry codes into display names.
 */
package com.selvimex.customer360.activity;

import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.androidutils.catalogs.CatalogUtils;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.customer360.R;
import com.selvimex.customer360.fragment.Customer360ViewFragment;
import com.selvimex.domain.businessentity.BusinessEntity;
import com.selvimex.domain.businessentity.BusinessEntityContact;
import com.selvimex.domain.catalog.CatalogEntryCaches;
import com.selvimex.domain.catalog.CatalogItem;
import com.selvimex.privileges.cc_privileges.AccessControlManager;

import java.util.ArrayList;
import java.util.List;

public class Customer360ViewActivity extends AppCompatActivity {
    /**
     * Static and shared with other code. createActionBar sets it, and onDestroy clears it only for
     * the registered instance.
     */
    public static TextView text_actionbar_title;
    /**
     * Set from the CUSTOMER_REF extra in onCreate, and replaceable through setCustomerRef.
     */
    String CustomerRef;
    /**
     * Only setBusinessEntityContactList sets this, so it is null until a caller provides the list.
     */
    List<BusinessEntityContact> businessEntityContactList;
    /**
     * The count is kept as a String, exactly as the caller passes it, with no parsing or checking.
     */
    String contactInfoCount;
    public Typeface typeFace = null;
    /**
     * Null until setBusinessEntityObj is called.
     */
    private BusinessEntity businessEntityObj = null;
    private static Customer360ViewActivity activityInstance;


    public List<BusinessEntityContact> getBusinessEntityContactList() {
        return businessEntityContactList;

    }

    public void setBusinessEntityContactList(List<BusinessEntityContact> businessEntityContactList) {
        this.businessEntityContactList = businessEntityContactList;

    }

    public String getContactInfoCount() {
        return contactInfoCount;
    }

    public void setContactInfoCount(String contactInfoCount) {
        this.contactInfoCount = contactInfoCount;
    }

    public String getCustomerRef() {
        return CustomerRef;
    }

    public void setCustomerRef(String custRef) {
        this.CustomerRef = custRef;
    }

    /**
     * Returns null before onCreate runs and after onDestroy clears the registered activity.
     * Callers that run late must handle that.
     */
    public static Customer360ViewActivity getInstance() {
        return activityInstance;
    }


    /**
     * Discarded when getLabelCodes assigns a fresh list during onCreate.
     */
    List<String> labelCodes = new ArrayList<>();
    /**
     * Static like the title view; it holds the cross icon shown in place of a back arrow.
     */
    public static TextView text_back_arrow_img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so getInstance() works in getLabelCodes, createActionBar and
        // getNameFromCatalog. Each onCreate replaces it, and onDestroy clears it while it still
        // refers to this activity.
        activityInstance = this;
        super.onCreate(savedInstanceState);
        setAppTheme();
        setContentView(R.layout.activity_customer360_view);
        typeFace = Typeface.createFromAsset(getAssets(), "fonts/ccmize.ttf");
        // Fills labelCodes before the localized values are requested; the returned list is not
        // used here.
        getLabelCodes(activityInstance);
        /**
         * Fetching the labels
         */
        LocalizationHelper.getInstance().getApplicationLabels(activityInstance, "labels", labelCodes);
        // Built after the label request so the title lookup can find the customer 360 code label.
        createActionBar();
        // Either extra may be missing, in which case the field and the bundle entry are null.
        CustomerRef = getIntent().getStringExtra("CUSTOMER_REF");
        String customerId = getIntent().getStringExtra("CUSTOMER_ID");
        Bundle bundle = new Bundle();
        bundle.putString("CUSTOMER_REF", CustomerRef);
        bundle.putString("CUSTOMER_ID", customerId);
        CatalogUtils catalogUtils = new CatalogUtils();
        // The fragment gets both identifiers through the bundle handed to NavigationHandler, not
        // by reading the intent.
        moveToFragment(new Customer360ViewFragment(), bundle);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Portrait is forced on each resume when the feature is enabled, and otherwise the
        // orientation is left as it is.
        if (AccessControlManager.getInstance().isFeatureIncluded(this, "FEATURE_FORCE_ENABLE_PORTRAIT")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    protected void onDestroy() {
        // The check comes before super.onDestroy. It runs only when no newer instance has taken
        // the static slot, so a live replacement keeps its references.
        if (activityInstance == this) {
            activityInstance = null;
            text_actionbar_title = null;
            text_back_arrow_img = null;
        }
        super.onDestroy();
    }

    /**
     * The bundle is handed to NavigationHandler along with the fragment for
     * content_frame_cust360_info. Failures are printed and swallowed, so nothing is shown then.
     */
    public void moveToFragment(Fragment fragment, Bundle bundle) {
        try {
            NavigationHandler navigationHandler = NavigationHandler.getInstance();
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            navigationHandler.navigateToFragment(R.id.content_frame_cust360_info, fm, fragmentTransaction, fragment, bundle);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void setAppTheme() {
        CXBranding.getInstance().setAppTheme(this, R.style.BlueActionBarTheme2);
    }

    /**
     * Matches the search screen's action bar except for two things: the title uses the customer
     * 360 code label, and the icon text is replaced by the cross_icon string. If no localized
     * value exists, the title keeps the layout text. Tapping the icon finishes the activity.
     */
    protected ActionBar createActionBar() {

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        View view = LayoutInflater.from(this).inflate(R.layout.customer360_custom_actionbar, null);
        text_actionbar_title = (TextView) view.findViewById(R.id.actionbar_title);
        text_actionbar_title.setTypeface(null, Typeface.BOLD);
        if (LocalizationHelper.getInstance().getLabelDisplayValue(Customer360ViewActivity.getInstance().getResources().getString(R.string.LOCALE_LABEL_CUSTOMER360_CODE)) != null) {
            text_actionbar_title.setText(LocalizationHelper.getInstance().getLabelDisplayValue(Customer360ViewActivity.getInstance().getResources().getString(R.string.LOCALE_LABEL_CUSTOMER360_CODE)));

        }
        text_back_arrow_img = (TextView) view.findViewById(R.id.back_arrow_icon);
        // The cross string is set before the custom font is applied on the next line, so the icon
        // is drawn in that font.
        text_back_arrow_img.setText(getInstance().getResources().getString(R.string.cross_icon));

        text_back_arrow_img.setTypeface(typeFace);

        actionBar.setCustomView(view);
        actionBar.setDisplayShowCustomEnabled(true);

        text_back_arrow_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Colors are applied after both text views are bound, so branding covers the bar, title
        // and icon together.
        CXBranding.getInstance().setActionBarColor(Customer360ViewActivity.this, view);
        CXBranding.getInstance().setActionBarTitleColor(Customer360ViewActivity.this, text_actionbar_title);
        CXBranding.getInstance().setActionBarTitleColor(Customer360ViewActivity.this, text_back_arrow_img);
        return actionBar;
    }


    /**
     * Stays null until a caller stores the entity with setBusinessEntityObj.
     */
    public BusinessEntity getBusinessEntityObj() {
        return businessEntityObj;
    }

    public void setBusinessEntityObj(BusinessEntity businessEntityObj) {
        this.businessEntityObj = businessEntityObj;
    }

    /**
     * Finishes the activity when the view fragment is visible.
     */
    @Override
    public void onBackPressed() {

        android.app.FragmentManager fm = getFragmentManager();
        {
            // The tag is the view fragment's fully qualified class name. If that fragment is found
            // and visible, the activity closes; otherwise default back handling runs.
            if (fm.findFragmentByTag("com.selvimex.customer360.fragment.Customer360ViewFragment") != null &&
                    fm.findFragmentByTag("com.selvimex.customer360.fragment.Customer360ViewFragment").isVisible()) {
                finish();
            } else {
                super.onBackPressed();
            }
        }

    }

    /**
     * Creates a new list on each call, grouped by the tabs and sections named in the comments. The
     * same list is stored in the field and returned.
     */
    protected List<String> getLabelCodes(AppCompatActivity activity) {

        labelCodes = new ArrayList<>();
        /**
         * Fetching the labels
         */
        labelCodes.add(activity.getResources().getString(R.string.LOCALE_LABEL_CUSTOMER360_CODE));
        /**
         * Search Labels of Customer 360
         */
        labelCodes.add(activity.getResources().getString(R.string.LOCALE_LABEL_BUSINESS_ENTITY_NAME));
        /**
         * Basic Info Tab
         */
        labelCodes.add(activity.getResources().getString(R.string.LOCALE_LABEL_LOCALE));
        labelCodes.add(activity.getResources().getString(R.string.LOCALE_LABEL_CUSTOMER_NAME));
        labelCodes.add(activity.getResources().getString(R.string.LOCALE_LABEL_ADDRESS));
        labelCodes.add(activity.getResources().getString(R.string.LOCALE_LABEL_TYPE));
        labelCodes.add(activity.getResources().getString(R.string.LOCALE_LABEL_IS_PRIMARY));
        labelCodes.add(activity.getResources().getString(R.string.LOCALE_LABEL_PHONE_INFO));
        /**
         * Contact Information Tab
         */
        labelCodes.add(activity.getResources().getString(R.string.LOCALE_LABEL_CONTACT));
        labelCodes.add(activity.getResources().getString(R.string.LOCALE_LABEL_FRIST_NAME));
        labelCodes.add(activity.getResources().getString(R.string.LOCALE_LABEL_CONT_TYPE));
        labelCodes.add(activity.getResources().getString(R.string.LOCALE_LABEL_LAST_NAME));
        labelCodes.add(activity.getResources().getString(R.string.LOCALE_LABEL_DEPART));
        labelCodes.add(activity.getResources().getString(R.string.LOCALE_LABEL_PHONE));
        labelCodes.add(activity.getResources().getString(R.string.LOCALE_LABEL_EMAIL));
        /**
         * Case Tab Information
         */
        labelCodes.add(activity.getResources().getString(R.string.LOCALE_LABEL_RELATED));
        labelCodes.add(activity.getResources().getString(R.string.LOCALE_LABEL_ENTITY_REF));
        labelCodes.add(activity.getResources().getString(R.string.LOCALE_LABEL_NAME));
        labelCodes.add(activity.getResources().getString(R.string.LOCALE_LABEL_ENTITY_TYPE));
        labelCodes.add(activity.getResources().getString(R.string.LOCALE_LABEL_REF_NO));
        labelCodes.add(activity.getResources().getString(R.string.LOCALE_LABEL_COMMENTS));


        /**
         * Document Tab Information
         */
        labelCodes.add(activity.getResources().getString(R.string.LOCALE_LABEL_EXTERNAL));
        labelCodes.add(activity.getResources().getString(R.string.LOCALE_LABEL_INTERNAL));
        labelCodes.add(activity.getResources().getString(R.string.LOCALE_LABEL_ATTACHMENTS));
        /**
         * Business Entity Information
         */
        labelCodes.add(activity.getResources().getString(R.string.LOCALE_LABEL_BUSINESS_ENTITY_TYPE));
        labelCodes.add(activity.getResources().getString(R.string.LOCALE_LABEL_BUSINESS_ENTITY_REF));
        /**
         * Org Assignment
         */
        labelCodes.add(activity.getResources().getString(R.string.LOCALE_LABEL_BRANDS));
        labelCodes.add(activity.getResources().getString(R.string.LOCALE_LABEL_REGION));
        labelCodes.add(activity.getResources().getString(R.string.LOCALE_LABEL_CURRENCY));

        /**
         * Fetching the labels common to all screens
         */
        labelCodes.add(activity.getResources().getString(R.string.LOCALE_LABEL_CLAIM));
        labelCodes.add(activity.getResources().getString(R.string.LOCALE_LABEL_INSPECTION));
        labelCodes.add(activity.getResources().getString(R.string.LOCALE_LABEL_PART_SUPPORT));
        labelCodes.add(activity.getResources().getString(R.string.LOCALE_LABEL_PDI));
        labelCodes.add(activity.getResources().getString(R.string.LOCALE_LABEL_PROD_REG));
        labelCodes.add(activity.getResources().getString(R.string.LOCALE_LABEL_PROD_SUPPORT));
        labelCodes.add(activity.getResources().getString(R.string.LOCALE_LABEL_SERVICE_ORDER));
        labelCodes.add(activity.getResources().getString(R.string.LOCALE_LABEL_SHIP_ACC));
        labelCodes.add(activity.getResources().getString(R.string.LOCALE_LABEL_SUPP_CLAIMS));
        labelCodes.add(activity.getResources().getString(R.string.LOCALE_LABEL_USERS));


        return labelCodes;
    }

    /**
     * Looks up the catalogs for catalogCode through the localization datasource and searches only
     * the first catalog's entries. The comparison ignores case and the first match wins. For
     * example, entryCode "us" matches an entry coded "US" and returns that entry's name. When
     * there is no catalog, no entries or no match, the code comes back unchanged.
     */
    public String getNameFromCatalog(String catalogCode, String entryCode) {
        List<CatalogItem> catalogsList = LocalizationHelper.getInstance().datasource.getCatalogs(Customer360ViewActivity.getInstance(), catalogCode);
        List<CatalogEntryCaches> catalogEntryCachesList = null;
        // A null or empty catalog list leaves the entries null, so the loop is skipped and the
        // fallback applies.
        if (catalogsList != null && catalogsList.size() != 0) {
            catalogEntryCachesList = catalogsList.get(0).getCatalogEntryCaches();
        }
        if (catalogEntryCachesList != null) {
            for (int k = 0; k < catalogEntryCachesList.size(); k++) {
                if (catalogEntryCachesList.get(k).getEntryCode().equalsIgnoreCase(entryCode)) {
                    return catalogEntryCachesList.get(k).getEntryName();
                }
            }
        }
        // Returning the input lets callers show the raw code when no name is found.
        return entryCode;
    }


}
