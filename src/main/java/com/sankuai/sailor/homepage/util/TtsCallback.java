/*
 * VoiceUtils.playVoiceWithTts hands this callback to TtsManager.speak. When speech is ready, it
 * raises the volume through VoiceUtils.adjustVolume unless a headset is plugged in. Done, stop and
 * finish each put back the levels VoiceUtils saved, once, by clearing volumeAdjusted. If the
 * locale is unsupported, it falls back to the raw sound this instance was built with.
 */
package com.sankuai.sailor.homepage.util;

import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.sailor.baseadapter.extension.courier.utils.HeadsetUtils;

public final class TtsCallback {

        public final Integer raw;

        public TtsCallback(Integer raw) {
            this.raw = raw;
        }

        public final void onTtsReady() {
            // 只在无耳机时调节音量
            if (!HeadsetUtils.isHeadsetPlugged()) {
                VoiceUtils.adjustVolume();
            }
        }

        public final void onTtsStart(String utteranceId) {
            SailorUtils.logWarnWithTagCopy("VoiceUtils", "onStart " + utteranceId);
        }

        public final void onTtsDone() {
            // The flag is cleared after restoring, so whichever of done, stop or finish arrives
            // first restores the levels, and the others do nothing.
            if (VoiceUtils.volumeAdjusted) {
                VoiceUtils.setSystemVolume(VoiceUtils.savedSystemVolume, VoiceUtils.savedMusicVolume);
                VoiceUtils.volumeAdjusted = false;
            }
        }

        public final void onTtsStop() {
            // stop 时也需要恢复音量（如果之前调节了）
            if (VoiceUtils.volumeAdjusted) {
                VoiceUtils.setSystemVolume(VoiceUtils.savedSystemVolume, VoiceUtils.savedMusicVolume);
                VoiceUtils.volumeAdjusted = false;
            }
        }

        public final void onTtsFinish() {
            if (VoiceUtils.volumeAdjusted) {
                VoiceUtils.setSystemVolume(VoiceUtils.savedSystemVolume, VoiceUtils.savedMusicVolume);
                VoiceUtils.volumeAdjusted = false;
            }
        }

        public final void onTtsUnsupported() {
            // TTS 不支持时，走 raw 播放兜底
            SailorUtils.logWarnWithTagCopy("VoiceUtils", "startVoiceWithTTS, not support locale");
            // With no raw sound there is no fallback and nothing plays; type 100 is one of the
            // types stopAllVoiceAndVibrate stops.
            if (raw != null) {
                VoiceUtils.playVoice(100, raw);
            }
        }
    }
