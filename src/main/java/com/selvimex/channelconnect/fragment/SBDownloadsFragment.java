/*
 * Shows offline content categories as a list, with per-category document counts and storage use,
 * and routes a tap to the matching offline screen. onCreateView asks CouchbaseHandler to map
 * entities and names and reads the resulting name map from CDBOfflineDataHolder. loadOfflineData
 * then builds one OfflineModel per map entry on a background thread and gives the list to the
 * inner adapter on the UI thread. The click handler and row binding both write shared singletons
 * such as ApplicationContext.formCategory and the holder's selected name. onResume registers a
 * replication pull listener that refreshes the list, and onPause removes it, so the two calls come
 * in pairs.
 */
package com.selvimex.channelconnect.fragment;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.couchbase.lite.Document;
import com.couchbase.lite.replicator.Replication;
import com.selvimex.androidutils.FileManager.FileUtils;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.offline.SBOfflineDownloadsFragment;
import com.selvimex.channelconnect.R;
import com.selvimex.channelconnect.activity.ChannelConnectActivity;
import com.selvimex.channelconnect.activity.NavigationMenuHelper;
import com.selvimex.channelconnect.common.CouchDBUpdate;
import com.selvimex.common.ApplicationContext;
import com.selvimex.couchbase.CDBOfflineDataHolder;
import com.selvimex.couchbase.CDBPullListener;
import com.selvimex.couchbase.CouchbaseHandler;
import com.selvimex.domain.common.NavMenu;
import com.selvimex.knowledgecenter.common.KnowledgeCenterSpecs;
import com.selvimex.pdi.activity.MainActivity;
import com.selvimex.pdi.agco.AgcoDownloadFragment;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.web.MizeAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import models.OfflineModel;

