/*
 * Holds one process-wide set of stream settings and session flags: connection values (host,
 * context, port), media values (bitrate, camera size, buffer times, audio and video switches) and
 * mode flags (publishing, subscribing, chat, login id as stream name, calledFromHandler).
 * LiveSupportActivity fills the connection and media values from a properties file and the name
 * and mode values from intent extras in onCreate. The activity and LiveSupportFragment then read
 * and flip the mode flags as the user moves between screens. Every setter just stores its
 * argument, with no check and no locking, so a reader sees whatever was written last.
 */
package com.selvimex.livesupport;

/**
 * Singleton class which contains the configuration of stream
 */
public class StreamConfig {

    /**
     * Created eagerly when the class loads; getInstance always returns this one object, so values
     * outlive any single activity for the life of the process.
     */
    private static StreamConfig streamConfig = new StreamConfig();
    private String streamHost;
    private String streamName;
    private String streamContext;
    private int streamPort;
    private int streamBitrate;
    private int streamCameraWidth;
    /**
     * Public and written directly from the IS_CALLED_FROM_HANDLER extra; onBackPressed reads it to
     * decide whether back on the publish screen ends the activity.
     */
    public boolean calledFromHandler = false;
    private int streamCameraHeight;
    /**
     * Boxed Float, so it stays null until its setter runs, unlike the int fields, which start at
     * 0.
     */
    private Float streamBufferTime;
    private Float streamSubscribeBufferTime;
    private boolean streamIsVideoOn;
    private boolean streamIsAudioOn;
    private boolean isPublishing;
    private boolean isSubscribing;
    private boolean isChatEnabled=false;
    /**
     * Backed by the field declared below; false until set from the LOGIN_ID_AS_STREAM_NAME extra
     * or the checkbox in LiveSupportFragment.
     */
    public boolean isLoginIdAsstreamName() {
        return loginIdAsstreamName;
    }

    public void setLoginIdAsstreamName(boolean loginIdAsstreamName) {
        this.loginIdAsstreamName = loginIdAsstreamName;
    }

    private boolean loginIdAsstreamName;

    /**
     * Private so the static instance above is the only one.
     */
    private StreamConfig() {
    }

    public boolean isChatEnabled() {
        return isChatEnabled;
    }

    public void setChatEnabled(boolean chatEnabled) {
        isChatEnabled = chatEnabled;
    }

    public boolean isSubscribing() {
        return isSubscribing;
    }

    public void setSubscribing(boolean subscribing) {
        isSubscribing = subscribing;
    }

    public boolean isPublishing() {
        return isPublishing;
    }

    public void setPublishing(boolean publishing) {
        isPublishing = publishing;
    }

    public String getStreamName() {
        return streamName;
    }

    public void setStreamName(String streamName) {
        this.streamName = streamName;
    }

    public static StreamConfig getInstance() {
        return streamConfig;
    }

    public String getStreamHost() {
        return streamHost;
    }

    public void setStreamHost(String streamHost) {
        this.streamHost = streamHost;
    }

    public String getStreamContext() {
        return streamContext;
    }

    public void setStreamContext(String streamContext) {
        this.streamContext = streamContext;
    }

    public int getStreamPort() {
        return streamPort;
    }

    public void setStreamPort(int streamPort) {
        this.streamPort = streamPort;
    }

    public int getStreamBitrate() {
        return streamBitrate;
    }

    public void setStreamBitrate(int streamBitrate) {
        this.streamBitrate = streamBitrate;
    }

    public int getStreamCameraWidth() {
        return streamCameraWidth;
    }

    public void setStreamCameraWidth(int streamCameraWidth) {
        this.streamCameraWidth = streamCameraWidth;
    }

    public int getStreamCameraHeight() {
        return streamCameraHeight;
    }

    public void setStreamCameraHeight(int streamCameraHeight) {
        this.streamCameraHeight = streamCameraHeight;
    }

    public Float getStreamBufferTime() {
        return streamBufferTime;
    }

    public void setStreamBufferTime(Float streamBufferTime) {
        this.streamBufferTime = streamBufferTime;
    }

    public Float getStreamSubscribeBufferTime() {
        return streamSubscribeBufferTime;
    }

    public void setStreamSubscribeBufferTime(Float streamSubscribeBufferTime) {
        this.streamSubscribeBufferTime = streamSubscribeBufferTime;
    }

    public boolean isStreamIsVideoOn() {
        return streamIsVideoOn;
    }

    public void setStreamIsVideoOn(boolean streamIsVideoOn) {
        this.streamIsVideoOn = streamIsVideoOn;
    }

    public boolean isStreamIsAudioOn() {
        return streamIsAudioOn;
    }

    public void setStreamIsAudioOn(boolean streamIsAudioOn) {
        this.streamIsAudioOn = streamIsAudioOn;
    }
}
