package com.sankuai.sailor.baseadapter.extension.courier.mach.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.meituan.android.edfu.mbar.util.ScanResult;
import com.sankuai.sailor.baseadapter.knb.KNBTransparentWebViewActivity;
import com.sankuai.sailor.launcher.SailorApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

/**
 * A web page's scanQRCode call opens the app's scan screen (QRScanActivity, through the scan launcher the app
 * registers); the code it reads goes back to the page. Then the screen's rules on what it reads: allowed
 * schemes, blank reads, staying open.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class QRScanFlowTest {

    @Test
    public void scannedCodeReachesThePage() throws Exception {
        KNBTransparentWebViewActivity page = pageCallingScan("cb_1");
        ShadowWebView webView = shadowOf((WebView) page.getWebView().getView());

        ShadowActivity.IntentForResult scan = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(QRScanActivity.class.getName(),
                page.getPackageManager().resolveActivity(scan.intent, 0).activityInfo.name);
        QRScanActivity scanner = Robolectric.buildActivity(QRScanActivity.class, new Intent(scan.intent)).setup().get();
        scanner.handleDecode(new ScanResult(" https://courier.example/order/9 ", "QR_CODE"));
        assertTrue(scanner.isFinishing());
        Intent result = shadowOf(scanner).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());

        shadowOf(page).receiveResult(scan.intent, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle();
        String answer = webView.getLastEvaluatedJavascript().replace("\\/", "/");
        assertTrue(answer, answer.contains("\"cb_1\"") && answer.contains("https://courier.example/order/9"));
    }

    @Test
    public void aScanThatReturnsNoResultFailsThePageCall() throws Exception {
        KNBTransparentWebViewActivity page = pageCallingScan("cb_3");
        ShadowWebView webView = shadowOf((WebView) page.getWebView().getView());

        // The scan screen closes as done but hands back no data.
        ShadowActivity.IntentForResult scan = shadowOf(page).getNextStartedActivityForResult();
        shadowOf(page).receiveResult(scan.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        String answer = String.valueOf(webView.getLastEvaluatedJavascript());
        assertTrue(answer, answer.contains("\"cb_3\"") && answer.contains("-401"));
    }

    /** Opens the pickup page, which calls scanQRCode with needResult 1 under the callback id. */
    private static KNBTransparentWebViewActivity pageCallingScan(String callbackId) throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                "sailorpartner://app.example/knb_alert?inner_url=" + Uri.encode("https://courier.example/pickup")));
        KNBTransparentWebViewActivity page =
                Robolectric.buildActivity(KNBTransparentWebViewActivity.class, intent).setup().get();
        Object bridge = shadowOf((WebView) page.getWebView().getView()).getJavascriptInterface("TitansBridge");
        Method postMessage = bridge.getClass().getMethod("postMessage", String.class);
        postMessage.setAccessible(true);
        postMessage.invoke(bridge, "{\"method\":\"scanQRCode\",\"args\":{\"needResult\":1},\"callbackId\":\"" + callbackId + "\"}");
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    private static QRScanActivity scanner(Intent intent) {
        return Robolectric.buildActivity(QRScanActivity.class, intent).setup().get();
    }

    @Test
    public void codeOfAnotherSchemeIsRejectedAndScanningGoesOn() {
        QRScanActivity activity = scanner(new Intent().putExtra("schemes", "sailord,imeituan"));
        activity.handleDecode(new ScanResult("https://courier.example/x", "QR_CODE"));
        assertFalse(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());

        activity.handleDecode(new ScanResult("sailord://app.example/order?id=9", "QR_CODE"));
        assertTrue(activity.isFinishing());
        assertEquals("sailord://app.example/order?id=9", shadowOf(activity).getResultIntent().getStringExtra("result_url"));
    }

    @Test
    public void blankReadFailsAndAPageThatStaysOpenKeepsScanning() {
        QRScanActivity activity = scanner(new Intent().putExtra("dismissOpportunity", 0));
        activity.handleDecode(new ScanResult("   ", "QR_CODE"));
        assertFalse(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());

        activity.handleDecode(new ScanResult("sailord://app.example/order?id=9", "QR_CODE"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertFalse(activity.isFinishing());
    }
}
