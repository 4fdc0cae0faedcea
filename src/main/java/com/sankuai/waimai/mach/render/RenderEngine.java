package com.sankuai.waimai.mach.render;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.sankuai.waimai.mach.node.RenderNode;

import java.util.List;

/**
 * Draws a laid-out node tree of a page: each node's sized view, with its children's views added
 * to it in order.
 */
public class RenderEngine {

    public View render(RenderNode<?> node, Context context) {
        View view = node.getOrCreateHostView(context);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            List<RenderNode> children = node.getChildren();
            for (RenderNode child : children) {
                View childView = render(child, context);
                if (childView != null && childView.getParent() == null) {
                    group.addView(childView);
                }
            }
        }
        return view;
    }
}
