/*
 * Shows a splash layout, then opens the channel-connect activity, forwarding any JSON_PUSH_EXTRA
 * string from the launching intent. executeServiceCalls sets up the network manager when a user
 * session exists, then calls launchHandler. launchHandler chooses between an immediate user-data
 * refresh and a one-second delayed start. The refresh happens for a user who is online and logged
 * in, has a stored ID, has a new or first-seen version code, and has the
 * FORCE_CALL_USER_CACHED_DURING_APP_LAUNCH feature; navigation follows success and failure alike.
 * isSplashMinimized, set in onPause and cleared in onResume, blocks navigation while the screen is
 * hidden and makes onResume rerun the whole flow.
 */
package com.selvimex.agco.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.selvimex.CommonUtilities;
import com.selvimex.agco.R;
import com.selvimex.androidutils.database.DataSource;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.channelconnect.common.RefreshUserData;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.clientmeta.ClientMeta;
import com.selvimex.domain.clientmeta.ClientMetaAttribute;
import com.selvimex.networkmanager.NetworkFactory;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.pushnotification.PushNotificationConstants;
import com.selvimex.syncengine.SyncHandler;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AgcoSplashScreenActivity extends AppCompatActivity implements PushNotificationConstants {
    /**
     * Delay in milliseconds before the timed navigation; it is public and non-final, so other code
     * can change it.
     */
    public static int SPLASH_TIME_OUT = 1000;
    /**
     * Read from USER_PREF in launchHandler; it is an empty string when absent, which rules out the
     * refresh branch.
     */
    private String userId = null;
    /**
     * Installed version code, or 0 when it cannot be read.
     */
    int verCode = 0;

    public boolean isSplashMinimized = false;

    /**
     * Built with the no-argument constructor on the thread that creates the activity, so posted
     * runnables run on that thread's looper; onPause clears them.
     */
    protected final Handler splashHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        executeServiceCalls();
    }

    private void setupDB() {
        LocalizationHelper.getInstance().datasource = new DataSource(this);
        LocalizationHelper.getInstance().datasource.open();
    }

    /**
     * Used as the callback target of the user-data refresh. If the screen was paused in the
     * meantime it does nothing, and onResume restarts the flow instead.
     */
    private void movetoHomeFragment() {
        if (!isSplashMinimized) {
            Intent i = new Intent(this, AgcoChannelConnectActivity.class);
            if (getIntent().getStringExtra("JSON_PUSH_EXTRA") != null) {
                i.putExtra("JSON_PUSH_EXTRA", getIntent().getStringExtra("JSON_PUSH_EXTRA"));
                startActivity(i);
            } else {
                startActivity(i);
            }
            finish();
        }
    }

    /**
     * Session info decides whether the network manager is first set up from the
     * services.properties asset. If opening that asset throws IOException, the error is printed
     * and launchHandler is never called, so no navigation is scheduled.
     */
    public void executeServiceCalls() {
        if (CommonUtilities.getInstance().getUserSessionInfo(this) != null) {
            try {
                NetworkFactory.getNetworkManager().init(getAssets().open("services.properties"), this);
                launchHandler();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            launchHandler();
        }
    }


    public void launchHandler() {

        SharedPreferences pref = getSharedPreferences("USER_PREF", MODE_PRIVATE);
        userId = pref.getString("ID", "");
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            verCode = pInfo.versionCode;
        } catch (Exception e) {
            verCode = 0;
        }

        final boolean isNetworkAvailable = ConnectionManager.getInstance().isInternetAvailable(this);
        // All four conditions must hold for the version check to run; otherwise the timed
        // navigation runs.
        if (isNetworkAvailable && CommonUtilities.getInstance().isLogeedin(this) && userId != null && userId.trim().length() > 0) {
            int lastVerCode = pref.getInt("APP_VERSION_CODE", 0);
            // A stored 0 means no version was saved yet, so a first launch and any upgrade both
            // qualify: stored 41 with installed 42 qualifies, stored 42 with installed 42 does
            // not.
            if (lastVerCode == 0 || verCode > lastVerCode) {
                if (AccessControlManager.getInstance().isFeatureIncluded(this, "FORCE_CALL_USER_CACHED_DURING_APP_LAUNCH")) {
                    System.out.println("omar vvvvvvvvvvvvvvvvvvv");

                    // The anonymous refresh callback navigates in both outcomes, so a failed
                    // refresh never leaves the user on the splash screen.
                    new RefreshUserData() {

                        @Override
                        public void onUserDataRefreshed() {
                            movetoHomeFragment();

                        }

                        @Override
                        public void onUserDataRefreshFailed() {
                            movetoHomeFragment();

                        }
                    }.updateUserInfo(this, true, true);

                    // Runs right after the refresh starts, not after it ends, so the stored
                    // version moves forward even if the refresh fails. This method saves the
                    // version only in this branch; when the feature is absent, the check repeats
                    // on later launches.
                    CommonUtilities.getInstance().saveAppVersionCode(this);
                } else {

                    // After SPLASH_TIME_OUT, starts the channel-connect activity unless the screen
                    // was minimized; the two branches below do the same.
                    splashHandler.postDelayed(new Runnable() {

                        /*
                         * Showing splash screen with the timer.
                         */
                        @Override
                        public void run() {
                            // Start your app main activity
                            if (!isSplashMinimized) {
                                Intent i = new Intent(AgcoSplashScreenActivity.this, AgcoChannelConnectActivity.class);
                                if (getIntent().getStringExtra("JSON_PUSH_EXTRA") != null) {
                                    i.putExtra("JSON_PUSH_EXTRA", getIntent().getStringExtra("JSON_PUSH_EXTRA"));
                                    startActivity(i);
                                } else {
                                    startActivity(i);
                                }
                                finish();
                            }
                        }
                    }, SPLASH_TIME_OUT);
                }


            } else {
                // Reached when the stored version is current: there is no refresh, only the timed
                // start.
                splashHandler.postDelayed(new Runnable() {

                    /*
                     * Showing splash screen with the timer.
                     */
                    @Override
                    public void run() {
                        // Start your app main activity
                        if (!isSplashMinimized) {
                            Intent i = new Intent(AgcoSplashScreenActivity.this, AgcoChannelConnectActivity.class);
                            if (getIntent().getStringExtra("JSON_PUSH_EXTRA") != null) {
                                i.putExtra("JSON_PUSH_EXTRA", getIntent().getStringExtra("JSON_PUSH_EXTRA"));
                                startActivity(i);
                            } else {
                                startActivity(i);
                            }
                            finish();
                        }
                    }
                }, SPLASH_TIME_OUT);
            }
        } else {

            // Reached when the user is offline, logged out, or has no stored user ID.
            splashHandler.postDelayed(new Runnable() {

                /*
                 * Showing splash screen with the timer.
                 */
                @Override
                public void run() {
                    // Start your app main activity
                    if (!isSplashMinimized) {
                        Intent i = new Intent(AgcoSplashScreenActivity.this, AgcoChannelConnectActivity.class);
                        if (getIntent().getStringExtra("JSON_PUSH_EXTRA") != null) {
                            i.putExtra("JSON_PUSH_EXTRA", getIntent().getStringExtra("JSON_PUSH_EXTRA"));
                            startActivity(i);
                        } else {
                            startActivity(i);
                        }
                        finish();
                    }
                }
            }, SPLASH_TIME_OUT);

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isSplashMinimized = true;
        // A null token removes every pending runnable and message, so a timed navigation cannot
        // fire while the screen is in the background.
        splashHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is true only after onPause, so the first onResume following onCreate does not
        // run the flow a second time.
        if (isSplashMinimized) {
            isSplashMinimized = false;
            executeServiceCalls();
        }
    }


    /**
     * Requests client meta with the fixed arguments shown and handles the reply on a Handler bound
     * to the calling thread. For a SUCCESS reply with items, the items are serialised back to JSON
     * and parsed as a ClientMeta array. A non-success status or a missing meta clears the stored
     * client meta, while a SUCCESS reply with null items leaves it unchanged.
     */
    private void getClientMetaForNewTag() {
        SyncHandler.getInstance().syncClientMeta(AgcoSplashScreenActivity.this, 4, "Mobile", false, new ResultReceiver(new Handler()) {


            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                super.onReceiveResult(resultCode, resultData);
                try {
                    if (resultData != null) {
                        if (resultData.containsKey("intent_service_result")) {

                            if (resultData.getString("intent_service_result") != null) {
                                String jsonString = resultData.getString("intent_service_result");

                                MizeResponse response = new Gson().fromJson(jsonString, MizeResponse.class);

                                if (response != null && response.getMeta() != null) {
                                    Gson gson = new Gson();
                                    // A null status throws here; the catch prints the error and
                                    // finally still runs launchHandler.
                                    if (response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                                        if (response.getItems() != null) {
                                            Gson mgson = new Gson();
                                            String itemsjson = gson.toJson(response.getItems());
                                            ClientMeta[] metalist = mgson.fromJson(itemsjson, ClientMeta[].class);

                                            handleClientMeta(metalist);

                                            CommonUtilities.getInstance().setClientMeta(metalist);
                                        }
                                    } else {
                                        CommonUtilities.getInstance().setClientMeta(null);
                                    }
                                } else {
                                    CommonUtilities.getInstance().setClientMeta(null);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Always continues the launch flow, whatever the reply and even after an
                    // exception.
                    launchHandler();
                }


            }
        });
    }

    /**
     * Maps each meta's label code to whether it has an isMobileEnabled attribute equal to "true"
     * (case-insensitive). A true value ends that meta's scan. A non-true value records false but
     * scanning goes on, so a later true wins: attributes [isMobileEnabled=false,
     * isMobileEnabled=true] give true. Metas without the attribute get no entry, and a repeated
     * label code keeps the last meta's value.
     */
    private void handleClientMeta(ClientMeta[] metalist) {
        Map<String, Boolean> map = new HashMap<>();
        if (metalist != null) {
            if (metalist.length > 0) {
                for (int i = 0; i < metalist.length; i++) {
                    if (metalist[i] != null && metalist[i].getAttributes() != null) {
                        List<ClientMetaAttribute> clientMetaAttributeList = metalist[i].getAttributes();
                        if (clientMetaAttributeList != null && clientMetaAttributeList.size() > 0) {
                            for (int j = 0; j < clientMetaAttributeList.size(); j++) {
                                if (clientMetaAttributeList.get(j) != null) {
                                    if (clientMetaAttributeList.get(j).getCode() != null) {
                                        if (clientMetaAttributeList.get(j).getCode().equalsIgnoreCase("isMobileEnabled")) {
                                            if (clientMetaAttributeList.get(j).getValue() != null &&
                                                    clientMetaAttributeList.get(j).getValue().equalsIgnoreCase("true")) {
                                                map.put(metalist[i].getLabelCode(), true);
                                                break;
                                            } else {
                                                map.put(metalist[i].getLabelCode(), false);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // Saved as JSON under NEW_SB_MAP only for a non-empty array; a null or empty array
                // saves nothing here.
                CommonUtilities.getInstance().savePreference(this, "NEW_SB_MAP", new Gson().toJson(map));
            }
        }
    }

}
