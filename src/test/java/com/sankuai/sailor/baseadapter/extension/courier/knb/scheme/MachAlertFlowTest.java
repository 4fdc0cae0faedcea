package com.sankuai.sailor.baseadapter.extension.courier.knb.scheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.sankuai.sailor.baseadapter.extension.courier.mach.container.SailorDynamicDialog;
import com.sankuai.sailor.baseadapter.extension.courier.push.PushExtra;
import com.sankuai.sailor.baseconfig.AppUrls;
import com.sankuai.sailor.launcher.SailorApplication;
import com.sankuai.sailor.shell.push.ConcretePushMessageReceiver;
import com.sankuai.waimai.daltavo.base.MachArray;
import com.sankuai.waimai.foundation.router.FoundationRouter;
import com.sankuai.waimai.mach.manager_new.common.BundlePaths;
import com.sankuai.waimai.machpro.DaltaVoManager;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.bridge.MPJSCallBack;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModuleFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A push's Mach alert (the machproalert link ConcretePushMessageReceiver opens): its bundle shows in a dynamic dialog
 * over the current page, which the pages' MPAlert module lists while it shows; back closes it and the page is told.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class MachAlertFlowTest {
    private static final String BUNDLE = "mach_pro_sailor_d_reassign_dialog_v2";

    @Test
    public void anAlertLinkShowsItsBundleOverThePageUntilBack() throws InterruptedException {
        new File(BundlePaths.getBundleRoot(true), BUNDLE + "/" + BUNDLE + "@1.0.0").mkdirs();
        List<Intent> closed = new ArrayList<>();
        FragmentActivity page = pageTold(closed);

        // The reassignment push's link, as MachDialogActivity receives it.
        PushExtra extra = new PushExtra();
        extra.pushCode = "10901";
        new ConcretePushMessageReceiver().showReassignDialog(extra, false);
        shadowOf(Looper.getMainLooper()).idle();
        Intent launch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        FoundationRouter.open(page, launch.getStringExtra("uri"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SailorDynamicDialog);
        // A rendered page runs its frame loop on the main looper, so the looper runs one task at a time.
        MachArray alerts = showingAlerts(page);
        for (int i = 0; i < 200 && alerts.size() == 0; i++) {
            Thread.sleep(10);
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
            alerts = showingAlerts(page);
        }
        assertTrue(dialog.isShowing());
        // The alert's window covers the page and lets it show through: its bundle draws what shows.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, dialog.getWindow().getAttributes().width);
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) dialog.getWindow().getDecorView().getBackground()).getColor());
        assertEquals(1, alerts.size());
        assertEquals(BUNDLE, ((MachMap) alerts.get(0)).get("tag"));

        // No listener of the alert's page takes back, so the (cancelable) dialog closes.
        dialog.onKeyUp(KeyEvent.KEYCODE_BACK,
                KeyEvent.changeFlags(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK), KeyEvent.FLAG_TRACKING));
        for (int i = 0; i < 20 && closed.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertFalse(dialog.isShowing());
        assertEquals(0, showingAlerts(page).size());
        assertEquals(page.hashCode(), closed.get(0).getIntExtra("hashcode", 0));
    }

    @Test
    public void aPageOpeningAnAlertIsToldItOpened() {
        new File(BundlePaths.getBundleRoot(true), BUNDLE + "/" + BUNDLE + "@1.0.0").mkdirs();
        FragmentActivity page = pageTold(new ArrayList<>());
        MPModuleFactory factory = DaltaVoManager.getInstance().getModuleFactory("Router");
        List<Object> answers = new ArrayList<>();
        factory.callMethod(factory.create(new MPContext(page)), "navigateTo", new Object[] {
                AppUrls.scheme + "/machproalert?mach_bundle_name=" + BUNDLE, null, into(answers)});
        assertTrue(ShadowDialog.getLatestDialog() instanceof SailorDynamicDialog);
        assertEquals(1, answers.size());
        assertEquals(true, ((MachMap) answers.get(0)).get("success"));
    }

    @Test
    public void anAlertWhoseBundleCannotLoadClosesItself() throws Exception {
        List<Intent> closed = new ArrayList<>();
        FragmentActivity page = pageTold(closed);

        FoundationRouter.open(page, AppUrls.scheme + "/machproalert?mach_bundle_name=mach_pro_sailor_d_none");
        // The loader first asks the bundle server for the missing bundle, on its own thread.
        for (int i = 0; i < 1000 && closed.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, closed.size());
        assertEquals(0, showingAlerts(page).size());
    }

    /** A page that keeps the closeMachAlertDialog broadcasts it is told. */
    private static FragmentActivity pageTold(List<Intent> closed) {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        page.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                closed.add(intent);
            }
        }, new IntentFilter("closeMachAlertDialog"));
        return page;
    }

    /** The pages' MPAlert.getShowingMPAlert, called as the engine calls a page's module. */
    private static MachArray showingAlerts(FragmentActivity page) {
        MPModuleFactory factory = DaltaVoManager.getInstance().getModuleFactory("MPAlert");
        List<Object> answers = new ArrayList<>();
        factory.callMethod(factory.create(new MPContext(page)), "getShowingMPAlert", new Object[] {into(answers)});
        return (MachArray) ((MachMap) answers.get(0)).get("alerts");
    }

    /** A page callback that keeps the first argument of each answer. */
    private static MPJSCallBack into(List<Object> answers) {
        return new MPJSCallBack() {
            @Override
            public Object invoke(Object... args) {
                return answers.add(args[0]);
            }

            @Override
            public Handler getJSHandler() {
                return null;
            }
        };
    }
}
