/*
 * A Runnable that builds the held Uri.Builder into a string only when run and launches
 * MachDialogActivity with it.
 */
package com.sankuai.sailor.shell.push.utils;

import android.net.Uri;

import com.sankuai.sailor.homepage.view.dialog.MachDialogActivity;

public final class ShowDialogTask implements Runnable {
    public final Uri.Builder builder;

    public ShowDialogTask(Uri.Builder builder) {
        this.builder = builder;
    }

    @Override
    public void run() {
        MachDialogActivity.launch(builder.build().toString());
    }
}
