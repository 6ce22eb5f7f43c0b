package com.lanmezo.universal.agent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Contains details of the NGL code to be created.
 */
public class CreateCode {
    /**
     * Medium used to send and receive NGL codes
     */
    public enum Media {
        /**
         * The code has to be sent by sms
         */
        SMS,
        /**
         * The code has to be sent by email
         */
        EMAIL,
        /**
         * The code is delivered as a URL
         */
        URL
    }

    /**
     * This uses CreateCode.Media, a separate enum from Code.Media with no JSON names.
     */
    @NonNull
    final Media media;
    @NonNull
    final Usecase usecase;
    @Nullable
    final String recipient;
    @Nullable
    final String countryCode;
    @Nullable
    final String reference;

    /**
     * Create an email NGL code builder.
     * @param usecase to create the NGL code for.
     * @param recipient recipient the NGL code must be sent to. The email address for Email Code.
     */
    public static Builder email(@NonNull Usecase usecase, @NonNull String recipient) {
        // Email codes require a recipient address. The country code stays null.
        return new Builder(Media.EMAIL, usecase, recipient);
    }

    /**
     * Create an sms NGL code builder.
     * @param usecase to create the NGL code for.
     * @param recipient recipient the NGL code must be sent to. MSISDN for SMS Code.
     */
    public static SmsBuilder sms(@NonNull Usecase usecase, @NonNull String recipient) {
        // Returns an SmsBuilder so that `countryCode()` is available in the chain.
        return new SmsBuilder(usecase, recipient);
    }

    /**
     * Create an NGL code builder for an URL.
     * @param usecase to create the NGL code for.
     */
    public static Builder url(@NonNull Usecase usecase) {
        // URL codes have no recipient, so `recipient()` returns null.
        return new Builder(Media.URL, usecase, null);
    }

    public Media media() {
        return media;
    }

    public String recipient() {
        return recipient;
    }

    public String reference() {
        return reference;
    }

    public Usecase usecase() {
        return usecase;
    }

    /**
     * Only the builders call this. Note the parameter order: reference comes before recipient.
     */
    private CreateCode(@NonNull Media media, @NonNull Usecase usecase, @Nullable String reference, @Nullable String recipient, @Nullable String countryCode) {
        this.media = media;
        this.usecase = usecase;
        this.recipient = recipient;
        this.countryCode = countryCode;
        this.reference = reference;
    }

    public static class Builder {
        @NonNull
        final Media media;
        @NonNull
        final Usecase usecase;
        @Nullable
        final String recipient;
        @Nullable
        String reference;
        /**
         * Only SmsBuilder sets this. Email and URL codes always leave it null.
         */
        @Nullable
        String countryCode;

        Builder(@NonNull Media media, @NonNull Usecase usecase, @Nullable String recipient) {
            this.media = media;
            this.usecase = usecase;
            this.recipient = recipient;
        }

        /**
         * No validation is done here. Each call makes a new instance from the builder's current
         * values.
         */
        public CreateCode build() {
            return new CreateCode(media, usecase, reference, recipient, countryCode);
        }

        /**
         * Set the agent reference (sessionID for example)
         * @param reference the agent reference
         * @return this object
         */
        public Builder reference(String reference) {
            this.reference = reference;
            return this;
        }
    }

    public static class SmsBuilder extends Builder {

        SmsBuilder(@NonNull Usecase usecase, @NonNull String recipient) {
            super(Media.SMS, usecase, recipient);
        }

        /**
         * Narrows the return type so chained calls can still reach `countryCode()`.
         */
        @Override
        public SmsBuilder reference(@Nullable String reference) {
            super.reference(reference);
            return this;
        }

        /**
         * Set the country code for the MSISDN.
         * @param countryCode the country code
         * @return this object
         */
        public SmsBuilder countryCode(@Nullable String countryCode) {
            this.countryCode = countryCode;
            return this;
        }
    }
}
