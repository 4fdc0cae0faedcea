/*
 * Holds one node of a render tree that pairs a component, which makes and binds the Android view,
 * with a Yoga layout node that sizes and places it. addChild links the nodes into a tree and links
 * their Yoga nodes the same way, so a layout pass over the root fills in every node's size and
 * position. onBind reads a template node's styles and sends the layout styles into the Yoga node,
 * either as packed float arrays decoded by applyStyleOps or by calling the setters directly,
 * depending on MachUtils.isStyleBatchEnabled. It keeps the visual-only styles (corner radii,
 * border, shadow, background, opacity) in fields. After layout, createSizedHostView turns the Yoga
 * results into MachLayoutParams and a background drawable. attachMach has to run first, because
 * view creation reads ids, log and click settings from the attached Mach.
 */
package com.sankuai.waimai.mach.node;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.StateSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.Nullable;
import androidx.camera.camera2.internal.ErrorMessageAndFileSteps;

import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.YogaNode;
import com.facebook.yoga.YogaUnit;
import com.facebook.yoga.YogaNodeFactory;
import com.facebook.yoga.YogaValue;
import com.sankuai.common.utils.CollectionUtils;
import com.sankuai.waimai.mach.Mach;
import com.sankuai.waimai.mach.TemplateNode;
import com.sankuai.waimai.mach.component.base.MachBaseComponent;
import com.sankuai.waimai.mach.log.Logger2;
import com.sankuai.waimai.mach.model.TemplateBindable;
import com.sankuai.waimai.mach.model.value.BorderValue;
import com.sankuai.waimai.mach.model.value.FlexDirection;
import com.sankuai.waimai.mach.model.value.FlexWrap;
import com.sankuai.waimai.mach.model.value.MachFLexLayoutDirection;
import com.sankuai.waimai.mach.model.value.PositionType;
import com.sankuai.waimai.mach.parser.JsMethodName;
import com.sankuai.waimai.mach.utils.GradientParser;
import com.sankuai.waimai.mach.utils.MachNumberUtils;
import com.sankuai.waimai.mach.utils.MachUtils;
import com.sankuai.waimai.mach.widget.MachLayoutParams;
import com.sankuai.waimai.mach.widget.RoundColorDrawable;
import com.meituan.android.mrn.util.MrnUtils;
import com.sankuai.waimai.mach.model.value.JustifyContent;
import com.sankuai.waimai.mach.model.value.AlignItems;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 渲染结构树
 */
public final class RenderNode<HostViewType extends View> implements TemplateBindable, Serializable {

    /**
     * Makes and holds the host view; setHostView, getHostView and getOrCreateHostView all delegate
     * to it. It is final, so setComponent moves another component's view into this one rather than
     * replacing it.
     */
    public final MachBaseComponent<HostViewType> component;
    /**
     * Each node owns its own Yoga node, created in the constructor. addChild attaches child Yoga
     * nodes to it, so every layout width, height, margin and padding that createSizedHostView
     * reads comes from here.
     */
    public final YogaNode yogaNode;
    /**
     * Kept in the same order as the Yoga node's children, because addChild appends to both at the
     * same index. setComponent relies on this order to find where to put a moved view inside the
     * parent's ViewGroup.
     */
    public final ArrayList<RenderNode> children;
    /**
     * Set by attachMach. createSizedHostView reads the next view id, the log report and the click
     * handler from it, so it must be non-null before any host view is created.
     */
    public Mach mach;
    /**
     * Set by addChild or setParent and null only on the root. The walks to the root in
     * createSizedHostView, setRootResourcePath and getAssetsPath stop at the first node whose
     * parent is null.
     */
    public RenderNode parent;
    /**
     * Source of the attributes, styles and report data. Every getter that reads it dereferences it
     * directly, so setVirtualNode must be called before getAttrs, getStyle or any report getter.
     */
    public VirtualNode virtualNode;
    /**
     * Copied from mach.getCurrentContext() in attachMach. setComponent uses it when it has to
     * build a fresh view.
     */
    public Context context;
    /**
     * When true, getLayoutX returns cachedLayoutX instead of asking the Yoga node. Set by
     * cacheLayoutPosition or setCachedLayoutX, and nothing in this class sets it back to false.
     */
    public boolean hasCachedLayoutX;
    /**
     * The same switch as hasCachedLayoutX, for the Y coordinate.
     */
    public boolean hasCachedLayoutY;
    public float cachedLayoutX;
    public float cachedLayoutY;
    /**
     * The raw "transform-origin" style string, stored without parsing.
     */
    public String transformOrigin;
    /**
     * The raw "overflow" style string, returned by getOverflow.
     */
    public String overflowValue;
    /**
     * Taken from the template node in onBind. When it is non-null, onBind also clears boxShadow,
     * and createSizedHostView passes it to MachLayoutParams.setWeight.
     */
    public Float weight;
    /**
     * Compared with other nodes' ids by findChildByNodeId, which needs it to be non-null.
     */
    public String nodeId;
    public String tagName;
    //圆角renderNode特有的
    public float borderRadius;
    /**
     * Per-corner radii from the "border-*-radius" styles. They stay 0 unless set, and
     * createSizedHostView passes them to the layout params as they are, without the fallback to
     * borderRadius.
     */
    public float topLeftRadius;
    public float topRightRadius;
    public float bottomLeftRadius;
    public float bottomRightRadius;
    /**
     * Eight floats, an x and y radius per corner in the order top-left, top-right, bottom-right,
     * bottom-left, which is the layout GradientDrawable.setCornerRadii expects. Built at the end
     * of onBind and shared by every background drawable.
     */
    public float[] cornerRadii;
    /**
     * Solid color from a template background that has no "linear-gradient". applyBackground uses
     * it ahead of gradientBackground when both are set.
     */
    public Integer backgroundColor;
    public GradientDrawable gradientBackground;
    /**
     * Meaningful only on the root. setRootResourcePath writes it there and getAssetsPath reads it
     * from there, whichever node calls them.
     */
    public String resourcePath;
    /**
     * Tokens of the "box-shadow" style split on whitespace. createSizedHostView passes them on
     * only when there are more than two.
     */
    public String[] boxShadow;
    /**
     * Holds the parsed "opacity" style. applyBackground applies it with View.setAlpha whenever it
     * is non-null.
     */
    public Float overflow;
    /**
     * Parsed from the "border" style. Its width also becomes the Yoga border on all edges, and the
     * whole value goes to the layout params.
     */
    public BorderValue border;
    /**
     * When non-null, applyBackground builds a pressed-state selector instead of a plain
     * background.
     */
    public Integer activeBackgroundColor;
    /**
     * Created on the first applyBackground call that has a solid color and reused after that, so
     * binding a node again does not allocate a new drawable.
     */
    public RoundColorDrawable roundedBackground;

    public RenderNode(MachBaseComponent<HostViewType> component) {
        new HashMap<>();
        this.component = component;
        // A fresh Yoga node with no children; addChild is the only place here that links nodes.
        this.yogaNode = YogaNodeFactory.create();
        // Both flags start false so getLayoutX and getLayoutY read live Yoga results until a
        // position is cached.
        this.hasCachedLayoutX = false;
        this.hasCachedLayoutY = false;
        this.children = new ArrayList<>();
    }

    /**
     * Turns a style string into a Yoga value and never returns null. It first tries
     * MachNumberUtils.parseDimensionStrict and treats the result as points. If that throws, it
     * falls back to YogaValue.parse, which reads forms such as "50%" as PERCENT, "auto" as AUTO
     * and "undefined" as UNDEFINED. Callers branch on the unit and call no setter for UNDEFINED or
     * AUTO.
     */
    public static YogaValue parseYogaValue(String value) {
        if (!TextUtils.isEmpty(value)) {
            YogaValue yogaValue;
            try {
                // The strict parse succeeding means the value is a plain dimension, so the unit is
                // always POINT here.
                yogaValue = new YogaValue(MachNumberUtils.parseDimensionStrict(value), YogaUnit.POINT);
            } catch (Exception yogaEx){
                try{
                    // Only reached when the strict parse throws; a failure here as well leaves
                    // yogaValue null and drops through to the zero default.
                    yogaValue = YogaValue.parse(value);
                }catch(Exception ex){
                    yogaValue = null;
                }
            }
            if (yogaValue != null) {
                return yogaValue;
            }
        }
        // Null, empty or unparseable input becomes 0 points. So a width entry whose value is null
        // in the template, turned into "" by onBind, ends up as setWidth(0) rather than being
        // skipped.
        return new YogaValue(0f, YogaUnit.POINT);
    }

