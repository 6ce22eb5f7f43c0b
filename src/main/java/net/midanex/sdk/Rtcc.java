/*
 * Holds a single process-wide Rtcc object that init creates: it loads the Rtcc native library,
 * builds the feature modules and runs one user connection through the Status lifecycle. Public
 * calls such as connect, disconnect, goToBackground and goToForeground reach the native layer
 * through the Native interface. The synchronized jni_ callback methods take native events, move
 * status, user and pendingDisconnectionReason, and route the rest to the modules. Each status
 * change and the final disconnection Error are posted on the EventBus. Callers must run init
 * before instance(), and may call connect only while IDLE; teardown finishes on its own thread and
 * ends in IDLE.
 */
package net.midanex.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.midanex.sdk.event.EventBus;
import net.midanex.sdk.internal.Constants;
import net.midanex.sdk.internal.Preconditions;
import net.midanex.sdk.internal.util.Utils;
import net.midanex.sdk.util.Logger;
import net.midanex.sdk.util.Permission;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * {@link Keep} annotation is to prevent from ProGuard obfuscation.
 * <p>
 * {@code @SuppressLint("StaticFieldLeak")} annotation is to prevent from lint warnings about
 * keeping a static reference to a {@link Context}.
 */
@Keep
public final class Rtcc {

  /**
   * Newlines are replaced with spaces before matching, because '.' does not match line terminators
   * by default. The lazy group takes the quoted addr value inside a "<local ... />" element, so
   * for <local x addr="A" /> group 1 is A.
   */
  @SuppressWarnings({"SpellCheckingInspection", "RegExpRedundantEscape", "RegExpSimplifiable", "RegExpSingleCharAlternation"})
  private static final Pattern PATTERN_IP = Pattern.compile("<local.+addr=\"(.+?)\".*/>");

  /**
   * Placeholder inside HAP_DEFAULT that generateHapFromUserInput replaces with the numeric index.
   */
  private static final String HAP_PATTERN = "{#}";
  private static final String HAP_DEFAULT = "https://hap" + HAP_PATTERN + ".voip.example/v3/client/mobile/";

  // @formatter:off
  static {
    // Runs once when the class loads, so the build details are logged even before init is called.
    Log.i("Rtcc", String.format("Version:%s, Code:%d, Date:%s, Git:#%s, Mucl:%d, Type:%s",
      BuildConfig.VERSION_NAME,
      BuildConfig.VERSION_CODE,
      BuildConfig.BUILD_DATE,
      BuildConfig.GIT_SHA,
      BuildConfig.VERSION_MUCL,
      BuildConfig.BUILD_TYPE
    ));
  }
  // @formatter:on

  @SuppressWarnings("SpellCheckingInspection")
  public interface Native {
    /**
     * Default implementation, used by init: each method forwards its arguments unchanged to the
     * matching static Jni method. The package-private constructor accepts any other Native, so
     * these calls can be redirected.
     */
    Native JNI = new Native() {

      @Override
      public void authenticateExternal(String appid, String uid, String suffix, int type, int id) {
        Jni.nAuthenticateExternal(appid, uid, suffix, type, id);
      }

      @Override
      public void authenticateInternal(String appid, String token, int type, int id) {
        Jni.nAuthenticateInternal(appid, token, type, id);
      }

      @Override
      public void authenticateSixDigits(String appid, String pin, String suffix, int type, int id) {
        Jni.nAuthenticateSixDigits(appid, pin, suffix, type, id);
      }

      @Override
      public void brutalDisconnect() {
        Jni.nBrutalDisconnect();
      }

      @Override
      public void connect(Rtcc instance, int mode, int flags, int options, boolean usapTurnDisabled,
        boolean localUdpDisabled) {
        Jni.nConnect(instance, mode, flags, options, usapTurnDisabled, localUdpDisabled);
      }

      @Override
      public void disconnect() {
        Jni.nDisconnect();
      }

      @Override
      public void disconnectEnd() {
        Jni.nDisconnectEnd();
      }

      @Override
      public void goToBackground() {
        Jni.nGoToBackground();
      }

      @Override
      public void goToForeground() {
        Jni.nGoToForeground();
      }

      @Override
      public void setLoggerLevel(int level) {
        Jni.nSetLoggerLevel(level);
      }

      @Override
      public void setOssData(String name, String url) {
        Jni.nSetOssData(name, url);
      }

      @Override
      public void setStartupDetails(String API, String hardware, String version) {
        Jni.nSetStartupDetails(API, hardware, version);
      }
    };

    void authenticateExternal(String appid, String uid, String suffix, int type, int id);

    void authenticateInternal(String appid, String token, int type, int id);

    void authenticateSixDigits(String appid, String pin, String suffix, int type, int id);

    void brutalDisconnect();

