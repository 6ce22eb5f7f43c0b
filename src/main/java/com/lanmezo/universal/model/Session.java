/*
 * Ties a Config to a Usecase and, at construction, derives the RemoteState and CallParameters for
 * the call from both. The current Session is not stored here; get() finds it through the active
 * scenario step. Most accessors delegate to Config, so host-agent overrides there apply, while
 * role-dependent values come from usecase.user(config) or from role-to-bar mappings.
 */
package com.lanmezo.universal.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmezo.universal.Universal;
import com.lanmezo.universal.agent.Agent;
import com.lanmezo.universal.agent.Usecase;
import com.lanmezo.universal.api.Environment;
import com.lanmezo.universal.fcm.messages.GuestReady;
import com.lanmezo.universal.internal.session.SessionReference;
import com.lanmezo.universal.internal.model.RemoteState;
import com.lanmezo.universal.internal.view.CallButton;
import com.lanmezo.universal.scenario.Scenario;
import com.lanmezo.universal.scenario.Step;

import net.midanex.sdk.VideoModule;

public class Session {
    @NonNull
    public final Config config;
    @NonNull
    public final Usecase usecase;
    @NonNull
    public final RemoteState remoteState;
    @NonNull
    public final CallParameters parameters;

    /**
     * Yields a session only when a scenario is running and its current step implements
     * Step.WithSession; any other step, or none, gives null.
     */
    @Nullable
    public static Session get() {
        Scenario scenario = Universal.scenario().get();
        Step step = scenario != null ? scenario.step() : null;
        return step instanceof Step.WithSession
                ? ((Step.WithSession)step).session()
                : null;
    }

    /**
     * Only allowUsbCamera is derived; every other field keeps its CallParameters default.
     */
    @NonNull
    private static CallParameters initialCallParameters(@NonNull Config config, @NonNull Usecase usecase) {
        CallParameters parameters = new CallParameters();
        parameters.allowUsbCamera = usecase.isUsbCameraAllowed(config);
        return parameters;
    }

    /**
     * Seeds the remote camera source from the usecase entry of the other party, mapping FRONT to
     * FRONT and REAR to BACK.
     */
    @NonNull
    private static RemoteState initialRemoteState(@NonNull Config config, @NonNull Usecase usecase) {
        RemoteState state = new RemoteState();
        Usecase.User user;
        // The remote party is the guest for a host, and the agent for a guest
        switch (config.role()) {
            case HOST: user = usecase.guest(); break;
            case GUEST: user = usecase.agent(); break;
            // ATTENDEE lands here, so its state keeps the default camera source.
            default: return state;
        }
        Usecase.VideoCapture videoCapture = user != null ? user.videoCapture : null;
        if (videoCapture != null) {
            switch (videoCapture) {
                case FRONT:
                    state.setCameraSource(VideoModule.CameraSource.FRONT);
                    break;
                case REAR:
                    state.setCameraSource(VideoModule.CameraSource.BACK);
                    break;
                // Any other capture value leaves the camera source unset.
                default:
                    break;
            }
        }
        return state;
    }

    public enum Role {
        HOST,
        GUEST,
        ATTENDEE,
    }

    /**
     * Role is read now, so later changes to config.role() won't rebuild remoteState or parameters.
     */
    public Session(@NonNull Config config, @NonNull Usecase usecase) {
        this.config = config;
        this.usecase = usecase;
        this.remoteState = initialRemoteState(this.config, this.usecase);
        this.parameters = initialCallParameters(this.config, this.usecase);
    }

    /**
     * Builds the Usecase from the session reference and config, then derives state exactly as the
     * other constructor does.
     */
    public Session(@NonNull Config config, SessionReference sessionReference) {
        this.config = config;
        this.usecase = Usecase.from(sessionReference, config);
        this.remoteState = initialRemoteState(this.config, this.usecase);
        this.parameters = initialCallParameters(this.config, this.usecase);
    }

    @Nullable
    public String appId() {
        return config.appId();
    }

    /**
     * Maps the local role onto a bar role: HOST to LOCAL, GUEST to MOBILE, ATTENDEE to ATTENDEE.
     */
    @Nullable
    public CallButton[] buttonsLocal() {
        switch (config.role()) {
            case HOST: return usecase.buttons(Usecase.Bar.Role.LOCAL);
            case GUEST: return usecase.buttons(Usecase.Bar.Role.MOBILE);
            case ATTENDEE: return usecase.buttons(Usecase.Bar.Role.ATTENDEE);
            default: return null;
        }
    }

    /**
     * Only a host gets a remote bar; guests and attendees get null.
     */
    @Nullable
    public CallButton[] buttonsRemote() {
        switch (config.role()) {
            case HOST: return usecase.buttons(Usecase.Bar.Role.REMOTE);
            default: return null;
        }
    }

    @Nullable
    public String caseReportId() {
        return config.caseReportId();
    }

    public Config config() {
        return config;
    }

    @NonNull
    public Environment environment() {
        return config.environment();
    }

    @Nullable
    public String hap() {
        return config.hap();
    }

    @Nullable
    public Boolean mute() {
        return usecase.user(config).muted;
    }

    @Nullable
    public String reference() {
        return config.reference();
    }

    public boolean reportChatContent() {
        return config.reportChatContent();
    }

    /**
     * True whenever the usecase defines a recording, whatever its settings.
     */
    public boolean requiresMvs() {
        return usecase.recording() != null;
    }

    /**
     * Null until a GuestReady has been set on the config.
     */
    @Nullable
    public String rtccToken() {
        GuestReady guestReady = config.guestReady();
        return guestReady != null ? guestReady.rtccToken() : null;
    }

    /**
     * Checked in order: a guest in an ACD usecase always gets the fixed id, a host with an agent
     * gets the agent's login, and everyone else, including a host with no agent, falls back to
     * config.uid().
     */
    @Nullable
    public String uid() {
        if (config.role() == Session.Role.GUEST && usecase.callDistribution() == Usecase.CallDistribution.ACD) {
            return "acd_external";
        }
        if (config.role() == Session.Role.HOST) {
            Agent agent = Universal.agent().get();
            if (agent != null) {
                return agent.login();
            }
        }
        return config.uid();
    }

    @Nullable
    public Usecase.VideoCapture videoCapture() {
        return usecase.user(config).videoCapture;
    }

    @Nullable
    public Boolean videoOutStartup() {
        return usecase.user(config).camera;
    }

    /**
     * An unset profile in the usecase falls back to MD.
     */
    @NonNull
    public Usecase.VideoProfile videoProfile() {
        Usecase.VideoProfile fallback = Usecase.VideoProfile.MD;
        Usecase.VideoProfile videoProfile = usecase.user(config).videoProfile;
        return videoProfile != null ? videoProfile : fallback;
    }
}
