/*
 * Dispatches on kind to one of four actions over three untyped slots. Kind 0 hands two runnables
 * to DualSurfaceProcessor.a. Kind 2, and every kind other than 0, 1 and 2, forward to
 * conference-list and room engine helpers. Kind 1 finishes SDK start-up for a face detection
 * fragment: it logs, stops if the fragment is destroyed, reports status unless already handled,
 * marks the SDK ready, and posts follow-up work to the UI thread.
 */
package androidx.camera.core.processing.concurrent;

import androidx.camera.core.processing.u;
import androidx.camera.video.internal.audio.h;
import androidx.lifecycle.Lifecycle;

import com.facetec.sdk.FaceTecSDKInstance;
import com.facetec.sdk.o0;
import com.meituan.android.yoda.fragment.face.FaceDetectionSubFragment2;
import com.meituan.android.yoda.fragment.face.FaceInitCallback;
import com.tencent.cloud.tuikit.engine.extension.TUIConferenceListManager;
import com.tencent.cloud.tuikit.engine.extension.internal.TUIConferenceListManagerImpl;
import com.tencent.cloud.tuikit.engine.impl.room.TUIRoomEngineImpl;
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine;

public final class f implements Runnable {
    public final Object target;
    public final Object argument;
    public final Object callback;
    public final int kind;

    public f(Object target, Object argument, Object callback, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch(this.kind) {
            case 0:
                DualSurfaceProcessor.a((DualSurfaceProcessor)this.target, (Runnable)this.argument, (Runnable)this.callback);
                return;
            case 1:
                FaceInitCallback initCallback = (FaceInitCallback)this.target;
                boolean[] handled = (boolean[])this.argument;
                FaceTecSDKInstance sdkInstance = (FaceTecSDKInstance)this.callback;

                o0.b(new StringBuilder("initFacetecSDK success, requestCode = "), initCallback.fragment.requestCode, "FaceSubFrag2");

                // Returning here leaves faceTecReady and faceTecInitializing unchanged, so a
                // destroyed fragment is never marked ready.
                if (initCallback.fragment.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                    o0.b(new StringBuilder("initFacetecSDK failed, lifecycle is destroyed, requestCode = "), initCallback.fragment.requestCode, "FaceSubFrag2");
                    return;
                }

                // handled is a one-element array that is read when the task runs, not when it is
                // built, so a holder of the same array can suppress the report by setting it
                // before then; the rest of the branch runs either way.
                if (!handled[0]) {
                    byte status = 1;
                    initCallback.fragment.reportStatus(status, FaceDetectionSubFragment2.statusCategory, FaceDetectionSubFragment2.statusTag);
                }

                // Both flags change before any UI-thread task is posted, so those tasks run with
                // the state already updated.
                initCallback.fragment.faceTecReady = true;
                initCallback.fragment.faceTecInitializing = false;
                // getActivity returns null once the fragment is detached; in that case the
                // follow-up is skipped rather than posted.
                if (initCallback.fragment.getActivity() != null) {
                    initCallback.fragment.getActivity().runOnUiThread(new h(initCallback.fragment, sdkInstance, 1));
                }

                // The theme task (u with kind 2) is posted only when themePending is set, and
                // after the h task, so on the UI thread it runs second.
                if (initCallback.fragment.themePending && initCallback.fragment.getActivity() != null) {
                    initCallback.fragment.getActivity().runOnUiThread(new u(initCallback.fragment, 2));
                }
                return;
            case 2:
                TUIConferenceListManagerImpl.g((TUIConferenceListManagerImpl)this.target, (TUIConferenceListManager.ConferenceInfo)this.argument, (TUIRoomDefine.ActionCallback)this.callback);
                return;
            default:
                // Covers kind 3 and any other value, including negatives; argument must be a
                // String and callback a VideoStreamType.
                TUIRoomEngineImpl.m((TUIRoomEngineImpl)this.target, (String)this.argument, (TUIRoomDefine.VideoStreamType)this.callback);
        }
    }
}
