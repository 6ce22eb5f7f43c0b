/*
 * Filters home-list records into comments or attachments by their master_TypeName attribute, looks
 * up each record's details, and downloads attachment files. Searching goes through
 * checkResultDefAtributes. It uses result attributes cached in the offline database, or else
 * fetches them from the server and caches them. doServiceCall then builds a SearchRequest and runs
 * RetrieveEntityActivityListAsyncTask. Downloading goes from downloadAllAttachments, which fills
 * attachmentsUrlMap, to downloadAttachmentImages, which starts DownloadImageAsyncTask on the
 * shared pool. When that task completes, copyAttachments writes the entries of mMapImages to
 * files. The resultSize counter is instance state, and EntityActivityListOf and the HomeList
 * overload of downloadAllAttachments both reset and count it from their callbacks.
 */
package com.selvimex.entityactivity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.torlenex.AttributesListener;
import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.CommonUtilities;
import com.selvimex.bitmapmanager.BitmapManager;
import com.selvimex.common.UpdateListener;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.ResponseMeta;
import com.selvimex.domain.ResultDefinition;
import com.selvimex.domain.SearchMeta;
import com.selvimex.domain.SearchRequest;
import com.selvimex.domain.SearchRequestAttribute;
import com.selvimex.domain.SearchResponseAttribute;
import com.selvimex.domain.common.EntityActivity;
import com.selvimex.domain.common.EntityAttachment;
import com.selvimex.domain.home.Attributes;
import com.selvimex.domain.home.HomeList;
import com.selvimex.domain.savedsearchdetail.ResultAttribute;
import com.selvimex.domain.savedsearchdetail.SavedSearchDetailItem;
import com.selvimex.domain.savedsearchdetail.SearchEntityDefn;
import com.selvimex.offlinedataapi.OfflineDataHelper;
import com.selvimex.privileges.cc_privileges.AccessControlManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.io.FilenameUtils;

public class EntityActivtyManager {
    /**
     * Result columns that doServiceCall copies into each search request. They are set from the
     * offline cache in checkResultDefAtributes or from the server response in
     * loadResultAttributes.
     */
    ResultAttribute[] resultAttr = null;
    OfflineDataHelper offlineDataHelper = new OfflineDataHelper();
    /**
     * Byte arrays keyed by the name that copyAttachments passes to copyInputStreamToFile. The map
     * is null until downloadAttachmentImages installs a fresh LinkedHashMap, which keeps entries
     * in insertion order.
     */
    Map<String, byte[]> mMapImages = null;
    /**
     * Counts detail lookups that have answered, plus records with no id, so that a callback can
     * tell when the last lookup is in.
     */
    private int resultSize=0;
    /**
     * Maps an attachment URL to its name. It stays null until a downloadAllAttachments call, and
     * while it is null addUrlToMap drops entries. If the same URL is added twice, the later name
     * wins.
     */
    private HashMap<String,String> attachmentsUrlMap=null;
    /**
     * Static pool shared by every instance, so at most five tasks started with executeOnExecutor
     * run at once. searchEntityActivity uses execute() and does not use this pool.
     */
    private static final ExecutorService taskExecutor = Executors.newFixedThreadPool(5);

    /**
     * Keeps the records that have a master_TypeName attribute equal to "comment", ignoring case.
     * Null data gives null, and a non-null list always gives a list, possibly empty. Attribute
     * names must be non-null, because a switch on a null String throws.
     */
    public ArrayList<HomeList> getCommentsHomeList(List data){
        if(data!=null){
            ArrayList<HomeList> homeListArrayList=new ArrayList<>();
            // Serializing the raw List to JSON and parsing it back as HomeList[] turns untyped
            // maps into typed records.
            String jsonString=new Gson().toJson(data);
            HomeList[]homeLists=new Gson().fromJson(jsonString,HomeList[].class);
            for(int i=0;i<homeLists.length;i++){
                Attributes[] attributes=homeLists[i].getAttributes();
                for(int j=0;j<attributes.length;j++){
                    switch(attributes[j].getName()){
                        case "master_TypeName":
                            // For example, a value of "Comment" or "COMMENT" matches, and
                            // "Attachment" does not.
                            if(attributes[j].getValue().equalsIgnoreCase("comment")){
                                homeListArrayList.add(homeLists[i]);
                            }
                            break;
                    }
                }
            }
            return homeListArrayList;
        }
        return null;
    }


