package com.meituan.passport.mach.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.meituan.passport.oversea.PassportServerStandIn;
import com.sankuai.sailor.compass.CompassManager2;
import com.sankuai.sailor.i18n.sdk.model.I18nCompassInfo;
import com.sankuai.sailor.infra.commons.utils.CompassUtil;
import com.sankuai.sailor.launcher.SailorApplication;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.bridge.MPJSCallBack;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModule;
import com.sankuai.waimai.machpro.module.MPModuleFactory;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * The Mach login page's requests (SOANetwork.request): a relative path goes to the passport host that the region's
 * compass names, and the server's answer comes back to the page's script as its data.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class PassportMachRequestFlowTest {
    private static PassportServerStandIn server;

    /** Before the app starts, so that its HTTP clients trust the stand-in. */
    @BeforeClass
    public static void startServer() throws Exception {
        server = new PassportServerStandIn();
        server.addAccount("rider@mail.test", "Courier2026!");
        server.trustByDefault();
    }

    @AfterClass
    public static void stopServer() {
        server.close();
    }

    @Test
    public void thePagesPreCheckReachesThePassportServerAndItsAnswerTheScript() throws Exception {
        I18nCompassInfo compass = new I18nCompassInfo(new JSONObject().put("region", "GG").put("config",
                new JSONObject().put("bizConfig", new JSONObject().put("platformHosts",
                        new JSONObject().put("Passport.url", server.host()).put("Keeta.D.ProductUrl", "https://" + server.host())))));
        CompassUtil.compassInfo = compass;
        CompassManager2.compassInfo = compass;
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        MPModuleFactory<SOANetworkModule> factory = new MPModuleFactory<>("SOANetwork", SOANetworkModule.class);
        MPModule module = factory.create(new MPContext(page));
        final LinkedBlockingQueue<Object> answers = new LinkedBlockingQueue<>();
        final Handler jsThread = new Handler(Looper.getMainLooper());
        MPJSCallBack script = new MPJSCallBack() {
            public Object invoke(Object... args) {
                answers.add(args[0]);
                return null;
            }

            public Handler getJSHandler() {
                return jsThread;
            }
        };
        MachMap form = new MachMap();
        form.put("email", "rider@mail.test");
        MachMap request = new MachMap();
        request.put("url", "/api/emaillogin/v1/userriskcheck");
        request.put("method", "post");
        request.put("data", form);
        MachMap headers = new MachMap();
        headers.put("Accept-Language", "en");
        request.put("headers", headers);
        factory.callMethod(module, "request", new Object[]{request, script});

        Object answer = null;
        for (int i = 0; answer == null && i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            answer = answers.poll(50, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        MachMap result = (MachMap) answer;
        assertNull(result.get("error"));
        assertEquals(true, ((MachMap) result.get("data")).get("hasPassword"));
        assertEquals("[userriskcheck]", server.calls.toString());
    }
}
