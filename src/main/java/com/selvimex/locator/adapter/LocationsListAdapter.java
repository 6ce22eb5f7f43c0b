/*
 * Binds LocationItem entries to list rows showing the location name, contact person, joined
 * address, phone, email and URL, travel distance and duration, and a promoted or standard style.
 * The constructor sorts the caller's list in place. getView then inflates a fresh row for each
 * position and hands it to populateRow, which reads only the first contact, first intl entry and
 * first address of each item. Each row's direction symbol opens native directions from the source
 * address given at construction to that row's coordinates.
 */
package com.selvimex.locator.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.CommonUtilities;
import com.selvimex.domain.locator.LocationItem;
import com.selvimex.locator.R;
import com.selvimex.locator.common.LocatinsListComparator;
import com.selvimex.locator.common.LocatorSpecs;

import java.util.ArrayList;
import java.util.Collections;

public class LocationsListAdapter extends ArrayAdapter<LocationItem> {

    protected AppCompatActivity activity;
    private ArrayList<LocationItem> locationslist;
    private int rowLayout;
    /**
     * Both start at 0. Every row bound with geo coordinates overwrites them. Each row's directions
     * listener uses the coordinates of its own row.
     */
    public double _temp_lattitude = 0;
    public double _temp_longitude = 0;
    /**
     * Origin for the directions call; the constructor replaces this default with srcAddress, even
     * when that is null.
     */
    private String sourceAddress = "0,0";

    public LocationsListAdapter(AppCompatActivity activity, ArrayList<LocationItem> locationslist, String srcAddress) {
        super(activity, R.layout.location_row_layout, locationslist);
        this.activity = activity;
        this.rowLayout = R.layout.location_row_layout;
        this.locationslist = locationslist;
        // Sorting after super still affects the adapter because ArrayAdapter keeps the same list
        // object; the caller sees the new order too.
        Collections.sort(locationslist, new LocatinsListComparator());
        this.sourceAddress = srcAddress;
    }


    /**
     * These overrides only delegate to ArrayAdapter, so counts, positions and items follow the
     * sorted list.
     */
    public int getCount() {
        return super.getCount();
    }

    public int getPosition(LocationItem item) {
        return super.getPosition(item);
    }

    public LocationItem getItem(int index) {
        return super.getItem(index);
    }

