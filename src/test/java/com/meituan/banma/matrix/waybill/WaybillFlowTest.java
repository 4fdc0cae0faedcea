package com.meituan.banma.matrix.waybill;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.meituan.banma.matrix.Matrix;
import com.meituan.banma.matrix.base.event.MatrixEventBus;
import com.meituan.banma.matrix.waybill.event.MatrixAlgEvent;
import com.sankuai.sailor.baseadapter.extension.courier.matrix.MatrixManager;
import com.sankuai.sailor.launcher.SailorApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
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
        for (int i = 0; i < 300 && !Matrix.getInstance().initialized; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // Android creates the daemon's service for the client's bind; Robolectric is told which service answers it
        Intent bind = new Intent(app, WaybillDaemonService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, WaybillDaemonService.class),
                Robolectric.buildService(WaybillDaemonService.class, bind).create().get().onBind(bind));
        WaybillClient.getInstance().stop(app);
        WaybillClient.getInstance().start(app);
        shadowOf(Looper.getMainLooper()).idle();

        List<String> seen = new ArrayList<>();
        for (String key : new String[]{"riderStatusOn", "riderStatusOff"}) {
            MatrixEventBus.getInstance().getWriteObservable(MatrixAlgEvent.class, key)
                    .subscribe(event -> seen.add(event.eventKey));
        }
        MatrixManager.onRiderStatusChange(1);
        MatrixManager.onRiderStatusChange(0);
        for (int i = 0; i < 50 && seen.size() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertEquals(List.of("riderStatusOn", "riderStatusOff"), seen);
    }
}
