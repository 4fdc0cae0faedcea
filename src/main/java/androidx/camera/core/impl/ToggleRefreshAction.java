package androidx.camera.core.impl;

import com.alvotia.internal.JsonAction;
import com.alvotia.internal.ToggleController;

/**
 * A device SDK step that the app's build merged into this class: refreshes a toggled module from its stored
 * request.
 */
public final class ToggleRefreshAction implements JsonAction {
    public final Object target;

    public ToggleRefreshAction(Object target) {
        this.target = target;
    }

    @Override
    public final void run() {
        ToggleController.ToggleHelper.refresh((ToggleController) this.target);
    }
}
