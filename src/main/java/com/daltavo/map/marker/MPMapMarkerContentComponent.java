package com.daltavo.map.marker;

import android.view.View;
import android.widget.FrameLayout;

import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.YogaUnit;
import com.facebook.yoga.c;
import com.facebook.yoga.d;
import com.daltavo.map.util.MPMapUtil;
import com.sankuai.waimai.machpro.component.MPComponent;
import com.sankuai.waimai.machpro.component.image.ImageComponent;
import com.sankuai.waimai.daltavo.component.text.MPTextView;
import com.sankuai.waimai.machpro.instance.MPContext;

import java.util.ArrayList;

/**
 * Wraps a marker's custom content and estimates its size from the layout nodes, which the marker
 * uses for iconSize.
 */
public class MPMapMarkerContentComponent extends MPComponent<FrameLayout> {

    private MPComponent sub;
    private ArrayList<ImageComponent> imageComponents;
    public View contentView;

    public float contentWidth;

    public float contentHeight;

    int readyCount = 0;

    public MPMapMarkerContentComponent(MPContext context) {
        super(context);
    }

    @Override
    public FrameLayout createView() {
        return new FrameLayout(mMachContext.getContext());
    }

    @Override
    public void onAppendChild(MPComponent child, MPComponent component) {
        super.onAppendChild(child, component);
        // Only the latest appended child is kept as sub and contentView.
        sub = child;
        contentView = child.getView();
    }

    @Override
    public void onRemoveChild(MPComponent child) {
        super.onRemoveChild(child);
        // Cleared whichever child is removed.
        contentView = null;
    }

    @Override
    public void onAttachToParent() {
        super.onAttachToParent();
        // Sizes are computed on attach, from the layout styles set by then.
        calculateContentWidth();
        calculateContentHeight();
    }

    @Override
    public void onDetachFromParent() {
        super.onDetachFromParent();
        contentView = null;
    }

    /**
     * When widthStyle is in POINT units and not NaN, it gives the whole width plus this node's
     * left and right padding, and child nodes are not visited. For example, 100 points with
     * padding 8 on all edges gives 116. Otherwise the width is summed from sub's subtree.
     */
    private void calculateContentWidth() {
        d widthStyle = mYogaNode.x();
        if (widthStyle.b == YogaUnit.POINT && !Float.isNaN(widthStyle.a)) {
            contentWidth = widthStyle.a
                    + getPadding(mYogaNode, YogaEdge.LEFT)
                    + getPadding(mYogaNode, YogaEdge.RIGHT);
            return;
        }
        if (sub != null) {
            c node = sub.getYogaNode();
            getSubWidth(node);
            contentWidth += getPadding(node, YogaEdge.LEFT)
                    + getPadding(node, YogaEdge.RIGHT);
        }
    }

    /**
     * Same rule as calculateContentWidth, using the top and bottom edges.
     */
    private void calculateContentHeight() {
        d heightStyle = mYogaNode.l();
        if (heightStyle.b == YogaUnit.POINT && !Float.isNaN(heightStyle.a)) {
            contentHeight = heightStyle.a
                    + getPadding(mYogaNode, YogaEdge.TOP)
                    + getPadding(mYogaNode, YogaEdge.BOTTOM);
            return;
        }
        if (sub != null) {
            c node = sub.getYogaNode();
            getSubHeight(node);
            contentHeight += getPadding(node, YogaEdge.TOP)
                    + getPadding(node, YogaEdge.BOTTOM);
        }
    }

    /**
     * The ALL-edge padding takes precedence over the given edge, and if both are NaN the result is
     * 0. For example, ALL 8 with LEFT 4 gives 8.
     */
    private float getPadding(final c node, final YogaEdge edge) {
        float padding = node.u(YogaEdge.ALL).a;
        if (Float.isNaN(padding)) {
            padding = node.u(edge).a;
            if (Float.isNaN(padding)) {
                padding = 0;
            }
        }
        return padding;
    }

    /**
     * Children are added together as if laid out side by side. A node with children and an
     * explicit POINT value stops the descent there. A leaf without a value is measured as text if
     * it is an MPTextView, else counted as 0.
     */
    private void getSubWidth(c node) {
        int subCount = node.i();
        if (subCount > 0) {
            if (!Float.isNaN(node.x().a) && node.x().b == YogaUnit.POINT) {
                contentWidth += node.x().a;
                return;
            }
            for (int i = 0; i < subCount; i++) {
                c subNode = node.h(i);
                getSubWidth(subNode);
                contentWidth += getPadding(subNode, YogaEdge.LEFT)
                        + getPadding(subNode, YogaEdge.RIGHT);
            }
        } else {
            float width = node.x().a;
            if (Float.isNaN(width)) {
                // Measures the whole text as one line with the view's paint.
                if (node.j() instanceof MPTextView) {
                    MPTextView mpTextView = (MPTextView) node.j();
                    String text = mpTextView.getText().toString();
                    width = mpTextView.getPaint().measureText(text);
                } else {
                    width = 0;
                }
            }
            contentWidth += width
                    + getPadding(node, YogaEdge.LEFT)
                    + getPadding(node, YogaEdge.RIGHT);
        }
    }

    /**
     * Mirrors getSubWidth, stacking children vertically.
     */
    private void getSubHeight(c node) {
        int subCount = node.i();
        if (subCount > 0) {
            if (!Float.isNaN(node.l().a) && node.l().b == YogaUnit.POINT) {
                contentHeight += node.l().a;
                return;
            }
            for (int i = 0; i < subCount; i++) {
                c subNode = node.h(i);
                getSubHeight(subNode);
                contentHeight += getPadding(subNode, YogaEdge.TOP)
                        + getPadding(subNode, YogaEdge.BOTTOM);
            }
        } else {
            float height = node.l().a;
            if (Float.isNaN(height)) {
                if (node.j() instanceof MPTextView) {
                    MPTextView mpTextView = (MPTextView) node.j();
                    // One line height is used, whatever the number of lines.
                    height = mpTextView.getLineHeight();
                } else {
                    height = 0;
                }
            }
            contentHeight += height
                    + getPadding(node, YogaEdge.TOP)
                    + getPadding(node, YogaEdge.BOTTOM);
        }
    }

    /**
     * Defers adding the marker until every image under sub has loaded. Only successes are counted,
     * and with no images nothing is added through this path. The counter and list are reset, so a
     * repeat call starts over.
     */
    public void optimizeMarkerShow() {
        if (sub != null) {
            readyCount = 0;
            if (imageComponents == null) {
                imageComponents = new ArrayList<>();
            } else {
                imageComponents.clear();
            }
            MPMapUtil.getAllImageChild(sub, imageComponents);
            for (ImageComponent imageComponent : imageComponents) {
                imageComponent.setOnLoadListener(new ImageComponent.OnLoadListener() {
                    @Override
                    public void onLoadSuccess() {
                        readyCount++;
                        // Add the marker once every image inside the content has loaded
                        if (readyCount == imageComponents.size()) {
                            if (getParentComponent() instanceof MPMapMarkerComponent) {
                                ((MPMapMarkerComponent) getParentComponent()).addMarker();
                            }
                        }
                    }
                });
            }
        }
    }
}
