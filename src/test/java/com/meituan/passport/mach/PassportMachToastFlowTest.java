package com.meituan.passport.mach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.meituan.passport.UserCenter;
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
 * The sign-in page (the passport Mach page UserCenter opens): its script's SOAToast.showLoading shows the passport
 * loading dialog with the script's text, and removeLoading takes it away.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class PassportMachToastFlowTest {

    @Test
    public void theLoginScriptsLoadingShowsOnThePageAndGoes() {
        UserCenter.getInstance(RuntimeEnvironment.getApplication()).startLogin();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PassportMPActivity.class.getName(), open.getComponent().getClassName());
        PassportMPActivity page = Robolectric.buildActivity(PassportMPActivity.class, open).setup().get();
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
}
