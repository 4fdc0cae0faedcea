/*
 * Runnable that stores a target, an argument and a kind, and in run casts both objects and passes
 * them to the static method that the kind selects. The casts happen only in run, so a kind paired
 * with objects of the wrong types fails there with ClassCastException, not at construction.
 */
package androidx.camera.core.imagecapture;

import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.facetec.sdk.bn;
import com.facetec.sdk.cs;
import com.facetec.sdk.dn;
import com.meituan.android.yoda.widget.tool.CameraManager;

public final class w implements Runnable {
    public final Object target;
    public final Object argument;
    public final int kind;

    public w(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                TakePictureRequest.d((TakePictureRequest) this.target, (Bitmap) this.argument);
                return;
            case 1:
                cs.i((cs) this.target, (Runnable) this.argument);
                return;
            case 2:
                dn.g((dn) this.target, (bn.b) this.argument);
                return;
            // Any kind other than 0, 1 or 2, negatives included, ends here.
            default:
                CameraManager.attachToContainer((CameraManager) this.target, (ViewGroup) this.argument);
                return;
        }
    }
}
