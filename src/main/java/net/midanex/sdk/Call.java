/*
 * Models one audio and video call. It holds the call's identity, status, type, timing and
 * settings, and turns status codes reported from native code into Status values that it posts as
 * StatusEvent on the Rtcc bus. Public actions such as accept, deny and hangup first check the Rtcc
 * and call status through Preconditions, then send Control commands through the Native interface,
 * whose JNI implementation queues them on one background thread. A call starts in CREATING.
 * created() gives it its id and may start it, and updateStatus() moves it through RINGING,
 * PROCEEDING, ACTIVE and ENDED. The ENDED path freezes timing and traffic and tears down each
 * module, sink and receiver the call owns.
 */
package net.midanex.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.format.DateUtils;

import androidx.annotation.IntRange;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import net.midanex.sdk.event.call.SipEvent;
import net.midanex.sdk.event.call.StatusEvent;
import net.midanex.sdk.internal.Constants;
import net.midanex.sdk.internal.Preconditions;
import net.midanex.sdk.internal.RtccExceptions;
import net.midanex.sdk.internal.util.Utils;
import net.midanex.sdk.util.Logger;

@SuppressWarnings("unused")
public class Call {

    /**
     * Marks an id not yet assigned. An outbound call keeps this value until created() runs, and
     * hangup() checks for it to put off sending STOP.
     */
    public static final int UNDEFINED_ID = -1;

    private final Logger log = Logger.get( Logger.Internal.CALL );

    /**
     * Immutable pair of quality scores for the local and remote side. The 0 to 10 range is only an
     * annotation for lint, because create() stores whatever it is given.
     */
    @Keep
    public static class QualityIndicator {
        @IntRange(from = 0, to = 10)
        public final int local;
        @IntRange(from = 0, to = 10)
        public final int remote;


        private QualityIndicator( int iLocal, int iRemote ) {
            local = iLocal;
            remote = iRemote;
        }


        /**
         * The only way to build an instance from outside the class, since the constructor is
         * private.
         */
        public static QualityIndicator create( int iLocal, int iRemote ) {
            return new QualityIndicator( iLocal, iRemote );
        }
    }

    /**
     * Call settings kept in one Bundle under string keys. Each setter stores a value and returns
     * this for chaining. Each getter falls back to the matching DEFAULT_ constant when its key was
     * never set, so an empty Parameters reads as all defaults.
     */
    public static class Parameters {

        public static final boolean DEFAULT_CAMERA_FLASH = false;
        public static final boolean DEFAULT_VIDEO = true;
        public static final boolean DEFAULT_AUDIO = true;

        public static final VideoModule.Profile DEFAULT_VIDEO_PROFILE = VideoModule.Profile.VGA;
        public static final int DEFAULT_VIDEO_FRAMERATE = 30;
        public static final String DEFAULT_CAMERA_EFFECT = "none";
        public static final boolean DEFAULT_CAMERA_STABILIZATION = true;
        public static final boolean DEFAULT_CAMERA_AUTOFOCUS = true;
        public static final float DEFAULT_CAMERA_ZOOM = 0.0f;
        public static final VideoModule.CameraSource DEFAULT_CAMERA_SOURCE;
        public static final ScreenshareModule.Profile DEFAULT_SHARE_PROFILE;
        public static final int DEFAULT_UID_TYPE = 0;

        /**
         * Values for uidType(); DEFAULT_UID_TYPE equals UID_TYPE_INTERNAL.
         */
        public static final int UID_TYPE_INTERNAL = 0;
        public static final int UID_TYPE_EXTERNAL = 1;

        /**
         * Backing store for every setting. Only keys that were set explicitly appear in it, and so
         * in toString().
         */
        private final Bundle data = new Bundle();
        private static String KEY_CAMERA_FLASH = "camera.flash";
        private static String KEY_CAMERA_AUTOFOCUS = "camera.autofocus";
        private static String KEY_CAMERA_ZOOM = "camera.zoom";
        private static String KEY_CAMERA_EFFECT = "camera.effect";
        private static String KEY_CAMERA_STABILIZATION = "camera.stabilization";
        private static String KEY_CAMERA_SOURCE = "camera.source";
        private static String KEY_UID_TYPE = "uid.type";
        private static String KEY_VIDEO = "video";
        private static String KEY_AUDIO = "audio";
        private static String KEY_SHARE_PROFILE = "share.profile";
        private static String KEY_VIDEO_PROFILE = "video.profile";
        private static String KEY_VIDEO_FRAMERATE = "video.framerate";

        static {
            VideoModule.CameraSource cameraSource = VideoModule.CameraSource.BACK;
            DEFAULT_CAMERA_SOURCE = cameraSource != null ? cameraSource : VideoModule.CameraSource.getFirstAvailable();

            DEFAULT_SHARE_PROFILE = ScreenshareModule.Profile.HD_1080;
        }


