package com.meituan.android.common.locate.controller;

import static org.junit.Assert.assertEquals;

import com.meituan.android.common.locate.loader.strategy.Instant;
import com.meituan.android.common.locate.loader.strategy.Normal;
import com.meituan.android.common.locate.provider.AppContextHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocationStrategyManagerTest {

    @Test
    public void anInstantLoadOutranksNormalOnesUntilItIsUnregistered() {
        AppContextHolder.setContext(RuntimeEnvironment.getApplication());
        LocationStrategyManager manager = LocationStrategyManager.getInstance();
        Normal normal = new Normal();
        Instant instant = new Instant();
        manager.register(normal);
        assertEquals(0, manager.getStrategyState());
        manager.register(instant);
        assertEquals(1, manager.getStrategyState());
        manager.unregister(instant);
        assertEquals(0, manager.getStrategyState());
        manager.unregister(normal);
        assertEquals(-1, manager.getStrategyState());
    }
}
