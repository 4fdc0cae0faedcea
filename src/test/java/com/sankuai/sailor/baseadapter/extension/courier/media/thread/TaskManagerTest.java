package com.sankuai.sailor.baseadapter.extension.courier.media.thread;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TaskManagerTest {

    @Test
    public void cancelAllDropsThePendingEndOfPlayStop() {
        List<String> ran = new ArrayList<>();
        TaskManager manager = TaskManager.getInstance();
        manager.postDelayed(TaskManager.ThreadType.UI, () -> ran.add("stop first utterance"), 700, "TTS_END_DELAY_TAG");

        manager.cancelAll();
        manager.postDelayed(TaskManager.ThreadType.UI, () -> ran.add("stop second utterance"), 700, "TTS_END_DELAY_TAG");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(List.of("stop second utterance"), ran);
    }
}
