/*
 * Declares feature flags, each backed by a boolean resource, so an app turns features on or off by
 * overriding those resources. message formats a flag's id and state. require throws
 * MissingFeatureFlagException when a flag is off. ensureCompatibility checks combinations of the
 * agent, agent-notification and FCM flags.
 */
package com.lanmezo.universal.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.BoolRes;
import androidx.annotation.NonNull;

import com.lanmezo.universal.R;
import com.lanmezo.universal.Universal;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Feature flag system.
 */
public enum Feature {
    /**
     * Deeplink handling.
     */
    DEEPLINK(R.bool.universal_feature_deeplink, "universal_feature_deeplink"),
    /**
     * Deeplinks with a custom scheme.
     */
    DEEPLINK_SCHEME(R.bool.universal_feature_deeplink_scheme, "universal_feature_deeplink_scheme"),
    /**
     * Deeplinks with an http(s) uri, see {@link com.lanmezo.universal.util.Deeplink}.
     */
    DEEPLINK_URI(R.bool.universal_feature_deeplink_uri, "universal_feature_deeplink_uri"),
    /**
     * Loading screen.
     */
    LOADING_ACTIVITY(R.bool.universal_feature_loading_activity, "universal_feature_loading_activity"),
    /**
     * Agent is enabled/disabled
     */
    AGENT(R.bool.universal_feature_agent, "universal_feature_agent"),
    /**
     * Agent notifications are enabled/disabled.
     */
    AGENT_NOTIFICATIONS(R.bool.universal_feature_agent_notifications, "universal_feature_agent_notifications"),
    /**
     * Auto verification of app links.
     */
    AUTO_VERIFY_APP_LINKS(R.bool.universal_feature_auto_verify_app_links, "universal_feature_auto_verify_app_links"),
    /**
     * Firebase Cloud Messaging.
     */
    FCM(R.bool.universal_feature_fcm, "universal_feature_fcm"),
    /**
     * Media export.
     */
    MEDIA_EXPORT(R.bool.universal_feature_media_export, "universal_feature_media_export"),
    /**
     * Call overlay notification.
     */
    CALL_OVERLAY(R.bool.universal_feature_call_overlay, "universal_feature_call_overlay"),
    ;

    public static void ensureCompatibility(@NonNull Context context) {
        getRequestedPermissions(context);

        boolean enabledFcm = FCM.isEnabled(context);
        boolean enabledAgent = AGENT.isEnabled(context);
        boolean enabledAgentNotifications = AGENT_NOTIFICATIONS.isEnabled(context);

        // Agent without FCM only warns, for example "Feature [universal_feature_agent] is enabled
        // BUT Feature [universal_feature_fcm] is disabled".
        if (enabledAgent && !enabledFcm)
            Universal.logger().w(AGENT.message(context) + " BUT " + FCM.message(context));
        // Agent notifications without the agent is a hard error and throws.
        if (!enabledAgent && enabledAgentNotifications)
            throw new RuntimeException(AGENT.message(context) + " BUT " + AGENT_NOTIFICATIONS.message(context));
        if (enabledFcm) {
            String senderId = context.getString(R.string.universal_feature_fcm_sender_id);
            // With FCM on, the sender id string must be non-empty or this throws.
            if (TextUtils.isEmpty(senderId))
                throw new RuntimeException(FCM.message(context) + " BUT universal_feature_fcm_sender_id and gcm_defaultSenderId are empty.\nDid you applied the google services plugin?");
        }
    }

    @NonNull
    private static Set<String> getRequestedPermissions(@NonNull Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] permissions = packageInfo.requestedPermissions;
            if (permissions != null) {
                Set<String> permissionSet = new HashSet<>(permissions.length);
                Collections.addAll(permissionSet, permissions);
                return permissionSet;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // skip
        }
        return Collections.emptySet();
    }

    /**
     * Boolean resource consulted by isEnabled; it is not cached, so each call reads the current
     * Resources.
     */
    @BoolRes
    private final int resId;
    /**
     * Label used only in message text, spelled like the resource name.
     */
    private final String id;

    Feature(int resId, String id) {
        this.resId = resId;
        this.id = id;
    }

    public String id() {
        return id;
    }

    public boolean isEnabled(@NonNull Context context) {
        return context.getResources().getBoolean(resId);
    }

    public String message(@NonNull Context context) {
        // For example FCM, when off, gives "Feature [universal_feature_fcm] is disabled".
        return String.format("Feature [%s] is %s", id, this.isEnabled(context) ? "enabled" : "disabled");
    }

    public void require(@NonNull Context context) {
        // Throws an exception whose message states the flag is disabled, so callers can guard code
        // paths that need a feature.
        if (!isEnabled(context)) throw new MissingFeatureFlagException(this, context);
    }

    /**
     * Unchecked, and carries the failing flag so handlers can tell which feature was missing.
     */
    public static class MissingFeatureFlagException extends RuntimeException {
        @NonNull
        private final Feature feature;

        MissingFeatureFlagException(@NonNull Feature feature, @NonNull Context context) {
            super(feature.message(context));
            this.feature = feature;
        }

        @NonNull
        public Feature feature() {
            return feature;
        }
    }
}
