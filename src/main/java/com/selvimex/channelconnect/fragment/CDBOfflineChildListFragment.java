/*
 * Lists the documents of one offline folder, read from the shared CDBOfflineDataHolder model, and
 * shows the folder name and a record count above them. Tapping a row stores that document back in
 * the holder and then starts KCOfflineWebViewActivty. A long press stores the row's document in
 * selectedDoc and lets the registered context menu open; Delete, Move and Copy then act on that
 * field through CouchbaseHandler. Delete and a successful Move rebuild the list adapter from the
 * list the handler returns, while Copy leaves the shown list unchanged.
 */
package com.selvimex.channelconnect.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.couchbase.lite.Document;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.webview.KCOfflineWebViewActivty;
import com.selvimex.channelconnect.R;
import com.selvimex.channelconnect.activity.ChannelConnectActivity;
import com.selvimex.channelconnect.adapters.CDBOfflineChildListAdapter;
import com.selvimex.channelconnect.adapters.OfflineDialogAdapter;
import com.selvimex.couchbase.CDBOfflineDataHolder;
import com.selvimex.couchbase.CDBOfflineDataModel;
import com.selvimex.couchbase.CouchbaseHandler;

import java.util.List;

public class CDBOfflineChildListFragment extends Fragment {

    ListView offlineListView;
    TextView numrecords, txt_brandname;
    String folderName, brandtext;
    List<Document> documentList;
    CDBOfflineChildListAdapter cdbOfflineChildListAdapter;
    /**
     * Set only by the long-press listener and read by the delete, copy and move actions, so it
     * holds whichever row was long-pressed last.
     */
    Document selectedDoc;
    /**
     * showDialog removes entries from this list in place, so the current folder stays out of it
     * after the first Copy or Move dialog.
     */
    List<String> foldersList;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.downloads_ko_layout, container, false);

        initView(view);

        // The holder must already hold a model before this view is built; a null model would throw
        // on the next call.
        CDBOfflineDataModel cdbOfflineObject = CDBOfflineDataHolder.getInstance().getCDBOfflineObject();

        documentList = cdbOfflineObject.getDocumentList();

        folderName = cdbOfflineObject.getBrand();
        foldersList = cdbOfflineObject.getFoldersList();

        cdbOfflineChildListAdapter = new CDBOfflineChildListAdapter((AppCompatActivity) getActivity(), documentList);
        offlineListView.setAdapter(cdbOfflineChildListAdapter);
        // The count is taken once here from documentList; later changes go through updateAdapter
        // or the Move branch.
        numrecords.setText("Records : " + documentList.size());
        txt_brandname.setText(folderName);
        registerForContextMenu(offlineListView);

        offlineListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes documentList directly, because the first adapter was built
                // from that same list.
                CDBOfflineDataHolder.getInstance().setDocumentObj(documentList.get(i));

                Intent trainingIntent_pro = new Intent(ChannelConnectActivity.getInstance(), KCOfflineWebViewActivty.class);
                startActivity(trainingIntent_pro);
            }
        });



        offlineListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                selectedDoc = documentList.get(i);
                // Calls toString on the "id" property, so the picked document must have that
                // property.
                Log.e("selected doc id", selectedDoc.getProperty("id").toString());
                // Returning false leaves the long press unconsumed, so the list goes on to open
                // the context menu registered above, with selectedDoc already set.
                return false;
            }
        });

        return view;
    }

    private void initView(View view) {
        offlineListView = (ListView) view.findViewById(R.id.kc_offline_listview);
        numrecords = (TextView) view.findViewById(R.id.txt_no_of_records);
        txt_brandname = (TextView) view.findViewById(R.id.txt_brandname);
    }


    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // The three ids added here are the ones onContextItemSelected compares against.
        menu.add(0, R.id.delete_item, 0, "Delete");
        menu.add(0, R.id.move_item, 0, "Move");
        menu.add(0, R.id.copy_item, 0, "Copy");
    }


    /**
     * Each of the three actions returns true to consume the selection, and any other item is
     * passed to the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.copy_item) {

            showDialog("Select Any Folder to Paste.", "Copy");

            return true;
        } else if (item.getItemId() == R.id.move_item) {

            showDialog("Select Any Folder to Paste.", "Move");

            return true;

        } else if (item.getItemId() == R.id.delete_item) {

            deleteDialog();

            return true;

        } else
            return super.onContextItemSelected(item);


    }

    /**
     * Deletes selectedDoc only after the user confirms with Yes; No just cancels the dialog.
     */
    private void deleteDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(ChannelConnectActivity.getInstance());
        builder.setMessage("Are you sure want to Delete");
        builder.setCancelable(true);
        builder.setPositiveButton(
                "Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // Delete document from brand
                        List<Document> filteredDocsList = CouchbaseHandler.getInstance().deleteDocument(getActivity(), selectedDoc, folderName, documentList);

                        // A null result from deleteDocument leaves the list and the count
                        // unchanged and shows no toast.
                        if (filteredDocsList != null) {

                            Toast.makeText(ChannelConnectActivity.getInstance(), "Deleted Successfully", Toast.LENGTH_SHORT).show();
                            updateAdapter(filteredDocsList);
                        }

                    }
                });

        builder.setNegativeButton(
                "No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog dialog = builder.create();
        dialog.show();

    }

    /**
     * Installs a new adapter over the given list instead of changing the old one, and resets the
     * count; a null list is ignored and the documentList field is not reassigned.
     */
    private void updateAdapter(List<Document> documents) {

        if (documents != null) {
            cdbOfflineChildListAdapter = new CDBOfflineChildListAdapter((AppCompatActivity) getActivity(), documents);
            offlineListView.setAdapter(cdbOfflineChildListAdapter);
            numrecords.setText("Records : " + documents.size());

        }

    }


    /**
     * action is compared case-insensitively with "Copy" and "Move", and title becomes the dialog
     * title.
     */
    private void showDialog(String title, String action) {

        // Removes every case-insensitive match of the current folder, and stepping i back rechecks
        // the element that shifted into slot i; for ["A","a","B"] with folderName "A", slot 0
        // loses "A", then "a", leaving ["B"].
        for (int i = 0; i < foldersList.size(); i++) {
            if (foldersList.get(i).equalsIgnoreCase(folderName)) {
                foldersList.remove(i);
                i--;
            }
        }

        final Dialog dialog = new Dialog(ChannelConnectActivity.getInstance());

        dialog.setContentView(R.layout.dialog_offline);

        final EditText et_brandname = (EditText) dialog.findViewById(R.id.et_brandname);
        final TextView error_txt = (TextView) dialog.findViewById(R.id.error_text);
        // One text field serves both as the box for a new folder name and as the target shown
        // after tapping an existing folder.
        et_brandname.setVisibility(View.VISIBLE);
        et_brandname.setHint("Create new Folder");
        ListView folderListView = (ListView) dialog.findViewById(R.id.dialog_listview);
        folderListView.setVisibility(View.VISIBLE);
        error_txt.setVisibility(View.GONE);


        OfflineDialogAdapter offlineDialogAdapter = new OfflineDialogAdapter(ChannelConnectActivity.getInstance(), foldersList);

        folderListView.setAdapter(offlineDialogAdapter);

        dialog.setTitle(title);

        TextView cancel = (TextView) dialog.findViewById(R.id.cancel);
        cancel.setVisibility(View.VISIBLE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        TextView ok = (TextView) dialog.findViewById(R.id.ok);
        ok.setVisibility(View.VISIBLE);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Blank or whitespace-only input, or a name equal to the current folder ignoring
                // case, shows an error line and keeps the dialog open.
                if (et_brandname.getText() != null && !et_brandname.getText().toString().trim().isEmpty()) {

                    if (!et_brandname.getText().toString().trim().equalsIgnoreCase(folderName)) {

                        if (action.equalsIgnoreCase("Copy")) {

                            // Copies only when the target folder does not already hold the
                            // document; the dialog closes whether or not copyDocument reports
                            // success.
                            if (!CouchbaseHandler.getInstance().isDocumentPresentInFolder(selectedDoc, et_brandname.getText().toString().toString().trim())) {

                                boolean success = CouchbaseHandler.getInstance().copyDocument(selectedDoc, et_brandname.getText().toString().toString().trim());

                                if (success) {
                                    Toast.makeText(ChannelConnectActivity.getInstance(), "Copied Successfully", Toast.LENGTH_SHORT).show();
                                }

                                dialog.dismiss();
                            } else {
                                // If the document is already in the target, an info dialog is
                                // shown and the folder dialog stays open so another name can be
                                // picked.
                                CommonUtilities.getInstance().showDialog(ChannelConnectActivity.getInstance(), "title", "Info", "Document already exist in the Folder : ' " + et_brandname.getText().toString().toString().trim() + " '", "ok");
                            }

                        } else if (action.equalsIgnoreCase("Move")) {


                            // Move uses the same presence check as Copy, then moveDocument returns
                            // the updated source list or null.
                            if (!CouchbaseHandler.getInstance().isDocumentPresentInFolder(selectedDoc, et_brandname.getText().toString().toString().trim())) {

                                //move doc to another brand.
                                List<Document> filteredDocs = CouchbaseHandler.getInstance().moveDocument(selectedDoc, folderName, et_brandname.getText().toString().trim(), documentList);

                                if (filteredDocs != null) {

                                    // Rebuilds the adapter from the returned list directly instead
                                    // of calling updateAdapter.
                                    cdbOfflineChildListAdapter = new CDBOfflineChildListAdapter((AppCompatActivity) getActivity(), filteredDocs);
                                    offlineListView.setAdapter(cdbOfflineChildListAdapter);
                                    Toast.makeText(ChannelConnectActivity.getInstance(), "Moved Successfully", Toast.LENGTH_SHORT).show();
                                    numrecords.setText("Records : " + documentList.size());
                                }

                                // The dialog closes even when moveDocument returns null, in which
                                // case the list stays as it was.
                                dialog.dismiss();
                            } else {
                                CommonUtilities.getInstance().showDialog(ChannelConnectActivity.getInstance(), "", "Info", "Document already exist in the Folder : ' " + et_brandname.getText().toString().toString().trim() + " '", "ok");
                            }

                        }

                    } else {
                        error_txt.setVisibility(View.VISIBLE);
                        error_txt.setText("Please provide different folder name");
                    }

                } else {
                    error_txt.setVisibility(View.VISIBLE);
                    error_txt.setText("Folder name can not be Empty");
                }
            }
        });

        // Refers to the same filtered list the dialog adapter shows, so a tapped position maps to
        // the matching folder name.
        final List<String> finalFoldersList = foldersList;
        folderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                String str = finalFoldersList.get(i);
                // Tapping only fills the text field; nothing is copied or moved until OK is
                // pressed.
                et_brandname.setText(str.toString().trim());
            }
        });

        dialog.show();

    }


}
