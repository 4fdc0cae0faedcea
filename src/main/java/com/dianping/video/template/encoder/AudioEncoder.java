/*
 * Common contract for audio encoders: start with a muxer, write frames, finish the stream, then
 * release.
 */
package com.dianping.video.template.encoder;

import com.dianping.video.template.audio.AudioFrame;
import com.dianping.video.videofilter.transcoder.engine.Muxer;

public interface AudioEncoder {

    void start(Muxer muxer);

    long getPts();

    void finish();

    boolean isFinished();

    String getName();

    void writeFrame(AudioFrame audioFrame);

    void release();
}
