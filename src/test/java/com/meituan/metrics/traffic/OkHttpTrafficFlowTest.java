package com.meituan.metrics.traffic;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.meituan.metrics.Metrics;
import com.meituan.metrics.traffic.listener.OnTrafficInterceptedListener;
import com.sankuai.sailor.launcher.HostedSailorApplication;
import com.sankuai.sailor.launcher.StartStandIns;
import com.sankuai.waimai.mach.manager_new.gundam.BundleServerStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The app's own OkHttp client is counted: the bundle that the start's preload fetches (its lookups go over nvnetwork,
 * the "oknv" transport) comes over it and reaches the traffic listeners (as the battery monitor registers one) as an
 * okhttp3 request with its url and the bytes received.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedSailorApplication.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class OkHttpTrafficFlowTest {
    private static StartStandIns standIns;
    private static BundleServerStandIn server;
    private static final Queue<String> heard = new ConcurrentLinkedQueue<>();

    /** Before Robolectric makes the app, as StartApp does. */
    @BeforeClass
    public static void startStandIns() throws Exception {
        standIns = new StartStandIns();
        server = standIns.bundles;
        server.addBundle("sailor_coldstart", "mach_pro_sailor_d_home", "2.3.0",
                Collections.singletonMap("main.js", "render('home')"));
        Metrics.getInstance().registerTrafficListener(new OnTrafficInterceptedListener() {
            @Override
            public void onTrafficIntercepted(String url, long rxBytes, long txBytes, Map<String, List<String>> reqHeaders,
                                             Map<String, List<String>> rspHeaders) {
            }

            @Override
            public void onTrafficIntercepted(String channel, String url, long rxBytes, long txBytes,
                                             Map<String, List<String>> reqHeaders, Map<String, List<String>> rspHeaders) {
                if (rxBytes > 0) {
                    heard.add(channel + " " + url);
                }
            }
        });
    }

    @Test
    public void theStartsBundlePreloadIsCounted() throws Exception {
        standIns.pointAt(RuntimeEnvironment.getApplication());
        String preload = "okhttp3 " + server.base().replace("/gundam/", "/bundles/mach_pro_sailor_d_home@2.3.0.zip");
        for (int i = 0; i < 500 && !heard.stream().anyMatch(s -> s.startsWith(preload)); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(server.served() + " " + heard, heard.stream().anyMatch(s -> s.startsWith(preload)));
    }
}
