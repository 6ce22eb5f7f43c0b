/*
 * Extends the shared LoginFragment with this app's login flow. While login shows, it hides the
 * home activity's toolbar, bottom bar and search row. App-data loading goes to
 * LoadingAppDataActivity, after which it navigates to AgcoNewHomeFragment. Labels are refreshed by
 * posting the cached label codes through GenericAsyncTask; a SUCCESS response becomes
 * ApplicationLabelEntity objects, which are written through the DataSource held by the
 * LocalizationHelper singleton, read back, and used to rebuild that singleton's labelsMap. The
 * caller's listener is then completed with null, on success and on failure alike.
 */
package com.selvimex.agcoadvance.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.agco.R;
import com.selvimex.agcoadvance.activity.AgcoHomeActivity;
import com.selvimex.agcoadvance.cache.AppDataHolder;
import com.selvimex.agcoadvance.cache.CacheHandler;
import com.selvimex.agcoadvance.cache.LoadingAppDataActivity;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.database.DataSource;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.channelconnect.fragment.LoginFragment;
import com.selvimex.common.GenericAsyncTask;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.localization.ApplicationLabelEntity;
import com.selvimex.domain.localization.LocaleLabel;
import com.selvimex.localizationapi.MZLocalizationManager;
import com.selvimex.localizationapi.MZLocalizationManagerImpl;

import java.util.HashMap;
import java.util.List;

public class AgcoAdvanceLoginFragment extends LoginFragment {

