/*
 * Periodically sends an onMetaData call describing what the publisher is sending. Every two
 * seconds while the stream is in use, and only when its network is ready, it checks which sources
 * are attached, builds a string map and hands it to the stream's send. A failed send is logged and
 * the loop carries on.
 */
package com.veldano.streaming;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

class MetaDataSender implements Runnable{

    final R5Stream stream;

    MetaDataSender(R5Stream s) {
        stream = s;
    }

    public void run() {
        while(stream._streamInUse) {

            if(stream._networkIsReady)
            {
                boolean  hasAudio = (stream.publisher.audiosource != null);
                boolean  hasVideo = (stream.publisher.videosource != null);
                // Defaults to both; one missing source narrows the mode to the other, and none
                // gives Empty.
                String mode = "Video/Audio";
                if(hasVideo && !hasAudio) mode = "Video";
                else if(hasAudio && !hasVideo) mode = "Audio";
                else if(!hasAudio && !hasVideo) mode = "Empty";

                Map<String, String> params = new HashMap<String, String>();
                params.put("streamingMode", mode);

                if(hasVideo) {
                    params.put("orientation", String.valueOf(stream.publisher.videosource.getOrientation()));
                    // Sent as width and height joined by a comma, such as 640,480; without video
                    // only orientation 0 is sent and no resolution key.
                    params.put("resolution", stream.publisher.videosource.getWidth() + "," + stream.publisher.videosource.getHeight());
                } else {
                    params.put("orientation", String.valueOf(0));
                }

                try {
                    stream.send("onMetaData", params);
                } catch(Exception e) {
                    Log.e("R5Stream", "Failed to send meta data");
                }
            }


            try {
                Thread.sleep(2000);
            } catch(Exception e) {}
        }

    }
}
