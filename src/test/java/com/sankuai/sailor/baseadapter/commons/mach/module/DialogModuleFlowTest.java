package com.sankuai.sailor.baseadapter.commons.mach.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.sankuai.sailor.infra.commons.widget.dialog.SailorAlertDialog;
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
import org.robolectric.shadows.ShadowDialog;

/**
 * A Mach page's Dialog.show opens the app's alert with its title and two buttons; the button pressed is told back
 * to the page and closes the alert.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class DialogModuleFlowTest {

    @Test
    public void pageAlertTellsWhichButtonClosedIt() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        MPModuleFactory<DialogModule> factory = new MPModuleFactory<>("Dialog", DialogModule.class);
        MPModule module = factory.create(new MPContext(page));
        MachMap params = new MachMap();
        params.put("title", "Leave the queue?");
        params.put("leftButtonTitle", "Stay");
        params.put("rightButtonTitle", "Leave");
        params.put("tag", "queue");
        MachMap[] answer = new MachMap[1];
        factory.callMethod(module, "show", new Object[]{params, new MPJSCallBack() {
            @Override
            public Object invoke(Object... args) {
                return answer[0] = (MachMap) args[0];
            }

            @Override
            public Handler getJSHandler() {
                return null;
            }
        }});
        shadowOf(Looper.getMainLooper()).idle();

        SailorAlertDialog alert = (SailorAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals("Leave the queue?", alert.titleView.getText().toString());
        assertEquals(View.GONE, alert.messageView.getVisibility());
        assertEquals(View.VISIBLE, alert.buttonSpace.getVisibility());
        assertEquals("Stay", alert.negativeButton.getText().toString());
        alert.positiveButton.performClick();
        assertEquals(DialogInterface.BUTTON_POSITIVE, answer[0].get("which"));
        assertFalse(alert.isShowing());
    }
}
