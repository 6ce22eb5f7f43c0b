/*
 * Turns each string map in a list into one card row of a list view, and lets the user download or
 * sync that record from the card. For a row with a "recordId", the status, id, sync flag and
 * updated date move into header and footer maps, and every other key stays in the body map.
 * CardLayout builds the card, which is wrapped in a CardView inside the row's recycled container.
 * The selected menu entry and the offline flag are read once from shared singletons in the
 * constructor. The download icon's click handler is wired only when offline use is enabled.
 */
package com.selvimex.androidutils.offline;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.selvimex.androidutils.R;
import com.selvimex.androidutils.cardlayout.CardLayout;
import com.selvimex.couchbase.CDBOfflineDataHolder;
import com.selvimex.couchbase.CouchbaseHandler;
import com.selvimex.domain.common.NavMenu;
import com.selvimex.domain.globalsearch.SearchCardData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class SBOfflineDownloadsAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied, so getCount and getItem see the caller's later changes once
     * notifyDataSetChanged runs.
     */
    ArrayList<HashMap<String, String>> mappingList;
    public AppCompatActivity mActivity;
    NavMenu selectedSB;
    public final String SP_LABEL_HEADER = "header";
    public final String SP_LABEL_BODY = "body";
    public final String LABEL_FOOTER = "footer";
    /**
     * Fixed at construction, so a change to the offline setting for this source only takes effect
     * in a newly built adapter.
     */
    private final boolean isOfflineEnabled;

    public SBOfflineDownloadsAdapter(AppCompatActivity activity, ArrayList<HashMap<String, String>> list) {
        mActivity = activity;
        mappingList = list;
        selectedSB = CDBOfflineDataHolder.getInstance().getSelectedSBObj();
        // The selected menu entry is dereferenced here, so the holder must already hold a non-null
        // selection when the adapter is created.
        isOfflineEnabled = CouchbaseHandler.getInstance().isOfflineEnableForSB(mActivity, selectedSB.getItemSrc());
    }

    @Override
    public int getCount() {
        return mappingList.size();
    }

    @Override
    public Object getItem(int i) {
        return mappingList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids follow list order rather than records.
        return i;
    }

    @Override
    public View getView(int index, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A recycled row keeps its holder in the tag, so the lookups by id run only when a view is
        // first inflated.
        if (view == null) {
            view = mActivity.getLayoutInflater().inflate(R.layout.dummylayout, viewGroup, false);
            holder = new ViewHolder();
            holder.mainLayout = view.findViewById(R.id.dummy);
            holder.unusedTv = view.findViewById(R.id.mz_tv);//Unused
            view.setTag(holder);
        } else {
            //Extract tag to view holder
            holder = (SBOfflineDownloadsAdapter.ViewHolder) view.getTag();
        }
        populateData(index, holder);


        return view;
    }

    private void populateData(final int index, final ViewHolder holder) {
        Map<String, String> bodyMap = new LinkedHashMap<String, String>();
        Map<String, String> headerMap = new LinkedHashMap<String, String>();
        Map<String, String> footerMap = new LinkedHashMap<String, String>();
        // Copies the row so the removals below never change the entry held in mappingList. A
        // document without data has a null row, which shows as an empty card.
        if (mappingList.get(index) != null)
            bodyMap.putAll(mappingList.get(index));
        final String recordId = bodyMap.get("recordId");
        String isNewForm = bodyMap.get("isNewForm");

        // A row without "recordId" skips this block: all its keys stay in the body and the header
        // has no Status, so the card gets a null status.
        if (bodyMap.containsKey("recordId")) {
            if (isNewForm.equals("true")) {
                if (bodyMap.get("recordStatus") != null) {
                    // For example, a new form with "Pending" shows "Open", and "Closed" stays
                    // "Closed". With no status at all, no Status key is added.
                    if (bodyMap.get("recordStatus").equalsIgnoreCase("Pending")) {
                        headerMap.put("Status", "Open");
                    } else {
                        headerMap.put("Status", bodyMap.get("recordStatus"));
                    }
                }
                headerMap.put("recordId", recordId);
            } else {
                // Older forms copy the status as it is, null included.
                headerMap.put("Status", bodyMap.get("recordStatus"));
                headerMap.put("recordId", recordId);
            }

            if (bodyMap.get("updatedDate") != null) {
                footerMap.put("Updated Date", bodyMap.get("updatedDate"));
            } else {
                // The footer always gets the "Updated Date" key, with an empty value when the row
                // has no date.
                footerMap.put("Updated Date", "");
            }
            headerMap.put("master_Download_Offline", "true");
            // The row key "Sync Ready", with a space, is stored in the header as "SyncReady".
            headerMap.put("SyncReady", bodyMap.get("Sync Ready"));

            // These keys are removed so that values already shown in the header or footer are not
            // repeated in the body.
            bodyMap.remove("isNewForm");
            bodyMap.remove("recordId");
            bodyMap.remove("recordStatus");
            bodyMap.remove("Sync Ready");
            bodyMap.remove("updatedDate");
        }
        SearchCardData cardData = new SearchCardData();
        Map<String, Map<String, String>> dataMap = new HashMap<String, Map<String, String>>();
        dataMap.put(SP_LABEL_BODY, bodyMap);
        dataMap.put(SP_LABEL_HEADER, headerMap);
        dataMap.put(LABEL_FOOTER, footerMap);

        cardData.setCardData(dataMap);
        //CardLayout with recordStatus
        LinearLayout childLayout = new CardLayout().getCardLayout(mActivity, cardData, null,
                headerMap.get("Status"), false);
        // A recycled container still holds the previous card, and without clearing it cards would
        // stack inside one row.
        holder.mainLayout.removeAllViews();
        androidx.cardview.widget.CardView parentLayout = new CardView(mActivity);
        LinearLayout.LayoutParams cardParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        cardParam.setMargins(5, 0, 5, 0);
        parentLayout.setLayoutParams(cardParam);
        parentLayout.setRadius(5);
        parentLayout.setPadding(0, 0, 0, 0);
        parentLayout.setCardElevation(5);
        parentLayout.setCardBackgroundColor(mActivity.getResources().getColor(R.color.white));
        childLayout.setLayoutParams(cardParam);
        parentLayout.addView(childLayout);
        holder.unusedTv.setVisibility(View.GONE);
        holder.mainLayout.addView(parentLayout);
        // Load the icon font
        Typeface font = Typeface.createFromAsset(mActivity.getAssets(), "fonts/ccmize.ttf");
        if (isOfflineEnabled) {
            // Index 0 is the CardView added just above, because the container was cleared first.
            CardView tempCard = (CardView) holder.mainLayout.getChildAt(0);
            final TextView downloadIcon = tempCard.findViewById(R.id.inbx_download);
            final ProgressBar downloadProgrss = tempCard.findViewById(R.id.inbx_dwld_progress);


            // The card layout may lack the icon, in which case the row gets no click handler.
            if (downloadIcon != null) {
                downloadIcon.setTypeface(font);
                downloadIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each bind captures its own recordId, so a recycled row's listener always
                        // refers to the record last bound to it.
                        downloadData(holder, recordId, downloadProgrss, downloadIcon);
                    }
                });
            }
        }
    }

    private void downloadData(ViewHolder holder, String recordID, final ProgressBar downloadProgrss, final TextView downloadIcon) {
        // A null record id makes the click do nothing.
        if (recordID != null) {
            if (selectedSB.getItemSrc() != null &&
                    (selectedSB.getItemSrc().equalsIgnoreCase("SB_INSPECTION")
                            || selectedSB.getItemSrc().equalsIgnoreCase("SB_FORMS")
                    )
            ) {


                // Syncing starts only while the icon shows the sync glyph. Any other glyph, such
                // as the done icon, shows the toast instead.
                if (downloadIcon.getText().toString().equalsIgnoreCase(mActivity.getResources().getString(R.string.download_sync_icon))) {
                    initPDISyncing();
                } else {
                    Toast.makeText(mActivity, "No changes to Sync..", Toast.LENGTH_SHORT).show();
                }
            } else
                MasterDataDownloadHandler.getInstance().downloadSBRecord(mActivity, recordID, selectedSB.getItemSrc(), new DownloadListener() {
                    @Override
                    public void onDownloadStarted() {
                        // The icon and the progress bar swap places for the length of the
                        // download.
                        downloadIcon.setVisibility(View.GONE);
                        downloadProgrss.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onDownloadProgress(Integer progressPerc) {

                    }

                    @Override
                    public boolean onDownloadCompleted(boolean success, Object data) {
                        downloadIcon.setVisibility(View.VISIBLE);
                        downloadProgrss.setVisibility(View.GONE);
                        if (success) {
                            // Success shows the done glyph in the complete colour. Failure shows
                            // the retry glyph in the failed colour.
                            downloadIcon.setTextColor(mActivity.getResources().getColor(R.color.download_complete));
                            downloadIcon.setText(mActivity.getResources().getString(R.string.ICON_DOWNLOAD_DONE));

                        } else {
                            downloadIcon.setTextColor(mActivity.getResources().getColor(R.color.download_failed));
                            downloadIcon.setText(mActivity.getResources().getString(R.string.download_retry_icon));


                        }
                        // This rebinds the visible rows, and populateData rebuilds each card from
                        // its map data.
                        notifyDataSetChanged();

                        // The success flag is passed back to the download handler unchanged.
                        return success;
                    }
                }, true);
        }


    }

    /**
     * A public hook that a subclass can override to start syncing. It is called only from
     * downloadData, for inspection and form sources.
     */
    public void initPDISyncing() {
        // No-op by default

    }

    //View holder Pattern
    public class ViewHolder {

        /**
         * The container found by R.id.dummy, which holds exactly one CardView after each bind.
         */
        LinearLayout mainLayout;
        TextView unusedTv;
    }

}
