package com.meituan.cronet.nativec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Cronet DNS pre-resolution: resolved hosts start network-change tracking, unless the config turns it off. */
@RunWith(RobolectricTestRunner.class)
public class PreDnsResolutionTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void reset() {
        CronetNativeDNS.cachedNetworkType.set(null);
        CronetNativeDNS.receiverRegistered.set(false);
    }

    private static JsonObject config(String json) {
        return JsonParser.parseString(json).getAsJsonObject();
    }

    @Test
    public void resolvedHostStartsTrackingAndDisableKeepsTypeUnknown() {
        new DispatchTask(context, config("{\"hosts\":[\"localhost\"],\"timeout\":1000,\"ttl\":60}"), 0).run();
        assertNotNull(CronetNativeDNS.cachedNetworkType.get());
        assertTrue(CronetNativeDNS.receiverRegistered.get());

        reset();
        new DispatchTask(context, config("{\"hosts\":[\"localhost\"],\"timeout\":1000,\"ttl\":60,"
                + "\"networkchanged_disable\":true}"), 0).run();
        assertEquals(-2, CronetNativeDNS.cachedNetworkType.get().getNetworkType());
        assertFalse(CronetNativeDNS.receiverRegistered.get());
    }
}
