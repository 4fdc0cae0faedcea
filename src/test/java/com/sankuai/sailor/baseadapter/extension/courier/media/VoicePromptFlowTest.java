package com.sankuai.sailor.baseadapter.extension.courier.media;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sankuai.sailor.homepage.util.VoiceUtils;
import com.sankuai.sailor.launcher.SailorApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Sound: a voice prompt the app plays (the income ring) goes through the sound queue to the system player, plays to
 * its end, and the queue's listeners hear it start and complete.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class VoicePromptFlowTest {

    @Test
    public void queuedPromptPlaysToItsEnd() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(400, 0));
        List<String> heard = new ArrayList<>();
        MediaManager.getInstance().addListener(new MediaManager.MediaListener() {
            @Override
            public void onStart(int type) {
                heard.add("start " + type);
            }

            @Override
            public void onComplete(int type) {
                heard.add("complete " + type);
            }

            @Override
            public void onError(int type) {
                heard.add("error " + type);
            }
        });

        VoiceUtils.playIncomeRing();
        for (int i = 0; i < 10 && !heard.contains("complete 7"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                shadowOf(looper).idle();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }

        assertEquals(List.of("start 7", "complete 7"), heard);
    }
}
