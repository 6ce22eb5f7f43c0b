package net.midanex.sdk;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import java.nio.ByteBuffer;

/**
 * Bindings to the native engine. Every method is static native and has no Java body. Renaming or
 * moving this class, or changing any method name, parameter type or return type here, breaks the
 * link to the native implementation. The call then fails with UnsatisfiedLinkError.
 */
public class Jni {
  static native void nAuthenticateInternal(String userName, String password, int regionInt,
      int modeInt);

  static native void nAuthenticateExternal(String clientId, String userId, String extJwt,
      int regionInt, int modeInt);

  static native void nAuthenticateSixDigits(String siteId, String userId, String extJwt,
      int regionInt, int modeInt);

  static native boolean nCreateCall(@NonNull String host);

  static native boolean nCreateCallHost(@NonNull String host);

  static native boolean nCreateCallAttendee(@NonNull String host);

  static native boolean nCreateCallMirroring();

  static native boolean nCreateCallSixDigits(@NonNull String host);

  static native boolean nCreateCallExternal(@NonNull String host);

  static native void nConnect(Rtcc rtcc, int callInt, int defaultRoomInt, int localeInt,
      boolean canShare, boolean canViewShare);

  static native void nDisconnect();

  static native void nDisconnectEnd();

  static native long nGetNetworkLatency();

  static native String nGetSid();

  static native void nMutePlaying(boolean on);

  static native void nMuteRecording(boolean on);

  static native boolean nDataChannelSendInBand(@NonNull byte[] dataBytes);

  static native boolean nDataChannelSendOutOfBand(@NonNull byte[] dataBytes, int targetInt,
      @NonNull String targetId);

  /**
   * Varargs reach native code as a String array. A call with no ids passes an empty array, not
   * null.
   */
  static native boolean nDataChannelSendOutOfBandMulti(@NonNull byte[] dataBytes, int targetInt,
      @NonNull String... targetIds);

  static native boolean nDataChannelAck(@NonNull String ids, int msgId, int status);

  /**
   * Same varargs rule: calling with no names passes an empty array.
   */
  static native boolean nRosterAdd(@NonNull String... roster);

  static native boolean nRosterRemove(@NonNull String... roster);

  static native boolean nRosterClear();

  static native boolean nPresenceSet(int presenceInt);

  static native boolean nPresenceGet(@NonNull String... roster);

  static native boolean nPresenceGetRoster();

  static native boolean nSetVideoEncodingParameters(int width, int height, int fps);

  static native boolean nSetAudioEncodingParameters(int rate, int channels);

  static native boolean nSetDeadPartyTimeout(int seconds);

  static native boolean nDCThumbnailSend(@NonNull byte[] jpeg, int format, int quality,
      String label);

  static native void nGoToBackground();

  static native void nGoToForeground();

  static native void nSetOssData(String key, String value);

  static native void nSetNetworkInfo(@NonNull String currentType, @NonNull String currentState);

  static native ByteBuffer nDumpStats();

  static native Call.StatsHistory nDumpStatsHistory();

  static native String nGetRealtimePlatformName();

  static native void nSetLoggerLevel(int level);

  static native void nSetMirrorMode(boolean on);

  /**
   * Callers treat a null return as no frame being ready and retry after a short sleep.
   */
  static native Frame nCallGetShareFrame(@NonNull FrameCache frameCache);

  /**
   * Same null contract as nCallGetShareFrame. The video fetcher sleeps and polls again.
   */
  static native Frame nCallGetVideoFrame(@NonNull FrameCache frameCache);

  static native boolean nSendShareByteArray(@NonNull byte[] array, int width, int height, int format,
      int orientation, int stride);

  static native boolean nSendShareByteBuffer(@NonNull ByteBuffer buffer, int width, int height,
      int format, int orientation, int stride);

  static native boolean nSendVideoByteArray(@NonNull byte[] array, int width, int height,
      int format, int orientation, int stride);

  static native boolean nSendVideoByteBuffer(@NonNull ByteBuffer buffer, int width, int height,
      int format, int orientation, int stride);

  /**
   * The only public method in this class, so it can be called from outside this package.
   */
  public static native boolean nConvertBGR2RGB(@NonNull Bitmap bitmap);

  static native boolean nSendVideoBitmap(@NonNull Bitmap bitmap, int width, int height,
      int orientation);

  static native boolean nSendShareBitmap(@NonNull Bitmap bitmap, int width, int height,
      int orientation);

  static native Call.QualityIndicator nGetCallQualityIndicator();

  /**
   * Returns nothing, so any result reaches Java only through the Stats object passed in.
   */
  static native void nGetCallStats(@NonNull Call.Stats stats);

  static native void nSetDisplayName(String displayName);

  static native void nCreateMeetingPoint(int type, String name, String msg, int duration,
      int maxCount);

  static native void nUpdateMeetingPoint(String mpId, String name, String msg, int duration,
      int maxCount);

  static native void nDeleteMeetingPoint(String mpId);

  static native void nGetMeetingPoint(String mpId);

  static native void nControlMeetingPoint(String mpId, int action, String value);

  static native void nSendCallControl(int control, int args);

  static native boolean nAcdRequest(long queueId, long contextId);

  static native boolean nAcdCancel();

  static native void nSendConfControl(int control);

  static native void nStartAudio(int sampleRate, int channels);

  static native void nStopAudio();

  static native void nStartRecording(@NonNull String callId, int resId);

  static native void nSendParticipantControl(int pid, int control);

  static native void nSendSharePointer(float x, float y, int value);

  static native boolean nSetEncodingParameters(int mainBps, int mainFps, int auxBps, int auxFps,
      int gop, int controlBps);

  static native void nBrutalDisconnect();

  static native void nPassiveStreamsOnly(boolean on);

  static native void nSetStartupDetails(String startParams, String startData, String initKey);
}
