/*
 * Plays SoundItems. An item with a non-empty URI goes to the Android-based AudioPlayer, and any
 * other item goes to TtsPlayer. The constructor registers two receivers and sets listeners on both
 * players. All of them report back only by posting message codes to the shared PlayerHandler: 4
 * for phone state, 3 and 2 for recording start and end, and 6, 7 and 8 for player events. play
 * does nothing while a call is active or voice is being recorded. The playing flag and the pause
 * and resume routing depend on which player an item selects.
 */
package com.sankuai.sailor.baseadapter.extension.courier.media;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dianping.base.push.pushservice.PushLogger;
import com.sankuai.sailor.baseadapter.extension.courier.media.player.AudioPlayer;
import com.sankuai.sailor.baseadapter.extension.courier.media.player.TtsPlayer;
import com.sankuai.sailor.baseadapter.extension.courier.media.sound.SoundConstants;

public final class SoundManager {

    /**
     * Set true by play and resume2 and false by pause2 and stop. play sets it before playback
     * begins, so it stays true even if starting the AudioPlayer fails.
     */
    public boolean playing;

    /**
     * Updated only by VoiceRecordReceiver and checked by play.
     */
    public boolean voiceRecording;

    public final AudioPlayer systemPlayer;

    public final TtsPlayer ttsPlayer;

    public final MediaManager.PlayerHandler handler;

    /**
     * Every instance registers its own receivers on the PushLogger context. Phone state arrives as
     * a system broadcast, while recording events come through LocalBroadcastManager, so only
     * senders inside this app can toggle voiceRecording.
     */
    public SoundManager(MediaManager.PlayerHandler handler) {
        this.handler = handler;

        PushLogger.getContext().registerReceiver(new PhoneStateReceiver(), new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        VoiceRecordReceiver receiver = new VoiceRecordReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.sankuai.sailor.record.voice.start");
        intentFilter.addAction("com.sankuai.sailor.record.voice.end");
        LocalBroadcastManager.getInstance(PushLogger.getContext()).registerReceiver(receiver, intentFilter);

        systemPlayer = new AudioPlayer(PushLogger.getContext());
        systemPlayer.setListener(new PlayerMessenger(this));
        ttsPlayer = new TtsPlayer();
        ttsPlayer.setListener(new CodeMessenger(this));

    }

    /**
     * Returns false without READ_PHONE_STATE, so in that case calls never block playback. Both
     * ringing and off-hook count as active.
     */
    public static boolean isCallActive() {
        Context context = PushLogger.getContext();
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return false;
        }
        return (tm.getCallState() != TelephonyManager.CALL_STATE_IDLE);
    }

    public final boolean isPlaying() {
        return this.playing;
    }

    /**
     * A non-null item with an empty URI pauses TTS; an item with a URI, or a null item, pauses the
     * AudioPlayer.
     */
    public final void pause2(SoundItem item) {
        playing = false;
        String soundUri = item != null ? item.getUri() : null;
        (item != null && TextUtils.isEmpty(soundUri) ? ttsPlayer : systemPlayer).pause();
    }

    /**
     * Null items and requests during a call or recording return early without counting a play.
     */
    public final void play(SoundItem item) {
        if (item == null) {
            return;
        }
        // nothing is played during a call or while voice is being recorded
        if (isCallActive() || voiceRecording) {
            isCallActive();
            return;
        }
        playing = true;
        int loopCount = SoundConstants.LOOP_OFF;
        AudioManager audioManager = (AudioManager) PushLogger.getContext().getSystemService(Context.AUDIO_SERVICE);
        audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        try {
            audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        } catch (Exception ex) {
            // the volume is only read, a failure is ignored
        }
        String message = item.toString();

        String soundUri = null;

        if (TextUtils.isEmpty(soundUri) && !TextUtils.isEmpty(item.getUri())) {
            try {
                systemPlayer.setSource(Uri.parse(item.getUri()));
                systemPlayer.play();
            } catch (Throwable e) {
                // playback failures are ignored
            }
        } else {
            ttsPlayer.setText(item.getLanguageCode());
            ttsPlayer.speak();
        }
        // Counted even when AudioPlayer threw, because the catch above swallows the failure.
        item.hasPlayCount++;
    }

    /**
     * Releases AudioPlayer and stops TTS together, whichever one was playing.
     */
    public final void stop() {
        playing = false;
        systemPlayer.release();
        ttsPlayer.stop();
    }

    /**
     * Picks the player by the same rule as pause2, so a pause and resume with the same item reach
     * the same player.
     */
    public final void resume2(SoundItem item) {
        playing = true;
        String soundUri = item != null ? item.getUri() : null;
        (item != null && TextUtils.isEmpty(soundUri) ? ttsPlayer : systemPlayer).resume();
    }

    /**
     * Posts message 4 for every phone state broadcast without checking the action or the call
     * state.
     */
    public final class PhoneStateReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            intent.getAction();
            handler.sendEmptyMessage(4);
        }
    }

    /**
     * Sets the flag before posting, so the handler already sees the new state when it processes
     * message 3 or 2. Any other action is ignored.
     */
    public final class VoiceRecordReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (TextUtils.equals("com.sankuai.sailor.record.voice.start", action)) {
                voiceRecording = true;
                handler.sendEmptyMessage(3);

            } else if (TextUtils.equals("com.sankuai.sailor.record.voice.end", action)) {
                voiceRecording = false;
                handler.sendEmptyMessage(2);
            }
        }
    }

}
