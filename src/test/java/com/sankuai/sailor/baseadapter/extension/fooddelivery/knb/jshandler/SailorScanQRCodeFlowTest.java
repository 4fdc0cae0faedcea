package com.sankuai.sailor.baseadapter.extension.fooddelivery.knb.jshandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

/**
 * A web page's sailor.scanQRCode call opens the scan screen for result 103; the web link it reads comes back
 * through the scan-result rules, which open it in the app's web page; a code that is no link shows the read
 * failure. courier.scanQRCode, left with back, fails the call.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class SailorScanQRCodeFlowTest {

    @Test
    public void scannedWebLinkOpensInTheWebPage() throws Exception {
        KNBTransparentWebViewActivity page = scanFrom("sailor.scanQRCode", "{}");

        Intent web = shadowOf(page).getNextStartedActivity();
        assertEquals("https://courier.example/order/9", web.getData().getQueryParameter("url"));
    }

    @Test
    public void aPageThatAsksForTheTextGetsIt() throws Exception {
        KNBTransparentWebViewActivity page = scanFrom("sailor.scanQRCode", "{\"needResult\":1}");

        String answer = shadowOf((WebView) page.getWebView().getView()).getLastEvaluatedJavascript().replace("\\/", "/");
        assertTrue(answer, answer.contains("\"cb_2\"") && answer.contains("\"scanResult\":\"https://courier.example/order/9\""));
    }

    @Test
    public void aScanLeftWithBackFailsThePageCall() throws Exception {
        KNBTransparentWebViewActivity page = openPageAndCall("courier.scanQRCode", "{\"needResult\":1}");
        ShadowActivity.IntentForResult scan = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(103, scan.requestCode);
        shadowOf(page).receiveResult(scan.intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();

        String answer = shadowOf((WebView) page.getWebView().getView()).getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("\"cb_2\"") && answer.contains("-401"));
        assertFalse(answer, answer.contains("scanResult"));
        assertEquals(page.getString(com.sankuai.sailor.baseadapter.R.string.scan_qrcode_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCodeThatIsNoLinkShowsTheReadFailure() throws Exception {
        KNBTransparentWebViewActivity page = scanFrom("sailor.scanQRCode", "{}", "sailord://app.example/order?id=9");

        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("The QR code could not be read. "));
    }

    /** The page calls the handler with these args; the scan screen reads a web link and hands it back. */
    private static KNBTransparentWebViewActivity scanFrom(String method, String args) throws Exception {
        return scanFrom(method, args, "https://courier.example/order/9");
    }

    private static KNBTransparentWebViewActivity scanFrom(String method, String args, String code) throws Exception {
        KNBTransparentWebViewActivity page = openPageAndCall(method, args);
        ShadowActivity.IntentForResult scan = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(103, scan.requestCode);
        QRScanActivity scanner = Robolectric.buildActivity(QRScanActivity.class, new Intent(scan.intent)).setup().get();
        scanner.handleDecode(new ScanResult(code, "QR_CODE"));
        shadowOf(page).receiveResult(scan.intent, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    private static KNBTransparentWebViewActivity openPageAndCall(String method, String args) throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                "sailorpartner://app.example/knb_alert?inner_url=" + Uri.encode("https://courier.example/pickup")));
        KNBTransparentWebViewActivity page =
                Robolectric.buildActivity(KNBTransparentWebViewActivity.class, intent).setup().get();
        Object bridge = shadowOf((WebView) page.getWebView().getView()).getJavascriptInterface("TitansBridge");
        Method postMessage = bridge.getClass().getMethod("postMessage", String.class);
        postMessage.setAccessible(true);
        postMessage.invoke(bridge, "{\"method\":\"" + method + "\",\"args\":" + args + ",\"callbackId\":\"cb_2\"}");
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }
}
