/*
 * Declares the static native entry points through which the SDK's Java side calls the native
 * engine. They cover authentication, call creation and connection, audio and video sending, frame
 * fetching, data channel messages, roster and presence, statistics and meeting points. Every
 * method is a native declaration with no Java body, so its behaviour and threading are defined by
 * the native library. All are package-private except nConvertBGR2RGB, which is public.
 */
package net.midanex.sdk;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import java.nio.ByteBuffer;

public class Jni {
  /**
   * The authentication calls share trailing type and id integers and return void, so none reports
   * a result to the caller directly.
   */
  static native void nAuthenticateInternal(String appid, String token, int type,
      int id);

  static native void nAuthenticateExternal(String appid, String uid, String suffix,
      int type, int id);

  static native void nAuthenticateSixDigits(String appid, String pin, String suffix,
      int type, int id);

  /**
   * Each call-creation variant returns a boolean and differs only in what identifies the call: a
   * uid, an mpid as host or attendee, a pin, or nothing for mirroring.
   */
  static native boolean nCreateCall(@NonNull String uid);

  static native boolean nCreateCallHost(@NonNull String mpid);

  static native boolean nCreateCallAttendee(@NonNull String mpid);

  static native boolean nCreateCallMirroring();

  static native boolean nCreateCallSixDigits(@NonNull String pin);

  static native boolean nCreateCallExternal(@NonNull String uid);

  /**
   * Takes the Rtcc instance itself, three integer settings and two disable switches, and returns
   * nothing.
   */
  static native void nConnect(Rtcc rtcc, int mode, int flags, int options,
      boolean usapTurnDisabled, boolean localUdpDisabled);

  static native void nDisconnect();

  static native void nDisconnectEnd();

  static native long nGetNetworkLatency();

  static native String nGetSid();

  static native void nMutePlaying(boolean on);

  static native void nMuteRecording(boolean on);

  static native boolean nDataChannelSendInBand(@NonNull byte[] dataBytes);

  static native boolean nDataChannelSendOutOfBand(@NonNull byte[] dataBytes, int id,
      @NonNull String uid);

  /**
   * Varargs form sends one payload to several uids, unlike the single-uid variant above.
   */
  static native boolean nDataChannelSendOutOfBandMulti(@NonNull byte[] dataBytes, int id,
      @NonNull String... uids);

  static native boolean nDataChannelAck(@NonNull String uid, int msgId, int flag);

  /**
   * Roster and presence calls take varargs uid lists, while nRosterClear and nPresenceGetRoster
   * take no arguments.
   */
  static native boolean nRosterAdd(@NonNull String... roster);

  static native boolean nRosterRemove(@NonNull String... roster);

  static native boolean nRosterClear();

  static native boolean nPresenceSet(int presenceInt);

  static native boolean nPresenceGet(@NonNull String... uids);

  static native boolean nPresenceGetRoster();

  static native boolean nSetVideoEncodingParameters(int width, int height, int fps);

  static native boolean nSetAudioEncodingParameters(int rate, int channels);

  static native boolean nSetDeadPartyTimeout(int seconds);

  static native boolean nDCThumbnailSend(@NonNull byte[] jpeg, int length, int quality,
      String userId);

  static native void nGoToBackground();

  static native void nGoToForeground();

  static native void nSetOssData(String key, String value);

  static native void nSetNetworkInfo(@NonNull String networkType, @NonNull String networkCarrier);

  /**
   * Statistics come back in several shapes: a raw ByteBuffer here, a StatsHistory object next, and
   * further down a QualityIndicator and a caller-supplied Stats object.
   */
  static native ByteBuffer nDumpStats();

  static native Call.StatsHistory nDumpStatsHistory();

  static native String nGetRealtimePlatformName();

  static native void nSetLoggerLevel(int level);

  static native void nSetMirrorMode(boolean on);

  /**
   * The fetcher threads call these on every loop pass and treat a null return as no frame ready,
   * answering it with a short sleep.
   */
  static native Frame nCallGetShareFrame(@NonNull FrameCache frameCache);

  static native Frame nCallGetVideoFrame(@NonNull FrameCache frameCache);

  /**
   * Raw pixel sends come in byte-array and ByteBuffer forms that share the same width, height,
   * stride, orientation and format arguments.
   */
  static native boolean nSendShareByteArray(@NonNull byte[] array, int width, int height, int stride,
      int orientation, int format);

  static native boolean nSendShareByteBuffer(@NonNull ByteBuffer buffer, int width, int height,
      int stride, int orientation, int format);

  static native boolean nSendVideoByteArray(@NonNull byte[] array, int width, int height,
      int stride, int orientation, int format);

  static native boolean nSendVideoByteBuffer(@NonNull ByteBuffer buffer, int width, int height,
      int stride, int orientation, int format);

  /**
   * The only public method here, so code outside this package can call it; it returns a boolean
   * for the given bitmap.
   */
  public static native boolean nConvertBGR2RGB(@NonNull Bitmap bitmap);

  /**
   * The bitmap variants take no width or height arguments, since a Bitmap carries its own
   * dimensions.
   */
  static native boolean nSendVideoBitmap(@NonNull Bitmap bitmap, int stride, int orientation,
      int format);

  static native boolean nSendShareBitmap(@NonNull Bitmap bitmap, int stride, int orientation,
      int format);

  static native Call.QualityIndicator nGetCallQualityIndicator();

  /**
   * Returns void, so any result can only come back through the passed Stats object.
   */
  static native void nGetCallStats(@NonNull Call.Stats stats);

  static native void nSetDisplayName(String displayName);

  /**
   * The meeting point calls take their times as int values and return nothing.
   */
  static native void nCreateMeetingPoint(int confType, String title, String accessCode, int start,
      int end);

  static native void nUpdateMeetingPoint(String mpId, String title, String location, int startTime,
      int endTime);

  static native void nDeleteMeetingPoint(String mpId);

  static native void nGetMeetingPoint(String mpId);

  static native void nControlMeetingPoint(String mpId, int action, String uid);

  static native void nSendCallControl(int control, int callId);

  static native boolean nAcdRequest(long mask, long value);

  static native boolean nAcdCancel();

  static native void nSendConfControl(int control);

  static native void nStartAudio(int frequency, int frameLength);

  static native void nStopAudio();

  static native void nStartRecording(@NonNull String url, int mode);

  static native void nSendParticipantControl(int pid, int control);

  static native void nSendSharePointer(float x, float y, int flag);

  /**
   * Takes separate bitrate and frame-rate pairs for the main and aux streams, plus gop and
   * controlBps, and returns a boolean.
   */
  static native boolean nSetEncodingParameters(int mainBps, int mainFps, int auxBps, int auxFps,
      int gop, int controlBps);

  static native void nBrutalDisconnect();

  static native void nPassiveStreamsOnly(boolean on);

  static native void nSetStartupDetails(String api, String hardware, String version);
}
