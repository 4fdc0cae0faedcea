/*
 * Shows a bundle-rendered popup pinned to the top of an activity's content view and later takes it
 * down. create binds the activity and its content root, and show must follow. show inflates the
 * popup frame and attaches it, then builds a PopViewContainer, registers a PopEventListener and
 * renders with the given params. destroy, reached from that listener or from a failed bundle load,
 * detaches the frame, unregisters the listener and defers the delegate's teardown to the root's
 * message queue.
 */
package com.sankuai.sailor.baseadapter.extension.fooddelivery.mach.container;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sankuai.sailor.baseadapter.Layout2;
import com.sankuai.waimai.machpro.base.MachMap;

public final class PopViewHolder {

    public Activity activity;

    public ViewGroup rootView;

    public FrameLayout popupRoot;

    public PopViewContainer container;

    public String bundleName;

    public MachMap renderParams;

    public PopEventListener closeListener;

    public static PopViewHolder create(Activity activity) {
        PopViewHolder helper = new PopViewHolder();
        helper.activity = activity;
        ViewGroup rootView = activity.findViewById(android.R.id.content);
        helper.rootView = rootView;
        return helper;
    }

    public final void destroy() {
        if (this.rootView != null && this.popupRoot != null) {
            this.rootView.removeView(this.popupRoot);
        }

        if (this.container != null && this.container.getRenderDelegate() != null) {
            this.container.getRenderDelegate().removeJSEventListener(closeListener);

            final PopViewHolder self = this;
            // Deferred to a later message loop turn, so onDestroy runs after the close event or
            // load callback that called destroy has returned.
            this.rootView.post(new Runnable() {
                @Override
                public void run() {
                    self.container.getRenderDelegate().onDestroy();
                }
            });
        }
    }

    final public void show(String bundleName, MachMap renderParams) {
        this.bundleName = bundleName;
        this.renderParams = renderParams;
        Activity activity = this.activity;
        this.popupRoot = (FrameLayout) LayoutInflater.from(activity).inflate(Layout2.layout_pop_root_view, null, false);
        ViewGroup parentView = this.rootView;

        ViewGroup.LayoutParams params;
        // Params match each known parent type so the popup spans the width (-1 is MATCH_PARENT),
        // wraps its height (-2) and sits at the top. Gravity 48 is Gravity.TOP, and rule 10 with
        // -1 is ALIGN_PARENT_TOP set true; other parents get plain margin params with no top rule.
        if (parentView instanceof FrameLayout) {
            params = new FrameLayout.LayoutParams(-1, -2);
            ((FrameLayout.LayoutParams) params).gravity = 48;
        } else if (parentView instanceof RelativeLayout) {
            params = new RelativeLayout.LayoutParams(-1, -2);
            ((RelativeLayout.LayoutParams) params).addRule(10, -1);
        } else if (parentView instanceof LinearLayout) {
            params = new LinearLayout.LayoutParams(-1, -2);
            ((LinearLayout.LayoutParams) params).gravity = 48;
        } else {
            params = new ViewGroup.MarginLayoutParams(-1, -2);
        }

        // 确保popupRoot没有父视图
        if (parentView.getParent() != null) {
            parentView.removeView(popupRoot);
        }
        parentView.addView(this.popupRoot, params);

        this.container = new PopViewContainer(this, activity, this.bundleName, popupRoot);
        this.closeListener = new PopEventListener(this);
        // Registered before render so a close event sent by the rendered bundle is caught.
        this.container.getRenderDelegate().addJSEventListener(closeListener);
        this.container.render(this.renderParams);
    }
}
