package com.meituan.banma.matrix.waybill;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;

import com.meituan.banma.matrix.waybill.event.MatrixAlgEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WaybillClientTest {

    @Test
    public void aDaemonCrashLeavesOneBinding() {
        Application app = RuntimeEnvironment.getApplication();
        WaybillClient.getInstance().start(app);
        shadowOf(app).getBoundServiceConnections().get(0)
                .onServiceDisconnected(new ComponentName(app, WaybillDaemonService.class));
        WaybillClient.getInstance().sendEvent(new MatrixAlgEvent("riderStatusOn", null));
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size()
                - shadowOf(app).getUnboundServiceConnections().size());
    }
}
