package com.sankuai.sailor.infra.middleware.push;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushTokenDispatcherTest {

    @Test
    public void receivedTokenReachesEachListenerInOrder() {
        List<String> seen = new ArrayList<>();
        PushTokenDispatcher dispatcher = PushTokenDispatcher.getInstance();
        dispatcher.addListener(token -> seen.add("im:" + token));
        dispatcher.addListener(token -> seen.add("push:" + token));

        dispatcher.notifyTokenReceived("t1");

        assertEquals(List.of("im:t1", "push:t1"), seen);
    }
}
