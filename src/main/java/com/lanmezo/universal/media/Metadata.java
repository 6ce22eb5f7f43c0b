/*
 * Describes one captured picture: use case, capture time, call timecode, case and reference
 * identifiers, origin, location and how to store and name the file. It is serialized with Moshi to
 * the JSON kept beside each image and read back through fromJson. Both factories first bump a
 * per-call picture counter kept in the call's extras, then expand the use case's name template
 * into pathName. The ${number} placeholder therefore sees the count that includes the current
 * picture. storage() and extension() substitute defaults when the field is null, for example when
 * absent from the JSON. number, environment, localGroup, cloudGroup and filename stay mutable for
 * later updates.
 */
package com.lanmezo.universal.media;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmezo.universal.Universal;
import com.lanmezo.universal.agent.Agent;
import com.lanmezo.universal.agent.Usecase;
import com.lanmezo.universal.model.Moshi;
import com.lanmezo.universal.model.Session;
import com.lanmezo.universal.util.ReplacementUtils;
import com.squareup.moshi.Json;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.midanex.sdk.Call;

public class Metadata
{
    // $1 = name
    private static final Pattern REPLACEMENT_PATTERN = Pattern.compile("\\$\\{([a-z_]+)\\}");

    @Json(name = "usecaseId")
    final int usecaseId;

    @Json(name = "timestamp")
    final long timestamp;

    @Json(name = "timecode")
    final long timecode;

    @Json(name = "reference")
    final String reference;

    @Json(name = "caseReportId")
    final String caseReportId;

    @Json(name = "origin")
    final Metadata.Origin origin;

    @Json(name = "lat")
    final double lat;

    @Json(name = "lng")
    final double lng;

    /**
     * Not set by either constructor, so it stays 0 until setNumber is called.
     */
    @Json(name = "number")
    int number;

    @Json(name = "environment")
    String environment;

    @Json(name = "localGroup")
    String localGroup;

    @Json(name = "cloudGroup")
    String cloudGroup;

    /**
     * Null when the use case gives no name template.
     */
    @Json(name = "pathName")
    final String pathName;

    /**
     * Read through storage() and extension(), which substitute defaults when these fields are
     * null.
     */
    @Json(name = "storage")
    private final Storage storage;

    @Json(name = "extension")
    private final Extension extension;

    @Json(name = "filename")
    String filename;

    /**
     * Leaves filename, environment and localGroup null, so file paths fall back to the timestamp
     * as basename.
     */
    private Metadata(
            int usecaseId,
            long timestamp,
            long timecode,
            String reference,
            String caseReportId,
            Origin origin,
            double lat,
            double lng,
            String pathName,
            Metadata.Storage storage,
            Metadata.Extension extension)
    {
        this.usecaseId = usecaseId;
        this.timestamp = timestamp;
        this.timecode = timecode;
        this.reference = reference;
        this.caseReportId = caseReportId;
        this.origin = origin;
        this.lat = lat;
        this.lng = lng;
        this.pathName = pathName;
        this.storage = storage;
        this.extension = extension;
    }

    /**
     * Used by createUhd, which also carries a filename, environment and local group.
     */
    private Metadata(
            int usecaseId,
            String filename,
            long timestamp,
            long timecode,
            String reference,
            String caseReportId,
            Origin origin,
            double lat,
            double lng,
            String pathName,
            String environment,
            String localGroup,
            Metadata.Storage storage,
            Metadata.Extension extension)
    {
        this.usecaseId = usecaseId;
        this.timestamp = timestamp;
        this.timecode = timecode;
        this.reference = reference;
        this.caseReportId = caseReportId;
        this.origin = origin;
        this.lat = lat;
        this.lng = lng;
        this.environment = environment;
        this.localGroup = localGroup;
        this.pathName = pathName;
        this.storage = storage;
        this.extension = extension;
        this.filename = filename;
    }

