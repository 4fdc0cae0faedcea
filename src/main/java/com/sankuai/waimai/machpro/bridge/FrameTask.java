/*
 * Per-frame task that calls onFrame on the host's current JS context and does nothing if there is
 * none yet; doFrame dispatches one on each frame.
 */
package com.sankuai.waimai.machpro.bridge;

public final class FrameTask extends BridgeTask {
    public final JSBridgeHost dispatcher;

    public FrameTask(JSBridgeHost host) {
        this.dispatcher = host;
    }

    @Override // com.sankuai.waimai.machpro.bridge.BridgeTask
    public Object execute() {
        MPJSContext jsContext = this.dispatcher.jsContext;
        if (jsContext == null) {
            return null;
        }
        jsContext.onFrame();
        return null;
    }
}