    void connect(Rtcc instance, int mode, int flags, int options, boolean usapTurnDisabled,
      boolean localUdpDisabled);

    void disconnect();

    void disconnectEnd();

    void goToBackground();

    void goToForeground();

    void setLoggerLevel(int level);

    void setOssData(String name, String url);

    void setStartupDetails(String API, String hardware, String version);
  }

  /**
   * Copies of the BuildConfig values, assigned once at class initialisation.
   */
  public static int VERSION_CODE = BuildConfig.VERSION_CODE;
  public static String VERSION_NAME = BuildConfig.VERSION_NAME;

  /**
   * Checked by the constructor before the native library is loaded.
   */
  @NonNull
  public static final Permission[] REQUIRED_PERMISSIONS = {Permission.INTERNET};

  @NonNull
  private static final Logger log = Logger.get(Logger.Internal.ENGINE);

  /**
   * {@link SuppressLint} annotation is to prevent from lint warnings about keeping a static
   * reference to a {@link Context}.
   * <p>
   * Prevent thread memory visibility problems (important for double-checked idiom in {@link
   * #init(Context)})
   */
  @SuppressLint("StaticFieldLeak")
  private static volatile Rtcc instance = null;

  // =================================================================================
  // Members
  // =================================================================================
  @NonNull
  private final AcdModule acdModule;
  /**
   * Modules are built in the constructor and never replaced; the callbacks below route events to
   * them.
   */
  @NonNull
  private final CallModule callModule;
  @NonNull
  final Context context;
  @NonNull
  private final DataChannelModule dataChannelModule;
  @NonNull
  final EventBus bus;
  @NonNull
  private final MeetingPointModule meetingPointModule;
  /**
   * Every native call from this class goes through this reference, never straight to Jni.
   */
  @NonNull
  private final Native nativeInterface;
  @NonNull
  private final PresenceModule presenceModule;
  @NonNull
  private final RosterModule rosterModule;
  @NonNull
  private final StatsModule statsModule;
  /**
   * Volatile because it is read outside the object lock, for example by public getters and
   * updateStatus, while synchronized callbacks and the teardown thread write it.
   */
  @NonNull
  volatile Status status = Status.IDLE;
  @NonNull
  private final UtilsModule utilsModule;
  /**
   * Reset to 0 by connect and by each connected event, and raised by each retry event in
   * jni_eventCB.
   */
  private int connectionRetryCount;
  /**
   * Set by connect and cleared by teardownInternal; several callbacks dereference it, so it holds
   * a user for most of a connection.
   */
  User user;
  /**
   * The reason teardownInternal posts. disconnect(Error) and teardown(Error) set it, and
   * teardownInternal clears it after posting, so a stale reason cannot leak into the next
   * connection.
   */
  private Error pendingDisconnectionReason;

  /*package*/ boolean isInBackground = false;

  @NonNull
  private final Bundle extras = new Bundle();

  // =================================================================================
  // Constructor(s)
  // =================================================================================

  Rtcc(@NonNull Context context, @NonNull Native nativeInterface, @NonNull EventBus bus)
    throws RuntimeException {
    // The application context is kept instead of the given one, so this long-lived singleton does
    // not hold an Activity.
    this.context = context.getApplicationContext();
    this.nativeInterface = nativeInterface;
    this.bus = bus;

    // Check for permissions
    Preconditions.enforcePermissions(log, context, Rtcc.class.getSimpleName(), REQUIRED_PERMISSIONS);

    // The library is loaded before the modules are built and before setLoggerLevel below calls
    // into native code.
    loadLibrary();

    rosterModule = new RosterModule(this, RosterModule.Native.JNI);
    presenceModule = new PresenceModule(this, PresenceModule.Native.JNI);
    dataChannelModule = new DataChannelModule(this, DataChannelModule.Native.JNI);
    meetingPointModule = new MeetingPointModule(this, MeetingPointModule.Native.JNI);
    statsModule = new StatsModule(this, StatsModule.Native.JNI);
    utilsModule = new UtilsModule(UtilsModule.Native.JNI);
    acdModule = new AcdModule(this, AcdModule.Native.JNI);
    callModule = new CallModule(this, CallModule.Native.JNI);

    // --- Adding listeners
    Logger.get(Logger.Internal.NATIVE).addListener(new Logger.Listener() {

      @Override
      public void onLoggerLevelChanged(@NonNull Logger logger, int level) {
        nativeInterface.setLoggerLevel(level);
      }
    });

    // The listener only reacts to later level changes, so the current native logger level is
    // pushed once here.
    nativeInterface.setLoggerLevel(Logger.get(Logger.Internal.NATIVE).getLevel());
  }

