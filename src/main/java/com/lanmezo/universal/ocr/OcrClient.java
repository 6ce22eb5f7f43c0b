/*
 * Uploads one JPEG to the OCR endpoint as a multipart POST, authenticated with a bearer built from
 * the session's config hash. The outcome is mapped onto one of three UploadCallback methods. The
 * request is queued asynchronously, so upload returns before any callback runs.
 */
package com.lanmezo.universal.ocr;

import androidx.annotation.NonNull;

import com.lanmezo.universal.api.Apis;
import com.lanmezo.universal.api.Headers;
import com.lanmezo.universal.model.Session;

import net.midanex.sdk.VideoModule;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Sends a picture taken during the call to the server's text recognition (OCR), with the
 * recognition mode the remote party asked for and the camera it was taken with.
 */
public final class OcrClient {

    private OcrClient() {}

    /**
     * Exactly one of these methods is called for each upload.
     */
    public interface UploadCallback {
        /** The request could not be made (no network, no answer). */
        void onUploadError();

        /** The server refused the picture. */
        void onUploadFailure();

        void onUploadSuccess();
    }

    /**
     * Retrofit interface for the OCR endpoint; the picture is a file part, and mode, camera and
     * case id are plain-text parts.
     */
    interface OcrApi {
        @Multipart
        @POST("v1.7/ocr")
        Call<Void> upload(@Header(Headers.Authorization.TOKEN) Headers.Authorization.Bearer bearer,
                          @Part MultipartBody.Part picture,
                          @Part("mode") RequestBody mode,
                          @Part("camera") RequestBody camera,
                          @Part("case_id") RequestBody caseId);
    }

    public static void upload(@NonNull Session session, @NonNull byte[] jpeg, @NonNull VideoModule.CameraSource source,
                              int mode, @NonNull final UploadCallback callback) {
        final MediaType text = MediaType.parse("text/plain");
        final MultipartBody.Part picture = MultipartBody.Part.createFormData("picture", "ocr.jpg",
                RequestBody.create(MediaType.parse("image/jpeg"), jpeg));
        // A session without a case report id sends an empty case_id part rather than leaving the
        // part out.
        final String caseId = session.caseReportId();
        // mode goes as decimal text, for example 2 becomes "2", and the camera as "back" or
        // "front" from the source's facing.
        Apis.get(OcrApi.class, session.environment())
                .upload(Headers.Authorization.Bearer.with(session.config().hash()), picture,
                        RequestBody.create(text, String.valueOf(mode)),
                        RequestBody.create(text, source.isBack() ? "back" : "front"),
                        RequestBody.create(text, caseId != null ? caseId : ""))
                .enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                        // Any status outside 200 to 299 counts as a refusal.
                        if (response.isSuccessful()) callback.onUploadSuccess();
                        else callback.onUploadFailure();
                    }

                    @Override
                    public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                        // Reached when no HTTP response came back at all, such as on a network
                        // error.
                        callback.onUploadError();
                    }
                });
    }
}
