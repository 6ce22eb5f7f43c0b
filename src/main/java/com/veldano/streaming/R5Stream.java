/*
 * Drives one native media stream in either subscribe or publish mode. play and publish each set
 * the mode, mark the stream in use and start a background thread (BitrateMonitor or
 * MetaDataSender) whose loop runs while _streamInUse stays true; stop undoes this. Native code
 * reports status through onConfigurationStatus, which toggles _networkIsReady and can call stop.
 * Outgoing media reaches native code through write, which wraps each payload in an RTP packet and
 * an interleaved frame. getStreamImage turns either the subscribed frame or the camera's last
 * frame into a Bitmap.
 */
package com.veldano.streaming;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.view.SurfaceView;

import com.veldano.streaming.config.R5Configuration;
import com.veldano.streaming.core.SDPTrack;
import com.veldano.streaming.core.SessionDescription;
import com.veldano.streaming.core.io.object.UnsignedByte;
import com.veldano.streaming.core.io.object.UnsignedInt;
import com.veldano.streaming.core.io.object.UnsignedShort;
import com.veldano.streaming.core.RtpPacket;
import com.veldano.streaming.event.R5ConnectionEvent;
import com.veldano.streaming.event.R5ConnectionListener;
import com.veldano.streaming.event.R5RemoteCallContainer;
import com.veldano.streaming.media.IDataSource;
import com.veldano.streaming.media.R5AudioController;
import com.veldano.streaming.source.R5Microphone;
import com.veldano.streaming.source.R5Publisher;
import com.veldano.streaming.source.R5VideoSource;

import java.lang.reflect.Method;
import java.nio.Buffer;
import java.nio.IntBuffer;
import java.util.List;
import java.util.Map;

public class R5Stream {

    public static int LOG_LEVEL_DEBUG = 0;
    public static int LOG_LEVEL_INFO = 1;
    public static int LOG_LEVEL_WARN = 2;
    public static int LOG_LEVEL_ERROR = 3;

    public static enum RecordType {
        Record,
        Append,
        Live
    }

    public static enum StreamMode {
        Idle,
        Susbscribe,
        Publish
    }

    static {
        // Loaded when the class is initialized, before any native method here can be called; if
        // the library cannot be loaded, initialization fails with UnsatisfiedLinkError.
        System.loadLibrary("red5streaming");
    }

    /**
     * Receives the width and height that getStreamImageBytes reports for its byte array;
     * getStreamImage passes them to createBitmap.
     */
    protected static class BitmapInfo {
        protected int width;
        protected int height;
    }

    /**
     * Plain holder that getR5Stats fills from native code; BitrateMonitor reads
     * bitrate_received_smoothed from it.
     */
    public static class R5Stats {
        public long pkts_received;
        public long pkts_sent;
        public long pkts_video_dropped;
        public long pkts_audio_dropped;
        public float bitrate_sent_smoothed;
        public float bitrate_received_smoothed;
        public int subscribe_queue_size;
        public long publish_pkts_dropped;
        public float publish_bitrate;
        public long socket_queue_size;
        public float subscribe_bitrate;
        public float subscribe_latency;
        public int nb_video_frames;
        public int nb_audio_frames;
        public long total_bytes_sent;
        public long total_bytes_received;
        public float buffered_time;
    }

	/**
	 * Snapshot of the connection configuration and the SDP, handed to native startStream.
	 */
	public static class StreamConfiguration {
    	public String domain;
    	public String context_path;
    	public String stream_name;
    	public String record_type;
        public double buffer_time;
        public double stream_buffer_time;
        public String parameters;
        public String sdp_body;
        public int    port;
        public String[] setups;
        public int sample_rate;
	    /**
	     * Needs stream.connection with a configuration, and stream.audioController, both of which
	     * the R5Stream constructor assigns.
	     */
	    public StreamConfiguration(SessionDescription sdp, final R5Stream stream) {
	        R5Configuration config = stream.connection.getConfiguration();
	        domain = config.getHost();
	        port = config.getPort();
            context_path = config.getContextName();
            stream_name = config.getStreamName();
            buffer_time = config.getBufferTime();
            stream_buffer_time = config.getStreamBufferTime();
            parameters = config.getParameters();
            sample_rate = stream.audioController.sampleRate;
            // A null parameter string is replaced by an empty one, so native code receives a
            // string here.
            if(parameters == null) parameters = "";
            // With an SDP, one RTSP SETUP request per track is prebuilt and record_type stays
            // null; without one, as play uses, the stream is live with an empty body and no
            // setups.
            if(sdp != null) {
                setups = new String[sdp.tracks.size()];
                sdp_body = sdp.toString();
                int track_count = 0;
                int i = 0;
                for(SDPTrack t : (List<SDPTrack>) sdp.tracks) {
                    // Each track gets two consecutive interleaved channels: the first track 0-1,
                    // the second 2-3. write() later uses t.rtpChannel as the channel byte.
                    t.rtpChannel = track_count++;
                    t.rtcpChannel = track_count++;
                    // The track's first control entry ends the SETUP URL after domain, context and
                    // stream name, and the Transport line carries the channel pair, such as
                    // interleaved=2-3 for the second track.
                    String hcn = (String) t.controls.get(0);
                    String setup = "SETUP rtsp://" + domain + "/" + context_path + "/" + stream_name + "/" + hcn + " RTSP/1.0\r\nTransport: rtp/avp/tcp; interleaved="+t.rtpChannel+"-"+t.rtcpChannel+"\r\n\r\n";
                    setups[i++] = setup;
                }
            } else {
                record_type = "live";
                sdp_body = "";
                setups = new String[0];
            }
        }

	}

