/*
 * Consumer passing each accepted VideoSpec.Builder to the static Recorder.n.
 */
package androidx.camera.video;

import androidx.core.util.Consumer;

public final class i implements Consumer {
    @Override
    public final void accept(Object obj) {
        Recorder.n((VideoSpec.Builder) obj);
    }
}
