/*
 * Wraps the service-schedule SQLite database for the calendar screens. open must be called before
 * any other method, because all of them use the inherited database field it sets.
 * saveServiceCalendar replaces the whole service_calendar table with rows built from search
 * results, by mapping named attributes to columns. The query methods return live cursors filtered
 * by start-date range or status, which the caller must close. The entitydefattributes table holds
 * attribute definitions as Gson JSON stored as byte blobs.
 */
package com.selvimex.channelconnect.calendar;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvimex.db.MizeDataSource;
import com.selvimex.domain.SearchRequestAttribute;
import com.selvimex.domain.home.Attributes;
import com.selvimex.domain.home.HomeList;
import com.selvimex.domain.savedsearchdetail.ResultAttribute;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ServiceCalendarDataSource extends MizeDataSource {

    ServiceScheduleDBHelper scheduleDBHelper;

    public ServiceCalendarDataSource(Context context) {
        scheduleDBHelper = new ServiceScheduleDBHelper(context);
    }

    @Override
    public void open() {
        // Every other method depends on this field being set here.
        database = scheduleDBHelper.getWritableDatabase();
    }

    public void close() {
        if (scheduleDBHelper != null) {
            // Closing the helper also closes the database opened through it.
            scheduleDBHelper.close();
        }
    }

    public long saveEntityDefAttributes(String entityName,
                                        ResultAttribute[] attributes,
                                        List<SearchRequestAttribute> criteriaAttributes) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("entity_name", entityName);
        // Both arrays are stored as JSON bytes; getResultDefAttributes reverses this with the same
        // default-charset conversion.
        contentValues.put("attributes", new Gson().toJson(attributes).getBytes());
        contentValues.put("criteriaAttributes", new Gson().toJson(criteriaAttributes).getBytes());

        // Each call inserts a new row and returns its row id, or -1 on failure;
        // isEntityDefAttributesSaved tells whether one already exists.
        long insresult = database.insert("entitydefattributes", null, contentValues);

        return insresult;
    }

    public boolean isEntityDefAttributesSaved(String entityName) {
        boolean isEntityDefAttributesSaved = false;
        Cursor cursor = database.rawQuery("select * from entitydefattributes where entity_name=?",
                new String[]{String.valueOf(entityName)});
        // True when at least one row matches the entity name.
        if (cursor.getCount() > 0) {
            isEntityDefAttributesSaved = true;
        }
        cursor.close();
        return isEntityDefAttributesSaved;
    }

    public ResultAttribute[] getResultDefAttributes(String entityName) {
        ResultAttribute[] resultAttributes = null;

        String query = "select * from entitydefattributes where entity_name=?";
        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(entityName)});
        try {
            // The result of moveToFirst is not checked; with no matching row, getBlob throws, and
            // finally still closes the cursor.
            cursor.moveToFirst();
            byte[] attDefByteArray = cursor.getBlob(cursor.getColumnIndex("attributes"));
            String attributesString = new String(attDefByteArray);
            Type type = new TypeToken<ResultAttribute[]>() {
            }.getType();
            resultAttributes = new Gson().fromJson(attributesString, type);
        } finally {
            cursor.close();
        }

        return resultAttributes;
    }

    public void saveServiceCalendar(ArrayList<HomeList> serviceOrderRecords, int totalSORecords) {
        if (!dbIsOpen()) {
            return;
        }

        // The table is emptied before the null check, so a null list leaves it empty; each call is
        // a full replacement.
        clearTable();

        if (serviceOrderRecords != null) {
            // totalSORecords sets the loop bound and must not exceed the list's size.
            for (int recordIndex = 0; recordIndex < totalSORecords; recordIndex++) {

                Attributes[] attributes = serviceOrderRecords.get(recordIndex).getAttributes();
                ContentValues records = new ContentValues();

                // Names are matched ignoring case, and null values are skipped, so that column is
                // left out of the insert. For example, an attribute "TECH_STARTDATE" with a value
                // fills service_start_date. If a name repeats, the later value replaces the
                // earlier one in ContentValues.
                for (int i = 0; i < attributes.length; i++) {

                    if (attributes[i].getName().equalsIgnoreCase("master_EntityCode") &&
                            attributes[i].getValue() != null) {
                        records.put("service_order_id", attributes[i].getValue());
                    }

                    if (attributes[i].getName().equalsIgnoreCase("tech_StartDate") &&
                            attributes[i].getValue() != null) {
                        records.put("service_start_date", attributes[i].getValue());
                    }

                    if (attributes[i].getName().equalsIgnoreCase("tech_EndDate") &&
                            attributes[i].getValue() != null) {
                        records.put("service_end_date", attributes[i].getValue());
                    }

                    if (attributes[i].getName().equalsIgnoreCase("master_EntityStatusName") &&
                            attributes[i].getValue() != null) {
                        records.put("service_status", attributes[i].getValue());
                    }

                    if (attributes[i].getName().equalsIgnoreCase("tech_UserId") &&
                            attributes[i].getValue() != null) {
                        records.put("tech_user_id", attributes[i].getValue());
                    }

                    if (attributes[i].getName().equalsIgnoreCase("product_CustomerName") &&
                            attributes[i].getValue() != null) {
                        records.put("customer_name", attributes[i].getValue());
                    }

                    if (attributes[i].getName().equalsIgnoreCase("product_Customer_Address1") &&
                            attributes[i].getValue() != null) {
                        records.put("customer_address1", attributes[i].getValue());
                    }

                    if (attributes[i].getName().equalsIgnoreCase("product_Customer_Address2") &&
                            attributes[i].getValue() != null) {
                        records.put("customer_address2", attributes[i].getValue());
                    }

                    if (attributes[i].getName().equalsIgnoreCase("product_Customer_Address3") &&
                            attributes[i].getValue() != null) {
                        records.put("customer_address3", attributes[i].getValue());
                    }

                    if (attributes[i].getName().equalsIgnoreCase("product_Customer_City") &&
                            attributes[i].getValue() != null) {
                        records.put("customer_city", attributes[i].getValue());
                    }

                    if (attributes[i].getName().equalsIgnoreCase("product_Customer_State") &&
                            attributes[i].getValue() != null) {
                        records.put("customer_state", attributes[i].getValue());
                    }

                    if (attributes[i].getName().equalsIgnoreCase("product_Customer_CountryName") &&
                            attributes[i].getValue() != null) {
                        records.put("customer_country", attributes[i].getValue());
                    }

                    if (attributes[i].getName().equalsIgnoreCase("product_Customer_phones_PhoneValue") &&
                            attributes[i].getValue() != null) {
                        records.put("customer_contact_number", attributes[i].getValue());
                    }
                    if (attributes[i].getName().equalsIgnoreCase("product_Customer_Zip") &&
                            attributes[i].getValue() != null) {
                        records.put("customer_zip", attributes[i].getValue());
                    }

                    if (attributes[i].getName().equalsIgnoreCase("master_TotalAmt_AdjustedLaborHrs") &&
                            attributes[i].getValue() != null) {
                        records.put("service_labor_hours", attributes[i].getValue());
                    }

                }

                // One row is inserted for each record, holding whichever mapped attributes it had.
                database.insert("service_calendar", null, records);

            }
        }
    }

    public void clearTable() {
        database.execSQL("delete from service_calendar");
    }

    /**
     * BETWEEN includes both bounds; the dates are bound as parameters, matched against the stored
     * strings and sorted ascending.
     */
    public Cursor getSelectedServiceCalendar(String dayOfWeekStart, String dayOfWeekEnd) {
        Cursor serviceOrderCursor = null;
        String selectAll = "select * from service_calendar where service_start_date between ? and ?" +
                " order by service_start_date ASC";

        serviceOrderCursor = database.rawQuery(selectAll,
                new String[]{String.valueOf(dayOfWeekStart), String.valueOf(dayOfWeekEnd)});

        if(serviceOrderCursor != null) {
            return serviceOrderCursor;
        }
        return null;
    }

    public Cursor getAllServiceOrders() {
        Cursor serviceOrderCursor = null;
        String selectAll = "select * from service_calendar order by service_start_date ASC";

        // Returns every row sorted by start date; CalendarSOListFragment keeps this cursor and
        // closes it in onDestroyView.
        serviceOrderCursor = database.rawQuery(selectAll,null);

        if(serviceOrderCursor != null) {
            return serviceOrderCursor;
        }
        return null;
    }

    public Cursor getJobsByStatusAndDate(String dayOfWeekStart, String dayOfWeekEnd, String status) {
        Cursor serviceStatusCursor = null;
        // The same inclusive start-date range as getSelectedServiceCalendar, further limited to
        // one status, with no ordering.
        String selectAll = "select * from service_calendar where service_start_date between ? and ?" +
                " and service_status = ?";

        serviceStatusCursor = database.rawQuery(selectAll,
                new String[]{String.valueOf(dayOfWeekStart), String.valueOf(dayOfWeekEnd), String.valueOf(status)});

        if(serviceStatusCursor != null) {
            return serviceStatusCursor;
        }
        return null;
    }


    public Cursor getTotalJobsByStatus(String status) {
        Cursor totalStatusCursor = null;
        // Matches a status across all dates, with no ordering.
        String selectAll = "select * from service_calendar where service_status = ?";

        totalStatusCursor = database.rawQuery(selectAll, new String[]{String.valueOf(status)});

        if(totalStatusCursor != null) {
            return totalStatusCursor;
        }
        return null;
    }

    public int getTotalSOCountByDate(String startDate, String endDate) {
        // -1 is returned only if no cursor is produced; otherwise it is the number of rows in the
        // inclusive range, and the cursor is closed here.
        int totalSOCount = -1;
        Cursor serviceOrderCursor = null;
        String getServiceOrderQuery = "select * from service_calendar" + " where service_start_date between ? and ?";

        serviceOrderCursor = database.rawQuery(getServiceOrderQuery,
                new String[]{String.valueOf(startDate), String.valueOf(endDate)});
        if(serviceOrderCursor != null){
            totalSOCount = serviceOrderCursor.getCount();
            serviceOrderCursor.close();
        }

        return totalSOCount;
    }

    public int getTotalSOCount() {
        int totalSOCount = -1;
        Cursor serviceOrderCursor = null;
        // The ordering has no effect on the count; every row in the table is counted.
        String getServiceOrderQuery = "select * from service_calendar order by service_start_date ASC";

        serviceOrderCursor = database.rawQuery(getServiceOrderQuery,null);
        if(serviceOrderCursor != null){
            totalSOCount = serviceOrderCursor.getCount();
            serviceOrderCursor.close();
        }

        return totalSOCount;
    }
}
