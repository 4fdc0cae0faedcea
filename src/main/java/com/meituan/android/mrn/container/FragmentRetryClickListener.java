/*
 * Retry button handler for a fragment's error view, allowing at most two retries through the page
 * controller.
 */
package com.meituan.android.mrn.container;

import android.view.View;
import android.widget.TextView;

import com.sankuai.sailor.infra.commons.aop.AopHelper;

public final class FragmentRetryClickListener implements View.OnClickListener {
    public final MRNBaseFragment fragment;

    public FragmentRetryClickListener(MRNBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        AopHelper.onViewClicked(view);
        // Counts 0 and 1 allow a retry; the second retry raises the count to 2 and relabels the
        // button "关闭页面" (close page). At count 2 or above, clicks skip this branch.
        if (this.fragment.retryCount <= 1) {
            this.fragment.pageController.retry();
            this.fragment.retryCount++;
            if (this.fragment.retryCount >= 2) {
                ((TextView) view).setText("关闭页面");
            }
        }
    }
}
