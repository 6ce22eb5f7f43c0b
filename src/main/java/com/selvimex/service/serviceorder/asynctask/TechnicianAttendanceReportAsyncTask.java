/*
 * Fetches one attendance or pre-audit form on a background thread. The master id given to the
 * constructor becomes the masterId query parameter of a GET, and the raw answer is parsed into a
 * MizeResponse, which doInBackground returns. Any failure yields null instead.
 */
package com.selvimex.service.serviceorder.asynctask;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.servicemanager.ServiceManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Retrieves the form of one attendance or pre-audit record by its master id
 * (GET /feedbackForm/retrieve?masterId=ID); the answer's first item is the filled form.
 */
public class TechnicianAttendanceReportAsyncTask extends AsyncTaskManager {

    /**
     * Master id of the record whose form is read; null makes the task return null without any
     * network call.
     */
    private final String masterId;

    public TechnicianAttendanceReportAsyncTask(AppCompatActivity activity, String masterId, Bundle reqBundle, AsyncTaskListener listener) {
        super(activity, reqBundle, listener);
        this.masterId = masterId;
    }

    @Override
    protected MizeResponse doInBackground(Void... params) {
        if (masterId == null) {
            return null;
        }
        try {
            Map<String, String> query = new HashMap<String, String>();
            query.put("masterId", masterId);
            // No body is sent, and ServiceManager puts the base URL in front of this path.
            MZNetworkResponse response = ServiceManager.getInstance().getNetworkResponse("/feedbackForm/retrieve", "GET", query, null);
            return new JSONParser<MizeResponse>().covertJsonToDomain(response.getData());
        } catch (Exception e) {
            // Every exception, including one from a null network response, ends here and the task
            // returns null, so listeners must cope with a null answer.
            Log.e("Exception", String.valueOf(e.getMessage()));
        }
        return null;
    }
}
