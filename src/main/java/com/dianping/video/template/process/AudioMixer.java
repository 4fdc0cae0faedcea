/*
 * Mixes the audio of two lists of timeline segments into one stream of PCM frames.
 * updateActiveTracks opens a track source, a decoder and a converter for each segment id whose
 * range holds the playhead, and releases them once the playhead leaves that range. feedBuffer,
 * configureTrack and stopTrack pass buffers, formats and end of stream to the track opened for a
 * given segment id. mixTracks decodes each open track until it has data or has ended, takes one
 * frame from each, mixes them and moves position on by the mixed chunk's duration. When nothing is
 * ready, nextChunk supplies silence instead.
 */
package com.dianping.video.template.process;

import android.media.MediaFormat;

import com.dianping.video.model.AudioConfigInfo;
import com.dianping.video.template.audio.AudioFrame;
import com.dianping.video.template.audio.AudioTrackConverter;
import com.dianping.video.template.audio.AudioTrackSource;
import com.dianping.video.template.audio.ChatMediaUtils;
import com.dianping.video.template.decoder.AudioDecoder;
import com.dianping.video.template.decoder.BaseDecoder;
import com.dianping.video.template.model.tracksegment.AudioSegment;
import com.dianping.video.template.utils.MediaUtils;
import com.dianping.video.template.utils.RenderUtils;
import com.dianping.video.util.MediaTrackUtil;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 混音组件
 * 负责：主音管理，多音混音
 */
public final class AudioMixer {
    /**
     * Holds only segments whose files have an audio track, after the constructor filters them;
     * updateActiveTracks scans it each call, and nextChunk searches it before the secondary list.
     */
    public final ArrayList primarySegments;
    public final ArrayList secondarySegments;
    /**
     * -1 is the sentinel for leaving each frame's own volume unchanged in mixTracks.
     */
    public final float primaryVolume;
    public final float secondaryVolume;
    /**
     * Playhead in microseconds; it is compared with segment end times scaled by 1000 and moved on
     * by each mixed or silent chunk.
     */
    public long position;
    /**
     * Keyed by segment id and shared by both segment lists; containsKey on this map is what marks
     * a segment as already open.
     */
    public final HashMap<String, BaseDecoder> decoders;
    /**
     * Converters that feedBuffer looks up by segment id; each is bound to that id's track source
     * and to the timeRange current when it was created.
     */
    public final HashMap<String, AudioTrackConverter> feeders;
    public final HashMap<String, AudioTrackSource> primaryTracks;
    public final HashMap<String, AudioTrackSource> secondaryTracks;
    /**
     * Reused across mixTracks calls; cleared before each round of gathering one frame per track.
     */
    public final ArrayList readyBuffers;
    /**
     * Supplies the channel count and sample rate used to turn sample counts into durations and
     * back; replaced by setTimeRange.
     */
    public AudioConfigInfo timeRange;

    public AudioMixer(ArrayList primarySegments, ArrayList secondarySegments) {
        this.primaryVolume = -1.0F;
        this.secondaryVolume = -1.0F;
        this.primarySegments = primarySegments;
        this.secondarySegments = secondarySegments;
        this.decoders = new HashMap<>();
        this.feeders = new HashMap<>();
        this.primaryTracks = new HashMap<>();
        this.secondaryTracks = new HashMap<>();
        this.readyBuffers = new ArrayList<>();
        this.timeRange = new AudioConfigInfo();

        // 去掉没有音轨的片段
        int i;
        // Removes entries in place from the lists passed in, so the caller's lists change too. The
        // --i keeps the index on the element that shifted down: removing B from [A, B, C] at i = 1
        // moves C to index 1, and C is checked next.
        for(i = 0; i < this.primarySegments.size(); ++i) {
            if (!MediaTrackUtil.hasAudioTrack(MediaUtils.appContext, ((AudioSegment)this.primarySegments.get(i)).getPath())) {
                this.primarySegments.remove(i);
                --i;
            }
        }

        for(i = 0; i < this.secondarySegments.size(); ++i) {
            if (!MediaTrackUtil.hasAudioTrack(MediaUtils.appContext, ((AudioSegment)this.secondarySegments.get(i)).getPath())) {
                this.secondarySegments.remove(i);
                --i;
            }
        }

    }

