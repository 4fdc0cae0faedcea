package com.meituan.passport.mach.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModule;
import com.sankuai.waimai.machpro.module.MPModuleFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The Mach login page's SOA modules, as the engine makes and calls them.
 */
@RunWith(RobolectricTestRunner.class)
public class SOAModulesTest {

    private static <T extends MPModule> Object call(String name, Class<T> type, String method, Object... args) {
        MPModuleFactory<T> factory = new MPModuleFactory<>(name, type);
        MPModule module = factory.create(new MPContext(Robolectric.buildActivity(Activity.class).setup().get()));
        return factory.callMethod(module, method, args);
    }

    private Object isValidPhone(String phone, String countryCode, String region) {
        MachMap args = new MachMap();
        args.put("phone", phone);
        args.put("countryCode", countryCode);
        args.put("region", region);
        return call("SOAIntl", SOAIntlModule.class, "isValidPhone", args);
    }

    /** SOAIntl.isValidPhone: the calling code wins over the region, and with neither the number is refused. */
    @Test
    public void phoneIsCheckedByCallingCodeThenRegion() {
        assertEquals(true, isValidPhone("11987654321", "+55", ""));
        assertEquals(false, isValidPhone("11987654321", "+966", ""));
        assertEquals(true, isValidPhone("11987654321", "", "BR"));
        assertEquals(true, isValidPhone("11987654321", null, "BR"));
        assertEquals(false, isValidPhone("11987654321", "", ""));
    }

    /** SOAStatistics.click writes a model click of the page to the statistics channel. */
    @Test
    public void clickIsWrittenToTheStatisticsChannel() {
        MachMap lab = new MachMap();
        lab.put("loginType", "email");
        call("SOAStatistics", SOAStatisticsModule.class, "click", "b_login_submit", "c_login", lab);
        boolean written = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            written |= item.msg.contains(" MC ") && item.msg.contains("bid=b_login_submit") && item.msg.contains("cid=c_login")
                    && item.msg.contains("loginType=email");
        }
        assertTrue(written);
    }

    /** SOAAccount.loginSuccess: the page's signed-in user is saved as the app's user, with its login type. */
    @Test
    public void loginSuccessSavesThePagesUser() {
        // The app's start hands the push layer its context, where the passport store finds it.
        com.dianping.base.push.pushservice.PushLogger.setContext(RuntimeEnvironment.getApplication());
        MachMap user = new MachMap();
        user.put("id", 42);
        user.put("token", "tk-42");
        user.put("email", "rider@example.com");
        MachMap args = new MachMap();
        args.put("userInfo", user);
        args.put("loginType", 4);
        call("SOAAccount", SOAAccountModule.class, "loginSuccess", args);
        com.meituan.passport.UserCenter center = com.meituan.passport.UserCenter.getInstance(RuntimeEnvironment.getApplication());
        assertEquals("tk-42", center.getUser().token);
        assertEquals(4, center.getLoginType());
    }

    /** SOAMonitor.reportCustomMonitor "perf": the page's metric goes to Babel under its type, value and tags. */
    @Test
    public void aPagesPerfMetricIsLoggedUnderItsType() throws Exception {
        MachMap tags = new MachMap();
        tags.put("step", "precheck");
        MachMap args = new MachMap();
        args.put("method", "perf");
        args.put("type", "passport_login_path");
        args.put("value", "250");
        args.put("tags", tags);
        call("SOAMonitor", SOAMonitorModule.class, "reportCustomMonitor", args);
        String logged = null;
        for (int i = 0; logged == null && i < 100; i++) {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Babel")) {
                logged = item.msg.contains("tag=passport_login_path") ? item.msg : logged;
            }
            Thread.sleep(20);
        }
        assertTrue(String.valueOf(logged), logged != null && logged.contains("value=250") && logged.contains("step=precheck"));
    }
}