        /**
         * Bundle.putAll copies entries one level deep, so a nested extras Bundle stays shared
         * between the copy and the source. A null source gives a Parameters that reads as all
         * defaults.
         */
        public Parameters( @Nullable final Parameters params ) {
            if( params != null )
                data.putAll( params.data );
        }


        public Parameters() {
        }


        public Parameters cameraFlash( boolean val ) {
            data.putBoolean( KEY_CAMERA_FLASH, val );
            return this;
        }


        public boolean cameraFlash() {
            return data.getBoolean( KEY_CAMERA_FLASH, DEFAULT_CAMERA_FLASH );
        }


        public Parameters cameraAutofocus( boolean val ) {
            data.putBoolean( KEY_CAMERA_AUTOFOCUS, val );
            return this;
        }


        public boolean cameraAutofocus() {
            return data.getBoolean( KEY_CAMERA_AUTOFOCUS, DEFAULT_CAMERA_AUTOFOCUS );
        }


        public Parameters cameraZoom( float val ) {
            data.putFloat( KEY_CAMERA_ZOOM, val );
            return this;
        }


        public float cameraZoom() {
            return data.getFloat( KEY_CAMERA_ZOOM, DEFAULT_CAMERA_ZOOM );
        }


        public Parameters cameraEffect( String val ) {
            data.putString( KEY_CAMERA_EFFECT, val );
            return this;
        }


        public String cameraEffect() {
            return data.getString( KEY_CAMERA_EFFECT, DEFAULT_CAMERA_EFFECT );
        }


        public Parameters cameraStabilization( boolean val ) {
            data.putBoolean( KEY_CAMERA_STABILIZATION, val );
            return this;
        }


        public boolean cameraStabilization() {
            return data.getBoolean( KEY_CAMERA_STABILIZATION, DEFAULT_CAMERA_STABILIZATION );
        }


        /**
         * Stored as a Parcelable and cast back by the getter below.
         */
        public Parameters cameraSource( final VideoModule.CameraSource val ) {
            data.putParcelable( KEY_CAMERA_SOURCE, val );
            return this;
        }


        /**
         * Returns DEFAULT_CAMERA_SOURCE when no source was set.
         */
        public VideoModule.CameraSource cameraSource() {
            VideoModule.CameraSource cameraSource = (VideoModule.CameraSource) data.getParcelable( KEY_CAMERA_SOURCE );
            if( cameraSource == null )
                cameraSource = DEFAULT_CAMERA_SOURCE;
            return cameraSource;
        }


        public Parameters audio( boolean val ) {
            data.putBoolean( KEY_AUDIO, val );
            return this;
        }


        public Parameters video( boolean val ) {
            data.putBoolean( KEY_VIDEO, val );
            return this;
        }


        public boolean audio() {
            return data.getBoolean( KEY_AUDIO, DEFAULT_AUDIO );
        }


        public boolean video() {
            return data.getBoolean( KEY_VIDEO, DEFAULT_VIDEO );
        }


        public Parameters uidType( int val ) {
            data.putInt( KEY_UID_TYPE, val );
            return this;
        }


        public int uidType() {
            return data.getInt( KEY_UID_TYPE, DEFAULT_UID_TYPE );
        }


        /**
         * Profiles are stored as Serializable values and read back with Bundle.get plus a cast. A
         * missing key yields DEFAULT_SHARE_PROFILE.
         */
        public Parameters shareProfile( final ScreenshareModule.Profile val ) {
            data.putSerializable( KEY_SHARE_PROFILE, val );
            return this;
        }


        public ScreenshareModule.Profile shareProfile() {
            ScreenshareModule.Profile profile = (ScreenshareModule.Profile) data.get( KEY_SHARE_PROFILE );
            if( profile == null )
                profile = DEFAULT_SHARE_PROFILE;
            return profile;
        }


        public Parameters videoProfile( final VideoModule.Profile val ) {
            data.putSerializable( KEY_VIDEO_PROFILE, val );
            return this;
        }


        /**
         * Same pattern as shareProfile(): cast on read, with DEFAULT_VIDEO_PROFILE when the key is
         * absent.
         */
        public VideoModule.Profile videoProfile() {
            VideoModule.Profile profile = (VideoModule.Profile) data.get( KEY_VIDEO_PROFILE );
            if( profile == null )
                profile = DEFAULT_VIDEO_PROFILE;
            return profile;
        }


        public Parameters videoFramerate( int val ) {
            data.putInt( KEY_VIDEO_FRAMERATE, val );
            return this;
        }


        public int videoFramerate() {
            return data.getInt( KEY_VIDEO_FRAMERATE, DEFAULT_VIDEO_FRAMERATE );
        }


