package com.sankuai.sailor.infra.commons.diagnose;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.sankuai.sailor.infra.commons.diagnose.callback.DiagnoseCallback;
import com.sankuai.sailor.launcher.SailorApplication;
import com.sankuai.waimai.machpro.DaltaVoManager;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModule;
import com.sankuai.waimai.machpro.module.MPModuleFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A Mach page's SLCommon.triggerUserNetDiagnose runs the network diagnosis: with no connection it reports the
 * device's network state only (no probe leaves the device) and ends in success; the user trigger is then held back
 * for its 300 seconds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class NetDiagnoseFlowTest {

    @Test
    public void userDiagnosisRunsOnceInItsWindow() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf((ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        List<String> heard = Collections.synchronizedList(new ArrayList<>());
        NetDiagnose.getInstance().listeners.add(new DiagnoseCallback() {
            @Override
            public void onSuccess() {
                heard.add("done");
            }

            @Override
            public void onFailed() {
                heard.add("failed");
            }
        });
        MPModuleFactory factory = DaltaVoManager.getInstance().getModuleFactory("SLCommon");
        MPModule module = factory.create(new MPContext(page));

        factory.callMethod(module, "triggerUserNetDiagnose", new Object[0]);
        for (int i = 0; i < 50 && heard.isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(List.of("done"), heard);

        factory.callMethod(module, "triggerUserNetDiagnose", new Object[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("done", "failed"), heard);
    }
}
