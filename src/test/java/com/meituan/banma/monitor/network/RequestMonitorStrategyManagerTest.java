package com.meituan.banma.monitor.network;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestMonitorStrategyManagerTest {

    static class Item {
        int price = 150;
    }

    static class Order {
        Item item = new Item();
    }

    @Test
    public void nestedFieldIsCheckedWhenAnotherStrategyFieldIsMissing() {
        RequestMonitorStrategyManager manager = new RequestMonitorStrategyManager();
        manager.parseStrategyConfig("{\"data\":{\"code\":\"(0,,100)\",\"item.price\":\"(0,,100)\"}}");
        RequestMonitorStrategyManager.CheckResult result = manager.checkData("https://x.example/order", new Order());
        assertTrue(result.msg, result.isError);
        assertTrue(result.msg, result.msg.contains("price"));
    }
}
