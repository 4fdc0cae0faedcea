package com.sankuai.sailor.baseadapter.extension.fooddelivery.knb.jshandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.meituan.android.edfu.mbar.util.ScanResult;
import com.sankuai.sailor.baseadapter.extension.courier.mach.container.QRScanActivity;
import com.sankuai.sailor.baseadapter.knb.KNBTransparentWebViewActivity;
import com.sankuai.sailor.launcher.SailorApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Method;

/**
 * A web page's sailor.scanQRCode call opens the scan screen for result 103; the web link it reads comes back
 * through the scan-result rules, which open it in the app's web page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class SailorScanQRCodeFlowTest {

    @Test
    public void scannedWebLinkOpensInTheWebPage() throws Exception {
        KNBTransparentWebViewActivity page = scanFrom("{}");

        Intent web = shadowOf(page).getNextStartedActivity();
        assertEquals("https://courier.example/order/9", web.getData().getQueryParameter("url"));
    }

    @Test
    public void aPageThatAsksForTheTextGetsIt() throws Exception {
        KNBTransparentWebViewActivity page = scanFrom("{\"needResult\":1}");

        String answer = shadowOf((WebView) page.getWebView().getView()).getLastEvaluatedJavascript().replace("\\/", "/");
        assertTrue(answer, answer.contains("\"cb_2\"") && answer.contains("\"scanResult\":\"https://courier.example/order/9\""));
    }

    /** The page calls sailor.scanQRCode with these args; the scan screen reads a web link and hands it back. */
    private static KNBTransparentWebViewActivity scanFrom(String args) throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                "sailorpartner://app.example/knb_alert?inner_url=" + Uri.encode("https://courier.example/pickup")));
        KNBTransparentWebViewActivity page =
                Robolectric.buildActivity(KNBTransparentWebViewActivity.class, intent).setup().get();
        Object bridge = shadowOf((WebView) page.getWebView().getView()).getJavascriptInterface("TitansBridge");
        Method postMessage = bridge.getClass().getMethod("postMessage", String.class);
        postMessage.setAccessible(true);
        postMessage.invoke(bridge, "{\"method\":\"sailor.scanQRCode\",\"args\":" + args + ",\"callbackId\":\"cb_2\"}");
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity.IntentForResult scan = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(103, scan.requestCode);
        QRScanActivity scanner = Robolectric.buildActivity(QRScanActivity.class, new Intent(scan.intent)).setup().get();
        scanner.handleDecode(new ScanResult("https://courier.example/order/9", "QR_CODE"));
        shadowOf(page).receiveResult(scan.intent, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }
}