        /**
         * On first use, creates the nested Bundle and stores it under "extras". Later calls return
         * that same object, so entries a caller adds to it stay part of this Parameters.
         */
        @NonNull
        public Bundle extras() {
            Bundle extras = data.getBundle( "extras" );
            if( extras == null )
                data.putBundle( "extras", extras = new Bundle() );
            return extras;
        }


        @Override
        public String toString() {
            return data.toString();
        }
    }

    /**
     * Plain holder that Native.getStats fills in place. stats() sets timestamp to wall-clock
     * milliseconds before handing the object to native code.
     */
    @Keep
    public static class Stats {
        public long timestamp;

        public long videoIpThroughputIn;

        public long videoIpThroughputOut;

        public int videoWidthIn;

        public int videoHeightIn;

        public int videoWidthOut;

        public int videoHeightOut;

        public float videoRateIn;

        public long videoPacketLossIn;

        public float videoRateOut;

        public float videoGrabRate;

        public int videoJitterIn;

        public long audioPacketLossIn;

        public long audioPacketMissed;

        public int cpu;
    }


    /**
     * Ordered log of Fps and Nqi samples, appended in the order add() is called. The list has no
     * size limit; 100 is only its initial capacity.
     */
    @Keep
    public static class StatsHistory {

        /**
         * Common base for samples, carrying an int timestamp.
         */
        public static abstract class Entry {
            public final int timestamp;


            Entry( final int iTimestamp ) {
                timestamp = iTimestamp;
            }
        }


        public static class Fps extends Entry {
            public final int gfps, sfps, rfps;


            public Fps( final int iTimestamp, final int iGfps, final int iSfps, final int iRfps ) {
                super( iTimestamp );
                gfps = iGfps;
                sfps = iSfps;
                rfps = iRfps;
            }
        }


        public static class Nqi extends Entry {
            public final int localAudio, localVideo, remoteAudio, remoteVideo;


            public Nqi( final int iTimestamp, final int iLocalAudio, final int iLocalVideo, final int iRemoteAudio, final int iRemoteVideo ) {
                super( iTimestamp );
                localAudio = iLocalAudio;
                localVideo = iLocalVideo;
                remoteAudio = iRemoteAudio;
                remoteVideo = iRemoteVideo;
            }
        }


        @Keep
        public StatsHistory() {
        }


        /**
         * entries() returns this same list, not a copy, so callers see later additions and can
         * change it.
         */
        final List<Entry> entries = new ArrayList<>( 100 );


        public void add( final Entry entry ) {
            entries.add( entry );
        }


        @Keep
        void addFps( final int iTimestamp, final int iGfps, final int iSfps, final int iRfps ) {
            add( new Fps( iTimestamp, iGfps, iSfps, iRfps ) );
        }


        @Keep
        void addNqi( final int iTimestamp, final int iLocalAudio, final int iLocalVideo, final int iRemoteAudio, final int iRemoteVideo ) {
            add( new Nqi( iTimestamp, iLocalAudio, iLocalVideo, iRemoteAudio, iRemoteVideo ) );
        }


        @NonNull
        public List<Entry> entries() {
            return entries;
        }
    }

    /**
     * Bytes received and sent by this app's whole Linux uid, as read from TrafficStats. The counts
     * therefore include traffic from outside the call. The no-arg constructor takes absolute
     * totals; the other takes the increase since a reference snapshot.
     */
    public static class Traffic {
        public final long rx;
        public final long tx;


        /**
         * Formats with base-1024 units. For example, 1536 gives log10(1536)/log10(1024) ≈ 1.06, so
         * digitGroups is 1, 1536/1024 = 1.5, and the result is "1.5 KB". Zero or negative input
         * returns "0".
         */
        public static String bytes2size( final long bytes ) {
            if( bytes <= 0 )
                return "0";
            final String[] units = new String[]{ "B", "KB", "MB", "GB", "TB", "PB", "EB" };
            // Integer part of the base-1024 logarithm. Even Long.MAX_VALUE gives 6, which is the
            // last index of units.
            final int digitGroups = (int) ( Math.log10( bytes ) / Math.log10( 1024 ) );
            return new DecimalFormat( "#,##0.#" ).format( bytes / Math.pow( 1024, digitGroups ) ) + " " + units[ digitGroups ];
        }


        @Override
        public String toString() {
            return "Traffic{" +
                "rx=" + bytes2size( rx ) +
                ", tx=" + bytes2size( tx ) +
                '}';
        }


        public Traffic() {
            final int uid = android.os.Process.myUid();
            rx = TrafficStats.getUidRxBytes( uid );
            tx = TrafficStats.getUidTxBytes( uid );
        }


