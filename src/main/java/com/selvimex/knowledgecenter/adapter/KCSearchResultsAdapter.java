/*
 * Binds a list of knowledge-center search results to card rows and runs each row's offline
 * download, update and delete through dialogs. The constructor reads feature flags once to decide
 * which icons, texts and behaviors apply. getView reuses one holder per row, rebinds it to the
 * current item and picks the download icon or progress bar from the item's download status: 0
 * shows the download icon, 3 shows progress and 1 shows the done icon. A tap on the download icon
 * opens a folder chooser or an update/delete dialog, depending on that status, and then starts a
 * download whose completion sets the status and redraws the list. The dialog, its OK button and
 * its folder field are fields shared by whichever dialog was opened last.
 */
package com.selvimex.knowledgecenter.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.couchbase.lite.Document;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.offline.DownloadHtmlManager;
import com.selvimex.androidutils.offline.DownloadListener;
import com.selvimex.couchbase.CouchbaseHandler;
import com.selvimex.knowledgecenter.R;
import com.selvimex.knowledgecenter.common.KCResultsListModel;
import com.selvimex.knowledgecenter.common.KnowledgeCenterSpecs;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.widget.EditTextChangeListener;
import com.selvimex.widget.EditTextWatcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Each row is a card whose title icon, title, summary, details line, copy icon, download icon and
 * progress bar all depend on both the row's item and the flags read in the constructor.
 */
