/*
 * Contract for a transcoder media track: configure, start, seek, report readiness, completion and
 * time in microseconds, release.
 */
package com.dianping.video.videofilter.transcoder.engine;

import com.dianping.video.model.TranscodeVideoModel;

public interface Track {

  void configure(TranscodeVideoModel param);

  void start();

  void release();

  void seek(long position);

  boolean isDataReady();

  boolean isFinished();

  long getTimeUs();
}
