/*
 * Builds the JSON:API-style request body that announces a group of uploaded pictures. The body is
 * a "data" object with the fixed type "upload-picture-groups", attributes carrying the reference,
 * case id and picture count, and a relationship linking the use case. All values are copied from
 * one Metadata when the request is constructed, and the count comes from the caller. The toString
 * methods produce readable text for logs; Data's version leaves out the type.
 */
package com.lanmezo.universal.media;

import androidx.annotation.NonNull;

import com.lanmezo.universal.api.JsonApi;
import com.squareup.moshi.Json;

public class PictureGroup
{
    public static final String TYPE = "upload-picture-groups";

    public static class Request
    {
        @Json(name = "data")
        final Data data;

        /**
         * count is the caller's number of pictures in the group; it is not derived from the
         * metadata.
         */
        public Request(@NonNull Metadata metadata, int count)
        {
            this.data = new Data(metadata, count);
        }

        @Override
        @NonNull
        public String toString()
        {
            return new StringBuilder()
                    .append("Request{")
                    .append("data:").append(data)
                    .append('}')
                    .toString();
        }

        public static class Data
        {
            @Json(name = "type")
            private final String type;

            @Json(name = "attributes")
            private final Attributes attributes;

            @Json(name = "relationships")
            private final Relationships relationships;

            public Data(Metadata metadata, int count)
            {
                this.type = TYPE;
                this.attributes = new Attributes(metadata, count);
                this.relationships = new Relationships(metadata);
            }

            @Override
            @NonNull
            public String toString()
            {
                return new StringBuilder()
                        .append("{")
                        .append("attributes:").append(attributes)
                        .append("relationships:").append(relationships)
                        .append("}")
                        .toString();
            }

            static class Attributes
            {
                @Json(name = "reference")
                final String reference;

                @Json(name = "case-id")
                final String caseReportId;

                @Json(name = "count")
                final int count;

                /**
                 * Serialized under "reference", "case-id" and "count"; the Java field caseReportId
                 * maps to the hyphenated JSON key.
                 */
                Attributes(@NonNull Metadata metadata, int count)
                {
                    this.reference = metadata.reference;
                    this.caseReportId = metadata.caseReportId;
                    this.count = count;
                }

                @Override
                @NonNull
                public String toString()
                {
                    return new StringBuilder()
                            .append("{")
                            .append("count:").append(count)
                            .append("case-id:").append(caseReportId)
                            .append("reference:").append(reference)
                            .append("}")
                            .toString();
                }
            }

            static class Relationships
            {
                @Json(name = "usecase")
                final JsonApi.Wrapper<JsonApi.Linkage> usecase;

                Relationships(@NonNull Metadata metadata)
                {
                    // The integer use case id is turned into a string for the linkage, so 42
                    // becomes "42" with type "usecases".
                    usecase = JsonApi.wrap(JsonApi.Linkage.of(metadata.usecaseId() + "", "usecases"));
                }

                @Override
                @NonNull
                public String toString()
                {
                    return new StringBuilder()
                            .append("{")
                            .append("usecase:").append(usecase)
                            .append("}")
                            .toString();
                }
            }
        }
    }
}
