/*
 * Gathers the default voice and language names and several sets of allowed constants. Each set is
 * paired with a source-retained annotation so Android lint can flag arguments that fall outside
 * it. Only checkSynthesisMode works at run time, checking a string against the four synthesis
 * modes.
 */
package com.meituan.ai.speech.fusetts.constant

import androidx.annotation.IntDef
import androidx.annotation.Keep
import androidx.annotation.StringDef
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Keep
object TTSSettings {

    const val defaultVoiceName = "xiaoyu"

    const val defaultLanguage = "zh_CN"

    /**
     * SOURCE retention means the annotation exists only for lint and compile-time checks. It is
     * absent from bytecode, so nothing stops other strings from being passed at run time.
     */
    @Retention(AnnotationRetention.SOURCE)
    @StringDef(SynthesisAPIType.TTS_SYNTHESIS_API_TYPE_DEFAULT, SynthesisAPIType.TTS_SYNTHESIS_API_TYPE_NEW_API,
        SynthesisAPIType.TTS_SYNTHESIS_API_TYPE_PROXY, SynthesisAPIType.TTS_SYNTHESIS_API_TYPE_SEGMENT)
    annotation class SynthesisAPIType {
        companion object {
            /**
             * API types are digit strings, not ints, so callers must pass and compare them as
             * strings.
             */
            const val TTS_SYNTHESIS_API_TYPE_DEFAULT = "0"
            const val TTS_SYNTHESIS_API_TYPE_NEW_API = "1"
            const val TTS_SYNTHESIS_API_TYPE_PROXY = "2"
            const val TTS_SYNTHESIS_API_TYPE_SEGMENT = "3"
        }
    }

    @Retention(AnnotationRetention.SOURCE)
    @IntDef(FuseNetMode.FUSE_NET_MODE_HIGH_SPEED_NETWORK, FuseNetMode.FUSE_NET_MODE_HIGH_SPEED_NETWORK_WIFI,
        FuseNetMode.FUSE_NET_MODE_NORMAL_NETWORK)
    annotation class FuseNetMode {
        companion object {
            const val FUSE_NET_MODE_HIGH_SPEED_NETWORK = 0
            const val FUSE_NET_MODE_HIGH_SPEED_NETWORK_WIFI = 1
            const val FUSE_NET_MODE_NORMAL_NETWORK = 2
        }
    }

    @Retention(AnnotationRetention.SOURCE)
    @IntDef(SampleRate.SAMPLE_RATE_8000, SampleRate.SAMPLE_RATE_16000, SampleRate.SAMPLE_RATE_24000,
        SampleRate.SAMPLE_RATE_32000, SampleRate.SAMPLE_RATE_48000)
    annotation class SampleRate {
        companion object {
            /**
             * Sample rates are plain hertz values; EmbedHelper's built-in table only ever produces
             * 16000 and 24000 of these.
             */
            const val SAMPLE_RATE_8000 = 8000
            const val SAMPLE_RATE_16000 = 16000
            const val SAMPLE_RATE_24000 = 24000
            const val SAMPLE_RATE_32000 = 32000
            const val SAMPLE_RATE_48000 = 48000
        }
    }

    @Retention(AnnotationRetention.SOURCE)
    @StringDef(OutputAudioFormat.OUTPUT_AUDIO_FORMAT_MP3, OutputAudioFormat.OUTPUT_AUDIO_FORMAT_PCM)
    annotation class OutputAudioFormat {
        companion object {
            const val OUTPUT_AUDIO_FORMAT_MP3 = "mp3"
            const val OUTPUT_AUDIO_FORMAT_PCM = "pcm"
        }
    }



    @Retention(AnnotationRetention.SOURCE)
    @IntDef(TaskMode.TTS_TASK_SYNTHESIS_AND_PLAY, TaskMode.TTS_TASK_ONLY_SYNTHESIS)
    annotation class TaskMode {
        companion object {
            const val TTS_TASK_SYNTHESIS_AND_PLAY = 0
            const val TTS_TASK_ONLY_SYNTHESIS = 1
        }
    }
    @Retention(AnnotationRetention.SOURCE)
    @StringDef(SynthesisMode.TTS_SYNTHESIS_MODE_PRE_ONLINE, SynthesisMode.TTS_SYNTHESIS_MODE_ONLINE,
        SynthesisMode.TTS_SYNTHESIS_MODE_PRE_OFFLINE, SynthesisMode.TTS_SYNTHESIS_MODE_OFFLINE)
    /**
     * Internal, so it can only be applied inside this module; like SynthesisAPIType, its modes are
     * digit strings.
     */
    internal annotation class SynthesisMode {
        companion object {
            const val TTS_SYNTHESIS_MODE_PRE_ONLINE = "0"
            const val TTS_SYNTHESIS_MODE_ONLINE = "1" // online
            const val TTS_SYNTHESIS_MODE_PRE_OFFLINE = "2"
            const val TTS_SYNTHESIS_MODE_OFFLINE = "3" // offline
        }
    }

    /**
     * Run-time counterpart to the SynthesisMode lint check: returns true only for the exact
     * strings "0" through "3". Values such as "4" or " 1" with a leading space return false, since
     * == on strings compares content exactly.
     */
    internal fun checkSynthesisMode(synthesisMode: String): Boolean {
        return synthesisMode == SynthesisMode.TTS_SYNTHESIS_MODE_ONLINE
                || synthesisMode == SynthesisMode.TTS_SYNTHESIS_MODE_OFFLINE
                || synthesisMode == SynthesisMode.TTS_SYNTHESIS_MODE_PRE_ONLINE
                || synthesisMode == SynthesisMode.TTS_SYNTHESIS_MODE_PRE_OFFLINE
    }
}
