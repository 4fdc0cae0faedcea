/*
 * Consumer that receives a recording's output Uri and hands it, with the stored options and
 * context, to a static step of the recording record.
 */
package androidx.camera.video;

import android.content.Context;
import android.net.Uri;

import androidx.core.util.Consumer;

public final class MediaStoreOutputUriConsumer implements Consumer {
    public final Context context;
    public final MediaStoreOutputOptions mediaStoreOutputOptions;

    /**
     * Options go to mediaStoreOutputOptions and context to context; accept passes options first.
     */
    public MediaStoreOutputUriConsumer(Context context, MediaStoreOutputOptions mediaStoreOutputOptions) {
        this.mediaStoreOutputOptions = mediaStoreOutputOptions;
        this.context = context;
    }

    @Override
    public final void accept(Object obj) {
        // A non-Uri argument throws ClassCastException here.
        Uri uri = (Uri) obj;
        Recorder.RecordingRecord.d(this.mediaStoreOutputOptions, this.context, uri);
    }
}