        /**
         * Delta since reference. For example, 5,000,000 bytes now minus 1,000,000 in the reference
         * gives rx = 4,000,000.
         */
        public Traffic( @NonNull final Traffic reference ) {
            final int uid = android.os.Process.myUid();
            rx = TrafficStats.getUidRxBytes( uid ) - reference.rx;
            tx = TrafficStats.getUidTxBytes( uid ) - reference.tx;
        }
    }

    /**
     * Commands sent to native code. Each constant carries the integer that nSendCallControl
     * receives together with the call id.
     */
    enum Control {
        START( 16640 ),
        STARTNOVIDEO( 16880 ),
        STOP( 16896 ),
        STARTVIDEO( 17152 ),
        STOPVIDEO( 17408 ),
        JOIN( 17664 ),
        SWITCH( 17920 ),
        PROFILESD( 18176 ),
        PROFILEMD( 18432 ),
        PROFILEHD( 18688 ),
        LOCKPROFILE( 18816 ),
        UNLOCKPROFILE( 18832 ),
        HOLD( 18944 ),
        RESUME( 19200 ),
        STARTSHARE( 19456 ),
        STOPSHARE( 19712 ),
        STOPRECORD( 20027 ),
        PAUSERECORD( 20028 ),
        RESUMERECORD( 20029 ),
        BOOKMARK( 20030 );

        private final int value;


        Control( final int pValue ) {
            value = pValue;
        }
    }

    /**
     * The only path from Call to native code. Call depends on this interface alone, so the test
     * constructor can receive another implementation in place of JNI.
     */
    interface Native {
        Native JNI = new Native() {

            @Override
            public @NonNull
            ExecutorService executor() {
                return executorService;
            }


            // A single thread, so control commands run one at a time in the order they were
            // submitted. control() returns before native code has acted. The field is declared
            // after executor() but is set when the anonymous instance is built, before any method
            // can run.
            private final ExecutorService executorService = Executors.newSingleThreadExecutor();


            @Override
            public void control( @NonNull final Control ctrl, final int callId ) {
                executorService.execute(
                    new Runnable() {
                        @Override
                        public void run() {
                            Jni.nSendCallControl( ctrl.value, callId );
                        }
                    }
                );
            }


            // Unlike control(), this and the two methods below call native code synchronously on
            // the caller's thread.
            @Override
            @Nullable
            public QualityIndicator qualityIndicator() {
                return Jni.nGetCallQualityIndicator();
            }


            @Override
            public void getStats( @NonNull final Stats stats ) {
                Jni.nGetCallStats( stats );
            }


            @Override
            public void setNetworkInfo( @NonNull final String networkType, final String networkCarrier ) {
                Jni.nSetNetworkInfo( networkType, networkCarrier );
            }
        };


        @NonNull
        ExecutorService executor();


        void setNetworkInfo( @NonNull String networkType, String networkCarrier );


        void control( @NonNull Control ctrl, int callId );


        @Nullable
        QualityIndicator qualityIndicator();


        void getStats( @NonNull Stats stats );
    }

    /**
     * Status constants for {@link Call}
     */
    @SuppressWarnings("JavaDoc")
    public enum Status {
        CREATING, RINGING, PROCEEDING, ACTIVE, ENDED
    }

    /**
     * Call type constants for {@link Call}
     */
    @SuppressWarnings("JavaDoc")
    public enum Type {
        UNKNOWN, CALL_OUTBOUND, CALL_INBOUND, CONFERENCE_HOST, CONFERENCE_ATTENDEE
    }

    /**
     * End reason constants for {@link Call}
     */
    @SuppressWarnings("JavaDoc")
    public enum EndReason {
        LOCAL, REMOTE, DEAD_PARTY, UNEXPECTED
    }

    /**
     * Remote type indicator for {@link Call}
     */
    @SuppressWarnings("JavaDoc")
    public enum RemoteType {
        UNKNOWN, WEBRTC, DRIVER
    }

    @NonNull
    private final Rtcc rtcc;

    @NonNull
    final CallModule callModule;

    @NonNull
    final AudioModule audioModule;

    @NonNull
    final VideoModule videoModule;

    @NonNull
    final ScreenshareModule screenshareModule;

    @NonNull
    final ConferenceModule conferenceModule;

    @NonNull
    final Sink.Video videoSink;

    @NonNull
    final Sink.Screenshare screenshareSink;

    @NonNull
    final FrameFetcher frameFetcher;

    @NonNull
    final Native nativeInterface;

    /**
     * Set by the outbound and inbound constructors, then replaced by the value passed to
     * created().
     */
    @NonNull
    String key;

    /**
     * Stays UNDEFINED_ID for an outbound call until created(); an inbound call receives it in its
     * constructor.
     */
    int id = UNDEFINED_ID;

    @NonNull
    Status status = Status.CREATING;

    @NonNull
    Type type = Type.UNKNOWN;

    /**
     * Set only through updateSipId().
     */
    @Nullable
    String sipId;

