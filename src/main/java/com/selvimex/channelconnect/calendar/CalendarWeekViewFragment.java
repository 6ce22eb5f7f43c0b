/*
 * Shows service orders on a week or month calendar and lists the orders for the chosen day, using
 * a local ServiceCalendarDataSource as the source the views read from. On creation it reads cached
 * result attributes or fetches them through Attributes, then posts a search request for all
 * orders. handleRegistrationProductList stores a successful response locally and re-queries the
 * selected day. Date taps, month paging and the mode toggle each rebuild the shared startTime and
 * endTime strings and hand them to GetServiceOrdersTask, which swaps the list's cursor, while
 * JobDatehighlightTask dots the days that have orders. A long press on a row chains a date picker,
 * a time picker and an alarm to set a reminder.
 */
package com.selvimex.channelconnect.calendar;

import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.torlenex.Attributes;
import com.torlenex.AttributesListener;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.gpstracker.GPSHandler;
import com.selvimex.androidutils.gpstracker.LatLong;
import com.selvimex.channelconnect.R;
import com.selvimex.channelconnect.receivers.LocalNotificationReciever;
import com.selvimex.common.SBNavUtils;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.ResultDefinition;
import com.selvimex.domain.SearchRequestAttribute;
import com.selvimex.domain.common.Meta;
import com.selvimex.domain.home.HomeList;
import com.selvimex.domain.savedsearchdetail.ResultAttribute;
import com.selvimex.domain.savedsearchdetail.SavedSearchDetailItem;
import com.selvimex.domain.savedsearchdetail.SearchEntityDefn;
import com.selvimex.offlinedataapi.OfflineDataHelper;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.web.MizeAsyncTask;
import com.selvimex.widget.MZVerticalListView;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.CalendarMode;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment acts as its own listener for calendar paging and selection, list item clicks, map
 * readiness and marker taps, so each callback below shares the fields declared here.
 */
public class CalendarWeekViewFragment extends Fragment implements OnMonthChangedListener, OnDateSelectedListener, AdapterView.OnItemClickListener, OnMapReadyCallback, GoogleMap.OnMarkerClickListener {
    private MaterialCalendarView materialCalendarView;
    private ImageView img_actionbar_calendar_mode;
    private MZVerticalListView serviceOrderListView;
    private LinearLayout mapView;
    private RadioGroup radioGroup;
    private TextView text_actionbar_title, text_actionbar_listView, text_actionbar_map_mode;
    private Typeface typeface;
    /**
     * Set in onCreateView to January 1 and December 31 of the current year; these are the minimum
     * and maximum dates in week mode. Only year, month and day are set, so the time of day stays
     * at the moment of creation.
     */
    private Calendar yearStartDate ;
    private Calendar yearEndDate;
    /**
     * Range strings in "MM-dd-yyyy HH:mm:ss" form, overwritten by every method that queries
     * orders; the end is always a day end such as "...23:59:59".
     */
    private String startTime, endTime;
    /**
     * Reminder time being edited, set in onContextItemSelected and then changed in place by the
     * date and time picker listeners.
     */
    public Calendar calendar;
    ServiceCalendarListAdapter listAdapter;
    /**
     * Cursor currently backing the list adapter; GetServiceOrdersTask replaces it and closes the
     * previous one, and showMapViewData reads its rows.
     */
    private Cursor selectedDateDataCursor;
    /**
     * Row that was long-pressed, kept in a field because the time picker listener reads its
     * service_order_id and service_start_date after both dialogs close.
     */
    Cursor cursor;
    /**
     * Result column definitions, read from the local cache or taken from the server response;
     * getServiceOrdersList writes them into the request's resultDefn.
     */
    ResultAttribute[] resultAttr;
    private ServiceCalendarDataSource dataSource;
    List<SearchRequestAttribute> criteriaAttr;
    private ArrayList<HomeList> serviceOrdersList;

    private MapFragment mMapFragment;
    private GoogleMap map;

    /**
     * Set to the most recently created view in onCreateView, so getInstance returns null until
     * then.
     */
    private static CalendarWeekViewFragment instance;

    /**
     * Key names that match the keys written for each result attribute in getServiceOrdersList.
     */
    public final String  NAME = "name";
    public final String  TYPE = "type";
    public final String  LABEL = "label";
    public final String  HIDDEN = "hidden";
    public final String  ACTIVE = "active";
    public final String  SORTABLE = "sortable";
    public final String  DISPLAYTYPE = "displayType";
    public final String  SEARCHABLE = "searchable";
    public final String  ALIGNMENT = "alignment";
    public final String  LABELCODE = "labelCode";

