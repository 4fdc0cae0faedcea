package com.sankuai.sailor.launcher.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.meituan.ai.speech.fusetts.TTSManager;
import com.meituan.ai.speech.fusetts.config.TTSSessionManager;
import com.sankuai.sailor.launcher.SailorApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The platform SDKs that the app's start brings up (the main process's task group): speech.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class PlatformTasksFlowTest {

    @Test
    public void startInitialisesSpeechWithTheAppsEnvironment() {
        assertTrue(TTSManager.Companion.getInstance().hadCallInit());
        assertEquals(515, TTSSessionManager.INSTANCE.getAppId());
    }
}
