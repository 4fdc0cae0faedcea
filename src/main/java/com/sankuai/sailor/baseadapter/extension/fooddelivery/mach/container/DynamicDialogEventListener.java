/*
 * Routes events sent from the dynamic dialog's script. "close_keypad" hides the soft keyboard for
 * the focused view, and "close" dismisses the dialog and reports the dismissal to
 * DaltaVoAlertManager. Any other event name is ignored.
 */
package com.sankuai.sailor.baseadapter.extension.fooddelivery.mach.container;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dianping.codelog.Utils.SailorUtils;
import com.dianping.nvnetwork.util.TypeUtils;
import com.sankuai.waimai.machpro.EventListener2;
import com.sankuai.waimai.machpro.base.MachMap;

public final class DynamicDialogEventListener implements EventListener2 {

    public final SailorDynamicDialog dialog;

    public DynamicDialogEventListener(SailorDynamicDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onReceiveEvent(String name, MachMap obj) {
        if (!name.equals("close_keypad")) {
            if (name.equals("close")) {
                SailorUtils.logWarnFormattedWithTag("SailorDynamicDialog", "隐藏MachPro动态弹窗 onReceiveMachEvent, bundleName: {0}", new Object[]{null});
                dialog.dismissWithDestroy();
                // The dismiss scene comes from the event's "source" entry; when there is no event
                // map, the scene is 0.
                int source = obj != null ? TypeUtils.toInt((Integer) obj.get("source")) : 0;
                DaltaVoAlertManager.getInstance().dismissAlert(TypeUtils.toInt(source), null);
            }
        } else {
            // There is nothing to hide unless a view has focus and the input service is available.
            InputMethodManager inputMethodManager = (InputMethodManager) dialog.getContext().getSystemService("input_method");
            View currentFocus = dialog.getCurrentFocus();
            if (currentFocus != null && inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
            }
        }
    }
}
