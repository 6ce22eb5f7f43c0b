package net.midanex.sdk;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.security.SecureRandom;

import net.midanex.sdk.event.presence.RegistrationEvent;
import net.midanex.sdk.internal.Preconditions;
import net.midanex.sdk.util.Input;
import net.midanex.sdk.util.Logger;

/**
 * Represent an RTCC user
 */
public abstract class User {

    /**
     * LOGGER for this class
     */
    public final static Logger log = Logger.get(Logger.Internal.USER);
    /**
     * The extra data for this user
     */
    @NonNull
    private final Bundle extras = new Bundle();
    /**
     * The application identifier for this user
     */
    @NonNull
    private final String appid;
    /**
     * The native interface
     */
    @NonNull
    private final Native nativeInterface;
    /**
     * Public display name
     */
    private String displayName;
    /**
     * The IP of this user, might be null
     */
    @Nullable
    private String ip;
    /**
     * Fixed at construction. with() copies it from the builder without any validation.
     */
    @Nullable
    private final String hap;
    /**
     * Disable local UDP
     */
    private boolean localUdpDisabled;
    /**
     * Registration status
     */
    @NonNull
    private Status status = Status.NOT_REGISTERED;
    /**
     * Disable USAP TURN
     */
    private boolean usapTurnDisabled;
    /**
     * The associated rtcc instance
     */
    @Nullable
    private Rtcc rtcc;

    /**
     * Package-private. Users are built through with(), which always passes Native.JNI.
     */
    User(@NonNull final Native nativeInterface, @NonNull final String appid, @Nullable final String hap) {
        this.nativeInterface = nativeInterface;
        this.appid = appid;
        this.hap = hap;
    }

    /**
     * @param appid the application identifier
     * @param uid   the user identifier in the application
     * @return a new builder for a external user
     */
    public static External.Builder external(final String appid, final String uid) {
        return new External.Builder(appid, uid);
    }

    /**
     * @return a random string of defined length
     */
    @SuppressLint("TrulyRandom")
    private static String generateRandomSuffix() {
        // The alphabet has 62 symbols: 10 digits plus 26 lowercase and 26 uppercase letters.
        // Sixteen picks give 62^16 possible suffixes.
        final char[] source = "0123456789azertyuiopqsdfghjklmwxcvbnAZERTYUIOPQSDFGHJKLMWXCVBN" //
                .toCharArray();
        // A new SecureRandom is created on each call. nextInt(source.length) picks each symbol
        // uniformly.
        final SecureRandom random = new SecureRandom();
        final StringBuilder sb = new StringBuilder(16);
        for (int i = 0; i < 16; i++) {
            sb.append(source[random.nextInt(source.length)]);
        }
        return sb.toString();
    }

    /**
     * @param appid the application identifier
     * @param token the token to use
     * @return a new builder for a internal user
     */
    public static Internal.Builder internal(final String appid, final String token) {
        return new Internal.Builder(appid, token);
    }

    /**
     * @param appid the application identifier
     * @param pin   the pin to use
     * @return a new builder for a six digit user
     */
    public static SixDigits.Builder sixDigits(final String appid, final String pin) {
        return new SixDigits.Builder(appid, pin);
    }

