package com.sankuai.sailor.oversea.im.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.meituan.passport.oversea.PassportStorage;
import com.meituan.passport.pojo.User;
import com.sankuai.sailor.baseadapter.commons.account.LoginManager;
import com.sankuai.sailor.i18n.sdk.model.I18nCompassInfo;
import com.sankuai.sailor.infra.base.network.retrofit.RequestManager;
import com.sankuai.sailor.infra.base.network.retrofit.RetrofitManager2;
import com.sankuai.sailor.infra.commons.utils.CompassUtil;
import com.sankuai.sailor.launcher.SailorApplication;
import com.sankuai.sailor.oversea.im.ImFlowSetup;
import com.sankuai.sailor.oversea.im.call.kit.CallRetryCountData;
import com.sankuai.sailor.oversea.im.call.kit.factory.impl.txcall.action.TxCallAction;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.bridge.MPJSCallBack;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModule;
import com.sankuai.waimai.machpro.module.MPModuleFactory;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A Mach page's SLIMCallModule places a courier-to-customer call: the facade asks the courier back end (the compass
 * host, a loopback server here) for the courier's call account and signs in to the call service with it; the call
 * service knows no sig that this server hands out, so it refuses the sign-in (70001), and after the first try and
 * three retries 3 s apart the page hears code 2 (the sign-in failed).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class SLIMCallFlowTest {

    private static final MPModuleFactory<SLIMCallModule> FACTORY =
            new MPModuleFactory<>("SLIMCallModule", SLIMCallModule.class);

    @Test
    public void aCallFromThePageSignsInWithTheCouriersCallAccountAndReportsTheRefusal() throws Exception {
        List<String> asked = new CopyOnWriteArrayList<>();
        HttpServer backEnd = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        backEnd.createContext("/courierapi/im/rtc/getUserInfo", exchange -> {
            asked.add(exchange.getRequestURI().getQuery());
            byte[] body = "{\"code\":0,\"data\":{\"userID\":\"rider_1001\",\"userSig\":\"sig-1001\"}}"
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        backEnd.start();
        try {
            ImFlowSetup.awaitStart();
            CompassUtil.compassInfo = new I18nCompassInfo(new JSONObject().put("region", "GG").put("config",
                    new JSONObject().put("bizConfig", new JSONObject().put("platformHosts",
                            new JSONObject().put("Keeta.D.ProductUrl",
                                    "http://127.0.0.1:" + backEnd.getAddress().getPort())))));
            RetrofitManager2.releaseAll();
            RequestManager.clearApiCache();
            User courier = new User();
            courier.id = 1001L;
            courier.userId = "1001";
            courier.token = "t-1001";
            ImFlowSetup.waitFor(() -> {
                // A start task reading the empty user store at the same moment writes it back empty.
                PassportStorage.saveLoginState(courier, 1);
                return LoginManager.isLoggedIn();
            });

            Activity page = Robolectric.buildActivity(Activity.class).setup().get();
            MPModule module = FACTORY.create(new MPContext(page));
            MachMap orderInfo = new MachMap();
            orderInfo.put("seq", "12");
            orderInfo.put("userName", "Ana");
            orderInfo.put("shopName", "Noodles");
            orderInfo.put("deliveryTaskId", "77");
            MachMap params = new MachMap();
            params.put("waybillId", "9001");
            params.put("orderInfo", orderInfo);
            params.put("unreachableRetryCount", 2);
            params.put("notAnsweredRetryCount", 1);
            MachMap[] answer = new MachMap[1];
            FACTORY.callMethod(module, "userRiderCallWithWaybillId", new Object[]{params, answerInto(answer)});
            for (int i = 0; i < 200 && answer[0] == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                Thread.sleep(20);
            }

            assertEquals(List.of("mtUserId=1001&mtUserType=1"), asked);
            assertNotNull(answer[0]);
            assertEquals(2, answer[0].get("code"));
            assertTrue(String.valueOf(answer[0].get("msg")), String.valueOf(answer[0].get("msg")).contains("errorCode=70001"));
        } finally {
            backEnd.stop(0);
        }
    }

    /** With the courier signed out of the app, the page hears at once that the call cannot start (code 1). */
    @Test
    public void aCallWhileTheCourierIsSignedOutReportsTheFailure() throws Exception {
        ImFlowSetup.awaitStart();
        ImFlowSetup.waitFor(() -> {
            PassportStorage.clearUserData();
            return !LoginManager.isLoggedIn();
        });
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        MPModule module = FACTORY.create(new MPContext(page));
        MachMap params = new MachMap();
        params.put("waybillId", "9001");
        params.put("orderInfo", new MachMap());
        MachMap[] answer = new MachMap[1];
        FACTORY.callMethod(module, "userRiderCallWithWaybillId", new Object[]{params, answerInto(answer)});
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(answer[0]);
        assertEquals(1, answer[0].get("code"));
    }

    /** The page may call again until the customer missed or could not be reached as often as its limits allow. */
    @Test
    public void callEnabledHoldsUntilARetryLimitIsReached() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        SLIMCallModule module = (SLIMCallModule) FACTORY.create(new MPContext(page));
        MachMap limits = new MachMap();
        limits.put("tid", "c-2001");
        limits.put("unreachableRetryCount", "3");
        limits.put("notAnsweredRetryCount", "2");
        assertTrue(module.callEnabled(limits));

        TxCallAction.Companion.saveRetryCountData("c-2001", new CallRetryCountData(1, 2));
        assertFalse(module.callEnabled(limits));
        MachMap noLimits = new MachMap();
        noLimits.put("tid", "c-2001");
        assertTrue(module.callEnabled(noLimits));

        // A limit of 0 sets no limit on its own count, as when both are 0; the other limit still holds.
        MachMap oneLimit = new MachMap();
        oneLimit.put("tid", "c-2002");
        oneLimit.put("unreachableRetryCount", "0");
        oneLimit.put("notAnsweredRetryCount", "2");
        TxCallAction.Companion.saveRetryCountData("c-2002", new CallRetryCountData(5, 1));
        assertTrue(module.callEnabled(oneLimit));
        TxCallAction.Companion.saveRetryCountData("c-2002", new CallRetryCountData(5, 2));
        assertFalse(module.callEnabled(oneLimit));
    }

    private static MPJSCallBack answerInto(MachMap[] answer) {
        return new MPJSCallBack() {
            @Override
            public Object invoke(Object... args) {
                return answer[0] = (MachMap) args[0];
            }

            @Override
            public Handler getJSHandler() {
                return null;
            }
        };
    }
}