    /**
     * Receives the entity definition for "ServiceCalendarUser" when the cache has none, fills
     * resultAttr and criteriaAttr, and starts the order request.
     */
    AttributesListener attributesListener=new AttributesListener() {
        @Override
        public void onAttributesTaskStarted() {

        }

        @Override
        public void onAttributesTaskCompleted(MizeResponse mizeResponse) {
            // Items are serialized back to JSON and parsed again as SavedSearchDetailItem[], which
            // turns the generic response items into typed objects; only the first element's
            // definition is used.
            if(mizeResponse != null && mizeResponse.getItems() != null){
                String items = new Gson().toJson(mizeResponse.getItems());
                if (mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                    SavedSearchDetailItem[] savedSearchDetailItem = new Gson().fromJson(items, SavedSearchDetailItem[].class);
                    SearchEntityDefn searchEntityDefn=savedSearchDetailItem[0].getSearchEntityDefn();
                    if(searchEntityDefn.getCriteriaAttributes()!=null)
                        criteriaAttr=searchEntityDefn.getCriteriaAttributes();
                    // When resultAttributes is absent, the definition is carried as a JSON string
                    // in resultDefn and parsed into ResultDefinition. Both branches end by
                    // requesting page 0 with empty search text.
                    if (searchEntityDefn.getResultAttributes() == null) {
                        ResultDefinition resultDefinition = new Gson().fromJson(searchEntityDefn.getResultDefn(), ResultDefinition.class);
                        resultAttr = resultDefinition.getAttributes();
                        getServiceOrdersList("", 0);
                    } else {
                        resultAttr = searchEntityDefn.getResultAttributes();
                        getServiceOrdersList("", 0);
                    }
                    // Saves to the cache only when both arrays are present, so a later
                    // onCreateView takes the cached branch and skips the network fetch.
                    if(resultAttr!=null && criteriaAttr!=null)
                        dataSource.saveEntityDefAttributes("ServiceCalendarUser",resultAttr,criteriaAttr);
                }else {
                    // Any status other than SUCCESS leaves no attributes, so later requests go out
                    // with an empty resultDefn attribute list.
                    resultAttr=null;
                    criteriaAttr=null;
                }
            }
        }
    };
    /**
     * Mode flags read by setupCalendar, showCalenderViewData, onMonthChanged and
     * handleRegistrationProductList; showCalenderViewData flips both together.
     */
    private boolean isInMonthMode = false;
    private boolean isInWeekMode = true;
    /**
     * Parallel lists filled by showMapViewData: entry i of locationList is the geocoded position
     * of the order whose id is entry i of mapSONames, and setupMap pairs them by index.
     */
    private ArrayList<LatLong> locationList = new ArrayList<> ();
    private ArrayList<String> mapSONames = new ArrayList<> ();

    public static CalendarWeekViewFragment getInstance() { return instance; }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Opens the data source only when this instance has none yet, so a view recreated on the
        // same fragment reuses the open source.
        View view = inflater.inflate(R.layout.weekview_layout, container, false);
        instance = this;
        if (dataSource == null) {
            dataSource = new ServiceCalendarDataSource(getActivity());
            dataSource.open();
        }
        yearStartDate	=	Calendar.getInstance();
        yearStartDate.set(yearStartDate.get(Calendar.YEAR), Calendar.JANUARY,1);

        yearEndDate   	=	Calendar.getInstance();
        yearEndDate.set(yearEndDate.get(Calendar.YEAR), Calendar.DECEMBER, 31);
        // The mode starts from the static CALENDAR_MODE on CalendarActivity, which
        // showCalenderViewData also writes back.
        if(CalendarActivity.CALENDAR_MODE.equalsIgnoreCase("Week")) isInWeekMode = true;
        else if(CalendarActivity.CALENDAR_MODE.equalsIgnoreCase("Month")) isInMonthMode = true;

        materialCalendarView = (MaterialCalendarView) view.findViewById(R.id.calendarView);

        radioGroup = (RadioGroup) view.findViewById(R.id.rg_modes);
        serviceOrderListView = (MZVerticalListView) view.findViewById(R.id.serviceOrderListView);
        // Expanded mode and context-menu registration let the list show all rows and offer the
        // long-press reminder menu.
        serviceOrderListView.setExpanded(true);
        registerForContextMenu(serviceOrderListView);
        typeface=Typeface.createFromAsset(getActivity().getAssets(), "fonts/ccmize.ttf");
        // With cached attributes the request can go out right away. Otherwise the Attributes task
        // runs, and attributesListener sends the request once the definition arrives.
        if(dataSource.isEntityDefAttributesSaved("ServiceCalendarUser")){
            resultAttr=dataSource.getResultDefAttributes("ServiceCalendarUser");
            getServiceOrdersList("", 0);
        }
        else {
            Attributes attrsTask = new Attributes(attributesListener);
            Bundle params = new Bundle();
            params.putString("entityName", "ServiceCalendarUser");
            attrsTask.getAttributes(CalendarActivity.getInstance(), params);
        }
        // Must run before onResume, which uses the action-bar views looked up here.
        setupActionBar();

