/*
 * Logs changes to the device's active audio recording configurations as an AudioManager callback,
 * and receives them only after being registered with AudioManager. Each change logs how many
 * configurations exist. When more than one client records at once, it also logs each client's
 * audio session id and audio source as warnings.
 */
package com.sankuai.xm.base.voicemail;

import android.media.AudioManager;
import android.media.AudioRecordingConfiguration;

import com.sankuai.xm.base.util.CollectionUtils2;
import com.sankuai.xm.log.Logger2;

import java.util.List;

public final class RecordingConfigListener extends AudioManager.AudioRecordingCallback {
    @Override
    public final void onRecordingConfigChanged(List<AudioRecordingConfiguration> list) {
        // The count is logged even when it is zero.
        int conSz = CollectionUtils2.sizeOf(list);
        Logger2.info("SoundMeterImpl", "onRecordingConfigChanged conf size:%s", conSz);
        // Only log details when more than one client is recording
        if (conSz > 1) {
            for (AudioRecordingConfiguration config : list) {
                Logger2.warn("SoundMeterImpl", "onRecordingConfigChanged config id:%s, src: %s", config.getClientAudioSessionId(),
                        config.getClientAudioSource());
            }
        }
    }
}
