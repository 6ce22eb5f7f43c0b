package com.veldano.streaming;

/**
 * Posted to the main thread by BitrateMonitor: sizes the audio playback buffer from the packet
 * count it derived from the smoothed bitrate.
 */
class TargetPacketCountUpdate implements Runnable {

    final BitrateMonitor monitor;
    final double targetPacketCount;

    TargetPacketCountUpdate(BitrateMonitor monitor, double targetPacketCount) {
        this.monitor = monitor;
        this.targetPacketCount = targetPacketCount;
    }

    @Override
    public void run() {
        monitor.stream.audioController.setTargetPacketCount((int) targetPacketCount);
    }
}
