package com.meituan.android.common.kitefly;

import static org.junit.Assert.assertEquals;

import com.meituan.android.common.babel.Babel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BabelLogCollectorTest {

    @Test
    public void countsTheLogsOfTheLastMinuteThatHaveAChannel() {
        Babel.init(RuntimeEnvironment.getApplication());
        long before = BabelLogCollector.getInstance().getTotalLogsInPreviousMinute();
        Babel.log(new Log.Builder("a").tag("battery").build());
        Babel.logRT(new Log.Builder("b").tag("battery").build());
        Babel.log(new Log.Builder("no channel").build());
        assertEquals(before + 2, BabelLogCollector.getInstance().getTotalLogsInPreviousMinute());
    }
}