public class KCSearchResultsAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final int rowLayout;
    private final List<KCResultsListModel> kcResultList;
    private final AppCompatActivity activity;
    private Typeface typeFace;
    /**
     * When null, the row's own document type decides the download and copy icons, and Couchbase
     * lookups use a source derived from the item. When set, it names the document set to query.
     */
    private String selectedSB;
    private boolean isAdditionalTitle;
    private boolean isAgcoClient;
    /**
     * Cleared only in the constructor. When false, every row's download icon is made invisible,
     * unless the null-selectedSB step in getView shows it again.
     */
    private boolean isDownloadIconReq = true;
    private boolean isEnableKcOffline = false;
    private boolean isEnableCouchDB = false;

    /**
     * Package-private and overwritten from the stored preference on every getView call, so its
     * value at bind time comes from the preference and the item.
     */
    boolean hideSummary=false;
    private boolean isCopyIconReq=false;

    /**
     * Colors and sizes are kept as text. applyBranding parses the title size and the summary and
     * details colors and sizes on every bind, so each of those must stay valid float or color
     * text, or parsing throws.
     */
    String titleIconColor="#15537C";
    String titleIconSize="14.0";
    String titleColor="#15537C";
    String titleSize="14.0";
    String summaryTxtColor="#5C5E60";
    String summaryTxtSize="12.0";
    String detailsTxtColor="#5C5E60";
    String detailsTxtSize="10.0";
    private boolean isKCTitleIconDisabled=false;
    private boolean isHideMeta=false;
    /**
     * Folder names offered in the chooser dialog. The text watcher and the list's item click read
     * this field, so it must hold the same list the dialog displays.
     */
    ArrayList<String> brandlists;
    /**
     * Each new dialog replaces these three fields. Click handlers read the fields rather than
     * locals, so they always act on the most recently opened dialog.
     */
    Dialog dialog=null;
    TextView ok=null;
    EditText et_brandname=null;
    /**
     * The list is kept by reference, so changes the caller makes to it appear after
     * notifyDataSetChanged. Some flags are checked against the passed activity and others against
     * the activity held by KnowledgeCenterSpecs.
     */
    public KCSearchResultsAdapter(@NonNull AppCompatActivity activity, Typeface typeFace, List<KCResultsListModel> kcResultresList, String selectedSB, boolean isKCTitleIconDisabled) {
        this.activity = activity;
        this.rowLayout = R.layout.kc_global_search_card_layout;
        this.kcResultList = kcResultresList;
        this.typeFace = typeFace;
        this.inflater = this.activity.getLayoutInflater();
        this.selectedSB = selectedSB;
        this.isKCTitleIconDisabled = isKCTitleIconDisabled;
        this.isAgcoClient=AccessControlManager.getInstance().isFeatureIncluded(activity, "FEATURE_AGCO_CLIENT");
        this.isHideMeta=AccessControlManager.getInstance().isFeatureIncluded(activity, "FEATURE_HIDE_KO_AND_SB_META");

        this.isAdditionalTitle =AccessControlManager.getInstance().isFeatureIncluded(KnowledgeCenterSpecs.getInstance().getActivityInstance(), "FEATURE_ADDITIONAL_TITLE");
        // The same "USER_PREF" file is read again in getView for the summary setting.
        SharedPreferences sharedPreferences = activity.getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);


        // The starting summary setting comes from the preference only under the client feature
        // flag; otherwise it stays false until getView rereads it.
        if (AccessControlManager.getInstance().isFeatureIncluded(KnowledgeCenterSpecs.getInstance().getActivityInstance(), "FEATURE_AGCO_CLIENT")) {
            hideSummary =sharedPreferences.getBoolean("IS_HIDE_SUMMARY", false);
        }

        // For the four listed item sources, under this flag, every row's download icon is hidden.
        // The comparison ignores case, so "sb_faults" matches as well.
        if(AccessControlManager.getInstance().isFeatureIncluded(KnowledgeCenterSpecs.getInstance().getActivityInstance(), "KC_SUMMERY_START_UP")){
            if (KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_OPERATORMANUALS")
            || KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_WORKSHOPMANUALS")
            || KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_FAULTS")
            || KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_ASSEMBLY_INSTRUCTIONS")) {
                isDownloadIconReq = false;
            }
        }
        if(AccessControlManager.getInstance().isFeatureIncluded(this.activity, "ENABLE_KC_OFFLINE")){
            isEnableKcOffline=true;
        }
        if(AccessControlManager.getInstance().isFeatureIncluded(this.activity, "USE_COUCHDB")){
            isEnableCouchDB=true;
        }

        if(AccessControlManager.getInstance().isFeatureIncluded(this.activity, "SHOW_COPY_TO_CLIP_BOARD_ICON")){
            this.isCopyIconReq=true;
        }
    }

    /**
     * Row count and item lookup read the stored list directly, so positions match its indexes.
     */
    @Override
    public int getCount() {
        return kcResultList.size();
    }

    @Override
    public Object getItem(int position) {
        return kcResultList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * All rows use one layout, so any recycled view can be rebound to any position.
     */
    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View view = convertView;
        KCViewHolder viewHolder;
        final KCResultsListModel rowItem = kcResultList.get(position);

        // Looks up the row's widgets only when a new view is inflated. The holder then rides on
        // the view's tag, so recycled views skip these lookups.
        if (view == null) {
            view = inflater.inflate(rowLayout, parent, false);
            viewHolder = new KCViewHolder();
            viewHolder.resultsTitleIcon = view.findViewById(R.id.kcResultTitleIcon);
            viewHolder.resultsTitleIcon.setTypeface(typeFace);
            viewHolder.resultsTitleTxt = view.findViewById(R.id.kcResultTitle);
            viewHolder.resultsSummaryTxt = view.findViewById(R.id.kcResultSummary);
            viewHolder.resultsDetailsTxt = view.findViewById(R.id.kcResultDetails);
            viewHolder.resultsDetailsTxt = view.findViewById(R.id.kcResultDetails);
            viewHolder.downloadimg = view.findViewById(R.id.img_Status);
            viewHolder.fl_status = view.findViewById(R.id.fl_status);
            viewHolder.downloadimg.setTypeface(typeFace);
            viewHolder.copyClipBoard = view.findViewById(R.id.copyClipBoard);

            viewHolder.copyClipBoard.setTypeface(typeFace);
            viewHolder.progressimg = view.findViewById(R.id.progress_Status);
            // The item's own progress bar and icon references are set further down, after both
            // branches have run.
            viewHolder.kcModel=rowItem;
            view.setTag(viewHolder);
        } else {
            // On reuse, detaches the widgets from the item that last owned this row, so that item
            // no longer points at widgets that now show another item, then attaches them to the
            // new item.
            viewHolder = (KCViewHolder)view.getTag();
            viewHolder.kcModel.setProgressBar(null);
            viewHolder.kcModel.setDownloadImg(null);
            viewHolder.kcModel=rowItem;
            viewHolder.kcModel.setProgressBar(viewHolder.progressimg);
            viewHolder.kcModel.setDownloadImg(viewHolder.downloadimg);
        }

        SharedPreferences sharedPreferences = activity.getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);

        // Read again on every bind, so a change to the stored preference shows on the next redraw.
        hideSummary =sharedPreferences.getBoolean("IS_HIDE_SUMMARY", false);


        String documentType = rowItem.getDocumentType();


        // Only hides the icon. The status step and the null-selectedSB step below may show it
        // again.
        if(isEnableKcOffline!=true){
            viewHolder.downloadimg.setVisibility(View.GONE);
        }

        // Only ever set visible here, so a recycled row keeps whatever state it already had when
        // the flag is off.
        if(isEnableCouchDB==true)
            viewHolder.fl_status.setVisibility(View.VISIBLE);

        if (isAdditionalTitle) {
            viewHolder.resultsTitleTxt.setText(rowItem.getTitle() + " - " + rowItem.getAdditionalTitle());
        }
        // The null-selectedSB step below shows the copy icon whatever this flag says.
        if(isCopyIconReq){
            viewHolder.copyClipBoard.setVisibility(View.VISIBLE);
        }else {
            viewHolder.copyClipBoard.setVisibility(View.GONE);
        }
        // The click handler reads the plain tag, so the copied link always belongs to the row's
        // current item. The link is the base URL joined directly to the item's access URL, with no
        // separator added.
        viewHolder.copyClipBoard.setTag(rowItem);
        viewHolder.copyClipBoard.setTag(R.id.copyClipBoard,rowItem);
        viewHolder.copyClipBoard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String baseUrl;
                baseUrl= CommonUtilities.getInstance().getBaseURL(KnowledgeCenterSpecs.getInstance().getActivityInstance());
                if(view.getTag()!=null && (view.getTag() instanceof KCResultsListModel)){
                    String clip=baseUrl+((KCResultsListModel) view.getTag()).getAccessUrl();
                    Utils.getInstance().copyToClipBoard(activity,clip);
                }
            }
        });
        if(isAgcoClient)
            viewHolder.resultsDetailsTxt.setVisibility(View.VISIBLE);

        // Stores the item under the icon's own id key, which leaves the plain tag free.
        viewHolder.resultsTitleIcon.setTag(R.id.kcResultTitleIcon,rowItem);
       // A true isShowSummary on the item hides the summary for this row whatever the preference
       // says.
       if(viewHolder.kcModel.isShowSummary()){
           hideSummary=true;
       }
         if (hideSummary) {
            viewHolder.resultsSummaryTxt.setVisibility(View.GONE);
        } else {
            viewHolder.resultsSummaryTxt.setVisibility(View.VISIBLE);
        }

        // Each part that is present is appended with a " || " separator, and lists lose their
        // brackets. For example brand "B", machine type "T", models [M1, M2] and publication "P"
        // give "B || T || M1, M2 || P \n ".
        String detailString = "";


        if(rowItem.getBrandName()!= null && !rowItem.getBrandName().isEmpty())
            detailString = rowItem.getBrandName() + " || ";

        if(rowItem.getMachineType()!= null && !rowItem.getMachineType().isEmpty())
            detailString = detailString + rowItem.getMachineType() + " || ";

        if(rowItem.getModels()!= null && !rowItem.getModels().isEmpty())


            detailString = detailString + rowItem.getModels().toString().replaceAll("[\\[\\]]","")  + " || ";

        if(rowItem.getMachineTypeCode()!= null && !rowItem.getMachineTypeCode().isEmpty())
            detailString = detailString + rowItem.getMachineTypeCode() + " || ";

        if(rowItem.getBrandCode()!= null && !rowItem.getBrandCode().isEmpty())
            detailString = detailString + rowItem.getBrandCode() + " || ";

        if(rowItem.getSeriesName()!= null && !rowItem.getSeriesName().isEmpty())
            detailString = detailString + rowItem.getSeriesName() + " || ";

        // Skips a part-number list whose text contains "[null]", as a list holding a single null
        // prints.
        if(rowItem.getPartNumbers()!= null && !rowItem.getPartNumbers().isEmpty() && !rowItem.getPartNumbers().toString().contains("[null]"))
            detailString = detailString + rowItem.getPartNumbers().toString().replaceAll("[\\[\\]]","") + " || ";

        if(rowItem.getFormatType()!= null && !rowItem.getFormatType().isEmpty())
            detailString = detailString + rowItem.getFormatType() + " || ";

        if(rowItem.getPublicationID()!= null && !rowItem.getPublicationID().isEmpty()) {
            detailString = detailString + rowItem.getPublicationID() + " \n ";
        }


        if(rowItem.getSeriesPublications()!= null && !rowItem.getSeriesPublications().isEmpty()) {
            detailString = detailString +  rowItem.getSeriesPublications()  + " \n ";
        }


        // The Spanned from Html.fromHtml is joined with + and so becomes plain text, losing its
        // formatting. For example details "<b>A</b>" plus "B || " show as "A || B || ".
        if(rowItem.getResultDetails()!= null && !rowItem.getResultDetails().isEmpty())
            viewHolder.resultsDetailsTxt.setText(Html.fromHtml(rowItem.getResultDetails()) + " || " +  detailString );
        else
            viewHolder.resultsDetailsTxt.setText(detailString);

        // Decides the details line's final visibility, whatever the client flag set above.
        if(isHideMeta==true ){
            viewHolder.resultsDetailsTxt.setVisibility(View.GONE);
        }else {
            viewHolder.resultsDetailsTxt.setVisibility(View.VISIBLE);

        }

        // The summary and the title are both treated as HTML. The title set here replaces any text
        // set earlier in this call.
        Spanned result = Html.fromHtml(rowItem.getResultSummary());

        viewHolder.resultsSummaryTxt.setText(result);
        viewHolder.resultsTitleTxt.setText(Html.fromHtml(rowItem.getTitle()));

        // Gives the item this row's widgets, which the status step below and the detach step on
        // reuse both rely on.
        rowItem.setProgressBar(viewHolder.progressimg);
        rowItem.setDownloadImg(viewHolder.downloadimg);

        setIconBasedOndocType(rowItem, viewHolder);

        // Maps the download status to widgets. With 0, the download icon shows only when offline
        // mode is enabled. With 3, only the progress bar shows. With 1, the done icon always
        // shows. Any other status changes neither widget here.
        if (viewHolder.kcModel.getDownloadStatus() == 0) {
            viewHolder.kcModel.getDownloadImg().setText(R.string.ICON_DOWNLOAD);
            viewHolder.kcModel.getDownloadImg().setTextColor(activity.getResources().getColor(R.color.actionbar_download));
            viewHolder.kcModel.getDownloadImg().setVisibility(isEnableKcOffline ? View.VISIBLE : View.GONE);
            viewHolder.kcModel.getProgressBar().setVisibility(View.GONE);
        } else if (viewHolder.kcModel.getDownloadStatus() == 3) {
            viewHolder.kcModel.getDownloadImg().setVisibility(View.GONE);
            viewHolder.kcModel.getProgressBar().setVisibility(View.VISIBLE);
        } else if (viewHolder.kcModel.getDownloadStatus() == 1) {
            viewHolder.kcModel.getDownloadImg().setText(R.string.ICON_DOWNLOAD_DONE);
            viewHolder.kcModel.getDownloadImg().setTextColor(activity.getResources().getColor(R.color.actionbar_download_done));
            viewHolder.kcModel.getDownloadImg().setVisibility(View.VISIBLE);
            viewHolder.kcModel.getProgressBar().setVisibility(View.GONE);
        }

        // The holder goes on the icon as its tag, so a click acts on whichever item the row shows
        // at click time.
        viewHolder.downloadimg.setTag(viewHolder);
        viewHolder.downloadimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() != null && (v.getTag() instanceof KCViewHolder)) {
                    downloadOrUpdateRecordDocuments(((KCViewHolder) v.getTag()));
                }
            }
        });

        // INVISIBLE keeps the icon's space in the layout, so the row's layout does not shift.
        if (!isDownloadIconReq || rowItem.isGuidedMap()) {
            viewHolder.downloadimg.setVisibility(View.INVISIBLE);
        }


        // With no selectedSB, this step runs last and so wins. Rows of type OM, AI, WSM, FT and
        // SVG (case ignored) get no download icon, every other row shows it, and the copy icon
        // shows on all of them.
        if (selectedSB == null) {
            if (documentType != null && (documentType.equalsIgnoreCase("OM") || documentType.equalsIgnoreCase("AI") || documentType.equalsIgnoreCase("WSM") || documentType.equalsIgnoreCase("FT")|| documentType.equalsIgnoreCase("SVG"))) {
                viewHolder.downloadimg.setVisibility(View.INVISIBLE);
                viewHolder.copyClipBoard.setVisibility(View.VISIBLE);
            } else {
                viewHolder.downloadimg.setVisibility(View.VISIBLE);
                viewHolder.copyClipBoard.setVisibility(View.VISIBLE);
            }
        }
        // Runs on every bind, so recycled rows are restyled as well.
        applyBranding(viewHolder);
        return view;
    }

    /**
     * Acts only when the item has a non-empty document type, and only then sets the icon's
     * visibility. The switch matches case exactly, unlike the equalsIgnoreCase checks in getView.
     * A type that matches no case keeps whatever icon text the row showed before.
     */
    private void setIconBasedOndocType(KCResultsListModel item, KCViewHolder holder) {
        if (item != null ) {
            if(item.getDocumentType()!=null && !item.getDocumentType().isEmpty()){
                if(isKCTitleIconDisabled){
                    holder.resultsTitleIcon.setVisibility(View.GONE);
                }else {
                    holder.resultsTitleIcon.setVisibility(View.VISIBLE);
                }
                switch (item.getDocumentType()) {
                    case "KO":
                        holder.resultsTitleIcon.setText(activity.getString(R.string.icon_knowledge_objects));
                        break;
                    case "WSM":
                        holder.resultsTitleIcon.setText(activity.getString(R.string.icon_workshop_manuals));
                        break;
                    case "OM":
                        holder.resultsTitleIcon.setText(activity.getString(R.string.icon_operator_manuals));
                        break;
                    case "AI":
                        holder.resultsTitleIcon.setText(activity.getString(R.string.icon_assembly_instructions));
                        break;
                    case "FT":
                        holder.resultsTitleIcon.setText(activity.getString(R.string.icon_fault_codes));
                        break;
                    case "SB":
                        holder.resultsTitleIcon.setText(activity.getString(R.string.icon_service_bulletins));
                        break;
                    case "SVG":
                        holder.resultsTitleIcon.setText(activity.getString(R.string.icon_schematics));
                        break;
                }
            }
        }


    }
    /**
     * Sets the field and asks the list to rebind every visible row.
     */
    public void updateShowSummary(boolean b) {
        this.hideSummary=b;
        notifyDataSetChanged();
    }
    /**
     * kcModel is the item the row currently shows. The holder is passed to click handlers and to
     * the download as its tag. Click handlers act on the row's current item, and the download
     * completion on the item it started with.
     */
    class KCViewHolder {
        private TextView resultsTitleTxt, resultsSummaryTxt, resultsTitleIcon, downloadimg,resultsDetailsTxt;
        private int downloadedStatus = 0;
        private TextView copyClipBoard;
        private ProgressBar progressimg;
        private String selectedAccessUrl, selectedContentType, selectedID, selectedBrand;
        private String[] savedselectedBrand = null;
        private KCResultsListModel kcModel;

        /**
         * The download status area. getView makes it visible when Couchbase is enabled.
         */
        private FrameLayout fl_status;
    }

    /**
     * Acts on the item the holder shows now. Status 0 opens the folder chooser, status 1 opens the
     * update/delete dialog and status 2 starts a download into "others". Status 3, a download in
     * progress, matches no branch, so a tap then does nothing.
     */
    private void downloadOrUpdateRecordDocuments(KCViewHolder viewHolder) {
        final KCResultsListModel model = viewHolder.kcModel;
        if (model != null) {
            if (model.getDownloadStatus() == 0) {
                dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_brandchooser);
                et_brandname = (EditText) dialog.findViewById(R.id.et_brandname);
                ListView lv = (ListView) dialog.findViewById(R.id.dialog_listview);
                lv.setVisibility(View.VISIBLE);
                DialogAdapter dialogAdapter;
                // The documents come from selectedSB when it is set, otherwise from the source
                // derived from the item. Their folder names are sorted ignoring case, so ["b",
                // "A", "c"] becomes ["A", "b", "c"]. When no documents come back, the adapter is
                // null and the list shows nothing, but brandlists keeps its earlier content.
                if(AccessControlManager.getInstance().isFeatureIncluded(activity, "USE_COUCHDB")) {
                    List<Document> offlineDocumentsList;
                    if(selectedSB!=null)
                        offlineDocumentsList=CouchbaseHandler.getInstance().getSBDocuments(selectedSB);
                    else
                        offlineDocumentsList=CouchbaseHandler.getInstance().getSBDocuments(Utils.getInstance().getItemSrcFromDoctype(model));
                    if(offlineDocumentsList!=null){
                        brandlists = new ArrayList<String>(CouchbaseHandler.getInstance().getFolders(offlineDocumentsList));
                        Collections.sort(brandlists, String.CASE_INSENSITIVE_ORDER);
                        dialogAdapter = new DialogAdapter(activity, brandlists);
                    }else {
                        dialogAdapter=null;
                    }
                }else {
                    // Without Couchbase, the list is reused from earlier dialogs, or created empty
                    // the first time.
                    if (brandlists == null)
                        brandlists = new ArrayList<String>();
                    Collections.sort(brandlists, String.CASE_INSENSITIVE_ORDER);
                    dialogAdapter = new DialogAdapter(activity, brandlists);
                }
                lv.setAdapter(dialogAdapter);
                et_brandname.setHint("");
                ok = (TextView) dialog.findViewById(R.id.ok);
                ok.setText(activity.getResources().getString(R.string.create_folder));

                // When the text exactly matches an existing folder (case counts), the OK label
                // reads save; otherwise it reads create folder. With folders ["A"], typing "a"
                // shows create folder. Empty text or an empty folder list leaves the label as it
                // is.
                new EditTextWatcher(activity, et_brandname, new EditTextChangeListener() {

                    @Override
                    public void OnEditTextChanged(String text) {
                        if (text != null && !text.isEmpty() && brandlists!=null && brandlists.size()>0) {
                            boolean isAvailable = false;
                            for (int j = 0; j < brandlists.size(); j++) {
                                if(text.equals(brandlists.get(j))){
                                    isAvailable = true;
                                    break;
                                }
                            }

                            if (isAvailable) {
                                ok.setText(activity.getResources().getString(R.string.STRING_SAVE));
                            } else {
                                ok.setText(activity.getResources().getString(R.string.create_folder));
                            }

                        }
                    }
                }, 1000, false);

                // A tap on a listed folder copies its trimmed name into the field.
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        et_brandname.setText(brandlists.get(position).toString().trim());
                    }
                });
                ok.setText(activity.getResources().getString(R.string.create_folder));
                // The holder travels on the button's tag, so the download started from here uses
                // the holder that opened this dialog.
                ok.setTag(viewHolder);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The emptiness check is done on the trimmed text, so input made only of
                        // spaces is refused.
                        if (!et_brandname.getText().toString().trim().isEmpty()) {
                            startDownloadOrUpdateDocument(((KCViewHolder) view.getTag()), et_brandname.getText().toString().trim());
                            dialog.dismiss();
                        } else {
                            Toast.makeText(activity, "please enter folder name", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                dialog.show();
            } else if (model.getDownloadStatus() == 1) {
                // For a downloaded item, the field is disabled and shows fixed text. The folder to
                // update is kept in the field's tag instead.
                dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_brandchooser);
                et_brandname = (EditText) dialog.findViewById(R.id.et_brandname);
                et_brandname.setText("Already Downloaded");
                et_brandname.setEnabled(false);
                if(AccessControlManager.getInstance().isFeatureIncluded(activity, "USE_COUCHDB")) {
                    List<Document> offlineDocumentsList;
                    if(selectedSB!=null)
                        offlineDocumentsList=CouchbaseHandler.getInstance().getSBDocuments(selectedSB);
                    else
                        offlineDocumentsList=CouchbaseHandler.getInstance().getSBDocuments(Utils.getInstance().getItemSrcFromDoctype(model));
                    if(offlineDocumentsList!=null){
                        // Matches the item to its stored document by id, ignoring case. Only the
                        // first folder of the first match is kept.
                        for(int i=0;i<offlineDocumentsList.size();i++){
                            if(model.getId().equalsIgnoreCase(offlineDocumentsList.get(i).getProperty("id").toString())){
                                ArrayList<String> folderList = (ArrayList<String>) offlineDocumentsList.get(i).getProperty("folders");
                                if (folderList != null) {
                                    String brandName=folderList.get(0);
                                    et_brandname.setTag(brandName);
                                    System.out.println("jorin brand check-------"+brandName+" to the id "+model.getId());

                                }
                                break;
                            }
                        }

                    }
                }
                // Styles the disabled field as plain black text with no background.
                et_brandname.setTextColor(KnowledgeCenterSpecs.getInstance().activityInstance.getResources().getColor(R.color.black));
                et_brandname.setBackground(null);
                // The layout's cancel button is reused as Delete.
                TextView cancel = (TextView) dialog.findViewById(R.id.cancel);
                cancel.setText("Delete");
                cancel.setVisibility(View.VISIBLE);
                ok = (TextView) dialog.findViewById(R.id.ok);
                ok.setText("Update");
                ok.setTag(viewHolder);
                cancel.setTag(viewHolder);
                // Downloads again into the stored folder, or into "others" when no matching
                // document or folder list was found.
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(et_brandname.getTag()!=null){
                            startDownloadOrUpdateDocument(((KCViewHolder) view.getTag()), (String)et_brandname.getTag());
                        }else {
                            et_brandname.setTag("others");
                            startDownloadOrUpdateDocument(((KCViewHolder) view.getTag()), (String)et_brandname.getTag());
                        }

                        dialog.dismiss();
                    }
                });
                // Opens the folder checkbox dialog for this holder, then closes this dialog.
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showDeleteDialog(((KCViewHolder) view.getTag()));
                        dialog.dismiss();
                    }
                });

                dialog.show();
            } else if (model.getDownloadStatus() == 2) {
                // No dialog here; the folder defaults to "others" further down the call.
                startDownloadOrUpdateDocument(viewHolder, null);
            }
        }
    }

    /**
     * Keeps the earlier status so it can be restored if starting the download throws. Sets status
     * 3 and switches the row to its progress bar before the download begins, so a redraw during
     * the download keeps showing progress.
     */
    private void startDownloadOrUpdateDocument(final KCViewHolder viewHolder, String folderName) {
        final int previousStatus = viewHolder.kcModel.getDownloadStatus();
        try {
            // A null folder becomes "others", which is what the status 2 path relies on.
            if(folderName==null)
                folderName="others";
            final KCResultsListModel model = viewHolder.kcModel;

            viewHolder.progressimg.setVisibility(View.VISIBLE);
            viewHolder.downloadimg.setVisibility(View.GONE);
            System.out.println("jorin download started id : "+model.getId());
            viewHolder.kcModel.setDownloadStatus(3);

            String sbType;
            // The type comes from the item's derived source when no selectedSB is set, and
            // otherwise from the entity name held by KnowledgeCenterSpecs.
            if(selectedSB==null)
            sbType=CouchbaseHandler.getInstance().getSBTypeNameFromSBSrc(Utils.getInstance().getItemSrcFromDoctype(model));
            else
                sbType=CouchbaseHandler.getInstance().getSBTypeValueFromEntityName(KnowledgeCenterSpecs.getInstance().getEntiityName());

            System.out.println("jorin--->search adapter :  type is : "+sbType);
            // The holder is passed as the download tag and comes back in the completion call. By
            // then it may show another item, so the status is written to the captured model, while
            // the icon changes go to the holder's widgets.
            DownloadHtmlManager.getInstance().download(activity, model.getTitle(), sbType, model.getId(), model.getAccessUrl(), folderName, model.getContentType(), model.getResultSummary(), model.getResultDetails(), viewHolder, new DownloadListener() {
                @Override
                public void onDownloadStarted() {

                }

                @Override
                public void onDownloadProgress(Integer progress) {

                }

                @Override
                public boolean onDownloadCompleted(boolean result, Object tag) {
                    try {
                        KCViewHolder viewHolder = ((KCViewHolder) tag);
                        KCResultsListModel rowItem = model;

                        System.out.println("jorin download started finished record id : "+rowItem.getId());


                        // Success sets status 1 with the done icon. Failure sets status 0 with the
                        // plain download color and a toast. notifyDataSetChanged then rebinds
                        // every row from the item statuses, which corrects a holder that now shows
                        // a different item.
                        if (result) {
                            rowItem.setDownloadStatus(1);
                            viewHolder.downloadimg.setText(R.string.ICON_DOWNLOAD_DONE);
                            viewHolder.downloadimg.setTextColor(activity.getResources().getColor(R.color.actionbar_download_done));
                        } else {
                            rowItem.setDownloadStatus(0);
                            viewHolder.downloadimg.setTextColor(activity.getResources().getColor(R.color.actionbar_download));
                            Toast.makeText(activity, "Download Failed", Toast.LENGTH_SHORT).show();
                        }

                        viewHolder.downloadimg.setVisibility(View.VISIBLE);
                        viewHolder.progressimg.setVisibility(View.GONE);
                        notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Returns the manager's own result unchanged. Exceptions thrown inside this
                    // callback are printed and swallowed.
                    return result;
                }

            });
        } catch (Exception e) {
            // If starting the download throws, the item gets its earlier status back and the rows
            // are redrawn.
            e.printStackTrace();
            viewHolder.kcModel.setDownloadStatus(previousStatus);
            notifyDataSetChanged();
        }
    }

    /**
     * Builds one checkbox per folder of the item's stored document and puts that document on the
     * Delete button's tag. When no document matches, the tag stays null and no boxes are added.
     */
    private void showDeleteDialog(KCViewHolder viewHolder){

        final KCViewHolder selected_viewHolder=viewHolder;
        final KCResultsListModel kcModel=viewHolder.kcModel;
        final Dialog checkBoxDialog = new Dialog(activity);
        checkBoxDialog.setContentView(R.layout.checkbox_dialog);
        checkBoxDialog.setTitle("Choose folders to delete");
        final LinearLayout ll_checkBox = (LinearLayout) checkBoxDialog.findViewById(R.id.ll_checkbox);
        final TextView btn_ok = (TextView) checkBoxDialog.findViewById(R.id.btn_ok);
        TextView btn_cancel = (TextView) checkBoxDialog.findViewById(R.id.btn_cancel);
        final TextView error_msg = (TextView) checkBoxDialog.findViewById(R.id.error_message);
        btn_ok.setText("Delete");
        btn_cancel.setText("Cancel");
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkBoxDialog.dismiss();
            }
        });

        List<Document> offlineDocumentsList;
        if(selectedSB!=null)
            offlineDocumentsList=CouchbaseHandler.getInstance().getSBDocuments(selectedSB);
        else
            offlineDocumentsList=CouchbaseHandler.getInstance().getSBDocuments(Utils.getInstance().getItemSrcFromDoctype(kcModel));
        if(offlineDocumentsList!=null) {
            for (int i = 0; i < offlineDocumentsList.size(); i++) {
                if (kcModel.getId().equalsIgnoreCase(offlineDocumentsList.get(i).getProperty("id").toString())) {
                    Document document = offlineDocumentsList.get(i);
                    ArrayList<String> folderList = (ArrayList<String>) document.getProperty("folders");
                    btn_ok.setTag(document);
                    if (folderList != null) {
                        for (int j = 0; j < folderList.size(); j++) {
                            CheckBox checkBox = new CheckBox(activity);

                            checkBox.setText(folderList.get(j).toString());
                            ll_checkBox.addView(checkBox);
                        }

                    }
            }

    }}


   // A final copy, so the click handler can pass the full list to deleteDocument.
   final List<Document> finalOfflineDocumentsList=offlineDocumentsList;
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each checked box deletes its folder and closes the dialog. The item goes back to
                // status 0 only when every folder is checked. Each unchecked box shows the error
                // text instead.
                for (int i = 0; i < ll_checkBox.getChildCount(); i++) {

                    if (((CheckBox) ll_checkBox.getChildAt(i)).isChecked()) {
                        System.out.println("jorin deleting folder"+((CheckBox) ll_checkBox.getChildAt(i)).getText().toString());
                        System.out.println("jorin deleing record id : "+kcModel.getId());
                        String log = ((CheckBox) ll_checkBox.getChildAt(i)).getText().toString();
                        // Each call names one folder, and the document comes from the button's
                        // tag.
                        CouchbaseHandler.getInstance().deleteDocument(activity, (Document) view.getTag(), log, finalOfflineDocumentsList);
                        checkBoxDialog.dismiss();
                        boolean allChecked = true;
                        for (int k = 0; k < ll_checkBox.getChildCount(); k++) {
                            if (!((CheckBox) ll_checkBox.getChildAt(k)).isChecked())
                                allChecked = false;
                        }
                        if (allChecked)
                            selected_viewHolder.kcModel.setDownloadStatus(0);
                        notifyDataSetChanged();
                    } else {
                        error_msg.setVisibility(View.VISIBLE);
                        error_msg.setText("Please select a folder");

                    }
                }
            }
        });
        checkBoxDialog.show();
    }

    /**
     * Lists folder names for the chooser. getCount returns 0 for a null list, and getItem returns
     * the position rather than the name.
     */
    private class DialogAdapter extends BaseAdapter {

        private AppCompatActivity activity;

        private int rowLayout;
        LayoutInflater inflater;
        List<String> brands;

        public DialogAdapter(AppCompatActivity activity, List<String> brand) {
            this.activity = activity;
            brands = brand;
            this.rowLayout = R.layout.dialogbrandlistview;
            this.inflater = activity.getLayoutInflater();
        }

        @Override
        public int getCount() {
            if (brands != null)
                return brands.size();
            else
                return 0;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses the holder kept in the view's tag, and shows each name trimmed.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;
            final KCSearchResultsAdapter.DialogAdapter.ViewHolder holder;

            if (view == null) {
                view = inflater.inflate(rowLayout, parent, false);
                holder = new KCSearchResultsAdapter.DialogAdapter.ViewHolder();

                holder.tv = (TextView) view.findViewById(R.id.dilog_lv_item);

                view.setTag(holder);
            } else {
                holder = (KCSearchResultsAdapter.DialogAdapter.ViewHolder) view.getTag();
            }

            holder.tv.setText(brands.get(position).toString().trim());

            return view;
        }

        private class ViewHolder {

            TextView tv;

        }
    }

    /**
     * The title icon and the title take their color from a resource. The other colors and sizes
     * are parsed from the string fields on each call; for example "14.0" becomes a 14sp text size.
     */
    public void applyBranding(final KCViewHolder holder) {
        holder.resultsTitleIcon.setTextColor(activity.getResources().getColor(R.color.kc_recents_title_color));
        holder.resultsTitleTxt.setTextColor(activity.getResources().getColor(R.color.kc_recents_title_color));
        holder.resultsTitleTxt.setTextSize(Float.parseFloat(titleSize));
        holder.resultsSummaryTxt.setTextColor(Color.parseColor(summaryTxtColor));
        holder.resultsSummaryTxt.setTextSize(Float.parseFloat(summaryTxtSize));
        holder.resultsDetailsTxt.setTextColor(Color.parseColor(detailsTxtColor));
        holder.resultsDetailsTxt.setTextSize(Float.parseFloat(detailsTxtSize));
    }
}
