package androidx.camera.video.internal.audio;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.alvotia.internal.El;
import com.alvotia.internal.cWH;
import com.alvotia.internal.djj;
import com.alvotia.internal.wn;
import com.sankuai.sailor.oversea.im.cb_im.ui.adapter.CbIMTitleBarAdapter;
import com.sankuai.sailor.oversea.im.cb_im.ui.view.BIMSessionFragment;
import com.sankuai.sailor.oversea.im.utils.ActivityUtil;

import java.util.List;

/**
 * Implements four callback interfaces over a single untyped target. Each method casts target to a
 * different type, so only the method matching the stored object's type can be used.
 */
public final class AudioSourceCompleterCallback implements CallbackToFutureAdapter.Resolver, El, cWH.lx, ActivityUtil.BackAction {
    public final Object target;

    public AudioSourceCompleterCallback(Object obj) {
        this.target = obj;
    }

    @Override
    public final void onBackPressed() {
        BIMSessionFragment bIMSessionFragment = (BIMSessionFragment) this.target;
        // Back is handled only once the fragment has a title bar adapter. The adapter argument
        // itself is passed as null.
        if (bIMSessionFragment.titleBarAdapter != null) {
            CbIMTitleBarAdapter.handleBack((CbIMTitleBarAdapter) null, bIMSessionFragment.getActivity());
        }
    }

    @Override
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        return AudioSource.a((AudioSource) this.target, completer);
    }

    @Override
    public final void bNK(boolean z, List list) {
        wn.bNK((wn.lx) this.target, z, list);
    }

    @Override
    public final void run() {
        djj.bNK((kotlin.jvm.functions.a_2) this.target);
    }
}
