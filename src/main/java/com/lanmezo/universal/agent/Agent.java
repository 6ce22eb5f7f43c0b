/*
 * Client-side model of an agent account, serialized by Moshi under the JSON names given in @Json.
 * create seeds it with a registration token and an environment. update(Identity) then copies the
 * identity's profile attributes, and update(JsonApi.Included[]) takes provider settings from the
 * first Provider among the included resources. Both updates return this, so they can be chained.
 * Until they run, every other field keeps its default of null, false or 0.
 */
package com.lanmezo.universal.agent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmezo.universal.api.Environment;
import com.lanmezo.universal.api.JsonApi;
import com.lanmezo.universal.internal.device.DeviceHelper;
import com.squareup.moshi.Json;

import java.util.Date;

public class Agent {
    @Json(name = "appId")
    @Nullable
    private String appId;

    @Json(name = "chatTranscript")
    private boolean chatTranscript;

    @Json(name = "deadPartyTimeout")
    private int deadPartyTimeout;

    @Json(name = "email")
    @Nullable
    private String email;

    /**
     * Stays null when the JSON has no "env" value. environment() covers that case by reporting
     * PROD.
     */
    @Json(name = "env")
    @Nullable
    private Environment env;

    @Json(name = "fcmToken")
    @Nullable
    private String fcmToken;

    @Json(name = "hap")
    @Nullable
    private String hap;

    @Json(name = "language")
    @Nullable
    private String language;

    @Json(name = "connection")
    @Nullable
    private Date lastConnectionDate;

    @Json(name = "login")
    @Nullable
    private String login;

    @Json(name = "name")
    @Nullable
    private String name;

    @Json(name = "phone")
    @Nullable
    private String phone;

    @Json(name = "recording")
    private boolean recording;

    @Json(name = "registration")
    @Nullable
    private Date registrationDate;

    @Json(name = "requireConsent")
    private boolean requireConsent;

    @Json(name = "token")
    @Nullable
    private String token;

    /**
     * Sets only env and token, with the token taken from registration.value(). Login, profile,
     * consent and provider fields stay empty until the update methods run.
     */
    @NonNull
    static Agent create(@NonNull Registration registration, @NonNull Environment environment) {
        Agent agent = new Agent();
        agent.env = environment;
        agent.token = registration.value();
        return agent;
    }

    @Nullable
    public String appId() {
        return this.appId;
    }

    public boolean chatTranscript() {
        return this.chatTranscript;
    }

    public int deadPartyTimeout() {
        return this.deadPartyTimeout;
    }

    @Nullable
    public String email() {
        return this.email;
    }

    @NonNull
    public Environment environment() {
        return this.env != null ? this.env : Environment.PROD;
    }

    @Nullable
    public String fcmToken() {
        return this.fcmToken;
    }

    @Nullable
    public String hap() {
        return this.hap;
    }

    @Nullable
    public String language() {
        return this.language;
    }

    @Nullable
    public Date lastConnectionDate() {
        return this.lastConnectionDate;
    }

    @Nullable
    public String login() {
        return this.login;
    }

    @Nullable
    public String name() {
        return this.name;
    }

    @Nullable
    public String phone() {
        return this.phone;
    }

    public boolean recording() {
        return this.recording;
    }

    @Nullable
    public Date registrationDate() {
        return this.registrationDate;
    }

    public boolean requireConsent() {
        return this.requireConsent;
    }

    @Nullable
    public String token() {
        return this.token;
    }

    /**
     * Overwrites every identity field, including with null when an attribute is absent. The
     * nullable Boolean flags collapse to primitives: null or false gives false, so a missing
     * requireConsent reads as "not required".
     */
    Agent update(@NonNull Identity identity) {
        Identity.Attributes attributes = identity.attributes;
        this.login = attributes.login;
        this.name = attributes.displayName;
        this.language = attributes.language;
        this.email = attributes.email;
        this.phone = attributes.phoneNumber;
        this.fcmToken = attributes.fcmToken;
        this.registrationDate = attributes.registeredAt;
        this.lastConnectionDate = attributes.connectedAt;
        this.requireConsent = Boolean.TRUE.equals(attributes.requireConsent);
        this.recording = Boolean.TRUE.equals(attributes.recording);
        return this;
    }

    /**
     * The only public setter; it replaces the stored push token, and null clears it.
     */
    public void fcmToken(@Nullable String token) {
        this.fcmToken = token;
    }

    /**
     * Same mapping as in update(Identity): null and false both give false.
     */
    void requireConsent(@Nullable Boolean requireConsent) {
        this.requireConsent = Boolean.TRUE.equals(requireConsent);
    }

    /**
     * A null array leaves the agent unchanged. The loop applies only the first Provider it finds
     * and ignores any later ones.
     */
    Agent update(@Nullable JsonApi.Included[] includes) {
        if (includes != null) {
            for (JsonApi.Included included : includes) {
                if (included instanceof Provider) {
                    update((Provider) included);
                    break;
                }
            }
        }
        return this;
    }

    private void update(@NonNull Provider provider) {
        Provider.Attributes attributes = provider.attributes;
        this.appId = attributes.appId;
        // The stored hap is built by DeviceHelper.joinPaths from the provider's rtccEnv and
        // hapPath.
        this.hap = DeviceHelper.joinPaths(attributes.rtccEnv, attributes.hapPath);
        Provider.Attributes attributes2 = provider.attributes;
        this.chatTranscript = attributes2.chatTranscript;
        this.deadPartyTimeout = attributes2.deadpartyTimeout;
    }
}
