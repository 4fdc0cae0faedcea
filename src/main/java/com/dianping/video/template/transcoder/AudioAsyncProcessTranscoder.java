/*
 * Mixes the timeline's audio segments and audio overlay segments into frames and encodes them on a
 * background thread until the encoder's pts reaches the timeline duration. setListener hands over
 * the muxer and starts the thread that runs run(). finish() then blocks on the shared lock until
 * run() reports completion or failure, and release() frees the mixer and encoder. Each mixing
 * step, the final encoder finish and release() hold the same lock, so a release never lands in the
 * middle of a frame.
 */
package com.dianping.video.template.transcoder;

import android.os.SystemClock;

import com.dianping.video.model.AudioConfigInfo;
import com.dianping.video.model.MediaTaskInfo;
import com.dianping.video.template.audio.AudioFrame;
import com.dianping.video.template.constant.TemplateProcessException;
import com.dianping.video.template.encoder.AsyncAudioEncoder;
import com.dianping.video.template.encoder.AudioEncoder;
import com.dianping.video.template.encoder.SyncAudioEncoder;
import com.dianping.video.template.model.TemplateTimeline;
import com.dianping.video.template.process.AudioMixer;
import com.dianping.video.util.DiagnosticUtils;
import com.dianping.video.util.UnifyCodeLog;
import com.dianping.video.videofilter.transcoder.engine.Muxer;
import com.sankuai.android.jarvis.JarvisExecutors;

public final class AudioAsyncProcessTranscoder implements Transcoder, Runnable {

    public final AudioMixer mixer;
    public final AudioEncoder encoder;
    public final long startUs;
    public final long durationUs;
    /**
     * Holds the start time while run() works, then the run's length in ms, or -100 after a
     * failure.
     */
    public long elapsedMs;
    public boolean released;
    public TemplateProcessException error;
    public final Object lock = new Object();
    public Muxer callback;

    public AudioAsyncProcessTranscoder(MediaTaskInfo config) {
        mixer = new AudioMixer(((TemplateTimeline) config.sourcePath).getAudioSegments(), ((TemplateTimeline) config.sourcePath).getAudioOverlaySegments());
        AudioConfigInfo audioConfig = (AudioConfigInfo) config.audioConfig;
        mixer.setTimeRange(audioConfig);
        encoder = audioConfig.enableAsyncEncode ? new AsyncAudioEncoder(audioConfig) : new SyncAudioEncoder(audioConfig);
        startUs = 0 * 1000L;
        // The timeline duration is in ms, so 5000 ms gives 5,000,000 µs as the end point of the
        // encode loop.
        durationUs = ((TemplateTimeline) config.sourcePath).getDuration() * 1000L + startUs;
    }

    @Override
    public void setListener(Muxer muxer) {
        callback = muxer;
        // Each call starts another worker thread running run() with this muxer.
        JarvisExecutors.newNamedThread(this, "peacock_audio_processor").start();
    }

    public final void stop() {
        encoder.stop();
    }

    @Override
    public void run() {
        try {
            elapsedMs = SystemClock.uptimeMillis();
            encoder.start(callback);
            mixer.seekTo(startUs);
            // Ends once the encoder's pts reaches durationUs or release() sets released.
            while (encoder.getPts() < durationUs && !released) {
                synchronized (lock) {
                    processAudio();
                }
            }
            synchronized (lock) {
                // A released encoder is not finished, so a waiting finish() wakes to an unfinished
                // encoder and reports -20049.
                if (!released) {
                    encoder.finish();
                }
            }
            elapsedMs = SystemClock.uptimeMillis() - elapsedMs;
            synchronized (lock) {
                lock.notifyAll();
            }
        } catch (Exception e) {
            synchronized (lock) {
                // Errors that are not already a TemplateProcessException are wrapped with code
                // -20047. notifyAll wakes a waiting finish() so it can rethrow the error.
                error = e instanceof TemplateProcessException ? (TemplateProcessException) e : new TemplateProcessException(-20047, e);
                lock.notifyAll();
            }
            UnifyCodeLog.e("Audioapt" + error.getErrorCode(), "error is " + DiagnosticUtils.stackTraceToString(e));
            elapsedMs = -100;
        }
    }

    public final void processAudio() {
        AudioFrame frame = mixer.mixTracks();
        encoder.writeFrame(frame);
        UnifyCodeLog.i("AudioAsyncProcessTranscoder runPipelines", "current pts = " + encoder.getPts() + " : durationUs = " + durationUs);
    }

    @Override
    public long finish() {
        UnifyCodeLog.i("AudioAsyncProcessTranscoder finish", "mAudioEncoder.pts = " + encoder.getPts() + " : durationUs = " + durationUs);
        synchronized (lock) {
            // Waits once, and only if run() has neither finished the encoder nor recorded an
            // error.
            if (!encoder.isFinished() && error == null) {
                try {
                    lock.wait();
                } catch (InterruptedException ignore) {
                    // ignore
                }
            }
            if (error != null) {
                throw error;
            }
            // A wake-up with no error but an unfinished encoder, for instance after release(),
            // fails with -20049.
            if (!encoder.isFinished()) {
                throw new TemplateProcessException(-20049, "audio time out ");
            }
        }
        return elapsedMs;
    }

    @Override
    public void release() {
        synchronized (lock) {
            released = true;
            mixer.releaseAll();
            encoder.release();
        }
    }
}
