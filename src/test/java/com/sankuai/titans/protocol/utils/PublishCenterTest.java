package com.sankuai.titans.protocol.utils;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Events the app publishes reach each web container callback once, in order. */
@RunWith(RobolectricTestRunner.class)
public class PublishCenterTest {

    @Test
    public void publishedEventReachesEachRegisteredCallbackOnce() throws Exception {
        final List<String> received = new ArrayList<>();
        PublishCenter.ReceivedActionCallback callback = new PublishCenter.ReceivedActionCallback() {
            @Override
            public void onReceivedAction(String action, JSONObject data) {
                received.add(action + ":" + data.optString("city"));
            }
        };
        PublishCenter center = PublishCenter.getInstance();
        center.registerCallback(callback);
        center.registerCallback(callback);
        center.registerCallback(null);

        center.publish("locationChanged", new JSONObject().put("city", "a"));

        assertEquals(1, received.size());
        assertEquals("locationChanged:a", received.get(0));
    }
}
