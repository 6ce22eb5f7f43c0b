/*
 * JSON bodies for the agent request endpoints. Request creates an agent request, Result reads the
 * server's answer, and Cancel withdraws a request by its id. Each body nests its fields under an
 * agent_request object, and Moshi maps the Java fields to the names given in @Json.
 */
package com.lanmezo.universal.guest;

import android.content.Context;
import android.content.res.Configuration;

import androidx.annotation.Nullable;

import com.squareup.moshi.Json;

public final class AgentHttpAcd {

    public static class Result {

        @Json(name = "agent_request")
        Data data;

        public Data data() { return data; }
        /**
         * These accessors tolerate a missing agent_request object, returning 0 or null instead of
         * throwing.
         */
        public int estimatedTime() { return data != null ? data.estimatedTime : 0; }
        public String id() { return data != null ? data.id : null; }
        @Nullable public String status() { return data != null ? data.status : null; }

        public static class Data {
            @Json(name = "case")
            String caseId;
            @Json(name = "id")
            public String id;
            @Json(name = "partner")
            public String partner;
            @Json(name = "product")
            int productId;
            @Json(name = "reference")
            String reference;
            @Json(name = "status")
            public String status;
            @Json(name = "uid")
            String uid;
            @Json(name = "waiting_time")
            public int estimatedTime;
        }

    }

    public static class Request {

        public Request(Context context, String partner, String uid, int usecase_id, int product_id, String reference, String case_id) {
            this.data = new Data(context, partner, uid, usecase_id, product_id, reference, case_id);
        }

        public static class Data {

            /**
             * Besides copying its arguments, this classifies the device from the screen
             * configuration. A smallest width of 600dp or more is sent as tablet, so 600 gives
             * tablet and 599 gives mobile.
             */
            public Data(Context context, String partner, String uid, int usecase_id, int product_id, String reference, String case_id) {
                this.partner = partner;
                this.uid = uid;
                usecaseId = usecase_id;
                productId = product_id;
                this.reference = reference;
                caseId = case_id;

                Configuration configuration = context.getResources().getConfiguration();
                device = configuration.smallestScreenWidthDp >= 600 ? "tablet" : "mobile";
            }

            @Json(name = "case")
            String caseId;
            /**
             * clientMode, os and status are set by their initializers for every request, and the
             * constructor never changes them. Only the caller-supplied fields and device vary.
             */
            @Json(name = "clientMode")
            String clientMode = "mobileApp";
            @Json(name = "device")
            String device;
            @Json(name = "os")
            String os = "android";
            @Json(name = "partner")
            String partner;
            @Json(name = "product")
            int productId;
            @Json(name = "reference")
            String reference;
            /**
             * This status value marks the body as a new request, while Cancel sends
             * attendee_cancel under the same key.
             */
            @Json(name = "status")
            String status = "attendee_request";
            @Json(name = "uid")
            String uid;
            @Json(name = "usecase")
            int usecaseId;
        }

        @Json(name = "agent_request")
        Data data;
    }

    /**
     * Package-private, and built from a request id alone. The cancelAgent calls send it as the PUT
     * body.
     */
    static class Cancel {

        @Json(name = "agent_request")
        private Data data;

        Cancel(String id) {
            data = new Data(id);
        }

        public static class Data {

            @Json(name = "id")
            String id;
            @Json(name = "status")
            String status = "attendee_cancel";

            Data(String id) {
                this.id = id;
            }
        }
    }
}
