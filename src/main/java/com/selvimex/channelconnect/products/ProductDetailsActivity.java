/*
 * Shows one product's details from a JSON-encoded product passed in the launching intent: header
 * fields and image, six tabbed fragments, and action buttons that open quote, test-drive and
 * dealer-locator screens or add the product to a locally stored cart. The activity keeps itself in
 * a static instance, which its own listeners, count requests and cart code use as their context.
 * For three tabs it fills a count badge: result attributes, taken from the offline store or
 * fetched from the server and then cached, are put in the shared resultAttr field and sent with a
 * model filter in a result-count request. The cart is read and written through a shared data
 * source keyed by tenant code. Tapping the top cart icon posts the stored cart to fetch prices
 * before opening the cart view. onCreate must run initView before setupViewPager, tab setup and
 * createCustomTab, since each step relies on views or tabs the one before creates.
 */
package com.selvimex.channelconnect.products;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.cart.CartRetrievePricesAsyncTaskPost;
import com.selvimex.androidutils.cart.CartViewWithoutLoginActivity;
import com.selvimex.androidutils.cart.ProductDetailsDataSource;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.channelconnect.R;
import com.selvimex.common.GetAttributesAsyncTaskPost;
import com.selvimex.common.ResultCountAsyncTaskPost;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.ResponseMeta;
import com.selvimex.domain.ResultDefinition;
import com.selvimex.domain.partscatalog.Part;
import com.selvimex.domain.partscatalog.PartIntl;
import com.selvimex.domain.partscatalog.PickListItem;
import com.selvimex.domain.partscatalog.PickListTemp;
import com.selvimex.domain.product.Product;
import com.selvimex.domain.savedsearchdetail.ResultAttribute;
import com.selvimex.domain.savedsearchdetail.SavedSearchDetailItem;
import com.selvimex.domain.savedsearchdetail.SearchEntityDefn;
import com.selvimex.offlinedataapi.OfflineDataHelper;
import com.selvimex.web.MizeAsyncTask;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductDetailsActivity extends AppCompatActivity {

    /**
     * Static reference set in onCreate and read through getInstance by the listeners, count
     * requests and cart code in this class; it holds the most recently created instance and is
     * null before the first onCreate.
     */
    private static ProductDetailsActivity instance;
    CollapsingToolbarLayout collapsingToolbarLayout;
    Toolbar toolbar;
    Context context;
    Bundle bundle;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TextView modelName, productType, productName, txtAddCartIcon, txtQuoteIcon, txtTestDriveIcon, txtLocatorIcon,
            txtCompareIcon, txtQuote;
    private LinearLayout quoteLayout, testDriveLayout, locatorLayout, addCartLayout;
    String stringProductName = "", stringModelName = "", stringProductType = "";
    /**
     * Product parsed from the JSON_STRING extra; it stays null when the extra is missing or fails
     * to parse, so each reader checks it, and its model is the filter value for the count requests
     * and the code of the cart item.
     */
    Product productObj = null;
    Typeface typeFace;
    private AppBarLayout appBarLayout;
    private ImageView imageView;
    private NestedScrollView nestedScrollView;
    /**
     * Attachment URL of the first product attachment, empty when there is none; passed on to the
     * quote, test-drive and locator screens as LOAD_URL.
     */
    String loadURL = "";
    private TextView topCartIcon, cartResultCount;
    private LinearLayout topCartLayout;
    private ProductDetailsDataSource dataSource;
    private CoordinatorLayout coordinatorLayout;
    /**
     * Entity names for the specification, accessories and knowledge tabs; each is both the offline
     * cache key for its result attributes and the entityName of its count request, and the
     * knowledge name also switches the filter attribute in getResultCount.
     */
    private String SPECIFICATION_ENTITY_NAME = "ProductAttributes", ACCESSORIES_ENTITY_NAME = "RelatedProducts",
            KNOWLEDGE_ENTITY_NAME = "Related_KnowledgeItems";
    /**
     * Result attributes shared by all three tab counts; each path writes it and then builds a
     * request from it in the same call, so its value at any moment belongs to the entity handled
     * last.
     */
    ResultAttribute[] resultAttr;
    /**
     * Tenant code read once in onCreate; every cart read and write in this class is keyed by it.
     */
    private String tenantCode = "";

    public static ProductDetailsActivity getInstance() {
        return instance;
    }

    /**
     * returns ProductObj initialized while Creating ProductDetails Activity .
     */
    public Product getProductObj() {
        return productObj;
    }

    /**
     * Sets up the screen in a fixed order: the static instance is assigned before the tenant code
     * lookup that passes getInstance(), the font is loaded before initView applies it, and
     * initView finds the pager before setupViewPager adds the six fragments that createCustomTab
     * then decorates by tab index.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Slide-in animation paired with the reverse slide used by onBackPressed and the home
        // button.
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
        setContentView(R.layout.activity_product_details);

        bundle = getIntent().getExtras();
        typeFace = Typeface.createFromAsset(getAssets(), "fonts/ccmize.ttf");
        instance = this;
        dataSource = ProductDetailsDataSource.getInstance();
        tenantCode = CommonUtilities.getInstance().getTenantCode(ProductDetailsActivity.getInstance());
        // The data source's database helper is created and opened here only when the isFromSO
        // extra is true; other launches do not open it in this method.
        if (bundle != null) {
            if (bundle.getBoolean("isFromSO")) {
                dataSource.createDbHelper(this);
                dataSource.open();
            }
        }

        appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.product_main_content);
        collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsingToolbarLayout);
        toolbar = (Toolbar) findViewById(R.id.toolbar1);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.drawable.backarrow_circle);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        LinearLayout view = (LinearLayout) toolbar.findViewById(R.id.topCartLayout);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the saved cart for this tenant; a null result means nothing is stored, so
                // a snackbar is shown instead of starting the price request.
                PickListTemp pickList = dataSource.getPickList(tenantCode);
                if (pickList != null) {
                    getCartAmount(pickList);
                } else {
                    Snackbar.make(coordinatorLayout, "No items in the cart", Snackbar.LENGTH_LONG).show();
                }
            }
        });

        initView();
        // context is assigned only after initView and is first used for the scrim colour below.
        context = this;
        collapsingToolbarLayout.setContentScrimColor(ContextCompat.getColor(context, R.color.action_bar_blue));
        collapsingToolbarLayout.setTitleEnabled(false);
        // Below API 21 the nested scroll container is hidden and the pager shown; initView picked
        // the matching fallback pager id under the same version test, so the two checks must
        // change together.
        if (Build.VERSION.SDK_INT < 21) {
            nestedScrollView.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);
        }
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);

        // Parse failures are caught below and leave the name fields as empty strings, so the
        // header shows blank text instead of failing.
        if (bundle != null && bundle.containsKey("JSON_STRING")) {
            try {
                productObj = new Gson().fromJson(bundle.getString("JSON_STRING"), Product.class);
                if (productObj != null) {
                    stringModelName = productObj.getModel();
                    stringProductType = productObj.getProductType();

                    // Only the first localized entry supplies the product name; an empty list or a
                    // null name keeps the empty default.
                    if (productObj.getProductIntl() != null && productObj.getProductIntl().size() > 0 && productObj.getProductIntl().get(0).getName() != null)
                        stringProductName = productObj.getProductIntl().get(0).getName();

                    if (productObj.getAttachments() != null && productObj.getAttachments().size() > 0 &&
                            productObj.getAttachments().get(0).getName() != null && productObj.getAttachments().get(0).getUrl() != null) {

                        // Both attachment values are URI-encoded before going into the query, so a
                        // name such as "a b.png" is sent as "a%20b.png"; Glide shows the
                        // placeholder while loading and when the load fails.
                        loadURL = CommonUtilities.getInstance().getBaseURL(this) + "/attachment/file?fileName=" + android.net.Uri.encode(productObj.getAttachments().get(0).getName())
                                + "&generatedFileName=" + android.net.Uri.encode(productObj.getAttachments().get(0).getUrl());
                        System.out.println("ProductLoadURL ==> " + loadURL);
                        Glide.with(this)
                                .load(loadURL)
                                .placeholder(R.drawable.cc_placeholder_img)
                                .error(R.drawable.cc_placeholder_img)
                                .into(imageView);

                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Must follow setupWithViewPager, because it reads tabs 0 to 5 and those tabs exist only
        // once the six fragments are attached.
        createCustomTab();

        modelName.setText(stringModelName);
        productType.setText(stringProductType);
        productName.setText(stringProductName);

        // Set listener to change the toolbar title
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // isVisible records whether the expanded state was last applied, and scrollRange is
            // read on the first callback and then reused.
            boolean isVisible = true;
            int scrollRange = -1;


            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // verticalOffset is zero when expanded and negative while collapsing; with a
                // scroll range of 300, an offset of -300 makes the sum zero, meaning fully
                // collapsed, so the product name goes in the toolbar and the cart badge loses its
                // shadow background.
                if (scrollRange + verticalOffset == 0) {
                    toolbar.setTitle(stringProductName);
                    topCartLayout.setBackground(null);
                    isVisible = true;
                } else if (isVisible) {
                    toolbar.setTitle("");
                    topCartLayout.setBackground(getResources().getDrawable(R.drawable.round_corner_shadow_bg));
                    isVisible = false;
                }
            }
        });


        /* Quote button click */
        quoteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The model is trimmed before sending and replaced by an empty string when the
                // product or its model is missing.
                Bundle bundle = new Bundle();
                if (productObj != null && productObj.getModel() != null)
                    bundle.putString("MODEL_NAME", productObj.getModel().trim());
                else
                    bundle.putString("MODEL_NAME", "");
                bundle.putString("PRODUCT_NAME", stringProductName);
                bundle.putString("LOAD_URL", loadURL);

                Intent intent = new Intent(getInstance(), ProductQuoteTestDriveActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        testDriveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same extras as the quote button plus IS_FROM_TEST_DRIVE set to true, sent to the
                // same screen.
                Bundle bundle = new Bundle();
                if (productObj != null && productObj.getModel() != null)
                    bundle.putString("MODEL_NAME", productObj.getModel().trim());
                else
                    bundle.putString("MODEL_NAME", "");
                bundle.putString("PRODUCT_NAME", stringProductName);
                bundle.putString("LOAD_URL", loadURL);
                bundle.putBoolean("IS_FROM_TEST_DRIVE", true);

                Intent intent = new Intent(getInstance(), ProductQuoteTestDriveActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);

            }
        });

        locatorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Bundle bundle = new Bundle();
                if (productObj != null && productObj.getModel() != null)
                    bundle.putString("MODEL_NAME", productObj.getModel().trim());
                else
                    bundle.putString("MODEL_NAME", "");
                bundle.putString("PRODUCT_NAME", stringProductName);
                bundle.putString("LOAD_URL", loadURL);
                bundle.putBoolean("IS_FROM_TEST_DRIVE", true);
                // Opens the dealer locator with the model, product name and image URL extras built
                // above.
                Intent intent = new Intent(getInstance(), ProductDealerLocatorActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);

            }
        });


        addCartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing happens without a model, because the trimmed model is the cart item code
                // that addToCart matches on.
                if (productObj != null && productObj.getModel() != null)
                    addToCart(productObj.getModel().trim(), stringProductName);
            }
        });


    }


    /**
     * Its a lifecycle method to perform actions when the activity gets visible to user.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the badge each time the screen returns, so cart changes made in other screens
        // show here; a count of zero or below shows "0".
        if (dataSource.getCartCount(tenantCode) > 0) {
            try {
                cartResultCount.setText("" + dataSource.getCartCount(tenantCode));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            cartResultCount.setText("0");
        }

    }


    /**
     * It is used to initialize to the View-Elements and Typeface (font styles) .
     */

    public void initView() {

        // All lookups resolve against the content view set in onCreate, which must be set before
        // this runs.
        modelName = (TextView) findViewById(R.id.txtModelNameVal);
        productType = (TextView) findViewById(R.id.txtProductTypeVal);
        productName = (TextView) findViewById(R.id.txtProductNameValue);
        imageView = (ImageView) findViewById(R.id.imgView);

        addCartLayout = (LinearLayout) findViewById(R.id.addCartLayout);
        quoteLayout = (LinearLayout) findViewById(R.id.quoteLayout);
        testDriveLayout = (LinearLayout) findViewById(R.id.testDriveLayout);
        locatorLayout = (LinearLayout) findViewById(R.id.locatorLayout);

        txtAddCartIcon = (TextView) findViewById(R.id.txtAddCartIcon);
        // The icon text views take the font loaded in onCreate, which is why typeFace is assigned
        // before this method is called.
        txtAddCartIcon.setTypeface(typeFace);

        txtCompareIcon = (TextView) findViewById(R.id.txtCompareIcon);
        txtCompareIcon.setTypeface(typeFace);

        txtQuoteIcon = (TextView) findViewById(R.id.txtQuoteIcon);
        txtQuoteIcon.setTypeface(typeFace);

        txtTestDriveIcon = (TextView) findViewById(R.id.txtTestDriveIcon);
        txtTestDriveIcon.setTypeface(typeFace);

        txtLocatorIcon = (TextView) findViewById(R.id.txtLocatorIcon);
        txtLocatorIcon.setTypeface(typeFace);
        txtQuote = (TextView) findViewById(R.id.txtQuote);

        nestedScrollView = (NestedScrollView) findViewById(R.id.nestedScrollView);

        // The pager id depends on the API level; onCreate's own version check then switches which
        // container is visible, and both use 21 as the threshold.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            viewPager = (ViewPager) findViewById(R.id.product_viewPager);
        } else {
            viewPager = (ViewPager) findViewById(R.id.product_viewPager_backword);
        }

        tabLayout = (TabLayout) findViewById(R.id.tabs);

        topCartIcon = (TextView) findViewById(R.id.topCartIcon);
        topCartIcon.setTypeface(typeFace);

        // Both the badge and its layout are found here; onResume, addToCart and the collapse
        // listener update them.
        topCartLayout = (LinearLayout) findViewById(R.id.topCartLayout);
        cartResultCount = (TextView) findViewById(R.id.resultCount);


    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        switch (item.getItemId()) {
            // The toolbar back arrow closes the screen with the same reverse slide as
            // onBackPressed.
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * It is used to create & customise the TAB items and is used to get the counts for specification,accessories & knowledges .
     */

    public void createCustomTab() {
        // Info, gallery and parts tabs hide their count frame; only specification, accessories and
        // knowledge request a count, each with the progress bar and count view of its own inflated
        // layout.
        LinearLayout info = (LinearLayout) getLayoutInflater().inflate(R.layout.custom_tab_layout, null);
        FrameLayout frameLayoutCount = (FrameLayout) info.findViewById(R.id.frameLayoutCount);
        frameLayoutCount.setVisibility(View.GONE);
        TextView tv = (TextView) info.findViewById(R.id.tabName);
        tv.setText("INFO");
        // getTabAt returns null for an index with no tab, so these six indexes must match the six
        // fragments added in setupViewPager, in the same order.
        tabLayout.getTabAt(0).setCustomView(info);

        LinearLayout gallery = (LinearLayout) getLayoutInflater().inflate(R.layout.custom_tab_layout, null);
        FrameLayout frameGallery = (FrameLayout) gallery.findViewById(R.id.frameLayoutCount);
        frameGallery.setVisibility(View.GONE);
        TextView tv1 = (TextView) gallery.findViewById(R.id.tabName);
        tv1.setText("GALLERY");
        tabLayout.getTabAt(1).setCustomView(gallery);

        LinearLayout specification = (LinearLayout) getLayoutInflater().inflate(R.layout.custom_tab_layout, null);

        TextView tv0 = (TextView) specification.findViewById(R.id.tabName);
        tv0.setText("SPECIFICATION");
        TextView resultCount = (TextView) specification.findViewById(R.id.resultCount);
        ProgressBar progressBar = (ProgressBar) specification.findViewById(R.id.countProgressBar);
        // Starts the count lookup before the view is attached to its tab; the progress bar and
        // count view are passed as objects rather than looked up through the tab later.
        getCounts(SPECIFICATION_ENTITY_NAME, progressBar, resultCount);

        tabLayout.getTabAt(2).setCustomView(specification);

        LinearLayout accessories = (LinearLayout) getLayoutInflater().inflate(R.layout.custom_tab_layout, null);
        TextView tv2 = (TextView) accessories.findViewById(R.id.tabName);
        tv2.setText("ACCESSORIES");
        TextView accessoriesResultCount = (TextView) accessories.findViewById(R.id.resultCount);
        ProgressBar accessoriesProgressBar = (ProgressBar) accessories.findViewById(R.id.countProgressBar);
        getCounts(ACCESSORIES_ENTITY_NAME, accessoriesProgressBar, accessoriesResultCount);
        tabLayout.getTabAt(3).setCustomView(accessories);

        LinearLayout knowledge = (LinearLayout) getLayoutInflater().inflate(R.layout.custom_tab_layout, null);
        TextView tv3 = (TextView) knowledge.findViewById(R.id.tabName);
        tv3.setText("KNOWLEDGE");
        TextView knowledgeResultCount = (TextView) knowledge.findViewById(R.id.resultCount);
        ProgressBar knowledgeProgressBar = (ProgressBar) knowledge.findViewById(R.id.countProgressBar);
        getCounts(KNOWLEDGE_ENTITY_NAME, knowledgeProgressBar, knowledgeResultCount);
        tabLayout.getTabAt(4).setCustomView(knowledge);

        LinearLayout parts = (LinearLayout) getLayoutInflater().inflate(R.layout.custom_tab_layout, null);
        FrameLayout frameParts = (FrameLayout) parts.findViewById(R.id.frameLayoutCount);
        frameParts.setVisibility(View.GONE);
        TextView tv5 = (TextView) parts.findViewById(R.id.tabName);
        tv5.setText("PARTS");
        tabLayout.getTabAt(5).setCustomView(parts);
    }

    /**
     * Adding the Fragments based on the tabs.<br>
     * <ul>
     * <li>Info Fragment</li>
     * <li>Gallery Fragment</li>
     * <li>Specification Fragment</li>
     * <li>Accessories Fragment</li>
     * <li>Knowledge Fragment</li>
     * <li>Parts Fragment</li>
     * </ul>
     */
    private void setupViewPager(ViewPager viewPager) {
        // The order of the addFrag calls fixes each tab's index, which createCustomTab relies on
        // when it sets the custom views.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        //adding Info Fragment
        adapter.addFrag(new ProductInformationFragment(), "Info");
        //adding Gallery Fragment
        adapter.addFrag(new ProductGalleryFragment(), "Gallery");
        //adding Specification Fragment
        adapter.addFrag(new ProductSpecificationsFragment(), "Specification");
        //adding Accessories Fragment
        adapter.addFrag(new ProductAccessoriesFragment(), "Accessories");
        //adding Knowledge Fragment
        adapter.addFrag(new ProductKnowledgeFragment(), "Knowledge");
        //adding Parts Fragment
        adapter.addFrag(new ProductPartsFragment(), "Parts");
        viewPager.setAdapter(adapter);
    }

    /**
     * FragmentPagerAdapter implementation of mFragmentList, mFragmentTitleList .
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        /**
         * The two lists are parallel: addFrag appends to both, so one position gives a fragment
         * and its title; all fragments are created up front in setupViewPager.
         */
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the stored instance for that position instead of creating a new fragment.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }


    }

    /**
     * Alert Dialog to show NoInternetConnection based on (tenant specific/default) Dialog Content .
     */
    public void showNoInternetConnectionDialog() {
        // Shows the dialog through the shared helper; message, title and button text come from
        // LocalizationHelper, each given a key and a second string resource id, and the plain
        // internet-connection text is passed as well.
        CommonUtilities.getInstance().showDialog(
                this,
                LocalizationHelper.getInstance().getLocaleString(this, R.string.Msg_NoInternetConn, R.string.internetconnection_info),
                LocalizationHelper.getInstance().getLocaleString(this, R.string.Label_INFO, R.string.info),
                getResources().getString(R.string.internetconnection_info),
                LocalizationHelper.getInstance().getLocaleString(this, R.string.Label_OK, R.string.COMMON_LABEL_OK_TEXT));
    }

    /**
     * Alert Dialog to show specific AppMessages(error) .
     */
    public void handleFailureData(ResponseMeta meta) {
        try {
            // Nothing is shown when the meta has no messages; an exception here, such as from a
            // null meta, is caught and printed.
            if (meta.getAppMessages() != null && meta.getAppMessages().size() > 0) {
                String appMessage = "";
                for (int i = 0; i < meta.getAppMessages().size(); i++) {
                    // Each short description is followed by a newline, so messages "A" and "B"
                    // give "A\nB\n" in one dialog.
                    appMessage = appMessage + meta.getAppMessages().get(i).getShortDesc() + "\n";
                }
                CommonUtilities.getInstance().showDialog(this, null, getResources().getString(R.string.info), appMessage, getResources().getString(R.string.ok));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Fills one tab count: cached result attributes for the entity are used when the offline store
     * holds a non-empty array, otherwise getAttributes fetches them from the server first; either
     * path ends in getResultCount for the same views.
     */
    public void getCounts(String entityName, ProgressBar progressBar, TextView countView) {
        try {
            OfflineDataHelper offlineDataHelper = new OfflineDataHelper();
            String resultAttributesData = offlineDataHelper.getEntityFromDB(ProductDetailsActivity.getInstance(), entityName);
            //checking resultAttributesData is available or not in the entity table; if not, they are fetched from the server
            ResultAttribute[] resultAttributes = new Gson().fromJson(resultAttributesData, new TypeToken<ResultAttribute[]>() {
            }.getType());
            if (resultAttributes != null && resultAttributes.length > 0) {
                // Assigned just before getResultCount reads it in the same call, so the shared
                // field carries this entity's attributes into the request.
                resultAttr = resultAttributes;
                getResultCount(entityName, progressBar, countView);
            } else {
                getAttributes(entityName, progressBar, countView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the ResultAttributes for an entityName, stores them in the DB and then requests the result count .
     *
     * @param entityName,progressBar
     *                    , countView
     */
    private void getAttributes(final String entityName, final ProgressBar progressBar, final TextView countView) {

        // Runs when the attributes request finishes and chooses where the attributes come from;
        // each branch that finds them caches them under entityName, so the next getCounts for that
        // entity takes the offline path.
        AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {

            }

            @Override
            public void OnTaskCompleted(MizeResponse mizeResponse) {

                if (mizeResponse != null) {
                    if (mizeResponse.getItems() != null) {
                        String serviceResponse = new Gson().toJson(mizeResponse.getItems());
                        // A non-success status clears resultAttr and requests no count for this
                        // tab.
                        if (mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                            SavedSearchDetailItem[] savedSearchDetailItem = new Gson().fromJson(serviceResponse, SavedSearchDetailItem[].class);
                            // An empty array or a null first item ends the callback with no count
                            // request.
                            if (savedSearchDetailItem == null || savedSearchDetailItem.length == 0 || savedSearchDetailItem[0] == null)
                                return;

                            SearchEntityDefn searchEntityDefn = savedSearchDetailItem[0].getSearchEntityDefn();
                            // When the entity definition has no attribute array, the attributes
                            // are parsed from its resultDefn JSON string; the count is requested
                            // here even if that yields none, in which case the request carries an
                            // empty attribute list.
                            if (searchEntityDefn != null && searchEntityDefn.getResultAttributes() == null) {
                                ResultDefinition resultDefinition = new Gson().fromJson(searchEntityDefn.getResultDefn(), ResultDefinition.class);
                                resultAttr = resultDefinition != null ? resultDefinition.getAttributes() : null;
                                if (resultAttr != null) {
                                    OfflineDataHelper offlineDataHelper = new OfflineDataHelper();
                                    offlineDataHelper.saveOrUpdateEntityToDB(ProductDetailsActivity.getInstance(), entityName, new Gson().toJson(resultAttr));
                                }
                                getResultCount(entityName, progressBar, countView);

                            } else if (savedSearchDetailItem[0] != null && savedSearchDetailItem[0].getResultAttributes() != null && savedSearchDetailItem[0].getResultAttributes().length > 0) {
                                resultAttr = savedSearchDetailItem[0].getResultAttributes();
                                if (resultAttr != null) {
                                    OfflineDataHelper offlineDataHelper = new OfflineDataHelper();
                                    offlineDataHelper.saveOrUpdateEntityToDB(ProductDetailsActivity.getInstance(), entityName, new Gson().toJson(resultAttr));
                                }
                                getResultCount(entityName, progressBar, countView);

                            } else if (searchEntityDefn != null && searchEntityDefn.getResultAttributes() != null) {
                                resultAttr = searchEntityDefn.getResultAttributes();
                                if (resultAttr != null) {
                                    OfflineDataHelper offlineDataHelper = new OfflineDataHelper();
                                    offlineDataHelper.saveOrUpdateEntityToDB(ProductDetailsActivity.getInstance(), entityName, new Gson().toJson(resultAttr));
                                }
                                getResultCount(entityName, progressBar, countView);

                            }
                        } else {
                            resultAttr = null;
                        }
                    }
                } else {
                    // A null response still requests a count, using the current value of
                    // resultAttr.
                    getResultCount(entityName, progressBar, countView);
                }
            }

            @Override
            public void OnTaskInProgress(int i) {

            }
        };

        // Without a connection the dialog is shown and this tab gets no attributes or count
        // request.
        if (ConnectionManager.getInstance().isInternetAvailable(ProductDetailsActivity.getInstance())) {
            Bundle bundle = new Bundle();
            bundle.putString("entityType", entityName);
            final GetAttributesAsyncTaskPost getAttributesAsyncTaskPost = new GetAttributesAsyncTaskPost(getInstance(), bundle, asyncTaskListener);
            getAttributesAsyncTaskPost.executeOnExecutor(AsyncTaskManager.THREAD_POOL, new Void[0]);
        } else {
            showNoInternetConnectionDialog();
        }
    }


    /**
     * returns resultCount based on an entityName .
     *
     * @param entityName,progressBar
     *                    , countView
     */
    private void getResultCount(String entityName, ProgressBar progressBar, TextView countView) {

        Bundle extras = new Bundle();
        String postData = null;
        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray attributesArray = new JSONArray();
            JSONObject attributeObject = new JSONObject();
            // The filter attribute is "models" for the knowledge entity and "master_Model" for the
            // others, always with the EQ condition; a missing product or model gives an empty
            // value.
            if (entityName != null && entityName.equalsIgnoreCase(KNOWLEDGE_ENTITY_NAME))
                attributeObject.put("name", "models");
            else
                attributeObject.put("name", "master_Model");

            if (ProductDetailsActivity.getInstance().getProductObj() != null && ProductDetailsActivity.getInstance().getProductObj().getModel() != null)
                attributeObject.put("value", ProductDetailsActivity.getInstance().getProductObj().getModel());
            else
                attributeObject.put("value", "");

            attributeObject.put("condition", "EQ");
            attributesArray.put(attributeObject);
            JSONObject resultdefnObject = new JSONObject();
            JSONArray resultAttributeArray = new JSONArray();
            // The result definition copies seven fields from each attribute; with resultAttr null
            // the attributes array is sent empty.
            if (resultAttr != null)

                for (int i = 0; i < resultAttr.length; i++) {
                    JSONObject attributeObj = new JSONObject();
                    attributeObj.put("name", resultAttr[i].getName());
                    attributeObj.put("type", resultAttr[i].getType());
                    attributeObj.put("label", resultAttr[i].getLabel());
                    attributeObj.put("hidden", resultAttr[i].getHidden());
                    attributeObj.put("alignment", resultAttr[i].getAlignment());
                    attributeObj.put("labelCode", resultAttr[i].getLabelCode());
                    attributeObj.put("displayType", resultAttr[i].getDisplayType());
                    resultAttributeArray.put(attributeObj);
                }
            resultdefnObject.put("attributes", resultAttributeArray);
            // For example, entity "RelatedProducts" and model "X100" give entityName
            // "RelatedProducts", pageIndex and pageSize "0" as strings, attributes
            // [{"name":"master_Model","value":"X100","condition":"EQ"}], the resultDefn and the
            // tenant code; the same page values go into the extras as ints.
            jsonObject.put("entityName", entityName);
            jsonObject.put("pageIndex", "0");
            jsonObject.put("pageSize", "0");
            jsonObject.put("attributes", attributesArray);
            jsonObject.put("resultDefn", resultdefnObject);
            jsonObject.put("tenantCode", CommonUtilities.getInstance().getTenantCode(getInstance()));

            postData = jsonObject.toString();
            extras.putInt("pageIndex", 0);
            extras.putInt("pageSize", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (ConnectionManager.getInstance().isInternetAvailable(getInstance())) {
            // The progress bar and count view are handed to the task along with the body and
            // extras; without a connection the dialog is shown instead.
            ResultCountAsyncTaskPost mTaskPost = new ResultCountAsyncTaskPost(getInstance(), postData, progressBar, countView, extras);
            mTaskPost.executeOnExecutor(MizeAsyncTask.THREAD_POOL, new Void[0]);
        } else {
            showNoInternetConnectionDialog();
        }

    }

    /**
     * Allows user to Add to Cart for Product Quotes.
     *
     * @param productCode,productName
     */
    public void addToCart(String productCode, String productName) {

        try {
            // The product becomes a cart item of type "Product" whose code is the trimmed model
            // and whose only localized name is productName, at quantity 1 when first added.
            List<PickListItem> pickListItemList = new ArrayList<PickListItem>();
            PickListTemp pickList = dataSource.getPickList(tenantCode);
            // No saved cart for the tenant: a new cart holding only this item is inserted with
            // addToCartList.
            if (pickList == null) {
                PickListTemp addToPickListTemp = new PickListTemp();
                PickListItem addPickListItem = new PickListItem();
                Part addPart = new Part();
                addPart.setCode(productCode);
                addPart.setType("Product");
                List<PartIntl> partIntlList = new ArrayList<PartIntl>();
                PartIntl partIntl = new PartIntl();
                partIntl.setName(productName);
                partIntlList.add(partIntl);
                addPart.setPartIntl(partIntlList);
                addPickListItem.setPart(addPart);
                addPickListItem.setPartQty(BigDecimal.valueOf(1));
                pickListItemList.add(addPickListItem);
                addToPickListTemp.setListItems(pickListItemList);

                long retVal = dataSource.addToCartList(tenantCode, addToPickListTemp);
                // A return of 1 or more is treated as success and shows the snackbar; the badge is
                // refreshed from the store either way.
                if (retVal >= 1) {
                    Snackbar.make(coordinatorLayout, "Added to Cart", Snackbar.LENGTH_SHORT).show();
                }
                cartResultCount.setText("" + dataSource.getCartCount(tenantCode));
            } else {

                List<PickListItem> partList;
                // A cart with a null item list is treated as empty.
                if (pickList.getListItems() != null)
                    partList = pickList.getListItems();
                else
                    partList = new ArrayList<PickListItem>();

                if (partList.size() > 0) {
                    boolean isPartDoesNotExist = true;
                    for (int i = 0; i < partList.size(); i++) {
                        // Items match on code ignoring case, so "x100" and "X100" count as the
                        // same product; the first match ends the search.
                        if (partList.get(i).getPart() != null && partList.get(i).getPart().getCode() != null && partList.get(i).getPart().getCode().equalsIgnoreCase(productCode)) {
                            PickListItem pickList2 = partList.get(i);
                            BigDecimal qty = partList.get(i).getPartQty();
                            // The quantity is taken as an int and raised by one, so 2 becomes 3;
                            // any fraction is dropped before adding.
                            qty = BigDecimal.valueOf((qty.intValue() + 1));
                            pickList2.setPartQty(qty);
                            isPartDoesNotExist = false;
                            break;
                        }
                    }

                    // With no match the item is appended at quantity 1 and the list is set back on
                    // the cart.
                    if (isPartDoesNotExist) {
                        PickListItem addPickListItem = new PickListItem();
                        Part addPart = new Part();
                        addPart.setCode(productCode);
                        addPart.setType("Product");
                        List<PartIntl> partIntlList = new ArrayList<PartIntl>();
                        PartIntl partIntl = new PartIntl();
                        partIntl.setName(productName);
                        partIntlList.add(partIntl);
                        addPart.setPartIntl(partIntlList);
                        addPickListItem.setPart(addPart);
                        addPickListItem.setPartQty(BigDecimal.valueOf(1));
                        partList.add(addPickListItem);
                        pickList.setListItems(partList);
                    }

                    // The whole cart, changed in place, is written back with updateCartList, and
                    // the badge is then re-read from the store.
                    long retVal = dataSource.updateCartList(tenantCode, pickList);
                    if (retVal >= 1) {
                        Snackbar.make(coordinatorLayout, "Added to Cart", Snackbar.LENGTH_SHORT).show();
                    }
                    cartResultCount.setText("" + dataSource.getCartCount(tenantCode));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Retrieves the cart prices for the pickListTemp and opens the cart view .
     *
     * @param pickListTemp
     */
    private void getCartAmount(final PickListTemp pickListTemp) {
        // On a SUCCESS status the response items become carts and the first one is passed as JSON
        // under PICKLISTTEMP_DATA to the cart view; an empty array opens nothing, and any other
        // status shows the app messages through handleFailureData.
        AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {

            }

            @Override
            public void OnTaskCompleted(MizeResponse response) {
                // A null response, meta or status is ignored with no message.
                if (response != null && response.getMeta() != null && response.getMeta().getStatus() != null) {
                    if (response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                        String jsonResponse = new Gson().toJson(response.getItems());
                        PickListTemp[] pickListTempArray = new Gson().fromJson(jsonResponse, PickListTemp[].class);
                        if (pickListTempArray != null && pickListTempArray.length > 0) {
                            Bundle bundle = new Bundle();
                            //putting the pickListTemp from the server response
                            bundle.putString("PICKLISTTEMP_DATA", new Gson().toJson(pickListTempArray[0]));

                            Intent cartIntent = new Intent(getInstance(), CartViewWithoutLoginActivity.class);
                            cartIntent.putExtras(bundle);
                            startActivity(cartIntent);
                        }
                    } else {
                        handleFailureData(response.getMeta());
                    }
                }
            }

            @Override
            public void OnTaskInProgress(int i) {

            }
        };
        if (ConnectionManager.getInstance().isInternetAvailable(this)) {
            // The cart read by the top cart click is sent whole as JSON under JSON_POST_DATA; a
            // null cart starts no request.
            if (pickListTemp != null) {
                Bundle bundle = new Bundle();
                bundle.putString("JSON_POST_DATA", new Gson().toJson(pickListTemp));
                CartRetrievePricesAsyncTaskPost taskPost = new CartRetrievePricesAsyncTaskPost(this, bundle, asyncTaskListener);
                taskPost.executeOnExecutor(AsyncTaskManager.THREAD_POOL, new Void[0]);
            }
        } else {
            showNoInternetConnectionDialog();
        }

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super so the reverse slide applies as this screen closes, matching the
        // entry animation.
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

}