    /**
     * Replaced by a copy in the outbound constructor and in _accept(). startInternal() reads
     * video() from it to choose the start command.
     */
    @NonNull
    Parameters parameters = new Parameters();

    /**
     * Snapshot taken when the call object is built. Every Traffic delta for this call is measured
     * from it.
     */
    @NonNull
    private Traffic referenceTraffic = new Traffic();

    /**
     * Null until ENDED. It then holds the delta frozen at the end, so traffic() stops changing.
     */
    @Nullable
    private Traffic traffic;

    /**
     * elapsedRealtime is monotonic, so durations are not affected by wall-clock changes.
     */
    private final long startTimestamp = SystemClock.elapsedRealtime();

    /**
     * 0 means not yet active; it is set on each active status code.
     */
    private long activeTimestamp = 0;

    /**
     * 0 means not ended; duration methods then measure up to the current time.
     */
    private long endTimestamp = 0;

    @Nullable
    private Participant participant;

    /**
     * Set by deny() and hangup(). created() reads it to send STOP instead of starting, and
     * updateStatus() reads it to choose LOCAL rather than UNEXPECTED.
     */
    private boolean hasRequestedHangup;

    @NonNull
    private RemoteType remoteType = RemoteType.UNKNOWN;

    @Nullable
    private EndReason endReason;

    /**
     * Registered when the call turns ACTIVE and unregistered in end().
     */
    private BroadcastReceiver connectivityReceiver;


    /**
     * Takes every collaborator from outside. Unlike the other two constructors, it posts no
     * StatusEvent.
     */
    @VisibleForTesting
    Call( @NonNull final Rtcc rtcc,
          @NonNull final CallModule callModule,
          @NonNull final AudioModule audioModule,
          @NonNull final VideoModule videoModule,
          @NonNull final ScreenshareModule screenshareModule,
          @NonNull final ConferenceModule conferenceModule,
          @NonNull final Sink.Video videoSink,
          @NonNull final Sink.Screenshare screenshareSink,
          @NonNull final FrameFetcher frameFetcher,
          @NonNull final Native nativeInterface ) {
        this.rtcc = rtcc;
        this.callModule = callModule;
        this.audioModule = audioModule;
        this.videoModule = videoModule;
        this.screenshareModule = screenshareModule;
        this.conferenceModule = conferenceModule;
        this.videoSink = videoSink;
        this.screenshareSink = screenshareSink;
        this.frameFetcher = frameFetcher;
        this.nativeInterface = nativeInterface;
    }


    /**
     * OUTBOUND
     */
    Call( @NonNull final Rtcc rtcc,
          @NonNull final CallModule callModule,
          @NonNull final Native nativeInterface,
          @NonNull final String key,
          @NonNull final Type type,
          @Nullable final Parameters parameters ) {
        this.rtcc = rtcc;
        this.callModule = callModule;
        this.nativeInterface = nativeInterface;
        this.key = key;
        // Copies the caller's settings, so later changes to the caller's object do not reach this
        // call. A null argument gives defaults.
        this.parameters = new Parameters( parameters );
        this.type = type;
        this.videoSink = new Sink.Video( rtcc, this );
        this.screenshareSink = new Sink.Screenshare( rtcc, this );
        // frameFetcher is built before the modules because VideoModule and ScreenshareModule take
        // it as an argument.
        this.frameFetcher = new FrameFetcher( this );
        this.videoModule = new VideoModule( rtcc, this, frameFetcher );
        this.screenshareModule = new ScreenshareModule( rtcc, this, ScreenshareModule.Native.JNI, frameFetcher );
        this.audioModule = new AudioModule( rtcc, this, AudioModule.Native.JNI );
        this.conferenceModule = new ConferenceModule( rtcc, this, ConferenceModule.Native.JNI );
        // Posts the initial CREATING status while id is still UNDEFINED_ID.
        this.rtcc.bus.post( new StatusEvent( this, status ) );
    }


    /**
     * INBOUND
     */
    Call( @NonNull final Rtcc rtcc,
          @NonNull final CallModule callModule,
          @NonNull final Native nativeInterface,
          final int id,
          @NonNull final String key ) {
        this.rtcc = rtcc;
        this.callModule = callModule;
        this.nativeInterface = nativeInterface;
        this.key = key;
        // An inbound call knows its id from the start, so deny() and hangup() can send STOP at
        // once.
        this.id = id;
        this.type = Type.CALL_INBOUND;
        this.videoSink = new Sink.Video( rtcc, this );
        this.screenshareSink = new Sink.Screenshare( rtcc, this );
        this.frameFetcher = new FrameFetcher( this );
        this.videoModule = new VideoModule( rtcc, this, frameFetcher );
        this.screenshareModule = new ScreenshareModule( rtcc, this, ScreenshareModule.Native.JNI, frameFetcher );
        this.audioModule = new AudioModule( rtcc, this, AudioModule.Native.JNI );
        this.conferenceModule = new ConferenceModule( rtcc, this, ConferenceModule.Native.JNI );
        // parameters keeps its defaults here until accept() replaces them.
        this.rtcc.bus.post( new StatusEvent( this, status ) );
    }