    /**
     * Starts Idle; play sets Susbscribe, publish sets Publish, and stop returns it to Idle. stop
     * and getStreamImage branch on it.
     */
    private StreamMode streamMode = StreamMode.Idle;

    public    R5Connection connection;
    protected R5Publisher  publisher;
    /**
     * True from play or publish until stop or a CLOSE status; both background threads loop on it,
     * and play and publish refuse to start while it is set.
     */
    protected boolean      _streamInUse = false;
    protected R5ConnectionListener listener;
    protected long         nativeHandle;
    /**
     * Set on CONNECTED and cleared on DISCONNECTED; the background threads only do work while it
     * is true.
     */
    protected boolean      _networkIsReady;

    protected R5Microphone mic;
    private R5VideoSource videoSource;

    public  R5AudioController audioController;

    public Object client;

    /**
     * Smoothed bitrate, written here only by BitrateMonitor and starting at 0.
     */
    double     bitrate = 0;

    /**
     * Links the connection back to this stream so R5Connection.call targets it, and creates the
     * publisher bound to this stream.
     */
    public R5Stream(R5Connection conn) {
        connection = conn;
        connection.stream = this;
        publisher = new R5Publisher(this);
        audioController = R5AudioController.getInstance();
    }

    /**
     * Copies the source's bitrate, frame rate and key-frame interval into the publisher so it uses
     * the camera's settings.
     */
    public void attachCamera(R5VideoSource source) {
        videoSource = source;
        publisher.attachCamera(source);
        publisher.setBitsPerSecond(source.getBitrate());
        publisher.setFrameRate(source.getFramerate());
        publisher.setKeyFrameInterval(source.getKeyFramerate());
    }

    public void attachMic(R5Microphone mic) {
        this.mic = mic;
        publisher.attachStream(this);
    }

    public native void     configureConnection(StreamConfiguration config, String keyframe_stream);
    public native int      getAudioSamples(short[] outbuffer, int wanted_samples);

    public R5Microphone getAudioSource() {
        return mic;
    }

    public native double getBufferedTime();
    public native String getDebugInfo();

    public boolean getNetworkIsReady() {
        return _networkIsReady;
    }

    protected native void getR5Stats(R5Stats stats);
        public  native int        getScaleMode();

    /**
     * Returns a fresh stats object; if the native call throws, the failure is logged and the
     * fields keep their zero defaults.
     */
    public R5Stats getStats() {
        R5Stats stats = new R5Stats();
        try {
            getR5Stats(stats);
        } catch(Exception e) {
            Log.e("R5Stream", "Failed to get stats");
        }
        return stats;
    }

