package androidx.camera.video;

import android.content.Context;
import android.net.Uri;

import androidx.core.util.Consumer;

public final class x implements Consumer {
    public final Context b;
    public final MediaStoreOutputOptions a;

    /**
     * Options go to a and context to b; accept passes options first.
     */
    public x(Context context, MediaStoreOutputOptions mediaStoreOutputOptions) {
        this.a = mediaStoreOutputOptions;
        this.b = context;
    }

    @Override
    public final void accept(Object obj) {
        Uri uri = (Uri) obj;
        Recorder.RecordingRecord.d(this.a, this.b, uri);
    }
}
