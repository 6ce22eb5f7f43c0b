package com.lanmezo.universal.guest;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A guest's request for an agent through the HTTP ACD: its id, the partner URL it was posted to,
 * the estimated waiting time (seconds) and its status.
 */
public class HttpAcdRequest {

    /**
     * Status of an agent request, from the server's "status" text.
     */
    public enum Status {
        WAITING_TIME("waiting_time"),
        ATTENDEE_REQUEST("attendee_request"),
        SERVICE_UNAVAILABLE("service_unavailable"),
        SERVICE_CLOSED("service_closed"),
        AGENT_UNAVAILABLE("agent_unavailable"),
        CANCELLED("cancelled"),
        UNKNOWN(null);

        @Nullable
        final String value;

        Status(@Nullable String value) {
            this.value = value;
        }

        @NonNull
        static Status of(@Nullable String value) {
            if (value != null) {
                for (Status status : values()) {
                    if (value.equalsIgnoreCase(status.value)) return status;
                }
            }
            return UNKNOWN;
        }
    }

    @Nullable
    private final String id;
    @Nullable
    private final String partner;
    private final int estimatedTime;
    @NonNull
    private final Status status;

    public HttpAcdRequest(@Nullable String id, @Nullable String partner, int estimatedTime, @Nullable String status) {
        this.id = id;
        this.partner = partner;
        this.estimatedTime = estimatedTime;
        this.status = Status.of(status);
    }

    @Nullable
    public String id() {
        return id;
    }

    @Nullable
    public String partner() {
        return partner;
    }

    /** Estimated waiting time, in seconds. */
    public int estimatedTime() {
        return estimatedTime;
    }

    @NonNull
    public Status status() {
        return status;
    }

    /**
     * Pending while the guest waits for an agent: a waiting time or an attendee request.
     */
    public boolean isPending() {
        return status == Status.WAITING_TIME || status == Status.ATTENDEE_REQUEST;
    }

    @Override
    @NonNull
    public String toString() {
        return "HttpAcdRequest{id=" + id + ", status=" + status + ", estimatedTime=" + estimatedTime + "}";
    }
}
