package com.sankuai.sailor.launcher.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.alvotia.Alvotia;
import com.alvotia.internal.SessionState;
import com.alvotia.internal.SyncState;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornServerStandIn;
import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.User;
import com.sankuai.sailor.compass.CompassManager2;
import com.sankuai.sailor.i18n.sdk.I18nBiz;
import com.sankuai.sailor.i18n.sdk.model.I18nCompassChangeEventParams;
import com.sankuai.sailor.i18n.sdk.model.I18nCompassInfo;
import com.sankuai.sailor.infra.base.network.interceptor.AlvotiaInterceptor;
import com.sankuai.sailor.launcher.SailorApplication;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The device-risk SDK as the app starts it: AlvotiaTask sets the interceptor up at start, the remote config the app
 * fetches from the config server, which enables GG, starts the SDK, and the compass moving to GG enables it; the SDK's
 * start (SdkController on its own executor) ends in the SDK's own failure path, since the name of its preferences is a
 * hidden string; and the signed-in courier's id is bound and sent by the app's HTTP interceptor until logout clears it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class AlvotiaFlowTest {

    /** Before Robolectric makes the app: the config server the app fetches its remote configs from (GG enabled). */
    @BeforeClass
    public static void startConfigServer() throws Exception {
        HornServerStandIn horn = new HornServerStandIn(new File("stubs/com/meituan/android/common/horn/horn_configs.json"));
        horn.put("sailor_infra_common_config", "{\"alvotia\":{\"enable\":true,\"regions\":[\"GG\"]}}");
        System.setProperty("horn.url", horn.base());
    }

    @Test
    public void configStartsSdkAndAccountIdFollowsLogin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 300 && AlvotiaInterceptor.service == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        Thread.sleep(1000);
        Horn.EXECUTOR.submit(() -> { }).get(); // the start's fetch of the remote config
        I18nCompassInfo before = CompassManager2.compassInfo;
        CompassManager2.compassInfo = new I18nCompassInfo(new JSONObject().put("region", "GG").put("config",
                new JSONObject().put("bizConfig", new JSONObject().put("platformHosts", new JSONObject()))));
        I18nBiz.notifyCompassChange(new I18nCompassChangeEventParams(before, CompassManager2.compassInfo));
        assertSame(app, Alvotia.getContext());
        for (int i = 0; i < 100 && SessionState.getState() != SyncState.Failed.INSTANCE; i++) {
            Thread.sleep(50);
        }
        assertSame(SyncState.Failed.INSTANCE, SessionState.getState());

        User user = new User();
        user.id = 1001L;
        user.userId = "1001";
        user.token = "t-1001";
        UserCenter.getInstance(app).loginSuccess(user, 1);
        Thread.sleep(1000); // the passport notifies its observers on a thread of their own
        assertEquals("1001", Alvotia.getAccountId());
        assertEquals("1001", send().header("incog-accountid"));

        UserCenter.getInstance(app).positiveLogout();
        Thread.sleep(1000);
        assertNull(Alvotia.getAccountId());
        assertNull(send().header("incog-accountid"));
    }

    private static Request send() throws Exception {
        Request[] sent = new Request[1];
        new OkHttpClient.Builder().addInterceptor(AlvotiaInterceptor.createOkInterceptor()).addInterceptor(chain -> {
            sent[0] = chain.request();
            return new Response.Builder().request(sent[0]).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(null, "")).build();
        }).build().newCall(new Request.Builder().url("http://localhost/").build()).execute();
        return sent[0];
    }
}
