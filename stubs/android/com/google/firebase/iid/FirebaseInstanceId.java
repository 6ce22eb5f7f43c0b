// Stand-in for Firebase Instance ID (firebase-iid needs Google's servers and a Firebase app to give a token): an id and a push token made on this device, kept until deleted.
package com.google.firebase.iid;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private String id;
    private String token;

    @NonNull
    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /** The install's id and token, made on first use. */
    @NonNull
    public synchronized Task<InstanceIdResult> getInstanceId() {
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 11);
            token = id + ":" + UUID.randomUUID().toString().replace("-", "");
        }
        final String i = id;
        final String t = token;
        return Tasks.<InstanceIdResult>forResult(new InstanceIdResult() {
            @NonNull
            @Override
            public String getId() {
                return i;
            }

            @NonNull
            @Override
            public String getToken() {
                return t;
            }
        });
    }

    /** Forgets the id and token; the next getInstanceId() makes new ones. */
    @WorkerThread
    public synchronized void deleteInstanceId() throws IOException {
        id = null;
        token = null;
    }
}
