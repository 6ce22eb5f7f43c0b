/*
 * Binds each row of a service-order cursor to one job-list item view: it fills the text fields,
 * colors a status strip by order status and wires three tap handlers. The comments icon opens the
 * attachments and comments screen for the row's order, the phone icon opens the dialer, and the
 * locator icon starts Google Maps navigation to the row's composed address, falling back to a web
 * map. The cursor given to the constructor is kept in a field, and the helper methods move it, so
 * they share its current row with the adapter. Start and end dates arrive as "MM-dd-yyyy HH:mm:ss"
 * strings and are reformatted for display.
 */
package com.selvimex.channelconnect.adapters;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.gpstracker.LatLong;
import com.selvimex.channelconnect.R;
import com.selvimex.channelconnect.activity.GlobalAttachmentsCommentsActivity;
import com.selvimex.channelconnect.calendar.ServiceLocationMapFragment;
import com.selvimex.channelconnect.common.OnTechJobMenuClickLisetner;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TechnicianJobListAdapter extends ResourceCursorAdapter {
    /**
     * Comes from casting the constructor's context, so the adapter must be created with an
     * AppCompatActivity or the constructor throws ClassCastException.
     */
    AppCompatActivity mActivity;
    Typeface typeface;
    /**
     * Set only in the constructor; the helper methods read and reposition this reference, not the
     * cursor argument that bindView receives.
     */
    Cursor cursor;
    /**
     * These selection fields feed the bundle built in showRouteMap; the locator tap handler writes
     * selctedCustomerAddr.
     */
    String selctedCustomerName = null;
    String selctedCustomerAddr = null;
    String selctedCustomerContact = null;
    Location currentLoction = null;
    LatLong customerLoction = null;

    OnTechJobMenuClickLisetner onMenuClickLisetner;

    public TechnicianJobListAdapter(Context context, int layout, Cursor c, int flags, final Typeface typeface, OnTechJobMenuClickLisetner onMenuClickLisetner) {
        super(context, layout, c, flags);
        this.typeface = typeface;
        this.cursor = c;
        this.onMenuClickLisetner = onMenuClickLisetner;
        mActivity = (AppCompatActivity) context;
    }


    /**
     * The adapter calls this with the cursor already on the row to bind, and the view may be
     * recycled from another row, so every text and listener is set again on each call.
     */
    @Override
    public void bindView(View view, final Context context, final Cursor cursor) {
        TextView customerNameText;
        TextView soNumberText;
        TextView customerIconText;
        TextView addressIconText;
        TextView addressTxt;
        TextView clockInTimeText;
        TextView soStatus;
        TextView serviceStartTime;
        TextView serviceEndtTime;
        TextView phoneIconText;
        TextView commmentsIconText;
        View statusLine;
        TextView srTypeIcon;
        TextView srTypeText;
        TextView customerLocator;
        customerIconText = view.findViewById(R.id.customer_icon);
        customerNameText = view.findViewById(R.id.textCustomerName);
        soNumberText = view.findViewById(R.id.textSONubmer);
        soStatus = view.findViewById(R.id.textSOStatus);
        addressIconText = view.findViewById(R.id.address_icon);
        addressTxt = view.findViewById(R.id.address_txt);
        clockInTimeText = view.findViewById(R.id.clockInIcon);
        serviceStartTime = view.findViewById(R.id.textServiceStartTime);
        TextView clockOutTimeText = view.findViewById(R.id.clockOutIcon);
        serviceEndtTime = view.findViewById(R.id.textServiceEndTime);
        customerLocator = view.findViewById(R.id.txtCustomerLocator);
        phoneIconText = view.findViewById(R.id.phone_icon);
        commmentsIconText = view.findViewById(R.id.comments_icon);
        statusLine = view.findViewById(R.id.status_line);
        srTypeIcon = view.findViewById(R.id.sr_type_icon);
        srTypeText = view.findViewById(R.id.sr_type_text);

        customerIconText.setTypeface(typeface);
        addressIconText.setTypeface(typeface);
        clockInTimeText.setTypeface(typeface);
        clockOutTimeText.setTypeface(typeface);
        customerLocator.setTypeface(typeface);
        phoneIconText.setTypeface(typeface);
        commmentsIconText.setTypeface(typeface);
        srTypeIcon.setTypeface(typeface);
        // Saved because the click runs later, when the cursor may sit on another row; the handler
        // moves back to this row before it reads any columns.
        final int rowPosition = cursor.getPosition();
        commmentsIconText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the screen only if the row still exists and both the order id and status
                // are non-null; otherwise the tap does nothing.
                if (cursor != null && cursor.moveToPosition(rowPosition) && cursor.getString(cursor.getColumnIndex("service_order_id")) != null && cursor.getString(cursor.getColumnIndex("service_status")) != null) {
                    Bundle bundle = new Bundle();
                    // The extras name the entity as a ServiceOrder, keyed by its order id and
                    // carrying its current status.
                    bundle.putBoolean("IS_FROM_SO",true);
                    bundle.putString("entityCode" , cursor.getString(cursor.getColumnIndex("service_order_id")));
                    bundle.putString("entityType","ServiceOrder");
                    bundle.putString("entityStatus" , cursor.getString(cursor.getColumnIndex("service_status")));
                    Intent intent = new Intent(mActivity, GlobalAttachmentsCommentsActivity.class);
                    intent.putExtras(bundle);
                    mActivity.startActivity(intent);
                }
            }
        });

        if (cursor != null) {
            soNumberText.setText("SO # " + cursor.getString(cursor.getColumnIndex("service_order_id")));
            // getDateTime returns null when the text does not match its input pattern, and
            // TextView shows a null text as empty.
            String startTime = getDateTime(cursor.getString(cursor.getColumnIndex("service_start_date")));
            serviceStartTime.setText(startTime);
            String endTime = getDateTime(cursor.getString(cursor.getColumnIndex("service_end_date")));
            serviceEndtTime.setText(endTime);
            soStatus.setText(cursor.getString(cursor.getColumnIndex("service_status")));
            srTypeText.setText(cursor.getString(cursor.getColumnIndex("service_request_type")));

            // Statuses not listed in getStatusColor get the same color as Draft.
            statusLine.setBackgroundColor(getStatusColor(cursor.getString(cursor.getColumnIndex("service_status"))));
            // The name is shown only when it is non-null and non-empty; otherwise the placeholder
            // text is shown.
            if (cursor.getString(cursor.getColumnIndex("customer_name")) != null && (cursor.getString(cursor.getColumnIndex("customer_name")) == null || !cursor.getString(cursor.getColumnIndex("customer_name")).isEmpty()))
                customerNameText.setText(cursor.getString(cursor.getColumnIndex("customer_name")));
            else {
                customerNameText.setText("< Not Available >");

            }
            customerLocator.setTypeface(typeface);
        }
        // Same row index as rowPosition; the phone handler captures it so it can find this row
        // again at tap time.
        final int position = cursor.getPosition();
        final StringBuilder address = new StringBuilder();
        // getSelectedAddress ignores its argument and reads whatever row the cursor field is on,
        // which is the row being bound when that field and bindView's cursor are the same object.
        address.append(getSelectedAddress(position));


        addressTxt.setText(address);


        phoneIconText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The number is looked up when the icon is tapped, which moves the shared cursor
                // to this row.
                String number = getSelectedPhoneNumber(position);
                if (number != null && !number.isEmpty()) {
                    // ACTION_DIAL opens the dialer with the number filled in and leaves the user
                    // to place the call.
                    Intent call = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number, null));
                    context.startActivity(call);
                } else {
                    Toast.makeText(context, "Phone number is not available", Toast.LENGTH_LONG).show();
                }
            }
        });

        customerLocator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the address built at bind time and also keeps it in the field that
                // showRouteMap reads.
                selctedCustomerAddr = address.toString();
                // A google.navigation URI starts turn-by-turn navigation, and setPackage limits
                // the intent to the Google Maps app.
                Uri gmmIntentUri = Uri.parse("google.navigation:q=" + selctedCustomerAddr);
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                mapIntent.setPackage("com.google.android.apps.maps");

                // resolveActivity returns null when no installed app can handle the intent, which
                // sends the tap to the web map instead.
                if (mapIntent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(mapIntent);
                } else {
                    // Google Maps app not installed, fall back to the web map
                    Uri mapInvokeRequest = Uri.parse("http://maps.google.co.in/maps?q=" + selctedCustomerAddr);
                    Intent webIntent = new Intent(Intent.ACTION_VIEW,
                            mapInvokeRequest);

                    context.startActivity(webIntent);
                }
            }
        });
    }

    /**
     * Moves the shared cursor to the given row and leaves it there after reading the order id.
     */
    private String getSelectedSONumber(int position) {
        cursor.moveToPosition(position);
        return cursor.getString(cursor.getColumnIndex("service_order_id"));
    }

    /**
     * Leaves the shared cursor on the given row after reading customer_phone1; the result can be
     * null or empty, and the phone handler checks for both.
     */
    private String getSelectedPhoneNumber(int position) {
        cursor.moveToPosition(position);
        return cursor.getString(cursor.getColumnIndex("customer_phone1"));
    }

    /**
     * Joins the address parts with ", ", skipping null or empty parts and any address line
     * containing "Address". Example: address1 "12 Main St", an empty address3, city "Pune" and zip
     * "411001" give "12 Main St, Pune, 411001". If address1 is skipped but the city is present,
     * the result starts with ", ".
     */
    private String getSelectedAddress(int position) {
        StringBuilder address = new StringBuilder();
        address.append("");
        if (cursor.getString(cursor.getColumnIndex("customer_address1")) != null && !cursor.getString(cursor.getColumnIndex("customer_address1")).isEmpty() && !cursor.getString(cursor.getColumnIndex("customer_address1")).contains("Address"))
            address.append(cursor.getString(cursor.getColumnIndex("customer_address1")));
        if (cursor.getString(cursor.getColumnIndex("customer_address3")) != null && !cursor.getString(cursor.getColumnIndex("customer_address3")).isEmpty() && !cursor.getString(cursor.getColumnIndex("customer_address3")).contains("Address"))
            address.append(", " + cursor.getString(cursor.getColumnIndex("customer_address3")));
        if (cursor.getString(cursor.getColumnIndex("customer_city")) != null && !cursor.getString(cursor.getColumnIndex("customer_city")).isEmpty())
            address.append(", " + cursor.getString(cursor.getColumnIndex("customer_city")));
        if (cursor.getString(cursor.getColumnIndex("customer_zip")) != null && !cursor.getString(cursor.getColumnIndex("customer_zip")).isEmpty())
            address.append(", " + cursor.getString(cursor.getColumnIndex("customer_zip")));

        return address.toString();
    }

    /**
     * Example: "03-15-2024 14:05:00" becomes "15 Mar 24 02:05 PM", with the month name and AM/PM
     * marker in the default locale. Text that does not match the input pattern makes parse throw
     * ParseException, so the method returns null.
     */
    private String getDateTime(String datevalue) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
        SimpleDateFormat outputformat = new SimpleDateFormat("dd MMM yy hh:mm a");
        String output = null;
        try {
            Date dateValue = inputFormat.parse(datevalue);
            output = outputformat.format(dateValue);
            return output;

        } catch (ParseException e) {
            e.printStackTrace();
            return output;
        }

    }

    /**
     * Adds the coordinate pairs only for locations that are non-null, then passes the bundle to
     * NavigationHandler with a new ServiceLocationMapFragment and the content_frame container.
     */
    private void showRouteMap() {

        Bundle bundle = new Bundle();
        bundle.putString("CUSTOMER_NAME", selctedCustomerName);
        bundle.putString("CUSTOMER_ADDRESS", selctedCustomerAddr);
        bundle.putString("CUSTOMER_CONTACT", selctedCustomerContact);
        bundle.putBoolean("IS_FROM_DASHBOARD", true);
        if (currentLoction != null) {
            bundle.putDouble("CURRENT_LOCATION_LAT", currentLoction.getLatitude());
            bundle.putDouble("CURRENT_LOCATION_LONG", currentLoction.getLongitude());
        }

        if (customerLoction != null) {
            bundle.putDouble("CUSTOMER_LOCATION_LAT", customerLoction.getLatitude());
            bundle.putDouble("CUSTOMER_LOCATION_LONG", customerLoction.getLongitude());
        }

        NavigationHandler.getInstance().navigateToFragment(R.id.content_frame, mActivity.getSupportFragmentManager(), mActivity.getSupportFragmentManager().beginTransaction(), new ServiceLocationMapFragment(), bundle);
    }

    /**
     * Matches exact, case-sensitive status strings. "Stop Work" uses the estimate-reject color,
     * and any other value falls back to the Draft color.
     */
    private int getStatusColor(String status) {

        switch (status) {
            case "Unallocated":
                return mActivity.getResources().getColor(R.color.status_unallocated);
            case "Stop Work":
                return mActivity.getResources().getColor(R.color.STATUS_ESTIMATE_REJECT);
            case "In Work":
                return mActivity.getResources().getColor(R.color.status_inwork);
            case "Completed":
                return mActivity.getResources().getColor(R.color.status_completed);
            case "Allocated":
                return mActivity.getResources().getColor(R.color.status_allocated);
            case "Cancelled":
                return mActivity.getResources().getColor(R.color.STATUS_CANCELLED);
            case "Need Info":
                return mActivity.getResources().getColor(R.color.status_need_info);
            case "Rejected":
                return mActivity.getResources().getColor(R.color.status_rejected);
            case "Draft":
                return mActivity.getResources().getColor(R.color.status_draft_so);
            case "Deleted":
                return mActivity.getResources().getColor(R.color.status_deleted);
            default:
                return mActivity.getResources().getColor(R.color.status_draft_so);
        }
    }
}