  // =================================================================================
  // User management
  // =================================================================================
  private void authenticate() {
    // The install id and device type become the last two arguments of whichever native
    // authenticate call is chosen.
    int fakeInstall = net.midanex.sdk.internal.util.Utils.installId(context);
    int fakeType = net.midanex.sdk.internal.util.Utils.findDeviceType(context);

    String appid = user.appid();

    // The native call is picked from the runtime subtype of user. An unknown subtype only logs an
    // error and makes no native call, so the connection gets no authentication from here.
    if (user instanceof User.Internal) {
      String token = ((User.Internal) user).token();

      if (log.d()) {
        // The token is a credential and stays out of the logs
        log.d("authenticateInternal(appid=%s, token=%s, type=%s, id=%d)", appid, "***",
          Constants.DeviceType.valueOf(fakeType), fakeInstall);
      }
      nativeInterface.authenticateInternal(appid, token, fakeType, fakeInstall);
    } else if (user instanceof User.SixDigits) {
      String number = ((User.SixDigits) user).pin();
      String suffix = ((User.SixDigits) user).suffix();

      if (log.d()) {
        // The pin is a credential and stays out of the logs
        log.d("authenticateSixDigits(appid=%s, uid=%s, suffix=%s, type=%s, id=%d)", appid,
          "***", suffix, Constants.DeviceType.valueOf(fakeType), fakeInstall);
      }
      nativeInterface.authenticateSixDigits(appid, number, suffix, fakeType, fakeInstall);
    } else if (user instanceof User.External) {
      String number = ((User.External) user).uid();
      String suffix = ((User.External) user).suffix();

      if (log.d()) {
        log.d("authenticateExternal(appid=%s, uid=%s, suffix=%s, type=%s, id=%d)", appid, number,
          suffix, Constants.DeviceType.valueOf(fakeType), fakeInstall);
      }
      nativeInterface.authenticateExternal(appid, number, suffix, fakeType, fakeInstall);
    } else {
      log.e("authenticate() error: Unknown user " + user);
    }
  }

  /**
   * Extracts the local address from the HAP response and stores it on the current user.
   */
  private static String detectIpAddress(String message) {
    // Empty or null messages fall through and return null without touching the user.
    if (!TextUtils.isEmpty(message)) {
      message = message.replaceAll("\n", " ");
      Matcher matcher = PATTERN_IP.matcher(message);
      if (matcher.find()) {
        try {
          String ip = matcher.group(1);
          // The extracted value is stored on the current user when one exists, and is returned
          // even when there is none.
          Rtcc rtcc = instance();
          User user = rtcc.user();
          if (user != null) {
            user.ip(ip);
          }
          return ip;
        } catch (IllegalStateException e) {
          return null;
        }
      }
    }
    return null;
  }

  @NonNull
  private static String generateHapFromUserInput(@Nullable String userInput, int index) {
    // With index 2 and input "/abc", the template gets its {#} replaced by 2 and then "abc" is
    // appended. Empty input returns just the template with the index filled in.
    String hap = HAP_DEFAULT.replace(HAP_PATTERN, String.valueOf(index));
    if (TextUtils.isEmpty(userInput)) {
      return hap;
    } else {
      // Removes all leading '/' occurrences to avoid bad URL format when appending
      return hap + userInput.replaceAll("^/+", "");
    }
  }

  // =================================================================================
  // API
  // =================================================================================
  public static void init(Context context) {
    // The null check runs before the instance check, so null is rejected even after an earlier
    // init.
    if (context == null) {
      throw new NullPointerException("[context] parameter must not be null");
    }
    // Double-checked locking: only the first successful call builds the instance, and later calls,
    // even with another Context, do nothing.
    if (instance == null) {
      synchronized (Rtcc.class) {
        if (instance == null) {
          // The EventBus gets the main Looper, and the production Native.JNI is wired in here.
          instance = new Rtcc(context, Native.JNI, new EventBus(Looper.getMainLooper()));
        }
      }
    }
  }

  @NonNull
  public static Rtcc instance() {
    // Throws AssertionError, not an exception, when init has not run yet.
    if (instance != null) {
      return instance;
    }
    throw new AssertionError("Rtcc.init(Context) must be called before!");
  }

  @Keep
  static String jni_getHap(int index) {
    Rtcc rtcc = instance();
    User user = rtcc.user();
    if (user == null) {
      return null;
    }
    // The URL comes from the user's hap() value and the requested index, as shown in
    // generateHapFromUserInput.
    String hap = generateHapFromUserInput(user.hap(), index);
    try {
      // Log full HTTP bodies only when debugging is enabled
      HttpLoggingInterceptor logging = new HttpLoggingInterceptor().setLevel(
        log.d() ? HttpLoggingInterceptor.Level.BODY
          : HttpLoggingInterceptor.Level.BASIC);

      OkHttpClient client = new OkHttpClient.Builder().addInterceptor(logging).build();
      Request request = new Request.Builder().url(hap).build();
      Response response = client.newCall(request).execute();
      if (response.isSuccessful()) {
        String string = response.body().string();
        response.body().close();
        // Before the body is returned, the local address is pulled out of it and stored on the
        // current user.
        detectIpAddress(string);
        return string;
      } else {
        response.close();
        return null;
      }
    } catch (IOException e) {
      //noinspection CallToPrintStackTrace
      e.printStackTrace();
      log.e("Error getHap(%s) %s", hap, e.getLocalizedMessage());
      return null;
    }
  }

