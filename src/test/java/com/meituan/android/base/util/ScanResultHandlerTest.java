package com.meituan.android.base.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScanResultHandlerTest {

    private static Intent route(Activity activity, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("result_url", url);
        ScanResultHandler.handleScanResult(bundle, activity, false, "");
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void scannedCodesGoToInAppLinksTheCashierOrTheWebPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        Intent inApp = route(activity, "IMEITUAN://www.app.example/order?id=1");
        assertEquals(Intent.ACTION_VIEW, inApp.getAction());
        assertEquals(activity.getPackageName(), inApp.getPackage());

        Intent cashier = route(activity, "meituanpayment://cashier/launch?trade=9");
        assertEquals("com.meituan.android.intent.action.buy", cashier.getAction());
        assertEquals("meituanpayment://cashier/launch?trade=9", cashier.getStringExtra("scancodeurl"));

        Intent bike = route(activity, "http://ofo.so/plate/123");
        assertEquals("imeituan://www.app.example/web?url=" + Uri.encode(
                "https://bicycle-map.app.example/web/bicycle?url=" + Uri.encode("http://ofo.so/plate/123")),
                bike.getDataString());

        Intent web = route(activity, "https://shop.example/x?a=1");
        assertEquals("https://shop.example/x?a=1", web.getData().getQueryParameter("url"));
    }
}
