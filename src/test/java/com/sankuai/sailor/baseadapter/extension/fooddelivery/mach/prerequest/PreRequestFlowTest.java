package com.sankuai.sailor.baseadapter.extension.fooddelivery.mach.prerequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.sankuai.sailor.baseadapter.extension.courier.mach.module.NetworkModule;
import com.sankuai.sailor.baseadapter.extension.courier.mach.container.SailorMPActivity;
import com.sankuai.sailor.launcher.SailorApplication;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.bridge.MPJSCallBack;
import com.sankuai.waimai.machpro.instance.MPContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A Mach page opened with a pre-request session: the script's request tagged with that
 * session is made ahead through the Network module, PreRequestManager hands its path to the page,
 * and the page's script reads the pre-request status back through the module's preRequest bridge.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class PreRequestFlowTest {

    @Test
    public void preRequestIsHandedToThePageOpenedWithItsSession() {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("sailord://app.example/daltavo?mach_bundle_name=mach_pro_sailor_c_shop"));
        intent.putExtra("preRequestSessionId", "session-1");
        SailorMPActivity page = Robolectric.buildActivity(SailorMPActivity.class, intent).create().get();
        NetworkModule network = new NetworkModule(new MPContext(page));

        MachMap request = new MachMap();
        request.put("url", "api/v1/poi/food");
        request.put("method", "GET");
        request.put("preRequestSessionId", "session-1");
        request.put("preRequestRuleId", 7);
        network.request(request, new MPJSCallBack() {
            @Override
            public Object invoke(Object... args) {
                return null;
            }

            @Override
            public Handler getJSHandler() {
                return new Handler(Looper.getMainLooper());
            }
        });

        MachMap query = new MachMap();
        query.put("preRequestSessionId", "session-1");
        MachMap status = network.preRequest(query);
        assertNotNull(status);
        assertEquals("session-1", status.get("preRequestSessionId"));
        assertEquals(1, ((MachMap) status.get("api/v1/poi/food")).get("status"));
    }
}
