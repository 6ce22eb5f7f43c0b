/*
 * Models an agent use case as a JSON:API included resource (id, fixed type and an attributes
 * block) that Moshi can read and write, or that from() builds out of a SessionReference. from()
 * maps numeric flags and nested settings into Guest, Agent, optional multiparty attendee,
 * recording, picture and call-bar attributes, and also writes ACD and app settings into the
 * supplied Config as a side effect. Accessors such as buttons(), user() and the customization
 * getters then answer from those attributes, and buttons() caches its result per role.
 * MultipleFormatsMultipartyAdapter lets the multiparty attribute arrive either as an object or as
 * a bare boolean.
 */
package com.lanmezo.universal.agent;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmezo.universal.api.FallbackEnumField;
import com.lanmezo.universal.api.JsonApi;
import com.lanmezo.universal.api.Transient;
import com.lanmezo.universal.internal.session.SessionReference;
import com.lanmezo.universal.internal.model.PropositionTemplate;
import com.lanmezo.universal.internal.model.SampleBundle;
import com.lanmezo.universal.internal.view.CallButton;
import com.lanmezo.universal.model.Config;
import com.squareup.moshi.FromJson;
import com.squareup.moshi.Json;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonQualifier;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.ToJson;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Agent use case.
 */
public class Usecase implements JsonApi.Included {

    /**
     * Resource type name; the type field is always set to this, so type() returns it for every
     * instance.
     */
    public static final String TYPE = "usecases";
    //----------------------------------------------------------------------------------------------------------------
    // Data
    //----------------------------------------------------------------------------------------------------------------
    @Json(name = "id")
    final String id;
    /**
     * Fixed at TYPE and serialized so the JSON carries the resource type next to the id.
     */
    @Json(name = "type")
    private final String type = TYPE;
    @Json(name = "attributes")
    Attributes attributes;
    @Transient
    private Map<Bar.Role, CallButton[]> bars = new HashMap<>();
    /**
     * Shared zero-length array, used as the typed template for toArray() in buttons() and as the
     * attendee button list when a reference has no attendee settings.
     */
    private static CallButton[] EMPTY_BAR = new CallButton[0];
    /**
     * Copied from the session reference by from(); the next four public fields are filled the same
     * way.
     */
    @Nullable
    public SessionReference.Product2 product;
    @Nullable
    public SessionReference.Location2 location;
    @Nullable
    public SessionReference.Language2 language;
    @Nullable
    public PropositionTemplate propositionTemplate;
    @Nullable
    public List<SessionReference.Customization> customizations;

    /**
     * Package-private, so outside this package instances come from from() or from JSON parsing.
     */
    Usecase(@NonNull String id) {
        this.id = id;
    }

    /**
     * Turns call buttons into a Bar whose Button entries hold each button key with a 1-based
     * position taken from array order, e.g. [A, B] gives positions 1 and 2. A null array yields a
     * bar with its role set and buttons left null.
     */
    private static Bar createBar(CallButton[] buttons, Bar.Role role) {
        final Bar bar = new Bar();
        bar.role = role;
        if (buttons == null) {
            return bar;
        }
        bar.buttons = new Bar.Button[buttons.length];
        for (int i = 0; i < bar.buttons.length; i++) {
            bar.buttons[i] = new Bar.Button(buttons[i].key, i + 1);
        }
        return bar;
    }

