package com.meituan.banma.matrix.base.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MatrixEventBusTest {

    @Test
    public void eventsReachSubscribersInThisProcessAndFromOtherProcesses() {
        Application app = RuntimeEnvironment.getApplication();
        MatrixEventBus bus = MatrixEventBus.getInstance();
        bus.init(app, false);
        List<MatrixReportEvent> received = new ArrayList<>();
        bus.getChangeObservable(MatrixReportEvent.class, "abnormalStay").subscribe(received::add);

        MatrixReportEvent local = new MatrixReportEvent("abnormalStay", 42L, null);
        bus.postEvent(local);
        assertEquals(1, received.size());
        assertSame(local, received.get(0));
        assertFalse(local.IPCEvent());

        // The post is handed on to the app's other processes; one of theirs comes back the same way.
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent ipc = sent.get(sent.size() - 1);
        assertEquals(app.getPackageName(), ipc.getPackage());
        String json = ipc.getStringExtra("json").replace("\"time\":42", "\"time\":43")
                .replace(local.processName, app.getPackageName() + ":daemon");
        app.sendBroadcast(new Intent(ipc).putExtra("pid", Process.myPid() + 1).putExtra("json", json));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, received.size());
        assertEquals(43L, received.get(1).time);
        assertTrue(received.get(1).IPCEvent());
    }
}
