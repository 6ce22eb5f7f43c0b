/*
 * Builds and sends a paged notification search request in two asynchronous stages. First it loads
 * a result definition through an attributes task, then parses the first SavedSearchDetailItem's
 * result definition into NotificationAttributes. Those attributes, together with the filter state
 * that a public getNotificationsList overload stored in the fields, are written into a JSON
 * request. The JSON is put in a Bundle under "NOTIFICATION_LIST" and handed to
 * NotificationsRetrieveTask, which reports to the caller's listener. The fields must be set before
 * a completion callback runs, because the callbacks read them; a non-success status shows the
 * service messages in a dialog instead of calling the listener.
 */
package com.selvimex.pushnotification.notificationsretrieve;

import android.os.AsyncTask;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.torlenex.Attributes;
import com.torlenex.AttributesAsyncTaskManager;
import com.torlenex.AttributesListener;
import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.CommonUtilities;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.ResponseMeta;
import com.selvimex.domain.appmsg.AppMessage;
import com.selvimex.domain.savedsearchdetail.SavedSearchDetailItem;
import com.selvimex.pushnotification.PushNotificationConstants;

import models.NotificationItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each entry call overwrites the fields, so one instance holds the state of one request at a time.
 */
public class GetNotificationsList implements AttributesListener, PushNotificationConstants {
    AppCompatActivity activity;
    /**
     * Copied unchanged into the request JSON as pageIndex and pageSize.
     */
    int pageIndex,pageSize;
    NotificationsRetrieveTaskListener notificationsRetrieveTaskListener;
    /**
     * When true the request filters by status plus either entity or entity code; when false only a
     * single blank CONTAINS criterion is sent.
     */
    boolean isStackNotifications;
    /**
     * Non-null selects the per-entity filter in stack mode and always selects the
     * EntityNotificationWQ entity name.
     */
    NotificationItem notificationItem;
    /**
     * Switches the status filter value from "Read" to "Unread".
     */
    boolean isFilterUnread =false;
    /**
     * Used, trimmed, as the entityCode CONTAINS value, but only in stack mode when
     * notificationItem is null.
     */
    String searchValue;

    /**
     * This short overload does not touch the stack, item, unread or search fields, so they keep
     * earlier values, or false and null on a new instance.
     */
    public void getNotificationsList(AppCompatActivity activity, Bundle bundle,int pageIndex,int pageSize, NotificationsRetrieveTaskListener notificationsRetrieveTaskListener) {
        this.activity = activity;
        this.pageIndex =pageIndex;
        this.pageSize =pageSize;
        this.notificationsRetrieveTaskListener = notificationsRetrieveTaskListener;
        // Attributes is given this object as its listener before loading starts with the caller's
        // bundle.
        Attributes attributes = new Attributes(this);
        attributes.getAttributes(activity, bundle);
    }

    /**
     * Intentionally empty; nothing reaches the retrieve listener until the retrieve task itself
     * starts.
     */
    @Override
    public void onAttributesTaskStarted() {

    }
    /**
     * Stores all filter state before getAttributes starts, because the asynchronous callback reads
     * these fields when it builds the request.
     */
    public void getNotificationsList(AppCompatActivity activity, Bundle bundle, int pageIndex, int pageSize, NotificationsRetrieveTaskListener notificationsRetrieveTaskListener,
                                     boolean isStackNotifications, NotificationItem notificationItem, boolean isFilterUnread,String searchValue) {
        this.activity = activity;
        this.pageIndex =pageIndex;
        this.pageSize =pageSize;
        this.isStackNotifications = isStackNotifications;
        this.notificationItem = notificationItem;
        this.notificationsRetrieveTaskListener = notificationsRetrieveTaskListener;
        this.isFilterUnread = isFilterUnread;
        this.searchValue =searchValue;
        getAttributes(bundle);
    }

