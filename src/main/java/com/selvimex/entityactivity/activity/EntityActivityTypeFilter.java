/*
 * Shows a full-screen list of activity types, taken from a catalog, that the user can tick to
 * filter activities, and returns the choice to the caller as a comma-joined code string. onCreate
 * loads the catalog entries, which catalog depending on a save privilege, and may drop the
 * "Assign" entry when a feature flag is set. It then adds an "all" header row and binds the
 * entries to EAFilterAdapter. The public selectedFilterSet and isSelectAllChecked fields hold the
 * selection state that gobackWithSelectedFilter turns into the ACTIVITY_TYPE result extra.
 * addActivityTypesView builds a tappable card per entry that returns a single code instead. Every
 * way out finishes with the same slide-out animation pair.
 */
package com.selvimex.entityactivity.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.selvimex.androidutils.R;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.androidutils.catalogs.CatalogUtils;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.domain.catalog.CatalogEntryCaches;
import com.selvimex.domain.catalog.CatalogItem;
import com.selvimex.entityactivity.adapter.EAFilterAdapter;
import com.selvimex.privileges.cc_privileges.AccessControlManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class EntityActivityTypeFilter extends AppCompatActivity {
    /**
     * Set in onCreate and read through getInstance(); it keeps pointing to the last created
     * instance after that one finishes.
     */
    private static EntityActivityTypeFilter instance;
    Typeface typeface;
    ListView filterList_view;
    Button btn_filter_aply;
    LinearLayout ll_activity_types_layout, ll_blankspace;
    TextView txt_back_arrow;

    EAFilterAdapter eaFilterAdapter;

    ArrayList<CatalogEntryCaches> activityTypeCatalogEntryCaches = null;
    /**
     * Codes chosen in the list; a set, so a code ticked twice is kept once.
     */
    public HashSet<String> selectedFilterSet;
    public boolean isSelectAllChecked = false;
    /**
     * Base for ids of cards made in addActivityTypesView: the card at index i gets id i + 555, so
     * the third card (i = 2) gets 557.
     */
    public static final int EA_TYPES_DYNAMIC_BUTTONS_ID = 555;

    public static EntityActivityTypeFilter getInstance() {
        return instance;
    }

    /*onCreate method for initialize the xml values*/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setAppTheme();

        setContentView(R.layout.activity_entity_type_filter);
        // Set after setContentView, so getInstance() returns this activity while the header and
        // adapter are prepared below.
        instance = this;
        filterList_view = (ListView) findViewById(R.id.filter_list);
        btn_filter_aply = (Button) findViewById(R.id.btn_filter_aply);
        ll_activity_types_layout = (LinearLayout) findViewById(R.id.ll_activity_types_layout);
        ll_blankspace = (LinearLayout) findViewById(R.id.linearlayout_blank);
        txt_back_arrow = (TextView) findViewById(R.id.txt_back_arrow);

        selectedFilterSet = new HashSet<>();
        typeface = Typeface.createFromAsset(getAssets(), "fonts/ccmize.ttf");
        txt_back_arrow.setTypeface(typeface);

        // The back arrow and the blank area both close the screen without calling setResult.
        txt_back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }
        });

        activityTypeCatalogEntryCaches = new ArrayList<CatalogEntryCaches>();

        List<CatalogItem> entityActivityTypeCatalogItems;
        // Users without the "ACTIVITY_SAVE" privilege get the "ActivityType" catalog; users with
        // it get "FeedActivityType".
        if (!AccessControlManager.getInstance().isAccessAllowed(this, "ACTIVITY_SAVE", null, null)) {
            entityActivityTypeCatalogItems = CatalogUtils.getInstance().getCatalogsFromDB("ActivityType", this);
        } else {
            entityActivityTypeCatalogItems = CatalogUtils.getInstance().getCatalogsFromDB("FeedActivityType", this);
        }


        // Only the first catalog item's entries are used; a null or empty result leaves the list
        // empty.
        if (entityActivityTypeCatalogItems != null && entityActivityTypeCatalogItems.size() != 0) {
            activityTypeCatalogEntryCaches.addAll(entityActivityTypeCatalogItems.get(0).getCatalogEntryCaches());
        }

        // When this feature is included, entries whose code is "Assign", in any case, are removed;
        // the iterator's remove is used so the list can be changed while it is walked.
        if (AccessControlManager.getInstance().isFeatureIncluded(this, "FEATURE_TRIMBLE_CLIENT")) {
            if (activityTypeCatalogEntryCaches != null && activityTypeCatalogEntryCaches.size() > 0) {
                for (Iterator iterator = activityTypeCatalogEntryCaches.iterator(); iterator.hasNext(); ) {
                    CatalogEntryCaches catalogEntryCaches = (CatalogEntryCaches) iterator.next();
                    if (catalogEntryCaches != null && catalogEntryCaches.getEntryCode().equalsIgnoreCase("Assign")) {
                        iterator.remove();
                    }
                }
            }
        }

        ll_blankspace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }
        });

        btn_filter_aply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gobackWithSelectedFilter();
            }
        });

        // Only the apply button returns a result; it takes the current selection without asking
        // for confirmation.
        CXBranding.getInstance().setButtonColor(this, btn_filter_aply);

        // The header is added before the adapter is set, an order older platform versions require
        // for list header views.
        prepareAdapterValesforListHeader();
        prepareAdapterValesforList();

    }

    /*gobackWithSelectedFilter method to return selected filter ActivityTypes Data from activity*/
    private void gobackWithSelectedFilter() {
        // Joins the selected codes with commas; a HashSet has no fixed order, so the order of
        // codes in the result can differ between runs. For {"call", "sms"} the loop builds
        // "call,sms," and the trim below gives "call,sms".
        String filter_value = "";

        if (selectedFilterSet != null && selectedFilterSet.size() > 0) {
            for (String filter_code : selectedFilterSet) {
                filter_value += filter_code + ",";
            }
        }

        // The trailing comma is cut only when the string is longer than two characters; an empty
        // selection returns "".
        if (filter_value != null && !filter_value.isEmpty() && filter_value.length() > 2) {
            filter_value = filter_value.substring(0, filter_value.length() - 1);
        }

        Intent returnIntent = new Intent();
        returnIntent.putExtra("ACTIVITY_TYPE", filter_value);
        // RESULT_OK is set even when nothing is selected, so the caller gets an empty
        // ACTIVITY_TYPE string.
        setResult(RESULT_OK, returnIntent);
        finish();
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    /*confirmFilter asks whether the selected filter should be applied*/
    private void confirmFilter() {
        // Asks whether to apply the selection: "yes" returns it as gobackWithSelectedFilter does,
        // "no" closes without a result. The dialog cannot be cancelled, so one of the two buttons
        // must be pressed.
        final AlertDialog alertDialog = new AlertDialog.Builder(getInstance()).create();

        // The button labels come from LocalizationHelper, with the plain yes/no strings as the
        // second argument.
        String text_Yes = LocalizationHelper.getInstance().getLocaleString(getInstance().getResources().getString(R.string.Label_YES), getInstance().getResources().getString(R.string.yes));
        String text_No = LocalizationHelper.getInstance().getLocaleString(getInstance().getResources().getString(R.string.Label_NO), getInstance().getResources().getString(R.string.no));

        alertDialog.setCancelable(false);
        alertDialog.setMessage(getInstance().getResources().getString(R.string.ea_filter_confirm_mesg));
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, text_Yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
                gobackWithSelectedFilter();
            }
        });
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, text_No, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
                finish();
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }
        });

        alertDialog.show();

    }


    /*prepareAdapterValesforListHeader()*/
    private void prepareAdapterValesforListHeader() {

        // Inflated with the list as parent but not attached, so it gets the list's layout params;
        // addHeaderView then attaches it as a row that does not come from the adapter.
        final ViewGroup headerHolder = (ViewGroup) this.getLayoutInflater().inflate(R.layout.filter_card, filterList_view, false);
        filterList_view.addHeaderView(headerHolder);

        // The lookups go through the list, which also searches its header views, so they find the
        // children of the header card just added.
        TextView respected_filter_icon = (TextView) filterList_view.findViewById(R.id.respected_filter_icon);
        final TextView respected_filter_name = (TextView) filterList_view.findViewById(R.id.respected_filter_name);
        final CheckBox selectCheckBox = (CheckBox) filterList_view.findViewById(R.id.respected_filter_check);
        respected_filter_icon.setVisibility(View.INVISIBLE);

        respected_filter_name.setText(LocalizationHelper.getInstance().getLocaleString(getInstance().getResources().getString(R.string.ea_filter_all_field_value), getInstance().getResources().getString(R.string.ea_filter_all_field_value)));

        selectCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both branches store the checkbox state in the public flag and then set the same
                // adapter again, which makes the list rebuild its rows.
                if (selectCheckBox.isChecked()) {
                    isSelectAllChecked = true;
                    filterList_view.setAdapter(eaFilterAdapter);
                } else {
                    isSelectAllChecked = false;
                    filterList_view.setAdapter(eaFilterAdapter);
                }
            }
        });


    }


    private void prepareAdapterValesforList() {
        // The adapter is given the entries already filtered in onCreate.
        eaFilterAdapter = new EAFilterAdapter(this, activityTypeCatalogEntryCaches);
        filterList_view.setAdapter(eaFilterAdapter);
    }

    /*setAppTheme*/
    private void setAppTheme() {
        // This theme differs from the one EntityActivity applies through CXBranding; it is set
        // directly, before setContentView.
        setTheme(R.style.BlueActionBarThemeTransparent);
    }

    /*addActivityTypesView to get  the all the Type ActivityTypes Data from activity*/
    private void addActivityTypesView() {
        // Builds one card per catalog entry in ll_activity_types_layout; tapping a card returns
        // that single entry's code at once as ACTIVITY_TYPE.
        if (activityTypeCatalogEntryCaches != null && activityTypeCatalogEntryCaches.size() > 0) {
            for (int i = 0; i < activityTypeCatalogEntryCaches.size(); i++) {
                CatalogEntryCaches catalogEntryCaches = activityTypeCatalogEntryCaches.get(i);

                LinearLayout linearLayout_cv_1 = new LinearLayout(this);
                LinearLayout.LayoutParams layoutParams_cv_1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // The same params object is used for the wrapper layout and the card, so both get
                // the 5-pixel margins.
                layoutParams_cv_1.setMargins(5, 5, 5, 5);
                linearLayout_cv_1.setLayoutParams(layoutParams_cv_1);

                CardView cv_1 = new CardView(this);
                cv_1.setLayoutParams(layoutParams_cv_1);
                cv_1.setCardElevation(3);
                cv_1.setCardBackgroundColor(getResources().getColor(R.color.white));
                cv_1.setRadius(5);
                cv_1.setId(i + EA_TYPES_DYNAMIC_BUTTONS_ID);

                // Copied into a final local so the click listener can read the index of its own
                // card.
                final int item_position = i;
                cv_1.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        System.out.println("dana activity :" + activityTypeCatalogEntryCaches.get(item_position).getEntryCode());

                        // The result is set only when the entry and its code are not null;
                        // otherwise the tap does nothing.
                        if (activityTypeCatalogEntryCaches.get(item_position) != null && activityTypeCatalogEntryCaches.get(item_position).getEntryCode() != null) {
                            Intent returnIntent = new Intent();
                            returnIntent.putExtra("ACTIVITY_TYPE", activityTypeCatalogEntryCaches.get(item_position).getEntryCode());
                            setResult(RESULT_OK, returnIntent);
                            finish();
                            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
                        }

                    }
                });

                LinearLayout linearLayout_cvSView_1 = new LinearLayout(this);
                linearLayout_cvSView_1.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams layoutParams_lv_1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                linearLayout_cvSView_1.setPadding(15, 15, 15, 15);
                linearLayout_cvSView_1.setLayoutParams(layoutParams_lv_1);

                TextView text_Lv_title = new TextView(this);
                LinearLayout.LayoutParams layoutParams_Linear = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams_Linear.setMargins(15, 0, 0, 0);
                layoutParams_Linear.gravity = Gravity.CENTER_VERTICAL;
                text_Lv_title.setLayoutParams(layoutParams_Linear);
                text_Lv_title.setTextColor(getResources().getColor(R.color.entity_activity_type_text_color));
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
                // The size is 17 in scaled pixels, the TextView default unit.
                text_Lv_title.setTextSize(17);

                TextView text_Lv_sub_title = new TextView(this);
                LinearLayout.LayoutParams layoutParams_tv_sub_Linear = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams_tv_sub_Linear.setMargins(15, 0, 0, 0);
                layoutParams_tv_sub_Linear.gravity = Gravity.CENTER_VERTICAL;
                text_Lv_sub_title.setLayoutParams(layoutParams_tv_sub_Linear);
                text_Lv_sub_title.setTextColor(getResources().getColor(R.color.entity_activity_type_text_color));
                text_Lv_sub_title.setTextSize(17);

                if (catalogEntryCaches != null && catalogEntryCaches.getEntryCode() != null && catalogEntryCaches.getEntryName() != null) {
                    String activity_title = null;
                    String code = null;
                    // The code is lower-cased before matching, so "SMS" and "sms" both get the
                    // text icon, and "attachment" and "attachments" share one icon.
                    switch (catalogEntryCaches.getEntryCode().toLowerCase()) {
                        case "attachment":
                        case "attachments":
                            activity_title = catalogEntryCaches.getEntryName();
                            code = getResources().getString(R.string.icon_attachments);
                            break;
                        case "sms":
                            activity_title = catalogEntryCaches.getEntryName();
                            code = getResources().getString(R.string.icon_text);
                            break;
                        case "call":
                            activity_title = catalogEntryCaches.getEntryName();
                            code = getResources().getString(R.string.icon_phone);
                            break;
                        case "assign":
                            activity_title = catalogEntryCaches.getEntryName();
                            code = getResources().getString(R.string.icon_assign);
                            break;
                        case "email":
                            activity_title = catalogEntryCaches.getEntryName();
                            code = getResources().getString(R.string.icon_email);
                            break;
                        case "print":
                            activity_title = catalogEntryCaches.getEntryName();
                            code = getResources().getString(R.string.icon_print);
                            break;
                        case "comment":
                            activity_title = catalogEntryCaches.getEntryName();
                            code = getResources().getString(R.string.icon_comments);
                            break;
                    }

                    // An unmatched code leaves both text views empty, but the card is still added
                    // below.
                    if (code != null) {
                        text_Lv_title.setText(code);
                        // The icon string is drawn with the icon font loaded in onCreate.
                        text_Lv_title.setTypeface(typeface);
                    }

                    if (activity_title != null) {
                        text_Lv_sub_title.setText(activity_title);

                    }

                    linearLayout_cvSView_1.addView(text_Lv_title);
                    linearLayout_cvSView_1.addView(text_Lv_sub_title);

                    cv_1.addView(linearLayout_cvSView_1);

                    // A card is added only when the entry, its code and its name are all non-null.
                    linearLayout_cv_1.addView(cv_1);
                    ll_activity_types_layout.addView(linearLayout_cv_1);
                }

            }
        }

    }

    @Override
    public void onBackPressed() {
        // Closes the screen without calling setResult, then applies the same slide animation as
        // the other exits.
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);

    }
}
