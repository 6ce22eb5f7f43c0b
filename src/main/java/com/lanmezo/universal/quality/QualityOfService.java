package com.lanmezo.universal.quality;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.squareup.moshi.Json;

import java.util.Map;

/**
 * A report of a call's quality of service: the call's reference and its measures (name to
 * value), uploaded to the server, which answers with the URL of the report.
 */
public class QualityOfService {

    @Json(name = "reference")
    @Nullable
    final String reference;

    @Json(name = "measures")
    @NonNull
    final Map<String, Object> measures;

    public QualityOfService(@Nullable String reference, @NonNull Map<String, Object> measures) {
        this.reference = reference;
        this.measures = measures;
    }

    /** The upload body: the report under "service_quality". */
    static class Request {
        @Json(name = "service_quality")
        final QualityOfService serviceQuality;

        Request(@NonNull QualityOfService qualityOfService) {
            this.serviceQuality = qualityOfService;
        }
    }

    static class Response {
        @Json(name = "url")
        @Nullable
        String url;

        @Nullable
        String url() {
            return url;
        }
    }
}
