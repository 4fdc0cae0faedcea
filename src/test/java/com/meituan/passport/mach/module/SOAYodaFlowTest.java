package com.meituan.passport.mach.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.meituan.android.yoda.VerifyServerStandIn;
import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.android.yoda.activity.YodaRouterTransparentActivity;
import com.sankuai.sailor.launcher.SailorApplication;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.bridge.MPJSCallBack;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModule;
import com.sankuai.waimai.machpro.module.MPModuleFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The Mach login page's risk check (SOAYoda.verify): the module opens the yoda deep link for the page's request code;
 * the verification server does not know the code, and the page's script hears the failure with the server's error.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class SOAYodaFlowTest {

    @Test
    public void aRequestTheServerDoesNotKnowComesBackToTheScriptAsItsError() throws Exception {
        VerifyServerStandIn server = new VerifyServerStandIn();
        System.setProperty("yoda.base.url", server.base());
        try {
            FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            MPModuleFactory<SOAYodaModule> factory = new MPModuleFactory<>("SOAYoda", SOAYodaModule.class);
            MPModule module = factory.create(new MPContext(page));
            LinkedBlockingQueue<Object> answers = new LinkedBlockingQueue<>();
            Handler jsThread = new Handler(Looper.getMainLooper());
            MPJSCallBack script = new MPJSCallBack() {
                public Object invoke(Object... args) {
                    answers.add(args[0]);
                    return null;
                }

                public Handler getJSHandler() {
                    return jsThread;
                }
            };
            MachMap args = new MachMap();
            args.put("requestCode", "rc77");
            factory.callMethod(module, "verify", new Object[]{args, script});
            // The verification holds the module's listener only weakly (the page's module keeps it in the app).
            List<YodaResponseListener> held = new ArrayList<>();
            for (WeakReference<YodaResponseListener> listener : YodaRouterTransparentActivity.getListeners()) {
                held.add(listener.get());
            }

            Intent opened = shadowOf(page).getNextStartedActivity();
            assertNotNull(opened);
            assertEquals("rc77", opened.getData().getQueryParameter("requestCode"));
            Robolectric.buildActivity(YodaRouterTransparentActivity.class, opened).create();
            Object answer = null;
            for (int i = 0; answer == null && i < 200; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                answer = answers.poll(25, TimeUnit.MILLISECONDS);
            }
            Reference.reachabilityFence(held);
            MachMap result = (MachMap) answer;
            assertNotNull(result);
            assertEquals("rc77", result.get("requestCode"));
            assertEquals(false, result.get("succeed"));
            assertEquals(VerifyServerStandIn.CODE_REQUEST_UNKNOWN, result.get("errorCode"));
            assertTrue(String.valueOf(result.get("errorMessage")).contains("rc77"));
        } finally {
            System.clearProperty("yoda.base.url");
            server.stop();
        }
    }
}
