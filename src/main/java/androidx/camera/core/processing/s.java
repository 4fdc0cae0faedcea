/*
 * Runs one action on a single untyped target chosen by kind, across seven cases. These are CameraX
 * surface and profile installer helpers, a face detection retry, hiding a popup, two room engine
 * calls, and a CallBridge callback. The CallBridge case takes kind 6 and above or any negative
 * kind.
 */
package androidx.camera.core.processing;

import android.content.Context;
import android.view.View;

import androidx.profileinstaller.ProfileInstallerInitializer;

import com.meituan.android.yoda.fragment.face.FaceDetectionSubFragment2;
import com.sankuai.sailor.homepage.view.HomeIMUnreadPopup;
import com.tencent.cloud.tuikit.engine.common.TUICommonDefine;
import com.tencent.cloud.tuikit.engine.impl.room.TUIRoomEngineImpl;
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine;
import com.tencent.qcloud.tuikit.callkit.manager.hybird.CallBridge;

public final class s implements Runnable {
    public final Object target;
    public final int kind;

    /**
     * target is the one argument for the branch chosen by kind. Its type must match that branch, or run
     * throws ClassCastException.
     */
    public s(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                SurfaceEdge.a((SurfaceEdge)this.target);
                return;
            case 1:
                ProfileInstallerInitializer.b((Context)this.target);
                return;
            case 2:
                FaceDetectionSubFragment2 fragment = (FaceDetectionSubFragment2)this.target;
                fragment.detector.stop();
                fragment.detecting = false;
                fragment.getMonitor().reportEvent("yoda_face_verify_retry_once");
                // Unlike the retry in j with kind 3, this resets attemptCount to 0 and
                // attemptFinished to false before restarting, so restartDetection starts from a
                // fresh attempt count.
                fragment.attemptCount = 0;
                fragment.attemptFinished = false;
                fragment.restartDetection();
                return;
            case 3:
                int flag = HomeIMUnreadPopup.defaultFlag;
                ((HomeIMUnreadPopup)this.target).setVisibility(View.GONE);
                return;
            case 4:
                // Kind 4 casts target to an ActionCallback, not to the engine itself as kind 5
                // does.
                TUIRoomEngineImpl.r((TUIRoomDefine.ActionCallback)this.target);
                return;
            case 5:
                TUIRoomEngineImpl.f((TUIRoomEngineImpl)this.target);
                return;
            default:
                CallBridge.w((TUICommonDefine.Callback)this.target);
        }
    }
}
