package androidx.camera.video.internal.audio;

import com.alvotia.internal.EventBatchUploader;
import com.alvotia.internal.ScanRequestSender;

import java.util.List;

/**
 * A device SDK step that the app's build merged under this short name: hands an upload batch's outcome to the
 * sender's result listener.
 */
public final class e implements EventBatchUploader.AesDecryptor {
    public final Object target;

    public e(Object target) {
        this.target = target;
    }

    @Override
    public final void onResult(boolean success, List<String> ids) {
        ((ScanRequestSender.ResultListener) this.target).onResult(success);
    }
}
