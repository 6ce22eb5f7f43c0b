/*
 * Lists offline documents for the selected name held in CDBOfflineDataHolder, reusing the list UI
 * of KCSummeryListFragment. getSummeryList reads that name, loads the matching Couchbase
 * documents, installs the long-click handler and builds rows through handleOfflineData. A tap
 * opens the row's index HTML in offline mode. A long press offers Delete, which asks for
 * confirmation, deletes the local file and rebuilds the list from Couchbase. onResume shows the
 * selected name's title.
 */
package com.selvimex.channelconnect.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.couchbase.lite.Document;
import com.google.gson.Gson;
import com.selvimex.channelconnect.activity.ChannelConnectActivity;
import com.selvimex.couchbase.CDBOfflineDataHolder;
import com.selvimex.couchbase.CouchbaseHandler;
import com.selvimex.domain.assests.DashboardRecord;
import com.selvimex.knowledgecenter.adapter.KCSummeryListAdapter;
import com.selvimex.knowledgecenter.fragment.KCSummeryListFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class KCOfflineSumaryFragment extends KCSummeryListFragment{
    /**
     * Snapshot taken in getSummeryList, used only to decide whether a long press opens the options
     * dialog.
     */
    List<Document> offlineDocs;
    /**
     * Key for the Couchbase document query and for the title map; set in getSummeryList.
     */
    private String selectedSBName;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View summaryListFragment = super.onCreateView(inflater, container, savedInstanceState);
        // The tap position indexes dashBoardList, which handleOfflineData fills in the order
        // getSBDocuments returns the documents.
        summeryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                isFromOffline = true;
                selectedRecord = dashBoardList.get(position);
                getIndexHtmlFile(selectedRecord,false);
            }
        });
        return summaryListFragment;
    }

    @Override
    public void getSummeryList(String offlineSerialNumberPubId) {
        selectedSBName = CDBOfflineDataHolder.getInstance().getSelectedSBName();
        offlineDocs = CouchbaseHandler.getInstance().getSBDocuments(selectedSBName);
        handleListLongClick();
        handleOfflineData();
    }


    private void handleListLongClick() {
        summeryListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The long press is consumed only when documents exist; otherwise returning false
                // leaves the event to normal handling.
                if(offlineDocs != null && !offlineDocs.isEmpty()){
                    showOptionsDialog(i);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void handleOfflineData() {
        searchLayout.setVisibility(View.GONE);
        // Documents are re-read on every call, so the list reflects deletions made in
        // deleteDialog.
        List<Document> offlineDocs = CouchbaseHandler.getInstance().getSBDocuments(selectedSBName);
        // The existing list is cleared in place, or created on the first call.
        if(dashBoardList!=null){
            dashBoardList.clear();
        }else {
            dashBoardList = new ArrayList<>();
        }
        if(offlineDocs != null && !offlineDocs.isEmpty()){
            for(Document doc : offlineDocs){
                if(doc != null) {
                    DashboardRecord localDashboardRecord = null;
                    // A missing content property gives null; any other value is turned into its
                    // string form.
                    String machineInfo = doc.getProperty("content") != null ? String.valueOf(doc.getProperty("content")) : null;
                    // Content starting with "{" is parsed by Gson into a DashboardRecord; other
                    // content is built field by field below and stored as the machine type.
                    // Missing properties passed through String.valueOf become the text "null".
                    if(machineInfo != null && !machineInfo.isEmpty() && machineInfo.startsWith("{")) {
                        Gson gson = new Gson();
                        localDashboardRecord = gson.fromJson(machineInfo, DashboardRecord.class);
                        localDashboardRecord.setCount(1);
                        localDashboardRecord.setOfflineUrl(String.valueOf(doc.getProperty("accessURL")));
                    }else {
                        localDashboardRecord = new DashboardRecord();
                        // The id property is read with toString, so each document is expected to
                        // carry one.
                        localDashboardRecord.setSeriesPublications(doc.getProperty("id").toString());
                        localDashboardRecord.setSeriesName(String.valueOf(doc.getProperty("title")));
                        localDashboardRecord.setOfflineUrl(String.valueOf(doc.getProperty("accessURL")));
                        // The brand is taken only from the first entry of a non-empty folders
                        // list.
                        if((ArrayList) doc.getProperty("folders") != null && ((ArrayList) doc.getProperty("folders")).size()>0) {
                            localDashboardRecord.setBrandName((String) ((ArrayList) doc.getProperty("folders")).get(0));
                        }
                        localDashboardRecord.setPublicationID(String.valueOf(doc.getProperty("source")));
                        localDashboardRecord.setMachineType(machineInfo);
                        localDashboardRecord.setSeriesCode(String.valueOf(doc.getProperty("contentType")));
                        localDashboardRecord.setCount(1);
                        localDashboardRecord.setBrandCode(String.valueOf(doc.getProperty("brand_strings")));
                    }
                    dashBoardList.add(localDashboardRecord);
                }
            }
            setAdapterToSummeryList(dashBoardList);
        }else {
            // With no documents, the no-records label is shown, and the empty list is still bound
            // so that earlier rows disappear.
            no_records_found.setVisibility(View.VISIBLE);
            setAdapterToSummeryList(dashBoardList);
        }
    }


    @Override
    public void setAdapterToSummeryList(List<DashboardRecord> dashBoardlist) {
        KCSummeryListAdapter adapter = new KCSummeryListAdapter(ChannelConnectActivity.getInstance(),
                dashBoardlist, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DashboardRecord localDashboardRecord = (DashboardRecord) v.getTag();
                getIndexHtmlFile(localDashboardRecord,true);
            }
        });
        summeryListView.setAdapter(adapter);
    }

    /**
     * Offers a single Delete item, so any choice leads to the confirmation dialog for the same
     * position.
     */
    public void showOptionsDialog(final int childposition){

        String[] animals = {"Delete"};
        AlertDialog.Builder builder = new AlertDialog.Builder(ChannelConnectActivity.getInstance());
        builder.setTitle("Pick an Action")
                .setItems(animals, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The 'which' argument contains the index position
                        // of the selected item

                        deleteDialog(childposition);
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
    }

    private void deleteDialog(final int childposition){
        // Documents are fetched again, and the row position indexes them directly, relying on the
        // rows having been built in the same order.
        List<Document> offlineDocs = CouchbaseHandler.getInstance().getSBDocuments(selectedSBName);
        if(offlineDocs != null && !offlineDocs.isEmpty()) {
            final Document selectedDoc = offlineDocs.get(childposition);
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ChannelConnectActivity.getInstance());
            alertDialogBuilder.setMessage("Are you sure want to Delete");
            alertDialogBuilder.setCancelable(true);
            alertDialogBuilder.setPositiveButton("Yes",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            // After deleting, the list is rebuilt from Couchbase so the removed
                            // row disappears.
                            CouchbaseHandler.getInstance().deleteLocalFile((AppCompatActivity) getActivity(), selectedDoc);
                            handleOfflineData();
                        }
                    });
            alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            AlertDialog openAlternative = alertDialogBuilder.create();
            openAlternative.show();
        }
    }
    private void setTitles() {
        // The title is taken from the holder's map by the selected name, and only when a name is
        // set.
        if(selectedSBName != null && !selectedSBName.isEmpty()) {
            Map sbTitlesList = CDBOfflineDataHolder.getInstance().getOfflinSBList();
            ChannelConnectActivity.getInstance().setTitle((CharSequence) sbTitlesList.get(selectedSBName));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitles();
    }
}