    /**
     * The open set is refreshed first, so segments that enter or leave range at position are
     * opened or released before any decoding; with no open tracks at all, a silent chunk is
     * returned at once.
     */
    public final AudioFrame mixTracks() {
        this.updateActiveTracks();

        if (this.primaryTracks.isEmpty() && this.secondaryTracks.isEmpty()) {
            return this.nextChunk();
        } else {
            // 解码直到每条音轨有可用数据或已结束
            Iterator<AudioTrackSource> iterator = this.primaryTracks.values().iterator();

            while(iterator.hasNext()) {
                AudioTrackSource track = iterator.next();
                BaseDecoder decoder = this.decoderFor(this.primaryTracks, track);
                if (decoder != null) {
                    // Keeps calling decode until this track has a frame or carries the
                    // end-of-stream flag that stopTrack sets.
                    while(!track.hasAvailableData() && !track.isEndOfStream()) {
                        decoder.decode();
                    }
                }
            }

            iterator = this.secondaryTracks.values().iterator();

            while(iterator.hasNext()) {
                AudioTrackSource track = iterator.next();
                BaseDecoder decoder = this.decoderFor(this.secondaryTracks, track);
                if (decoder != null) {
                    while(!track.hasAvailableData() && !track.isEndOfStream()) {
                        decoder.decode();
                    }
                }
            }

            AudioFrame frame = new AudioFrame();
            this.readyBuffers.clear();
            iterator = this.primaryTracks.values().iterator();

            while(iterator.hasNext()) {
                AudioTrackSource track = iterator.next();
                if (track.hasAvailableData()) {
                    AudioFrame trackFrame = track.nextFrame();
                    // A value other than the -1 sentinel replaces the frame's own volume with the
                    // group volume.
                    if (this.primaryVolume != -1.0F) {
                        trackFrame.volume = this.primaryVolume;
                    }

                    this.readyBuffers.add(trackFrame);
                }
            }

            iterator = this.secondaryTracks.values().iterator();

            while(iterator.hasNext()) {
                AudioTrackSource track = iterator.next();
                if (track.hasAvailableData()) {
                    AudioFrame trackFrame = track.nextFrame();
                    if (this.secondaryVolume != -1.0F) {
                        trackFrame.volume = this.secondaryVolume;
                    }

                    this.readyBuffers.add(trackFrame);
                }
            }

            // Every open track has ended without data, so a silent chunk keeps time moving.
            if (this.readyBuffers.isEmpty()) {
                frame = this.nextChunk();
            } else {
                ShortBuffer mixed = ChatMediaUtils.mixAudioBuffers(this.readyBuffers);
                frame.samples = mixed;
                // timeUs gets the position after the chunk, so it marks the chunk's end, not its
                // start; the step is the duration of the mixed sample count at the configured
                // channels and rate.
                long startPosition = this.position;
                long sampleCount = (long)mixed.remaining();
                this.position = RenderUtils.computeFrameDuration(this.timeRange.channelCount, sampleCount, this.timeRange.sampleRate) + startPosition;
                frame.timeUs = this.position;
            }

            return frame;
        }
    }

    /**
     * Releases every decoder and empties the track and converter maps.
     */
    public final void releaseAll() {
        Iterator<BaseDecoder> iterator = this.decoders.values().iterator();

        while(iterator.hasNext()) {
            BaseDecoder decoder = iterator.next();
            decoder.release();
        }

        this.primaryTracks.clear();
        this.secondaryTracks.clear();
        this.feeders.clear();
    }

    /**
     * updateActiveTracks runs first so that segments entering range at the new position exist, and
     * those leaving are released, before the loops below. Each open decoder seeks to its track's
     * own conversion of position. The track's start time and end-of-stream flag are then reset so
     * it produces data again.
     */
    public final void seekTo(long position) {
        this.position = position;
        this.updateActiveTracks();

        Iterator<AudioTrackSource> iterator = this.primaryTracks.values().iterator();

        while(iterator.hasNext()) {
            AudioTrackSource track = iterator.next();
            BaseDecoder decoder = this.decoderFor(this.primaryTracks, track);
            if (decoder != null) {
                decoder.seek(track.convertTime(this.position));
            }

            track.setStartTime(this.position);
            track.clearEndOfStream();
        }

        iterator = this.secondaryTracks.values().iterator();

        while(iterator.hasNext()) {
            AudioTrackSource track = iterator.next();
            BaseDecoder decoder = this.decoderFor(this.secondaryTracks, track);
            if (decoder != null) {
                decoder.seek(track.convertTime(this.position));
            }

            track.setStartTime(this.position);
            track.clearEndOfStream();
        }

    }

