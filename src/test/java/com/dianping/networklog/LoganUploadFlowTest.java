package com.dianping.networklog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dianping.base.push.pushservice.PushSdkInfo;
import com.dianping.networklog.cache.LogCenter;
import com.sankuai.sailor.infra.base.config.PlatformInfo;
import com.sankuai.sailor.infra.commons.diagnose.LogUploadTask;
import com.sankuai.sailor.launcher.HostedSailorApplication;
import com.sankuai.sailor.launcher.StartStandIns;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import java.time.Duration;

/**
 * The diagnose step's log upload (LogUploadTask) sends today's Logan log of the started app to the log server
 * that the compass platform host "Logan.url" names (LoganTask hands it to Logan), the start's stand-in. The JDK's TLS
 * serves the stand-in's HTTPS (Robolectric's Conscrypt provider breaks the JDK's TLS set-up).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedSailorApplication.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class LoganUploadFlowTest {
    private static StartStandIns standIns;

    /** Before Robolectric makes the app, as StartApp does. */
    @BeforeClass
    public static void startStandIns() throws Exception {
        standIns = new StartStandIns();
    }

    @Test
    public void todaysLogReachesTheLogServer() throws Exception {
        standIns.pointAt(RuntimeEnvironment.getApplication());
        // the start's push service registration leaves the device's push token, its id in log uploads
        for (int i = 0; i < 100 && (LogCenter.getInstance().getFilePath() == null
                || PushSdkInfo.getPushToken(RuntimeEnvironment.getApplication()).isEmpty()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        Logan.w("upload flow line", Logan.CODE_LOG);
        Logan.appenderFlush();
        Thread.sleep(500);

        new LogUploadTask().run();

        LogServerStandIn.Upload upload = standIns.logs.take(20000);
        assertNotNull(upload);
        assertTrue(upload.pathAndQuery.startsWith("/logger/upload.file"));
        assertEquals(standIns.push.tokenOf(PlatformInfo.getInstance().getUuid()), upload.headers.get("unionid"));
        assertEquals("android", upload.headers.get("client"));
        assertTrue(upload.body.length > 0);
        assertEquals(200, upload.code);
    }
}
