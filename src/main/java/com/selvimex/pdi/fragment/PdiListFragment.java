/*
 * Shows a paged, searchable list of inspection records and opens a chosen record in the form
 * activity, or saves it for offline use. Requests go out through async post tasks. Their results
 * come back as broadcasts to one receiver, which parses the JSON with Gson and updates the shared
 * list, page index and flags. onCreateView starts loading through loadData. loadData either reuses
 * the cached result definition or first fetches search attributes, then asks get_data for page 1;
 * scrolling to the end asks for the next page of ten. A background task reads the forms saved on
 * the device into mDownloadList before the adapter is built, and several empty public methods let
 * a subclass change the layout, entity, filters and menus.
 */
package com.selvimex.pdi.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.common.ApplicationContext;
import com.selvimex.common.FloatingMenuHelper;
import com.selvimex.common.InspectionSpecs;
import com.selvimex.common.LocalizationHelper;
import com.selvimex.common.MizeUtil;
import com.selvimex.common.NetworkDetector;
import com.selvimex.common.SBNavUtils;
import com.selvimex.common.SearchTipsManager;
import com.selvimex.common.SyncHelper;
import com.selvimex.domain.ResultDefinition;
import com.selvimex.domain.branding.MZHomeListBrandProperties;
import com.selvimex.domain.common.Meta;
import com.selvimex.domain.form.Attachments;
import com.selvimex.domain.form.Field;
import com.selvimex.domain.form.Form;
import com.selvimex.domain.form.FormDefinition;
import com.selvimex.domain.form.FormInstance;
import com.selvimex.domain.form.MZUploadFile;
import com.selvimex.domain.form.Section;
import com.selvimex.domain.form.SectionGroup;
import com.selvimex.domain.home.HomeList;
import com.selvimex.domain.inspection.InspectionForm;
import com.selvimex.domain.localization.Label;
import com.selvimex.domain.savedsearchdetail.ResultAttribute;
import com.selvimex.domain.savedsearchdetail.SavedSearchDetailItem;
import com.selvimex.domain.savedsearchdetail.SearchEntityDefn;
import com.selvimex.pdi.R;
import com.selvimex.pdi.activity.InspectionFormActivity;
import com.selvimex.pdi.activity.MainActivity;
import com.selvimex.pdi.adapter.PdiListAdapter;
import com.selvimex.pdi.adapter.SavedSearchAdapter;
import com.selvimex.pdi.form.FormAttachmentsView;
import com.selvimex.pdi.web.CategoriesAsyncTaskPost;
import com.selvimex.pdi.web.PdiDetailsAsyncTaskPost;
import com.selvimex.pdi.web.PdiListAsyncTaskPost;
import com.selvimex.pdi.web.SaveFormDefinitionAsyncTaskPost;
import com.selvimex.pdi.web.SavedSearchAsyncTaskPost;
import com.selvimex.pdi.web.SearchAttributesAsyncTaskPost;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.savedsearch.SavedSearchItem;
import com.selvimex.savedsearch.UserTemplate;
import com.selvimex.web.MizeAsyncTask;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is also the list's scroll listener, so onScroll drives paging. The receiver is
 * registered in onResume and removed in onPause, so every result that arrives while the fragment
 * is paused is dropped.
 */
public class PdiListFragment extends Fragment implements AbsListView.OnScrollListener {

    /**
     * 1024 * 1024 * 1024 = 1,073,741,824 bytes. The long literals keep the product out of int
     * range, where it would overflow.
     */
    private static long BYTES_PER_GB = 1024L * 1024L * 1024L;
    /**
     * getStorage compares the value from MizeUtil.calucluateStorage with this limit of one binary
     * gigabyte; below it, offline downloads are refused.
     */
    public static long STORAGE_LIMIT = 1 * BYTES_PER_GB;
    /**
     * Static, so it is shared by every instance. handleDeviceBlockForPdiList dismisses it first if
     * it is showing.
     */
    protected static AlertDialog device_block_alertDialog;
    protected ListView list_pdi;
    public TextView noResultsTxt;
    public TextView txt_select_from;
    public TextView kc_search_tips_icon;
    protected EditText et_search;
    /**
     * Rebuilt by gotoAdapter from the activity's factory. showDialog replaces it with an adapter
     * over an empty list when the device is offline.
     */
    public PdiListAdapter adapter;
    protected SavedSearchAdapter search_adapter;
    protected SearchView searchView;
    /**
     * Rows gathered across all loaded pages. Null means nothing is loaded yet: gotoAdapter and
     * loadData treat null as a request to fetch again, and a new search resets it.
     */
    public ArrayList<HomeList> mPdiList = null;
    /**
     * Saved-search templates taken from the first item of the save-search response and shown by
     * displaySavedSearchList.
     */
    public ArrayList<UserTemplate> msearchlist = null;
    /**
     * Forms stored on the device, one array per form. getSavedForm matches a form by the id of
     * element 0. GetFormsTask, downloadFormData and the save-result branch refresh this list.
     */
    public ArrayList<InspectionForm[]> mDownloadList = null;
    public MZHomeListBrandProperties mzHomeListBrandProperties = new MZHomeListBrandProperties();
    public TextView save_search;
    public ImageView imgFloppy;
    protected LinearLayout searchLayout;
    protected LinearLayout hiddenLayout;
    /**
     * True while the list shows saved searches instead of records. displayPDIList and
     * handleListViewClick do nothing in that mode, and loadData shows the saved searches again.
     */
    protected boolean flag_savedsearch = false;
    /**
     * Page number of the last request, counted from 1. A new search or a delete resets it to 1,
     * onScroll raises it, and when the page-1 result arrives the receiver starts a fresh list
     * instead of appending.
     */
    protected int mPdiPageIndex = 1;
    /**
     * Position gotoAdapter scrolls to. With ten or more rows it becomes the row count minus ten.
     */
    protected int mFocusedIndex = 0;
    /**
     * Search text of the current query. It is kept so that onScroll and the attribute and sync
     * callbacks request further pages of the same search.
     */
    protected String mSearckKey = "";
    protected boolean isAppLabelsDownloaded = false;

    int prevVisibleItem;
    Typeface typeFace;

    protected Label[] mLabels;
    /**
     * Callback owned by the running download or save. It runs once the detail response arrives,
     * when a save fails, or at once when storage is short; most paths set it to null after running
     * it.
     */
    protected PdiListAdapter.Command mCommand = null;
    /**
     * When set, a detail response is re-saved with status Deleted. The save result then reloads
     * the list from page 1 and clears this flag.
     */
    protected boolean isDelete = false;
    protected String search_value = "";
    /**
     * Result attributes that search, paging and the serialNum path pass to get_data. When it is
     * null, the request carries an empty result attribute list.
     */
    protected ResultAttribute[] mResultDef;
    /**
     * One status per row, indexed like mPdiList and reallocated by gotoAdapter.
     * handleListViewClick reads it by position and refuses rows whose status is Deleted.
     */
    protected String[] itemStatus;
    /**
     * Row whose details are being fetched or opened. The receiver and gotoDetails read it when the
     * response arrives.
     */
    public HomeList item_selected;
    /**
     * Set by saveForOffline before the detail request. The details branch of the receiver clears
     * it and stores the response through downloadFormData.
     */
    public boolean isDownload;
    private boolean isSearchEnabled = false;
    /**
     * Form that the attachment-upload branches update and post again. The online upload branch
     * stops early while it is null.
     */
    private InspectionForm mInspectionForm = null;

    /**
     * Queue of field positions for pending attachment uploads. Each online upload result uses and
     * then removes the head.
     */
    private static ArrayList<Integer> imgIndex;
    /**
     * Form that the offline upload branch updates attachment by attachment before writing it back
     * into mInspectionForm.
     */
    private static Form mForm;
    protected static MZUploadFile[] uploadResponse;
    public static boolean isDetails;
    /**
     * Created eagerly when the class loads. It need not be the instance the framework attaches, so
     * its views may never be set up.
     */
    private static PdiListFragment instance = new PdiListFragment();
    /**
     * Sent as screenName in the bundle that opens a record, from both gotoDetails and
     * moveToFragment.
     */
    protected static String mScreenName = "PDI_LIST";
    public RelativeLayout newLayout;
    protected LinearLayout savedSearchRow;
    public static int mDeletePosition = -1;
    /**
     * Static row that was last chosen for an offline save, set from the cellular prompt's No
     * button.
     */
    public static HomeList mSelectedItem;
    public AlertDialog alertDialog;
    private ImageView txtSearch;
    private String loggerTag = getClass().getName();

    /**
     * Returns the static instance created at class load, not necessarily the fragment on screen.
     */
    public static PdiListFragment getInstance() {
        return instance;
    }

    public static HomeList getSelectedItem() {
        return mSelectedItem;
    }

    public static void setSelectedItem(HomeList mSelectedItem) {
        PdiListFragment.mSelectedItem = mSelectedItem;
    }

    /**
     * Opens the form activity for a list row. It takes the id, status, status name, update date
     * and code from the row's attributes; the strForm JSON, if given, becomes the form data for
     * the expandable list. If a name is repeated, the last match wins, and a missing name leaves
     * null in the bundle.
     */
    public void gotoDetails(HomeList item_selected, String strForm) {
        String product_id = null;
        String item_status = null, item_status_name = null, updatedDate = null, code = null;
        // Linear scan over every attribute. There is no break, so later duplicates overwrite
        // earlier values.
        for (int i = 0; i < item_selected.getAttributes().length;
             i++) {
            if (item_selected.getAttributes()[i].getName().equals(
                    "master_Id")) {
                product_id = item_selected.getAttributes()[i].getValue();
            }else if (item_selected.getAttributes()[i].getName().equals(
                    "master_InspectionStatusName")) {
                item_status_name = item_selected.getAttributes()[i].getValue();
            }  else if (item_selected.getAttributes()[i].getName().equals(
                    "master_InspectionStatus")) {
                item_status = item_selected.getAttributes()[i].getValue();
            }else if(item_selected.getAttributes()[i].getName().equals(
            "master_UpdatedDate")){
                updatedDate = item_selected.getAttributes()[i].getValue();

            }else if (item_selected.getAttributes()[i].getName().equals("master_InspectionCode")) {
                code = item_selected.getAttributes()[i].getValue();
            }
        }
        Bundle bundle = new Bundle();
        bundle.putString("product_id", product_id);
        bundle.putString("item_status", item_status);
        bundle.putString("item_status_name", item_status_name);
        bundle.putString("screenName", mScreenName);
        bundle.putString("master_UpdatedDate", updatedDate);
        bundle.putString("master_InspectionCode", code);
        bundle.putBoolean("isOnline_NewInspection", true);

        // Only a non-empty response replaces the shared form JSON, so a null or empty strForm
        // leaves the previous data in place.
        if(strForm != null && strForm.length() > 0) {
            ExpandableListFragment.jsonStringData = strForm;
        }

        // The activity-wide status, status name and screen name are set before launch so the
        // opened form sees this record's state.
        MainActivity.getMainActivityInstance().getExpandableListFragment();
        MainActivity.getMainActivityInstance().setFormStatus(item_status);
        MainActivity.getMainActivityInstance().setFormStatusName(item_status_name);
        FormDefinitionFragment.master_status = item_status_name;
        MainActivity.getMainActivityInstance().setScreenName("search_screen");
        launchFormActivity(bundle);
    }

