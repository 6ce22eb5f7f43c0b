/*
 * Shows one service order to the signed-in technician and lets them act on it: onCreate turns the
 * intent's JSON into a ServiceEntity, reads a fallback address and phone, binds the views,
 * attaches a map fragment and loads an action table from assets, then calls updateUI. updateUI
 * fills the labels, works out customerAddress and customerContact, picks the action array for the
 * current status and wires every click. A tapped action goes through showConfirmation to updateSO,
 * which either saves the whole entity or posts a technician activity record; both success
 * callbacks call updateUI again. onMapReady geocodes the customerAddress that updateUI stored and
 * setMap places the marker.
 */
package com.selvimex.channelconnect.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvimex.AsyncTaskListener;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.gpstracker.GPSHandler;
import com.selvimex.androidutils.gpstracker.LatLong;
import com.selvimex.androidutils.gpstracker.LocationFetchListener;
import com.selvimex.channelconnect.R;
import com.selvimex.channelconnect.adapters.TechnicianJobActionAdapter;
import com.selvimex.common.SBNavUtils;
import com.selvimex.common.ServiceOrderSaveAsyncTaskPost;
import com.selvimex.common.TechnicianActivitySaveAsync;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.appmsg.AppMessage;
import com.selvimex.domain.common.EntityAddress;
import com.selvimex.domain.common.EntityAddressPhone;
import com.selvimex.domain.serviceentity.ServiceEntity;
import com.selvimex.domain.serviceentity.ServiceEntityRequest;
import com.selvimex.domain.serviceentity.ServiceEntityRequestProduct;
import com.selvimex.domain.serviceentity.ServiceEntityTech;
import com.selvimex.domain.technician.TechnicianActivity;
import com.selvimex.dywidgets.HorizontalListView;
import com.selvimex.web.MizeAsyncTask;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TechActionsDialogActivity extends AppCompatActivity implements OnMapReadyCallback {

    private RelativeLayout customerAddressLayout;
    private TextView textSONumber, textSOStatus, textCustName, textCustAddress, textActionDetails, textActionMap;
    private TextView txtCustCallIcon, txtCustNameIcon, txtCustAddressIcon, textActionCall;
    private TextView textStartAlarmIcon, textStartTime, textStartDate;
    private TextView textEndAlarmIcon, textEndTime, textEndDate, textSOCloseBtn;
    private TextView txtProblemDescription, txtServiceType, txtServiceTypeIcon;
    private SupportMapFragment mMapFragment;
    private HorizontalListView cardSOActionList;

    private ServiceEntity serviceEntity;
    /**
     * Raw JSON text from the assets file: an object whose keys are status names, each mapping to
     * an array of action objects carrying an "actionName" field.
     */
    private String actions;
    private Typeface typeFace;
    /**
     * The action array the list adapter was built from; the list click handler indexes it by
     * position, so it must stay the same array the adapter shows.
     */
    private JSONArray actionsArray;
    /**
     * Filled by the geocoding callback in onMapReady and read by setMap; stays null until a lookup
     * returns.
     */
    private LatLong customerLocation;
    /**
     * Phone and address passed in the intent are used only when the service entity itself yields
     * none.
     */
    private String contactFromIntent;
    private String customerContact;
    private String addressFromIntent;
    private String customerAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard_card_action_layout);

        // Custom font from assets, applied below to the icon and button views.
        typeFace = Typeface.createFromAsset(this.getAssets(), "fonts/ccmize.ttf");
        // Gson gives null when the extra is missing, and updateUI then leaves every view unfilled
        // and no listener wired.
        serviceEntity = new Gson().fromJson(getIntent().getStringExtra("SERVICE_ENTITY_DOMAIN"), ServiceEntity.class);
        addressFromIntent = getIntent().getStringExtra("ADDRESS");
        contactFromIntent = getIntent().getStringExtra("PHONE_NUMBER");

        textSONumber = (TextView) findViewById(R.id.cardActionSONo);
        textSOStatus = (TextView) findViewById(R.id.cardActionSOStatus);
        textCustName = (TextView) findViewById(R.id.cardActionCustName);
        txtCustNameIcon = (TextView) findViewById(R.id.txtCustNameIcon);
        txtCustCallIcon = (TextView) findViewById(R.id.txtCustCallIcon);
        textCustAddress = (TextView) findViewById(R.id.cardActionCustAddress);
        txtCustAddressIcon = (TextView) findViewById(R.id.txtCustAddressIcon);
        textStartAlarmIcon = (TextView) findViewById(R.id.textStartTimeAlarm);
        textStartTime = (TextView) findViewById(R.id.textSOStartTime);
        textStartDate = (TextView) findViewById(R.id.textSOStartDate);
        textEndAlarmIcon = (TextView) findViewById(R.id.textEndTimeAlarm);
        textEndTime = (TextView) findViewById(R.id.textSOEndTime);
        textEndDate = (TextView) findViewById(R.id.textSOEndDate);
        textSOCloseBtn = (TextView) findViewById(R.id.textSOCloseBtn);
        textActionDetails = (TextView) findViewById(R.id.textActionDetails);
        textActionCall = (TextView) findViewById(R.id.textActionCall);
        textActionMap = (TextView) findViewById(R.id.textActionMap);
        txtServiceTypeIcon = (TextView) findViewById(R.id.txtServiceTypeIcon);
        txtServiceType = (TextView) findViewById(R.id.txtServiceType);
        txtProblemDescription = (TextView) findViewById(R.id.txtProblemDescription);
        cardSOActionList = (HorizontalListView) findViewById(R.id.cardSOActionList);
        customerAddressLayout = (RelativeLayout) findViewById(R.id.customerAddressLayout);

        textStartAlarmIcon.setTypeface(typeFace);
        textEndAlarmIcon.setTypeface(typeFace);
        textSOCloseBtn.setTypeface(typeFace);
        textActionCall.setTypeface(typeFace);
        textActionMap.setTypeface(typeFace);
        txtServiceTypeIcon.setTypeface(typeFace);
        txtCustAddressIcon.setTypeface(typeFace);
        txtCustCallIcon.setTypeface(typeFace);
        txtCustNameIcon.setTypeface(typeFace);

        // Reuses a map fragment the fragment manager may already hold, for example after the
        // activity is recreated, and only creates and adds a new one when none is found.
        FragmentTransaction ftrans = getSupportFragmentManager().beginTransaction();
        mMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.cardMap);
        if (mMapFragment == null) {
            mMapFragment = SupportMapFragment.newInstance();
            ftrans.add(R.id.cardMap, mMapFragment).commit();
        }
        if (mMapFragment != null) {
            // The map arrives later through onMapReady on this activity.
            mMapFragment.getMapAsync(this);
        }

        // Must be loaded before updateUI, which parses this text to build the action list.
        actions = CommonUtilities.getInstance().getJsonFromLoaddedAssets(this, "technician_so_card_actions.json");
        updateUI();
    }

    /**
     * Fills every view from serviceEntity and wires the click handlers; it runs at creation and
     * again after each successful save, so it rebuilds the adapter and replaces the listeners each
     * time.
     */
    private void updateUI() {
        if (serviceEntity != null) {
            textSONumber.setText("# " + serviceEntity.getEntityCode());
            textSOStatus.setText(serviceEntity.getEntityStatus());

            // The customer name comes from the first product of the first service request and is
            // only set when non-empty; otherwise the label keeps its layout text.
            if (serviceEntity.getServiceRequests().get(0).getProduct() != null &&
                    serviceEntity.getServiceRequests().get(0).getProduct().size() > 0 &&
                    serviceEntity.getServiceRequests().get(0).getProduct().get(0) != null &&
                    serviceEntity.getServiceRequests().get(0).getProduct().get(0).getCustomerBEName() != null &&
                    serviceEntity.getServiceRequests().get(0).getProduct().get(0).getCustomerBEName().length() > 0) {
                textCustName.setText(serviceEntity.getServiceRequests().get(0).getProduct().get(0).getCustomerBEName());
            }

            // Built from the first request's first product address; an empty string means no
            // address parts were present, so the intent address is used instead when it has text.
            customerAddress = getCustomerAddressString(serviceEntity.getServiceRequests().get(0));
            if (customerAddress == null || customerAddress.isEmpty()) {
                if (addressFromIntent != null && !addressFromIntent.isEmpty()) {
                    customerAddress = addressFromIntent;
                    textCustAddress.setText(customerAddress);
                } else {
                    textCustAddress.setText(customerAddress);
                }
            } else {
                textCustAddress.setText(customerAddress);
            }

            // The background must be a GradientDrawable (a shape) for this cast to work; the map
            // button turns gray and unclickable when no address is known.
            GradientDrawable mapDrawable = (GradientDrawable) textActionMap.getBackground();
            if (customerAddress == null || customerAddress.isEmpty()) {
                mapDrawable.setColor(getResources().getColor(R.color.gray));
                textActionMap.setClickable(false);
            } else {
                mapDrawable.setColor(getResources().getColor(R.color.call_button_background_color));
            }

            // Takes the first phone on the customer's address. Because customerContact is a field,
            // a value set in an earlier updateUI run is kept when this check fails.
            if (serviceEntity.getServiceRequests().get(0).getProduct() != null && serviceEntity.getServiceRequests().get(0).getProduct().size() > 0 &&
                    serviceEntity.getServiceRequests().get(0).getProduct().get(0) != null &&
                    serviceEntity.getServiceRequests().get(0).getProduct().get(0).getCustomerAddress() != null &&
                    serviceEntity.getServiceRequests().get(0).getProduct().get(0).getCustomerAddress().getAddressPhones() != null &&
                    serviceEntity.getServiceRequests().get(0).getProduct().get(0).getCustomerAddress().getAddressPhones().size() > 0) {
                customerContact = serviceEntity.getServiceRequests().get(0).getProduct().get(0).getCustomerAddress().getAddressPhones().get(0).getPhoneValue();
            }

            // Falls back to the phone passed in the intent only when the entity gave no usable
            // number.
            if (customerContact == null || customerContact.isEmpty()) {
                if (contactFromIntent != null && !contactFromIntent.isEmpty()) {
                    customerContact = contactFromIntent;
                }
            }

            if (serviceEntity.getServiceRequests() != null && serviceEntity.getServiceRequests().get(0) != null &&
                    serviceEntity.getServiceRequests().size() > 0) {
                txtServiceType.setText(serviceEntity.getServiceRequests().get(0).getRequestType());
                txtProblemDescription.setText(serviceEntity.getServiceRequests().get(0).getComplaintDescription());
            }

            // Same rule as the map button: with no phone both call views go gray and stop taking
            // clicks, otherwise they use the call colour.
            GradientDrawable callDrawable = (GradientDrawable) textActionCall.getBackground();
            if (customerContact == null || customerContact.isEmpty()) {
                callDrawable.setColor(getResources().getColor(R.color.gray));
                textActionCall.setClickable(false);
                txtCustCallIcon.setTextColor(getResources().getColor(R.color.gray));
                txtCustCallIcon.setClickable(false);
            } else {
                callDrawable.setColor(getResources().getColor(R.color.call_button_background_color));
                txtCustCallIcon.setTextColor(getResources().getColor(R.color.call_button_background_color));
            }

            // Input dates are month-day-year with a 24-hour clock; they are shown as a 12-hour
            // time with AM/PM, for example 14:30:00 shows as 02:30 PM, plus a short day, weekday
            // and month label.
            DateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
            DateFormat dateFormatUI = new SimpleDateFormat("dd EEE,MMM yy");
            DateFormat timeFormatUI = new SimpleDateFormat("hh:mm a");
            // Dates and the action list share one try block, so a missing or unparsable start or
            // end date on the first tech also leaves the action list unset.
            try {
                textStartTime.setText(timeFormatUI.format(dateFormat.parse(serviceEntity.getServiceEntityTechs().get(0).getStartDate())));
                textStartDate.setText(dateFormatUI.format(dateFormat.parse(serviceEntity.getServiceEntityTechs().get(0).getStartDate())));
                textEndTime.setText(timeFormatUI.format(dateFormat.parse(serviceEntity.getServiceEntityTechs().get(0).getEndDate())));
                textEndDate.setText(dateFormatUI.format(dateFormat.parse(serviceEntity.getServiceEntityTechs().get(0).getEndDate())));

                if (actions != null) {
                    JSONObject actionJSon = new JSONObject(actions);
                    // getJSONArray throws when the status has no key in the asset table; that is
                    // caught below and the list stays empty.
                    actionsArray = actionJSon.getJSONArray(serviceEntity.getEntityStatus());

                    // Finds the tech entry whose login matches the session login, trimmed and
                    // ignoring case; if several match, the last one wins.
                    ServiceEntityTech curTech = null;
                    List<ServiceEntityTech> techList = serviceEntity.getServiceEntityTechs();
                    if (techList != null && techList.size() > 0) {
                        for (ServiceEntityTech tech : techList) {
                            if (tech.getLoginId().trim().equalsIgnoreCase(CommonUtilities.getInstance().getUserSessionInfo(this).getLoginId().trim())) {
                                curTech = tech;
                            }
                        }
                    }

                    // A non-empty status on the current tech overrides the entity status, both for
                    // the shown label and for which action array is offered.
                    if (curTech != null && curTech.getStatus() != null && !curTech.getStatus().isEmpty()) {
                        textSOStatus.setText(curTech.getStatus());
                        actionsArray = actionJSon.getJSONArray(curTech.getStatus());
                    }

                    // The adapter also gets the customer phone and the font.
                    TechnicianJobActionAdapter frAdapter = new TechnicianJobActionAdapter(this, actionsArray, customerContact, typeFace);
                    cardSOActionList.setAdapter(frAdapter);

                    cardSOActionList.registerListItemClickListener(new HorizontalListView.OnListItemClickListener() {
                        @Override
                        public void onClick(View view, int position) {
                            try {
                                // The tapped position indexes actionsArray; its "actionName" text
                                // is what showConfirmation shows and what updateSO later matches
                                // on.
                                String action = actionsArray.getJSONObject(position).getString("actionName");
                                showConfirmation(action);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            } catch (ParseException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // ACTION_DIAL opens the dialer with the number filled in and does not place the call
            // itself.
            textActionCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (customerContact != null && !customerContact.isEmpty()) {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", customerContact, null));
                        startActivity(intent);
                    }
                }
            });

            txtCustCallIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (customerContact != null && !customerContact.isEmpty()) {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", customerContact, null));
                        startActivity(intent);
                    }
                }
            });

            customerAddressLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Builds a turn-by-turn navigation URI with the address URL-encoded and limits
                    // it to the Google Maps app; the resolveActivity check skips the launch when
                    // no such app can handle it, avoiding ActivityNotFoundException.
                    Uri gmmIntentUri = Uri.parse("google.navigation:q=" + Uri.encode(customerAddress));
                    Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                    mapIntent.setPackage("com.google.android.apps.maps");
                    if (mapIntent.resolveActivity(getPackageManager()) != null) {
                        startActivity(mapIntent);
                    }
                }
            });

            textSOCloseBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });

            textActionDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The shared flag is set before navigating so the opened screen can tell where
                    // it was launched from.
                    CommonUtilities.getInstance().isFromCalendar = true;
                    // Navigation only happens when this intent property is present; finish sits in
                    // finally so this screen closes even if opening the order throws.
                    if (Utils.getInstance().getIntentProperty(TechActionsDialogActivity.this, "ACTIVITY_TO_OPEN_IF_IN_FOREGROUND") != null) {
                        try {
                            SBNavUtils sbNavUtils = new SBNavUtils();
                            sbNavUtils.openItemFromSB(TechActionsDialogActivity.this, "SERVICE_ORDER", serviceEntity.getId() + "", 4, "");
                        } finally {
                            finish();
                        }
                    }
                }
            });
        }
    }

    /**
    * getCustomerAddressString will return the service requests address.
    **/
    private String getCustomerAddressString(ServiceEntityRequest serviceRequest) {
        StringBuffer sb = new StringBuffer();
        EntityAddress adrs = (serviceRequest.getProduct() != null && serviceRequest.getProduct().size() > 0 && serviceRequest.getProduct().get(0) != null)
                ? serviceRequest.getProduct().get(0).getCustomerAddress() : null;
        if (adrs != null) {
            if (adrs.getAddress1() != null && adrs.getAddress1().length() > 0) {
                sb.append(adrs.getAddress1().trim() + ",");
            }

            if (adrs.getAddress2() != null && adrs.getAddress2().length() > 0) {
                sb.append(adrs.getAddress2().trim() + ",");
            }

            if (adrs.getAddress3() != null && adrs.getAddress3().length() > 0) {
                sb.append(adrs.getAddress3().trim() + ",");
            }
            if (adrs.getCity() != null && adrs.getCity().length() > 0) {
                sb.append(adrs.getCity().trim() + ", ");
            }

            if (adrs.getZip() != null && adrs.getZip().length() > 0) {
                sb.append(adrs.getZip().trim() + ", ");
            }

            if (adrs.getState() != null && adrs.getState().getName() != null && adrs.getState().getName().length() > 0) {
                sb.append(adrs.getState().getName().trim() + ", ");
            }

            if (adrs.getCountry() != null && adrs.getCountry().getName() != null && adrs.getCountry().getName().length() > 0) {
                // Country gets a leading space, so after a state the text reads "S,  N" with two
                // spaces.
                sb.append(" " + adrs.getCountry().getName().trim());
            }
        }

        return sb.toString();
    }

    /**
     * On MapReady the Map will be displayed with the Customer Location.
     **/
    private GoogleMap googleMap;

    @Override
    public void onMapReady(GoogleMap map) {
        // Stored in a field so the geocoding callback can pass it to setMap.
        googleMap = map;
        if (serviceEntity != null) {
            // Geocodes the address text through GPSHandler; the callback records the location and
            // then draws it.
            GPSHandler.getInstance().fetchLatLong(this, customerAddress, new LocationFetchListener() {
                @Override
                public void onLocationFetched(LatLong latLong) {
                    customerLocation = latLong;
                    setMap(googleMap);
                }
            });
        }

        // Returning true consumes marker taps, which stops the map's default info window and
        // camera move.
        googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                return true;
            }
        });
    }

    /**
     * Draws nothing until both the map and the geocoded location exist; gestures are turned off so
     * the map acts as a fixed preview, centred on the marker at zoom 7, facing north.
     */
    private void setMap(GoogleMap googleMap) {
        if (googleMap != null && customerLocation != null) {
            googleMap.getUiSettings().setAllGesturesEnabled(false);
            googleMap.addMarker(new MarkerOptions()
                    .position(new LatLng(customerLocation.getLatitude(), customerLocation.getLongitude())));

            googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                    .target(new LatLng(customerLocation.getLatitude(), customerLocation.getLongitude()))
                    .zoom(7)
                    .bearing(0)
                    .build()));
        }
    }

    /**
     * showConfirmation will ask confirmtion for performing the action.
     **/
    private void showConfirmation(String action) {
        // The dialog cannot be cancelled by back or an outside touch, so only Yes or No closes it.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setTitle("Confirmation");
        dialog.setMessage("Are you sure, " + "Do you want to " + action + " ? ");
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Dismisses first, then runs the chosen action.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    updateSO(action);
                }
            }
        });
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * Sends the confirmed action to one of two save paths, matching names without regard to case:
     * "Accept" and "Reject" gain "ed" ("Accept" becomes "Accepted") and update the tech's job
     * status; Travel, Clock In, Clock Out and Break post a technician activity; Completed and
     * InWork set the order status. Any other name does nothing.
     */
    private void updateSO(String action) {
        if (serviceEntity != null) {
            if (action.equalsIgnoreCase("Accept") || action.equalsIgnoreCase("Reject")) {
                updateSOJobStatus(action + "ed", serviceEntity);
            } else if (action.equalsIgnoreCase("Travel") || action.equalsIgnoreCase("Clock Out") ||
                    action.equalsIgnoreCase("Clock In") || action.equalsIgnoreCase("Break")) {
                updateTechnicianActivity(action, serviceEntity);
            } else if (action.equalsIgnoreCase("Completed") || action.equalsIgnoreCase("InWork")) {
                updateSOJobStatus(action, serviceEntity);
            }
        }
    }

    /**
     * Completed and InWork change the whole order's status, while other values change only the
     * current tech's status. The change is made on the shared entity before the request, so it
     * stays in place whatever the server answers, and the entire entity is then posted as JSON.
     */
    private void updateSOJobStatus(final String action, final ServiceEntity serviceEntity) {
        List<ServiceEntityTech> techList = serviceEntity.getServiceEntityTechs();
        if (action.equalsIgnoreCase("Completed") || action.equalsIgnoreCase("InWork")) {
            serviceEntity.setEntityStatus(action);
        } else {
            if (techList != null && techList.size() > 0) {
                for (ServiceEntityTech tech : techList) {
                    if (tech.getLoginId().trim().equalsIgnoreCase(CommonUtilities.getInstance().getUserSessionInfo(this).getLoginId().trim())) {
                        tech.setStatus(action);
                    }
                }
            }
        }

        final String curDomObjJSonString = new Gson().toJson(serviceEntity);

        final AsyncTaskListener taskListener = new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {
            }

            @Override
            public void OnTaskCompleted(MizeResponse result) {
                // Logs the raw response at error level under the tag DONE.
                Log.e("DONE", String.valueOf(result));
                if (result != null) {
                    try {
                        if (result.getMeta() != null) {
                            Gson gson = new Gson();
                            // A null status here throws and lands in the catch below, so neither a
                            // toast nor an error dialog appears.
                            if (result.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                                if (result.getItems() != null) {
                                    // The first returned item is turned back into JSON and parsed
                                    // only to read its code for the toast; the screen is then
                                    // redrawn from the locally changed entity, not from this item.
                                    String itemStr = gson.toJson(result.getItems().get(0));
                                    ServiceEntity savedEntity = new Gson().fromJson(itemStr, ServiceEntity.class);
                                    Toast.makeText(TechActionsDialogActivity.this, savedEntity.getEntityCode() + " Saved succesfully", Toast.LENGTH_SHORT).show();
                                    updateUI();
                                }
                            } else {
                                String failureMsg = "";
                                // Every app message's short description is joined with newlines
                                // into one error dialog.
                                for (int i = 0; i < result.getMeta().getAppMessages().size(); i++) {
                                    failureMsg += result.getMeta().getAppMessages().get(i).getShortDesc() + "\n";
                                }
                                CommonUtilities.getInstance().showDialog(TechActionsDialogActivity.this, "", "Failed to Save", failureMsg, "OK");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void OnTaskInProgress(int i) {
            }
        };

        // The save runs on the shared thread pool and reports back through taskListener.
        ServiceOrderSaveAsyncTaskPost serviceOrderSaveAsyncTaskPost = new ServiceOrderSaveAsyncTaskPost(this, curDomObjJSonString, new Bundle(), taskListener);
        serviceOrderSaveAsyncTaskPost.executeOnExecutor(MizeAsyncTask.THREAD_POOL);
    }

    /**
     * Builds a TechnicianActivity record of type action for the current tech on this order and
     * posts it.
     */
    private void updateTechnicianActivity(final String action, ServiceEntity serviceEntity) {
        final TechnicianActivity activity = new TechnicianActivity();
        ServiceEntityTech curtech = null;
        List<ServiceEntityTech> techList = serviceEntity.getServiceEntityTechs();
        if (techList != null && techList.size() > 0) {
            for (ServiceEntityTech tech : techList) {
                // Same current-tech match as in updateUI: trimmed login, case ignored, last match
                // wins.
                if (tech.getLoginId().trim().equalsIgnoreCase(CommonUtilities.getInstance().getUserSessionInfo(this).getLoginId().trim())) {
                    curtech = tech;
                }
            }
        }

        // The record is only filled when a matching tech was found.
        if (curtech != null) {
            if (serviceEntity != null) {
                activity.setEntityType("ServiceOrder");
                activity.setEntityCode(serviceEntity.getEntityCode());
                activity.setEntityId(serviceEntity.getId());
                activity.setType(action);
                activity.setUserName(curtech.getUserName());
                activity.setUserName(curtech.getUserName());
                activity.setEmail(curtech.getUser().getEmail());
                activity.setUserId(curtech.getUser().getId());
            }
        }

        final String reqJsonStr = new Gson().toJson(activity);
        // Nothing is sent when no tech entry matches the session login.
        if (curtech != null && reqJsonStr != null && reqJsonStr.length() > 0) {
            AsyncTaskListener listener = new AsyncTaskListener() {
                @Override
                public void OnTaskStarted() {
                }

                @Override
                public void OnTaskCompleted(MizeResponse result) {
                    // Logs the raw response at error level.
                    Log.e("999-RESP", String.valueOf(result));
                    if (result != null) {
                        try {
                            if (result.getMeta() != null) {
                                Gson gson = new Gson();
                                if (result.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                                    if (result.getItems() != null) {
                                        String itemStr = gson.toJson(result.getItems().get(0));
                                        JSONObject object = new JSONObject(itemStr);
                                        // The order status and tech list are read from the first
                                        // returned item with org.json and copied onto this
                                        // screen's entity; the tech list is only replaced when the
                                        // item has one.
                                        TechActionsDialogActivity.this.serviceEntity.setEntityStatus(object.getString("entityStatus"));
                                        if (object.has("serviceEntityTechs")) {
                                            ArrayList<ServiceEntityTech> techs = new Gson().fromJson(object.getJSONArray("serviceEntityTechs").toString(),
                                                    new TypeToken<List<ServiceEntityTech>>() {
                                                    }.getType());
                                            if (techs != null) {
                                                TechActionsDialogActivity.this.serviceEntity.setServiceEntityTechs(techs);
                                            }
                                        }
                                    }
                                    // Redraws on any success, even when the response carried no
                                    // items.
                                    updateUI();
                                } else {
                                    String failureMsg = "";
                                    for (int i = 0; i < result.getMeta().getAppMessages().size(); i++) {
                                        failureMsg += result.getMeta().getAppMessages().get(i).getShortDesc() + "\n";
                                    }
                                    // Failure messages are joined one per line, as in the order
                                    // save path.
                                    CommonUtilities.getInstance().showDialog(TechActionsDialogActivity.this, "", "Failed ", failureMsg, "OK");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void OnTaskInProgress(int i) {
                }
            };

            // Posted on the shared thread pool with the serialized record; the listener above
            // handles the response.
            TechnicianActivitySaveAsync asyncTask = new TechnicianActivitySaveAsync(this, reqJsonStr, new Bundle(), listener);
            asyncTask.executeOnExecutor(MizeAsyncTask.THREAD_POOL);
        }
    }
}
