/*
 * Muxer listener whose output-format-ready callback does nothing.
 */
package com.dianping.video.template.process;

import com.dianping.video.videofilter.transcoder.engine.Muxer;

public final class EmptyTranscodeListener implements Muxer.Listener {
    @Override
    public final void onOutputFormatReady() {
    }
}
