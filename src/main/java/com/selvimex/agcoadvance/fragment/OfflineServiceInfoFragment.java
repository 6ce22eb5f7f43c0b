/*
 * Shows the documents stored offline for the currently selected SB. CDBOfflineDataHolder supplies
 * the selected SB name, which drives the title, the document query and deletion. CouchbaseHandler
 * returns the documents, handleOfflineData converts each into a DashboardRecord, and
 * setAdapterToOfflineList binds them to a ServiceInfoAdapter. A tap hands the tagged record to
 * ZipDownloadHandler, while a long press or left swipe leads to a confirmation that deletes the
 * local file and rebuilds the list. Deletion re-queries the documents and uses the row position as
 * an index, so it relies on the query returning them in display order.
 */
package com.selvimex.agcoadvance.fragment;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.couchbase.lite.Document;
import com.google.gson.Gson;
import com.selvimex.agco.R;
import com.selvimex.agco.fragment.SBAgcoDownloadsFragment;
import com.selvimex.agcoadvance.activity.AgcoHomeActivity;
import com.selvimex.agcoadvance.adapter.ServiceInfoAdapter;
import com.selvimex.agcoadvance.common.SwipeController;
import com.selvimex.agcoadvance.common.SwipeControllerActions;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.channelconnect.activity.ChannelConnectActivity;
import com.selvimex.couchbase.CDBOfflineDataHolder;
import com.selvimex.couchbase.CouchbaseHandler;
import com.selvimex.domain.assests.DashboardRecord;
import com.selvimex.knowledgecenter.common.KnowledgeCenterSpecs;
import com.selvimex.knowledgecenter.common.ZipDownloadHandler;

import java.util.ArrayList;
import java.util.List;

public class OfflineServiceInfoFragment extends Fragment {

