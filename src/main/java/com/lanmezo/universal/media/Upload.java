/*
 * Defines the low-resolution upload body that UploaderClient.upload sends to the v1.7 endpoint. A
 * Request wraps one Data under the uploadPicture key. Data copies its fields from upload Metadata
 * when it is built and turns raw values into the strings the service expects: a formatted
 * timestamp, an hh:mm:ss call duration and a lowercase origin name. Field names on the wire come
 * from the @Json annotations, not from the Java names.
 */
package com.lanmezo.universal.media;

import androidx.annotation.NonNull;

import com.squareup.moshi.Json;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Upload data.
 */
class Upload {

    /**
     * Request cloud upload picture.
     */
    public static class Request {

        @Json(name = "uploadPicture")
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

            private static final String BASE64_ANDROID =
                    "iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAMAAAAoLQ9TAAAACVBMVEWkxjn///+qykWo8KzNAAAAM0lEQVQYlWNgBAIGRkY4BWEzMDEAAbIomA9XwQAHuARQAFgvQgUSSYkAke4AMZH9glcAAER6AHsbcXoqAAAAAElFTkSuQmCC";
            private static final String ELAPSED_TIME_FORMAT = "%02d:%02d:%02d";
            private static final SimpleDateFormat DATE_FORMAT =
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

            @Json(name = "usecase")
            final int usecaseId;
            @Json(name = "content")
            final String content;
            @Json(name = "case_id")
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
            @Json(name = "call_duration")
            final String timecode;

            /**
             * Each coordinate that is exactly 0.0 becomes null instead of a zero value; the check
             * is made separately for latitude and longitude.
             */
            public Data(@NonNull Metadata metadata, @NonNull String content) {
                Date date = new Date(metadata.timestamp);
                this.usecaseId = metadata.usecaseId;
                this.content = content;
                // metadata.timecode is read as milliseconds and is sent under call_duration.
                this.timecode = elapsedTime(metadata.timecode);
                this.reference = metadata.reference;
                this.caseReportId = metadata.caseReportId;
                this.origin = parseOrigin(metadata.origin);
                this.lat = metadata.lat != 0.0d ? metadata.lat : null;
                this.lng = metadata.lng != 0.0d ? metadata.lng : null;
                // SimpleDateFormat uses the device's default time zone here, so the text is local
                // wall-clock time with no zone marker.
                this.timestamp = DATE_FORMAT.format(date);
            }

            /**
             * Splits a millisecond duration into whole hours, minutes and seconds and drops
             * leftover milliseconds. For example, 3725000 ms gives hrs 1, then min 2 from the
             * remaining 125000 ms, then sec 5, and is formatted as 01:02:05. Hours above 99 print
             * with more digits.
             */
            static String elapsedTime(long duration) {
                long hrs = TimeUnit.MILLISECONDS.toHours(duration);
                long min = TimeUnit.MILLISECONDS.toMinutes(duration - TimeUnit.HOURS.toMillis(hrs));
                long sec = TimeUnit.MILLISECONDS.toSeconds(duration - TimeUnit.HOURS.toMillis(hrs) - TimeUnit.MINUTES.toMillis(min));
                return String.format(Locale.US, ELAPSED_TIME_FORMAT, hrs, min, sec);
            }

            /**
             * Null is treated as UNKNOWN. UNKNOWN and any constant without its own case, such as
             * UHD, map to the empty string.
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
                    case UNKNOWN:
                    default:
                        return "";
                }
            }

            @Override
            public String toString() {
                return "Data{" +
                        "usecaseId=" + usecaseId +
                        ", origin='" + origin + '\'' +
                        ", caseReportId='" + caseReportId + '\'' +
                        ", reference='" + reference + '\'' +
                        ", lat=" + lat +
                        ", lng=" + lng +
                        ", timestamp='" + timestamp + '\'' +
                        ", timecode='" + timecode + '\'' +
                        '}';
            }
        }
    }
}
