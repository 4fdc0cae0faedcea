package androidx.camera.core.impl;

import com.alvotia.internal.JsonAction;
import com.alvotia.internal.ToggleController;

/**
 * A device SDK step that the app's build merged under this short name: refreshes a toggled module from its stored
 * request.
 */
public final class e implements JsonAction {
    public final Object target;

    public e(Object target) {
        this.target = target;
    }

    @Override
    public final void run() {
        ToggleController.ToggleHelper.refresh((ToggleController) this.target);
    }
}