    /**
     * Applies one packed style (op code, then the edge for edge styles, then the value), as onBind
     * packs them, through the yoga node's setters.
     */
    public static void applyStyleOps(YogaNode node, float[] ops) {
        // The array must hold at least one element. The first element is the op code and the last
        // is the value, so a two-element array such as {3, 1} means setFlexGrow(1).
        int op = (int) ops[0];
        float v = ops[ops.length - 1];
        // Only edge ops are packed with three elements. For example {31, YogaEdge.TOP.intValue(),
        // 8} becomes setMargin(TOP, 8). Two-element arrays get ALL, which the non-edge setters
        // ignore.
        YogaEdge edge = ops.length > 2 ? YogaEdge.fromInt((int) ops[1]) : YogaEdge.ALL;
        // The codes match what onBind packs. Codes without a case, such as 7 or 11, fall to
        // default and change nothing.
        switch (op) {
            // Enum values arrive as floats and are cast back to int before fromInt. This is exact
            // because the enum ints are small.
            case 0: node.setDirection(com.facebook.yoga.YogaDirection.fromInt((int) v)); break;
            case 1: node.setFlexDirection(com.facebook.yoga.YogaFlexDirection.fromInt((int) v)); break;
            case 2: node.setFlex(v); break;
            case 3: node.setFlexGrow(v); break;
            case 4: node.setFlexShrink(v); break;
            case 5: node.setFlexBasis(v); break;
            case 6: node.setFlexBasisPercent(v); break;
            case 8: node.setWrap(com.facebook.yoga.YogaWrap.fromInt((int) v)); break;
            case 9: node.setWidth(v); break;
            case 10: node.setWidthPercent(v); break;
            case 12: node.setMinWidth(v); break;
            case 13: node.setMinWidthPercent(v); break;
            case 14: node.setMaxWidth(v); break;
            case 15: node.setMaxWidthPercent(v); break;
            case 16: node.setHeight(v); break;
            case 17: node.setHeightPercent(v); break;
            case 19: node.setMinHeight(v); break;
            case 20: node.setMinHeightPercent(v); break;
            case 21: node.setMaxHeight(v); break;
            case 22: node.setMaxHeightPercent(v); break;
            case 23: node.setJustifyContent(com.facebook.yoga.YogaJustify.fromInt((int) v)); break;
            case 24: node.setAlignItems(com.facebook.yoga.YogaAlign.fromInt((int) v)); break;
            case 25: node.setAlignSelf(com.facebook.yoga.YogaAlign.fromInt((int) v)); break;
            case 26: node.setAlignContent(com.facebook.yoga.YogaAlign.fromInt((int) v)); break;
            case 27: node.setPositionType(com.facebook.yoga.YogaPositionType.fromInt((int) v)); break;
            case 28: node.setAspectRatio(v); break;
            // Codes 31 to 38 are the edge-based setters. Each pair is a point variant followed by
            // a percent variant, except border (36), which has only points.
            case 31: node.setMargin(edge, v); break;
            case 32: node.setMarginPercent(edge, v); break;
            case 34: node.setPadding(edge, v); break;
            case 35: node.setPaddingPercent(edge, v); break;
            case 36: node.setBorder(edge, v); break;
            case 37: node.setPosition(edge, v); break;
            case 38: node.setPositionPercent(edge, v); break;
            default: break;
        }
    }

    public final Map<String, Object> getAttrs() {
        return this.virtualNode.getAttrs();
    }

    public final BorderValue getBorder() {
        return this.border;
    }

    public final float getBottomLeftRadius() {
        return bottomLeftRadius;
    }

    public final float getTopLeftRadius() {
        return topLeftRadius;
    }

    public final float getBorderRadius() {
        return borderRadius;
    }

    public final float getBottomRightRadius() {
        return bottomRightRadius;
    }

    public final float getTopRightRadius() {
        return topRightRadius;
    }

    public final String[] getBoxShadow() {
        return boxShadow;
    }

    public final List<RenderNode> getChildren() {
        return this.children;
    }

    public final Context getContext() {
        return this.context;
    }

    /**
     * Casting truncates the Yoga float, so a layout height of 10.7 becomes 10.
     */
    public final int getLayoutHeight() {
        return (int) this.yogaNode.getLayoutHeight();
    }

    /**
     * A cached X set through cacheLayoutPosition or setCachedLayoutX wins over the Yoga result.
     * createSizedHostView uses this as the left margin of non-root views.
     */
    public final float getLayoutX() {
        return this.hasCachedLayoutX ? this.cachedLayoutX : this.yogaNode.getLayoutX();
    }

    public final float getLayoutY() {
        return this.hasCachedLayoutY ? this.cachedLayoutY : this.yogaNode.getLayoutY();
    }

    public final int getLayoutWidth() {
        return (int) this.yogaNode.getLayoutWidth();
    }

    public final MachBaseComponent<HostViewType> getComponent() {
        return this.component;
    }

    public final Mach getMach() {
        return this.mach;
    }

    public final Float getWeight() {
        return this.weight;
    }

    public final String getTagName() {
        return this.tagName;
    }

    public final String getOverflow() {
        return this.overflowValue;
    }

    public final RenderNode getParent() {
        return this.parent;
    }

    public final Map<String, Object> getStyle() {
        return this.virtualNode.getStyle();
    }

    public final String getTransformOrigin() {
        return this.transformOrigin;
    }

    public final void setHostView(HostViewType view) {
        this.component.setView(view);
    }

    public final HostViewType getHostView() {
        return this.component.getView();
    }

    public final Map<String, Object> getLxReport() {
        return this.virtualNode.getViewLxReport();
    }

    public final JsMethodName getLxReportJSFunction() {
        return this.virtualNode.getViewLxReportJSFunction();
    }

    public final Map<String, Object> getShReport() {
        return this.virtualNode.getViewShReport();
    }

    public final JsMethodName getShReportJSFunction() {
        return this.virtualNode.getViewShReportJSFunction();
    }

    public final VirtualNode getVirtualNode() {
        return this.virtualNode;
    }

    public final YogaNode getYogaNode() {
        return this.yogaNode;
    }

    /**
     * A false result covers both an empty list and a null one, although the constructor always
     * creates the list.
     */
    public final boolean hasChildren() {
        return this.children == null || this.children.size() <= 0 ? false : true;
    }

    public final boolean hasLxReport() {
        // True only when the map exists and has at least one entry; an empty map counts as no
        // report.
        if (this.virtualNode.getViewLxReport() != null && this.virtualNode.getViewLxReport().size() > 0) {
            return true;
        }
        return false;
    }

    public final boolean hasLxReportJSFunction() {
        return this.virtualNode.getViewLxReportJSFunction() != null;
    }

    /**
     * The same non-empty test as hasLxReport, for the Sh report map.
     */
    public final boolean hasShReport() {
        if (this.virtualNode.getViewShReport() != null && this.virtualNode.getViewShReport().size() > 0) {
            return true;
        }
        return false;
    }

    public final boolean hasShReportJSFunction() {
        return this.virtualNode.getViewShReportJSFunction() != null;
    }

