package com.meituan.passport.mach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.meituan.passport.mach.module.SOAConfigModule;
import com.meituan.passport.mach.module.SOARouterModule;
import com.meituan.passport.mach.module.SOAToastModule;
import com.sankuai.sailor.launcher.SailorApplication;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModule;
import com.sankuai.waimai.machpro.module.MPModuleFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The sign-in page (the passport Mach page UserCenter opens) and its script's modules: SOAToast.showLoading shows the
 * passport loading dialog with the script's text and removeLoading takes it away; SOARouter.navigateToMach opens
 * another passport Mach page through the app's router, its parameters in the page's address.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class PassportMachPageFlowTest {

    /** The sign-in page at the address UserCenter.startLogin opens it with. */
    private static PassportMPActivity signInPage() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PassportMPActivity.class)
                .setData(android.net.Uri.parse(com.bumptech.glide.request.target.f.MACH_PAGE_ROUTE + "mach_pro_sailor_passport_login"));
        return Robolectric.buildActivity(PassportMPActivity.class, open).setup().get();
    }

    @Test
    public void theLoginScriptsLoadingShowsOnThePageAndGoes() {
        PassportMPActivity page = signInPage();
        MPModuleFactory<SOAToastModule> factory = new MPModuleFactory<>("SOAToast", SOAToastModule.class);
        MPModule module = factory.create(new MPContext(page));

        factory.callMethod(module, "showLoading", new Object[]{"Sending code"});
        shadowOf(Looper.getMainLooper()).idle();
        Fragment loading = page.getSupportFragmentManager().findFragmentByTag("passport-loading");
        assertTrue(loading != null && loading.isAdded());
        assertEquals("Sending code", loading.getArguments().getString("loadingText"));

        factory.callMethod(module, "removeLoading", new Object[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.getSupportFragmentManager().findFragmentByTag("passport-loading") != null
                && page.getSupportFragmentManager().findFragmentByTag("passport-loading").isAdded());
    }

    @Test
    public void navigateToMachOpensThePassportPageWithItsParameters() {
        PassportMPActivity page = signInPage();
        MPModuleFactory<SOARouterModule> factory = new MPModuleFactory<>("SOARouter", SOARouterModule.class);
        MPModule module = factory.create(new MPContext(page));
        com.sankuai.waimai.machpro.base.MachMap params = new com.sankuai.waimai.machpro.base.MachMap();
        params.put("from", "login");
        factory.callMethod(module, "navigateToMach", new Object[]{"mach_pro_sailor_passport_region", params, null});
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(page).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(PassportMPActivity.class.getName(), next.getComponent().getClassName());
        android.net.Uri address = next.getData();
        assertEquals("mach_pro_sailor_passport_region", address.getQueryParameter("mach_bundle_name"));
        assertEquals("\"login\"", android.net.Uri.decode(address.getQueryParameter("from")));
    }

    /** SOAConfig: the script reads the app's sign-in theme, its agreement (the courier privacy page) and phone sign-in. */
    @Test
    public void theLoginScriptReadsTheAppsSignInConfig() {
        PassportMPActivity page = signInPage();
        MPModuleFactory<SOAConfigModule> factory = new MPModuleFactory<>("SOAConfig", SOAConfigModule.class);
        MPModule module = factory.create(new MPContext(page));

        com.sankuai.waimai.machpro.base.MachMap theme =
                (com.sankuai.waimai.machpro.base.MachMap) factory.callMethod(module, "getAppGlobalConfig", new Object[0]);
        assertEquals("#FFE41F", theme.get("themeColor"));
        assertEquals("Keeta", theme.get("appName"));
        Object agreements = ((com.sankuai.waimai.machpro.base.MachMap) factory.callMethod(module, "getAgreements", new Object[0]))
                .get("agreementURLs");
        assertTrue(String.valueOf(agreements), String.valueOf(agreements).contains("/contents/courier/privacy.html?region="));
        assertEquals("phone", ((com.sankuai.waimai.machpro.base.MachMap) factory.callMethod(module, "getAccountConfig", new Object[0]))
                .get("loginType"));
    }
}