  @Keep
  static String jni_getLocalIp() {
    // Delegates fully to Utils.getLocalIp, passing this class's logger.
    return net.midanex.sdk.internal.util.Utils.getLocalIp(log);
  }

  // =================================================================================
  // JNI management
  // =================================================================================
  private void loadLibrary() {
    try {
      log.i("Loading Rtcc native library [libRtcc.so] for process pid=%d", android.os.Process.myPid());
      // Loads libRtcc.so. If it fails, an UnsatisfiedLinkError is turned into the exception
      // returned by Utils.throwAbiIncompatibilityError, which is then thrown. The constructor
      // therefore fails and init leaves instance null.
      System.loadLibrary("Rtcc");
      // The check for native libraries missing for the device ABI runs on AsyncTask's executor, so
      // loading does not wait for it.
      AsyncTask.execute(new Runnable() {
        @Override
        public void run() {
          Utils.detectMissingNativeLibsFromAbi(context);
        }
      });
    } catch (UnsatisfiedLinkError error) {
      throw Utils.throwAbiIncompatibilityError(context, error);
    }
  }

  // =================================================================================
  // Native callbacks
  // =================================================================================

  @Keep
  protected synchronized void jni_acdQueueCB(int offset, int size) {
    log.d("acdPositionCB(index=%d, length=%d)", offset, size);
    acdModule.handleQueue(offset, size);
  }

  @Keep
  protected synchronized void jni_acdReadyCB(String uid) {
    log.d("acdReadyCB(uid=%s)", uid);
    acdModule.handleReady(uid);
  }

  @Keep
  synchronized void jni_audioCB(boolean start) {
    log.d("audioCB(start=%b)", start);
    // The event is forwarded only when Preconditions.enforceCall accepts the current call;
    // otherwise it is dropped.
    if (Preconditions.enforceCall(log, callModule.call)) {
      callModule.handleAudio(start);
    }
  }

  @Keep
  synchronized void jni_audioFrameLengthCB(int length) {
    log.d("audioFrameLengthCB(frameLength=%d)", length);
    callModule.handleAudioFrameLength(length);
  }

  @Keep
  synchronized void jni_audioFrequencyCB(int hertz) {
    log.d("audioFrequencyCB(frequency=%d)", hertz);
    callModule.handleAudioFrequency(hertz);
  }

  @Keep
  synchronized void jni_callCB(int command, int callId, int param, String payload) {
    // Only three command values are forwarded to callModule. For 24832, param is logged as a call
    // type; for the other two it is logged in hex. Any other command is logged as unknown and
    // dropped.
    switch (command) {
      case 24832:
        // param --> Constants.CallType
        log.d("callCB(cmd=%s, callId=%d, param=%s, string=%s)",
          Constants.Call.valueOf(command), callId, Constants.CallType.valueOf(param), payload);
        callModule.handle(command, callId, param, payload);
        break;
      case 28928:
      case 29440:
        log.d("callCB(cmd=%s, callId=%d, param=%x, string=%s)",
          Constants.Call.valueOf(command), callId, param, payload);
        callModule.handle(command, callId, param, payload);
        break;
      default:
        log.w("callCB(cmd=%x, callId=%d, param=%x, string=%s) Unknown cmd", command, callId,
          param, payload);
        break;
    }
  }

  @Keep
  synchronized void jni_dataChannelAckCB(int id, int flag, String uid) {
    if (log.d()) {
      log.d("dataChannelAckCB(id=%d, flag=%d, uid=%s)", id, flag, uid);
    }
    dataChannelModule.handleAck(id, flag, uid);
  }

  @Keep
  synchronized void jni_dataChannelCB(int id, String uid, byte[] payload) {
    if (log.d()) {
      log.d("dataChannelCB(id=%d, uid=%s, payload=%s)", id, uid,
        DataChannelModule.payloadToString(payload));
    }
    dataChannelModule.handleOutBand(id, uid, payload);
  }

  @Keep
  synchronized void jni_dataChannelInBandCB(byte[] payload) {
    if (log.d()) {
      log.d("dataChannelInbandCB(payload=%s)", DataChannelModule.payloadToString(payload));
    }
    dataChannelModule.handleInBand(payload);
  }

