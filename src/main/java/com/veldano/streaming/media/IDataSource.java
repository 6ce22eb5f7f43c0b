package com.veldano.streaming.media;

import com.veldano.streaming.core.SDPTrack;

/**
 * A media source whose packets are sent on one track of a published stream.
 */
public interface IDataSource {

    String getName();

    SDPTrack getSDPTrack();

    void setSDPTrack(SDPTrack track);
}
