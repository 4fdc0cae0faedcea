package com.meituan.metrics.lifecycle;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.meituan.metrics.Metrics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MetricsActivityLifecycleManagerTest {

    public static class FirstActivity extends Activity {
    }

    public static class SecondActivity extends Activity {
    }

    @Test
    public void metricsInitTracksTheActivityInFront() {
        Metrics.getInstance().init(RuntimeEnvironment.getApplication(), null);

        Robolectric.buildActivity(FirstActivity.class).setup();
        assertEquals(FirstActivity.class.getName(), MetricsActivityLifecycleManager.currentActivity);

        Robolectric.buildActivity(SecondActivity.class).setup();
        assertEquals(SecondActivity.class.getName(), MetricsActivityLifecycleManager.currentActivity);
    }
}