    public final void setTimeRange(AudioConfigInfo timeRange) {
        this.timeRange = timeRange;
    }

    // 没有可用音轨时生成静音数据
    public final AudioFrame nextChunk() {
        // Chunk size defaults to 2048 samples; computedCount replaces it only when positive, so a
        // zero or negative scaled count falls back to 2048.
        AudioFrame frame = new AudioFrame();
        int sampleCount = 2048;
        int computedCount = 2048;
        // Looks ahead only when no track is open; when tracks exist but have all ended, a plain
        // 2048-sample chunk is used.
        if (this.primaryTracks.size() == 0 && this.secondaryTracks.size() == 0) {
            // End time of a default 2048-sample chunk measured from position, used to find a
            // segment that covers it.
            long chunkEnd = RenderUtils.computeFrameDuration(this.timeRange.channelCount, 2048L, this.timeRange.sampleRate) + this.position;
            boolean found = false;
            Iterator iterator = this.primarySegments.iterator();

            while(iterator.hasNext()) {
                AudioSegment segment = (AudioSegment)iterator.next();
                // 片段起点固定为 0
                long segmentStart = 0;
                // Primary segments are searched first, and a match skips the secondary list.
                // Example: at position 0, remaining is 0 - 0 + 100 = 100 µs, and its scaled sample
                // count is used if positive.
                if (segmentStart <= chunkEnd && segment.getEndTime() * 1000 > chunkEnd) {
                    long remaining = segmentStart - this.position + 100L;
                    computedCount = RenderUtils.scaleToSamples(this.timeRange.channelCount, remaining, this.timeRange.sampleRate);
                    found = true;
                    break;
                }
            }

            if (!found) {
                iterator = this.secondarySegments.iterator();

                while(iterator.hasNext()) {
                    AudioSegment segment = (AudioSegment)iterator.next();
                    long segmentStart = 0;
                    if (segmentStart <= chunkEnd && segment.getEndTime() * 1000 > chunkEnd) {
                        long remaining = segmentStart - this.position + 100L;
                        computedCount = RenderUtils.scaleToSamples(this.timeRange.channelCount, remaining, this.timeRange.sampleRate);
                        break;
                    }
                }
            }
        }

        if (computedCount > 0) {
            sampleCount = computedCount;
        }

        // The zero-filled array is written and the buffer flipped, so remaining() equals
        // sampleCount and position advances by exactly that many samples.
        ShortBuffer buffer = ShortBuffer.allocate(sampleCount);
        short[] silence = new short[sampleCount];
        ((Buffer)buffer).clear();
        buffer.put(silence);
        ((Buffer)buffer).flip();
        frame.samples = buffer;
        long startPosition = this.position;
        long remainingSamples = (long)buffer.remaining();
        this.position = RenderUtils.computeFrameDuration(this.timeRange.channelCount, remainingSamples, this.timeRange.sampleRate) + startPosition;
        frame.timeUs = this.position;
        // Zero volume marks the chunk as silence.
        frame.volume = 0.0F;
        return frame;
    }

    /**
     * Routes a buffer to the converter for that segment id; buffers for ids that are not open are
     * dropped.
     */
    public final void feedBuffer(String key, ByteBuffer buffer, long presentationTimeUs) {
        AudioTrackConverter converter = this.feeders.get(key);
        if (converter != null) {
            converter.convert(buffer);
        }

    }

    /**
     * Flags the track for key as ended, checking primary tracks first, which lets the decode loop
     * in mixTracks stop for it; unknown keys are ignored.
     */
    public final void stopTrack(String key) {
        AudioTrackConverter converter = this.feeders.get(key);
        AudioTrackSource track;
        if ((track = this.primaryTracks.get(key)) != null) {
            track.markEndOfStream();
        } else if ((track = this.secondaryTracks.get(key)) != null) {
            track.markEndOfStream();
        }

    }

