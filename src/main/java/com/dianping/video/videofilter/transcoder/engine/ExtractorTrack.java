/*
 * Wraps one MediaExtractor track: the constructor reads the track format, hands it to the Muxer
 * for its track type and allocates a direct native-order input buffer. Lifecycle methods do
 * nothing, isDataReady reports true and getTimeUs reports 0, so callers drive it through its
 * public fields and seekExtractor.
 */
package com.dianping.video.videofilter.transcoder.engine;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import com.dianping.video.model.TranscodeVideoModel;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ExtractorTrack implements Track {

  public final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
  public final MediaExtractor extractor;
  public final MediaFormat format;
  public final ByteBuffer inputBuffer;
  public final int maxInputSize;
  public boolean finished;
  public boolean inputEnded = false;
  public final int trackIndex;
  public final Muxer transcoder;
  public final Muxer.TrackType trackType;

  public ExtractorTrack(MediaExtractor extractor, int index, Muxer transcoder,
      Muxer.TrackType trackType) {
    this.extractor = extractor;
    this.trackIndex = index;
    this.transcoder = transcoder;
    this.trackType = trackType;

    this.format = extractor.getTrackFormat(index);
    this.transcoder.setOutputFormat(trackType, this.format);

    // Falls back to 65536 bytes when the format has no KEY_MAX_INPUT_SIZE, since getInteger throws
    // for a missing key.
    int size = 64 * 1024; // 64KB
    try {
      size = this.format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE);
    } catch (Exception e) {
    }
    maxInputSize = size;

    this.inputBuffer = ByteBuffer.allocateDirect(maxInputSize).order(ByteOrder.nativeOrder());
  }

  @Override public final void configure(TranscodeVideoModel model) {

  }

  @Override public final void start() {

  }

  @Override public final void release() {
  }

  @Override public final void seek(long time) {

  }

  @Override public boolean isDataReady() {
    return true;
  }

  public final void signalEndOfInput() {
    inputEnded = true;
  }

  public final MediaFormat getFormat() {
    return format;
  }

  @Override public final boolean isFinished() {
    return finished;
  }

  @Override public long getTimeUs() {
    return 0;
  }

  public void seekExtractor(long positionUs) {
    // The first seek lands on the sync sample at or before positionUs; the second re-seeks to that
    // sample's own time.
    extractor.seekTo(positionUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
    extractor.seekTo(extractor.getSampleTime(), MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
  }
}
