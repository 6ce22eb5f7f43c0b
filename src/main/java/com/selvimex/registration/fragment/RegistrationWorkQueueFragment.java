/*
 * Shows a paged, searchable list of registrations fetched through RegistrationListAsyncTaskPost.
 * getRegistrations asks for one page of PAGE_SIZE items with the trimmed search text, and its
 * callback appends the answer to both registrations and the adapter, which stay index-aligned so a
 * tapped row maps to its registration. refresh empties both lists and starts again at page 1. The
 * scroll listener asks for pageIndex + 1 once the last row is visible, provided nothing is loading
 * and fewer rows are held than the server's total. A request counter drops every answer except the
 * one to the newest request.
 */
package com.selvimex.registration.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.product.ProductRegistration;
import com.selvimex.registration.R;
import com.selvimex.registration.activity.RegistrationViewActivity;
import com.selvimex.registration.asynctaskpost.RegistrationListAsyncTaskPost;
import com.selvimex.registration.common.RegConstants;
import com.selvimex.registration.common.RegistrationSpecs;
import com.selvimex.registration.domainhandler.ProductRegistrationDetails;

import java.util.ArrayList;
import java.util.List;

/**
 * The registration work queue (Inbox tab): the registrations the user may see, newest first, a
 * page at a time (the next page is fetched when the list is scrolled to its end), filtered by the
 * search text. Tapping one opens it in RegistrationViewActivity.
 */
public class RegistrationWorkQueueFragment extends Fragment implements RegConstants {

