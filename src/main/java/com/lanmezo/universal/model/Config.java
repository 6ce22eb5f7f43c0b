/*
 * Holds the settings for one call and is filled through chained setters that each store a value
 * and return this. Several getters do not just return their field: when the role is HOST and an
 * agent is available, appId, hap, environment, reportChatContent and deadPartyTimeout come from
 * that agent instead. caseReportId and reference likewise prefer a set GuestReady or Code over the
 * stored strings. Sources are picked at read time, so setter order doesn't matter.
 */
package com.lanmezo.universal.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmezo.universal.Universal;
import com.lanmezo.universal.agent.Agent;
import com.lanmezo.universal.agent.Code;
import com.lanmezo.universal.api.Environment;
import com.lanmezo.universal.fcm.messages.GuestReady;

public class Config {
    /**
     * Defaults to GUEST, which keeps the agent-backed getters on this object's own fields until
     * HOST is set.
     */
    @NonNull
    private Session.Role role = Session.Role.GUEST;

    @Nullable
    private String appId;
    @Nullable
    private String calleeId;
    @Nullable
    private String caseReportId;
    @Nullable
    private String reference;

    @Nullable
    private Code code;
    @Nullable
    private String hash;
    @Nullable
    private String hap;
    @Nullable
    private String mpi;
    private boolean ignoreConsent;
    private boolean reportChatContent;
    @Nullable
    private String pin;
    @Nullable
    private String referrer;
    @NonNull
    private Environment environment = Environment.PROD;
    @Nullable
    private Integer invitation;
    private long acdValue;
    private long acdMask;
    @Nullable
    private String uid;
    @Nullable
    private String suffix;
    private int deadPartyTimeout;
    /**
     * Fallback used when the resolved timeout is zero or negative.
     */
    private static final int DEFAULT_DEAD_PARTY_TIMEOUT = 60;

    @Nullable
    private GuestReady guestReady;

    /**
     * Gives the current agent only for HOST; GUEST, ATTENDEE or a host with no agent yields null,
     * which tells each caller to use its own field.
     */
    @Nullable
    private Agent agentIfRoleIsHost() {
        return role == Session.Role.HOST ? Universal.agent().get() : null;
    }

    public long acdMask() {
        return acdMask;
    }

    public long acdValue() {
        return acdValue;
    }

    /**
     * Once a host agent exists its appId wins even when that is null; the stored appId is not
     * consulted as a backup.
     */
    @Nullable
    public String appId() {
        Agent agent = agentIfRoleIsHost();
        if (agent != null) {
            return agent.appId();
        }
        return appId;
    }

    @Nullable
    public String calleeId() {
        return calleeId;
    }

    /**
     * A set GuestReady fully replaces the stored id, including when its caseReportId is null.
     */
    @Nullable
    public String caseReportId() {
        GuestReady guestReady = guestReady();
        return guestReady != null ? guestReady.caseReportId() : caseReportId;
    }

    @Nullable
    public Code code() {
        return code;
    }

    @Nullable
    public String hap() {
        Agent agent = agentIfRoleIsHost();
        if (agent != null) {
            return agent.hap();
        }
        return hap;
    }

    /**
     * The value stored here is bypassed for a host with an agent, and non-positive values read
     * back as 60.
     */
    @NonNull
    public Config deadPartyTimeout(int deadPartyTimeout) {
        this.deadPartyTimeout = deadPartyTimeout;
        return this;
    }

    @NonNull
    public Environment environment() {
        Agent agent = agentIfRoleIsHost();
        if (agent != null) {
            return agent.environment();
        }
        return environment;
    }

    @Nullable
    public GuestReady guestReady() {
        return guestReady;
    }

    @Nullable
    public String hash() {
        return hash;
    }

    public boolean ignoreConsent() {
        return ignoreConsent;
    }

    @Nullable
    public Integer invitation() {
        return invitation;
    }

    @Nullable
    public String mpi() {
        return mpi;
    }

