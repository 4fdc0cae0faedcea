package com.sankuai.sailor.launcher.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.meituan.ai.speech.fusetts.TTSManager;
import com.meituan.ai.speech.fusetts.config.TTSSessionManager;
import com.meituan.msi.ApiPortal;
import com.meituan.msi.MsiEnvironment;
import com.meituan.msi.api.ApiRequest;
import com.meituan.msi.bean.BroadcastEvent;
import com.meituan.msi.bean.EventType;
import com.meituan.msi.dispather.EventDispatcher;
import com.sankuai.battery.core.BatteryMonitor;
import com.sankuai.sailor.launcher.SailorApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The platform SDKs that the app's start brings up (the main process's task group): speech, with
 * its MSI API as a JS container calls it, MSI's start on a container's first call, and the battery monitor.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class PlatformTasksFlowTest {

    @Test
    public void startInitialisesSpeechWithTheAppsEnvironment() {
        assertTrue(TTSManager.Companion.getInstance().hadCallInit());
        assertEquals(515, TTSSessionManager.INSTANCE.getAppId());
    }

    @Test
    public void startInitialisesTheBatteryMonitor() throws InterruptedException {
        for (int i = 0; i < 100 && !BatteryMonitor.getInstance().initialized; i++) {
            Thread.sleep(50);
        }
        assertTrue(BatteryMonitor.getInstance().initialized);
    }

    @Test
    public void aContainersFirstCallStartsMsiWithTheApp() {
        new ApiPortal.Builder().build().syncInvoke(request("{\"name\":\"canIUse\",\"args\":{\"schema\":\"ttsStart\"}}"));
        assertTrue(MsiEnvironment.getContext() instanceof SailorApplication);
    }

    @Test
    public void aContainersClearAppAllStorageIsServedByTheAppsOwnImplementation() {
        String answer = new ApiPortal.Builder().build().syncInvoke(request("{\"name\":\"clearAppAllStorage\"}"));
        assertTrue(answer, answer.contains("\"data\":{\"removedSize\":0}"));
    }

    @Test
    public void speechStateEventsReachTheContainerThroughMsi() {
        final List<String> events = new ArrayList<>();
        ApiPortal portal = new ApiPortal.Builder().setEventDispatcher(new EventDispatcher() {
            @Override
            public void dispatch(EventType type, String key, String msg, BroadcastEvent event) {
                events.add(key + " " + msg);
            }

            @Override
            public void dispatchInner(String key, String msg) {
            }
        }).build();
        String listen = portal.syncInvoke(request("{\"name\":\"addTTSStateEventListener\",\"scope\":\"speech\"}"));
        portal.asyncInvoke(request("{\"name\":\"ttsStart\",\"scope\":\"speech\",\"args\":{\"text\":\"hello\","
                + "\"appKey\":\"k\",\"secretKey\":\"s\",\"language\":\"en\",\"voiceName\":\"x\",\"feature\":\"\"}}"), null);
        ShadowLooper.idleMainLooper();
        assertTrue(listen, listen.contains("\"code\":200"));
        assertTrue(events.toString(), events.get(0).startsWith("addTTSStateEventListener {\"eventId\":211"));
    }

    private static ApiRequest request(String json) {
        return new ApiRequest.Builder().setRequestData(json).build();
    }
}