    @NonNull
    public AudioModule audio() {
        return audioModule;
    }


    @NonNull
    public ConferenceModule conference() {
        return conferenceModule;
    }


    @NonNull
    public VideoModule video() {
        return videoModule;
    }


    @NonNull
    public ScreenshareModule screenshare() {
        return screenshareModule;
    }


    /**
     * Accept call.
     */
    public void accept() {
        if( log.d() )
            log.d( "accept()" );
        // Fresh defaults have video() true, so the call starts with START.
        _accept( new Parameters() );
    }


    /**
     * Accept call with parameters.
     *
     * @param parameters the parameters, not null
     */
    public void accept( final Parameters parameters ) {
        if( log.d() )
            log.d( "accept(parameters=%s)", parameters );
        // The null check runs before any status check, so a null argument throws even when the
        // call could not be accepted anyway.
        if( parameters == null )
            throw RtccExceptions.newNullPointerException( "[parameters] must not be null" );
        _accept( parameters );
    }


    private void _accept( @NonNull final Parameters parameters ) {
        // Returns without effect unless Rtcc is CONNECTED and the call is RINGING. _accept() never
        // changes status itself; the next status comes from updateStatus().
        if( !Preconditions.enforceRtccStatus( log, rtcc, Rtcc.Status.CONNECTED ) )
            return;

        if( !Preconditions.enforceCallStatus( log, this, Status.RINGING ) )
            return;

        this.parameters = new Parameters( parameters );

        startInternal();
    }


    /**
     * Time since the call turned active, up to its end or up to now. For example, active at 10,000
     * ms and ended at 70,000 ms gives 60,000. A call that never became active gives 0.
     */
    public long activeDuration() {
        if( activeTimestamp == 0 )
            return 0;

        long end = endTimestamp == 0 ? SystemClock.elapsedRealtime() : endTimestamp;
        return end - activeTimestamp;
    }


    /**
     * Ignored unless the call is still CREATING, so a second report cannot reassign the id or key.
     */
    void created( final int id, final int callTypeInt, final String key ) {
        if( !Preconditions.enforceCallStatus( log, this, Status.CREATING ) )
            return;

        this.id = id;
        this.key = key;

        // When a CONFERENCE_ATTENDEE call is reported with native call type UNKNOWN, it is treated
        // as CALL_OUTBOUND from here on. This affects isConference() and whether a remote
        // participant is created.
        if( ( type == Type.CONFERENCE_ATTENDEE ) && ( callTypeInt == Constants.CallType.UNKNOWN.value ) )
            type = Type.CALL_OUTBOUND;

        // A remote Participant exists only for non-conference calls, and it is made from the key
        // just received.
        if( !isConference() ) {
            participant = Participant.createRemote( rtcc, this, key );
        }

        // A hangup requested while id was UNDEFINED_ID is carried out here, before any start
        // command is sent. The participant has already been created at this point and is torn down
        // later by end().
        if( hasRequestedHangup ) {
            log.d( "Call created, but hangup was requested before" );
            nativeInterface.control( Control.STOP, id );
            return;
        }

        // Inbound calls are not started here; for them, only accept() calls startInternal().
        if( ( type == Type.CALL_OUTBOUND ) || ( type == Type.CONFERENCE_ATTENDEE ) || ( type == Type.CONFERENCE_HOST ) )
            startInternal();
    }


    /**
     * Only parameters.video() chooses the command; audio() is not read here.
     */
    private void startInternal() {
        if( parameters.video() )
            nativeInterface.control( Control.START, id );
        else
            nativeInterface.control( Control.STARTNOVIDEO, id );
    }


    public void deny() {
        log.d( "deny()" );

        // Unlike accept(), this also runs while Rtcc is NETWORK_LOST.
        if( !Preconditions.enforceRtccStatus( log, rtcc, Rtcc.Status.CONNECTED, Rtcc.Status.NETWORK_LOST ) )
            return;

        if( !Preconditions.enforceCallStatus( log, this, Status.RINGING ) )
            return;

        // Setting the flag makes the matching ended code count as LOCAL in updateStatus().
        hasRequestedHangup = true;
        nativeInterface.control( Control.STOP, id );
    }


    /**
     * Measured from construction, so ringing time is included. For example, built at 5,000 ms and
     * ended at 65,000 ms gives 60,000.
     */
    public long duration() {
        long end = ( endTimestamp == 0 ? SystemClock.elapsedRealtime() : endTimestamp );
        return end - startTimestamp;
    }