    /**
     * Only masterId matters; the activity's saved state answers, and the context is not used.
     */
    public static boolean getSyncedForm(String masterId, Context ct) {
        return MainActivity.getMainActivityInstance().getSyncedForm(masterId);
    }

    public HomeList getItem_selected() {
        return item_selected;
    }

    public void setItem_selected(HomeList item_selected) {
        this.item_selected = item_selected;
    }

    /**
     * Throws if itemStatus has not been allocated yet or the position is past the last row.
     */
    public String getItemStatus(int value) {
        return itemStatus[value];
    }

    public void setItemStatus(String value, int position) {
        itemStatus[position] = value;
    }

    /**
     * isDetails is static, so it is shared between instances. getDetails and getDetailsFromId set
     * it, and the details branch of the receiver clears it.
     */
    public boolean getIsDetails() {
        return isDetails;
    }

    public void setIsDetails(boolean isDetails) {
        PdiListFragment.isDetails = isDetails;
    }

    public boolean isDownload() {
        return isDownload;
    }

    public void setIsDownload(boolean value) {
        isDownload = value;
    }

    /**
     * Replaces the list's adapter with saved searches built from msearchlist, on the activity
     * instance.
     */
    protected void displaySavedSearchList() {
        search_adapter = new SavedSearchAdapter(MainActivity.getInstance(), msearchlist);
        list_pdi.setAdapter(search_adapter);
    }

    public void loadAutoPdiListData() {
        loadData();
    }

