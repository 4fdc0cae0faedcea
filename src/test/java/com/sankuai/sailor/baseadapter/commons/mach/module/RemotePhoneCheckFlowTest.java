package com.sankuai.sailor.baseadapter.commons.mach.module;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.meituan.passport.oversea.SignInFlowTest;
import com.rallavik.android.i18n.I18nEnvironment;
import com.rallavik.android.i18n.I18nFacade;
import com.rallavik.android.i18n.client.phone.VirtualPhoneRules;
import com.sankuai.sailor.launcher.HostedSailorApplication;
import com.sankuai.sailor.launcher.StartStandIns;
import com.sankuai.waimai.machpro.DaltaVoManager;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.bridge.MPJSCallBack;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModule;
import com.sankuai.waimai.machpro.module.MPModuleFactory;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * From the start, the text SDK takes the i18n host's virtual phone number rules of the region and its config's
 * version; a Mach page's Intl module checks a number with the i18n host by its calling code: a number of the
 * region's length is valid, a short one is not.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedSailorApplication.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class RemotePhoneCheckFlowTest {
    private static StartStandIns standIns;

    /** Before Robolectric makes the app, as StartApp does. */
    @BeforeClass
    public static void startStandIns() throws Exception {
        standIns = new StartStandIns();
    }

    @Test
    public void theRemoteCheckPassesAValidNumberAndRefusesAShortOne() throws Exception {
        standIns.pointAt(RuntimeEnvironment.getApplication());
        SignInFlowTest.waitFor(() -> VirtualPhoneRules.rules != null && I18nEnvironment.getManager().getConfigVersion() == 1);
        assertEquals(I18nFacade.getRegion(), true, VirtualPhoneRules.isPhoneInRules("+447700900123", "+44"));
        MPModuleFactory factory = DaltaVoManager.getInstance().getModuleFactory("Intl");
        MPModule module = factory.create(new MPContext(Robolectric.buildActivity(Activity.class).setup().get()));
        assertEquals(Boolean.TRUE, check(factory, module, "51234567"));
        assertEquals(Boolean.FALSE, check(factory, module, "5123"));
    }

    /** The module's answer for a Hong Kong number: whether it is valid. */
    private static Object check(MPModuleFactory factory, MPModule module, String phone) throws Exception {
        MachMap params = new MachMap();
        params.put("phone", phone);
        params.put("countryCode", 852);
        List<MachMap> answers = new CopyOnWriteArrayList<>();
        factory.callMethod(module, "isValidPhoneByCountryCallingCodeSimpleRemote", new Object[] {params, new MPJSCallBack() {
            @Override
            public Object invoke(Object... args) {
                return answers.add((MachMap) args[0]);
            }

            @Override
            public Handler getJSHandler() {
                return null;
            }
        }});
        for (int i = 0; i < 50 && answers.isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(Boolean.TRUE, answers.get(0).get("success"));
        return answers.get(0).get("isValid");
    }
}
