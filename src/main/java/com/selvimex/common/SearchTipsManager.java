/*
 * Fetches the search tips notification from the server and shows the first tip written in the
 * user's session language as HTML in a dialog. getServiceTips starts a background GET, and its
 * listener walks the reply and, on the first match, calls showServiceTipsDialog and stops. The
 * typeface loaded by the constructor is reused for the dialog's close control. When the reply is
 * not a success, has no matching tip or lacks the expected keys, nothing is shown.
 */
package com.selvimex.common;

import android.app.Dialog;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.R;
import com.selvimex.domain.MizeResponse;

import java.util.HashMap;
import java.util.Map;

import models.UserSessionInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchTipsManager {

    AppCompatActivity activity;
    Typeface typeFace;

    public SearchTipsManager(AppCompatActivity activity) {
        this.activity = activity;
        // Loaded once per manager from the app assets; Typeface.createFromAsset throws when the
        // font file is missing, so construction fails rather than the dialog.
        typeFace = Typeface.createFromAsset(activity.getAssets(), "fonts/ccmize.ttf");
    }

    public void getServiceTips() {

        AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {

            }

            @Override
            public void OnTaskCompleted(MizeResponse response) {

                // Only a reply whose status reads SUCCESS in any letter case is examined; null or
                // failed replies are dropped without any message.
                if (response != null && response.getMeta() != null && response.getMeta().getStatus() != null && response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                    if (response.getItems() != null) {

                        // The items are written back to JSON text with Gson so they can be walked
                        // with org.json without knowing their classes.
                        String jsonStr = new Gson().toJson(response.getItems());
                        try {

                            JSONArray array=new JSONArray(jsonStr);

                            if (array.length() > 0) {
                                JSONObject genJsonObject=array.getJSONObject(0);
                                // getJSONArray and getJSONObject in org.json throw JSONException
                                // instead of returning null when a key is missing, so a reply
                                // without defns or locale ends in the catch below and no dialog
                                // appears.
                                if(genJsonObject!=null && genJsonObject.getJSONArray("defns")!=null && genJsonObject.getJSONArray("defns").length()>0){

                                    UserSessionInfo userInfo = CommonUtilities.getInstance().getUserSessionInfo(activity);
                                      // Without a session language code there is nothing to match
                                      // tips against, so no tip is shown.
                                      if (userInfo != null && userInfo.getTransientLocale() != null && userInfo.getTransientLocale().getLanguageCode()!=null) {

                                          JSONArray defnsJsonArray=genJsonObject.getJSONArray("defns");

                                          // show the first non-empty tip in the user's language
                                          for(int tip=0;tip<defnsJsonArray.length();tip++){
                                              JSONObject defnObj=(JSONObject)genJsonObject.getJSONArray("defns").get(tip);

                                              if(defnObj!=null){
                                                  JSONObject localObj=defnObj.getJSONObject("locale");
                                                  // Codes are compared ignoring case, so a tip tagged
                                                  // EN matches a session code en.
                                                  if(localObj!=null && localObj.get("languageCode")!=null &&((String)localObj.get("languageCode")).equalsIgnoreCase(userInfo.getTransientLocale().getLanguageCode()) &&defnObj.get("body")!=null){

                                                        String bodyText=String.valueOf(defnObj.get("body"));
                                                        if(bodyText!=null && !bodyText.isEmpty()) {
                                                            showServiceTipsDialog(bodyText);
                                                            // Returning here stops at the first match; later
                                                            // tips in the same language are never shown.
                                                            return;
                                                        }
                                                  }
                                              }
                                          }
                                      }
                                }
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void OnTaskInProgress(int progressVal) {

            }
        };

        Bundle reqBundle = new Bundle();
        reqBundle.putString("URL", "/notification/retrieve");
        reqBundle.putString("REQUEST_TYPE", "GET");

        Map<String, String> reqParams = new HashMap<String, String>();
        reqParams.put("code", "SearchTips");

        GenericAsyncTask genericAsyncTask = new GenericAsyncTask(activity , reqBundle,reqParams, asyncTaskListener, false);
        // The thread pool executor keeps this request from queueing behind other AsyncTasks, which
        // run one at a time under plain execute.
        genericAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    public void showServiceTipsDialog(String bodyText) {
        // Null or empty text opens no dialog.
        if (bodyText != null && !bodyText.isEmpty()) {

            final Dialog serviceTipsDialog = new Dialog(activity, 16973933);
            serviceTipsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            serviceTipsDialog.setCancelable(true);
            // Back can close the dialog but a touch outside cannot, so back and the close control
            // are the only ways out.
            serviceTipsDialog.setCanceledOnTouchOutside(false);
            serviceTipsDialog.setContentView(R.layout.search_tips_dialog_layout);
            TextView serviceTipsCloseButton=(TextView)serviceTipsDialog.findViewById(R.id.searchTipsdialogCloseIcon);
            serviceTipsCloseButton.setTypeface(typeFace);
            WebView serviceTipsWebView=(WebView)serviceTipsDialog.findViewById(R.id.searchTipsWebView);
            // The body is rendered as HTML in UTF-8; with a null base URL, relative links in the
            // tip have no base to resolve against.
            serviceTipsWebView.loadDataWithBaseURL(null, bodyText, "text/html", "UTF-8", null);
            serviceTipsCloseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    serviceTipsDialog.dismiss();
                }
            });
            // Colour 0 is fully transparent, so only the layout's own background shows.
            serviceTipsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

            serviceTipsDialog.show();
        }
    }
}