  @Keep
  synchronized void jni_eventCB(int event, int param, String string) {
    switch (event) {
      case 4352:
        // param --> Constants.ConnectionStatus
        log.d("eventCB(cmd=%s, param=%s, string=%s) status=%s", Constants.Event.valueOf(event),
          Constants.ConnectionStatus.valueOf(param), string, status);
        switch (param) {
          // What happens depends on the current status. CONNECTING tears down with NETWORK_ERROR.
          // CONNECTED moves to NETWORK_LOST and keeps the session. DISCONNECTING finishes the
          // teardown with whatever reason is already pending. Any other status is ignored.
          case 4368:
            switch (status) {
              case CONNECTING:
                teardown(Error.NETWORK_ERROR);
                break;
              case CONNECTED:
                updateStatus(Status.NETWORK_LOST);
                break;
              case DISCONNECTING:
                teardown();
                break;
              default:
                break;
            }
            break;
          case 4384:
            // Binds the user to this instance; this dereferences user without a null check.
            user.onBind(this);
            break;
          case 4432:
            // The old count is compared before the increment. Counts 0 to 100 only log; the event
            // that finds 101, the 102nd since the last reset, tears down with NETWORK_ERROR.
            if (connectionRetryCount++ > MAX_CONNECTION_RETRY_COUNT) {
              log.i("Maximum connection retry count reached, disconnecting to preserve battery.");
              teardown(Error.NETWORK_ERROR);
            } else {
              log.i("Connection retry count = " + connectionRetryCount);
            }
            break;
          case 4448:
            break;
          case 4515:
            teardown(Error.NETWORK_ERROR);
            break;
          case 4516:
            teardown(Error.NETWORK_ERROR);
            break;
          case 4519:
            // Authentication is sent only while still CONNECTING, so a repeat of this status after
            // connecting does not authenticate again.
            if (status == Status.CONNECTING) {
              authenticate();
            }
            break;
          case 4544:
            // A connected event that arrives after a disconnect request is ignored, so it cannot
            // switch the status back to CONNECTED.
            if (status == Status.DISCONNECTING) {
              return;
            }

            connectionRetryCount = 0;

            // Also covers NETWORK_LOST back to CONNECTED. updateStatus would skip an unchanged
            // status anyway.
            if (status != Status.CONNECTED) {
              updateStatus(Status.CONNECTED);
            }

            if (user != null) {
              // A non-empty string from the native layer replaces the display name; otherwise the
              // user updates its own.
              if (!TextUtils.isEmpty(string)) {
                log.i("Overriding display name: " + string);
                user.displayName(string);
              } else {
                user.updateDisplayName();
              }
            }
            break;
          case 4545:
            // Unlike the NETWORK_ERROR cases above, this asks the native layer to disconnect and
            // waits for a later status event to finish the teardown.
            disconnect(Error.NETWORK_ERROR);
            break;
          default:
            log.w("eventCB(cmd=%s, param=%x, string=%s) status=%s Unknown param",
              Constants.Event.valueOf(event), param, string, status);
            break;
        }
        return;
      case 4608:
        log.d("eventCB(cmd=%s, param=%x, string=%s) error=%s", Constants.Event.valueOf(event),
          param, string, Error.BAD_CREDENTIALS.name(), status);
        // disconnect records BAD_CREDENTIALS and sends the native disconnect. The plain teardown()
        // that follows keeps that reason, so the bus receives BAD_CREDENTIALS and not
        // DISCONNECTED.
        disconnect(Error.BAD_CREDENTIALS);
        teardown();
        return;
      case 5376:
        log.d("eventCB(cmd=%s, param=%x, string=%s) status=%s",
          Constants.Event.valueOf(event), param, string, status);
        return;
      default:
        log.w("eventCB(cmd=%x, param=%x, string=%s) status=%s Unknown cmd", event, param, string, status);
        return;
    }
  }

  @Keep
  synchronized void jni_floorCB(int[] feature) {
    if (log.d()) {
      log.d("floorCB(%s)", Arrays.toString(feature));
    }
    // Floor, participant and participants events go to the conference module of the current call,
    // and are dropped when no call exists.
    Call call = callModule.call;
    if (call != null) {
      call.conferenceModule.handleFloor(feature);
    }
  }

  @Keep
  synchronized void jni_meetingpointCB(int event, int param, Object payload) {
    switch (event) {
      case 12288:
        // param --> Constants.MeetingPointConfig
        log.d("meetingpointCB(cmd=%s, param=%s, data=%s)",
          Constants.MeetingPointEvent.valueOf(event),
          Constants.MeetingPointConfig.valueOf(param), String.valueOf(payload));
        meetingPointModule.handleConfig(param, payload);
        break;
      case 12304:
        // param --> Constants.MeetingPointControl
        log.d("meetingpointCB(cmd=%s, param=%s, data=%s)",
          Constants.MeetingPointEvent.valueOf(event),
          Constants.MeetingPointControl.valueOf(param), String.valueOf(payload));
        meetingPointModule.handleControl(param, payload);
        break;
      default:
        log.w("meetingpointCB(cmd=%x, param=%x, data=%s) Unknown cmd", event, param,
          String.valueOf(payload));
        break;
    }
  }

