/*
 * The request runs in doInBackground. onPreExecute and onPostExecute both run on the UI thread and
 * switch the badge between its progress bar and its count through showProgress. A failed or
 * skipped request still reaches onPostExecute, so the count always comes back.
 */
package com.selvimex.androidutils.cart;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonSyntaxException;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.servicemanager.ServiceManager;

/**
 * Background task that GETs the user's cart from the endpoint found under "CART_SERVICE_URL". The
 * cart badge's count is hidden behind its progress bar while the request runs.
 */
public class GetCartListAsyncTaskPost extends AsyncTaskManager {

    /**
     * Either view may be null; showProgress then leaves that one alone.
     */
    private final TextView cartCount;
    private final ProgressBar cartCountProgress;

    public GetCartListAsyncTaskPost(AppCompatActivity activity, Bundle bundleData, AsyncTaskListener taskListener,
                                    TextView cartCount, ProgressBar cartCountProgress) {
        super(activity, bundleData, taskListener);
        this.cartCount = cartCount;
        this.cartCountProgress = cartCountProgress;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        showProgress(true);
    }

    @Override
    protected MizeResponse doInBackground(Void... params) {
        MizeResponse mizeResponse = null;
        String serviceEndPoint = bundle.getString("CART_SERVICE_URL");
        // With no endpoint in the bundle there is no request and the result is null.
        if (serviceEndPoint != null) {
            try {
                MZNetworkResponse response = ServiceManager.getInstance().getNetworkResponse
                        (serviceEndPoint, "GET", null, null);
                JSONParser<MizeResponse> jsonParser = new JSONParser<>();
                mizeResponse = jsonParser.covertJsonToDomain(response.getData());
            } catch (JsonSyntaxException js) {
                // Errors are only printed and leave the result null.
                js.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mizeResponse;
    }

    @Override
    public void onPostExecute(MizeResponse mizeResponse) {
        // Hidden before the superclass gets the result, so the count is visible again by then.
        showProgress(false);
        super.onPostExecute(mizeResponse);
    }

    private void showProgress(boolean show) {
        if (cartCountProgress != null) {
            cartCountProgress.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        if (cartCount != null) {
            // INVISIBLE rather than GONE keeps the count's space in the layout, so the views
            // around the badge do not move while it is hidden.
            cartCount.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
        }
    }
}
