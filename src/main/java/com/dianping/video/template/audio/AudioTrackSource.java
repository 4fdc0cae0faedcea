/*
 * Presents one audio segment as a stream of PCM samples. The constructor probes the segment's file
 * for its sample rate, channel count and bit width, and AudioTrackConverter then fills inputBuffer
 * with converted samples. nextFrame hands those samples out in frames of up to 2048 shorts, each
 * with a running timestamp. hasAvailableData reports whether a full frame is ready, or, after
 * markEndOfStream, whether any leftover samples remain; setStartTime sets the time base.
 */
package com.dianping.video.template.audio;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import com.dianping.video.template.model.material.extra.FilterMaterial;
import com.dianping.video.template.model.tracksegment.AudioSegment;
import com.dianping.video.template.utils.RenderUtils;
import com.dianping.video.template.utils.TranscodeChecks;
import com.dianping.video.util.UnifyCodeLog;

import java.nio.ShortBuffer;
import java.util.List;

public final class AudioTrackSource {

    /**
     * Once set, hasAvailableData releases a final frame shorter than 2048 samples.
     */
    public boolean endOfStream;
    public final String path;
    /**
     * Pending samples shared with AudioTrackConverter: limit == capacity means the buffer is still
     * being written, otherwise it is flipped and readable.
     */
    public ShortBuffer inputBuffer;
    /**
     * These defaults remain when probing finds no audio track or fails.
     */
    public int bitWidth = 16;
    public int sampleRate = 44100;
    public long startTimeUs;
    /**
     * Time advanced by the frames handed out since setStartTime; each frame's timestamp is
     * startTimeUs + positionUs.
     */
    public long positionUs;
    public float volume;
    public int channelCount = 2;
    public final AudioSegment trackSegment;

    /**
     * A single frame object is reused by every nextFrame call, so each call overwrites the frame
     * returned before.
     */
    public AudioFrame outputFrame;

    public AudioTrackSource(AudioSegment audioTrackSegement) {
        this.trackSegment = audioTrackSegement;
        path = audioTrackSegement.getPath();
        volume = audioTrackSegement.getVolume();
        MediaExtractor mediaExtractor = new MediaExtractor();
        // Only the first track whose MIME type starts with audio/ is read, with logging off. Any
        // failure is swallowed and the defaults stay, and the extractor is released in every case.
        try {
            TranscodeChecks.setSource(mediaExtractor, audioTrackSegement.getPath());
            int numTracks = mediaExtractor.getTrackCount();
            for (int trackIndex = 0; trackIndex < numTracks; ++trackIndex) {
                MediaFormat format = mediaExtractor.getTrackFormat(trackIndex);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime.startsWith("audio/")) {
                    readFormat(format, false);
                    break;
                }
            }
        } catch (Exception e) {
        } finally {
            mediaExtractor.release();
        }
    }

    public final void markEndOfStream() {
        endOfStream = true;
    }

    /**
     * Requires a non-null, flipped inputBuffer, which is what hasAvailableData checks; a null
     * buffer throws NullPointerException here.
     */
    public final AudioFrame nextFrame() {
        if (outputFrame == null) {
            outputFrame = new AudioFrame();
        }
        AudioFrame frame = outputFrame;
        // Takes a full 2048-short frame, or whatever is left when fewer remain, for example 700
        // shorts at the end of the stream.
        int size = Math.min(2048, inputBuffer.remaining());

        // The position advances before timeUs is set, so the returned timestamp already includes
        // this frame's own duration.
        positionUs +=
                RenderUtils.computeFrameDuration(channelCount, size, sampleRate);

        // The samples are copied into a fresh buffer, so frame.samples is independent of
        // inputBuffer, which the converter later compacts or replaces.
        short[] pcm = new short[size];
        inputBuffer.get(pcm);
        ShortBuffer tempBuffer = ShortBuffer.allocate(size);
        tempBuffer.put(pcm);
        tempBuffer.flip();
        frame.samples = tempBuffer;

        // 每个音频片段都有设置独立的 volumn 和 keyframes
        volume = trackSegment.getVolume();
        List<FilterMaterial> keyFrames =trackSegment.getKeyframes();
        if (keyFrames != null) {
            // 遍历所有 keyframes 获取当前时间戳应该使用的 keyframe
            for (FilterMaterial keyFrame : keyFrames) {
                // keyFrame 到达设置时间
                long frameBeginUs = keyFrame.getTime() * 1000;
                if (frameBeginUs <= startTimeUs + positionUs
                        && frameBeginUs + 0 > startTimeUs + positionUs) {
                    float t = (float) ((startTimeUs + positionUs) - frameBeginUs)
                            / (float) 0;
                    if ("volume".equals(null) && "linear".equals(null)) {
                        volume = t * 0.0F + 0.0F;
                    }
                }
            }
        }

        frame.timeUs = startTimeUs + positionUs;
        frame.volume = volume;
        return frame;
    }

    public final String getPath() {
        return path;
    }

    public final int getBitWidth() {
        return bitWidth;
    }

    public final int getChannelCount() {
        return channelCount;
    }
    public final ShortBuffer getInputBuffer() {
        return inputBuffer;
    }

    public final int getSampleRate() {
        return sampleRate;
    }

    public final long convertTime(long time) {
        return time - 0 + trackSegment.getWidth() * 1000;
    }

    public final boolean hasAvailableData() {
        if(inputBuffer == null) {
            return false;
        }
        // A buffer still in write mode has not been flipped by the converter, so nothing is
        // readable yet.
        if(inputBuffer.limit() == inputBuffer.capacity()){
            return false;
        }
        // 2048 matches the frame size nextFrame takes.
        if(inputBuffer.remaining() >= 2048) {
            return true;
        }
        // 剩余数据不足一帧时，仅在输入结束后继续输出剩余数据
        if(endOfStream && inputBuffer.remaining() > 0){
            return true;
        }
        return false;
    }

    public final boolean isEndOfStream() {
        return endOfStream;
    }

    public final void clearEndOfStream() {
        endOfStream = false;
    }

    public final void setStartTime(long startTimeUs) {
        this.startTimeUs = startTimeUs;
        // Resetting the position makes timestamps restart at the new start time.
        positionUs = 0;
    }

    public final void setInputBuffer(ShortBuffer audioData) {
        this.inputBuffer = audioData;
    }

    /**
     * Only keys present in format overwrite the current values. updateSampleRate only turns on a
     * log line when the rate changes; the rate is replaced either way.
     */
    public final void readFormat(MediaFormat format, boolean updateSampleRate) {
        if (format.containsKey(MediaFormat.KEY_SAMPLE_RATE)) {
            int newSampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            if (updateSampleRate && this.sampleRate != newSampleRate) {
                UnifyCodeLog.i("AudioInfoSampleRate", "error rate = " + sampleRate + " : newSample = " + newSampleRate);
            }
            this.sampleRate = newSampleRate;
        }
        if (format.containsKey(MediaFormat.KEY_CHANNEL_COUNT)) {
            channelCount = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
        }
        if (format.containsKey("bit-width")) {
            bitWidth = format.getInteger("bit-width");
        }
    }
}
