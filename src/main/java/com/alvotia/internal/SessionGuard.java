/*
 * Gates an action on the controller's state. Each helper does nothing unless the state is active;
 * otherwise it runs the action at once, posts it to the store, or posts it with a 500 ms delay.
 */
package com.alvotia.internal;

import org.json.JSONException;

public final class SessionGuard {
    public static final boolean postIfEnabled(StateController controller, JsonAction action) {
        if (controller.getState().isActive()) {
            controller.getStore().post(action);
            // The boolean tells the caller whether the action was queued.
            return true;
        }
        return false;
    }

    public static final void runIfEnabled(StateController stateController, JsonAction action) throws JSONException {
        if (stateController.getState().isActive()) action.run();
    }

    public static final void postDelayedIfEnabled(StateController controller, JsonAction action) {
        // The state is checked now, before the delay. The action is wrapped in a DispatchCallback
        // with kind 2.
        if (controller.getState().isActive()) controller.getStore().postDelayed(500L, new DispatchCallback(controller, action, 2));
    }
}
