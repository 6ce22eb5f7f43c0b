package com.selvimex.channelconnect.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.CommonUtilities;
import com.selvimex.channelconnect.R;
import com.selvimex.parser.JSONParser;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.pushnotification.PushNotificationConstants;
import com.selvimex.pushnotification.domain.Extra;

import java.io.IOException;

/**
 * Shows the splash layout for SPLASH_TIME_OUT milliseconds (3000, or 3 s) and then starts
 * ChannelConnectActivity. A push payload is forwarded as is, and a deep link is first converted
 * into the same JSON_PUSH_EXTRA form.
 */
public class SplashActivity extends AppCompatActivity implements PushNotificationConstants {
    // Splash screen timer
    protected static int SPLASH_TIME_OUT = 3000;
    protected boolean isSplashMinimized = false;
    private final Handler splashHandler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Start the delayed navigation to the main activity
        executeServiceCalls();
    }

    public void executeServiceCalls() {
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            // Activity was brought to front and not created,
            // Thus finishing this will get us to the last viewed activity
            finish();
            return;
        }

        // If the activity is paused before the delay ends, the runnable is removed. onResume
        // then posts a fresh one, so the full 3 s starts again.
        splashHandler.postDelayed(new Runnable() {

            /*
             * Showing splash screen with a timer.
             */

            @Override
            public void run() {
                if (!isSplashMinimized) {
                    // This method will be executed once the timer is over
                    // Start your app main activity
                    Intent i = new Intent(SplashActivity.this, ChannelConnectActivity.class);
                    // Forward the push notification payload
                    if (getIntent().getStringExtra("JSON_PUSH_EXTRA") != null) {
                        i.putExtra("JSON_PUSH_EXTRA", getIntent().getStringExtra("JSON_PUSH_EXTRA"));
                        startActivity(i);

                        // Deep link
                    } else if (getIntent().getAction() != null &&
                            getIntent().getAction().equalsIgnoreCase(Intent.ACTION_VIEW) &&
                            getIntent().getData() != null && getIntent().getData().getHost() != null) {
                        System.out.println("#alex getIntent().getData() acme: " + getIntent().getData());
                        String fullFile = getIntent().getData().toString();
                        String[] fullFileStr = fullFile.split("/");
                        // To Get Entity Type by passing file name as per property file
                        if (fullFileStr.length >= 5 && fullFileStr[4] != null
                                && fullFileStr[4].indexOf('.') >= 0
                                && fullFileStr[4].indexOf('#') > fullFileStr[4].indexOf('=')) {
                            String fullFileFormat = fullFileStr[4];
                            // Child Entity Type
                            String childEntityType = fullFileFormat.substring(0, fullFileFormat.indexOf('.'));
                            // To Derive parent from child entity type
                            String entityType = CommonUtilities.getInstance().getPropertyValueFromProperties(SplashActivity.this, "deep_link_entity_names.properties", childEntityType);
                            // From the example, the record id is "42", the text between the first
                            // '=' and the first '#'. The child type is "claim", the text before
                            // the first '.'.
                            String recordId = fullFileFormat.substring((fullFileFormat.indexOf('=') + 1), fullFileFormat.indexOf('#'));
                            // To Pack all the arguments for deep-link
                            Extra expandExtraProps = new Extra();
                            expandExtraProps.setEntityType(entityType);
                            expandExtraProps.setEntityId(recordId);
                            // To Push into Notification intent
                            try {
                                i.putExtra("JSON_PUSH_EXTRA", (new JSONParser()).convertDomainToJson(expandExtraProps));
                                // To Clear the Open activity from stack
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                // To differentiate from Push or Deep Link
                                SharedPreferences nsp = getApplicationContext().getSharedPreferences("NOTIFICATION_SHARED", MODE_PRIVATE);
                                SharedPreferences.Editor editor = nsp.edit();
                                // Deep links also set IS_FROM_PUSH, so the next screen handles
                                // them as a push. commit writes synchronously, before the activity
                                // is started.
                                editor.putBoolean("IS_FROM_PUSH", true);
                                editor.commit();
                            } catch (IOException e1) {
                                e1.printStackTrace();
                            }
                        }
                        // A link with fewer than five segments still starts the main activity,
                        // just without a payload.
                        startActivity(i);
                    } else {
                        startActivity(i);
                    }
                    // close this activity
                    finish();
                }
            }
        }, SPLASH_TIME_OUT);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (AccessControlManager.getInstance().isFeatureIncluded(this,
                "FEATURE_FORCE_ENABLE_PORTRAIT")) {
            // Checked on every resume, so the feature is applied even when returning to the splash
            // screen.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Restart the timer when returning to a minimized splash screen
        if (isSplashMinimized) {
            isSplashMinimized = false;
            executeServiceCalls();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        //Setting it to true to handle the state of the splash
        isSplashMinimized = true;
        splashHandler.removeCallbacksAndMessages(null);
    }
}
