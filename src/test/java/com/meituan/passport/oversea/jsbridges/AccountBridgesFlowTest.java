package com.meituan.passport.oversea.jsbridges;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.meituan.passport.oversea.utils.HornSwitchUtil;
import com.sankuai.sailor.baseadapter.knb.KNBTransparentWebViewActivity;
import com.sankuai.sailor.launcher.SailorApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

/**
 * A web page's account bridges: overseasAccount.getAppGlobalConfig answers the sign-in theme and brand, and
 * overseasAccount.thirdShowStatus the third-party sign-in switches, as a Horn config leaves them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class AccountBridgesFlowTest {

    private static String call(ShadowWebView webView, Object bridge, String method, String callbackId) throws Exception {
        Method postMessage = bridge.getClass().getMethod("postMessage", String.class);
        postMessage.setAccessible(true);
        postMessage.invoke(bridge, "{\"method\":\"" + method + "\",\"args\":{},\"callbackId\":\"" + callbackId + "\"}");
        shadowOf(Looper.getMainLooper()).idle();
        String answer = webView.getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("\"" + callbackId + "\""));
        return answer;
    }

    @Test
    public void pageReadsTheSignInThemeAndThirdPartySwitches() throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                "sailorpartner://app.example/knb_alert?inner_url=" + Uri.encode("https://courier.example/account")));
        KNBTransparentWebViewActivity page =
                Robolectric.buildActivity(KNBTransparentWebViewActivity.class, intent).setup().get();
        ShadowWebView webView = shadowOf((WebView) page.getWebView().getView());
        Object bridge = webView.getJavascriptInterface("TitansBridge");

        String config = call(webView, bridge, "overseasAccount.getAppGlobalConfig", "cb_1");
        assertTrue(config, config.contains("\"themeColor\":\"#FFE41F\"") && config.contains("\"themeTextColor\":\"#1A1A1A\"")
                && config.contains("\"productionName\":\"Keeta\""));

        HornSwitchUtil.parseThirdPartyConfig("{\"showFacebookLogin\":false}");
        String status = call(webView, bridge, "overseasAccount.thirdShowStatus", "cb_2");
        assertTrue(status, status.contains("\"Facebook\":false") && status.contains("\"Google\":true"));
    }
}
