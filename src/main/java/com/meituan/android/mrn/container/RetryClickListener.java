/*
 * Retry button handler for an activity's error view, allowing two retries before the button closes
 * the page.
 */
package com.meituan.android.mrn.container;

import android.view.View;
import android.widget.TextView;

import com.sankuai.sailor.infra.commons.aop.AopHelper;

public final class RetryClickListener implements View.OnClickListener {
    public final MRNBaseActivity activity;

    public RetryClickListener(MRNBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AopHelper.onViewClicked(view);
        // Counts 0 and 1 retry through the page controller, and the second retry relabels the
        // button "关闭页面" (close page); a click at count 2 finishes the activity instead.
        if (this.activity.retryCount <= 1) {
            this.activity.pageController.retry();
            this.activity.retryCount++;
            if (this.activity.retryCount >= 2) {
                ((TextView) view).setText("关闭页面");
            }
        } else {
            this.activity.finish();
        }
    }
}