    /**
     * Works like getCommentsHomeList, but the master_TypeName must equal "Attachment", ignoring
     * case.
     */
    public ArrayList<HomeList> getAttachmentsHomeList(List data){
        if(data!=null){
            ArrayList<HomeList> homeListArrayList=new ArrayList<>();
            String jsonString=new Gson().toJson(data);
            HomeList[]homeLists=new Gson().fromJson(jsonString,HomeList[].class);
            for(int i=0;i<homeLists.length;i++){
                Attributes[] attributes=homeLists[i].getAttributes();
                for(int j=0;j<attributes.length;j++){
                    switch(attributes[j].getName()){
                        case "master_TypeName":
                            if(attributes[j].getValue().equalsIgnoreCase("Attachment")){
                                homeListArrayList.add(homeLists[i]);
                            }
                            break;
                    }
                }
            }
            return homeListArrayList;
        }
        return null;
    }

    /**
     * Collects the master_Id value of each attachment record, taking only the first match per
     * record. Records without a master_Id are skipped. The result is never null, so null data
     * gives an empty list.
     */
    public ArrayList<String> getAttachmentsIdsList(List data){
        ArrayList<String> idsList=new ArrayList<>();
        if(data!=null){
            ArrayList<HomeList> list=getAttachmentsHomeList(data);
            if(list!=null){
                for(int i=0;i<list.size();i++){
                    Attributes[] attributes=list.get(i).getAttributes();
                    for(int j=0;j<attributes.length;j++){
                        if(attributes[j].getName().equalsIgnoreCase("master_Id")){
                            idsList.add(attributes[j].getValue());
                            break;
                        }
                    }
                }
            }
        }
        return idsList;
    }

    /**
     * Fetches the entity definition from the server and picks result attributes from the first
     * item of the response. It tries three sources in order: the search entity definition's parsed
     * resultDefn, then the item's own result attributes, then the item's parsed resultDefn. Each
     * source caches non-null attributes and then runs the search. If no source applies, no search
     * is started. A response without SUCCESS status or without items shows an error dialog
     * instead.
     */
    private void loadResultAttributes(final AppCompatActivity context, final String entityCode, final String TypeName, final String searchText, final AsyncTaskListener listner, final boolean showProgress) {
        com.torlenex.Attributes mObj = new com.torlenex.Attributes(new AttributesListener() {

            @Override
            public void onAttributesTaskStarted() {

            }

            @Override
            public void onAttributesTaskCompleted(MizeResponse attrResponse) {
                if (attrResponse != null && attrResponse.getMeta() != null && attrResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS") && attrResponse.getItems() != null) {

                    String strItems = new Gson().toJson(attrResponse.getItems());
                    SavedSearchDetailItem[] data = new Gson()
                            .fromJson(strItems,
                                    SavedSearchDetailItem[].class);


                    // Only the first returned item is read.
                    SearchEntityDefn searchDefn = data[0].getSearchEntityDefn();


                    // The definition needs both result attributes and a resultDefn string, but the
                    // columns come from parsing the resultDefn JSON.
                    if (searchDefn != null && searchDefn.getResultAttributes() != null && searchDefn.getResultDefn() != null) {
                        ResultDefinition resDefn = new Gson().fromJson(searchDefn.getResultDefn(), ResultDefinition.class);


                        resultAttr = resDefn.getAttributes();

                        if(resultAttr!=null){
                            saveEntityDefAttributes(context,resultAttr);
                        }
                        // This path searches with the type name and search text that were
                        // passed to checkResultDefAtributes.
                        doServiceCall(context, entityCode, TypeName, searchText, listner, showProgress);
                    } else if (data[0].getResultAttributes() != null && data[0].getResultAttributes().length > 0) {
                        // Second choice: attributes that were already typed on the item, used only
                        // when the array is non-empty.
                        resultAttr = data[0].getResultAttributes();

                        if(resultAttr!=null){
                            saveEntityDefAttributes(context,resultAttr);
                        }
                        doServiceCall(context, entityCode, TypeName, searchText, listner, showProgress);

                    } else if (data[0].getResultDefn() != null) {
                        // Last choice: the item's resultDefn JSON string is parsed into a
                        // ResultDefinition.
                        ResultDefinition defn = new Gson().fromJson(data[0].getResultDefn(), ResultDefinition.class);
                        resultAttr = defn.getAttributes();
                        if(resultAttr!=null){
                            saveEntityDefAttributes(context,resultAttr);
                        }
                        doServiceCall(context, entityCode, TypeName, searchText, listner, showProgress);
                    }
                } else {
                    HandleFailure(attrResponse, context);
                }

            }
        });
        Bundle bundle = new Bundle();
        // The entity name depends on the ACTIVITY_SAVE permission, so users with and without it
        // request different definitions.
        bundle.putString("entityName", getEntityName(context));
        bundle.putBoolean("with_out_login", false);

        mObj.getAttributes(context, bundle);
    }

