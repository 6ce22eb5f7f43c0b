/*
 * Defines the high-resolution upload body that UploaderClient posts to the v2 upload-pictures
 * endpoint, shaped as a JSON:API document. A Request holds one Data with a fixed type. Its
 * attributes carry the picture content and details copied from Metadata, and its relationships
 * link it by id to a use case and to a picture group. The group relationship and the number
 * attribute together place the picture within an upload picture group.
 */
package com.lanmezo.universal.media;

import androidx.annotation.NonNull;

import com.lanmezo.universal.api.JsonApi;
import com.squareup.moshi.Json;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * POJOs used for UHD upload ({@link Upload} is used for low res upload)
 */
class UploadUhd {

    /**
     * Resource type written into every Data; it matches the path segment of the high-resolution
     * endpoint in UploaderApi.
     */
    public static final String TYPE = "upload-pictures";

    public static class Request {

        /**
         * Wrapped under data, the top-level member of a JSON:API document.
         */
        @Json(name = "data")
        final Data data;

        public Request(@NonNull Metadata metadata, @NonNull String content) {
            data = new Data(metadata, content);
        }

        @Override
        public String toString() {
            return "Request{" +
                    "data=" + data +
                    '}';
        }

        /**
         * Upload picture data.
         */
        public static class Data {

            @Json(name = "type")
            private final String type;
            @Json(name = "attributes")
            private final Attributes attributes;
            @Json(name = "relationships")
            private final Relationships relationships;

            public Data(Metadata metadata, @NonNull String content) {
                this.type = TYPE;
                this.attributes = new Attributes(metadata, content);
                this.relationships = new Relationships(metadata);
            }

            static class Relationships {

                @Json(name = "usecase")
                final JsonApi.Wrapper<JsonApi.Linkage> usecase;
                @Json(name = "group")
                final JsonApi.Wrapper<JsonApi.Linkage> group;

                /**
                 * Each id is turned into text by concatenation with an empty string, then wrapped
                 * as a linkage to the usecases or upload-picture-groups resource.
                 */
                Relationships(@NonNull Metadata metadata) {
                    usecase = JsonApi.wrap(JsonApi.Linkage.of(metadata.usecaseId() + "", "usecases"));
                    group = JsonApi.wrap(JsonApi.Linkage.of(metadata.cloudGroup + "", "upload-picture-groups"));
                }

                @Override
                public @NonNull
                String toString() {
                    final StringBuilder sb = new StringBuilder("{");
                    sb.append("group:").append(group);
                    sb.append("usecase:").append(usecase);
                    sb.append('}');
                    return sb.toString();
                }
            }

            static class Attributes {

                private static final String ELAPSED_TIME_FORMAT = "%02d:%02d:%02d";
                private static final SimpleDateFormat DATE_FORMAT =
                        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

                @Json(name = "content")
                final String content;
                @Json(name = "case-id")
                final String caseReportId;
                @Json(name = "reference")
                final String reference;
                @Json(name = "origin")
                final String origin;
                @Json(name = "latitude")
                final Double lat;
                @Json(name = "longitude")
                final Double lng;
                @Json(name = "timestamp")
                final String timestamp;
                @Json(name = "number")
                final int number;

                /**
                 * Unlike the low-resolution Data, latitude and longitude are copied unchanged, so
                 * 0.0 is sent as a number and not as null. This body includes no call duration.
                 */
                Attributes(@NonNull Metadata metadata, @NonNull String content) {
                    Date date = new Date(metadata.timestamp);
                    this.content = content;
                    this.origin = parseOrigin(metadata.origin);
                    this.caseReportId = metadata.caseReportId;
                    this.reference = metadata.reference;
                    this.number = metadata.number;
                    this.lat = metadata.lat;
                    this.lng = metadata.lng;
                    // Formatted in the device's default time zone, the same pattern as the
                    // low-resolution timestamp.
                    this.timestamp = DATE_FORMAT.format(date);
                }

                static String elapsedTime(long duration) {
                    long hrs = TimeUnit.MILLISECONDS.toHours(duration);
                    long min = TimeUnit.MILLISECONDS.toMinutes(duration - TimeUnit.HOURS.toMillis(hrs));
                    long sec = TimeUnit.MILLISECONDS.toSeconds(duration - TimeUnit.HOURS.toMillis(hrs) - TimeUnit.MINUTES.toMillis(min));
                    return String.format(Locale.US, ELAPSED_TIME_FORMAT, hrs, min, sec);
                }

                /**
                 * The same mapping as the low-resolution version, plus UHD to uhd; null and
                 * UNKNOWN still give the empty string.
                 */
                static String parseOrigin(Metadata.Origin origin) {
                    switch (origin == null ? Metadata.Origin.UNKNOWN : origin) {
                        case CAMERA:
                            return "camera";
                        case PHOTO:
                            return "photo";
                        case VIDEO:
                            return "video";
                        case PICTURE:
                            return "picture";
                        case URL:
                            return "url";
                        case UHD:
                            return "uhd";
                        case UNKNOWN:
                        default:
                            return "";
                    }
                }

                @Override
                public String toString() {
                    return "Data{" +
                            ", origin='" + origin + '\'' +
                            ", caseReportId='" + caseReportId + '\'' +
                            ", reference='" + reference + '\'' +
                            ", number='" + number + '\'' +
                            ", lat=" + lat +
                            ", lng=" + lng +
                            ", timestamp='" + timestamp + '\'' +
                            '}';
                }
            }
        }
    }
}
