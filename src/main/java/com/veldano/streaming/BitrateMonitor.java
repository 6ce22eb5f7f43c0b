/*
 * Runs as a background loop that, every two seconds while the stream is in use and its network is
 * ready, reads native stats from a second stream and folds the received bitrate into the first
 * stream's running bitrate. It then derives a packet count from that bitrate and posts the count
 * to the main thread.
 */
package com.veldano.streaming;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

class BitrateMonitor implements Runnable {

    final R5Stream stream;
    final R5Stream statsStream;

    BitrateMonitor(R5Stream s, R5Stream _s) {
        stream = s;
        statsStream = _s;
    }

    public void run() {
        while(stream._streamInUse) {

            if(stream._networkIsReady) {
                Log.d("R5Stream", "network");
                R5Stream.R5Stats stats = new R5Stream.R5Stats();
                statsStream.getR5Stats(stats);
                // Exponential moving average with weight 0.05 on the new sample. From 1000 with a
                // sample of 2000 it becomes 0.05*2000 + 0.95*1000 = 1050, so starting at 0 it
                // climbs slowly.
                stream.bitrate = ((stats.bitrate_received_smoothed * (0.05f))
                                       + (0.95f * stream.bitrate));
                Log.d("R5Stream", "Bitrate: " + stream.bitrate / 1000);
                double bs_reference_bitrate = 578.0d;
                double audio_bitrate_category = 0.4f;
                double target_packet_count =
                        (audio_bitrate_category*(stream.bitrate / bs_reference_bitrate));
                // at least 200 packets
                target_packet_count =
                        target_packet_count < 200.0 ? 200.0 : target_packet_count;
                Log.d("R5Stream", "Packet count: " + target_packet_count);


                new Handler(Looper.getMainLooper()).post(new TargetPacketCountUpdate(this, target_packet_count));
            }

            try {
                Thread.sleep(2000);
            } catch(Exception e) {}
        }

    }
}
