/*
 * Shows one service order in a collapsing-header screen with summary cards, a pager of
 * service-request cards, a customer map, a requester card and a left drawer of meta-defined
 * sections, and runs the technician's actions on that order. onCreate decodes the domain, meta and
 * branding JSON from the intent, binds views in initViews before udateUIForStaus and
 * loadSummaryCards read them, then expands the meta on a background task to build the drawer. Most
 * server actions post asynchronously and, on success, restart this activity with the returned JSON
 * and finish the old instance. Detail editing goes to MZActivity_Edit_SO through the
 * MZDataController singleton and comes back under request code 225.
 */
package com.selvimex.dywidgets;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.R;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.attachments.ViewProjector;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.androidutils.genericform.VOCFormActivity;
import com.selvimex.androidutils.gpstracker.GPSHandler;
import com.selvimex.androidutils.gpstracker.GPSTrackerListener;
import com.selvimex.androidutils.gpstracker.LatLong;
import com.selvimex.androidutils.gpstracker.LocationFetchListener;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.androidutils.print.PdfDownloadAsyncTaskListener;
import com.selvimex.androidutils.print.PdfDownloadAsyncTaskPost;
import com.selvimex.bitmapmanager.BitmapManager;
import com.selvimex.common.GetProductInfoAsyncTaskPost;
import com.selvimex.common.MZDomainUtils;
import com.selvimex.common.ProductInformationServiccePolicyAsyncTaskPost;
import com.selvimex.common.RetrieveEntityRelationsAsyncTaskPost;
import com.selvimex.common.ServiceOrderSaveAsyncTaskPost;
import com.selvimex.common.TechnicianActivitySaveAsync;
import com.selvimex.common.UIException;
import com.selvimex.domain.FileAttachment;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.appmsg.AppMessage;
import com.selvimex.domain.common.EntityAddress;
import com.selvimex.domain.form.Form;
import com.selvimex.domain.product.ProductRegistration;
import com.selvimex.domain.product.ProductSerial;
import com.selvimex.domain.relatedentity.EntityRelationHelper;
import com.selvimex.domain.serviceentity.ServiceEntity;
import com.selvimex.domain.serviceentity.ServiceEntityRequest;
import com.selvimex.domain.serviceentity.ServiceEntityRequestLabor;
import com.selvimex.domain.serviceentity.ServiceEntityRequestOther;
import com.selvimex.domain.serviceentity.ServiceEntityRequestPart;
import com.selvimex.domain.serviceentity.ServiceEntityTech;
import com.selvimex.domain.technician.TechnicianActivity;
import com.selvimex.domain.voc.VocForm;
import com.selvimex.dyadapters.CardsPagerAdapter;
import com.selvimex.offlinedataapi.OfflineDataHelper;
import com.selvimex.style.ComponentStyle;
import com.selvimex.uimodel.MZMetaAttrs;
import com.selvimex.uimodel.MZMetaField;
import com.selvimex.uimodel.MZMetaSection;
import com.selvimex.uimodel.MZMetaSectionGroup;
import com.selvimex.uimodel.MZMetaSummary;
import com.selvimex.widget.MZExpandableListView;
import com.selvimex.widget.MZSelector;
import com.selvimex.widget.MZWrapContentViewPager;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * MODE, SB_NAME, domObjJSonString, summaryMetaObj, domUtils and the error-map accessors are not
 * declared here but are read and written throughout; domObjJSonString is the JSON copy of the
 * order that every request is built from, and serviceOrder is re-parsed from it before several
 * actions so the two stay in step.
 */
public class MZActivity_template_SO extends MZBaseDyActivity {

    Bundle bundle;

    /**
     * Filled by the geocoding listener set up in onCreate's map callback; it stays null until that
     * listener delivers a value, and the map marker is only drawn once it is non-null.
     */
    public LatLong customerLocation;

    private AppBarLayout appBarLayout;
    /**
     * Holds one inflated card per service request; loadSummaryCards gives it a new
     * CardsPagerAdapter on every call, so the pages always reflect the current serviceOrder.
     */
    public MZWrapContentViewPager sr_card_pager;

    /**
     * Section groups after updateMetaObject has expanded repeatable sections and field groups; the
     * drawer list is built from this array and loadDetailsScreen serializes it for the edit
     * screen, so the group and child positions passed there index into it.
     */
    public MZMetaSectionGroup []sectionGroupArr;

    public PagerAdapter srCardsAdapter = null;
    TextView tv_template_record_id, tv_template_sb_title, tv_template_record_status, reportedTimeText;
    Toolbar toolbar;
    CollapsingToolbarLayout collapsingToolbarLayout;
    /**
     * Last entity decoded from a save or inspection response; it is only read to build the
     * relaunch intent in the same listener, so it never feeds the current screen.
     */
    public ServiceEntity serviceEntityObj;
    /**
     * Parsed working copy of domObjJSonString; it is rebuilt from that string in onCreate, in
     * onActivityResult for request 225, for the in-work menu action and when the total-amount card
     * is tapped.
     */
    public ServiceEntity serviceOrder;
    /**
     * The serviceEntityTechs entry whose loginId matches the session user's loginId, compared
     * trimmed and case-insensitively; null while the user is not among the technicians, in which
     * case technician-activity requests go out without user fields.
     */
    ServiceEntityTech respTechnician = null;

    public LinearLayout other_card_layout;

    /**
     * inputFormat parses server timestamps laid out as month-day-year with 24-hour time;
     * dateFormat prints day, short month name and two-digit year; timeFormat prints 12-hour time
     * followed by a space and the AM/PM marker, which getTimeSpanText splits on. All three use the
     * default locale.
     */
    DateFormat inputFormat = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
    DateFormat dateFormat = new SimpleDateFormat("dd, MMM yy");
    DateFormat timeFormat = new SimpleDateFormat("hh:mm a");
    // normal card layout views
    TextView textStartTime, textStartDate, textEndTime, textEndDate, textRelEntityCount;

    /**
     * Set once in initViews from getFormattedTotalSOAmount; it is not refreshed after an edit
     * returns, because the whole activity is normally relaunched instead.
     */
    public TextView totalAmountValueText;

    TextView textRelEntityLable;
    public TextView textCallDispActionICon, textCallCustActionICon, textDirActionICon;
    CardView soTimeReportedCard, totalAmountCard, relatedEntitiesCard, errorCountCard;
    ProgressBar relEntityProgbar;

    /**
     * udateUIForStaus shows these only while the order is Allocated and the current technician has
     * not yet accepted; both open a confirmation dialog before sending anything.
     */
    public Button accept_so_btn, reject_so_btn;
    public LinearLayout  acceptedOptionsLayout, ll_so_upper_buttons, ll_so_lower_views;
    public LinearLayout acceptRejectOptionsLayout;

    public ProductSerial productSerial;

    /**
     * Downloaded file bytes keyed by file name; DownloadAttachment replaces it with an empty map
     * before each download, so saveAttachments only writes and opens the file from that one
     * download.
     */
    public Map<String, byte[]> mMapImages;
    private BitmapManager bitmapManager;

    private NestedScrollView nestedScrollView;

    /**
     * Created and added to the custMap container in initViews when still null; onCreate then asks
     * it for the GoogleMap, which requires initViews to have run first.
     */
    public SupportMapFragment mMapFragment;
    public GoogleMap googleMap;

    // left navigation items
    public LinearLayout left_nav_view;
    TextView txt_left_nav_icon;
    ProgressBar left_nav_prog_bar;
    public DrawerLayout drawer_layout;

    /**
     * Request code for the attendance-report form started from updateTechStatusAndRefresh.
     */
    public static final int INTENT_ATTENDENCE_REPORT = 2499;

    Typeface typeFace;
    public TextView customerNameTxt, customerAddressTxt;
    String customerAddress = "", customerName = "";
    String customerContact = "";
    /**
     * Currency prefix used only by the total-amount bottom sheet; the card and per-request amount
     * helpers write "$" directly.
     */
    String curSymbol = "$";
    Dialog totalSumDialog = null;
    /**
     * Row shown by setToolBarTitle and hidden by setToolBarTitleOnCollapse, so it is visible only
     * while the header is not fully collapsed.
     */
    LinearLayout ll_details_call;

    LinearLayout soStatusBadgeLayout,techStatusBadgeLayout;
    public TextView soStatus;

    public TextView techStatusTxt;

    /**
     * Drawer list created by updateAndLoadMetaUIInitially; updateAndLoadMetaUI returns before
     * touching the drawer while this is still null.
     */
    MZExpListView_SO mzExpListView;

    public MZExpandableListView mzExpandableListView;
    /**
     * Spinner opened by loadDetailsScreen; it is closed at the start of onActivityResult, or
     * straight away in the catch when the launch throws.
     */
    public ProgressDialog intentProgress;
    ProgressDialog gpsProgressDialog;

    public LayoutInflater mzInflater;

    /**
     * 1-based group and section counters written by updateMetaObject while it walks the meta; each
     * processed section is stamped with the values current at that point.
     */
    int secIndex = 0, sgInd = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Order inside onCreate matters: serviceOrder must be decoded before initViews, which
        // reads it for the total amount and the related-entity request, and initViews must run
        // before udateUIForStaus, loadSummaryCards and the left_nav_view lookup, which all read
        // the views it binds.
        super.onCreate(savedInstanceState);
        mzInflater = getLayoutInflater();
        setContentView(R.layout.mzactivity_template_so_layout);
        // Font applied to every icon text view bound below and in the cards, so their text is
        // drawn with it rather than the default face.
        typeFace = Typeface.createFromAsset(getAssets(), "fonts/ccmize.ttf");
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        drawer_layout = (DrawerLayout) findViewById(R.id.drawer_layout);

        // Transparent scrim and status-bar colors keep the content behind the drawer undimmed
        // while it is open.
        drawer_layout.setScrimColor(ContextCompat.getColor(this, R.color.trans));
        drawer_layout.setStatusBarBackgroundColor(ContextCompat.getColor(this, R.color.trans));

