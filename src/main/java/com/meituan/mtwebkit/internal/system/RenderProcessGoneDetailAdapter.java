/*
 * Wraps a platform RenderProcessGoneDetail as MTRenderProcessGoneDetail, reading it only on
 * Android O or later, where those methods exist.
 */
package com.meituan.mtwebkit.internal.system;

import android.os.Build;
import android.webkit.RenderProcessGoneDetail;

import com.meituan.mtwebkit.MTRenderProcessGoneDetail;

public final class RenderProcessGoneDetailAdapter extends MTRenderProcessGoneDetail {

    public final RenderProcessGoneDetail detail;

    public RenderProcessGoneDetailAdapter(RenderProcessGoneDetail detail) {
        this.detail = detail;
    }

    @Override
    public final boolean didCrash() {
        // Before O the platform is not asked and false is returned.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && this.detail.didCrash();
    }

    @Override
    public final int rendererPriorityAtExit() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return this.detail.rendererPriorityAtExit();
        }
        // Before O the priority is reported as 0.
        return 0;
    }

}
