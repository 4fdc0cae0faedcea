package com.dianping.monitor.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.dianping.monitor.BrokerStandIn;
import com.dianping.monitor.MonitorSwitch;
import com.dianping.monitor.metric.MetricSendCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * A metric batch sent at once (as the sign-in and one-id reporters send theirs) goes to the broker's metric-tag
 * endpoint over HTTPS with its product and metric, and the sender is told it was sent.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MetricUploadTest {

    @Test
    public void metricBatchReachesTheBroker() throws Exception {
        BrokerStandIn broker = new BrokerStandIn(true);
        SSLSocketFactory systemFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(broker.sslContext().getSocketFactory());
        MonitorSwitch.getBrokerHosts().add(broker.host());
        try {
            CountDownLatch sent = new CountDownLatch(1);
            MetricBatch batch = new MetricBatch(RuntimeEnvironment.getApplication(), 515, "union-1");
            batch.addTag("page", "login");
            batch.addMetric("loginDuration", Collections.singletonList(120f));
            batch.sendAsync(new MetricSendCallback() {
                @Override
                public void onSent() {
                    sent.countDown();
                }

                @Override
                public void onNotSent(int code, Object error) {
                }
            });

            BrokerStandIn.Batch upload = broker.take(10000);
            assertNotNull(upload);
            Uri uri = Uri.parse(upload.pathAndQuery);
            assertEquals("/broker-service/metrictag", uri.getPath());
            assertEquals("515", uri.getQueryParameter("p"));
            assertEquals("union-1", uri.getQueryParameter("unionId"));
            assertTrue(upload.body.contains("loginDuration"));
            assertTrue(sent.await(10, TimeUnit.SECONDS));
        } finally {
            MonitorSwitch.getBrokerHosts().clear();
            HttpsURLConnection.setDefaultSSLSocketFactory(systemFactory);
            broker.stop();
        }
    }
}
