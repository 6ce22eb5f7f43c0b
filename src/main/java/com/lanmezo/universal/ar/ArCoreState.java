/*
 * Lists ARCore readiness states under their JSON names for Moshi. get() returns UNSUPPORTED below
 * Android N (API 24) without asking the AR bridge, and otherwise returns the bridge's state.
 */
package com.lanmezo.universal.ar;

import android.os.Build;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.lanmezo.universal.Universal;
import com.squareup.moshi.Json;

@Keep
public enum ArCoreState {
  @Json(name = "unknown")
  UNKNOWN,
  @Json(name = "unsupported")
  UNSUPPORTED,
  @Json(name = "install")
  INSTALL,
  @Json(name = "update")
  UPDATE,
  @Json(name = "ready")
  READY;

  @NonNull
  public static ArCoreState get() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Universal.ar().getArCoreState() : UNSUPPORTED;
  }
}
