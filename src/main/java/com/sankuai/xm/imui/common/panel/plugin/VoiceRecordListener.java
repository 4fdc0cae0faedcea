/*
 * Receives voicemail recording callbacks for a VoicePlugin and turns them into handler messages,
 * toasts or an outgoing audio message. A start posts message 1. Success and error both post
 * message 2 first. After that, success either rejects the clip by setting errorTipRes and posting
 * message 6, or sends the file through ImuiController.
 */
package com.sankuai.xm.imui.common.panel.plugin;

import android.os.Build;

import com.sankuai.xm.base.util.ToastUtils;
import com.sankuai.xm.base.util.VoiceFileUtils;
import com.sankuai.xm.base.voicemail.VoicemailRecord;
import com.sankuai.xm.imui.ImuiController;
import com.sankuai.sailor.oversea.im.StringResourceIds;
import com.sankuai.xm.imui.common.util.PathUtils;
import com.sankuai.xm.recorder.AudioFocusUtils;

import java.io.File;

public final class VoiceRecordListener implements VoicemailRecord {
    public final VoicePlugin voicePlugin;

    public VoiceRecordListener(VoicePlugin voicePlugin) {
        this.voicePlugin = voicePlugin;
    }

    @Override
    public void onStart(String path) {
        this.voicePlugin.handler.sendEmptyMessage(1);
    }

    @Override
    public void onSuccess(long fileSize, long duration, File file) {
        VoicePlugin voicePlugin = this.voicePlugin;
        voicePlugin.handler.sendEmptyMessage(2);
        // Whole seconds, truncated: 999 ms gives 0 and is rejected as too short, while 1999 ms
        // gives 1 and passes.
        short audioTime = (short) (duration / 1000);
        if (audioTime < 1) {
            voicePlugin.errorTipRes = StringResourceIds.xm_sdk_voice_recording_too_short;
            voicePlugin.handler.sendEmptyMessage(6);
            return;
        }
        // The slice check raises the tip and returns, so the audio message below
        // is not sent.
        if (VoiceFileUtils.isSliceCheckSupported(voicePlugin.getContext()) && voicePlugin.sliceCheckEnabled && VoiceFileUtils.isSliceFile(file.getPath())) {
            voicePlugin.errorTipRes = StringResourceIds.xm_sdk_voice_record_slice_file;
            voicePlugin.handler.sendEmptyMessage(6);
            return;
        }
        ImuiController.getInstance().sendMessage(PathUtils.createAudioMessage(file.getAbsolutePath(), audioTime), false);
    }

    @Override
    public void onError(String errorID) {
        VoicePlugin voicePlugin = this.voicePlugin;
        voicePlugin.handler.sendEmptyMessage(2);
        // On API levels above 28 (Android P), a lost audio focus gets its own toast instead of the
        // generic failure one.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P && AudioFocusUtils.isFocusLost(voicePlugin.getContext())) {
            ToastUtils.showResToast(StringResourceIds.xm_sdk_voice_record_focus_lost, voicePlugin.getContext());
            return;
        }
        ToastUtils.showResToast(StringResourceIds.xm_sdk_voice_record_failed, voicePlugin.getContext());
    }
}
