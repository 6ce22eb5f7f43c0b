/*
 * Creates a database on a remote server in the background and reports the outcome on the main
 * thread. doInBackground first opens the local Couchbase Lite database of the same name and stores
 * it in CouchbaseHandler. It then sends an authenticated HTTP PUT to url plus dbName.
 * onPostExecute passes the captured CustomResponse to handleResponse, which calls onSuccess with
 * the local database when the status is 200, 201 or 202, or when the server reports that the
 * database already exists. Otherwise it calls onFailure with a DatabaseErrorModel.
 */
package com.selvimex.couchbase;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.couchbase.lite.Database;
import com.couchbase.lite.support.Base64;
import com.google.gson.Gson;
import com.selvimex.networkmanager.CustomOkHttpClient;
import com.selvimex.networkmanager.CustomResponse;

import java.net.URL;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/*
  * This class extends the async Task which creates the Database with the specified Database Name
 * over the network.
 */

public class DatabaseCreateTask extends AsyncTask<Void, Void, CustomResponse> {

    DatabaseCreateListener databaseCreateListener;
    Context context;
    String dbName;
    String url;
    String username;
    String password;

    public DatabaseCreateTask(Context context, String url, String dbName, String username,
                              String password,DatabaseCreateListener databaseCreateListener) {
        this.context = context;
        this.dbName = dbName;
        this.url = url;
        this.username = username;
        this.password = password;
        this.databaseCreateListener = databaseCreateListener;
    }

    @Override
    protected CustomResponse doInBackground(Void... voids) {
        // The local database is opened before the network call, so CouchbaseHandler holds it even
        // if the request fails; a null from getDatabase is stored as it is.
        Database  db = new CouchDBManager().getDatabase(context, dbName);
        CouchbaseHandler.getInstance().setCouchDatabase(db);
        return createDatabase(dbName, url, username, password);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(CustomResponse customResponse) {
        super.onPostExecute(customResponse);
        handleResponse(customResponse);
    }

    private CustomResponse createDatabase(String dbName, String url, String username, String password){
        try{
            // Plain concatenation, so url needs its own trailing separator: "base/" and "orders"
            // give "base/orders", but "base" gives "baseorders".
            URL createDatabaseURL = new URL(url+dbName);
            // An empty body, because OkHttp's put requires a non-null RequestBody.
            RequestBody body = RequestBody.create(null, new byte[0]);
            // Basic credentials are the Base64 of "username:password", built into the header by
            // hand.
            Request createDatabaseRequest = new Request.Builder()
                    .url(createDatabaseURL.toString())
                    .put(body)
                    .addHeader("Authorization", "Basic "+ Base64.encodeBytes((username+":"+password).getBytes()))
                    .build();
            // execute() is synchronous and blocks this worker thread until the server answers.
            Response createDatabaseResponse  = CustomOkHttpClient.getOkHttpClient(context).newCall(createDatabaseRequest).execute();
            CustomResponse customResponse = new CustomResponse();
            customResponse.setHeaders(createDatabaseResponse.headers());
            customResponse.setCode(createDatabaseResponse.code());
            // string() reads the whole body; any exception here or earlier is logged and becomes a
            // null result.
            customResponse.setResponse(createDatabaseResponse.body().string());
            return customResponse;
        }catch (Exception e){
            Log.e("DatabaseCreateTask", "Error creating Database", e);
        }
        // Null means no response was captured; handleResponse reports it as a generic failure.
        return null;
    }

    private void handleResponse(CustomResponse customResponse){
        DatabaseErrorModel databaseErrorModel = new DatabaseErrorModel();
        if(customResponse != null){
            try{
                String response = customResponse.getResponse();
                // fails with an exception if the body is not a JSON object
                new JSONObject(response);
                // 201, 202 and 200 count as success.
                if(customResponse.getCode() == 201 || customResponse.getCode() == 202 || customResponse.getCode() == 200){
                    // Fetched again on the main thread and stored, replacing the database set in
                    // doInBackground.
                    Database  db = new CouchDBManager().getDatabase(context, dbName);
                    CouchbaseHandler.getInstance().setCouchDatabase(db);
                    databaseCreateListener.onSuccess(db);
                }else{
                    Gson gson = new Gson();
                    databaseErrorModel = gson.fromJson(response, DatabaseErrorModel.class);
                    // A non-success code with the server's already-exists error still counts as
                    // success, so repeated creates reach onSuccess. A missing error field throws
                    // here and lands in the catch.
                    if(databaseErrorModel.getError().equalsIgnoreCase(CouchbaseConstants.DATABASE_ALREADY_EXISTS)){
                        Database  db = new CouchDBManager().getDatabase(context, dbName);
                        CouchbaseHandler.getInstance().setCouchDatabase(db);
                        databaseCreateListener.onSuccess(db);
                    }else
                        databaseCreateListener.onFailure(databaseErrorModel);
                }
            }catch (Exception e){
                // Any parse or lookup failure, including a body that is not a JSON object, is
                // reported as "Error" with the exception text as the reason.
                databaseErrorModel.setError("Error");
                databaseErrorModel.setReason(e.toString());
                databaseCreateListener.onFailure(databaseErrorModel);
            }
        }else {
            databaseErrorModel.setError("Error");
            databaseErrorModel.setReason("Error creating Database");
            databaseCreateListener.onFailure(databaseErrorModel);
        }
    }
}
