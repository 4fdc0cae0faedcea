/*
 * Runnable holding a dialog URI, so a MachDialogActivity launch can be posted to a Handler with a
 * delay.
 */
package com.sankuai.sailor.shell.push;

import com.sankuai.sailor.homepage.view.dialog.MachDialogActivity;

public final class MachDialogTask implements Runnable {
    public final String uri;

    @Override
    public final void run() {
        MachDialogActivity.launch(uri);
    }

    public MachDialogTask(final String uri) {
        this.uri = uri;
    }
}
