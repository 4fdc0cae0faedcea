package androidx.camera.video.internal.audio;

import com.alvotia.internal.EventBatchUploader;
import com.alvotia.internal.ScanRequestSender;
import com.sankuai.sailor.oversea.im.cb_im.ui.adapter.CbIMTitleBarAdapter;
import com.sankuai.sailor.oversea.im.cb_im.ui.view.BIMSessionFragment;
import com.sankuai.sailor.oversea.im.utils.ActivityUtil;

/**
 * The IM session page's back action over its fragment (the build's other merged lambdas of the camera and device
 * libraries are cut: nothing here creates them).
 */
public final class AudioSourceCompleterCallback implements ActivityUtil.BackAction, EventBatchUploader.AesDecryptor {
    public final Object target;

    public AudioSourceCompleterCallback(Object target) {
        this.target = target;
    }

    @Override
    public final void onBackPressed() {
        BIMSessionFragment bIMSessionFragment = (BIMSessionFragment) this.target;
        // Back is handled only once the fragment has a title bar adapter. The adapter argument
        // is the fragment's own title bar adapter.
        if (bIMSessionFragment.titleBarAdapter != null) {
            CbIMTitleBarAdapter.handleBack((CbIMTitleBarAdapter) bIMSessionFragment.titleBarAdapter, bIMSessionFragment.getActivity());
        }
    }

    /** An upload batch's outcome, handed to the device SDK's sender listener. */
    @Override
    public final void onResult(boolean success, java.util.List<String> ids) {
        ((ScanRequestSender.ResultListener) this.target).onResult(success);
    }
}
