package com.meituan.banma.matrix.waybill;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WaybillServerTest {

    @Test
    public void repliesGoToTheClientThatWroteLast() {
        List<String> got = new ArrayList<>();
        WaybillServer.EventHandler server = new WaybillServer.EventHandler(Looper.getMainLooper());
        // A restarted main process brings a new reply messenger; the old one is gone.
        for (String client : new String[]{"old", "new"}) {
            Message msg = Message.obtain(null, 1);
            msg.arg1 = -1;
            msg.replyTo = new Messenger(new Handler(Looper.getMainLooper(), m -> got.add(client)));
            server.handleMessage(msg);
        }
        server.sendReplyMessage(Message.obtain(null, 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("new"), got);
    }
}
