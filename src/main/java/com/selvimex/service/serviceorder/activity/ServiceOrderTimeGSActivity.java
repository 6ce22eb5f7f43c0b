/*
 * Shows one technician's reported time for one entity in three switchable modes: time report,
 * attendance report and pre-audit. Each mode is fetched with a search request. onCreate reads the
 * intent extras, builds a SearchRequest through createTimeReportRequest and passes its JSON to a
 * background task. TimeDetailsTaskListener parses the returned rows into HomeList items and picks
 * a list adapter by timeReportType; in time mode loadTimeGraph first sums seconds per activity
 * type into fields that WebAppInterface hands to JavaScript. Menu items reset timeReportType and
 * repeat the same build-and-load cycle, and in attendance or pre-audit mode a tapped row fetches a
 * form that opens in VOCFormActivity.
 */
package com.selvimex.service.serviceorder.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.selvimex.AsyncTaskListener;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.androidutils.genericform.VOCFormActivity;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.SearchMeta;
import com.selvimex.domain.SearchRequest;
import com.selvimex.domain.SearchRequestAttribute;
import com.selvimex.domain.SearchResponseAttribute;
import com.selvimex.domain.appmsg.AppMessage;
import com.selvimex.domain.common.Meta;
import com.selvimex.domain.form.Form;
import com.selvimex.domain.home.Attributes;
import com.selvimex.domain.home.HomeList;
import com.selvimex.domain.voc.VocForm;
import com.selvimex.service.R;
import com.selvimex.service.serviceorder.asynctask.TechnicianAttendanceReportAsyncTask;
import com.selvimex.service.serviceorder.asynctask.TechnicianTimeDetailsAsyncTask;
import com.selvimex.service.serviceorder.common.AttendanceAndAuditAdapter;
import com.selvimex.service.serviceorder.common.TechnicianTimeDetailsAdapter;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as its own row-click listener; onCreate registers it on timeDetailsListView, and
 * onItemClick only reacts in attendance and pre-audit modes.
 */
public class ServiceOrderTimeGSActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    private ProgressDialog dialog;


    private String entityId;
    private String entityName;
    private String technicianName;
    private String technicianStatus;
    private String technicianUserId;
    private Typeface typeface;
    private String statusCode;
    /**
     * Four colors handed to the bar data set in slot order Work, Travel, Break, Other, matching
     * the 0 to 3 indices used in loadPieChart.
     */
    public int[] TIME_COLORS = {

            Color.rgb(19, 83, 126), Color.rgb(2, 179, 2), Color.rgb(255, 139, 0), Color.rgb(190, 188, 188)
    };


    ListView timeDetailsListView;
    private HorizontalBarChart barChart;
    private WebView graphWebview;

    /**
     * Holds the rows of the most recent successful non-empty load; each reload replaces it.
     */
    ArrayList<HomeList> searchList;
    SearchRequest searchRequest;
    /**
     * Display strings such as "1h:30m", written by loadTimeGraph and read from JavaScript through
     * WebAppInterface.
     */
    String workTimeStr;
    String breakTimeStr;
    String travelTimeStr;
    String totalTimeStr;
    /**
     * Per-type sums in seconds from the last time-mode load; loadTimeGraph writes them and the
     * bridge getters read them.
     */
    int travelTime;
    int breakTime;
    int workTime;

    /**
     * Taken from the "MODE" intent extra, -1 when the extra is absent, and only forwarded to
     * VOCFormActivity.
     */
    private int MODE;
    private TextView text_actionbar_title;
    /**
     * One of "Time Reported", "Attendance Report" or "Pre-Audit"; the menu, title, result listener
     * and row click all branch on it with case-insensitive comparison.
     */
    private String timeReportType = null;
    /**
     * Pixel size reported to JavaScript; set at the end of loadTimeGraph, so both read 0 until a
     * time-mode load has finished.
     */
    int webviewWidth;
    int webViewHt;
    /**
     * Kept from onCreateOptionsMenu so updateActionBar can toggle the items later; updateActionBar
     * relies on it being set.
     */
    private Menu optionsMenu;
    /**
     * Set only when an attendance or pre-audit result is shown, and left in place when switching
     * back to time mode; onItemClick therefore checks the mode as well.
     */
    private AttendanceAndAuditAdapter attendanceAndAuditAdapter;
    /**
     * applyDimension multiplies dp by the screen density and the cast truncates, so 400 dp at
     * density 2.0 gives 800 px.
     */
    public static int convertDpToPixels(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }

    /**
     * Rounds half up through BigDecimal: roundFloat(2.25f, 1) gives 2.3 and roundFloat(2.5f, 0)
     * gives 3.0.
     */
    public static float roundFloat(float f, int places) {
        BigDecimal bigDecimal = BigDecimal.valueOf(f);
        bigDecimal = bigDecimal.setScale(places, BigDecimal.ROUND_HALF_UP);
        return bigDecimal.floatValue();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The icon font must be loaded before createActionBar, which applies it to the close
        // button.
        typeface = Typeface.createFromAsset(getAssets(), "fonts/ccmize.ttf");
        CXBranding.getInstance().setAppTheme(this, R.style.BlueActionBarTheme2);
        setContentView(R.layout.activity_time_details);
        barChart = findViewById(R.id.piechart);
        timeDetailsListView = findViewById(R.id.timeDetailsListView);
        dialog = new ProgressDialog(this);

        // Registered before any adapter exists; taps reach onItemClick once a result has been
        // bound.
        timeDetailsListView.setOnItemClickListener(this);
        technicianName = getIntent().getStringExtra("TECH_NAME");
        technicianStatus = getIntent().getStringExtra("TECH_STATUS");
        technicianUserId = getIntent().getStringExtra("TECH_USER_ID");
        entityName = getIntent().getStringExtra("ENTITY_NAME");
        entityId = getIntent().getStringExtra("ENTITY_ID");
        statusCode = getIntent().getStringExtra("statusCode");
        // -1 marks a missing extra.
        MODE = getIntent().getIntExtra("MODE", -1);
        createActionBar(technicianName);
        TextView entityIdView = findViewById(R.id.soNumTxt);
        entityIdView.setText(entityId);
        TextView technicianCurStatus = findViewById(R.id.technicianCurStatus);
        technicianCurStatus.setText(technicianStatus);
        // Must be read before the first load: the options menu and TimeDetailsTaskListener
        // dereference it, so the REPORT_TYPE extra is expected to be present.
        timeReportType = getIntent().getStringExtra("REPORT_TYPE");
        // The first request uses the ENTITY_NAME extra as the search entity, while later menu
        // switches use fixed entity names.
        createTimeReportRequest(entityName, technicianUserId, entityId);
        loadTechnicanTimeDetails(new Gson().toJson(searchRequest));
    }

    /**
     * Read-only bridge whose getters return the activity's current fields; values change only when
     * loadTimeGraph runs again.
     */
    public class WebAppInterface {

        @JavascriptInterface
        public int getWebViewHt() {
            return webViewHt;
        }

        @JavascriptInterface
        public int getWebViewWidth() {
            return webviewWidth;
        }

        @JavascriptInterface
        public int getTravelTime() {
            return travelTime;
        }

        @JavascriptInterface
        public int getWorkTime() {
            return workTime;
        }

        @JavascriptInterface
        public int getBreakTime() {
            return breakTime;
        }

        @JavascriptInterface
        public String getTravelTimeStr() {
            return travelTimeStr;
        }

        @JavascriptInterface
        public String getWorkTimeStr() {
            return workTimeStr;
        }

        @JavascriptInterface
        public String getBreakTimeStr() {
            return breakTimeStr;
        }

        @JavascriptInterface
        public String getTotalTimeStr() {
            return totalTimeStr;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restores the report layout and hides the fragment frame that moveToFragment shows.
        findViewById(R.id.llTimeReport).setVisibility(View.VISIBLE);
        findViewById(R.id.attendance_frame).setVisibility(View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clearing first stops items from being added twice when the menu is rebuilt.
        menu.clear();
        getMenuInflater().inflate(R.menu.view_menu_timereport, menu);
        // The stored menu lets updateActionBar change item visibility after the first load.
        this.optionsMenu = menu;
        // Hides the item for the current mode and shows the other two; if timeReportType matches
        // none of the three labels, all items keep their inflated state.
        if (timeReportType.equalsIgnoreCase("Time Reported")) {
            menu.findItem(R.id.mode_time).setVisible(false);
            menu.findItem(R.id.mode_attendance).setVisible(true);
            menu.findItem(R.id.mode_audit).setVisible(true);
        } else if (timeReportType.equalsIgnoreCase("Attendance Report")) {
            menu.findItem(R.id.mode_time).setVisible(true);
            menu.findItem(R.id.mode_attendance).setVisible(false);
            menu.findItem(R.id.mode_audit).setVisible(true);
        } else if (timeReportType.equalsIgnoreCase("Pre-Audit")) {
            menu.findItem(R.id.mode_time).setVisible(true);
            menu.findItem(R.id.mode_attendance).setVisible(true);
            menu.findItem(R.id.mode_audit).setVisible(false);
        }
        return true;
    }

    /**
     * Repeats the menu visibility rules of onCreateOptionsMenu and also sets the title, falling
     * back to a generic "Technician …" title when no name was passed.
     */
    private void updateActionBar() {
        if (timeReportType.equalsIgnoreCase("Time Reported")) {
            this.optionsMenu.findItem(R.id.mode_time).setVisible(false);
            this.optionsMenu.findItem(R.id.mode_attendance).setVisible(true);
            this.optionsMenu.findItem(R.id.mode_audit).setVisible(true);
            if (technicianName != null)
                text_actionbar_title.setText(technicianName + " Time Report");
            else
                text_actionbar_title.setText("Technician Time Report");
        } else if (timeReportType.equalsIgnoreCase("Attendance Report")) {
            this.optionsMenu.findItem(R.id.mode_time).setVisible(true);
            this.optionsMenu.findItem(R.id.mode_attendance).setVisible(false);
            this.optionsMenu.findItem(R.id.mode_audit).setVisible(true);
            if (technicianName != null)
                text_actionbar_title.setText(technicianName + " Attendance Report");
            else
                text_actionbar_title.setText("Technician Attendance Report");
        } else if (timeReportType.equalsIgnoreCase("Pre-Audit")) {
            this.optionsMenu.findItem(R.id.mode_time).setVisible(true);
            this.optionsMenu.findItem(R.id.mode_attendance).setVisible(true);
            this.optionsMenu.findItem(R.id.mode_audit).setVisible(false);
            if (technicianName != null)
                text_actionbar_title.setText(technicianName + " Pre-Audit");
            else
                text_actionbar_title.setText("Technician Pre-Audit");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each branch sets the mode label first, because the result listener reads timeReportType
        // when the response arrives, then rebuilds and reloads the request.
        if (item.getItemId() == R.id.mode_time) {
            timeReportType = "Time Reported";
            createTimeReportRequest("TechnicianActivityHistory", technicianUserId, entityId);
            loadTechnicanTimeDetails(new Gson().toJson(searchRequest));
            return true;
        } else if (item.getItemId() == R.id.mode_attendance) {
            timeReportType = "Attendance Report";
            createTimeReportRequest("AttendanceReportUser", technicianUserId, entityId);
            loadTechnicanTimeDetails(new Gson().toJson(searchRequest));
            return true;
        } else if (item.getItemId() == R.id.mode_audit) {
            timeReportType = "Pre-Audit";
            createTimeReportRequest("PreAudit", technicianUserId, entityId);
            loadTechnicanTimeDetails(new Gson().toJson(searchRequest));
            return true;

        }
        // Returning false leaves any other item to default handling.
        return false;
    }

    /**
     * Builds one bar entry per non-negative total, converting seconds through getTimeHHMM and
     * pairing it with a fixed slot (0 Work, 1 Travel, 2 Break, 3 Other); totals start at 0 in
     * loadTimeGraph, so a slot drops out only if its summed total is negative.
     */
    private void loadPieChart(int workTime, int travelTime, int breakTime, int otherTime) {
        ArrayList<BarEntry> timeEntries = new ArrayList<BarEntry>();

        if (workTime >= 0)
            timeEntries.add(new BarEntry(getTimeHHMM(workTime), 0f));
        if (travelTime >= 0)
            timeEntries.add(new BarEntry(getTimeHHMM(travelTime), 1f));
        if (breakTime >= 0)
            timeEntries.add(new BarEntry(getTimeHHMM(breakTime), 2f));
        if (otherTime >= 0)
            timeEntries.add(new BarEntry(getTimeHHMM(otherTime), 3f));

        BarDataSet dataSet = new BarDataSet(timeEntries, "Time Details");
        ArrayList<String> labels = new ArrayList<String>();
        if (workTime >= 0)
            labels.add("Work");
        if (travelTime >= 0)
            labels.add("Travel");
        if (breakTime >= 0)
            labels.add("Break");
        if (otherTime >= 0)
            labels.add("Other");
        // Colors are assigned in slot order, so a dropped slot shifts the later colors forward.
        dataSet.setColors(TIME_COLORS);
        barChart.invalidate();
    }

    /**
     * Rebuilds searchRequest from scratch on every call, with user and entity equality filters, a
     * type filter that depends on the entity name, and a result definition.
     */
    private void createTimeReportRequest(String entityName, String technicianUserId, String entityId) {
        searchRequest = new SearchRequest();
        searchRequest.setEntityName(entityName);
        ArrayList<SearchRequestAttribute> attributes = new ArrayList<>();
        SearchRequestAttribute attribute = new SearchRequestAttribute();
        attribute.setName("master_UserId");
        attribute.setValue(technicianUserId);
        attribute.setCondition("EQ");
        attributes.add(attribute);

        SearchRequestAttribute attribute1 = new SearchRequestAttribute();
        attribute1.setName("master_EntityId");
        attribute1.setValue(entityId);
        attribute1.setCondition("EQ");
        attributes.add(attribute1);

        SearchRequestAttribute attribute2 = new SearchRequestAttribute();
        attribute2.setName("master_Type");
        // Time history asks for several types with IN and a comma-separated list; the attendance
        // report asks for one type with EQ.
        if (entityName != null && entityName.equalsIgnoreCase("TechnicianActivityHistory")) {
            attribute2.setCondition("IN");
            attribute2.setValue("Clock In,Travel,Break");
        } else if (entityName != null && entityName.equalsIgnoreCase("AttendanceReportUser")) {
            attribute2.setCondition("EQ");
            attribute2.setValue("Attendance Report");
        }

        // Pre-audit gets no type filter; any other non-null name adds the type attribute with no
        // condition or value set.
        if (entityName != null && !entityName.equalsIgnoreCase("PreAudit"))
            attributes.add(attribute2);


        searchRequest.setAttributes(attributes);
        // Five columns for the time history: user name, total time in seconds (LONG), start, end
        // and type name; loadTimeGraph later reads master_TypeName and master_TotalTime from the
        // rows.
        ArrayList<SearchResponseAttribute> resultAttrs = new ArrayList<SearchResponseAttribute>();
        SearchResponseAttribute responseAttribute = new SearchResponseAttribute();
        responseAttribute.setName("master_UserName");
        responseAttribute.setType("STRING");
        responseAttribute.setLabel("Name");
        responseAttribute.setLabelCode("NAME");
        responseAttribute.setDisplayType("STRING");
        responseAttribute.setSearchable("Y");
        responseAttribute.setHidden("N");
        responseAttribute.setActive("Y");
        responseAttribute.setSortable("Y");
        resultAttrs.add(responseAttribute);

        SearchResponseAttribute responseAttribute1 = new SearchResponseAttribute();
        responseAttribute1.setSearchable("Y");
        responseAttribute1.setHidden("N");
        responseAttribute1.setActive("Y");
        responseAttribute1.setSortable("Y");
        responseAttribute1.setName("master_TotalTime");
        responseAttribute1.setType("LONG");
        responseAttribute1.setLabel("Total Reported Time");
        responseAttribute1.setLabelCode("TOT_RPRT_TIME");
        responseAttribute1.setDisplayType("NUMBER");
        resultAttrs.add(responseAttribute1);

        SearchResponseAttribute responseAttribute2 = new SearchResponseAttribute();
        responseAttribute2.setSearchable("Y");
        responseAttribute2.setHidden("N");
        responseAttribute2.setActive("Y");
        responseAttribute2.setSortable("Y");
        responseAttribute2.setName("master_StartDate");
        responseAttribute2.setLabelCode("STR_DT");
        responseAttribute2.setLabel("Start Date");
        responseAttribute2.setDisplayType("DATETIME");
        resultAttrs.add(responseAttribute2);

        SearchResponseAttribute responseAttribute3 = new SearchResponseAttribute();
        responseAttribute3.setSearchable("Y");
        responseAttribute3.setHidden("N");
        responseAttribute3.setActive("Y");
        responseAttribute3.setSortable("Y");
        responseAttribute3.setName("master_EndDate");
        responseAttribute3.setLabel("End Date");
        responseAttribute3.setLabelCode("END_DT");
        responseAttribute3.setDisplayType("DATETIME");
        resultAttrs.add(responseAttribute3);

        SearchResponseAttribute responseAttribute4 = new SearchResponseAttribute();
        responseAttribute4.setSearchable("Y");
        responseAttribute4.setHidden("N");
        responseAttribute4.setActive("Y");
        responseAttribute4.setSortable("Y");
        responseAttribute4.setName("master_TypeName");
        responseAttribute4.setLabel("Type");
        responseAttribute4.setLabelCode("TYP");
        responseAttribute4.setDisplayType("STRING");

        resultAttrs.add(responseAttribute4);


        // Attendance and pre-audit results only ask for the updated date.
        ArrayList<SearchResponseAttribute> auditResultAttrs = new ArrayList<SearchResponseAttribute>();

        SearchResponseAttribute auditResultAttr = new SearchResponseAttribute();
        SearchResponseAttribute responseAttribute6 = new SearchResponseAttribute();
        responseAttribute6.setSearchable("Y");
        responseAttribute6.setHidden("N");
        responseAttribute6.setActive("Y");
        responseAttribute6.setSortable("Y");
        responseAttribute6.setName("master_UpdatedDate");
        responseAttribute6.setLabel("Updated Date");
        responseAttribute6.setLabelCode("UPDT_DT");
        responseAttribute6.setDisplayType("DATETIME");
        responseAttribute6.setType("DATETIME");
        auditResultAttrs.add(responseAttribute6);


        SearchMeta searchMeta = new SearchMeta();

        // An entity name matching none of the three leaves the SearchMeta attributes unset.
        if (entityName.equalsIgnoreCase("TechnicianActivityHistory"))
            searchMeta.setAttributes(resultAttrs);
        else if (entityName.equalsIgnoreCase("AttendanceReportUser") || entityName.equalsIgnoreCase("PreAudit"))
            searchMeta.setAttributes(auditResultAttrs);

        searchRequest.setResultDefn(searchMeta);
    }


    /**
     * Replaces the default title and home views with a custom layout holding a title and a close
     * button, and stores the title view in text_actionbar_title for updateActionBar.
     */
    private ActionBar createActionBar(String name) {
        View view;
        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayShowTitleEnabled(false);
        mActionBar.setDisplayHomeAsUpEnabled(false);
        LayoutInflater mInflater = LayoutInflater.from(this);
        view = mInflater.inflate(R.layout.time_report_action_bar, null);
        text_actionbar_title = view.findViewById(R.id.text_new_reg_actionbar_title);
        if (name != null)
            text_actionbar_title.setText(name + " Time Report");
        else
            text_actionbar_title.setText("Technician Time Report");
        text_actionbar_title.setTypeface(null, Typeface.BOLD);

        TextView crossBtn = view.findViewById(R.id.text_registration_cross2_Image);
        crossBtn.setTypeface(typeface);
        mActionBar.setCustomView(view);
        mActionBar.setDisplayShowCustomEnabled(true);

        // The close button ends the activity rather than moving between modes.
        crossBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        // Apply branding configuration
        CXBranding.getInstance().setActionBarTitleColor(this, text_actionbar_title);
        CXBranding.getInstance().setActionBarBackArrowColor(this, crossBtn);
        CXBranding.getInstance().setActionBarColor(this, view);
        return mActionBar;
    }


    /**
     * Handles the detail fetch started by onItemClick: on SUCCESS it reads the first item as a
     * VocForm and opens VOCFormActivity; on failure it shows the server messages.
     */
    AsyncTaskListener AttendanceReportListener = new AsyncTaskListener() {


        @Override
        public void OnTaskCompleted(MizeResponse output) {
            Log.e("DONE", String.valueOf(output));
            try {
                if (output != null) {
                    if (output.getMeta() != null) {
                        Gson gson = new Gson();
                        if (output.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {

                            if (output.getItems() != null) {
                                // Only the first item is used; an empty list throws
                                // IndexOutOfBoundsException, which the catch below absorbs, so
                                // nothing opens.
                                String formJson = gson.toJson(output.getItems().get(0));
                                JSONObject reposObject = new JSONObject(formJson);
                                VocForm vocForm = new Gson().fromJson(formJson, VocForm.class);
                                Form form = vocForm.getFormInstance().getFormDefinition().getForm();
                                // The raw "formInstance" object is passed separately as a string,
                                // alongside the whole item JSON.
                                JSONObject formObj = reposObject.getJSONObject("formInstance");

                                // The form screen opens only when the form has at least one
                                // section group; otherwise the tap has no visible effect.
                                if (form.getSectionGroups() != null && form.getSectionGroups().size() > 0) {
                                    Intent activityDetailsIntent = new Intent(ServiceOrderTimeGSActivity.this, VOCFormActivity.class);
                                    activityDetailsIntent.putExtra("VOC_FORM_RESP", formJson);
                                    activityDetailsIntent.putExtra("FORM_INSTANCE_STR", formObj.toString());
                                    activityDetailsIntent.putExtra("ACTION_TITLE", timeReportType);
                                    activityDetailsIntent.putExtra("MODE", MODE);
                                    startActivity(activityDetailsIntent);
                                }

                            }
                        } else {
                            String metaString = gson.toJson(output.getMeta());
                            handleFailureData(metaString);
                        }
                    }
                }
            } catch (Exception exp) {
                // Any failure in parsing or navigation is only printed; the user sees no message.
                exp.printStackTrace();
            }


        }

        @Override
        public void OnTaskInProgress(int progress) {

        }

        @Override
        public void OnTaskStarted() {

        }


    };
    /**
     * Handles every list load: on SUCCESS it converts the items to HomeList rows and binds the
     * adapter for the current mode; on non-success it shows the server messages.
     */
    AsyncTaskListener TimeDetailsTaskListener = new AsyncTaskListener() {


        @Override
        public void OnTaskCompleted(MizeResponse output) {
            Log.e("DONE", String.valueOf(output));
            try {
                if (output != null) {
                    if (output.getMeta() != null) {
                        Gson gson = new Gson();
                        if (output.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {

                            if (output.getItems() != null) {
                                // Round-trips the items through JSON so Gson can rebuild them as
                                // HomeList objects using the TypeToken below.
                                String hS = new Gson().toJson(output.getItems());
                                Type fooType = new TypeToken<List<HomeList>>() {
                                }.getType();
                                searchList = new Gson().fromJson(hS, fooType);
                                // An empty result returns early, leaving the previous list, title
                                // and menu state unchanged.
                                if (searchList != null && searchList.size() > 0) {
                                    if (timeReportType.equalsIgnoreCase("Time Reported")) {
                                        barChart.setVisibility(View.GONE);
                                        // Runs before the adapter is set, so a
                                        // NumberFormatException from a bad total aborts the rest
                                        // of the block and leaves the old list and title on
                                        // screen.
                                        loadTimeGraph(searchList);
                                        updateActionBar();
                                        timeDetailsListView.setAdapter(new TechnicianTimeDetailsAdapter(ServiceOrderTimeGSActivity.this, 0, searchList));
                                    } else if (timeReportType.equalsIgnoreCase("Attendance Report") || timeReportType.equalsIgnoreCase("Pre-Audit")) {
                                        barChart.setVisibility(View.GONE);
                                        // Kept in a field because onItemClick needs it to map a
                                        // row position to a master id.
                                        attendanceAndAuditAdapter = new AttendanceAndAuditAdapter(ServiceOrderTimeGSActivity.this, 0, searchList);
                                        updateActionBar();
                                        timeDetailsListView.setAdapter(attendanceAndAuditAdapter);
                                    }
                                }
                            }
                        } else {
                            String metaString = gson.toJson(output.getMeta());
                            handleFailureData(metaString);
                        }
                    }
                }
            } catch (Exception exp) {
                // Failures are only logged, so a failed load leaves the current screen as it was.
                exp.printStackTrace();
            }


        }

        @Override
        public void OnTaskInProgress(int progress) {
        }

        @Override
        public void OnTaskStarted() {
        }


    };

    /**
     * Sends the serialized request with an empty Bundle; THREAD_POOL_EXECUTOR lets it run
     * alongside other AsyncTasks instead of queuing on the serial default executor.
     */
    private void loadTechnicanTimeDetails(String xmlRequest) {
        new TechnicianTimeDetailsAsyncTask(this, xmlRequest, new Bundle(), TimeDetailsTaskListener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * Parses the failure meta and joins each message's short description with a trailing newline,
     * so messages "A" and "B" give "A\nB\n" in one info dialog.
     */
    private void handleFailureData(String responseObj) {
        String msg = "";
        Meta meta = null;
        try {
            meta = new Gson().fromJson(responseObj, Meta.class);
            // Only JsonSyntaxException is caught here, so a meta without a message list is not
            // handled by this block.
            for (int i = 0; i < meta.getAppMessages().size(); i++) {
                AppMessage appMessage = meta.getAppMessages().get(i);
                msg = msg + appMessage.getShortDesc() + "\n";
            }

            // The dialog appears only when at least one message exists.
            if (meta != null && meta.getAppMessages().size() > 0) {
                // Showing Error Popup
                CommonUtilities.getInstance().showDialog(this, null, getString(R.string.MSG_INFO),
                        msg, getString(R.string.MSG_OK));
                return;
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sums master_TotalTime seconds per master_TypeName, stores the travel, break and work totals
     * and their display strings for the JavaScript bridge, builds the bar data, and sets the
     * WebView size.
     */
    private void loadTimeGraph(ArrayList<HomeList> itemList) {
        int workTime = 0;
        int travelTime = 0;
        int breakTime = 0;
        int otherTime = 0;

        for (HomeList homeList : itemList) {
            String typeName = getValueForAttr(homeList, "master_TypeName");
            String totalTime = getValueForAttr(homeList, "master_TotalTime");
            if (typeName != null && totalTime != null) {
                // Totals must be plain integer seconds; anything else throws out of this method.
                int diffTimeDiffInSec = Integer.parseInt(totalTime);
                // Matching is case-insensitive and anything other than travel, work or break
                // counts as other: rows Travel 900, Work 3600 and Clock In 1800 give travel 900,
                // work 3600 and other 1800.
                if (typeName.equalsIgnoreCase("travel")) {
                    travelTime = travelTime + diffTimeDiffInSec;
                } else {
                    if (typeName.equalsIgnoreCase("work")) {
                        workTime = workTime + diffTimeDiffInSec;
                    } else {
                        if (typeName.equalsIgnoreCase("break")) {
                            breakTime = breakTime + diffTimeDiffInSec;
                        } else
                            otherTime = otherTime + diffTimeDiffInSec;
                    }
                }
            }
        }


        // otherTime is not stored and reaches only the bar data.
        this.travelTime = travelTime;
        this.breakTime = breakTime;
        this.workTime = workTime;
        travelTimeStr = getDisplayTimeFromSecNoSpace(this.travelTime);
        breakTimeStr = getDisplayTimeFromSecNoSpace(this.breakTime);
        workTimeStr = getDisplayTimeFromSecNoSpace(this.workTime);


        loadPieChart(workTime, travelTime, breakTime, otherTime);

        // The height is a fixed 400 dp in pixels, and the width is the screen width less 50
        // pixels.
        webViewHt = convertDpToPixels(400, ServiceOrderTimeGSActivity.this);
        webviewWidth = getResources().getDisplayMetrics().widthPixels - 50;
    }


    /**
     * Turns the "hours.minutes" text into a float, so 3900 s becomes "1.5" and then 1.5f.
     */
    private float getTimeHHMM(int timeInSec) {
        String formattedTime = getDisplayTimeHHMMFromSec(timeInSec);
        return Float.parseFloat(formattedTime);
    }

    /**
     * Minutes are not zero-padded: 3900 s is 1 h with 300 s left, 5 min, giving "1.5"; under one
     * hour gives "0.m", for example 600 s gives "0.10". Leftover seconds are dropped.
     */
    private String getDisplayTimeHHMMFromSec(int timeInSec) {
        String timeStr = "";
        int diffHours = (timeInSec / 3600);
        int remainDiffInSec = (timeInSec % 3600);
        int diffMins = (remainDiffInSec / 60);
        if (diffHours > 1) {
            timeStr = diffHours + "." + diffMins;
        } else if (diffHours == 1) {
            timeStr = diffHours + "." + diffMins;
        } else {
            timeStr = "0" + "." + diffMins;
        }
        return timeStr;
    }


    /**
     * 5400 s gives "1h:30m" and 600 s gives "10m"; seconds below a whole minute are dropped, so 59
     * s gives "0m".
     */
    private String getDisplayTimeFromSecNoSpace(int timeInSec) {
        String timeStr = "";
        int diffHours = (timeInSec / 3600);
        int remainDiffInSec = (timeInSec % 3600);
        int diffMins = (remainDiffInSec / 60);
        if (diffHours > 1) {
            timeStr = diffHours + "h:" + diffMins + "m";
        } else if (diffHours == 1) {
            timeStr = diffHours + "h:" + diffMins + "m";
        } else {
            timeStr = diffMins + "m";
        }
        return timeStr;
    }


    /**
     * Returns the value of the first attribute whose name matches case-insensitively, or null when
     * the row has no attributes or no match.
     */
    private String getValueForAttr(HomeList homeList, String attrName) {
        if (homeList.getAttributes() != null && homeList.getAttributes().length > 0) {
            for (Attributes attr : homeList.getAttributes()) {
                if (attr.getName().equalsIgnoreCase(attrName)) {
                    return attr.getValue();
                }
            }
        }
        return null;
    }

    /**
     * Only attendance and pre-audit rows react; in time mode a tap does nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Needs both checks because the adapter field survives a switch back to time mode.
        if (attendanceAndAuditAdapter != null && (timeReportType.equalsIgnoreCase("Attendance Report") || timeReportType.equalsIgnoreCase("Pre-Audit"))) {
            attendanceAndAuditAdapter.getSelectedMasterId(position);
            TechnicianAttendanceReportAsyncTask async = new TechnicianAttendanceReportAsyncTask(this, attendanceAndAuditAdapter.getSelectedMasterId(position), null, AttendanceReportListener);
            async.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    };

    /**
     * Swaps the report layout for the fragment frame and navigates there; onResume switches the
     * two views back.
     */
    private void moveToFragment(Fragment fragment, Bundle bundle) {
        findViewById(R.id.llTimeReport).setVisibility(View.GONE);
        findViewById(R.id.attendance_frame).setVisibility(View.VISIBLE);

        NavigationHandler.getInstance().navigateToFragment(R.id.attendance_frame, getSupportFragmentManager(), getSupportFragmentManager().beginTransaction(), fragment, bundle);
    }


}