    /**
     * Create and validate a user instance from a builder
     *
     * @param b   The user builder
     * @param <U> the generic type, MUST be a sub class of {@link User}
     * @return A valid user
     * @throws IllegalArgumentException which contain an error message in its constructor message
     */
    @NonNull
    static <U extends User> U with(final Builder<U, ?> b) throws IllegalArgumentException {
        // common elements
        if (b == null) {
            // Validation order is builder, then appid, then displayName, then the type-specific
            // fields. The first failure throws, and its message includes the rejected value.
            throw new IllegalArgumentException("[user] must not be null");
        }
        final String appid = b.appid();
        if (!Input.APP_ID.isValid(appid)) {
            throw new IllegalArgumentException(String.format("[appid] must be [%s] but is [%s]", Input.APP_ID, appid));
        }
        final String displayName = b.displayName();
        if (!Input.DISPLAY_NAME.isValid(displayName)) {
            throw new IllegalArgumentException(String.format("[displayName] must be [%s] but is [%s]", Input.DISPLAY_NAME, displayName));
        }
        // hap is not validated and may be null.
        final String hap = b.hap();
        final User user;
        // type specific elements
        if (b instanceof User.Internal.Builder) {
            final User.Internal.Builder specB = (User.Internal.Builder) b;
            final String token = specB.token();
            if (!Input.TOKEN.isValid(token)) {
                throw new IllegalArgumentException(String.format("[token] must be [%s] but is [%s]", Input.TOKEN, token));
            }
            user = new User.Internal(Native.JNI, appid, hap, token);
        } else if (b instanceof User.External.Builder) {
            final User.External.Builder specB = (User.External.Builder) b;
            final String uid = specB.uid();
            if (!Input.UID.isValid(uid)) {
                throw new IllegalArgumentException(String.format("[uid] must be [%s] but is [%s]", Input.UID, uid));
            }
            // The suffix can be replaced on the builder after construction, so it is validated
            // again here.
            final String suffix = specB.suffix();
            if (!Input.SUFFIX.isValid(suffix)) {
                throw new IllegalArgumentException(String.format("[suffix] must be [%s] but is [%s]", Input.SUFFIX, suffix));
            }
            user = new User.External(Native.JNI, appid, hap, specB.uid(), specB.suffix());
        } else if (b instanceof User.SixDigits.Builder) {
            final User.SixDigits.Builder specB = (User.SixDigits.Builder) b;
            final String pin = specB.pin();
            if (!Input.PIN.isValid(pin)) {
                throw new IllegalArgumentException(String.format("[pin] must be [%s] but is [%s]", Input.PIN, pin));
            }
            final String suffix = specB.suffix();
            if (!Input.SUFFIX.isValid(suffix)) {
                throw new IllegalArgumentException(String.format("[suffix] must be [%s] but is [%s]", Input.SUFFIX, suffix));
            }
            user = new User.SixDigits(Native.JNI, appid, hap, specB.pin(), specB.suffix());
        } else {
            // A Builder subclass other than the three handled above is rejected.
            throw new IllegalArgumentException(String.format("[%s] class is invalid for a user builder", b.getClass().toString()));
        }
        // set common elements
        user.displayName = b.displayName();
        // putAll copies the builder's mappings, so later puts on the builder bundle do not reach
        // this user. displayName above is assigned directly, so no native update happens while the
        // user is unbound.
        user.extras().putAll(b.extras());
        user.usapTurnDisabled = b.usapTurnDisabled();
        user.localUdpDisabled = b.localUdpDisabled();
        //noinspection unchecked
        return (U) user;
    }

    /**
     * @return the application identifier
     */
    @NonNull
    public String appid() {
        return appid;
    }

    /**
     * @return the display name
     */
    @Nullable
    public String displayName() {
        return this.displayName;
    }

    /**
     * @return the extras for this user
     */
    @NonNull
    public Bundle extras() {
        return extras;
    }

    /**
     * @return the HAP assigned for this user. Might be null
     */
    @Nullable
    public String hap() {
        return hap;
    }

    /**
     * @return the ip used for this user, only available after being connected to a node
     */
    @Nullable
    public String ip() {
        return ip;
    }

    /**
     * @return true if the local UDP is disabled
     */
    public boolean localUdpDisabled() {
        return localUdpDisabled;
    }

    /**
     * Set the associated rtcc
     */
    void onBind(final Rtcc bound) {
        // rtcc stays null until bound. While it is null, display name changes are not pushed to
        // native and registration events are not posted.
        this.rtcc = bound;
    }

    /**
     * Unset the associated rtcc instance
     */
    void onUnbind() {
        this.rtcc = null;
        // Status is reset so a reused user does not report a registration that belonged to its
        // previous binding.
        this.status = Status.NOT_REGISTERED;
    }

    /**
     * @return the rtcc instance associated to this user, might be null
     */
    @Nullable
    public Rtcc rtcc() {
        return rtcc;
    }

    /**
     * @return the session id of this user
     */
    @Nullable
    public String sid() {
        // The value is read from native on every call and is never stored in this object.
        return nativeInterface.getSid();
    }

    /**
     * @return the registration status for this user
     */
    @NonNull
    public Status status() {
        return status;
    }

    /**
     * @return true if the USAP TURN is disabled
     */
    public boolean usapTurnDisabled() {
        return usapTurnDisabled;
    }

    /**
     * Set the public display name. It is also set natively when connected
     */
    public void displayName(final String name) {
        log.d("displayName(%s)", name);
        // An invalid name is logged and ignored, and the previous name is kept.
        if (!Input.DISPLAY_NAME.isValid(name)) {
            log.e("[displayName] must be [%s] but is [%s]", Input.DISPLAY_NAME, name);
            return;
        }
        // The name is stored before the native update. It is kept even when updateDisplayName
        // skips the native call because the user is unbound or not connected.
        this.displayName = name;
        updateDisplayName();
    }

    /**
     * Set the ip associated with this user. Not valid until this user is connected
     */
    void ip(@Nullable final String ip) {
        this.ip = ip;
    }

