package com.sankuai.sailor.homepage.api.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.meituan.android.singleton.RawCallFactoryRegistry;
import com.meituan.passport.oversea.PassportStorage;
import com.meituan.passport.pojo.User;
import com.sankuai.meituan.retrofit2.callfactory.ok3nv.Ok3NvCallFactory;
import com.sankuai.sailor.homepage.api.CourierServerStandIn;
import com.sankuai.sailor.homepage.api.bean.WorkStatusInfo;
import com.sankuai.sailor.i18n.sdk.model.I18nCompassInfo;
import com.sankuai.sailor.infra.base.network.retrofit.BaseResponse2;
import com.sankuai.sailor.infra.base.network.retrofit.NetFactoryImpl;
import com.sankuai.sailor.infra.base.network.retrofit.RequestManager;
import com.sankuai.sailor.infra.base.network.retrofit.RetrofitManager2;
import com.sankuai.sailor.infra.commons.utils.CompassUtil;
import com.sankuai.sailor.launcher.SailorApplication;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Going online and offline (CourierManageModel.updateWorkStatus2) from the start: the courier API's "oknv" transport
 * goes through nvnetwork, whose chain sends the courier's user id and token to the courier back end (the loopback
 * stand-in); the model reads each answer, a refusal's body code included. Over plain okhttp it reads them too.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class WorkStatusFlowTest {

    private static final String UPDATE = "courier/workStatus/update";
    private CourierServerStandIn server;
    private JSONObject courier;
    private User user;

    @Before
    public void startBackEndAndSignIn() throws Exception {
        courier = new JSONObject().put("id", 79).put("workStatus", 0);
        server = new CourierServerStandIn(courier);
        CompassUtil.compassInfo = new I18nCompassInfo(new JSONObject().put("region", "GG").put("config",
                new JSONObject().put("bizConfig", new JSONObject().put("platformHosts",
                        new JSONObject().put("Keeta.D.ProductUrl", server.base())))));
        user = new User();
        user.id = 79L;
        user.userId = "79";
        user.token = "t-79";
        PassportStorage.saveLoginState(user, 1);
        // The start's RetrofitTask sets the app's net factory; the courier API is then built on its transport.
        for (int i = 0; i < 50 && !(RawCallFactoryRegistry.getCallFactory("oknv") instanceof Ok3NvCallFactory); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(RawCallFactoryRegistry.getCallFactory("oknv") instanceof Ok3NvCallFactory);
        RetrofitManager2.releaseAll();
        RequestManager.clearApiCache();
    }

    @After
    public void stopBackEnd() {
        server.stop();
        RetrofitManager2.releaseAll();
        RequestManager.clearApiCache();
    }

    @Test
    public void onlineAndOfflineReachTheBackEndWithTheCouriersIdentityOverNvnetwork() throws Exception {
        assertEquals(0, updateWorkStatus(1).code);
        assertEquals(1, courier.getInt("workStatus"));
        assertEquals("79", server.lastHeader(UPDATE, "userId"));
        assertEquals("token=t-79", server.lastHeader(UPDATE, "Cookie"));

        assertEquals(0, updateWorkStatus(0).code);
        assertEquals(0, courier.getInt("workStatus"));
        assertEquals("79", server.lastHeader(UPDATE, "userId"));

        // The back end refuses busy (2): its body code reaches the model's own failure handling.
        BaseResponse2<WorkStatusInfo> refused = updateWorkStatus(2);
        assertEquals(1, refused.code);
        assertEquals("workStatus must be 0 or 1", refused.msg);
        assertEquals(0, courier.getInt("workStatus"));
    }

    @Test
    public void overPlainOkhttpTheModelReadsTheAnswers() throws Exception {
        // A net factory without the application is unavailable: the registry's transports are plain okhttp.
        RawCallFactoryRegistry.setNetFactory(null, new NetFactoryImpl());
        assertEquals(0, updateWorkStatus(1).code);
        assertEquals(1, courier.getInt("workStatus"));
        assertEquals(1, updateWorkStatus(2).code);
    }

    private BaseResponse2<WorkStatusInfo> updateWorkStatus(int status) throws Exception {
        AtomicReference<Object> answer = new AtomicReference<>();
        if (PassportStorage.getUser() == null) {
            // A start task reading the empty user store at the same moment writes it back empty.
            PassportStorage.saveLoginState(user, 1);
        }
        CourierManageModel.getInstance().updateWorkStatus2(status, this, new CourierManageModel.ResultCallback() {
            @Override
            public void onSuccess(BaseResponse2<WorkStatusInfo> response) {
                answer.set(response == null ? "no answer" : response);
            }

            @Override
            public void onError(Throwable e) {
                answer.set(e);
            }
        });
        for (int i = 0; i < 100 && answer.get() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertNotNull(answer.get());
        if (!(answer.get() instanceof BaseResponse2)) {
            throw new AssertionError("no answer read: " + answer.get(), answer.get() instanceof Throwable ? (Throwable) answer.get() : null);
        }
        return (BaseResponse2<WorkStatusInfo>) answer.get();
    }
}
