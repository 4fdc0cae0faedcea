package com.meituan.metrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LaunchDefenderTest {

    private Application app;
    private SharedPreferences sp;

    private static class AppEnv extends Env {
        AppEnv(Context context) {
            super(context);
        }

        @Override
        public String token() {
            return "token";
        }

        @Override
        public String appVersion() {
            return "1.0.0";
        }

        @Override
        public String mainActivity() {
            return "com.example.Main";
        }

        @Override
        public String url() {
            return "";
        }

        @Override
        public String[] notCleanFiles() {
            return new String[]{"keep.txt"};
        }
    }

    @Before
    public void setUp() {
        ReflectionHelpers.setStaticField(LaunchDefender.class, "sInstance", null);
        app = RuntimeEnvironment.getApplication();
        sp = app.getSharedPreferences("sp_lch_defend_global_unique_v1", Context.MODE_PRIVATE);
        // a remote config already received, and a previous launch that crashed before its end
        sp.edit().putInt("first_start", 0).putInt("enable", 1).putInt("enable_safe_mode", 1)
                .putInt("launch_stat", 1).putString("reason", "crash")
                .putLong("lch_last_exp_time", System.currentTimeMillis() - 1000).commit();
    }

    private LaunchDefender launch() {
        LaunchDefender defender = LaunchDefender.instance();
        defender.init(app, new AppEnv(app));
        defender.start();
        return defender;
    }

    @Test
    public void repeatedFailedLaunchesEnterSafeModeAndHookActivities() {
        sp.edit().putInt("launch_exp_count", 3).commit();

        LaunchDefender defender = launch();

        assertTrue(defender.hasInit());
        assertTrue(defender.nowInSafeMode());
        assertEquals(4, sp.getInt("launch_exp_count", 0));
        assertEquals(1, sp.getInt("now_in_safe_mode", 0));
        assertTrue(ActivityThread.currentActivityThread().getInstrumentation() instanceof SafeModeInstrumentation);
        // an activity that was not swapped for the safe-mode screen resumes: safe mode ends
        Robolectric.buildActivity(Activity.class).setup();
        assertFalse(defender.nowInSafeMode());
    }

    @Test
    public void failuresBelowThresholdOnlyCountAndLaunchEndResets() {
        sp.edit().putInt("launch_exp_count", 1).commit();

        LaunchDefender defender = launch();

        assertFalse(defender.nowInSafeMode());
        assertEquals(2, sp.getInt("launch_exp_count", 0));
        defender.env().stageInstance().launchEnd();
        assertEquals(0, sp.getInt("launch_exp_count", -1));
        assertTrue(defender.env().stageInstance().isLastLaunchGood());
    }

    @Test
    public void failureAtThresholdCleansDataOutsideTheWhitelist() throws Exception {
        sp.edit().putInt("launch_exp_count", 2).putInt("enable_clean_cache", 1).commit();
        File dir = new File(app.getApplicationInfo().dataDir, "files");
        dir.mkdirs();
        File keep = new File(dir, "keep.txt");
        File junk = new File(dir, "junk.txt");
        keep.createNewFile();
        junk.createNewFile();

        LaunchDefender defender = launch();

        assertFalse(defender.nowInSafeMode());
        assertEquals(3, sp.getInt("launch_exp_count", 0));
        assertTrue(keep.exists());
        assertFalse(junk.exists());
    }

    @Test
    public void crashAlreadyReportedByMetricsIsNotSentToPerfAgain() throws Exception {
        AtomicInteger perfReports = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            perfReports.incrementAndGet();
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        String perfUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        sp.edit().putInt("enable_report_perf", 1).putInt("by_metrics", 1)
                .putString("exception_str", "boom").commit();
        try {
            LaunchDefender defender = LaunchDefender.instance();
            defender.init(app, new AppEnv(app) {
                @Override
                public String project() {
                    return "courier";
                }

                @Override
                public String perfUrl() {
                    return perfUrl;
                }
            });
            defender.start();
            // the worker runs tasks in order, so once this one runs any perf report has been sent
            CountDownLatch drained = new CountDownLatch(1);
            Utils.post(drained::countDown);
            assertTrue(drained.await(10, TimeUnit.SECONDS));
            assertEquals(0, perfReports.get());
        } finally {
            server.stop(0);
        }
    }
}
