package com.sankuai.meituan.android.ui.widget;

import android.os.Handler;

import com.sankuai.sailor.oversea.im.cb_im.plugin.CompressedImageCleaner;

import java.util.ArrayList;

/**
 * Runnable that performs one of several unrelated actions on target, chosen by type. Target must
 * be of the class that type expects, or run() throws ClassCastException.
 */
public final class ActionRunnable implements Runnable {
    // Selects which action run() performs on the target object
    public final int type;
    public final Object target;

    public ActionRunnable(Object obj, int type) {
        this.type = type;
        this.target = obj;
    }

    @Override
    public final void run() {
        Object obj = this.target;
        switch (this.type) {
            case 0:
                // Type 0: target is a ViewAttachListener, posted after its snackbar's view is
                // attached.
                Snackbar snackbar = ((ViewAttachListener) obj).snackbar;
                Handler handler = Snackbar.handler;
                snackbar.onViewAttached();
                return;
            case 1:
                // Type 1: target is a list of compressed image paths, deleted after they are sent.
                new CompressedImageCleaner((ArrayList) obj).run();
                return;
            // Types 2 (a Mach bundle update check), 3 (a Mach-Pro swiper step) and the IM send
            // panel's state update are created nowhere in the app, and their types are outside.
            default:
                throw new IllegalStateException("ActionRunnable: kind " + this.type + " is not part of this build");
        }
    }
}
