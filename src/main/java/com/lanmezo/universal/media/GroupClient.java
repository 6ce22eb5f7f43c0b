/*
 * Creates a server-side picture group through the Retrofit UploaderApi and sorts the outcome into
 * three callback paths. createGroup builds the API for the metadata's environment and sends the
 * request with a bearer header made from metadata.reference(). It then maps the asynchronous
 * result to onGroupSuccess, onGroupFailure or onGroupError. GroupCallback keeps the original
 * metadata and request, so a subclass can call replayRequest to rerun createGroup after a random
 * delay. GroupResponse is the Moshi shape of the reply, and only data.id is read from it.
 */
package com.lanmezo.universal.media;

import android.os.Handler;

import androidx.annotation.NonNull;

import com.lanmezo.universal.Universal;
import com.lanmezo.universal.api.Apis;
import com.lanmezo.universal.api.Environment;
import com.lanmezo.universal.api.Headers;
import com.lanmezo.universal.api.HttpLoggingInterceptor;
import com.squareup.moshi.Json;

import java.util.Random;

import net.midanex.sdk.util.Logger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class GroupClient {

  private static final Logger log = Logger.get("UploaderClient");

  private static UploaderApi get(Environment environment) {
    return Apis.get(UploaderApi.class, environment);
  }

  static void createGroup(@NonNull final Metadata metadata, @NonNull final PictureGroup.Request request,
                          @NonNull final GroupCallback callback) {
    log.d("createGroup()");
    // The request's text is logged only when the shared logging interceptor is at BODY level.
    final HttpLoggingInterceptor.Level level = Apis.loggingInterceptor().getLevel();
    if (level == HttpLoggingInterceptor.Level.BODY) {
      Universal.logger().i(String.valueOf(request));
    }
    UploaderApi api = get(Environment.with(metadata.environment()));
    api.createPictureGroup(Headers.Authorization.Bearer.with(metadata.reference()), request)
            .enqueue(new Callback<GroupResponse>() {
              @Override
              public void onFailure(@NonNull Call<GroupResponse> call, @NonNull Throwable t) {
                // Network and conversion errors land here and take the same failure path as a
                // server error status.
                log.e("onFailure()", t);
                callback.onGroupFailure();
              }

              @Override
              public void onResponse(@NonNull Call<GroupResponse> call, @NonNull Response<GroupResponse> response) {
                // A successful status with an empty body is also a failure, so onGroupSuccess is
                // never reached with a null body.
                // A permanent client error (4xx other than timeout or rate limit) is not replayed.
                final int code = response.code();
                // For example, 404 goes to onGroupError, while 408, 429 and 503 fall through to
                // the failure branch.
                if (code >= 400 && code < 500 && code != 408 && code != 429) {
                  callback.onGroupError();
                } else if (!response.isSuccessful() || response.body() == null) {
                  callback.onGroupFailure();
                } else {
                  // The local group id comes from the metadata captured by createGroup and is
                  // paired with the server id from the reply.
                  callback.onGroupSuccess(metadata.localGroup(), response.body().data.id);
                }
              }
            });
  }

  abstract static class GroupCallback {

    private final Metadata metadata;
    private final PictureGroup.Request request;

    GroupCallback(Metadata metadata, PictureGroup.Request request) {
      this.metadata = metadata;
      this.request = request;
    }

    /**
     * The Handler binds to the calling thread's Looper, so the caller needs one. The delay is 1 to
     * 5000 ms, because nextInt(5000) yields 0 to 4999 and one is added. The callback argument
     * receives the replayed result.
     */
    protected void replayRequest(final GroupCallback callback){
      final Handler handler = new Handler();
      int delay = new Random().nextInt(5000) + 1;
      handler.postDelayed(new Runnable() {
        @Override
        public void run() {
          createGroup(metadata, request, callback);
        }
      }, delay);
    }

    abstract void onGroupSuccess(String localGroup, String serverGroup);
    public abstract void onGroupFailure();
    abstract void onGroupError();
  }

  static class GroupResponse {
    @Json(name = "data") Data data;

    static class Data {
      @Json(name = "id") public String id;
    }
  }

}
