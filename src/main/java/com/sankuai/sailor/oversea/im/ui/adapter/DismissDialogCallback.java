/*
 * Callback passed to CallLauncher.callDelivery that dismisses the loading dialog of its
 * IMTitleBarAdapter. It reads the owner's dialog field at invoke time, not at construction.
 */
package com.sankuai.sailor.oversea.im.ui.adapter;

import com.sankuai.sailor.infra.commons.widget.LoadingDialogs;

import kotlin.jvm.functions.Function0;

public final class DismissDialogCallback implements Function0<Object> {

    public final IMTitleBarAdapter owner;

    public DismissDialogCallback(final IMTitleBarAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        LoadingDialogs.dismiss(this.owner.dialog);
        return null;
    }
}
