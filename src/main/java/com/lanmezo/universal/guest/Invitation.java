/*
 * Reads a conference invitation response. The invitation data names a conference id, and the
 * accessors look up that conference in the conferences array. For uid, they also look up the
 * conference's host in the members array.
 */
package com.lanmezo.universal.guest;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.squareup.moshi.Json;

public class Invitation {

    @Nullable
    public String caseReportId() {
        Conference conference = conference();
        if (conference == null) return null;
        return conference.caseReportId;
    }

    @Nullable
    public Conference conference() {
        // Linear search by id. Returns null when the array is missing or empty, or holds no match.
        // data is read without a null check, so the response must contain conferenceInvitation.
        int id = data.conferenceId;
        if (conferences == null || conferences.length == 0) return null;
        for (Conference conference : conferences) {
            if (conference.id == id) return conference;
        }
        return null;
    }

    public boolean isExpired() {
        Conference conference = conference();
        // An invitation counts as expired when its conference cannot be found, or when the expired
        // field holds any non-empty text.
        return (conference == null) || (!TextUtils.isEmpty(conference.expired));
    }

    @Nullable
    public String mpi() {
        Conference conference = conference();
        return conference != null ? conference.mpi : null;
    }

    @Nullable
    public String suffix() {
        return data.suffix;
    }

    /**
     * Returns the login of the member whose id equals the conference host. For example, with host
     * 7 and members with ids 3 and 7, it returns the second member's login. members must be
     * present once a conference is found.
     */
    @Nullable
    public String uid() {
        Conference conference = conference();
        if (conference == null) return null;

        int hostId = conference.hostId;
        for (Member member : members) {
            if (member.id == hostId) return member.login;
        }
        return null;
    }

    private static class Member {
        @Json(name = "id")
        int id;
        @Json(name = "login")
        String login;
    }

    public static class Conference {
        @Json(name = "case_id")
        String caseReportId;
        @Json(name = "expired")
        String expired;
        @Json(name = "host")
        int hostId;
        @Json(name = "id")
        int id;
        @Json(name = "mpi")
        String mpi;
    }

    private static class Data {
        @Json(name = "conference")
        int conferenceId;
        @Json(name = "id")
        int id;
        @Json(name = "suffix")
        String suffix;
    }

    @Json(name = "conferenceInvitation")
    private Data data;
    @Json(name = "conferences")
    private Conference[] conferences;

    @Json(name = "members")
    private Member[] members;
}