    /**
     * convertView is never reused, so no view state carries over from one row to the next.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        // get a view with the correct layout
        View rowView = activity.getLayoutInflater().inflate(rowLayout, parent, false);

        // Populate all the cells of the row
        populateRow(rowView, position);

        // return the completed view to render
        return rowView;
    }

    private void populateRow(View view, int position) {
        RelativeLayout rlMainLayot = (RelativeLayout) view.findViewById(R.id.ll_dealer_name);
        TextView tv_dealer_id = (TextView) view.findViewById(R.id.tv_dealer_id);
        TextView tv_dealer_id_symbol = (TextView) view.findViewById(R.id.tv_dealer_id_symbol);
        tv_dealer_id_symbol.setTypeface(LocatorSpecs.getInstance().typeFace);
        // bringToFront draws the symbol above its siblings in the same parent.
        tv_dealer_id_symbol.bringToFront();
        TextView txtPreference = (TextView) view.findViewById(R.id.txtPreference);
        TextView txtTrainerName = (TextView) view.findViewById(R.id.txtTrainerName);
        TextView txtAddressCity = (TextView) view.findViewById(R.id.txtAddressCity);
        TextView txtPhoneNumber = (TextView) view.findViewById(R.id.txtPhoneNumber);
        TextView txtEmail = (TextView) view.findViewById(R.id.txtEmail);
        TextView iconLocation5 = (TextView) view.findViewById(R.id.icon_location5);
        iconLocation5.setTypeface(LocatorSpecs.getInstance().typeFace);
        iconLocation5.bringToFront();
        TextView tvDistance = (TextView) view.findViewById(R.id.tv_distance);
        TextView tvDuration = (TextView) view.findViewById(R.id.tv_duration);
        // Start empty so rows without a phone, email or URL show blank text; the row coordinates
        // start at 0, which is what the directions call sends when no geo data exists.
        String temp_phoneno = "";
        String temp_email = "";
        String temp_url = "";
        double rowLattitude = 0;
        double rowLongitude = 0;
        // Only the first contact is read, and only when it and its entity contact are non-null.
        if (locationslist.get(position).getBeContact() != null && locationslist.get(position).getBeContact().size() > 0) {
            if (locationslist.get(position).getBeContact().get(0) != null && locationslist.get(position).getBeContact().get(0).getEntityContact() != null) {

                String fname = locationslist.get(position).getBeContact().get(0).getEntityContact().getFirstName();
                String name = null;
                // The first name is joined with the last name when the first is not blank, stands
                // alone when the last is null, and is replaced by the last name when blank; "Ana"
                // with null gives "Ana", while "  " with "Diaz" gives "Diaz".
                if (fname != null && !fname.trim().equals("")) {
                    String lname = locationslist.get(position).getBeContact().get(0).getEntityContact().getLastName();
                    name = (lname != null) ? fname + " " + lname : fname;
                } else {
                    name = locationslist.get(position).getBeContact().get(0).getEntityContact().getLastName();
                }
                // A blank or null name leaves the trainer view with the visibility and text the
                // layout defines.
                if (name != null && !name.trim().equals("")) {
                    txtTrainerName.setVisibility(View.VISIBLE);
                    txtTrainerName.setText(name);
                }

                // temp_phoneno is still empty at this point, so the URL is read whenever the first
                // contact has an entity contact; a null URL becomes an empty string.
                if (temp_phoneno == null || temp_phoneno.trim().equals("")) {
                    temp_url = (locationslist.get(position).getBeAttribute().getUrl() != null) ? locationslist.get(position).getBeAttribute().getUrl() : "";

                }
            }
        }
        // Everything below needs at least one intl entry and one address; without them the row
        // keeps its layout text and the directions target stays 0, 0.
        if (locationslist.get(position).getIntl() != null && locationslist.get(position).getAddresses() != null
                && locationslist.get(position).getIntl().size() > 0 && locationslist.get(position).getAddresses().size() > 0) {
            tv_dealer_id.setText(locationslist.get(position).getIntl().get(0).getName());

            if (locationslist.get(position).getAddresses().get(0).getEntityAddress() != null) {
                String tempAddressText = "";
                tempAddressText = (locationslist.get(position).getAddresses().get(0).getEntityAddress().getAddress1() != null) ? locationslist.get(position).getAddresses().get(0).getEntityAddress().getAddress1() : "";

                String temp_add2 = "";
                String temp_city = "";
                String temp_state = "";
                String temp_country = "";
                String temp_zipcode = "";
                // Each step appends ", part" only when that part is non-null, in the order
                // address1, address3, city, state name, country name, zip. With "12 Oak Rd", city
                // "Leeds", country "UK", zip "LS1" and the rest null the text is "12 Oak Rd,
                // Leeds, UK, LS1"; a null address1 makes it start with ", ".
                temp_add2 = (locationslist.get(position).getAddresses().get(0).getEntityAddress().getAddress3() != null) ?
                        tempAddressText + ", " + locationslist.get(position).getAddresses().get(0).getEntityAddress().getAddress3() : (tempAddressText);

                temp_city = (locationslist.get(position).getAddresses().get(0).getEntityAddress().getCity() != null) ?
                        temp_add2 + ", " + locationslist.get(position).getAddresses().get(0).getEntityAddress().getCity().toString() : temp_add2;

                temp_state = (locationslist.get(position).getAddresses().get(0).getEntityAddress().getState() != null) ?
                        temp_city + ", " + locationslist.get(position).getAddresses().get(0).getEntityAddress().getState().getName().toString() : temp_city;
                temp_country = (locationslist.get(position).getAddresses().get(0).getEntityAddress().getCountry() != null) ?
                        temp_state + ", " + locationslist.get(position).getAddresses().get(0).getEntityAddress().getCountry().getName().toString() : temp_state;
                temp_zipcode = (locationslist.get(position).getAddresses().get(0).getEntityAddress().getZip() != null) ?
                        temp_country + ", " + locationslist.get(position).getAddresses().get(0).getEntityAddress().getZip() : temp_country;
                txtAddressCity.setText(temp_zipcode);
                // A case-insensitive "Y" in isPromoted selects the blue corner background and
                // "Preferred" label; any other value gives the black background and "Authorized".
                if (locationslist.get(position).getBeAttribute().isPromoted.equalsIgnoreCase("Y")) {
                    rlMainLayot.setBackgroundResource(R.drawable.locator_top_rounded_tr_blue_corner_view_4dp);
                    txtPreference.setText("Preferred");
                    txtPreference.setTextColor(LocatorSpecs.getInstance().getActivityInstance().getResources().getColor(R.color.direction_btn_background));
                } else {
                    rlMainLayot.setBackgroundResource(R.drawable.locator_top_rounded_tr_black_corner_view_4dp);
                    txtPreference.setText("Authorized");
                    txtPreference.setTextColor(LocatorSpecs.getInstance().getActivityInstance().getResources().getColor(R.color.black));
                }
                // Takes the value of the first phone of the first address when one is present.
                if (locationslist.get(position).getAddresses().get(0).getEntityAddress().getAddressPhones() != null && locationslist.get(position).getAddresses().get(0).getEntityAddress().getAddressPhones().size() > 0) {
                    if (locationslist.get(position).getAddresses().get(0).getEntityAddress().getAddressPhones().get(0).getPhoneValue() != null) {
                        if (temp_phoneno == null || temp_phoneno.trim().equals("")) {
                            temp_phoneno = locationslist.get(position).getAddresses().get(0).getEntityAddress().getAddressPhones().get(0).getPhoneValue();


                        }
                    }
                }
                if (locationslist.get(position).getAddresses().get(0).getEntityAddress() != null) {
                    if (locationslist.get(position).getAddresses().get(0).getEntityAddress().getEmail() != null) {
                        if (temp_email == null || temp_email.trim().equals("")) {
                            temp_email = locationslist.get(position).getAddresses().get(0).getEntityAddress().getEmail();
                        }
                    }


                }

                txtPhoneNumber.setText(temp_phoneno);
                // Email and URL share one view on separate lines, so with both empty it holds just
                // a line break.
                txtEmail.setText(temp_email + "\n" + temp_url);

                if (locationslist.get(position).getAddresses().get(0).getEntityAddress().getAddressGeo() != null && locationslist.get(position).getAddresses().get(0).getEntityAddress().getAddressGeo().getAddressGeoData() != null) {
                    // The duration is prefixed with " | " so it reads as a suffix after the
                    // distance text.
                    tvDuration.setText(" | " + locationslist.get(position).getAddresses().get(0).getEntityAddress().getAddressGeo().getAddressGeoData().getDurationText());
                    tvDistance.setText(locationslist.get(position).getAddresses().get(0).getEntityAddress().getAddressGeo().getAddressGeoData().getDistanceText());
                }
                if (locationslist.get(position).getAddresses().get(0).getEntityAddress() != null) {

                    if (locationslist.get(position).getAddresses().get(0).getEntityAddress().getAddressGeo() != null && locationslist.get(position).getAddresses().get(0).getEntityAddress().getAddressGeo().getLatitude() != null) {
                        // Coordinates arrive as strings and Double.parseDouble throws on a
                        // non-numeric value; the fields keep the last bound row's values while the
                        // locals keep this row's.
                        _temp_lattitude = Double.parseDouble(locationslist.get(position).getAddresses().get(0).getEntityAddress().getAddressGeo().getLatitude());
                        _temp_longitude = Double.parseDouble(locationslist.get(position).getAddresses().get(0).getEntityAddress().getAddressGeo().getLongitude());
                        rowLattitude = _temp_lattitude;
                        rowLongitude = _temp_longitude;
                    }
                }

            }
        }
        // These final copies let the anonymous listener hold this row's own coordinates: latitude
        // 51.5 and longitude -0.12 make the destination "51.5, -0.12", and a row without geo data
        // sends "0.0, 0.0".
        final double destLattitude = rowLattitude;
        final double destLongitude = rowLongitude;
        tv_dealer_id_symbol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Directions run from sourceAddress to this row's coordinates, using the activity
                // held by LocatorSpecs.
                CommonUtilities.getInstance().viewDirectionsInNative(sourceAddress, destLattitude + ", " + destLongitude, LocatorSpecs.getInstance()
                        .getActivityInstance());
            }
        });

    }

}
