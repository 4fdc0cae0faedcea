package androidx.camera.core.imagecapture;

import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.facetec.sdk.bn;
import com.facetec.sdk.cs;
import com.facetec.sdk.dn;
import com.meituan.android.yoda.widget.tool.CameraManager;

/**
 * Defers one call until run. The kind chosen at construction picks the branch, and the target and
 * argument must have that branch's types or the casts throw ClassCastException.
 */
public final class w implements Runnable {
    public final Object b;
    public final Object c;
    public final int a;

    public w(Object target, Object arg, int kind) {
        this.a = kind;
        this.b = target;
        this.c = arg;
    }

    @Override
    public final void run() {
        switch (this.a) {
            case 0:
                TakePictureRequest.d((TakePictureRequest) this.b, (Bitmap) this.c);
                return;
            case 1:
                cs.i((cs) this.b, (Runnable) this.c);
                return;
            case 2:
                dn.g((dn) this.b, (bn.b) this.c);
                return;
            // Every kind other than 0, 1 and 2 lands here.
            default:
                CameraManager.attachToContainer((CameraManager) this.b, (ViewGroup) this.c);
                return;
        }
    }
}
