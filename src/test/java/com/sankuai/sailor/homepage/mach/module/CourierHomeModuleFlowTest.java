package com.sankuai.sailor.homepage.mach.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.meituan.passport.oversea.PassportStorage;
import com.meituan.passport.pojo.User;
import com.sankuai.sailor.baseadapter.commons.account.LoginManager;
import com.sankuai.sailor.homepage.api.CourierServerStandIn;
import com.sankuai.sailor.homepage.api.model.CourierManageModel;
import com.sankuai.sailor.homepage.view.dialog.LocationPermissionDialog;
import com.sankuai.sailor.i18n.sdk.I18nManager;
import com.sankuai.sailor.i18n.sdk.model.I18nCompassChangeEventParams;
import com.sankuai.sailor.i18n.sdk.model.I18nCompassInfo;
import com.sankuai.sailor.infra.commons.utils.CompassUtil;
import com.sankuai.sailor.launcher.HostedSailorApplication;
import com.sankuai.waimai.machpro.DaltaVoManager;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.bridge.MPJSCallBack;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModule;
import com.sankuai.waimai.machpro.module.MPModuleFactory;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The home page's CourierHome module: going online without location permission asks for it first and sends
 * nothing; with it, a signed-in courier whose profile is loaded goes online and then offline at the courier back end
 * (the loopback stand-in) and the page hears each answer once the app has told its Matrix daemon (a bound service);
 * the storage disclosure answers at once where storage needs no grant.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedSailorApplication.class)
public class CourierHomeModuleFlowTest {

    @Test
    public void onlineAsksForLocationFirstThenOnlineAndOfflineReachTheBackEnd() throws Exception {
        JSONObject courier = new JSONObject().put("id", 78).put("workStatus", 0);
        CourierServerStandIn server = new CourierServerStandIn(courier);
        try {
            signInAndLoad(server, 78L);
            Activity page = Robolectric.buildActivity(Activity.class).setup().get();
            MPModuleFactory factory = DaltaVoManager.getInstance().getModuleFactory("CourierHome");
            MPModule module = factory.create(new MPContext(page));
            List<Object> answers = Collections.synchronizedList(new ArrayList<>());

            // Without location permission the location dialog opens and nothing is sent.
            factory.callMethod(module, "goToONline", new Object[]{answerInto(answers)});
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(ShadowDialog.getLatestDialog() instanceof LocationPermissionDialog);
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            Thread.sleep(300);
            assertTrue(answers.isEmpty());

            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
            factory.callMethod(module, "goToONline", new Object[]{answerInto(answers)});
            awaitAnswer(answers, 1);
            assertEquals(0, ((Number) ((MachMap) answers.get(0)).get("code")).intValue());
            assertEquals(1, workStatus(courier));

            factory.callMethod(module, "goToOFFline", new Object[]{answerInto(answers)});
            awaitAnswer(answers, 2);
            assertEquals(true, answers.get(1));
            assertEquals(0, workStatus(courier));
        } finally {
            server.stop();
        }
    }

    /** Signs the courier in and loads the courier's profile from the back end, as the home screen does. */
    public static void signInAndLoad(CourierServerStandIn server, long id) throws Exception {
        pointAt(server);
        User user = new User();
        user.id = id;
        user.token = "t-" + id;
        PassportStorage.saveLoginState(user, 1);
        CourierManageModel.getInstance().fetchCourierInfo();
        for (int i = 0; i < 50 && CourierManageModel.getInstance().getCourier() == null; i++) {
            if (LoginManager.getToken().isEmpty()) {
                // A start task reading the empty user store at the same moment writes it back empty.
                PassportStorage.saveLoginState(user, 1);
                CourierManageModel.getInstance().fetchCourierInfo();
            }
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(id, CourierManageModel.getInstance().getCourier().id);
        pointAt(server); // the courier's profile updated the compass: its config names the same host
    }

    private static void pointAt(CourierServerStandIn server) throws Exception {
        I18nCompassInfo compass = new I18nCompassInfo(new JSONObject().put("region", "GG").put("config",
                new JSONObject().put("bizConfig", new JSONObject().put("platformHosts",
                        new JSONObject().put("Keeta.D.ProductUrl", server.base())))));
        CompassUtil.compassInfo = compass;
        I18nManager.getService().notifyCompassChange(new I18nCompassChangeEventParams(null, compass));
    }

    /** The work status the stand-in keeps in the courier's profile. */
    private static int workStatus(JSONObject courier) {
        synchronized (courier) {
            return courier.optInt("workStatus");
        }
    }

    private static void awaitAnswer(List<Object> answers, int count) throws InterruptedException {
        for (int i = 0; i < 50 && answers.size() < count; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(count, answers.size());
    }

    @Test
    public void disclosureAnswersAuthAtOnceWhereStorageNeedsNoGrant() {
        // From Android 13 (the SDK the tests run on) the privacy guard counts storage as granted.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        MPModuleFactory factory = DaltaVoManager.getInstance().getModuleFactory("CourierHome");
        List<Object> answers = Collections.synchronizedList(new ArrayList<>());

        factory.callMethod(factory.create(new MPContext(page)), "showDisclosureDialog",
                new Object[]{new MachMap(), answerInto(answers)});
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(1, answers.size());
        assertEquals(true, ((MachMap) answers.get(0)).get("auth"));
    }

    private static MPJSCallBack answerInto(List<Object> answers) {
        return new MPJSCallBack() {
            @Override
            public Object invoke(Object... args) {
                answers.add(args[0]);
                return null;
            }

            @Override
            public Handler getJSHandler() {
                return null;
            }
        };
    }
}
