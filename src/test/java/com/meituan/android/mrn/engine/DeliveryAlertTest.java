package com.meituan.android.mrn.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.sankuai.sailor.homepage.util.CourierAlertReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.ref.WeakReference;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeliveryAlertTest {

    @Test
    public void deliverySuccessBroadcastShowsItsTitleAfterOneSecond() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CourierAlertReceiver receiver = new CourierAlertReceiver(new WeakReference<>(activity));
        receiver.onReceive(activity, new Intent("showCourierDeliverySuccessAlert")
                .putExtra("data", "{\"title\":\"Delivered\"}"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals("Delivered", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }
}