    /**
     * The counter is incremented before parsePathName runs, so the first picture of a call expands
     * ${number} to "1". timestamp is wall-clock milliseconds, and timecode is the call's active
     * duration.
     */
    @NonNull
    public static Metadata create(
            @NonNull Call call,
            @NonNull Session session,
            @NonNull String caseReportId,
            @NonNull Metadata.Origin origin,
            @NonNull Usecase usecase,
            @NonNull Usecase.SavePicture savePicture,
            double lat,
            double lng)
    {
        increasePictureCount(call);
        return new Metadata(
                usecase.idInt(),
                System.currentTimeMillis(),
                call.activeDuration(),
                session.config.reference(),
                caseReportId,
                origin,
                lat,
                lng,
                parsePathName(savePicture, call, session, origin),
                parseStorage(savePicture),
                parseExtension(savePicture));
    }

    /**
     * Each placeholder is evaluated when the template is expanded. Unknown names and unavailable
     * values give null.
     */
    private static ReplacementUtils.Replacement createReplacementFactory(
            @NonNull final Call call,
            @NonNull final Session session,
            @NonNull final Metadata.Origin origin)
    {
        return new ReplacementUtils.Replacement()
        {
            @Override
            @Nullable
            public String replace(@NonNull Matcher matcher)
            {
                final String group = matcher.group(1);
                switch (group) {
                    case "reference":
                        return session.reference();
                    case "date":
                        // The pattern gives a four-digit year, then the month and day, in US
                        // locale, so the digits don't depend on the device's language.
                        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
                    case "time":
                        // The quoted 'h' is a literal letter, so a time of 9:05:07 renders as
                        // "09h05:07".
                        return new SimpleDateFormat("HH'h'mm:ss", Locale.US).format(new Date());
                    case "time_code":
                        // Milliseconds are truncated to whole seconds and zero-padded to six
                        // digits: 75500 ms gives "000075".
                        return String.format(
                                Locale.ROOT,
                                "%06d",
                                TimeUnit.MILLISECONDS.toSeconds(call.activeDuration()));
                    case "timestamp":
                        return String.valueOf(TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()));
                    case "agent_login":
                        // The agent login is only available when this side hosts the session;
                        // other roles get null.
                        if (session.config().role() == Session.Role.HOST) {
                            Agent agent = Universal.agent().get();
                            return agent != null ? agent.login() : null;
                        } else {
                            return null;
                        }
                    case "usecase_name":
                        return session.usecase.name();
                    case "type":
                        // Live and UHD origins are labelled "video", and shared images are
                        // labelled "share".
                        switch (origin) {
                            case UNKNOWN:
                            case CAMERA:
                            case VIDEO:
                            case UHD:
                                return "video";
                            case PICTURE:
                            case URL:
                            case PHOTO:
                                return "share";
                            default:
                                return null;
                        }
                    case "case_id":
                        return session.caseReportId();
                    case "number":
                        return String.valueOf(getPictureCount(call));
                    default:
                        return null;
                }
            }
        };
    }

    /**
     * Differs from create: reference comes from session.config.hash(), the caller's filename names
     * the files, group is stored as localGroup, and the extension is always JPG whatever the use
     * case says.
     */
    @NonNull
    public static Metadata createUhd(
            @NonNull Call call,
            String filename,
            @NonNull Session session,
            @NonNull String caseReportId,
            @NonNull Metadata.Origin origin,
            @NonNull Usecase usecase,
            @NonNull Usecase.SavePicture picture,
            String environment,
            String group,
            double lat,
            double lng)
    {
        increasePictureCount(call);
        return new Metadata(
                usecase.idInt(),
                filename,
                System.currentTimeMillis(),
                call.activeDuration(),
                session.config.hash(),
                caseReportId,
                origin,
                lat,
                lng,
                parsePathName(picture, call, session, origin),
                environment,
                group,
                parseStorage(picture),
                Metadata.Extension.JPG);
    }

    static Metadata fromJson(String json)
    {
        return Moshi.fromJson(Metadata.class, json);
    }

    /**
     * The counter lives in the call's extras, so it persists for that call and is shared by both
     * factories; it starts at 0 when missing.
     */
    private static int getPictureCount(@NonNull Call call)
    {
        return call.parameters().extras().getInt("saved_picture_count", 0);
    }

    private static void increasePictureCount(@NonNull Call call)
    {
        final int previous = call.parameters().extras().getInt("saved_picture_count", 0);
        call.parameters().extras().putInt("saved_picture_count", previous + 1);
    }

    /**
     * A null type, or any type other than PNG or JPG, falls back to the default PNG.
     */
    @NonNull
    private static Extension parseExtension(@NonNull Usecase.SavePicture savePicture)
    {
        final Usecase.SavePicture.Type type = savePicture.type();
        if (type == null) return Extension.DEFAULT;
        switch (type) {
            case PNG:
                return Extension.PNG;
            case JPG:
                return Extension.JPG;
            default:
                return Extension.DEFAULT;
        }
    }

    /**
     * TextUtils.isEmpty treats null as empty, so a missing template gives a null pathName rather
     * than an empty one.
     */
    @Nullable
    private static String parsePathName(@NonNull Usecase.SavePicture savePicture, @NonNull Call call, @NonNull Session session, @NonNull Metadata.Origin origin)
    {
        return TextUtils.isEmpty(savePicture.name)
                ? null
                : ReplacementUtils.replace(savePicture.name, REPLACEMENT_PATTERN, createReplacementFactory(call, session, origin));
    }

    @NonNull
    private static Storage parseStorage(@NonNull Usecase.SavePicture savePicture)
    {
        switch (savePicture.media()) {
            case CLOUD:
                return Storage.CLOUD;
            case LOCAL:
                return Storage.LOCAL;
            default:
                return Storage.DEFAULT;
        }
    }

    public String caseReportId()
    {
        return caseReportId;
    }

    public String cloudGroup()
    {
        return cloudGroup;
    }

    @NonNull
    public String environment()
    {
        return environment;
    }

    /**
     * Never null, so switches over it in MediaStorage always reach a case.
     */
    @NonNull
    public Extension extension()
    {
        return extension != null ? extension : Extension.DEFAULT;
    }

    @Nullable
    public String filename()
    {
        return filename;
    }

    public double latitude()
    {
        return lat;
    }

    @Nullable
    public String localGroup()
    {
        return localGroup;
    }

    public double longitude()
    {
        return lng;
    }

    public int number()
    {
        return number;
    }

    public Metadata.Origin origin()
    {
        return origin;
    }

    @Nullable
    public String pathName()
    {
        return pathName;
    }

    public String reference()
    {
        return reference;
    }

    public void setCloudGroup(String group)
    {
        this.cloudGroup = group;
    }

    public void setNumber(int count)
    {
        this.number = count;
    }

    @NonNull
    public Storage storage()
    {
        return storage != null ? storage : Storage.DEFAULT;
    }

    public long timecode()
    {
        return timecode;
    }

    public long timestamp()
    {
        return timestamp;
    }

    String toJson()
    {
        return Moshi.toJson(Metadata.class, this);
    }

    public int usecaseId()
    {
        return usecaseId;
    }

    public enum Extension
    {
        @Json(name = "PNG")
        PNG,

        @Json(name = "JPG")
        JPG;

        /**
         * The fallback used when a picture's extension is unknown.
         */
        static Extension DEFAULT = PNG;
    }

    public enum Origin
    {
        @Json(name = "UNKNOWN")
        UNKNOWN,

        @Json(name = "CAMERA")
        CAMERA,

        @Json(name = "PHOTO")
        PHOTO,

        @Json(name = "VIDEO")
        VIDEO,

        @Json(name = "PICTURE")
        PICTURE,

        @Json(name = "URL")
        URL,

        @Json(name = "UHD")
        UHD
    }

    public enum Storage
    {
        @Json(name = "CLOUD")
        CLOUD,

        @Json(name = "LOCAL")
        LOCAL;

        /**
         * The fallback used when a picture's storage is unknown; MediaStorage then routes by
         * origin and the export feature.
         */
        static Storage DEFAULT = LOCAL;
    }
}
