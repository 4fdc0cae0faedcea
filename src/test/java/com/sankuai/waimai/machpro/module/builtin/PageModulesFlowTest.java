package com.sankuai.waimai.machpro.module.builtin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.sankuai.sailor.baseadapter.extension.courier.mach.container.SailorMPActivity;
import com.sankuai.sailor.launcher.SailorApplication;
import com.sankuai.waimai.machpro.DaltaVoManager;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModuleFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowLog;

/**
 * A Mach-Pro page's script calls the engine's built-in modules by name, as the JS engine does: the input module sets
 * how the page's window meets the keyboard, the keyboard module shows and dismisses it, the status bar module hides the bar, the RTL module sets the direction
 * other pages' modules answer, the performance module reports a custom metric.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class PageModulesFlowTest {

    @Test
    public void inputModeSetsHowTheWindowMeetsTheKeyboard() {
        Activity page = open();
        call(page, "pageInputModule", "setInputMode", 1);
        assertEquals(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE,
                page.getWindow().getAttributes().softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST);
        call(page, "pageInputModule", "setInputMode", 3);
        assertEquals(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING,
                page.getWindow().getAttributes().softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST);
    }

    @Test
    public void keyboardModuleShowsAndDismissesTheKeyboard() {
        Activity page = open();
        ShadowInputMethodManager keyboard = shadowOf((InputMethodManager) page.getSystemService(Context.INPUT_METHOD_SERVICE));
        call(page, "Keyboard", "forceShow", null);
        assertTrue(keyboard.isSoftInputVisible());
        call(page, "Keyboard", "dismiss", null);
        assertFalse(keyboard.isSoftInputVisible());
    }

    @Test
    public void statusBarModuleHidesAndShowsTheBar() {
        Activity page = open();
        call(page, "StatusBar", "setHidden", true);
        assertTrue((page.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
        call(page, "StatusBar", "setHidden", false);
        assertEquals(0, page.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    @Test
    public void rightToLeftSetByAPageIsWhatTheLoginPagesIntlModuleAnswers() {
        Activity page = open();
        call(page, "Rtl", "setRtl", true);
        assertEquals(Boolean.TRUE, call(page, "SOAIntl", "isRTL", null));
        call(page, "Rtl", "setRtl", false);
        assertEquals(Boolean.FALSE, call(page, "SOAIntl", "isRTL", null));
    }

    @Test
    public void perfModuleReportsACustomMetric() {
        Activity page = open();
        MachMap tags = new MachMap();
        tags.put("page", "income");
        MachMap metric = new MachMap();
        metric.put("key", "mp_income_first_screen");
        metric.put("value", 12.9);
        metric.put("tags", tags);
        ShadowLog.clear();
        call(page, "Perf", "reportCustomMetrics", metric);
        String line = ShadowLog.getLogsForTag("Babel").get(0).msg;
        assertTrue(line, line.contains("mp_income_first_screen") && line.contains("income") && line.contains("12"));
    }

    private static Object call(Activity page, String module, String method, Object arg) {
        MPModuleFactory factory = DaltaVoManager.getInstance().getModuleFactory(module);
        return factory.callMethod(factory.create(new MPContext(page)), method, new Object[] {arg});
    }

    private static Activity open() {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("sailord://app.example/daltavo?mach_bundle_name=mach_pro_sailor_d_income"));
        return Robolectric.buildActivity(SailorMPActivity.class, intent).create().get();
    }
}
