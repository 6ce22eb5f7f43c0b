/*
 * Shows the product 360 screen for one product: a status line, a list of preview cards, a grid of
 * counts, and an expandable list of section headers that each open a detail fragment. onCreateView
 * decodes the product objects, fills the cards from a bundled asset, and picks the grid either
 * from an Elasticsearch configuration or from a tenant and group asset, falling back to an
 * ACL-filtered default. Throughout the class, the FEATURE_TRIMBLE_CLIENT flag decides whether the
 * registration object or the serial object is the source, and which header set and position map
 * apply. For that reason prepareListData and goToParentFragments must stay in step. The fragment
 * publishes itself through a static instance and drives the host activity's static action bar
 * views; handleProductDetails refreshes the product and its status after a details request.
 */
package com.selvimex.productinformation.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.lookupsearch.LookupTabItem;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.common.MZSearchRequest;
import com.selvimex.components.globalsearch.MZGlobalSearchActivity;
import com.selvimex.domain.common.Meta;
import com.selvimex.domain.product.ProductRegistration;
import com.selvimex.domain.product.ProductSerial;
import com.selvimex.elasticsearch.ElasticRespListener;
import com.selvimex.elasticsearch.ElasticSearchHandler;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.productinformation.R;
import com.selvimex.productinformation.activity.ProductInformationSearchActivity;
import com.selvimex.productinformation.activity.ProductInformationViewActivity;
import com.selvimex.productinformation.asynctask.ProductDetailsAsyncTaskPost;
import com.selvimex.productinformation.common.ExpandableListAdapter;
import com.selvimex.productinformation.common.PreviewCardAdapter;
import com.selvimex.productinformation.common.Product360GridAdapter;
import com.selvimex.productinformation.common.ProductPanelCardItem;
import com.selvimex.productinformation.common.ProductPanelGridItem;
import com.selvimex.web.MizeAsyncTask;
import com.selvimex.widget.MZVerticalExpandableListView;
import com.selvimex.widget.MZVerticalGridview;
import com.selvimex.widget.MZVerticalListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import models.UserSessionInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the decoded product objects, the three list widgets and their backing lists in fields, so
 * the click listeners, the status methods and handleProductDetails can reach them after
 * onCreateView returns.
 */
