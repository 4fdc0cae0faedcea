package com.meituan.passport.oversea.countdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A verification code is sent again for the same account only once the 60 s wait is over. */
@RunWith(RobolectricTestRunner.class)
public class AgainCountDownCacheTest {

    private static AgainCountDownBean sent(String email, long sendTime) {
        AgainCountDownBean bean = new AgainCountDownBean();
        bean.email = email;
        bean.sendTime = sendTime;
        return bean;
    }

    @Test
    public void resendOfTheSameAccountWaitsOneMinute() {
        AgainCountDownBean first = sent("a@example.com", 1_000L);
        AgainCountDownCache.put("verify", first);

        assertTrue(AgainCountDownCache.isResendBlocked("verify", sent("a@example.com", 31_000L)));
        assertFalse(AgainCountDownCache.isResendBlocked("verify", sent("a@example.com", 61_000L)));
        assertFalse(AgainCountDownCache.isResendBlocked("verify", sent("b@example.com", 31_000L)));
        assertEquals(30_000L, AgainCountDownCache.getRemainingMillis(first, sent("a@example.com", 31_000L)));
        assertEquals(0L, AgainCountDownCache.getRemainingMillis(first, sent("a@example.com", 71_000L)));
    }
}
