/*
 * Runnable holding a return-order dialog URI, posted with a 2000 ms delay to launch
 * MachDialogActivity later.
 */
package com.sankuai.sailor.shell.push;

import com.sankuai.sailor.homepage.view.dialog.MachDialogActivity;

public final class ReturnOrderDialogTask implements Runnable {
    public final String uri;

    @Override
    public final void run() {
        MachDialogActivity.launch(uri);
    }

    public ReturnOrderDialogTask(final String uri) {
        this.uri = uri;
    }
}