    /**
     * This value is sent as pageSize with every request, so with 10, two loaded pages hold at most
     * 20 rows.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * This list runs parallel to the adapter's rows: entry i is the registration behind row i.
     * They are kept in step by adding to both in the same loop and clearing both in refresh.
     */
    private final List<ProductRegistration> registrations = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView numberOfRecords;
    private EditText searchText;
    /**
     * Holds the last page that answered successfully, and the next scroll fetch asks for the page
     * after it. refresh doesn't reset it, but the first successful answer after a refresh sets it
     * back to 1.
     */
    private int pageIndex = 1;
    /**
     * Holds the server's record count, raised to the number of loaded rows if the server reports
     * fewer. Once the loaded rows reach it, the scroll listener stops fetching.
     */
    private long totalRecords = 0;
    /**
     * Set when a request starts and cleared when its answer arrives, whether success or failure,
     * so the scroll listener doesn't send another page request while one is pending.
     */
    private boolean loading;
    /** The number of the latest list request: an answer to an earlier one (before a refresh) is dropped. */
    private int lastRequest;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout view = new LinearLayout(getActivity());
        view.setOrientation(LinearLayout.VERTICAL);
        searchText = new EditText(getActivity());
        searchText.setId(R.id.reg_wq_search);
        searchText.setHint(R.string.REGISTRATION_SEARCH_HINT);
        searchText.setSingleLine(true);
        searchText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, android.view.KeyEvent event) {
                // Any editor action, not only the search key, restarts the list from page 1 with
                // the current text, and returning true marks the action handled.
                refresh();
                return true;
            }
        });
        view.addView(searchText);
        numberOfRecords = new TextView(getActivity());
        numberOfRecords.setId(R.id.reg_wq_count);
        view.addView(numberOfRecords);
        ListView listView = new ListView(getActivity());
        listView.setId(R.id.reg_wq_list);
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // The position is checked against the registration list before indexing it.
                if (position < registrations.size()) {
                    openRegistration(registrations.get(position));
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // This fires when the last row is on screen. For example, with 10 rows, a first
                // visible row of 4 and 6 visible rows give 4 + 6 >= 10. totalItemCount > 0 skips
                // the empty list, whose first page refresh has already requested.
                if (!loading && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                        && registrations.size() < totalRecords) {
                    getRegistrations(pageIndex + 1);
                }
            }
        });
        // A weight of 1 with zero height lets the list take the space left below the search box
        // and the count.
        view.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        // refresh is called only after the adapter and searchText exist, because refresh clears
        // the adapter and getRegistrations reads the search text.
        refresh();
        return view;
    }

    /** Starts again from the first page with the current search text. */
    public void refresh() {
        // Clearing before the answer arrives removes the previous rows at once. Any answer still
        // pending for the old list is dropped by the request counter in getRegistrations.
        registrations.clear();
        totalRecords = 0;
        adapter.clear();
        getRegistrations(1);
    }

    private void getRegistrations(final int page) {
        Bundle bundle = new Bundle();
        bundle.putInt("pageIndex", page);
        bundle.putInt("pageSize", PAGE_SIZE);
        // The text is trimmed, so a blank or whitespace-only search sends no searchKey at all.
        String searchKey = searchText.getText().toString().trim();
        if (!searchKey.isEmpty()) {
            bundle.putString("searchKey", searchKey);
        }
        // loading is set before the task starts, so the scroll listener can't queue a second page
        // while this one is pending.
        loading = true;
        // Each call takes a new number and becomes the latest request, and its callback compares
        // against that number.
        final int request = ++lastRequest;
        AsyncTaskListener listener = new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {
            }

            @Override
            public void OnTaskInProgress(int progress) {
            }

            @Override
            public void OnTaskCompleted(MizeResponse response) {
                // An answer superseded by a newer request is ignored entirely and doesn't touch
                // loading, which the newer request has already set.
                if (request != lastRequest) {
                    return;
                }
                loading = false;
                // A failure is a null response or meta, or a status other than SUCCESS in any
                // letter case. The list is left as it was and pageIndex isn't advanced, so
                // scrolling can request the same page again.
                if (response == null || response.getMeta() == null || !"SUCCESS".equalsIgnoreCase(response.getMeta().getStatus())) {
                    numberOfRecords.setText(R.string.REGISTRATION_WQ_LOAD_FAILED);
                    return;
                }
                // pageIndex is recorded only on success, so pageIndex + 1 names the page after the
                // last one loaded.
                pageIndex = page;
                if (response.getMeta().getTotalRecords() != null) {
                    totalRecords = response.getMeta().getTotalRecords();
                }
                // The items are written back to JSON and read as ProductRegistration[], which
                // turns whatever generic objects the response holds into typed registrations. Gson
                // yields null for a null items value, hence the check that follows.
                ProductRegistration[] items = new Gson().fromJson(new Gson().toJson(response.getItems()), ProductRegistration[].class);
                if (items != null) {
                    for (ProductRegistration registration : items) {
                        registrations.add(registration);
                        adapter.add(rowText(registration));
                    }
                }
                // This keeps the count consistent: with a reported total of 15 but 18 rows loaded,
                // the total becomes 18, which also stops further scroll fetches.
                if (totalRecords < registrations.size()) {
                    totalRecords = registrations.size();
                }
                // Shows the loaded rows against the total, for example 20 of 35.
                numberOfRecords.setText(getString(R.string.REGISTRATION_WQ_RECORDS, registrations.size(), totalRecords));
            }
        };
        new RegistrationListAsyncTaskPost((AppCompatActivity) getActivity(), bundle, listener).executeOnExecutor(AsyncTaskManager.THREAD_POOL);
    }

    /**
     * Builds the row label from the id, followed by the status, serial and customer last name,
     * each preceded by two spaces when present. For example, id 7, status NEW and serial A1 give
     * "7  NEW  A1". A null id gives an empty start.
     */
    static String rowText(ProductRegistration registration) {
        StringBuilder text = new StringBuilder();
        text.append(registration.getId() != null ? registration.getId().toString() : "");
        if (registration.getStatusCode() != null) {
            text.append("  ").append(registration.getStatusCode());
        }
        if (registration.getProductSerial() != null && registration.getProductSerial().getSerialNumber() != null) {
            text.append("  ").append(registration.getProductSerial().getSerialNumber());
        }
        if (registration.getCustomerBEContact() != null && registration.getCustomerBEContact().getLastName() != null) {
            text.append("  ").append(registration.getCustomerBEContact().getLastName());
        }
        return text.toString();
    }

    /**
     * Opens the registration read-only, as the dashboard opens a recent one.
     */
    private void openRegistration(ProductRegistration registration) {
        // The registration goes into the shared holder before the activity starts, so the view
        // screen can read it from there, and only the id and status travel in the bundle.
        ProductRegistrationDetails.getInstance().setProductRegistration(registration);
        Bundle b = new Bundle();
        // The id is concatenated with an empty string, so a null id becomes the text "null".
        b.putString("productNumber", registration.getId() + "");
        b.putString("recordStatus", registration.getStatusCode());
        b.putInt("tabIndex", 1);
        Intent intent = new Intent(getActivity(), RegistrationViewActivity.class);
        intent.putExtra("regViewBundle", b);
        // When the main activity is known, it starts the view screen for a result with request
        // code 3456, so that activity rather than this fragment receives the result. Otherwise the
        // screen is started with no result expected.
        if (RegistrationSpecs.getInstance().getMainActivityInstance() != null) {
            RegistrationSpecs.getInstance().getMainActivityInstance().startActivityForResult(intent, 3456);
        } else {
            startActivity(intent);
        }
    }
}
