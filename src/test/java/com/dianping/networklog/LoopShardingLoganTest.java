package com.dianping.networklog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dianping.networklog.util.DateUtils;

import dianping.com.nvlinker.NVLinker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowStatFs;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * With logan_support_loop_sharding_enabled in Logan's config, Logan runs on the loop-sharding core: a
 * line the app logs is written to today's shard, and sending today uploads that shard to the log server.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class LoopShardingLoganTest {

    @Test
    public void loggedLineIsUploadedWithTodaysShard() throws Exception {
        LogServerStandIn server = new LogServerStandIn();
        SSLSocketFactory defaultFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(server.sslContext().getSocketFactory());
        LinkedBlockingQueue<Integer> statuses = new LinkedBlockingQueue<>();
        try {
            ShadowStatFs.registerStats("/", 100000, 100000, 100000); // the device's free space (Robolectric's is none)
            LoganConfig.parseConfig("{\"logan_support_loop_sharding_enabled\":true}");
            Logan.setCustomParameters(Collections.singletonMap("Logan.url", server.host()));
            Logan.setOnLisenterUploadLogStatus((date, code) -> statuses.add(code));
            // the app starts Logan once a process; an earlier test of this JVM may have started it on the old core
            Logan.initStarted.set(false);
            Logan.init(RuntimeEnvironment.getApplication(), 515, "1.0", "union-1", new NVLinker.ILikner() {
                public String getCityID() { return ""; }
                public String getUnionID() { return "union-1"; }
            });
            assertTrue(LoganConfig.isSupportLoopSharding());

            Logan.w("loop sharding line", Logan.CODE_LOG);
            Logan.s(new String[] {DateUtils.formatNow()}, "user-1");

            LogServerStandIn.Upload upload = server.take(20000);
            assertNotNull(upload);
            assertTrue(upload.pathAndQuery.startsWith("/logger/upload2.file"));
            assertEquals("user-1", upload.headers.get("unionid"));
            assertTrue(new String(upload.body, StandardCharsets.UTF_8).contains("loop sharding line"));
            assertEquals(200, upload.code);
            Integer status = null;
            for (int i = 0; i < 100 && status == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                status = statuses.poll(50, TimeUnit.MILLISECONDS);
            }
            assertEquals(Integer.valueOf(-103), status);
        } finally {
            HttpsURLConnection.setDefaultSSLSocketFactory(defaultFactory);
            server.stop();
        }
    }
}
