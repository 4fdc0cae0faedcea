package com.sankuai.titans.jsbridges.base.uiextensions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.sankuai.sailor.infra.contianer.knb.BaseKNBWebViewActivity;
import com.sankuai.sailor.launcher.SailorApplication;
import com.sankuai.titans.base.titlebar.BaseTitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;

/** A page of the browser screen puts its title in the screen's title bar (titans base setTitle). */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class SetTitleFlowTest {

    @Test
    public void pageTitleShowsInTheTitleBar() throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("sailord://app.example/browser?inner_url="
                + Uri.encode("https://courier.example/help")));
        BaseKNBWebViewActivity activity = Robolectric.buildActivity(BaseKNBWebViewActivity.class, intent).setup().get();
        WebView webView = (WebView) activity.getWebView().getView();
        Object bridge = shadowOf(webView).getJavascriptInterface("TitansBridge");
        Method postMessage = bridge.getClass().getMethod("postMessage", String.class);
        postMessage.setAccessible(true);

        postMessage.invoke(bridge, "{\"method\":\"setTitle\",\"args\":{\"title\":\"Earnings\"},\"callbackId\":\"cb_1\"}");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Earnings", ((BaseTitleBar) activity.getTitleBar().getView()).mTitle.getText().toString());
        String answer = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("\"cb_1\"") && answer.contains("success"));
    }
}
