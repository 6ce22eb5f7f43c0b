/*
 * Fetches the books of one manual type from the server, keeps the full answer in dashBoardList and
 * shows a filtered copy of it in the list. onCreateView wires the row tap and the search box, then
 * calls getSummeryList(null). The network answer refills dashBoardList and goes through
 * performQuickSearch, which builds a new filtered list and a fresh adapter each time. A row tap
 * opens a book through getIndexHtmlFile(record, false); the adapter's download click uses
 * getIndexHtmlFile(record, true) and refreshes the rows when the download handler reports back.
 */
package com.selvimex.knowledgecenter.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.common.GenericAsyncTask;
import com.selvimex.common.UpdateListener;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.assests.DashboardRecord;
import com.selvimex.knowledgecenter.R;
import com.selvimex.knowledgecenter.adapter.KCSummeryListAdapter;
import com.selvimex.knowledgecenter.common.KnowledgeCenterSpecs;
import com.selvimex.knowledgecenter.common.ZipDownloadHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The books of one manual type (operator or workshop manuals, faults, assembly instructions, by
 * the knowledge center's item source) as a list, filtered by the search text. A tapped book is
 * opened (its index page requested and shown); its download icon fetches the whole book.
 * The opened book's link list and index page go to the book screen through LIST_OF_URLS and
 * DOCUMENT.
 */
public class KCSummeryListFragment extends Fragment {

    public static String LIST_OF_URLS;
    public static String DOCUMENT;

    protected ListView summeryListView;
    protected LinearLayout searchLayout;
    protected TextView no_records_found;
    protected EditText searchText;
    /**
     * Holds the unfiltered books of the last answer; filtering never changes it and builds a
     * separate list instead.
     */
    protected List<DashboardRecord> dashBoardList = new ArrayList<DashboardRecord>();
    protected DashboardRecord selectedRecord;
    protected boolean isFromOffline = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.kc_summery_list_layout, container, false);
        summeryListView = (ListView) view.findViewById(R.id.kc_summery_list);
        searchLayout = (LinearLayout) view.findViewById(R.id.kc_summery_search_layout);
        searchText = (EditText) view.findViewById(R.id.kc_summery_search_text);
        no_records_found = (TextView) view.findViewById(R.id.kc_summery_no_records);
        // Stays hidden until a filter result or the offline case decides whether anything can be
        // shown.
        no_records_found.setVisibility(View.GONE);
        summeryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                isFromOffline = false;
                // The item comes from the current adapter, so the position counts within the
                // filtered rows, not within dashBoardList.
                selectedRecord = (DashboardRecord) parent.getAdapter().getItem(position);
                getIndexHtmlFile(selectedRecord, false);
            }
        });
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit filters again, so the list follows the search box as the user types.
                performQuickSearch(s.toString());
            }
        });
        // With null no publicationIds parameter is sent, so all books of this manual type are
        // requested.
        getSummeryList(null);
        return view;
    }

    /**
     * The document-type code the item source stands for (OM, WSM, FT, AI); null for another source.
     */
    protected String getDocumentType() {
        String itemSrc = KnowledgeCenterSpecs.getInstance().getItemSrc();
        if ("SB_OPERATORMANUALS".equalsIgnoreCase(itemSrc)) {
            return "OM";
        } else if ("SB_WORKSHOPMANUALS".equalsIgnoreCase(itemSrc)) {
            return "WSM";
        } else if ("SB_FAULTS".equalsIgnoreCase(itemSrc)) {
            return "FT";
        } else if ("SB_ASSEMBLY_INSTRUCTIONS".equalsIgnoreCase(itemSrc)) {
            return "AI";
        }
        return null;
    }

    /**
     * Asks the server for the books of this manual type (GET /knowledge/retrive/summary), of one
     * product when a serial number or publication id is given. Offline, handleOfflineData decides
     * what is shown.
     */
    public void getSummeryList(String offlineSerialNumberPubId) {
        // The connection is checked before any request is built; offline the method ends after
        // handleOfflineData.
        if (!ConnectionManager.getInstance().isInternetAvailable(getActivity())) {
            handleOfflineData();
            return;
        }
        Map<String, String> queryParams = new HashMap<String, String>();
        // For a source with no type code the documentTypes parameter is left out instead of being
        // sent empty.
        if (getDocumentType() != null) {
            queryParams.put("documentTypes", getDocumentType());
        }
        // For example "P100" is sent as publicationIds=P100; null and empty text are treated the
        // same and leave it out.
        if (offlineSerialNumberPubId != null && !offlineSerialNumberPubId.isEmpty()) {
            queryParams.put("publicationIds", offlineSerialNumberPubId);
        }
        Bundle bundle = new Bundle();
        bundle.putString("URL", "/knowledge/retrive/summary");
        bundle.putString("REQUEST_TYPE", "GET");
        // THREAD_POOL_EXECUTOR lets this request run alongside other AsyncTasks instead of waiting
        // in the default serial queue.
        new GenericAsyncTask((AppCompatActivity) getActivity(), bundle, queryParams, new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {
            }

            @Override
            public void OnTaskInProgress(int progress) {
            }

            @Override
            public void OnTaskCompleted(MizeResponse mizeResponse) {
                // Cleared before the status is checked, so a failed or non-SUCCESS answer leaves
                // an empty list and shows "no records".
                dashBoardList.clear();
                if (mizeResponse != null && mizeResponse.getMeta() != null
                        && "SUCCESS".equalsIgnoreCase(mizeResponse.getMeta().getStatus()) && mizeResponse.getItems() != null) {
                    Gson gson = new Gson();
                    // The items are written back to JSON and read as a DashboardRecord array,
                    // which turns whatever objects the generic response holds into typed records.
                    DashboardRecord[] records = gson.fromJson(gson.toJson(mizeResponse.getItems()), DashboardRecord[].class);
                    if (records != null) {
                        for (DashboardRecord record : records) {
                            dashBoardList.add(record);
                        }
                    }
                }
                // Passes the box's own text, so the first check in performQuickSearch passes and
                // the new records are filtered by what the user already typed.
                performQuickSearch(searchText != null ? searchText.getText().toString() : null);
            }
        }, false).executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Offline nothing can be listed here: the list is emptied and "no records" shown.
     */
    public void handleOfflineData() {
        dashBoardList.clear();
        // Shown here directly because the empty list is given to the adapter without going through
        // performQuickSearch.
        no_records_found.setVisibility(View.VISIBLE);
        setAdapterToSummeryList(dashBoardList);
    }

    public void setAdapterToSummeryList(List<DashboardRecord> dashBoardlist) {
        // Before onCreateView has run there is no list to fill, so the call is skipped.
        if (summeryListView == null) {
            return;
        }
        // The adapter's click listener reads the book from the clicked view's tag and starts the
        // full download for it.
        summeryListView.setAdapter(new KCSummeryListAdapter((AppCompatActivity) getActivity(), dashBoardlist, false,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getIndexHtmlFile((DashboardRecord) v.getTag(), true);
                    }
                }));
    }

    /**
     * Shows only the books whose series name or title holds the text (ignoring case); empty text
     * shows all.
     */
    public void performQuickSearch(String searchStr) {
        // When the text differs from the box, setText fires afterTextChanged, which calls back
        // with the same text and filters; returning here keeps the filter from running twice.
        // Example: "pump" while the box shows "" gives setText("pump"), then a nested
        // performQuickSearch("pump") that filters.
        if (searchText != null && searchStr != null && !searchStr.equals(searchText.getText().toString())) {
            searchText.setText(searchStr);
            return;
        }
        List<DashboardRecord> shown = new ArrayList<DashboardRecord>();
        // Trimmed and lower-cased once, so "  Pump " becomes "pump" and matches a title such as
        // "Hydraulic PUMP".
        String text = searchStr == null ? "" : searchStr.trim().toLowerCase();
        for (DashboardRecord record : dashBoardList) {
            // A null series name or title simply does not match; the record can still match on the
            // other field.
            if (text.isEmpty()
                    || (record.getSeriesName() != null && record.getSeriesName().toLowerCase().contains(text))
                    || (record.getTitle() != null && record.getTitle().toLowerCase().contains(text))) {
                shown.add(record);
            }
        }
        if (no_records_found != null) {
            // Depends on the filtered list, so books that all fail the filter also show "no
            // records".
            no_records_found.setVisibility(shown.isEmpty() ? View.VISIBLE : View.GONE);
        }
        setAdapterToSummeryList(shown);
    }

    /**
     * Opens the book (isDownload false) or fetches it whole for offline reading (isDownload true).
     */
    public void getIndexHtmlFile(DashboardRecord record, boolean isDownload) {
        // A null record, for example from a clicked view with no tag, is ignored.
        if (record == null) {
            return;
        }
        if (isDownload) {
            ZipDownloadHandler.getInstance().getIndexHtmlFile((AppCompatActivity) getActivity(), record, new UpdateListener() {
                @Override
                public void updateFinished(Object object) {
                    // Redraws the rows so they reflect the finished download; only done when the
                    // list still holds this fragment's adapter type.
                    if (summeryListView != null && summeryListView.getAdapter() instanceof KCSummeryListAdapter) {
                        ((KCSummeryListAdapter) summeryListView.getAdapter()).notifyDataSetChanged();
                    }
                }
            });
        } else {
            ZipDownloadHandler.getInstance().loadIndexFile((AppCompatActivity) getActivity(), record, false);
        }
    }
}
