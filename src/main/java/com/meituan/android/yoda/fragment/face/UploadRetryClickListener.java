/*
 * Handles the retry button of the upload error dialog by posting a task, built from its owning
 * UploadErrorRunnable with selector 1, to the fragment's handler instead of running it inside the
 * click.
 */
package com.meituan.android.yoda.fragment.face;

import android.view.View;

public final class UploadRetryClickListener implements View.OnClickListener {

    public final UploadErrorRunnable owner;

    public UploadRetryClickListener(UploadErrorRunnable uploadErrorRunnable) {
        this.owner = uploadErrorRunnable;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        UploadErrorRunnable owner = this.owner;
        owner.fragment.handler.post(new com.google.android.datatransport.runtime.scheduling.jobscheduling.n(owner, 1));
    }
}