    /**
     * Creates the host view and sizes and places it from the finished Yoga layout, so it should
     * run after layout and after attachMach.
     */
    public final HostViewType createSizedHostView(Context context) {
        int width;
        int height;
        // The component may return null. In that case all the configuration is skipped, but
        // bindView still runs with the null view and null is returned.
        HostViewType createView = this.component.createView(context);
        if (createView != null) {
            try {
                // Reads from mach, so calling this before attachMach makes the try block throw and
                // leaves the view without layout params.
                int nextId = this.mach.getNextId();
                createView.setId(nextId);
                // Width and height are truncated from the Yoga floats, so 99.6 becomes 99.
                width = (int) this.yogaNode.getLayoutWidth();
                height = (int) this.yogaNode.getLayoutHeight();
                MachLayoutParams machLayoutParams = new MachLayoutParams(width, height);
                machLayoutParams.setBorder(this.border);
                machLayoutParams.setBorderRadius(this.borderRadius, this.topLeftRadius, this.topRightRadius, this.bottomRightRadius, this.bottomLeftRadius);
                machLayoutParams.setMach(this.mach);
                machLayoutParams.setExposeConfig(this.virtualNode.getMachExpose());
                machLayoutParams.setLogReport(this.mach.getLogReport());
                machLayoutParams.setNode(this);
                machLayoutParams.setClickHandler(this.mach.getClickHandler());
                // Walks up the parents to find out whether this node is the tree's root.
                RenderNode renderNode = this;
                while (renderNode.parent != null) {
                    renderNode = renderNode.parent;
                }
                // The root is placed by its own Yoga margins, each rounded up; a margin of 3.2
                // becomes 4. Every other node uses its layout X and Y, truncated, as left and top
                // margins, which places it inside its parent's view.
                if (this == renderNode) {
                    machLayoutParams.leftMargin = (int) Math.ceil((double) this.yogaNode.getLayoutMargin(YogaEdge.LEFT));
                    machLayoutParams.topMargin = (int) Math.ceil((double) this.yogaNode.getLayoutMargin(YogaEdge.TOP));
                    machLayoutParams.rightMargin = (int) Math.ceil((double) this.yogaNode.getLayoutMargin(YogaEdge.RIGHT));
                    machLayoutParams.bottomMargin = (int) Math.ceil((double) this.yogaNode.getLayoutMargin(YogaEdge.BOTTOM));
                } else {
                    machLayoutParams.leftMargin = (int) getLayoutX();
                    machLayoutParams.topMargin = (int) getLayoutY();
                }
                // Only a shadow with more than two tokens is passed on. "0 2 4 #000" splits into
                // four tokens and is kept, while "0 2" is dropped.
                if (!(this.boxShadow == null || this.boxShadow.length <= 2)) {
                    machLayoutParams.setBoxShadow(this.boxShadow);
                }
                // Views that are not ViewGroups get padding equal to the Yoga padding plus the
                // Yoga border on each edge, so their content starts inside the border. ViewGroups
                // skip this, because their children are already placed by margins taken from Yoga
                // positions, which include the parent's padding and border.
                if (!(createView instanceof ViewGroup)) {
                    createView.setPadding((int) (this.yogaNode.getLayoutPadding(YogaEdge.LEFT) + this.yogaNode.getLayoutBorder(YogaEdge.LEFT)), (int) (this.yogaNode.getLayoutPadding(YogaEdge.TOP) + this.yogaNode.getLayoutBorder(YogaEdge.TOP)), (int) (this.yogaNode.getLayoutPadding(YogaEdge.RIGHT) + this.yogaNode.getLayoutBorder(YogaEdge.RIGHT)), (int) (this.yogaNode.getLayoutPadding(YogaEdge.BOTTOM) + this.yogaNode.getLayoutBorder(YogaEdge.BOTTOM)));
                }
                // Runs before setLayoutParams; it needs only the fields filled in by onBind.
                applyBackground(createView);
                if (this.weight != null) {
                    machLayoutParams.setWeight(this.weight);
                }
                createView.setLayoutParams(machLayoutParams);
            } catch (Exception e) {
                Logger2.report("RenderNode", ErrorMessageAndFileSteps.appendMessage(e, new StringBuilder("getSizedHostView:")));
            }
        }
        this.component.bindView(createView);
        return createView;
    }

    /**
     * Picks one of three backgrounds. With no active color, a rounded solid color or the gradient
     * is used. With an active color, a selector with a pressed state is used. The opacity step at
     * the end runs in every case.
     */
    public final void applyBackground(View view) {
        if (activeBackgroundColor == null) {
            if (this.backgroundColor != null) {
                // Reuses the drawable from an earlier call, so only its color and radii are
                // refreshed.
                if (roundedBackground == null) {
                    roundedBackground = new RoundColorDrawable();
                }
                roundedBackground.setBgColor(this.backgroundColor);
                // cornerRadii is filled at the end of onBind, so the radii follow the latest bind.
                roundedBackground.setRadii(cornerRadii);
                view.setBackground(roundedBackground);
            } else {
                // Used only when there is no solid color. If both are null, the view's current
                // background is left unchanged.
                GradientDrawable gradientDrawable = this.gradientBackground;
                if(gradientDrawable != null){
                    view.setBackground(gradientDrawable);
                }

            }
        } else {
            // 使用selector
            StateListDrawable selectorDrawable = new StateListDrawable();
            RoundColorDrawable pressDrawable = new RoundColorDrawable();
            // 设置按压背景
            pressDrawable.setBgColor(activeBackgroundColor);
            pressDrawable.setRadii(cornerRadii);
            selectorDrawable.addState(new int[]{android.R.attr.state_pressed}, pressDrawable);
            GradientDrawable gradient;
            // A gradient serves as the normal state when one is set. Otherwise a rounded solid
            // drawable is built from backgroundColor.
            if((gradient = this.gradientBackground) != null){
                selectorDrawable.addState(StateSet.WILD_CARD, gradient);
            }else{
                // 设置默认背景
                RoundColorDrawable normalDrawable = new RoundColorDrawable();
                // A missing background color becomes 0, which is fully transparent in ARGB, so
                // only the pressed state shows a color.
                normalDrawable.setBgColor(this.backgroundColor == null ? 0 : this.backgroundColor);
                normalDrawable.setRadii(cornerRadii);
                selectorDrawable.addState(StateSet.WILD_CARD, normalDrawable);
            }
            view.setBackground(selectorDrawable);
            // Without being clickable, the view would never enter the pressed state and the
            // selector would always show the normal drawable.
            view.setClickable(true);
        }

        // The "opacity" value is applied as view alpha; for example 0.5 draws the view at half
        // opacity.
        if (this.overflow != null) {
            view.setAlpha(this.overflow);
        }
    }

    /**
     * Moves the view of the given component into this node's own component and puts it back at
     * this node's position in the parent's view. Passing the same instance does nothing.
     */
    public final void setComponent(MachBaseComponent<HostViewType> component) {
        if (this.component != component) {
            // With no existing view there is nothing to move, and the code falls through to
            // building a new one.
            HostViewType view = component.getView();
            if (view != null) {
                ViewParent parent = view.getParent();
                // The view is taken out of its current parent before it is added again, because
                // Android rejects addView for a view that still has a parent.
                if (parent instanceof ViewGroup) {
                    ViewGroup viewGroup = (ViewGroup) parent;
                    viewGroup.removeView(view);
                }
                this.component.setView(view);
                // Animators are copied after the view is handed over, so the moved view keeps the
                // running animations of the component it came from.
                this.component.copyAnimatorsFrom(component);
                if (this.parent != null) {
                    // The position in the parent's children list matches the parent's ViewGroup
                    // order because addChild keeps both in step. If the node is not in the list,
                    // indexOf returns -1, and addView with index -1 appends.
                    int indexOf = this.parent.children.indexOf(this);
                    MachBaseComponent machBaseComponent = this.parent.component;
                    if (machBaseComponent != null) {
                        View view2 = machBaseComponent.getView();
                        if (view2 instanceof ViewGroup) {
                            ViewGroup viewGroup2 = (ViewGroup) view2;
                            int childCount = viewGroup2.getChildCount();
                            if (childCount == 0) {
                                viewGroup2.addView(view);
                            } else {
                                // An index past the current child count is clamped to an append.
                                // For example, index 3 in a group holding 2 views adds the view at
                                // the end.
                                if (indexOf < childCount) {
                                    viewGroup2.addView(view, indexOf);
                                } else {
                                    viewGroup2.addView(view);
                                }
                            }
                        }
                    }
                }
                // The incoming component lets go of the view, so the view is owned by only one
                // component.
                component.clearView();
                return;
            }
            // No view to move, so a new one is built and sized from the current layout using the
            // context stored by attachMach.
            createSizedHostView(this.context);
        }
    }

    /**
     * Freezes the current Yoga position. Later layout passes then no longer change what getLayoutX
     * and getLayoutY return, or where createSizedHostView places non-root views.
     */
    public final void cacheLayoutPosition() {
        this.cachedLayoutX = this.yogaNode.getLayoutX();
        this.hasCachedLayoutX = true;
        this.cachedLayoutY = this.yogaNode.getLayoutY();
        this.hasCachedLayoutY = true;
    }

    /**
     * Stores the path on the root whichever node it is called on, so getAssetsPath gives the same
     * answer for every node in the tree.
     */
    public final void setRootResourcePath(String resourcePath) {
        RenderNode renderNode = this;
        while (renderNode.parent != null) {
            renderNode = renderNode.parent;
        }
        renderNode.resourcePath = resourcePath;
    }

    /**
     * Overrides the X used by getLayoutX with a given value instead of the Yoga one.
     */
    public final void setCachedLayoutX(float layoutX) {
        this.cachedLayoutX = layoutX;
        this.hasCachedLayoutX = true;
    }

