package com.sankuai.xm.im.message.voice;

import android.media.MediaPlayer;

import com.sankuai.xm.base.service.VoicemailService;
import com.sankuai.xm.base.voicemail.RecordConfig;
import com.sankuai.xm.base.voicemail.VoicemailPayload;
import com.sankuai.xm.base.voicemail.VoicemailRecord;
import com.sankuai.xm.im.IMClient;

import java.io.File;
import java.io.IOException;

/**
 * The IM SDK's voice mail service (CommonServiceRegistry registers it): plays a voice mail file with Android's
 * MediaPlayer, one at a time, and records one with the IM client's recorder.
 */
public final class VoicemailServiceImpl implements VoicemailService {
    private MediaPlayer player;
    private RecordConfig recordConfig = new RecordConfig();

    /** Plays the file at path; the payload hears it prepared (then it plays), completed or failed. */
    @Override
    public synchronized void playVoicemail(String path, VoicemailPayload payload, int value) {
        clearVoicemail();
        MediaPlayer mp = new MediaPlayer();
        mp.setOnPreparedListener(m -> {
            m.start();
            payload.onPrepared(m);
        });
        mp.setOnCompletionListener(payload::onCompletion);
        mp.setOnErrorListener(payload::onError);
        player = mp;
        try {
            mp.setDataSource(path);
            mp.prepareAsync();
        } catch (IOException e) {
            payload.onError(mp, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        }
    }

    /** Stops the playing voice mail. */
    @Override
    public synchronized void clearVoicemail() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /** Where the playing voice mail is, in milliseconds; 0 while none plays. */
    @Override
    public synchronized int getVoicemailCount() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    /** Records a voice mail into the file at path; the record hears the start, then the file or the failure. */
    @Override
    public void bindVoicemailSource(String path, VoicemailRecord record) {
        IMClient.getInstance().startRecordVoice(new File(path), record);
    }

    /** Ends the recording. */
    @Override
    public void startVoicemail() {
        IMClient.getInstance().stopRecordVoice();
    }

    /** Stops playing and drops a recording. */
    @Override
    public void stopVoicemail() {
        clearVoicemail();
        IMClient.getInstance().cancelRecordVoice();
    }

    /** A voice mail plays only when asked, so there is no autoplay to turn on or off. */
    @Override
    public void setVoicemailEnabled(boolean enabled) {
    }

    @Override
    public RecordConfig getVoicemailInfo() {
        return recordConfig;
    }

    @Override
    public void setVoicemailListener(RecordConfig recordConfig) {
        this.recordConfig = recordConfig;
    }
}