    /**
     * Returns null unless subscribing or a video source is attached.
     */
    public Bitmap getStreamImage() {
        Bitmap bitmap = null;
        if(this.streamMode == StreamMode.Susbscribe) {
            BitmapInfo info = new BitmapInfo();
            byte[] imageBytes = getStreamImageBytes(info);

            // The native bytes come four per pixel; the first three are taken as red, green and
            // blue, the fourth is ignored, and Color.rgb makes alpha opaque.
            int[] colors = new int[imageBytes.length/4];
            for(int i = 0; i < colors.length; i++) {
                colors[i] = Color.rgb((0xFF&imageBytes[i*4]), (0xFF&imageBytes[i*4+1]), (0xFF&imageBytes[i*4+2]));
            }
            bitmap = Bitmap.createBitmap(colors, info.width, info.height, Bitmap.Config.ARGB_8888);
        } else if(getVideoSource() != null){
            R5VideoSource vs = getVideoSource();
            int c, d, e;
            int width  = vs.getWidth();
            int height = vs.getHeight();
            // Same length as the camera frame, since YV12 and the semiplanar layout are both 4:2:0
            // formats with 12 bits per pixel.
            byte[] yuv_frame = new byte[vs.lastFrame.length];

            // Convert YV12 frame from camera to YUV420 Packed Semiplanar format
            R5VideoSource.YV12toYUV420PackedSemiPlanar(vs.lastFrame, yuv_frame, width, height);

            // Create bitmap for RGB values
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            IntBuffer result= IntBuffer.allocate(width * height);
            ((Buffer) result).position(0);
            // Convert YUV 420 packed semiplanar frame to RGB32 bitmap
            for (int j = 0; j < height; j++) {

                for (int i = 0; i < width; i++) {

                    e = (0xFF&yuv_frame[j * width + i]);
                    // Each chroma pair covers a 2x2 block of pixels: row j/2 of the interleaved
                    // plane after the width*height luma bytes, at bytes (i/2)*2 and the next. For
                    // a 4x4 frame, the pixel at column 3, row 2 reads indices 16 + 4 + 2 = 22 and
                    // 23.
                    c = (0xFF&yuv_frame[(width * height) + (j/2) * width + (i/2)*2]) - 128;
                    d = (0xFF&yuv_frame[(width * height) + (j/2) * width + (i/2)*2 + 1]) - 128;

                    // The formula applies d to red and c to blue, so c is the first and d the
                    // second byte of each pair; the results are clamped to 0-255 below.
                    float r = (1.164f * e) +  (1.596f * d) - 16;
                    float g = (1.164f * e) -  (0.391f * c) - (0.813f * d) - 16;
                    float b = (1.164f * e) +  (2.018f * c) - 16;

                    if(b < 0) b = 0; else if(b > 255) b = 255;
                    if(g < 0) g = 0; else if(g > 255) g = 255;
                    if(r < 0) r = 0; else if(r > 255) r = 255;

                    // Packs full alpha on top, then b in bits 16-23, g in bits 8-15 and r in the
                    // low byte.
                    int pixel = ((0xFF << 24) | (((int) b) << 16) | (((int) g) << 8) | (((int) r)));
                    result.put(pixel);
                }
            }
            ((Buffer) result).flip();
            // The flip above sets the limit to the width*height pixels written and rewinds the
            // position to 0, so copyPixelsFromBuffer reads them from the start.
            bitmap.copyPixelsFromBuffer(result);

        }
        return bitmap;
    }


	protected native byte[] getStreamImageBytes(BitmapInfo info);

    public  StreamMode      getStreamMode()  {
        return streamMode;
    }

    public R5VideoSource getVideoSource() {
        return videoSource;
    }

    /**
     * Called from native code with a status code. CLOSE clears _streamInUse before calling stop,
     * so stop skips stopStream. An unknown code is mapped to the event for code 4 so the message
     * has an event to carry it; any exception is logged and the listener is still notified.
     */
    protected void onConfigurationStatus(int code, String msg) {
        R5ConnectionEvent event = R5ConnectionEvent.getEventFromCode(code);
        try {
            if(event == R5ConnectionEvent.CONNECTED) {
                _networkIsReady = true;
            } else if(event == R5ConnectionEvent.DISCONNECTED) {
                _networkIsReady = false;
            } else if(event == R5ConnectionEvent.CLOSE) {
                _streamInUse = false;
                stop();
            } else if (event == null)
                event = R5ConnectionEvent.getEventFromCode(4);
            event.message = msg;
        } catch(Exception e) {
            Log.d("R5Stream", "Connection event error");
        }
        if (listener != null) {
            listener.onConnectionEvent(event);
        }
    }

    /**
     * Unlike R5Connection, passes the raw params string, so the client needs a public method of
     * that name taking one String; a missing method or a throw from it is only logged.
     */
    protected void onRPCCallback(String name, String params) {
        if(client == null) {
            Log.d("R5Stream", "No client set for callback " + name);
            return;
        }
        Log.d("R5Stream", "Received callback from JNI - " + name + " | " + params);

        final Class<?>[] paramTypes = { "a".getClass() };
        Object[] parms = { params };

        try {
            Method    m = client.getClass().getMethod(name, paramTypes);
            if(m != null) {
                m.invoke(client, parms);
            } else {
                Log.d("R5Stream", "Unable to find method with name " + name + " with 1 string param on client");
            }
        } catch(Exception e) {
            Log.d("R5Stream", "Failed to call method with error: "+e.getMessage());
        }

    }

    protected void onStreamEvent(int code) {
        R5ConnectionListener listener = this.listener;
    }

    public native void on_draw_frame();
    public native void on_surface_changed(int width, int height);
    public native void on_surface_created();


