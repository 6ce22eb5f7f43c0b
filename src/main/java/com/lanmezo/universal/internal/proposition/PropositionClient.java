/*
 * Sends proposition state changes and signature uploads to the backend through a Retrofit API
 * resolved from the session's environment, and reports each outcome asynchronously through a small
 * callback interface. Each request method builds the call with an authorization header derived
 * from the session config hash, enqueues it, and returns the Call so the caller can cancel it.
 * Every response is split three ways: an HTTP status outside 200–299 goes to onRejected, a
 * transport error goes to onFailure, and a successful status goes to onSuccess. Accept and cancel
 * share one update endpoint and differ only in their fixed JSON body, while signing uploads a PNG
 * as multipart form data.
 */
package com.lanmezo.universal.internal.proposition;

import android.graphics.Bitmap;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.lanmezo.universal.api.Apis;
import com.lanmezo.universal.api.Environment;
import com.lanmezo.universal.api.Headers;
import com.lanmezo.universal.model.Session;

import java.io.ByteArrayOutputStream;

import net.midanex.sdk.util.Logger;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

class PropositionClient {

  private final static Logger logger = Logger.get("PropositionClient");

  /**
   * Resolves the API through Apis on every request; nothing is cached in this class.
   */
  public static PropositionApi getApi(Environment env) {
    return Apis.get(PropositionApi.class, env);
  }

  static Call<?> acceptProposition(Session session, String propositionId, @NonNull AcceptCallback callback) {
    logger.d("accept()");

    // Uses the same updateProposition endpoint as cancelProposition; only the body built by
    // acceptBody marks the proposition as accepted.
    Call<Void> call = getApi(session.environment()).updateProposition(
            Headers.Authorization.TokenReference.with(session.config.hash()), propositionId, acceptBody());

    call.enqueue(new retrofit2.Callback<Void>() {
      @Override
      public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
        // isSuccessful is true only for codes 200–299. For example, a 409 is logged with its code
        // and message and reported as a rejection, not as a failure.
        if (!response.isSuccessful()) {
          logger.e("accept.onResponse() " + response.code() + " " + response.message());
          callback.onRejected();
        } else {
          logger.d("accept.onResponse()");
          callback.onSuccess();
        }
      }

      @Override
      public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
        // Retrofit reports I/O errors, timeouts and cancellation of the returned call here, so
        // cancelling the call also ends in callback.onFailure.
        logger.e("accept.onFailure()", t);
        callback.onFailure();
      }
    });

    // The result is delivered only through the callback; the caller keeps the Call so it can
    // cancel a request that is still running.
    return call;
  }

  static Call<?> cancelProposition(Session session, String propositionId, @NonNull CancelCallback callback) {
    logger.d("cancel()");
    // Identical to the accept path except for cancelBody, which sets the state to "canceled".
    Call<Void> call = getApi(session.environment()).updateProposition(
            Headers.Authorization.TokenReference.with(session.config.hash()), propositionId, cancelBody());
    call.enqueue(new retrofit2.Callback<Void>() {
      @Override
      public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
        if (!response.isSuccessful()) {
          logger.e("cancel.onResponse() " + response.code() + " " + response.message());
          callback.onRejected();
        } else {
          logger.d("cancel.onResponse()");
          callback.onSuccess();
        }
      }

      @Override
      public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
        logger.e("cancel.onFailure()", t);
        callback.onFailure();
      }
    });
    return call;
  }

  @NonNull
  private static RequestBody acceptBody() {
    // A fixed JSON literal; only the state value differs from cancelBody.
    return RequestBody.create(MediaType.get("application/json"), "{\"proposition\":{\"state\":\"accepted\"}}");
  }

  @NonNull
  private static RequestBody cancelBody() {
    return RequestBody.create(MediaType.get("application/json"), "{\"proposition\":{\"state\":\"canceled\"}}");
  }

  /**
   * Accept Proposition request callback.
   */
  interface AcceptCallback {

    /**
     * Successful response callback.
     */
    void onSuccess();

    /**
     * Unknown error or timeout.
     */
    void onFailure();

    /**
     * Request rejected by server.
     */
    void onRejected();
  }

  /**
   * Cancel Proposition request callback.
   */
  interface CancelCallback {

    /**
     * Successful response callback.
     */
    void onSuccess();

    /**
     * Unknown error or timeout.
     */
    void onFailure();

    /**
     * Request rejected by server.
     */
    void onRejected();
  }


  /**
   * Sign Proposition request callback.
   */
  interface SignCallback {

    /**
     * Successful response callback.
     */
    void onSuccess();

    /**
     * Unknown error or timeout.
     */
    void onFailure();

    /**
     * Request rejected by server.
     */
    void onRejected();
  }


  static Call<?> signProposition(Session session, String propositionId, Bitmap bitmap, @NonNull SignCallback callback) {
    logger.d("sign()");
    // Starts the timer that measures how long the in-memory PNG encoding takes, which is logged
    // below.
    final long t0 = SystemClock.elapsedRealtime();
    final ByteArrayOutputStream baos = new ByteArrayOutputStream();
    // Encodes the whole bitmap into memory on the calling thread before anything is enqueued. PNG
    // is lossless, so the quality value of 100 has no effect.
    bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
    RequestBody body = RequestBody.create(MediaType.get("image/png"), baos.toByteArray());
    logger.d("toByteArray in " + (SystemClock.elapsedRealtime() - t0) + "ms");

    // Sends the image as a multipart part named "signature" with the filename "signature.png", in
    // the same header scheme as the JSON updates.
    Call<Void> call = getApi(session.environment()).uploadSignature(
            Headers.Authorization.TokenReference.with(session.config.hash()), propositionId,
            MultipartBody.Part.createFormData("signature", "signature.png", body));

    call.enqueue(new retrofit2.Callback<Void>() {
      @Override
      public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
        // Uses the same three-way split as accept and cancel: a status outside 2xx means rejected,
        // and a thrown error means failure.
        if (!response.isSuccessful()) {
          logger.e("sign.onResponse() " + response.code() + " " + response.message());
          callback.onRejected();
        } else {
          logger.d("sign.onResponse()");
          callback.onSuccess();
        }
      }

      @Override
      public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
        logger.e("sign.onFailure()", t);
        callback.onFailure();
      }
    });

    return call;
  }
}