    /**
     * Translate the native registration state into Java registration state and fires associated event
     */
    void handleRegistration(final int state, final int rosterLength) {
        // Native states 1 and 2 both map to REGISTERED, and 0 maps to NOT_REGISTERED.
        switch (state) {
            case 0:
                this.status = Status.NOT_REGISTERED;
                break;
            case 1:
                // No break on purpose
            case 2:
                this.status = Status.REGISTERED;
                break;
            // Any other state leaves the status unchanged, but the event below is still posted
            // with that status.
            default:
                break;
        }
        // Unbound users update their status silently, and no event is posted.
        if (rtcc != null) {
            rtcc.bus.post(new RegistrationEvent(status, rosterLength));
        }
    }

    @Override
    public abstract String toString();

    /**
     * Set the display name on the native layer. This api may be called when no rtcc is bound or when not
     * connected. We enforce both here.
     */
    @SuppressWarnings({"deprecation"})
    void updateDisplayName() {
        if (!Preconditions.enforceRtcc(log, rtcc)) {
            return;
        }
        if (!Preconditions.enforceRtccStatus(log, rtcc, Rtcc.Status.CONNECTED)) {
            return;
        }
        // A null display name is sent to native as an empty string.
        nativeInterface.setDisplayName(this.displayName == null ? "" : this.displayName);
    }

    /**
     * Registration status
     */
    public enum Status {
        /**
         * This user is registered
         */
        REGISTERED,
        /**
         * This user is not registered
         */
        NOT_REGISTERED
    }

    /**
     * External user
     */
    public static class External extends User {

        public static class Builder extends User.Builder<User.External, User.External.Builder> {

            protected final String uid;
            protected String suffix;

            /**
             * External user
             */
            public Builder(final String appid, final String uid) {
                super(appid);
                // Each builder gets its own random suffix unless suffix(String) replaces it.
                // with() checks the final value against Input.SUFFIX.
                this.suffix = generateRandomSuffix();
                this.uid = uid;
            }

            public final String suffix() {
                return suffix;
            }

            @Override
            public String toString() {
                return "Builder-External{" +
                        "appid='" + appid + '\'' +
                        ", uid='" + uid + '\'' +
                        ", suffix='" + suffix + '\'' +
                        ", displayName='" + displayName + '\'' +
                        ", extras=" + extras +
                        '}';
            }

            public final String uid() {
                return uid;
            }

            /**
             * No check is done here. An invalid suffix only fails later, in with().
             */
            public final User.External.Builder suffix(String suffix) {
                this.suffix = suffix;
                return this;
            }
        }

        /**
         * The uid of this user
         */
        private final String uid;
        /**
         * The unique suffix of this user
         */
        private final String suffix;

        public External(@NonNull Native nativeInterface, @NonNull String appid, @Nullable String hap, String uid, String suffix) {
            super(nativeInterface, appid, hap);
            this.uid = uid;
            this.suffix = suffix;
        }

        /**
         * @return the user unique suffix
         */
        public String suffix() {
            return suffix;
        }

        @Override
        public String toString() {
            return "External{" +
                    "uid='" + uid + '\'' +
                    ", suffix='" + suffix + '\'' +
                    '}';
        }

        /**
         * @return the user identifier
         */
        public String uid() {
            return uid;
        }
    }

    /**
     * Internal user
     */
    public static class Internal extends User {

        public static class Builder extends User.Builder<User.Internal, User.Internal.Builder> {

            protected final String token;

            /**
             * Internal user
             */
            public Builder(final String appid, final String token) {
                super(appid);
                this.token = token;
            }

            @Override
            public String toString() {
                return "Builder-Internal{" +
                        "appid='" + appid + '\'' +
                        ", token='" + token + '\'' +
                        ", displayName='" + displayName + '\'' +
                        ", extras=" + extras +
                        '}';
            }

            public final String token() {
                return token;
            }
        }

        /**
         * The token for this user
         */
        private final String token;

        public Internal(@NonNull Native nativeInterface, @NonNull String appid, @Nullable String hap, String token) {
            super(nativeInterface, appid, hap);
            this.token = token;
        }

        @Override
        public String toString() {
            return "Internal{" +
                    "token='" + token + '\'' +
                    '}';
        }

        /**
         * @return the token associated to this user
         */
        public String token() {
            return token;
        }
    }

    /**
     * User using six digit to authenticate
     */
    public static class SixDigits extends User {

        public static class Builder extends User.Builder<User.SixDigits, User.SixDigits.Builder> {

            protected final String pin;
            protected String suffix;

            /**
             * Six digit user
             */
            public Builder(final String appid, final String pin) {
                super(appid);
                this.pin = pin;
                // Same rule as External: a fresh random suffix per builder, which suffix(String)
                // can override before with().
                this.suffix = generateRandomSuffix();
            }

