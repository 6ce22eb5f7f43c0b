/*
 * Defines the interface an optional AR feature implementation must provide, plus a NOOP fallback
 * that reports ARCore as unsupported and does nothing else. UniversalAr reads the implementing
 * class name from application meta-data under META_DATA_KEY, creates it, and falls back to NOOP
 * when that lookup fails.
 */
package com.lanmezo.universal.ar;

import android.app.Activity;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.midanex.sdk.util.Logger;

@Keep
public interface ArBridge {
  /**
   * Returns null from getActivityClass and UNSUPPORTED from getArCoreState, and logs a warning on
   * every call except getArCoreState.
   */
  ArBridge NOOP = new ArBridge() {
    private final Logger logger = Logger.get("ArBridgeNoop");

    @Override public void checkArCoreAvailability() {
      logger.w("checkArCoreAvailability()");
    }

    @Nullable
    @Override public Class<? extends Activity> getActivityClass() {
      logger.w("getActivityClass()");
      return null;
    }

    @NonNull
    @Override public ArCoreState getArCoreState() {
      return ArCoreState.UNSUPPORTED;
    }

    @Override public boolean isArCoreUnsupported() {
      logger.w("isArCoreUnsupported()");
      return true;
    }

    @Override public void startActivity(@NonNull Activity activity) {
      logger.w("startActivity()");
    }
  };

  /**
   * The meta-data value stored under this key must be a fully qualified class name whose class has
   * a public constructor taking a Context.
   */
  String META_DATA_KEY = "com.lanmezo.universal.ar.ArBridge";

  void checkArCoreAvailability();

  @Nullable Class<? extends Activity> getActivityClass();

  @NonNull ArCoreState getArCoreState();

  boolean isArCoreUnsupported();

  void startActivity(@NonNull Activity activity);
}
