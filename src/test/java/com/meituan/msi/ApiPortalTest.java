package com.meituan.msi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.msi.api.ApiRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * JS containers' MSI calls: found in the registry, called, and answered as JSON.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiPortalTest {
    private final ApiPortal portal = new ApiPortal.Builder().initDefault().build();

    private JsonObject call(String json) {
        return JsonParser.parseString(portal.syncInvoke(new ApiRequest.Builder().setRequestData(json).build()))
                .getAsJsonObject();
    }

    @Test
    public void timeApiAnswersWithTheDeviceClock() {
        long before = System.currentTimeMillis();
        JsonObject answer = call("{\"name\":\"getCurrentTimeSync\"}");
        assertEquals(200, answer.get("code").getAsInt());
        assertTrue(answer.getAsJsonObject("data").get("deviceTime").getAsLong() >= before);
    }

    @Test
    public void unknownApiAndMissingActivityAreFailures() {
        assertEquals(57899, call("{\"name\":\"noSuchApi\"}").get("errno").getAsInt());
        assertEquals(58999, call("{\"name\":\"showKeyboard\"}").get("errno").getAsInt());
    }

    @Test
    public void canIUseAnswersFromTheRegistry() {
        assertTrue(call("{\"name\":\"canIUse\",\"args\":{\"schema\":\"getCurrentTime.success\"}}")
                .getAsJsonObject("data").get("result").getAsBoolean());
        assertFalse(call("{\"name\":\"canIUse\",\"args\":{\"schema\":\"noSuchApi\"}}")
                .getAsJsonObject("data").get("result").getAsBoolean());
    }
}
