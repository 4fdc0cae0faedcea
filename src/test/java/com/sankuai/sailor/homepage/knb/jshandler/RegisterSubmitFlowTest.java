package com.sankuai.sailor.homepage.knb.jshandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.meituan.passport.oversea.PassportStorage;
import com.meituan.passport.pojo.User;
import com.sankuai.sailor.baseadapter.commons.account.LoginManager;
import com.sankuai.sailor.baseadapter.knb.KNBTransparentWebViewActivity;
import com.sankuai.sailor.homepage.api.CourierServerStandIn;
import com.sankuai.sailor.homepage.api.model.CourierManageModel;
import com.sankuai.sailor.i18n.sdk.model.I18nCompassInfo;
import com.sankuai.sailor.infra.commons.utils.CompassUtil;
import com.sankuai.sailor.launcher.SailorApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;
import java.time.Duration;

/**
 * The registration web page's register_submit_audit, sent when the courier's sign-up is submitted, fetches the
 * courier's profile again from the back end (a loopback stand-in here), so the app holds the new state.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class RegisterSubmitFlowTest {

    @Test
    public void submittedRegistrationRefreshesTheCourier() throws Exception {
        CourierServerStandIn server = new CourierServerStandIn(new JSONObject().put("id", 91).put("workStatus", 0));
        try {
            CompassUtil.compassInfo = new I18nCompassInfo(new JSONObject().put("region", "GG").put("config",
                    new JSONObject().put("bizConfig", new JSONObject().put("platformHosts",
                            new JSONObject().put("Keeta.D.ProductUrl", server.base())))));
            User user = new User();
            user.id = 91L;
            user.userId = "91";
            user.token = "t-91";
            user.registerRegion = "GG";
            PassportStorage.saveLoginState(user, 1);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("sailorpartner://app.example/knb_alert?inner_url="
                    + Uri.encode("https://courier.example/register")));
            KNBTransparentWebViewActivity page =
                    Robolectric.buildActivity(KNBTransparentWebViewActivity.class, intent).setup().get();
            Object bridge = shadowOf((WebView) page.getWebView().getView()).getJavascriptInterface("TitansBridge");
            Method postMessage = bridge.getClass().getMethod("postMessage", String.class);
            postMessage.setAccessible(true);

            // A start task reading the empty user store at the same moment can write it back empty.
            PassportStorage.saveLoginState(user, 1);
            assertTrue(LoginManager.isLoggedIn());
            postMessage.invoke(bridge, "{\"method\":\"register_submit_audit\",\"args\":{},\"callbackId\":\"cb_1\"}");
            for (int i = 0; i < 50 && CourierManageModel.getInstance().getCourier() == null; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }

            assertEquals(91L, CourierManageModel.getInstance().getCourier().id);
        } finally {
            server.stop();
        }
    }
}
