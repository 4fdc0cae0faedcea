package com.sankuai.sailor.baseadapter.extension.courier.push.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.dianping.base.push.pushservice.PushPreferences;
import com.sankuai.sailor.infra.middleware.push.PushTokenDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseOceanPushTokenReceiverTest {

    @Test
    public void pushTokenBroadcastReachesEachTokenListenerInOrder() {
        Context context = RuntimeEnvironment.getApplication();
        PushPreferences.getInstance(context).putString("pushToken", "t1");
        List<String> seen = new ArrayList<>();
        PushTokenDispatcher.getInstance().addListener(token -> seen.add("im:" + token));
        PushTokenDispatcher.getInstance().addListener(token -> seen.add("push:" + token));
        // The manifest's OceanPushTokenReceiver (a BaseOceanPushTokenReceiver) takes the token broadcast.

        context.sendBroadcast(new Intent("com.dianping.dpmtpush.RECEIVE_STATUS"));
        context.sendBroadcast(new Intent("com.dianping.dpmtpush.RECEIVE_TOKEN"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("im:t1", "push:t1"), seen);
    }
}
