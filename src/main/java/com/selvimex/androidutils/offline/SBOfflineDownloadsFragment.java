/*
 * Lists the offline Couchbase documents stored for the currently selected SB as cards, and lets
 * the user open, sync or delete each one. onCreateView wires the views, reads the selected SB from
 * CDBOfflineDataHolder and loads the card layout config from an asset JSON. onResume calls
 * refreshOfflineDocList, which fetches the SB's documents, deletes any not flagged isNewForm, maps
 * each survivor to a label-to-value map using the config's domain paths, and installs a fresh
 * adapter. offlineDocsList is the state shared by refresh and the click handlers, and its order
 * matches the rows on screen.
 */
package com.selvimex.androidutils.offline;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.couchbase.lite.Document;
import com.couchbase.lite.replicator.Replication;
import com.google.gson.Gson;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.R;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.common.MZDomainUtils;
import com.selvimex.common.SBNavUtils;
import com.selvimex.couchbase.CDBOfflineDataHolder;
import com.selvimex.couchbase.CDBPullListener;
import com.selvimex.couchbase.CouchbaseHandler;
import com.selvimex.couchbase.OfflineRecordsSyncHelper;
import com.selvimex.domain.ResponseMeta;
import com.selvimex.domain.common.NavMenu;
import com.selvimex.domain.inspection.InspectionForm;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.widget.MZSelector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import models.CardItem;

