/*
 * Toggle contract with two helpers. refresh copies the requested state into the enabled state and
 * fires a hook only on a change. subscribe posts a ToggleRefreshAction for the controller to its
 * scheduler.
 */
package com.alvotia.internal;

import androidx.camera.core.impl.ToggleRefreshAction;

public interface ToggleController extends Configurable {

    final class ToggleHelper {
        public static void refresh(ToggleController toggleController) {
            boolean preIsEnabled = toggleController.isEnabled();

            toggleController.setEnabled(toggleController.isRequested());
            // The hook fires only when the state flipped. For example, enabled true and requested
            // false gives setEnabled(false), then onDisabled. If requested is also true, neither
            // hook runs.
            if (preIsEnabled != toggleController.isEnabled()) {
                if (toggleController.isEnabled()) {
                    toggleController.onEnabled();
                } else {
                    toggleController.onDisabled();
                }
            }
        }

        public static void subscribe(ToggleController toggleController) {
            toggleController.getStore().post(new ToggleRefreshAction(toggleController));
        }
    }

    boolean isEnabled();

    TaskScheduler getStore();

    boolean isRequested();

    void onDisabled();

    void onEnabled();

    void setEnabled(boolean enabled);
}