  @Keep
  synchronized void jni_meetingpointErrorCB(int event, int action, String mpid,
    @Nullable String message) {
    switch (event) {
      case 12288:
        // action --> Constants.MeetingPointAction
        log.d("meetingpointErrorCB(cmd=%s, action=%s, mpid=%s, message=%s)",
          Constants.MeetingPointEvent.valueOf(event), Constants.MeetingPointAction.valueOf(action),
          mpid, message);
        break;
      case 12304:
        // action --> Constants.MeetingPointAction
        log.d("meetingpointErrorCB(cmd=%s, action=%s, mpid=%s, message=%s)",
          Constants.MeetingPointEvent.valueOf(event), Constants.MeetingPointAction.valueOf(action),
          mpid, message);
        break;
      default:
        log.w("meetingpointErrorCB(cmd=%x, action=%x, mpid=%s, message=%s) Unknown cmd", event,
          action, mpid, message);
        break;
    }
    // Runs for every event, including unknown ones; the switch above only picks the log format.
    meetingPointModule.handleError(event, action, mpid, message);
  }

  @Keep
  synchronized void jni_participantCB(int id, boolean deafened, boolean muted, boolean admin,
    boolean video, boolean talking, boolean locked) {
    if (log.d()) {
      log.d(
        "participantCB(id=%d, isDeafened=%b, isMuted=%b, isAdmin=%b, isSendingVideo=%b, " + "isTalking=%b, isLocked=%b", id, deafened, muted, admin, video, talking, locked
      );
    }
    Call call = callModule.call;
    if (call != null) {
      call.conferenceModule.handleParticipant(id, deafened, muted, admin, video, talking, locked);
    }
  }

  @Keep
  synchronized void jni_participantsCB(int userId, @Nullable Participant[] participants) {
    if (log.d()) {
      log.d("participantsCB(userId=%d, participants=%s)", userId,
        Arrays.toString(participants));
    }
    Call call = callModule.call;
    if (call != null) {
      call.conferenceModule.handleParticipants(userId, participants);
    }
  }

  @Keep
  synchronized void jni_pointerCB(float x, float y, int action) {
    if (log.d()) {
      log.d("pointerCB(x=%.4f, y=%.4f, flag=%d)", x, y, action);
    }
    callModule.handlePointer(x, y, action);
  }

  @Keep
  synchronized void jni_presenceCB(int index, int value, int length, String uid, boolean fromRoster) {
    log.d("presenceCB(index=%d, value=%d, length=%d, uid=%s, isRoster=%b)", index, value,
      length, uid, fromRoster);
    // A null uid is dropped here, so handlePresence never receives one.
    if (uid == null) {
      log.d("[uid] must not be null");
      return;
    }
    presenceModule.handlePresence(index, value, length, uid, fromRoster);
  }

  @Keep
  synchronized void jni_rosterCB(int delta, int size) {
    log.d("rosterCB(delta=%d, rosterLength=%d)", delta, size);
    presenceModule.handleRoster(delta, size);
  }

  @Keep
  synchronized void jni_shareCB(int event, int param) {
    switch (event) {
      case 37635:
      case 37636:
        // param --> Constants.Direction
        log.d("shareCB(cmd=%s, param=%s)", Constants.Call.valueOf(event),
          Constants.Direction.valueOf(param));
        callModule.handleShareStartStop(event, param);
        break;
      default:
        log.w("shareCB(cmd=%x, param=%x) Unknown cmd", event, param);
        break;
    }
  }

  @Keep
  synchronized void jni_userRegistrationCB(int status, int rosterLength) {
    log.d("userRegistrationCB(status=%s, length=%d)", Constants.RegistrationStatus.valueOf(status), rosterLength);
    // Dereferences user without a null check, so this relies on a connected user.
    user.handleRegistration(status, rosterLength);
  }

  @Keep
  synchronized void jni_videoCB(int event, int param) {
    // 37392 carries a video profile, and 37424 and 37440 carry a direction for start or stop;
    // other events are only logged.
    switch (event) {
      case 37392:
        // param --> Constants.Profile
        log.d("videoCB(cmd=%s, param=%s)", Constants.Call.valueOf(event),
          Constants.Profile.valueOf(param));
        callModule.handleVideoProfile(param);
        break;
      case 37424:
      case 37440:
        // param --> Constants.Direction
        log.d("videoCB(cmd=%s, param=%s)", Constants.Call.valueOf(event),
          Constants.Direction.valueOf(param));
        callModule.handleVideoStartStop(event, param);
        break;
      default:
        log.w("videoCB(cmd=%x, param=%x) Unknown cmd", event, param);
        break;
    }
  }