        other_card_layout = (LinearLayout) findViewById(R.id.other_card_layout);
        sr_card_pager = (MZWrapContentViewPager) findViewById(R.id.sr_card_pager);
        collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsingToolbarLayout);
        toolbar = (Toolbar) findViewById(R.id.toolbar1);

        tv_template_record_id = (TextView) findViewById(R.id.tv_template_record_id);
        CXBranding.getInstance().setActionBarTitleColor(this, tv_template_record_id);
        tv_template_sb_title = (TextView) findViewById(R.id.tv_template_sb_name);
        CXBranding.getInstance().setActionBarTitleColor(this, tv_template_sb_title);
        tv_template_record_status = (TextView) findViewById(R.id.tv_template_status);
        CXBranding.getInstance().setActionBarTitleColor(this, tv_template_record_status);
        toolbar.setNavigationIcon(R.drawable.backarrow_circle);
        // Gson returns null for a missing extra; componentStyle, serviceOrder and summaryMetaObj
        // are then null, and serviceOrder in particular is dereferenced unconditionally by
        // initViews and udateUIForStaus.
        componentStyle = new Gson().fromJson(getIntent().getStringExtra("BRANDING_JSON"), ComponentStyle.class);
        domObjJSonString = getIntent().getStringExtra("DOMAIN_OBJECT");
        serviceOrder = new Gson().fromJson(domObjJSonString, ServiceEntity.class);
        summaryMetaObj = new Gson().fromJson(getIntent().getStringExtra("META_JSON"), MZMetaSummary.class);

        // Stores the meta exactly as received, before any expansion, under SB_NAME plus
        // "_META_JSON_UPDATED"; updateAndLoadMetaUI and every relaunch intent read this stored
        // copy, so each expansion starts from unexpanded meta instead of re-expanding copies.
        OfflineDataHelper dataHelper = new OfflineDataHelper();
        String updatedMetaJson = new Gson().toJson(summaryMetaObj);
        dataHelper.saveOrUpdateEntityToDB(this, SB_NAME + "_META_JSON_UPDATED", updatedMetaJson);

        // A malformed or missing template JSON is only logged, leaving templateJSONObject with
        // whatever value it already had.
        try {
            templateJSONObject = new JSONObject(getIntent().getStringExtra(
                    "TEMPLATE_JSON_OBJ"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        initViews();
        // udateUIForStaus sets the accept/reject or accepted-option rows and the technician badge
        // from the order status before the cards are built.
        udateUIForStaus();

        // ERR_MAP is the serialized Map of field key to AppMessage put on relaunch intents;
        // restoring it lets the error-count card survive the restart, and a parse failure only
        // leaves the previous map in place.
        if (getIntent().hasExtra("ERR_MAP")) {
            try {
                Map<String, AppMessage> strMap = new Gson().fromJson(
                        getIntent().getStringExtra("ERR_MAP"),
                        new TypeToken<Map<String, AppMessage>>() {
                        }.getType());
                setErrorMsgMap(strMap);
                updateErrorCount(getErrorMsgMap());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Mode resolution: IS_NEW true gives NEW mode and clears any restored errors, otherwise
        // EDIT; an explicit MODE extra then overrides both, and VIEW mode clears errors again. A
        // relaunch after a save sets IS_NEW false and MODE to edit, so it ends in EDIT with its
        // restored errors.
        if (getIntent().getBooleanExtra("IS_NEW", false)) {
            MODE = NEW_MODE_CONSTATNT;
            setErrorMsgMap(null);
            updateErrorCount(getErrorMsgMap());
        } else
            MODE = EDIT_MODE_CONSTATNT;

        if (getIntent().hasExtra("MODE"))
            MODE = getIntent().getIntExtra("MODE", EDIT_MODE_CONSTATNT);

        if(MODE == VIEW_MODE_CONSTATNT) {
            setErrorMsgMap(null);
            updateErrorCount(getErrorMsgMap());
        }

        collapsingToolbarLayout.setContentScrimColor(ContextCompat.getColor(MZActivity_template_SO.this, R.color.action_bar_blue));
        collapsingToolbarLayout.setTitleEnabled(false);
        // The listener swaps between the expanded header and the compact toolbar as the app bar
        // scrolls; isVisible starts true so the first non-collapsed offset applies the expanded
        // title once.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isVisible = true;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, final int verticalOffset) {
                // Posting runs the check later on the UI thread rather than inside the offset
                // callback, and the appBarLayout parameter shadows the field of the same name.
                appBarLayout.post(new Runnable() {

                    public void run() {
                        // scrollRange is read once and cached; the bar is fully collapsed when
                        // offset plus range is zero, for example a range of 300 with an offset of
                        // -300.
                        if (scrollRange == -1) {
                            scrollRange = appBarLayout.getTotalScrollRange();
                        }
                        if (scrollRange + verticalOffset == 0) {
                            setToolBarTitleOnCollapse("");
                            isVisible = true;
                        } else if (isVisible) {
                            // Runs only on the first offset after a collapse, because isVisible is
                            // cleared here and only set again by a full collapse, so the title
                            // views are not rewritten on every scroll step.
                            setToolBarTitle("");
                            isVisible = false;
                        }
                    }

                });
            }
        });

        // Built after the header listener is attached; the customer name and address it shows are
        // still empty at this point and are filled later by getCustomerAddressString in the map
        // callback.
        loadSummaryCards();
        if(mMapFragment != null) {
            mMapFragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(final GoogleMap googleMap) {
                    // The customer address is always taken from the first service request, so an
                    // order with an empty request list would fail here.
                    if(serviceOrder != null) {
                        GPSHandler gpsHandler = GPSHandler.getInstance();
                        // getCustomerAddressString also writes customerName, customerAddress and
                        // both customer text views, so this call is what replaces the "Not
                        // Available" placeholders set by loadSummaryCards.
                        gpsHandler.fetchLatLong(MZActivity_template_SO.this,
                                getCustomerAddressString(serviceOrder.getServiceRequests().get(0)),
                                new LocationFetchListener() {
                                    @Override
                                    public void onLocationFetched(LatLong latLong) {
                                        customerLocation = latLong;
                                        if (googleMap != null && customerLocation != null) {
                                            // The map is a static preview: gestures are disabled,
                                            // one marker is placed at the customer location and
                                            // the camera animates there at zoom 9 with no bearing.
                                            googleMap.getUiSettings().setAllGesturesEnabled(false);
                                            googleMap.addMarker(new MarkerOptions().position(new LatLng(customerLocation.getLatitude(), customerLocation.getLongitude())));
                                            CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(
                                                    customerLocation.getLatitude(), customerLocation.getLongitude())).zoom(9).bearing(0).build();
                                            googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                                        }
                                    }
                                });
                    }

                    // Returning true marks the click as consumed, so the map skips its default
                    // behaviour of moving the camera to the marker and opening an info window.
                    googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                        @Override
                        public boolean onMarkerClick(Marker marker) {
                            return true;
                        }
                    });
                }
            });
        }

        // Created here rather than at declaration because BitmapManager needs the activity as its
        // context; both are only used by the PDF download path.
        mMapImages = new HashMap<String, byte[]>();
        bitmapManager = new BitmapManager(MZActivity_template_SO.this);

        // left_nav_view is bound in initViews, so this lookup depends on initViews having run
        // earlier in onCreate.
        left_nav_prog_bar = (ProgressBar) left_nav_view
                .findViewById(R.id.left_nav_prog_bar);
        updateAndLoadMetaUIInitially task = new updateAndLoadMetaUIInitially(
                left_nav_prog_bar);

        // Using the thread-pool executor keeps this task from waiting behind other AsyncTasks that
        // would otherwise share the default serial executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setTitle(null);
        }

        // The toolbar becomes the action bar only here, after the earlier action-bar setup; its
        // title is cleared so the record-id, name and status text views carry the heading.
        setSupportActionBar(toolbar);
        toolbar.setTitle(null);

    }

    /**
     * Fills the customer texts, the scheduled start and end times, the pager of service-request
     * cards and the requester card; it is called again after an edit returns, so it clears the
     * requester container before adding a new card.
     */
    private void loadSummaryCards() {


        // On the first call from onCreate both fields are still empty strings, so the placeholders
        // show until getCustomerAddressString runs in the map callback.
        if(customerName != null && customerName.trim().length() > 0) {
            customerNameTxt.setText(customerName);
        }else {
            customerNameTxt.setText("Customer Name Not Available");
        }
        if(customerAddress != null && customerAddress.trim().length() > 0) {
            customerAddressTxt.setText(customerAddress.trim());
        }else {
            customerAddressTxt.setText("Customer Address Not Available");
        }


        if (respTechnician == null) {
            updateRespTech();
        }

        // The times come from the first serviceEntityTechs entry, not necessarily respTechnician;
        // a null list with a non-null respTechnician, a null date or an unparsable date is caught
        // and leaves the previous text.
        if (respTechnician != null || (serviceOrder.getServiceEntityTechs() != null && serviceOrder.getServiceEntityTechs().size() > 0)) {
            try {
                // Each timestamp is parsed with inputFormat, reformatted with timeFormat and
                // passed to getTimeSpanText, which sizes the time and the AM/PM marker
                // differently.
                textStartTime.setText(getTimeSpanText(timeFormat.format(inputFormat.parse(serviceOrder.getServiceEntityTechs().get(0).getStartDate()))));
                textStartDate.setText(dateFormat.format(inputFormat.parse(serviceOrder.getServiceEntityTechs().get(0).getStartDate())));
                textEndTime.setText(getTimeSpanText(timeFormat.format(inputFormat.parse(serviceOrder.getServiceEntityTechs().get(0).getEndDate()))));
                textEndDate.setText(dateFormat.format(inputFormat.parse(serviceOrder.getServiceEntityTechs().get(0).getEndDate())));
            } catch (ParseException | NullPointerException e) {
                e.printStackTrace();
            }
        }

        // Cards are rebuilt only when the order has a status; removeAllViews keeps a reload after
        // an edit from stacking a second requester card.
        if(serviceOrder.getEntityStatus() != null) {
            other_card_layout.removeAllViews();

            if (serviceOrder != null) {

                ArrayList<View> pages = new ArrayList<View>();
                LinearLayout srCardLayout;
                if (serviceOrder.getServiceRequests() != null && serviceOrder.getServiceRequests().size() > 0) {
                    // One card per service request; the loop index goes to updateSRdata both for
                    // the "n of m" counter and as the child position opened in the detail screen.
                    for (int i = 0; i < serviceOrder.getServiceRequests().size(); i++) {
                        srCardLayout = (LinearLayout) mzInflater.inflate(R.layout.so_sr_card_layot, null);
                        updateSRdata(srCardLayout, serviceOrder.getServiceRequests().get(i), i);
                        pages.add(srCardLayout);
                    }

                    // A fresh adapter replaces the previous one, so pages from an earlier call are
                    // dropped rather than merged.
                    srCardsAdapter = new CardsPagerAdapter(MZActivity_template_SO.this, pages);

                    sr_card_pager.setAdapter(srCardsAdapter);
                }

                // The requester card is inflated with no parent and added to other_card_layout
                // only after its listeners are set and populateRequesterDetails has filled it.
                LinearLayout requesterCardLayout = (LinearLayout) mzInflater.inflate(R.layout.so_requester_card, null);

                final TextView callToRequ = (TextView) requesterCardLayout.findViewById(R.id.call_req_icon_txt);
                final TextView locToRequ = (TextView) requesterCardLayout.findViewById(R.id.loc_req_icon_txt);
                final TextView emailToRequ = (TextView) requesterCardLayout.findViewById(R.id.email_req_icon_txt);

                // This dial listener covers the no-phone case with a toast;
                // populateRequesterDetails later replaces it whenever a phone exists, because a
                // view keeps only its last click listener.
                callToRequ.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_DIAL);

                        // The extension is appended straight after the number, so phone "P" with
                        // extension "E" dials "tel:PE"; a blank extension falls to the phone-only
                        // branch.
                        if(serviceOrder.getRequester() != null && serviceOrder.getRequester().getContact() != null
                                && serviceOrder.getRequester().getContact().getPhoneExt() != null && serviceOrder.getRequester().getContact().getPhoneExt().trim().length() > 0) {
                            intent.setData(Uri.parse("tel:" + serviceOrder.getRequester().getContact().getPhone() +
                                    serviceOrder.getRequester().getContact().getPhoneExt().trim()));
                            // resolveActivity returns null when no dialer is installed, and the
                            // tap is then silently ignored instead of throwing.
                            if (intent.resolveActivity(getPackageManager()) != null) {
                                startActivity(intent);
                            }
                        }else if(serviceOrder.getRequester() != null && serviceOrder.getRequester().getContact() != null && serviceOrder.getRequester().getContact().getPhone() != null) {
                            intent.setData(Uri.parse("tel:" + serviceOrder.getRequester().getContact().getPhone()));
                            if (intent.resolveActivity(getPackageManager()) != null) {
                                startActivity(intent);
                            }
                        }else {
                            Toast.makeText(MZActivity_template_SO.this, "Phone number is not available", Toast.LENGTH_LONG).show();
                        }


                    }
                });

                emailToRequ.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // ACTION_SENDTO with a mailto: URI limits the handlers to email apps; the
                        // address goes in EXTRA_EMAIL and subject and body are empty.
                        if(serviceOrder.getRequester() != null
                                && serviceOrder.getRequester().getContact() != null
                                && serviceOrder.getRequester().getContact().getEmail() != null) {
                            Intent intent = new Intent(Intent.ACTION_SENDTO);
                            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{serviceOrder.getRequester().getContact().getEmail()});
                            intent.putExtra(Intent.EXTRA_SUBJECT, "");
                            intent.putExtra(Intent.EXTRA_TEXT, "");
                            Intent.createChooser(intent, "Send e-mail");
                            intent.setData(Uri.parse("mailto:"));
                            // startActivityForResult throws ActivityNotFoundException when no
                            // email app is installed, which is turned into a toast.
                            try {
                                startActivityForResult(intent, 1);
                            } catch (ActivityNotFoundException ex) {

                                Toast.makeText(MZActivity_template_SO.this, "No e-mail apps to perform this Action", Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            Toast.makeText(MZActivity_template_SO.this, "No e-mail address found", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
                // Opens turn-by-turn navigation in the Maps app when it is installed, otherwise a
                // maps web URL; the address is built from the first service request at tap time.
                locToRequ.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String cityPos = getCustomerAddressString(serviceOrder.getServiceRequests().get(0));

                        Uri gmmIntentUri = Uri.parse("google.navigation:q=" + cityPos);
                        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                        mapIntent.setPackage("com.google.android.apps.maps");
                        if (mapIntent.resolveActivity(getPackageManager()) != null) {
                            startActivity(mapIntent);
                        } else {

                            // This fallback is started without a resolveActivity check, unlike the
                            // Maps intent above.
                            Uri browserIntentUri = Uri.parse("http://maps.google.co.in/maps?q=" + cityPos);
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, browserIntentUri);
                            startActivity(browserIntent);
                        }
                    }
                });

                // Called after the listeners above so its own dial listener, set when a phone
                // exists, is the one that stays on the call icon.
                populateRequesterDetails(requesterCardLayout);
                other_card_layout.addView(requesterCardLayout);
            }
        }else {
            if (serviceOrder.getEntityStatus() != null && !serviceOrder.getEntityStatus().equalsIgnoreCase("InWork"))
                if (serviceOrder.getEntityStatus() != null && serviceOrder.getEntityStatus().equalsIgnoreCase("In Work"))
                    ;
        }


    }


    /**
     * The support library's MenuBuilder hides icons in the overflow menu; its non-public
     * setOptionalIconsVisible is invoked by reflection to show them, and any failure is only
     * logged.
     */
    @Override
    protected boolean onPrepareOptionsPanel(View view, Menu menu) {

        if (menu != null) {

            if (menu.getClass().getSimpleName().equals("MenuBuilder")) {

                try {
                    Method m = menu.getClass().getDeclaredMethod(
                            "setOptionalIconsVisible", boolean.class);
                    m.setAccessible(true);
                    m.invoke(menu, true);
                } catch (Exception e) {
                    Log.e(getClass().getSimpleName(), "onMenuOpened...unable to set icons for overflow menu", e);
                }
            }
        }

        return super.onPrepareOptionsPanel(view, menu);
    }

    /**
     * Users whose group name is "technician" see the attendance report item but not the in-work
     * item; every other group sees the reverse.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.so_template_menu, menu);
        String groupName = CommonUtilities.getInstance().getGroupName(MZActivity_template_SO.this);
        if (groupName.equalsIgnoreCase("technician")) {
            menu.findItem(R.id.menu_attendance_report).setVisible(true);
            menu.findItem(R.id.mode_in_work).setVisible(false);
        } else {
            menu.findItem(R.id.menu_attendance_report).setVisible(false);
            menu.findItem(R.id.mode_in_work).setVisible(true);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The home arrow closes the screen without saving; changes only persist through the
        // save-type actions below.
        if (id == android.R.id.home) {
            finish();
            return true;

        } else if (id == R.id.mode_save) {
            sendAndSaveInfo(domObjJSonString);
            return true;
        }else if (id == R.id.mode_in_work) {
            // Re-parses the stored JSON, sets the status to "InWork" and writes the result back to
            // domObjJSonString before saving, so the saved body and later requests carry the new
            // status.
            serviceOrder = new Gson().fromJson(domObjJSonString, ServiceEntity.class);
            serviceOrder.setEntityStatus("InWork");
            domObjJSonString = new Gson().toJson(serviceOrder);
            sendAndSaveInfo(domObjJSonString);
            return true;
        } else if (id == R.id.mode_print_pdf) {
            // false prints the order's default PDF; true adds templateType "Invoice" to the
            // request.
            printAndInvoiceServiceCall(false);
            return true;
        } else if (id == R.id.mode_print_invoice) {
            printAndInvoiceServiceCall(true);
            return true;
        } else if (id == R.id.menu_create_insp) {
            createInspection(domObjJSonString);
            return true;
        } else if (id == R.id.menu_create_po) {
            createPO(domObjJSonString);
            return true;
        } else if (id == R.id.menu_attendance_report) {
            // Goes through the feedback-form branch of updateTechStatusAndRefresh rather than a
            // plain technician activity.
            updateTechStatusAndRefresh("Attendance Report");
            return true;
        }else if (id == R.id.menu_on_video) {
            // The intent action comes from the "ACTIVITY_LIVE_SUPPORT" property and the target
            // class is named explicitly; the entity code is the stream name and the flags ask to
            // publish as the caller.
            String act = Utils.getInstance().getIntentProperty(MZActivity_template_SO.this, "ACTIVITY_LIVE_SUPPORT");
            Intent native_camera = new Intent(act);
            native_camera.setClassName(getPackageName(), "com.selvimex.livesupport.activity.LiveSupportActivity");
            native_camera.putExtra("LOGIN_ID_AS_STREAM_NAME", false);
            native_camera.putExtra("STREAM_NAME", serviceOrder.getEntityCode());
            native_camera.putExtra("IS_PUBLISHING", true);
            native_camera.putExtra("IS_CALLED_FROM_HANDLER", true);

            startActivity(native_camera);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Posts the given domain JSON through ServiceOrderSaveAsyncTaskPost; on success the activity
     * restarts in EDIT mode with the saved entity, on failure the field errors are stored and all
     * messages are shown in a dialog.
     */
    public void sendAndSaveInfo(final String inDomObjJSonString) {

        AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {
            }

            @Override
            public void OnTaskInProgress(int progress) {
            }

            @Override
            public void OnTaskCompleted(MizeResponse response) {
                Log.e("DONE", response.toString());
                if (response != null) {
                    try {
                        if (response.getMeta() != null) {
                            Gson gson = new Gson();
                            // The error map is replaced on every response with meta, success
                            // included, so a clean save clears the error badge; a null message
                            // list gives a null map, which updateErrorCount also treats as no
                            // errors.
                            Map<String, AppMessage> errMap = createErrorMsgMap(response.getMeta().getAppMessages());
                            setErrorMsgMap(errMap);
                            updateErrorCount(getErrorMsgMap());

                            if (response.getMeta().getStatus()
                                    .equalsIgnoreCase("SUCCESS")) {

                                // Only the first returned item is used; it becomes both the
                                // relaunch's DOMAIN_OBJECT and its STATUS_CODE.
                                if (response.getItems() != null) {
                                    String domainObj = gson.toJson(response.getItems().get(0));
                                    serviceEntityObj = new Gson().fromJson(domainObj, ServiceEntity.class);
                                    Toast.makeText(MZActivity_template_SO.this, serviceEntityObj.getEntityCode() + " Saved succesfully", Toast.LENGTH_SHORT).show();

                                    MODE = EDIT_MODE_CONSTATNT;

                                    Intent intent = new Intent(MZActivity_template_SO.this, MZActivity_template_SO.class);
                                    // putExtras copies every extra of the current intent first, so
                                    // the putExtra calls after it override only the keys they name
                                    // and keep the rest, such as branding and template JSON.
                                    intent.putExtras(getIntent().getExtras());
                                    intent.putExtra("STATUS_CODE", serviceEntityObj.getEntityStatus());
                                    intent.putExtra("IS_NEW", false);
                                    intent.putExtra("DOMAIN_OBJECT", domainObj);
                                    OfflineDataHelper dataHelper = new OfflineDataHelper();
                                    // The relaunch gets the stored unexpanded meta, not the
                                    // expanded summaryMetaObj, so the new instance expands it
                                    // afresh.
                                    intent.putExtra("META_JSON", dataHelper.getEntityFromDB(MZActivity_template_SO.this, SB_NAME + "_META_JSON_UPDATED"));

                                    intent.putExtra("MODE", EDIT_MODE_CONSTATNT);
                                    intent.putExtra("CUR_SEL_IND", 0);
                                    // The same messages are serialized as ERR_MAP so the new
                                    // instance restores the error count in onCreate.
                                    intent.putExtra("ERR_MAP", new Gson().toJson(createErrorMsgMap(response.getMeta()
                                            .getAppMessages())));

                                    startActivity(intent);
                                    finish();
                                }

                            } else {
                                setErrorMsgMap(createErrorMsgMap(response.getMeta().getAppMessages()));
                                updateErrorCount(getErrorMsgMap());
                                // Builds the dialog text from every message's shortDesc, one per
                                // line, including messages without a field key that
                                // createErrorMsgMap leaves out.
                                String msg = "";
                                for (int i = 0; i < response.getMeta().getAppMessages().size(); i++) {
                                    msg = msg + response.getMeta().getAppMessages().get(i).getShortDesc() + "\n";
                                }
                                CommonUtilities.getInstance().showDialog(MZActivity_template_SO.this, "", "Failed to Save", msg, "OK");
                            }
                        }

                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }
            }
        };

        ServiceOrderSaveAsyncTaskPost postService = new ServiceOrderSaveAsyncTaskPost(MZActivity_template_SO.this,
                inDomObjJSonString, new Bundle(), asyncTaskListener);
        // Runs on the thread-pool executor; the listener is invoked back on the UI thread by the
        // post class, where it touches views and starts activities.
        postService.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void printAndInvoiceServiceCall(final boolean isInvoice) {
        // Needs an id and an entity type; without them nothing is requested and no message is
        // shown.
        if(serviceOrder != null && serviceOrder.getId() != null && serviceOrder.getEntityType() != null){

            Bundle extras = new Bundle();
            // The request bundle names the entity by id and type and the "/generate/pdf" endpoint;
            // templateType is added only for the invoice variant.
            extras.putString("entityId", String.valueOf(serviceOrder.getId()));
            extras.putString("entityType", serviceOrder.getEntityType());
            extras.putString("serviceUrl", "/generate/pdf");
            if(isInvoice){
                extras.putString("templateType", "Invoice");
            }

            PdfDownloadAsyncTaskPost reqPost = new PdfDownloadAsyncTaskPost(MZActivity_template_SO.this, extras,
                    new PdfDownloadAsyncTaskListener(){

                        @Override
                        public void onDownloadCompleted(MizeResponse response) {
                            try {
                                if (response != null && response.getMeta() != null) {
                                    Gson gson = new Gson();
                                    if (response.getMeta().getStatus()
                                            .equalsIgnoreCase("SUCCESS")) {

                                        if (response.getItems() != null) {
                                            // Only the first returned item is read; it must hold
                                            // both "generatedPdfName" and "pdfName".
                                            String strServiceEntityReqResponse = gson.toJson(response.getItems().get(0));

                                            JSONObject serviceCase = null;
                                            try {
                                                serviceCase = new JSONObject(strServiceEntityReqResponse);
                                                // JSONObject.getString throws JSONException for a
                                                // missing key, so an absent name lands in the catch
                                                // rather than failing the null test; both names then
                                                // go to DownloadAttachment.
                                                if(serviceCase.getString("generatedPdfName") != null && serviceCase.getString("pdfName") != null)
                                                    new DownloadAttachment(serviceCase.getString("generatedPdfName"), serviceCase.getString("pdfName")).execute();
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }


                                        }



                                    } else {
                                        setErrorMsgMap(createErrorMsgMap(response.getMeta().getAppMessages()));
                                        updateErrorCount(getErrorMsgMap());
                                        String msg = "";
                                        for (int i = 0; i < response.getMeta().getAppMessages().size(); i++) {
                                            msg = msg + response.getMeta().getAppMessages().get(i).getShortDesc() + "\n";
                                        }
                                        CommonUtilities.getInstance().showDialog(MZActivity_template_SO.this, "", "Failed to Save", msg, "OK");
                                    }
                                }
                            } catch(Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

            // execute() uses AsyncTask's serial executor, unlike the other posts here that use the
            // thread pool.
            reqPost.execute();

        }
    }

    /**
     * Runs on DownloadAttachment's background thread; BitmapManager fetches the file by both names
     * and the result is stored under its file name with each "%20" turned back into a space, the
     * name saveAttachments writes to.
     */
    public void downloadAttachment(String generatedFileName, String fileName) {
        FileAttachment attachment;
        try {
            attachment = bitmapManager.downloadBitmap(generatedFileName, fileName);
            if(attachment != null) {
                mMapImages.put(attachment.getFileName().replaceAll("%20", " "), attachment.getInputStream());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads one generated file with a modal spinner and then writes and opens it; the spinner
     * cannot be cancelled, so the user waits for the download to end.
     */
    public class DownloadAttachment extends AsyncTask<Void, Void, Void> {

        ProgressDialog progress;
        String generatedFileName;
        String fileName;
        public DownloadAttachment(String generatedFileName, String fileName) {
            this.generatedFileName = generatedFileName;
            this.fileName = fileName;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the download and discards files from any earlier
            // download, so only this one is saved and opened afterwards.
            mMapImages = new HashMap<String, byte[]>();
            progress = new ProgressDialog(MZActivity_template_SO.this);
            progress.setMessage("Loading Please wait...");
            progress.setIndeterminate(false);
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setCancelable(false);
            progress.show();
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The spinner is dismissed before saveAttachments, which opens the file in a viewer.
            progress.dismiss();
            saveAttachments();
        }

        @Override
        protected Void doInBackground(Void... params)
        {
            try {
                // Any download failure is only logged; the map then stays empty and onPostExecute
                // has nothing to save or open.
                downloadAttachment(generatedFileName, fileName);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            return null;
        }
    }

    /**
     * For each downloaded entry, writes the bytes under its file name through BitmapManager and
     * opens the file with ViewProjector; an exception stops the loop, so later entries are not
     * processed.
     */
    public void saveAttachments() {

        try {
            for (Map.Entry<String, byte[]> entry : mMapImages.entrySet()) {

                bitmapManager.copyInputStreamToFile(MZActivity_template_SO.this, entry.getValue(), entry.getKey());
                System.out.println("##entryValue:"+entry.getValue()+","+entry.getKey());
                ViewProjector.getInstance().openFile(entry.getKey(), MZActivity_template_SO.this);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server to create an inspection from the given order JSON; on success the first
     * message, if any, is toasted and the activity restarts with the returned entity in the
     * current MODE.
     */
    public void createInspection(final String inDomObjJSonString){
        AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {
            }

            @Override
            public void OnTaskInProgress(int progress) {

            }

            @Override
            public void OnTaskCompleted(MizeResponse response) {
                Log.e("DONE", response.toString());
                if (response != null) {
                    try {
                        if (response.getMeta() != null) {
                            Gson gson = new Gson();

                            if (response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                                if (response.getItems() != null) {
                                    String domainObj = gson.toJson(response.getItems().get(0));
                                    serviceEntityObj = new Gson().fromJson(domainObj, ServiceEntity.class);

                                    // Only the first app message is shown, and only when the list
                                    // is non-empty.
                                    if(response.getMeta().getAppMessages() != null && response.getMeta().getAppMessages().size() > 0) {
                                        Toast.makeText(MZActivity_template_SO.this, response.getMeta().getAppMessages().get(0).getShortDesc(), Toast.LENGTH_SHORT).show();
                                    }
                                    Intent intent = new Intent(MZActivity_template_SO.this, MZActivity_template_SO.class);
                                    intent.putExtras(getIntent().getExtras());
                                    intent.putExtra("STATUS_CODE", serviceEntityObj.getEntityStatus());
                                    intent.putExtra("IS_NEW", false);
                                    intent.putExtra("CUR_SEL_IND", 0);
                                    intent.putExtra("DOMAIN_OBJECT", domainObj);
                                    OfflineDataHelper dataHelper = new OfflineDataHelper();
                                    intent.putExtra("META_JSON", dataHelper.getEntityFromDB(MZActivity_template_SO.this, SB_NAME + "_META_JSON_UPDATED"));
                                    // Unlike sendAndSaveInfo, the relaunch keeps the current MODE
                                    // instead of forcing EDIT.
                                    intent.putExtra("MODE", MODE);
                                    intent.putExtra("CUR_SEL_IND", 0);
                                    startActivity(intent);
                                    finish();
                                }

                            } else {
                                setErrorMsgMap(createErrorMsgMap(response.getMeta().getAppMessages()));
                                updateErrorCount(getErrorMsgMap());
                                String msg = "";
                                for (int i = 0; i < response.getMeta().getAppMessages().size(); i++) {
                                    msg = msg + response.getMeta().getAppMessages().get(i).getShortDesc() + "\n";
                                }
                                CommonUtilities.getInstance().showDialog(MZActivity_template_SO.this, "", "Failed to Save", msg, "OK");
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        };

        // Posts with an empty bundle; createPO uses the same post class but passes a SERVICE_URL
        // extra for the parts-order endpoint.
        SOCreateInspAsyncTaskPost postService = new SOCreateInspAsyncTaskPost(MZActivity_template_SO.this,
                inDomObjJSonString,new Bundle(), asyncTaskListener);
        postService.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Wraps the whole string in a 1.5x relative size span; null passes through unchanged. Used for
     * the big numbers on the summary cards.
     */
    private CharSequence getLargeText(String srcStr) {

        if (srcStr != null) {
            SpannableString subStr = new SpannableString(srcStr);
            subStr.setSpan(new RelativeSizeSpan(1.5f), 0, srcStr.length(), 0); // set size

            return(subStr);
        }
        return srcStr;

    }

    /**
     * Same as getLargeText with a 1.2x span; used for the card labels and add icons.
     */
    private CharSequence getMediumText(String srcStr) {

        if (srcStr != null) {
            SpannableString subStr = new SpannableString(srcStr);
            subStr.setSpan(new RelativeSizeSpan(1.2f), 0, srcStr.length(), 0); // set size
            return(subStr);
        }
        return srcStr;

    }

    /**
     * Splits a formatted time at its single space and enlarges the first half, for example "02:05
     * PM" becomes "02:05" at 1.5x followed directly by "PM" at 0.9x with no space between them,
     * since split drops it. Text with no space or with more than one space is returned unchanged.
     */
    private CharSequence getTimeSpanText(String srcStr) {
        if(srcStr.indexOf(' ') != -1){
            String subStrings[] = srcStr.split(" ");
            if(subStrings != null &&  subStrings.length == 2) {
                SpannableString subStr1 = new SpannableString(subStrings[0]);
                subStr1.setSpan(new RelativeSizeSpan(1.5f), 0, subStrings[0].length(), 0); // set size
                SpannableString subStr2 = new SpannableString(subStrings[1]);
                subStr2.setSpan(new RelativeSizeSpan(0.9f), 0, subStrings[1].length(), 0); // set size
                return TextUtils.concat(subStr1, subStr2);
            }
        }

        return srcStr;


    }
    /**
     * Fills the requester card's reference and name, sets the icon font on its three icons and,
     * when a phone exists, replaces the call listener set earlier by loadSummaryCards.
     */
    private void populateRequesterDetails(LinearLayout srLayout){
        if(serviceOrder != null && serviceOrder.getRequester() != null){
            final TextView callToRequ = (TextView) srLayout.findViewById(R.id.call_req_icon_txt);
            final TextView locToRequ = (TextView) srLayout.findViewById(R.id.loc_req_icon_txt);
            final TextView emailToRequ = (TextView) srLayout.findViewById(R.id.email_req_icon_txt);
            callToRequ.setTypeface(typeFace);
            locToRequ.setTypeface(typeFace);
            emailToRequ.setTypeface(typeFace);
            TextView reqRefText = (TextView) srLayout.findViewById(R.id.req_reference_text);
            TextView reqNameText = (TextView) srLayout.findViewById(R.id.req_name_text);
            reqRefText.setText(serviceOrder.getRequester().getReference());
            reqNameText.setText(serviceOrder.getRequester().getName());


            // Without a contact or phone no listener is set here, so the earlier listener with its
            // "not available" toast stays in effect.
            if(serviceOrder.getRequester().getContact() != null && serviceOrder.getRequester().getContact().getPhone() != null) {
                callToRequ.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(android.content.Intent.ACTION_DIAL);
                        // The extension is appended with no separator, the same way as in
                        // loadSummaryCards' listener.
                        if(serviceOrder.getRequester().getContact().getPhoneExt() != null && serviceOrder.getRequester().getContact().getPhoneExt().trim().length() > 0) {
                            intent.setData(Uri.parse("tel:" + serviceOrder.getRequester().getContact().getPhone() + serviceOrder.getRequester().getContact().getPhoneExt().trim()));
                        }else {
                            intent.setData(Uri.parse("tel:" + serviceOrder.getRequester().getContact().getPhone()));
                        }

                        if (intent.resolveActivity(getPackageManager()) != null) {
                            startActivity(intent);
                        }
                    }
                });
            }
        }
    }


    /**
     * Fills one service-request card and wires its taps; index is both the request's position in
     * serviceOrder and the child position handed to loadDetailsScreen.
     */
    private void updateSRdata(LinearLayout srView, ServiceEntityRequest serviceEntityRequest, final int index){

        // Tapping the card body opens detail group 1 at this request; parts, labor and others
        // below open groups 2, 3 and 4, and initViews uses 5 and 6 for related entities and
        // reported time.
        srView.setOnClickListener(new View.OnClickListener() {


            public void onClick(View v) {
                int groupPos = 1;
                loadDetailsScreen(groupPos, index);
            }
        });

        final TextView partsAmountText = (TextView) srView.findViewById(R.id.partsAmountText);
        TextView laborAmountText = (TextView) srView.findViewById(R.id.laborAmountText);
        TextView otherAmountText = (TextView) srView.findViewById(R.id.otherAmountText);
        TextView partsLableText = (TextView) srView.findViewById(R.id.partsLableText);
        TextView laborLableText = (TextView) srView.findViewById(R.id.laborLableText);
        TextView otherLableText = (TextView) srView.findViewById(R.id.otherLableText);

        RelativeLayout partsSectionLayout = (RelativeLayout) srView.findViewById(R.id.so_sr_parts_layout);
        RelativeLayout laborSectionLayout = (RelativeLayout) srView.findViewById(R.id.so_sr_labor_layout);
        RelativeLayout otherSectionLayout = (RelativeLayout) srView.findViewById(R.id.so_sr_others_layout);

        TextView addPartsBtn = (TextView) srView.findViewById(R.id.addPartsIconText);
        TextView addLaborBtn = (TextView) srView.findViewById(R.id.addLaborIconText);
        TextView addOthersBtn = (TextView) srView.findViewById(R.id.addOtherIconText);
        TextView srTypevalue = (TextView)srView.findViewById(R.id.typeValueText);
        TextView srPrblmText = (TextView) srView.findViewById(R.id.prblm_desc_text);
        TextView srModelText = (TextView) srView.findViewById(R.id.model_num_text);
        TextView srSerialText = (TextView) srView.findViewById(R.id.serial_num_text);
        final TextView srCountText = (TextView) srView.findViewById(R.id.sr_count_text);
        TextView  leftarrow_txt = (TextView) srView.findViewById(R.id.leftArrowIcon);
        TextView rightarrow_txt =(TextView) srView.findViewById(R.id.rightArrowIcon);

        TextView serialIconText = (TextView) srView.findViewById(R.id.serialInfoIconTxt);
        TextView modelIconText = (TextView) srView.findViewById(R.id.modelInfoIconTxt);

        FrameLayout modelIconFrame = (FrameLayout) srView.findViewById(R.id.modelInfoIconFrame);
        FrameLayout serialIconFrame = (FrameLayout) srView.findViewById(R.id.serialInfoIconFrame);

        serialIconText.setTypeface(typeFace);
        modelIconText.setTypeface(typeFace);
        leftarrow_txt.setTypeface(typeFace);
        rightarrow_txt.setTypeface(typeFace);
        addPartsBtn.setTypeface(typeFace);
        addLaborBtn.setTypeface(typeFace);
        addOthersBtn.setTypeface(typeFace);

        // Each add icon's own text is re-set with a 1.2x span so it keeps its glyph but grows.
        addPartsBtn.setText(getMediumText(addPartsBtn.getText().toString()));

        addLaborBtn.setText(getMediumText(addLaborBtn.getText().toString()));
        addOthersBtn.setText(getMediumText(addOthersBtn.getText().toString()));

        partsLableText.setText(getMediumText("Parts"));
        laborLableText.setText(getMediumText("Labor"));
        otherLableText.setText(getMediumText("Others"));

        // Only the first product of the request is read, so every request needs a non-empty
        // product list or this card throws.
        String modelNumber = serviceEntityRequest.getProduct().get(0).getModel();
        final String tenantCode =  serviceEntityRequest.getTenantCode();

        final String serialCode = serviceEntityRequest.getProduct().get(0).getSerialNumber();


        // The model text becomes a link to product details only when a model is present; the
        // serial text likewise opens the product 360 lookup.
        if(modelNumber != null && !modelNumber.isEmpty()) {

            modelIconText.setVisibility(View.VISIBLE);

            srModelText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    launchProductInfo(tenantCode, modelNumber);
                }
            });

        }
        if(serialCode != null && !serialCode.isEmpty()) {

            serialIconText.setVisibility(View.VISIBLE);

            srSerialText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    launchProduct360(serviceEntityRequest.getProduct().get(0).getSerialNumber(),serviceEntityRequest.getProduct().get(0).getCategoryCode(),modelNumber,serviceEntityRequest.getProduct().get(0).getBrandCode());
                }
            });

        }
        // The two icon frames are wired whatever the model and serial values are, unlike the text
        // links above.
        modelIconFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchProductInfo(tenantCode,modelNumber);
            }
        });
        serialIconFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchProduct360(serviceEntityRequest.getProduct().get(0).getSerialNumber(),serviceEntityRequest.getProduct().get(0).getCategoryCode(),modelNumber,serviceEntityRequest.getProduct().get(0).getBrandCode());
            }
        });

        LinearLayout addPartsLayout = (LinearLayout)srView.findViewById(R.id.addPartsLayout);

        // The status is non-null here because loadSummaryCards builds cards only inside its status
        // check; a completed order hides all three add icons, but the section rows below stay
        // clickable.
        if(serviceOrder.getEntityStatus().equalsIgnoreCase("completed")){
            addPartsBtn.setVisibility(View.GONE);
            addLaborBtn.setVisibility(View.GONE);
            addOthersBtn.setVisibility(View.GONE);
        }
        addPartsLayout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                int groupPos = 2;
                loadDetailsScreen(groupPos, index);
            }
        });

        partsSectionLayout.setOnClickListener(new View.OnClickListener() {


            public void onClick(View v) {
                int groupPos = 2;
                loadDetailsScreen(groupPos, index);
            }
        });

        laborSectionLayout.setOnClickListener(new View.OnClickListener() {


            public void onClick(View v) {
                int groupPos = 3;
                loadDetailsScreen(groupPos, index);
            }
        });
        otherSectionLayout.setOnClickListener(new View.OnClickListener() {


            public void onClick(View v) {
                int groupPos = 4;
                loadDetailsScreen(groupPos, index);
            }
        });
        if(serviceEntityRequest != null){
            srTypevalue.setText(serviceEntityRequest.getRequestType());
            if(serviceEntityRequest.getComplaintDescription() != null){
                srPrblmText.setText(serviceEntityRequest.getComplaintDescription());
            }else{
                srPrblmText.setText("Not Available");
            }
            if(serviceEntityRequest.getProduct().get(0).getModel()!= null){
                srModelText.setText(serviceEntityRequest.getProduct().get(0).getModel());
            }else{
                srModelText.setText("Not Available");
            }
            if(serviceEntityRequest.getProduct().get(0).getSerialNumber() != null){
                srSerialText.setText(serviceEntityRequest.getProduct().get(0).getSerialNumber());
            }else{
                srSerialText.setText("Not Available");
            }



            // The expression is evaluated left to right, so index + 1 is added as numbers before
            // the string joins; index 0 of three requests shows "1 of 3".
            srCountText.setText(index + 1 + " of " + serviceOrder.getServiceRequests().size());
            // The plain-text amount helpers are used here; they prefix "$" and format with two
            // decimals.
            partsAmountText.setText(getPartsAmount(serviceEntityRequest));
            laborAmountText.setText(getLaborAmount(serviceEntityRequest));
            otherAmountText.setText(getOtherAmount(serviceEntityRequest));

        }
    }

    /**
     * Sends the product's serial, category, model and brand as "registrationObj" to the
     * product-information post; a successful response is handed to setProductSerialObj, which
     * opens the product view or a no-results dialog.
     */
    private void launchProduct360(String serialNumber, String categoryCode, String modelCode, String brandCode){

        final ProductSerial prodSerial = new ProductSerial();
        prodSerial.setSerialNumber(serialNumber);
        prodSerial.setCategoryCode(categoryCode);
        prodSerial.setModel(modelCode);
        prodSerial.setBrandCode(brandCode);

        final AsyncTaskListener asyncTaskListener;
        asyncTaskListener = new AsyncTaskListener() {

            @Override
            public void OnTaskStarted() {
            }

            @Override
            public void OnTaskInProgress(int progress) {
            }

            @Override
            public void OnTaskCompleted(MizeResponse response) {

                try {
                    if (response != null && response.getMeta() != null) {
                        Gson gson = new Gson();
                        if (response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                            if (response.getItems() != null) {
                                String categoryData = gson.toJson(response.getItems());
                                setProductSerialObj(categoryData);
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        final Bundle tb = new Bundle();

        Gson gson = new Gson();

        final String product = gson.toJson(prodSerial);
        tb.putString("registrationObj", product);
        ProductInformationServiccePolicyAsyncTaskPost  deviceServicePost = new ProductInformationServiccePolicyAsyncTaskPost(MZActivity_template_SO.this, tb, asyncTaskListener);
        // Uses AsyncTaskManager's pool rather than AsyncTask's thread pool.
        deviceServicePost.executeOnExecutor(AsyncTaskManager.THREAD_POOL);

    }
    /**
     * Takes the first element of the returned JSON array and opens the product information view
     * only when it decodes to a serial with a number and a positive id; any other first element
     * shows the no-results dialog, and an empty array does nothing.
     */
    private void setProductSerialObj(String productJSON){



        try {
            JSONArray jArray = new JSONArray(productJSON);

            if(jArray.length() > 0){
                JSONObject jsonObject = jArray.getJSONObject(0);
                if(jsonObject != null) {
                    productSerial = new Gson().fromJson(jsonObject.toString(), ProductSerial.class);
                    ProductRegistration productReg = new Gson().fromJson(jsonObject.toString(), ProductRegistration.class);
                    // An id of zero or below counts as not found, the same as a missing id.
                    if(productSerial != null && productSerial.getSerialNumber() != null && productSerial.getId() != null && productSerial.getId() > 0){
                        Bundle regViewBundle = new Bundle();
                        regViewBundle.putString("productNumber", "");
                        regViewBundle.putString("recordStatus", productSerial.getStatusCode());
                        // Opens the product view on tab index 1 and passes the whole serial object
                        // as JSON along with its number and status.
                        regViewBundle.putInt("tabIndex", 1);
                        regViewBundle.putString("Serial", productSerial.getSerialNumber());
                        regViewBundle.putString("PROD_SERIAL_OBJ", new Gson().toJson(productSerial));
                        String act = Utils.getInstance().getIntentProperty(MZActivity_template_SO.this, "ACTIVITY_PRODUCT_DETAILS");
                        Intent intent = new Intent(act);
                        intent.setClassName(this.getPackageName(),"com.selvimex.productinformation.activity.ProductInformationViewActivity");
                        intent.putExtra("regViewBundle", regViewBundle);
                        startActivity(intent);
                    }else{
                        CommonUtilities.getInstance().showDialog(MZActivity_template_SO.this, null, getString(R.string.REGISTRATION_INFO), getString(R.string.STRING_NO_RESULTS_FOUND), getString(R.string.REGISTRATION_OK));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Looks up a model for the given tenant; the first returned item is passed as JSON_STRING with
     * isFromSO set to ProductDetailsActivity. Failures and empty results are silent.
     */
    private void launchProductInfo(String tenantCode, String productCode){

        final AsyncTaskListener asyncTaskListener;
        asyncTaskListener = new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {
            }

            @Override
            public void OnTaskInProgress(int progress) {
            }

            @Override
            public void OnTaskCompleted(MizeResponse response) {
                if (response != null && response.getMeta() != null) {

                    if (response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                        if (response.getItems() != null) {
                            try {
                                String json = new Gson().toJson(response.getItems());
                                if(json != null) {
                                    JSONArray jsonArray = new JSONArray(json);
                                    if(jsonArray.length() > 0){
                                        // getJSONObject throws for an element that is not an
                                        // object, which the surrounding catch only logs.
                                        JSONObject productJson = jsonArray.getJSONObject(0);
                                        if(productJson != null) {

                                            Bundle b =new Bundle();
                                            b.putString("JSON_STRING", productJson.toString());
                                            b.putBoolean("isFromSO", true);

                                            String act = Utils.getInstance().getIntentProperty(MZActivity_template_SO.this, "ACTIVITY_PRODUCT_DETAILS");
                                            Intent intent = new Intent(act);
                                            intent.setClassName(MZActivity_template_SO.this.getPackageName(),"com.selvimex.channelconnect.products.ProductDetailsActivity");
                                            intent.putExtras(b);
                                            startActivity(intent);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        };

        final Bundle b = new Bundle();
        b.putString("model", productCode);
        b.putString("tenantCode", tenantCode);
        GetProductInfoAsyncTaskPost  deviceServicePost = new GetProductInfoAsyncTaskPost(MZActivity_template_SO.this, b, asyncTaskListener);
        deviceServicePost.executeOnExecutor(AsyncTaskManager.THREAD_POOL);
    }


    /**
     * Adds the request-level parts, labor and other totals of every service request and returns
     * the sum as "$", an enlarged whole part ending in the dot, and a smaller fraction. Two
     * requests with parts "1,200.50" and labor "100" in one and nothing in the other give 1300.50,
     * shown as "$" + "1300." + "50".
     */
    private CharSequence getFormattedTotalSOAmount(ServiceEntity serviceEntity){
        SpannableString dollarSign = new SpannableString("$");
        dollarSign.setSpan(new RelativeSizeSpan(0.9f), 0, 1, 0); // set size
        SpannableString whole, fraction;
        String formatCharSeq = null;
        BigDecimal bTotalSum = new BigDecimal("0.00");
        if(serviceEntity != null && serviceEntity.getServiceRequests() != null && serviceEntity.getServiceRequests().size() > 0) {
            BigDecimal bLaborAmount = new BigDecimal("0.00");
            BigDecimal bPartsAmount = new BigDecimal("0.00");
            BigDecimal bOtherAmount = new BigDecimal("0.00");
            BigDecimal bTotalItemAmount = new BigDecimal("0.00");

            // The per-request amounts restart at zero for each request, so one request's blank
            // amount never carries another request's value.
            for(ServiceEntityRequest sr : serviceEntity.getServiceRequests()){
                bLaborAmount = new BigDecimal("0.00");
                bPartsAmount = new BigDecimal("0.00");
                bOtherAmount = new BigDecimal("0.00");
                bTotalItemAmount = new BigDecimal("0.00");
                // Commas are stripped first because BigDecimal's string constructor throws on
                // them; a blank or missing amount counts as zero.
                if(sr.getPartAmount() != null && sr.getPartAmount().getRequestedTotalAmount() != null && sr.getPartAmount().getRequestedTotalAmount().trim().length() > 0){
                    bPartsAmount = new BigDecimal(sr.getPartAmount().getRequestedTotalAmount().replaceAll(",", "").trim());
                }
                if(sr.getOtherAmount() != null && sr.getOtherAmount().getRequestedTotalAmount() != null && sr.getOtherAmount().getRequestedTotalAmount().trim().length() > 0){
                    bOtherAmount = new BigDecimal(sr.getOtherAmount().getRequestedTotalAmount().replaceAll(",", "").trim());
                }
                if(sr.getLaborAmount() != null && sr.getLaborAmount().getRequestedTotalAmount() != null && sr.getLaborAmount().getRequestedTotalAmount().trim().length() > 0){
                    bLaborAmount = new BigDecimal(sr.getLaborAmount().getRequestedTotalAmount().replaceAll(",", "").trim());
                }

                bTotalItemAmount = bPartsAmount.add(bLaborAmount).add(bOtherAmount);
                bTotalSum = bTotalSum.add(bTotalItemAmount);
            }
            // DecimalFormat rounds to two decimals with the default locale's symbols, and the text
            // is split just after the first dot into the enlarged and smaller parts.
            DecimalFormat df = new DecimalFormat("0.00");
            formatCharSeq = df.format(bTotalSum.doubleValue());
            if(formatCharSeq.indexOf('.') != -1) {
                String preDotVal = formatCharSeq.substring(0, formatCharSeq.indexOf('.')+1);
                String postDotVal = formatCharSeq.substring(formatCharSeq.indexOf('.')+1);

                whole = new SpannableString(preDotVal);
                whole.setSpan(new RelativeSizeSpan(1.5f), 0, preDotVal.length(), 0); // set size
                fraction = new SpannableString(postDotVal);
                fraction.setSpan(new RelativeSizeSpan(0.9f), 0, postDotVal.length(), 0); // set size
            }
            else {
                // Used when the formatted text has no dot, as a locale with a comma decimal
                // separator produces; the fixed 0.00 display is shown in that case.
                whole = new SpannableString("0.");
                whole.setSpan(new RelativeSizeSpan(1.5f), 0, 2, 0); // set size
                fraction = new SpannableString("00");
                fraction.setSpan(new RelativeSizeSpan(0.9f), 0, 2, 0); // set size
            }

        }else{
            // No order or no service requests shows 0.00.
            whole = new SpannableString("0.");
            whole.setSpan(new RelativeSizeSpan(1.5f), 0, 2, 0); // set size
            fraction = new SpannableString("00");
            fraction.setSpan(new RelativeSizeSpan(0.9f), 0, 2, 0); // set size
        }

        return TextUtils.concat(dollarSign, whole, fraction);

    }

    /**
     * Formats only the request-level parts total; it shows 0.00 whenever the request has no part
     * lines, even if a parts amount is set.
     */
    private CharSequence getFormattedPartsAmount(ServiceEntityRequest serviceEntityRequest){
        SpannableString dollarSign = new SpannableString("$");
        dollarSign.setSpan(new RelativeSizeSpan(0.9f), 0, 1, 0); // set size
        SpannableString whole, fraction;
        String formatCharSeq = null;
        BigDecimal bTotalParts = new BigDecimal("0.00");
        if(serviceEntityRequest != null && serviceEntityRequest.getParts() != null && serviceEntityRequest.getParts().size() > 0) {

            if(serviceEntityRequest.getPartAmount() != null && serviceEntityRequest.getPartAmount().getRequestedTotalAmount() != null && serviceEntityRequest.getPartAmount().getRequestedTotalAmount().trim().length() > 0)
                bTotalParts = new BigDecimal(serviceEntityRequest.getPartAmount().getRequestedTotalAmount().replaceAll(",", "").trim());

            DecimalFormat df = new DecimalFormat("0.00");
            formatCharSeq = df.format(bTotalParts.doubleValue());
            if(formatCharSeq.indexOf('.') != -1) {
                String preDotVal = formatCharSeq.substring(0, formatCharSeq.indexOf('.')+1);
                String postDotVal = formatCharSeq.substring(formatCharSeq.indexOf('.')+1);

                whole = new SpannableString(preDotVal);
                whole.setSpan(new RelativeSizeSpan(1.5f), 0, preDotVal.length(), 0); // set size
                fraction = new SpannableString(postDotVal);
                fraction.setSpan(new RelativeSizeSpan(0.9f), 0, postDotVal.length(), 0); // set size
            }
            else {
                whole = new SpannableString("0.");
                whole.setSpan(new RelativeSizeSpan(1.5f), 0, 2, 0); // set size
                fraction = new SpannableString("00");
                fraction.setSpan(new RelativeSizeSpan(0.9f), 0, 2, 0); // set size
            }
        }else{
            whole = new SpannableString("0.");
            whole.setSpan(new RelativeSizeSpan(1.5f), 0, 2, 0); // set size
            fraction = new SpannableString("00");
            fraction.setSpan(new RelativeSizeSpan(0.9f), 0, 2, 0); // set size
        }

        return TextUtils.concat(dollarSign, whole, fraction);
    }
    /**
     * Plain-text parts amount for the card: "$" followed by the total with two decimals, and
     * "$0.00" when the request has no part lines.
     */
    private CharSequence getPartsAmount(ServiceEntityRequest serviceEntityRequest){
        CharSequence formatCharSeq = null;
        BigDecimal bTotalParts = new BigDecimal("0.00");
        if(serviceEntityRequest != null && serviceEntityRequest.getParts() != null && serviceEntityRequest.getParts().size() > 0) {

            if(serviceEntityRequest.getPartAmount() != null && serviceEntityRequest.getPartAmount().getRequestedTotalAmount() != null && serviceEntityRequest.getPartAmount().getRequestedTotalAmount().trim().length() > 0)
                bTotalParts = new BigDecimal(serviceEntityRequest.getPartAmount().getRequestedTotalAmount().replaceAll(",", "").trim());

            DecimalFormat df = new DecimalFormat("0.00");
            formatCharSeq = df.format(bTotalParts.doubleValue());
        }else{
            DecimalFormat df = new DecimalFormat("0.00");
            formatCharSeq = df.format(0);
        }


        // The 0 branch goes through the same DecimalFormat, so both branches produce two decimals.
        return "$" + formatCharSeq.toString();
    }

    /**
     * Labor variant of the spanned formatter; unlike parts it only needs a labor amount object,
     * with no line-item check.
     */
    private CharSequence getFormattedLaborAmount(ServiceEntityRequest serviceEntityRequest){
        SpannableString dollarSign = new SpannableString("$");
        dollarSign.setSpan(new RelativeSizeSpan(0.9f), 0, 1, 0); // set size
        SpannableString whole, fraction;
        String formatCharSeq = null;
        BigDecimal bTotalParts = new BigDecimal("0.00");
        if(serviceEntityRequest != null && serviceEntityRequest.getLaborAmount() != null) {

            if(serviceEntityRequest.getLaborAmount().getRequestedTotalAmount() != null && serviceEntityRequest.getLaborAmount().getRequestedTotalAmount().trim().length() > 0)
                bTotalParts = new BigDecimal(serviceEntityRequest.getLaborAmount().getRequestedTotalAmount().replaceAll(",", "").trim());

            DecimalFormat df = new DecimalFormat("0.00");
            formatCharSeq = df.format(bTotalParts.doubleValue());
            if(formatCharSeq.indexOf('.') != -1) {
                String preDotVal = formatCharSeq.substring(0, formatCharSeq.indexOf('.')+1);
                String postDotVal = formatCharSeq.substring(formatCharSeq.indexOf('.')+1);

                whole = new SpannableString(preDotVal);
                whole.setSpan(new RelativeSizeSpan(1.5f), 0, preDotVal.length(), 0); // set size
                fraction = new SpannableString(postDotVal);
                fraction.setSpan(new RelativeSizeSpan(0.9f), 0, postDotVal.length(), 0); // set size
            }
            else {
                whole = new SpannableString("0.");
                whole.setSpan(new RelativeSizeSpan(1.5f), 0, 2, 0); // set size
                fraction = new SpannableString("00");
                fraction.setSpan(new RelativeSizeSpan(0.9f), 0, 2, 0); // set size
            }
        }else{
            whole = new SpannableString("0.");
            whole.setSpan(new RelativeSizeSpan(1.5f), 0, 2, 0); // set size
            fraction = new SpannableString("00");
            fraction.setSpan(new RelativeSizeSpan(0.9f), 0, 2, 0); // set size
        }

        return TextUtils.concat(dollarSign, whole, fraction);
    }
    /**
     * Plain-text labor amount for the card; a missing amount object or blank total gives "$0.00".
     */
    private CharSequence getLaborAmount(ServiceEntityRequest serviceEntityRequest){
        CharSequence formatCharSeq = null;
        BigDecimal bTotalParts = new BigDecimal("0.00");
        if(serviceEntityRequest != null && serviceEntityRequest.getLaborAmount() != null) {

            if(serviceEntityRequest.getLaborAmount().getRequestedTotalAmount() != null && serviceEntityRequest.getLaborAmount().getRequestedTotalAmount().trim().length() > 0)
                bTotalParts = new BigDecimal(serviceEntityRequest.getLaborAmount().getRequestedTotalAmount().replaceAll(",", "").trim());

            DecimalFormat df = new DecimalFormat("0.00");
            formatCharSeq = df.format(bTotalParts.doubleValue());
        }else{
            DecimalFormat df = new DecimalFormat("0.00");
            formatCharSeq = df.format(0);
        }

        return "$" + formatCharSeq.toString();
    }

    /**
     * Other-charges variant of the spanned formatter; it only needs an other-amount object.
     */
    private CharSequence getFormattedOtherAmount(ServiceEntityRequest serviceEntityRequest){
        SpannableString dollarSign = new SpannableString("$");
        dollarSign.setSpan(new RelativeSizeSpan(0.9f), 0, 1, 0); // set size
        SpannableString whole, fraction;
        String formatCharSeq = null;
        BigDecimal bTotalParts = new BigDecimal("0.00");
        if(serviceEntityRequest != null && serviceEntityRequest.getOtherAmount() != null) {

            if(serviceEntityRequest.getOtherAmount().getRequestedTotalAmount() != null && serviceEntityRequest.getOtherAmount().getRequestedTotalAmount().trim().length() > 0)
                bTotalParts = new BigDecimal(serviceEntityRequest.getOtherAmount().getRequestedTotalAmount().replaceAll(",", "").trim());

            DecimalFormat df = new DecimalFormat("0.00");
            formatCharSeq = df.format(bTotalParts.doubleValue());
            if(formatCharSeq.indexOf('.') != -1) {
                String preDotVal = formatCharSeq.substring(0, formatCharSeq.indexOf('.')+1);
                String postDotVal = formatCharSeq.substring(formatCharSeq.indexOf('.')+1);

                whole = new SpannableString(preDotVal);
                whole.setSpan(new RelativeSizeSpan(1.5f), 0, preDotVal.length(), 0); // set size
                fraction = new SpannableString(postDotVal);
                fraction.setSpan(new RelativeSizeSpan(0.9f), 0, postDotVal.length(), 0); // set size
            }
            else {
                whole = new SpannableString("0.");
                whole.setSpan(new RelativeSizeSpan(1.5f), 0, 2, 0); // set size
                fraction = new SpannableString("00");
                fraction.setSpan(new RelativeSizeSpan(0.9f), 0, 2, 0); // set size
            }
        }else{
            whole = new SpannableString("0.");
            whole.setSpan(new RelativeSizeSpan(1.5f), 0, 2, 0); // set size
            fraction = new SpannableString("00");
            fraction.setSpan(new RelativeSizeSpan(0.9f), 0, 2, 0); // set size
        }

        return TextUtils.concat(dollarSign, whole, fraction);
    }
    /**
     * Plain-text other-charges amount for the card; a missing amount object or blank total gives
     * "$0.00".
     */
    private CharSequence getOtherAmount(ServiceEntityRequest serviceEntityRequest){
        CharSequence formatCharSeq = null;
        BigDecimal bTotalParts = new BigDecimal("0.00");
        if(serviceEntityRequest != null && serviceEntityRequest.getOtherAmount() != null) {

            if(serviceEntityRequest.getOtherAmount().getRequestedTotalAmount() != null && serviceEntityRequest.getOtherAmount().getRequestedTotalAmount().trim().length() > 0)
                bTotalParts = new BigDecimal(serviceEntityRequest.getOtherAmount().getRequestedTotalAmount().replaceAll(",", "").trim());

            DecimalFormat df = new DecimalFormat("0.00");
            formatCharSeq = df.format(bTotalParts.doubleValue());

        }else{
            DecimalFormat df = new DecimalFormat("0.00");
            formatCharSeq = df.format(0);

        }

        return "$" + formatCharSeq.toString();
    }

    /**
     * Called when the header is fully collapsed; it applies the branded toolbar color and titles,
     * then hides the details row.
     */
    public void setToolBarTitleOnCollapse(String reqNo) {
        String recordId = serviceOrder.getEntityCode();
        String recordStatus = serviceOrder.getEntityStatus();
        String subTitleText = recordId + "   -   " + recordStatus;

        toolbar.setVisibility(View.VISIBLE);

        toolbar.setBackgroundColor(getResources().getColor(R.color.action_bar_blue));

        CXBranding.getInstance().setActionBarColor(MZActivity_template_SO.this, toolbar);
        // setToolBarTitle makes ll_details_call visible, so hiding it must come after this call or
        // the collapsed state would still show the row.
        setToolBarTitle("");
        ll_details_call.setVisibility(View.GONE);



    }

    /**
     * Writes the entity code, the screen name from getSBName and the status into the three header
     * text views and shows the toolbar with branding; the reqNo argument is not read.
     */
    public void setToolBarTitle(String reqNo) {
        String recordId = serviceOrder.getEntityCode();
        String recordStatus = serviceOrder.getEntityStatus();
        String subTitleText = recordId + "   -   " + recordStatus;

        tv_template_record_id.setText(serviceOrder.getEntityCode());
        tv_template_sb_title.setText(" - " + getSBName());
        tv_template_record_status.setText(serviceOrder.getEntityStatus());

        toolbar.setVisibility(View.VISIBLE);

        // The toolbar's own title is cleared so only the custom header text views show text.
        toolbar.setTitle(null);

        toolbar.setBackgroundColor(getResources().getColor(R.color.action_bar_blue));

        CXBranding.getInstance().setActionBarColor(MZActivity_template_SO.this, toolbar);
        ll_details_call.setVisibility(View.VISIBLE);


    }

    /**
     * Maps SB_NAME case-insensitively to a header label; any other value, or null, gives an empty
     * label, so the header then reads just " - ".
     */
    private String getSBName() {
        if(SB_NAME != null && SB_NAME.equalsIgnoreCase("SB_WARRANTY")){
            return "Claims";
        }else if(SB_NAME != null && SB_NAME.equalsIgnoreCase("SERVICE_QUOTE")){
            return "Service Quote";
        }else if(SB_NAME != null && SB_NAME.equalsIgnoreCase("SERVICE_ORDER")){
            return "Service Order";
        }
        return "";
    }

    /**
     * Binds the summary views, adds the map fragment, wires the card, call, direction and
     * accept/reject taps and starts the related-entity count; it reads serviceOrder, so onCreate
     * decodes the order before calling it.
     */
    public void initViews() {
        relatedEntitiesCard = (CardView) findViewById(R.id.relatedEntitiesCard);
        soTimeReportedCard = (CardView) findViewById(R.id.soTimeReportedCard);
        totalAmountCard = (CardView) findViewById(R.id.totalAmountCard);
        errorCountCard = (CardView) findViewById(R.id.errorCountCard);

        // Related-entities opens detail group 5 and reported time opens group 6, both at child
        // position 0.
        relatedEntitiesCard.setOnClickListener(new View.OnClickListener() {


            public void onClick(View v) {
                int groupPos = 5;
                loadDetailsScreen(groupPos, 0);
            }
        });
        soTimeReportedCard.setOnClickListener(new View.OnClickListener() {


            public void onClick(View v) {
                int groupPos = 6;
                loadDetailsScreen(groupPos, 0);
            }
        });
        totalAmountCard.setOnClickListener(new View.OnClickListener() {


            public void onClick(View v) {
                // Re-parses the stored JSON so the bottom sheet always sums the latest saved state
                // rather than a stale serviceOrder.
                serviceOrder = new Gson().fromJson(domObjJSonString, ServiceEntity.class);
                showTotalAmountDetailsDialog();


            }
        });

        relEntityProgbar = (ProgressBar) findViewById(R.id.relEntityProgbar);
        textRelEntityCount = (TextView) findViewById(R.id.textRelEntityCount);
        textRelEntityLable = (TextView) findViewById(R.id.textRelEntityLable);
        reportedTimeText = (TextView) findViewById(R.id.reportedTimeText);

        txt_left_nav_icon = (TextView) findViewById(R.id.txt_left_nav_icon);
        txt_left_nav_icon.setTypeface(typeFace);
        txt_left_nav_icon.setOnClickListener(new View.OnClickListener() {


            public void onClick(View v) {
                drawer_layout.openDrawer(GravityCompat.START, true);
            }
        });
        ll_details_call = (LinearLayout) findViewById(R.id.ll_details_call);
        nestedScrollView = (NestedScrollView) findViewById(R.id.nestedScrollView);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        // commit() only schedules the add, but mMapFragment is assigned immediately, so onCreate
        // can already request the map from it.
        if(mMapFragment == null){
            mMapFragment = SupportMapFragment.newInstance();
            ft.add(R.id.custMap, mMapFragment).commit();
        }

        left_nav_view = (LinearLayout) findViewById(R.id.left_nav_view);
        soStatus = (TextView)findViewById(R.id.soStatus);
        soStatusBadgeLayout = (LinearLayout)findViewById(R.id.soStatusBadgeLayout);
        techStatusTxt = (TextView)findViewById(R.id.techStatusTxt);
        techStatusBadgeLayout = (LinearLayout) findViewById(R.id.techStatusBadgeLayout);
        totalAmountValueText = (TextView) findViewById(R.id.totalAmountValueText);
        // The card total is computed once here; it changes only when the activity is recreated.
        totalAmountValueText.setText(getFormattedTotalSOAmount(serviceOrder));
        customerNameTxt = (TextView) findViewById(R.id.customerNameTxt);
        customerAddressTxt = (TextView) findViewById(R.id.customerAddressTxt);
        textStartTime = (TextView)findViewById(R.id.textStartTime);
        textStartDate = (TextView)findViewById(R.id.textStartDate);
        textEndTime = (TextView)findViewById(R.id.textEndTime);
        textEndDate = (TextView)findViewById(R.id.textEndDate);
        textDirActionICon = (TextView)findViewById(R.id.textDirActionICon);
        textCallCustActionICon = (TextView)findViewById(R.id.textCallCustActionICon);
        textCallDispActionICon = (TextView)findViewById(R.id.textCallDispActionICon);
        textCallDispActionICon.setTypeface(typeFace);
        textCallCustActionICon.setTypeface(typeFace);
        textDirActionICon.setTypeface(typeFace);
        accept_so_btn = (Button)findViewById(R.id.accept_so_btn);
        reject_so_btn = (Button)findViewById(R.id.reject_so_btn);
        acceptRejectOptionsLayout = (LinearLayout) findViewById(R.id.acceptRejectOptionsLayout);
        acceptedOptionsLayout = (LinearLayout) findViewById(R.id.acceptedOptionsLayout);
        ll_so_upper_buttons = (LinearLayout) findViewById(R.id.ll_so_upper_views);
        ll_so_lower_views = (LinearLayout) findViewById(R.id.ll_so_lower_views);

        textDirActionICon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Recomputes the address from the first service request at tap time; this also
                // refreshes the customer text views as a side effect.
                customerAddress = getCustomerAddressString(serviceOrder.getServiceRequests().get(0));
                Uri gmmIntentUri = Uri.parse("google.navigation:q="+customerAddress );
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                mapIntent.setPackage("com.google.android.apps.maps");
                // Unlike the requester card's location icon there is no browser fallback: without
                // the Maps app the tap does nothing.
                if (mapIntent.resolveActivity(getPackageManager()) != null) {
                    startActivity(mapIntent);
                }

            }

        });

        textCallDispActionICon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Both call icons dial customerContact, which updateSOStatusUI fills from the
                // first product's first address phone; it is read at tap time, so the later fill
                // is seen.
                if(customerContact != null && customerContact.trim().length() > 0){
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + customerContact));
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                    }
                }else {
                    Toast.makeText(MZActivity_template_SO.this, "Phone number not available.", Toast.LENGTH_SHORT).show();
                }
            }

        });

        textCallCustActionICon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if(customerContact != null && customerContact.trim().length() > 0){
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + customerContact));
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                    }
                }else {
                    Toast.makeText(MZActivity_template_SO.this, "Phone number not available.", Toast.LENGTH_SHORT).show();
                }

            }

        });

        accept_so_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Full-screen confirmation dialog built from a shared layout; the "$$" placeholder
                // in the confirm_msg string is replaced with the action word.
                final Dialog summaryDialog = new Dialog(MZActivity_template_SO.this, R.style.FullScreenDialogTheme);
                View confScreenView = getLayoutInflater().inflate(R.layout.dialog_confirmation_layout, null);
                summaryDialog.setContentView(confScreenView);

                TextView confirmationMsgText = (TextView) confScreenView.findViewById(R.id.confirmationMsgText);
                confirmationMsgText.setText(getResources().getString(R.string.confirm_msg).replace("$$", "Accept"));

                TextView closeIconText = (TextView) confScreenView.findViewById(R.id.close_icon);
                closeIconText.setTypeface(typeFace);
                closeIconText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        summaryDialog.dismiss();
                    }
                });
                Button confirmBtn = (Button) confScreenView.findViewById(R.id.confirmButton);
                confirmBtn.setBackgroundColor(getResources().getColor(R.color.so_accept));
                confirmBtn.setText(R.string.accept_text);

                confirmBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        summaryDialog.dismiss();
                        // The dialog is dismissed before the request starts; "Accept" goes through
                        // the generic technician-activity branch of updateTechStatusAndRefresh.
                        updateTechStatusAndRefresh("Accept");
                    }
                });

                summaryDialog.setCancelable(false);
                // A touch outside the dialog dismisses it without sending anything, the same as
                // the close icon.
                summaryDialog.setCanceledOnTouchOutside(true);
                summaryDialog.getWindow().setBackgroundDrawableResource(R.color.trans_black);
                summaryDialog.show();

            }

        });
        reject_so_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                final Dialog summaryDialog = new Dialog(MZActivity_template_SO.this, R.style.FullScreenDialogTheme);
                View confScreenView = getLayoutInflater().inflate(R.layout.dialog_confirmation_layout, null);
                summaryDialog.setContentView(confScreenView);

                TextView confirmationMsgText = (TextView) confScreenView.findViewById(R.id.confirmationMsgText);
                confirmationMsgText.setText(getResources().getString(R.string.confirm_msg).replace("$$", "Reject"));

                TextView closeIconText = (TextView) confScreenView.findViewById(R.id.close_icon);
                closeIconText.setTypeface(typeFace);
                closeIconText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        summaryDialog.dismiss();
                    }
                });
                Button confirmBtn = (Button) confScreenView.findViewById(R.id.confirmButton);
                confirmBtn.setBackgroundColor(getResources().getColor(R.color.so_reject));
                confirmBtn.setText(R.string.reject_text);

                // The reject confirmation mirrors accept, with the reject color and label and the
                // "Reject" activity type.
                confirmBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        summaryDialog.dismiss();
                        updateTechStatusAndRefresh("Reject");


                    }
                });
                summaryDialog.setCancelable(false);
                summaryDialog.setCanceledOnTouchOutside(true);
                summaryDialog.getWindow().setBackgroundDrawableResource(R.color.trans_black);
                summaryDialog.show();

            }

        });

        // The related-entity count is requested only for an order that already has an id.
        if(serviceOrder.getId() != null) {
            retrieveRelatedEntityDetails(serviceOrder.getId()+"", relEntityProgbar, textRelEntityCount);
        }
    }

    /**
     * Bottom sheet with one expandable row per service request summing its part, labor and other
     * line items, plus a grand total; it reads serviceOrder, which the card tap refreshes from the
     * stored JSON just before.
     */
    private void showTotalAmountDetailsDialog() {
        // bottom sheet with per-request totals
        totalSumDialog = new BottomSheetDialog(MZActivity_template_SO.this);
        final LayoutInflater layoutInflater = getLayoutInflater();
        final View sumDialogLayoutView = layoutInflater.inflate(R.layout.so_total_amt_sum_layout, null);
        totalSumDialog.setContentView(sumDialogLayoutView);

        BottomSheetBehavior mBehavior;
        // The behaviour belongs to the sheet container that holds the content view; setting the
        // peek height to the content's height once shown makes the sheet open fully.
        mBehavior = BottomSheetBehavior.from((View) sumDialogLayoutView.getParent());
        totalSumDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                mBehavior.setPeekHeight(sumDialogLayoutView.getHeight());
            }
        });
        TextView closeIconText = (TextView) sumDialogLayoutView.findViewById(R.id.closeTotalSumIconTxt);
        closeIconText.setTypeface(typeFace);

        TextView printIconText = (TextView) sumDialogLayoutView.findViewById(R.id.printIconText);
        printIconText.setTypeface(typeFace);
        // The print icon requests the invoice template, the same as the invoice menu item.
        printIconText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                printAndInvoiceServiceCall(true);
            }
        });


        closeIconText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                totalSumDialog.dismiss();
            }
        });
        final LinearLayout sumListLayout = (LinearLayout) sumDialogLayoutView.findViewById(R.id.sr_total_list_layout);

        TextView totalCostValue = (TextView) sumDialogLayoutView.findViewById(R.id.totalCostValue);
        SpannableString dollarSign = new SpannableString(curSymbol);
        dollarSign.setSpan(new RelativeSizeSpan(0.9f), 0, 1, 0); // set size
        SpannableString whole, fraction;
        CharSequence formatCharSeq = null;


        if(serviceOrder != null && serviceOrder.getServiceRequests() != null) {
            BigDecimal bTotalSum = new BigDecimal("0.00");
            // Each row starts collapsed or expanded as the layout defines, and a tap on its header
            // toggles the detail area and flips the arrow icon.
            for(ServiceEntityRequest sr : serviceOrder.getServiceRequests()) {

                final LinearLayout srTotalLayout = (LinearLayout) layoutInflater.inflate(R.layout.sr_summary_exp_layout, null);
                LinearLayout srTotLayout = (LinearLayout) srTotalLayout.findViewById(R.id.srTotLayout);
                final LinearLayout srSumExpandedLayout = (LinearLayout) srTotalLayout.findViewById(R.id.srSumExpandedLayout);
                TextView srTitleTxt = (TextView) srTotalLayout.findViewById(R.id.srTitleTxt);
                srTitleTxt.setText("Service Request " + sr.getRequestCode());

                final TextView expIconTxt = (TextView) srTotalLayout.findViewById(R.id.expIconTxt);
                expIconTxt.setTypeface(typeFace);
                srTotLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (srSumExpandedLayout.getVisibility() == View.VISIBLE) {
                            srSumExpandedLayout.setVisibility(View.GONE);
                            expIconTxt.setText(getString(R.string.ICON_CIRCLE_DOWN2));
                        } else if (srSumExpandedLayout.getVisibility() == View.GONE) {
                            srSumExpandedLayout.setVisibility(View.VISIBLE);
                            expIconTxt.setText(getString(R.string.ICON_ARROW_UP2));
                        }
                    }
                });
                TextView partsTotalTxt = (TextView) srTotalLayout.findViewById(R.id.partsTotalTxt);
                TextView laborTotalTxt = (TextView) srTotalLayout.findViewById(R.id.laborTotalTxt);
                TextView otherTotalTxt = (TextView) srTotalLayout.findViewById(R.id.otherTotalTxt);
                TextView srTotalTxt = (TextView) srTotalLayout.findViewById(R.id.srTotalTxt);

                if(sr != null) {
                    BigDecimal bTotalParts = new BigDecimal("0.00");
                    BigDecimal bTotalLabor = new BigDecimal("0.00");
                    BigDecimal bTotalOther = new BigDecimal("0.00");
                    BigDecimal bTotalSRAmount = new BigDecimal("0.00");
                    // Unlike the summary card, these totals add every line item's own requested
                    // total rather than the request-level totals; commas are stripped and blank
                    // amounts count as zero.
                    if(sr.getParts() != null && sr.getParts().size() > 0) {

                        for(ServiceEntityRequestPart part : sr.getParts()){
                            BigDecimal bPartTotal = new BigDecimal("0.00");
                            if(part.getPartAmount() != null && part.getPartAmount().getRequestedTotalAmount() != null && part.getPartAmount().getRequestedTotalAmount().trim().length() > 0)
                                bPartTotal = new BigDecimal(part.getPartAmount().getRequestedTotalAmount().trim().replaceAll(",", ""));

                            bTotalParts = bTotalParts.add(bPartTotal);
                        }
                        // The parts sum seeds the request total only when part lines exist;
                        // otherwise the request total starts from zero.
                        bTotalSRAmount = bTotalParts;
                    }

                    if(sr.getLabors() != null)
                    for(ServiceEntityRequestLabor labor: sr.getLabors()) {
                        BigDecimal bLaborTotal = new BigDecimal("0.00");
                        if(labor.getLaborAmount() != null && labor.getLaborAmount().getRequestedTotalAmount() != null && labor.getLaborAmount().getRequestedTotalAmount().trim().length() > 0)
                            bLaborTotal = new BigDecimal(labor.getLaborAmount().getRequestedTotalAmount().replaceAll(",", "").trim());

                        bTotalLabor = bTotalLabor.add(bLaborTotal);
                    }

                    bTotalSRAmount = bTotalSRAmount.add(bTotalLabor);

                    if(sr.getOtherCharges() != null)
                    for(ServiceEntityRequestOther other: sr.getOtherCharges()) {
                        BigDecimal bOtherTotal = new BigDecimal("0.00");
                        if(other.getChargeAmount() != null && other.getChargeAmount().getRequestedTotalAmount() != null && other.getChargeAmount().getRequestedTotalAmount().trim().length() > 0)
                            bOtherTotal = new BigDecimal(other.getChargeAmount().getRequestedTotalAmount().replaceAll(",", "").trim());

                        bTotalOther = bTotalOther.add(bOtherTotal);
                    }
                    bTotalSRAmount = bTotalSRAmount.add(bTotalOther);
                    // BigDecimal.toString keeps the largest scale among the added values, so
                    // adding "5" to the "0.00" seed shows "$5.00", while "10.5" plus "2.25" shows
                    // "$12.75".
                    partsTotalTxt.setText(curSymbol + bTotalParts.toString());
                    laborTotalTxt.setText(curSymbol + bTotalLabor.toString());
                    otherTotalTxt.setText(curSymbol + bTotalOther.toString());
                    srTotalTxt.setText(curSymbol + bTotalSRAmount.toString());
                    bTotalSum = bTotalSum.add(bTotalSRAmount);
                }

                sumListLayout.addView(srTotalLayout);
            }
            // The grand total goes through DecimalFormat and is split at the dot like the summary
            // card, with the whole part enlarged.
            DecimalFormat df = new DecimalFormat("0.00");
            formatCharSeq = df.format(bTotalSum.doubleValue());
            if(formatCharSeq.toString().indexOf('.') != -1) {
                String preDotVal = formatCharSeq.toString().substring(0, formatCharSeq.toString().indexOf('.')+1);
                String postDotVal = formatCharSeq.toString().substring(formatCharSeq.toString().indexOf('.')+1);

                whole = new SpannableString(preDotVal);
                whole.setSpan(new RelativeSizeSpan(1.5f), 0, preDotVal.length(), 0); // set size
                fraction = new SpannableString(postDotVal);
                fraction.setSpan(new RelativeSizeSpan(0.9f), 0, postDotVal.length(), 0); // set size
            }
            else {
                // Without a dot the whole formatted text is kept as the whole part and "00" is
                // appended as the fraction.
                String[] prcommaVal = formatCharSeq.toString().split("\\.");
                whole = new SpannableString(prcommaVal[0]);
                whole.setSpan(new RelativeSizeSpan(1.5f), 0, prcommaVal[0].length(), 0); // set size
                fraction = new SpannableString("00");
                fraction.setSpan(new RelativeSizeSpan(0.9f), 0, 2, 0); // set size
            }

            totalCostValue.setText(TextUtils.concat(dollarSign, whole, fraction));

        }else{
            // No service requests shows the fixed 0.00 total and no rows.
            whole = new SpannableString("0.");
            whole.setSpan(new RelativeSizeSpan(1.5f), 0, 2, 0); // set size
            fraction = new SpannableString("00");
            fraction.setSpan(new RelativeSizeSpan(0.9f), 0, 2, 0); // set size

            totalCostValue.setText(TextUtils.concat(dollarSign, whole, fraction));
        }

        // Unlike the confirmation dialogs, this sheet can be dismissed with back or by dragging it
        // down.
        totalSumDialog.setCancelable(true);
        totalSumDialog.show();

    }
    /**
     * Chooses which action rows show for the order status and the current technician's status,
     * then either wires the accepted options or shows the reported time; it requires a non-null
     * status because every comparison is called on it.
     */
    private void udateUIForStaus(){
        updateSOStatusUI();
        // In Allocated, an "Accepted" technician sees the working options and badge; any other
        // technician status sees accept and reject. If no matching technician exists, visibility
        // stays as the layout defined it.
        if(serviceOrder.getEntityStatus().equalsIgnoreCase("Allocated")) {
            if(respTechnician == null) {

                updateRespTech();
            }
            if(respTechnician != null) {
                if(respTechnician.getStatus() != null && respTechnician.getStatus().trim().equalsIgnoreCase("Accepted") ) {
                    acceptRejectOptionsLayout.setVisibility(View.GONE);
                    acceptedOptionsLayout.setVisibility(View.VISIBLE);
                    techStatusBadgeLayout.setVisibility(View.VISIBLE);
                }else {
                    acceptRejectOptionsLayout.setVisibility(View.VISIBLE);
                    acceptedOptionsLayout.setVisibility(View.GONE);
                    techStatusBadgeLayout.setVisibility(View.GONE);
                }
            }
        }else {
            // Completed, rejected, draft and unallocated orders show no action rows and no
            // technician badge; statuses not listed here also leave the layout's own visibility.
            if(serviceOrder.getEntityStatus().equalsIgnoreCase("completed") || serviceOrder.getEntityStatus().equalsIgnoreCase("rejected") || serviceOrder.getEntityStatus().equalsIgnoreCase("draft") || serviceOrder.getEntityStatus().equalsIgnoreCase("unallocated")) {
                acceptRejectOptionsLayout.setVisibility(View.GONE);
                acceptedOptionsLayout.setVisibility(View.GONE);
                techStatusBadgeLayout.setVisibility(View.GONE);
            }else if (serviceOrder.getEntityStatus().equalsIgnoreCase("In Work") || serviceOrder.getEntityStatus().equalsIgnoreCase("InWork")) {
                acceptRejectOptionsLayout.setVisibility(View.GONE);
                acceptedOptionsLayout.setVisibility(View.VISIBLE);
                techStatusBadgeLayout.setVisibility(View.VISIBLE);
            }
        }

        // The accepted-options row, once visible, also handles the reported time, so the else
        // branch only fills the time.
        if(acceptedOptionsLayout.getVisibility() == View.VISIBLE) {

            loadAcceptedOptions(acceptedOptionsLayout);
        } else {
            if(respTechnician == null) {
                List<ServiceEntityTech> technicians = serviceOrder.getServiceEntityTechs();
                if(technicians != null && technicians.size() > 0) {
                    for(ServiceEntityTech tech:technicians) {
                        // Picks the first technician whose trimmed loginId matches the session
                        // user, ignoring case.
                        if(tech.getLoginId().trim().equalsIgnoreCase(CommonUtilities.getInstance().getUserSessionInfo(this).getLoginId().trim())) {
                            respTechnician = tech;
                            break;
                        }
                    }
                }
            }

            // getDisplayTimeFromSec turns the seconds into hours and minutes; no recorded time
            // shows "00:00".
            if(respTechnician != null) {
                if(respTechnician.getTotalTime() != null) {
                    reportedTimeText.setText(getLargeText(getDisplayTimeFromSec(respTechnician.getTotalTime())));
                }else{
                    reportedTimeText.setText(getLargeText("00:00"));
                }
            }
        }
    }

    /**
     * Wires the clock-in, clock-out, break and travel buttons and shows only those valid for the
     * technician's current status; when respTechnician is null on entry it only looks the
     * technician up and wires nothing in that call.
     */
    private void loadAcceptedOptions(LinearLayout parentView) {
        if(respTechnician == null) {
            List<ServiceEntityTech> technicians = serviceOrder.getServiceEntityTechs();
            if(technicians != null && technicians.size() > 0) {
                for(ServiceEntityTech tech:technicians) {
                    if(tech.getLoginId().trim().equalsIgnoreCase(CommonUtilities.getInstance().getUserSessionInfo(this).getLoginId().trim())) {
                        respTechnician = tech;
                        break;
                    }
                }
            }
        }else {
            if(respTechnician.getTotalTime() != null) {
                reportedTimeText.setText(getLargeText(getDisplayTimeFromSec(respTechnician.getTotalTime())));
            }else{
                reportedTimeText.setText(getLargeText("00:00"));
            }

            String techStatus = respTechnician.getStatus();
            if(techStatus != null){
                techStatusTxt.setText(techStatus.trim());
                // The badge background is built by MZSelector from the color getStatusColor picks
                // for the order status, not the technician status, with white text replaced by
                // black.
                GradientDrawable statusBadgeDrawable = MZSelector.getInstance().getBackgroundToView(16, getResources().getColor(getStatusColor(serviceOrder.getEntityStatus().trim())), "rectangle", 2, getResources().getColor(R.color.white));
                techStatusBadgeLayout.setBackground(statusBadgeDrawable);
                techStatusTxt.setTextColor(getResources().getColor(R.color.black));
            }

            Button clock_out_so_btn = (Button)parentView.findViewById(R.id.clock_out_so_btn);
            Button clock_in_so_btn = (Button)parentView.findViewById(R.id.clock_in_so_btn);
            Button break_so_btn = (Button)parentView.findViewById(R.id.break_so_btn);
            Button travel_so_btn = (Button)parentView.findViewById(R.id.travel_so_btn);

            clock_in_so_btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    performSOClockIn();

                }
            });
            clock_out_so_btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    performSOClockOut();
                }
            });
            break_so_btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    performSOBreak();
                }
            });

            travel_so_btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    performSOTravel();
                }
            });

            // Visible buttons per technician status, compared ignoring case: Accepted shows travel
            // and clock-in; Travelling hides only travel; Clocked-In hides only clock-in;
            // Clocked-Out and Break show travel and clock-in, with Clocked-Out also showing break.
            // Other statuses keep the layout defaults.
            if(techStatus != null){
                if (techStatus.equalsIgnoreCase("Accepted")) {

                    travel_so_btn.setVisibility(View.VISIBLE);
                    clock_in_so_btn.setVisibility(View.VISIBLE);
                    clock_out_so_btn.setVisibility(View.GONE);
                    break_so_btn.setVisibility(View.GONE);
                } else if (techStatus.equalsIgnoreCase("Travelling")) {

                    travel_so_btn.setVisibility(View.GONE);
                    clock_in_so_btn.setVisibility(View.VISIBLE);
                    clock_out_so_btn.setVisibility(View.VISIBLE);
                    break_so_btn.setVisibility(View.VISIBLE);
                } else if(techStatus.equalsIgnoreCase("Clocked-In")) {

                    travel_so_btn.setVisibility(View.VISIBLE);
                    clock_in_so_btn.setVisibility(View.GONE);
                    clock_out_so_btn.setVisibility(View.VISIBLE);
                    break_so_btn.setVisibility(View.VISIBLE);
                } else if(techStatus.equalsIgnoreCase("Clocked-Out")) {

                    travel_so_btn.setVisibility(View.VISIBLE);
                    clock_in_so_btn.setVisibility(View.VISIBLE);
                    clock_out_so_btn.setVisibility(View.GONE);
                    break_so_btn.setVisibility(View.VISIBLE);
                } else if(techStatus.equalsIgnoreCase("Break")) {

                    travel_so_btn.setVisibility(View.VISIBLE);
                    clock_in_so_btn.setVisibility(View.VISIBLE);
                    clock_out_so_btn.setVisibility(View.GONE);
                    break_so_btn.setVisibility(View.GONE);
                }
            }
            // A blank technician status hides the badge even though the status text may have been
            // set above.
            if( respTechnician == null || respTechnician.getStatus() == null || respTechnician.getStatus().isEmpty()) {

                techStatusBadgeLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Each button maps to the activity type string the server receives; only "Clock In" takes the
     * feedback-form path in updateTechStatusAndRefresh.
     */
    private void performSOBreak() {
        updateTechStatusAndRefresh("Break");
    }

    private void performSOClockOut() {
        updateTechStatusAndRefresh("Clock Out");
    }

    private void performSOClockIn() {
        updateTechStatusAndRefresh("Clock In");
    }

    private void performSOTravel() {
        updateTechStatusAndRefresh("Travel");
    }

    /**
     * Builds a "Clock In" technician activity for respTechnician from the stored JSON and sends it
     * through sendTechActivityAndUpdateUI.
     */
    private void updateSOTechStatus(final String type){
        ServiceEntity serviceOrder = new Gson().fromJson(domObjJSonString, ServiceEntity.class);
        TechnicianActivity technActivity = new TechnicianActivity();
        if(respTechnician == null) {
            updateRespTech();

        }
        // Without a matching technician the activity keeps all fields null; Gson omits nulls, so
        // it still serializes to "{}" and passes the length check below.
        if(respTechnician != null && serviceOrder != null) {
            technActivity.setEntityType("ServiceOrder");
            technActivity.setEntityCode(serviceOrder.getEntityCode());
            technActivity.setEntityId(serviceOrder.getId());
            technActivity.setType("Clock In");
            technActivity.setUserName(respTechnician.getUserName());
            technActivity.setUserName(respTechnician.getUserName());
            technActivity.setEmail(respTechnician.getUser().getEmail());
            technActivity.setUserId(respTechnician.getUser().getId());

        }

        String technActivityReq = new Gson().toJson(technActivity);

        if(technActivityReq != null && technActivityReq.length() > 0) {

            sendTechActivityAndUpdateUI(technActivityReq);
        }
    }

    /**
     * Sets customerContact, paints the status badge and finds respTechnician; it is the first step
     * of udateUIForStaus.
     */
    private void updateSOStatusUI(){

        // The contact is the first phone of the first product's customer address in the first
        // service request; any missing link leaves customerContact as it was.
        if(serviceOrder.getServiceRequests().get(0).getProduct() != null && serviceOrder.getServiceRequests().get(0).getProduct().size() > 0 &&
                serviceOrder.getServiceRequests().get(0).getProduct().get(0) != null && serviceOrder.getServiceRequests().get(0).getProduct().get(0).getCustomerAddress() != null
                && serviceOrder.getServiceRequests().get(0).getProduct().get(0).getCustomerAddress().getAddressPhones() != null
                && serviceOrder.getServiceRequests().get(0).getProduct().get(0).getCustomerAddress().getAddressPhones().size() > 0) {
            customerContact = serviceOrder.getServiceRequests().get(0).getProduct().get(0).getCustomerAddress().getAddressPhones().get(0).getPhoneValue();
        }

        if(serviceOrder.getEntityStatus() != null) {
            // The badge background must be a LayerDrawable whose first layer is a
            // GradientDrawable; mutate gives this view its own drawable state, so recoloring it
            // does not change other views that share the resource.
            GradientDrawable countBadge = (GradientDrawable) ((LayerDrawable) soStatusBadgeLayout.getBackground().mutate()).getDrawable(0);
            countBadge.setColor(MZDyUtils.getSOStatusColor(MZActivity_template_SO.this, serviceOrder.getEntityStatus()));
            soStatus.setText(serviceOrder.getEntityStatus().trim());
        }

        List<ServiceEntityTech> technicians = serviceOrder.getServiceEntityTechs();
        // Only Allocated and both in-work spellings look for the technician here; the loop has no
        // break, so the last matching entry wins.
        if((serviceOrder.getEntityStatus()!= null && (serviceOrder.getEntityStatus().equalsIgnoreCase("Allocated") || serviceOrder.getEntityStatus().equalsIgnoreCase("InWork") || serviceOrder.getEntityStatus().equalsIgnoreCase("In Work"))) && technicians != null && technicians.size() > 0) {
            for(ServiceEntityTech tech : technicians)
            {
                if(tech.getLoginId().trim().equalsIgnoreCase(CommonUtilities.getInstance().getUserSessionInfo(this).getLoginId().trim())) {
                    respTechnician = tech;
                }
            }
        }
    }

    /**
     * Same save and relaunch as sendAndSaveInfo, except that a completed entity reopens in VIEW
     * mode and every other status in EDIT mode.
     */
    public void updateAndSaveInfo(final String inDomObjJSonString) {

        AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {
            }

            @Override
            public void OnTaskInProgress(int progress) {
            }

            @Override
            public void OnTaskCompleted(MizeResponse response) {
                Log.e("DONE", response.toString());
                if (response != null) {
                    try {
                        if (response.getMeta() != null) {
                            Gson gson = new Gson();
                            Map<String, AppMessage> errMap = createErrorMsgMap(response.getMeta().getAppMessages());
                            setErrorMsgMap(errMap);
                            updateErrorCount(getErrorMsgMap());

                            if (response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {

                                if (response.getItems() != null) {
                                    String domainObj = gson.toJson(response.getItems().get(0));
                                    serviceEntityObj = new Gson().fromJson(domainObj, ServiceEntity.class);
                                    Toast.makeText(MZActivity_template_SO.this, serviceEntityObj.getEntityCode() + " Saved succesfully", Toast.LENGTH_SHORT).show();

                                    // The mode is decided from the returned entity's status, so
                                    // completing the order locks the relaunched screen; the status
                                    // must not be null.
                                    if(serviceEntityObj.getEntityStatus().equalsIgnoreCase("completed")){
                                        MODE = VIEW_MODE_CONSTATNT;
                                    }else{
                                        MODE = EDIT_MODE_CONSTATNT;
                                    }
                                    Intent intent = new Intent(MZActivity_template_SO.this, MZActivity_template_SO.class);
                                    intent.putExtras(getIntent().getExtras());
                                    intent.putExtra("STATUS_CODE", serviceEntityObj.getEntityStatus());
                                    intent.putExtra("IS_NEW", false);
                                    intent.putExtra("DOMAIN_OBJECT", domainObj);
                                    OfflineDataHelper dataHelper = new OfflineDataHelper();
                                    intent.putExtra("META_JSON", dataHelper.getEntityFromDB(MZActivity_template_SO.this, SB_NAME + "_META_JSON_UPDATED"));
                                    intent.putExtra("CUR_SEL_IND", 0);
                                    if(serviceEntityObj.getEntityStatus().equalsIgnoreCase("completed")){
                                        intent.putExtra("MODE", VIEW_MODE_CONSTATNT);
                                    }else{
                                        intent.putExtra("MODE", EDIT_MODE_CONSTATNT);
                                    }
                                    startActivity(intent);
                                    finish();
                                }

                            } else {
                                setErrorMsgMap(createErrorMsgMap(response.getMeta().getAppMessages()));
                                updateErrorCount(getErrorMsgMap());

                                String msg = "";
                                for (int i = 0; i < response.getMeta().getAppMessages().size(); i++) {
                                    msg = msg + response.getMeta().getAppMessages().get(i).getShortDesc() + "\n";
                                }
                                CommonUtilities.getInstance().showDialog(MZActivity_template_SO.this, "", "Failed to Save", msg, "OK");
                            }
                        }

                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }
            }
        };

        ServiceOrderSaveAsyncTaskPost postService = new ServiceOrderSaveAsyncTaskPost(MZActivity_template_SO.this,
                inDomObjJSonString, new Bundle(), asyncTaskListener);
        postService.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    

    /**
     * Asks the server to generate a parts order from the given JSON; on success the activity
     * restarts with the returned entity in the current MODE.
     */
    private void createPO(final String domObjJSonStr) {

        AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {
            }

            @Override
            public void OnTaskInProgress(int progress) {

            }

            @Override
            public void OnTaskCompleted(MizeResponse response) {
                Log.e("DONE", response.toString());
                if (response != null) {
                    try {
                        if (response.getMeta() != null) {
                            Gson gson = new Gson();

                            if (response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                                if (response.getItems() != null) {

                                    String domainObj = gson.toJson(response.getItems().get(0));
                                    // The returned entity is read only for its status, which
                                    // becomes STATUS_CODE on the relaunch intent.
                                    ServiceEntity serviceEntityReq = new Gson().fromJson(domainObj, ServiceEntity.class);
                                    if(response.getMeta().getAppMessages() != null && response.getMeta().getAppMessages().size() > 0) {
                                        Toast.makeText(MZActivity_template_SO.this, response.getMeta().getAppMessages().get(0).getShortDesc(), Toast.LENGTH_SHORT).show();
                                    }
                                    Intent intent = new Intent(MZActivity_template_SO.this, MZActivity_template_SO.class);
                                    intent.putExtras(getIntent().getExtras());
                                    intent.putExtra("STATUS_CODE", serviceEntityReq.getEntityStatus());
                                    intent.putExtra("IS_NEW", false);
                                    intent.putExtra("CUR_SEL_IND", 0);
                                    intent.putExtra("DOMAIN_OBJECT", domainObj);
                                    OfflineDataHelper dataHelper = new OfflineDataHelper();
                                    intent.putExtra("META_JSON", dataHelper.getEntityFromDB(MZActivity_template_SO.this, SB_NAME + "_META_JSON_UPDATED"));
                                    intent.putExtra("MODE", MODE);
                                    intent.putExtra("CUR_SEL_IND", 0);
                                    startActivity(intent);

                                    finish();
                                }
                            }else{

                                if (response.getMeta().getAppMessages() != null && response.getMeta().getAppMessages().size() > 0) {

                                    for (AppMessage msg : response.getMeta().getAppMessages()) {
                                        // On a non-success status the dialog appears only for an
                                        // "Application" message with code GEN_PO_SUCESS; the first
                                        // such message is shown and any others are ignored.
                                        if (msg.getMsgType().equalsIgnoreCase("Application") && msg.getCode().equalsIgnoreCase("GEN_PO_SUCESS")) {
                                            CommonUtilities.getInstance().showDialog(MZActivity_template_SO.this, "", "", msg.getShortDesc(), "OK");
                                            break;
                                        }

                                    }


                                }
                            }
                        }

                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }

            }
        };

        // SERVICE_URL points the shared post class at the parts-order endpoint instead of the
        // inspection one.
        Bundle extras = new Bundle();
        extras.putString("SERVICE_URL", "/serviceorder/generatePartsOrder");
        SOCreateInspAsyncTaskPost postService = new SOCreateInspAsyncTaskPost(MZActivity_template_SO.this,
                domObjJSonStr, extras, asyncTaskListener);
        postService.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Gathers the first request's customer name, address and phone and, when
     * ConnectionManager.isGpsEnableDialog returns true for the given dialog texts, fetches the
     * device location and opens the route map.
     */
    private void getLocationAndShowMap(ServiceEntity srcEntity){
        customerName = srcEntity.getServiceRequests().get(0).getProduct().get(0).getCustomerBEName();
        customerAddress = getCustomerAddressString(srcEntity.getServiceRequests().get(0));
        // This local contact shadows the customerContact field, so the field used by the call
        // icons is not changed here.
        String customerContact = srcEntity.getServiceRequests().get(0).getProduct().get(0).getCustomerAddress() != null &&
                srcEntity.getServiceRequests().get(0).getProduct().get(0).getCustomerAddress().getAddressPhones() != null
                && srcEntity.getServiceRequests().get(0).getProduct().get(0).getCustomerAddress().getAddressPhones().size() > 0 ? srcEntity.getServiceRequests().get(0).getProduct().get(0).
                getCustomerAddress().getAddressPhones().get(0).getPhoneValue() : null;
        Bundle gpsData = new Bundle();

        gpsData.putString(getResources().getString(R.string.DIALOG_TITLE_KEY), getResources().getString(R.string.GPS_SETTINGS));
        gpsData.putString(getResources().getString(R.string.DIALOG_MESSAGE_KEY), getResources().getString(R.string.GPS_NOT_ENABLED_MSG));
        gpsData.putString(getResources().getString(R.string.DIALOG_BTN_POS_KEY), getResources().getString(R.string.action_settings));
        gpsData.putString(getResources().getString(R.string.DIALOG_BTN_NEG_KEY), getResources().getString(R.string.STRING_CANCEL));
        if(ConnectionManager.getInstance().isGpsEnableDialog(MZActivity_template_SO.this, gpsData)) {
            final GPSHandler gpsHandler = GPSHandler.getInstance();
            // The non-cancellable spinner stays up until the location listener fires.
            gpsProgressDialog = new ProgressDialog(this);
            gpsProgressDialog.setCanceledOnTouchOutside(false);
            gpsProgressDialog.setCancelable(false);
            gpsProgressDialog.setMessage("Fetching Route Map...");

            gpsProgressDialog.show();

            // getlatLong returns its result directly, so the customer position is resolved before
            // getCurrentLocation is started.
            final LatLong customerLocation = gpsHandler.getlatLong(MZActivity_template_SO.this, customerAddress);

            final String finalSelectedCustomerContact = customerContact;
            gpsHandler.getCurrentLocation(MZActivity_template_SO.this, new GPSTrackerListener() {

                @Override
                public void onLocationFetched(Location location) {

                    gpsProgressDialog.dismiss();

                    showRouteMap(customerName, customerAddress, finalSelectedCustomerContact, customerLocation, location);
                }
            });

        }
    }

    /**
     * Packs the customer details and both positions into a MAP_DATA bundle and starts the route
     * screen by action; a null position simply leaves its two keys out, so the receiver must check
     * for them.
     */
    private void showRouteMap(String customerName, String customerAddress, String customerContact, LatLong customerLocation, Location currentLocation){
        Bundle bundle = new Bundle();
        bundle.putString("CUSTOMER_NAME",customerName);
        bundle.putString("CUSTOMER_ADDRESS",customerAddress);
        bundle.putString("CUSTOMER_CONTACT",customerContact);
        if(currentLocation != null) {
            bundle.putDouble("CURRENT_LOCATION_LAT", currentLocation.getLatitude());
            bundle.putDouble("CURRENT_LOCATION_LONG", currentLocation.getLongitude());
        }
        if(customerLocation != null) {
            bundle.putDouble("CUSTOMER_LOCATION_LAT", customerLocation.getLatitude());
            bundle.putDouble("CUSTOMER_LOCATION_LONG", customerLocation.getLongitude());
        }
        Intent i = new Intent("com.selvimex.activity_open_calender_activity");
        i.putExtra("MAP_DATA",bundle);
        i.putExtra("IS_FROM_SO",true);
        startActivity(i);
    }

    /**
     * Builds a display address from the first product's customer address and, as side effects,
     * stores customerName and customerAddress and writes both customer text views, so views must
     * be bound before it is called.
     */
    private String getCustomerAddressString(ServiceEntityRequest serviceReq){
        this.customerName = serviceReq.getProduct().get(0).getCustomerBEName();
        EntityAddress addr = serviceReq.getProduct().get(0).getCustomerAddress();
        StringBuffer buffer = new StringBuffer();
        if (addr != null) {
            // Parts are joined in a fixed layout: address1 "A1", city "C", state "S", zip "Z" and
            // country "N" give "A1, \n\nC, S  - Z. N"; blank or missing parts are skipped with
            // their punctuation.
            if (addr.getAddress1() != null && addr.getAddress1().length() > 0)
                buffer.append(addr.getAddress1().trim() + ", " + "\n");
            if (addr.getAddress2() != null && addr.getAddress2().length() > 0)
                buffer.append(addr.getAddress2().trim() + ", ");
            if (addr.getAddress3() != null && addr.getAddress3().length() > 0)
                buffer.append(addr.getAddress3().trim() + ", ");
            if (addr.getCity() != null && addr.getCity().length() > 0)
                buffer.append("\n" + addr.getCity().trim() + ", ");

            if (addr.getState() != null && addr.getState().getName() != null && addr.getState().getName().length() > 0) {
                buffer.append(addr.getState().getName().trim() + " ");
            }

            if (addr.getZip() != null && addr.getZip().length() > 0) {
                buffer.append(" - " + addr.getZip().trim() + ".");
            }

            if (addr.getCountry() != null && addr.getCountry().getName() != null && addr.getCountry().getName().length() > 0) {
            	buffer.append(" " + addr.getCountry().getName().trim());
            }
        }
        customerAddress = buffer.toString();

        // The same placeholder texts as loadSummaryCards are used when the name or address is
        // blank.
        if(customerName != null && customerName.trim().length() > 0) {
            customerNameTxt.setText(customerName);
        }else {
            customerNameTxt.setText("Customer Name Not Available");
        }
        if(customerAddress != null && customerAddress.trim().length() > 0) {
            customerAddressTxt.setText(customerAddress.trim());
        }else {
            customerAddressTxt.setText("Customer Address Not Available");
        }

        return customerAddress;
    }

    /**
     * Opens MZActivity_Edit_SO at the given detail group and child; the large section and domain
     * JSON go through MZDataController rather than the intent, and the spinner shown here stays
     * until onActivityResult.
     */
    public void loadDetailsScreen(int groupPos, final int childPos) {
        intentProgress = new ProgressDialog(this);
        intentProgress.setMessage("Loading Please wait...");
        intentProgress.setIndeterminate(false);
        intentProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        intentProgress.setCancelable(false);
        intentProgress.show();

        try {
            // The section groups are the expanded ones, so the positions passed in must match the
            // drawer and card numbering built from sectionGroupArr.
            MZDataController.getInstance().setSectionGroupArr(new Gson().toJson(sectionGroupArr));
            MZDataController.getInstance().setDomObjJSonString(domObjJSonString);

            Intent intent = new Intent(MZActivity_template_SO.this, MZActivity_Edit_SO.class);

            // A completed order opens the editor read-only; every other status opens it editable.
            if(serviceOrder.getEntityStatus().equalsIgnoreCase("completed")){
                intent.putExtra("MODE", VIEW_MODE_CONSTATNT);
            }else{
                intent.putExtra("MODE", EDIT_MODE_CONSTATNT);
            }
            intent.putExtra("GROUP_POS", groupPos);
            intent.putExtra("CHILD_POS", childPos);

            // Current field errors travel along so the edit screen can show them.
            intent.putExtra("ERR_MAP", new Gson().toJson(getErrorMsgMap()));
            // Request code 225 tells onActivityResult to pull the edited JSON back from
            // MZDataController.
            startActivityForResult(intent, 225);
        } catch (Exception e) {
            // On failure the spinner is closed here, because onActivityResult will not run.
            intentProgress.dismiss();
            Log.e("ERROR1", e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * Runs on a background task: points domUtils at the given JSON, expands the meta in place and
     * then publishes its section groups; expansion errors are only logged, and the groups are
     * still taken from whatever state metaObj reached.
     */
    public void updateMetaTemplate(final String jsonStr,final MZMetaSummary metaObj){

        String domJsonStr = jsonStr;
        domUtils = MZDomainUtils.getInstance(jsonStr);

        try {
            updateMetaObject(metaObj, domJsonStr);
        } catch (Exception e) {

            e.printStackTrace();
        }
        if(metaObj != null)
            sectionGroupArr =  metaObj.getSectionGroups();
    }


    /**
     * Expands the meta in place against the domain JSON. First pass: each section marked
     * repeatable with a mapModalKey is copied once per array entry the key resolves to, with
     * "[index]" replaced by the copy's position. Second pass: repeatable field groups inside each
     * section are copied once per entry, with "[repetableIndex]" replaced. Missing meta or section
     * groups throws UIException.
     */
    private void updateMetaObject(final MZMetaSummary summaryObj, final String domainObj) throws Exception {


        if(summaryObj == null){
            throw new UIException("meta-json cannot be null");
        }

        if(summaryObj.getSectionGroups() == null) {
            throw new UIException("SectionGroups cannot be null");
        }

        // expand repeatable sections and set their indexes
        sgInd = 0;
        for (MZMetaSectionGroup sg: summaryObj.getSectionGroups()) {
            sgInd ++;
            // secIndex restarts for each group that has sections, so a section's index is its
            // 1-based position within its own group.
            if(sg.getSections() != null){
                secIndex = 0;
            }
            for (MZMetaSection sec: sg.getSections()) {
                secIndex ++;
                if(sec.getAttrs() != null && sec.getAttrs().size() > 0){

                    // Only sections with attrs are checked; repeatable must equal "Y" ignoring
                    // case, and mapModalKey must be present for any expansion to happen.
                    HashMap<String,String> attrMap = MZDomainUtils.getAttrMap(sec.getAttrs());
                    if(attrMap.containsKey("repeatable")){
                        if(attrMap.get("repeatable") != null && attrMap.get("repeatable").equalsIgnoreCase("Y")){
                            if(attrMap.containsKey("mapModalKey")){
                                int mapModelLength = getRepeatableCountFromDomain(attrMap.get("mapModalKey"), domainObj);
                                // A key that resolves to no entries keeps the single template
                                // section and only stamps its group name and indexes.
                                if(mapModelLength == 0){
                                    sec.setSectionGroupName(MZDomainUtils.getDispValue(sg.getLabel().getIntl(), 1));
                                    sec.setSgIndex(sgInd);
                                    sec.setSectionIndex(secIndex);
                                }else{
                                    // one copy of the section per repeated domain entry
                                    ArrayList<MZMetaSection> down90SectionArr = new ArrayList<MZMetaSection>(mapModelLength);
                                    // Each copy is made by round-tripping the section through JSON
                                    // with "[index]" replaced, so the copies share no objects with
                                    // the template or each other.
                                    for (int i = 0; i < mapModelLength; i++) {

                                        MZMetaSection msection= updateMapModelKey(sec, i, domainObj);
                                        msection.setSectionGroupName(MZDomainUtils.getDispValue(sg.getLabel().getIntl(), 1));
                                        msection.setCurInd(i);
                                        msection.setRepeatLength(mapModelLength);
                                        msection.setSgIndex(sgInd);
                                        msection.setSectionIndex(secIndex);
                                        down90SectionArr.add(msection);
                                    }
                                    // The group's sections become just these copies; the outer
                                    // loop keeps walking the original sections it started with.
                                    sg.setSections(down90SectionArr);

                                }
                            }
                        }
                    }
                }
            }
        }


        // expand repeatable field groups within each section
        for (MZMetaSectionGroup mzgroup: summaryObj.getSectionGroups()) {
            if(mzgroup.getSections() != null){
                for (MZMetaSection sec: mzgroup.getSections()) {
                    // fields keeps every field in order; otherFields keeps all except repeatable
                    // field groups; repeatFields gathers the generated copies across all
                    // repeatable groups of the section.
                    ArrayList<MZMetaField> childFields = new ArrayList<MZMetaField>();
                    ArrayList<MZMetaField> otherFields = new ArrayList<MZMetaField>();
                    ArrayList<MZMetaField> fields = new ArrayList<MZMetaField>();
                    ArrayList<MZMetaField> repeatFields = new ArrayList<MZMetaField>();
                    // Every field goes into fields; only the ones that are not repeatable
                    // fieldGroups also go into otherFields.
                    for (MZMetaField field : sec.getFields()) {

                        fields.add(field);
                        if(!field.getType().equalsIgnoreCase("fieldGroup") || !"Y".equalsIgnoreCase(MZDomainUtils.getValueFrmAttrs("repeatable", field.getAttrs())))
                            otherFields.add(field);
                    }

                    // The loop bound is fixed before expansion starts, so only the section's
                    // original fields are visited.
                    int oldCount = fields.size();
                    for (int i = 0; i < oldCount; i++) {
                        MZMetaField currentObject = fields.get(i);
                        if(currentObject.getType().equalsIgnoreCase("fieldGroup")){
                            ArrayList<MZMetaAttrs> metaAttrs = currentObject.getAttrs();
                            if(MZDomainUtils.getValueFrmAttrs("repeatable", metaAttrs) != null && MZDomainUtils.getValueFrmAttrs("repeatable", metaAttrs).equalsIgnoreCase("Y")){
                                String mapModelKey = MZDomainUtils.getValueFrmAttrs("mapModalKey", metaAttrs);
                                int mapModelLength = getRepeatableCountFromDomain(mapModelKey, domainObj);
                                if(mapModelLength != 0){
                                    for (int j = 0; j < mapModelLength; j++) {

                                        // Copy j has every "[repetableIndex]" in its JSON replaced
                                        // by "[j]" and records its position and the total count.
                                        MZMetaField newObject = updateRepeatableMapModelKey(currentObject, j, "[repetableIndex]");
                                        newObject.setCurIndex(j);
                                        newObject.setRepeatCount(mapModelLength);
                                        repeatFields.add(newObject);
                                    }
                                    // The section's fields are rebuilt as the non-repeatable
                                    // fields followed by all copies so far: fields A, G
                                    // (repeatable, two entries) and B become A, B, G[0], G[1]. A
                                    // repeatable group that resolves to zero entries is kept only
                                    // if no other repeatable group in the section expanded.
                                    childFields.clear();
                                    if(otherFields.size()>0)
                                        childFields.addAll(otherFields);
                                    childFields.addAll(repeatFields);

                                    sec.setFields(childFields.toArray(new MZMetaField[childFields.size()]));
                                }

                            }
                        }
                    }
                }
            }

        }


    }

    /**
     * Returns how many entries the meta key points to in the domain JSON, or 0 when the key is
     * null, absent or malformed; JSON errors are logged and also give 0.
     */
    private int getRepeatableCountFromDomain(String mapModelKey, String domJsonStr) {

        int mapModelLength = 0;
        JSONObject domJsonObject;
        try {
            domJsonObject = new JSONObject(domJsonStr);
            int dCount = 0;
            if(mapModelKey != null) {

                // A top-level key whose value is an array returns that array's length, for example
                // "requests" with three entries gives 3.
                if(domJsonObject.has(mapModelKey)) {
                    try {
                        JSONArray directSects = null;
                        directSects = domJsonObject.getJSONArray(mapModelKey);
                        if(directSects != null) {
                            return directSects.length();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else {
                    // A key like "requests[index].parts" sums the "parts" array lengths over every
                    // element of "requests", so two requests with two and three parts give 5.
                    if(mapModelKey.contains("[index]")) {
                        String primKey=mapModelKey.substring(0, mapModelKey.indexOf("[index]"));
                        Log.e("primKey", primKey);
                        JSONArray directSects = domJsonObject.getJSONArray(primKey);
                        int remLen = directSects.length();
                        for(int j=0;j<remLen;j++){
                            JSONObject internalObj=directSects.getJSONObject(j);
                            // "[index]." is eight characters long, so the part after it is the
                            // child array name.
                            String secKey=mapModelKey.substring(mapModelKey.indexOf("[index].") + 8);
                            Log.e("secKey", secKey);
                            dCount += internalObj.getJSONArray(secKey).length();
                        }

                        if(dCount == 0) {
                            return 0;
                        }else {
                            return dCount;
                        }

                    } else if(mapModelKey.contains("[") && mapModelKey.contains("]") && mapModelKey.contains(".")){
                        // A key with a concrete index, like "requests[1].parts", reads element 1
                        // of "requests"; the child name starts two characters after "]" to skip
                        // the "].".
                        int opIndex = mapModelKey.indexOf("[");
                        int clIndex = mapModelKey.indexOf("]");
                        String parentKey = mapModelKey.substring(0, mapModelKey.indexOf("["));
                        if(domJsonObject.has(parentKey)) {

                            JSONArray jsArr = domJsonObject.getJSONArray(parentKey);
                            if(jsArr.length() > 0) {
                                String childKey = mapModelKey.substring(clIndex + 2, mapModelKey.length());
                                int index = 0;
                                try {
                                    // A non-numeric index is logged and index 0 is used instead.
                                    index = Integer.parseInt(mapModelKey.substring(opIndex+1, clIndex).trim());
                                    Log.e("mapModelIndex ", index + " - getRepeatableCountFromDomain");
                                } catch (Exception e) {
                                    Log.e("ERR3", "failed to convert " + mapModelKey.substring(opIndex+1, clIndex).trim() + " to int");
                                }
                                JSONObject jsObj = jsArr.getJSONObject(index);
                                if(jsObj.has(childKey)) {

                                    return jsObj.getJSONArray(childKey).length();
                                }else {
                                    // When the element lacks the child key directly, the rest of
                                    // the path is resolved recursively inside that element.
                                    return getRepeatableCountFromDomain(childKey, jsObj.toString());
                                }
                            }else {
                                return 0;
                            }
                        }
                    }else if(mapModelKey.contains(".")){
                        // A dotted key like "header.items" counts the "items" array inside the
                        // "header" object; a non-array value counts as 0, and a deeper path
                        // recurses into that object.
                        String parentKey = mapModelKey.substring(0, mapModelKey.indexOf("."));
                        Log.e("primKey for . ", parentKey);
                        String childKey = mapModelKey.substring(mapModelKey.indexOf(".") + 1);
                        JSONObject jsObj = domJsonObject.getJSONObject(parentKey);
                        if(jsObj.has(childKey)) {
                            Object obj = jsObj.get(childKey);
                            if(obj instanceof JSONArray) {

                                return jsObj.getJSONArray(childKey).length();
                            }else {
                                return 0;
                            }

                        }else {
                            return getRepeatableCountFromDomain(childKey, jsObj.toString());
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return mapModelLength;

    }

    /**
     * Makes an independent copy of a field group by round-tripping it through JSON with every
     * occurrence of strKey replaced by "[index]"; fields of any other type are returned as the
     * same object.
     */
    private MZMetaField updateRepeatableMapModelKey(MZMetaField sectionObj, int index, String strKey){
        String mZstring = new Gson().toJson(sectionObj);

        if(sectionObj.getType().toLowerCase().equals("fieldgroup")){
            String replaceString=mZstring.replace(strKey, ("[" + index + "]"));
            return new Gson().fromJson(replaceString, MZMetaField.class);
        }else{
            return sectionObj;
        }
    }

    /**
     * Copies a section through JSON with each "[index]" replaced by the given position, so
     * mapModalKey and every nested key point at that entry; domStr is not read.
     */
    private MZMetaSection updateMapModelKey(MZMetaSection sectionObj, int index, String domStr){
        String mZstring = new Gson().toJson(sectionObj);

        String replaceString=mZstring.replace("[index]", ("[" + index + "]"));
        return new Gson().fromJson(replaceString, MZMetaSection.class);

    }

    /**
     * Re-parses the stored JSON and sets respTechnician to the last entry whose trimmed loginId
     * matches the session user ignoring case; with no match it leaves respTechnician unchanged.
     */
    private void updateRespTech() {

        ServiceEntity serviceOrder = new Gson().fromJson(domObjJSonString, ServiceEntity.class);
        List<ServiceEntityTech> technicians = serviceOrder.getServiceEntityTechs();
        if(technicians != null && technicians.size() > 0) {
            for(ServiceEntityTech tech:technicians) {
                if(tech.getLoginId().trim().equalsIgnoreCase(CommonUtilities.getInstance().getUserSessionInfo(this).getLoginId().trim())) {
                    respTechnician = tech;
                }
            }
        }
    }

    /**
     * "Clock In" and "Attendance Report" first create a feedback form on the server and show it in
     * VOCFormActivity when it has sections; every other type sends a plain technician activity
     * straight away through sendTechActivityAndUpdateUI.
     */
    private void updateTechStatusAndRefresh(final String type){
        if(type.equalsIgnoreCase("Clock In")) {
            try {
                AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {
                    @Override
                    public void OnTaskStarted() {
                    }

                    @Override
                    public void OnTaskInProgress(int progress) {

                    }

                    @Override
                    public void OnTaskCompleted(MizeResponse response) {
                        Log.e("4599-RESP", response.toString());
                        if (response != null) {
                            try {
                                if (response.getMeta() != null) {
                                    Gson gson = new Gson();

                                    if (response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                                        if (response.getItems() != null) {
                                            String domainObj = gson.toJson(response.getItems().get(0));

                                            // formInstance and formDefinition are read with
                                            // getJSONObject, which throws when either is missing,
                                            // so such a response stops in the catch without
                                            // opening anything.
                                            JSONObject jsonObject = new JSONObject(domainObj);
                                            JSONObject formInst = jsonObject.getJSONObject("formInstance");
                                            formInst.getJSONObject("formDefinition");

                                            VocForm vocForm = new Gson().fromJson(domainObj, VocForm.class);
                                            Form form = vocForm.getFormInstance().getFormDefinition().getForm();

                                            // A form with section groups is shown for filling in;
                                            // a form without any skips the screen and calls
                                            // onActivityResult with 24489 and RESULT_OK, which
                                            // sends the clock-in at once.
                                            if(form.getSectionGroups() != null && form.getSectionGroups().size() > 0) {
                                                Intent intent = new Intent(MZActivity_template_SO.this, VOCFormActivity.class);
                                                intent.putExtra("FORM_INSTANCE_STR", formInst.toString());
                                                intent.putExtra("master_id", jsonObject.getString("entityId"));
                                                intent.putExtra("VOC_FORM_RESP", domainObj);
                                                if(type.equalsIgnoreCase("Attendance Report")) {
                                                    intent.putExtra("ACTION_TITLE", "Attendance Report");
                                                }else {
                                                    intent.putExtra("ACTION_TITLE", "Clock-in for " + jsonObject.getString("entityId"));
                                                }
                                                if(type.equalsIgnoreCase("Clock In")) {
                                                    intent.putExtra("ACTION_TYPE", "Clock-In");
                                                }
                                                intent.putExtra("MODE", EDIT_MODE_CONSTATNT);
                                                // Request 24489 makes onActivityResult send the
                                                // Clock In technician activity when the form screen
                                                // returns RESULT_OK.
                                                startActivityForResult(intent, 24489);
                                            }else {
                                                onActivityResult(24489, RESULT_OK, new Intent());
                                            }

                                        }

                                    } else {
                                        setErrorMsgMap(createErrorMsgMap(response.getMeta().getAppMessages()));
                                        updateErrorCount(getErrorMsgMap());
                                        String msg = "";
                                        for (int i = 0; i < response.getMeta().getAppMessages().size(); i++) {
                                            msg = msg + response.getMeta().getAppMessages().get(i).getShortDesc() + "\n";
                                        }
                                        CommonUtilities.getInstance().showDialog(MZActivity_template_SO.this, "", "Failed ", msg, "OK");
                                        // A failed form request still shows its messages and then
                                        // proceeds with the clock-in through the same
                                        // onActivityResult path.
                                        onActivityResult(24489, RESULT_OK, new Intent());
                                    }
                                }


                            } catch(Exception e) {

                                e.printStackTrace();
                            }
                        }

                    }
                };

                ServiceEntity serviceOrder = new Gson().fromJson(domObjJSonString, ServiceEntity.class);

                // The request body starts from the feedback_form_request.json asset; the
                // technician's user and the order's provider and identity are filled in only when
                // a matching technician exists, and the provider must be non-null at that point.
                JSONObject feedbackRequestObj = new JSONObject(CommonUtilities.getInstance().getJsonFromLoaddedAssets(MZActivity_template_SO.this, "feedback_form_request.json"));
                if(respTechnician == null) {
                    updateRespTech();
                }
                if(respTechnician != null && serviceOrder != null) {
                    if(type.equalsIgnoreCase("Attendance Report")) {
                        feedbackRequestObj.put("type", "Attendance Report");
                    }
                    feedbackRequestObj.put("userId", respTechnician.getUser().getId());
                    feedbackRequestObj.put("loginId", respTechnician.getUser().getLoginId());
                    feedbackRequestObj.put("userName", respTechnician.getUser().getUserName());
                    feedbackRequestObj.put("email", respTechnician.getUser().getEmail());

                    feedbackRequestObj.put("orgCode", serviceOrder.getProvider().getCode());
                    feedbackRequestObj.put("orgType", serviceOrder.getProvider().getTypeCode());
                    feedbackRequestObj.put("entityId", serviceOrder.getId());
                    feedbackRequestObj.put("entityCode", serviceOrder.getEntityCode());
                    feedbackRequestObj.put("entityType", "ServiceOrder");


                }
                FeedbackFormCreateAsyncTask tlServicePost = new FeedbackFormCreateAsyncTask(MZActivity_template_SO.this,
                        feedbackRequestObj.toString(), new Bundle(), asyncTaskListener);
                tlServicePost.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if(type.equalsIgnoreCase("Attendance Report")) {
            // Same form flow as clock-in, but with type "Attendance Report", its own title and
            // request code INTENT_ATTENDENCE_REPORT.
            try {
                AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {
                    @Override
                    public void OnTaskStarted() {
                    }

                    @Override
                    public void OnTaskInProgress(int progress) {

                    }

                    @Override
                    public void OnTaskCompleted(MizeResponse response) {
                        Log.e("RESP", response.toString());
                        if (response != null) {
                            try {
                                if (response.getMeta() != null) {
                                    Gson gson = new Gson();

                                    if (response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                                        if (response.getItems() != null) {
                                            String domainObj = gson.toJson(response.getItems().get(0));

                                            JSONObject jsonObject = new JSONObject(domainObj);
                                            JSONObject formInst = jsonObject.getJSONObject("formInstance");
                                            formInst.getJSONObject("formDefinition");

                                            VocForm vocForm = new Gson().fromJson(domainObj, VocForm.class);
                                            Form form = vocForm.getFormInstance().getFormDefinition().getForm();

                                            if(form.getSectionGroups() != null && form.getSectionGroups().size() > 0) {
                                                Intent intent = new Intent(MZActivity_template_SO.this, VOCFormActivity.class);
                                                intent.putExtra("FORM_INSTANCE_STR", formInst.toString());
                                                intent.putExtra("master_id", jsonObject.getString("entityId"));
                                                intent.putExtra("VOC_FORM_RESP", domainObj);
                                                intent.putExtra("ACTION_TITLE", "Attendance Report");
                                                intent.putExtra("MODE", EDIT_MODE_CONSTATNT);
                                                startActivityForResult(intent, INTENT_ATTENDENCE_REPORT);
                                            }else {
                                                // A form without sections reports RESULT_OK under
                                                // the attendance code immediately, as if the form
                                                // had been filled.
                                                onActivityResult(INTENT_ATTENDENCE_REPORT, RESULT_OK, new Intent());
                                            }

                                        }

                                    } else {
                                        setErrorMsgMap(createErrorMsgMap(response.getMeta().getAppMessages()));
                                        updateErrorCount(getErrorMsgMap());
                                        String msg = "";
                                        for (int i = 0; i < response.getMeta().getAppMessages().size(); i++) {
                                            msg = msg + response.getMeta().getAppMessages().get(i).getShortDesc() + "\n";
                                        }
                                        CommonUtilities.getInstance().showDialog(MZActivity_template_SO.this, "", "Failed ", msg, "OK");
                                        onActivityResult(INTENT_ATTENDENCE_REPORT, RESULT_OK, new Intent());
                                    }
                                }


                            } catch(Exception e) {

                                e.printStackTrace();
                            }
                        }

                    }
                };

                ServiceEntity serviceOrder = new Gson().fromJson(domObjJSonString, ServiceEntity.class);

                JSONObject feedbackRequestObj = new JSONObject(CommonUtilities.getInstance().getJsonFromLoaddedAssets(MZActivity_template_SO.this, "feedback_form_request.json"));
                if(respTechnician == null) {
                    updateRespTech();
                }
                if(respTechnician != null && serviceOrder != null) {
                    if(type.equalsIgnoreCase("Attendance Report")) {
                        feedbackRequestObj.put("type", "Attendance Report");
                    }
                    feedbackRequestObj.put("userId", respTechnician.getUser().getId());
                    feedbackRequestObj.put("loginId", respTechnician.getUser().getLoginId());
                    feedbackRequestObj.put("userName", respTechnician.getUser().getUserName());
                    feedbackRequestObj.put("email", respTechnician.getUser().getEmail());

                    feedbackRequestObj.put("orgCode", serviceOrder.getProvider().getCode());
                    feedbackRequestObj.put("orgType", serviceOrder.getProvider().getTypeCode());
                    feedbackRequestObj.put("entityId", serviceOrder.getId());
                    feedbackRequestObj.put("entityCode", serviceOrder.getEntityCode());
                    feedbackRequestObj.put("entityType", "ServiceOrder");
                }
                FeedbackFormCreateAsyncTask tlServicePost = new FeedbackFormCreateAsyncTask(MZActivity_template_SO.this,
                        feedbackRequestObj.toString(), new Bundle(), asyncTaskListener);
                tlServicePost.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }else {
            // Accept, Reject, Break, Clock Out, Travel and any other type become a
            // TechnicianActivity carrying that type, the order's code and id and, when known, the
            // technician's user.
            ServiceEntity serviceOrder = new Gson().fromJson(domObjJSonString, ServiceEntity.class);
            TechnicianActivity technActivity = new TechnicianActivity();
            if(respTechnician == null) {
                updateRespTech();

            }
            if(respTechnician != null && serviceOrder != null) {
                technActivity.setEntityType("ServiceOrder");
                technActivity.setEntityCode(serviceOrder.getEntityCode());
                technActivity.setEntityId(serviceOrder.getId());
                technActivity.setType(type);
                technActivity.setUserName(respTechnician.getUserName());
                technActivity.setUserName(respTechnician.getUserName());
                technActivity.setEmail(respTechnician.getUser().getEmail());
                technActivity.setUserId(respTechnician.getUser().getId());

            }

            String technActivityReq = new Gson().toJson(technActivity);

            // Gson omits nulls, so even an activity with no technician serializes to "{}" and is
            // sent.
            if(technActivityReq != null && technActivityReq.length() > 0) {

                sendTechActivityAndUpdateUI(technActivityReq);
            }
        }
    }

    /**
     * Posts a technician activity; on success it writes the returned order status and technician
     * list into the stored JSON and restarts the activity with it, in VIEW mode when completed and
     * EDIT mode otherwise; on failure it stores the field errors and shows all messages.
     */
    public void sendTechActivityAndUpdateUI(final String reqJsonStr) {

        AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {
                Log.e("999-REQ", reqJsonStr);
            }

            @Override
            public void OnTaskInProgress(int i) {

            }

            @Override
            public void OnTaskCompleted(MizeResponse response) {
                Log.e("999-RESP", response.toString());
                if(response != null) {
                    try {
                        if(response.getMeta() != null) {
                            Gson gson = new Gson();

                            if(response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                                if(response.getItems() != null) {
                                    String domainObj = gson.toJson(response.getItems().get(0));

                                    JSONObject responseObj = new JSONObject(domainObj);
                                    // The stored JSON is updated with only the returned status
                                    // and, when present, the technician list, so the rest of the
                                    // order keeps its local state rather than being replaced by
                                    // the response.
                                    ServiceEntity serviceEntity = new Gson().fromJson(domObjJSonString, ServiceEntity.class);
                                    // getString throws when entityStatus is missing, which aborts
                                    // the refresh in the catch.
                                    serviceEntity.setEntityStatus(responseObj.getString("entityStatus"));
                                    if(responseObj.has("serviceEntityTechs")) {
                                        ArrayList<ServiceEntityTech> techArr = new Gson().fromJson(responseObj.getJSONArray("serviceEntityTechs").toString(),
                                                new TypeToken<List<ServiceEntityTech>>() {
                                                }.getType());
                                        if(techArr != null) {
                                            serviceEntity.setServiceEntityTechs(techArr);
                                        }
                                    }
                                    // domObjJSonString is updated before the relaunch so the new
                                    // intent's DOMAIN_OBJECT carries the merged order.
                                    domObjJSonString = new Gson().toJson(serviceEntity);

                                    if(serviceEntity.getEntityStatus().equalsIgnoreCase("completed")){
                                        MODE = VIEW_MODE_CONSTATNT;
                                    }else{
                                        MODE = EDIT_MODE_CONSTATNT;
                                    }
                                    Intent intent = new Intent(MZActivity_template_SO.this, MZActivity_template_SO.class);
                                    intent.putExtras(getIntent().getExtras());
                                    intent.putExtra("STATUS_CODE", serviceEntity.getEntityStatus());
                                    intent.putExtra("IS_NEW", false);
                                    intent.putExtra("DOMAIN_OBJECT", domObjJSonString);
                                    OfflineDataHelper dataHelper = new OfflineDataHelper();
                                    intent.putExtra("META_JSON", dataHelper.getEntityFromDB(MZActivity_template_SO.this, SB_NAME + "_META_JSON_UPDATED"));
                                    intent.putExtra("CUR_SEL_IND", 0);
                                    if(serviceEntity.getEntityStatus().equalsIgnoreCase("completed")){
                                        intent.putExtra("MODE", VIEW_MODE_CONSTATNT);
                                    }else{
                                        intent.putExtra("MODE", EDIT_MODE_CONSTATNT);
                                    }
                                    startActivity(intent);
                                    finish();
                                }

                            } else {
                                setErrorMsgMap(createErrorMsgMap(response.getMeta().getAppMessages()));
                                updateErrorCount(getErrorMsgMap());

                                String msg = "";
                                int len = response.getMeta().getAppMessages().size();
                                for (int i = 0; i < len; i++) {
                                    msg = msg + response.getMeta().getAppMessages().get(i).getShortDesc() + "\n";
                                }
                                CommonUtilities.getInstance().showDialog(MZActivity_template_SO.this, "", "Failed ", msg, "OK");
                            }
                        }
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        };

        TechnicianActivitySaveAsync asyncTaskPost = new TechnicianActivitySaveAsync(MZActivity_template_SO.this,
                reqJsonStr, new Bundle(), asyncTaskListener);
        asyncTaskPost.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Shows the error card with the number of entries when the map is non-empty; otherwise it
     * becomes INVISIBLE, keeping its place in the layout.
     */
    public void updateErrorCount(Map<String, AppMessage> errorMsgMap) {
        if(errorMsgMap != null && errorMsgMap.size() > 0){
            errorCountCard.setVisibility(View.VISIBLE);
            TextView errorCountVal = (TextView) errorCountCard.findViewById(R.id.errorCountValueText);
            errorCountVal.setText(getLargeText(errorMsgMap.size()+""));
        }else{
            errorCountCard.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Fetches the entity relations of this order and shows how many relations the first returned
     * record holds; the progress bar shows while the request runs.
     */
    private void retrieveRelatedEntityDetails(String entityId, final ProgressBar relEntPrgBar, final TextView relEntityCount) {

        AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {
                relEntPrgBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void OnTaskInProgress(int progress) {
            }

            @Override
            public void OnTaskCompleted(MizeResponse response) {
                relEntPrgBar.setVisibility(View.GONE);
                try {
                    if (response != null && response.getMeta() != null && response.getMeta().getStatus() != null
                            && response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                        if (response.getItems() != null) {
                            String json = new Gson().toJson(response.getItems());
                            if (json != null) {
                                JSONArray jsonArray = new JSONArray(json);
                                if (jsonArray.length() > 0) {
                                    JSONObject relationJson = jsonArray.getJSONObject(0);
                                    if (relationJson != null) {
                                        EntityRelationHelper relationHelper = new Gson().fromJson(relationJson.toString(), EntityRelationHelper.class);
                                        // A successful response with no relations leaves the count
                                        // text as it was; only a non-success response or an
                                        // exception writes "0".
                                        if (relationHelper != null && relationHelper.getRelations() != null && relationHelper.getRelations().size() > 0) {
                                            relEntityCount.setText(getLargeText(relationHelper.getRelations().size() + ""));
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        relEntityCount.setText(getLargeText("0"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    relEntityCount.setText(getLargeText("0"));
                }
            }
        };

        Bundle extras = new Bundle();
        try {
            JSONObject relationRequest = new JSONObject();
            relationRequest.put("sourceEntityId", entityId);
            String entityType = serviceOrder.getEntityType();
            // A missing entity type is sent as "ServiceOrder".
            relationRequest.put("sourceEntityType", entityType == null ? "ServiceOrder" : entityType);
            extras.putString("ENTITY_RELATION_STRING", relationRequest.toString());
            RetrieveEntityRelationsAsyncTaskPost relationsPost = new RetrieveEntityRelationsAsyncTaskPost(MZActivity_template_SO.this,
                    extras, asyncTaskListener);
            relationsPost.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-expands the meta after an edit and refreshes the existing drawer list with the new
     * section groups and domain JSON.
     */
    class updateAndLoadMetaUI extends AsyncTask<String, Void, String> {
        public ProgressBar progBar;

        public updateAndLoadMetaUI(ProgressBar progBar) {
            this.progBar = progBar;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            if(progBar != null)
                progBar.setVisibility(View.VISIBLE);
            // Runs on the UI thread: summaryMetaObj is reloaded from the stored unexpanded meta,
            // because updateMetaObject changes the object in place and expanding an
            // already-expanded one would work on the copies.
            String metaJSONStr = new OfflineDataHelper().getEntityFromDB(MZActivity_template_SO.this, SB_NAME + "_META_JSON_UPDATED");
            summaryMetaObj = new Gson().fromJson(metaJSONStr, MZMetaSummary.class);

        }

        @Override
        protected String doInBackground(String... arg0)
        {

            // Expansion runs off the UI thread and writes summaryMetaObj, sectionGroupArr,
            // domUtils and the two counters, which the UI reads only in onPostExecute.
            updateMetaTemplate(domObjJSonString, summaryMetaObj);
            return null;
        }

        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
            if(progBar != null)
                progBar.setVisibility(View.GONE);


            // Nothing is redrawn while the initial task has not yet created the drawer list.
            if(mzExpListView == null)
                return;
            mzExpListView.updateExpandableListView(sectionGroupArr, domObjJSonString);
            View expView = mzExpListView.getView();
            ExpandableListView expListView = mzExpListView.getExpListView();
            // Child taps close the drawer and open the detail screen at that group and child.
            expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {


                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
                                            long id) {

                    drawer_layout.closeDrawer(GravityCompat.START, true);

                    loadDetailsScreen(groupPosition, childPosition);

                    return true;
                }
            });
            expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {


                @Override
                public boolean onGroupClick(ExpandableListView parent, View v,
                                            int groupPosition, long id) {
                    // Groups of type "details" open the detail screen directly at child 0;
                    // returning false for the rest lets the list expand or collapse them as usual.
                    if(sectionGroupArr[groupPosition] != null && sectionGroupArr[groupPosition].getType() != null && sectionGroupArr[groupPosition].getType().equalsIgnoreCase("details")) {

                        drawer_layout.closeDrawer(GravityCompat.START, true);
                        loadDetailsScreen(groupPosition, 0);

                        return true;
                    }

                    return false;
                }
            });

            // The old drawer content is removed first, so the refreshed list is not added beside
            // the previous one.
            left_nav_view.removeAllViews();
            left_nav_view.addView(expView);
        }
    }
    /**
     * First build of the drawer, run from onCreate with the summaryMetaObj decoded from the intent
     * rather than the stored copy.
     */
    class updateAndLoadMetaUIInitially extends AsyncTask<String, Void, String> {
        public ProgressBar progBar;

        public updateAndLoadMetaUIInitially(ProgressBar progBar) {
            this.progBar = progBar;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            if(progBar != null)
                progBar.setVisibility(View.VISIBLE);

        }



        @Override
        protected String doInBackground(String... arg0)
        {

            updateMetaTemplate(domObjJSonString, summaryMetaObj);
            return null;
        }

        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
            if(progBar != null)
                progBar.setVisibility(View.GONE);


            // Creates the drawer list from the expanded section groups; later refreshes reuse this
            // instance through updateAndLoadMetaUI.
            mzExpListView = new MZExpListView_SO(MZActivity_template_SO.this, sectionGroupArr, domObjJSonString);

            View expView = mzExpListView.getView();
            ExpandableListView expListView = mzExpListView.getExpListView();
            expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {


                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
                                            long id) {

                    drawer_layout.closeDrawer(GravityCompat.START, true);
                    loadDetailsScreen(groupPosition, childPosition);

                    return true;
                }
            });
            expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {


                @Override
                public boolean onGroupClick(ExpandableListView parent, View v,
                                            int groupPosition, long id) {
                    if(sectionGroupArr[groupPosition] != null && sectionGroupArr[groupPosition].getType() != null && sectionGroupArr[groupPosition].getType().equalsIgnoreCase("details")) {

                        drawer_layout.closeDrawer(GravityCompat.START, true);
                        loadDetailsScreen(groupPosition, 0);

                        return true;
                    }

                    return false;
                }
            });

            // Added without clearing left_nav_view, since this task runs once per activity
            // instance.
            left_nav_view.addView(expView);
        }

    }

    /**
     * Converts seconds to "hours : minutes", truncating leftover seconds and without zero-padding:
     * 5400 gives "1 : 30", 3660 gives "1 : 1", and under an hour the hours show as "00", so 600
     * gives "00 : 10".
     */
    private String getDisplayTimeFromSec(Long totSec){
        int totalSecs = totSec.intValue();
        int hours = totalSecs / 3600;
        int minutes = (totalSecs % 3600) / 60;

        if(hours == 1){
            return hours + " : " + minutes;
        }else if(hours > 1){
            return hours + " : " + minutes;
        }else {
            return "00"+ " : " + minutes;
        }

    }

    /**
     * Maps an order status to a color resource; the String switch is case-sensitive and throws on
     * null, so "completed" in lower case falls to the default draft color.
     */
    private int getStatusColor(String status) {
        switch(status) {

            case "Draft":
                return R.color.status_draft_so;
            case "Unallocated":
                return R.color.status_unallocated;
            case "Allocated":
                return R.color.status_allocated;
            case "InWork":
            case "In Work":
                return R.color.status_inwork;
            case "Completed":
                return R.color.status_completed;
            case "Deleted":
                return R.color.status_deleted;
            case "Rejected":
                return R.color.status_rejected;
            case "Cancelled":
                return R.color.STATUS_CANCELLED;
            case "Need Info":
                return R.color.status_need_info;
            case "Stop Work":
                return R.color.STATUS_ESTIMATE_REJECT;
            default:
                return R.color.status_draft_so;
        }
    }

    /**
     * Builds a map from trimmed field key to message; messages without a field key are left out, a
     * repeated key keeps the last message, and a null list gives null.
     */
    public Map<String, AppMessage> createErrorMsgMap(List<AppMessage> msgList) {
        if(msgList != null) {

            Map<String, AppMessage> errorMap = new HashMap<String, AppMessage>();
            for (AppMessage msg : msgList) {
                if (msg.getFieldKey() != null && !msg.getFieldKey().isEmpty()) {
                    errorMap.put(msg.getFieldKey().trim(), msg);

                }
            }
            return errorMap;
        }
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The spinner from loadDetailsScreen is closed for any returning request, not only the
        // detail screen.
        if(intentProgress != null && intentProgress.isShowing()) {
            intentProgress.dismiss();
        }
        // Back from the detail editor: the edited JSON is taken from MZDataController, all derived
        // state is rebuilt, and the slot is cleared so a later return cannot pick up stale JSON.
        if(requestCode == 225) {
            domObjJSonString = MZDataController.getInstance().getDomObjJSonString();
            domUtils = MZDomainUtils.getInstance(domObjJSonString);
            serviceOrder = new Gson().fromJson(domObjJSonString, ServiceEntity.class);
            MZDataController.getInstance().setDomObjJSonString(null);
            // Status rows first, then cards, then the drawer re-expansion on a background task,
            // matching the order onCreate uses.
            udateUIForStaus();
            loadSummaryCards();
            updateAndLoadMetaUI task = new updateAndLoadMetaUI(
                    left_nav_prog_bar);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }else if(requestCode == 24489) {
            // Only RESULT_OK sends the Clock In activity; a cancelled form leaves the technician's
            // status unchanged.
            if(resultCode == RESULT_OK) {

                ServiceEntity serviceOrder = new Gson().fromJson(domObjJSonString, ServiceEntity.class);
                TechnicianActivity technActivity = new TechnicianActivity();
                if(respTechnician == null) {
                    updateRespTech();

                }
                if(respTechnician != null && serviceOrder != null) {
                    technActivity.setEntityType("ServiceOrder");
                    technActivity.setEntityCode(serviceOrder.getEntityCode());
                    technActivity.setEntityId(serviceOrder.getId());
                    technActivity.setType("Clock In");
                    technActivity.setUserName(respTechnician.getUserName());
                    technActivity.setUserName(respTechnician.getUserName());
                    technActivity.setEmail(respTechnician.getUser().getEmail());
                    technActivity.setUserId(respTechnician.getUser().getId());

                }

                String technActivityReq = new Gson().toJson(technActivity);

                if(technActivityReq != null && technActivityReq.length() > 0) {

                    sendTechActivityAndUpdateUI(technActivityReq);
                }
            }
        }else if(requestCode == 1009) {
            // The remaining request codes belong to the attachment, lookup and contact views; each
            // result is forwarded to whichever of those views is current, and nothing happens when
            // that view is null.
            if (resultCode == RESULT_OK) {
                if(curAttachmentsView != null)
                    curAttachmentsView.onActivityResult(requestCode,resultCode,data);
            }

        }
        else if(requestCode == 3456) {
            if (resultCode == RESULT_OK) {
                if(curAttachmentsView != null)
                    curAttachmentsView.onActivityResult(requestCode,resultCode,data);
            }

        }else if(requestCode == 1224) {
            if(curLookupView != null)
                curLookupView.onActivityResult(requestCode,resultCode,data);
        }else if(requestCode == 234) {
            if(resultCode == RESULT_OK) {

                if(curContactView != null)
                    curContactView.onActivityResult(requestCode,resultCode,data);

            }
        }else if(requestCode == 2349) {
            if(resultCode == RESULT_OK) {
                if(curContactView != null)
                    curContactView.onActivityResult(requestCode,resultCode,data);
            }else if(resultCode == RESULT_CANCELED) {
                if(curContactView != null)
                    curContactView.onActivityResult(requestCode,resultCode,data);
            }
        }
        // super always receives the result too, after the branches above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * These refresh hooks do nothing on this screen; it refreshes by relaunching itself after
     * server actions and through onActivityResult after edits.
     */
    @Override
    public void updateUI() {

    }

    @Override
    public void updateAndReloadUI(String metaJson, MZMetaSummary summaryMeta, int mode) {

    }

    @Override
    public void refreshOnlyUI(String metaStr, MZMetaSummary metaObj,
                              int mode) {

    }

}
