/*
 * Posts SAML response and relay state strings, plus optional device details, as a URL-encoded form
 * to a given URL on a background thread. The outcome goes to a SamlLoginListener on the main
 * thread. doInBackground writes its result into a Bundle, either "cookie" and "response" or an
 * "error" string. onPostExecute chooses success or failure only by whether "error" is present.
 */
package com.selvimex.samllogin;

import android.os.AsyncTask;
import android.os.Bundle;

import com.selvimex.networkmanager.CustomOkHttpClient;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.http.client.ClientProtocolException;

public class SamlLoginAsync extends AsyncTask<Void, Void, Bundle>{
    private String url;
    private String samlResponse;
    private String relayState;
    private SamlLoginListener samlLoginListener;
    /**
     * Optional input holding deviceUID, deviceOS and deviceName; the same object is reused for the
     * output, so result keys sit next to those.
     */
    private Bundle bundle;

    public SamlLoginAsync(String url, String samlResponse, String relayState, SamlLoginListener samlLoginListener, Bundle bundle) {
        this.url = url;
        this.samlResponse = samlResponse;
        this.relayState = relayState;
        this.samlLoginListener = samlLoginListener;
        this.bundle = bundle;
    }

    @Override
    protected Bundle doInBackground(Void... voids) {
        System.out.println("##jordan relayState " + relayState);

        FormBody.Builder formBuilder = new FormBody.Builder()
                .add("SAMLResponse", samlResponse)
                .add("RelayState", relayState);

        if (this.bundle != null) {
            // When a bundle is given, all three device fields are added, so it is expected to hold
            // all three keys.
            formBuilder.add("deviceUID", bundle.getString("deviceUID"));
            formBuilder.add("deviceOS", bundle.getString("deviceOS"));
            formBuilder.add("deviceName", bundle.getString("deviceName"));
        }

        FormBody formBody = formBuilder.build();
        // From here on bundle is non-null, so every return below hands back a bundle.
        if (bundle == null) {
            bundle = new Bundle();
        }

        Request request;
        String cookie = null;
        try {
            // Request.Builder.url rejects a malformed URL with an exception, which becomes the
            // "error" entry instead of escaping the task.
            request = new Request.Builder()
                    .url(url)
                    .post(formBody)
                    .build();
        } catch (Exception e) {
            e.printStackTrace();
            bundle.putString("error", e.toString());
            return bundle;
        }

        try {
            // execute() blocks this background thread until the server replies; network and I/O
            // failures throw and are turned into "error" by the catch blocks below.
            Response response = CustomOkHttpClient.getOkHttpClient(null).newCall(request).execute();

            if (response != null) {
                // headers().get returns the last Set-Cookie value, so only one cookie string is
                // kept when the server sends several.
                if (response.headers() != null && response.headers().get("Set-Cookie") != null) {
                    cookie = response.headers().get("Set-Cookie");
                }
                int responseCode = response.code();
                String responseMessage = response.message();
                // string() reads the whole body into memory and closes it, and it is read whatever
                // the status code.
                String loginResponse = response.body().string();
                // Success needs status 200 and a Set-Cookie header. A 200 without a cookie and any
                // other status are reported as errors; e.g. a 404 with message "Not Found" gives
                // "Not Found404".
                if (responseCode == 200) {
                    if (cookie != null) {
                        bundle.putString("cookie", cookie);
                        bundle.putString("response", loginResponse);
                    } else {
                        bundle.putString("error", "Error in getting Cookie");
                    }
                } else {
                    bundle.putString("error", responseMessage+responseCode);
                }
                return bundle;
            }else {
                bundle.putString("error",  "No response found");
                return bundle;
            }
        } catch (ClientProtocolException e) {
            // Handled like any other exception: the exception's toString becomes the "error"
            // value.
            e.printStackTrace();
            bundle.putString("error", e.toString());
            return bundle;
        } catch (Exception e) {
            e.printStackTrace();
            bundle.putString("error", e.toString());
            return bundle;
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Bundle bundle) {
        super.onPostExecute(bundle);
        if (bundle != null)
        {
            if (bundle!= null && bundle.getString("error", null) == null) {
                System.out.println("##jordan entered into onPostExecute");
                if (this.samlLoginListener != null) {
                    this.samlLoginListener.onSamlLoginSuccess(bundle.getString("cookie"), bundle.getString("response"));
                }
            } else if (this.samlLoginListener != null) {
                this.samlLoginListener.onSamlLoginFailure(bundle.getString("error"));
            }
        }
    }
    /**
     * Decodes with the platform default charset and ends every line, including the last, with
     * "\n", so "a\r\nb" becomes "a\nb\n".
     */
    public String convertToString(InputStream is) {
        StringBuffer buffer = new StringBuffer();
        BufferedReader in = new BufferedReader(new InputStreamReader(is));
        String newLine = "\n";
        String line = null;
        try {
            while ((line = in.readLine()) != null)
                buffer.append(line + newLine);
        } catch (IOException e) {
            // Return whatever was read before the failure
        }
        return buffer.toString();

    }


}
