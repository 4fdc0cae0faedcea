/*
 * Consumer that casts each accepted object to Uri and forwards it.
 */
package androidx.camera.video;

import android.net.Uri;

import androidx.core.util.Consumer;

public final class a0 implements Consumer {
    @Override
    public final void accept(Object obj) {
        Recorder.RecordingRecord.b((Uri) obj);
    }
}
