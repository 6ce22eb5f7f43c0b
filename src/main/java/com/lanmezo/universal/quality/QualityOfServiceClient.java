/*
 * Uploads a quality-of-service report. upload reads the environment from settings, picks the API
 * key for that environment and wraps the report in a request. It then sends the request
 * asynchronously through the Retrofit service that get builds for the environment, and reports the
 * outcome through UploadQualityOfServiceCallback.
 */
package com.lanmezo.universal.quality;

import androidx.annotation.NonNull;

import com.lanmezo.universal.Universal;
import com.lanmezo.universal.api.Apis;
import com.lanmezo.universal.api.Environment;
import com.lanmezo.universal.api.Headers;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QualityOfServiceClient {

    public static QualityOfServiceApi get(Environment environment) {
        return Apis.get(QualityOfServiceApi.class, environment);
    }

    public static void upload(@NonNull QualityOfService qualityOfService, @NonNull UploadQualityOfServiceCallback callback) {
        final Environment env = Universal.settings().defaultEnvironment().get();
        // With no environment stored in settings, the upload goes to PROD.
        final Environment environment = env == null ? Environment.PROD : env;
        final Headers.Authorization.ApiKey apiKey;

        // Any environment other than these three gets the failure callback at once, and no request
        // is sent.
        switch (environment) {
            case PROD: {
                apiKey = Headers.Authorization.ApiKey.with("YOUR_PROD_API_KEY");
                break;
            }
            case PPR: {
                apiKey = Headers.Authorization.ApiKey.with("YOUR_PPR_API_KEY");
                break;
            }
            case QUALIF: {
                apiKey = Headers.Authorization.ApiKey.with("YOUR_QUALIF_API_KEY");
                break;
            }
            default: {
                callback.onUploadQualityOfServiceFailure();
                return;
            }
        }

        final QualityOfServiceApi service = QualityOfServiceClient.get(environment);
        // enqueue returns immediately; one of the two callback methods below runs later when the
        // call finishes.
        service.upload(apiKey, new QualityOfService.Request(qualityOfService)).enqueue(new Callback<QualityOfService.Response>() {
            @Override
            public void onFailure(@NonNull Call<QualityOfService.Response> call, @NonNull Throwable t) {
                // Network errors and other throwables are logged, then reported as a failure with
                // no detail.
                Universal.logger().e(t);
                callback.onUploadQualityOfServiceFailure();
            }

            @Override
            public void onResponse(@NonNull Call<QualityOfService.Response> call, @NonNull Response<QualityOfService.Response> response) {
                // A non-2xx HTTP status counts as a failure even if a body arrived.
                if (!response.isSuccessful()) {
                    callback.onUploadQualityOfServiceFailure();
                    return;
                }

                final QualityOfService.Response body = response.body();
                // A successful response with an empty body still reports success, with a null url.
                callback.onUploadQualityOfServiceSuccess(body == null ? null : body.url());
            }
        });
    }

    /**
     * Each upload ends in exactly one of these methods, either from the early environment check or
     * from the Retrofit callback.
     */
    public interface UploadQualityOfServiceCallback {
        void onUploadQualityOfServiceSuccess(String url);

        void onUploadQualityOfServiceFailure();
    }
}
