/*
 * Abstract adapter that supplies a page's error and loading views; subclasses must build both
 * views, while the four show and hide hooks do nothing unless overridden.
 */
package com.sankuai.waimai.daltavo.container;

import com.sankuai.waimai.machpro.container.AbstractRenderDelegate;
import android.content.Context;
import android.view.View;

/**
 * 页面容错配置类
 */
public abstract class MPPageAdapter {
    public abstract View createErrorView(Context context, AbstractRenderDelegate delegate);

    public abstract View createLoadingView(Context context);

    public void showLoadingView() {
    }

    public void hideLoadingView() {
    }

    public void showErrorView() {
    }

    public void hideErrorView() {
    }
}
