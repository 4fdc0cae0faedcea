/*
 * Contract for video encoders: start with a muxer, track pts, then release.
 */
package com.dianping.video.template.encoder;

import com.dianping.video.videofilter.transcoder.engine.Muxer;

public interface VideoEncoder {

    long getPts();

    void setPts(long pts);

    void start(Muxer muxer);

    void release();

}
