/*
 * Lists the offline folders of the smart block whose name CDBOfflineDataHolder carries, as "title
 * (count)" rows, and opens a folder's documents on a click. CouchbaseHandler first fetches the
 * block's documents, then groups them into folder models. The holder is the shared state here: it
 * carries the selected block in, so it must be set before this view is created, and it carries the
 * chosen folder out to the child fragment.
 */
package com.selvimex.channelconnect.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selvimex.channelconnect.R;
import com.selvimex.channelconnect.activity.ChannelConnectActivity;
import com.selvimex.couchbase.CDBOfflineDataHolder;
import com.selvimex.couchbase.CDBOfflineDataModel;
import com.selvimex.couchbase.CouchbaseHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * The folders the documents of the smart block chosen in the downloads screen were saved in (the
 * block's name is kept in CDBOfflineDataHolder before this screen opens), with their document
 * counts; a folder keeps its model in the holder and opens its documents (CDBOfflineChildListFragment).
 */
public class OfflineDownloadsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.downloads_ko_layout, container, false);
        ListView foldersListView = (ListView) view.findViewById(R.id.kc_offline_listview);
        TextView numrecords = (TextView) view.findViewById(R.id.txt_no_of_records);
        TextView txt_brandname = (TextView) view.findViewById(R.id.txt_brandname);

        String selectedSb = CDBOfflineDataHolder.getInstance().getSelectedSBName();
        List<CDBOfflineDataModel> folders = CouchbaseHandler.getInstance().getOfflineList(
                CouchbaseHandler.getInstance().getSBDocuments(selectedSb));
        // A null result becomes an empty list, so the adapter, the record count and the click
        // lookup all use the same non-null list; with no folders the screen reads "Records : 0".
        final List<CDBOfflineDataModel> folderModels = folders != null ? folders : new ArrayList<CDBOfflineDataModel>();
        List<String> rows = new ArrayList<String>();
        for (CDBOfflineDataModel folder : folderModels) {
            // A folder titled Manuals holding 3 documents reads "Manuals (3)".
            rows.add(folder.getTitle() + " (" + folder.getCount() + ")");
        }
        foldersListView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows));
        numrecords.setText("Records : " + folderModels.size());
        // The block list is keyed by lower-cased name, so the selected name is lower-cased before
        // the lookup; with no list or no selection the header keeps its layout text.
        if (CDBOfflineDataHolder.getInstance().getOfflinSBList() != null && selectedSb != null) {
            txt_brandname.setText(CDBOfflineDataHolder.getInstance().getOfflinSBList().get(selectedSb.toLowerCase()));
        }

        foldersListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The row position indexes folderModels directly, because the rows were built from
                // it in the same order.
                CDBOfflineDataHolder.getInstance().setCDBOfflineObject(folderModels.get(i));
                // The folder is stored before the move because the child fragment reads it from
                // the holder, not from arguments.
                ChannelConnectActivity.getInstance().moveToFragment(new CDBOfflineChildListFragment());
            }
        });
        return view;
    }
}
