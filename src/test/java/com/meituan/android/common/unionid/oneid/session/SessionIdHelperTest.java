package com.meituan.android.common.unionid.oneid.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.meituan.android.common.unionid.oneid.cache.OneIdNobackupSharePref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SessionIdHelperTest {

    @Test
    public void eachStartInTheMainProcessGetsANewSessionIdWhileTheLocalSessionIdStays() {
        Application app = RuntimeEnvironment.getApplication();
        SessionIdHelper.initSessionId(app);
        String session = SessionIdHelper.getSessionId(app);
        String local = SessionIdHelper.getLocalSessionId(app);
        assertTrue(session, session.matches("[0-9a-f]{32}:normal"));
        assertEquals(session, OneIdNobackupSharePref.getInstance(app).getSessionid());
        assertEquals(local, OneIdNobackupSharePref.getInstance(app).getLocalSessionId());

        SessionIdHelper.initSessionId(app);
        assertNotEquals(session, SessionIdHelper.getSessionId(app));
        assertEquals(local, SessionIdHelper.getLocalSessionId(app));
    }
}
