package com.veldano.streaming.source;

import android.util.Log;
import android.view.SurfaceView;

import com.veldano.streaming.R5Stream;
import com.veldano.streaming.core.SDPTrack;
import com.veldano.streaming.core.SessionDescription;
import com.veldano.streaming.event.R5RemoteCallContainer;
import com.veldano.streaming.media.IDataSink;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Publishes a stream's camera and microphone: starts the encoder, announces the tracks once the
 * encoder has its parameter sets, then PublishRunnable sends the queued packets. Remote calls
 * wait in a queue and go out between packets.
 */
public class R5Publisher implements IDataSink {

    /** H.264 video on dynamic payload type 96, 90 kHz clock. */
    static final int VIDEO_PAYLOAD_TYPE = 96;
    /** L16 mono at 44.1 kHz: static payload type 11 (RFC 3551). */
    static final int AUDIO_PAYLOAD_TYPE = 11;

    public R5Stream stream;
    public R5VideoSource videosource;
    public R5Microphone audiosource;
    public String record_type = "live";

    volatile boolean doRun = false;
    final Queue videoQueue = new ConcurrentLinkedQueue<PacketDataGroup>();
    final Queue audioQueue = new ConcurrentLinkedQueue<PacketDataGroup>();
    private final Queue<R5RemoteCallContainer> calls = new ConcurrentLinkedQueue<R5RemoteCallContainer>();

    private SDPTrack videoTrack;
    private SDPTrack audioTrack;
    private SurfaceView surfaceView;
    private int bitsPerSecond;
    private int frameRate;
    private int keyFrameInterval;
    private volatile boolean codecReady = false;
    private volatile boolean closed = false;

    public R5Publisher(R5Stream stream) {
        this.stream = stream;
    }

    public void attachCamera(R5VideoSource source) {
        videosource = source;
        source.setClient(this);
        videoTrack = new SDPTrack("video", VIDEO_PAYLOAD_TYPE, new SDPTrack.RtpMap("H264", 90000, 0), "trackID=0");
        videoTrack.fmtp.parameters.put("packetization-mode", "1");
        source.setSDPTrack(videoTrack);
        if (surfaceView != null) {
            source.setPreviewDisplay(surfaceView.getHolder());
        }
    }

    /** Takes the stream's microphone as the audio source. */
    public void attachStream(R5Stream stream) {
        this.stream = stream;
        audiosource = stream.getAudioSource();
        if (audiosource != null) {
            audiosource.setClient(this);
            audioTrack = new SDPTrack("audio", AUDIO_PAYLOAD_TYPE,
                    new SDPTrack.RtpMap("L16", stream.audioController.sampleRate, 1), "trackID=1");
            audiosource.setSDPTrack(audioTrack);
        }
    }

    public void setBitsPerSecond(int bitsPerSecond) {
        this.bitsPerSecond = bitsPerSecond;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public void setKeyFrameInterval(int keyFrameInterval) {
        this.keyFrameInterval = keyFrameInterval;
    }

    public void setSurfaceView(SurfaceView view) {
        surfaceView = view;
        if (videosource != null && view != null) {
            videosource.setPreviewDisplay(view.getHolder());
        }
    }

    SDPTrack getAudioTrack() {
        return audioTrack;
    }

    /** Starts the sources; the stream connects on its own thread once they are ready. */
    public void startPreview(R5Stream stream) {
        this.stream = stream;
        closed = false;
        codecReady = false;
        if (videosource != null) {
            videosource.bitrate = bitsPerSecond;
            videosource.setFramerate(frameRate);
            videosource.setKeyFramerate(keyFrameInterval);
            videosource.startEncoding();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                startStreaming();
            }
        }, "R5Publisher").start();
    }

    private void startStreaming() {
        // The parameter sets go into the session description, so it waits for the encoder's
        // first output.
        while (videosource != null && !closed
                && (!codecReady || !videoTrack.fmtp.parameters.containsKey("sprop-parameter-sets"))) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
        if (closed) {
            return;
        }
        SessionDescription sdp = new SessionDescription(stream.connection.getConfiguration().getStreamName(),
                stream.connection.getConfiguration().getHost());
        if (videoTrack != null) {
            sdp.tracks.add(videoTrack);
        }
        if (audioTrack != null) {
            sdp.tracks.add(audioTrack);
            stream.audioController.StartRecording(audiosource);
        }
        stream.configureConnection(new R5Stream.StreamConfiguration(sdp, stream), record_type);
        new PublishRunnable(this).run();
    }

    @Override
    public void videoCodecReady() {
        codecReady = true;
    }

    @Override
    public void write(PacketDataGroup group) {
        if (closed) {
            return;
        }
        if (group.source == audiosource) {
            audioQueue.add(group);
        } else {
            videoQueue.add(group);
        }
    }

    @Override
    public boolean networkIsReady() {
        return stream.getNetworkIsReady();
    }

    public void send(R5RemoteCallContainer call) {
        calls.add(call);
        // Calls made before the network is ready wait for the first packet sent.
        trySendRPC(0);
    }

    /** Sends the waiting remote calls, once the network is ready. */
    void trySendRPC(long timeUS) {
        if (!stream.getNetworkIsReady()) {
            return;
        }
        R5RemoteCallContainer call;
        while ((call = calls.poll()) != null) {
            try {
                stream.connection.call(call);
            } catch (Exception e) {
                Log.e("R5Publisher", "Failed to send " + call.method + ": " + e.getMessage());
            }
        }
    }

    /** Stops the packet loop and the sources, and drops what was not sent. */
    public void closeCodec() {
        closed = true;
        doRun = false;
        if (videosource != null) {
            videosource.stopEncoding();
            videosource.close();
        }
        videoQueue.clear();
        audioQueue.clear();
    }
}
