/*
 * Implements ArBridge by passing every call to an implementation loaded lazily from application
 * meta-data, and sends AR picture uploads to the server. The delegate is static, so all instances
 * share it; it is created on first use under double-checked locking with the Context of whichever
 * instance gets there first. If the lookup fails, NOOP is stored and the lookup is not tried
 * again. upload() checks the session, posts asynchronously through Retrofit, and turns each
 * outcome into exactly one callback call.
 */
package com.lanmezo.universal.ar;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmezo.universal.api.ApiCallback;
import com.lanmezo.universal.api.Apis;
import com.lanmezo.universal.api.Headers;
import com.lanmezo.universal.api.JsonApi;
import com.lanmezo.universal.model.Session;

import net.midanex.sdk.util.Logger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class UniversalAr implements ArBridge {
  private static final Logger logger = Logger.get("UniversalAr");
  @NonNull
  private final Context context;
  /**
   * Must be volatile for the double-checked locking in bridge(), so that threads reading it
   * without the lock see a fully built instance.
   */
  private static volatile ArBridge bridge;

  public UniversalAr(@NonNull final Context context) {
    this.context = context;
  }

  @NonNull
  private ArBridge bridge() {
    if (bridge == null) {
      // The second null check stops two threads that both passed the first check from each
      // creating a bridge.
      synchronized (ArBridge.class) {
        if (bridge == null) {
          bridge = findBridge(this.context);
        }
      }
    }
    return bridge;
  }

  @NonNull
  private static ArBridge findBridge(@NonNull final Context context) {
    logger.d("Searching meta-data for [%s]", ArBridge.META_DATA_KEY);
    final Context appContext = context.getApplicationContext();
    try {
      final String name = appContext.getPackageManager().getApplicationInfo(
          appContext.getPackageName(), PackageManager.GET_META_DATA).metaData.getString(
          ArBridge.META_DATA_KEY);
      if (!TextUtils.isEmpty(name)) {
        final Object object = Class.forName(name).getConstructor(Context.class).newInstance(
            appContext);
        // A class that does not implement ArBridge falls through to NOOP without any log.
        if (object instanceof ArBridge) {
          logger.d("Found: %s", object);
          return (ArBridge) object;
        }
      } else {
        logger.d("[%s] is not defined.", ArBridge.META_DATA_KEY);
      }
    } catch (Exception e) {
      logger.w("%s creation error: %s", ArBridge.META_DATA_KEY, e.getMessage());
    }
    return NOOP;
  }

  @Override public void checkArCoreAvailability() {
    bridge().checkArCoreAvailability();
  }

  @Nullable
  @Override public Class<? extends Activity> getActivityClass() {
    return bridge().getActivityClass();
  }

  @NonNull
  @Override public ArCoreState getArCoreState() {
    return bridge().getArCoreState();
  }

  @Override public boolean isArCoreUnsupported() {
    return bridge().isArCoreUnsupported();
  }

  @Override public void startActivity(@NonNull Activity activity) {
    bridge().startActivity(activity);
  }

  /**
   * Without a case report id, the error callback runs at once on the calling thread and no request
   * is sent.
   */
  public void upload(@NonNull final Session session, @NonNull final ArPictureUpload upload,
      @NonNull final ArPictureUploadCallback callback) {
    if (session.caseReportId() == null) {
      callback.onUploadPictureError(new ArPictureUploadCallback.Error());
      return;
    }
    // The request body is the upload wrapped by JsonApi.wrap, and the bearer token is built from
    // the session config hash.
    Apis.get(ArApi.class, session.environment())
        .upload(Headers.Authorization.Bearer.with(session.config().hash()),
            JsonApi.wrap(upload))
        .enqueue(new Callback<JsonApi.Wrapper<ArPictureUpload>>() {
          // Network and conversion failures are logged, then reported as a detail-free Error.
          @Override public void onFailure(@NonNull Call<JsonApi.Wrapper<ArPictureUpload>> call,
              @NonNull Throwable t) {
            logger.e(t);
            callback.onUploadPictureError(new ArPictureUploadCallback.Error());
          }

          @Override public void onResponse(@NonNull Call<JsonApi.Wrapper<ArPictureUpload>> call,
              @NonNull Response<JsonApi.Wrapper<ArPictureUpload>> response) {
            // Any status outside 200–299 is reported as an Error; the response body is not read.
            if (!response.isSuccessful()) {
              callback.onUploadPictureError(new ArPictureUploadCallback.Error());
              return;
            }
            // A missing body or one that unwraps to null is also an Error; only non-null data
            // reaches the success callback, together with a holder for the call and response.
            final JsonApi.Wrapper<ArPictureUpload> wrapper = response.body();
            final ArPictureUpload data = wrapper != null ? wrapper.unwrap() : null;
            if (data == null) {
              callback.onUploadPictureError(new ArPictureUploadCallback.Error());
            } else {
              callback.onUploadPictureSuccess(new ArPictureUploadCallback.Success(
                  ApiCallback.Holder.hold(call, response), data));
            }
          }
        });
  }
}
