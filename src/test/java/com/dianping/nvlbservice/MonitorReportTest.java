package com.dianping.nvlbservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import com.dianping.monitor.BrokerStandIn;
import com.dianping.monitor.MonitorSwitch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import dianping.com.nvlinker.NVLinker;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MonitorReportTest {

    private final SSLSocketFactory systemFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
    private BrokerStandIn broker;

    @Before
    public void setUp() throws Exception {
        broker = new BrokerStandIn(true);
        HttpsURLConnection.setDefaultSSLSocketFactory(broker.sslContext().getSocketFactory());
        MonitorSwitch.getBrokerHosts().add(broker.host());
        NVLinker.init(RuntimeEnvironment.getApplication(), 10, "1.0", "union-1", null);
    }

    @After
    public void tearDown() {
        MonitorSwitch.getBrokerHosts().clear();
        HttpsURLConnection.setDefaultSSLSocketFactory(systemFactory);
        broker.stop();
    }

    @Test
    public void commandEntriesReachTheBrokerAsOneBatchWithTheUser() throws Exception {
        UnionIdMonitor monitor = new UnionIdMonitor(RuntimeEnvironment.getApplication(), 10, "1.0");
        monitor.pv4(1000L, "shark_ip_speed", 1, 2, 200, 10, 20, 30, "10.0.0.1", "x", 100);
        monitor.pv3(2000L, "shark_ip_connect", 1, 2, -101, 0, 0, 50, "10.0.0.2");
        monitor.flush();

        BrokerStandIn.Batch batch = broker.take(10000);
        assertNotNull(batch);
        Uri uri = Uri.parse(batch.pathAndQuery);
        assertEquals("/broker-service/commandbatch", uri.getPath());
        assertEquals("10", uri.getQueryParameter("p"));
        assertEquals("union-1", uri.getQueryParameter("unionId"));
        String[] lines = batch.body.split("\n");
        assertEquals(2, lines.length);
        assertEquals("1000\tshark_ip_speed\t1\t2\t200\t10\t20\t30\t10.0.0.1\tx", lines[0]);
        assertTrue(lines[1].startsWith("2000\tshark_ip_connect\t1\t2\t-101\t"));
    }

    @Test
    public void zeroSampleRateDropsTheEntryAndAnEmptyFlushSendsNothing() throws Exception {
        UnionIdMonitor monitor = new UnionIdMonitor(RuntimeEnvironment.getApplication(), 10, "1.0");
        monitor.pv4(1000L, "dropped", 0, 0, 200, 0, 0, 0, "", "", 0);
        monitor.flush();
        assertNull(broker.take(500));
    }
}
