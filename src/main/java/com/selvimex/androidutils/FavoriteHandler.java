/*
 * Records or removes a user's like on a knowledge entity by sending one request to a user action
 * log endpoint and passing the response to an UpdateListener. handleFavClick first asks for
 * confirmation through Utils.showUnFavoriteDialog when the action is "dislike", and it goes on
 * only when that dialog's click fires; other actions go straight to handleFavorite. handleFavorite
 * builds a Bundle with URL and REQUEST_TYPE, plus a JSON body for likes or an id header for
 * dislikes. It then runs a GenericAsyncTask on the shared thread pool.
 */
package com.selvimex.androidutils;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.CommonUtilities;
import com.selvimex.common.GenericAsyncTask;
import com.selvimex.common.UpdateListener;
import com.selvimex.domain.MizeResponse;

import java.util.HashMap;
import java.util.Map;

import models.FavoriteModel;

public class FavoriteHandler {

    public void handleFavClick(final AppCompatActivity activity, final String action,
    final String id, final String docType, final UpdateListener listener){
        // Matched ignoring case; a null action throws here.
        if(action.equalsIgnoreCase("dislike")){
            Utils.getInstance().showUnFavoriteDialog(activity, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleFavorite(activity,action,id, docType, listener);
                }
            });
        }else{
            handleFavorite(activity,action,id, docType, listener);
        }
    }

    private void handleFavorite(final AppCompatActivity activity, String action, String id, String docType,
                                final UpdateListener listener){
        // With a null or empty id no request is sent and the listener is never called.
        if(id != null && !id.isEmpty()) {
            Map<String, String> headerMap = null;
            FavoriteModel favoriteModel = new FavoriteModel();
            Bundle b = new Bundle();
            // Any action other than "like" is handled as a dislike and becomes a delete request.
            if (action.equalsIgnoreCase("like")) {
                favoriteModel.setActionType("Like");
                // Based on entityType, actionCategory is set
                if (docType != null && !docType.isEmpty()) {
                    // SB, KO and SVG map to Knowledge, any other non-empty docType to
                    // KnowledgeBook; a null or empty docType leaves the category unset.
                    if (docType.equalsIgnoreCase("SB") || docType.equalsIgnoreCase("KO")
                            || docType.equalsIgnoreCase("SVG")) {
                        favoriteModel.setActionCategory("Knowledge");
                    } else {
                        favoriteModel.setActionCategory("KnowledgeBook");
                    }
                }
                favoriteModel.setActionSource("Android");
                // loginId is set only when a session exists and carries a login id.
                if (CommonUtilities.getInstance().getUserSessionInfo(activity) != null &&
                        CommonUtilities.getInstance().getUserSessionInfo(activity).getLoginId() != null) {
                    favoriteModel.setLoginId(CommonUtilities.getInstance().getUserSessionInfo(activity).getLoginId());
                }
                favoriteModel.setEntityId(id);
                favoriteModel.setEntityCategory("Knowledge");
                favoriteModel.setEntityStatus("INDEXED");
                favoriteModel.setEntityType(docType);
                Gson gson = new Gson();
                // Only likes get a JSON body, the whole model serialized by Gson; a dislike's
                // model is never sent.
                b.putString("postString", gson.toJson(favoriteModel));
            } else {
                favoriteModel.setActionType("Dislike");
            }
            if (favoriteModel.getActionType().equalsIgnoreCase("Dislike")
                    && id != null && !id.isEmpty()) {
                // Dislikes send the entity id as a header to the delete endpoint; likes POST to
                // the save endpoint.
                headerMap = new HashMap<String, String>();
                headerMap.put("id", id);
                b.putString("URL", "/useractionlog/delete");
                b.putString("REQUEST_TYPE", "DELETE");
            } else {
                b.putString("URL", "/useractionlog/save");
                b.putString("REQUEST_TYPE", "POST");
            }
            // Only completion is forwarded to the listener; THREAD_POOL_EXECUTOR runs the task
            // alongside other AsyncTasks instead of queuing behind them on the default serial
            // executor.
            new GenericAsyncTask(activity, b, headerMap, new AsyncTaskListener() {
                @Override
                public void OnTaskStarted() {
                }

                @Override
                public void OnTaskInProgress(int progress) {
                }

                @Override
                public void OnTaskCompleted(final MizeResponse finalResponseModel) {
                    listener.updateFinished(finalResponseModel);
                }
            }, false)
            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }
}
