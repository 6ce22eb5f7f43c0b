/*
 * Runs one authenticated HTTP GET against an Elasticsearch-style endpoint off the UI thread and
 * hands the response body to an ElasticRespListener. onPreExecute checks connectivity, shows a
 * spinner dialog and calls OnTaskStarted, or cancels the task and shows an offline dialog.
 * doInBackground appends a search, count or location path to the base URL according to searchType
 * and reads either the success or the error stream. onPostExecute passes the body, or null after
 * any exception, to OnTaskCompleted and then dismisses the dialog.
 */
package com.selvimex.elasticsearch;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.domain.LocalizationCommonMessages;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;

public class GetElasticResponseAsyncTask extends AsyncTask<Void, Void, String> {
    AppCompatActivity context;
    String elasticGETURL;
    String searchType;
    boolean hasSize;
    int size;
    String userName;
    String password;
    Map<String, String> queryParams;
    ElasticRespListener respListener;
    /**
     * Created in showProgressDialog and read in onPostExecute; it stays null when the device is
     * offline or the activity is finishing.
     */
    private ProgressDialog progressDialog = null;
    /**
     * When true, the dialog is built but never shown or dismissed; the nine-argument constructor
     * leaves it false, so that path shows the dialog.
     */
    boolean hideProgress;

    public GetElasticResponseAsyncTask(AppCompatActivity context, String url, String searchType, boolean hasSize, int size, String userName, String password, Map<String, String> queryParams, ElasticRespListener respListener) {
        this.context = context;
        this.elasticGETURL = url;
        this.searchType = searchType;
        this.hasSize = hasSize;
        this.size = size;
        this.userName = userName;
        this.password = password;
        this.queryParams = queryParams;
        this.respListener = respListener;
    }
    public GetElasticResponseAsyncTask(AppCompatActivity context, String url, String searchType, boolean hasSize, int size, String userName, String password, Map<String, String> queryParams, ElasticRespListener respListener,boolean hideProgress) {
        this.context = context;
        this.elasticGETURL = url;
        this.searchType = searchType;
        this.hasSize = hasSize;
        this.size = size;
        this.userName = userName;
        this.password = password;
        this.queryParams = queryParams;
        this.respListener = respListener;
        this.hideProgress = hideProgress;
    }

    @Override
    protected void onPreExecute() {
        // When offline the task is cancelled before doInBackground runs, so AsyncTask calls
        // onCancelled instead of onPostExecute and the listener gets OnTaskStarted and
        // OnTaskCompleted for neither outcome.
        if (ConnectionManager.getInstance().isInternetAvailable(context)) {
            if (!context.isFinishing())
                showProgressDialog(context);
            respListener.OnTaskStarted();
        } else {
            cancel(true);
            CommonUtilities.getInstance().showDialog(context, null, LocalizationCommonMessages.getInstance().getLocalised_info_text(), LocalizationCommonMessages.getInstance().getLocalised_plzcheck_inet_con(), LocalizationCommonMessages.getInstance().getLocalised_ok());
        }
    }

    @Override
    protected void onPostExecute(String s) {
        // The listener runs before the dialog is dismissed, so it still sees the spinner while it
        // handles the result.
        respListener.OnTaskCompleted(s);
        if(!hideProgress) {
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
        }
    }

    @Override
    protected String doInBackground(Void... voids) {
        String data = null;
        try {
            // The three searchType checks are independent, and an unmatched type sends the base
            // URL unchanged; a null searchType throws here, lands in the catch, and the task
            // returns null.
            if (searchType.equalsIgnoreCase("current_location")) {
                if (queryParams != null) {
                    String techIDVal = queryParams.get("techID");
                    String securityId = "techID" + ":" + techIDVal;
                    // For techID "T7" the URL becomes base +
                    // "/_search?q=techID:T7&size=1&sort=technician-dateTime:desc", asking for the
                    // single newest document for that technician.
                    String stringBuffer = securityId + "&size=1&sort=technician-dateTime:desc";
                    elasticGETURL = elasticGETURL + "/_search?q=" + stringBuffer;
                }
            }
            if (searchType.equalsIgnoreCase("search")) {
                if (queryParams != null) {
                    StringBuilder stringBuffer = null;
                    // hasSize picks the CommonUtilities overload that also adds the size value to
                    // the query string built from queryParams.
                    if (hasSize) {
                        stringBuffer = CommonUtilities.getInstance().addElasticQueryParameters(queryParams, size);
                    } else {
                        stringBuffer = CommonUtilities.getInstance().addElasticQueryParameters(queryParams);
                    }
                    elasticGETURL = elasticGETURL + "/_search?q=" + stringBuffer;
                } else
                    elasticGETURL = elasticGETURL + "/_search";

            }
            if (searchType.equalsIgnoreCase("count")) {
                elasticGETURL = elasticGETURL + "/_count";
            }
            URL elasticURL = new URL(elasticGETURL);
            HttpURLConnection conn = (HttpURLConnection) elasticURL.openConnection();
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("Accept", "application/json");
            // Basic auth sends Base64 of "userName:password", encoded with the platform default
            // charset.
            String usernameAndPswd = userName + ":" + password;
            String userpassEncoded = new String(Base64.encodeBase64(usernameAndPswd.getBytes()));
            conn.setRequestProperty("Authorization", "Basic " + userpassEncoded);

            int responsecode = conn.getResponseCode();
            // Only 200 counts as success; any other code still yields a body, read from the error
            // stream, so the listener cannot tell success from failure by null alone.
            if (responsecode == HttpURLConnection.HTTP_OK) {
                data = CommonUtilities.getInstance().readStream(conn.getInputStream());
                Log.v("Elastic Resp", data);
            } else {
                Log.v("Elastic Resp", conn.getResponseMessage());
                data = CommonUtilities.getInstance().readStream(conn.getErrorStream());
                Log.v("Elastic Resp", data);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stays null if building the URL, connecting or reading throws.
        return data;
    }

    private void showProgressDialog(AppCompatActivity context) {
        progressDialog = new ProgressDialog(context);
        String loadingMsg = LocalizationCommonMessages.getInstance().getLocalised_loadingplswait_text();
        // Falls back to fixed English text when no localised loading message is available.
        if (loadingMsg == null) {
            progressDialog.setMessage("Loading Please wait...");
        } else {
            progressDialog.setMessage(loadingMsg);
        }
        progressDialog.setIndeterminate(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Not cancelable, so the user cannot dismiss the spinner; it closes only through
        // onPostExecute.
        progressDialog.setCancelable(false);
        if (!hideProgress) {
            if (!context.isFinishing()) {
                if (progressDialog != null)
                    progressDialog.show();
            }
        }
    }
}
