package androidx.camera.view;

import com.alvotia.internal.JsonAction;
import com.alvotia.internal.KeyStoreCipherStore;

/**
 * A device SDK step that the app's build merged into this class: sets up the key store cipher where the
 * platform supports it.
 */
public final class KeyStoreCipherInitAction implements JsonAction {
    public final Object target;

    public KeyStoreCipherInitAction(Object target) {
        this.target = target;
    }

    @Override
    public final void run() {
        KeyStoreCipherStore.initIfSupported((KeyStoreCipherStore) this.target);
    }
}
