package com.meituan.android.aurora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AuroraTest {

    private final List<String> ran = new ArrayList<>();

    private AuroraTask uiTask(String name) {
        return new AuroraUITask(name) {
            @Override
            public void execute(Application application) {
                ran.add(name);
            }
        };
    }

    @Test
    public void startRunsOnlyTheGroupsTasksOfThisProcessOnce() throws Exception {
        Aurora aurora = Aurora.getInstance();
        aurora.init(RuntimeEnvironment.getApplication());
        CountDownLatch asyncDone = new CountDownLatch(1);
        Thread[] asyncThread = new Thread[1];
        aurora.registerOnMainProcess(uiTask("first"), 7);
        aurora.registerOnMainProcess(new AuroraAsyncTask("async") {
            @Override
            public void execute(Application application) {
                asyncThread[0] = Thread.currentThread();
                asyncDone.countDown();
            }
        }, 7);
        aurora.registerOnMainProcess(uiTask("second"), 7);
        aurora.registerOnProcess(uiTask("daemon"), ":daemon", 7);
        aurora.registerOnPushProcess(uiTask("push"), 7);
        aurora.registerOnMainProcess(uiTask("other group"), 8);

        aurora.start(7);
        aurora.start(7);

        assertEquals(List.of("first", "second"), ran);
        asyncDone.await(5, TimeUnit.SECONDS);
        assertNotSame(Thread.currentThread(), asyncThread[0]);
    }

    @Test
    public void startWaitsForTheGroupsAnchorTask() {
        Aurora aurora = Aurora.getInstance();
        aurora.registerOnMainProcess(new AuroraAsyncTask("anchor") {
            @Override
            public void execute(Application application) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException ignored) {
                }
                ran.add("anchor");
            }

            @Override
            public boolean isAnchors() {
                return true;
            }
        }, 9);
        aurora.start(9);
        assertEquals(List.of("anchor"), ran);
    }

    @Test
    public void foregroundAndBackgroundFollowTheStartedActivities() {
        List<String> switches = new ArrayList<>();
        ActivitySwitchCallbacks callbacks = new ActivitySwitchCallbacks() {
            @Override
            public void onForeground() {
                switches.add("foreground");
            }

            @Override
            public void onBackground() {
                switches.add("background");
            }
        };
        Activity a = Robolectric.buildActivity(Activity.class).get();
        Activity b = Robolectric.buildActivity(Activity.class).get();
        callbacks.onActivityStarted(a);
        callbacks.onActivityStarted(b);
        callbacks.onActivityStopped(a);
        callbacks.onActivityStopped(b);
        callbacks.onActivityStarted(a);
        assertEquals(List.of("foreground", "background", "foreground"), switches);
    }
}
