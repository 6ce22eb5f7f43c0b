// Stand-in for Firebase Instance ID's InstanceIdResult (firebase-iid needs Google's servers and a Firebase app to give a token): the install's id and push token.
package com.google.firebase.iid;

import androidx.annotation.NonNull;

public interface InstanceIdResult {
    @NonNull
    String getId();

    @NonNull
    String getToken();
}
