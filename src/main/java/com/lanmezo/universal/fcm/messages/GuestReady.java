/*
 * Push payload for the guest-ready key. Moshi parses it using the JSON names given in @Json, and
 * it is passed between Android components as a Parcelable. It carries a pincode and a numeric
 * usecase that together identify a session, plus a guest uid, an Rtcc token and a case report id.
 */
package com.lanmezo.universal.fcm.messages;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.squareup.moshi.Json;

public class GuestReady implements Parcelable {

    public static final String KEY = "guest-ready";

    public String caseReportId() { return caseReportId;}

    /**
     * Compares this payload with a code whose usecase is text, so the int usecase is converted to
     * its decimal string first; for example, 42 is compared as "42". Requires a non-null pincode,
     * since equals is called on it.
     */
    public boolean correspondsTo(@Nullable com.lanmezo.universal.agent.Code code) {
        if (code == null) return false;

        return pincode.equals(code.value()) && String.valueOf(usecaseId).equals(code.usecaseId());
    }

    /**
     * Matches another payload on pincode and usecase only. The guest uid, token and case report id
     * are ignored, so two payloads for the same session match even when those differ.
     */
    public boolean correspondsTo(@Nullable GuestReady ready) {
        if (ready == null) return false;

        return pincode.equals(ready.pincode) && usecaseId == ready.usecaseId;
    }

    public String guestUid() {
        return guestUid;
    }

    public String pincode() {
        return pincode;
    }

    public String rtccToken() {return rtccToken;}

    public int usecaseId() {
        return usecaseId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the reading constructor field by field. Adding a field means
        // placing it at the same position in both.
        dest.writeString(this.pincode);
        dest.writeInt(this.usecaseId);
        dest.writeString(this.guestUid);
        dest.writeString(this.rtccToken);
        dest.writeString(this.caseReportId);
    }

    public GuestReady() {
    }

    protected GuestReady(Parcel in) {
        this.pincode = in.readString();
        this.usecaseId = in.readInt();
        this.guestUid = in.readString();
        this.rtccToken = in.readString();
        this.caseReportId = in.readString();
    }

    public static final Parcelable.Creator<GuestReady> CREATOR = new Parcelable.Creator<GuestReady>() {
        @Override
        public GuestReady createFromParcel(Parcel source) {
            return new GuestReady(source);
        }

        @Override
        public GuestReady[] newArray(int size) {
            return new GuestReady[size];
        }
    };

    @Json(name = "pincode")
    private String pincode;
    @Json(name = "usecase")
    private int usecaseId;
    @Json(name = "guest-uid")
    private String guestUid;
    @Json(name = "rtcc-token")
    private String rtccToken;
    @Json(name = "case-report-id")
    private String caseReportId;

}