    /**
     * A null response shows a fixed connection message. Otherwise the dialog shows the app
     * messages from the meta.
     */
    private void HandleFailure(MizeResponse response, AppCompatActivity context) {
        if (response == null) {
            CommonUtilities.getInstance().showDialog(context, "", "Error..!", "Cannot connect to Server", "ok");
        } else {
            CommonUtilities.getInstance().showDialog(context, "", "Error..!", getErrorMsg(response.getMeta()), "ok");
        }
    }

    /**
     * Joins each app message's toString with no separator. It returns an empty string when the
     * meta or its message list is null.
     */
    private String getErrorMsg(ResponseMeta meta) {
        StringBuffer sb = new StringBuffer();

        if (meta == null || meta.getAppMessages() == null) {
            return sb.toString();
        }

        for (int i = 0; i < meta.getAppMessages().size(); i++)

            sb.append(meta.getAppMessages().get(i).toString());


        return sb.toString();
    }



    /**
     * Stores the attributes as JSON under the current entity name, so "Activity" and
     * "ActivityUser" keep separate cached definitions.
     */
    private void saveEntityDefAttributes(AppCompatActivity activity,ResultAttribute[] entityAttributes){

        offlineDataHelper.saveOrUpdateEntityToDB(activity,getEntityName(activity),new Gson().toJson(entityAttributes));
    }

    /**
     * Returns null when nothing is stored (Gson returns null for null input) or when parsing
     * throws. Either case sends checkResultDefAtributes to the server path.
     */
    private ResultAttribute[] getResultDefAttributes(AppCompatActivity activity,String entityName) {
        try{

            String dataJson=offlineDataHelper.getEntityFromDB(activity,entityName);
            ResultAttribute[] attributes = new Gson().fromJson(dataJson, ResultAttribute[].class);

            return attributes;
        }catch(Exception e){
            e.printStackTrace();
        }
        return null;

    }

    /**
     * Searches with an empty type name and empty search text.
     */
    public void checkResultDefAtributes(AppCompatActivity activity,String entityCode, AsyncTaskListener listner, boolean showprogress){

        checkResultDefAtributes(activity,entityCode,"","",listner,showprogress);
    }
    public void checkResultDefAtributes(AppCompatActivity activity,String entityCode,String TypeName,String searchText, AsyncTaskListener listner, boolean showprogress){
        // A cached definition skips the server round trip. For example, on a second call for the
        // same entity name the attributes come from the database and doServiceCall runs at once.
        ResultAttribute[] entityAttributes=getResultDefAttributes(activity,getEntityName(activity));

        if(entityAttributes!=null){
            resultAttr=entityAttributes;
            doServiceCall(activity, entityCode,TypeName,searchText,listner, showprogress);

        }else {
            loadResultAttributes(activity, entityCode, TypeName, searchText, listner, showprogress);
        }
    }

    /**
     * Searches with an empty type name and empty search text.
     */
    private void doServiceCall(AppCompatActivity context, String entityCode,  AsyncTaskListener listner, boolean showProgress) {
        doServiceCall(context,entityCode,"","",listner,showProgress);
    }

