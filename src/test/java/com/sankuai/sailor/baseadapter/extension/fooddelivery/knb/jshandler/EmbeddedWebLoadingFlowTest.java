package com.sankuai.sailor.baseadapter.extension.fooddelivery.knb.jshandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.sankuai.sailor.baseadapter.Id;
import com.sankuai.sailor.baseadapter.extension.courier.mach.container.SailorMPActivity;
import com.sankuai.sailor.launcher.SailorApplication;
import com.sankuai.waimai.machpro.DaltaVoManager;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModule;
import com.sankuai.waimai.machpro.module.MPModuleFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;

/**
 * A Mach page the /daltavo route opens embeds a web page through its SLTitans module and shows its loading dialog;
 * the web page ends the loading with the bridge call sailor.hideLoading (SailorMPActDialogJsHandler), which closes
 * the dialog of the Mach page that hosts it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class EmbeddedWebLoadingFlowTest {

    @Test
    public void embeddedWebPageHidesTheHostLoading() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("sailord://app.example/daltavo?mach_bundle_name=mach_pro_sailor_c_shop"));
        assertEquals(SailorMPActivity.class.getName(),
                app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        SailorMPActivity page = Robolectric.buildActivity(SailorMPActivity.class, intent).setup().get();
        MPModuleFactory factory = DaltaVoManager.getInstance().getModuleFactory("SLTitans");
        MPModule titans = factory.create(new MPContext(page));
        factory.callMethod(titans, "showTitans", new Object[] {"https://courier.example/rules", null});
        factory.callMethod(titans, "showLoading", new Object[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.exitDialog.isShowing());

        Object bridge = shadowOf((WebView) page.titansFragment.getWebView().getView()).getJavascriptInterface("TitansBridge");
        assertNotNull(bridge);
        Method postMessage = bridge.getClass().getMethod("postMessage", String.class);
        postMessage.setAccessible(true);
        postMessage.invoke(bridge, "{\"method\":\"sailor.hideLoading\",\"args\":{},\"callbackId\":\"cb_1\"}");
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(page.exitDialog);
    }

    @Test
    public void hiddenWebPageLeavesThePage() {
        SailorMPActivity page = Robolectric.buildActivity(SailorMPActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("sailord://app.example/daltavo?mach_bundle_name=mach_pro_sailor_c_shop"))).setup().get();
        MPModuleFactory factory = DaltaVoManager.getInstance().getModuleFactory("SLTitans");
        MPModule titans = factory.create(new MPContext(page));
        factory.callMethod(titans, "showTitans", new Object[] {"https://courier.example/rules", null});
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(page.findViewById(Id.fragment_content));

        factory.callMethod(titans, "hideTitans", new Object[0]);
        shadowOf(Looper.getMainLooper()).idle();

        // Its container is gone and back goes to the page again.
        assertNull(page.findViewById(Id.fragment_content));
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }
}