public class SBOfflineDownloadsFragment extends Fragment {
    private Typeface mTypeface;
    /**
     * Filled from CDBOfflineDataHolder in onCreateView and used as the key for document fetches,
     * card config lookup and navigation. onCreateView runs before onResume in the fragment
     * lifecycle, so it is set before the first refresh.
     */
    public String selectedSb="";
    @Nullable
    private String cardItemsJson;
    /**
     * Entry i corresponds to list row i because refreshOfflineDocList builds the adapter rows in
     * this list's order. The click, long-click and options handlers index it directly with the row
     * position.
     */
    public List<Document> offlineDocsList;
    TextView txt_sb_name;
    TextView txt_no_of_records;
    public ListView listview;
    SwipeRefreshLayout swipe_to_refresh;
    Gson gson;
    /**
     * Created on the first sync request and reused for later ones.
     */
    public OfflineRecordsSyncHelper syncHelper;
    private ProgressDialog progressDialog;
    private boolean isDocsLoaded;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.global_search_results_layout, container, false);
        gson = new Gson();
        LinearLayout searchResultLayout = (LinearLayout) view.findViewById(R.id.searchResultContainer);
        searchResultLayout.setVisibility(View.VISIBLE);
        // The icon string taken from the selected NavMenu is drawn with this asset font, so the
        // text shows as a glyph rather than as letters.
        mTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ccmize.ttf");
        TextView txt_sb_img = (TextView) view.findViewById(R.id.txt_sb_img);
        ImageView img_polygon = (ImageView) view.findViewById(R.id.global_search_img_polygon);
        img_polygon.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.polygon));
        NavMenu navMenu = CDBOfflineDataHolder.getInstance().getSelectedSBObj();
        // With no selected NavMenu, or one without an icon, the icon view keeps whatever text the
        // layout gives it.
        if(navMenu!=null){
            if(navMenu.getItemIcon()!=null){
                txt_sb_img.setText(navMenu.getItemIcon());
            }
        }
        selectedSb = CDBOfflineDataHolder.getInstance().getSelectedSBName();
        txt_sb_img.setTypeface(mTypeface);
        txt_sb_name = (TextView) view.findViewById(R.id.txt_sb_name);
        TextView txt_inboxTxtView = (TextView) view.findViewById(R.id.txt_inbox);
        txt_inboxTxtView.setText("Records");
        txt_inboxTxtView.setVisibility(View.GONE);
        txt_no_of_records = (TextView) view.findViewById(R.id.txt_no_of_records);
        listview = (ListView) view.findViewById(R.id.listViewResults);
        swipe_to_refresh = (SwipeRefreshLayout) view.findViewById(R.id.gbl_srch_swipe_to_refresh);

        // Loaded once here; a null or empty result makes getCardItems return null, and every card
        // is then built from an empty map.
        cardItemsJson = CommonUtilities.getInstance().getJsonFromLoaddedAssets(getActivity(), "offline_sb_downloads.json");

        listview.setDivider(null);
        // The label map is keyed by the lowercased SB name. If the map exists but has no entry for
        // that key, the title is set to null rather than falling back to the raw name.
        LinkedHashMap<String, String> labelMap = CDBOfflineDataHolder.getInstance().getOfflinSBList();
        if (labelMap != null) {
            String label = labelMap.get(selectedSb.toLowerCase());
            txt_sb_name.setText(label);
        } else {
            txt_sb_name.setText(selectedSb);
        }


        // The refresh ends in handleSwipeToRefresh, which stops the spinner this gesture started.
        swipe_to_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshOfflineDocList();
            }
        });

        swipe_to_refresh.setColorSchemeResources(MZSelector.getInstance().getSwipeToRefreshColors());



        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position is used directly as an index into offlineDocsList, which relies
                // on the adapter having been built from this same list.
                if (offlineDocsList != null) {
                    if (offlineDocsList.get(position) != null) {
                        Bundle bundle = new Bundle();
                        SBNavUtils sbNavUtils = new SBNavUtils();
                        // The bundle is only passed on in the non-support branch; SB_SUPPORT
                        // receives the entityData string directly.
                        bundle.putString("OFFLINE_FORM_OBJECT", String.valueOf(offlineDocsList.get(position).getProperty("entityData")));
                        // The SB_SUPPORT comparison ignores case, and the target name is
                        // uppercased in both branches, so a lowercase selectedSb still routes
                        // correctly.
                        if (selectedSb.equalsIgnoreCase("SB_SUPPORT")) {
                            sbNavUtils.openItemFromSBOffline((AppCompatActivity) getActivity(), selectedSb.toUpperCase(), String.valueOf(offlineDocsList.get(position).getProperty("entityData")),
                                    4);
                        } else {
                            sbNavUtils.openNewActivity((AppCompatActivity) getActivity(), selectedSb.toUpperCase(), bundle);
                        }
                    }
                }

            }
        });
        listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Returning true consumes the long press, so onItemClick does not also fire for
                // the same touch.
                showOptionsDialog(i);
                return true;
            }
        });

        return view;
    }

    public void showOptionsDialog(final int listPos) {
        // Index 0 starts a sync. Index 1 ("delete") matches neither of the first two tests and
        // reaches the final else branch.
        final String[] options = {"Sync", "delete"};

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Pick an Action")
                .setItems(options, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            syncRecord(listPos);
                        } else if (which == 2) {
                            if (offlineDocsList != null) {
                                if (offlineDocsList.get(listPos) != null) {
                                    showErrorInfoDialog(offlineDocsList.get(listPos));
                                }
                            }
                        } else {
                            if (offlineDocsList != null) {
                                if (offlineDocsList.get(listPos) != null) {
                                    // The list is reloaded right after the delete, so the rows and
                                    // the record count drop the removed document before the toast
                                    // appears.
                                    CouchbaseHandler.getInstance().deleteDocument(offlineDocsList.get(listPos));
                                    refreshOfflineDocList();
                                    Toast.makeText(getActivity(), "Record Deleted successfully", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                });

        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
    }

    private void showErrorInfoDialog(Document document) {
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        // entityMeta is stored as a JSON string and is parsed into ResponseMeta here. The dialog
        // title is the document's own "id" property.
        String entityMetaStr = (String) document.getProperty("entityMeta");
        ResponseMeta errorMeta = gson.fromJson(entityMetaStr, ResponseMeta.class);
        alertDialog.setMessage(getErrorMsgFromMeta(errorMeta));
        alertDialog.setTitle((String) document.getProperty("id"));
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setCancelable(true);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        alertDialog.show();
    }

    public void syncRecord(int itemPosition) {
        // Connectivity is checked first. Without a connection only the info dialog is shown, and
        // no helper is created and no document is touched.
        if (ConnectionManager.getInstance().isInternetAvailable(getActivity())) {
            if (syncHelper == null) {
                syncHelper = new OfflineRecordsSyncHelper();
            }
            if (offlineDocsList != null) {
                Document selectedOfflineDoc = offlineDocsList.get(itemPosition);
                // A document without a SyncReady boolean counts as not ready.
                boolean syncReady = Boolean.TRUE.equals(selectedOfflineDoc.getProperty("SyncReady"));
                if (syncReady) {
                    // The document and the current SB name are handed to the helper. Any list
                    // refresh after the sync comes from the pull listener registered in onResume,
                    // not from this method.
                    syncHelper.saveNsyncDocument(getActivity(), selectedOfflineDoc, selectedSb);
                } else {
                    Toast.makeText(getActivity(), "selected Document is Not completed..", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            CommonUtilities.getInstance().showDialog(getActivity(), null, "info", "No internet COnnection", "ok");
        }
    }

    /**
     * Builds the joined message from the meta's app messages. The toast appears only when that
     * text contains the connect-failure phrase, while the message is always printed. A null meta,
     * or one with no messages, does nothing.
     */
    private void handleFailure(ResponseMeta metaObj) {
        if (metaObj != null) {
            if (metaObj.getAppMessages() != null && metaObj.getAppMessages().size() > 0) {
                String errorMsg = getErrorMsgFromMeta(metaObj);
                if(errorMsg.toString().contains("Cannot connect to server !")){
                    Toast.makeText(getActivity(),"Cannot connect to server ! Try Again..",Toast.LENGTH_SHORT).show();
                }
                System.out.println("saving errors : " + errorMsg);
            }
        }
    }

    /**
     * Joins every message's short description, each followed by a newline. For example, two
     * messages "Missing field" and "Bad date" give "Missing field\nBad date\n". A null meta or an
     * empty message list returns the fixed fallback text.
     */
    private String getErrorMsgFromMeta(ResponseMeta errorMeta) {
        if (errorMeta != null) {
            if (errorMeta.getAppMessages() != null && errorMeta.getAppMessages().size() > 0) {
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < errorMeta.getAppMessages().size(); i++) {
                    sb.append(errorMeta.getAppMessages().get(i).getShortDesc() + "\n");
                }
                return sb.toString();
            }
        }
        return "no Errors found / meta is null";
    }

    @Override
    public void onResume() {
        super.onResume();
        // The pull listener is registered only when the USE_COUCHDB feature is enabled for this
        // activity. The refresh below runs on every resume either way.
        if(AccessControlManager.getInstance().isFeatureIncluded(getActivity(),"USE_COUCHDB")) {
            CouchbaseHandler.getInstance().addPullListener(new CDBPullListener() {
                @Override
                public void onPull(Replication.ChangeEvent event) {
                    System.out.println("sam database changed..");
                    // The refresh updates views, which must happen on the UI thread, so the
                    // replication callback posts it there instead of running it inline.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refreshOfflineDocList();
                        }
                    });
                }
            });
        }
        refreshOfflineDocList();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the listener added in onResume, so no pull reaches a paused or detached fragment.
        CouchbaseHandler.getInstance().removePullListener();
    }

    /**
     * Reloads the SB's documents, removes the ones that are not new forms from the database, and
     * rebuilds the cards and the record count. Swipe refresh, delete, resume and every pull event
     * come through here.
     */
    private void refreshOfflineDocList() {
        // getting all the offline Sb documents
        offlineDocsList = CouchbaseHandler.getInstance().getSBDocuments(selectedSb);
        // documents that are not new forms are removed
        for(Document doc:offlineDocsList){
            if(doc!=null){
                if(doc.getProperty("isNewForm")!=null && (boolean)doc.getProperty("isNewForm")){
                }else{
                    CouchbaseHandler.getInstance().deleteDocument(doc);
                }
            }
            offlineDocsList = CouchbaseHandler.getInstance().getSBDocuments(selectedSb);
        }
        // mapping docs JSON with Dom path so that we could retrieve the values from docs using those domPaths.
        ArrayList<HashMap<String, String>> valuesLabelsList = new ArrayList<>();
        if (offlineDocsList != null) {
            for (Document document : offlineDocsList) {
                // A document without entityData yields a null map. It is still added, so it keeps
                // its row slot and is counted.
                HashMap<String, String> valuesLabelMap = getSBDocuments(document);
                valuesLabelsList.add(valuesLabelMap);
            }
        }

        // The count is the number of maps built, including null ones. For example, three documents
        // where one lacks entityData still show "Records 3".
        txt_no_of_records.setText("Records " + valuesLabelsList.size());

        setAdapter(valuesLabelsList);
        handleSwipeToRefresh();
    }

    public void setAdapter(ArrayList<HashMap<String, String>> valuesLabelsList) {
        // A new adapter is built on each refresh rather than updating the old one. That resets the
        // list to the latest maps.
        SBOfflineDownloadsAdapter adapter = new SBOfflineDownloadsAdapter((AppCompatActivity) getActivity(), valuesLabelsList);
        listview.setAdapter(adapter);
    }

    /**
     * Looks up the card config for selectedSb and fills it from this one document. The config is
     * parsed again for each document in a refresh.
     */
    private HashMap<String, String> getSBDocuments(Document doc) {
        ArrayList<CardItem> cardItems = getCardItems(selectedSb);
        return getValuesLabelMap(doc, cardItems);
    }

    /**
     * Reads entityData from the document and uses each card item's domain paths to pull display
     * values out of that JSON. It also adds the document's SyncReady and isNewForm flags as string
     * values. Returns null when there is no entityData to read from.
     */
    private HashMap<String, String> getValuesLabelMap(Document doc, ArrayList<CardItem> cardItems) {
        String jsonData = (String) doc.getProperty("entityData");
        // Inspection entityData is a JSON array, and only its first form is used. The form is
        // cleared from the form definition before re-serializing, so the domain paths below are
        // read from this single object. Missing entityData or an empty array leaves no data.
        if (selectedSb.equalsIgnoreCase("SB_INSPECTION")) {
            InspectionForm[] inspForms = gson.fromJson(jsonData, InspectionForm[].class);
            InspectionForm inspForm = inspForms != null && inspForms.length > 0 ? inspForms[0] : null;
            if (inspForm != null) {
                if (inspForm.getFormInstance() != null) {
                    if (inspForm.getFormInstance().getFormDefinition() != null) {
                        inspForm.getFormInstance().getFormDefinition().setForm(null);
                    }
                }
            }
            jsonData = inspForm != null ? gson.toJson(inspForm) : null;
        }
        // A missing SyncReady or isNewForm property counts as false, and the flag is stored as the
        // string "true" or "false".
        boolean syncReady = doc.getProperty("SyncReady")!=null?(boolean) doc.getProperty("SyncReady"):false;
        boolean isNewForm = doc.getProperty("isNewForm")!=null?(boolean) doc.getProperty("isNewForm"):false;
        if (jsonData != null) {
            // A LinkedHashMap keeps keys in the order they are put. Keys that repeat across card
            // items are overwritten, so the last card item's value wins. If a label key is null,
            // that entry goes under the null key.
            HashMap<String, String> valuesLabelMap = new LinkedHashMap<>();
            if (cardItems != null) {

                // With no card items for this SB, the loop is skipped and an empty map is
                // returned, not null.
                for (int i = 0; i < cardItems.size(); i++) {

                    String firstKeyDomainPath = cardItems.get(i).getFirstKeyDomainPath();
                    String secondKeyDomainPath = cardItems.get(i).getSecondKeyDomainPath();
                    String thirdKeyDomainPath = cardItems.get(i).getThirdKeyDomainPath();
                    String forthKeyDomainPath = cardItems.get(i).getForthKeyDomainPath();
                    String fifthKeyDomainPath = cardItems.get(i).getFifthKeyDomainPath();
                    String sixthKeyDomainPath = cardItems.get(i).getSixthKeyDomainPath();
                    String seventhKeyDomainPath = cardItems.get(i).getSeventhKeyDomainPath();
                    String eighthKeyDomainPath = cardItems.get(i).getEighthKeyDomainPath();
                    String ninthKeyDomainPath = cardItems.get(i).getNinthKeyDomainPath();
                    String tenthKeyDomainPath = cardItems.get(i).getTenthKeyDomainPath();
                    String eleventhKeyDomainPath = cardItems.get(i).getEleventhKeyDomainPath();
                    String twelvethKeyDomainPath = cardItems.get(i).getTwelvethKeyDomainPath();
                    String thirteenthKeyDomainPath = cardItems.get(i).getThirteenthKeyDomainPath();
                    String fourteenthKeyDomainPath = cardItems.get(i).getFourteenthKeyDomainPath();
                    String fifteenthKeyDomainPath = cardItems.get(i).getFifteenthKeyDomainPath();
                    String recordIdDomainPath = cardItems.get(i).getRecordIdDomainPath();
                    String recordStatusDomainPath = cardItems.get(i).getRecordStatusDomainPath();
                    String updatedDateDomainPath = cardItems.get(i).getUpdatedDateDomainPath();
                    valuesLabelMap.put(cardItems.get(i).getFirstKey(), MZDomainUtils.getValueForKey(firstKeyDomainPath, jsonData));
                    valuesLabelMap.put(cardItems.get(i).getSecondKey(), MZDomainUtils.getValueForKey(secondKeyDomainPath, jsonData));
                    valuesLabelMap.put(cardItems.get(i).getThirdKey(), MZDomainUtils.getValueForKey(thirdKeyDomainPath, jsonData));
                    valuesLabelMap.put(cardItems.get(i).getForthKey(), MZDomainUtils.getValueForKey(forthKeyDomainPath, jsonData));
                    valuesLabelMap.put(cardItems.get(i).getFifthKey(), MZDomainUtils.getValueForKey(fifthKeyDomainPath, jsonData));
                    valuesLabelMap.put(cardItems.get(i).getSixthKey(), MZDomainUtils.getValueForKey(sixthKeyDomainPath, jsonData));
                    valuesLabelMap.put(cardItems.get(i).getSeventhKey(), MZDomainUtils.getValueForKey(seventhKeyDomainPath, jsonData));
                    valuesLabelMap.put(cardItems.get(i).getEighthKey(), MZDomainUtils.getValueForKey(eighthKeyDomainPath, jsonData));
                    valuesLabelMap.put(cardItems.get(i).getNinthKey(), MZDomainUtils.getValueForKey(ninthKeyDomainPath, jsonData));
                    valuesLabelMap.put(cardItems.get(i).getTenthKey(), MZDomainUtils.getValueForKey(tenthKeyDomainPath, jsonData));
                    valuesLabelMap.put(cardItems.get(i).getEleventhKey(), MZDomainUtils.getValueForKey(eleventhKeyDomainPath, jsonData));
                    valuesLabelMap.put(cardItems.get(i).getTwelvethKey(), MZDomainUtils.getValueForKey(twelvethKeyDomainPath, jsonData));
                    valuesLabelMap.put(cardItems.get(i).getThirteenthKey(), MZDomainUtils.getValueForKey(thirteenthKeyDomainPath, jsonData));
                    valuesLabelMap.put(cardItems.get(i).getFourteenthKey(), MZDomainUtils.getValueForKey(fourteenthKeyDomainPath, jsonData));
                    valuesLabelMap.put(cardItems.get(i).getFifteenthKey(), MZDomainUtils.getValueForKey(fifteenthKeyDomainPath, jsonData));
                    valuesLabelMap.put(cardItems.get(i).getRecordStatus(), MZDomainUtils.getValueForKey(recordStatusDomainPath, jsonData));
                    valuesLabelMap.put(cardItems.get(i).getIsSyncReady(), String.valueOf(syncReady));
                    // This key is a literal, unlike the sync flag, whose label comes from the card
                    // item.
                    valuesLabelMap.put("isNewForm", String.valueOf(isNewForm));
                    valuesLabelMap.put(cardItems.get(i).getRecordId(), MZDomainUtils.getValueForKey(recordIdDomainPath, jsonData));
                    valuesLabelMap.put(cardItems.get(i).getUpdatedDate(), MZDomainUtils.getValueForKey(updatedDateDomainPath, jsonData));
                }
            }
            return valuesLabelMap;
        } else {
            System.out.println("Ned selected offline doc entity data is Null");
        }
        // Reached only when entityData is missing, or when an inspection document held no forms.
        return null;
    }

    /**
     * Parses the whole config and returns the card items of the first record whose SB source name
     * matches objectName, ignoring case. Returns null when the config is absent, empty or
     * unparsable, has no records, or has no matching record.
     */
    private ArrayList<CardItem> getCardItems(String objectName) {
        if (cardItemsJson != null) {
            if (!cardItemsJson.isEmpty()) {
                OfflineSBDownloadsObj cardItemObjects = gson.fromJson(cardItemsJson, OfflineSBDownloadsObj.class);
                if (cardItemObjects != null) {
                    ArrayList<OfflineSbRecord> records = cardItemObjects.getOfflineSbRecords();
                    if (records != null) {
                        for (OfflineSbRecord record : records) {
                            // matching each record's SB name with the requested one
                            if (record.getSbSrcName().equalsIgnoreCase(objectName)) {
                                return record.getCardItems();
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    private void handleSwipeToRefresh() {
        if (swipe_to_refresh != null) {
            // Acts only while the swipe spinner is showing, so refreshes from resume, delete or
            // pull events leave the list state as it is.
            if (swipe_to_refresh.isRefreshing()) {
                swipe_to_refresh.setRefreshing(false);

                // Keeps the list enabled once the swipe refresh completes.
                listview.setEnabled(true);
            }
        }
    }

    /**
     * A dialog is created and shown only when none exists yet, so repeated calls do not stack
     * dialogs.
     */
    private void showProgressDialog() {
        if(progressDialog==null){
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

    }

    private void hideProgressBar() {
        // Dismisses the dialog created by showProgressDialog. If none was ever created, this does
        // nothing.
        if(progressDialog!=null){
            progressDialog.dismiss();
        }
    }
}