  @NonNull
  public AcdModule acd() {
    return acdModule;
  }

  void brutalDisconnect() {
    log.d("brutalDisconnect()");
    // Goes straight to the native layer, with no status check and no status change.
    nativeInterface.brutalDisconnect();
  }

  @NonNull
  public EventBus bus() {
    return bus;
  }

  @NonNull
  public CallModule call() {
    return callModule;
  }

  /**
   * The provided builder must not be null
   */
  @NonNull
  public <U extends User> U connect(User.Builder<U, ?> builder) {
    if (log.d()) {
      log.d("connect(%s)", builder);
    }
    // The debug log above runs before this check, so a null builder is still logged.
    if (builder == null) {
      throw new NullPointerException("[builder] must not be null");
    }

    // connect is allowed only from IDLE; if Preconditions.enforceRtccStatus rejects the status, an
    // IllegalStateException is thrown.
    if (!Preconditions.enforceRtccStatus(log, this, Status.IDLE)) {
      throw new IllegalStateException(
        "Cannot connect a user if not " + Status.IDLE.name());
    }

    User u = User.with(builder);

    // CONNECTING is posted on the bus before user is assigned, so a listener that runs during the
    // post may still see the previous user.
    updateStatus(Status.CONNECTING);
    this.user = u;
    connectionRetryCount = 0;

    // The user's two flags are passed through, and the static instance is passed as the callback
    // target. The startup details and OSS data follow, in that order, after connect.
    nativeInterface.connect(instance, 2, 3, 0,
      user.usapTurnDisabled(), user.localUdpDisabled());

    // Send OS and device details to the server
    nativeInterface.setStartupDetails(String.valueOf(net.midanex.sdk.util.Utils.api()),
      net.midanex.sdk.internal.util.Utils.hardware(), net.midanex.sdk.util.Utils.version(context));

    nativeInterface.setOssData(net.midanex.sdk.util.Utils.packageName(context), user.hap());
    // Unchecked cast: the builder's type parameter fixes U, and User.with is relied on to build
    // that type.
    return (U) u;
  }

  @NonNull
  public Context context() {
    return context;
  }

  @NonNull
  public DataChannelModule dataChannel() {
    return dataChannelModule;
  }

  public void disconnect() {
    log.d("disconnect()");

    // Does nothing when IDLE. Each other status picks its own path below.
    if (!Preconditions.enforceRtccStatus(log, this, Status.CONNECTING, Status.CONNECTED,
      Status.NETWORK_LOST, Status.DISCONNECTING)) {
      return;
    }

    switch (status) {
      case CONNECTING:
        // If user.rtcc() is non-null, a native disconnect is sent and teardown waits for the
        // native status event. Otherwise teardown runs locally, without asking the native layer.
        if (user.rtcc() != null) {
          disconnect(Error.DISCONNECTED);
        } else {
          teardown(Error.DISCONNECTED);
        }
        break;
      case CONNECTED:
        // A connected session is not disconnected while Preconditions.enforceNoCall reports a
        // call.
        if (!Preconditions.enforceNoCall(log, this)) {
          return;
        }
        disconnect(Error.DISCONNECTED);
        break;
      case NETWORK_LOST:
        // The call check result is ignored here. The native disconnect is sent and teardown starts
        // at once, without waiting for a status event.
        Preconditions.enforceNoCall(log, this);
        disconnect(Error.DISCONNECTED);
        teardown(Error.DISCONNECTED);
        break;
      case DISCONNECTING:
        // A second disconnect while already DISCONNECTING forces the local teardown.
        teardown(Error.DISCONNECTED);
        break;
      default:
        break;
    }
  }

  /**
   * It holds the extras if you need to pass something between components.
   */
  @NonNull
  public Bundle extras() {
    return extras;
  }

  public void goToBackground() {
    log.d("goToBackground()");
    // Only a CONNECTED session that is still in the foreground can move to background; otherwise
    // this returns quietly.
    if (isInBackground) {
      log.i("Rtcc is already in [background]");
      return;
    }
    if (!Preconditions.enforceRtccStatus(log, this, Status.CONNECTED)) {
      return;
    }

    // The flag is set before the native calls, and teardownInternal resets it.
    isInBackground = true;

    // With no call, only the background notice is sent. With a call, brutalDisconnect is sent
    // right after the background notice.
    if (callModule.get() == null) {
      nativeInterface.goToBackground();
    } else {
      // A call is running: go to background and drop the connection
      nativeInterface.goToBackground();
      nativeInterface.brutalDisconnect();
    }
  }

