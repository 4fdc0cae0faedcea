package com.meituan.banma.matrix.base.link;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.meituan.banma.matrix.IotServerStandIn;
import com.meituan.banma.matrix.MatrixFlowSetup;
import com.meituan.banma.matrix.waybill.judge.record.JudgeRecord;
import com.meituan.banma.matrix.waybill.request.ReportService;
import com.meituan.passport.oversea.PassportStorage;
import com.meituan.passport.pojo.User;
import com.sankuai.sailor.launcher.SailorApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Collections;

/**
 * Once the app has started the IoT SDK, real-time data reported to the link is packed (gzip) and uploaded through
 * the host to the IoT back end (loopback stand-in) by the link's report thread; so is a link service's report, handed
 * to the daemon through the IoT content provider.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class LinkUploadFlowTest {

    @Test
    public void realTimeDataReachesTheIotBackEnd() throws Exception {
        MatrixFlowSetup.awaitStart();
        IotServerStandIn server = new IotServerStandIn();
        try {
            User user = MatrixFlowSetup.riderOn(server);
            PassportStorage.saveLoginState(user, 1);

            Link.report(true, 0, "31", "[{\"speed\":4.5},{\"speed\":6.25}]");
            IotServerStandIn.Upload upload = null;
            for (int i = 0; i < 100 && upload == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                upload = server.nextUpload(100);
            }
            assertNotNull(upload);
            assertTrue(upload.items, upload.items.contains("6.25"));

            // a report made through a link service outside the daemon process reaches it through the IoT content provider
            Link.create(ReportService.class).reportWifiJudge(Collections.singletonList(new JudgeRecord()));
            upload = null;
            for (int i = 0; i < 100 && upload == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                upload = server.nextUpload(100);
            }
            assertNotNull(upload);
            assertTrue(upload.items, upload.items.contains("equipmentType"));
        } finally {
            server.stop();
        }
    }
}