    /**
     * Called from the ENDED branch of updateStatus(). The null checks make the participant and
     * receiver steps do nothing a second time. The modules, sinks and frameFetcher are torn down
     * before callModule.reset().
     */
    void end() {
        if( participant != null ) {
            participant.teardown();
            participant = null;
        }

        // Without unregistering, broadcasts would keep reaching this call and sending network info
        // to native code after it ended.
        if( connectivityReceiver != null ) {
            rtcc.context().unregisterReceiver( connectivityReceiver );
            connectivityReceiver = null;
        }

        conferenceModule.teardown();

        videoModule.teardown();
        screenshareModule.teardown();
        audioModule.teardown();

        videoSink.teardown();
        screenshareSink.teardown();
        frameFetcher.teardown();

        callModule.reset();
    }


    @Nullable
    public EndReason endReason() {
        return endReason;
    }


    /**
     * Hangup the call.
     * <p>
     * When the call status changes to ENDED, {@link #endReason()} will contain {@link EndReason#LOCAL}
     */
    public void hangup() {
        log.d( "hangup()" );

        // Allowed in every status except ENDED, and during NETWORK_LOST as well.
        if( !Preconditions.enforceRtccStatus( log, rtcc, Rtcc.Status.CONNECTED, Rtcc.Status.NETWORK_LOST ) )
            return;

        if( !Preconditions.enforceCallStatus( log, this, Status.CREATING, Status.PROCEEDING, Status.RINGING, Status.ACTIVE ) )
            return;

        hasRequestedHangup = true;

        // With no id yet, only the flag is set, and created() sends STOP when the id arrives.
        if( id == UNDEFINED_ID )
            log.d( "Call not yet created, requesting hangup on next status" );
        else
            nativeInterface.control( Control.STOP, id );
    }


    public int id() {
        return id;
    }


    /**
     * Can change once, when created() turns a CONFERENCE_ATTENDEE into CALL_OUTBOUND.
     */
    public boolean isConference() {
        return ( type == Type.CONFERENCE_HOST ) || ( type == Type.CONFERENCE_ATTENDEE );
    }


    @Nullable
    public String key() {
        return key;
    }


    @NonNull
    public Parameters parameters() {
        return parameters;
    }


    @Nullable
    public Participant participant() {
        return participant;
    }


    /**
     * @return null if {@link #status()} is not {@link Status#ACTIVE}
     */
    @Nullable
    public QualityIndicator qualityIndicator() {
        // Returns null outside ACTIVE. Inside ACTIVE, the value comes straight from native code
        // and may also be null.
        if( !Preconditions.enforceCallStatus( log, this, Status.ACTIVE ) )
            return null;

        return nativeInterface.qualityIndicator();
    }


    @NonNull
    public RemoteType remoteType() {
        return remoteType;
    }


    @NonNull
    public Rtcc rtcc() {
        return rtcc;
    }


    @Nullable
    public String sipId() {
        return sipId;
    }


    @NonNull
    public Stats stats() {
        // Returns a new object on each call, so earlier snapshots are not overwritten.
        final Stats stats = new Stats();
        stats.timestamp = System.currentTimeMillis();
        nativeInterface.getStats( stats );
        return stats;
    }


    @NonNull
    public Status status() {
        return status;
    }


    @Override
    public String toString() {
        // Builds the text shown in logs. traffic() reads TrafficStats again while the call is not
        // ended. Durations are whole seconds, for example 75,000 ms becomes "01:15".
        return "Call{" +
            "id=" + id +
            ", key='" + key + '\'' +
            ", status=" + status +
            ", type=" + type +
            ", sipId='" + sipId + '\'' +
            ", remoteType=" + remoteType +
            ", endReason=" + endReason +
            ", traffic=" + traffic() +
            ", duration=" + DateUtils.formatElapsedTime( TimeUnit.MILLISECONDS.toSeconds( duration() ) ) +
            ", activeDuration=" + DateUtils.formatElapsedTime( TimeUnit.MILLISECONDS.toSeconds( activeDuration() ) ) +
            '}';
    }


    public Traffic traffic() {
        // Before ENDED, returns a live delta computed on each call. After ENDED, returns the
        // frozen value.
        return traffic != null ? traffic : new Traffic( referenceTraffic );
    }


    @NonNull
    public Type type() {
        return type;
    }


    void updateSipId( String sipId ) {
        this.sipId = sipId;
        // Posts a SipEvent on every call, even when the id is unchanged.
        rtcc.bus.post( new SipEvent( this, this.sipId ) );
    }


