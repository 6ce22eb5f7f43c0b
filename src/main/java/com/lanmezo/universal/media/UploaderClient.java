/*
 * Sends prepared upload bodies to the upload service and reduces each outcome to one of three
 * callbacks. The low-resolution path authorizes with the selected agent's token and environment;
 * the UHD path uses the environment and reference stored in the metadata. UploaderCallback then
 * acts on the stored media according to the outcome. It deletes the file on success or error and
 * reports to the UploaderService if the service is still alive. On failure it either tells the
 * service or, for UHD requests, sends the same request again after a short random delay.
 */
package com.lanmezo.universal.media;

import android.os.Handler;

import androidx.annotation.NonNull;

import com.lanmezo.universal.Universal;
import com.lanmezo.universal.agent.Agent;
import com.lanmezo.universal.api.Apis;
import com.lanmezo.universal.api.Environment;
import com.lanmezo.universal.api.Headers;
import com.lanmezo.universal.api.HttpLoggingInterceptor;

import java.lang.ref.WeakReference;
import java.util.Random;

import net.midanex.sdk.util.Logger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Requests media upload.
 */
class UploaderClient {

    private static final Logger log = Logger.get("UploaderClient");

    //----------------------------------------------------------------------------------------
    // Private
    //----------------------------------------------------------------------------------------

    private static UploaderApi get(Environment environment) {
        // Apis.get supplies the Retrofit interface bound to the server of the given environment.
        return Apis.get(UploaderApi.class, environment);
    }

    //----------------------------------------------------------------------------------------
    // Internal - API
    //----------------------------------------------------------------------------------------

    /**
     * Executes a low res upload request.
     *
     * @param request  Upload request.
     * @param metadata Related metadata.
     * @param callback Upload callback.
     */
    static void upload(@NonNull Upload.Request request, Metadata metadata, @NonNull final UploadCallback callback) {
        log.d("upload()");
        // Request bodies are written to the SDK log only when HTTP logging is set to full body
        // level.
        if (Apis.loggingInterceptor().getLevel() == HttpLoggingInterceptor.Level.BODY) {
            Universal.logger().i(String.valueOf(request));
        }
        Agent selectedAgent = Universal.agent().get();
        // With no selected agent there is no token to send; this is reported as an error, so
        // UploaderCallback deletes the media.
        if (selectedAgent == null) {
            callback.onMediaUploadError();
            return;
        }
        get(selectedAgent.environment()).upload(Headers.Authorization.Bearer.with(selectedAgent.token()), request).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                // On this path every non-2xx status counts as an error and never as a failure, so
                // the media is deleted and not kept.
                if (response.isSuccessful()) {
                    UploaderClient.log.d("onResponse()");
                    callback.onMediaUploadSuccess();
                } else {
                    UploaderClient.log.e("onResponse() " + response.code() + " " + response.message());
                    callback.onMediaUploadError();
                }
            }

            @Override
            public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                UploaderClient.log.e("onFailure()", t);
                // Network or conversion exceptions count as failures and leave the media file in
                // place.
                callback.onMediaUploadFailure();
            }
        });
    }

    /**
     * Executes a UHD upload request.
     * Unlike {@link #upload(Upload.Request, Metadata, UploadCallback)} this method authorizes with
     * the metadata reference instead of the agent token.
     *
     * @param request  Upload request.
     * @param metadata Related metadata.
     * @param callback Upload callback.
     */
    static void upload(@NonNull UploadUhd.Request request, Metadata metadata, @NonNull final UploadCallback callback) {
        log.d("upload()");
        if (Apis.loggingInterceptor().getLevel() == HttpLoggingInterceptor.Level.BODY) {
            Universal.logger().i(String.valueOf(request));
        }
        // The reference is sent as the bearer value, so without it the request cannot be
        // authorized and is reported as an error.
        if (metadata.reference == null) {
            callback.onMediaUploadError();
            return;
        }
        get(Environment.with(metadata.environment())).uploadHighRes(Headers.Authorization.Bearer.with(metadata.reference), request).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                // Here a permanent client error (4xx other than timeout or rate limit) counts as an
                // error. Any other non-2xx response counts as a failure; with a UHD request set, the
                // callback replays it instead of deleting the media.
                if (response.isSuccessful()) {
                    UploaderClient.log.d("onResponse()");
                    callback.onMediaUploadSuccess();
                } else {
                    UploaderClient.log.e("onResponse() " + response.code() + " " + response.message());
                    int code = response.code();
                    if (code >= 400 && code < 500 && code != 408 && code != 429) {
                        callback.onMediaUploadError();
                    } else {
                        callback.onMediaUploadFailure();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                UploaderClient.log.e("onFailure()", t);
                callback.onMediaUploadFailure();
            }
        });
    }

    /**
     * Three outcomes. Error is final, and UploaderCallback deletes the media. Failure means the
     * upload may succeed later. Success means the server accepted the upload.
     */
    interface UploadCallback {

        void onMediaUploadError();

        void onMediaUploadFailure();

        void onMediaUploadSuccess();
    }

    static class UploaderCallback implements UploadCallback {

        /**
         * Held weakly so a pending network call does not keep the service alive; once the service
         * is collected, outcomes still delete media but no service is notified.
         */
        private final WeakReference<UploaderService> service;
        private final Media media;
        private final Metadata metadata;
        /**
         * Set only through the four-argument constructor; when it is non-null, failures replay
         * this request instead of reporting to the service.
         */
        private UploadUhd.Request request;

        UploaderCallback(UploaderService service, Media media, Metadata metadata) {
            this.service = new WeakReference<>(service);
            this.media = media;
            this.metadata = metadata;
        }

        UploaderCallback(UploaderService service, Media media, Metadata metadata, UploadUhd.Request request) {
            this.service = new WeakReference<>(service);
            this.media = media;
            this.metadata = metadata;
            this.request = request;
        }

        /**
         * Replays the UHD request after a random delay of up to 10 seconds.
         */
        private void replayRequest(UploaderCallback callback) {
            // new Handler() binds to the calling thread's Looper, so this must run on a thread
            // that has one; Retrofit on Android delivers callbacks on the main thread.
            Handler handler = new Handler();
            // nextInt(10000) gives 0 to 9999, so the delay is 1 to 10000 ms, which spreads out the
            // replays of several pictures.
            int millis = new Random().nextInt(10000) + 1;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The same callback instance is reused, so each further failure schedules
                    // another replay; replays continue until a success or an error.
                    upload(request, metadata, callback);
                }
            }, millis);
        }

        @Override
        public void onMediaUploadError() {
            Universal.logger().e("Error to upload: " + media);
            // The file is deleted before the service is told, and it is deleted even when the
            // service is gone.
            media.delete();
            UploaderService service = this.service.get();
            if (service != null) {
                service.onUploadError(media, metadata);
            }
        }

        @Override
        public void onMediaUploadFailure() {
            Universal.logger().e("Failed to upload: " + media);
            // Without a stored UHD request the media stays on disk and the failure is left to the
            // service to handle.
            if (request == null) {
                UploaderService service = this.service.get();
                if (service != null) {
                    service.onUploadFailure(media, metadata);
                }
            } else {
                replayRequest(this);
            }
        }

        @Override
        public void onMediaUploadSuccess() {
            // On success the uploaded file is removed first, then the service is notified if it is
            // still alive.
            media.delete();
            UploaderService service = this.service.get();
            if (service != null) {
                service.onUploadSuccess(media, metadata);
            }
        }
    }
}
