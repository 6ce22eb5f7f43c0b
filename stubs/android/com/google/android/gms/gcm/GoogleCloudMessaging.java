// Stand-in for play-services-gcm's GoogleCloudMessaging (not served): registers this install for a sender, giving its registration id (the InstanceID token of the "GCM" scope).
package com.google.android.gms.gcm;

import android.content.Context;

import com.google.android.gms.iid.InstanceID;

import java.io.IOException;

public class GoogleCloudMessaging {
    public static final String INSTANCE_ID_SCOPE = "GCM";

    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context;
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context);
    }

    public String register(String... senderIds) throws IOException {
        if (senderIds == null || senderIds.length == 0) {
            throw new IOException("MISSING_SENDER");
        }
        return InstanceID.getInstance(context).getToken(senderIds[0], INSTANCE_ID_SCOPE, null);
    }
}
