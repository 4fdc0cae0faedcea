package com.meituan.msi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.Lifecycle;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.msi.api.ApiRequest;
import com.meituan.msi.context.ActivityResultCallback2;
import com.meituan.msi.context.MsiContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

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

    @Test
    public void setPageResultBecomesTheActivitysResult() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ApiPortal page = new ApiPortal.Builder().initDefault().setMsiContext(new MsiContext() {
            public Lifecycle.State getLifecycleState() {
                return Lifecycle.State.RESUMED;
            }

            public Activity getActivity() {
                return activity;
            }

            public Context getContext() {
                return activity;
            }

            public void startActivityForResult(int requestCode, Intent intent, ActivityResultCallback2 callback) {
            }
        }).build();
        page.syncInvoke(new ApiRequest.Builder()
                .setRequestData("{\"name\":\"setPageResult\",\"args\":{\"resultCode\":-1,\"resultData\":\"done\"}}").build());
        ShadowLooper.idleMainLooper();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("done", shadowOf(activity).getResultIntent().getStringExtra("resultData"));
    }
}