    /**
     * Assigned in onCreateView before handleOfflineData runs, since setAdapterToOfflineList sets
     * the adapter on it.
     */
    private RecyclerView mRecyclerview;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.offline_service_info_frag, container, false);

        mRecyclerview = view.findViewById(R.id.rv_offline_srvc_info);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        handleOfflineData();

        SwipeController swipeController = new SwipeController();
        // A left swipe reports the row position, which deleteDialog uses directly as an index into
        // a fresh document query; the tag is not used.
        swipeController.initLeftSwipe((AppCompatActivity) getActivity(),mRecyclerview, new SwipeControllerActions() {
            @Override
            public void onLeftClicked(int position,Object tag) {
                super.onLeftClicked(position, tag);
                deleteDialog(position);
            }
        });

        // The font is read from the assets of the activity held by KnowledgeCenterSpecs and
        // applied to the back text; setAdapterToOfflineList loads it again for the adapter.
        Typeface typeface = Typeface.createFromAsset(KnowledgeCenterSpecs.getInstance().getActivityInstance().getAssets(), "fonts/ccmize.ttf");

        TextView txt_offline_srvc_info_title = (TextView)view.findViewById(R.id.txt_offline_srvc_info_title);
        TextView txt_offline_srvc_info_back = (TextView)view.findViewById(R.id.txt_offline_srvc_info_back);
        txt_offline_srvc_info_back.setTypeface(typeface);
        txt_offline_srvc_info_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back replaces this screen with SBAgcoDownloadsFragment through
                // ChannelConnectActivity.
                ChannelConnectActivity.getInstance().moveToFragment(new SBAgcoDownloadsFragment());
            }
        });

        setTitles(txt_offline_srvc_info_title);

        return view;
    }

    private void setTitles(TextView txtTitle) {

        // A null or empty SB name leaves the title untouched; an unknown name leaves locale null,
        // and TextView.setText with null shows empty text.
        String key = CDBOfflineDataHolder.getInstance().getSelectedSBName();
        if (key != null && !key.isEmpty()) {
            if (key != null) {
                String locale = null;
                switch (key) {
                    case "sb_operatormanuals":
                        // Each case passes a label resource string and a default resource string
                        // to LocalizationHelper.getLocaleString, both read through the
                        // ChannelConnectActivity singleton's resources.
                        locale = LocalizationHelper.getInstance().getLocaleString(ChannelConnectActivity.getInstance().getResources().getString(com.selvimex.iot.R.string.Label_Operator_Manuals),ChannelConnectActivity.getInstance().getResources().getString(com.selvimex.iot.R.string.operator_manuals));
                        break;
                    case "sb_workshopmanuals":
                        locale = LocalizationHelper.getInstance().getLocaleString(ChannelConnectActivity.getInstance().getResources().getString(com.selvimex.iot.R.string.Label_Workshop_Manuals),ChannelConnectActivity.getInstance().getResources().getString(com.selvimex.iot.R.string.workshop_manuals));
                        break;
                    case "sb_faults":
                        locale = LocalizationHelper.getInstance().getLocaleString(ChannelConnectActivity.getInstance().getResources().getString(com.selvimex.iot.R.string.Label_Fault_Codes),ChannelConnectActivity.getInstance().getResources().getString(com.selvimex.iot.R.string.fault_codes));
                        break;
                    case "sb_assembly_instructions":
                        // This label resource comes from the app's own R, while the fallback and
                        // the other cases use com.selvimex.iot.R.
                        locale = LocalizationHelper.getInstance().getLocaleString(ChannelConnectActivity.getInstance().getResources().getString(R.string.Label_Assembly_Instructions),ChannelConnectActivity.getInstance().getResources().getString(com.selvimex.iot.R.string.assembly_instructions));
                        break;
                }
                txtTitle.setText(locale);
            } else {
                txtTitle.setText((CharSequence) CDBOfflineDataHolder.getInstance().getOfflinSBList().get(key));
            }
        }
    }

    /**
     * Rebuilds the whole list from the database on every call, which is how a deletion shows up;
     * with no documents an empty array is still bound, clearing any previous rows.
     */
    public void handleOfflineData() {
        String sbName = CDBOfflineDataHolder.getInstance().getSelectedSBName();
        List<Document> localDocumetsOfSB = CouchbaseHandler.getInstance().getSBDocuments(sbName);
        ArrayList<DashboardRecord> records = new ArrayList<>();
        if(localDocumetsOfSB != null && !localDocumetsOfSB.isEmpty()){
            for (Document doc:localDocumetsOfSB){
                if(doc != null){
                    DashboardRecord dashboardRecord;
                    // String.valueOf turns a missing content property into the text null, so the
                    // null check never fails and such a document goes to the field-by-field
                    // branch, e.g. an absent content gives a machineType of the text null.
                    String content = String.valueOf(doc.getProperty("content"));
                    // Content starting with { is treated as a serialized DashboardRecord; id and
                    // offlineFileUrl must be present because toString is called on them.
                    if(content != null && !content.isEmpty() && content.startsWith("{")){
                        dashboardRecord = new Gson().fromJson(content,DashboardRecord.class);
                        // Count is forced to 1, and the document id and offline file URL replace
                        // any values the JSON gave for seriesPublications and coverPage.
                        dashboardRecord.setCount(1);
                        dashboardRecord.setSeriesPublications(doc.getProperty("id").toString());
                        dashboardRecord.setCoverPage(doc.getProperty("offlineFileUrl").toString());
                    }else{
                        // Otherwise the record is filled from individual document properties; only
                        // id must exist for toString, as the rest go through String.valueOf and
                        // become the text null when missing.
                        dashboardRecord = new DashboardRecord();
                        dashboardRecord.setSeriesPublications(doc.getProperty("id").toString());
                        dashboardRecord.setSeriesName(String.valueOf(doc.getProperty("title")));
                        dashboardRecord.setOfflineUrl(String.valueOf(doc.getProperty("accessURL")));
                        // The brand name comes from the first entry of folders and is set only
                        // when that list is present and non-empty.
                        if((ArrayList)doc.getProperty("folders") != null && ((ArrayList)doc.getProperty("folders")).size() > 0){
                            dashboardRecord.setBrandName((String) ((ArrayList)doc.getProperty("folders")).get(0));
                        }
                        dashboardRecord.setPublicationID(String.valueOf(doc.getProperty("source")));
                        // The raw content string, which may be the text null, is kept as
                        // machineType.
                        dashboardRecord.setMachineType(content);
                        dashboardRecord.setSeriesCode(String.valueOf(doc.getProperty("contentType")));
                        dashboardRecord.setCount(1);
                        dashboardRecord.setBrandCode(String.valueOf(doc.getProperty("brand_strings")));
                    }
                    records.add(dashboardRecord);
                }
            }
            setAdapterToOfflineList(records);
        }else{
            setAdapterToOfflineList(records);
        }
    }

    private void setAdapterToOfflineList(ArrayList<DashboardRecord> records) {
        Typeface typeface = Typeface.createFromAsset(KnowledgeCenterSpecs.getInstance().getActivityInstance().getAssets(), "fonts/ccmize.ttf");
        DashboardRecord[] dashboardRecords = records.toArray(new DashboardRecord[records.size()]);
        ServiceInfoAdapter pdfAdapter = new ServiceInfoAdapter(AgcoHomeActivity.getInstance(), dashboardRecords, typeface, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click handler expects the adapter to tag each clicked view with its
                // DashboardRecord, and the long-click handler expects an Integer position; views
                // without a tag are ignored.
                if(view != null && view.getTag() != null){
                    DashboardRecord dashboardRecord = (DashboardRecord) view.getTag();
                    ZipDownloadHandler.getInstance().loadIndexFile((AppCompatActivity) getActivity(),dashboardRecord,true);
                }
            }
        }, new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (view != null && view.getTag()!= null){
                    showOptionsDialog((Integer) view.getTag());
                }
                // Returning false leaves the long press unconsumed by this listener.
                return false;
            }
        });
        mRecyclerview.setAdapter(pdfAdapter);
    }


    /**
     * Offers a single Delete item; choosing it opens the same confirmation used by the swipe, for
     * the given position.
     */
    public void showOptionsDialog(final int childposition) {

        String[] optionsArray = {"Delete"};

        AlertDialog.Builder alertbuilder = new AlertDialog.Builder(ChannelConnectActivity.getInstance());
        alertbuilder.setTitle("Pick an Action").setItems(optionsArray, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

               deleteDialog(childposition);

            }
        });

        AlertDialog dialog = alertbuilder.create();
        // Tapping outside or pressing back dismisses the dialog without deleting.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
    }

    private void deleteDialog(int childposition) {

        // The documents are queried again rather than taken from the adapter, so childposition
        // must still index this fresh list in the order it was displayed; an empty or null result
        // shows no dialog.
        String sbName = CDBOfflineDataHolder.getInstance().getSelectedSBName();
        List<Document> localDocumetsOfSB = CouchbaseHandler.getInstance().getSBDocuments(sbName);

        if(localDocumetsOfSB != null && !localDocumetsOfSB.isEmpty()){

            final Document doc = localDocumetsOfSB.get(childposition);

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(ChannelConnectActivity.getInstance());
            alertDialog.setMessage("Are you sure want to Delete");
            alertDialog.setCancelable(true);
            alertDialog.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // After the local file is deleted, handleOfflineData re-queries and rebinds so
                    // the row disappears.
                    CouchbaseHandler.getInstance().deleteLocalFile((AppCompatActivity) getActivity(),doc);
                    handleOfflineData();
                }
            });

            alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int arg1) {
                    dialog.cancel();
                }
            });

            alertDialog.create().show();
        }

    }
}
