/*
 * Lists every locally stored service order in one scrolling list, with the shared calendar widget
 * hidden. onCreateView shows a non-cancelable progress dialog, opens the data source and starts
 * GetAllServicesTask, whose result becomes the adapter's cursor; the dialog closes after the
 * list's first layout. Tapping a row may open that order, and long-pressing offers a "Reminder"
 * item. That item leads to a date picker and then a time picker, which share the calendar and
 * cursor fields. The time picker saves the reminder and schedules a broadcast alarm for the chosen
 * moment.
 */
package com.selvimex.channelconnect.calendar;

import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.channelconnect.R;
import com.selvimex.channelconnect.receivers.LocalNotificationReciever;
import com.selvimex.common.SBNavUtils;
import com.selvimex.offlinedataapi.OfflineDataHelper;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.widget.MZVerticalListView;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CalendarSOListFragment extends Fragment {

    private ServiceCalendarDataSource dataSource;
    private ServiceCalendarListAdapter listAdapter;
    ProgressDialog progressDialog;
    private MZVerticalListView serviceOrderListView;
    /**
     * Set in onContextItemSelected and read later by the date and time picker callbacks, so it
     * carries the reminder time being edited between the two dialogs.
     */
    private Calendar calendar;
    /**
     * The row chosen from the context menu, kept so the time picker callback can read its order id
     * and start date after the dialogs close.
     */
    private Cursor cursor;
    /**
     * Owned by this fragment once the task delivers it, and closed in onDestroyView.
     */
    private Cursor servicesCursor;

    private Typeface typeface;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View viewList = inflater.inflate(R.layout.weekview_layout, container, false);
        // Stays up until GetAllServicesTask has set the adapter and the list has laid out once;
        // the user cannot dismiss it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        dataSource = new ServiceCalendarDataSource(getActivity());
        // Must run before GetAllServicesTask starts, because the query uses the database this
        // opens.
        dataSource.open();

        // Loaded before setupActionBar, which applies it to the back-arrow glyph; it is also
        // passed to the list adapter.
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ccmize.ttf");

        MaterialCalendarView materialCalendarView =
                (MaterialCalendarView) viewList.findViewById(R.id.calendarView);
        // The layout is shared with a calendar screen; this screen shows only the list.
        materialCalendarView.setVisibility(View.GONE);

        serviceOrderListView = (MZVerticalListView) viewList.findViewById(R.id.serviceOrderListView);
        serviceOrderListView.setExpanded(true);

        setupActionBar();

        // Long-pressing a row builds the menu in onCreateContextMenu.
        registerForContextMenu(serviceOrderListView);

        new GetAllServicesTask().execute();

        serviceOrderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The adapter's item is a Cursor positioned on the tapped row, so column reads
                // here return that row's values.
                Cursor cursorItem = (Cursor) adapterView.getItemAtPosition(i);

                if (cursorItem != null) {

                    CommonUtilities.getInstance().isFromCalendar = true;
                    // Navigation happens only when this intent property is present; otherwise the
                    // tap only sets the isFromCalendar flag.
                    Object objectToNav = Utils.getInstance().
                            getIntentProperty(CalendarActivity.getInstance(),
                                    "ACTIVITY_TO_OPEN_IF_IN_FOREGROUND");
                    if (objectToNav != null) {
                        SBNavUtils sbNavUtils = new SBNavUtils();
                        sbNavUtils.openItemFromSB((AppCompatActivity) getActivity(), "SERVICE_ORDER",
                                cursorItem.getString(cursorItem.getColumnIndex("service_order_id")), 3, "");
                    }

                }
            }
        });

        return viewList;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cursor is closed and cleared before the data source closes its helper.
        if (servicesCursor != null) {
            servicesCursor.close();
            servicesCursor = null;
        }
        dataSource.close();
    }

    /**
     * Each view is looked up in the activity's custom action bar view, so that view must contain
     * all five ids used below.
     */
    private void setupActionBar() {

        TextView ActionBarImage = (TextView) ((AppCompatActivity) getActivity()).
                getSupportActionBar().getCustomView().
                findViewById(R.id.text_registration_cross2_Image);
        ActionBarImage.setText(getActivity().getResources().getString(R.string.arrow_left8));
        ActionBarImage.setTypeface(typeface);

        TextView ActionBarTitle = (TextView) ((AppCompatActivity) getActivity()).
                getSupportActionBar().getCustomView().
                findViewById(R.id.text_new_reg_actionbar_title);
        ActionBarTitle.setText("My Jobs");
        ActionBarTitle.setTypeface(null, Typeface.BOLD);

        TextView list_menuItem =
                (TextView) ((AppCompatActivity) getActivity()).getSupportActionBar()
                        .getCustomView()
                        .findViewById(R.id.calendar_list);

        ImageView calendar_menuItem =
                (ImageView) ((AppCompatActivity) getActivity()).getSupportActionBar()
                        .getCustomView()
                        .findViewById(R.id.calendar_mode);

        TextView map_menuItem =
                (TextView) ((AppCompatActivity) getActivity()).getSupportActionBar()
                        .getCustomView()
                        .findViewById(R.id.calendar_map_mode);

        // Only the calendar-mode toggle stays visible, because this screen is the list mode.
        list_menuItem.setVisibility(View.GONE);
        calendar_menuItem.setVisibility(View.VISIBLE);
        map_menuItem.setVisibility(View.GONE);

        ActionBarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();

            }
        });

        calendar_menuItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                // Replaces what is in calendar_frame with the week view fragment.
                NavigationHandler.getInstance().navigateToFragment(R.id.calendar_frame,
                        getFragmentManager(), getFragmentManager().beginTransaction(), new CalendarWeekViewFragment());
            }
        });

    }


    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // The reminder item appears only when this privilege feature is enabled for the user.
        if (AccessControlManager.getInstance().isFeatureIncluded(getActivity(), "FEATURE_SHOW_REMINDER_FOR_CALENDAR")) {
            AdapterView.AdapterContextMenuInfo acmi = (AdapterView.AdapterContextMenuInfo) menuInfo;
            // Because && binds tighter than ||, the item is also added when the row or its status
            // is null. The status test ignores case, so "COMPLETED" hides the item just as
            // "Completed" does.
            Cursor menuCursor = (Cursor) serviceOrderListView.getItemAtPosition(acmi.position);
            // No reminder for completed or allocated jobs
            if (menuCursor == null
                    || menuCursor.getString(menuCursor.getColumnIndex("service_status")) == null
                    || !menuCursor.getString(menuCursor.getColumnIndex("service_status")).
                    equalsIgnoreCase("Completed") && !menuCursor.getString(menuCursor.getColumnIndex("service_status")).
                    equalsIgnoreCase("Allocated")) {
                if (v.getId() == R.id.serviceOrderListView) {
                    // onContextItemSelected does not check this id, so it handles any selected
                    // item the same way.
                    menu.add(Menu.NONE, 1, 1, "Reminder");
                }
            }
        }
    }


    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // Kept in a field because the picker callbacks read this row after this method returns.
        cursor = (Cursor) serviceOrderListView.getItemAtPosition(info.position);
        if (cursor != null) {

            calendar = Calendar.getInstance();
            try {

                // The stored start date is expected in this month-first, 24-hour format.
                SimpleDateFormat sdf_provide = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss", Locale.ENGLISH);
                String reminder = new OfflineDataHelper().getReminderString(getActivity(), "serviceorder",
                        cursor.getString(cursor.getColumnIndex("service_order_id")));

                // A saved reminder is an epoch-millisecond string; it takes priority, so editing
                // again starts from the earlier reminder rather than from the job's start.
                if (reminder != null) {
                    calendar.setTimeInMillis(Long.parseLong(reminder));
                } else {
                    calendar.setTime(sdf_provide.parse(cursor.getString(cursor.getColumnIndex("service_start_date"))));
                }
                setDateReminder();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Returns true for every item, marking the selection as handled.
        return true;
    }

    public void setDateReminder() {
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dpd = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                // DatePicker months are 0-based, so one is added for display: a monthOfYear of 0
                // shows as 1.
                Toast.makeText(getActivity(), dayOfMonth + "-" + (monthOfYear + 1) + "-" + year,
                        Toast.LENGTH_SHORT).show();

                // The time picker opens only after a date is set; cancelling the date dialog
                // leaves nothing saved.
                setTimeReminder();

            }
        }, year, month, day);

        dpd.show();
    }

    public void setTimeReminder() {
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        // The false argument gives the dialog a 12-hour clock, but onTimeSet still receives
        // hourOfDay from 0 to 23.
        TimePickerDialog tpd = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker view, int hourOfDay,
                                  int minuteOfHour) {
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minuteOfHour);
                // Seconds and milliseconds are zeroed so the alarm time is the exact chosen
                // minute.
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);

                // Saves under the order id and the "serviceorder" type, the same key
                // onContextItemSelected reads back.
                new OfflineDataHelper().setReminder((AppCompatActivity) getActivity(), cursor.getString(cursor.getColumnIndex("service_order_id")),
                        "serviceorder", Long.toString(calendar.getTimeInMillis()),
                        cursor.getString(cursor.getColumnIndex("service_start_date")));

                // The raw ints are shown unpadded, so 9 and 5 appear as 9:5.
                Toast.makeText(getActivity(), hourOfDay + ":" + minuteOfHour,
                        Toast.LENGTH_SHORT).show();

                Intent intent;
                intent = new Intent(CalendarActivity.getInstance(), LocalNotificationReciever.class);
                Bundle bundle = new Bundle();
                final Map<String, String> calendarReminderMap = new HashMap<>();
                calendarReminderMap.put("service_order_id", cursor.getString(cursor.getColumnIndex("service_order_id")));
                calendarReminderMap.put("service_start_date", cursor.getString(cursor.getColumnIndex("service_start_date")));
                // The receiver gets the order id and start date as one JSON string under "OBJECT".
                bundle.putString("OBJECT", new Gson().toJson(calendarReminderMap));
                intent.putExtras(bundle);

                // Using the numeric order id as the request code gives each order its own
                // PendingIntent. Setting a new reminder for the same order reuses it, and
                // FLAG_UPDATE_CURRENT replaces its extras. Integer.parseInt throws if the id is
                // not numeric.
                int requestId = Integer.parseInt(cursor.getString(cursor.getColumnIndex("service_order_id")));


                PendingIntent pendingIntent = PendingIntent.getBroadcast(CalendarActivity.getInstance(), requestId, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);

                Utils.getInstance().
                        setAlarm(CalendarActivity.getInstance(), calendar.getTimeInMillis(), pendingIntent);

                if (listAdapter != null) {
                    // Redraws the visible rows once the reminder has been stored.
                    listAdapter.notifyDataSetChanged();
                }

            }
        }, hour, minute, false);
        tpd.show();
    }

    class GetAllServicesTask extends AsyncTask<Void, Void, Cursor> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Cursor doInBackground(Void... voids) {
            // The query runs off the main thread; the cursor is handed to onPostExecute.
            return dataSource.getAllServiceOrders();
        }

        @Override
        protected void onPostExecute(Cursor sOList) {
            super.onPostExecute(sOList);
            if (sOList != null) {
                // Kept so onDestroyView can close it.
                servicesCursor = sOList;
                listAdapter = new ServiceCalendarListAdapter(getActivity(), R.layout.calender_service_cardlayout,
                        sOList, 0, typeface);

                serviceOrderListView.setAdapter(listAdapter);

                // Dismiss the progress dialog once the list has been laid out
                serviceOrderListView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        // The listener removes itself first, so only the first layout pass
                        // dismisses the dialog.
                        serviceOrderListView.removeOnLayoutChangeListener(this);
                        progressDialog.dismiss();
                    }
                });
            }
        }
    }
}