            public final String pin() {
                return pin;
            }

            public final String suffix() {
                return suffix;
            }

            @Override
            public String toString() {
                return "Builder-SixDigits{" +
                        "appid='" + appid + '\'' +
                        ", pin='" + pin + '\'' +
                        ", suffix='" + suffix + '\'' +
                        ", displayName='" + displayName + '\'' +
                        ", extras=" + extras +
                        '}';
            }

            public final User.SixDigits.Builder suffix(String suffix) {
                this.suffix = suffix;
                return this;
            }
        }

        /**
         * The pin used to authenticate as a six digit user
         */
        private final String pin;
        /**
         * The six digit user unique suffix
         */
        private final String suffix;

        /**
         * Six digit user
         */
        public SixDigits(@NonNull Native nativeInterface, @NonNull String appid, @Nullable String hap, String pin, String suffix) {
            super(nativeInterface, appid, hap);
            this.pin = pin;
            this.suffix = suffix;
        }

        /**
         * @return the six digit user pin
         */
        public String pin() {
            return pin;
        }

        /**
         * @return the six digit user suffix
         */
        public String suffix() {
            return suffix;
        }

        @Override
        public String toString() {
            return "SixDigits{" +
                    "pin='" + pin + '\'' +
                    ", suffix='" + suffix + '\'' +
                    '}';
        }
    }

    /**
     * User builder
     *
     * @param <U> The User type associated to this builder
     * @param <B> The Builder sub class itself to ensure using none generic methods
     */
    public static abstract class Builder<U extends User, B extends Builder<U, B>> {

        /**
         * The extra data for this builder
         */
        protected final Bundle extras = new Bundle();
        /**
         * The application identifier for this user
         */
        protected final String appid;
        /**
         * Public display name
         */
        protected String displayName;
        /**
         * The HAP for this user
         */
        protected String hap;
        /**
         * Disable local UDP
         */
        protected boolean localUdpDisabled;
        /**
         * Disable USAP TURN
         */
        protected boolean usapTurnDisabled;

        /**
         * User builder
         *
         * @param appid the application identifier
         */
        public Builder(final String appid) {
            this.appid = appid;
        }

        /**
         * @return the application identifier
         */
        @NonNull
        public final String appid() {
            return appid;
        }

        /**
         * @return the display name, might be null
         */
        @Nullable
        public final String displayName() {
            return displayName;
        }

        /**
         * @return the extras for this builder
         */
        @NonNull
        public final Bundle extras() {
            return extras;
        }

        /**
         * @return the HAP for this builder
         */
        @Nullable
        public final String hap() {
            return hap;
        }

        /**
         * @return true if the local UDP is disabled for this builder
         */
        public boolean localUdpDisabled() {
            return localUdpDisabled;
        }

        /**
         * @return the modified builder
         */
        public final B rtccLocalUdpDisabled(boolean value) {
            // Returning B keeps the subclass type in chained calls. For example, User.external(a,
            // u).rtccLocalUdpDisabled(true).suffix(s) compiles because suffix() is declared on
            // External.Builder.
            localUdpDisabled = value;
            //noinspection unchecked
            return (B) this;
        }

        /**
         * @return the modified builder
         */
        public final B rtccUsapTurnDisabled(boolean value) {
            usapTurnDisabled = value;
            //noinspection unchecked
            return (B) this;
        }

        @Override
        public String toString() {
            return "Builder{" +
                    "appid='" + appid + '\'' +
                    ", displayName='" + displayName + '\'' +
                    ", extras=" + extras +
                    '}';
        }

        /**
         * @return true if the USAP TURN is disabled for this builder
         */
        public boolean usapTurnDisabled() {
            return usapTurnDisabled;
        }

        /**
         * Set the displayName of the user to build
         *
         * @return the modified builder
         */
        public final B displayName(String name) {
            this.displayName = name;
            //noinspection unchecked
            return (B) this;
        }

        /**
         * Set the HAP of the user to build
         *
         * @return the modified builder
         */
        public final B hap(String hap) {
            // The value is stored as given; with() copies it without validation.
            this.hap = hap;
            //noinspection unchecked
            return (B) this;
        }
    }

    /**
     * Abstraction over native calls
     */
    interface Native {
        /**
         * The native implementation to use
         */
        Native JNI = new Native() {

            @Override
            public String getSid() {
                // The session id is fetched on each call through getSid() on User, and may be
                // null.
                return Jni.nGetSid();
            }

            @Override
            public void setDisplayName(final String name) {
                Jni.nSetDisplayName(name);
            }
        };

        String getSid();

        void setDisplayName(String name);
    }
}
