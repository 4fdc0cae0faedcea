package com.sankuai.sailor.baseadapter.extension.fooddelivery.knb.jshandler;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.sankuai.sailor.baseadapter.extension.fooddelivery.mach.container.SailorMPActivity;
import com.sankuai.sailor.baseadapter.extension.fooddelivery.mach.module.TitansModule;
import com.sankuai.sailor.launcher.SailorApplication;
import com.sankuai.waimai.machpro.instance.MPContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;

/**
 * A fooddelivery Mach page embeds a web page through its SLTitans module and shows its loading dialog; the web page
 * ends the loading with the bridge call sailor.hideLoading (SailorMPActDialogJsHandler), which closes the dialog of
 * the Mach page that hosts it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class EmbeddedWebLoadingFlowTest {

    @Test
    public void embeddedWebPageHidesTheHostLoading() throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("sailord://app.example/daltavo?mach_bundle_name=mach_pro_sailor_c_shop"));
        SailorMPActivity page = Robolectric.buildActivity(SailorMPActivity.class, intent).setup().get();
        TitansModule titans = new TitansModule(new MPContext(page));
        titans.showTitans("https://courier.example/rules", null);
        titans.showLoading();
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
}
