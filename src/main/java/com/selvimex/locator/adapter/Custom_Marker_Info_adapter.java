/*
 * Renders a custom Google Maps info window for a marker whose title holds either a LocationItem
 * JSON string or plain text, and routes a tap on that window to a location details screen.
 * getInfoWindow inflates the view, parses the title, copies the launching intent's extras into
 * searchedBundle, sets flag and registers a new map-wide click listener before styling the view
 * with brand properties. The click listener reads flag and searchedBundle from the fields at tap
 * time, so both reflect the most recent getInfoWindow call. initBrandPropertiesObject must run
 * before applyBrading, which reads the properties it loads.
 */
package com.selvimex.locator.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.brandingmanager.BrandingHelper;
import com.selvimex.domain.branding.MZLocatorBrandProperties;
import com.selvimex.domain.locator.LocationItem;
import com.selvimex.locator.R;
import com.selvimex.locator.common.LocatorSpecs;
import com.selvimex.locator.db.LocatorDBManager;
import com.selvimex.locator.db.RecentLocations;
import com.selvimex.locator.fragment.LocationDetailsFragment;

public class Custom_Marker_Info_adapter implements GoogleMap.InfoWindowAdapter {

    private AppCompatActivity activity;

    GoogleMap mMap;
    FragmentManager fragmentManager;
    /**
     * Sent as the "srcFragment" entry of the results bundle when a tap opens the details screen.
     */
    public final String tagText;
    public MZLocatorBrandProperties mzLocatorBrandProperties = new MZLocatorBrandProperties();

    /**
     * Overwritten only when the intent has extras; otherwise it keeps its earlier value, which
     * starts as null.
     */
    Bundle searchedBundle = null;
    /**
     * True when Gson accepted the last rendered marker's title; the click listener will not
     * navigate while it is false.
     */
    boolean flag = false;

    public Custom_Marker_Info_adapter(final AppCompatActivity activity, GoogleMap mMap, FragmentManager fragmentManager, final String tagText) {
        this.activity = activity;
        this.mMap = mMap;
        this.fragmentManager = fragmentManager;
        this.tagText = tagText;

    }

    @Override
    public View getInfoWindow(Marker marker) {
        View view = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.custom_marker_info, null);

        Gson gson = new Gson();
        // The marker title is the data source: a serialized LocationItem, or plain text that is
        // shown as it is.
        final String locationJsonString = marker.getTitle();
        if (null != activity && null != activity.getIntent() && null != activity.getIntent().getExtras()) {
            searchedBundle = activity.getIntent().getExtras();
        }
        LocationItem locationItem = null;
        // A JsonSyntaxException clears flag and leaves locationItem null.
        try {
            gson.fromJson(locationJsonString, LocationItem.class);
            locationItem = gson.fromJson(locationJsonString, LocationItem.class);
            flag = true;
        } catch (JsonSyntaxException e) {
            flag = false;
        }

