/*
 * Contract for a track producer: attach a muxer, await the result, free resources.
 */
package com.dianping.video.template.transcoder;

import com.dianping.video.videofilter.transcoder.engine.Muxer;

public interface Transcoder {

  void setListener(Muxer muxer);

  long finish();

  void release();
}
