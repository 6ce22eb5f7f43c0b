/*
 * Builds the client description sent as JSON when a session starts. The constructor reads the
 * session's usecase, config and case report, the device's screen configuration and the current
 * Rtcc user. toJson then serializes the result through the shared Moshi helper, using the key
 * names given in each field's annotation.
 */
package com.lanmezo.universal.internal.model;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lanmezo.universal.internal.api.SessionReference;
import com.lanmezo.universal.model.Moshi;
import com.lanmezo.universal.model.Session;

import net.midanex.sdk.Rtcc;
import net.midanex.sdk.User;

public final class ClientInfo {

    @com.squareup.moshi.Json(name = "isMobile")
    private final boolean isMobile;

    @com.squareup.moshi.Json(name = "clientMode")
    private final String clientMode;

    @com.squareup.moshi.Json(name = "usecase")
    private final String usecaseId;

    @com.squareup.moshi.Json(name = "product")
    private final Integer product;

    @com.squareup.moshi.Json(name = "os")
    private final String os;

    @com.squareup.moshi.Json(name = "displayname")
    private final String displayName;

    @com.squareup.moshi.Json(name = "ip")
    private final String ip;

    @com.squareup.moshi.Json(name = "sixDigits")
    private final String pincode;

    @com.squareup.moshi.Json(name = "caseAttendee")
    private final String caseReportId;

    public ClientInfo(@NonNull Context context, @NonNull Session sessionParams) {
        isMobile = true;
        clientMode = "mobileApp";

        usecaseId = sessionParams.usecase.id();
        final SessionReference.Product product = sessionParams.usecase.product;
        // product is serialized only when the usecase carries one; otherwise the field stays null.
        this.product = product != null ? product.id : null;

        final String os;
        // A smallest width of 600dp or more counts as a tablet: 600 gives "apad", and 411 gives
        // "aphone".
        if(context.getResources().getConfiguration().smallestScreenWidthDp >= 600) {
            os = "apad";
        }
        else {
            os = "aphone";
        }
        this.os = os;

        // With no current user, both displayName and ip stay null.
        final User user = Rtcc.instance().user();
        displayName = user != null ? user.displayName() : null;

        ip = user != null ? user.ip() : null;
        pincode = sessionParams.config.pin();

        caseReportId = sessionParams.caseReportId();
    }

    @NonNull
    public String toJson() {
        return Moshi.toJson(ClientInfo.class, this);
    }
}
