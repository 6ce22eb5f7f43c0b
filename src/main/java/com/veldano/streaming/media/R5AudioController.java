/*
 * Starting playback or recording first stops whatever thread was running, so at most one audio
 * thread works at a time. Playback pulls 1024-sample blocks from the stream into an AudioTrack.
 * Recording reads 1024-sample blocks from an AudioRecord and hands them to the microphone with
 * their timestamps. The volatile running flag and thread interrupts are how StopController ends
 * either loop.
 */
package com.veldano.streaming.media;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.util.Log;

import com.veldano.streaming.R5Stream;
import com.veldano.streaming.source.R5Microphone;

/**
 * The one audio path of the process: records the microphone for a publishing stream, or plays the
 * samples a subscribing stream receives. Mono 16-bit PCM at sampleRate.
 */
public class R5AudioController {

    private static R5AudioController instance;

    /**
     * Read when a thread starts and in each recording timestamp, so a change affects only threads
     * started afterwards.
     */
    public int sampleRate = 44100;

    /** Playback buffer, in packets of 1024 samples; the bitrate monitor adjusts it. */
    private volatile int targetPacketCount = 200;

    private volatile boolean running;
    private Thread playThread;
    private Thread recordThread;

    /**
     * Creates the instance lazily on first call; the lock keeps concurrent first calls from making
     * two.
     */
    public static synchronized R5AudioController getInstance() {
        if (instance == null) {
            instance = new R5AudioController();
        }
        return instance;
    }

    public void setTargetPacketCount(int count) {
        targetPacketCount = count;
    }

    public int getTargetPacketCount() {
        return targetPacketCount;
    }

    public boolean isControllerRunning() {
        return running;
    }

    /** Plays what the stream has received until StopPlayback. */
    public synchronized void StartPlayback(final R5Stream stream) {
        // Runs under the same lock as StopController, so stopping the old thread and starting the
        // new one cannot interleave with another start or stop.
        StopController();
        running = true;
        playThread = new Thread(new Runnable() {
            @Override
            public void run() {
                int minSize = AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
                // The buffer is at least 2048 bytes, which is one 1024-sample block of 16-bit mono
                // audio.
                AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, AudioFormat.CHANNEL_OUT_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, 2048), AudioTrack.MODE_STREAM);
                track.play();
                short[] samples = new short[1024];
                try {
                    // Both checks are needed: running is set true again by the next Start call,
                    // possibly before this thread sees it go false, so the interrupt is what ends
                    // an old thread.
                    while (running && !Thread.currentThread().isInterrupted()) {
                        int got = stream.getAudioSamples(samples, samples.length);
                        if (got > 0) {
                            track.write(samples, 0, got);
                        } else {
                            // When the stream has no samples yet, the thread polls every 10 ms
                            // instead of spinning.
                            Thread.sleep(10);
                        }
                    }
                } catch (InterruptedException e) {
                    // stopped
                } catch (Exception e) {
                    Log.e("R5AudioController", "Playback failed: " + e.getMessage());
                } finally {
                    // Runs on every exit, including interrupt and errors, so the track is always
                    // stopped and released.
                    track.stop();
                    track.release();
                }
            }
        }, "R5AudioPlayback");
        playThread.start();
    }

    public void StopPlayback() {
        StopController();
    }

    /** Records the microphone into mic until StopRecording. */
    public synchronized void StartRecording(final R5Microphone mic) {
        StopController();
        running = true;
        recordThread = new Thread(new Runnable() {
            @Override
            public void run() {
                int minSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
                AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, 4096));
                short[] samples = new short[1024];
                // Total samples recorded so far; both the block timestamp and the pacing are
                // derived from it.
                long recorded = 0;
                try {
                    record.startRecording();
                    long startNS = System.nanoTime();
                    while (running && !Thread.currentThread().isInterrupted()) {
                        int got = record.read(samples, 0, samples.length);
                        if (got <= 0) {
                            Thread.sleep(10);
                            continue;
                        }
                        // time of the block's first sample
                        long timeUS = recorded * 1000000L / sampleRate;
                        recorded += got;
                        mic.processSamples(samples, got, timeUS);
                        // sleep only while ahead of real time; a real device already blocks in read for the block's duration
                        long aheadMS = recorded * 1000L / sampleRate - (System.nanoTime() - startNS) / 1000000L;
                        if (aheadMS > 0) {
                            Thread.sleep(aheadMS);
                        }
                    }
                } catch (InterruptedException e) {
                    // stopped
                } catch (Exception e) {
                    Log.e("R5AudioController", "Recording failed: " + e.getMessage());
                } finally {
                    record.release();
                }
            }
        }, "R5AudioRecord");
        recordThread.start();
    }

    public void StopRecording() {
        StopController();
    }

    public synchronized void StopController() {
        // Clears the flag before interrupting, and returns without waiting, so an old thread may
        // still be releasing its device in its finally block.
        running = false;
        if (playThread != null) {
            playThread.interrupt();
            playThread = null;
        }
        if (recordThread != null) {
            recordThread.interrupt();
            recordThread = null;
        }
    }
}
