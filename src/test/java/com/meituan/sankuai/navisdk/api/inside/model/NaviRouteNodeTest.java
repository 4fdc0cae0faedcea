package com.meituan.sankuai.navisdk.api.inside.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A route node handed out through the API keeps its sampling time.
 */
@RunWith(RobolectricTestRunner.class)
public class NaviRouteNodeTest {
    @Test
    public void toApiKeepsAnEpochMillisecondTime() {
        NaviRouteNode node = new NaviRouteNode(22.5, 114.05, "pickup");
        node.setTime(1_700_000_000_000L);
        assertEquals(1_700_000_000_000L, node.toAPI().mTime);
        assertEquals(1_700_000_000_000L, new NaviRouteNode(node.toAPI()).getTime());
    }
}
