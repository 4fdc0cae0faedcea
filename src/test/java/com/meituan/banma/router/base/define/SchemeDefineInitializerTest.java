package com.meituan.banma.router.base.define;

import static org.junit.Assert.assertEquals;

import com.meituan.banma.router.base.UriMapRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SchemeDefineInitializerTest {

    @Test
    public void anActivityPathMapsToItsNativeTarget() {
        UriMapRecord record = new UriMapRecord();
        record.setSchemeHost("banma", "app");
        record.registerActivityMap(Collections.singletonMap("order", "com.example.OrderActivity"));

        SchemeDefineInitializer.parseAllSchemeDefines(RuntimeEnvironment.getApplication(), new Object(), record);

        assertEquals("banma://app/order", SchemeRouteMaps.schemeClassRouteMap.get("com.example.OrderActivity"));
    }
}