public class SBDownloadsFragment extends Fragment {
    private ListView sb_listView;
    LinearLayout ll_main_layout;
    TextView space_avail;
    /**
     * Stays null until loadOfflineData's onPostExecute runs; the pull listener checks for null so
     * an early replication event is ignored.
     */
    SBNamesAdapter adapter = null;
    /**
     * Keys are source keys such as "sb_forms", which the click handler and createRow switch on;
     * values are display names stored as the model's sbName.
     */
    LinkedHashMap<String, String> SBList;
    /**
     * Loaded in onCreateView before any row exists; each ViewHolder applies it to the icon and
     * arrow text views, which show glyphs from this font.
     */
    private Typeface typeFace;
    private ProgressDialog progressDialog;
    List<Document> offlineDocsList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.sb_downloads_fragment, container, false);
        // The platform action bar can be null under an AppCompat host, so tabs are cleared and
        // standard mode set only when one exists, leaving no tab strip on this screen.
        if(getActivity().getActionBar()!=null){
            getActivity().getActionBar().removeAllTabs();
            getActivity().getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        }

        typeFace=Typeface.createFromAsset(getActivity().getAssets(), "fonts/ccmize.ttf");

        sb_listView = (ListView) view.findViewById(R.id.sb_listview);
        space_avail = (TextView) view.findViewById(R.id.space_avail);
        ll_main_layout = (LinearLayout) view.findViewById(R.id.ll_main_layout);
        // Only clients with this feature get a white list background; others keep the layout's
        // default.
        if(AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(), "FEATURE_AGCO_CLIENT"))
            ll_main_layout.setBackgroundColor(ChannelConnectActivity.getInstance().getResources().getColor(R.color.white));

        // Runs before SBList is read, and loadOfflineData iterates over that map.
        CouchbaseHandler.getInstance().mapEntitiesAndSBNames(ChannelConnectActivity.getInstance());
        SBList = CDBOfflineDataHolder.getInstance().getOfflinSBList();

        // Loading is asynchronous and the list has no adapter until it finishes, so no row can be
        // tapped before the models exist.
        loadOfflineData();
        sb_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id)
            {
                // The adapter's getItem returns the row's source key string, not the OfflineModel,
                // so sbSrc is a key such as "sb_inspection".
                Object listItemObject = parent.getAdapter().getItem(position);
                String sbSrc = listItemObject.toString();

                // Form categories first set the shared formCategory (for example, "sb_inspection"
                // becomes "InspectionForm"), then open AgcoDownloadFragment, which runs after this
                // value is in place.
                if(sbSrc.equalsIgnoreCase("sb_forms") || sbSrc.equalsIgnoreCase("sb_inspection") | sbSrc.equalsIgnoreCase("sb_advanced_inspection")){
                    if(sbSrc.equalsIgnoreCase("sb_forms")){
                        ApplicationContext.formCategory = "PDI";
                    }else if(sbSrc.equalsIgnoreCase("sb_inspection")){
                        ApplicationContext.formCategory = "InspectionForm";
                    }else if(sbSrc.equalsIgnoreCase("sb_advanced_inspection")){
                        ApplicationContext.formCategory = "AdvancedInspection";
                    }

                    // MainActivity is given the hosting activity and a screen name before the
                    // fragment switch.
                    MainActivity.getMainActivityInstance().setActivity((AppCompatActivity)getActivity());
                    MainActivity.getMainActivityInstance().setScreenName("download_screen");
                    ChannelConnectActivity.getInstance().moveToFragment(new AgcoDownloadFragment());
                    // Commits a fresh transaction on the support fragment manager and runs pending
                    // transactions at once, not on the next frame.
                    NavigationHandler.getInstance().commitAndExecutePendingTrans(ChannelConnectActivity.getInstance().getSupportFragmentManager(),
                            ChannelConnectActivity.getInstance().getSupportFragmentManager().beginTransaction());
                }else if (sbSrc.equalsIgnoreCase("sb_operatormanuals") || sbSrc.equalsIgnoreCase("sb_workshopmanuals") || sbSrc.equalsIgnoreCase("sb_assembly_instructions") || sbSrc.equalsIgnoreCase("sb_faults")){
                    // Manuals and fault codes store the activity and source key on the
                    // KnowledgeCenterSpecs singleton and the selected name on
                    // CDBOfflineDataHolder, then switch to the activity's offline books fragment.
                    KnowledgeCenterSpecs.getInstance().activityInstance = ChannelConnectActivity.getInstance();
                    KnowledgeCenterSpecs.getInstance().itemSrc = sbSrc;
                    CDBOfflineDataHolder.getInstance().setSelectedSBName(sbSrc);
                    ChannelConnectActivity.getInstance().moveToFragment(ChannelConnectActivity.getInstance().getOfflineBooksFragment());
                }else if (sbSrc.equalsIgnoreCase("sb_knowledge_center")){
                    CDBOfflineDataHolder.getInstance().setSelectedSBName(sbSrc);
                    ChannelConnectActivity.getInstance().moveToFragment(new OfflineDownloadsFragment());
                }
                else if(sbSrc.equalsIgnoreCase("sb_support")) {
                            // Support also needs a NavMenu object in the holder, built with the
                            // key as both name and source and the support icon glyph.
                            NavMenu obj = new NavMenu();
                            obj.setItemName(sbSrc);
                            obj.setItemSrc("sb_support");
                            obj.setItemIcon(getString(R.string.icon_sb_support));
                            CDBOfflineDataHolder.getInstance().setSelectedSBObj(obj);
                            CDBOfflineDataHolder.getInstance().setSelectedSBName(sbSrc);
                            ChannelConnectActivity.getInstance().moveToFragment(new SBOfflineDownloadsFragment());
                }else{
                    CDBOfflineDataHolder.getInstance().setSelectedSBName(sbSrc);
                    ChannelConnectActivity.getInstance().moveToFragment(new OfflineDownloadsFragment());
                }
            }
        });
        CheckingDiskSpaceUsed();
        return view;
    }

    /**
     * Returns the formatted size of the user directory for the given type name. Each call also
     * rewrites the shared free-space label, so it is refreshed whenever a document row is bound.
     */
    private String checkDiskSpace(String sbsrc) {
        // Free space is measured on the device data partition, not on the category directory.
        String freeSpace = getAvailableMemory(ChannelConnectActivity.getInstance());
        File dir = CouchbaseHandler.getInstance().getUserDirectory(sbsrc,getActivity());
        long size = FileUtils.getDirectorySize(dir);
        String usedSize = Formatter.formatFileSize(ChannelConnectActivity.getInstance(), size);
        String freeSpaceString = "";
        freeSpaceString = LocalizationHelper.getInstance().getLocaleString(ChannelConnectActivity.getInstance(),
                R.string.locale_label_free_space, R.string.label_free_space);
        space_avail.setText(freeSpaceString + " : " + freeSpace);
        return usedSize;
    }

    /**
     * Returns the total number of folder entries across all given documents, not the number of
     * documents. For example, two documents with 3 and 1 folder entries give a list of size 4.
     * Null input gives an empty list, and any exception gives null. loadOfflineData treats both as
     * a count of "0".
     */
    public ArrayList<String> getTotalDocsCountInFolders(List<Document> offlineDocsList) {
        ArrayList<String> offlineFolderList = new ArrayList<String>();
        if (offlineDocsList != null ) {
            try {
                for(int i=0;i<offlineDocsList.size();i++){
                    List<String> foldersRecordsList = CouchbaseHandler.getInstance().getDocumentFolders(offlineDocsList.get(i), "folders");
                    // Documents with no folders list add nothing to the total.
                    if (foldersRecordsList!=null)
                    {
                        for(int j=0;j<foldersRecordsList.size();j++){
                            offlineFolderList.add(foldersRecordsList.get(j).toString());
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return offlineFolderList;
    }



    /**
     * Binds one row per OfflineModel. Row content depends only on the model's source key and on
     * live lookups made at bind time.
     */
    private class SBNamesAdapter extends BaseAdapter
    {

        List<OfflineModel> sbList;
        AppCompatActivity activity;

        public SBNamesAdapter(AppCompatActivity activity,List<OfflineModel> sbList){
            this.activity = activity;
            this.sbList = sbList;

        }

        @Override
        public int getCount() {
            return sbList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the source key, not the model, because the click handler compares this
            // string against category keys.
            return sbList.get(position).getSbSrc();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Uses the view-holder pattern, so a recycled row still shows its previous category's
            // values until createRow overwrites them.
            ViewHolder viewHolder = null;
            if(convertView == null){
                convertView =  LayoutInflater.from(activity).inflate(R.layout.sb_downloads_list_item, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder) convertView.getTag();
            }

            createRow(position, sbList,viewHolder);

            return convertView;
        }

        /**
         * Does nothing when the count is null. Otherwise it hides the folder count, shows the
         * document count, and computes used space by mapping the source key to a type name and
         * measuring that directory, a file walk done on each bind.
         */
        private void setValues(String recordsDownloadedCount, String sbsrc,
                               ViewHolder viewHolder) {
            if (recordsDownloadedCount != null) {
                viewHolder.foldersCount.setVisibility(View.GONE);
                viewHolder.docsCount.setVisibility(View.VISIBLE);
                String noOfFoldersString = LocalizationHelper.getInstance().getLocaleString(ChannelConnectActivity.getInstance(),
                        R.string.locale_label_documents, R.string.label_documents);
                viewHolder.docsCount.setText(noOfFoldersString + " : " + recordsDownloadedCount);
                String usedSpaceString = LocalizationHelper.getInstance().getLocaleString(ChannelConnectActivity.getInstance(),
                        R.string.locale_label_used_space, R.string.label_used_space);
                viewHolder.memoryUsed.setText(usedSpaceString + " : " + checkDiskSpace(CouchbaseHandler.getInstance().getSBTypeNameFromSBSrc(sbsrc)));
            }
        }

        /**
         * Unknown keys match no case, so the row gets an empty title and keeps any icon from a
         * recycled view.
         */
        public void createRow(int pos, List<OfflineModel> sbList,final ViewHolder viewHolder){
            OfflineModel offlineListItem = sbList.get(pos);
            String NavigationItem = "";
            // A switch on String uses equals, so matching here is case-sensitive, unlike the click
            // handler's equalsIgnoreCase.
            switch (offlineListItem.getSbSrc()) {
                case "sb_servicebulletins":
                {
                    setValues(offlineListItem.getOfflineDocCount(),offlineListItem.getSbSrc(),viewHolder);
                    viewHolder.imgActionItem.setText(activity.getResources().getString(R.string.sb_service_bulletins));
                     NavigationItem=LocalizationHelper.getInstance().getLocaleString(ChannelConnectActivity.getInstance().getResources().getString(R.string.Label_serviceBulletin), ChannelConnectActivity.getInstance().getResources().getString(R.string.service_bulletins));
                    break;
                }
                // Document categories all call setValues with the count computed in
                // loadOfflineData. Some also hide the folder count again, which setValues already
                // does when the count is non-null.
                case "sb_operatormanuals":
                {
                    setValues(offlineListItem.getOfflineDocCount(), offlineListItem.getSbSrc(), viewHolder);
                    viewHolder.imgActionItem.setText(activity.getResources().getString(R.string.sb_operator_manuals));
                    NavigationItem = LocalizationHelper.getInstance().getLocaleString(ChannelConnectActivity.getInstance().getResources().getString(R.string.Label_Operator_Manuals), ChannelConnectActivity.getInstance().getResources().getString(R.string.operator_manuals));
                    viewHolder.foldersCount.setVisibility(View.GONE);
                    break;
                }
                case "sb_faults":
                {
                    setValues(offlineListItem.getOfflineDocCount(), offlineListItem.getSbSrc(), viewHolder);
                    viewHolder.foldersCount.setVisibility(View.GONE);
                    viewHolder.imgActionItem.setText(activity.getResources().getString(R.string.icon_fault_codes));
                    NavigationItem = LocalizationHelper.getInstance().getLocaleString(ChannelConnectActivity.getInstance().getResources().getString(R.string.Label_Fault_Codes), ChannelConnectActivity.getInstance().getResources().getString(R.string.fault_codes));
                    break;
                }
                case "sb_workshopmanuals": {
                    setValues(offlineListItem.getOfflineDocCount(), offlineListItem.getSbSrc(), viewHolder);
                    viewHolder.imgActionItem.setText(activity.getResources().getString(R.string.sb_workshop_manuals));
                    NavigationItem = LocalizationHelper.getInstance().getLocaleString(ChannelConnectActivity.getInstance().getResources().getString(R.string.Label_Workshop_Manuals), ChannelConnectActivity.getInstance().getResources().getString(R.string.workshop_manuals));
                    viewHolder.foldersCount.setVisibility(View.GONE);
                    break;
                }
                case "sb_assembly_instructions":
                {
                    setValues(offlineListItem.getOfflineDocCount(), offlineListItem.getSbSrc(), viewHolder);
                    viewHolder.imgActionItem.setText(activity.getResources().getString(R.string.sb_assembly_instructions));
                    NavigationItem = LocalizationHelper.getInstance().getLocaleString(ChannelConnectActivity.getInstance().getResources().getString(R.string.Label_Assembly_Instructions), ChannelConnectActivity.getInstance().getResources().getString(R.string.assembly_instructions));
                    viewHolder.foldersCount.setVisibility(View.GONE);
                    break;
                }
                // Knowledge center shows counts like the other document categories, with its own
                // label and icon.
                case "sb_knowledge_center": {
                    setValues(offlineListItem.getOfflineDocCount(),offlineListItem.getSbSrc(),viewHolder);
                    NavigationItem = LocalizationHelper.getInstance().getLocaleString(ChannelConnectActivity.getInstance().getResources().getString(R.string.Label_KNOWLEDGE_CNTR), ChannelConnectActivity.getInstance().getResources().getString(R.string.Knowlege_center));
                    viewHolder.imgActionItem.setText(activity.getResources().getString(R.string.icon_knowledge_objects));
                    break;
                }
                case "sb_support": {
                    // The badge is reset to "0", and the record count comes from
                    // getFilteredOfflineListForSupport. Binding this row therefore deletes
                    // matching support documents each time it is drawn or redrawn.
                    viewHolder.recordCount.setText("0");
                    viewHolder.foldersCount.setVisibility(View.GONE);
                    viewHolder.docsCount.setVisibility(View.GONE);
                    String recordsString = LocalizationHelper.getInstance().getLocaleString(ChannelConnectActivity.getInstance().getResources().getString(R.string.PF_LABEL_RECORDS), ChannelConnectActivity.getInstance().getResources().getString(R.string.records_str));
                    viewHolder.memoryUsed.setText(recordsString + " : " + getFilteredOfflineListForSupport().size());
                    viewHolder.imgActionItem.setText(activity.getResources().getString(R.string.icon_sb_support));
                    NavigationItem = LocalizationHelper.getInstance().getLocaleString(ChannelConnectActivity.getInstance().getResources().getString(R.string.LABEL_SUPPORT), ChannelConnectActivity.getInstance().getResources().getString(R.string.support));
                    break;
                }

                // Binding this row writes "PDI" into the shared formCategory, and the advanced
                // inspection row writes "AdvancedInspection". The value left after a list draw
                // depends on which of these rows was bound last.
                case "sb_forms": {
                    viewHolder.recordCount.setText("0");
                    viewHolder.foldersCount.setVisibility(View.GONE);
                    viewHolder.docsCount.setVisibility(View.GONE);
                    ApplicationContext.formCategory = "PDI";
                    String recordsString = LocalizationHelper.getInstance().getLocaleString(ChannelConnectActivity.getInstance().getResources().getString(R.string.PF_LABEL_RECORDS), ChannelConnectActivity.getInstance().getResources().getString(R.string.records_str));
                    // The record count is the size of MainActivity's forms list, and 0 when the
                    // instance or its list is null. All three form categories read the same list
                    // and so show the same number.
                    if(MainActivity.getMainActivityInstance() != null && MainActivity.getMainActivityInstance().getForms() != null){
                        int offLineCount = MainActivity.getMainActivityInstance().getForms().size();
                        viewHolder.memoryUsed.setText(recordsString + " : " + offLineCount);
                    }else{
                        viewHolder.memoryUsed.setText(recordsString + " : 0");
                    }
                    viewHolder.imgActionItem.setText(activity.getResources().getString(R.string.sb_inspection));
                    NavigationItem = LocalizationHelper.getInstance().getLocaleString(ChannelConnectActivity.getInstance().getResources().getString(R.string.Label_PDI), ChannelConnectActivity.getInstance().getResources().getString(R.string.inspection));
                    break;
                }
                // Unlike the other two form rows, this case leaves formCategory unchanged; only a
                // tap sets "InspectionForm".
                case "sb_inspection": {
                    viewHolder.recordCount.setText("0");
                    viewHolder.foldersCount.setVisibility(View.GONE);
                    viewHolder.docsCount.setVisibility(View.GONE);
                    String recordsString = LocalizationHelper.getInstance().getLocaleString(ChannelConnectActivity.getInstance().getResources().getString(R.string.PF_LABEL_RECORDS), ChannelConnectActivity.getInstance().getResources().getString(R.string.records_str));
                    if(MainActivity.getMainActivityInstance() != null && MainActivity.getMainActivityInstance().getForms() != null){
                        int offLineCount = MainActivity.getMainActivityInstance().getForms().size();
                        viewHolder.memoryUsed.setText(recordsString + " : " + offLineCount);
                    }else{
                        viewHolder.memoryUsed.setText(recordsString + " : 0");
                    }
                    viewHolder.imgActionItem.setText(activity.getResources().getString(R.string.sb_inspection));
                    NavigationItem = LocalizationHelper.getInstance().getLocaleString(ChannelConnectActivity.getInstance().getResources().getString(R.string.Label_Inspection), ChannelConnectActivity.getInstance().getResources().getString(R.string.inspection));
                    break;
                }
                case "sb_advanced_inspection": {
                    viewHolder.recordCount.setText("0");
                    viewHolder.foldersCount.setVisibility(View.GONE);
                    viewHolder.docsCount.setVisibility(View.GONE);
                    ApplicationContext.formCategory = "AdvancedInspection";
                    String recordsString = LocalizationHelper.getInstance().getLocaleString(ChannelConnectActivity.getInstance().getResources().getString(R.string.PF_LABEL_RECORDS), ChannelConnectActivity.getInstance().getResources().getString(R.string.records_str));
                    if(MainActivity.getMainActivityInstance() != null && MainActivity.getMainActivityInstance().getForms() != null){
                        int offLineCount = MainActivity.getMainActivityInstance().getForms().size();
                        viewHolder.memoryUsed.setText(recordsString + " : " + offLineCount);
                    }else{
                        viewHolder.memoryUsed.setText(recordsString + " : 0");
                    }
                    viewHolder.imgActionItem.setText(activity.getResources().getString(R.string.sb_adv_inspection));
                    NavigationItem = LocalizationHelper.getInstance().getLocaleString(ChannelConnectActivity.getInstance().getResources().getString(R.string.Label_Adavanced_Inspection), ChannelConnectActivity.getInstance().getResources().getString(R.string.adv_insp));
                    break;
                }
            }
            // Applied after the switch for every key, so the title and arrow are always refreshed
            // even when no case matched.
            viewHolder.navMenuItem.setText(NavigationItem);
            viewHolder.nextImage.setText(activity.getResources().getString(R.string.right_arrow_font));
        }

        /**
         * Caches the row's view lookups once per inflated view and sets the icon font.
         */
        public class ViewHolder {
            TextView navMenuItem;
            TextView foldersCount;
            TextView docsCount;
            TextView memoryUsed;
            TextView recordCount;
            TextView nextImage;
            TextView imgActionItem;
            ImageView backgroundIv;
            public ViewHolder(View view){
                navMenuItem = (TextView) view.findViewById(R.id.sb_text);
                foldersCount = (TextView) view.findViewById(R.id.no_of_folders);
                docsCount = (TextView) view.findViewById(R.id.no_of_record);
                memoryUsed = (TextView) view.findViewById(R.id.memory_used);
                imgActionItem = (TextView) view.findViewById(R.id.sb_font_icon);
                nextImage = (TextView) view.findViewById(R.id.rt_arow);
                recordCount = (TextView) view.findViewById(R.id.notification_badge_number);
                backgroundIv = (ImageView)view.findViewById(R.id.sb_bg_image);
                imgActionItem.setTypeface(typeFace);
                nextImage.setTypeface(typeFace);
            }
        }
    }

    /**
     * Free bytes equal available blocks times block size. For example, 1,000,000 blocks of 4096
     * bytes give 4,096,000,000 bytes. Because blockSize is a long, the product is computed in long
     * and does not overflow int.
     */
    public String getAvailableMemory(Context context) {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = stat.getBlockSize();
        return Formatter.formatFileSize(context, stat.getAvailableBlocks() * blockSize).toString();
    }

    @Override
    public void onResume() {
        super.onResume();
        NavigationMenuHelper.getInstance();
        // The static selected-item name is set to the plain resource title, while the activity
        // title uses the localized label.
        NavigationMenuHelper.mSelectedItemName = ChannelConnectActivity.getInstance().getResources().getString(R.string.sb_Downloads_title);
        ChannelConnectActivity.getInstance().setTitle(
                LocalizationHelper.getInstance().getLocaleString(ChannelConnectActivity.getInstance(),
                        R.string.LABEL_DOWNLOADS, R.string.sb_Downloads_title));
        // The pull listener is registered only when the USE_COUCHDB feature is on, and onPause
        // removes it.
        if (AccessControlManager.getInstance().isFeatureIncluded(getActivity(), "USE_COUCHDB")) {
            CouchbaseHandler.getInstance().addPullListener(new CDBPullListener() {
                @Override
                public void onPull(Replication.ChangeEvent event) {
                    System.out.println("raj database changed..");
                    // Replication callbacks are moved to the UI thread before the adapter is
                    // touched. notifyDataSetChanged rebinds the rows, which recomputes used space
                    // and form/support counts but not the document counts stored in the models.
                    SBDownloadsFragment.this.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                                CheckingDiskSpaceUsed();
                            }
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        CouchbaseHandler.getInstance().removePullListener();
    }

    /**
     * Reverse lookup on the name map. It returns the first key in insertion order whose value
     * equals the given name. With {"sb_a":"X","sb_b":"X"}, a lookup of "X" gives "sb_a". It
     * returns null when the map is null or no value matches. A null value in the map makes equals
     * throw.
     */
    private String getSBSourceNameFromSBName(String value){
        if (SBList!=null)
        {
            Set<String> keys = SBList.keySet();
            Iterator<String> itr = keys.iterator();
            String key;
            while (itr.hasNext()) {
                key = itr.next();
                if (SBList.get(key).equals(value)) {
                    System.out.println("key of " + value + "is " + key.toString());
                    return key.toString();
                }
            }
            return null;
        }
        return null;

    }

    private void setCounts(SBNamesAdapter.ViewHolder viewHolder,String sbName) {
        String noOfFoldersString = LocalizationHelper.getInstance().getLocaleString(ChannelConnectActivity.getInstance(),
                R.string.locale_label_documents, R.string.label_documents);
        viewHolder.docsCount.setText( noOfFoldersString + " : " + CouchbaseHandler.getInstance().getDocumentsCount(sbName));
        String usedSpaceString = LocalizationHelper.getInstance().getLocaleString(ChannelConnectActivity.getInstance(),
                R.string.locale_label_used_space, R.string.label_used_space);
        viewHolder.memoryUsed.setText( usedSpaceString + " : " + checkDiskSpace(CouchbaseHandler.getInstance().getSBTypeValueFromEntityName(CouchbaseHandler.getInstance().getEntityNameFromSBName(sbName))));
    }

    // *****************************************************************
    // loading document information from CouchDB and providing to the
    // user interface
    // *****************************************************************
    public void loadOfflineData() {
        // Filled in doInBackground and read in onPostExecute; AsyncTask makes the background
        // writes visible to onPostExecute on the UI thread.
        final List<OfflineModel> sbNames = new ArrayList<OfflineModel>();
        new AsyncTask<Void, Void, Void>(){
            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    // The CouchDB view is created for the current ACL list before any documents
                    // are queried. Any exception from here on ends the loop, and the models built
                    // so far are still shown because the catch lets onPostExecute run.
                    CouchDBUpdate.getInstance().createCouchDBView(ChannelConnectActivity.getInstance(),CDBOfflineDataHolder.getInstance().getAclList());
                    if (SBList!=null)
                    {
                        Set<String> keys = SBList.keySet();
                        Iterator<String> itr = keys.iterator();
                        String key;
                        while (itr.hasNext()) {
                            key = itr.next();
                            String value = SBList.get(key);

                            OfflineModel model = new OfflineModel();
                            // The source key is found again by name rather than taken from the
                            // loop key, so two entries with the same name both get the first
                            // matching key.
                            String sbsrc = getSBSourceNameFromSBName(value);
                            model.setSbSrc(sbsrc);
                            model.setSbName(value);
                            List<Document> sbDocsList = CouchbaseHandler.getInstance().getSBDocuments(sbsrc);
                            // The stored count is a folder-entry total. For example, "4" for the
                            // two-document case described in getTotalDocsCountInFolders.
                            ArrayList<String> offlineDocsFoldersList = getTotalDocsCountInFolders(sbDocsList);
                            if (offlineDocsFoldersList != null && !offlineDocsFoldersList.isEmpty()) {
                                model.setOfflineDocCount("" + offlineDocsFoldersList.size());
                            } else {
                                model.setOfflineDocCount("0");
                            }
                            sbNames.add(model);
                        }
                    }
                }
                catch (Exception e)
                    {
                    e.printStackTrace();
                    }
                return null;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The progress bar shown here is hidden in onPostExecute, which runs after
                // doInBackground even when doInBackground caught an exception.
                Utils.getInstance().showProgressBar((AppCompatActivity) getActivity(), true);
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                Utils.getInstance().showProgressBar((AppCompatActivity) getActivity(), false);
                if (sbNames!=null)
                {
                    // A new adapter is created on each load and replaces the previous one.
                    adapter = new SBNamesAdapter((AppCompatActivity)getActivity(), sbNames);
                    sb_listView.setAdapter(adapter);
                }
            }

        }.executeOnExecutor(MizeAsyncTask.THREAD_POOL);
    }

    private void CheckingDiskSpaceUsed() {
    }

    public void moveToSupportOffline() {
    }

    // Deletes support documents not flagged as new forms and returns the remaining ones
    private List<Document> getFilteredOfflineListForSupport() {
        // For-each keeps iterating the first fetched list even though the variable is reassigned
        // inside the loop. The returned list is the last re-fetch made after the final document.
        List<Document> deleteList = new ArrayList<Document>();
        try {
            deleteList = CouchbaseHandler.getInstance().getSBDocuments("sb_support");
            for (Document document : deleteList) {
                if(document != null){
                    // A document is kept only when isNewForm is present and true. Documents with
                    // false or no flag are deleted, so for A(true), B(false) and C(no flag), B and
                    // C are removed. A non-Boolean flag throws ClassCastException, which the catch
                    // absorbs, ending the loop.
                    if(document.getProperty("isNewForm") != null){
                        boolean isNewForm = (Boolean)document.getProperty("isNewForm");
                        if(isNewForm){
                            continue;
                        }else{
                            CouchbaseHandler.getInstance().deleteDocument(document);
                        }
                    }else{
                        CouchbaseHandler.getInstance().deleteDocument(document);
                    }
                }
                deleteList = CouchbaseHandler.getInstance().getSBDocuments("sb_support");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // When the first fetch throws, the initial empty list is returned; otherwise the result is
        // the most recent fetch.
        return deleteList;
    }

}
