/*
 * Connects Firebase Cloud Messaging to the Rtcc event bus and keeps the current push token in
 * private shared preferences. Every incoming message is posted as-is. Then each data entry whose
 * key is in a lookup table is parsed with Moshi into its message class and posted as well. The
 * token preference is created lazily and posts an FcmTokenUpdateEvent whenever a write changes its
 * value, so both onNewToken and invalidate notify listeners. onMessageReceived and onNewToken are
 * package-private entry points.
 */
package com.lanmezo.universal.fcm;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.lanmezo.universal.R;
import com.lanmezo.universal.fcm.messages.AgentUnregistered;
import com.lanmezo.universal.fcm.messages.Code;
import com.lanmezo.universal.fcm.messages.GuestReady;
import com.lanmezo.universal.fcm.messages.Ping;
import com.lanmezo.universal.fcm.messages.Test;
import com.lanmezo.universal.model.Moshi;
import com.lanmezo.universal.preferences.StringPreference;
import com.lanmezo.universal.util.Lazy;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import net.midanex.sdk.Rtcc;
import net.midanex.sdk.event.EventBus;
import net.midanex.sdk.util.Logger;

public class UniversalFcm {

    public UniversalFcm(@NonNull Context context) {
        this.context = context;
    }

    /**
     * Clears the stored token first, which posts an update with null if a token was stored. It
     * then deletes the Firebase instance id on a background thread, because that call is blocking.
     * An IOException from it is only logged.
     */
    public void invalidate() {
        logger.d("invalidate()");
        token.get().set(null);

        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    FirebaseInstanceId.getInstance().deleteInstanceId();
                } catch (IOException e) {
                    logger.e(e);
                }
            }
        });
    }

    void onMessageReceived(@NonNull RemoteMessage message) {
        logger.i("onMessageReceived(%s) @ %d", message, message.getSentTime());
        EventBus bus = Rtcc.instance().bus();
        // The raw RemoteMessage is posted first, so listeners see every message even when none of
        // its data keys match.
        bus.post(message);

        Map<String, String> data = message.getData();
        for (Map.Entry<String, String> entry : data.entrySet()) {
            logger.d("[%s] -> %s", entry.getKey(), entry.getValue());
            // Keys missing from the lookup table are skipped. For example, a payload with the keys
            // ping and foo yields one Ping event and nothing for foo.
            Class<?> type = LUT.get().get(entry.getKey());
            if (type == null) {
                //noinspection UnnecessaryContinue
                continue;
            }

            try {
                // A parse failure is logged, and the loop moves on to the next entry. A null
                // result, as produced by a JSON null value, is not posted.
                Object message_type = Moshi.adapter(type).fromJson(entry.getValue());
                if (message_type != null) {
                    bus.post(message_type);
                }
            } catch (Exception e) {
                logger.e(e);
            }
        }
    }

    void onNewToken(String new_token) {
        String old_token = token();
        // An empty or absent old token means this is the first token, so the log says fetched;
        // otherwise it says refreshed.
        String msg = TextUtils.isEmpty(old_token) ? "fetched" : "refreshed";

        logger.d("Token has been automatically %s:\n[%s] -> [%s]", msg, old_token, new_token);
        token.get().set(new_token);
    }

    @Nullable
    public String senderId() {
        return context.getString(R.string.universal_feature_fcm_sender_id);
    }

    @Nullable
    public String token() {
        return token.get().get();
    }

    /**
     * Maps data-message keys to the classes Moshi builds from their JSON values. The map is built
     * on first use.
     */
    private Lazy<Map<String, Class<?>>> LUT = new Lazy<Map<String, Class<?>>>() {
        @Override
        protected Map<String, Class<?>> init() {
            Map<String, Class<?>> lut = new HashMap<>();
            lut.put("ping", Ping.class);
            lut.put("test", Test.class);
            lut.put(GuestReady.KEY, GuestReady.class);
            lut.put("agent-unregistered", AgentUnregistered.class);

            lut.put("pincode-created", Code.Created.class);
            lut.put("pincode-resent", Code.Resent.class);
            lut.put("pincode-destroyed", Code.Destroyed.class);

            return lut;
        }
    };

    @NonNull
    private final Context context;

    @NonNull
    private final Lazy<StringPreference> token =
            new Lazy<StringPreference>() {

                @NonNull
                @Override
                protected StringPreference init() {
                    // Overrides set to compare against the previous value and post
                    // FcmTokenUpdateEvent only on a real change. Writing the same token twice
                    // therefore posts once, and clearing an already-empty token posts nothing.
                    return new StringPreference(context.getApplicationContext().getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE), KEY_TOKEN) {
                        @Override
                        public void set(@Nullable String value) {
                            String old_token = get();

                            super.set(value);

                            if (!TextUtils.equals(old_token, value)) {
                                Rtcc.instance().bus().post(new FcmTokenUpdateEvent(value));
                            }
                        }
                    };
                }

                private static final String KEY_TOKEN = "token";

                private static final String SHARED_PREFERENCES_NAME = "universal_fcm";
            };

    @NonNull
    private static final Logger logger = Logger.get("FCM");
}
