/*
 * Shows one locator result in detail. onCreateView inflates the layout, decodes the selected
 * LocationItem from the JSON passed in the arguments, and fills the name, distance, phone, email,
 * address, duration, web, category, certification and content-label rows, mostly from the first
 * entry of each list in the item. The first address's coordinates are stored in _temp_lattitude
 * and _temp_longitude, which the embedded map (created in setupMapFragment and drawn in
 * onMapReady) and every direction click handler read later. The back arrow, header and compass
 * icon are views of the host activity, reached through LocatorSpecs. Branding sizes and colours
 * and then localized labels are applied after the data is filled in.
 */
package com.selvimex.locator.fragment;

import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.brandingmanager.BrandingHelper;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.domain.branding.MZLocatorBrandProperties;
import com.selvimex.domain.businessentity.BeContact;
import com.selvimex.domain.locator.Address;
import com.selvimex.domain.locator.LocationItem;
import com.selvimex.domain.locator.LocatorAddressPhones;
import com.selvimex.domain.locator.LocatorIntls;
import com.selvimex.locator.R;
import com.selvimex.locator.activity.LocationsResultActivity;
import com.selvimex.locator.common.LocatorSpecs;
import com.selvimex.privileges.cc_privileges.AccessControlManager;

/*
 * Shows details of a selected locator result such as
 * phone number, address, email etc.
 * It is reached from the overview, list view or map view of the results.
 */
public class LocationDetailsFragment extends Fragment implements OnMapReadyCallback {

    /**
     * Activity-level layout, looked up on the host activity rather than on this fragment's view,
     * and hidden each time this fragment builds its view.
     */
    private LinearLayout ll_trimble_wc;
    /**
     * Row showing the name of the first intl entry; the same text also goes into the action bar
     * header.
     */
    private TextView tv_snap;
    /**
     * Distance text row. onCreateView also declares a local of the same name bound to the same
     * view id, and the distance text is written through that local.
     */
    private TextView tv_snap_mi;
    private TextView tv_phone;
    private TextView tv_phone_value;
    private TextView tv_address;
    private TextView tv_address_value;
    private TextView tv_hours;
    private TextView tv_hours_value;
    private TextView tv_category;
    private TextView tv_category_value;
    private TextView tv_email;
    private TextView tv_email_value;
    private TextView tv_web;
    private TextView tv_web_value;
    private TextView tv_certificate;
    private TextView tv_certificate_value;
    private TextView tv_certificate_year;
    private TextView tv_certificate_year_value;
    private TextView tv_cont_label;
    private TextView tv_cont_label_value;
    /**
     * Tapping this opens directions between the result's coordinates and the searched coordinates.
     */
    private TextView tv_direction_button;
    /**
     * Container that receives the child SupportMapFragment; it is made non-focusable when
     * arguments are present.
     */
    public FrameLayout snap_map;

    /**
     * Set to this only when the fragment has arguments; otherwise it stays null.
     */
    public LocationDetailsFragment locationDetailsFragment;

    private TextView tv_direction_symbol;

    /**
     * Child map fragment, either found already inside snap_map or created by setupMapFragment.
     */
    public SupportMapFragment mMapFragment = null;

    /**
     * Map area whose height onCreateView sets to a quarter of the display height.
     */
    public RelativeLayout rl_map_visible;
    private RelativeLayout rl_section_two;

    /**
     * Coordinates parsed from the first address's geo data. They stay 0.0 when no latitude is
     * present, so the map then centres on 0,0 and the direction source string becomes "0.0, 0.0".
     */
    public double _temp_lattitude = 0.0,_temp_longitude = 0.0;

    /**
     * Replaced by initBrandPropertiesObject, which falls back to a fresh default instance, so this
     * is not null once onCreateView has run.
     */
    public MZLocatorBrandProperties mzLocatorBrandProperties = new MZLocatorBrandProperties();

    /**
     * Icon font from LocatorSpecs, loaded once per fragment instance and applied to the compass
     * icon, the back arrow and the direction symbol.
     */
    private Typeface tempTypeFace = null;

    /**
     * Locator type taken from the "typeOfLocator" argument; setUpMap compares it with string
     * resources to choose the marker icon.
     */
    private String actionBarTitle = "";

    /**
     * "N" unless the selected item's attribute supplies a value; a case-insensitive "Y" selects
     * the preferred-provider marker in setUpMap.
     */
    private String isPromoted = "N";

    /**
     * Result of the FEATURE_TRIMBLE_CLIENT feature check; only when true can setUpMap use the
     * custom marker icons.
     */
    private boolean is_trimble = false;

    /**
     * Detail section whose background colour can come from branding.
     */
    private LinearLayout ll_details_sect_one_bgcolor;