    /**
     * The request is built only when the status equals "SUCCESS" ignoring case, items are
     * non-null, the first item has a result definition, and that definition parses with non-null
     * attributes. Any other gap on the success path, or a null status, ends silently without
     * calling the listener.
     */
    @Override
    public void onAttributesTaskCompleted(MizeResponse mizeResponse) {
        try {
            if (mizeResponse != null && mizeResponse.getMeta() != null) {
                Gson gson = null;
                if (mizeResponse.getMeta() != null) {
                    if (mizeResponse.getMeta().getStatus() != null) {
                        if (mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                            SavedSearchDetailItem[] savedSearchDetailItems;
                            if (mizeResponse.getItems() != null) {
                                savedSearchDetailItems = null;
                                if (mizeResponse.getItems() != null) {
                                    gson = new Gson();
                                    // The items are round-tripped through JSON with Gson so that
                                    // whatever getItems returns is re-read as a
                                    // SavedSearchDetailItem array.
                                    String jsonString = gson.toJson(mizeResponse.getItems());
                                    if (jsonString != null) {
                                        gson = new Gson();
                                        savedSearchDetailItems = gson.fromJson(jsonString, SavedSearchDetailItem[].class);
                                    }
                                }
                                if (savedSearchDetailItems != null && savedSearchDetailItems.length > 0) {
                                    // Only the first item is used; its result definition is itself
                                    // a JSON string that needs a second parse.
                                    String resultDefinition = savedSearchDetailItems[0].getResultDefn();
                                    if (resultDefinition != null) {
                                        gson = new Gson();
                                        NotificationResultDefn notificationResultDefn = gson.fromJson(resultDefinition, NotificationResultDefn.class);
                                        if (notificationResultDefn != null && notificationResultDefn.getAttributes() != null) {
                                            NotificationAttributes[] notificationAttributes = null;
                                            if (notificationResultDefn.getAttributes() != null) {
                                                notificationAttributes = notificationResultDefn.getAttributes();
                                            }
                                            getNotificationsList(notificationAttributes);
                                        }
                                    }
                                }
                            }
                        } else {
                            handleServiceFailure(mizeResponse.getMeta());
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Starts the task without request JSON so the listener still receives a null response.
            new NotificationsRetrieveTask(notificationsRetrieveTaskListener).getNotifications(activity, new Bundle());
        }
    }
    /**
     * Joins each message's short description followed by a newline, e.g. messages "A" and "B" give
     * "A\nB\n", and shows that in an Info dialog. A null meta or an empty message list shows
     * nothing.
     */
    private void handleServiceFailure(ResponseMeta responseMeta) {
        if (responseMeta != null) {
            if (responseMeta.getAppMessages() != null && responseMeta.getAppMessages().size() >0) {
                String message = "";
                for (int i = 0; i < responseMeta.getAppMessages().size(); i++) {
                    AppMessage appMessage = responseMeta.getAppMessages().get(i);
                    message = message + appMessage.getShortDesc() + "\n";
                }
                CommonUtilities.getInstance().showDialog(activity,null,"Info",message, "Ok");
            }
        }
    }

    /**
     * The retrieve task is started whatever happens while building. If building throws,
     * notificationJSON stays null, and NotificationsRetrieveTaskManager then skips the network
     * call and completes with null.
     */
    private void getNotificationsList(NotificationAttributes[] notificationAttributes) {
        String notificationJSON = null;
        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray jArray = new JSONArray();
            JSONObject firstJObject = new JSONObject();
            // Three filter shapes: entity type, id and status joined by "and"; status and entity
            // code marked "or"; or one blank criterion when not in stack mode.
            if(isStackNotifications){
                // for getting same type of notifications for particular entity id
                if(notificationItem!=null){
                    //Entity type
                    firstJObject.put("name", "entityType");
                    // The entity type is sent as STRING and the entity id as LONG, both with EQ
                    // matching.
                    firstJObject.put("value", notificationItem.getEntityType());
                    firstJObject.put("condition", "EQ");
                    firstJObject.put("type","STRING");
                    firstJObject.put("criteriaCondition", "and");
                    jArray.put(firstJObject);
                    // entity id
                    JSONObject entityIDJObject = new JSONObject();
                    entityIDJObject.put("name", "entityId");
                    entityIDJObject.put("value", notificationItem.getEntityId());
                    entityIDJObject.put("condition", "EQ");
                    entityIDJObject.put("type","LONG");
                    entityIDJObject.put("criteriaCondition", "and");
                    jArray.put(entityIDJObject);
                    // status : Read or Unread
                    JSONObject statusJObject = new JSONObject();
                    statusJObject.put("name", "status");
                    // "Read" is put first and replaced by "Unread" when filtering unread, since
                    // put overwrites an existing key. This status criterion carries no type or
                    // criteriaCondition.
                    statusJObject.put("value", "Read");
                    if(isFilterUnread){
                        statusJObject.put("value", "Unread");
                    }
                    statusJObject.put("condition", "CONTAINS");
                    jArray.put(statusJObject);
                }else{
                    // text search on entity code & filter - Unread
                    //status
                    firstJObject.put("name", "status");
                    firstJObject.put("type","STRING");
                    firstJObject.put("condition", "CONTAINS");
                    firstJObject.put("value", "Read");
                    if(isFilterUnread)
                        firstJObject.put("value", "Unread");
                    // Both criteria in this branch use criteriaCondition "or", unlike the "and" in
                    // the entity branch, and both are flagged as not required.
                    firstJObject.put("criteriaCondition", "or");
                    firstJObject.put("isRequired", "N");
                    firstJObject.put("delimiter", "");
                    firstJObject.put("isRequiredForUpdate", "N");
                    jArray.put(firstJObject);
                    // entity code
                    JSONObject entityCodeJsonObject = new JSONObject();
                    entityCodeJsonObject.put("name", "entityCode");
                    entityCodeJsonObject.put("type","STRING");
                    entityCodeJsonObject.put("condition", "CONTAINS");
                    // An empty value is sent when the search text is null or blank; otherwise the
                    // trimmed text is used, so "  AB12 " becomes "AB12".
                    entityCodeJsonObject.put("value", "");
                    if(searchValue!=null && !searchValue.trim().isEmpty()){
                        entityCodeJsonObject.put("value", searchValue.trim());
                    }
                    entityCodeJsonObject.put("criteriaCondition", "or");
                    entityCodeJsonObject.put("isRequired", "N");
                    entityCodeJsonObject.put("delimiter", "");
                    entityCodeJsonObject.put("isRequiredForUpdate", "N");
                    jArray.put(entityCodeJsonObject);
                }
            }else {
                // This criterion has no name, only an empty CONTAINS value.
                firstJObject.put("value", "");
                firstJObject.put("condition", "CONTAINS");
                jArray.put(firstJObject);
            }
            // result definition
            JSONObject resultDefnJson = new JSONObject();
            JSONArray resultDefnAttributesJsonArray = new JSONArray();
            // Each NotificationAttributes becomes one result-definition entry with seven fields. A
            // JSONException stops the loop but keeps the entries already added, and the request is
            // still sent.
            if(notificationAttributes!=null){
                try {
                    for (int i = 0; i < notificationAttributes.length; i++) {
                        JSONObject resultDefnAttribute = new JSONObject();
                        resultDefnAttribute.put("name", notificationAttributes[i].getName());
                        resultDefnAttribute.put("type", notificationAttributes[i].getType());
                        resultDefnAttribute.put("label", notificationAttributes[i].getLabel());
                        resultDefnAttribute.put("hidden", notificationAttributes[i].getHidden());
                        resultDefnAttribute.put("alignment", notificationAttributes[i].getAlignment());
                        resultDefnAttribute.put("labelCode", notificationAttributes[i].getLabelCode());
                        resultDefnAttribute.put("displayType", notificationAttributes[i].getDisplayType());
                        resultDefnAttributesJsonArray.put(resultDefnAttribute);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // An empty attributes array is still sent when notificationAttributes is null.
            resultDefnJson.put("attributes",resultDefnAttributesJsonArray);
            // The entity name depends on notificationItem, not on isStackNotifications, and is
            // read from entity_names.properties.
            if(notificationItem!=null)
                jsonObject.put("entityName", CommonUtilities.getInstance().getPropertyValueFromProperties(activity, "entity_names.properties",
                        "EntityNotificationWQ"));
            else
                jsonObject.put("entityName", CommonUtilities.getInstance().getPropertyValueFromProperties(activity, "entity_names.properties",
                        "NotificationWQ"));
            jsonObject.put("pageIndex", pageIndex);
            jsonObject.put("pageSize", pageSize);
            jsonObject.put("attributes", jArray);
            jsonObject.put("resultDefn", resultDefnJson);
            // notification request params as JSON string
            notificationJSON = jsonObject.toString();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // This key must match the one NotificationsRetrieveTaskManager reads; a null value there
        // makes it skip the request.
        Bundle notificationBundle = new Bundle();
        notificationBundle.putString("NOTIFICATION_LIST",notificationJSON);
        NotificationsRetrieveTask notificationsRetrieveTask = new NotificationsRetrieveTask(notificationsRetrieveTaskListener);
        notificationsRetrieveTask.getNotifications(activity,notificationBundle);

    }

    /**
     * Runs AttributesAsyncTaskManager with the given bundle and an inline listener. That listener
     * repeats the parsing in onAttributesTaskCompleted, so a change to one needs the same change
     * in the other.
     */
    public void getAttributes(Bundle notificationResultDefnBundle) {
        AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {

            @Override
            public void OnTaskStarted() {

            }
            @Override
            public void OnTaskInProgress(int progress) {

            }
            @Override
            public void OnTaskCompleted(MizeResponse mizeResponse) {
                // An exception here starts the retrieve task with an empty bundle, so the caller's
                // listener still receives a null response.
                try {
                    if (mizeResponse != null && mizeResponse.getMeta() != null) {
                        Gson gson = null;
                        if (mizeResponse.getMeta() != null) {
                            if (mizeResponse.getMeta().getStatus() != null) {
                                if (mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                                    SavedSearchDetailItem[] savedSearchDetailItems;
                                    if (mizeResponse.getItems() != null) {
                                        savedSearchDetailItems = null;
                                        if (mizeResponse.getItems() != null) {
                                            gson = new Gson();
                                            String jsonString = gson.toJson(mizeResponse.getItems());
                                            if (jsonString != null) {
                                                gson = new Gson();
                                                savedSearchDetailItems = gson.fromJson(jsonString, SavedSearchDetailItem[].class);
                                            }
                                        }
                                        if (savedSearchDetailItems != null && savedSearchDetailItems.length > 0) {
                                            String resultDefinition = savedSearchDetailItems[0].getResultDefn();
                                            if (resultDefinition != null) {
                                                gson = new Gson();
                                                NotificationResultDefn notificationResultDefn = gson.fromJson(resultDefinition, NotificationResultDefn.class);
                                                if (notificationResultDefn != null && notificationResultDefn.getAttributes() != null) {
                                                    NotificationAttributes[] notificationAttributes = null;
                                                    if (notificationResultDefn.getAttributes() != null) {
                                                        notificationAttributes = notificationResultDefn.getAttributes();
                                                        getNotificationsList(notificationAttributes);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    handleServiceFailure(mizeResponse.getMeta());
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Starts the task without request JSON so the listener still receives a null response.
                    new NotificationsRetrieveTask(notificationsRetrieveTaskListener).getNotifications(activity, new Bundle());
                }
            }
        };
        AttributesAsyncTaskManager notificationResultDefnAsyncTaskManager = new AttributesAsyncTaskManager(activity, notificationResultDefnBundle, asyncTaskListener,false);
        // THREAD_POOL_EXECUTOR lets this task run in parallel with other AsyncTasks instead of
        // waiting on the default serial executor.
        notificationResultDefnAsyncTaskManager.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
