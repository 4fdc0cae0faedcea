package com.sankuai.sailor.baseadapter.knb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.meituan.passport.UserCenter;
import com.meituan.passport.mach.PassportMPActivity;
import com.meituan.passport.oversea.PassportStorage;
import com.meituan.passport.pojo.User;
import com.sankuai.sailor.launcher.SailorApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

/**
 * The web container's bridge in the app: a page's built-in call reaches the app's performer (LogoutJsHandler:
 * logout, then the login pages), and a call named in the service loader's handler table runs that handler.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class KnbLogoutFlowTest {

    @Test
    public void pageLogsOutAndTheLoginPagesOpen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        User user = new User();
        user.id = 3003L;
        user.userId = "3003";
        user.token = "t-3003";
        PassportStorage.saveLoginState(user, 1);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                "sailorpartner://app.example/knb_alert?inner_url=" + Uri.encode("https://courier.example/alert?id=7")));
        KNBTransparentWebViewActivity activity =
                Robolectric.buildActivity(KNBTransparentWebViewActivity.class, intent).setup().get();
        ShadowWebView webView = shadowOf((WebView) activity.getWebView().getView());
        assertEquals("https://courier.example/alert?id=7", webView.getLastLoadedUrl());
        Object bridge = webView.getJavascriptInterface("TitansBridge");
        Method postMessage = bridge.getClass().getMethod("postMessage", String.class);
        postMessage.setAccessible(true);

        postMessage.invoke(bridge, "{\"method\":\"logout\",\"args\":{},\"callbackId\":\"cb_1\"}");
        shadowOf(Looper.getMainLooper()).idle();
        String answer = webView.getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("\"cb_1\"") && answer.contains("success"));
        assertFalse(UserCenter.getInstance(app).isLogin());
        assertEquals(PassportMPActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        postMessage.invoke(bridge, "{\"method\":\"sailor.loading\",\"args\":{\"state\":\"show\"},\"callbackId\":\"cb_2\"}");
        shadowOf(Looper.getMainLooper()).idle();
        answer = webView.getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("\"cb_2\"") && answer.contains("success"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