    /**
     * Passes the format to the track with that id, primary tracks first; does nothing for an
     * unknown key.
     */
    public final void configureTrack(String key, MediaFormat format) {
        AudioTrackSource track;
        if ((track = this.primaryTracks.get(key)) != null) {
            track.readFormat(format, true);
        } else if ((track = this.secondaryTracks.get(key)) != null) {
            track.readFormat(format, true);
        }

    }

    /**
     * Finds the key mapped to this exact track instance, compared by identity, and returns the
     * decoder under that key, or null; the cost is linear in the number of open tracks.
     */
    private BaseDecoder decoderFor(HashMap<String, AudioTrackSource> tracks, AudioTrackSource track) {
        for (String key : tracks.keySet()) {
            if (tracks.get(key) == track) {
                return this.decoders.get(key);
            }
        }
        return null;
    }

    // 按当前位置创建进入范围的音轨，释放离开范围的音轨
    public final void updateActiveTracks() {
        // Both loops apply one rule: with the start fixed at 0, a segment is in range while
        // position is before its end time scaled by 1000. An in-range segment with no decoder gets
        // a track starting at position, a decoder registered with this mixer, prepared and seeked,
        // and a converter. An out-of-range segment that is open is removed from all three maps and
        // its decoder released.
        HashMap<String, AudioTrackSource> primaryTracks = this.primaryTracks;
        HashMap<String, BaseDecoder> decoders = this.decoders;
        HashMap<String, AudioTrackConverter> feeders = this.feeders;
        Iterator iterator = this.primarySegments.iterator();

        AudioSegment segment;
        while(iterator.hasNext()) {
            segment = (AudioSegment)iterator.next();
            long segmentStart = 0;
            if (segmentStart <= this.position && segment.getEndTime() * 1000 > this.position) {
                if (!decoders.containsKey(segment.getId())) {
                    AudioTrackSource track = new AudioTrackSource(segment);
                    track.setStartTime(this.position);
                    primaryTracks.put(segment.getId(), track);
                    AudioDecoder decoder = new AudioDecoder(segment.getPath(), segment.getId());
                    decoder.setProcessCallback(this);
                    decoder.prepare();
                    // The seek target is the segment's source start scaled by 1000, not position;
                    // seekTo later uses track.convertTime instead.
                    decoder.seek(segment.getSourceStartTime() * 1000);
                    decoders.put(segment.getId(), decoder);
                    // The converter receives timeRange now, so setTimeRange has to be called
                    // before the first track opens.
                    AudioTrackConverter converter = new AudioTrackConverter(track, this.timeRange);
                    feeders.put(segment.getId(), converter);
                }
            } else if (decoders.containsKey(segment.getId())) {
                primaryTracks.remove(segment.getId());
                feeders.remove(segment.getId());
                BaseDecoder removed = decoders.remove(segment.getId());
                if (removed != null) {
                    removed.release();
                }
            }
        }

        HashMap<String, AudioTrackSource> secondaryTracks = this.secondaryTracks;
        iterator = this.secondarySegments.iterator();

        while(iterator.hasNext()) {
            segment = (AudioSegment)iterator.next();
            long segmentStart = 0;
            if (segmentStart <= this.position && segment.getEndTime() * 1000 > this.position) {
                // decoders is shared with the primary loop, so a secondary segment whose id is
                // already open gets no second track.
                if (!decoders.containsKey(segment.getId())) {
                    AudioTrackSource track = new AudioTrackSource(segment);
                    track.setStartTime(this.position);
                    secondaryTracks.put(segment.getId(), track);
                    AudioDecoder decoder = new AudioDecoder(segment.getPath(), segment.getId());
                    decoder.setProcessCallback(this);
                    decoder.prepare();
                    decoder.seek(segment.getSourceStartTime() * 1000);
                    decoders.put(segment.getId(), decoder);
                    AudioTrackConverter converter = new AudioTrackConverter(track, this.timeRange);
                    feeders.put(segment.getId(), converter);
                }
            } else if (decoders.containsKey(segment.getId())) {
                secondaryTracks.remove(segment.getId());
                feeders.remove(segment.getId());
                BaseDecoder removed = decoders.remove(segment.getId());
                if (removed != null) {
                    removed.release();
                }
            }
        }

    }
}
