/*
 * Sends a comments and attachments domain object as a JSON POST on the AsyncTaskManager background
 * step and parses the reply into a MizeResponse. A bundle flag picks the endpoint: the knowledge
 * comments update or the generic entity update. The listener is told the task has started before
 * the request runs, and any failure leaves the result null.
 */
package com.selvimex.channelconnect.asynctaskpost;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.attachmentandcomments.GlobalAttachmentAndCommentsDomain;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.servicemanager.ServiceManager;

import org.apache.http.entity.StringEntity;

public class AttachmentsAndCommentsSaveTaskManager extends AsyncTaskManager {

    GlobalAttachmentAndCommentsDomain globalAttachmentAndCommentsDomain;

    public AttachmentsAndCommentsSaveTaskManager(AppCompatActivity activity, Bundle bundle, AsyncTaskListener listener, GlobalAttachmentAndCommentsDomain globalAttachmentAndCommentsDomain) {
        super(activity, bundle, listener);
        this.globalAttachmentAndCommentsDomain = globalAttachmentAndCommentsDomain;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Runs after the base setup, so listeners can react to the start before the background
        // work begins.
        listener.OnTaskStarted();
    }

    @Override
    protected MizeResponse doInBackground(Void... voids) {

        MizeResponse response = null;


        try {
            String action ;
            // The knowledge endpoint is used only when the bundle is present and IS_KO is true;
            // otherwise the request goes to /entity/update.
            if (bundle != null && bundle.getBoolean("IS_KO" , false)){
                action = "/knowledge/admin/updateknowledgeComments";
            }
            else {
                action = "/entity/update";
            }
            // A null domain object skips the request, and the task returns null.
            if (globalAttachmentAndCommentsDomain != null) {

               String globalAttachmentandCommentsJsonString =
                    new Gson().toJson(globalAttachmentAndCommentsDomain);
                MZNetworkResponse newNetworkResponse = null;
                newNetworkResponse = ServiceManager.getInstance().
                        getNetworkResponse(action, "POST", null, null, new StringEntity(globalAttachmentandCommentsJsonString,"UTF-8"));
                JSONParser<?> parser = new JSONParser<>();
                response = parser.covertJsonToDomain(newNetworkResponse.getData());
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Null when the domain object was null or any step threw, so the consumer of the result
        // must handle null.
        return response;
    }
}
