/*
 * Returns the tags of the currently showing alerts, as kept by DaltaVoAlertManager, to script
 * under the key "alerts".
 */
package com.sankuai.sailor.baseadapter.extension.fooddelivery.mach.module;

import com.sankuai.sailor.baseadapter.extension.fooddelivery.mach.container.DaltaVoAlertManager;
import com.sankuai.waimai.machpro.base.JSMethod;
import com.sankuai.waimai.daltavo.base.MachArray;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.bridge.MPJSCallBack;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModule;

public class MPDialogModule extends MPModule {
    public MPDialogModule(MPContext mpContext) {
        super(mpContext);
    }

    @JSMethod(methodName = "getShowingMPAlert")
    public void getShowingMPAlert(MPJSCallBack callback) {
        MachArray data = DaltaVoAlertManager.getInstance().getTags();
        MachMap payload = new MachMap();
        payload.put("alerts", data);
        // Invoked synchronously on the calling thread.
        callback.invoke(payload);
    }
}