    public final void setCachedLayoutY(float layoutY) {
        this.cachedLayoutY = layoutY;
        this.hasCachedLayoutY = true;
    }

    /**
     * Attaches depth-first to this node and every node below it. Children added afterwards get no
     * Mach until this is called again.
     */
    public final void attachMach(Mach mach) {
        this.mach = mach;
        // The context is taken from the Mach once here, and setComponent relies on it.
        this.context = mach.getCurrentContext();
        this.component.setMach(mach);

        if (this.children.size() > 0) {
            Iterator<RenderNode> it = this.children.iterator();
            while (it.hasNext()) {
                it.next().attachMach(mach);
            }
        }
    }

    public final void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public final void setParent(RenderNode renderNode) {
        this.parent = renderNode;
    }

    /**
     * Appends at the current size in both the list and the Yoga node, so a child's index is the
     * same in both. For example, the third child added sits at index 2 in each.
     */
    public final void addChild(RenderNode renderNode) {
        int size = this.children.size();
        this.children.add(size, renderNode);
        // The back link makes the new child's root walks and Yoga layout reach this node.
        renderNode.parent = this;
        this.yogaNode.addChildAt(renderNode.yogaNode, size);
    }

    public final void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    /**
     * Applies a template node's styles and background to this node, then binds the component. If
     * the style map is null or empty, only the final component.bind runs: weight, corner radii and
     * background are not touched.
     */
    @Override
    public final void onBind(TemplateNode templateNode) {
        Map<String, Object> styles = templateNode.getStyles();
        if (styles != null && !styles.isEmpty()) {
            for (Map.Entry<String, Object> entry : styles.entrySet()) {
                // A null style value becomes "", which parseYogaValue turns into 0 points and the
                // enum parsers receive as is.
                String value = entry.getValue() != null ? entry.getValue().toString() : "";
                // 开关打开时把样式打包成 float 数组一次性交给 yoga 节点
                if (MachUtils.isStyleBatchEnabled()) {
                    // Each entry gets its own list. Styles that only set fields leave it empty, so
                    // nothing is sent to Yoga for them.
                    LinkedList linkedList = new LinkedList();
                    String key = entry.getKey();
                    switch (key) {
                        case "layout-direction":
                            linkedList.add(0f);
                            // Enum styles are packed as their Yoga int value as a float, and
                            // applyStyleOps turns that back into the enum with fromInt.
                            linkedList.add(Float.valueOf(MachFLexLayoutDirection.parse(value).getYogaDirection().intValue()));
                            break;
                        case "flex-direction":
                            linkedList.add(1f);
                            linkedList.add(Float.valueOf(FlexDirection.parse(value).getYogaFlexDirection().intValue()));
                            break;
                        case "flex":
                            linkedList.add(2f);
                            linkedList.add(MrnUtils.parseFloatSafely(value));
                            break;
                        case "flex-grow":
                            linkedList.add(3f);
                            linkedList.add(MrnUtils.parseFloatSafely(value));
                            break;
                        case "flex-shrink":
                            linkedList.add(4f);
                            linkedList.add(MrnUtils.parseFloatSafely(value));
                            break;
                        case "flex-basis":
                            // The unit picks the op: POINT packs code 5, PERCENT packs code 6, and
                            // UNDEFINED or any other unit such as AUTO packs nothing.
                            YogaValue yogaValue = parseYogaValue(value);
                            if (yogaValue.unit == YogaUnit.UNDEFINED) {
                                break;
                            } else if (yogaValue.unit == com.facebook.yoga.YogaUnit.POINT) {
                                linkedList.add(5f);
                                linkedList.add(yogaValue.value);
                            } else if (yogaValue.unit != com.facebook.yoga.YogaUnit.PERCENT) {
                                break;
                            } else {
                                linkedList.add(6f);
                                linkedList.add(yogaValue.value);
                            }
                            break;
                        case "flex-wrap":
                            linkedList.add(8f);
                            linkedList.add(Float.valueOf(FlexWrap.parse(value).getYogaWrap().intValue()));
                            break;
                        // For example, if "50%" makes the strict parse throw, it comes back as
                        // PERCENT 50 and is packed as {10, 50}, which becomes setWidthPercent(50).
                        // A plain number packs code 9 instead.
                        case "width":
                            YogaValue yogaValue2 = parseYogaValue(value);
                            if (yogaValue2.unit == YogaUnit.UNDEFINED) {
                                break;
                            } else if (yogaValue2.unit == com.facebook.yoga.YogaUnit.POINT) {
                                linkedList.add(9f);
                                linkedList.add(yogaValue2.value);
                            } else if (yogaValue2.unit != com.facebook.yoga.YogaUnit.PERCENT) {
                                break;
                            } else {
                                linkedList.add(10f);
                                linkedList.add(yogaValue2.value);
                            }
                            break;
                        case "min-width":
                            YogaValue yogaValue3 = parseYogaValue(value);
                            if (yogaValue3.unit == YogaUnit.UNDEFINED) {
                                break;
                            } else if (yogaValue3.unit == YogaUnit.POINT) {
                                linkedList.add(12f);
                                linkedList.add(yogaValue3.value);
                            } else if (yogaValue3.unit != YogaUnit.PERCENT) {
                                break;
                            } else {
                                linkedList.add(13f);
                                linkedList.add(yogaValue3.value);
                            }
                            break;

                        case "max-width":
                            YogaValue yogaValue4 = parseYogaValue(value);
                            if (yogaValue4.unit == YogaUnit.UNDEFINED) {
                                break;
                            } else if (yogaValue4.unit == com.facebook.yoga.YogaUnit.POINT) {
                                linkedList.add(14f);
                                linkedList.add(yogaValue4.value);
                            } else if (yogaValue4.unit != com.facebook.yoga.YogaUnit.PERCENT) {
                                break;
                            } else {
                                linkedList.add(15f);
                                linkedList.add(yogaValue4.value);
                            }
                            break;

                        case "height":
                            YogaValue yogaValue5 = parseYogaValue(value);
                            if (yogaValue5.unit == YogaUnit.UNDEFINED) {
                                break;
                            } else if (yogaValue5.unit == com.facebook.yoga.YogaUnit.POINT) {
                                linkedList.add(16f);
                                linkedList.add(yogaValue5.value);
                            } else if (yogaValue5.unit != com.facebook.yoga.YogaUnit.PERCENT) {
                                break;
                            } else {
                                linkedList.add(17f);
                                linkedList.add(yogaValue5.value);
                            }
                            break;
                        case "min-height":
                            YogaValue yogaValue6 = parseYogaValue(value);
                            if (yogaValue6.unit == YogaUnit.UNDEFINED) {
                                break;
                            } else if (yogaValue6.unit == com.facebook.yoga.YogaUnit.POINT) {
                                linkedList.add(19f);
                                linkedList.add(yogaValue6.value);
                            } else if (yogaValue6.unit != com.facebook.yoga.YogaUnit.PERCENT) {
                                break;
                            } else {
                                linkedList.add(20f);
                                linkedList.add(yogaValue6.value);
                            }
                            break;
                        case "max-height":
                            YogaValue yogaValue7 = parseYogaValue(value);
                            if (yogaValue7.unit == YogaUnit.UNDEFINED) {
                                break;
                            } else if (yogaValue7.unit == com.facebook.yoga.YogaUnit.POINT) {
                                linkedList.add(21f);
                                linkedList.add(yogaValue7.value);
                            } else if (yogaValue7.unit != com.facebook.yoga.YogaUnit.PERCENT) {
                                break;
                            } else {
                                linkedList.add(22f);
                                linkedList.add(yogaValue7.value);
                            }
                            break;
                        case "justify-content":
                            linkedList.add(23f);
                            linkedList.add(Float.valueOf(JustifyContent.parse(value).getYogaJustify().intValue()));
                            break;
                        case "align-items":
                            linkedList.add(24f);
                            linkedList.add(Float.valueOf(AlignItems.parse(value).getYogaAlign().intValue()));
                            break;
                        case "align-self":
                            linkedList.add(25f);
                            linkedList.add(Float.valueOf(AlignItems.parse(value).getYogaAlign().intValue()));
                            break;
                        case "align-content":
                            linkedList.add(26f);
                            linkedList.add(Float.valueOf(AlignItems.parse(value).getYogaAlign().intValue()));
                            break;
                        case "position":
                            linkedList.add(27f);
                            linkedList.add(Float.valueOf(PositionType.parse(value).getYogaPositionType().intValue()));
                            break;
                        case "aspect-ratio":
                            // "auto", with surrounding spaces allowed, sets no aspect ratio.
                            // Anything else is parsed as a float.
                            if (!"auto".equals(value.trim())) {
                                linkedList.add(28f);
                                linkedList.add(MrnUtils.parseFloatSafely(value));
                                break;
                            } else {
                                break;
                            }
                        case "border":
                            // Any value other than "none" is split on whitespace, and only the
                            // first token is normalized through parseDimension. The parsed width
                            // is then packed as a three-element border op on all edges.
                            if (value != null && !"none".equals(value.trim())) {
                                String[] split = value.split("\\s+");
                                if (split.length > 0) {
                                    split[0] = String.valueOf(MachNumberUtils.parseDimension(split[0]));
                                }
                                // The BorderValue is stored before packing because
                                // createSizedHostView passes it to the layout params later.
                                this.border = new BorderValue(split);
                                linkedList.add(36f);
                                linkedList.add((float) YogaEdge.ALL.intValue());
                                linkedList.add(Float.valueOf(this.border.getBorderWidth()));
                                break;
                            } else {
                                break;
                            }
                        // Radii are only stored here. The fallback to the uniform radius happens
                        // once, after the loop.
                        case "border-radius":
                            this.borderRadius = MachNumberUtils.parseDimension(value);
                            break;
                        case "border-top-left-radius":
                            this.topLeftRadius = MachNumberUtils.parseDimension(value);
                            break;
                        case "border-top-right-radius":
                            this.topRightRadius = MachNumberUtils.parseDimension(value);
                            break;
                        case "border-bottom-left-radius":
                            this.bottomLeftRadius = MachNumberUtils.parseDimension(value);
                            break;
                        case "border-bottom-right-radius":
                            this.bottomRightRadius = MachNumberUtils.parseDimension(value);
                            break;
                        // Edge styles pack three floats (op, edge, value) so that applyStyleOps
                        // reads the edge from the middle element.
                        case "margin":
                            YogaValue yogaValue8 = parseYogaValue(value);
                            if (yogaValue8.unit == YogaUnit.UNDEFINED) {
                                break;
                            } else if (yogaValue8.unit == com.facebook.yoga.YogaUnit.POINT) {
                                linkedList.add(31f);
                                linkedList.add((float) YogaEdge.ALL.intValue());
                                linkedList.add(yogaValue8.value);
                            } else if (yogaValue8.unit != com.facebook.yoga.YogaUnit.PERCENT) {
                                break;
                            } else {
                                linkedList.add(32f);
                                linkedList.add((float) YogaEdge.ALL.intValue());
                                linkedList.add(yogaValue8.value);
                            }
                            break;
                        case "margin-top":
                            YogaValue yogaValue9 = parseYogaValue(value);
                            if (yogaValue9.unit == YogaUnit.UNDEFINED) {
                                break;
                            } else if (yogaValue9.unit == com.facebook.yoga.YogaUnit.POINT) {
                                linkedList.add(31f);
                                linkedList.add((float) YogaEdge.TOP.intValue());
                                linkedList.add(yogaValue9.value);
                            } else if (yogaValue9.unit != com.facebook.yoga.YogaUnit.PERCENT) {
                                break;
                            } else {
                                linkedList.add(32f);
                                linkedList.add((float) YogaEdge.TOP.intValue());
                                linkedList.add(yogaValue9.value);
                            }
                            break;
                        case "margin-left":
                            YogaValue yogaValue10 = parseYogaValue(value);
                            if (yogaValue10.unit == YogaUnit.UNDEFINED) {
                                break;
                            } else if (yogaValue10.unit == com.facebook.yoga.YogaUnit.POINT) {
                                linkedList.add(31f);
                                linkedList.add((float) YogaEdge.LEFT.intValue());
                                linkedList.add(yogaValue10.value);
                            } else if (yogaValue10.unit != com.facebook.yoga.YogaUnit.PERCENT) {
                                break;
                            } else {
                                linkedList.add(32f);
                                linkedList.add((float) YogaEdge.LEFT.intValue());
                                linkedList.add(yogaValue10.value);
                            }
                            break;
                        case "margin-bottom":
                            YogaValue yogaValue11 = parseYogaValue(value);
                            if (yogaValue11.unit == YogaUnit.UNDEFINED) {
                                break;
                            } else if (yogaValue11.unit == com.facebook.yoga.YogaUnit.POINT) {
                                linkedList.add(31f);
                                linkedList.add((float) YogaEdge.BOTTOM.intValue());
                                linkedList.add(yogaValue11.value);
                            } else if (yogaValue11.unit != com.facebook.yoga.YogaUnit.PERCENT) {
                                break;
                            } else {
                                linkedList.add(32f);
                                linkedList.add((float) YogaEdge.BOTTOM.intValue());
                                linkedList.add(yogaValue11.value);
                            }
                            break;
                        case "margin-right":
                            YogaValue yogaValue12 = parseYogaValue(value);
                            if (yogaValue12.unit == YogaUnit.UNDEFINED) {
                                break;
                            } else if (yogaValue12.unit == com.facebook.yoga.YogaUnit.POINT) {
                                linkedList.add(31f);
                                linkedList.add((float) YogaEdge.RIGHT.intValue());
                                linkedList.add(yogaValue12.value);
                            } else if (yogaValue12.unit != com.facebook.yoga.YogaUnit.PERCENT) {
                                break;
                            } else {
                                linkedList.add(32f);
                                linkedList.add((float) YogaEdge.RIGHT.intValue());
                                linkedList.add(yogaValue12.value);
                            }
                            break;
                        case "padding":
                            YogaValue yogaValue13 = parseYogaValue(value);
                            if (yogaValue13.unit == YogaUnit.UNDEFINED) {
                                break;
                            } else if (yogaValue13.unit == com.facebook.yoga.YogaUnit.POINT) {
                                linkedList.add(34f);
                                linkedList.add((float) YogaEdge.ALL.intValue());
                                linkedList.add(yogaValue13.value);
                            } else if (yogaValue13.unit != com.facebook.yoga.YogaUnit.PERCENT) {
                                break;
                            } else {
                                linkedList.add(35f);
                                linkedList.add((float) YogaEdge.ALL.intValue());
                                linkedList.add(yogaValue13.value);
                            }
                            break;
                        case "padding-top":
                            YogaValue yogaValue14 = parseYogaValue(value);
                            if (yogaValue14.unit == YogaUnit.UNDEFINED) {
                                break;
                            } else if (yogaValue14.unit == YogaUnit.POINT) {
                                linkedList.add(34f);
                                linkedList.add((float) YogaEdge.TOP.intValue());
                                linkedList.add(yogaValue14.value);
                            } else if (yogaValue14.unit != YogaUnit.PERCENT) {
                                break;
                            } else {
                                linkedList.add(35f);
                                linkedList.add((float) YogaEdge.TOP.intValue());
                                linkedList.add(yogaValue14.value);
                            }
                            break;
                        case "padding-bottom":
                            YogaValue yogaValue15 = parseYogaValue(value);
                            if (yogaValue15.unit == YogaUnit.UNDEFINED) {
                                break;
                            } else if (yogaValue15.unit == YogaUnit.POINT) {
                                linkedList.add(34f);
                                linkedList.add((float) YogaEdge.BOTTOM.intValue());
                                linkedList.add(yogaValue15.value);
                            } else if (yogaValue15.unit != YogaUnit.PERCENT) {
                                break;
                            } else {
                                linkedList.add(35f);
                                linkedList.add((float) YogaEdge.BOTTOM.intValue());
                                linkedList.add(yogaValue15.value);
                            }
                            break;
                        case "padding-left":
                            YogaValue yogaValue16 = parseYogaValue(value);
                            if (yogaValue16.unit == YogaUnit.UNDEFINED) {
                                break;
                            } else if (yogaValue16.unit == com.facebook.yoga.YogaUnit.POINT) {
                                linkedList.add(34f);
                                linkedList.add((float) YogaEdge.LEFT.intValue());
                                linkedList.add(yogaValue16.value);
                            } else if (yogaValue16.unit != com.facebook.yoga.YogaUnit.PERCENT) {
                                break;
                            } else {
                                linkedList.add(35f);
                                linkedList.add((float) YogaEdge.LEFT.intValue());
                                linkedList.add(yogaValue16.value);
                            }
                            break;
                        case "padding-right":
                            YogaValue yogaValue17 = parseYogaValue(value);
                            if (yogaValue17.unit == YogaUnit.UNDEFINED) {
                                break;
                            } else if (yogaValue17.unit == com.facebook.yoga.YogaUnit.POINT) {
                                linkedList.add(34f);
                                linkedList.add((float) YogaEdge.RIGHT.intValue());
                                linkedList.add(yogaValue17.value);
                            } else if (yogaValue17.unit != com.facebook.yoga.YogaUnit.PERCENT) {
                                break;
                            } else {
                                linkedList.add(35f);
                                linkedList.add((float) YogaEdge.RIGHT.intValue());
                                linkedList.add(yogaValue17.value);
                            }
                            break;
                        // The offset styles top, bottom, left and right pack codes 37 and 38,
                        // which set Yoga position offsets on a single edge.
                        case "bottom":
                            YogaValue yogaValue18 = parseYogaValue(value);
                            if (yogaValue18.unit == YogaUnit.UNDEFINED) {
                                break;
                            } else if (yogaValue18.unit == com.facebook.yoga.YogaUnit.POINT) {
                                linkedList.add(37f);
                                linkedList.add((float) YogaEdge.BOTTOM.intValue());
                                linkedList.add(yogaValue18.value);
                            } else if (yogaValue18.unit != com.facebook.yoga.YogaUnit.PERCENT) {
                                break;
                            } else {
                                linkedList.add(38f);
                                linkedList.add((float) YogaEdge.BOTTOM.intValue());
                                linkedList.add(yogaValue18.value);
                            }
                            break;
                        case "top":
                            YogaValue yogaValue19 = parseYogaValue(value);
                            if (yogaValue19.unit == YogaUnit.UNDEFINED) {
                                break;
                            } else if (yogaValue19.unit == com.facebook.yoga.YogaUnit.POINT) {
                                linkedList.add(37f);
                                linkedList.add((float) YogaEdge.TOP.intValue());
                                linkedList.add(yogaValue19.value);
                            } else if (yogaValue19.unit != com.facebook.yoga.YogaUnit.PERCENT) {
                                break;
                            } else {
                                linkedList.add(38f);
                                linkedList.add((float) YogaEdge.TOP.intValue());
                                linkedList.add(yogaValue19.value);
                            }
                            break;
                        case "left":
                            YogaValue yogaValue20 = parseYogaValue(value);
                            if (yogaValue20.unit == YogaUnit.UNDEFINED) {
                                break;
                            } else if (yogaValue20.unit == com.facebook.yoga.YogaUnit.POINT) {
                                linkedList.add(37f);
                                linkedList.add((float) YogaEdge.LEFT.intValue());
                                linkedList.add(yogaValue20.value);
                            } else if (yogaValue20.unit != com.facebook.yoga.YogaUnit.PERCENT) {
                                break;
                            } else {
                                linkedList.add(38f);
                                linkedList.add((float) YogaEdge.LEFT.intValue());
                                linkedList.add(yogaValue20.value);
                            }
                            break;
                        case "right":
                            YogaValue yogaValue21 = parseYogaValue(value);
                            if (yogaValue21.unit == YogaUnit.UNDEFINED) {
                                break;
                            } else if (yogaValue21.unit == com.facebook.yoga.YogaUnit.POINT) {
                                linkedList.add(37f);
                                linkedList.add((float) YogaEdge.RIGHT.intValue());
                                linkedList.add(yogaValue21.value);
                            } else if (yogaValue21.unit != com.facebook.yoga.YogaUnit.PERCENT) {
                                break;
                            } else {
                                linkedList.add(38f);
                                linkedList.add((float) YogaEdge.RIGHT.intValue());
                                linkedList.add(yogaValue21.value);
                            }
                            break;
                        // These keys are visual only and go into fields, not into Yoga.
                        case "transform-origin":
                            this.transformOrigin = value;
                            break;
                        case "overflow":
                            this.overflowValue = value;
                            break;
                        case "box-shadow":
                            // Split on runs of whitespace; createSizedHostView later needs more
                            // than two tokens to use it.
                            this.boxShadow = value.split("\\s+");
                            break;
                        case "active-bg-color":
                            this.activeBackgroundColor = MachNumberUtils.parseColor(value);
                            break;
                        case "opacity":
                            // The opacity value is kept in the field named overflow, which
                            // applyBackground uses as alpha.
                            this.overflow = MrnUtils.parseFloatSafely(value);
                            break;
                        case "active-opacity":
                            MrnUtils.parseFloatSafely(value);
                            break;
                    }
                    // Copies the boxed floats into a primitive array for applyStyleOps, but only
                    // when this entry packed something.
                    if (!CollectionUtils.isEmpty(linkedList)) {
                        float[] fArr = new float[linkedList.size()];
                        Iterator it = linkedList.iterator();
                        int i = 0;
                        while (it.hasNext()) {
                            fArr[i] = ((Float) it.next()).floatValue();
                            i++;
                        }
                        applyStyleOps(this.yogaNode, fArr);
                    }
                } else {
                    String key = entry.getKey();
                    switch (key) {
                        case "layout-direction":
                            // Direct path: each case calls the Yoga setter that the matching op
                            // code would reach through applyStyleOps.
                            this.yogaNode.setDirection(MachFLexLayoutDirection.parse(value).getYogaDirection());
                            break;
                        case "flex-direction":
                            this.yogaNode.setFlexDirection(FlexDirection.parse(value).getYogaFlexDirection());
                            break;
                        case "flex":
                            this.yogaNode.setFlex(MrnUtils.parseFloatSafely(value));
                            break;
                        case "flex-grow":
                            this.yogaNode.setFlexGrow(MrnUtils.parseFloatSafely(value));
                            break;
                        case "flex-shrink":
                            this.yogaNode.setFlexShrink(MrnUtils.parseFloatSafely(value));
                            break;
                        case "flex-basis":
                            // Same unit rule as the batch path: POINT sets the basis, PERCENT sets
                            // the basis percent, and anything else sets nothing.
                            YogaValue yogaValue22 = parseYogaValue(value);
                            if (yogaValue22.unit == YogaUnit.UNDEFINED) {
                                break;
                            } else if (yogaValue22.unit == com.facebook.yoga.YogaUnit.POINT) {
                                this.yogaNode.setFlexBasis(yogaValue22.value);
                            } else if (yogaValue22.unit != com.facebook.yoga.YogaUnit.PERCENT) {
                                break;
                            } else {
                                this.yogaNode.setFlexBasisPercent(yogaValue22.value);
                            }
                            break;
                        case "flex-wrap":
                            this.yogaNode.setWrap(FlexWrap.parse(value).getYogaWrap());
                            break;
                        case "width":
                            YogaValue yogaValue23 = parseYogaValue(value);
                            if (yogaValue23.unit == YogaUnit.UNDEFINED) {
                                break;
                            } else if (yogaValue23.unit == YogaUnit.POINT) {
                                this.yogaNode.setWidth(yogaValue23.value);
                            } else if (yogaValue23.unit != YogaUnit.PERCENT) {
                                break;
                            } else {
                                this.yogaNode.setWidthPercent(yogaValue23.value);
                            }
                            break;
                        case "min-width":
                            YogaValue yogaValue24 = parseYogaValue(value);
                            if (yogaValue24.unit == YogaUnit.UNDEFINED) {
                                break;
                            } else if (yogaValue24.unit == YogaUnit.POINT) {
                                this.yogaNode.setMinWidth(yogaValue24.value);
                            } else if (yogaValue24.unit != YogaUnit.PERCENT) {
                                break;
                            } else {
                                this.yogaNode.setMinWidthPercent(yogaValue24.value);
                            }
                            break;
                        case "max-width":
                            YogaValue yogaValue25 = parseYogaValue(value);
                            if (yogaValue25.unit == YogaUnit.UNDEFINED) {
                                break;
                            } else if (yogaValue25.unit == com.facebook.yoga.YogaUnit.POINT) {
                                this.yogaNode.setMaxWidth(yogaValue25.value);
                            } else if (yogaValue25.unit != com.facebook.yoga.YogaUnit.PERCENT) {
                                break;
                            } else {
                                this.yogaNode.setMaxWidthPercent(yogaValue25.value);
                            }
                            break;

                        case "height":
                            YogaValue yogaValue26 = parseYogaValue(value);
                            if (yogaValue26.unit == YogaUnit.UNDEFINED) {
                                break;
                            } else if (yogaValue26.unit == com.facebook.yoga.YogaUnit.POINT) {
                                this.yogaNode.setHeight(yogaValue26.value);
                            } else if (yogaValue26.unit != com.facebook.yoga.YogaUnit.PERCENT) {
                                break;
                            } else {
                                this.yogaNode.setHeightPercent(yogaValue26.value);
                            }
                            break;
                        case "min-height":
                            YogaValue yogaValue27 = parseYogaValue(value);
                            if (yogaValue27.unit == YogaUnit.UNDEFINED) {
                                break;
                            } else if (yogaValue27.unit == com.facebook.yoga.YogaUnit.POINT) {
                                this.yogaNode.setMinHeight(yogaValue27.value);
                            } else if (yogaValue27.unit != com.facebook.yoga.YogaUnit.PERCENT) {
                                break;
                            } else {
                                this.yogaNode.setMinHeightPercent(yogaValue27.value);
                            }
                            break;
                        case "max-height":
                            YogaValue yogaValue28 = parseYogaValue(value);
                            if (yogaValue28.unit == YogaUnit.UNDEFINED) {
                                break;
                            } else if (yogaValue28.unit == com.facebook.yoga.YogaUnit.POINT) {
                                this.yogaNode.setMaxHeight(yogaValue28.value);
                            } else if (yogaValue28.unit != com.facebook.yoga.YogaUnit.PERCENT) {
                                break;
                            } else {
                                this.yogaNode.setMaxHeightPercent(yogaValue28.value);
                            }
                            break;
                        case "justify-content":
                            this.yogaNode.setJustifyContent(JustifyContent.parse(value).getYogaJustify());
                            break;
                        case "align-items":
                            this.yogaNode.setAlignItems(AlignItems.parse(value).getYogaAlign());
                            break;
                        case "align-self":
                            this.yogaNode.setAlignSelf(AlignItems.parse(value).getYogaAlign());
                            break;
                        case "align-content":
                            this.yogaNode.setAlignContent(AlignItems.parse(value).getYogaAlign());
                            break;
                        case "position":
                            this.yogaNode.setPositionType(PositionType.parse(value).getYogaPositionType());
                            break;
                        case "aspect-ratio":
                            // As in the batch path, "auto" leaves the aspect ratio unset.
                            if (!"auto".equals(value.trim())) {
                                this.yogaNode.setAspectRatio(MrnUtils.parseFloatSafely(value));
                                break;
                            } else {
                                break;
                            }
                        case "border":
                            // Same parsing as the batch path, but the border width is set on all
                            // Yoga edges directly.
                            if (value != null && !"none".equals(value.trim())) {
                                String[] split2 = value.split("\\s+");
                                if (split2.length > 0) {
                                    split2[0] = String.valueOf(MachNumberUtils.parseDimension(split2[0]));
                                }
                                this.border = new BorderValue(split2);
                                this.yogaNode.setBorder(com.facebook.yoga.YogaEdge.ALL, this.border.getBorderWidth());
                                break;
                            } else {
                                break;
                            }
                        case "border-radius":
                            this.borderRadius = MachNumberUtils.parseDimension(value);
                            break;
                        case "border-top-left-radius":
                            this.topLeftRadius = MachNumberUtils.parseDimension(value);
                            break;
                        case "border-top-right-radius":
                            this.topRightRadius = MachNumberUtils.parseDimension(value);
                            break;
                        case "border-bottom-left-radius":
                            this.bottomLeftRadius = MachNumberUtils.parseDimension(value);
                            break;
                        case "border-bottom-right-radius":
                            this.bottomRightRadius = MachNumberUtils.parseDimension(value);
                            break;
                        case "margin":
                            // Edge setters take their edge straight from the case, here ALL.
                            YogaValue yogaValue29 = parseYogaValue(value);
                            if (yogaValue29.unit == YogaUnit.UNDEFINED) {
                                break;
                            } else if (yogaValue29.unit == com.facebook.yoga.YogaUnit.POINT) {
                                this.yogaNode.setMargin(com.facebook.yoga.YogaEdge.ALL, yogaValue29.value);
                            } else if (yogaValue29.unit != com.facebook.yoga.YogaUnit.PERCENT) {
                                break;
                            } else {
                                this.yogaNode.setMarginPercent(com.facebook.yoga.YogaEdge.ALL, yogaValue29.value);
                            }
                            break;
                        case "margin-top":
                            YogaValue yogaValue30 = parseYogaValue(value);
                            if (yogaValue30.unit == YogaUnit.UNDEFINED) {
                                break;
                            } else if (yogaValue30.unit == com.facebook.yoga.YogaUnit.POINT) {
                                this.yogaNode.setMargin(com.facebook.yoga.YogaEdge.TOP, yogaValue30.value);
                            } else if (yogaValue30.unit != com.facebook.yoga.YogaUnit.PERCENT) {
                                break;
                            } else {
                                this.yogaNode.setMarginPercent(com.facebook.yoga.YogaEdge.TOP, yogaValue30.value);
                            }
                            break;
                        case "margin-left":
                            YogaValue yogaValue31 = parseYogaValue(value);
                            if (yogaValue31.unit == YogaUnit.UNDEFINED) {
                                break;
                            } else if (yogaValue31.unit == com.facebook.yoga.YogaUnit.POINT) {
                                this.yogaNode.setMargin(com.facebook.yoga.YogaEdge.LEFT, yogaValue31.value);
                            } else if (yogaValue31.unit != com.facebook.yoga.YogaUnit.PERCENT) {
                                break;
                            } else {
                                this.yogaNode.setMarginPercent(com.facebook.yoga.YogaEdge.LEFT, yogaValue31.value);
                            }
                            break;
                        case "margin-bottom":
                            YogaValue yogaValue32 = parseYogaValue(value);
                            if (yogaValue32.unit == YogaUnit.UNDEFINED) {
                                break;
                            } else if (yogaValue32.unit == com.facebook.yoga.YogaUnit.POINT) {
                                this.yogaNode.setMargin(com.facebook.yoga.YogaEdge.BOTTOM, yogaValue32.value);
                            } else if (yogaValue32.unit != com.facebook.yoga.YogaUnit.PERCENT) {
                                break;
                            } else {
                                this.yogaNode.setMarginPercent(com.facebook.yoga.YogaEdge.BOTTOM, yogaValue32.value);
                            }
                            break;
                        case "margin-right":
                            YogaValue yogaValue33 = parseYogaValue(value);
                            if (yogaValue33.unit == YogaUnit.UNDEFINED) {
                                break;
                            } else if (yogaValue33.unit == com.facebook.yoga.YogaUnit.POINT) {
                                this.yogaNode.setMargin(com.facebook.yoga.YogaEdge.RIGHT, yogaValue33.value);
                            } else if (yogaValue33.unit != com.facebook.yoga.YogaUnit.PERCENT) {
                                break;
                            } else {
                                this.yogaNode.setMarginPercent(com.facebook.yoga.YogaEdge.RIGHT, yogaValue33.value);
                            }
                            break;
                        case "padding":
                            YogaValue yogaValue34 = parseYogaValue(value);
                            if (yogaValue34.unit == YogaUnit.UNDEFINED) {
                                break;
                            } else if (yogaValue34.unit == com.facebook.yoga.YogaUnit.POINT) {
                                this.yogaNode.setPadding(com.facebook.yoga.YogaEdge.ALL, yogaValue34.value);
                            } else if (yogaValue34.unit != com.facebook.yoga.YogaUnit.PERCENT) {
                                break;
                            } else {
                                this.yogaNode.setPaddingPercent(com.facebook.yoga.YogaEdge.ALL, yogaValue34.value);
                            }
                            break;
                        case "padding-top":
                            YogaValue yogaValue35 = parseYogaValue(value);
                            if (yogaValue35.unit == YogaUnit.UNDEFINED) {
                                break;
                            } else if (yogaValue35.unit == com.facebook.yoga.YogaUnit.POINT) {
                                this.yogaNode.setPadding(com.facebook.yoga.YogaEdge.TOP, yogaValue35.value);
                            } else if (yogaValue35.unit != com.facebook.yoga.YogaUnit.PERCENT) {
                                break;
                            } else {
                                this.yogaNode.setPaddingPercent(com.facebook.yoga.YogaEdge.TOP, yogaValue35.value);
                            }
                            break;
                        case "padding-bottom":
                            YogaValue yogaValue36 = parseYogaValue(value);
                            if (yogaValue36.unit == YogaUnit.UNDEFINED) {
                                break;
                            } else if (yogaValue36.unit == com.facebook.yoga.YogaUnit.POINT) {
                                this.yogaNode.setPadding(com.facebook.yoga.YogaEdge.BOTTOM, yogaValue36.value);
                            } else if (yogaValue36.unit != com.facebook.yoga.YogaUnit.PERCENT) {
                                break;
                            } else {
                                this.yogaNode.setPaddingPercent(com.facebook.yoga.YogaEdge.BOTTOM, yogaValue36.value);
                            }
                            break;
                        case "padding-left":
                            YogaValue yogaValue37 = parseYogaValue(value);
                            if (yogaValue37.unit == YogaUnit.UNDEFINED) {
                                break;
                            } else if (yogaValue37.unit == com.facebook.yoga.YogaUnit.POINT) {
                                this.yogaNode.setPadding(com.facebook.yoga.YogaEdge.LEFT, yogaValue37.value);
                            } else if (yogaValue37.unit != com.facebook.yoga.YogaUnit.PERCENT) {
                                break;
                            } else {
                                this.yogaNode.setPaddingPercent(com.facebook.yoga.YogaEdge.LEFT, yogaValue37.value);
                            }
                            break;
                        case "padding-right":
                            YogaValue yogaValue38 = parseYogaValue(value);
                            if (yogaValue38.unit == YogaUnit.UNDEFINED) {
                                break;
                            } else if (yogaValue38.unit == com.facebook.yoga.YogaUnit.POINT) {
                                this.yogaNode.setPadding(com.facebook.yoga.YogaEdge.RIGHT, yogaValue38.value);
                            } else if (yogaValue38.unit != com.facebook.yoga.YogaUnit.PERCENT) {
                                break;
                            } else {
                                this.yogaNode.setPaddingPercent(com.facebook.yoga.YogaEdge.RIGHT, yogaValue38.value);
                            }
                            break;
                        case "bottom":
                            // Position offsets go to setPosition or setPositionPercent on the one
                            // edge named by the key.
                            YogaValue yogaValue39 = parseYogaValue(value);
                            if (yogaValue39.unit == YogaUnit.UNDEFINED) {
                                break;
                            } else if (yogaValue39.unit == com.facebook.yoga.YogaUnit.POINT) {
                                this.yogaNode.setPosition(com.facebook.yoga.YogaEdge.BOTTOM, yogaValue39.value);
                            } else if (yogaValue39.unit != com.facebook.yoga.YogaUnit.PERCENT) {
                                break;
                            } else {
                                this.yogaNode.setPositionPercent(com.facebook.yoga.YogaEdge.BOTTOM, yogaValue39.value);
                            }
                            break;
                        case "top":
                            YogaValue yogaValue40 = parseYogaValue(value);
                            if (yogaValue40.unit == YogaUnit.UNDEFINED) {
                                break;
                            } else if (yogaValue40.unit == com.facebook.yoga.YogaUnit.POINT) {
                                this.yogaNode.setPosition(com.facebook.yoga.YogaEdge.TOP, yogaValue40.value);
                            } else if (yogaValue40.unit != com.facebook.yoga.YogaUnit.PERCENT) {
                                break;
                            } else {
                                this.yogaNode.setPositionPercent(com.facebook.yoga.YogaEdge.TOP, yogaValue40.value);
                            }
                            break;
                        case "left":
                            YogaValue yogaValue41 = parseYogaValue(value);
                            if (yogaValue41.unit == YogaUnit.UNDEFINED) {
                                break;
                            } else if (yogaValue41.unit == com.facebook.yoga.YogaUnit.POINT) {
                                this.yogaNode.setPosition(com.facebook.yoga.YogaEdge.LEFT, yogaValue41.value);
                            } else if (yogaValue41.unit != com.facebook.yoga.YogaUnit.PERCENT) {
                                break;
                            } else {
                                this.yogaNode.setPositionPercent(com.facebook.yoga.YogaEdge.LEFT, yogaValue41.value);
                            }
                            break;
                        case "right":
                            YogaValue yogaValue42 = parseYogaValue(value);
                            if (yogaValue42.unit == YogaUnit.UNDEFINED) {
                                break;
                            } else if (yogaValue42.unit == com.facebook.yoga.YogaUnit.POINT) {
                                this.yogaNode.setPosition(com.facebook.yoga.YogaEdge.RIGHT, yogaValue42.value);
                            } else if (yogaValue42.unit != com.facebook.yoga.YogaUnit.PERCENT) {
                                break;
                            } else {
                                this.yogaNode.setPositionPercent(com.facebook.yoga.YogaEdge.RIGHT, yogaValue42.value);
                            }
                            break;
                        // These cases store fields exactly as the batch path does, so both paths
                        // leave the same state.
                        case "transform-origin":
                            this.transformOrigin = value;
                            break;
                        case "overflow":
                            this.overflowValue = value;
                            break;
                        case "box-shadow":
                            this.boxShadow = value.split("\\s+");
                            break;
                        case "active-bg-color":
                            this.activeBackgroundColor = MachNumberUtils.parseColor(value);
                            break;
                        case "opacity":
                            this.overflow = MrnUtils.parseFloatSafely(value);
                            break;
                        case "active-opacity":
                            MrnUtils.parseFloatSafely(value);
                            break;
                    }
                }
            }
            // Runs only when styles are present. A non-null weight also clears boxShadow, so
            // createSizedHostView sets no shadow for weighted nodes.
            Float h = templateNode.getWeight();
            if (h != null) {
                this.weight = h;
                this.boxShadow = null;
            }


            // Each corner uses its own radius when it is above zero and the uniform radius
            // otherwise. With border-radius 8 and top-left 12, the result is top-left 12 and the
            // other three corners 8.
            float topLeft = this.topLeftRadius > 0.0f ? this.topLeftRadius : this.borderRadius;
            float topRight = this.topRightRadius > 0.0f ? this.topRightRadius : this.borderRadius;
            float bottomRight = this.bottomRightRadius > 0.0f ? this.bottomRightRadius : this.borderRadius;
            float bottomLeft = this.bottomLeftRadius > 0.0f ? this.bottomLeftRadius : this.borderRadius;
            // Each corner's value is written twice, as its x and y radius.
            this.cornerRadii = new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft};

            // A background containing "linear-gradient" is parsed into a GradientDrawable that
            // takes the same corner radii. Any other non-empty text is parsed as a color.
            String background = templateNode.getBackground();
            if (!TextUtils.isEmpty(background)) {
                if (background.contains("linear-gradient")) {
                    this.gradientBackground = GradientParser.parseGradient(background);
                    if (this.gradientBackground != null) {
                        this.gradientBackground.setCornerRadii(this.cornerRadii);
                    }
                } else {
                    this.backgroundColor = MachNumberUtils.parseColor(background);
                }
            }
        }
        // Runs on every call, after all fields are set, so the component sees the final border,
        // radii and background of this bind.
        this.component.bind(this, false);
    }

    /**
     * Returns the existing view if there is one. Otherwise it builds one sized from the current
     * Yoga layout, which is why layout should come first.
     */
    public final View getOrCreateHostView(Context context) {
        return this.component.getView() == null ? createSizedHostView(context) : this.component.getView();
    }

    public final void setVirtualNode(VirtualNode vNode) {
        this.virtualNode = vNode;
    }

    /**
     * Searches the given list for a node whose nodeId equals this node's nodeId and returns the
     * first match by index, or null if there is none. Null entries are skipped, but this node's
     * own nodeId must be non-null.
     */
    @Nullable
    public final RenderNode findChildByNodeId(ArrayList<RenderNode> list) {
        RenderNode found;
        for (int i = 0; i < list.size(); i++) {
            RenderNode renderNode = list.get(i);
            if (renderNode != null && this.nodeId.equals(renderNode.nodeId)) {
                found = list.get(i);
                return found;
            }
        }
        found = null;
        return found;
    }

    public final void findRoot() {
        RenderNode renderNode = this;
        do {
            renderNode = renderNode.parent;
        } while (renderNode != null);
    }

    /**
     * Builds the root's resourcePath followed by "assets" and a trailing separator. For example,
     * "/data/res" becomes "/data/res/assets/" on a "/" system. Returns "" when no root path has
     * been set.
     */
    public final String getAssetsPath() {
        RenderNode renderNode = this;
        while (renderNode.parent != null) {
            renderNode = renderNode.parent;
        }
        return !TextUtils.isEmpty(renderNode.resourcePath) ? renderNode.resourcePath + File.separator + "assets" + File.separator : "";
    }

    public final void releaseChildren() {
        if (this.children != null && !this.children.isEmpty()) {
            for (RenderNode renderNode : new ArrayList<>(this.children)) {
                if (renderNode != null) {
                    renderNode.releaseChildren();
                }
            }
        }
    }
}