    void updateStatus( int newStatus ) {
        if( log.d() )
            log.d( "updateStatus(status=%s)", Constants.CallStatus.valueOf( newStatus ) );

        // Stays null for codes that change no status, so no event is posted for them.
        Status updatedStatus = null;

        switch( newStatus ) {
            case 28960:
                updatedStatus = Status.RINGING;
                break;

            case 29008:
                updatedStatus = Status.PROCEEDING;
                break;

            // Only logs; the status stays as it is until a later active code arrives.
            case 28976:
                log.d( "Waiting for secondary ACTIVE callback" );
                break;

            case 28977:
            case 28978:
                // Picks the remote type by comparing the code with the two CallStatus constants.
                // If neither matches, remoteType is left unchanged.
                if( newStatus == Constants.CallStatus.ACTIVE_WEBRTC.value )
                    remoteType = RemoteType.WEBRTC;
                else if( newStatus == Constants.CallStatus.ACTIVE_DRIVER.value )
                    remoteType = RemoteType.DRIVER;

                updatedStatus = Status.ACTIVE;
                // Reset on each active code, so activeDuration() counts from the last one.
                activeTimestamp = SystemClock.elapsedRealtime();
                // Network info is sent first. The receiver then records the current type when
                // built, so a broadcast with that same type does not send it again.
                updateNetworkInfo();
                registerConnectivityReceiver();
                break;

            // All three codes end the call, and the nested switch sets endReason by code.
            case 28992:
            case 28993:
            case 28994:
                updatedStatus = Status.ENDED;

                switch( newStatus ) {
                    case 28992:
                        endReason = EndReason.REMOTE;
                        break;

                    case 28993:
                        // This code counts as LOCAL only when deny() or hangup() set the flag;
                        // otherwise it is UNEXPECTED.
                        endReason = hasRequestedHangup ? EndReason.LOCAL : EndReason.UNEXPECTED;
                        break;

                    case 28994:
                        endReason = EndReason.DEAD_PARTY;
                        break;

                    default:
                        endReason = EndReason.UNEXPECTED;
                        break;
                }

                // End time and traffic are fixed before toString() is logged, so the log shows
                // final values.
                endTimestamp = SystemClock.elapsedRealtime();
                traffic = new Traffic( referenceTraffic );

                log.i( toString() );
                // end() runs before the ENDED StatusEvent is posted, so listeners receive it after
                // teardown.
                end();
                break;

            default:
                // Unknown codes return here, without changing status or posting an event.
                log.i( "updateStatus(status=%s) Unknown status", newStatus );
                return;
        }

        // Posts only on a real change. Two RINGING codes in a row post one event.
        if( ( updatedStatus != null ) && ( updatedStatus != status ) ) {
            status = updatedStatus;
            rtcc.bus.post( new StatusEvent( this, status ) );
        }
    }


    private void registerConnectivityReceiver() {
        // Watches connectivity broadcasts and resends network info to native code when the network
        // type changes during the call.
        connectivityReceiver = new BroadcastReceiver() {
            private int lastType;


            {
                // Records the type at registration, so the first broadcast reports a change only
                // if the type really differs.
                lastType = getCurrentType();
            }


            private int getCurrentType() {
                final ConnectivityManager connectivityManager = (ConnectivityManager) rtcc.context().getSystemService( Context.CONNECTIVITY_SERVICE );
                final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                // -1 stands for no active network.
                return networkInfo != null ? networkInfo.getType() : -1;
            }


            @Override
            public void onReceive( Context context, Intent intent ) {

                final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService( Context.CONNECTIVITY_SERVICE );
                final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

                // Broadcasts for a lost network are ignored and lastType is kept. Dropping Wi-Fi
                // and coming back to Wi-Fi therefore sends nothing.
                if( ( networkInfo != null ) && ( networkInfo.isConnectedOrConnecting() ) ) {
                    log.d( networkInfo.toString() );
                    // Example: lastType is Wi-Fi and a mobile network becomes active, so lastType
                    // becomes mobile and updateNetworkInfo() runs once.
                    if( networkInfo.getType() != lastType ) {
                        lastType = networkInfo.getType();
                        updateNetworkInfo();
                    }
                }
            }
        };
        rtcc.context().registerReceiver( connectivityReceiver, new IntentFilter( ConnectivityManager.CONNECTIVITY_ACTION ) );
    }


    /**
     * Sends the current network type and carrier to native. This is called when the call becomes
     * active and when the network type changes during the call.
     */
    private void updateNetworkInfo() {
        // Runs on the caller's thread: the thread that called updateStatus(), or the thread that
        // delivers the broadcast.
        final String networkType = Utils.networkType( rtcc.context() ).value;
        final String networkCarrier = Utils.networkCarrier( rtcc.context() );
        log.i( "updateNetworkInfo(type:%s, carrier:%s)", networkType, networkCarrier );
        nativeInterface.setNetworkInfo( networkType, networkCarrier );
    }
}
