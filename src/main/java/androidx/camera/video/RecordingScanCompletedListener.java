package androidx.camera.video;

import android.media.MediaScannerConnection;
import android.net.Uri;

public final class RecordingScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
    @Override
    public final void onScanCompleted(String path, Uri uri) {
        // Arguments are swapped: the Uri goes first, then the path.
        Recorder.RecordingRecord.a(uri, path);
    }
}
