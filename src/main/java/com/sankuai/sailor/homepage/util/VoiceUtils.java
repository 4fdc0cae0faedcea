/*
 * Plays alert sounds and vibration. Each raw sound goes through playVoice, which first raises the
 * system and music volume via adjustVolume unless a headset is plugged in, then queues a
 * high-priority raw resource on MediaManager under a numeric type. playVoiceWithTts can speak
 * through TtsManager instead. The levels seen before the boost are kept in static fields and
 * restored once when MediaManager or a TtsCallback reports an end or error; volumeAdjusted marks
 * that a restore is owed. Several play methods also start a repeating vibration that stops itself
 * after a minute, and most register one receiver for the stopShakeAndRing broadcast, which stops
 * everything.
 */
package com.sankuai.sailor.homepage.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;

import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.codelog.Utils.SailorUtils;
import com.meituan.android.cipstorage.CipStorage;
import com.meituan.android.mrn.util.MrnUtils;
import com.sankuai.sailor.base.utils.TtsManager;
import com.sankuai.sailor.baseadapter.extension.courier.config.CourierConfig;
import com.sankuai.sailor.baseadapter.extension.courier.media.MediaManager;
import com.sankuai.sailor.baseadapter.extension.courier.media.SoundItem;
import com.sankuai.sailor.baseadapter.extension.courier.utils.HeadsetUtils;
import com.sankuai.sailor.homepage.NotificationSoundIds;
import com.sankuai.sailor.homepage.api.model.CourierManageModel;
import com.sankuai.sailor.homepage.api.model.NewTaskModel;
import com.rallavik.android.i18n.I18nEnvironment;

import java.util.List;
import java.util.Locale;

public final class VoiceUtils {
    /**
     * Set by adjustVolume when it changed a stream and cleared by whichever restore runs first;
     * while it is true, the saved levels below are not overwritten.
     */
    public static boolean volumeAdjusted = false;
    public static int savedSystemVolume;
    public static int savedMusicVolume;

    /**
     * Created by startVibrate on first use and shared by every later call; stopVibrate does
     * nothing until the first vibration.
     */
    public static Vibrator vibrator;
    /**
     * Non-null once registered, which makes registerStopReceiver return early on later calls.
     */
    public static BroadcastReceiver stopRingReceiver;
    public static Handler handler;
    public static Runnable stopVibrateTask;

    static {
        // Any completion or error of any sound type restores the levels saved by
        // adjustVolume, once. Clearing the flag keeps later events from restoring again.
        MediaManager.getInstance().addListener(new MediaManager.MediaListener() {
            @Override
            public void onStart(int type) {
                // Raised levels are kept while the sound plays.
            }

            @Override
            public void onComplete(int type) {
                if (VoiceUtils.volumeAdjusted) {
                    setSystemVolume(VoiceUtils.savedSystemVolume, VoiceUtils.savedMusicVolume);
                    volumeAdjusted = false;
                }
            }

            @Override
            public void onError(int type) {
                if (VoiceUtils.volumeAdjusted) {
                    setSystemVolume(VoiceUtils.savedSystemVolume, VoiceUtils.savedMusicVolume);
                    volumeAdjusted = false;
                }
            }
        });
    }

