package com.meituan.android.yoda.bridge.knb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dianping.titans.js.BridgeManager;
import com.meituan.android.yoda.VerifyServerStandIn;
import com.meituan.android.yoda.activity.YodaRouterTransparentActivity;
import com.sankuai.sailor.launcher.SailorApplication;
import com.sankuai.titans.base.TitansFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A web page's yoda.yodaVerify opens the verification: its host asks the verification server for the request's
 * page data, opens the server's web page for the request's type, and the page's pass (published through the web
 * container's bridge) comes back to the first page with its response code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class YodaVerifyPageFlowTest {

    @Test
    public void verificationOpensTheServersPageAndAnswersWithItsPass() throws Exception {
        VerifyServerStandIn server = new VerifyServerStandIn();
        server.addRequest("rc1", 1, 1);
        System.setProperty("yoda.base.url", server.base());
        try {
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            List<JSONObject> answers = new CopyOnWriteArrayList<>();
            // The first page's bridge keeps its handler, which the verification holds only weakly.
            BridgeManager firstPage = new BridgeManager(new YodaVerifyJSHandlerTest.PageHost(activity, "https://page.example/verify"), answers::add);
            firstPage.invoke("yoda.yodaVerify", "{\"requestCode\":\"rc1\",\"theme\":{}}", "cb1", null);
            Intent opened = shadowOf(activity).getNextStartedActivity();
            YodaRouterTransparentActivity host = Robolectric.buildActivity(YodaRouterTransparentActivity.class, opened).setup().get();

            Fragment page = null;
            for (int i = 0; i < 500 && page == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
                page = host.getSupportFragmentManager().findFragmentByTag("YodaKNBFragment_verify");
            }
            assertNotNull(page);
            Fragment container = page.getChildFragmentManager().getFragments().get(0);
            String url = container.getArguments().getString("url");
            assertTrue(url, url.startsWith(server.base() + "v2/app/general_page?requestCode=rc1&"));

            // The server's page publishes its pass through the web container's bridge, as its script does.
            Object bridge = shadowOf(findWebView(container.getView())).getJavascriptInterface(TitansFragment.BRIDGE_NAME);
            Method postMessage = bridge.getClass().getMethod("postMessage", String.class);
            postMessage.setAccessible(true);
            postMessage.invoke(bridge, "{\"method\":\"publish\",\"callbackId\":\"cb2\",\"args\":"
                    + "{\"action\":\"yodaWebCallback\",\"data\":{\"status\":1,\"response_code\":\"pass-rc1\"}}}");
            for (int i = 0; i < 500 && answers.isEmpty(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertEquals(0, answers.get(0).getInt("code"));
            assertEquals("pass-rc1", answers.get(0).getString("responseCode"));
            assertTrue(host.isFinishing());
            firstPage.destory();
        } finally {
            System.clearProperty("yoda.base.url");
            server.stop();
        }
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