    /**
     * Builds a request with three filters: search_text CONTAINS searchText, master_EntityId IN
     * entityCode, and a type attribute IN TypeName. The request and paging values go into a bundle
     * for the search task.
     */
    private void doServiceCall(AppCompatActivity context, String entityCode,String TypeName,String searchText,  AsyncTaskListener listner, boolean showProgress) {

        Bundle bundle = new Bundle();
        SearchRequest request = new SearchRequest();
        SearchRequestAttribute attr;
        ArrayList<SearchRequestAttribute> list = new ArrayList<SearchRequestAttribute>();
        attr = new SearchRequestAttribute();
        attr.setName("search_text");
        attr.setCondition("CONTAINS");
        attr.setValue(searchText);
        list.add(attr);

        attr = new SearchRequestAttribute();
        attr.setCondition("IN");
        attr.setName("master_EntityId");
        attr.setValue(entityCode);
        list.add(attr);

        attr = new SearchRequestAttribute();
        attr.setCondition("IN");
        // The feature flag picks which server attribute holds the type filter: master_Type when
        // the flag is on, master_TypeName otherwise.
        if (AccessControlManager.getInstance().isFeatureIncluded(context, "FEATURE_TRIMBLE_CLIENT")) {

            attr.setName("master_Type");

        } else {
            attr.setName("master_TypeName");
        }

        attr.setValue(TypeName);
        list.add(attr);

        request.setAttributes(list);
        request.setEntityName(getEntityName(context));
        // A new request has no result definition, so this branch always fills it from resultAttr.
        // Both callers assign resultAttr before they call here.
        if (request.getResultDefn() == null) {
            request.setResultDefn(new SearchMeta());
            List<SearchResponseAttribute> sr_attributes = new ArrayList<SearchResponseAttribute>();


            // Each cached column copies five fields: name, label code, hidden flag, label and
            // type.
            for (int i = 0; i < resultAttr.length; i++) {
                SearchResponseAttribute rAttr = new SearchResponseAttribute();

                rAttr.setName(resultAttr[i].getName());
                rAttr.setLabelCode(resultAttr[i].getLabelCode());
                rAttr.setHidden(resultAttr[i].getHidden());
                rAttr.setLabel(resultAttr[i].getLabel());
                rAttr.setType(resultAttr[i].getType());


                sr_attributes.add(rAttr);
            }

            request.getResultDefn().setAttributes(sr_attributes);

        }

        // Page index and page size are both sent as 0. The task turns them into strings for the
        // query parameters.
        bundle.putInt("pageIndex", 0);
        bundle.putInt("pageSize", 0);
        bundle.putString("postString", new Gson().toJson(request));
        searchEntityActivity(context, bundle, listner, showProgress);


    }

    /**
     * Uses AsyncTask.execute(), which runs on the platform's default serial executor rather than
     * taskExecutor.
     */
    public void searchEntityActivity(AppCompatActivity activity, Bundle searchBundle, AsyncTaskListener asyncTaskListener, boolean showProgress) {

        new RetrieveEntityActivityListAsyncTask(activity, searchBundle, asyncTaskListener, showProgress).execute();

    }

    public Map<String,byte[]> getDownloadedAttachmentsMap(){
        return mMapImages;
    }

    public void setDownloadedAttachmentsMap(Map<String,byte[]> map){
       this.mMapImages=map;
    }

    /**
     * Writes each entry whose key and value are both non-null. onDownloadFinished is called both
     * after the loop and in the catch block, so a failed copy still ends the download. An
     * exception stops the remaining entries.
     */
    public void  copyAttachments(AppCompatActivity context, final ImageDownloadListener imageDownloadListener){
        BitmapManager mBitmapManager=new BitmapManager(context);
        try{

            Map<String,byte[]> map=getDownloadedAttachmentsMap();
            if(map!=null){
                for(Map.Entry<String,byte[]> entry:map.entrySet()){
                    if(entry!=null && entry.getKey()!=null && entry.getValue()!=null){
                        mBitmapManager.copyInputStreamToFile(context,entry.getValue(),entry.getKey());
                    }
                }
            }
            imageDownloadListener.onDownloadFinished();

        }catch(Exception e){
            imageDownloadListener.onDownloadFinished();
            e.printStackTrace();
        }
    }