    // Request code for the app data download screen
    private static final int REQUEST_FOR_DOWNLOAD_APPDATA = 11111;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The three views belong to the AgcoHomeActivity singleton and are hidden before the login
        // view is built; nothing in this fragment shows them again.
        AgcoHomeActivity.getInstance().toolbar.setVisibility(View.GONE);
        AgcoHomeActivity.getInstance().btmbar_layout.setVisibility(View.GONE);
        AgcoHomeActivity.getInstance().home_search_layout.setVisibility(View.GONE);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void downloadAppData(String masterUrl) {
        Intent intent = new Intent(getActivity(), LoadingAppDataActivity.class);
        // The result arrives in onActivityResult under REQUEST_FOR_DOWNLOAD_APPDATA.
        startActivityForResult(intent, REQUEST_FOR_DOWNLOAD_APPDATA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the request code is checked, so home navigation follows whatever result code the
        // loading screen returns.
        if (requestCode == REQUEST_FOR_DOWNLOAD_APPDATA) {
            movetoHomeFragment();
        }

    }

    @Override
    public void movetoHomeFragment() {

        NavigationHandler navigationHandler = NavigationHandler.getInstance();
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        // The new transaction and AgcoNewHomeFragment go to the shared NavigationHandler,
        // targeting the base_frame container.
        navigationHandler.navigateToFragment(R.id.base_frame, getFragmentManager(), fragmentTransaction,
                new AgcoNewHomeFragment());

    }

    @Override
    public void getLabelCodes(AsyncTaskListener httpTaskListenerLabels) {

        // A final local lets the anonymous listener below capture the caller's listener.
        final AsyncTaskListener internalHttpListener = httpTaskListenerLabels;

        List<String> channelConnectLabels = AppDataHolder.getChannelConnectLabelCodes(getActivity());
        CacheHandler cacheHandler = CacheHandler.getInstance();
        // The request body is built by CacheHandler from the channel-connect label codes held by
        // AppDataHolder, with type labels.
        String requestString = cacheHandler.getApplicationLabelEntityJson(getActivity(), channelConnectLabels, "labels", false);

        // The bundle carries the endpoint, POST body and method that GenericAsyncTask receives to
        // make the call.
        Bundle bundle = new Bundle();
        bundle.putString("URL", "/application/label/refresh");
        bundle.putString("postString", requestString);
        bundle.putString("REQUEST_TYPE", "POST");

        AsyncTaskListener httpTaskListener = new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {
            }

            @Override
            public void OnTaskInProgress(int progressValue) {
            }

            @Override
            public void OnTaskCompleted(MizeResponse mizeresponse) {

                // Success needs a non-null response, a non-null meta and a status equal to SUCCESS
                // ignoring case; anything else completes the caller with null without touching
                // stored labels.
                if (mizeresponse != null && mizeresponse.getMeta() != null && mizeresponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {

                    Gson gson = Utils.getInstance().getGson();
                    // The items are serialized back to JSON so handleRetrieveAllLabelsSuccess can
                    // parse them as an ApplicationLabelEntity array.
                    String responseString = gson.toJson(mizeresponse.getItems());

                    handleRetrieveAllLabelsSuccess(responseString, "labels", internalHttpListener);

                } else {

                    if (internalHttpListener != null) {
                        internalHttpListener.OnTaskCompleted(null);
                    }

                }
            }
        };

        GenericAsyncTask genericAsyncTask = new GenericAsyncTask((AppCompatActivity) getActivity(), bundle, httpTaskListener);
        // THREAD_POOL_EXECUTOR lets this request run in parallel with other AsyncTasks instead of
        // queuing on the default serial executor.
        genericAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * Fetches labels for a locale synchronously through MZLocalizationManager and, only for type
     * labels with a SUCCESS response, passes them to the same save path; other types and failed
     * responses return without calling the listener.
     */
    private void downloadAndSaveLabels(final String type, final String locale,final AsyncTaskListener httpTaskListenerLabels) {
        final MZLocalizationManager mzLocalizationManager = MZLocalizationManagerImpl.getMZLocalizationManager();

        final AsyncTaskListener distChannelHttpListener = httpTaskListenerLabels;

        if (type.trim().equalsIgnoreCase("labels")) {

            MizeResponse<ApplicationLabelEntity> mizeResponse = mzLocalizationManager.getLocalizationLabels(locale);

            Gson gson = new Gson();
            if (mizeResponse != null && mizeResponse.getMeta() != null && mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {

                String responseString = gson.toJson(mizeResponse.getItems());

                handleRetrieveAllLabelsSuccess(responseString, type, distChannelHttpListener);

            }
        }
    }

    private void handleRetrieveAllLabelsSuccess(String responseString, String type, final AsyncTaskListener distChannelHttpListener) {

        Gson gson = new Gson();

        // Parsing the JSON array yields one ApplicationLabelEntity per label; the listener below
        // is called only after saveLabelsToDB has returned.
        ApplicationLabelEntity[] applicationLabels = gson.fromJson(responseString, ApplicationLabelEntity[].class);

        saveLabelsToDB(getActivity(), applicationLabels, type);

        LocalizationHelper localizationHelper = LocalizationHelper.getInstance();
        localizationHelper.datasource.close();

        if (distChannelHttpListener != null) {
            distChannelHttpListener.OnTaskCompleted(null);

        }
    }

    public void saveLabelsToDB(Context mContext, ApplicationLabelEntity[] applicationLabels, String type) {

        // A null or empty array skips the database write and leaves labelsMap as it was.
        if (applicationLabels != null && applicationLabels.length > 0) {

            // The singleton's DataSource is created and opened lazily here when none exists yet.
            if (LocalizationHelper.getInstance().datasource == null) {
                LocalizationHelper.getInstance().datasource = new DataSource(mContext);
                LocalizationHelper.getInstance().datasource.open();
            }

            LocalizationHelper.getInstance().datasource.setLocaleLabels(type, applicationLabels, mContext);

            // Reading back from the database makes the map reflect all stored labels rather than
            // only this response.
            List<ApplicationLabelEntity> list = retrieveLabelsFromDB(mContext, type);

            setApplicationLabels(mContext, list);
        }
        LocalizationHelper.getInstance().datasource.close();

    }

    public List<ApplicationLabelEntity> retrieveLabelsFromDB(Context mContext, String type) {

        List<ApplicationLabelEntity> labels = LocalizationHelper.getInstance().datasource.getLocaleLabels(mContext);
        LocalizationHelper.getInstance().datasource.close();
        return labels;

    }

    public void setApplicationLabels(Context mContext, List<ApplicationLabelEntity> labels) {

        // The map is replaced rather than cleared, so codes absent from the list disappear; a
        // repeated code keeps its last entry and a null description becomes an empty string, e.g.
        // code A with null description followed by code A with description x leaves A mapped to
        // description x.
        LocalizationHelper.getInstance().labelsMap = new HashMap<String, LocaleLabel>();
        LocaleLabel localeLabel = new LocaleLabel();

        for (int i = 0; i < labels.size(); i++) {

            localeLabel = new LocaleLabel();
            localeLabel.setName(labels.get(i).getName());
            localeLabel.setDescription(labels.get(i).getDescription() != null ? labels.get(i).getDescription() : "");

            LocalizationHelper.getInstance().labelsMap.put(labels.get(i).getCode(), localeLabel);

        }

    }
}