    @Nullable
    public String pin() {
        return pin;
    }

    /**
     * Same precedence as caseReportId: a set Code supplies the reference, and the stored one is
     * only read without it.
     */
    @Nullable
    public String reference() {
        Code code = code();
        return code != null ? code.reference() :  reference;
    }

    @Nullable
    public String referrer() {
        return referrer;
    }

    public boolean reportChatContent() {
        Agent agent = agentIfRoleIsHost();
        if (agent != null) {
            return agent.chatTranscript();
        }
        return reportChatContent;
    }

    @NonNull
    public Session.Role role() {
        return role;
    }

    @Nullable
    public String suffix() {
        return suffix;
    }

    @Nullable
    public String uid() {
        return uid;
    }

    @NonNull
    public Config acdMask(long acdMask) {
        this.acdMask = acdMask;
        return this;
    }

    @NonNull
    public Config acdValue(long acdValue) {
        this.acdValue = acdValue;
        return this;
    }

    @NonNull
    public Config calleeId(@Nullable String calleeId) {
        this.calleeId = calleeId;
        return this;
    }

    @NonNull
    public Config code(@Nullable Code code) {
        this.code = code;
        return this;
    }

    /**
     * Resolves the source first, then clamps: a host agent reporting 0 gives 60, a guest
     * configured with 30 gives 30, and an untouched field (0) also gives 60.
     */
    public int deadPartyTimeout() {
        Agent agent = agentIfRoleIsHost();
        int deadPartyTimeout = agent != null
                ? agent.deadPartyTimeout()
                : this.deadPartyTimeout;
        return deadPartyTimeout > 0 ? deadPartyTimeout : DEFAULT_DEAD_PARTY_TIMEOUT;
    }

    @NonNull
    public Config guestReady(@Nullable GuestReady guestReady) {
        this.guestReady = guestReady;
        return this;
    }

    @NonNull
    public Config hash(@Nullable String hash) {
        this.hash = hash;
        return this;
    }

    @NonNull
    public Config ignoreConsent(boolean ignoreConsent) {
        this.ignoreConsent = ignoreConsent;
        return this;
    }

    @NonNull
    public Config invitation(@Nullable Integer invitation) {
        this.invitation = invitation;
        return this;
    }

    @NonNull
    public Config mpi(@Nullable String mpi) {
        this.mpi = mpi;
        return this;
    }

    @NonNull
    public Config pin(@Nullable String pin) {
        this.pin = pin;
        return this;
    }

    @NonNull
    public Config referrer(@Nullable String referrer) {
        this.referrer = referrer;
        return this;
    }

    /**
     * Switching role changes which source the agent-backed getters read on their next call.
     */
    @NonNull
    public Config role(@NonNull Session.Role role) {
        this.role = role;
        return this;
    }

    @NonNull
    public Config suffix(@Nullable String suffix) {
        this.suffix = suffix;
        return this;
    }

    @NonNull
    public Config uid(@Nullable String uid) {
        this.uid = uid;
        return this;
    }

    @NonNull
    public Config caseReportId(@Nullable String caseReportId) {
        this.caseReportId = caseReportId;
        return this;
    }

    /**
     * Read only while no Code is set.
     */
    public Config reference(@Nullable String reference) {
        this.reference = reference;
        return this;
    }

    @NonNull
    public Config appId(@Nullable String appId) {
        this.appId = appId;
        return this;
    }

    /**
     * Ignored on read while a host agent exists.
     */
    @NonNull
    public Config environment(@NonNull Environment environment) {
        this.environment = environment;
        return this;
    }

    @NonNull
    public Config hap(@Nullable String hap) {
        this.hap = hap;
        return this;
    }

    /**
     * For a host with an agent this flag is replaced by the agent's chat transcript setting.
     */
    @NonNull
    public Config reportChatContent(boolean reportChatContent) {
        this.reportChatContent = reportChatContent;
        return this;
    }
}