    /**
     * Does nothing in saved-search mode or with an empty list. If the saved forms are not loaded
     * yet, it runs GetFormsTask first, whose completion calls gotoAdapter; otherwise it builds the
     * adapter at once.
     */
    public void displayPDIList() {
        if (!flag_savedsearch) {
            if (mPdiList != null && mPdiList.size() > 0) {
                if (mDownloadList != null) {
                    gotoAdapter();
                } else {
                    new GetFormsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (URL[]) null);
                }
            }
        }
    }

    /**
     * Hides the rows and shows the no-results text, then the first app message from a Meta
     * response (a successful answer without rows has none). A DEVICE_BLOCKED code is handed to
     * the device-block handling.
     */
    public void displayNoResults(String mReturnString) {
        list_pdi.setVisibility(View.GONE);
        noResultsTxt.setVisibility(View.VISIBLE);
        Gson gson = new Gson();
        Meta meta = null;
        try {
            meta = gson.fromJson(mReturnString, Meta.class);
        } catch (JsonSyntaxException e) {
            // a successful answer's rows (none found) are no Meta
        }

        if (meta != null) {
            if (meta.getAppMessages().size() > 0) {
                if (meta.getAppMessages().get(0).getShortDesc() != null) {
                    if ((meta.getAppMessages().get(0).getCode()).equalsIgnoreCase("DEVICE_BLOCKED")) {
                        handleDeviceBlockForPdiList(mReturnString);
                    } else {
                        CommonUtilities.getInstance().showDialog(MainActivity.getInstance(), "",
                                getString(R.string.info),
                                meta.getAppMessages().get(0).getShortDesc(),
                                getString(R.string.ok));
                    }
                }
            }
        }
    }

    /**
     * Builds the adapter only when the activity reports a connection. Offline, a non-null list
     * leaves the screen as it was, and a null list goes back to loadData. Example: with 25 rows,
     * mFocusedIndex becomes 15 and the list scrolls to row 13; with 6 rows, it scrolls to the
     * current mFocusedIndex.
     */
    public void gotoAdapter() {
        if (mPdiList != null && MainActivity.getMainActivityInstance().connectedToInternet()) {
            // A fresh array of nulls the size of the list. Statuses set through setItemStatus
            // before the rebuild are lost and must be filled again.
            itemStatus = new String[mPdiList.size()];
            adapter = MainActivity.getMainActivityInstance().getPdiListAdapter(MainActivity.getInstance(), mPdiList, mLabels, this, mzHomeListBrandProperties);
            list_pdi.setAdapter(adapter);

            if (mPdiList.size() >= 10) {
                mFocusedIndex = mPdiList.size() - 10;
                list_pdi.setSelection(mFocusedIndex - 2);
            } else {
                list_pdi.setSelection(mFocusedIndex);
            }

            // Removes dividers and shows the list in place of the no-results text, undoing
            // displayNoResults.
            list_pdi.setDivider(null);
            list_pdi.setDividerHeight(0);
            list_pdi.setVisibility(View.VISIBLE);
            noResultsTxt.setVisibility(View.GONE);
        } else if (mPdiList == null) {
            loadData();
        }
    }

    /**
     * Refreshes the menu and labels, restores the search bar if search was switched on, and
     * reloads the saved forms, which rebuilds the adapter. The receiver is registered after
     * super.onResume, so results only arrive while the fragment is resumed.
     */
    @Override
    public void onResume() {
        MainActivity.getInstance().invalidateOptionsMenu();

        if (isSearchEnabled) {
            if (searchLayout != null && searchLayout.getVisibility() == View.GONE)
                searchLayout.setVisibility(View.VISIBLE);
        }

        displayLocaleLabels();
        new GetFormsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (URL[]) null);
        super.onResume();
        registerBR();
        // For one specific tenant code, the screen switches to the InspectionForm category, hides
        // the New action and the saved-search row, and uses the forms title. Later attribute
        // requests use that category.
        if (CXBranding.getInstance().getCxCloudConfigSource() != null &&
                CXBranding.getInstance().getCxCloudConfigSource().getTenantCode() != null &&
                CXBranding.getInstance().getCxCloudConfigSource().getTenantCode().equalsIgnoreCase("kcma")) {
            ApplicationContext.formCategory = "InspectionForm";
            MainActivity.getMainActivityInstance().fields.mShowNewAction = false;
            MainActivity.getInstance().invalidateOptionsMenu();
            savedSearchRow.setVisibility(View.GONE);
            MainActivity.getMainActivityInstance().setTitle(getActivity().getResources().getString(R.string.app_name_forms));
        }
    }

    /**
     * Unregisters first so no result updates views while paused. It then clears the OCR flags and
     * hides the New action, so they do not carry over to the next screen.
     */
    @Override
    public void onPause() {
        super.onPause();
        unregisterBR();

        MainActivity.getMainActivityInstance().hideSoftKeyboard(R.id.et_searchview);
        NewInspectionFormFragment.flag_ocr = false;
        LoginFragment.flag_ocr_sso = false;
        MainActivity.getMainActivityInstance().fields.mShowNewAction = false;
        MainActivity.getInstance().invalidateOptionsMenu();
    }

    /** * BroadCasetReceiver implementation for PDI list. */

    protected BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            try {
                // List result: on success it leaves saved-search mode and merges the page into
                // mPdiList; on failure it shows device-block or server messages.
                if (intent.getAction().equals("com.selvimex.pdi.get_pdi_home_list_return_intent")) {
                    boolean success = intent.getBooleanExtra("com.selvimex.pdi.get_pdi_home_list_success_value", false);
                    String mReturnString = intent.getStringExtra("com.selvimex.pdi.get_pdi_home_list_return_object");
                    if (success) {
                        MainActivity.isTryAgainPressed = false;
                        flag_savedsearch = false;
                        try {
                            Gson gson = new Gson();
                            HomeList[] formDefDataObject = gson.fromJson(
                                    mReturnString, HomeList[].class);
                            // Page 1 always starts a new list even if rows exist, while later
                            // pages append. Example: page 1 with 10 rows, then page 2 with 10
                            // rows, gives 20 rows.
                            if (mPdiList == null) {
                                mPdiList = new ArrayList<HomeList>();
                            }

                            if (mPdiList.size() >= 1 && mPdiPageIndex == 1) {
                                mPdiList = new ArrayList<HomeList>();
                            }

                            if (formDefDataObject != null && formDefDataObject.length > 0) {
                                for (int i = 0; i < formDefDataObject.length; i++) {
                                    mPdiList.add(formDefDataObject[i]);
                                }
                            }

                            // Rows present go through displayPDIList, which may first load saved
                            // forms. No rows at all shows the no-results view with any server
                            // message.
                            if (mPdiList.size() > 0) {
                                displayPDIList();
                            } else {
                                displayNoResults(mReturnString);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            MizeUtil.showDialog(MainActivity.getInstance(), "Failed in loading the list. Try again.");
                        }

                    } else {
                        // A failure while rows are already shown is ignored, so a failed later
                        // page keeps the current list on screen.
                        if (mPdiList != null) {
                            if (mPdiList.size() > 0)
                                return;
                        }
                        handleDeviceBlockForPdiList(mReturnString);
                    }
                } else if (intent.getAction().equals("com.selvimex.pdi.get_search_atributes_return_intent")) {
                    boolean success = intent.getBooleanExtra("com.selvimex.pdi.get_search_atributes_success_value", false);
                    String mReturnString = intent.getStringExtra("com.selvimex.pdi.get_search_atributes_return_object");
                    if (success) {
                        try {
                            //save the result defination from the response
                            MainActivity.getMainActivityInstance().savePreference("RESULT_DEFN", mReturnString);

                            Gson gson = new Gson();
                            SavedSearchDetailItem[] formDefDataObject = gson.fromJson(mReturnString, SavedSearchDetailItem[].class);
                            SearchEntityDefn resultAttributes = formDefDataObject[0].getSearchEntityDefn();
                            if (resultAttributes != null && resultAttributes.getResultDefn() != null) {
                                ResultDefinition mResultDefinition = gson.fromJson(resultAttributes.getResultDefn(), ResultDefinition.class);
                                get_data(mSearckKey, mPdiPageIndex, mResultDefinition.getAttributes());
                            } else if (resultAttributes != null && resultAttributes.getResultAttributes() != null) {
                                get_data(mSearckKey, mPdiPageIndex, resultAttributes.getResultAttributes());
                            } else if (formDefDataObject != null && formDefDataObject[0] != null && formDefDataObject[0].getResultAttributes() != null) {
                                get_data(mSearckKey, mPdiPageIndex, formDefDataObject[0].getResultAttributes());
                            } else if (formDefDataObject != null && formDefDataObject[0] != null && formDefDataObject[0].getResultDefn() != null) {
                                ResultDefinition resultDefinition = gson.fromJson(formDefDataObject[0].getResultDefn(), ResultDefinition.class);
                                get_data(mSearckKey, mPdiPageIndex, resultDefinition.getAttributes());
                            }
                        } catch (Exception e) {
                        }

                    }
                } else if (intent.getAction().equals("com.selvimex.pdi.save_search_return_intent")) {
                    boolean success = intent.getBooleanExtra("com.selvimex.pdi.save_search_success_value", false);
                    String mReturnString = intent.getStringExtra("com.selvimex.pdi.save_search_return_object");
                    if (success) {
                        MainActivity.isTryAgainPressed = false;
                        flag_savedsearch = true;

                        Gson gson = new Gson();
                        SavedSearchItem[] formDefDataObject = gson.fromJson(mReturnString, SavedSearchItem[].class);
                        msearchlist = null;
                        if (msearchlist == null) {
                            msearchlist = new ArrayList<UserTemplate>();
                        }

                        msearchlist = (ArrayList<UserTemplate>) formDefDataObject[0].getUserTemplates();
                        displaySavedSearchList();
                    } else {
                        handleDeviceBlockForPdiList(mReturnString);
                    }
                } else if (intent.getAction().equals("com.selvimex.pdi.get_pdi_details_return_intent")) {
                    // The pending command runs, and is cleared, before the success flag is
                    // checked, so the caller's follow-up happens on failure too.
                    if (mCommand != null) {
                        mCommand.execute();
                        mCommand = null;
                    }

                    boolean success = intent.getBooleanExtra("com.selvimex.pdi.get_pdi_details_success_value", false);
                    String mReturnString = intent.getStringExtra("com.selvimex.pdi.get_pdi_details_return_object");
                    if (success) {
                        MainActivity.isTryAgainPressed = false;

                        // Delete flow: the first form in "items" is marked Deleted and posted
                        // back. The save-result branch then reloads the list because isDelete is
                        // still set.
                        if (isDelete) {
                            JSONObject mainJSON = new JSONObject(mReturnString);
                            Object array = mainJSON.get("items");
                            Gson gson = new Gson();
                            InspectionForm[] formDefDataObject = gson.fromJson(array.toString(), InspectionForm[].class);
                            formDefDataObject[0].setInspectionStatus("Deleted");
                            Gson gson1 = new Gson();
                            String json = gson1.toJson(formDefDataObject[0]);
                            new SaveFormDefinitionAsyncTaskPost(MainActivity.getInstance(), json,0).executeOnExecutor(
                                            MizeAsyncTask.THREAD_POOL, new Void[0]);
                        }
                        // Opening details takes precedence over downloading. Each flag is cleared
                        // before use, so a later detail response does not repeat the action.
                        if (getIsDetails()) {
                            setIsDetails(false);
                            gotoDetails(getItem_selected(), mReturnString);
                        } else if (isDownload()) {
                            setIsDownload(false);

                            try {
                                JSONObject mainJSON = new JSONObject(mReturnString);
                                Object array = mainJSON.get("items");
                                Gson gson = new Gson();
                                InspectionForm[] formDefDataObject = gson.fromJson(array.toString(), InspectionForm[].class);

                                downloadFormData(mReturnString, formDefDataObject);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        handleDeviceBlockForPdiList(mReturnString);
                    }
                }else if (intent.getAction().equals(
                        "com.selvimex.pdi.save_form_definition_return_intent")) {
                    boolean success = intent.getBooleanExtra(
                            "com.selvimex.pdi.save_form_definition_success_value",
                            false);
                    // The save response is read from the task's static field and nulled, so each
                    // result is consumed once.
                    String mReturn =SaveFormDefinitionAsyncTaskPost.mResponse;
                    SaveFormDefinitionAsyncTaskPost.mResponse = null;
                    if (success) {
                        MainActivity.isTryAgainPressed = false;

                        // After a delete, it resets to page 1 with a null list so that loadData
                        // fetches the whole list again.
                        if(isDelete){
                            mPdiList = null;
                            mPdiPageIndex = 1;
                            isDelete = false;
                            loadData();
                        }else {
                            Gson gson = new Gson();
                            JSONObject mainJSON = new JSONObject(mReturn);
                            Object array = mainJSON.get("items");
                            InspectionForm[] formDetails = gson.fromJson(array.toString(), InspectionForm[].class);
                            MainActivity.getMainActivityInstance().deleteFormFromDB(formDetails[0].getId().toString());
                            mDownloadList = MainActivity.getMainActivityInstance().getForms();
                            saveForOffline(formDetails[0].getId().toString(), mCommand);
                        }
                    }else {
                        // On failure, the pending command runs but stays set, and then the
                        // response goes to device-block handling.
                        if (mCommand != null) {
                            mCommand.execute();
                        }
                        handleDeviceBlockForPdiList(mReturn);
                    }
                }
                else if (intent.getAction().equals("com.selvimex.pdi.upload_attachment_return_intent")) {

                    boolean success = intent.getBooleanExtra("com.selvimex.pdi.upload_attachment_success_value", false);
                    String strReturnValue = intent.getStringExtra("com.selvimex.pdi.upload_attachment_return_object");

                    if (success) {
                        Gson gson = new Gson();

                        MZUploadFile[] mUploadResponse = gson.fromJson(strReturnValue, MZUploadFile[].class);

                        Attachments attachment = new Attachments();
                        attachment.setName(mUploadResponse[0].getFileName());
                        attachment.setUrl(mUploadResponse[0].getGeneratedFileName());

                        if(mInspectionForm == null) {
                            return;
                        }

                        // The field list comes from the first section of the first section group.
                        // The field itself is the one at the head of imgIndex.
                        SectionGroup sectionGroupNew = mInspectionForm.getFormInstance().getFormDefinition().getForm().getSectionGroups().get(0);
                        Section sectionNew = sectionGroupNew.getSections().get(0);
                        List<Field> fields = sectionNew.getFields();

                        // A negative index from ExpandableListFragment ends handling without
                        // saving the form or removing the queued index.
                        int attchmIndex = ExpandableListFragment.getNextAttachment(mInspectionForm);

                        if(attchmIndex < 0) {
                            return;
                        }

                        Field field = fields.get(imgIndex.get(0));
                        List<Attachments> attachments = field.getFieldList().get(attchmIndex).getAttachments();

                        // The first attachment with a null URL is a placeholder; the upload
                        // replaces it in place. When the list is null, a new list holding only
                        // this attachment is used.
                        if(attachments != null){
                            for(int i=0;i<attachments.size();i++){
                                String uRL = attachments.get(i).getUrl();
                                if(uRL == null){
                                    attachments.remove(i);
                                    attachments.add(i, attachment);
                                    break;
                                }
                            }
                        }else{
                            attachments = new ArrayList<>();
                            attachments.add(0, attachment);
                        }

                        // FormAttachmentsView builds the updated form. It is then written back
                        // through definition and instance, so the JSON posted below carries the
                        // attachment.
                        Form form = mInspectionForm.getFormInstance().getFormDefinition().getForm();
                        Field enum_field = fields.get(imgIndex.get(0));


                        form = FormAttachmentsView.getUpdatedAttachment(form, enum_field, attachments);

                        FormInstance mFormInstance = mInspectionForm.getFormInstance();

                        FormDefinition mFormDefinition = mFormInstance.getFormDefinition();
                        mFormDefinition.setForm(form);
                        mFormInstance.setFormDefinition(mFormDefinition);
                        mInspectionForm.setFormInstance(mFormInstance);

                        // With an int literal, ArrayList<Integer>.remove takes the overload that
                        // removes by position, so the head of the queue is dropped.
                        imgIndex.remove(0);

                        Gson gson1 = new Gson();
                        String json = gson1.toJson(mInspectionForm);
                        new SaveFormDefinitionAsyncTaskPost(MainActivity.getInstance(), json,0).executeOnExecutor(MizeAsyncTask.THREAD_POOL, new Void[0]);
                    }else{
                        // With a connection available, a retry message is shown. Otherwise the
                        // payload goes to device-block handling.
                        if (MizeUtil.connectionAvailable(MainActivity.getInstance()) && !success) {
                            MizeUtil.showDialog(MainActivity.getInstance(), "Failed in uploading attachment. Try again.");
                            MainActivity.isTryAgainPressed = false;
                        } else {
                            handleDeviceBlockForPdiList(strReturnValue);
                        }
                    }

                }else if (intent.getAction().equals("com.selvimex.pdi.get_inspection_location_name_return_intent")) {
                    // Location-name result: on success the raw value goes to setDealers, which is
                    // empty here.
                    boolean success = intent.getBooleanExtra("com.selvimex.pdi.get_inspection_location_name_success_value", false);
                    String mReturnValue = intent.getStringExtra("com.selvimex.pdi.get_inspection_location_name_return_value");

                    if (success) {
                        MainActivity.isTryAgainPressed = false;
                        setDealers(mReturnValue);
                    }
                }else if (intent.getAction().equals("com.selvimex.pdi.upload_attachment_return_intent_offline")) {

                    boolean success = intent.getBooleanExtra("com.selvimex.pdi.upload_attachment_success_value_offline", false);
                    int del_field_ID = intent.getIntExtra("com.selvimex.pdi.upload.attachment.return_int", 0);
                    String strReturnValue = intent.getStringExtra("com.selvimex.pdi.upload_attachment_return_object_offline");

                    if (success) {
                        MainActivity.isTryAgainPressed = false;
                        Gson gson = new Gson();
                        uploadResponse = gson.fromJson(strReturnValue, MZUploadFile[].class);
                        Attachments attachment = new Attachments();
                        attachment.setName(uploadResponse[0].getFileName());
                        attachment.setUrl(uploadResponse[0].getGeneratedFileName());

                        List<Attachments> uploadedUrlsListOffline = SyncHelper.getAttachmentsForFieldId(del_field_ID, mForm);

                        // A field with no attachments gets a new list. Otherwise the new file is
                        // appended after the existing ones.
                        if (uploadedUrlsListOffline == null) {
                            uploadedUrlsListOffline = new ArrayList<>();
                            uploadedUrlsListOffline.add(0, attachment);
                        } else {
                            uploadedUrlsListOffline.add(attachment);
                        }
                        mForm = SyncHelper.getUpdatedAttachmentsForm(mForm, del_field_ID, uploadedUrlsListOffline);
                        FormInstance mFormInstance = mInspectionForm.getFormInstance();
                        FormDefinition mFormDefinition = mFormInstance.getFormDefinition();
                        mFormDefinition.setForm(mForm);
                        mFormInstance.setFormDefinition(mFormDefinition);
                        mInspectionForm.setFormInstance(mFormInstance);

                        Gson gson1 = new Gson();
                        String json = gson1.toJson(mInspectionForm);
                        new SaveFormDefinitionAsyncTaskPost(MainActivity.getInstance(), json,0).executeOnExecutor(MizeAsyncTask.THREAD_POOL, new Void[0]);
                    } else {
                        if (MizeUtil.connectionAvailable(MainActivity.getInstance()) && !success) {
                            MizeUtil.showDialog(MainActivity.getInstance(), "Failed in uploading image attachment. Try again.");
                            MainActivity.isTryAgainPressed = false;
                        } else {
                            handleDeviceBlockForPdiList(strReturnValue);
                        }
                    }
                }else if(intent.getAction().equals("com.selvimex.pdi.get_network_connectivity_return_intent")) {

                    // Connectivity change: any open alert is closed. The list reloads when online;
                    // offline falls back to showDialog.
                    if(alertDialog != null && alertDialog.isShowing()){
                        alertDialog.dismiss();
                    }

                    if(MainActivity.getMainActivityInstance().connectedToInternet())
                        loadAutoPdiListData();
                    else
                        showDialog();
                }
                else if(intent.getAction().equals("com.selvimex.pdi.sync_complete_intent")) {
                    // After a sync, the search attributes are fetched again; their branch above
                    // then requests the current page.
                    getSearchAttributes();
                } else if(intent.getAction().equals("com.selvimex.pdi.get_categories_return_intent")) {

                    boolean success = intent.getBooleanExtra("com.selvimex.pdi.get_categories_success_value", false);
                    String mReturnString   = intent.getStringExtra("com.selvimex.pdi.get_categories_return_object");

                    if(success) {
                        // Categories are only cached as the MACHINE_TYPES preference; a failure
                        // stores nothing.
                        MainActivity.getMainActivityInstance().savePreference("MACHINE_TYPES", mReturnString);
                    }
                }
            } catch (NullPointerException npe) {

            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Registers the same receiver once for each of ten actions. unregisterBR removes all of them
     * at once.
     */
    protected void registerBR() {
        registerLocalReceiver("com.selvimex.pdi.get_pdi_home_list_return_intent");
        registerLocalReceiver("com.selvimex.pdi.save_search_return_intent");
        registerLocalReceiver("com.selvimex.pdi.get_search_atributes_return_intent");
        registerLocalReceiver("com.selvimex.pdi.save_form_definition_return_intent");
        registerLocalReceiver("com.selvimex.pdi.upload_attachment_return_intent");
        registerLocalReceiver("com.selvimex.pdi.get_inspection_location_name_return_intent");
        registerLocalReceiver("com.selvimex.pdi.upload_attachment_return_intent_offline");
        registerLocalReceiver("com.selvimex.pdi.get_network_connectivity_return_intent");
        registerLocalReceiver("com.selvimex.pdi.sync_complete_intent");
        registerLocalReceiver("com.selvimex.pdi.get_categories_return_intent");
    }

    private void registerLocalReceiver(String action) {
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from within the app itself.
        MainActivity.getInstance().registerReceiver(receiver, new IntentFilter(action), Context.RECEIVER_NOT_EXPORTED);
    }


    private void unregisterBR() {
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException.
            // That is caught here, so a pause without an earlier resume is harmless.
            MainActivity.getInstance().unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The title and each label change only when a localized value exists; otherwise the layout or
     * initViews defaults stay.
     */
    private void displayLocaleLabels() {
        setHeader();
        if (LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Select_from)) != null)
            txt_select_from.setText(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Select_from)));
        if (LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Search)) != null)
            et_search.setHint(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Search)));
        if (LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_SavedSearch)) != null)
            save_search.setText(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_SavedSearch)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The branding and font are set up before initViews, because initViews applies typeFace to
        // the tips icon.
        View listView = inflater.inflate(getLayout(), container, false);
        setBrandingToPdiList();
        typeFace = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/ccmize.ttf");
        handleTabs();
        setHasOptionsMenu(true);
        ExpandableListFragment.isProgressRequiredForAttachment = false;
        initViews(listView);
        Bundle bundle = getArguments();

        // A service link opens the given inspection at once. The flag and id are then cleared in
        // the arguments bundle, so recreating the view does not open it again.
        if (bundle != null && bundle.containsKey("IS_IT_FROM_SERVICE_SB") && bundle.getBoolean("IS_IT_FROM_SERVICE_SB") && bundle.getString("INSPECTION_ID") != null) {
            moveToExpandableListFragment(bundle.getString("INSPECTION_ID").trim());
            bundle.putBoolean("IS_IT_FROM_SERVICE_SB", false);
            bundle.putString("INSPECTION_ID", null);
        }
        // A serialNum argument fills the search box and requests page 1 for that text directly,
        // without calling loadData.
        if (bundle != null && bundle.containsKey("serialNum") && bundle.getString("serialNum") != null && bundle.getString("serialNum").trim().length() > 0) {
            et_search.setText(bundle.getString("serialNum").trim());
            mPdiPageIndex = 1;
            mSearckKey = et_search.getText().toString();
            get_data(et_search.getText().toString(), mPdiPageIndex, mResultDef);

        } else {
            loadData();
        }

        // For the specific tenant code, the expandable-screen flag is cleared.
        if (CXBranding.getInstance().getCxCloudConfigSource() != null &&
                CXBranding.getInstance().getCxCloudConfigSource().getTenantCode() != null &&
                CXBranding.getInstance().getCxCloudConfigSource().getTenantCode().equalsIgnoreCase("kcma")) {
            ExpandableListFragment.isFromExpandableScreen = false;
        }

        kc_search_tips_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SearchTipsManager searchTipsManager = new SearchTipsManager(MainActivity.getInstance());
                searchTipsManager.getServiceTips();
            }
        });

        return listView;
    }

    /**
     * Sets the shared online flag from the activity's connection check, then decides what to show.
     * The click, search and scroll listeners are attached on every online call, even when the user
     * is not logged in; offline goes to showDialog.
     */
    public void loadData(){
        if(MainActivity.getMainActivityInstance().connectedToInternet()) {
            NetworkDetector.isOnline = true;
        } else {
            NetworkDetector.isOnline = false;
        }

        if(NetworkDetector.isOnline) {
            // Content loads only when the USER_PREF preferences mark the user as logged in.
            if (MainActivity.getInstance().getSharedPreferences("USER_PREF", Context.MODE_PRIVATE).getBoolean("LOGGEDIN", false)) {
                if (flag_savedsearch) {
                    displaySavedSearchList();
                } else if (mPdiList != null && !NewInspectionFormFragment.isNewFormCreated)
                    displayPDIList();
                else {
                    NewInspectionFormFragment.isNewFormCreated = false;
                    // The cached result definition lets the list be requested directly. Without
                    // it, the attribute request runs first and its broadcast then requests the
                    // list.
                    String result_defn = MainActivity.getMainActivityInstance().getPreference("RESULT_DEFN");
                    if (result_defn != null && !result_defn.equals("")) {
                        Gson gson = new Gson();
                        SavedSearchDetailItem[] formDefDataObject = gson.fromJson(
                                result_defn, SavedSearchDetailItem[].class);
                        // The cache is parsed without a guard, so broken JSON here throws out of
                        // loadData. An empty array makes no request.
                        SearchEntityDefn resultAttributes = formDefDataObject.length > 0 ? formDefDataObject[0].getSearchEntityDefn() : null;
                        if ((resultAttributes != null &&
                                resultAttributes.getResultAttributes() != null)) {
                            get_data(mSearckKey, mPdiPageIndex, resultAttributes.getResultAttributes());
                        } else if (formDefDataObject != null && formDefDataObject.length > 0 &&
                                formDefDataObject[0] != null &&
                                formDefDataObject[0].getResultAttributes() != null) {
                            get_data(mSearckKey, mPdiPageIndex, formDefDataObject[0].getResultAttributes());
                        }
                    } else {
                        getSearchAttributes();
                    }
                }
            }

            // Fetches the saved searches; the save_search branch of the receiver shows them.
            save_search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new SavedSearchAsyncTaskPost(MainActivity.getInstance()).executeOnExecutor(MizeAsyncTask.THREAD_POOL, new Void[0]);
                }
            });

            list_pdi.setOnScrollListener(this);

            et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // A search from the keyboard starts over: an empty list, page 1, and the text
                    // kept in mSearckKey for paging.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        MainActivity.getMainActivityInstance().hideSoftKeyboard(R.id.et_searchview);
                        mPdiList = null;
                        if (mPdiList == null) {
                            mPdiList = new ArrayList<HomeList>();
                        }
                        mPdiPageIndex = 1;
                        search_value = v.getText().toString();
                        mSearckKey = search_value;
                        get_data(search_value, mPdiPageIndex, mResultDef);
                        // Returns false in both cases, so the keyboard's default handling still
                        // runs.
                        return false;
                    } else {
                        return false;
                    }
                }
            });



            list_pdi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    // Items come from the adapter in use, so this cast relies on the list showing
                    // HomeList rows rather than saved searches.
                    HomeList clickedItem = (HomeList) parent.getItemAtPosition(position);
                    handleListViewClick(clickedItem, position,false);
                }
            });

            list_pdi.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                    // handleLongPress returns true here, so the long press is consumed and no
                    // click follows.
                    return handleLongPress(arg1, position);
                }
            });

        }else {
            showDialog();
        }
    }

    /**
     * Consumes every long press and does nothing; a subclass can override it.
     */
    public boolean handleLongPress(View v, int position) {
        return true;
    }

    /**
     * Opens a row unless saved-search mode is on or the row's status is Deleted. When cellular
     * notices are needed and mobile data is on, a prompt asks first. Yes, or no prompt at all: a
     * local, unsynced copy of the form is synced; otherwise details are fetched. No: a row without
     * a local copy is saved for offline use instead, and one with a local copy is opened.
     */
    public void handleListViewClick(HomeList clickedItem, final int position,boolean isInspWithIssues){
        if (!flag_savedsearch) {

            // Throws if itemStatus is shorter than the position or was never allocated; a null
            // entry fails on equals.
            String itemStatus = getItemStatus(position);
            if (!itemStatus.equals("Deleted")) {
                setItem_selected(clickedItem);

                if (NetworkDetector.isCellularNetworkNotificationRequired()) {
                    if (CommonUtilities.getInstance().isCellularModeON(getActivity())) {
                        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                        alertDialog
                                .setTitle(new LocalizationHelper()
                                        .getLocaleString(
                                                getActivity().getResources()
                                                        .getString(
                                                                R.string.LOCALE_MESG_CELLULAR1),
                                                getActivity().getResources()
                                                        .getString(
                                                                R.string.MESG_CELLULAR1)));

                        alertDialog.setMessage(new LocalizationHelper()
                                .getLocaleString(
                                        getActivity().getResources()
                                                .getString(
                                                        R.string.LOCALE_MESG_CELLULAR2),
                                        getActivity().getResources()
                                                .getString(
                                                        R.string.MESG_CELLULAR2)));

                        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                                new LocalizationHelper().getLocaleString(getActivity().getResources()
                                                .getString(R.string.Label_YES),
                                        getActivity().getResources().getString(R.string.yes)),
                                new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog, int which) {
                                        MainActivity.isDownloadOKWithCellular = true;

                                        if (getItem_selected() != null) {
                                            // A form saved on the device but not yet synced is
                                            // pushed with syncAll before it can be opened.
                                            // is3GAlreadyAccepted is set so the sync does not ask
                                            // about cellular data again.
                                            if (MainActivity.getMainActivityInstance().getForm(getFormMasterId(getItem_selected())) != null) {
                                                boolean formSynced = MainActivity.getMainActivityInstance().getSyncedForm(getFormMasterId(item_selected));
                                                if (!formSynced) {
                                                    InspectionForm[] savedObjects = MainActivity.getMainActivityInstance().getForm(getFormMasterId(getItem_selected()));
                                                    MainActivity.is3GAlreadyAccepted = true;
                                                    SyncHelper.syncAll(MainActivity.getInstance(), savedObjects, "search_screen");
                                                } else {
                                                    setItem_selected(clickedItem);
                                                    getDetails(getItem_selected(),isInspWithIssues);
                                                }
                                            } else {
                                                setItem_selected(clickedItem);
                                                getDetails(getItem_selected(),isInspWithIssues);
                                            }
                                        } else if (getArguments() != null && getArguments().containsKey("serialNum")) {
                                            String id = (String) getArguments().get("serialNum");
                                            getDetailsFromId(id);
                                        }
                                    }
                                });

                        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                                new LocalizationHelper().getLocaleString(getActivity().getResources()
                                                .getString(R.string.Label_NO),
                                        getActivity().getResources().getString(R.string.no)),
                                new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog, int which) {
                                        MainActivity.isDownloadOKWithCellular = false;

                                        // Declining cellular data for a row without a local copy
                                        // saves it by position and remembers it as the static
                                        // selected item.
                                        if(MainActivity.getMainActivityInstance().getForm(getFormMasterId(getItem_selected())) == null){
                                            saveForOffline(position, null);
                                            setSelectedItem(getItem_selected());
                                        }else{
                                            getDetails(getItem_selected(),false);
                                        }

                                        alertDialog.dismiss();
                                    }
                                });
                        alertDialog.show();
                    } else {
                        // Mobile data is off, so downloads are allowed; the same sync-or-open rule
                        // as the Yes button applies.
                        MainActivity.isDownloadOKWithCellular = true;

                        if (getItem_selected() != null) {
                            if (MainActivity.getMainActivityInstance().getForm(getFormMasterId(getItem_selected())) != null) {
                                boolean formSynced = MainActivity.getMainActivityInstance().getSyncedForm(getFormMasterId(item_selected));
                                if (!formSynced) {
                                    InspectionForm[] savedObjects = MainActivity.getMainActivityInstance().getForm(getFormMasterId(getItem_selected()));
                                    MainActivity.is3GAlreadyAccepted = true;
                                    SyncHelper.syncAll(MainActivity.getInstance(), savedObjects, "search_screen");
                                } else {
                                    setItem_selected(clickedItem);
                                    getDetails(getItem_selected(),isInspWithIssues);
                                }
                            } else {
                                setItem_selected(clickedItem);
                                getDetails(getItem_selected(),isInspWithIssues);
                            }
                        } else if (getArguments() != null && getArguments().containsKey("serialNum")) {
                            String id = (String) getArguments().get("serialNum");
                            getDetailsFromId(id);
                        }

                    }

                } else {
                    // Without a cellular notice, downloads over cellular are marked as not
                    // allowed, and the row opens straight away.
                    if (NetworkDetector.isCellularNetworkNotificationRequired()) {
                        MainActivity.isDownloadOKWithCellular = false;
                    }
                    getDetails(getItem_selected(),isInspWithIssues);
                }
            }else{
                Toast.makeText(MainActivity.getInstance(),"Form is deleted, You can't view it",Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Opens an inspection by id, with the same cellular prompt as a row click. If the selected row
     * has a local form that is not synced, nothing happens. Otherwise the id, or else the
     * serialNum argument, is fetched and opened through moveToFragment.
     */
    public void moveToExpandableListFragment(final String id) {
        if (NetworkDetector.isCellularNetworkNotificationRequired()) {

            if (CommonUtilities.getInstance().isCellularModeON(getActivity())) {
                final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                alertDialog
                        .setTitle(new LocalizationHelper()
                                .getLocaleString(
                                        getActivity().getResources()
                                                .getString(
                                                        R.string.LOCALE_MESG_CELLULAR1),
                                        getActivity().getResources()
                                                .getString(
                                                        R.string.MESG_CELLULAR1)));

                alertDialog.setMessage(new LocalizationHelper()
                        .getLocaleString(
                                getActivity().getResources()
                                        .getString(
                                                R.string.LOCALE_MESG_CELLULAR2),
                                getActivity().getResources()
                                        .getString(
                                                R.string.MESG_CELLULAR2)));

                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                        new LocalizationHelper().getLocaleString(getActivity().getResources()
                                        .getString(R.string.Label_YES),
                                getActivity().getResources().getString(R.string.yes)),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                MainActivity.isDownloadOKWithCellular = true;

                                if (getItem_selected() != null) {
                                    if (MainActivity.getMainActivityInstance().getForm(
                                            getFormMasterId(getItem_selected())) != null) {
                                        boolean formSynced = MainActivity.getMainActivityInstance().getSyncedForm(getFormMasterId(item_selected));
                                        if (!formSynced) {
                                            return;
                                        } else {
                                            getDetailsFromId(id);
                                        }
                                    } else {
                                        getDetailsFromId(id);
                                    }
                                } else if (getArguments() != null && getArguments().containsKey("serialNum")) {
                                    String serialNum = (String) getArguments().get("serialNum");
                                    getDetailsFromId(serialNum);
                                }
                            }
                        });

                alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                        new LocalizationHelper().getLocaleString(getActivity().getResources()
                                        .getString(R.string.Label_NO),
                                getActivity().getResources().getString(R.string.no)),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int which) {
                                // Declining only records the choice and closes the prompt; nothing
                                // is fetched.
                                MainActivity.isDownloadOKWithCellular = false;

                                alertDialog.dismiss();
                            }
                        });
                alertDialog.show();
            } else {
                MainActivity.isDownloadOKWithCellular = true;

                if (getItem_selected() != null) {
                    if (MainActivity.getMainActivityInstance().getForm(
                            getFormMasterId(getItem_selected())) != null) {
                        boolean formSynced = MainActivity.getMainActivityInstance().getSyncedForm(getFormMasterId(item_selected));
                        if (!formSynced) {
                            return;
                        } else {
                            getDetailsFromId(id);
                        }
                    } else {
                        getDetailsFromId(id);
                    }
                } else if (getArguments() != null && getArguments().containsKey("serialNum")) {
                    String ids = (String) getArguments().get("serialNum");
                    getDetailsFromId(ids);
                }

            }

        } else {
            if (NetworkDetector.isCellularNetworkNotificationRequired()) {
                MainActivity.isDownloadOKWithCellular = false;
            }
            getDetailsFromId(id);
        }
    }

    /**
     * Offline fallback. For the specific tenant code, it shows a toast, empties the list and hides
     * the New button through showOrHiddenNewButton. Any other tenant leaves the screen through the
     * activity's back handling.
     */
    public void showDialog(){

        if (CXBranding.getInstance().getCxCloudConfigSource() != null &&
                CXBranding.getInstance().getCxCloudConfigSource().getTenantCode() != null &&
                CXBranding.getInstance().getCxCloudConfigSource().getTenantCode().equalsIgnoreCase("kcma")) {
            Toast.makeText(MainActivity.getInstance(), R.string.internet_conn_lost, Toast.LENGTH_SHORT).show();
            adapter = MainActivity.getMainActivityInstance().getPdiListAdapter(MainActivity.getInstance(), new ArrayList<HomeList>(), mLabels, this, mzHomeListBrandProperties);
            list_pdi.setAdapter(adapter);
            showOrHiddenNewButton();
        } else {
            getActivity().onBackPressed();
        }
    }

    /**
     * Returns the last master_Id value among the attributes, or null if there is none.
     */
    public String getFormMasterId(HomeList hl){
        String product_id = null;
        for (int i = 0; i < hl.getAttributes().length;i++) {
            if (hl.getAttributes()[i].getName().equals("master_Id")) {
                product_id = hl.getAttributes()[i].getValue();
            }
        }

        return product_id;
    }

    /**
     * Sets isDetails even when offline, but only launches the form activity when the connection
     * manager reports internet.
     */
    public void getDetails(HomeList input){

        setIsDetails(true);

        String product_id = null;
        for (int i = 0; i < input.getAttributes().length;i++) {
            if (input.getAttributes()[i].getName().equals("master_Id")) {
                product_id = input.getAttributes()[i].getValue();
            }
        }
        if (ConnectionManager.getInstance().isInternetAvailable(MainActivity.getInstance())) {
            Bundle bundle = new Bundle();
            bundle.putString("product_id", product_id);
            bundle.putBoolean("isCompleted_required",false);

            launchFormActivity(bundle);
        }
    }

    /**
     * Same as the one-argument form. It also adds IS_IT_FROM_INSPECTIONS_WITH_ISSUES, but only
     * when status is true.
     */
    public void getDetails(HomeList input,boolean status){

        setIsDetails(true);
        String product_id = null;
        for (int i = 0; i < input.getAttributes().length;i++) {
            if (input.getAttributes()[i].getName().equals("master_Id")) {
                product_id = input.getAttributes()[i].getValue();
            }
        }
        if (ConnectionManager.getInstance().isInternetAvailable(MainActivity.getInstance())) {
            Bundle bundle = new Bundle();
            bundle.putString("product_id", product_id);
            bundle.putBoolean("isCompleted_required",false);
            if(status){
                bundle.putBoolean("IS_IT_FROM_INSPECTIONS_WITH_ISSUES",status);
            }
            launchFormActivity(bundle);
        }
    }

    /**
     * Fetches one inspection by id and opens it with the selected row's attributes.
     * checkForSuccess, progress and mReturnString belong to the task.
     */
    private void getFormDeatilsWithId(final String id){
        new PdiDetailsAsyncTaskPost(MainActivity.getInstance(), id, "download_type"){
            public void onPostExecute(String result) {
                if(checkForSuccess()) {
                    Log.e("onPostExecute", "onPostExecute method");
                    try {
                        progress.dismiss();
                        gotoDetails(getItem_selected(), mReturnString);
                    }catch (Exception e) {
                        Log.e("onPostExecute", e.getMessage() );
                    } finally {
                        if (progress.isShowing()) {
                            progress.dismiss();
                        }
                    }
                } else {
                    try {
                        if(result != null) {
                            Gson gson = new Gson();
                            // The parse serves only as a check: a body that is not JSON throws
                            // here, so the device-block handling is skipped and only the stack
                            // trace is printed.
                            Meta meta = gson.fromJson(result, Meta.class);
                            handleDeviceBlockForPdiList(result);
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (progress.isShowing()) {
                            progress.dismiss();
                        }
                    }
                }
            }
        }.executeOnExecutor(MizeAsyncTask.THREAD_POOL, new Void[0]);
    }

    /**
     * Sets isDetails, then, only when online, fetches the inspection. On success moveToFragment
     * opens it; the status fields come from the response, not from a list row.
     */
    public void getDetailsFromId(final String id) {
        setIsDetails(true);

        if (ConnectionManager.getInstance().isInternetAvailable(MainActivity.getInstance())) {
            new PdiDetailsAsyncTaskPost(MainActivity.getInstance(), id, "download_type"){
                public void onPostExecute(String result) {
                    if(checkForSuccess()) {
                        Log.e("onPostExecute", "onPostExecute method");
                        try {
                            progress.dismiss();
                            moveToFragment(mReturnString);
                        }catch (Exception e) {
                            Log.e("onPostExecute", e.getMessage() );
                        } finally {
                            if (progress.isShowing()) {
                                progress.dismiss();
                            }
                        }
                    } else {
                        try {
                            if(result != null) {
                                Gson gson = new Gson();
                                Meta meta = gson.fromJson(result, Meta.class);
                                handleDeviceBlockForPdiList(result);
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (progress.isShowing()) {
                                progress.dismiss();
                            }
                        }
                    }
                }
            }.executeOnExecutor(MizeAsyncTask.THREAD_POOL, new Void[0]);
        }
    }

    /**
     * Builds the launch bundle from the first form under "items": id, status, status name, update
     * date and code. Nothing opens when the array is empty or the id is null, and parse errors are
     * only printed.
     */
    public void moveToFragment(String mReturnString) {
        try {

            JSONObject mainJSON = new JSONObject(mReturnString);
            Object array = mainJSON.get("items");
            Gson gson = new Gson();
            InspectionForm[] formDefDataObject = gson.fromJson(array.toString(), InspectionForm[].class);

            if (formDefDataObject != null && formDefDataObject.length > 0 && formDefDataObject[0].getId() != null) {
                String product_id = formDefDataObject[0].getId().toString();
                String item_status = formDefDataObject[0].getInspectionStatus();
                String item_status_name = formDefDataObject[0].getInspectionStatusName();
                String updatedDate = formDefDataObject[0].getUpdatedDate();
                String code = formDefDataObject[0].getInspectionCode();
                Bundle bundle = new Bundle();
                bundle.putString("product_id", product_id);
                bundle.putString("item_status", item_status);
                bundle.putString("item_status_name", item_status_name);
                bundle.putString("screenName", mScreenName);
                bundle.putString("master_UpdatedDate", updatedDate);
                bundle.putString("master_InspectionCode", code);
                bundle.putBoolean("isOnline_NewInspection", true);

                if (mReturnString != null && mReturnString.length() > 0) {
                    ExpandableListFragment.jsonStringData = mReturnString;
                }

                MainActivity.getMainActivityInstance().getExpandableListFragment();
                MainActivity.getMainActivityInstance().setFormStatus(item_status);
                MainActivity.getMainActivityInstance().setFormStatusName(item_status_name);
                FormDefinitionFragment.master_status = item_status_name;
                MainActivity.getMainActivityInstance().setScreenName("search_screen");
                launchFormActivity(bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The sub-container id is set on InspectionSpecs before the activity starts, so the form
     * screen gets the current container.
     */
    public void launchFormActivity(Bundle bundle) {
        InspectionSpecs i = InspectionSpecs.getInstance();
        InspectionSpecs.getInstance();
        i.setSubContainer_ID(InspectionSpecs.getActivityInstance(), InspectionSpecs.getInstance().getContainer_ID());
        Intent intent = new Intent(MainActivity.getInstance(), InspectionFormActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void initViews(View view) {
        list_pdi = (ListView) view.findViewById(R.id.lv_pdi);
        noResultsTxt = (TextView) view.findViewById(R.id.txtNoResultsFound);
        et_search = (EditText) view.findViewById(R.id.et_searchview);
        // A fixed hint that displayLocaleLabels replaces in onResume when a localized label
        // exists.
        et_search.setHint("Search");

        txtSearch = (ImageView) view.findViewById(R.id.search_image1);

        txt_select_from = (TextView) view.findViewById(R.id.txt_select_from);
        kc_search_tips_icon = (TextView) view.findViewById(R.id.kc_search_tips_icon);
        kc_search_tips_icon.setTypeface(typeFace);

        imgFloppy = (ImageView) view.findViewById(R.id.img_floppy);
        save_search = (TextView) view.findViewById(R.id.saved_search);
        searchLayout = (LinearLayout) view.findViewById(R.id.searchLayout);
        hiddenLayout = (LinearLayout) view.findViewById(R.id.hiddenLayout);
        savedSearchRow = (LinearLayout) view.findViewById(R.id.savedSearchRow);
        MainActivity.getMainActivityInstance().hideSoftKeyboard(R.id.et_searchview);

        FloatingActionButton fab_add_inspection = (FloatingActionButton) view.findViewById(R.id.fab_plus);

        fab_add_inspection.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The FAB opens the new-inspection flow for the selected source with an empty
                // bundle, then resets the sub-container id.
                new SBNavUtils().openNewActivity((AppCompatActivity) PdiListFragment.this.getActivity(), InspectionSpecs.getInstance().selectedSrc, new Bundle());
                InspectionSpecs.getInstance().setSubContainer_ID((AppCompatActivity) PdiListFragment.this.getActivity(), InspectionSpecs.getInstance().getContainer_ID());
            }
        });
    }

    /**
     * Layout used by onCreateView; a subclass can return another one. The print marks that this
     * version ran.
     */
    public int getLayout() {
        System.out.println("In BASE");
        return R.layout.pdi_tab;
    }

    public SavedSearchFragment getSavedSearchFragment() {
        return new SavedSearchFragment();
    }

    protected void getSearchAttributes() {
        // Uses the current form category. onResume changes it for the specific tenant code, so the
        // timing of this call matters.
        new SearchAttributesAsyncTaskPost(MainActivity.getInstance(), ApplicationContext.formCategory).executeOnExecutor(MizeAsyncTask.THREAD_POOL, new Void[0]);
    }

    /**
     * Builds the search request and posts it when online. Example: the text ABC on page 2 with no
     * arguments gives entityName from getEntity, pageIndex 2, pageSize 10 and the attributes array
     * holding only CONTAINS ABC; additionalAttributes and resultDefn are added as the flags below
     * allow.
     */
    public void get_data( String value, int pageIndex, ResultAttribute[] resultAttributes) {

        JSONObject mainJSON = null;
        String jsonBody = null;
        try {
            String entity = getEntity();
            mainJSON = new JSONObject();
            JSONArray jsonArrayAtr = new JSONArray();
            JSONObject jsonObjectAtr = new JSONObject();


            Bundle bundle = getArguments();

            // With all four selection arguments present, the request filters on two EQ conditions
            // instead of the search text. The entity comes from the arguments when it is not
            // blank.
            if (bundle != null && bundle.containsKey("SELECTED_ATTR_NAME") &&
                    bundle.containsKey("SELECTED_ATTR_TYPE") &&
                    bundle.containsKey("SELECTED_ATTR_TYPE_VAL") &&
                    bundle.containsKey("SELECTED_ENTITY_NAME")) {

                jsonObjectAtr.put("name", bundle.getString("SELECTED_ATTR_NAME"));
                // The customer reference defaults to an empty string when the argument is missing.
                jsonObjectAtr.put("value", bundle.getString("SELECTED_CUST_REF", ""));
                jsonObjectAtr.put("condition", "EQ");
                jsonArrayAtr.put(jsonObjectAtr);

                JSONObject jsonObjectAtr1 = new JSONObject();
                jsonObjectAtr1.put("name", bundle.getString("SELECTED_ATTR_TYPE"));
                jsonObjectAtr1.put("value", bundle.getString("SELECTED_ATTR_TYPE_VAL"));
                jsonObjectAtr1.put("condition", "EQ");
                jsonArrayAtr.put(jsonObjectAtr1);

                String inputEntity = bundle.getString("SELECTED_ENTITY_NAME");

                if (inputEntity != null && inputEntity.trim().length() > 0)
                    entity = bundle.getString("SELECTED_ENTITY_NAME").trim();
            } else {
                // The free-text filter has no name; only the value and the CONTAINS condition are
                // sent.
                jsonObjectAtr.put("value", value);
                jsonObjectAtr.put("condition", "CONTAINS");
                jsonArrayAtr.put(jsonObjectAtr);
            }

            //Getting Result Defination
            JSONArray resultAtrArray = new JSONArray();
            if (resultAttributes != null) {
                try {
                    for (int i = 0; i < resultAttributes.length; i++) {
                        JSONObject jsonObjectResultAtr = new JSONObject();
                        // locale_Id is left out of the result columns. master_UpdatedByName is
                        // always appended, so the rows carry the user who last updated them.
                        if (!resultAttributes[i].getName().equals("locale_Id")) {
                            jsonObjectResultAtr.put("name", resultAttributes[i].getName());

                            jsonObjectResultAtr.put("type", resultAttributes[i].getType());

                            jsonObjectResultAtr.put("label", resultAttributes[i].getLabel());
                            jsonObjectResultAtr.put("hidden", resultAttributes[i].getHidden());

                            jsonObjectResultAtr.put("alignment", resultAttributes[i].getAlignment());
                            resultAtrArray.put(jsonObjectResultAtr);
                        }
                    }

                    JSONObject jsonObjectResultAttr = new JSONObject();
                    jsonObjectResultAttr.put("name", "master_UpdatedByName");
                    jsonObjectResultAttr.put("type", "String");

                    resultAtrArray.put(jsonObjectResultAttr);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            JSONObject resultDefJsonObject = new JSONObject();
            resultDefJsonObject.put("attributes", resultAtrArray);

            mainJSON.put("entityName", entity);
            mainJSON.put("pageIndex", pageIndex);
            // The page size of 10 matches the divisor in onScroll and the offset in gotoAdapter;
            // change all three together.
            mainJSON.put("pageSize", 10);
            mainJSON.put("attributes", jsonArrayAtr);

            // The extra attributes from getAdditionalAttributes are sent unless the
            // inspections-with-issues mode is on.
            if (!InspectionSpecs.INSPECTION_WITH_ISSUES)
                mainJSON.put("additionalAttributes", getAdditionalAttributes());

            // In the branch and own-records modes an empty result definition is sent instead of
            // the built columns.
            if (InspectionSpecs.MY_BRANCH_PDI || InspectionSpecs.MY_PDI)
                mainJSON.put("resultDefn", new JSONObject());
            else
                mainJSON.put("resultDefn", resultDefJsonObject);

            jsonBody = mainJSON.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // While offline, no request is made and no broadcast follows, so the screen stays as it
        // is.
        if (MainActivity.getMainActivityInstance().connectedToInternet()) {
            new PdiListAsyncTaskPost(MainActivity.getInstance(), jsonBody, pageIndex).executeOnExecutor(MizeAsyncTask.THREAD_POOL, new Void[0]);
        }
    }

    public String getEntity() {
        // Entity name from the search_entity property of the inspection specs.
        return InspectionSpecs.getInstance().entityProperties.getProperty("search_entity");
    }

    public JSONArray getAdditionalAttributes() {
        // Empty here; a subclass can add request attributes.
        return new JSONArray();
    }

    /**
     * Reads the saved forms off the UI thread. onPostExecute runs on the UI thread, stores them
     * and then builds the adapter. The URL parameters are ignored.
     */
    public class GetFormsTask extends AsyncTask<URL, Integer, ArrayList<InspectionForm[]>> {
        @Override
        protected ArrayList<InspectionForm[]> doInBackground(URL... urls) {
            return MainActivity.getMainActivityInstance().getForms();
        }

        @Override
        protected void onPostExecute(ArrayList<InspectionForm[]> result) {
            mDownloadList = result;
            gotoAdapter();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: 20 rows with row 12 first and 8 visible gives 20 >= 20, so this is the end, and
        // totalPages is 2. If the first row moved down and the page index of 2 is at most 2, page
        // 3 is requested. If page 3 returns 5 rows, 25 rows give totalPages 2 while the index is
        // 3, so paging stops.
        boolean loadMore = firstVisibleItem + visibleItemCount >= totalItemCount;
        int totalPages = totalItemCount / 10;
        if (loadMore && totalItemCount > 0) {
            // prevVisibleItem changes only when the end is reached at a new position. Repeated
            // callbacks at the same position therefore send no further requests, and scrolling up
            // sends none at all.
            if (prevVisibleItem != firstVisibleItem) {
                if (prevVisibleItem < firstVisibleItem && mPdiPageIndex <= totalPages) {
                    System.out.println("Loading..." + mPdiPageIndex);
                    // The index rises before the request is sent; the receiver appends the result
                    // because the index is no longer 1.
                    mPdiPageIndex++;
                    get_data(mSearckKey, mPdiPageIndex, mResultDef);
                }
                prevVisibleItem = firstVisibleItem;
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // For the specific tenant code, a New button is built with the activity's inflater, a
        // localized label and the brand colours. The New and search controls follow the shared
        // online flag. Otherwise a search item is added, unless the activity has the client
        // feature named here.
        if (CXBranding.getInstance().getCxCloudConfigSource() != null &&
                CXBranding.getInstance().getCxCloudConfigSource().getTenantCode() != null &&
                CXBranding.getInstance().getCxCloudConfigSource().getTenantCode().equalsIgnoreCase("kcma")) {
            MainActivity.getInstance().getMenuInflater().inflate(R.menu.new_menu, menu);

            View view = menu.findItem(R.id.newItem).getActionView();

            TextView newInspectionView = (TextView) view.findViewById(R.id.textViewNew);
            newLayout = (RelativeLayout) view.findViewById(R.id.menuButton);

            if (LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_New)) != null)
                newInspectionView.setText(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_New)));

            CXBranding.getInstance().setActionBarBackArrowColor(getActivity(), newInspectionView);
            showOrHiddenNewButton();
            showOrHiddenSearchLayout();

            if (CXBranding.getInstance().getBrandingObj() != null &&
                    CXBranding.getInstance().getBrandingObj().getButtonBranding() != null &&
                    CXBranding.getInstance().getBrandingObj().getButtonBranding().getButtonBgColor() != null) {

                newLayout.setBackground(CXBranding.getInstance().getLayerListDrawable(CXBranding.getInstance().getBrandingObj().getButtonBranding().getButtonBgColor(), "#ffffff", 2, 5));
                newLayout.setPadding(6, 4, 6, 4);
            }

            newInspectionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The current inspection form is cleared before the new-form fragment opens,
                    // so it starts empty.
                    MainActivity.getMainActivityInstance().setInspectionForm(null);
                    NewInspectionFormFragment newInspection = MainActivity.getMainActivityInstance().getNewInspectionFormFragment();
                    MainActivity.getMainActivityInstance().navigateToTabFragment(newInspection);
                }
            });
        } else if(!AccessControlManager.getInstance().isFeatureIncluded(MainActivity.getInstance(), "FEATURE_AGCO_CLIENT")) {
            inflater.inflate(R.menu.search_menu, menu);
            MenuItem searchItem = menu.findItem(R.id.searchItem);

            if (LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Search)) != null) {
                searchItem.setTitle(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Search)));
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);

        // Only the search item is handled here, after closing the drawer. Other items return false
        // so the activity can handle them.
        if (item.getItemId() == R.id.searchItem) {
            FloatingMenuHelper.closeNavigationDrawer();
            showAndHideSearch();
            return true;
        }
        return false;
    }

    /**
     * Toggles the search bar. Turning it on calls hideSearchItems, and onResume shows the bar
     * again while it stays on.
     */
    private void showAndHideSearch() {
        if (!isSearchEnabled) {
            isSearchEnabled = true;
            hideSearchItems();
        } else {
            isSearchEnabled = false;
            searchLayout.setVisibility(View.GONE);
        }

        searchLayout.setVisibility(isSearchEnabled ? View.VISIBLE : View.GONE);
    }

    /**
     * Downloads the row at this position for offline use, if storage allows. The first master_Id
     * wins here; if none is found, the id stays an empty string. It returns the storage check, not
     * whether a request was sent, so it is true offline even though nothing is downloaded.
     */
    public boolean saveForOffline(final int position, PdiListAdapter.Command cmd) {
        this.mCommand = cmd;
        HomeList clickedItem = (HomeList) list_pdi.getItemAtPosition(position);
        String product_id = "";
        for (int i = 0; i < clickedItem.getAttributes().length; i++) {
            if (clickedItem.getAttributes()[i].getName().equals("master_Id")) {
                product_id = clickedItem.getAttributes()[i].getValue();
                break;
            }
        }
        boolean storageValue = getStorage();

        if (storageValue) {
            setIsDownload(true);
            if (ConnectionManager.getInstance().isInternetAvailable(MainActivity.getInstance())) {
                // The activity instance is used when it is finishing; otherwise the fragment's
                // host activity is the context for the task.
                AppCompatActivity context;
                if (MainActivity.getInstance().isFinishing())
                    context = MainActivity.getInstance();
                else
                    context = (AppCompatActivity) getActivity();

                new PdiDetailsAsyncTaskPost(context, product_id, "download_type"){
                    public void onPostExecute(String result) {
                        if(checkForSuccess()) {
                            Log.e("onPostExecute", "onPostExecute method");
                            try {
                                progress.dismiss();
                                try {
                                    JSONObject mainJSON = new JSONObject(mReturnString);
                                    Object array = mainJSON.get("items");
                                    Gson gson = new Gson();
                                    InspectionForm[] formDefDataObject = gson.fromJson(array.toString(), InspectionForm[].class);
                                    // On success the response is stored locally through
                                    // downloadFormData. The pending command is not run here.
                                    downloadFormData(mReturnString, formDefDataObject);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } catch (Exception e) {
                                Log.e("onPostExecute", e.getMessage());
                            }
                        } else {
                            try {
                                if(result != null) {
                                    Gson gson = new Gson();
                                    // Failure handling parses the task's mReturnString rather than
                                    // the result argument.
                                    Meta meta = gson.fromJson(mReturnString, Meta.class);
                                    handleDeviceBlockForPdiList(mReturnString);
                                }
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                if (progress.isShowing()) {
                                    progress.dismiss();
                                }
                            }
                        }
                    }
                }.executeOnExecutor(MizeAsyncTask.THREAD_POOL, new Void[0]);
            }
        } else {
            // With too little storage, the pending command still runs at once, so the caller's
            // follow-up always happens.
            if(mCommand != null) {
                mCommand.execute();
                mCommand = null;
            }
        }

        return storageValue;
    }

    /**
     * Same download as the position version, but for a known form id. The save-result branch uses
     * it to refetch a form after saving.
     */
    public boolean saveForOffline(final String formId, PdiListAdapter.Command cmd) {
        this.mCommand = cmd;
        boolean storageValue = getStorage();
        if (storageValue) {
            setIsDownload(true);
            if (ConnectionManager.getInstance().isInternetAvailable(MainActivity.getInstance())) {
                new PdiDetailsAsyncTaskPost(MainActivity.getInstance(), formId, "download_type"){
                    public void onPostExecute(String result) {
                        if(checkForSuccess()) {
                            Log.e("onPostExecute", "onPostExecute method");
                            try {
                                progress.dismiss();
                                try {
                                    JSONObject mainJSON = new JSONObject(mReturnString);
                                    Object array = mainJSON.get("items");
                                    Gson gson = new Gson();
                                    InspectionForm[] formDefDataObject = gson.fromJson(array.toString(), InspectionForm[].class);
                                    downloadFormData(mReturnString, formDefDataObject);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } catch (Exception e) {
                                Log.e("onPostExecute", e.getMessage());
                            }
                        } else {
                            try {
                                if(result != null) {
                                    Gson gson = new Gson();
                                    Meta meta = gson.fromJson(mReturnString, Meta.class);
                                    handleDeviceBlockForPdiList(mReturnString);
                                }
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                if (progress.isShowing()) {
                                    progress.dismiss();
                                }
                            }
                        }
                    }
                }.executeOnExecutor(MizeAsyncTask.THREAD_POOL, new Void[0]);

            }
        } else {
            if (mCommand != null) {
                mCommand.execute();
                mCommand = null;
            }
        }
        return storageValue;
    }

    /**
     * Returns the saved form array whose first element's id, as text, equals id. Returns null when
     * nothing is loaded or nothing matches; an empty array or a null id throws, the error is
     * printed and null is returned.
     */
    public InspectionForm[] getSavedForm(String id) {

        try {
            if (mDownloadList != null) {
                for (int count = 0; count < mDownloadList.size(); count++) {
                    if (String.valueOf(mDownloadList.get(count)[0].getId()).equals(id)) {
                        return mDownloadList.get(count);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;

    }

    /**
     * Example: a reading of 512 MiB is below the 1 GiB limit, so a warning dialog is shown and
     * false returned. Any reading at or above the limit returns true without a dialog.
     */
    public boolean getStorage() {
        boolean b = true;
        if (MizeUtil.calucluateStorage() < STORAGE_LIMIT) {
            b = false;
            MizeUtil.showDialog(MainActivity.getInstance(), R.string.warning,R.string.deleteSavedPDI);
        }
        return b;
    }

    /**
     * Falls back to default properties when the brand manager has none, so the adapter always gets
     * a non-null object.
     */
    public void setBrandingToPdiList() {
        mzHomeListBrandProperties = (MZHomeListBrandProperties) MainActivity.getMainActivityInstance().brandManager.
                getBrandingProperties("com.selvimex.domain.branding.MZHomeListBrandProperties");
        if (mzHomeListBrandProperties == null)
            mzHomeListBrandProperties = new MZHomeListBrandProperties();
    }

    /**
     * The title depends on the selected source, SB_FORMS or SB_INSPECTION, and a localized label
     * wins over the resource string; any other source keeps the current title. A null selectedSrc
     * throws here.
     */
    public void setHeader() {
        if (InspectionSpecs.getInstance().selectedSrc.equals("SB_FORMS")) {
            if (LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_PDI)) != null)
                MainActivity.getInstance().setTitle(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_PDI)));
            else
                MainActivity.getInstance().setTitle(MainActivity.getInstance().getResources().getString(R.string.Label_PDI));
        } else if (InspectionSpecs.getInstance().selectedSrc.equals("SB_INSPECTION")) {
            if (LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Inspection)) != null)
                MainActivity.getInstance().setTitle(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Inspection)));
            else
                MainActivity.getInstance().setTitle(MainActivity.getInstance().getResources().getString(R.string.app_name));
        }
    }

    /**
     * Asks before a cellular download. Yes records consent and stores the given response and
     * forms; No only records refusal and closes.
     */
    public void showCellularNetworkDialog(final String mJsonBody, final InspectionForm[] formDefDataObject) {

        final AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.getInstance()).create();
        alertDialog.setTitle(new LocalizationHelper().getLocaleString(MainActivity.getInstance().getResources().getString(R.string.LOCALE_MESG_CELLULAR1), MainActivity.getInstance().getResources().getString(R.string.MESG_CELLULAR1)));
        alertDialog.setMessage(new LocalizationHelper().getLocaleString(MainActivity.getInstance().getResources().getString(R.string.LOCALE_MESG_CELLULAR2), MainActivity.getInstance().getResources().getString(R.string.MESG_CELLULAR2)));
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                new LocalizationHelper().getLocaleString(MainActivity.getInstance().getResources().getString(R.string.Label_YES), MainActivity.getInstance().getResources().getString(R.string.yes)), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        MainActivity.isDownloadOKWithCellular = true;
                        downloadFormData(mJsonBody, formDefDataObject);
                    }
                });

        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                new LocalizationHelper().getLocaleString(MainActivity.getInstance().getResources().getString(R.string.Label_NO), MainActivity.getInstance().getResources().getString(R.string.no)), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        MainActivity.isDownloadOKWithCellular = false;
                        alertDialog.dismiss();

                    }
                });

        alertDialog.show();
    }

    /**
     * Saves a fetched form for offline use. It requests categories, stores the forms, reads "meta"
     * from the response and stores it under the first form's id, then downloads offline data and
     * refreshes the saved list. If the meta cannot be read, null is stored; an empty form array
     * throws at the first-id lookup.
     */
    public void downloadFormData(String mJsonBody, InspectionForm[] formDefDataObject) {
        getAgcoCategories();
        MainActivity.getMainActivityInstance().saveFormToDB(formDefDataObject, true);
        System.out.println("saveFormToDB --> downloadFormData in pdilistfragment");
        Meta meta = null;
        try {
            Gson gson1 = new Gson();
            JSONObject mainJSONOfMeta = new JSONObject(mJsonBody);
            Object metaObject = mainJSONOfMeta.get("meta");
            meta = gson1.fromJson(metaObject.toString(), Meta.class);

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MainActivity.getMainActivityInstance().saveMetaToDB(meta, formDefDataObject[0].getId().toString());
        SyncHelper.downloadDataForOffline(formDefDataObject, "download_type");
        mDownloadList = MainActivity.getMainActivityInstance().getForms();
        // The adapter is notified so the rows can show their new offline state. Nothing happens if
        // no adapter exists yet.
        if (mDownloadList.size() > 0) {
            if (adapter != null)
                adapter.notifyDataSetChanged();
        }
    }

    /**
     * Requests categories with page index "0", passed as a string. The result arrives as the
     * categories broadcast and is cached as MACHINE_TYPES.
     */
    public void getAgcoCategories() {
        Bundle bundle = new Bundle();
        bundle.putString("pageIndex", "0");
        new CategoriesAsyncTaskPost(MainActivity.getInstance(), bundle).executeOnExecutor(MizeAsyncTask.THREAD_POOL, new Void[0]);
    }


    /**
     * Closes any device-block alert that is open, then reads the error as Meta. For DEVICE_BLOCKED
     * it shows an alert with localized title, message and OK, adding the server's short
     * description. For other codes it shows the no-results view and clears the try-again flag. An
     * unreadable body or no messages shows nothing.
     */
    public void handleDeviceBlockForPdiList(String errorString) {
        Gson gson = new Gson();

        if(device_block_alertDialog != null && device_block_alertDialog.isShowing()){
            device_block_alertDialog.dismiss();
        }
        Meta meta = null;
        try {
            meta = gson.fromJson(errorString, Meta.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        if (meta != null) {
            if (meta.getAppMessages().size() > 0) {
                if (meta.getAppMessages().get(0).getShortDesc() != null) {
                    if ((meta.getAppMessages().get(0).getCode()).equalsIgnoreCase("DEVICE_BLOCKED")) {
                        if (meta.getAppMessages() != null && meta.getAppMessages().size() > 0 && meta.getAppMessages().get(0).getShortDesc() != null) {
                            String contactCCareMain = MainActivity.getInstance().getResources().getString(R.string.deactivation_title);
                            if (LocalizationHelper.getLabelDisplayValue(MainActivity.getInstance().getResources().getString(R.string.Label_Device_Blocked_Title)) != null)
                                contactCCareMain = LocalizationHelper.getLabelDisplayValue(MainActivity.getInstance().getResources().getString(R.string.Label_Device_Blocked_Title));

                            String contactCCareSub = MainActivity.getInstance().getResources().getString(R.string.deactivation_msg);
                            if (LocalizationHelper.getLabelDisplayValue(MainActivity.getInstance().getResources().getString(R.string.Label_Device_Blocked_Msg)) != null)
                                contactCCareSub = LocalizationHelper.getLabelDisplayValue(MainActivity.getInstance().getResources().getString(R.string.Label_Device_Blocked_Msg));

                            String ok = MainActivity.getInstance().getResources().getString(R.string.Label_OK);
                            if (LocalizationHelper.getLabelDisplayValue(MainActivity.getInstance().getResources().getString(R.string.Label_OK)) != null)
                                ok = LocalizationHelper.getLabelDisplayValue(MainActivity.getInstance().getResources().getString(R.string.Label_OK));


                            // The message is the localized deactivation text followed on a new
                            // line by the server's short description. The same text is passed
                            // twice, as message and as detail.
                            CommonUtilities.getInstance().showDeviceBlockAlert(MainActivity.getInstance(), (contactCCareSub + "\n" + meta.getAppMessages().get(0).getShortDesc()), contactCCareMain, contactCCareSub + "\n" + meta.getAppMessages().get(0).getShortDesc(), ok);
                        }
                    } else {
                        // displayNoResults in turn shows the server message in a dialog. It would
                        // send DEVICE_BLOCKED back here, but that code is caught in the branch
                        // above first.
                        displayNoResults(errorString);
                        MainActivity.isTryAgainPressed = false;
                    }
                }
            }
        }
    }

    /**
     * Receives the location names from the receiver; it is empty here, and a subclass can override
     * it.
     */
    public void setDealers(String mDealers) {

    }

    public void getMyAdapter(){

    }

    /**
     * The New button follows the shared online flag that loadData sets; nothing happens before the
     * menu has created it.
     */
    protected void showOrHiddenNewButton() {
        if(newLayout != null) {
            if (!NetworkDetector.isOnline) {
                newLayout.setVisibility(View.GONE);
            } else {
                newLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The search bar follows the same online flag, so a later loadData that detects offline state
     * hides it when the menu is rebuilt.
     */
    protected void showOrHiddenSearchLayout() {
        if(searchLayout != null) {
            if (!NetworkDetector.isOnline) {
                searchLayout.setVisibility(View.GONE);
            } else {
                searchLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Called from onCreateView before initViews; empty here, and a subclass can set up tabs in it.
     */
    public void handleTabs(){
    }

    /**
     * Called when search is switched on; empty here.
     */
    public void hideSearchItems(){
    }

}