    //设置系统声音
    public static void setSystemVolume(int systemVolume, int musicVolume) {
        // Sets both streams to the given levels and logs what AudioManager reports back; if a set
        // throws, the read-back values stay 0 in the log.
        int tarSystemVolume = systemVolume;
        int tarMusicVolume = musicVolume;
        SailorUtils.logWarnWithTagCopy("VoiceUtils", "tarSystemVolume=" + tarSystemVolume + " tarMusicVolume=" + tarMusicVolume);
        int musicVolumeNew = 0;
        int systemVolumeNew = 0;
        AudioManager audioManager = (AudioManager) PushLogger.getContext().getSystemService(Context.AUDIO_SERVICE);
        if (null != audioManager) {
            try {
                // FLAG_SHOW_UI shows the system volume panel while the level changes.
                audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, tarSystemVolume, AudioManager.FLAG_SHOW_UI);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, tarMusicVolume, AudioManager.FLAG_SHOW_UI);
                systemVolumeNew = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
                musicVolumeNew = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            } catch (Exception e) {
                SailorUtils.logWarnWithTagCopy("VoiceUtils", "调节系统声音失败。" + e.getMessage());
            }
            SailorUtils.logWarnWithTagCopy("VoiceUtils", "systemVolume：" + systemVolumeNew + "  musicVolume：" + musicVolumeNew);
        }
    }

    /**
     * 调节音量
     */
    public static void adjustVolume() {
        // CipStorage 获取是否打开音量调节开关
        CipStorage cipStorage = CipStorage.getInstance(PushLogger.getContext(), 1, "mach");
        SailorUtils.logWarnWithTagCopy("VoiceUtils", "closeVolumeSwitch=" + cipStorage.getInteger("closeVolumeSwitch", 0));
        // A stored value of 1 turns the boost off entirely, so nothing is saved or changed.
        if (cipStorage.getInteger("closeVolumeSwitch", 0) == 1) {
            return;
        }
        AudioManager audioManager = (AudioManager) PushLogger.getContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return;
        }
        int systemVolume = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
        int musicVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        // Saved only when no boost is pending, so these hold the levels seen before the first
        // unrestored adjustment.
        if (!VoiceUtils.volumeAdjusted) {
            VoiceUtils.savedSystemVolume = systemVolume;
            VoiceUtils.savedMusicVolume = musicVolume;
        }

        int maxSystemVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
        int maxMusicVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        int targetVolumePercent = CourierConfig.getInstance().getInt(50, "voiceAdjustVolumePercent");
        SailorUtils.logWarnWithTagCopy("VoiceUtils", "adjustVolume, read from config targetVolumePercent: " + targetVolumePercent);

        // Integer math rounds down: with a music maximum of 15 and the default 50 percent, the
        // target is 15 * 50 / 100 = 7, and a system maximum of 7 gives 3.
        int notifySystemVolume = maxSystemVolume * targetVolumePercent / 100;
        int notifyMusicVolume = maxMusicVolume * targetVolumePercent / 100;

        SailorUtils.logWarnWithTagCopy("VoiceUtils", "before adjust: systemVolume=" + systemVolume + "  musicVolume：" + musicVolume + " notifySystemVolume=" + notifySystemVolume + " notifyMusicVolume=" + notifyMusicVolume + " maxSystemVolume=" + maxSystemVolume + " maxMusicVolume=" + maxMusicVolume);

        try {
            boolean adjustSystem = false;
            boolean adjustMusic = false;

            // The system stream is raised only when muted; any nonzero level is left as the user
            // set it.
            if (systemVolume == 0) {
                audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, notifySystemVolume, AudioManager.FLAG_SHOW_UI);
                adjustSystem = true;
            }

            // Music is raised to the target and never lowered: at level 3 it becomes 7, and at
            // level 10 it stays 10.
            if (musicVolume < notifyMusicVolume) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, notifyMusicVolume, AudioManager.FLAG_SHOW_UI);
                adjustMusic = true;
            }

            // Re-read so the final log shows the levels actually applied.
            musicVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            systemVolume = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);

            // True when a stream was changed and not yet restored; otherwise the restore
            // callbacks leave the volume alone.
            VoiceUtils.volumeAdjusted = VoiceUtils.volumeAdjusted || adjustSystem || adjustMusic;
        } catch (Exception e) {
            SailorUtils.logWarnFormattedThrowable("VoiceUtils", "调节系统声音失败。" + e.getMessage(), e);
        }
        SailorUtils.logWarnWithTagCopy("VoiceUtils", "systemVolume：" + systemVolume + "  musicVolume：" + musicVolume);
    }

    /**
     * 播放取消原单语音
     */
    public static void playReassignCancelVoice() {
        // Type 2 is among the types stopAllVoiceAndVibrate stops, so the stopShakeAndRing
        // broadcast ends this sound.
        playVoice(2, NotificationSoundIds.push_reassign_cancel_order);
        startVibrate();
        registerStopReceiver();
    }

    /**
     * 播放 income_ring 铃声
     */
    public static void playIncomeRing() {
        // Type 7 is not in stopAllVoiceAndVibrate's list, and no vibration or stop receiver is set
        // up here.
        playVoice(7, NotificationSoundIds.income_ring);
    }

    public static void playInspectionVoice() {
        playVoice(8, NotificationSoundIds.push_inspection);
        registerStopReceiver();
        SailorUtils.logWarnWithTagCopy(VoiceUtils.class.getSimpleName(), "startInspectionPushVoice");
    }

    public static void playNewOrderVoice(boolean isSingleOrder) {
        if (isSingleOrder) {
            // Single-order sounds pick a region-specific resource; the multi-order sound uses one
            // resource for every region.
            if (MrnUtils.isHongKongRegion()) {
                playVoice(4, NotificationSoundIds.push_new_order_single_hk);
            } else {
                playVoice(4, NotificationSoundIds.push_new_order_single_sa);
            }
        } else {
            playVoice(5, NotificationSoundIds.push_new_order_many);
        }
        startVibrate();
        registerStopReceiver();
    }

    public static void playOrderConfirmVoice() {
        // 控制确单语音
        if (MrnUtils.isHongKongRegion()) {
            // Type 6 is what stopOrderConfirmVoice stops, separate from type 4, which
            // playNewOrderVoice uses for the same resource.
            playVoice(6, NotificationSoundIds.push_new_order_single_hk);
        } else {
            playVoice(6, NotificationSoundIds.push_new_order_single_sa);
        }
        startVibrate();
        registerStopReceiver();
        SailorUtils.logWarnWithTagCopy(VoiceUtils.class.getSimpleName(), "startOrderConfirmVoice");
    }

    public static void playCommonVoice(int rawRes) {
        // Type 10 is not stopped by stopAllVoiceAndVibrate.
        playVoice(10, rawRes);
        registerStopReceiver();
        SailorUtils.logWarnWithTagCopy(VoiceUtils.class.getSimpleName(), "startPushCommonVoice");
    }

    /**
     * 播放重新指派语音
     */
    public static void playReassignVoice() {
        playVoice(3, NotificationSoundIds.push_reassign_cancel_order);
        startVibrate();
        registerStopReceiver();
    }

    public static void startVibrate() {
        // 使用系统震动管理器
        if (vibrator == null) {
            vibrator = (Vibrator) PushLogger.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        }
        if (handler == null) {
            // The no-argument Handler binds to the looper of the thread that makes the first call,
            // and the stop task runs there.
            handler = new Handler();
        }
        if (stopVibrateTask == null) {
            stopVibrateTask = new Runnable() {
                @Override
                public void run() {
                    stopVibrate();
                }
            };
        }
        // 等待0豪秒，然后震动500豪秒，等待1000豪秒，震动500豪秒，重复震动
        long[] patter = {0, 500, 1000, 500};
        // Repeat index 1 makes the pattern loop from its second element until cancel is called.
        vibrator.vibrate(patter, 1);
        // Removing the pending stop before posting restarts the 60-second window on each call, so
        // repeated alerts extend the vibration.
        handler.removeCallbacks(stopVibrateTask);
        handler.postDelayed(stopVibrateTask, 60000);
    }

    public static void playVoice(int type, int rawSound) {
        SailorUtils.logWarnWithTagCopy("VoiceUtils", "startVoice, soundType: " + type + ", raw: " + rawSound);
        // With a wired or Bluetooth headset the volume is left as is, so nothing is saved and no
        // restore is owed.
        if (!HeadsetUtils.isHeadsetPlugged()) {
            adjustVolume();
        } else {
            SailorUtils.logWarnWithTagCopy("VoiceUtils", "插入有线/蓝牙耳机，不调节音量");
        }

        // The android.resource scheme with the package name and the numeric resource id addresses
        // the raw sound.
        String url = "android.resource://" + PushLogger.getContext().getPackageName() + "/" + rawSound;
        SoundItem soundItem = new SoundItem(type);
        soundItem.setPriorityHigh();
        soundItem.markPlayImmediately();
        soundItem.setUri(url);
        MediaManager.getInstance().enqueue(soundItem);
    }

    public static void registerStopReceiver() {
        // A receiver that is already registered is reused, so each broadcast is handled once.
        if (stopRingReceiver != null) {
            return;
        }
        stopRingReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                SailorUtils.logWarnWithTagCopy("VoiceUtils", "receive stopShakeAndRing broadcast");
                stopAllVoiceAndVibrate();
            }
        };
        IntentFilter filter = new IntentFilter("stopShakeAndRing");
        // From Android 13 (TIRAMISU) on, registration goes through RingReceiverRegistrar; older
        // versions use the plain Context call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            androidx.core.app.RingReceiverRegistrar.register(PushLogger.getContext(), stopRingReceiver, filter);
        } else {
            PushLogger.getContext().registerReceiver(stopRingReceiver, filter);
        }
    }


    /**
     * 播放后台Tts语音(也可以回退到raw语音)
     *
     * @param text tts的文本
     * @param raw  如果tts失败，回退到raw语音
     */
    public static void playVoiceWithTts(String text, Integer raw) {
        SailorUtils.logWarnWithTagCopy("VoiceUtils", "startVoiceWithTTS, text: " + text + ", raw: " + raw);
        // With useTTS on, speech is always tried. Otherwise a courier whose id is in TTSWhiteList
        // also gets speech, and anyone else gets the raw sound as type 100. If raw is null the
        // check falls through: useTTS off, id 123, list [456] and raw null still reaches
        // TtsManager.
        if (!CourierConfig.getInstance().getBoolean("useTTS", false)) {
            String id = "";
            if (CourierManageModel.getInstance().getCourier() != null) {
                id = CourierManageModel.getInstance().getCourier().id + "";
            }
            // 从key里面读取用户是否是使用TTS的幸运用户
            List<String> ttsWhiteList = CourierConfig.getInstance().getStringList("TTSWhiteList");
            if (TextUtils.isEmpty(id) || ttsWhiteList == null || ttsWhiteList.isEmpty() || !ttsWhiteList.contains(id)) {
                if (raw != null) {
                    SailorUtils.logWarnWithTagCopy("VoiceUtils", "startVoiceWithTTS, not hit gray strategy or no raw");
                    playVoice(100, raw);
                    return;
                }
            }
        }

        // Speech uses the current locale from I18nEnvironment; an unsupported locale leads to
        // TtsCallback's raw fallback.
        Locale locale = I18nEnvironment.getCurrent().getLocale().toLocale();
        TtsCallback callback = new TtsCallback(raw);
        TtsManager.getInstance().speak(text, locale, callback);
    }

    /**
     * 停止播放确单语音
     */
    public static void stopOrderConfirmVoice() {
        // Stops only type 6, matching playOrderConfirmVoice, so other sounds keep playing, but the
        // shared vibration is cancelled.
        MediaManager.getInstance().stop(6);
        stopVibrate();
        SailorUtils.logWarnWithTagCopy(VoiceUtils.class.getSimpleName(), "stopOrderConfirmVoice");
    }

    public static void stopVibrate() {
        if (vibrator != null) {
            vibrator.cancel();
        }
    }

    public static void stopAllVoiceAndVibrate() {
        SailorUtils.logWarnWithTagCopy("VoiceUtils", "stopVoiceAndVibrate");
        // Types 4, 5, 2, 3, 6, 100 and 8 are stopped here along with TTS and vibration; types 7
        // and 10 are not in the list.
        MediaManager.getInstance().stop(4);
        MediaManager.getInstance().stop(5);
        MediaManager.getInstance().stop(2);
        MediaManager.getInstance().stop(3);
        MediaManager.getInstance().stop(6);
        MediaManager.getInstance().stop(100);
        MediaManager.getInstance().stop(8);
        TtsManager.getInstance().stop();
        VoiceUtils.stopVibrate();
        // Clears NewTaskModel's record of a playing new-order voice.
        NewTaskModel.getInstance().clearPlayingNewOrderVoice();
    }
}