public class ProductInformationViewFragment extends Fragment{
    ExpandableListAdapter listAdapter;
    /**
     * Keyed by the localized header text, so if two headers had the same text they would share one
     * entry and the later put would win.
     */
    HashMap<String, List<String>> listDataChild;
    MZVerticalExpandableListView expListView;
    /**
     * The order of this list is the group position that goToParentFragments switches on.
     */
    public List<String> listDataHeader;
    /**
     * Read when FEATURE_TRIMBLE_CLIENT is included; a successful handleProductDetails replaces it.
     */
    ProductRegistration productRegistration;
    /**
     * Read when the flag is absent. Its serial number also feeds the grid adapter and the global
     * search launched from the grid, whichever mode is active.
     */
    ProductSerial productSerial;
    TextView textIconBesideStatus;
    TextView      text_status_registration_as_name;
    String recordStatus;
    String   recordId;
    Bundle bundle;
    /**
     * Set in onCreateView, so getInstance returns null until the first view is created, and after
     * that it returns the most recently created fragment.
     */
    public static ProductInformationViewFragment instance;
    public static ProductInformationViewFragment getInstance() {
        return instance;
    }
    UserSessionInfo userSessionInfo;
    /**
     * Group positions for the six headers built when FEATURE_TRIMBLE_CLIENT is absent, in the
     * order prepareListData adds them.
     */
    final int PARENT_POSITION_SERIAL_INFO = 0;
    final int PARENT_POSITION_WARRANTY_INFO = 1;
    final int PARENT_POSITION_PURCHASE_INFO= 2;
    final int PARENT_POSITION_CUSTOMER_INFO = 3;
    final int PARENT_POSITION_COMMENTS = 4;
    final int PARENT_POSITION_ATTACHMENTS = 5;
    /**
     * Group positions for the Trimble header set. CUSTOMER_INFO at 4 can only be tapped when
     * prepareListData added the fifth header.
     */
    final int TRIMBLE_PARENT_POSITION_SERIAL_INFO = 0;
    final int TRIMBLE_PARENT_POSITION_DIST_INFO= 1;
    final int TRIMBLE_PARENT_POSITION_WARRANTY_INFO= 2;
    final int TRIMBLE_PARENT_POSITION_REGISTRATION_INFO = 3;
    final int TRIMBLE_PARENT_POSITION_CUSTOMER_INFO =4;
    Product360GridAdapter gridAdapter;
    MZVerticalGridview countsGridView;
    /**
     * Starts as the ProductPanelGrid array of productpanelgrid.json and is replaced by whichever
     * grid showPro360Grid selects.
     */
    ArrayList<ProductPanelGridItem> pro360GridList = new ArrayList<>();
    MZVerticalListView cardListView;
    PreviewCardAdapter previewCardAdapter;
    ArrayList<ProductPanelCardItem> previewCardArrayList = new ArrayList<>();
    /**
     * This is the list the grid adapter shows. The grid click listener indexes it by position, so
     * it must be the same list handed to Product360GridAdapter.
     */
    ArrayList<ProductPanelGridItem> filteredGridList = new ArrayList<>();
    /**
     * Parsed from productpanelgrid.json in onCreateView and read again by showPro360Grid's
     * fallback, so it must be parsed before showPro360Grid runs.
     */
    private JSONObject grdJson;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.product_360_view_fragment_layout, container, false);
        instance = this;
        // The status circle beside the status text is a TextView drawn with this icon font;
        // displayLocaleLabelsForStatus later sets its colour per status.
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ccmize.ttf");
        // The arguments carry PROD_REG_OBJ and PROD_SERIAL_OBJ as JSON; the sections' back arrows
        // open this view without any, then the activity's regViewBundle holds them. Which of the
        // two is used later depends on the client feature flag.
        Bundle arguments = getArguments() != null ? getArguments() : getActivity().getIntent().getBundleExtra("regViewBundle");
        // Gson's fromJson returns null for a null string, so a missing key yields a null object
        // rather than an exception.
        productRegistration = new Gson().fromJson(arguments.getString("PROD_REG_OBJ"), ProductRegistration.class);
        productSerial = new Gson().fromJson(arguments.getString("PROD_SERIAL_OBJ"), ProductSerial.class);
        textIconBesideStatus = (TextView) root.findViewById(R.id.img_circle_beside_status);
        textIconBesideStatus.setTypeface(tf);
        text_status_registration_as_name = (TextView) root.findViewById(R.id.text_status_registration_as_name);
        expListView = (MZVerticalExpandableListView) root.findViewById(R.id.prod_info_lv_exp);
        cardListView = root.findViewById(R.id.cardListView);
        // The host activity's action bar views are static fields. This screen turns the back arrow
        // into a close icon that finishes the whole activity instead of going back a step.
        ProductInformationViewActivity.text_back_arrow_img.setText(R.string.REGISTRATION_ICON_BESIDE_TITLE_CROSS2);
        ProductInformationViewActivity.text_back_arrow_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProductInformationViewActivity.getInstance().finish();
            }
        });
        // setOnClickListener replaces any handler the title layout had, so with this empty
        // listener tapping the title does nothing on this screen.
        ProductInformationViewActivity.titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        ProductInformationViewActivity.text_actionbar_title.setText(R.string.title_activity_registration);
        // The status line is filled only when a connection is available. Offline, a dialog shows
        // the network message and this fragment leaves the status text unset.
        if (ConnectionManager.getInstance().isInternetAvailable(ProductInformationViewActivity.getInstance())) {
            setStatusandTitle();
        } else {
            CommonUtilities.getInstance().showDialog(ProductInformationViewActivity.getInstance(),
                    "",
                    "Info",
                    ProductInformationViewActivity.getInstance().getString(R.string.Label_netWorkMsg),
                    ProductInformationViewActivity.getInstance().getString(R.string.REGISTRATION_OK));
        }
        // The headers must exist before the adapter is built, because the adapter is given the
        // header list and child map.
        prepareListData();
        listAdapter = new ExpandableListAdapter(getActivity(), listDataHeader, listDataChild);
        // setting list adapter
        expListView.setAdapter(listAdapter);
        // Group taps are the only navigation here, since every child list built by prepareListData
        // is empty.
        expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent,
                                        View v, int groupPosition, long id) {
                // Returning false marks the click as not consumed, so the list still applies its
                // default expand or collapse to the group after the fragment navigation starts.
                goToParentFragments(groupPosition);
                return false;
            }
        });
        expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id) {
                goToChildFragments(childPosition);
                return false;
            }
        });
        countsGridView = root.findViewById(R.id.countsGridView);
        // productpanelgrid.json supplies both the card definitions and the default grid. A parse
        // failure therefore skips the cards and the grid together, and is only logged.
        String jsonFromLoaddedAssets = CommonUtilities.getInstance().getJsonFromLoaddedAssets(getActivity(), "productpanelgrid.json");
        try {
            grdJson = new JSONObject(jsonFromLoaddedAssets);
            pro360GridList = new Gson().fromJson(grdJson.getJSONArray("ProductPanelGrid").toString(), new TypeToken<List<ProductPanelGridItem>>() {
            }.getType());
            previewCardArrayList = new Gson().fromJson(grdJson.getJSONArray("ProductPanelCardList").toString(), new TypeToken<List<ProductPanelCardItem>>() {
            }.getType());
            // Overload resolution uses the argument's static type, so each branch fills the same
            // card list from a different source object.
            if (AccessControlManager.getInstance().isFeatureIncluded(ProductInformationViewActivity.getInstance(), "FEATURE_TRIMBLE_CLIENT")) {
                loadValuestoProductPanel(previewCardArrayList, productRegistration);
            }else {
                loadValuestoProductPanel(previewCardArrayList, productSerial);
            }
            // The adapter is built after the values are filled, so it receives cards that already
            // hold their product data.
            previewCardAdapter = new PreviewCardAdapter((AppCompatActivity) getActivity(), previewCardArrayList);
            cardListView.setAdapter(previewCardAdapter);
            // Runs after the card setup because its fallback reads grdJson, which is parsed above.
            showPro360Grid();
        } catch (Exception e) {
            Log.e("in exception ", " e " + e.getMessage());

        }
        displayLocaleLabels();
        addBackKeyListener(root);
        TextView serialNumTxt = root.findViewById(R.id.serialNumTxt);
        // This reads regViewBundle directly even when the fragment received arguments, so the host
        // intent must carry that bundle with a Serial entry for the header text.
        Bundle bundle = getActivity().getIntent().getBundleExtra("regViewBundle");
        String serialNumber = bundle.getString("Serial");
        serialNumTxt.setText(serialNumber);
        cardListView.setExpanded(true);
        expListView.setExpanded(true);
        countsGridView.setExpanded(true);
        countsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position indexes filteredGridList, matching the adapter built from
                // it. Only items whose isSBExist is true open global search; other taps do
                // nothing.
                if (filteredGridList != null) {
                    ProductPanelGridItem productPanelGridItem = filteredGridList.get(position);
                    if (productPanelGridItem.isSBExist()){
                        launchSelectedSB(productPanelGridItem);
                    }

                }
            }
        });
        // The host's download button is hidden while this screen is shown.
        ProductInformationViewActivity.btn_download.setVisibility(View.GONE);
        // This check runs after showPro360Grid, which makes the grid visible in its asset branch,
        // so the HIDE_GRID_IN_PRODUCT_360 feature has the final say.
        if(AccessControlManager.getInstance().isFeatureIncluded(getActivity(), "HIDE_GRID_IN_PRODUCT_360")){
            countsGridView.setVisibility(View.GONE);
        }else{
            countsGridView.setVisibility(View.VISIBLE);
        }
        return root;
    }
    /**
     * Chooses the grid source. When elasticsearch_details_product_360.properties loads with at
     * least one entry, it sends an Elasticsearch search. Otherwise it takes the grid for the
     * user's tenant and group from productgrid.json, or falls back to the default grid from
     * productpanelgrid.json filtered by ACL. Any exception in the asset path is logged and leaves
     * the grid adapter as it was.
     */
    private void showPro360Grid() {
        Properties respProp = CommonUtilities.getInstance().getServiceProperties(ProductInformationViewActivity.getInstance(), "elasticsearch_details_product_360.properties");
        if (respProp != null && respProp.size() > 0) {
            // Joins three properties with slashes, so a base, an index and a type become
            // base/index/type. String concatenation writes any absent property as the text null.
            String url = respProp.getProperty("LT_URL") + "/" + respProp.getProperty("NAV_MENU_INDEX") + "/" + respProp.getProperty("NAV_MENU_TYPE");
            String userName = respProp.getProperty("ELASTIC_API_USERNAME");
            String password = respProp.getProperty("ELASTIC_API_PASSWORD");
            Map<String, String> queryParams = new HashMap<>();
            // The tenant id from the session is the only query parameter sent.
            queryParams.put("tenantId", String.valueOf(CommonUtilities.getInstance().getTenantId(ProductInformationViewActivity.getInstance())));

            ElasticRespListener elasticRespListener = new ElasticRespListener() {
                @Override
                public void OnTaskStarted() {
                }

                @Override
                public void OnTaskInProgress(int percentage) {
                }

                @Override
                public void OnTaskCompleted(String respone) {
                }
            };
            // Passes the user name and password read from the properties file along with the URL,
            // the search action and the tenant query.
            ElasticSearchHandler.getInstance().getData(ProductInformationViewActivity.getInstance(), url, "search", false, -1, userName, password, queryParams, elasticRespListener);
        } else {
            // Fallback path: productgrid.json holds per-tenant grids, each keyed by group name.
            String jsonFromLoaddedAssets = CommonUtilities.getInstance().getJsonFromLoaddedAssets(ProductInformationViewActivity.getInstance(), "productgrid.json");
            JSONObject prodGridJson = null;
            try {
                prodGridJson = new JSONObject(jsonFromLoaddedAssets);
                Boolean isTenantFoundFlag = false;
                // org.json's getJSONArray throws JSONException when the key is absent instead of
                // returning null. A file without product360PanelGridItems therefore ends in the
                // catch below with no new adapter.
                if(  prodGridJson.getJSONArray("product360PanelGridItems") != null && prodGridJson.getJSONArray("product360PanelGridItems").length() > 0){
                    JSONArray array =  prodGridJson.getJSONArray("product360PanelGridItems");
                    if(array != null && array.length() > 0) {
                        // Use the current tenant's grid for the user's group when one is configured
                        for (int i = 0; i < array.length(); i++) {
                            // A tenant entry matches when its tenantCode equals the session
                            // tenant's code ignoring case, for example t01 against T01. The
                            // session info, its tenant and the tenant code must all be non-null
                            // for any entry to match.
                            if(array.getJSONObject(i) != null && array.getJSONObject(i).getString("tenantCode") != null && CommonUtilities.getInstance().getUserSessionInfo(ProductInformationViewActivity.getInstance()) != null && CommonUtilities.getInstance().getUserSessionInfo(ProductInformationViewActivity.getInstance()).getTenant() != null && CommonUtilities.getInstance().getUserSessionInfo(ProductInformationViewActivity.getInstance()).getTenant().getCode() != null &&  array.getJSONObject(i).getString("tenantCode").equalsIgnoreCase(CommonUtilities.getInstance().getUserSessionInfo(ProductInformationViewActivity.getInstance()).getTenant().getCode())){
                                if(array.getJSONObject(i).getJSONObject("ProductPanelGrid") != null){
                                    // The grid is the array stored under the user's group name
                                    // inside ProductPanelGrid. If the group has no entry,
                                    // getJSONArray throws and the grid keeps its previous adapter.
                                    JSONArray panelGriJson =  array.getJSONObject(i).getJSONObject("ProductPanelGrid").getJSONArray(CommonUtilities.getInstance().getGroupName(ProductInformationViewActivity.getInstance()));
                                    if(panelGriJson != null){
                                        // The tenant grid is used exactly as configured, without
                                        // the feature and access filter that the fallback applies.
                                        pro360GridList = new Gson().fromJson(panelGriJson.toString(), new TypeToken<List<ProductPanelGridItem>>() {}.getType());
                                        filteredGridList = pro360GridList;
                                        isTenantFoundFlag = true;
                                        // The first matching tenant wins; later entries with the
                                        // same code are not examined.
                                        break;
                                    }
                                }
                                isTenantFoundFlag = true;
                            }
                        }
                    }else{
                        isTenantFoundFlag = false;
                    }
                    // No tenant matched, so use the default grid from productpanelgrid.json,
                    // keeping only items whose feature is included and access is allowed.
                    if(!isTenantFoundFlag){
                        pro360GridList = new Gson().fromJson(grdJson.getJSONArray("ProductPanelGrid").toString(), new TypeToken<List<ProductPanelGridItem>>() { }.getType());
                        filteredGridList = getFilteredList(pro360GridList);
                    }
                }else {
                    // An empty tenant array takes the same fallback. The adapter set here is
                    // replaced by the one built just after the branches.
                    pro360GridList = new Gson().fromJson(grdJson.getJSONArray("ProductPanelGrid").toString(), new TypeToken<List<ProductPanelGridItem>>() {}.getType());
                    filteredGridList = getFilteredList(pro360GridList);
                    gridAdapter = new Product360GridAdapter(ProductInformationViewActivity.getInstance(), filteredGridList,productSerial.getSerialNumber());
                    countsGridView.setAdapter(gridAdapter);
                }

                // Every path that reaches this point without an exception ends with an adapter
                // over filteredGridList and a visible grid.
                gridAdapter = new Product360GridAdapter(ProductInformationViewActivity.getInstance(), filteredGridList,productSerial.getSerialNumber());
                countsGridView.setAdapter(gridAdapter);
                countsGridView.setVisibility(View.VISIBLE);

            } catch (Exception e) {
                Log.e("in exception ", " e " + e.getMessage());
            }
        }
    }
    /**
     * Opens global search for a tapped grid item. MZSearchRequest builds the search bundle from
     * the item's ACL code, its entity name and the serial number. The extras added here mark the
     * search as global, pass a lookup tab item whose hideSearch is true, and name the screen with
     * the item's default label and ACL code.
     */
    private void launchSelectedSB(ProductPanelGridItem productPanelGridItem) {
        productPanelGridItem.getItemAclCode();
        String name = productPanelGridItem.getItemEntityName();
        Bundle bundle = MZSearchRequest.getInstance().getSearchReqAndCardFormatData(getActivity(), productPanelGridItem.getItemAclCode(), name,productSerial.getSerialNumber(), true);
        Intent intent = new Intent(getActivity(), MZGlobalSearchActivity.class);
        bundle.putString("type_of_search", "global_search");
        bundle.putString("entityName", name);
        LookupTabItem lookupTabItem = new LookupTabItem();
        lookupTabItem.setHideSearch(true);
        // The lookup tab item travels as a JSON string, so the receiving screen must decode it
        // with the same class.
        String jsonLookupTabItem = new Gson().toJson(lookupTabItem);
        bundle.putString("SELECTED_LOOKUP_TAB_ITEM", jsonLookupTabItem);
        bundle.putString("sb_name", productPanelGridItem.getItemDefaultLabel());
        bundle.putString("launch_sb_name", productPanelGridItem.getItemAclCode());
        intent.putExtras(bundle);
        getActivity().startActivity(intent);
    }
    /**
     * Hands a chosen inbox back to whatever started the host activity, then finishes that
     * activity. The result carries the ACL code as the inbox source, a fixed INBOX name and
     * option, and the serial number of the flag-selected product object.
     */
    public void launchSeletedOptionInSB(String sbName,String itemAclCode) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("SELECTED_INBOX_SRC", itemAclCode);
        returnIntent.putExtra("SELECTED_INBOX_NAME", "INBOX");
        returnIntent.putExtra("SELECTED_SB_OPT", "INBOX");
       if(AccessControlManager.getInstance().isFeatureIncluded(ProductInformationViewActivity.getInstance(), "FEATURE_TRIMBLE_CLIENT")) {
           // Concatenating with an empty string turns a null serial number into the text null
           // rather than leaving the extra absent.
           returnIntent.putExtra("SELECTED_SERIAL_NUM", productRegistration.getProductSerial().getSerialNumber() + "");
        }else{
           returnIntent.putExtra("SELECTED_SERIAL_NUM", productSerial.getSerialNumber() + "");
        }
        // The result is set before finish so the caller receives RESULT_OK together with these
        // extras.
        getActivity().setResult(Activity.RESULT_OK, returnIntent);
        getActivity().finish();
    }

    /**
     * Fills each card's value according to its locale code, using the registration as the source.
     * Cards with codes not listed keep their value from the asset. A null locale code makes the
     * String switch throw NullPointerException, which onCreateView's catch logs, and the cards and
     * grid are then skipped.
     */
    private void loadValuestoProductPanel(ArrayList<ProductPanelCardItem> previewCardArrayList, ProductRegistration productRegistration) {
        for (int a = 0; a < previewCardArrayList.size(); a++) {
            String localeCode = previewCardArrayList.get(a).getNameLocaleCode();
            switch (localeCode) {
                case "BRND":
                    // Product fields come from the registration's nested serial and fall back to
                    // an empty string when that serial is null.
                    previewCardArrayList.get(a).setValue(productRegistration.getProductSerial() != null ? productRegistration.getProductSerial().getBrandName() : "");
                    break;
                // NM and PRD_NM both show the product name, so either code can label the card.
                case "NM":
                    previewCardArrayList.get(a).setValue(productRegistration.getProductSerial() != null ? productRegistration.getProductSerial().getProductName() : "");
                    break;
                case "PRD_NM":
                    previewCardArrayList.get(a).setValue(productRegistration.getProductSerial() != null ? productRegistration.getProductSerial().getProductName() : "");
                    break;
                case "REG_DT":
                    // The registration date is set exactly as the object holds it, null included.
                    previewCardArrayList.get(a).setValue(productRegistration.getRegistrationDate());
                    break;
                case "CUST_NAME":
                    if (productRegistration.getCustomer() != null && productRegistration.getCustomer().getName() != null) {
                        previewCardArrayList.get(a).setValue(productRegistration.getCustomer().getName());
                    } else {
                        previewCardArrayList.get(a).setValue("");
                    }
                    break;
                case "DESC":
                    if (productRegistration.getProductSerial() != null && productRegistration.getProductSerial().getProductDescription() != null) {
                        previewCardArrayList.get(a).setValue(productRegistration.getProductSerial().getProductDescription());
                    } else {
                        previewCardArrayList.get(a).setValue("");
                    }
                    break;
            }
        }
    }

    /**
     * Same mapping as above, with the serial object as the source. Brand and name are set as
     * given, null included. REG_DT is matched but keeps its asset value.
     */
    private void loadValuestoProductPanel(ArrayList<ProductPanelCardItem> previewCardArrayList, ProductSerial productSerial) {
        for (int a = 0; a < previewCardArrayList.size(); a++) {
            String localeCode = previewCardArrayList.get(a).getNameLocaleCode();
            switch (localeCode) {
                case "BRND":
                    previewCardArrayList.get(a).setValue(productSerial.getBrandName());
                    break;
                case "NM":
                    previewCardArrayList.get(a).setValue(productSerial.getProductName());
                    break;
                case "PRD_NM":
                    previewCardArrayList.get(a).setValue(productSerial.getProductName());
                    break;
                case "REG_DT":
                    break;
                case "CUST_NAME":
                    // An absent customer or customer name shows as an empty string instead of the
                    // asset's value.
                    if (productSerial.getCustomer() != null && productSerial.getCustomer().getName() != null) {
                        previewCardArrayList.get(a).setValue(productSerial.getCustomer().getName());
                    } else {
                        previewCardArrayList.get(a).setValue("");
                    }
                    break;
                case "DESC":
                    if (productSerial != null && productSerial.getProductDescription() != null) {
                        previewCardArrayList.get(a).setValue(productSerial.getProductDescription());
                    } else {
                        previewCardArrayList.get(a).setValue("");
                    }
                    break;
            }
        }
    }
    /**
     * Keeps, in their original order, the items whose trimmed ACL code is non-blank, is an
     * included feature and is allowed for the user. For example, " ABC " is checked as ABC, while
     * a null or all-space code drops the item. Returns a new list and leaves the input unchanged;
     * an empty input gives an empty result.
     */
    private ArrayList<ProductPanelGridItem> getFilteredList(ArrayList<ProductPanelGridItem> pro360GridList) {
        ArrayList<ProductPanelGridItem> filteredList = new ArrayList<>();
        for(ProductPanelGridItem productPanelGridItem :pro360GridList){
            if(productPanelGridItem.getItemAclCode() != null && productPanelGridItem.getItemAclCode().trim().length() > 0
                    && AccessControlManager.getInstance().isFeatureIncluded(getActivity(),productPanelGridItem.getItemAclCode().trim())
                    && AccessControlManager.getInstance().isAccessAllowed(getActivity(), productPanelGridItem.getItemAclCode().trim(),null,null)){
                filteredList.add(productPanelGridItem);
            }
        }
        return filteredList;
    }
    private void displayLocaleLabels() {
        LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_BUTTON_EDIT));
    }
    /**
     * Reads regViewBundle from the host intent. When the bundle is present, it shows recordStatus,
     * then overwrites that with the localized status of the flag-selected product object if the
     * object has a status code. Without the bundle nothing changes.
     */
    public void setStatusandTitle(){
        bundle = getActivity().getIntent().getBundleExtra("regViewBundle");
        if(bundle != null){
            recordId = bundle.getString("productNumber");
            recordStatus = bundle.getString("recordStatus");
            text_status_registration_as_name.setText(recordStatus);
            if(AccessControlManager.getInstance().isFeatureIncluded(ProductInformationViewActivity.getInstance(), "FEATURE_TRIMBLE_CLIENT")){
                if(productRegistration.getStatusCode()!= null ) {
                    displayLocaleLabelsForStatus(productRegistration.getStatusCode());
                }
            }else {
                // The serial's status code is used when the Trimble feature is absent, matching
                // which object was decoded for the cards.
                if(productSerial.getStatusCode()!= null ) {
                    displayLocaleLabelsForStatus(productSerial.getStatusCode());
                }
            }
        }
    }
    /**
     * Shows a status code as text and colours the status circle. The raw code is written first, so
     * an unrecognised code still appears. Known codes are matched ignoring case and replaced by
     * their localized label whenever LocalizationHelper returns one; otherwise the raw code stays.
     * For example, registered shows the REGISTERED label in the status_registered colour.
     * Rejected, Replaced, Reopen and any unmatched code leave the circle colour unchanged.
     */
    private void displayLocaleLabelsForStatus(String status) {
        text_status_registration_as_name.setText(status);
        if (status.equalsIgnoreCase("Draft")) {
            if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_DRAFT)) != null) {
                text_status_registration_as_name.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_DRAFT)));
            }
            textIconBesideStatus.setTextColor(getResources().getColor(R.color.status_draft));
        } else if (status.equalsIgnoreCase("Deleted")) {
            if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_DELETED)) != null) {
                text_status_registration_as_name.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_DELETED)));
            }
            textIconBesideStatus.setTextColor(getResources().getColor(R.color.status_deleted));
        } else if (status.equalsIgnoreCase("Stolen")) {
            if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_STOLEN)) != null) {
                text_status_registration_as_name.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_STOLEN)));
            }
            textIconBesideStatus.setTextColor(getResources().getColor(R.color.status_stolen));
        } else if (status.equalsIgnoreCase("Rejected")) {
            text_status_registration_as_name.setText(status);
        } else if (status.equalsIgnoreCase("Transferred")) {
            if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_TRANSFER))!= null) {
                text_status_registration_as_name.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_TRANSFER)));
            }
            textIconBesideStatus.setTextColor(getResources().getColor(R.color.gray));
        } else if (status.equalsIgnoreCase("Replaced")) {
            if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_REPLACE)) != null) {
                text_status_registration_as_name.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_REPLACE)));
            }
        } else if (status.equalsIgnoreCase("Reopen")) {
            if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_REOPEN)) != null) {
                text_status_registration_as_name.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_REOPEN)));
            }
        } else if (status.equalsIgnoreCase("Registered")) {
            if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_REGISTERED)) != null) {
                text_status_registration_as_name.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_REGISTERED)));
            }
            textIconBesideStatus.setTextColor(getResources().getColor(R.color.status_registered));
        } else if (status.equalsIgnoreCase("Pending")) {
            if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_PENDING)) != null) {
                text_status_registration_as_name.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_PENDING)));
            }
            textIconBesideStatus.setTextColor(getResources().getColor(R.color.status_pending));
        } else if (status.equalsIgnoreCase("NeedInfo") || status.equalsIgnoreCase("Need Info")) {
            if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_NEED_INFO_STATUS)) != null) {
                text_status_registration_as_name.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_NEED_INFO_STATUS)));
            }
            textIconBesideStatus.setTextColor(getResources().getColor(R.color.status_need_info));
        }
    }
    /**
     * Starts the details request for a serial number on the shared MizeAsyncTask thread pool and
     * returns at once, without waiting for the result.
     */
    private void getProductDetails(String m_serial) {
        ProductDetailsAsyncTaskPost asyncTask = new ProductDetailsAsyncTaskPost(ProductInformationViewActivity.getInstance(),m_serial);
        asyncTask.executeOnExecutor(MizeAsyncTask.THREAD_POOL, new Void[0]);
    }
    /**
     * Applies a details response. On success the body must be a JSON array whose first element is
     * the product. An empty array or a non-array body throws JSONException, which is printed, and
     * nothing changes. The decoded product replaces the flag-selected field, is passed to the
     * search activity, and its status is shown again. On failure the body is read as Meta, and its
     * first app message, if there is one, appears in a dialog.
     */
    public void handleProductDetails(boolean isSuccess, String body) {
        try {
            if(isSuccess){
                JSONArray jsonArrayHeader = new JSONArray(body);
                // Only the first element is used; any further elements are ignored.
                body = jsonArrayHeader.getJSONObject(0).toString();
                if(AccessControlManager.getInstance().isFeatureIncluded(ProductInformationViewActivity.getInstance(), "FEATURE_TRIMBLE_CLIENT")){
                    productRegistration = new Gson().fromJson(body, ProductRegistration.class);
                    // Shares the refreshed registration with ProductInformationSearchActivity's
                    // static instance so that screen holds the same object.
                    ProductInformationSearchActivity.getInstance().setProductRegistrationObj(productRegistration);
                    if(productRegistration.getStatusCode()!= null ) {
                        displayLocaleLabelsForStatus(productRegistration.getStatusCode());
                    }
                }else {
                    productSerial = new Gson().fromJson(body, ProductSerial.class);
                    // In serial mode the refreshed serial goes to the search activity instead,
                    // mirroring the Trimble branch.
                    ProductInformationSearchActivity.getInstance().setProductSerialObject(productSerial);
                    if(productSerial.getStatusCode()!= null ) {
                        displayLocaleLabelsForStatus(productSerial.getStatusCode());
                    }
                }
            }else {
                    try {
                        // A body that is not valid Meta JSON throws JsonSyntaxException, which is
                        // printed, and no dialog is shown.
                        Meta	meta = new Gson().fromJson(body, Meta.class);
                        if(meta != null && meta.getAppMessages().size() > 0) {
                            CommonUtilities.getInstance().showDialog(ProductInformationViewActivity.getInstance(), null, ProductInformationViewActivity.getInstance().getString(R.string.REGISTRATION_INFO), meta.getAppMessages().get(0).getShortDesc(), ProductInformationViewActivity.getInstance().getString(R.string.REGISTRATION_OK));
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onResume() {
        // Sets the action bar's record id text every time the fragment resumes, before the
        // superclass call.
        ProductInformationViewActivity.text_actionbar_Record_id.setText(ProductInformationViewActivity.getInstance().getString(R.string.prod_info));
        super.onResume();
    }
    /**
     * Replaces the content frame with the given fragment through NavigationHandler, using a fresh
     * transaction. Any exception is printed instead of propagated.
     */
    public void moveToFragment(Fragment fragment) {
        try {
            NavigationHandler navHandler = NavigationHandler.getInstance();
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            navHandler.navigateToFragment(
                    R.id.content_frame_product_information,
                    getFragmentManager(),
                    fragmentTransaction,
                    fragment);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Maps a tapped header position to its section fragment. The two position sets must match the
     * header order that prepareListData builds for the same flag. For example, in the Trimble
     * four-header list position 3 is Registration Information and opens
     * ProductInformationDetailsFragment. Each fragment receives regViewBundle except purchase
     * info, which receives no bundle; unknown positions do nothing.
     */
    private void goToParentFragments(int groupPosition) {
        if(AccessControlManager.getInstance().isFeatureIncluded(ProductInformationViewActivity.getInstance(), "FEATURE_TRIMBLE_CLIENT")) {
            switch (groupPosition) {
                case TRIMBLE_PARENT_POSITION_SERIAL_INFO:
                    ProductInformationProductDetailsFragment productInformationProductDetailsFragment = new ProductInformationProductDetailsFragment();
                    // regViewBundle is read from the host intent on each tap rather than from this
                    // fragment's arguments.
                    NavigationHandler.getInstance().navigateToFragment(R.id.content_frame_product_information, getFragmentManager(), getFragmentManager().beginTransaction(), productInformationProductDetailsFragment,getActivity().getIntent().getBundleExtra("regViewBundle"));
                    break;
                case TRIMBLE_PARENT_POSITION_DIST_INFO:
                    ProductInfoDistributiondetailsFragment productInfoDistributiondetailsFragmentfragment = new ProductInfoDistributiondetailsFragment();
                    NavigationHandler.getInstance().navigateToFragment(R.id.content_frame_product_information, getFragmentManager(), getFragmentManager().beginTransaction(), productInfoDistributiondetailsFragmentfragment,getActivity().getIntent().getBundleExtra("regViewBundle"));
                    break;
                case TRIMBLE_PARENT_POSITION_WARRANTY_INFO:
                    ProductInformationWarrantyDetailFragment productInformationWarrantyDetailFragment = new ProductInformationWarrantyDetailFragment();
                    NavigationHandler.getInstance().navigateToFragment(R.id.content_frame_product_information, getFragmentManager(), getFragmentManager().beginTransaction(), productInformationWarrantyDetailFragment,getActivity().getIntent().getBundleExtra("regViewBundle"));
                    break;
                case TRIMBLE_PARENT_POSITION_REGISTRATION_INFO:
                    ProductInformationDetailsFragment productInformationDetailsFragment = new ProductInformationDetailsFragment();
                    NavigationHandler.getInstance().navigateToFragment(R.id.content_frame_product_information, getFragmentManager(), getFragmentManager().beginTransaction(), productInformationDetailsFragment,getActivity().getIntent().getBundleExtra("regViewBundle"));
                    break;
                case TRIMBLE_PARENT_POSITION_CUSTOMER_INFO:
                    ProductInformationCustomerDetailsFragment productInformationCustomerDetailsFragment = new ProductInformationCustomerDetailsFragment();
                    NavigationHandler.getInstance().navigateToFragment(R.id.content_frame_product_information, getFragmentManager(), getFragmentManager().beginTransaction(), productInformationCustomerDetailsFragment,getActivity().getIntent().getBundleExtra("regViewBundle"));
                    break;
                default:
                    break;
            }
        }else {
            switch (groupPosition) {
                case PARENT_POSITION_SERIAL_INFO:
                    ProductInformationProductDetailsFragment productInformationProductDetailsFragment = new ProductInformationProductDetailsFragment();
                    // Non-Trimble position 0 opens the same product details fragment as the
                    // Trimble serial info position.
                    NavigationHandler.getInstance().navigateToFragment(R.id.content_frame_product_information, getFragmentManager(), getFragmentManager().beginTransaction(), productInformationProductDetailsFragment,getActivity().getIntent().getBundleExtra("regViewBundle"));
                    break;
                case PARENT_POSITION_WARRANTY_INFO:
                    ProductInformationWarrantyDetailFragment productInformationWarrantyDetailFragment = new ProductInformationWarrantyDetailFragment();
                    NavigationHandler.getInstance().navigateToFragment(R.id.content_frame_product_information, getFragmentManager(), getFragmentManager().beginTransaction(), productInformationWarrantyDetailFragment,getActivity().getIntent().getBundleExtra("regViewBundle"));
                    break;
                case PARENT_POSITION_PURCHASE_INFO:
                    ProductInformationPurchaseLocationContactFragment  productInfoPurchaseLocationContactFragment = new ProductInformationPurchaseLocationContactFragment();
                    NavigationHandler.getInstance().navigateToFragment(R.id.content_frame_product_information, getFragmentManager(), getFragmentManager().beginTransaction(), productInfoPurchaseLocationContactFragment);
                    break;
                case PARENT_POSITION_CUSTOMER_INFO:
                    ProductInformationCustomerDetailsFragment  productInformationCustomerDetailsFragment = new ProductInformationCustomerDetailsFragment();
                    NavigationHandler.getInstance().navigateToFragment(R.id.content_frame_product_information, getFragmentManager(), getFragmentManager().beginTransaction(), productInformationCustomerDetailsFragment,getActivity().getIntent().getBundleExtra("regViewBundle"));
                    break;
                case PARENT_POSITION_COMMENTS:
                    Product360CommentsDetailsFragment  product360CommentsDetailsFragment = new Product360CommentsDetailsFragment();
                    NavigationHandler.getInstance().navigateToFragment(R.id.content_frame_product_information, getFragmentManager(), getFragmentManager().beginTransaction(), product360CommentsDetailsFragment,getActivity().getIntent().getBundleExtra("regViewBundle"));
                    break;
                case PARENT_POSITION_ATTACHMENTS:
                    Product360AttachmentDetails  product360AttachmentDetails = new Product360AttachmentDetails();
                    NavigationHandler.getInstance().navigateToFragment(R.id.content_frame_product_information, getFragmentManager(), getFragmentManager().beginTransaction(), product360AttachmentDetails,getActivity().getIntent().getBundleExtra("regViewBundle"));
                    break;
                default:
                    break;
            }
        }
    }


    private void goToChildFragments(int childPosition) {


    }

    /**
     * Builds the headers and their empty child lists. Without FEATURE_TRIMBLE_CLIENT there are
     * always six headers. With it, a user allowed REGISTRATION_EDIT_REGISTERED_DEALER whose
     * session has a business entity code gets five headers when that code matches the product's
     * responsible business entity code, and four otherwise. Each of those branches returns, so the
     * admin check below is skipped.
     */
    private void prepareListData() {
        boolean result;
        userSessionInfo = CommonUtilities.getInstance().getUserSessionInfo(ProductInformationViewActivity.getInstance());
        if(AccessControlManager.getInstance().isFeatureIncluded(ProductInformationViewActivity.getInstance(), "FEATURE_TRIMBLE_CLIENT")) {
            if (AccessControlManager.getInstance().isAccessAllowed(ProductInformationViewActivity.getInstance(), "REGISTRATION_EDIT_REGISTERED_DEALER", null, null)) {
                if (userSessionInfo != null && userSessionInfo.getBusinessEntity() != null && userSessionInfo.getBusinessEntity().getCode() != null) {
                    if (productRegistration != null && productRegistration.getProductSerial() != null && productRegistration.getProductSerial().getResponsibleBECode() != null) {
                        // Both codes are trimmed and compared ignoring case, so " d100 " and D100
                        // match and produce the five-header list that includes customer
                        // information.
                        result = userSessionInfo.getBusinessEntity().getCode().trim().equalsIgnoreCase(productRegistration.getProductSerial().getResponsibleBECode().trim());
                        if (result) {
                            listDataHeader = new ArrayList<String>();
                            listDataChild = new HashMap<String, List<String>>();
                            // Header order must follow the TRIMBLE_PARENT_POSITION constants,
                            // because goToParentFragments maps taps by index.
                            listDataHeader.add(ProductInformationViewActivity.getInstance().getString(R.string.serial_info));
                            listDataHeader.add(ProductInformationViewActivity.getInstance().getString(R.string.Responsible_Distribution_Partner));
                            listDataHeader.add(ProductInformationViewActivity.getInstance().getString(R.string.ENTITLEMENTS));
                            listDataHeader.add(ProductInformationViewActivity.getInstance().getString(R.string.Registration_Information));
                            listDataHeader.add(ProductInformationViewActivity.getInstance().getString(R.string.Customer_Information));

                            //for datas under the listHeaders :

                            List<String> registrationInputFields = new ArrayList<String>();

                            List<String> attachmentInputFields = new ArrayList<String>();

                            List<String> supportingDetailsFields = new ArrayList<String>();

                            List<String> commentInputFields = new ArrayList<String>();

                            List<String> purchaseLocatonFields = new ArrayList<String>();

                            // Every child list is empty; the map only pairs each header with a
                            // list for the adapter.
                            listDataChild.put(listDataHeader.get(0), registrationInputFields); // Header, Child data
                            listDataChild.put(listDataHeader.get(1), attachmentInputFields);
                            listDataChild.put(listDataHeader.get(2), supportingDetailsFields);
                            listDataChild.put(listDataHeader.get(3), commentInputFields);
                            listDataChild.put(listDataHeader.get(4), purchaseLocatonFields);
                            return;
                        } else {
                            listDataHeader = new ArrayList<String>();
                            listDataChild = new HashMap<String, List<String>>();

                            // The codes differ, so the customer information header is withheld and
                            // position 4 cannot be tapped.
                            listDataHeader.add(ProductInformationViewActivity.getInstance().getString(R.string.serial_info));
                            listDataHeader.add(ProductInformationViewActivity.getInstance().getString(R.string.Responsible_Distribution_Partner));
                            listDataHeader.add(ProductInformationViewActivity.getInstance().getString(R.string.ENTITLEMENTS));
                            listDataHeader.add(ProductInformationViewActivity.getInstance().getString(R.string.Registration_Information));
                            List<String> registrationInputFields = new ArrayList<String>();

                            List<String> attachmentInputFields = new ArrayList<String>();

                            List<String> supportingDetailsFields = new ArrayList<String>();

                            List<String> commentInputFields = new ArrayList<String>();


                            listDataChild.put(listDataHeader.get(0), registrationInputFields); // Header, Child data
                            listDataChild.put(listDataHeader.get(1), attachmentInputFields);
                            listDataChild.put(listDataHeader.get(2), supportingDetailsFields);
                            listDataChild.put(listDataHeader.get(3), commentInputFields);
                            return;
                        }
                    } else {
                        // With no responsible business entity code on the product, there is
                        // nothing to compare, so the dealer gets the four-header list without
                        // customer information.
                        listDataHeader = new ArrayList<String>();
                        listDataChild = new HashMap<String, List<String>>();

                        listDataHeader.add(ProductInformationViewActivity.getInstance().getString(R.string.serial_info));
                        listDataHeader.add(ProductInformationViewActivity.getInstance().getString(R.string.Responsible_Distribution_Partner));
                        listDataHeader.add(ProductInformationViewActivity.getInstance().getString(R.string.ENTITLEMENTS));
                        listDataHeader.add(ProductInformationViewActivity.getInstance().getString(R.string.Registration_Information));

                        List<String> registrationInputFields = new ArrayList<String>();

                        List<String> attachmentInputFields = new ArrayList<String>();

                        List<String> supportingDetailsFields = new ArrayList<String>();

                        List<String> commentInputFields = new ArrayList<String>();


                        listDataChild.put(listDataHeader.get(0), registrationInputFields); // Header, Child data
                        listDataChild.put(listDataHeader.get(1), attachmentInputFields);
                        listDataChild.put(listDataHeader.get(2), supportingDetailsFields);
                        listDataChild.put(listDataHeader.get(3), commentInputFields);
                        return;
                    }
                }
            }
            // This is reached when the dealer check did not apply, either for lack of access or
            // because the session has no business entity code. Admin access gives all five
            // headers. When neither access check passes, both lists stay empty.
            listDataHeader = new ArrayList<String>();
            listDataChild = new HashMap<String, List<String>>();
            if (AccessControlManager.getInstance().isAccessAllowed(ProductInformationViewActivity.getInstance(), "REGISTRATION_EDIT_REGISTERED_ADMIN",null,null)) {
                    // Recreates the lists made just above; an admin gets the same five Trimble
                    // headers as a matching dealer.
                    listDataHeader = new ArrayList<String>();
                    listDataChild = new HashMap<String, List<String>>();

                    listDataHeader.add(ProductInformationViewActivity.getInstance().getString(R.string.serial_info));
                    listDataHeader.add(ProductInformationViewActivity.getInstance().getString(R.string.Responsible_Distribution_Partner));
                    listDataHeader.add(ProductInformationViewActivity.getInstance().getString(R.string.ENTITLEMENTS));
                    listDataHeader.add(ProductInformationViewActivity.getInstance().getString(R.string.Registration_Information));
                    listDataHeader.add(ProductInformationViewActivity.getInstance().getString(R.string.Customer_Information));

                    //for datas under the listHeaders :

                    List<String> registrationInputFields = new ArrayList<String>();

                    List<String> attachmentInputFields = new ArrayList<String>();

                    List<String> supportingDetailsFields = new ArrayList<String>();

                    List<String> commentInputFields = new ArrayList<String>();

                    List<String> customerInputFields = new ArrayList<String>();


                    listDataChild.put(listDataHeader.get(0), registrationInputFields); // Header, Child data
                    listDataChild.put(listDataHeader.get(1), attachmentInputFields);
                    listDataChild.put(listDataHeader.get(2), supportingDetailsFields);
                    listDataChild.put(listDataHeader.get(3), commentInputFields);
                    listDataChild.put(listDataHeader.get(4), customerInputFields);
                    return;
                }

        }else {
            // Non-Trimble headers, added in PARENT_POSITION order from product info through
            // attachments.
            listDataHeader = new ArrayList<String>();
            listDataChild = new HashMap<String, List<String>>();
            listDataHeader.add(ProductInformationViewActivity.getInstance().getString(R.string.prod_info));
            listDataHeader.add(ProductInformationViewActivity.getInstance().getString(R.string.ENTITLEMENTS));
            listDataHeader.add(ProductInformationViewActivity.getInstance().getString(R.string.purchase_info));
            listDataHeader.add(ProductInformationViewActivity.getInstance().getString(R.string.Customer_Information));
            listDataHeader.add(ProductInformationViewActivity.getInstance().getString(R.string.REGISTRATION_COMMENTS));
            listDataHeader.add(ProductInformationViewActivity.getInstance().getString(R.string.REGISTRATION_ATTACHMENT));
            // One empty child list per header, so all six groups show no child rows.
            List<String> serialInfo = new ArrayList<String>();

            List<String> warrantyInfo = new ArrayList<String>();

            List<String> purchaseInfo = new ArrayList<String>();

            List<String> customerInfo = new ArrayList<String>();

            List<String> comments = new ArrayList<String>();

            List<String> attachment = new ArrayList<String>();


            listDataChild.put(listDataHeader.get(0), serialInfo); // Header, Child data
            listDataChild.put(listDataHeader.get(1), warrantyInfo);
            listDataChild.put(listDataHeader.get(2), purchaseInfo);
            listDataChild.put(listDataHeader.get(3), customerInfo);
            listDataChild.put(listDataHeader.get(4), comments);
            listDataChild.put(listDataHeader.get(5), attachment);
        }
    }

    /**
     * Makes the root focusable in touch mode and requests focus so that it receives key events.
     * The back key then finishes the host activity, the same as the close arrow.
     */
    public void addBackKeyListener(View view) {
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                // Only the release of the back key is handled and consumed; the press returns
                // false and passes on.
                if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
                {
                    getActivity().finish();
                    return true;
                }
                return false;
            }
        });
    }
}
