/*
 * Carries one component call to the JS context; execute forwards it only while both the context
 * and the component's JS node are still alive.
 */
package com.sankuai.waimai.machpro.bridge;

import com.sankuai.waimai.daltavo.base.MachArray;
import com.sankuai.waimai.machpro.component.MPComponent;

public final class ComponentCallTask extends BridgeTask {
    public final MPComponent component;
    public final long componentId;
    public final MachArray args;
    public final JSBridgeHost dispatcher;

    public ComponentCallTask(JSBridgeHost host, MPComponent component, long componentId, MachArray args) {
        this.dispatcher = host;
        this.component = component;
        this.componentId = componentId;
        this.args = args;
    }

    @Override // com.sankuai.waimai.machpro.bridge.BridgeTask
    public Object execute() {
        MPJSContext jsContext = this.dispatcher.jsContext;
        // Returns null without calling JS once the context is missing or destroyed, so calls that
        // were queued during teardown are dropped.
        if (jsContext == null || jsContext.isDestroyed()) {
            return null;
        }
        MPComponent component = this.component;
        if (component == null || component.isJSNodeReleased()) {
            return null;
        }
        // The call is keyed by componentId, not by the component object; the object is only
        // checked for liveness.
        return this.dispatcher.jsContext.callComponent(this.componentId, this.args);
    }
}
