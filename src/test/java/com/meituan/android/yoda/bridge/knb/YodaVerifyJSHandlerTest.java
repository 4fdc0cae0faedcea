package com.meituan.android.yoda.bridge.knb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.dianping.titans.js.BridgeManager;
import com.dianping.titans.js.JsHost;
import com.meituan.android.yoda.UiConfig;
import com.meituan.android.yoda.VerifyServerStandIn;
import com.meituan.android.yoda.activity.YodaRouterTransparentActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A web page asks for risk verification through the yoda.yodaVerify bridge call: the handler that the service
 * loader names applies the page's theme and opens the yoda deep link; the verification server's error (the
 * request code is not one it keeps) comes back to the page as code 2 with the request code.
 */
@RunWith(RobolectricTestRunner.class)
public class YodaVerifyJSHandlerTest {

    @Test
    public void pageVerificationOpensTheDeepLinkAndAnswersThePage() throws Exception {
        VerifyServerStandIn server = new VerifyServerStandIn();
        System.setProperty("yoda.base.url", server.base());
        try {
            verifyAndAnswer();
        } finally {
            System.clearProperty("yoda.base.url");
            server.stop();
        }
    }

    private void verifyAndAnswer() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<JSONObject> answers = new CopyOnWriteArrayList<>();
        BridgeManager bridge = new BridgeManager(new PageHost(activity, "https://page.example/verify"), answers::add);

        bridge.invoke("yoda.yodaVerify", "{\"requestCode\":\"rc7\",\"env\":\"staging\",\"theme\":{\"mainColor\":\"#FF8800\"}}",
                "cb1", null);

        assertEquals("#FF8800", UiConfig.getInstance().getExtraData().getString("mainColor"));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals("yoda", opened.getData().getScheme());
        assertEquals("rc7", opened.getData().getQueryParameter("requestCode"));
        assertEquals("2", opened.getData().getQueryParameter("env"));

        Robolectric.buildActivity(YodaRouterTransparentActivity.class, opened).setup();
        for (int i = 0; i < 500 && answers.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        JSONObject answer = answers.get(0);
        assertEquals(2, answer.getInt("code"));
        assertEquals("rc7", answer.getString("requestCode"));
        assertEquals(VerifyServerStandIn.CODE_REQUEST_UNKNOWN, answer.getInt("errorCode"));
        bridge.destory();
    }

    /** The web page a bridge call comes from. */
    static final class PageHost implements JsHost {
        private final Activity activity;
        private final String url;

        PageHost(Activity activity, String url) {
            this.activity = activity;
            this.url = url;
        }

        @Override public Activity getActivity() { return activity; }
        @Override public Context getContext() { return activity; }
        @Override public String getUrl() { return url; }
        @Override public void loadUrl(String url) { }
        @Override public void loadJs(String js) { }
        @Override public void startActivityForResult(Intent intent, int requestCode) { }
    }
}
