package com.sankuai.waimai.touchmatrix.views;

import android.app.Dialog;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Keeps the dialogs that pages show while they are open, so touch tracking knows which windows
 * sit above the page.
 */
public final class DialogTracker {
    private static final DialogTracker INSTANCE = new DialogTracker();

    private final Set<Dialog> openDialogs = Collections.newSetFromMap(new WeakHashMap<>());

    public static DialogTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void registerDialog(Dialog dialog) {
        if (dialog != null) {
            openDialogs.add(dialog);
        }
    }

    public synchronized void unregisterDialog(Dialog dialog) {
        openDialogs.remove(dialog);
    }
}
