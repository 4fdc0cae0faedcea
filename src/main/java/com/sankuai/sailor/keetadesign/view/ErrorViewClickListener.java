/*
 * Forwards clicks on the error view's button: AopHelper.onViewClicked is told first, then the
 * view's listener. That listener is read at click time, so one set after construction still
 * applies.
 */
package com.sankuai.sailor.keetadesign.view;

import android.view.View;

import com.sankuai.sailor.infra.commons.aop.AopHelper;

public final class ErrorViewClickListener implements View.OnClickListener {

    public final KeetaDesignErrorView errorView;

    public ErrorViewClickListener(KeetaDesignErrorView errorView) {
        this.errorView = errorView;
    }

    @Override
    public final void onClick(View v) {
        AopHelper.onViewClicked(v);
        if (errorView.onButtonClickListener != null) {
            errorView.onButtonClickListener.onClick(v);
        }
    }

}