    /**
     * The config is built without SDP, so it is live with no SETUP requests. _streamInUse is set
     * before startStream and before the BitrateMonitor thread starts, whose loop would otherwise
     * exit at once.
     */
    public void play(String name) {
        Log.d("R5Stream", ">> play()");
        if(_streamInUse) {
            Log.d("R5Stream", "Stream already in use");
            return;
        }
        // Playback audio is started here; stop picks StopPlayback from the Susbscribe mode set
        // next.
        audioController.StartPlayback(this);
        streamMode = StreamMode.Susbscribe;
        Log.d("R5Stream", "Setting config");
        connection.getConfiguration().setStreamName(name);
        Log.d("R5Stream", "setup the configuration");
        _streamInUse = true;
        startStream(new StreamConfiguration(null, this));

        // The same stream serves as both the bitrate target and the stats source.
        new Thread(new BitrateMonitor(this, this)).start();

    }

    /**
     * Stores the record type on the publisher as a lowercase string; Live, and a null value, both
     * give live.
     */
    public void publish(String name, RecordType recordType) {
        if(_streamInUse) {
            Log.d("R5Stream", "Stream already in use");
            return;
        }
        streamMode = StreamMode.Publish;

        if(recordType == RecordType.Record) {
            publisher.record_type = "record";
        } else if(recordType == RecordType.Append){
            publisher.record_type = "append";
        } else {
            publisher.record_type = "live";
        }
        connection.getConfiguration().setStreamName(name);
        // _streamInUse is set only after startPreview returns, then MetaDataSender starts and
        // sends metadata every two seconds once the network is ready.
        publisher.startPreview(this);
        _streamInUse = true;
        new Thread(new MetaDataSender(this)).start();
    }

    public native void queue_payload(byte[] data, int channel);

    public void removeListener() {
        listener = null;
    }

    public void send(String name, Map params) {
        publisher.send(new R5RemoteCallContainer(name, params));
    }

    public void setListener(R5ConnectionListener listener) {
        this.listener = listener;
    }
    public native void    setLogLevel(int level);
    public native void    setScaleMode(int mode);

    public void setView(final SurfaceView view) {
        publisher.setSurfaceView(view);
    }

    protected native void startPublish(String name);


    protected native void startStream(StreamConfiguration config);
    /**
     * Stops the audio that matches the current mode and closes the publisher's codec. It calls
     * native stopStream only while the stream is still marked in use; clearing _streamInUse ends
     * both background loops after their current sleep.
     */
    public void stop() {
        if(streamMode == StreamMode.Susbscribe) {
            audioController.StopPlayback();
        } else if(streamMode == StreamMode.Publish) {
            audioController.StopRecording();
        }
        streamMode = StreamMode.Idle;
        if(publisher != null) {
            publisher.closeCodec();
        }
        if(_streamInUse) {
            try {
                stopStream();
            } catch (Exception e) {
                Log.e("R5Stream", "Failed to stop cleanly");
                e.printStackTrace();
            }
        }
        _streamInUse = false;
    }

    private native void stopStream();

    /**
     * Synchronized so packets from different sources are built and queued one at a time. Each
     * packet gets sequence number 0, no marker and a fixed SSRC; the timestamp is ts and the
     * payload type comes from the source's SDP track.
     */
    public synchronized void write(IDataSource ds, byte[] data, int offset, int length, long ts, int track) {

        RtpPacket packet       = new RtpPacket();
        SDPTrack trackInfo = ds.getSDPTrack();

        packet.csrcCount     = 0;
        packet.padding    = false;
        packet.extension    = false;
        packet.marker = false;

        packet.payloadType = UnsignedByte.valueOf(trackInfo.media.payloadType);

        packet.extensionProfile = 0;
        packet.sequenceNumber     = new UnsignedShort(0);
        packet.extensionWord     = new UnsignedInt(0);
        packet.ssrc = "12345678";
        packet.timestamp = new UnsignedInt(ts);

        // The payload holds length minus offset bytes, copied from data starting at offset.
        packet.payload = new byte[length-offset];
        System.arraycopy(data, offset, packet.payload, 0, packet.payload.length);
        byte[] els = packet.toByteBuffer().array();
        byte[] eles = new byte[els.length + 4];

        //$
        eles[0] = 0x24;
        // After the 0x24 marker of RTSP interleaved framing, the channel byte is the track's RTP
        // channel from StreamConfiguration. Then comes a big-endian 16-bit length of the RTP
        // packet, the payload plus the 12-byte fixed header: a 300-byte payload gives 312, so the
        // bytes 0x01 and 0x38.
        eles[1] = (byte)trackInfo.rtpChannel;
        eles[2] = (byte)((packet.payload.length + 12 >> 8) & 0xFF);
        eles[3] = (byte)((packet.payload.length + 12) & 0xFF);
        System.arraycopy(els, 0, eles, 4, els.length);
        try {
            // Native queue_payload receives the track argument, not the channel byte, as its
            // channel; a failure is only logged.
            queue_payload(eles, track);
        } catch(Exception err) {
            Log.e("R5Stream", "Failed to queue payload");
            err.printStackTrace();
        }
    }
}
