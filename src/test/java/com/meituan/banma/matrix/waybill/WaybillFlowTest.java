package com.meituan.banma.matrix.waybill;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.meituan.banma.matrix.MatrixFlowSetup;
import com.meituan.banma.matrix.base.event.MatrixEventBus;
import com.meituan.banma.matrix.waybill.event.MatrixAlgEvent;
import com.sankuai.sailor.baseadapter.extension.courier.matrix.MatrixManager;
import com.sankuai.sailor.launcher.SailorApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The rider's state as the host hands it to the IoT SDK: going on and off duty is sent by the app's WaybillClient to the
 * daemon's WaybillDaemonService (bound as Android binds it), whose server dispatches each event and posts it on the
 * daemon's event bus.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class WaybillFlowTest {

    @Test
    public void riderStatusReachesTheDaemon() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MatrixFlowSetup.awaitStart();
        MatrixFlowSetup.bindDaemon(app);
        shadowOf(Looper.getMainLooper()).idle();

        List<String> seen = new ArrayList<>();
        for (String key : new String[]{"riderStatusOn", "riderStatusOff"}) {
            MatrixEventBus.getInstance().getWriteObservable(MatrixAlgEvent.class, key)
                    .subscribe(event -> seen.add(event.eventKey));
        }
        MatrixManager.onRiderStatusChange(1);
        MatrixManager.onRiderStatusChange(0);
        MatrixFlowSetup.waitFor(50, () -> seen.size() == 2);
        assertEquals(List.of("riderStatusOn", "riderStatusOff"), seen);
    }
}