        TextView tvLocId = (TextView) view.findViewById(R.id.tv_loc_id);
        // Shows the first intl name when parsing produced an item, an empty string when that item
        // has no intl entries, and the raw title otherwise.
        tvLocId.setText((flag && locationItem != null) ? (locationItem.getIntl() != null && !locationItem.getIntl().isEmpty() ? locationItem.getIntl().get(0).getName() : "") : locationJsonString);
        final TextView tvIcon = (TextView) view.findViewById(R.id.tv_loc_info_symbol);
        tvIcon.setTypeface(LocatorSpecs.getInstance().typeFace);
        tvIcon.bringToFront();
        // The symbol shows only when the intent carries "searched_location" and it differs,
        // ignoring case, from this title; the searched place's own marker, or a screen opened
        // without that extra, hides it.
        if (null != searchedBundle && null != searchedBundle.getString("searched_location")) {
            if (!searchedBundle.getString("searched_location").equalsIgnoreCase(locationJsonString)) {
                tvIcon.setVisibility(View.VISIBLE);
            } else {
                tvIcon.setVisibility(View.GONE);
            }
        } else {
            tvIcon.setVisibility(View.GONE);
        }
        // Each render replaces the previous map-wide listener, and this one uses the captured
        // locationJsonString of the marker rendered last, not clickedMarker.
        mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker clickedMarker) {

                if (flag && null != searchedBundle) {
                    if (null != searchedBundle.getString("searched_location")) {
                        if (!searchedBundle.getString("searched_location").equalsIgnoreCase(locationJsonString)) {
                            // Adds the chosen location and caller tag to the result arguments from
                            // LocatorSpecs, which also supply the searched coordinates, category
                            // and locator type saved below.
                            Bundle results = LocatorSpecs.getInstance().getLocationResultArguments();
                            results.putString("selected_res_location", locationJsonString);
                            results.putString("srcFragment", tagText);
                            LocatorDBManager locatorDBManager = new LocatorDBManager(LocatorSpecs.getInstance().activityInstance);
                            RecentLocations recentLocations = new RecentLocations();
                            recentLocations.setSrcLattitude(results.getString("searched_lattitude"));
                            recentLocations.setSrcLongitude(results.getString("searched_longitude"));
                            recentLocations.setDestLocation(locationJsonString);
                            recentLocations.setCategoryValue(results.getString("selectedCategory"));
                            recentLocations.setTypeOfLocator(results.getString("typeOfLocator"));
                            // Saves the trip from the searched coordinates to this location
                            // through LocatorDBManager before the details fragment is shown.
                            locatorDBManager.insertRecentLocaion(recentLocations);

                            FragmentTransaction ft = fragmentManager.beginTransaction();
                            LocationDetailsFragment nextFragment = new LocationDetailsFragment();
                            NavigationHandler.getInstance().navigateToFragment(LocatorSpecs.getInstance().getContainerID(),
                                    fragmentManager, ft, nextFragment, results, false);
                        }
                    }
                }
            }
        });


        // Order matters: applyBrading reads the properties that initBrandPropertiesObject loads,
        // and both run on every render.
        initBrandPropertiesObject();
        applyBrading(view);
        return view;
    }

    /**
     * The Maps SDK calls this only when getInfoWindow returns null, which it does not here.
     */
    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    /**
     * for init AppBrand Properties obj
     */
    private void initBrandPropertiesObject() {

        // Looks up the brand properties by fully qualified class name; a null result is replaced
        // by a default instance so the getters in applyBrading never run on null.
        mzLocatorBrandProperties = (MZLocatorBrandProperties) LocatorSpecs.getInstance().brandManager.getBrandingProperties("com.selvimex.domain.branding.MZLocatorBrandProperties");

        if (mzLocatorBrandProperties == null) {
            mzLocatorBrandProperties = new MZLocatorBrandProperties();
        }
    }

    /**
     * Each brand value is applied only when non-null and non-empty, else the layout's own look
     * stays. Sizes go through Float.parseFloat and setTextSize, so "14" gives 14sp, and colours
     * through Color.parseColor, so "#FF0000" gives red; a value either parser rejects throws and
     * stops the render.
     */
    private void applyBrading(View view) {
        TextView tvLocId = (TextView) view.findViewById(R.id.tv_loc_id);
        TextView tvIcon = (TextView) view.findViewById(R.id.tv_loc_info_symbol);

        RelativeLayout rlMainLayout = (RelativeLayout) view.findViewById(R.id.relative_layout_marker_info);


        if (mzLocatorBrandProperties != null) {
            if (null != mzLocatorBrandProperties.getMarkerInfo_iconInfoFontName()) {
                if (!mzLocatorBrandProperties.getMarkerInfo_iconInfoFontName().equals("")) {
                    BrandingHelper.getInstance();
                    BrandingHelper.changeBrandIcon(tvIcon, mzLocatorBrandProperties.getMarkerInfo_iconInfoFontName(), LocatorSpecs.getInstance().activityInstance);
                }
            }
            if (null != mzLocatorBrandProperties.getMarkerInfo_iconInfoFontSize()) {
                if (!mzLocatorBrandProperties.getMarkerInfo_iconInfoFontSize().equals("")) {
                    tvIcon.setTextSize(Float.parseFloat(mzLocatorBrandProperties.getMarkerInfo_iconInfoFontSize()));
                }

            }

            if (null != mzLocatorBrandProperties.getMarkerInfo_iconInfoFontColor()) {
                if (!mzLocatorBrandProperties.getMarkerInfo_iconInfoFontColor().equals("")) {
                    tvIcon.setTextColor(Color.parseColor(mzLocatorBrandProperties.getMarkerInfo_iconInfoFontColor()));
                }
            }

            if (null != mzLocatorBrandProperties.getMarkerInfo_locationIdSize()) {
                if (!mzLocatorBrandProperties.getMarkerInfo_locationIdSize().equals("")) {
                    tvLocId.setTextSize(Float.parseFloat(mzLocatorBrandProperties.getMarkerInfo_locationIdSize()));
                }
            }

            if (null != mzLocatorBrandProperties.getMarkerInfo_locationIdColor()) {
                if (!mzLocatorBrandProperties.getMarkerInfo_locationIdColor().equals("")) {
                    tvLocId.setTextColor(Color.parseColor(mzLocatorBrandProperties.getMarkerInfo_locationIdColor()));
                }
            }


        }
    }

}
