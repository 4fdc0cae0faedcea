/*
 * Base for a widget hosted in a panel. It holds the context given on attach and cleared on detach,
 * the view it creates, its panel, and a list host that is returned cast to the type parameter.
 * Visibility requests are posted to the view's queue, and a hook is told only when the visible
 * state really flips.
 */
package com.sankuai.xm.imui.common.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.CallSuper;

import com.sankuai.xm.base.trace.TraceUtils;

public abstract class BaseWidget<H> {
    public Context context;
    public WidgetPanel panel;
    public View view;
    public ListViewWidgetPanel.ListHost host;

    public final Context getContext() {
        return context;
    }

    /**
     * The cast is unchecked, so a host of the wrong type only fails where a caller uses it as H.
     */
    public final H getHost() {
        return (H) host;
    }

    public final View getView() {
        return view;
    }

    public final WidgetPanel getPanel() {
        return panel;
    }

    @CallSuper
    public void onAttach(Context context) {
        this.context = context;
    }

    @CallSuper
    public void onDetach() {
        this.context = null;
    }

    /**
     * 创建视图
     *
     * @param inflater LayoutInflater
     * @param parent   parent
     * @return view
     */
    public abstract View createView(LayoutInflater inflater, WidgetPanel parent);

    /**
     * 视图可见性改变
     *
     * @param visible 是否可见
     */
    public void onVisibilityChanged(boolean visible) {

    }

    /**
     * 设置视图可见性
     *
     * @param visible 是否可见
     */
    public final void setViewVisible(final boolean visible) {
        if (view == null) {
            return;
        }

        // The change runs later, so a widget detached in the meantime is skipped by the
        // null-context check inside.
        view.post(TraceUtils.wrap(new Runnable() {
            @Override
            public void run() {
                if (context == null || view == null) {
                    return;
                }
                int visibility = visible ? View.VISIBLE : View.INVISIBLE;
                // INVISIBLE and GONE both count as not visible: hiding a GONE view sets INVISIBLE
                // but fires no callback, while showing it fires onVisibilityChanged(true).
                boolean oldVisible = view.getVisibility() == View.VISIBLE;
                if (view.getVisibility() != visibility) {
                    view.setVisibility(visibility);
                }
                if (oldVisible != visible) {
                    onVisibilityChanged(visible);
                }
            }
        }));
    }
}