  public void goToForeground() {
    log.d("goToForeground()");
    // Mirrors goToBackground: this needs the background flag and CONNECTED status, and only sends
    // the foreground notice.
    if (!isInBackground) {
      log.i("Rtcc is already in [foreground]");
      return;
    }
    if (!Preconditions.enforceRtccStatus(log, this, Status.CONNECTED)) {
      return;
    }

    isInBackground = false;
    nativeInterface.goToForeground();
  }

  public boolean isInBackground() {
    return isInBackground;
  }

  /**
   * Reasons posted on the bus when a session ends; each carries a readable description.
   */
  public enum Error {
    NETWORK_ERROR("Could not connect to server"),
    BAD_CREDENTIALS("Wrong credentials"),
    NETWORK_LOST("Device lost network connection"),
    DISCONNECTED("Manual disconnection");

    public final String description;

    Error(String description) {
      this.description = description;
    }
  }

  /**
   * Usual path: IDLE, CONNECTING, CONNECTED, DISCONNECTING, IDLE. CONNECTED and NETWORK_LOST can
   * switch back and forth through jni_eventCB.
   */
  public enum Status {
    IDLE, CONNECTING, CONNECTED, NETWORK_LOST, DISCONNECTING
  }

  /**
   * Compared with the value before the increment in jni_eventCB, so teardown comes on the 102nd
   * retry event after a reset.
   */
  @SuppressWarnings("SpellCheckingInspection")
  private static final int MAX_CONNECTION_RETRY_COUNT = 100;

  // =================================================================================
  // Teardown
  // =================================================================================
  private void teardown(@NonNull Error error) {
    // The reason is recorded first so that teardownInternal, on its own thread, posts it.
    this.pendingDisconnectionReason = error;
    teardown();
  }

  private void teardown() {
    // DISCONNECTING is posted on the calling thread right away; the rest of the teardown runs on a
    // new thread.
    updateStatus(Status.DISCONNECTING);

    // The actual teardown runs off the calling thread
    new Thread(new Runnable() {

      @Override
      public void run() {
        teardownInternal();
      }
    }).start();
  }

  private synchronized void teardownInternal() {
    // The reason is read under the lock before any step; null becomes DISCONNECTED when posted.
    final Error error = pendingDisconnectionReason;

    // Already torn down
    if (status == Status.IDLE) {
      return;
    }

    // The native session ends first, then the user is unbound and cleared, then the call, meeting
    // point and ACD state are reset.
    nativeInterface.disconnectEnd();

    if (user != null) {
      user.onUnbind();
      user = null;
    }

    Call call = callModule.call;
    if (call != null) {
      call.end();
    }

    meetingPointModule.teardown();

    isInBackground = false;

    acdModule.clear();

    // The Error is posted before IDLE, so listeners learn why the session ended before they see
    // the final status.
    bus.post(error == null ? Error.DISCONNECTED : error);
    pendingDisconnectionReason = null;

    updateStatus(Status.IDLE);
  }

  // =================================================================================
  // Status
  // =================================================================================

  private void updateStatus(@NonNull Status status) {
    // Setting the current status again does nothing and posts nothing.
    if (this.status != status) {
      this.status = status;
      switch (this.status) {
        case CONNECTING:
          break;
        case CONNECTED:
          break;
        case DISCONNECTING:
          break;
        case IDLE:
          break;
        case NETWORK_LOST:
          // Entering NETWORK_LOST clears the ACD module; the other statuses have no side effect
          // beyond the bus post.
          acdModule.clear();
          break;
      }
      // The new Status object itself is posted on the bus.
      bus.post(status);
    }
  }

  private void disconnect(Error error) {
    // This only starts the disconnect. The teardown finishes later, when the status event arrives
    // while DISCONNECTING.
    this.pendingDisconnectionReason = error;
    updateStatus(Status.DISCONNECTING);
    // Now send the disconnect message
    nativeInterface.disconnect();
  }

  @NonNull
  public MeetingPointModule meetingPoint() {
    return meetingPointModule;
  }

  @NonNull
  public PresenceModule presence() {
    return presenceModule;
  }

  @NonNull
  public RosterModule roster() {
    return rosterModule;
  }

  @NonNull
  public StatsModule stats() {
    return statsModule;
  }

  /**
   * The current connection status of {@link Rtcc}.
   */
  @NonNull
  public Status status() {
    return status;
  }

  /**
   * Gets the current user connected. Can be null if there is no user at all
   *
   * @see #connect(User.Builder)
   */
  @Nullable
  public User user() {
    return user;
  }

  @NonNull
  public UtilsModule utils() {
    return utilsModule;
  }

}