    public void downloadAttachmentImages(final AppCompatActivity context,final ImageDownloadListener imageDownloadListener,boolean showProgress){
        // A fresh map is installed before the task starts, so files from an earlier download are
        // not copied again.
        setDownloadedAttachmentsMap(new LinkedHashMap<String, byte[]>());
        AsyncTaskListener asyncTaskListener=new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {
                imageDownloadListener.onDownloadStarted();
            }

            @Override
            public void OnTaskInProgress(int progress) {
                // Progress values are forwarded unchanged.
                System.out.println("dev===downloadAttachmentImages in progress");
                imageDownloadListener.onDownloadProgress(progress);
            }

            @Override
            public void OnTaskCompleted(MizeResponse response) {
                // Copying runs on completion whatever the response holds.
                copyAttachments(context,imageDownloadListener);
            }
        };
        // The task gets a null bundle.
        DownloadImageAsyncTask asyncTask=new DownloadImageAsyncTask(context,null,asyncTaskListener,showProgress);
        asyncTask.executeOnExecutor(taskExecutor);
    }


    /**
     * The id goes under "item_id", and the lookup runs on the shared five-thread pool.
     */
    public void retrieveDetailsById(AppCompatActivity context, final String itemId,AsyncTaskListener listener,boolean showProgress){
        Bundle bundle = new Bundle();
        bundle.putString("item_id",itemId);
        new GetEntityActivityAsyncTask(context,bundle,listener,showProgress).executeOnExecutor(taskExecutor);

    }


    /**
     * The caller's bundle is passed through unchanged.
     */
    public void retrieveEmailNotifications(AppCompatActivity context, Bundle bundle, AsyncTaskListener listener,boolean showProgress){
        new RetrieveEmailNotificationsAsyncTask(context,bundle,listener,showProgress).executeOnExecutor(taskExecutor);

    }

    /**
     * Fills the URL map from the attachment list and starts the download. A null list still starts
     * a download, with an empty URL map. Attachments with the same URL end up as one entry.
     */
    public void downloadAllAttachments(final AppCompatActivity context, List<EntityAttachment> list, final ImageDownloadListener imageDownloadListener, boolean showProgress) {
        setAttachmentsUrlMap(new HashMap<>());
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                addUrlToMap(list.get(i).getUrl(), list.get(i).getName());
            }

        }

        // The wrapper only logs and forwards each event to the caller's listener.
        downloadAttachmentImages(context, new ImageDownloadListener() {
            @Override
            public void onDownloadStarted() {
                System.out.println("dev EntityActivityManger318=======images download started...");
                imageDownloadListener.onDownloadStarted();
            }

            @Override
            public void onDownloadProgress(int progress) {

                imageDownloadListener.onDownloadProgress(progress);

            }

            @Override
            public void onDownloadFinished() {
                System.out.println("dev EntityActivityManger328=======images download finished...");
                imageDownloadListener.onDownloadFinished();
            }
        }, showProgress);

    }
    /**
     * Downloads one attachment. A null or empty URL or a null name skips the download and calls
     * onDownloadFinished at once. An empty name is accepted.
     */
    public void downloadAllAttachments(final AppCompatActivity context, String imageUrl, String imageName, final ImageDownloadListener imageDownloadListener, boolean showProgress) {
        setAttachmentsUrlMap(new HashMap<>());
        if (imageUrl != null && !imageUrl.isEmpty() && imageName != null) {
            addUrlToMap(imageUrl, imageName);

            downloadAttachmentImages(context, new ImageDownloadListener() {
                @Override
                public void onDownloadStarted() {
                    System.out.println("dev EntityActivityManger318=======images download started...");
                    imageDownloadListener.onDownloadStarted();
                }

                @Override
                public void onDownloadProgress(int progress) {

                    imageDownloadListener.onDownloadProgress(progress);

                }

                @Override
                public void onDownloadFinished() {
                    System.out.println("dev EntityActivityManger328=======images download finished...");
                    imageDownloadListener.onDownloadFinished();
                }
            }, showProgress);

        } else {
            System.out.println("dev EntityActivityManger=======invalid image url...");
            imageDownloadListener.onDownloadFinished();
        }

    }

    /**
     * Sends one detail lookup per record that has a master_Id, and adds the attachments from each
     * response to the URL map. When the number of answered lookups equals list.size(), the
     * download starts.
     */
    public void downloadAllAttachments(final AppCompatActivity context, final ArrayList<HomeList> list, final ImageDownloadListener imageDownloadListener, final boolean showProgress) {
        setAttachmentsUrlMap(new HashMap<>());
        AsyncTaskListener asyncTaskListener=new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {
                // Each lookup that reports starting resets the shared counter.
                resultSize=0;
            }

            @Override
            public void OnTaskInProgress(int progress) {

            }

            @Override
            public void OnTaskCompleted(MizeResponse response) {
                // Unlike EntityActivityListOf, this callback does not check the status. Only the
                // first activity's attachments are added.
                if(response!=null && response.getItems()!=null){
                    String strItems = new Gson().toJson(response.getItems());
                    EntityActivity[] EntityActivities = new Gson().fromJson(strItems, EntityActivity[].class);
                    if (EntityActivities != null && EntityActivities.length>0) {
                        if (EntityActivities[0].getAttachments() != null) {
                            for (int k = 0; k < EntityActivities[0].getAttachments().size(); k++) {
                                String imageName=EntityActivities[0].getAttachments().get(k).getName();
                                String imageUrl=EntityActivities[0].getAttachments().get(k).getUrl();
                                addUrlToMap(imageUrl,imageName);
                            }
                        }
                    }
                }
                // Every response is counted, failed ones included. A record without
                // master_Id keeps the count short, and the download never starts.
                resultSize++;
                    // start downloading once every attachment's details have been retrieved
                    if(list.size()==resultSize) {

                        // This wrapper forwards start and finish to the caller but does not
                        // forward progress.
                        downloadAttachmentImages(context, new ImageDownloadListener() {
                            @Override
                            public void onDownloadStarted() {
                                System.out.println("dev downloading started");
                                imageDownloadListener.onDownloadStarted();
                            }

                            @Override
                            public void onDownloadProgress(int progress) {
                            }

                            @Override
                            public void onDownloadFinished() {
                                System.out.println("dev downloading finished");
                                imageDownloadListener.onDownloadFinished();
                            }
                        }, showProgress);
                    }
            }
        };

        // A null or empty list sends no lookups and calls no method on imageDownloadListener.
        if(list!=null && list.size()>0) {
            System.out.println("dev total size"+list.size());
            for (int i = 0; i < list.size(); i++) {
                Attributes[] attributes = list.get(i).getAttributes();
                for (int j = 0; j < attributes.length; j++) {
                    if (attributes[j].getName().equalsIgnoreCase("master_Id")) {
                        // Each lookup runs without a progress indicator, whatever showProgress
                        // says.
                        retrieveDetailsById(context, attributes[j].getValue(), asyncTaskListener, false);
                        break;
                    }
                }
            }
        }

    }

    /**
     * A URL that is already in the map has its name replaced.
     */
    public void addUrlToMap(String url,String imageName){
        if(attachmentsUrlMap!=null){
            attachmentsUrlMap.put(url,imageName);
        }
    }

    public HashMap<String, String> getAttachmentsUrlMap() {
        return attachmentsUrlMap;
    }

    public void setAttachmentsUrlMap(HashMap<String, String> attachmentsUrlMap) {
        this.attachmentsUrlMap = attachmentsUrlMap;
    }

    /**
     * Gives "ActivityUser" when ACTIVITY_SAVE is not allowed and "Activity" otherwise. The name
     * serves as the search entity, the definition request and the cache key.
     */
    private String getEntityName(AppCompatActivity context){

        if(!AccessControlManager.getInstance().isAccessAllowed(context, "ACTIVITY_SAVE",  null, null)){
            return "ActivityUser";
        }
        return "Activity";
    }

    /**
     * A whichList of "Comments", in any case, collects comments, and any other value collects
     * attachments. One detail lookup runs per filtered record, and updateFinished fires once all
     * have answered. Null data reports an empty attachment list at once, even when comments were
     * asked for.
     */
    public void EntityActivityListOf(AppCompatActivity context, List data, final UpdateListener listner, boolean ShowProgress, final String whichList) {
        // Filled from lookup callbacks and handed to updateFinished once the count is complete.
        final ArrayList comments=new ArrayList<>();

        final  ArrayList<EntityAttachment> attach=new ArrayList<>();


        if(data!=null) {
            final ArrayList<HomeList> homeListArrayList;
            if (whichList.equalsIgnoreCase("Comments")) {
                homeListArrayList = getCommentsHomeList(data);
            } else {
                homeListArrayList = getAttachmentsHomeList(data);
            }

            // The counter is reset before any lookup is sent, so responses from this call start
            // from zero.
            resultSize = 0;
            final ArrayList<HomeList> finalHomelist=homeListArrayList;
            AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {
                @Override
                public void OnTaskStarted() {

                }

                @Override
                public void OnTaskInProgress(int New_Index) {

                }

                @Override
                public void OnTaskCompleted(MizeResponse response) {

                    // Only SUCCESS responses add items. Every response still counts toward
                    // completion below.
                    if (response != null && response.getMeta() != null && response.getItems() != null && response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                        String strItems = new Gson().toJson(response.getItems());

                        EntityActivity[] EntityActivities = new Gson().fromJson(strItems, EntityActivity[].class);

                        if (whichList.equalsIgnoreCase("Comments")) {
                            if (EntityActivities != null && EntityActivities.length > 0) {
                                if (EntityActivities[0].getComments() != null) {
                                    comments.addAll(EntityActivities[0].getComments());
                                }
                            }
                        } else {
                            if (EntityActivities != null && EntityActivities.length > 0) {
                                if (EntityActivities[0].getAttachments() != null) {
                                    attach.addAll(EntityActivities[0].getAttachments());
                                }
                            }
                        }


                    }
                    // Every response is counted, failed ones included. Records without
                    // master_Id are counted when the lookups are sent.
                    resultSize++;
                    // Example: with three filtered records, one of which has no id, the loop
                    // counts 1, and the second of the two responses brings the count to 3 and
                    // fires updateFinished.
                    if (resultSize == finalHomelist.size()) {
                        if (whichList.equalsIgnoreCase("Comments")) {
                            listner.updateFinished(comments);
                        } else {
                            listner.updateFinished(attach);
                        }


                    }
                }
            };
            for (int i = 0; i < homeListArrayList.size(); i++) {
                Attributes[] attributes = homeListArrayList.get(i).getAttributes();
                boolean hasId = false;
                for (int j = 0; j < attributes.length; j++) {
                    // Because the comparison ignores case, "Master_id" matches master_Id.
                    if (attributes[j].getName().equalsIgnoreCase("Master_id")) {
                        hasId = true;
                        retrieveDetailsById(context, attributes[j].getValue(), asyncTaskListener, ShowProgress);

                        break;
                    }
                }
                if (!hasId) {
                    // A record that has no id gets no lookup, so it is counted here to let the
                    // total still reach the list size.
                    resultSize++;
                }
            }
            // Covers the case where every record lacks an id or the filtered list is empty. For
            // example, 0 == 0 reports an empty list at once.
            if (resultSize == homeListArrayList.size()) {
                if (whichList.equalsIgnoreCase("Comments")) {
                    listner.updateFinished(comments);
                } else {
                    listner.updateFinished(attach);
                }
            }
        }
        else {
            listner.updateFinished(attach);
        }
    }

    /**
     * Checks the extension against png, jpg, jpeg, gif and bmp, ignoring case. A name without an
     * extension gives an empty extension and returns false.
     */
    private boolean checkImageExtension(String s) {
        String extension = FilenameUtils.getExtension(s);
        if (extension.equalsIgnoreCase("png") || extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("jpeg") || extension.equalsIgnoreCase("gif") || extension.equalsIgnoreCase("bmp")) {
            return true;
        }
        return false;
    }


}
