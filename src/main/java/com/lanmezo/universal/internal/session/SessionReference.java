/*
 * Parses the server's JSON answer with org.json into objects whose fields are public. The
 * constructor reads the root fields, then hands each sub-object to the constructor of its own
 * class. The optString, optFloat and survey helpers treat a JSON null the same as a missing key.
 * Only usecase_settings and its id are required. Missing guest and agent sections become objects
 * holding default values, and the other sections stay null. The @Json annotations and no-argument
 * constructors on the product, location, language and customization classes serve a Moshi reader,
 * whose key names can differ from the ones read here.
 */
package com.lanmezo.universal.internal.session;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmezo.universal.consent.Consent;
import com.lanmezo.universal.internal.model.PropositionTemplate;
import com.lanmezo.universal.internal.model.SampleBundle;
import com.lanmezo.universal.internal.model.Survey;
import com.squareup.moshi.Json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A session reference: what the server answers for a guest's code or URL (GET
 * v1.7/attendee/references/{ref}). It names the usecase settings of the call to come (buttons,
 * camera, survey, consent, ...), the app settings, the ACD mask and value, and the product,
 * location and language the reference was made for. {@link com.lanmezo.universal.agent.Usecase#from}
 * turns it into a usecase.
 */
public class SessionReference {

    /** The URL the reference was read from. */
    @Nullable
    public String url;
    /**
     * Null when the key is missing or set to JSON null.
     */
    @Nullable
    public String reference;
    @Nullable
    public String hashValue;
    /**
     * Both default to 0 when absent. A numeric string such as "12" is read as 12, and any other
     * text gives 0.
     */
    long acdMask;
    long acdValue;
    @Nullable
    public AppSettings appSettings;
    @Nullable
    public UsecaseSettings usecaseSettings;
    @Nullable
    public Product2 product;
    @Nullable
    public Location2 location;
    @Nullable
    public Language2 language;
    @Nullable
    public List<Customization> customizations;

    /**
     * Leaves every field null or zero.
     */
    protected SessionReference() {}

    /**
     * Reads the reference's JSON body. Throws JSONException when the body is not a JSON object or
     * lacks the usecase settings.
     */
    protected SessionReference(@NonNull String url, @NonNull String json) throws JSONException {
        // Throws JSONException when the body is not a JSON object.
        final JSONObject root = new JSONObject(json);
        this.url = url;
        reference = optString(root, "reference");
        hashValue = optString(root, "hash_value");
        acdMask = root.optLong("acd_mask", 0L);
        acdValue = root.optLong("acd_value", 0L);
        final JSONObject app = root.optJSONObject("app_settings");
        if (app != null) appSettings = new AppSettings(app);
        // getJSONObject throws when usecase_settings is missing or is not an object, which fails
        // the whole reference. Every other section is optional.
        usecaseSettings = new UsecaseSettings(root.getJSONObject("usecase_settings"));
        final JSONObject p = root.optJSONObject("product");
        if (p != null) product = new Product2(p);
        final JSONObject l = root.optJSONObject("location");
        if (l != null) location = new Location2(l);
        final JSONObject g = root.optJSONObject("language");
        if (g != null) language = new Language2(g);
        // customizations stays null without the array and becomes an empty list for an empty
        // array. Entries that are not objects are skipped, so [{"key":"a"}, 3] gives one
        // Customization.
        final JSONArray c = root.optJSONArray("customizations");
        if (c != null) {
            customizations = new ArrayList<>();
            for (int i = 0; i < c.length(); i++) {
                final JSONObject each = c.optJSONObject(i);
                if (each != null) customizations.add(new Customization(each));
            }
        }
    }

    public long acdMask() {
        return acdMask;
    }

    public long acdValue() {
        return acdValue;
    }

    @Nullable
    static String optString(@NonNull JSONObject o, @NonNull String name) {
        // The isNull check comes first because optString would turn a JSON null into the text
        // "null". Any other value becomes its text, so 5 gives "5".
        return o.isNull(name) ? null : o.optString(name, null);
    }

    @Nullable
    static Float optFloat(@NonNull JSONObject o, @NonNull String name) {
        // Null when the key is missing or JSON null. A number or numeric text is narrowed to
        // float, and any other text gives NaN.
        return o.isNull(name) || !o.has(name) ? null : (float) o.optDouble(name);
    }

    public static class AppSettings {
        @Nullable
        public String appId;
        @Nullable
        public String hap;
        /**
         * Both default to false and 0 when absent.
         */
        public boolean reportChatContent;
        public int deadPartyTimeout;

        AppSettings(@NonNull JSONObject o) {
            appId = optString(o, "app_id");
            hap = optString(o, "hap");
            reportChatContent = o.optBoolean("report_chat_content");
            deadPartyTimeout = o.optInt("dead_party_timeout");
        }
    }

    public static class UsecaseSettings {
        public int id;
        public boolean mobile;
        /** 0: ACD, 1: direct, 2: code. */
        public int callDistribution;
        @Nullable
        public Float ocrCollimatorRatio;
        @Nullable
        public Float ocrSafeArea;
        @Nullable
        public PropositionTemplate propositionTemplate;
        @Nullable
        public RecordingSettings recordingSettings;
        @Nullable
        public SampleBundle savePictureSettings;
        @Nullable
        public Consent consent;
        @NonNull
        public GuestSettings guestSettings;
        @NonNull
        public AgentSettings agentSettings;
        @Nullable
        public AttendeeSettings attendeeSettings;

        UsecaseSettings(@NonNull JSONObject o) throws JSONException {
            // getInt throws when id is missing or not numeric, which fails the whole reference.
            id = o.getInt("id");
            mobile = o.optBoolean("mobile");
            // Defaults to 1 (direct) when absent.
            callDistribution = o.optInt("call_distribution", 1);
            ocrCollimatorRatio = optFloat(o, "ocr_collimator_ratio");
            ocrSafeArea = optFloat(o, "ocr_safe_area");
            final JSONObject proposition = o.optJSONObject("proposition_template");
            // Read here from underscore keys, while the @Json names on PropositionTemplate use
            // hyphens, so this reader and a Moshi reader expect different spellings.
            if (proposition != null) {
                propositionTemplate = new PropositionTemplate();
                propositionTemplate.title = optString(proposition, "title");
                propositionTemplate.acceptLabel = optString(proposition, "accept_label");
                propositionTemplate.requiresSignature = proposition.optBoolean("requires_signature");
            }
            final JSONObject recording = o.optJSONObject("recording_settings");
            if (recording != null) recordingSettings = new RecordingSettings(recording);
            final JSONObject savePicture = o.optJSONObject("save_picture_settings");
            if (savePicture != null) {
                // Either value is null when its key is absent and is passed to fromString as it
                // is.
                savePictureSettings = new SampleBundle(
                        SampleBundle.StorageType.fromString(optString(savePicture, "sample")),
                        SampleBundle.ImageFormat.fromString(optString(savePicture, "format")));
            }
            final JSONObject c = o.optJSONObject("consent");
            if (c != null) {
                // The consent id is 0 when absent. Each text may be null.
                consent = new Consent.Builder(c.optInt("id"))
                        .title(optString(c, "title"))
                        .message(optString(c, "message"))
                        .positiveButton(optString(c, "positive_button"))
                        .negativeButton(optString(c, "negative_button"))
                        .termsLabel(optString(c, "terms_label"))
                        .termsUrl(optString(c, "terms_url"))
                        .build();
            }
            final JSONObject guest = o.optJSONObject("guest_settings");
            // guestSettings and agentSettings are never null: a missing section is read from an
            // empty object, which gives every default.
            guestSettings = new GuestSettings(guest != null ? guest : new JSONObject());
            final JSONObject agent = o.optJSONObject("agent_settings");
            agentSettings = new AgentSettings(agent != null ? agent : new JSONObject());
            final JSONObject attendee = o.optJSONObject("attendee_settings");
            // Stays null when the section is absent.
            if (attendee != null) attendeeSettings = new AttendeeSettings(attendee);
        }

        public static class RecordingSettings {
            public boolean autoStart;
            public boolean audioOnly;

            RecordingSettings(@NonNull JSONObject o) {
                // Both default to false.
                autoStart = o.optBoolean("auto_start");
                audioOnly = o.optBoolean("audio_only");
            }
        }
    }

    /** Settings common to every party: video, camera (0/1), muted (0/1), button keys. */
    public static class PartySettings {
        @Nullable
        public String videoProfile;
        @Nullable
        public String videoCapture;
        public int camera;
        public int muted;
        /** Button keys, comma separated. */
        @Nullable
        public String buttons;

        PartySettings(@NonNull JSONObject o) {
            videoProfile = optString(o, "video_profile");
            videoCapture = optString(o, "video_capture");
            // camera defaults to 1 and muted to 0, so a party with no settings has its camera on
            // and is not muted.
            camera = o.optInt("camera", 1);
            muted = o.optInt("muted", 0);
            buttons = optString(o, "buttons");
        }
    }

    public static class GuestSettings extends PartySettings {
        public int pointer;
        public int messageOverlayTimeout;
        public boolean quickbar;
        public boolean allowUsbCamera;
        /** On the guest side: the maximum UHD picture size, in megapixels. */
        public int uhdMaxMpixelsOrRemoteButtons;
        @Nullable
        public Survey survey;

        GuestSettings(@NonNull JSONObject o) {
            super(o);
            // Defaults when absent: pointer 0, overlay timeout 10, quickbar true, USB camera
            // allowed, UHD maximum 0.
            pointer = o.optInt("pointer", 0);
            messageOverlayTimeout = o.optInt("message_overlay_timeout", 10);
            quickbar = o.optBoolean("quickbar", true);
            allowUsbCamera = o.optBoolean("allow_usb_camera", true);
            // Read as an int from uhd_max_mpixels. The field of the same name on AgentSettings
            // holds remote_buttons text instead.
            uhdMaxMpixelsOrRemoteButtons = o.optInt("uhd_max_mpixels", 0);
            // Null when the survey section is absent or has no url.
            survey = survey(o.optJSONObject("survey"));
        }
    }

    public static class AgentSettings extends PartySettings {
        public int pointer;
        public int guestVideoWhileTakePicture;
        /** On the agent side: the button keys of the remote party's bar. */
        @Nullable
        public String uhdMaxMpixelsOrRemoteButtons;
        @Nullable
        public Survey survey;

        AgentSettings(@NonNull JSONObject o) {
            super(o);
            pointer = o.optInt("pointer", 0);
            // Both default to 0 when absent.
            guestVideoWhileTakePicture = o.optInt("guest_video_while_take_picture", 0);
            // Null when remote_buttons is absent.
            uhdMaxMpixelsOrRemoteButtons = optString(o, "remote_buttons");
            survey = survey(o.optJSONObject("survey"));
        }
    }

    public static class AttendeeSettings extends PartySettings {
        AttendeeSettings(@NonNull JSONObject o) {
            // Holds only the PartySettings fields.
            super(o);
        }
    }

    /** A survey object: {"url", "immediate", "title", "button"}; none without a URL. */
    @Nullable
    static Survey survey(@Nullable JSONObject o) {
        if (o == null) return null;
        final String url = optString(o, "url");
        if (url == null) return null;
        // immediate defaults to true. {"url":"u"} gives Survey("u"), while
        // {"url":"u","immediate":false,"title":"T"} gives Survey("T", null, "u").
        return o.optBoolean("immediate", true) ? new Survey(url)
                : new Survey(optString(o, "title"), optString(o, "button"), url);
    }

    public static class Product {
        @Json(name = "id")
        public int id;
        @Json(name = "name")
        @Nullable
        public String name;

        public Product() {}

        Product(@NonNull JSONObject o) {
            id = o.optInt("id");
            name = optString(o, "name");
        }
    }

    public static class Product2 extends Product {
        @Json(name = "product-id")
        public int productId;

        public Product2() {}

        Product2(@NonNull JSONObject o) {
            super(o);
            // Falls back to id: {"id":7} gives productId 7, and {"id":7,"product_id":9} gives 9.
            // Moshi reads this field from product-id instead.
            productId = o.optInt("product_id", id);
        }
    }

    public static class Location2 {
        @Json(name = "id")
        public int id;
        @Json(name = "name")
        @Nullable
        public String name;

        public Location2() {}

        /**
         * id defaults to 0 and name to null when absent.
         */
        Location2(@NonNull JSONObject o) {
            id = o.optInt("id");
            name = optString(o, "name");
        }
    }

    public static class Language2 {
        @Json(name = "id")
        public int id;
        @Json(name = "name")
        @Nullable
        public String name;

        public Language2() {}

        /**
         * id defaults to 0 and name to null when absent.
         */
        Language2(@NonNull JSONObject o) {
            id = o.optInt("id");
            name = optString(o, "name");
        }
    }

    public static class Customization {
        @Json(name = "key")
        @Nullable
        public String key;
        @Json(name = "value")
        @Nullable
        public String value;

        public Customization() {}

        Customization(@NonNull JSONObject o) {
            // Either field is null when its key is missing or JSON null.
            key = optString(o, "key");
            value = optString(o, "value");
        }
    }
}