        // Posts the request again regardless of the branch above; resultAttr may still be null
        // here, which gives an empty resultDefn attribute list.
        getServiceOrdersList("", 0);
        // Queries the local data for today and marks this month's order days, so the list shows
        // stored rows before the server answers.
        setupCalendar();
        return view;
    }

    /**
     * Looks up the close, title, list, map and mode controls in the activity's custom action-bar
     * view and wires their clicks; it needs an AppCompatActivity whose support action bar has that
     * custom view set.
     */
    private void setupActionBar() {
        TextView txt_cross1 = ((TextView) ((AppCompatActivity) getActivity()).getSupportActionBar().getCustomView().findViewById(R.id.text_registration_cross2_Image));
        txt_cross1.setText(getActivity().getResources().getString(R.string.ICON_CLOSE));
        txt_cross1.setTypeface(typeface);

        text_actionbar_title=(TextView)((AppCompatActivity) getActivity()).getSupportActionBar().getCustomView().findViewById(R.id.text_new_reg_actionbar_title);
        text_actionbar_title.setText("Calendar");
        text_actionbar_title.setTypeface(null, Typeface.BOLD);

        text_actionbar_listView = (TextView) ((AppCompatActivity) getActivity()).getSupportActionBar().getCustomView().findViewById(R.id.calendar_list);
        text_actionbar_map_mode = (TextView) ((AppCompatActivity) getActivity()).getSupportActionBar().getCustomView().findViewById(R.id.calendar_map_mode);

        img_actionbar_calendar_mode= (ImageView) ((AppCompatActivity) getActivity()).getSupportActionBar().getCustomView().findViewById(R.id.calendar_mode);

        txt_cross1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        text_actionbar_listView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the calendar, then swaps CalendarSOListFragment into calendar_frame
                // through NavigationHandler.
                materialCalendarView.setVisibility(View.GONE);
                NavigationHandler.getInstance().navigateToFragment(R.id.calendar_frame, getFragmentManager(), getFragmentManager().beginTransaction(), new CalendarSOListFragment());
            }
        });

        img_actionbar_calendar_mode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               showCalenderViewData();
            }
        });
       text_actionbar_map_mode.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               // Passes the selected day's range to CalendarMapViewFragment in the same string
               // form used for local queries, with the end fixed at 23:59:59 of that day.
               Bundle bundle = new Bundle();
               bundle.putString("startTime", (String) DateFormat.format("MM-dd-yyyy HH:mm:ss",
                       materialCalendarView.getSelectedDate().getCalendar()));
               bundle.putString("endTime", DateFormat.format("MM-dd-yyyy",
                       materialCalendarView.getSelectedDate().getCalendar()) + " 23:59:59");
                NavigationHandler.getInstance().navigateToFragment(R.id.calendar_frame, getFragmentManager(), getFragmentManager().beginTransaction(), new CalendarMapViewFragment(), bundle);
           }
       });

    }

    /**
     * Toggles between week and month display. Going to week resets the selection to today,
     * restricts paging to the current year, shrinks tiles to 30dp and reloads today's orders.
     * Going to month only changes the display and selection; orders reload when onMonthChanged
     * runs.
     */
    private void showCalenderViewData(){
        materialCalendarView.setVisibility(View.VISIBLE);
        if(isInMonthMode) {
            img_actionbar_calendar_mode.setImageResource(R.drawable.monthicon);
            isInMonthMode = false;
            isInWeekMode = true;
            CalendarActivity.CALENDAR_MODE = "Week";
            materialCalendarView.setSelectedDate(Calendar.getInstance().getTime());
            materialCalendarView.state().edit().setCalendarDisplayMode(CalendarMode.WEEKS).setMinimumDate(yearStartDate.getTime())
                    .setMaximumDate(yearEndDate.getTime()).commit();
            materialCalendarView.setTileWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            materialCalendarView.setTileHeightDp(30);
            startTime = (String) DateFormat.format("MM-dd-yyyy HH:mm:ss",
                    materialCalendarView.getSelectedDate().getCalendar());
            endTime = DateFormat.format("MM-dd-yyyy",
                    materialCalendarView.getSelectedDate().getCalendar()) + " 23:59:59";
            getServiceOrders(startTime, endTime);
        } else if (isInWeekMode) {
            img_actionbar_calendar_mode.setImageResource(R.drawable.weekicon);
            isInMonthMode = true;
            isInWeekMode = false;
            CalendarActivity.CALENDAR_MODE = "Month";
            materialCalendarView.state().edit().setCalendarDisplayMode(CalendarMode.MONTHS).commit();
            materialCalendarView.setSelectedDate(Calendar.getInstance().getTime());
            materialCalendarView.setTileWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            materialCalendarView.setTileHeight(80);

        }

    }

    /**
     * Builds a comma-joined address from each row of the current cursor, geocodes it with
     * GPSHandler and collects positions with order ids, then draws markers. Null parts are
     * skipped, and the first part gets no separator; for example, a null customer_address1 with
     * customer_city "X" gives ", X".
     */
    private void showMapViewData(){
        materialCalendarView.setVisibility(View.GONE);
        mapView.setVisibility(View.VISIBLE);
        if(locationList != null && locationList.size() > 0){
            // Both lists are cleared first so indices line up with the rows read in this pass.
            locationList.clear();
        }
        if(mapSONames != null && mapSONames.size() > 0){
            mapSONames.clear();
        }
        try {
            if(selectedDateDataCursor != null){
                // Rewinds the cursor because the list adapter may have moved it.
                selectedDateDataCursor.moveToFirst();
                while(!selectedDateDataCursor.isAfterLast()){
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("");
                    if(selectedDateDataCursor.getString(selectedDateDataCursor.getColumnIndex("customer_address1")) != null){
                        stringBuilder.append(selectedDateDataCursor.getString(selectedDateDataCursor.getColumnIndex("customer_address1")));
                    }
                    if(selectedDateDataCursor.getString(selectedDateDataCursor.getColumnIndex("customer_address2")) != null){
                        stringBuilder.append(", " + selectedDateDataCursor.getString(selectedDateDataCursor.getColumnIndex("customer_address2")));
                    }
                    if(selectedDateDataCursor.getString(selectedDateDataCursor.getColumnIndex("customer_address3")) != null){
                        stringBuilder.append(", "+ selectedDateDataCursor.getString(selectedDateDataCursor.getColumnIndex("customer_address3")));
                    }
                    if(selectedDateDataCursor.getString(selectedDateDataCursor.getColumnIndex("customer_city")) != null){
                        stringBuilder.append(", "+ selectedDateDataCursor.getString(selectedDateDataCursor.getColumnIndex("customer_city")));
                    }
                    if(selectedDateDataCursor.getString(selectedDateDataCursor.getColumnIndex("customer_state")) != null){
                        stringBuilder.append(", "+ selectedDateDataCursor.getString(selectedDateDataCursor.getColumnIndex("customer_state")));
                    }
                    if(selectedDateDataCursor.getString(selectedDateDataCursor.getColumnIndex("customer_country")) != null){
                        stringBuilder.append(", "+ selectedDateDataCursor.getString(selectedDateDataCursor.getColumnIndex("customer_country")));
                    }
                    if(selectedDateDataCursor.getString(selectedDateDataCursor.getColumnIndex("customer_zip")) != null){
                        stringBuilder.append(", "+ selectedDateDataCursor.getString(selectedDateDataCursor.getColumnIndex("customer_zip")));
                    }
                    final LatLong latLon = GPSHandler.getInstance().getlatLong(getActivity(), stringBuilder.toString());
                    mapSONames.add(selectedDateDataCursor.getString(selectedDateDataCursor.getColumnIndex("service_order_id")));
                    locationList.add(latLon);
                    selectedDateDataCursor.moveToNext();
                }
                setupMap();
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Relies on map being set by onMapReady. It removes earlier markers and adds one blue marker
     * per location, titled with the service_order_id that onMarkerClick later opens.
     */
    private void setupMap(){
        map.clear();
        map.getUiSettings().setZoomControlsEnabled(true);
        map.getUiSettings().setMapToolbarEnabled(false);
        map.getUiSettings().setMyLocationButtonEnabled(true);
        for(int i = 0 ; i< locationList.size(); i++) {
            map.addMarker(new MarkerOptions()
                    .position(new LatLng(locationList.get(i).getLatitude(), locationList.get(i).getLongitude()))
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE))
            ).setTitle(mapSONames.get(i));
        }
    }

    /**
     * Makes the action-bar controls visible each time the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        text_actionbar_listView.setVisibility(View.VISIBLE);
        img_actionbar_calendar_mode.setVisibility(View.VISIBLE);
        text_actionbar_title.setVisibility(View.VISIBLE);
        text_actionbar_map_mode.setVisibility(View.VISIBLE);
    }

    /**
     * Adds a "Reminder" item (id 1) only when the reminder feature is enabled and the row's
     * service_status is null or is neither Completed nor Allocated.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        if (AccessControlManager.getInstance().isFeatureIncluded(getActivity(
                ), "FEATURE_SHOW_REMINDER_FOR_CALENDAR")){
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
            Cursor cursor = (Cursor) serviceOrderListView.getItemAtPosition(info.position);
            if((cursor == null) || (cursor.getString(cursor.getColumnIndex("service_status")) == null) ||
                    (!((cursor.getString(cursor.getColumnIndex("service_status")).equalsIgnoreCase("Completed")) ||
                    (cursor.getString(cursor.getColumnIndex("service_status")).equalsIgnoreCase("Allocated"))))) {
                if (v.getId() == R.id.serviceOrderListView)
                    menu.add(0, 1, 1, "Reminder");
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Keeps the long-pressed row in the cursor field for the picker listeners that run later.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        cursor = (Cursor) serviceOrderListView.getItemAtPosition(info.position);
        if(cursor != null) {
            calendar = Calendar.getInstance();
            try {
                SimpleDateFormat simpledateformat = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss", Locale.ENGLISH);
                OfflineDataHelper offlineDataHelper = new OfflineDataHelper();
                // A saved reminder is stored as a millisecond string and pre-fills the pickers;
                // without one, the order's service_start_date is parsed with the same pattern. A
                // parse or number failure lands in the catch, and no dialog opens.
                String reminderTime = offlineDataHelper.getReminderString(getActivity(), "serviceorder", cursor.getString(cursor.getColumnIndex("service_order_id")));
                if (reminderTime != null) {
                    calendar.setTimeInMillis(Long.parseLong(reminderTime));

                } else {
                    calendar.setTime(simpledateformat.parse(cursor.getString(cursor.getColumnIndex("service_start_date"))));
                }
                setDateReminder();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }


    /**
     * Opens a date picker pre-filled from calendar and writes the chosen day back into it before
     * moving on to the time picker. Months are zero-based, so the toast adds one: month index 0
     * shows as 1.
     */
    public void setDateReminder() {

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);

        DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener(){
            @Override
            public void onDateSet(DatePicker datepicker, int year, int month, int day) {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DATE, day);
                Toast.makeText(getActivity(),day+"-"+(month+1)+"-"+year, Toast.LENGTH_SHORT).show();
                setTimeReminder();
            }
        };

        final DatePickerDialog datepicker = new DatePickerDialog(getActivity(),onDateSetListener,year ,month,day );
        datepicker.show();
    }

    /**
     * Opens a 12-hour time picker pre-filled from calendar. On confirm it zeroes seconds and
     * milliseconds, saves the reminder through OfflineDataHelper, and schedules a broadcast to
     * LocalNotificationReciever carrying the order id and start date as JSON.
     */
    public void setTimeReminder() {
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        TimePickerDialog.OnTimeSetListener onTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timepicker, int hour, int min)
            {
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, min);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                OfflineDataHelper offlineDataHelper = new OfflineDataHelper();
                offlineDataHelper.setReminder((AppCompatActivity)getActivity(), cursor.getString(cursor.getColumnIndex("service_order_id")),"serviceorder",Long.toString(calendar.getTimeInMillis()), cursor.getString(cursor.getColumnIndex("service_start_date")));
                Toast.makeText(getActivity(),hour+":"+min, Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(CalendarActivity.getInstance(), LocalNotificationReciever.class);
                Bundle bundle = new Bundle();
                Map<String,String> reminderAttr = new HashMap<>();
                reminderAttr.put("service_order_id",cursor.getString(cursor.getColumnIndex("service_order_id")));
                reminderAttr.put("service_start_date",cursor.getString(cursor.getColumnIndex("service_start_date")));
                bundle.putString("OBJECT", new Gson().toJson(reminderAttr));
                intent.putExtras(bundle);
                // The numeric service_order_id is the request code, so each order has its own
                // PendingIntent, and FLAG_UPDATE_CURRENT replaces the extras when the same order
                // is rescheduled. The id must parse as an int.
                int requestCode = Integer.parseInt(cursor.getString(cursor.getColumnIndex("service_order_id")));
                PendingIntent pendingintent = PendingIntent.getBroadcast(CalendarActivity.getInstance(), requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                Utils.getInstance(). setAlarm(CalendarActivity.getInstance(), calendar.getTimeInMillis(), pendingintent);
                // Refreshes the list rows after the reminder is saved.
                if(listAdapter != null) {
                    listAdapter.notifyDataSetChanged();
                }
            }
        };

        TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(), onTimeSetListener,hour ,minute, false);
        timePickerDialog.show();
    }

    /**
     * Selects today, marks it with TodayDecorator, applies the current mode's layout, and attaches
     * the date and month listeners. It then loads today's orders and dots this month's order days.
     * In week mode paging is limited to the current year.
     */
    private void setupCalendar(){
        materialCalendarView.setSelectedDate(Calendar.getInstance().getTime());
        materialCalendarView.addDecorator(new TodayDecorator());
        if(isInWeekMode) {
            materialCalendarView.state().edit().setCalendarDisplayMode(CalendarMode.WEEKS).commit();
            materialCalendarView.setTileHeightDp(30);
            materialCalendarView.state().edit().setMinimumDate(yearStartDate.getTime())
                                        .setMaximumDate(yearEndDate.getTime()).commit();
        } else if (isInMonthMode) {
            materialCalendarView.state().edit().setCalendarDisplayMode(CalendarMode.MONTHS).commit();
            materialCalendarView.setTileWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            materialCalendarView.setTileHeight(80);
        }
        materialCalendarView.setOnDateChangedListener(this);
        materialCalendarView.setOnMonthChangedListener(this);

        startTime = (String) DateFormat.format("MM-dd-yyyy HH:mm:ss",
                materialCalendarView.getSelectedDate().getCalendar());
        endTime = DateFormat.format("MM-dd-yyyy",
                materialCalendarView.getSelectedDate().getCalendar()) + " 23:59:59";

        getServiceOrders(startTime, endTime);
        highlightJobDates(materialCalendarView.getCurrentDate());
        serviceOrderListView.setOnItemClickListener(this);
    }

    /**
     * Builds the search request body and posts it with query id 3. With empty text and no
     * attributes it looks like
     * {"entityName":"ServiceCalendarUser","pageIndex":0,"pageSize":1000,"attributes":[{"value":"","condition":"CONTAINS"}],"resultDefn":{"attributes":[]}}.
     */
    private void getServiceOrdersList(String searchText, int pageIndex) {
        String postData = null;
        try {
            JSONObject postDataObj = new JSONObject();
            JSONArray attributesArray = new JSONArray();
            JSONObject attrItemObj = new JSONObject();
            attrItemObj.put("value", searchText);
            attrItemObj.put("condition", "CONTAINS");
            attributesArray.put(attrItemObj);
            JSONObject resultsDfnObj = new JSONObject();
            JSONArray resultobjjsonArray = new JSONArray();
            JSONObject jvalues = new JSONObject();
            try {
                // Each result attribute is copied field by field into resultDefn; a JSONException
                // stops copying but keeps the entries already added.
                if (resultAttr != null) {
                    for (int i = 0; i < resultAttr.length; i++) {
                        JSONObject resultobjjson = new JSONObject();
                        resultobjjson.put("name", resultAttr[i].getName());
                        resultobjjson.put("type", resultAttr[i].getType());
                        resultobjjson.put("label", resultAttr[i].getLabel());
                        resultobjjson.put("hidden", resultAttr[i].getHidden());
                        resultobjjson.put("active", resultAttr[i].getActive());
                        resultobjjson.put("alignment", resultAttr[i].getAlignment());
                        resultobjjson.put("sortable", resultAttr[i].getSortable());
                        resultobjjson.put("labelCode", resultAttr[i].getLabelCode());
                        resultobjjson.put("displayType", resultAttr[i].getDisplayType());
                        resultobjjson.put("searchable", resultAttr[i].getSearchable());
                        resultobjjsonArray.put(resultobjjson);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            resultsDfnObj.put("attributes", resultobjjsonArray);
            JSONArray sort = new JSONArray();
            jvalues = new JSONObject();
            sort.put(jvalues);
            postDataObj.put("entityName", "ServiceCalendarUser");
            postDataObj.put("pageIndex", pageIndex);
            postDataObj.put("pageSize", 1000);
            postDataObj.put("attributes", attributesArray);
            postDataObj.put("resultDefn", resultsDfnObj);
            // If building the body throws, postData stays null and is still handed to the task.
            postData = postDataObj.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        ServiceCalendarAsyncTaskPost serviceCalendarAsyncTaskPost = new ServiceCalendarAsyncTaskPost(getActivity(), postData, 3);
        serviceCalendarAsyncTaskPost.executeOnExecutor(MizeAsyncTask.THREAD_POOL);
    }

    /**
     * Handles the order search result. On success it parses a HomeList array, replaces
     * serviceOrdersList with it, saves it to the data source and, in week mode, re-queries the
     * selected day. On failure it shows the server's messages, or a "Cannot connect to Server"
     * dialog when there is no response.
     */
    public void handleRegistrationProductList(boolean status, String response, long queryId) {
        if (status) {
            final HomeList[] preferredList = new Gson().fromJson(response, HomeList[].class);

            if (serviceOrdersList == null)
                serviceOrdersList = new ArrayList<>();

            if (serviceOrdersList != null) {
                serviceOrdersList.clear();
            }

            if (preferredList != null && preferredList.length > 0) {
                for (int i = 0; i < preferredList.length; i++) {
                    serviceOrdersList.add(preferredList[i]);
                }
            }


            // Stores the list through the data source, so later queries for any range read the
            // fresh rows.
            dataSource.saveServiceCalendar(serviceOrdersList, serviceOrdersList.size());
            if(isInWeekMode){
                getServiceOrders();
            }
        } else {
            try{
                if(response != null) {
                    final Meta meta = new Gson().fromJson(response, Meta.class);
                    if (meta != null && meta.getAppMessages().size() > 0) {
                        showErrorDialog(meta);
                    }
                } else {
                    CommonUtilities.getInstance().showDialog(getActivity(), null,
                            getActivity().getString(R.string.REGISTRATION_INFO),
                            "Cannot connect to Server",
                            getActivity().getString(R.string.REGISTRATION_OK));
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rebuilds the range for the selected day, from the selected day's time to 23:59:59, and
     * reloads the list.
     */
    private void getServiceOrders() {
        startTime = (String) DateFormat.format("MM-dd-yyyy HH:mm:ss",
                materialCalendarView.getSelectedDate().getCalendar());
        endTime = DateFormat.format("MM-dd-yyyy",
                materialCalendarView.getSelectedDate().getCalendar()) + " 23:59:59";

        getServiceOrders(startTime, endTime);
    }

    /**
     * Each DEVICE_BLOCKED message with a short description opens a block alert. The first message
     * with any other code opens a single dialog that joins every message's shortDesc with
     * newlines, including the blocked ones, and joinedShown stops a second joined dialog. Messages
     * with a null code trigger nothing.
     */
    private void showErrorDialog(Meta meta) {
        try {
            boolean joinedShown = false;
            for(int i=0;i<meta.getAppMessages().size();i++) {
                if (meta.getAppMessages().get(i).getCode() != null) {
                    if (meta.getAppMessages().get(i).getCode().equalsIgnoreCase("DEVICE_BLOCKED")) {
                        if (meta.getAppMessages().get(i).getShortDesc() != null) {
                            String desc = "This device has been deactivated from the Tech Connect. Please contact your Tech Connect administrator.\n" + meta.getAppMessages().get(i).getShortDesc();
                            CommonUtilities.getInstance().showDeviceBlockAlert(getActivity(), desc, "Device Deactivated!", desc, "OK");
                        }
                    } else if (!joinedShown) {
                        String desc = "";
                        for (int j = 0; j < meta.getAppMessages().size(); j++) {
                            desc = desc + meta.getAppMessages().get(j).getShortDesc() + "\n";
                        }
                        CommonUtilities.getInstance().showDialog(getActivity(), null,
                                getActivity().getString(R.string.REGISTRATION_INFO),
                                desc,
                                getActivity().getString(R.string.REGISTRATION_OK));
                        joinedShown = true;
                    }
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * In month mode only, spans the displayed month from its first day at 00:00:00 to its last day
     * at 23:59:59 and reloads both the list and the day dots. For a 30-day month the days run from
     * 01 to 30.
     */
    @Override
    public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
        if(isInMonthMode) {
            Calendar minDate = Calendar.getInstance();
            Calendar maxDate = Calendar.getInstance();
            minDate.set(date.getYear(), date.getMonth(), (date.getCalendar().getActualMinimum(Calendar.DAY_OF_MONTH)));
            maxDate.set(date.getYear(), date.getMonth(), date.getCalendar().getActualMaximum(Calendar.DAY_OF_MONTH));
            startTime = DateFormat.format("MM-dd-yyyy", minDate) + " 00:00:00";
            endTime = DateFormat.format("MM-dd-yyyy", maxDate) + " 23:59:59";
            getServiceOrders(startTime, endTime);
            highlightJobDates(materialCalendarView.getCurrentDate());
        }
    }

    /**
     * Reloads the tapped day's orders on every call; the selected flag is ignored.
     */
    @Override
    public void onDateSelected(
            @NonNull MaterialCalendarView widget,
            @NonNull CalendarDay date,
            boolean selected
    ) {
        startTime = (String) DateFormat.format("MM-dd-yyyy HH:mm:ss",
                date.getCalendar());
        endTime = DateFormat.format("MM-dd-yyyy",
                date.getCalendar()) + " 23:59:59";

        getServiceOrders(startTime, endTime);
    }

    // Loads the orders for the given start and end times.
    private void getServiceOrders(String start, String end) {
        // execute uses AsyncTask's default serial executor, so queued range queries run one after
        // another in call order.
        new GetServiceOrdersTask().execute(start, end);
    }


    /**
     * Shows a modal progress dialog, runs the range query off the main thread, then puts the new
     * cursor behind a fresh adapter.
     */
    private class GetServiceOrdersTask extends AsyncTask<String, Void, Cursor> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        @Override
        protected Cursor doInBackground(String... params) {
            return dataSource.getSelectedServiceCalendar(params[0], params[1]);
        }

        @Override
        protected void onPostExecute(Cursor cursor) {
            super.onPostExecute(cursor);
            if (cursor != null) {
                // The old cursor is closed only after the new adapter is set, so the list never
                // points at a closed cursor. The identity check avoids closing a cursor that is
                // still in use.
                Cursor previousCursor = selectedDateDataCursor;
                selectedDateDataCursor = cursor;
                listAdapter = new ServiceCalendarListAdapter(getActivity(), R.layout.calender_service_cardlayout, cursor, 0, typeface);
                serviceOrderListView.setAdapter(listAdapter);
                if (previousCursor != null && previousCursor != cursor)
                    previousCursor.close();
                // Dismisses the progress dialog after the list's next layout pass, so it stays up
                // until the rows are laid out; the listener removes itself so it fires only once.
                serviceOrderListView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        serviceOrderListView.removeOnLayoutChangeListener(this);
                        progressDialog.dismiss();
                    }
                });
            }
        }
    }

    /**
     * Queries the whole month containing date, on the calling thread, and hands the cursor to
     * JobDatehighlightTask, which owns and closes it. For a 31-day month the range runs from day
     * 01 at 00:00:00 to day 31 at 23:59:59.
     */
    private void highlightJobDates(CalendarDay date) {
        Calendar minDate = Calendar.getInstance();
        Calendar maxDate = Calendar.getInstance();
        minDate.set(date.getYear(), date.getMonth(), (date.getCalendar().getActualMinimum(Calendar.DAY_OF_MONTH)));
        maxDate.set(date.getYear(), date.getMonth(), date.getCalendar().getActualMaximum(Calendar.DAY_OF_MONTH));
        startTime = DateFormat.format("MM-dd-yyyy", minDate) + " 00:00:00";
        endTime = DateFormat.format("MM-dd-yyyy", maxDate) + " 23:59:59";
        Cursor jobDatesCursor = dataSource.getSelectedServiceCalendar(startTime, endTime);
        if (jobDatesCursor != null)
            new JobDatehighlightTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, jobDatesCursor);
    }

    /**
     * Draws the today_circle_background behind the day that was today when the decorator was
     * built.
     */
    private class TodayDecorator implements DayViewDecorator {
        private final CalendarDay today;
        private final Drawable backgroundDrawable;

        public TodayDecorator() {
            today = CalendarDay.today();
            backgroundDrawable = getResources().getDrawable(R.drawable.today_circle_background);
        }

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            return today.equals(day);
        }

        @Override
        public void decorate(DayViewFacade view) {
            view.setBackgroundDrawable(backgroundDrawable);
        }
    }



    /**
     * Puts a dot of the given color, radius 7, under each day in dates. The dates are copied into
     * a HashSet, so lookups are constant time and repeated days count once.
     */
    public class EventDecorator implements DayViewDecorator {

        private int color;
        private HashSet<CalendarDay> dates;

        public EventDecorator(int color, Collection<CalendarDay> dates) {
            this.color = color;
            this.dates = new HashSet<>(dates);
        }

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            return dates.contains(day);
        }

        @Override
        public void decorate(DayViewFacade view) {
            view.addSpan(new DotSpan(7, color));
        }
    }


    /**
     * Turns the month cursor into the list of order days. It waits two seconds, then reads each
     * row's service_start_date, which must match "MM-dd-yyyy HH:mm:ss".
     */
    private class JobDatehighlightTask extends AsyncTask<Cursor, Void, List<CalendarDay>> {
        @Override
        protected List<CalendarDay> doInBackground(@NonNull Cursor... cursor) {
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            ArrayList<CalendarDay> highlightDates = new ArrayList<>();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
            try {
                // A fresh cursor starts before the first row, so moveToNext visits every row. Days
                // with several orders appear more than once, and EventDecorator's set collapses
                // them.
                while (cursor[0].moveToNext()) {
                    Date date = simpleDateFormat.parse(cursor[0].getString(cursor[0].getColumnIndex("service_start_date")));
                    highlightDates.add(CalendarDay.from(date));

                }

            } catch (ParseException e) {
                e.printStackTrace();
            } finally {
                cursor[0].close();
            }
            return highlightDates;
        }

        @Override
        protected void onPostExecute(@NonNull List<CalendarDay> highlightDates) {
            super.onPostExecute(highlightDates);

            // Skips decorating once the activity is finishing or gone.
            if (getActivity() == null || getActivity().isFinishing())
                return;
            // Each run adds another decorator; earlier ones stay on the calendar.
            materialCalendarView.addDecorator(new EventDecorator(CalendarActivity.getInstance().getResources().getColor(R.color.status_approved), highlightDates));
        }
    }

    /**
     * Marks the navigation as coming from the calendar and opens the tapped order by its
     * service_order_id, but only when the activity's intent carries
     * ACTIVITY_TO_OPEN_IF_IN_FOREGROUND.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(parent != null){
            Cursor cursor = (Cursor) parent.getItemAtPosition(position);
            if(cursor != null){
                CommonUtilities.getInstance().isFromCalendar = true;
                if (Utils.getInstance().getIntentProperty(CalendarActivity.getInstance(), "ACTIVITY_TO_OPEN_IF_IN_FOREGROUND") != null) {
                    SBNavUtils sbNavUtils = new SBNavUtils();
                    sbNavUtils.openItemFromSB((AppCompatActivity) getActivity(), "SERVICE_ORDER", cursor.getString(cursor.getColumnIndex("service_order_id")), 3, "");
                }
            }
        }
    }

    /**
     * Stores the ready map for setupMap and routes marker taps to onMarkerClick.
     */
    @Override
    public void onMapReady(final GoogleMap googleMap) {
        this.map = googleMap;
        this.map.setOnMarkerClickListener(this);
    }

    /**
     * The marker title holds the service_order_id set in setupMap. Returning false keeps the map's
     * default tap handling, which centers the marker and shows its info window.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        CommonUtilities.getInstance().isFromCalendar = true;
        if (Utils.getInstance().getIntentProperty(CalendarActivity.getInstance(), "ACTIVITY_TO_OPEN_IF_IN_FOREGROUND") != null) {
            SBNavUtils sbNavUtils = new SBNavUtils();
            sbNavUtils.openItemFromSB((AppCompatActivity) getActivity(), "SERVICE_ORDER", marker.getTitle(), 3, "");
        }
        return false;
    }
}
