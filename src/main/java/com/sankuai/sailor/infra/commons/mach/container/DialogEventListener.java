/*
 * Receives script events for one dialog and dismisses it on an event named "close"; any other
 * event name is ignored.
 */
package com.sankuai.sailor.infra.commons.mach.container;

import com.sankuai.waimai.machpro.EventListener2;
import com.sankuai.waimai.machpro.base.MachMap;

public final class DialogEventListener implements EventListener2 {
    public final SailorDynamicDialog dialog;

    public DialogEventListener(final SailorDynamicDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onReceiveEvent(final String name, final MachMap machMap) {
        // Switching on a null name would throw a NullPointerException.
        switch (name) {
            case "close":
                dialog.dismiss();
                break;
        }
    }
}
