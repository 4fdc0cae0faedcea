/*
 * Component for a visibility-tracking container: it creates an ExposeView and forwards the
 * thresholds, disabled and windowInsets attributes to it. The visibleAreaChange listener switches
 * the view's listening flag on or off. Layout changes trigger a fresh visible-area check.
 * Everything else goes to ViewComponent.
 */
package com.sankuai.waimai.machpro.component.expose;

import com.sankuai.waimai.daltavo.base.MachArray;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.base.SupportJSThread;
import com.sankuai.waimai.machpro.component.view.MPContainerLayout;
import com.sankuai.waimai.machpro.component.view.ViewComponent;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.util.ConvertUtils;

@SupportJSThread
public class ExposeComponent extends ViewComponent{
    public ExposeView exposeView;

    public ExposeComponent(MPContext context) {
        super(context);
    }

    @Override
    public final MPContainerLayout createView() {
        // The view is stored so later attribute and event calls can reach it. Calls that arrive
        // before createView find it null, and their values are dropped.
        exposeView = new ExposeView(mMachContext);
        exposeView.setYogaNode(mYogaNode);
        exposeView.attachCompnent(this);
        return exposeView;
    }

    @Override
    public final void updateAttribute(String key, Object value) {
        switch (key) {
            case "thresholds":
                if(value != null){
                    // The value must be a MachArray, or the cast throws. Null values are ignored,
                    // not used to clear the settings.
                    MachArray machArray = (MachArray) value;
                    if (exposeView != null) {
                        exposeView.setThresholds(machArray);
                    }
                }
                break;
            case "disabled":
                if(value != null){
                    if (exposeView != null) {
                        exposeView.setDisabled(ConvertUtils.toBoolean(value));
                    }
                }
                break;
            case "windowInsets":
                if(value != null){
                    MachMap machMap = (MachMap) value;
                    if (exposeView != null) {
                        exposeView.setWindowInsets(machMap);
                    }
                }
                break;
            default:
                super.updateAttribute(key, value);
                break;
        }
    }

    @Override
    public final void addEventListener(String name) {
        // Only visibleAreaChange is handled here. It controls whether notifyRatio dispatches, and
        // does not register any further listeners.
        if (name.equals("visibleAreaChange")) {
            if (exposeView != null) {
                exposeView.setListening(true);
            }
        } else {
            super.addEventListener(name);
        }
    }

    @Override
    public final void removeEventListener(String name) {
        if (name.equals("visibleAreaChange")) {
            if (exposeView != null) {
                exposeView.setListening(false);
            }
        } else {
            super.removeEventListener(name);
        }
    }

    @Override
    public final void onFrameChanged(int left, int top, int right, int bottom) {
        // The base frame update runs first, so the check measures the new bounds.
        super.onFrameChanged(left, top, right, bottom);
        if (exposeView != null) {
            exposeView.checkVisibleArea();
        }
    }
}
