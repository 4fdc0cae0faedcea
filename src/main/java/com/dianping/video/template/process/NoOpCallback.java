/*
 * A Muxer callback whose onComplete does nothing. AsyncCompositeProcessor passes it to Muxer and
 * reports completion through its own callback.
 */
package com.dianping.video.template.process;

import com.dianping.video.videofilter.transcoder.engine.Muxer;

public final class NoOpCallback implements Muxer.Callback {
    @Override
    public final void onComplete() {
    }
}
