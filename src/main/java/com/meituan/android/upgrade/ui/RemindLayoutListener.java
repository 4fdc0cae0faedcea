/*
 * Once the remind dialog's content view has been laid out, shows or hides its overflow indicator
 * depending on whether the content height reached the configured maximum.
 */
package com.meituan.android.upgrade.ui;

import android.view.View;

import com.meituan.android.uptodate.R;

public final class RemindLayoutListener implements View.OnLayoutChangeListener {
    public final UpgradeRemindDialog dialog;

    public RemindLayoutListener(UpgradeRemindDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // The listener removes itself first, so the check runs on the first layout change only and
        // later relayouts never toggle the indicator.
        dialog.contentView.removeOnLayoutChangeListener(this);

        // getDimension returns float pixels while the height is an int, so a height within one
        // pixel of the maximum counts as reaching it. With a 300px maximum, 299 shows the
        // indicator and 298 hides it.
        if (dialog.contentView.getHeight() >= dialog.activity.getResources().getDimension(R.dimen.upgrade_remind_content_max_height) - 1) {
            dialog.overflowIndicatorView.setVisibility(View.VISIBLE);
        } else {
            dialog.overflowIndicatorView.setVisibility(View.GONE);
        }
    }
}
