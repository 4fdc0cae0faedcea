/*
 * Click listener for the close button of a fragment's error view, created by
 * FragmentErrorViewRunnable; each click is reported to AopHelper.
 */
package com.meituan.android.mrn.container;

import android.view.View;

import com.sankuai.sailor.infra.commons.aop.AopHelper;

public final class FragmentCloseClickListener implements View.OnClickListener {
    public final MRNBaseFragment fragment;

    public FragmentCloseClickListener(MRNBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        AopHelper.onViewClicked(view);
        this.fragment.getClass();
    }
}
