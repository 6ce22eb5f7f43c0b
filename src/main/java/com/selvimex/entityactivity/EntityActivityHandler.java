/*
 * Acts as an app-wide facade for entity activity work, saving, retrieving lists and details,
 * downloading attachments and building list rows, by delegating to one shared
 * EntityActivtyManager. The save and retrieve calls first make sure the
 * entityActivity_services.properties file has been loaded into this singleton. The download,
 * row-building, list-of and image-map calls skip that step and go straight to the manager. Callers
 * reach everything through getInstance, so the manager and its downloaded-image map are shared
 * across screens.
 */
package com.selvimex.entityactivity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.AsyncTaskListener;
import com.selvimex.CommonUtilities;
import com.selvimex.common.UpdateListener;
import com.selvimex.domain.common.EntityAttachment;
import com.selvimex.domain.home.HomeList;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class EntityActivityHandler {

    /**
     * Eagerly created, so the manager exists before any caller runs.
     */
    private static EntityActivityHandler instance = new EntityActivityHandler();
    private EntityActivtyManager entityActivtyManager;
    /**
     * Loaded at most once per process, on the first save or retrieve call, and kept for all later
     * calls.
     */
    Properties entityActivityProperties;


    private EntityActivityHandler() {
        if (entityActivtyManager == null)
        entityActivtyManager=new EntityActivtyManager();
    }
    public  static  EntityActivityHandler getInstance()
    {
        return  instance;

    }

    public  EntityActivtyManager getEntityActivtyManager()
    {
        return  entityActivtyManager;
    }


    /**
     * If loading throws or returns null, the field stays null and the next save or retrieve call
     * tries again; the exception is only printed, so the caller proceeds either way.
     */
    private void loadEntityActivityProperties(AppCompatActivity context) {
        try {
            if (entityActivityProperties == null) {
                entityActivityProperties = CommonUtilities.getInstance().getServiceProperties(context, "entityActivity_services.properties");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void saveEntityActivity(AppCompatActivity context, Bundle bundlePostData, AsyncTaskListener listener, boolean showProgress) {
        loadEntityActivityProperties(context);
        // Each call builds a new AsyncTask, so one handler can run several saves at once.
        new saveEntityActivityAsyncTaskPost(context, bundlePostData, listener, showProgress).execute();

    }

    public void retrieveDetailsFromId(AppCompatActivity context, String relatedFromId, AsyncTaskListener listener, boolean showProgress) {
        loadEntityActivityProperties(context);
        getEntityActivtyManager().retrieveDetailsById(context, relatedFromId, listener, showProgress);
    }

    public void retrieveEntityActivityList(AppCompatActivity context, String activityId, AsyncTaskListener listener, boolean showProgress) {
        // Delegates to the full overload with empty strings for the result definition and
        // attributes.
        this.retrieveEntityActivityList(context, activityId, "", "", listener, showProgress);
    }

    public void retrieveEntityActivityList(AppCompatActivity context, String activityId, String resultDefinition, String Attributes, AsyncTaskListener listener, boolean showProgress) {
        loadEntityActivityProperties(context);
        getEntityActivtyManager().checkResultDefAtributes(context, activityId, resultDefinition, Attributes, listener, showProgress);
    }


    /**
     * The three overloads accept home-list rows, attachment objects, or a header plus an id
     * string, and all report through the same ImageDownloadListener.
     */
    public void downloadAttachments(AppCompatActivity context, ArrayList<HomeList> homeList, ImageDownloadListener listener, boolean showProgress) {
        getEntityActivtyManager().downloadAllAttachments(context, homeList, listener, showProgress);
    }

    public void downloadAttachments(AppCompatActivity context, List<EntityAttachment> attachmentsList, ImageDownloadListener listener, boolean showProgress) {
        getEntityActivtyManager().downloadAllAttachments(context, attachmentsList, listener, showProgress);
    }

    public void downloadAttachments(AppCompatActivity context, String header, String attachmentsIdString, ImageDownloadListener listener, boolean showProgress) {
        getEntityActivtyManager().downloadAllAttachments(context, header, attachmentsIdString, listener, showProgress);
    }

    public ArrayList<HomeList> getEntityAttachmentsHomeList(List attachmentsList) {
        return getEntityActivtyManager().getAttachmentsHomeList(attachmentsList);
    }

    public ArrayList<String> getEntityAttachmentsIdList(List attachmentsList) {
        return getEntityActivtyManager().getAttachmentsIdsList(attachmentsList);
    }

    public ArrayList<HomeList> getEntityActivtyCommentsHomeList(List commentsList) {
        return getEntityActivtyManager().getCommentsHomeList(commentsList);
    }

    public void retrieveListOfEntityAttachments(AppCompatActivity context, List attachmentsList, UpdateListener listener, boolean showProgress) {
        // The trailing string labels the call for the manager; the comments variant passes
        // "comments" in lower case.
        getEntityActivtyManager().EntityActivityListOf(context, attachmentsList, listener, showProgress, "Attachments");
    }

    public void retrieveListOfEntityComments(AppCompatActivity context, List commentsList, UpdateListener listener, boolean showProgress) {
        getEntityActivtyManager().EntityActivityListOf(context, commentsList, listener, showProgress, "comments");
    }

    /**
     * Returns whatever map the manager currently holds, keyed by string with raw bytes as values;
     * because the handler is a singleton, the map is shared by every caller.
     */
    public Map<String, byte[]> getDownloadedImageMap() {
         return getEntityActivtyManager().getDownloadedAttachmentsMap();
    }

    public void setDownloadedImageMap(Map<String, byte[]> imageMap) {
         getEntityActivtyManager().setDownloadedAttachmentsMap(imageMap);
    }

}
