package com.sankuai.waimai.mach.lifecycle;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActivityLifecycleDispatcherTest {

    static final class Recorder extends ActivityLifecycleAdapter {
        final List<String> events = new ArrayList<>();

        @Override
        public void onActivityResumed() {
            events.add("resumed");
        }

        @Override
        public void onActivityPaused() {
            events.add("paused");
        }

        @Override
        public void onActivityDestroyed() {
            events.add("destroyed");
        }
    }

    @Before
    public void newProcess() {
        // One dispatcher per process; each test runs in a fresh application.
        ActivityLifecycleDispatcher.instance = null;
    }

    @Test
    public void listenerAddedForAnActivityHearsItsLifecycleOnce() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        ActivityLifecycleDispatcher dispatcher = ActivityLifecycleDispatcher.getInstance();
        Recorder recorder = new Recorder();
        dispatcher.addCallback(controller.get(), recorder);
        dispatcher.addCallback(controller.get(), recorder);

        controller.start().resume().pause().stop().destroy();

        assertEquals(List.of("resumed", "paused", "destroyed"), recorder.events);
        assertEquals(null, dispatcher.getCallbacks(controller.get()));
    }

    @Test
    public void removedListenerHearsNothingAndOtherActivitiesStayApart() {
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).create();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).create();
        ActivityLifecycleDispatcher dispatcher = ActivityLifecycleDispatcher.getInstance();
        Recorder removed = new Recorder();
        Recorder other = new Recorder();
        dispatcher.addCallback(first.get(), removed);
        dispatcher.addCallback(second.get(), other);
        dispatcher.removeCallback(first.get(), removed);

        first.start().resume();

        assertEquals(List.of(), removed.events);
        assertEquals(List.of(), other.events);
    }
}
