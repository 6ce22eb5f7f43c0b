/*
 * Holds one consent prompt: an id, optional display texts and a terms link, plus a status that
 * starts PENDING and moves to ACCEPTED or REFUSED. Instances can only be made through Builder,
 * since the constructor is private. Calling accept or refuse sets the status and posts a
 * ConsentResultEvent on the Rtcc event bus. That event carries this same object, so listeners read
 * the outcome through status() or the is-methods.
 */
package com.lanmezo.universal.consent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmezo.universal.Universal;

import net.midanex.sdk.Rtcc;

public final class Consent {

    /**
     * Synchronized with refuse, so status changes and the events they post happen one at a time. A
     * call after a decision has been made logs a warning, then still overwrites the status and
     * posts another ConsentResultEvent.
     */
    public synchronized void accept() {
        if (status != Status.PENDING) {
            Universal.logger().w("Consent already accepted or refused!");
        }
        status = Status.ACCEPTED;
        Rtcc.instance()
            .bus()
            .post(new ConsentResultEvent(this));
    }

    public int id() {
        return id;
    }

    public boolean isAccepted() {
        return status == Status.ACCEPTED;
    }

    public boolean isPending() {
        return status == Status.PENDING;
    }

    public boolean isRefused() {
        return status == Status.REFUSED;
    }

    public String message() {
        return message;
    }

    public String negativeButton() {
        return negativeButton;
    }

    public String positiveButton() {
        return positiveButton;
    }

    /**
     * Mirrors accept, but sets REFUSED. The same warning is logged when the consent was already
     * decided, and the event is still posted.
     */
    public synchronized void refuse() {
        if (status != Status.PENDING) {
            Universal.logger().w("Consent already accepted or refused!");
        }
        status = Status.REFUSED;
        Rtcc.instance()
                .bus()
                .post(new ConsentResultEvent(this));
    }

    @NonNull
    public Status status() {
        return status;
    }

    public String termsLabel() {
        return termsLabel;
    }

    public String termsUrl() {
        return termsUrl;
    }

    public String title() {
        return title;
    }

    @Override
    public String toString() {
        return "Consent{" + "id=" + id + ", title='" + title + '\'' + ", message='" + message + '\'' + ", positiveButton='" + positiveButton + '\'' + ", negativeButton='" + negativeButton + '\'' + ", termsLabel='" + termsLabel + '\'' + ", termsUrl='" + termsUrl + '\'' + ", status=" + status + '}';
    }

    /**
     * Only the id is required. Each setter returns the builder for chaining, and any text left
     * unset stays null in the built Consent.
     */
    public static final class Builder {

        private final int id;
        private String message;
        private String negativeButton;
        private String positiveButton;
        private String termsLabel;
        private String termsUrl;
        private String title;

        public Builder(int id) {
            this.id = id;
        }

        /**
         * Each call creates a new Consent in the PENDING state, so one builder can produce several
         * independent prompts with the same id and texts.
         */
        public Consent build() {
            return new Consent(id, title, message, termsLabel, termsUrl, positiveButton, negativeButton);
        }

        public Builder message(String message) {
            this.message = message;
            return this;
        }

        public Builder negativeButton(String negativeButton) {
            this.negativeButton = negativeButton;
            return this;
        }

        public Builder positiveButton(String positiveButton) {
            this.positiveButton = positiveButton;
            return this;
        }

        public Builder termsLabel(String termsLabel) {
            this.termsLabel = termsLabel;
            return this;
        }

        public Builder termsUrl(String termsUrl) {
            this.termsUrl = termsUrl;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }
    }

    private Consent(int id, @Nullable String title, @Nullable String message, @Nullable String termsLabel, @Nullable String termsUrl, @Nullable String positiveButton, @Nullable String negativeButton) {
        this.id = id;
        this.title = title;
        this.message = message;
        this.termsLabel = termsLabel;
        this.termsUrl = termsUrl;
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
    }

    private final int id;
    @Nullable
    private final String title, message, termsLabel, termsUrl, positiveButton, negativeButton;

    /**
     * The only field written after construction. It is changed inside the synchronized accept and
     * refuse, while the getters read it without locking.
     */
    @NonNull
    private Status status = Status.PENDING;

    public enum Status {
        PENDING, ACCEPTED, REFUSED
    }
}
