/*
 * Turns one image load's lifecycle into log lines and recorded steps for a single tag. Success
 * records step 80, failure step 0 and a cleared load step 50. Elapsed time is measured from the
 * startTime given by PicassoDiagnostic.loadImage, and the label's format depends on
 * DefaultSafetyNaviObserver.enabled.
 */
package com.sankuai.android.diagnostics.library;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import com.sankuai.android.diagnostics.DiagnosticsManager;
import com.sankuai.waimai.alita.platform.debug.DefaultSafetyNaviObserver;
import com.squareup.picasso.PicassoConfig;
import com.squareup.picasso.AnimatedDrawableBase;
import com.squareup.picasso.BaseAnimatedDrawable;

public final class PicassoTargetCallback extends BaseAnimatedDrawable {

    private final PicassoDiagnostic source;
    private final DiagnosticsManager diagnostic;
    private final String tag;
    private final long startTime;

    public PicassoTargetCallback(long startTime, DiagnosticsManager diagnostic, PicassoDiagnostic source, String tag) {
        this.source = source;
        this.diagnostic = diagnostic;
        this.tag = tag;
        this.startTime = startTime;
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        super.onLoadCleared(placeholder);
        diagnostic.log(source, tag, "Target onLoadCleared");
        diagnostic.recordStep(source, tag, (short) 50, "取消 ");
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        super.onLoadFailed(e, errorDrawable);
        // With a start of 1000 ms and a failure at 1350 ms, the plain label reads "失败 350ms".
        final long holdTime = System.currentTimeMillis() - startTime;
        // Log.getStackTraceString returns an empty string for a null throwable and for
        // UnknownHostException chains, so toString is used as a fallback when an exception exists.
        String stackTrace = Log.getStackTraceString(e);
        if (TextUtils.isEmpty(stackTrace) && e != null) {
            stackTrace = e.toString();
        }
        diagnostic.log(source, tag, "Target onLoadFailed:" + stackTrace);

        if (DefaultSafetyNaviObserver.enabled) {
            diagnostic.recordStep(source, tag, (short) 0, androidx.profileinstaller.ModuloAndPrefix.prefixed(holdTime, "失败 "));
        } else {
            diagnostic.recordStep(source, tag, (short) 0, "失败 " + holdTime + "ms");
        }
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        super.onLoadStarted(placeholder);
        diagnostic.log(source, tag, "Target onLoadStarted");
    }

    @Override
    public void onResourceReady(AnimatedDrawableBase resource, PicassoConfig.LoadedFrom from) {
        // The base target handling runs before timing and logging.
        super.onResourceReady(resource, from);

        final long holdTime = System.currentTimeMillis() - startTime;
        diagnostic.log(source, tag, "Target onResourceReady");

        if (DefaultSafetyNaviObserver.enabled) {
            diagnostic.recordStep(source, tag, (short) 80, androidx.profileinstaller.ModuloAndPrefix.prefixed(holdTime, "成功 "));
        } else {
            diagnostic.recordStep(source, tag, (short) 80, "成功 " + holdTime + "ms");
        }
    }
}
