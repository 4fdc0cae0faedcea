/*
 * Carries the audio track of the first video segment's source through a TrackTranscoder into the
 * muxer on a background thread, cut to a window taken from the first audio segment's material.
 * setListener stores the muxer and starts the thread. run() opens the source, seeks, then steps
 * the pipeline until the engine finishes, and notifies the shared lock on every exit path.
 * finish() waits on that lock and rethrows any error. release() ends the loop through the volatile
 * released flag and frees the extractor.
 */
package com.dianping.video.template.transcoder;

import android.media.MediaExtractor;
import android.net.Uri;
import android.os.SystemClock;
import android.webkit.URLUtil;

import com.dianping.video.template.constant.TemplateProcessException;
import com.dianping.video.template.model.TemplateTimeline;
import com.dianping.video.template.model.material.core.MediaMaterial;
import com.dianping.video.template.model.tracksegment.AudioSegment;
import com.dianping.video.template.model.tracksegment.VideoSegment;
import com.dianping.video.template.utils.MediaUtils;
import com.dianping.video.util.DiagnosticUtils;
import com.dianping.video.util.UnifyCodeLog;
import com.dianping.video.util.VideoMetaUtil;
import com.dianping.video.videofilter.transcoder.engine.Muxer;
import com.dianping.video.videofilter.transcoder.engine.TrackTranscoder;
import com.dianping.video.videofilter.transcoder.utils.MediaTrackUtils;
import com.sankuai.android.jarvis.JarvisExecutors;

import java.io.FileInputStream;

public final class AudioAsyncTrackTranscoder implements Transcoder, Runnable {

  public final TemplateTimeline template;
  public FileInputStream inputStream;
  public MediaExtractor extractor;
  public TrackTranscoder engine;
  public TemplateProcessException error;
  public long elapsedMs;
  /**
   * Volatile because run() reads it outside the lock in its loop condition.
   */
  public volatile boolean released;
  public final Object lock = new Object();
  public Muxer listener;
  /**
   * Holds the window's end time, not its length; runPipeline stops the engine once the written pts
   * reaches it.
   */
  public long durationUs;

  public AudioAsyncTrackTranscoder(TemplateTimeline template) {
    this.template = template;
  }

  @Override
  public void setListener(Muxer listener) {
    this.listener = listener;
    JarvisExecutors.newNamedThread(this, "peacock_audio_track").start();
  }

  @Override
  public void run() {
    extractor = new MediaExtractor();
    String audioPath = ((VideoSegment) template.getVideoSegments().get(0)).getPath();
    // An unreadable path fails with -20001 before elapsedMs is recorded or any extractor source is
    // set.
    if (!VideoMetaUtil.isReadable(MediaUtils.appContext, audioPath, MediaUtils.tempDir)) {
      synchronized (lock) {
        error = new TemplateProcessException(-20001, "audio file is not exist, path = " + audioPath);
        lock.notifyAll();
      }
      return;
    }
    try {
      elapsedMs = SystemClock.uptimeMillis();
      if (URLUtil.isContentUrl(audioPath)) {
        extractor.setDataSource(MediaUtils.appContext, Uri.parse(audioPath), null);
      } else {
        inputStream = new FileInputStream(audioPath);
        extractor.setDataSource(inputStream.getFD());
      }
      MediaTrackUtils.TrackInfo trackInfo = MediaTrackUtils.getTrackInfo(extractor);
      engine = new TrackTranscoder(extractor, trackInfo.audioTrackIndex, listener);
      extractor.selectTrack(trackInfo.audioTrackIndex);
      MediaMaterial audioMaterial = ((AudioSegment) template.getAudioSegments().get(0)).getMaterial();
      // The material's getWidth() and getHeight() values are scaled by 1000, so 2000 and 3000 give
      // a window from 2,000,000 to 5,000,000 µs.
      long startTimeUs = audioMaterial.getWidth() * 1000;
      long endTimeUs = startTimeUs + audioMaterial.getHeight() * 1000;
      durationUs = endTimeUs;
      engine.seekTo(startTimeUs);
    } catch (Exception e) {
      UnifyCodeLog.e("AudioTrackTranscoderInit", "path is " + audioPath + "AudioTrackTranscoder init is failed , error is " + DiagnosticUtils.stackTraceToString(e));
      synchronized (lock) {
        // Any failure while opening, probing or seeking becomes -20032 and ends the thread.
        error = new TemplateProcessException(-20032, e);
        lock.notifyAll();
      }
      elapsedMs = -100;
      return;
    }
    try {
      while (!released && !engine.isFinished()) {
        runPipeline();
      }
      elapsedMs = SystemClock.uptimeMillis() - elapsedMs;
    } catch (Exception e) {
      UnifyCodeLog.e("AudioTrackTranscoderRun", " runPipelines is failed , error is " + DiagnosticUtils.stackTraceToString(e));
      synchronized (lock) {
        error = new TemplateProcessException(-20046, e);
        lock.notifyAll();
      }
      elapsedMs = -100;
    }
    // Wakes finish() after a normal end; after an error, the catch block has already notified.
    synchronized (lock) {
      lock.notifyAll();
    }
  }

  public final void runPipeline() {
    synchronized (lock) {
      // Checked under the lock, so a release() that came between loop checks is seen before the
      // step runs.
      if (engine.isFinished() || released) {
        return;
      }
      // At or past the window end the engine is stopped, and the same call still runs one
      // stepPipeline.
      if (engine.getWrittenPts() >= durationUs) {
        if (!engine.isFinished()) {
          engine.stop();
        }
      }
      engine.stepPipeline();
      UnifyCodeLog.i("AudioAsyncTrackTranscoder runPipelines", "current pts = " + engine.getWrittenPts() + " : durationUs = " + durationUs);
    }
  }

  @Override
  public long finish() {
    synchronized (lock) {
      // The engine is still null if run() has not reached TrackTranscoder creation or failed
      // before it. The wait is skipped only when the engine has finished or an error is set.
      if ((engine == null || !engine.isFinished()) && error == null) {
        try {
          lock.wait();
        } catch (InterruptedException ignore) {
        }
      }
      if (error != null) {
        throw error;
      }
      if (engine == null || !engine.isFinished()) {
        throw new TemplateProcessException(-20049, "audio time out ");
      }
    }
    // Reached only with a finished engine; stop() is called outside the lock.
    engine.stop();
    return elapsedMs;
  }

  @Override
  public void release() {
    synchronized (lock) {
      released = true;
      // Taken under the lock so the extractor is not freed during a runPipeline step.
      extractor.release();
      extractor = null;
    }

    try {
      if (inputStream != null) {
        inputStream.close();
        inputStream = null;
      }
    } catch (Exception e) {
      UnifyCodeLog.e("AudioTrackTranscoderRelease", DiagnosticUtils.stackTraceToString(e));
    }
  }
}