    /**
     * These three views belong to the activity's action bar or layout, not to the inflated
     * fragment view, so other screens using that activity see the same views.
     */
    public TextView txt_res_locator_header;
    public TextView txt_res_option_font;
    public TextView back_arrow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds the whole screen in one pass, and the order of steps matters. initializeView must run
     * before the argument block, because that block writes into the fields it sets.
     * initBrandPropertiesObject must run before applyBrading, which reads
     * mzLocatorBrandProperties. When getArguments() returns null, only the layout, map height,
     * action bar icons, branding and labels are set up; no data is shown, no map fragment is added
     * and no back or direction handlers are installed.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.locationdetailsfragment, container, false);

        // The typeface is cached in the field, so onResume can reapply the same instance without
        // asking LocatorSpecs again.
        if (tempTypeFace == null) {
            tempTypeFace = LocatorSpecs.getInstance().getLocatorTypeFace();
        }

        // The feature check runs against the activity instance held by LocatorSpecs; its result
        // later decides which marker icon setUpMap draws.
        is_trimble = AccessControlManager.getInstance().isFeatureIncluded(LocatorSpecs.getInstance()
                .getActivityInstance(),"FEATURE_TRIMBLE_CLIENT");

        // Must come before any setText below, since those calls go through the fields that
        // initializeView fills.
        initializeView(view);

        // The window height in pixels is taken from the default display and drives the size of the
        // map area below.
        Display display = LocatorSpecs.getInstance().activityInstance.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;

        rl_map_visible = (RelativeLayout) view.findViewById(R.id.rl_map_visible);

        // Integer division, so a 1920 px tall window gives a 480 px map area and a 1921 px window
        // also gives 480. The view has not been laid out yet, so changing its existing params
        // object is enough for the first layout pass.
        int map_height = height/4;
        rl_map_visible.getLayoutParams().height = map_height;

        // The compass icon sits in the action bar's custom view, so it is looked up there instead
        // of in the fragment layout. It is made visible here, and onResume sets the glyph and
        // typeface again each time the fragment comes back.
        txt_res_option_font = (TextView) LocatorSpecs.getInstance().activityInstance.getSupportActionBar()
                .getCustomView().findViewById(R.id.txt_res_option_font);
        txt_res_option_font.setText(R.string.icon_compass6);
        txt_res_option_font.setTypeface(tempTypeFace);
        txt_res_option_font.bringToFront();
        txt_res_option_font.setVisibility(View.VISIBLE);

        // Looked up on the activity, not on the inflated view, and hidden while this screen is
        // shown.
        ll_trimble_wc = (LinearLayout)LocatorSpecs.getInstance().activityInstance.findViewById(R.id.ll_trimble_wc);
        ll_trimble_wc.setVisibility(View.GONE);

        // bringToFront raises each action bar view above its siblings within the same parent.
        back_arrow = (TextView) LocatorSpecs.getInstance().activityInstance
                .findViewById(R.id.btn_res_locator_back_arrow);
        back_arrow.setTypeface(tempTypeFace);
        back_arrow.bringToFront();

        txt_res_locator_header = (TextView) LocatorSpecs.getInstance().activityInstance
                .findViewById(R.id.txt_res_locator_header);
        txt_res_locator_header.bringToFront();

        // All remaining setup depends on these argument keys: typeOfLocator, selected_res_location
        // (the item as JSON), selectedCategory, searched_lattitude, searched_longitude and
        // srcFragment.
        if (getArguments() != null) {
            locationDetailsFragment = this;
            actionBarTitle = getArguments().getString("typeOfLocator");
            String selected_json_response = getArguments().getString("selected_res_location");
            Gson gson = new Gson();
            // If Gson returns null here, the whole field-filling block below is skipped and the
            // rows keep their layout text.
            LocationItem selResObj = gson.fromJson(selected_json_response, LocationItem.class);

            // Neither a key press nor a touch can give the map container focus.
            snap_map = (FrameLayout) view.findViewById(R.id.snap_map);
            snap_map.setFocusable(false);
            snap_map.setFocusableInTouchMode(false);

            //Map image view to just show image.
            ImageView mapalpha_iv = (ImageView) view.findViewById(R.id.iv_alpha);
            // Returning true consumes every touch on this image, so those events are not handled
            // any further.
            mapalpha_iv.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });

            // The same view as the tv_snap field; its touches are consumed in the same way.
            TextView snap_tv = (TextView) view.findViewById(R.id.tv_snap);
            snap_tv.bringToFront();
            snap_tv.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            // This local shadows the tv_snap_mi field but resolves to the same view id, so both
            // names refer to one view.
            TextView tv_snap_mi = (TextView) view.findViewById(R.id.tv_snap_mi);
            tv_snap_mi.bringToFront();
            tv_snap_mi.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });

            // Falls back to an empty string when the key is absent, so the category row never
            // receives null.
            String selectedCategory="";
            if(getArguments().getString("selectedCategory")!=null){
                selectedCategory = getArguments().getString("selectedCategory");
            }

            tv_category_value.setText(selectedCategory);

            // The map fragment is added with an asynchronous commit, so a newly created map
            // reaches onMapReady only after this method has returned and the coordinates below
            // have been stored.
            setupMapFragment();

            // phone and email start empty. Contact data fills them first, and address data is used
            // only if they are still blank afterwards. qtype holds the certification text.
            String phone = "", email = "",qtype="";

            if (selResObj != null) {
                if (selResObj.getBeAttribute() != null) {

                    // Only the attribute's isPromoted value and its URL are read here; a missing
                    // attribute leaves isPromoted at "N" and the web row empty.
                    isPromoted = (selResObj.getBeAttribute().isPromoted != null) ? selResObj
                            .getBeAttribute().isPromoted : "N";
                    if (selResObj.getBeAttribute().getUrl() != null) {
                        String urlVal = selResObj.getBeAttribute().getUrl();
                        tv_web_value.setText(urlVal);
                    }
                }
                // Requires both the intl list and the address list to be non-null. If either is
                // missing, the name, distance, contact, address, phone, email and duration rows
                // stay unfilled, although the coordinates, certification year and content label
                // further down are still set.
                if ((selResObj.getIntl() != null) && (selResObj.getAddresses() != null)) {
                    if (selResObj.getIntl().size() > 0) {
                        // The first intl name goes to both the detail row and the action bar
                        // header.
                        if ((selResObj.getIntl().get(0)) != null && selResObj.getIntl().get(0).getName()!=null) {
                            String snapVal = selResObj.getIntl().get(0).getName();
                            tv_snap.setText(snapVal);
                            txt_res_locator_header.setText(snapVal);
                        }
                    }

                    // Each link in the chain from the first address to its distance text is
                    // checked for null before the text is read.
                    if (selResObj.getAddresses().size() > 0) {
                        if ((selResObj.getAddresses().get(0)) != null) {
                            if (selResObj.getAddresses().get(0).getEntityAddress() != null) {
                                if (selResObj.getAddresses().get(0).getEntityAddress().getAddressGeo() != null) {
                                    if (selResObj.getAddresses().get(0).getEntityAddress()
                                            .getAddressGeo().getAddressGeoData() != null) {
                                        if (selResObj.getAddresses().get(0).getEntityAddress()
                                                .getAddressGeo().getAddressGeoData()
                                                .getDistanceText() != null) {
                                            // The StringBuffer only copies the distance text
                                            // before it is set on the view.
                                            StringBuffer sBufferAddDetails = new StringBuffer(selResObj
                                                    .getAddresses().get(0).getEntityAddress().getAddressGeo()
                                                    .getAddressGeoData().getDistanceText());
                                            tv_snap_mi.setText(sBufferAddDetails.toString());
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Only the first contact is used; any further contacts are ignored.
                    if (selResObj.getBeContact() != null
                            && selResObj.getBeContact().size() > 0) {
                        if ((selResObj.getBeContact().get(0)) != null) {

                            // Certification text becomes "" when absent, and the row is made
                            // visible only when the trimmed text is non-blank; otherwise it keeps
                            // the visibility set in the layout.
                            qtype = (selResObj.getBeContact().get(0)
                                    .getCertificationInfo() != null ? selResObj.getBeContact()
                                    .get(0).getCertificationInfo() : "");

                            if (!qtype.trim().equals("")) {
                                tv_certificate_value.setVisibility(View.VISIBLE);
                                tv_certificate_value.setText(qtype);
                            }
                            if (selResObj.getBeContact().get(0).getEntityContact() != null) {
                                // phone is still empty at this point, so the contact's phone is
                                // taken whenever it is non-null.
                                if (phone.trim().equals("")) {
                                    phone = (selResObj.getBeContact().get(0).getEntityContact()
                                            .getPhone() != null ? selResObj.getBeContact().get(0)
                                            .getEntityContact().getPhone() : "");
                                }

                                if (email.trim().equals("")) {
                                    email = (selResObj.getBeContact().get(0).getEntityContact()
                                            .getEmail() != null ? selResObj.getBeContact().get(0)
                                            .getEntityContact().getEmail() : "");
                                }
                            }
                        }
                    }

                    // Joins the address parts in the order address1, city, state name, zip,
                    // country name, each prefixed by ", ". For example, address1 null, city
                    // "Town", state "State", zip null and country "Land" gives ", Town, State,
                    // Land", which the step below trims to "Town, State, Land". If every part is
                    // null, the text stays "".
                    if (selResObj.getAddresses().size() > 0
                            && selResObj.getAddresses().get(0).getEntityAddress() != null) {

                        String address = "";
                        if (selResObj.getAddresses().get(0).getEntityAddress()
                                .getAddress1() != null) {
                            address = selResObj.getAddresses().get(0).getEntityAddress()
                                    .getAddress1();
                        }
                        if (selResObj.getAddresses().get(0).getEntityAddress().getCity() != null) {
                            address += ", "
                                    + selResObj.getAddresses().get(0).getEntityAddress()
                                    .getCity();
                        }
                        if (selResObj.getAddresses().get(0).getEntityAddress().getState() != null) {
                            address += ", "
                                    + selResObj.getAddresses().get(0).getEntityAddress()
                                    .getState().getName();
                        }
                        if (selResObj.getAddresses().get(0).getEntityAddress().getZip() != null) {
                            address += ", "
                                    + selResObj.getAddresses().get(0).getEntityAddress().getZip();
                        }
                        if (selResObj.getAddresses().get(0).getEntityAddress().getCountry() != null) {
                            address += ", "
                                    + selResObj.getAddresses().get(0).getEntityAddress().getCountry()
                                    .getName();
                        }
                        // Only one leading separator can appear, because each part adds exactly
                        // one, so removing the first two characters is enough.
                        if (address.startsWith(", ")) {
                            address = address.substring(2);
                        }

                        // The whole address is underlined; applyBrading colours it blue and makes
                        // a tap on it open directions.
                        StringBuffer sBuffer = new StringBuffer(address);
                        SpannableString sb = new SpannableString(sBuffer.toString());
                        sb.setSpan(new UnderlineSpan(), 0, sb.length(), 0);
                        tv_address_value.setText(sb);

                        // The first address phone is used only when the contact supplied no phone.
                        if (selResObj.getAddresses().get(0).getEntityAddress().getAddressPhones() != null
                                && selResObj.getAddresses().get(0).getEntityAddress()
                                .getAddressPhones().size() > 0) {
                            if (selResObj.getAddresses().get(0).getEntityAddress()
                                    .getAddressPhones().get(0).getPhoneValue() != null) {
                                if (phone == null || phone.trim().equals(""))
                                    phone = selResObj.getAddresses().get(0).getEntityAddress()
                                            .getAddressPhones().get(0).getPhoneValue();
                            }
                        }
                        // The address email is used only when the contact supplied no email.
                        if (selResObj.getAddresses().get(0).getEntityAddress().getEmail() != null) {
                            if (email == null || email.trim().equals(""))
                                email = selResObj.getAddresses().get(0).getEntityAddress()
                                        .getEmail();

                        }

                        // These are set even when empty, which replaces any placeholder text from
                        // the layout.
                        tv_phone_value.setText(phone);
                        tv_email_value.setText(email);

                        // The duration text from the address geo data is shown in the hours row.
                        if (selResObj.getAddresses().get(0).getEntityAddress().getAddressGeo() != null) {
                            if (selResObj.getAddresses().get(0).getEntityAddress().getAddressGeo()
                                    .getAddressGeoData() != null) {
                                if (selResObj.getAddresses().get(0).getEntityAddress()
                                        .getAddressGeo().getAddressGeoData().getDurationText() != null) {
                                    String hr_txt = selResObj.getAddresses().get(0)
                                            .getEntityAddress().getAddressGeo().getAddressGeoData()
                                            .getDurationText();
                                    tv_hours_value.setText(hr_txt);
                                }
                            }
                        }
                    }
                }

                // Runs outside the intl check, so coordinates are stored whenever the first
                // address has geo data with a latitude. Text such as "12.5" parses to 12.5; text
                // that is not a number makes parseDouble throw, and nothing here catches it.
                if (selResObj.getAddresses() != null && selResObj.getAddresses().size() > 0
                        && selResObj.getAddresses().get(0).getEntityAddress() != null) {
                    if (selResObj.getAddresses().get(0).getEntityAddress().getAddressGeo() != null) {
                        if (selResObj.getAddresses().get(0).getEntityAddress().getAddressGeo()
                                .getLatitude() != null) {
                            _temp_lattitude = Double.parseDouble(selResObj.getAddresses().get(0)
                                    .getEntityAddress().getAddressGeo().getLatitude());
                            _temp_longitude = Double.parseDouble(selResObj.getAddresses().get(0)
                                    .getEntityAddress().getAddressGeo().getLongitude());
                        }
                    }
                }

                // Certification year and content label come from the first contact and do not
                // depend on the intl or address lists.
                if (selResObj.getBeContact() != null && selResObj.getBeContact().size() > 0) {
                    if ((selResObj.getBeContact().get(0)) != null) {
                        if (selResObj.getBeContact().get(0).getCertificationYear() != null) {
                            String cert_year_txt = selResObj.getBeContact().get(0)
                                    .getCertificationYear();
                            tv_certificate_year_value.setText(cert_year_txt);
                        }
                    }
                    if ((selResObj.getBeContact().get(0)) != null) {
                        if (selResObj.getBeContact().get(0).getContentLabel() != null) {
                            String cont_label_txt = selResObj.getBeContact().get(0)
                                    .getContentLabel();
                            tv_cont_label_value.setText(cont_label_txt);
                        }
                    }
                }

            }

            // The same view as the tv_direction_symbol field, found again from the inflated view
            // and given the icon font.
            final TextView direction_symbol_iv = (TextView) view
                    .findViewById(R.id.tv_direction_symbol);
            direction_symbol_iv.setTypeface(tempTypeFace);
            direction_symbol_iv.bringToFront();

            // The source string is built from the stored coordinates, for example "45.5, -73.6",
            // and the destination from the two searched-coordinate arguments joined by ", ". Both
            // strings go to CommonUtilities, which opens directions in the host activity.
            tv_direction_button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    String _loc_dest = getArguments().getString("searched_lattitude") + ", "
                            + getArguments().getString("searched_longitude");

                    String _loc_source = _temp_lattitude + ", " + _temp_longitude;

                    CommonUtilities.getInstance().viewDirectionsInNative(_loc_source, _loc_dest,
                            LocatorSpecs.getInstance().getActivityInstance());

                }
            });

            // The compass icon builds exactly the same strings as the direction button and the
            // address tap in applyBrading, so the three handlers need to be changed together.
            txt_res_option_font.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String _loc_dest = getArguments().getString("searched_lattitude") + ", "
                            + getArguments().getString("searched_longitude");

                    String _loc_source = _temp_lattitude + ", " + _temp_longitude;

                    CommonUtilities.getInstance().viewDirectionsInNative(_loc_source, _loc_dest,
                            LocatorSpecs.getInstance().getActivityInstance());

                }
            });

            // srcFragment decides where back leads. Coming from OverViewFragment, both the
            // hardware back key and the arrow finish LocationsResultActivity. Coming from the list
            // or map view, the arrow opens a fresh list or map fragment. Any other value installs
            // no arrow listener here.
            if (getArguments().getString("srcFragment").equalsIgnoreCase("OverViewFragment")) {
                addBackKeyListener(view);
                back_arrow.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        LocationsResultActivity.activityInstance.finish();
                    }
                });

            } else if (getArguments().getString("srcFragment").equalsIgnoreCase("LocationsListViewFragment")) {
                back_arrow.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // A new fragment instance is created on every tap and filled from the
                        // result arguments that LocatorSpecs keeps for the current search, then
                        // placed in LocatorSpecs' container through NavigationHandler.
                        FragmentTransaction fragmentTransaction_tab2 = getFragmentManager()
                                .beginTransaction();
                        LocationsListViewFragment fragment = new LocationsListViewFragment();

                        NavigationHandler.getInstance().navigateToFragment(
                                LocatorSpecs.getInstance().getContainerID(),
                                getFragmentManager(),
                                fragmentTransaction_tab2,
                                fragment,
                                LocatorSpecs.getInstance().getLocationResultArguments());
                    }
                });
            } else if (getArguments().getString("srcFragment").equalsIgnoreCase("LocationsMapViewFragment")) {
                back_arrow.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        FragmentTransaction fragmentTransaction_tab2 = getFragmentManager()
                                .beginTransaction();
                        LocationsMapViewFragment fragment = new LocationsMapViewFragment();

                        NavigationHandler.getInstance().navigateToFragment(
                                LocatorSpecs.getInstance().getContainerID(),
                                getFragmentManager(),
                                fragmentTransaction_tab2,
                                fragment,
                                LocatorSpecs.getInstance().getLocationResultArguments());
                    }
                });
            }
        }

        // Branding properties must be loaded before applyBrading reads them, and localized labels
        // are applied last so they replace the layout's label text.
        initBrandPropertiesObject();
        applyBrading(view);
        displayLocaleLabels(view);
        return view;
    }

    /**
     * Caches references to the rows and sections of the inflated layout; every other method that
     * uses these fields relies on this having run first.
     */
    private void initializeView(View viewLayout) {
        tv_snap = (TextView) viewLayout.findViewById(R.id.tv_snap);
        tv_snap_mi = (TextView) viewLayout.findViewById(R.id.tv_snap_mi);
        tv_phone = (TextView) viewLayout.findViewById(R.id.tv_phone);
        tv_phone_value = (TextView) viewLayout.findViewById(R.id.tv_phone_value);
        tv_address = (TextView) viewLayout.findViewById(R.id.tv_address);
        tv_address_value = (TextView) viewLayout.findViewById(R.id.tv_address_value);
        tv_hours = (TextView) viewLayout.findViewById(R.id.tv_hours);
        tv_hours_value = (TextView) viewLayout.findViewById(R.id.tv_hours_value);
        tv_category = (TextView) viewLayout.findViewById(R.id.tv_category);
        tv_category_value = (TextView) viewLayout.findViewById(R.id.tv_category_value);
        tv_email = (TextView) viewLayout.findViewById(R.id.tv_email);
        tv_email_value = (TextView) viewLayout.findViewById(R.id.tv_email_value);
        tv_web = (TextView) viewLayout.findViewById(R.id.tv_web);
        tv_web_value = (TextView) viewLayout.findViewById(R.id.tv_web_value);
        tv_certificate = (TextView) viewLayout.findViewById(R.id.tv_certificate);
        tv_certificate_value = (TextView) viewLayout.findViewById(R.id.tv_certificate_value);
        tv_certificate_year = (TextView) viewLayout.findViewById(R.id.tv_certificate_year);
        tv_certificate_year_value = (TextView) viewLayout.findViewById(R.id.tv_certificate_year_value);
        tv_cont_label = (TextView) viewLayout.findViewById(R.id.tv_cont_label);
        tv_cont_label_value = (TextView) viewLayout.findViewById(R.id.tv_cont_label_value);
        tv_direction_button = (TextView) viewLayout.findViewById(R.id.tv_direction_button);
        tv_direction_symbol = (TextView) viewLayout.findViewById(R.id.tv_direction_symbol);
        ll_details_sect_one_bgcolor = (LinearLayout) viewLayout.findViewById(R.id.ll_details_sect_one_bgcolor);
        rl_section_two = (RelativeLayout) viewLayout.findViewById(R.id.rl_section_two);

    }

    /**
     * Reapplies the compass glyph, icon font and stacking order on each resume. It depends on
     * onCreateView having already set txt_res_option_font and tempTypeFace.
     */
    @Override
    public void onResume() {
        super.onResume();
        txt_res_option_font.setText(R.string.icon_compass6);
        txt_res_option_font.setTypeface(tempTypeFace);
        txt_res_option_font.bringToFront();
    }

    /**
     * This adds a SupportMapFragment into R.id.snap_map through getChildFragmentManager(), reusing
     * one already there. The commit runs asynchronously, and the map is delivered later through
     * onMapReady.
     */
    public void setupMapFragment() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Looking the fragment up by the container id finds a map fragment already restored into
        // snap_map, so a second map is not added on top of it.
        mMapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.snap_map);
        if (mMapFragment == null) {
            mMapFragment = SupportMapFragment.newInstance();
            transaction.add(R.id.snap_map, mMapFragment).commit();
        }

        if (mMapFragment != null) {
            // Registers this fragment to receive the map once it is ready.
            mMapFragment.getMapAsync(this);
        }
    }

    /**
     * Hands the ready map to setUpMap, which reads the coordinates stored by onCreateView.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        setUpMap(googleMap);
    }

    /**
     * Runs two camera animations in a row. The second, a CameraPosition at zoom 14, bearing 0 and
     * 40 degrees tilt, replaces the first zoom-13 move, so the camera ends up there. Then exactly
     * one marker is placed at the stored coordinates.
     */
    private void setUpMap(GoogleMap googleMap) {

        LatLng myPosition = new LatLng(_temp_lattitude,_temp_longitude);
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(myPosition, 13));
        CameraPosition camPos = new CameraPosition.Builder().target(myPosition)
                .zoom(14)
                .bearing(0).tilt(40).build();

        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(camPos));

        // The title is compared case-insensitively with localized string resources, so it has to
        // match the resource text for the current locale. Only when is_trimble is true are the
        // custom icons used.
        if ((actionBarTitle != null) && (!actionBarTitle.equals("")) &&
                (actionBarTitle.equalsIgnoreCase(getString(R.string.training_locations)) && is_trimble)) {
            googleMap.addMarker(new MarkerOptions().position(myPosition)
                    .icon(BitmapDescriptorFactory.fromResource(
                            R.drawable.certifiedtrainer_small)));

        } else if ((actionBarTitle != null) && (!actionBarTitle.equals("")) &&
                (actionBarTitle.equalsIgnoreCase(getString(R.string.service_locator)) && is_trimble)) {
            // For service locator results, a promoted value of "Y" in any letter case picks the
            // preferred icon, and every other value picks the authorized icon.
            if (isPromoted.equalsIgnoreCase("Y")) {
                googleMap.addMarker(new MarkerOptions().position(myPosition)
                        .icon(BitmapDescriptorFactory.fromResource(
                                R.drawable.preferredprovider_small)));
            } else {
                googleMap.addMarker(new MarkerOptions().position(myPosition)
                        .icon(BitmapDescriptorFactory.fromResource(
                                R.drawable.authorizedprovider_small)));
            }
        } else {
            // Used whenever the title matches neither resource or is_trimble is false, including
            // when the title is null or empty.
            googleMap.addMarker(new MarkerOptions()
                    .position(myPosition)
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ORANGE)));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Fetches the branding object by its fully qualified class name and casts it. A null result is
     * replaced by a default instance, so applyBrading's null check always passes.
     */
    private void initBrandPropertiesObject() {

        mzLocatorBrandProperties = (MZLocatorBrandProperties) LocatorSpecs.getInstance()
                .brandManager.getBrandingProperties("com.selvimex.domain.branding.MZLocatorBrandProperties");

        if (mzLocatorBrandProperties == null)
            mzLocatorBrandProperties = new MZLocatorBrandProperties();
    }

    /**
     * The address row is coloured blue and made clickable whatever the branding says. Every
     * branding value is applied only when it is non-null and non-empty. Sizes are parsed with
     * Float.parseFloat and passed to setTextSize, so "16" becomes 16 sp. Colours go through
     * Color.parseColor, so "#FF0000" is red and an unrecognised string throws
     * IllegalArgumentException.
     */
    private void applyBrading(View v) {

        tv_address_value.setTextColor(getResources().getColor(R.color.blue));

        // The address tap builds the same source and destination strings as the direction button
        // and opens directions the same way.
        tv_address_value.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String _loc_dest = getArguments().getString("searched_lattitude") + ", "
                        + getArguments().getString("searched_longitude");

                String _loc_source = _temp_lattitude + ", " + _temp_longitude;

                CommonUtilities.getInstance().viewDirectionsInNative(_loc_source, _loc_dest,
                        LocatorSpecs.getInstance().getActivityInstance());

            }
        });

        if (mzLocatorBrandProperties != null) {

            // Each label and its value row take separate size and colour properties; this pair
            // styles the result name.
            if (mzLocatorBrandProperties.getSnapTextSizeSLLstVwDetails() != null &&
                    !mzLocatorBrandProperties.getSnapTextSizeSLLstVwDetails().equals(""))
                tv_snap.setTextSize(Float.parseFloat(mzLocatorBrandProperties.getSnapTextSizeSLLstVwDetails()));

            if (mzLocatorBrandProperties.getSnapTextColorSLLstVwDetails() != null &&
                    !mzLocatorBrandProperties.getSnapTextColorSLLstVwDetails().equals(""))
                tv_snap.setTextColor(Color.parseColor(mzLocatorBrandProperties.getSnapTextColorSLLstVwDetails()));

            if (mzLocatorBrandProperties.getSnapDistanceTextSizeSLLstVwDetails() != null &&
                    !mzLocatorBrandProperties.getSnapDistanceTextSizeSLLstVwDetails().equals(""))
                tv_snap_mi.setTextSize(Float.parseFloat(mzLocatorBrandProperties.getSnapDistanceTextSizeSLLstVwDetails()));

            if (mzLocatorBrandProperties.getSnapDistanceTextColorSLLstVwDetails() != null &&
                    !mzLocatorBrandProperties.getSnapDistanceTextColorSLLstVwDetails().equals(""))
                tv_snap_mi.setTextColor(Color.parseColor(mzLocatorBrandProperties.getSnapDistanceTextColorSLLstVwDetails()));

            if (mzLocatorBrandProperties.getPhoneTextSizeSLLstVwDetails() != null &&
                    !mzLocatorBrandProperties.getPhoneTextSizeSLLstVwDetails().equals(""))
                tv_phone.setTextSize(Float.parseFloat(mzLocatorBrandProperties.getPhoneTextSizeSLLstVwDetails()));

            if (mzLocatorBrandProperties.getPhoneTextColorSLLstVwDetails() != null &&
                    !mzLocatorBrandProperties.getPhoneTextColorSLLstVwDetails().equals(""))
                tv_phone.setTextColor(Color.parseColor(mzLocatorBrandProperties.getPhoneTextColorSLLstVwDetails()));

            if (mzLocatorBrandProperties.getPhoneValueTextSizeSLLstVwDetails() != null &&
                    !mzLocatorBrandProperties.getPhoneValueTextSizeSLLstVwDetails().equals(""))
                tv_phone_value.setTextSize(Float.parseFloat(mzLocatorBrandProperties.getPhoneValueTextSizeSLLstVwDetails()));

            if (mzLocatorBrandProperties.getPhoneValueTextColorSLLstVwDetails() != null &&
                    !mzLocatorBrandProperties.getPhoneValueTextColorSLLstVwDetails().equals(""))
                tv_phone_value.setTextColor(Color.parseColor(mzLocatorBrandProperties.getPhoneValueTextColorSLLstVwDetails()));

            if (mzLocatorBrandProperties.getAddressTextSizeSLLstVwDetails() != null &&
                    !mzLocatorBrandProperties.getAddressTextSizeSLLstVwDetails().equals(""))
                tv_address.setTextSize(Float.parseFloat(mzLocatorBrandProperties.getAddressTextSizeSLLstVwDetails()));

            if (mzLocatorBrandProperties.getAddressTextColorSLLstVwDetails() != null &&
                    !mzLocatorBrandProperties.getAddressTextColorSLLstVwDetails().equals(""))
                tv_address.setTextColor(Color.parseColor(mzLocatorBrandProperties.getAddressTextColorSLLstVwDetails()));

            if (mzLocatorBrandProperties.getAddressValueTextSizeSLLstVwDetails() != null &&
                    !mzLocatorBrandProperties.getAddressValueTextSizeSLLstVwDetails().equals(""))
                tv_address_value.setTextSize(Float.parseFloat(mzLocatorBrandProperties.getAddressValueTextSizeSLLstVwDetails()));

            if (mzLocatorBrandProperties.getHoursTextSizeSLLstVwDetails() != null &&
                    !mzLocatorBrandProperties.getHoursTextSizeSLLstVwDetails().equals(""))
                tv_hours.setTextSize(Float.parseFloat(mzLocatorBrandProperties.getHoursTextSizeSLLstVwDetails()));

            if (mzLocatorBrandProperties.getHoursTextColorSLLstVwDetails() != null &&
                    !mzLocatorBrandProperties.getHoursTextColorSLLstVwDetails().equals(""))
                tv_hours.setTextColor(Color.parseColor(mzLocatorBrandProperties.getHoursTextColorSLLstVwDetails()));

            if (mzLocatorBrandProperties.getHoursValueTextSizeSLLstVwDetails() != null &&
                    !mzLocatorBrandProperties.getHoursValueTextSizeSLLstVwDetails().equals(""))
                tv_hours_value.setTextSize(Float.parseFloat(mzLocatorBrandProperties.getHoursValueTextSizeSLLstVwDetails()));

            if (mzLocatorBrandProperties.getHoursValueTextColorSLLstVwDetails() != null &&
                    !mzLocatorBrandProperties.getHoursValueTextColorSLLstVwDetails().equals(""))
                tv_hours_value.setTextColor(Color.parseColor(mzLocatorBrandProperties.getHoursValueTextColorSLLstVwDetails()));

            if (mzLocatorBrandProperties.getCategoryTextSizeSLLstVwDetails() != null &&
                    !mzLocatorBrandProperties.getCategoryTextSizeSLLstVwDetails().equals(""))
                tv_category.setTextSize(Float.parseFloat(mzLocatorBrandProperties.getCategoryTextSizeSLLstVwDetails()));

            if (mzLocatorBrandProperties.getCategoryTextColorSLLstVwDetails() != null &&
                    !mzLocatorBrandProperties.getCategoryTextColorSLLstVwDetails().equals(""))
                tv_category.setTextColor(Color.parseColor(mzLocatorBrandProperties.getCategoryTextColorSLLstVwDetails()));

            if (mzLocatorBrandProperties.getCategoryValueTextSizeSLLstVwDetails() != null &&
                    !mzLocatorBrandProperties.getCategoryValueTextSizeSLLstVwDetails().equals(""))
                tv_category_value.setTextSize(Float.parseFloat(mzLocatorBrandProperties.getCategoryValueTextSizeSLLstVwDetails()));

            if (mzLocatorBrandProperties.getCategoryValueTextColorSLLstVwDetails() != null &&
                    !mzLocatorBrandProperties.getCategoryValueTextColorSLLstVwDetails().equals(""))
                tv_category_value.setTextColor(Color.parseColor(mzLocatorBrandProperties.getCategoryValueTextColorSLLstVwDetails()));

            if (mzLocatorBrandProperties.getEmailTextSizeSLLstVwDetails() != null &&
                    !mzLocatorBrandProperties.getEmailTextSizeSLLstVwDetails().equals(""))
                tv_email.setTextSize(Float.parseFloat(mzLocatorBrandProperties.getEmailTextSizeSLLstVwDetails()));

            if (mzLocatorBrandProperties.getEmailTextColorSLLstVwDetails() != null &&
                    !mzLocatorBrandProperties.getEmailTextColorSLLstVwDetails().equals(""))
                tv_email.setTextColor(Color.parseColor(mzLocatorBrandProperties.getEmailTextColorSLLstVwDetails()));

            if (mzLocatorBrandProperties.getEmailValueTextSizeSLLstVwDetails() != null &&
                    !mzLocatorBrandProperties.getEmailValueTextSizeSLLstVwDetails().equals(""))
                tv_email_value.setTextSize(Float.parseFloat(mzLocatorBrandProperties.getEmailValueTextSizeSLLstVwDetails()));

            if (mzLocatorBrandProperties.getEmailValueTextColorSLLstVwDetails() != null &&
                    !mzLocatorBrandProperties.getEmailValueTextColorSLLstVwDetails().equals(""))
                tv_email_value.setTextColor(Color.parseColor(mzLocatorBrandProperties.getEmailValueTextColorSLLstVwDetails()));

            if (mzLocatorBrandProperties.getWebsiteTextSizeSLLstVwDetails() != null &&
                    !mzLocatorBrandProperties.getWebsiteTextSizeSLLstVwDetails().equals(""))
                tv_web.setTextSize(Float.parseFloat(mzLocatorBrandProperties.getWebsiteTextSizeSLLstVwDetails()));

            if (mzLocatorBrandProperties.getWebsiteTextColorSLLstVwDetails() != null &&
                    !mzLocatorBrandProperties.getWebsiteTextColorSLLstVwDetails().equals(""))
                tv_web.setTextColor(Color.parseColor(mzLocatorBrandProperties.getWebsiteTextColorSLLstVwDetails()));

            if (mzLocatorBrandProperties.getWebsiteValueTextSizeSLLstVwDetails() != null &&
                    !mzLocatorBrandProperties.getWebsiteValueTextSizeSLLstVwDetails().equals(""))
                tv_web_value.setTextSize(Float.parseFloat(mzLocatorBrandProperties.getWebsiteValueTextSizeSLLstVwDetails()));

            if (mzLocatorBrandProperties.getWebsiteValueTextColorSLLstVwDetails() != null &&
                    !mzLocatorBrandProperties.getWebsiteValueTextColorSLLstVwDetails().equals(""))
                tv_web_value.setTextColor(Color.parseColor(mzLocatorBrandProperties.getWebsiteValueTextColorSLLstVwDetails()));

            if (mzLocatorBrandProperties.getCertificateTextSizeSLLstVwDetails() != null &&
                    !mzLocatorBrandProperties.getCertificateTextSizeSLLstVwDetails().equals(""))
                tv_certificate.setTextSize(Float.parseFloat(mzLocatorBrandProperties.getCertificateTextSizeSLLstVwDetails()));

            if (mzLocatorBrandProperties.getCertificateTextColorSLLstVwDetails() != null &&
                    !mzLocatorBrandProperties.getCertificateTextColorSLLstVwDetails().equals(""))
                tv_certificate.setTextColor(Color.parseColor(mzLocatorBrandProperties.getCertificateTextColorSLLstVwDetails()));

            if (mzLocatorBrandProperties.getCertificateValueTextSizeSLLstVwDetails() != null &&
                    !mzLocatorBrandProperties.getCertificateValueTextSizeSLLstVwDetails().equals(""))
                tv_certificate_value.setTextSize(Float.parseFloat(mzLocatorBrandProperties.getCertificateValueTextSizeSLLstVwDetails()));

            if (mzLocatorBrandProperties.getCertificateValueTextColorSLLstVwDetails() != null &&
                    !mzLocatorBrandProperties.getCertificateValueTextColorSLLstVwDetails().equals(""))
                tv_certificate_value.setTextColor(Color.parseColor(mzLocatorBrandProperties.getCertificateValueTextColorSLLstVwDetails()));

            if (mzLocatorBrandProperties.getCertificateYearTextSizeSLLstVwDetails() != null &&
                    !mzLocatorBrandProperties.getCertificateYearTextSizeSLLstVwDetails().equals(""))
                tv_certificate_year.setTextSize(Float.parseFloat(mzLocatorBrandProperties.getCertificateYearTextSizeSLLstVwDetails()));

            if (mzLocatorBrandProperties.getCertificateYearTextColorSLLstVwDetails() != null &&
                    !mzLocatorBrandProperties.getCertificateYearTextColorSLLstVwDetails().equals(""))
                tv_certificate_year.setTextColor(Color.parseColor(mzLocatorBrandProperties.getCertificateYearTextColorSLLstVwDetails()));

            if (mzLocatorBrandProperties.getCertificateYearValueTextSizeSLLstVwDetails() != null &&
                    !mzLocatorBrandProperties.getCertificateYearValueTextSizeSLLstVwDetails().equals(""))
                tv_certificate_year_value.setTextSize(Float.parseFloat(mzLocatorBrandProperties.getCertificateYearValueTextSizeSLLstVwDetails()));

            if (mzLocatorBrandProperties.getCertificateYearValueTextColorSLLstVwDetails() != null &&
                    !mzLocatorBrandProperties.getCertificateYearValueTextColorSLLstVwDetails().equals(""))
                tv_certificate_year_value.setTextColor(Color.parseColor(mzLocatorBrandProperties.getCertificateYearValueTextColorSLLstVwDetails()));

            if (mzLocatorBrandProperties.getContentLabelTextSizeSLLstVwDetails() != null &&
                    !mzLocatorBrandProperties.getContentLabelTextSizeSLLstVwDetails().equals(""))
                tv_cont_label.setTextSize(Float.parseFloat(mzLocatorBrandProperties.getContentLabelTextSizeSLLstVwDetails()));

            if (mzLocatorBrandProperties.getContentLabelTextColorSLLstVwDetails() != null &&
                    !mzLocatorBrandProperties.getContentLabelTextColorSLLstVwDetails().equals(""))
                tv_cont_label.setTextColor(Color.parseColor(mzLocatorBrandProperties.getContentLabelTextColorSLLstVwDetails()));

            if (mzLocatorBrandProperties.getContentLabelValueTextSizeSLLstVwDetails() != null &&
                    !mzLocatorBrandProperties.getContentLabelValueTextSizeSLLstVwDetails().equals(""))
                tv_cont_label_value.setTextSize(Float.parseFloat(mzLocatorBrandProperties.getContentLabelValueTextSizeSLLstVwDetails()));

            if (mzLocatorBrandProperties.getContentLabelValueTextColorSLLstVwDetails() != null &&
                    !mzLocatorBrandProperties.getContentLabelValueTextColorSLLstVwDetails().equals(""))
                tv_cont_label_value.setTextColor(Color.parseColor(mzLocatorBrandProperties.getContentLabelValueTextColorSLLstVwDetails()));

            // These two properties colour the backgrounds of the two detail sections.
            if (mzLocatorBrandProperties.getDetailSectionBackgroundColorSLLstVwDetails() != null &&
                    !mzLocatorBrandProperties.getDetailSectionBackgroundColorSLLstVwDetails().equals(""))
                ll_details_sect_one_bgcolor.setBackgroundColor(Color.parseColor(mzLocatorBrandProperties.getDetailSectionBackgroundColorSLLstVwDetails()));

            if (mzLocatorBrandProperties.getLocatorTabDescBackgroundColorSLLstVwDetails() != null &&
                    !mzLocatorBrandProperties.getLocatorTabDescBackgroundColorSLLstVwDetails().equals(""))
                rl_section_two.setBackgroundColor(Color.parseColor(mzLocatorBrandProperties.getLocatorTabDescBackgroundColorSLLstVwDetails()));

            // The direction symbol's icon is swapped through BrandingHelper before its size is
            // set, so the size property applies to the new icon.
            if (mzLocatorBrandProperties.getDirectionSymbolFontNameSLLstVwDetails() != null &&
                    !mzLocatorBrandProperties.getDirectionSymbolFontNameSLLstVwDetails().equals("")) {
                BrandingHelper.getInstance().changeBrandIcon(tv_direction_symbol,
                        mzLocatorBrandProperties.getDirectionSymbolFontNameSLLstVwDetails(),
                        LocatorSpecs.getInstance().activityInstance);
            }

            if (mzLocatorBrandProperties.getDirectionSymbolFontSizeSLLstVwDetails() != null &&
                    !mzLocatorBrandProperties.getDirectionSymbolFontSizeSLLstVwDetails().equals(""))
                tv_direction_symbol.setTextSize(Float.parseFloat(mzLocatorBrandProperties.getDirectionSymbolFontSizeSLLstVwDetails()));

            if (mzLocatorBrandProperties.getGetDirectionTextSizeSLLstVwDetails() != null &&
                    !mzLocatorBrandProperties.getGetDirectionTextSizeSLLstVwDetails().equals(""))
                tv_direction_button.setTextSize(Float.parseFloat(mzLocatorBrandProperties.getGetDirectionTextSizeSLLstVwDetails()));

            if (mzLocatorBrandProperties.getGetDirectionTextColorSLLstVwDetails() != null &&
                    !mzLocatorBrandProperties.getGetDirectionTextColorSLLstVwDetails().equals(""))
                tv_direction_button.setTextColor(Color.parseColor(mzLocatorBrandProperties.getGetDirectionTextColorSLLstVwDetails()));

            // Button colouring through CXBranding runs after all the per-field settings above.
            CXBranding.getInstance().setButtonColor(LocatorSpecs.getInstance().activityInstance,
                    null, tv_direction_button, tv_direction_symbol);

        }
    }

    /**
     * The root view is made focusable in touch mode and given focus so that key events reach its
     * listener. The inner check applies only when the key is BACK, and the activity is finished on
     * key release. The listener returns false for every key, so nothing is consumed and the normal
     * key handling still runs as well.
     */
    public void addBackKeyListener(View v){
        v.setFocusableInTouchMode(true);
        v.requestFocus();
        v.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event )
            {
                if( keyCode == KeyEvent.KEYCODE_BACK )
                if(event.getAction() == KeyEvent.ACTION_UP){
                    LocationsResultActivity.activityInstance.finish();
                }
                return false;
            }
        });
    }

    /**
     * Styles the action bar back arrow, compass icon and title from the Ab_ properties, following
     * the same non-empty rule and the same parsing of sizes and colours as applyBrading.
     */
    private void applyBrandingActionBar() {

        if (mzLocatorBrandProperties != null) {

            if (mzLocatorBrandProperties.getAb_backArrowFontName() != null &&
                    !mzLocatorBrandProperties.getAb_backArrowFontName().equals("")) {
                BrandingHelper.getInstance().changeBrandIcon(back_arrow, mzLocatorBrandProperties.getAb_backArrowFontName(), LocatorSpecs.getInstance().activityInstance);
            }
            if (mzLocatorBrandProperties.getAb_backArrowFontSize() != null &&
                    !mzLocatorBrandProperties.getAb_backArrowFontSize().equals(""))
                back_arrow.setTextSize(Float.parseFloat(mzLocatorBrandProperties.getAb_backArrowFontSize()));

            if (mzLocatorBrandProperties.getAb_backArrowFontColor() != null &&
                    !mzLocatorBrandProperties.getAb_backArrowFontColor().equals(""))
                back_arrow.setTextColor(Color.parseColor(mzLocatorBrandProperties.getAb_backArrowFontColor()));

            if (mzLocatorBrandProperties.getAb_iconCompassFontName() != null &&
                    !mzLocatorBrandProperties.getAb_iconCompassFontName().equals(""))
                BrandingHelper.getInstance().changeBrandIcon(txt_res_option_font,
                        mzLocatorBrandProperties.getAb_iconCompassFontName(),
                        LocatorSpecs.getInstance().activityInstance);

            if (mzLocatorBrandProperties.getAb_iconCompassFontSize() != null &&
                    !mzLocatorBrandProperties.getAb_iconCompassFontSize().equals(""))
                txt_res_option_font.setTextSize(Float.parseFloat(mzLocatorBrandProperties.getAb_iconCompassFontSize()));

            if (mzLocatorBrandProperties.getAb_iconCompassFontColor() != null &&
                    !mzLocatorBrandProperties.getAb_iconCompassFontColor().equals(""))
                txt_res_option_font.setTextColor(Color.parseColor(mzLocatorBrandProperties.getAb_iconCompassFontColor()));

            if (mzLocatorBrandProperties.getAb_titleTextSize() != null &&
                    !mzLocatorBrandProperties.getAb_titleTextSize().equals(""))
                txt_res_locator_header.setTextSize(Float.parseFloat(mzLocatorBrandProperties.getAb_titleTextSize()));

            if (mzLocatorBrandProperties.getAb_titleTextColor() != null &&
                    !mzLocatorBrandProperties.getAb_titleTextColor().equals(""))
                txt_res_locator_header.setTextColor(Color.parseColor(mzLocatorBrandProperties.getAb_titleTextColor()));
        }
    }

    /**
     * Looks the label views up again from v; these locals shadow the fields but resolve to the
     * same ids. Each label is replaced by the display value that LocalizationHelper returns for a
     * key taken from string resources, and a null value leaves the layout text in place. Only
     * phone, address, category, hours, email, website and certificate year are set here.
     */
    public void displayLocaleLabels(View v) {
        TextView tv_phone = (TextView)v.findViewById(R.id.tv_phone);
        TextView tv_address = (TextView)v.findViewById(R.id.tv_address);
        TextView tv_hours = (TextView)v.findViewById(R.id.tv_hours);
        TextView tv_category = (TextView)v.findViewById(R.id.tv_category);
        TextView tv_email = (TextView)v.findViewById(R.id.tv_email);
        TextView tv_web = (TextView)v.findViewById(R.id.tv_web);
        TextView tv_certificate = (TextView)v.findViewById(R.id.tv_certificate);
        TextView tv_certificate_year = (TextView)v.findViewById(R.id.tv_certificate_year);
        TextView tv_cont_label = (TextView)v.findViewById(R.id.tv_cont_label);
        TextView tv_direction_button = (TextView)v.findViewById(R.id.tv_direction_button);

        String _tv_phone;
        String _tv_address;
        String _tv_hours;
        String _tv_category;
        String _tv_email;
        String _tv_web;
        String _tv_certificate_year;

        // The key passed in is the text of the LABEL_PHONE string resource, not a resource id.
        if(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.LABEL_PHONE))!=null){
            _tv_phone = LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.LABEL_PHONE));
            tv_phone.setText(_tv_phone);
        }

        if(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.LABEL_ADDRESS))!=null){
            _tv_address = LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.LABEL_ADDRESS));
            tv_address.setText(_tv_address);
        }

        if(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.LABEL_CATEGORY))!=null){
            _tv_category = LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.LABEL_CATEGORY));
            tv_category.setText(_tv_category);
        }

        if(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.LABEL_HOURS))!=null){
            _tv_hours = LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.LABEL_HOURS));
            tv_hours.setText(_tv_hours);
        }
        if(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.LABEL_EMAIL))!=null){
            _tv_email = LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.LABEL_EMAIL));
            tv_email.setText(_tv_email);
        }
        if(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.LABEL_WEBSITE))!=null){
            _tv_web = LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.LABEL_WEBSITE));
            tv_web.setText(_tv_web);
        }

        if(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.LABEL_CERTIFICATE_YEAR))!=null){
            _tv_certificate_year = LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.LABEL_CERTIFICATE_YEAR));
            tv_certificate_year.setText(_tv_certificate_year);
        }
    }
}
