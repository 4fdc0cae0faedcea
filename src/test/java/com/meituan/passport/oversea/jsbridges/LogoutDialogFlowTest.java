package com.meituan.passport.oversea.jsbridges;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.meituan.passport.oversea.PassportStorage;
import com.meituan.passport.oversea.view.CheckDialog;
import com.meituan.passport.pojo.User;
import com.sankuai.sailor.baseadapter.knb.KNBTransparentWebViewActivity;
import com.sankuai.sailor.launcher.SailorApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

/**
 * A web page's overseasAccount.showLogoutDialog: for a signed-out courier the page is told it did not show; for a
 * signed-in one the passive logout dialog shows the page's title (the local text where the page gives none) with only
 * "Log in" (the courier app's login type), which opens the sign-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class LogoutDialogFlowTest {

    @Test
    public void pageShowsTheLogoutDialogToASignedInCourier() throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                "sailorpartner://app.example/knb_alert?inner_url=" + Uri.encode("https://courier.example/account")));
        KNBTransparentWebViewActivity page =
                Robolectric.buildActivity(KNBTransparentWebViewActivity.class, intent).setup().get();
        ShadowWebView webView = shadowOf((WebView) page.getWebView().getView());
        Object bridge = webView.getJavascriptInterface("TitansBridge");
        Method postMessage = bridge.getClass().getMethod("postMessage", String.class);
        postMessage.setAccessible(true);
        String call = "{\"method\":\"overseasAccount.showLogoutDialog\",\"args\":{\"title\":\"Signed out\"},"
                + "\"callbackId\":\"%s\"}";

        postMessage.invoke(bridge, String.format(call, "cb_1"));
        shadowOf(Looper.getMainLooper()).idle();
        String answer = webView.getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("\"cb_1\"") && answer.contains("user not logged in"));

        User user = new User();
        user.id = 77L;
        user.userId = "77";
        user.token = "t-77";
        PassportStorage.saveLoginState(user, 1);
        postMessage.invoke(bridge, String.format(call, "cb_2"));
        shadowOf(Looper.getMainLooper()).idle();
        answer = webView.getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("\"cb_2\"") && answer.contains("\"isShowSuccess\":true"));
        CheckDialog dialog = null;
        for (Object fragment : page.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CheckDialog) {
                dialog = (CheckDialog) fragment;
            }
        }
        assertNotNull(dialog);
        assertEquals("Signed out", dialog.mTitle.getText().toString());
        assertEquals("Your login is no longer valid. Please log in again.", dialog.mContent.getText().toString());
        assertEquals(View.GONE, dialog.mLeft.getVisibility());

        shadowOf(page).clearNextStartedActivities();
        dialog.mRight.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(login);
        assertTrue(dialog.isRemoving() || !dialog.isAdded());
    }
}