    /**
     * Linear search over the customizations; the first entry whose key equals the predicate wins.
     * A null or empty predicate, or a null list, gives null, as does no match.
     */
    private String findCustomization(@Nullable String predicate) {
        if (!TextUtils.isEmpty(predicate)) {
            if (customizations != null) {
                for (SessionReference.Customization each : customizations) {
                    if (predicate.equals(each.key)) {
                        return each.value;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Builds a use case from a session reference: the id, settings, media and bars come from
     * reference.usecaseSettings, and the supplied config is changed along the way. guestSettings
     * and agentSettings are dereferenced without checks, so they must be non-null.
     */
    public static Usecase from(SessionReference reference, Config config) {
        if (reference.usecaseSettings == null) {
            // A reference without use case settings cannot be mapped, so it fails immediately.
            throw new NullPointerException();
        }
        final Attributes attributes = new Attributes();
        // The numeric settings id becomes the string id, e.g. 42 becomes "42", which idInt() turns
        // back into 42.
        final Usecase usecase = new Usecase(String.valueOf(reference.usecaseSettings.id));
        usecase.attributes = attributes;

        attributes.hashValue = reference.hashValue;
        // The ACD mask and value are written into the config whether or not app settings exist.
        config.acdMask(reference.acdMask());
        config.acdValue(reference.acdValue());

        // Without app settings the config keeps whatever app id, hap, chat-reporting and timeout
        // values it held before.
        if (reference.appSettings != null) {
            config.appId(reference.appSettings.appId);
            config.hap(reference.appSettings.hap);

            config.reportChatContent(reference.appSettings.reportChatContent);
            config.deadPartyTimeout(reference.appSettings.deadPartyTimeout);
        }

        usecase.product = reference.product;
        usecase.location = reference.location;
        usecase.language = reference.language;

        attributes.mobile = reference.usecaseSettings.mobile;
        usecase.propositionTemplate = reference.usecaseSettings.propositionTemplate;
        attributes.recording = Recording.backport(reference.usecaseSettings.recordingSettings);
        attributes.ocrCollimatorRatio = reference.usecaseSettings.ocrCollimatorRatio;
        attributes.ocrSafeArea = reference.usecaseSettings.ocrSafeArea;

        if (reference.usecaseSettings.savePictureSettings != null) {
            attributes.savePicture = SavePicture.backport(reference.usecaseSettings.savePictureSettings);
        }

        // Numeric code mapping: 0 gives ACD, 2 gives CODE, and every other value, 1 included,
        // gives DIRECT.
        switch (reference.usecaseSettings.callDistribution) {
            case 0:
                attributes.callDistribution = CallDistribution.ACD;
                break;
            case 2:
                attributes.callDistribution = CallDistribution.CODE;
                break;
            default:
                attributes.callDistribution = CallDistribution.DIRECT;
                break;
        }

        // The guest object always exists after from(); consent and the optional blocks below are
        // copied only when present.
        attributes.guest = new Guest();
        if (reference.usecaseSettings.consent != null) {
            attributes.guest.consent = reference.usecaseSettings.consent;
        }
        if (reference.usecaseSettings.guestSettings.videoProfile != null) {
            attributes.guest.videoProfile = VideoProfile.backport(reference.usecaseSettings.guestSettings.videoProfile);
        }
        if (reference.usecaseSettings.guestSettings.videoCapture != null) {
            attributes.guest.videoCapture = VideoCapture.backport(reference.usecaseSettings.guestSettings.videoCapture);
        }

        // Only 0 and 1 are mapped; any other value leaves the flag at its default false. The same
        // pattern holds for the pointer, muted and picture flags below.
        switch (reference.usecaseSettings.guestSettings.camera) {
            case 0:
                attributes.guest.camera = false;
                break;
            case 1:
                attributes.guest.camera = true;
                break;
        }

        switch (reference.usecaseSettings.guestSettings.pointer) {
            case 0:
                attributes.guest.pointer = false;
                break;
            case 1:
                attributes.guest.pointer = true;
                break;
        }

        switch (reference.usecaseSettings.guestSettings.muted) {
            case 0:
                attributes.guest.muted = false;
                break;
            case 1:
                attributes.guest.muted = true;
                break;
        }

        // The guest chat always exists here, built from the guest overlay timeout and quickbar
        // flag.
        attributes.guest.chat = new Chat();
        attributes.guest.chat.messageOverlayTimeout = reference.usecaseSettings.guestSettings.messageOverlayTimeout;
        attributes.guest.chat.quickbar = reference.usecaseSettings.guestSettings.quickbar;
        attributes.guest.allowUsbCamera = reference.usecaseSettings.guestSettings.allowUsbCamera;
        // The guest field of this name is read as the megapixel limit, while the agent field with
        // the same name feeds the REMOTE bar below.
        attributes.guest.uhdMaxMpixels = reference.usecaseSettings.guestSettings.uhdMaxMpixelsOrRemoteButtons;
        if (reference.usecaseSettings.guestSettings.survey != null) {
            attributes.guest.survey = Survey.backport(reference.usecaseSettings.guestSettings.survey);
        }

        // from() never sets chatAsBoolean, so an agent built here reports no chat and
        // buttons(LOCAL) adds no MESSAGES entry.
        attributes.agent = new Agent();
        if (reference.usecaseSettings.agentSettings.videoProfile != null) {
            attributes.agent.videoProfile = VideoProfile.backport(reference.usecaseSettings.agentSettings.videoProfile);
        }
        if (reference.usecaseSettings.agentSettings.videoCapture != null) {
            attributes.agent.videoCapture = VideoCapture.backport(reference.usecaseSettings.agentSettings.videoCapture);
        }

        switch (reference.usecaseSettings.agentSettings.camera) {
            case 0:
                attributes.agent.camera = false;
                break;
            case 1:
                attributes.agent.camera = true;
                break;
        }

        switch (reference.usecaseSettings.agentSettings.pointer) {
            case 0:
                attributes.agent.pointer = false;
                break;
            case 1:
                attributes.agent.pointer = true;
                break;
        }

        switch (reference.usecaseSettings.agentSettings.muted) {
            case 0:
                attributes.agent.muted = false;
                break;
            case 1:
                attributes.agent.muted = true;
                break;
        }

        switch (reference.usecaseSettings.agentSettings.guestVideoWhileTakePicture) {
            case 0:
                attributes.agent.guestVideoWhileTakePicture = false;
                break;
            case 1:
                attributes.agent.guestVideoWhileTakePicture = true;
                break;
        }

        if (reference.usecaseSettings.agentSettings.survey != null) {
            attributes.agent.survey = Survey.backport(reference.usecaseSettings.agentSettings.survey);
        }

        // Multiparty is created only with attendee settings; without them it stays null, and
        // user() then returns null for the ATTENDEE role.
        if (reference.usecaseSettings.attendeeSettings != null) {
            attributes.multiparty = new Multiparty();
            attributes.multiparty.attendee = new Attendee();
            if (reference.usecaseSettings.attendeeSettings.videoProfile != null) {
                attributes.multiparty.attendee.videoProfile = VideoProfile.backport(reference.usecaseSettings.attendeeSettings.videoProfile);
            }
            if (reference.usecaseSettings.attendeeSettings.videoCapture != null) {
                attributes.multiparty.attendee.videoCapture = VideoCapture.backport(reference.usecaseSettings.attendeeSettings.videoCapture);
            }
            switch (reference.usecaseSettings.attendeeSettings.camera) {
                case 0:
                    attributes.multiparty.attendee.camera = false;
                    break;
                case 1:
                    attributes.multiparty.attendee.camera = true;
                    break;
            }
            switch (reference.usecaseSettings.attendeeSettings.muted) {
                case 0:
                    attributes.multiparty.attendee.muted = false;
                    break;
                case 1:
                    attributes.multiparty.attendee.muted = true;
                    break;
            }
        }

        // The agent's own buttons form the LOCAL bar; the agent's uhdMaxMpixelsOrRemoteButtons
        // value is parsed as the REMOTE bar.
        final CallButton[] localButtons = CallButton.valuesOf(reference.usecaseSettings.agentSettings.buttons);
        final CallButton[] remoteButtons = CallButton.valuesOf(reference.usecaseSettings.agentSettings.uhdMaxMpixelsOrRemoteButtons);
        final CallButton[] mobileButtons = CallButton.valuesOf(reference.usecaseSettings.guestSettings.buttons);
        // With no attendee settings this is empty, so the ATTENDEE bar gets its role and an empty
        // buttons array.
        final CallButton[] attendeeButtons = reference.usecaseSettings.attendeeSettings != null ? CallButton.valuesOf(reference.usecaseSettings.attendeeSettings.buttons) : EMPTY_BAR;

        // Bars are stored in the order LOCAL, REMOTE, MOBILE, ATTENDEE, and parseBars() takes the
        // first match, so no GUEST bar exists for a use case built here and buttons(GUEST) comes
        // back empty.
        attributes.bars = new Bar[]{
                createBar(localButtons, Bar.Role.LOCAL),
                createBar(remoteButtons, Bar.Role.REMOTE),
                createBar(mobileButtons, Bar.Role.MOBILE),
                createBar(attendeeButtons, Bar.Role.ATTENDEE)
        };
        // The reference's list itself is kept, not a copy, and findCustomization() searches it
        // later.
        usecase.customizations = reference.customizations;
        return usecase;
    }

    /**
     * Parse bar to list of Buttons from its own role.
     *
     * @param bar bar to parse.
     * @return list of buttons.
     */
    @NonNull
    private List<CallButton> parseBar(@NonNull Bar bar) {
        // Arrays.asList is a view over bar.buttons, so the sort below reorders the bar's own array
        // in place.
        final List<Bar.Button> buttons = Arrays.asList(bar.buttons);
        // Sorts by position ascending; Collections.sort is stable, so buttons with equal
        // positions, such as two created with position 0, keep their array order.
        Collections.sort(buttons);
        final List<CallButton> result = new ArrayList<>(buttons.size());
        for (Bar.Button button : buttons) {
            // The Button role string holds the call button key, which CallButton.parse maps back
            // to a CallButton.
            result.add(CallButton.parse(button.role));
        }
        return result;
    }

    @NonNull
    private List<CallButton> parseBars(@NonNull Bar.Role role) {
        // Null or empty bars give an empty list; otherwise the first non-null bar with the
        // requested role is parsed, and null entries are skipped.
        final Bar[] bars = bars();
        if (bars == null || bars.length == 0) {
            return Collections.emptyList();
        }
        for (Bar bar : bars()) {
            if (bar == null) {
                continue;
            }
            if (bar.role == role) {
                return parseBar(bar);
            }
        }
        return Collections.emptyList();
    }

    //----------------------------------------------------------------------------------------------------------------
    // Json API - Included
    //----------------------------------------------------------------------------------------------------------------
    @NonNull
    @Override
    public String id() {
        return id;
    }

    @NonNull
    @Override
    public String type() {
        return type;
    }

    //----------------------------------------------------------------------------------------------------------------
    // Data
    //----------------------------------------------------------------------------------------------------------------

    /**
     * Use case id as number.
     *
     * @return use case id
     */
    public int idInt() {
        try {
            // Parses the string id; any failure, such as a non-numeric id, yields -1, e.g. "42"
            // gives 42 and "abc" gives -1.
            return Integer.valueOf(id());
        } catch (Exception ignored) {
            return -1;
        }
    }

    public boolean isAllowed(@NonNull Code.Media media) {
        // Each media type is gated by its own send or show flag from the attributes; a media type
        // not listed here is reported as not allowed.
        switch (media) {
            case SMS:
                return attributes.sendSms;
            case EMAIL:
                return attributes.sendEmail;
            case URL:
                return attributes.showUrl;
        }
        return false;
    }

    /**
     * Use case name.
     *
     * @return use case name
     */
    public String name() {
        return attributes.name;
    }

    /**
     * Bars.
     *
     * @return returns bars.
     */
    public Bar[] bars() {
        return attributes.bars;
    }

    /**
     * Parse buttons and return them.
     *
     * @return parsed buttons.
     */
    @Nullable
    public CallButton[] buttons(@NonNull Bar.Role role) {
        // Recreated when null so the cache works no matter how the instance was built.
        if (bars == null) {
            bars = new HashMap<>();
        }
        if (bars.containsKey(role)) {
            return bars.get(role);
        }
        // Copied into a mutable list because parseBars() may return the immutable empty list, and
        // the LOCAL case inserts into it.
        final List<CallButton> buttons = new ArrayList<>(parseBars(role));
        if (role == Bar.Role.LOCAL) {
            if (attributes.agent.chatAsBoolean) {
                // When the agent has chat enabled, MESSAGES goes first in the LOCAL bar, ahead of
                // the parsed buttons.
                buttons.add(0, CallButton.MESSAGES);
            }
        }
        // Passing the zero-length array makes toArray allocate a correctly sized array of
        // CallButton; the result is cached, so attribute changes after the first call are not
        // reflected.
        final CallButton[] result = buttons.toArray(EMPTY_BAR);
        bars.put(role, result);
        return result;
    }

    public boolean isReferenceRequired() {
        return attributes.referenceRequired;
    }

    public boolean pincodeAutoDelete() {
        return attributes.pincodeDeletedAuto;
    }

    @Nullable
    public Code.Media defaultMedia() {
        // Maps the attribute enum onto Code.Media; CODE and a missing value both give null.
        if (attributes.defaultMedia == null) {
            return null;
        }
        switch (attributes.defaultMedia) {
            case SMS:
                return Code.Media.SMS;
            case EMAIL:
                return Code.Media.EMAIL;
            case URL:
                return Code.Media.URL;
            default:
                return null;
        }
    }

    /**
     * Hash value
     *
     * @return hash-value
     */
    public String hash() {
        return attributes.hashValue;
    }

    @Nullable
    public ActiveSpeaker activeSpeaker() {
        return attributes.activeSpeaker;
    }

    public CallDistribution callDistribution() {
        return attributes.callDistribution;
    }

    public Guest guest() {
        return attributes.guest;
    }

    public Agent agent() {
        return attributes.agent;
    }

    public User user(@NonNull Config config) {
        // HOST maps to the agent and GUEST to the guest, while ATTENDEE maps to the multiparty
        // attendee, or null when there is none; other roles give null.
        switch (config.role()) {
            case HOST:
                return agent();
            case GUEST:
                return guest();
            case ATTENDEE:
                return attributes.multiparty != null ? attributes.multiparty.attendee : null;
            default:
                return null;
        }
    }

    /**
     * @return usap-turn customization
     */
    public String usapTurn() {
        // Returns the raw customization value, or null when the key is absent; the three getters
        // below work the same way with their own keys.
        return findCustomization("rtcc_usapturn_disabled");
    }

    /**
     * @return local-udp customization
     */
    public String localUdp() {
        return findCustomization("rtcc_localudp_disabled");
    }

    /**
     * @return attendee usap-turn customization
     */
    public String attendeeUsapTurn() {
        return findCustomization("attendee_rtcc_usapturn_disabled");
    }

    /**
     * @return attendee local-udp customization
     */
    public String attendeeLocalUdp() {
        return findCustomization("attendee_rtcc_localudp_disabled");
    }

    /**
     * @return mobile flag of the use case
     */
    public boolean isMobile() {
        return attributes.mobile;
    }

    /**
     * @return collimator ratio for OCR
     */
    public Float ocrRatio() {
        return attributes.ocrCollimatorRatio;
    }

    /**
     * @return safe area for OCR
     */
    public Float ocrSafeArea() {
        return attributes.ocrSafeArea;
    }

    @Nullable
    public Recording recording() {
        return attributes.recording;
    }

    public SavePicture savePicture() {
        return attributes.savePicture;
    }

    public String partner() {
        // Read from the customization list like the RTCC getters above, not from the attributes.
        return findCustomization("attendee_acd_external");
    }

    /**
     * @return pointer flag of the user matching the config role.
     */
    public boolean videoOutPointer(@NonNull Config config) {
        // Reads the pointer flag of whatever user() picks for the config role.
        return user(config).pointer;
    }

    /**
     * @return whether video goes out while a picture is taken, depending on the config role.
     */
    public boolean videoOutWhilePicture(@NonNull Config config) {
        // HOST always gets false; GUEST and ATTENDEE both use the agent's
        // guest-video-while-take-picture flag; any other role gets true.
        switch (config.role()) {
            case HOST:
                return false;
            case GUEST:
            case ATTENDEE:
                return attributes.agent.guestVideoWhileTakePicture;
            default:
                return true;
        }
    }

    /**
     * USB camera support is limited to guest.
     *
     * @param config config providing the role.
     * @return true unless the guest is denied by the use case.
     */
    public boolean isUsbCameraAllowed(@NonNull Config config) {
        // Only the GUEST role consults the use case flag; every other role is allowed.
        switch (config.role()) {
            case GUEST:
                return attributes.guest.allowUsbCamera;
            default:
                return true;
        }
    }

    public enum CallDistribution {

        @Json(name = "direct")
        DIRECT,
        @Json(name = "code")
        CODE,
        @Json(name = "acd")
        ACD;
    }

    public enum DefaultMode {

        @Json(name = "code")
        CODE,
        @Json(name = "appointment")
        APPOINTMENT;
    }

    public enum DefaultMedia {

        @Json(name = "code")
        CODE,
        @Json(name = "sms")
        SMS,
        @Json(name = "email")
        EMAIL,
        @Json(name = "url")
        URL
    }

    public enum ActiveSpeaker {

        @Json(name = "host")
        HOST,
        @Json(name = "guest")
        GUEST
    }

    public enum PickupMode {

        @Json(name = "auto")
        AUTO,
        @Json(name = "confirm")
        CONFIRM
    }

    public enum VideoProfile {

        @Json(name = "md")
        MD,
        @Json(name = "sd")
        SD;

        /**
         * Exact, case-sensitive match on "md" or "sd"; anything else gives null. The value must
         * not be null, because a string switch dereferences it.
         */
        @Deprecated
        public static VideoProfile backport(@NonNull String value) {
            switch (value) {
                case "md":
                    return MD;
                case "sd":
                    return SD;
                default:
                    return null;
            }
        }
    }

    public enum VideoCapture {

        @Json(name = "front")
        FRONT,
        @Json(name = "rear")
        REAR;

        /**
         * Exact, case-sensitive match on "front" or "rear"; anything else gives null, and a null
         * value fails in the switch.
         */
        @Deprecated
        public static VideoCapture backport(@NonNull String value) {
            switch (value) {
                case "front":
                    return FRONT;
                case "rear":
                    return REAR;
                default:
                    return null;
            }
        }
    }

    /**
     * One button bar for a role; buttons are ordered by their position field, not by array order,
     * when parsed.
     */
    public static class Bar {

        @Json(name = "role")
        public Role role;
        @Json(name = "buttons")
        public Button[] buttons;

        public enum Role {

            @Json(name = "guest")
            GUEST,
            @Json(name = "mobile")
            MOBILE,
            @Json(name = "local")
            LOCAL,
            @Json(name = "remote")
            REMOTE,
            @Json(name = "attendee")
            ATTENDEE;
        }

        /**
         * A button entry whose role string carries the call button key and whose position sets its
         * rank in the bar.
         */
        public static class Button implements Comparable<Button> {

            @Json(name = "role")
            public final String role;
            @Json(name = "position")
            public final int position;

            /**
             * Position 0 sorts ahead of the 1-based positions that createBar assigns.
             */
            public Button(String role) {
                this.role = role;
                this.position = 0;
            }

            public Button(String role, int position) {
                this.role = role;
                this.position = position;
            }

            @Override
            public int compareTo(@NonNull Button another) {
                // Ascending by position, e.g. a position 1 button sorts before a position 3 one;
                // the role plays no part in ordering.
                return intCompare(position, another.position);
            }

            private static int intCompare(int x, int y) {
                return (x < y) ? -1 : ((x == y) ? 0 : 1);
            }
        }
    }

    /**
     * Media and control settings shared by guest, agent and attendee; subclasses differ in how
     * chat() is resolved.
     */
    public static abstract class User {

        @Json(name = "video-profile")
        @FallbackEnumField("")
        public VideoProfile videoProfile;
        @Json(name = "video-capture")
        @FallbackEnumField("")
        public VideoCapture videoCapture;
        @Transient
        public com.lanmezo.universal.consent.Consent consent;
        @Json(name = "camera")
        public boolean camera;
        @Json(name = "pointer")
        boolean pointer;
        @Json(name = "muted")
        public boolean muted;
        @Json(name = "survey")
        Survey survey;

        @Nullable
        public abstract Chat chat();

        public Survey survey() {
            return survey;
        }
    }

    /**
     * Guest settings; chat is stored directly, and USB camera use defaults to allowed until from()
     * copies the setting.
     */
    public static class Guest extends User {

        @Json(name = "chat")
        Chat chat;
        @Transient
        boolean allowUsbCamera = true;
        public int uhdMaxMpixels;

        @Nullable
        @Override
        public Chat chat() {
            return chat;
        }
    }

    /**
     * Agent settings; the JSON "chat" key is a plain boolean, and chat() builds the Chat object
     * from it on demand.
     */
    public static class Agent extends User {

        @Json(name = "pickup-mode")
        PickupMode pickupMode;
        @Json(name = "guest-take-picture-menu")
        boolean guestTakePictureMenu;
        @Json(name = "guest-video-while-take-picture")
        boolean guestVideoWhileTakePicture;
        @Transient
        @Json(name = "_chat")
        @Nullable
        private Chat chat;
        @Json(name = "chat")
        boolean chatAsBoolean;

        @Nullable
        @Override
        public Chat chat() {
            // With chat disabled the stored Chat is ignored and null is returned.
            if (!chatAsBoolean) {
                return null;
            }
            // First use with chat enabled creates defaults (quickbar on, overlay timeout 10) and
            // keeps them, so later calls return the same object.
            if (chat == null) {
                chat = new Chat();
                chat.quickbar = true;
                chat.messageOverlayTimeout = 10;
            }
            return chat;
        }
    }

    public static class Survey {

        @Json(name = "mode")
        @FallbackEnumField("NONE")
        Mode mode;
        @Json(name = "button-label")
        String button;
        @Json(name = "popup-label")
        String title;
        @Json(name = "url")
        String url;

        @Deprecated
        @Nullable
        public static Survey backport(@Nullable com.lanmezo.universal.internal.model.Survey survey) {
            // A null survey maps to null. Otherwise an immediate survey becomes AUTO and any other
            // becomes MANUAL, so NONE never comes from this path; the URL is taken from the raw
            // field.
            if (survey == null) {
                return null;
            }
            final Survey result = new Survey();
            result.mode = survey.immediate ? Mode.AUTO : Mode.MANUAL;
            result.button = survey.button;
            result.title = survey.title;
            result.url = survey.raw;
            return result;
        }

        public Mode mode() {
            return mode;
        }

        public String button() {
            return button;
        }

        public String title() {
            return title;
        }

        public String url() {
            return url;
        }

        public enum Mode {

            @Json(name = "manual")
            MANUAL,
            @Json(name = "auto")
            AUTO,
            @Json(name = "none")
            NONE;
        }
    }

    public static class Chat {

        @Json(name = "quickbar")
        boolean quickbar;
        @Json(name = "message-overlay-timeout")
        int messageOverlayTimeout;

        public int messageOverlayTimeout() {
            return messageOverlayTimeout;
        }

        public boolean quickbar() {
            return quickbar;
        }
    }

    /**
     * Wrapper for the attendee settings under the multiparty attribute.
     */
    public static class Multiparty {

        @Json(name = "attendee")
        Attendee attendee;
    }

    /**
     * Attendees never have chat, so chat() always returns null.
     */
    public static class Attendee extends User {

        @Nullable
        @Override
        public Chat chat() {
            return null;
        }
    }

    public static class SavePicture {

        @Json(name = "mode")
        public Mode mode;
        @Json(name = "media")
        public Media media;
        @Json(name = "name")
        public String name;
        @Json(name = "type")
        @FallbackEnumField("")
        @Nullable
        public Type type;

        @Nullable
        static SavePicture backport(@Nullable SampleBundle sample) {
            // A null bundle maps to null. Otherwise the mode is always AUTO, and media and type
            // are set only for the listed enum values; any other value leaves them null.
            if (sample == null) {
                return null;
            }
            final SavePicture result = new SavePicture();
            result.mode = Mode.AUTO;
            switch (sample.sample) {
                case CLOUD:
                    result.media = Media.CLOUD;
                    break;
                case LOCAL:
                    result.media = Media.LOCAL;
                    break;
            }
            switch (sample.message) {
                case PNG:
                    result.type = Type.PNG;
                    break;
                case JPG:
                    result.type = Type.JPG;
                    break;
            }
            return result;
        }

        public Media media() {
            return media;
        }

        @Nullable
        public Type type() {
            return type;
        }

        enum Mode {

            @Json(name = "auto")
            AUTO,
            @Json(name = "preview")
            PREVIEW
        }

        public enum Media {

            @Json(name = "cloud")
            CLOUD,
            @Json(name = "local")
            LOCAL
        }

        public enum Type {

            @Json(name = "png")
            PNG,
            @Json(name = "jpg")
            JPG;
        }
    }

    public static class Recording {

        @Json(name = "name")
        final String name;
        @Json(name = "autostart")
        final boolean autoStart;
        @Json(name = "media")
        final Media media;

        private Recording(String name, boolean autoStart, Media media) {
            this.name = name;
            this.autoStart = autoStart;
            this.media = media;
        }

        /**
         * Null settings map to null. Otherwise the autostart flag is kept, and audioOnly chooses
         * AUDIO over AUDIO_AND_VIDEO.
         */
        @Nullable
        public static Recording backport(@Nullable SessionReference.UsecaseSettings.RecordingSettings settings) {
            if (settings == null) {
                return null;
            }
            return new Recording("", settings.autoStart, settings.audioOnly ? Recording.Media.AUDIO : Recording.Media.AUDIO_AND_VIDEO);
        }

        public boolean autoStart() {
            return autoStart;
        }

        public Media media() {
            return media;
        }

        public enum Media {

            @Json(name = "audio")
            AUDIO,
            @Json(name = "audio_video")
            AUDIO_AND_VIDEO
        }
    }

    /**
     * The JSON attributes block; from() fills only part of it, so fields such as name and the send
     * flags keep their defaults for a use case built that way.
     */
    static class Attributes {

        @Json(name = "name")
        String name;
        @Json(name = "is-default")
        boolean isDefault;
        @Json(name = "appointment")
        boolean appointment;
        @Json(name = "mode-default")
        DefaultMode defaultMode;
        @Json(name = "media-default")
        DefaultMedia defaultMedia;
        @Json(name = "sms-country-default")
        String smsCountryDefault;
        @Json(name = "reference-required")
        boolean referenceRequired;
        @Json(name = "pincode-deleted-auto")
        boolean pincodeDeletedAuto;
        @Json(name = "send-pincode")
        boolean sendPincode;
        @Json(name = "send-sms")
        boolean sendSms;
        @Json(name = "send-email")
        boolean sendEmail;
        @Json(name = "show-url")
        boolean showUrl;
        @Json(name = "hash-value")
        String hashValue;
        @Json(name = "call-distribution")
        CallDistribution callDistribution;
        @Json(name = "guest")
        Guest guest;
        @Json(name = "agent")
        Agent agent;
        @Json(name = "bars")
        Bar[] bars;
        @Json(name = "mobile")
        boolean mobile;
        @Nullable
        @Json(name = "ocr-collimator-ratio")
        Float ocrCollimatorRatio;
        @Nullable
        @Json(name = "ocr-safe-area")
        Float ocrSafeArea;
        @Json(name = "save-picture")
        SavePicture savePicture;
        @Json(name = "recording")
        Recording recording;
        @FallbackEnumField("")
        @Json(name = "active-speaker")
        ActiveSpeaker activeSpeaker;
        @MultipartyBoolean
        @Json(name = "multiparty")
        Multiparty multiparty;
    }

    /**
     * Qualifier on Attributes.multiparty that routes it through MultipleFormatsMultipartyAdapter.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @JsonQualifier
    @interface MultipartyBoolean {
    }

    public static final class MultipleFormatsMultipartyAdapter {

        /**
         * Writing uses the normal Multiparty adapter; only reading accepts the extra boolean form.
         */
        @ToJson
        void toJson(JsonWriter writer, @MultipartyBoolean Multiparty value, JsonAdapter<Multiparty> delegate) throws IOException {
            delegate.toJson(writer, value);
        }

        /**
         * A boolean "multiparty" value reads as no multiparty settings.
         */
        @FromJson
        @MultipartyBoolean
        Multiparty fromJson(JsonReader reader, JsonAdapter<Multiparty> delegate) throws IOException {
            // Either boolean, true or false, is consumed and read as no multiparty settings; any
            // other token is passed to the normal adapter.
            if (reader.peek() == JsonReader.Token.BOOLEAN) {
                reader.nextBoolean();
                return null;
            }
            return delegate.fromJson(reader);
        }
    }
}
