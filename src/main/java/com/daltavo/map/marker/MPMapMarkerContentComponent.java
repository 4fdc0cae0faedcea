/*
 * Measures a marker's custom content so the marker can size its icon, and can hold back adding the
 * marker until the content's images load. The most recently appended child is kept as the content
 * and its view exposed. On attach, contentWidth and contentHeight are computed from the Yoga style
 * tree in layout points, which the marker then converts from dp to pixels. optimizeMarkerShow puts
 * load listeners on every image below the content and calls the parent marker's addMarker when the
 * loaded count reaches their total.
 */
package com.daltavo.map.marker;

import android.view.View;
import android.widget.FrameLayout;

import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.YogaUnit;
import com.facebook.yoga.YogaNode;
import com.facebook.yoga.YogaValue;
import com.daltavo.map.util.MPMapUtil;
import com.sankuai.waimai.machpro.component.MPComponent;
import com.sankuai.waimai.machpro.component.image.ImageComponent;
import com.sankuai.waimai.daltavo.component.text.MPTextView;
import com.sankuai.waimai.machpro.instance.MPContext;

import java.util.ArrayList;

public class MPMapMarkerContentComponent extends MPComponent<FrameLayout> {

    /**
     * Last appended child; each append replaces it, so only one child is measured and shown.
     */
    private MPComponent sub;
    private ArrayList<ImageComponent> imageComponents;
    public View contentView;

    public float contentWidth;

    public float contentHeight;

    /**
     * Images loaded since optimizeMarkerShow last ran; reset to zero there.
     */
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
        sub = child;
        contentView = child.getView();
    }

    @Override
    public void onRemoveChild(MPComponent child) {
        super.onRemoveChild(child);
        // Cleared only when the kept child is removed.
        if (child == sub) {
            sub = null;
            contentView = null;
        }
    }

    @Override
    public void onAttachToParent() {
        super.onAttachToParent();
        calculateContentWidth();
        calculateContentHeight();
    }

    @Override
    public void onDetachFromParent() {
        super.onDetachFromParent();
        // The marker options hold their own copy of the reference, so clearing it here does not
        // clear the marker's view.
        contentView = null;
    }

    /**
     * A fixed point width on this node wins, plus its own horizontal padding: width 50 with ALL
     * padding 4 gives 58. Otherwise the child's subtree is summed and the child's padding added;
     * with no child, contentWidth keeps its old value.
     */
    private void calculateContentWidth() {
        YogaValue widthStyle = mYogaNode.getWidth();
        if (widthStyle.unit == YogaUnit.POINT && !Float.isNaN(widthStyle.value)) {
            contentWidth = widthStyle.value
                    + getPadding(mYogaNode, YogaEdge.LEFT)
                    + getPadding(mYogaNode, YogaEdge.RIGHT);
            return;
        }
        if (sub != null) {
            YogaNode node = sub.getYogaNode();
            contentWidth = 0;
            getSubWidth(node);
            contentWidth += getPadding(node, YogaEdge.LEFT)
                    + getPadding(node, YogaEdge.RIGHT);
        }
    }

    /**
     * Same rules as the width pass, using height and top and bottom padding.
     */
    private void calculateContentHeight() {
        YogaValue heightStyle = mYogaNode.getHeight();
        if (heightStyle.unit == YogaUnit.POINT && !Float.isNaN(heightStyle.value)) {
            contentHeight = heightStyle.value
                    + getPadding(mYogaNode, YogaEdge.TOP)
                    + getPadding(mYogaNode, YogaEdge.BOTTOM);
            return;
        }
        if (sub != null) {
            YogaNode node = sub.getYogaNode();
            contentHeight = 0;
            getSubHeight(node);
            contentHeight += getPadding(node, YogaEdge.TOP)
                    + getPadding(node, YogaEdge.BOTTOM);
        }
    }

    /**
     * An ALL padding overrides the per-edge value, so a node with ALL 4 and LEFT 10 reports 4;
     * unset values read as NaN and become 0.
     */
    private float getPadding(final YogaNode node, final YogaEdge edge) {
        float padding = node.getPadding(YogaEdge.ALL).value;
        if (Float.isNaN(padding)) {
            padding = node.getPadding(edge).value;
            if (Float.isNaN(padding)) {
                padding = 0;
            }
        }
        return padding;
    }

    /**
     * A container with a fixed point width counts as that width alone without descending;
     * otherwise its children's widths and horizontal padding are added side by side, so leaves of
     * 20 and 30 with padding 2 each add 58. A leaf uses its width value if set, for text the
     * measured width of its current string, else 0.
     */
    private void getSubWidth(YogaNode node) {
        int subCount = node.getChildCount();
        if (subCount > 0) {
            if (!Float.isNaN(node.getWidth().value) && node.getWidth().unit == YogaUnit.POINT) {
                contentWidth += node.getWidth().value;
                return;
            }
            for (int i = 0; i < subCount; i++) {
                YogaNode subNode = node.getChildAt(i);
                getSubWidth(subNode);
                contentWidth += getPadding(subNode, YogaEdge.LEFT)
                        + getPadding(subNode, YogaEdge.RIGHT);
            }
        } else {
            float width = node.getWidth().value;
            if (Float.isNaN(width)) {
                if (node.getData() instanceof MPTextView) {
                    MPTextView mpTextView = (MPTextView) node.getData();
                    String text = mpTextView.getText().toString();
                    width = mpTextView.getPaint().measureText(text);
                } else {
                    width = 0;
                }
            }
            contentWidth += width;
        }
    }

    /**
     * Mirrors getSubWidth, so children's heights are summed as if stacked; a text leaf with no set
     * height counts as one line height.
     */
    private void getSubHeight(YogaNode node) {
        int subCount = node.getChildCount();
        if (subCount > 0) {
            if (!Float.isNaN(node.getHeight().value) && node.getHeight().unit == YogaUnit.POINT) {
                contentHeight += node.getHeight().value;
                return;
            }
            for (int i = 0; i < subCount; i++) {
                YogaNode subNode = node.getChildAt(i);
                getSubHeight(subNode);
                contentHeight += getPadding(subNode, YogaEdge.TOP)
                        + getPadding(subNode, YogaEdge.BOTTOM);
            }
        } else {
            float height = node.getHeight().value;
            if (Float.isNaN(height)) {
                if (node.getData() instanceof MPTextView) {
                    MPTextView mpTextView = (MPTextView) node.getData();
                    height = mpTextView.getLineHeight();
                } else {
                    height = 0;
                }
            }
            contentHeight += height;
        }
    }

    /**
     * Does nothing until a child exists. With no image descendants no listener is set, so
     * addMarker is never reached from here.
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
