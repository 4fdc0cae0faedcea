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
import androidx.camera.camera2.internal.m0;

import com.android.meituan.multiprocess.FileUtils2;
import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.YogaNodeJNI;
import com.facebook.yoga.YogaUnit;
import com.facebook.yoga.d;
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

    public final MachBaseComponent<HostViewType> component;
    public final com.facebook.yoga.YogaNodeJNI yogaNode;
    public final ArrayList<RenderNode> children;
    public Mach mach;
    public RenderNode parent;
    public VirtualNode virtualNode;
    public Context context;
    /**
     * When set, the matching cached coordinate takes precedence over the yoga layout position.
     */
    public boolean hasCachedLayoutX;
    public boolean hasCachedLayoutY;
    public float cachedLayoutX;
    public float cachedLayoutY;
    public String transformOrigin;
    public String overflowValue;
    public Float weight;
    public String nodeId;
    public String tagName;
    //圆角renderNode特有的
    public float borderRadius;
    /**
     * Per-corner radius. Only values above zero override borderRadius when cornerRadii is built.
     */
    public float topLeftRadius;
    public float topRightRadius;
    public float bottomLeftRadius;
    public float bottomRightRadius;
    /**
     * Eight values, two per corner. Built in onBind and shared by the background drawables.
     */
    public float[] cornerRadii;
    public Integer backgroundColor;
    public GradientDrawable gradientBackground;
    /**
     * Only meaningful on the root node, where setRootResourcePath writes it and getAssetsPath
     * reads it.
     */
    public String resourcePath;
    /**
     * Whitespace-split tokens of the box-shadow style. They are passed to layout params only when
     * there are more than two.
     */
    public String[] boxShadow;
    /**
     * Holds the parsed "opacity" style and is applied as view alpha.
     */
    public Float overflow;
    public BorderValue border;
    /**
     * When non-null, the background becomes a pressed-state selector and the view is made
     * clickable.
     */
    public Integer activeBackgroundColor;
    /**
     * Created lazily and reused by applyBackground for the solid-colour case.
     */
    public RoundColorDrawable roundedBackground;

    /**
     * A new node starts with no children and no cached position, so layout is read from the yoga
     * node until a position is cached.
     */
    public RenderNode(MachBaseComponent<HostViewType> component) {
        new HashMap<>();
        this.component = component;
        this.yogaNode = com.facebook.yoga.c.d();
        this.hasCachedLayoutX = false;
        this.hasCachedLayoutY = false;
        this.children = new ArrayList<>();
    }

    /**
     * Never returns null. A null or empty string, or one that no parser accepts, becomes zero
     * points, so a bad style value sets its property to 0 rather than leaving it unset.
     */
    public static d parseYogaValue(String str) {
        if (!TextUtils.isEmpty(str)) {
            d yogaValue;
            try {
                yogaValue = new d(MachNumberUtils.parseDimensionStrict(str), YogaUnit.POINT);
            } catch (MachNumberUtils.InvalidValueException e) {
                yogaValue = null;
            } catch (Exception yogaEx){
                try{
                    yogaValue = d.a(str);
                }catch(Exception ex){
                    yogaValue = null;
                }
            }
            if (yogaValue != null) {
                return yogaValue;
            }
        }
        return new d(0f, YogaUnit.POINT);
    }

    /**
     * Requires virtualNode to be set, otherwise this throws NullPointerException.
     */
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
     * The yoga size is truncated to int. For example, 10.9 becomes 10.
     */
    public final int getLayoutHeight() {
        return (int) this.yogaNode.n();
    }

    /**
     * Once a position is cached it takes precedence over the yoga layout. Nothing in this class
     * clears the cached flags.
     */
    public final float getLayoutX() {
        return this.hasCachedLayoutX ? this.cachedLayoutX : this.yogaNode.q();
    }

    public final float getLayoutY() {
        return this.hasCachedLayoutY ? this.cachedLayoutY : this.yogaNode.r();
    }

    /**
     * Truncated to int in the same way as the height.
     */
    public final int getLayoutWidth() {
        return (int) this.yogaNode.p();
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

    public final com.facebook.yoga.YogaNodeJNI getYogaNode() {
        return this.yogaNode;
    }

    /**
     * True only when at least one child has been added.
     */
    public final boolean hasChildren() {
        return this.children == null || this.children.size() <= 0 ? false : true;
    }

    /**
     * True only for a non-null, non-empty report map. virtualNode must be set before any of the
     * report getters are called.
     */
    public final boolean hasLxReport() {
        if (this.virtualNode.getViewLxReport() != null && this.virtualNode.getViewLxReport().size() > 0) {
            return true;
        }
        return false;
    }

    public final boolean hasLxReportJSFunction() {
        return this.virtualNode.getViewLxReportJSFunction() != null;
    }

    public final boolean hasShReport() {
        if (this.virtualNode.getViewShReport() != null && this.virtualNode.getViewShReport().size() > 0) {
            return true;
        }
        return false;
    }

    public final boolean hasShReportJSFunction() {
        return this.virtualNode.getViewShReportJSFunction() != null;
    }

    public final HostViewType createSizedHostView(Context context) {
        int width;
        int height;
        HostViewType createView = this.component.createView(context);
        if (createView != null) {
            try {
                // An id is taken from mach for every created view, so mach must already be
                // attached. Otherwise the call throws, is caught below, and the view is returned
                // without an id or layout params.
                int nextId = this.mach.getNextId();
                createView.setId(nextId);
                width = (int) this.yogaNode.p();
                height = (int) this.yogaNode.n();
                MachLayoutParams machLayoutParams = new MachLayoutParams(width, height);
                machLayoutParams.setBorder(this.border);
                machLayoutParams.setBorderRadius(this.borderRadius, this.topLeftRadius, this.topRightRadius, this.bottomRightRadius, this.bottomLeftRadius);
                machLayoutParams.setMach(this.mach);
                machLayoutParams.setMachExpose(this.virtualNode.getMachExpose());
                machLayoutParams.setLogReport(this.mach.getLogReport());
                machLayoutParams.setRenderNode(this);
                machLayoutParams.setClickHandler(this.mach.getClickHandler());
                // Walks to the root on every call, so the cost grows with tree depth.
                RenderNode renderNode = this;
                while (renderNode.parent != null) {
                    renderNode = renderNode.parent;
                }
                if (this == renderNode) {
                    // The root node has no parent view to position it, so its margins come from
                    // the yoga node's per-edge values rounded up. For example, 3.2 becomes 4.
                    machLayoutParams.leftMargin = (int) Math.ceil((double) this.yogaNode.y0(YogaEdge.LEFT));
                    machLayoutParams.topMargin = (int) Math.ceil((double) this.yogaNode.y0(YogaEdge.TOP));
                    machLayoutParams.rightMargin = (int) Math.ceil((double) this.yogaNode.y0(YogaEdge.RIGHT));
                    machLayoutParams.bottomMargin = (int) Math.ceil((double) this.yogaNode.y0(YogaEdge.BOTTOM));
                } else {
                    // Any other node is placed inside its parent by its layout position, using the
                    // cached value when one exists. The value is truncated, so 12.7 becomes 12.
                    // Right and bottom margins are not set here.
                    machLayoutParams.leftMargin = (int) getLayoutX();
                    machLayoutParams.topMargin = (int) getLayoutY();
                }
                // A shadow is applied only when it has more than two tokens. For example, "0 2" is
                // ignored and "0 2 4" is passed on.
                if (!(this.boxShadow == null || this.boxShadow.length <= 2)) {
                    machLayoutParams.setBoxShadow(this.boxShadow);
                }
                if (!(createView instanceof ViewGroup)) {
                    // Only leaf views get padding. Each side is the sum of two per-edge values
                    // from the yoga node, truncated to int.
                    createView.setPadding((int) (this.yogaNode.o(YogaEdge.LEFT) + this.yogaNode.x0(YogaEdge.LEFT)), (int) (this.yogaNode.o(YogaEdge.TOP) + this.yogaNode.x0(YogaEdge.TOP)), (int) (this.yogaNode.o(YogaEdge.RIGHT) + this.yogaNode.x0(YogaEdge.RIGHT)), (int) (this.yogaNode.o(YogaEdge.BOTTOM) + this.yogaNode.x0(YogaEdge.BOTTOM)));
                }
                applyBackground(createView);
                if (this.weight != null) {
                    machLayoutParams.setWeight(this.weight);
                }
                createView.setLayoutParams(machLayoutParams);
            } catch (Exception e) {
                Logger2.report("RenderNode", m0.b(e, new StringBuilder("getSizedHostView:")));
            }
        }
        // bindView also runs when createView returned null, so it must accept null.
        this.component.bindView(createView);
        return createView;
    }

    public final void applyBackground(View view) {
        // With an active colour the node gets a pressed-state selector. Without one, a solid
        // colour takes precedence over a gradient.
        if (activeBackgroundColor == null) {
            if (this.backgroundColor != null) {
                // The solid-colour drawable is created once and reused across calls. Only its
                // colour and radii are updated.
                if (roundedBackground == null) {
                    roundedBackground = new RoundColorDrawable();
                }
                roundedBackground.setBgColor(this.backgroundColor);
                // cornerRadii stays null until onBind has processed a non-empty style map.
                roundedBackground.setRadii(cornerRadii);
                view.setBackground(roundedBackground);
            } else {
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
            // StateListDrawable uses the first state set that matches, and WILD_CARD matches every
            // state. The pressed entry must therefore be added before the default entry, or it
            // would never show.
            selectorDrawable.addState(new int[]{android.R.attr.state_pressed}, pressDrawable);
            GradientDrawable d;
            // In selector mode a gradient takes precedence over the solid colour for the normal
            // state, which is the reverse of the non-selector branch.
            if((d = this.gradientBackground) != null){
                selectorDrawable.addState(StateSet.WILD_CARD, d);
            }else{
                // 设置默认背景
                RoundColorDrawable normalDrawable = new RoundColorDrawable();
                // A missing background colour becomes 0, a fully transparent normal state.
                normalDrawable.setBgColor(this.backgroundColor == null ? 0 : this.backgroundColor);
                normalDrawable.setRadii(cornerRadii);
                selectorDrawable.addState(StateSet.WILD_CARD, normalDrawable);
            }
            view.setBackground(selectorDrawable);
            // The view is made clickable so that the pressed state, and with it the active colour,
            // can actually occur.
            view.setClickable(true);
        }

        // Opacity is applied in every branch, but only when an "opacity" style was set.
        if (this.overflow != null) {
            view.setAlpha(this.overflow);
        }
    }

    public final void setComponent(MachBaseComponent<HostViewType> component) {
        // Reference comparison, so passing the node's own component does nothing.
        if (this.component != component) {
            HostViewType view = component.getView();
            if (view != null) {
                // The incoming view is detached from its current parent first, because a view with
                // a parent cannot be added to another ViewGroup.
                ViewParent parent = view.getParent();
                if (parent instanceof ViewGroup) {
                    ViewGroup viewGroup = (ViewGroup) parent;
                    viewGroup.removeView(view);
                }
                // component is final, so this node keeps its own component object. That object
                // takes over the other one's view and state instead of being replaced.
                this.component.setView(view);
                this.component.copyFrom(component);
                if (this.parent != null) {
                    // Returns -1 when this node is not in its parent's children list.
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
                                // The child index is used only when it fits the parent's current
                                // child count, otherwise the view is appended. An index of -1 also
                                // reaches addView, and ViewGroup treats -1 as append.
                                if (indexOf < childCount) {
                                    viewGroup2.addView(view, indexOf);
                                } else {
                                    viewGroup2.addView(view);
                                }
                            }
                        }
                    }
                }
                // The incoming component releases the view so that only this node's component owns
                // it.
                component.clearView();
                return;
            }
            // When the incoming component has no view, a fresh view is created for this node's own
            // component from the current layout. It is not added to any parent here.
            createSizedHostView(this.context);
        }
    }

    /**
     * Snapshots the current yoga position for both axes at once. Later layout changes are ignored
     * by getLayoutX and getLayoutY.
     */
    public final void cacheLayoutPosition() {
        this.cachedLayoutX = this.yogaNode.q();
        this.hasCachedLayoutX = true;
        this.cachedLayoutY = this.yogaNode.r();
        this.hasCachedLayoutY = true;
    }

    /**
     * The resource path is stored only on the root, so every node in a tree shares one path.
     */
    public final void setRootResourcePath(String str) {
        RenderNode renderNode = this;
        while (renderNode.parent != null) {
            renderNode = renderNode.parent;
        }
        renderNode.resourcePath = str;
    }

    /**
     * Setting a cached coordinate also marks it valid, so it replaces the yoga value from then on.
     */
    public final void setCachedLayoutX(float f) {
        this.cachedLayoutX = f;
        this.hasCachedLayoutX = true;
    }

    public final void setCachedLayoutY(float f) {
        this.cachedLayoutY = f;
        this.hasCachedLayoutY = true;
    }

    /**
     * Propagates mach and its current context through the whole subtree. mach must be non-null.
     */
    public final void attachMach(Mach mach) {
        this.mach = mach;
        this.context = mach.getCurrentContext();
        this.component.setMach(mach);

        if (this.children.size() > 0) {
            Iterator<RenderNode> it = this.children.iterator();
            while (it.hasNext()) {
                it.next().attachMach(mach);
            }
        }
    }

    public final void setTagName(String str) {
        this.tagName = str;
    }

    public final void setParent(RenderNode renderNode) {
        this.parent = renderNode;
    }

    /**
     * The same index is used for the Java list and the yoga node, which keeps both child orders
     * aligned. The child is not removed from any previous parent.
     */
    public final void addChild(RenderNode renderNode) {
        int size = this.children.size();
        this.children.add(size, renderNode);
        renderNode.parent = this;
        this.yogaNode.a(renderNode.yogaNode, size);
    }

    public final void setNodeId(String str) {
        this.nodeId = str;
    }

    @Override
    public final void onBind(TemplateNode templateNode) {
        Map<String, Object> m = templateNode.getStyles();
        // Weight, corner radii and background are only read when the style map is non-empty. With
        // null or empty styles the node keeps whatever it had before, and only bind below runs.
        if (m != null && !m.isEmpty()) {
            for (Map.Entry<String, Object> entry : m.entrySet()) {
                // A null style value is treated as the empty string. Most properties then parse it
                // to zero points, while "aspect-ratio" and "border" still see a non-null string to
                // trim.
                String obj = entry.getValue() != null ? entry.getValue().toString() : "";
                // 开关打开时把样式打包成 float 数组一次性交给 yoga 节点
                if (biz.k11i.xgboost.util.a_2.s()) {
                    LinkedList linkedList = new LinkedList();
                    String key = entry.getKey();
                    // Switching on a String throws NullPointerException for a null key, so style
                    // keys must be non-null. Unknown keys fall through with no effect.
                    switch (key) {
                        case "layout-direction":
                            linkedList.add(0f);
                            linkedList.add(Float.valueOf(MachFLexLayoutDirection.fromValue(obj).getValue().b()));
                            break;
                        case "flex-direction":
                            linkedList.add(1f);
                            linkedList.add(Float.valueOf(FlexDirection.fromValue(obj).getValue().b()));
                            break;
                        case "flex":
                            linkedList.add(2f);
                            linkedList.add(MrnUtils.parseFloatSafely(obj));
                            break;
                        case "flex-grow":
                            linkedList.add(3f);
                            linkedList.add(MrnUtils.parseFloatSafely(obj));
                            break;
                        case "flex-shrink":
                            linkedList.add(4f);
                            linkedList.add(MrnUtils.parseFloatSafely(obj));
                            break;
                        case "flex-basis":
                            d yogaValue = parseYogaValue(obj);
                            // Undefined units and units other than point or percent leave the list
                            // empty, so the yoga node is not touched for this entry.
                            if (FileUtils2.isUndefinedUnit(yogaValue)) {
                                break;
                            } else if (yogaValue.b == com.facebook.yoga.YogaUnit.POINT) {
                                linkedList.add(5f);
                                linkedList.add(yogaValue.a);
                            } else if (yogaValue.b != com.facebook.yoga.YogaUnit.PERCENT) {
                                break;
                            } else {
                                linkedList.add(6f);
                                linkedList.add(yogaValue.a);
                            }
                            break;
                        case "flex-wrap":
                            linkedList.add(8f);
                            linkedList.add(Float.valueOf(FlexWrap.fromValue(obj).getValue().a()));
                            break;
                        case "width":
                            d yogaValue2 = parseYogaValue(obj);
                            if (FileUtils2.isUndefinedUnit(yogaValue2)) {
                                break;
                            } else if (yogaValue2.b == com.facebook.yoga.YogaUnit.POINT) {
                                linkedList.add(9f);
                                linkedList.add(yogaValue2.a);
                            } else if (yogaValue2.b != com.facebook.yoga.YogaUnit.PERCENT) {
                                break;
                            } else {
                                linkedList.add(10f);
                                linkedList.add(yogaValue2.a);
                            }
                            break;
                        case "min-width":
                            d yogaValue3 = parseYogaValue(obj);
                            if (FileUtils2.isUndefinedUnit(yogaValue3)) {
                                break;
                            } else if (yogaValue3.b == YogaUnit.POINT) {
                                linkedList.add(12f);
                                linkedList.add(yogaValue3.a);
                            } else if (yogaValue3.b != YogaUnit.PERCENT) {
                                break;
                            } else {
                                linkedList.add(13f);
                                linkedList.add(yogaValue3.a);
                            }
                            break;

                        case "max-width":
                            d yogaValue4 = parseYogaValue(obj);
                            if (FileUtils2.isUndefinedUnit(yogaValue4)) {
                                break;
                            } else if (yogaValue4.b == com.facebook.yoga.YogaUnit.POINT) {
                                linkedList.add(14f);
                                linkedList.add(yogaValue4.a);
                            } else if (yogaValue4.b != com.facebook.yoga.YogaUnit.PERCENT) {
                                break;
                            } else {
                                linkedList.add(15f);
                                linkedList.add(yogaValue4.a);
                            }
                            break;

                        case "height":
                            d yogaValue5 = parseYogaValue(obj);
                            if (FileUtils2.isUndefinedUnit(yogaValue5)) {
                                break;
                            } else if (yogaValue5.b == com.facebook.yoga.YogaUnit.POINT) {
                                linkedList.add(16f);
                                linkedList.add(yogaValue5.a);
                            } else if (yogaValue5.b != com.facebook.yoga.YogaUnit.PERCENT) {
                                break;
                            } else {
                                linkedList.add(17f);
                                linkedList.add(yogaValue5.a);
                            }
                            break;
                        case "min-height":
                            d yogaValue6 = parseYogaValue(obj);
                            if (FileUtils2.isUndefinedUnit(yogaValue6)) {
                                break;
                            } else if (yogaValue6.b == com.facebook.yoga.YogaUnit.POINT) {
                                linkedList.add(19f);
                                linkedList.add(yogaValue6.a);
                            } else if (yogaValue6.b != com.facebook.yoga.YogaUnit.PERCENT) {
                                break;
                            } else {
                                linkedList.add(20f);
                                linkedList.add(yogaValue6.a);
                            }
                            break;
                        case "max-height":
                            d yogaValue7 = parseYogaValue(obj);
                            if (FileUtils2.isUndefinedUnit(yogaValue7)) {
                                break;
                            } else if (yogaValue7.b == com.facebook.yoga.YogaUnit.POINT) {
                                linkedList.add(21f);
                                linkedList.add(yogaValue7.a);
                            } else if (yogaValue7.b != com.facebook.yoga.YogaUnit.PERCENT) {
                                break;
                            } else {
                                linkedList.add(22f);
                                linkedList.add(yogaValue7.a);
                            }
                            break;
                        case "justify-content":
                            linkedList.add(23f);
                            linkedList.add(Float.valueOf(JustifyContent.fromValue(obj).getValue().a()));
                            break;
                        case "align-items":
                            linkedList.add(24f);
                            linkedList.add(Float.valueOf(AlignItems.fromValue(obj).getValue().a()));
                            break;
                        case "align-self":
                            linkedList.add(25f);
                            linkedList.add(Float.valueOf(AlignItems.fromValue(obj).getValue().a()));
                            break;
                        case "align-content":
                            linkedList.add(26f);
                            linkedList.add(Float.valueOf(AlignItems.fromValue(obj).getValue().a()));
                            break;
                        case "position":
                            linkedList.add(27f);
                            linkedList.add(Float.valueOf(PositionType.fromValue(obj).getValue().b()));
                            break;
                        case "aspect-ratio":
                            // "auto" leaves the aspect ratio unset. Any other text is parsed as a
                            // float.
                            if (!"auto".equals(obj.trim())) {
                                linkedList.add(28f);
                                linkedList.add(MrnUtils.parseFloatSafely(obj));
                                break;
                            } else {
                                break;
                            }
                        case "border":
                            // "none" leaves both the stored border and the yoga border width
                            // untouched from any earlier bind.
                            if (obj != null && !"none".equals(obj.trim())) {
                                String[] split = obj.split("\\s+");
                                if (split.length > 0) {
                                    // Only the first whitespace-separated token, the width, is
                                    // normalised through parseDimension before BorderValue is
                                    // built from all the tokens.
                                    split[0] = String.valueOf(MachNumberUtils.parseDimension(split[0]));
                                }
                                this.border = new BorderValue(split);
                                linkedList.add(36f);
                                // The border width is applied to all edges at once. Per-edge
                                // border widths are not read from this style.
                                linkedList.add((float) YogaEdge.ALL.intValue());
                                linkedList.add(Float.valueOf(this.border.getBorderWidth()));
                                break;
                            } else {
                                break;
                            }
                        case "border-radius":
                            this.borderRadius = MachNumberUtils.parseDimension(obj);
                            break;
                        case "border-top-left-radius":
                            this.topLeftRadius = MachNumberUtils.parseDimension(obj);
                            break;
                        case "border-top-right-radius":
                            this.topRightRadius = MachNumberUtils.parseDimension(obj);
                            break;
                        case "border-bottom-left-radius":
                            this.bottomLeftRadius = MachNumberUtils.parseDimension(obj);
                            break;
                        case "border-bottom-right-radius":
                            this.bottomRightRadius = MachNumberUtils.parseDimension(obj);
                            break;
                        case "margin":
                            // Edge-based properties send three floats. For example, a margin of 8
                            // points sends [31, ALL.intValue(), 8] and a percent margin sends 32
                            // in the first slot.
                            d yogaValue8 = parseYogaValue(obj);
                            if (FileUtils2.isUndefinedUnit(yogaValue8)) {
                                break;
                            } else if (yogaValue8.b == com.facebook.yoga.YogaUnit.POINT) {
                                linkedList.add(31f);
                                linkedList.add((float) YogaEdge.ALL.intValue());
                                linkedList.add(yogaValue8.a);
                            } else if (yogaValue8.b != com.facebook.yoga.YogaUnit.PERCENT) {
                                break;
                            } else {
                                linkedList.add(32f);
                                linkedList.add((float) YogaEdge.ALL.intValue());
                                linkedList.add(yogaValue8.a);
                            }
                            break;
                        case "margin-top":
                            d yogaValue9 = parseYogaValue(obj);
                            if (FileUtils2.isUndefinedUnit(yogaValue9)) {
                                break;
                            } else if (yogaValue9.b == com.facebook.yoga.YogaUnit.POINT) {
                                linkedList.add(31f);
                                linkedList.add((float) YogaEdge.TOP.intValue());
                                linkedList.add(yogaValue9.a);
                            } else if (yogaValue9.b != com.facebook.yoga.YogaUnit.PERCENT) {
                                break;
                            } else {
                                linkedList.add(32f);
                                linkedList.add((float) YogaEdge.TOP.intValue());
                                linkedList.add(yogaValue9.a);
                            }
                            break;
                        case "margin-left":
                            d yogaValue10 = parseYogaValue(obj);
                            if (FileUtils2.isUndefinedUnit(yogaValue10)) {
                                break;
                            } else if (yogaValue10.b == com.facebook.yoga.YogaUnit.POINT) {
                                linkedList.add(31f);
                                linkedList.add((float) YogaEdge.LEFT.intValue());
                                linkedList.add(yogaValue10.a);
                            } else if (yogaValue10.b != com.facebook.yoga.YogaUnit.PERCENT) {
                                break;
                            } else {
                                linkedList.add(32f);
                                linkedList.add((float) YogaEdge.LEFT.intValue());
                                linkedList.add(yogaValue10.a);
                            }
                            break;
                        case "margin-bottom":
                            d yogaValue11 = parseYogaValue(obj);
                            if (FileUtils2.isUndefinedUnit(yogaValue11)) {
                                break;
                            } else if (yogaValue11.b == com.facebook.yoga.YogaUnit.POINT) {
                                linkedList.add(31f);
                                linkedList.add((float) YogaEdge.BOTTOM.intValue());
                                linkedList.add(yogaValue11.a);
                            } else if (yogaValue11.b != com.facebook.yoga.YogaUnit.PERCENT) {
                                break;
                            } else {
                                linkedList.add(32f);
                                linkedList.add((float) YogaEdge.BOTTOM.intValue());
                                linkedList.add(yogaValue11.a);
                            }
                            break;
                        case "margin-right":
                            d yogaValue12 = parseYogaValue(obj);
                            if (FileUtils2.isUndefinedUnit(yogaValue12)) {
                                break;
                            } else if (yogaValue12.b == com.facebook.yoga.YogaUnit.POINT) {
                                linkedList.add(31f);
                                linkedList.add((float) YogaEdge.RIGHT.intValue());
                                linkedList.add(yogaValue12.a);
                            } else if (yogaValue12.b != com.facebook.yoga.YogaUnit.PERCENT) {
                                break;
                            } else {
                                linkedList.add(32f);
                                linkedList.add((float) YogaEdge.RIGHT.intValue());
                                linkedList.add(yogaValue12.a);
                            }
                            break;
                        case "padding":
                            d yogaValue13 = parseYogaValue(obj);
                            if (FileUtils2.isUndefinedUnit(yogaValue13)) {
                                break;
                            } else if (yogaValue13.b == com.facebook.yoga.YogaUnit.POINT) {
                                linkedList.add(34f);
                                linkedList.add((float) YogaEdge.ALL.intValue());
                                linkedList.add(yogaValue13.a);
                            } else if (yogaValue13.b != com.facebook.yoga.YogaUnit.PERCENT) {
                                break;
                            } else {
                                linkedList.add(35f);
                                linkedList.add((float) YogaEdge.ALL.intValue());
                                linkedList.add(yogaValue13.a);
                            }
                            break;
                        case "padding-top":
                            d yogaValue14 = parseYogaValue(obj);
                            if (FileUtils2.isUndefinedUnit(yogaValue14)) {
                                break;
                            } else if (yogaValue14.b == YogaUnit.POINT) {
                                linkedList.add(34f);
                                linkedList.add((float) YogaEdge.TOP.intValue());
                                linkedList.add(yogaValue14.a);
                            } else if (yogaValue14.b != YogaUnit.PERCENT) {
                                break;
                            } else {
                                linkedList.add(35f);
                                linkedList.add((float) YogaEdge.TOP.intValue());
                                linkedList.add(yogaValue14.a);
                            }
                            break;
                        case "padding-bottom":
                            d yogaValue15 = parseYogaValue(obj);
                            if (FileUtils2.isUndefinedUnit(yogaValue15)) {
                                break;
                            } else if (yogaValue15.b == YogaUnit.POINT) {
                                linkedList.add(34f);
                                linkedList.add((float) YogaEdge.BOTTOM.intValue());
                                linkedList.add(yogaValue15.a);
                            } else if (yogaValue15.b != YogaUnit.PERCENT) {
                                break;
                            } else {
                                linkedList.add(35f);
                                linkedList.add((float) YogaEdge.BOTTOM.intValue());
                                linkedList.add(yogaValue15.a);
                            }
                            break;
                        case "padding-left":
                            d yogaValue16 = parseYogaValue(obj);
                            if (FileUtils2.isUndefinedUnit(yogaValue16)) {
                                break;
                            } else if (yogaValue16.b == com.facebook.yoga.YogaUnit.POINT) {
                                linkedList.add(34f);
                                linkedList.add((float) YogaEdge.LEFT.intValue());
                                linkedList.add(yogaValue16.a);
                            } else if (yogaValue16.b != com.facebook.yoga.YogaUnit.PERCENT) {
                                break;
                            } else {
                                linkedList.add(35f);
                                linkedList.add((float) YogaEdge.LEFT.intValue());
                                linkedList.add(yogaValue16.a);
                            }
                            break;
                        case "padding-right":
                            d yogaValue17 = parseYogaValue(obj);
                            if (FileUtils2.isUndefinedUnit(yogaValue17)) {
                                break;
                            } else if (yogaValue17.b == com.facebook.yoga.YogaUnit.POINT) {
                                linkedList.add(34f);
                                linkedList.add((float) YogaEdge.RIGHT.intValue());
                                linkedList.add(yogaValue17.a);
                            } else if (yogaValue17.b != com.facebook.yoga.YogaUnit.PERCENT) {
                                break;
                            } else {
                                linkedList.add(35f);
                                linkedList.add((float) YogaEdge.RIGHT.intValue());
                                linkedList.add(yogaValue17.a);
                            }
                            break;
                        case "bottom":
                            d yogaValue18 = parseYogaValue(obj);
                            if (FileUtils2.isUndefinedUnit(yogaValue18)) {
                                break;
                            } else if (yogaValue18.b == com.facebook.yoga.YogaUnit.POINT) {
                                linkedList.add(37f);
                                linkedList.add((float) YogaEdge.BOTTOM.intValue());
                                linkedList.add(yogaValue18.a);
                            } else if (yogaValue18.b != com.facebook.yoga.YogaUnit.PERCENT) {
                                break;
                            } else {
                                linkedList.add(38f);
                                linkedList.add((float) YogaEdge.BOTTOM.intValue());
                                linkedList.add(yogaValue18.a);
                            }
                            break;
                        case "top":
                            d yogaValue19 = parseYogaValue(obj);
                            if (FileUtils2.isUndefinedUnit(yogaValue19)) {
                                break;
                            } else if (yogaValue19.b == com.facebook.yoga.YogaUnit.POINT) {
                                linkedList.add(37f);
                                linkedList.add((float) YogaEdge.TOP.intValue());
                                linkedList.add(yogaValue19.a);
                            } else if (yogaValue19.b != com.facebook.yoga.YogaUnit.PERCENT) {
                                break;
                            } else {
                                linkedList.add(38f);
                                linkedList.add((float) YogaEdge.TOP.intValue());
                                linkedList.add(yogaValue19.a);
                            }
                            break;
                        case "left":
                            d yogaValue20 = parseYogaValue(obj);
                            if (FileUtils2.isUndefinedUnit(yogaValue20)) {
                                break;
                            } else if (yogaValue20.b == com.facebook.yoga.YogaUnit.POINT) {
                                linkedList.add(37f);
                                linkedList.add((float) YogaEdge.LEFT.intValue());
                                linkedList.add(yogaValue20.a);
                            } else if (yogaValue20.b != com.facebook.yoga.YogaUnit.PERCENT) {
                                break;
                            } else {
                                linkedList.add(38f);
                                linkedList.add((float) YogaEdge.LEFT.intValue());
                                linkedList.add(yogaValue20.a);
                            }
                            break;
                        case "right":
                            d yogaValue21 = parseYogaValue(obj);
                            if (FileUtils2.isUndefinedUnit(yogaValue21)) {
                                break;
                            } else if (yogaValue21.b == com.facebook.yoga.YogaUnit.POINT) {
                                linkedList.add(37f);
                                linkedList.add((float) YogaEdge.RIGHT.intValue());
                                linkedList.add(yogaValue21.a);
                            } else if (yogaValue21.b != com.facebook.yoga.YogaUnit.PERCENT) {
                                break;
                            } else {
                                linkedList.add(38f);
                                linkedList.add((float) YogaEdge.RIGHT.intValue());
                                linkedList.add(yogaValue21.a);
                            }
                            break;
                        case "transform-origin":
                            this.transformOrigin = obj;
                            break;
                        case "overflow":
                            this.overflowValue = obj;
                            break;
                        case "box-shadow":
                            this.boxShadow = obj.split("\\s+");
                            break;
                        case "active-bg-color":
                            this.activeBackgroundColor = MachNumberUtils.parseColor(obj);
                            break;
                        case "opacity":
                            // The "opacity" style is kept in the field named overflow and later
                            // applied as view alpha.
                            this.overflow = MrnUtils.parseFloatSafely(obj);
                            break;
                        case "active-opacity":
                            MrnUtils.parseFloatSafely(obj);
                            break;
                    }
                    // Entries that only set fields on this node, such as radii, transform-origin,
                    // overflow, box-shadow and opacity, leave the list empty and make no yoga
                    // call.
                    if (!CollectionUtils.isEmpty(linkedList)) {
                        float[] fArr = new float[linkedList.size()];
                        Iterator it = linkedList.iterator();
                        int i = 0;
                        while (it.hasNext()) {
                            fArr[i] = ((Float) it.next()).floatValue();
                            i++;
                        }
                        // The count passed is the number of floats in the array, so it is 2 or 3
                        // depending on whether the op takes an edge.
                        this.yogaNode.v0(linkedList.size(), fArr);
                    }
                } else {
                    // Without the switch, the same properties go through the yoga node's
                    // individual setters. Point and percent again call different setters, and
                    // other units are ignored.
                    String key = entry.getKey();
                    switch (key) {
                        case "layout-direction":
                            this.yogaNode.M(MachFLexLayoutDirection.fromValue(obj).getValue());
                            break;
                        case "flex-direction":
                            this.yogaNode.S(FlexDirection.fromValue(obj).getValue());
                            break;
                        case "flex":
                            this.yogaNode.O(MrnUtils.parseFloatSafely(obj));
                            break;
                        case "flex-grow":
                            this.yogaNode.T(MrnUtils.parseFloatSafely(obj));
                            break;
                        case "flex-shrink":
                            this.yogaNode.U(MrnUtils.parseFloatSafely(obj));
                            break;
                        case "flex-basis":
                            d yogaValue22 = parseYogaValue(obj);
                            if (FileUtils2.isUndefinedUnit(yogaValue22)) {
                                break;
                            } else if (yogaValue22.b == com.facebook.yoga.YogaUnit.POINT) {
                                this.yogaNode.P(yogaValue22.a);
                            } else if (yogaValue22.b != com.facebook.yoga.YogaUnit.PERCENT) {
                                break;
                            } else {
                                this.yogaNode.R(yogaValue22.a);
                            }
                            break;
                        case "flex-wrap":
                            this.yogaNode.u0(FlexWrap.fromValue(obj).getValue());
                            break;
                        case "width":
                            d yogaValue23 = parseYogaValue(obj);
                            if (FileUtils2.isUndefinedUnit(yogaValue23)) {
                                break;
                            } else if (yogaValue23.b == YogaUnit.POINT) {
                                this.yogaNode.r0(yogaValue23.a);
                            } else if (yogaValue23.b != YogaUnit.PERCENT) {
                                break;
                            } else {
                                this.yogaNode.t0(yogaValue23.a);
                            }
                            break;
                        case "min-width":
                            d yogaValue24 = parseYogaValue(obj);
                            if (FileUtils2.isUndefinedUnit(yogaValue24)) {
                                break;
                            } else if (yogaValue24.b == YogaUnit.POINT) {
                                this.yogaNode.j0(yogaValue24.a);
                            } else if (yogaValue24.b != YogaUnit.PERCENT) {
                                break;
                            } else {
                                this.yogaNode.k0(yogaValue24.a);
                            }
                            break;
                        case "max-width":
                            d yogaValue25 = parseYogaValue(obj);
                            if (FileUtils2.isUndefinedUnit(yogaValue25)) {
                                break;
                            } else if (yogaValue25.b == com.facebook.yoga.YogaUnit.POINT) {
                                this.yogaNode.e0(yogaValue25.a);
                            } else if (yogaValue25.b != com.facebook.yoga.YogaUnit.PERCENT) {
                                break;
                            } else {
                                this.yogaNode.f0(yogaValue25.a);
                            }
                            break;

                        case "height":
                            d yogaValue26 = parseYogaValue(obj);
                            if (FileUtils2.isUndefinedUnit(yogaValue26)) {
                                break;
                            } else if (yogaValue26.b == com.facebook.yoga.YogaUnit.POINT) {
                                this.yogaNode.V(yogaValue26.a);
                            } else if (yogaValue26.b != com.facebook.yoga.YogaUnit.PERCENT) {
                                break;
                            } else {
                                this.yogaNode.X(yogaValue26.a);
                            }
                            break;
                        case "min-height":
                            d yogaValue27 = parseYogaValue(obj);
                            if (FileUtils2.isUndefinedUnit(yogaValue27)) {
                                break;
                            } else if (yogaValue27.b == com.facebook.yoga.YogaUnit.POINT) {
                                this.yogaNode.h0(yogaValue27.a);
                            } else if (yogaValue27.b != com.facebook.yoga.YogaUnit.PERCENT) {
                                break;
                            } else {
                                this.yogaNode.i0(yogaValue27.a);
                            }
                            break;
                        case "max-height":
                            d yogaValue28 = parseYogaValue(obj);
                            if (FileUtils2.isUndefinedUnit(yogaValue28)) {
                                break;
                            } else if (yogaValue28.b == com.facebook.yoga.YogaUnit.POINT) {
                                this.yogaNode.c0(yogaValue28.a);
                            } else if (yogaValue28.b != com.facebook.yoga.YogaUnit.PERCENT) {
                                break;
                            } else {
                                this.yogaNode.d0(yogaValue28.a);
                            }
                            break;
                        case "justify-content":
                            this.yogaNode.Y(JustifyContent.fromValue(obj).getValue());
                            break;
                        case "align-items":
                            this.yogaNode.G(AlignItems.fromValue(obj).getValue());
                            break;
                        case "align-self":
                            this.yogaNode.H(AlignItems.fromValue(obj).getValue());
                            break;
                        case "align-content":
                            this.yogaNode.F(AlignItems.fromValue(obj).getValue());
                            break;
                        case "position":
                            this.yogaNode.q0(PositionType.fromValue(obj).getValue());
                            break;
                        case "aspect-ratio":
                            if (!"auto".equals(obj.trim())) {
                                this.yogaNode.I(MrnUtils.parseFloatSafely(obj));
                                break;
                            } else {
                                break;
                            }
                        case "border":
                            if (obj != null && !"none".equals(obj.trim())) {
                                String[] split2 = obj.split("\\s+");
                                if (split2.length > 0) {
                                    split2[0] = String.valueOf(MachNumberUtils.parseDimension(split2[0]));
                                }
                                this.border = new BorderValue(split2);
                                this.yogaNode.K(com.facebook.yoga.YogaEdge.ALL, this.border.getBorderWidth());
                                break;
                            } else {
                                break;
                            }
                        case "border-radius":
                            this.borderRadius = MachNumberUtils.parseDimension(obj);
                            break;
                        case "border-top-left-radius":
                            this.topLeftRadius = MachNumberUtils.parseDimension(obj);
                            break;
                        case "border-top-right-radius":
                            this.topRightRadius = MachNumberUtils.parseDimension(obj);
                            break;
                        case "border-bottom-left-radius":
                            this.bottomLeftRadius = MachNumberUtils.parseDimension(obj);
                            break;
                        case "border-bottom-right-radius":
                            this.bottomRightRadius = MachNumberUtils.parseDimension(obj);
                            break;
                        case "margin":
                            d yogaValue29 = parseYogaValue(obj);
                            if (FileUtils2.isUndefinedUnit(yogaValue29)) {
                                break;
                            } else if (yogaValue29.b == com.facebook.yoga.YogaUnit.POINT) {
                                this.yogaNode.Z(com.facebook.yoga.YogaEdge.ALL, yogaValue29.a);
                            } else if (yogaValue29.b != com.facebook.yoga.YogaUnit.PERCENT) {
                                break;
                            } else {
                                this.yogaNode.b0(com.facebook.yoga.YogaEdge.ALL, yogaValue29.a);
                            }
                            break;
                        case "margin-top":
                            d yogaValue30 = parseYogaValue(obj);
                            if (FileUtils2.isUndefinedUnit(yogaValue30)) {
                                break;
                            } else if (yogaValue30.b == com.facebook.yoga.YogaUnit.POINT) {
                                this.yogaNode.Z(com.facebook.yoga.YogaEdge.TOP, yogaValue30.a);
                            } else if (yogaValue30.b != com.facebook.yoga.YogaUnit.PERCENT) {
                                break;
                            } else {
                                this.yogaNode.b0(com.facebook.yoga.YogaEdge.TOP, yogaValue30.a);
                            }
                            break;
                        case "margin-left":
                            d yogaValue31 = parseYogaValue(obj);
                            if (FileUtils2.isUndefinedUnit(yogaValue31)) {
                                break;
                            } else if (yogaValue31.b == com.facebook.yoga.YogaUnit.POINT) {
                                this.yogaNode.Z(com.facebook.yoga.YogaEdge.LEFT, yogaValue31.a);
                            } else if (yogaValue31.b != com.facebook.yoga.YogaUnit.PERCENT) {
                                break;
                            } else {
                                this.yogaNode.b0(com.facebook.yoga.YogaEdge.LEFT, yogaValue31.a);
                            }
                            break;
                        case "margin-bottom":
                            d yogaValue32 = parseYogaValue(obj);
                            if (FileUtils2.isUndefinedUnit(yogaValue32)) {
                                break;
                            } else if (yogaValue32.b == com.facebook.yoga.YogaUnit.POINT) {
                                this.yogaNode.Z(com.facebook.yoga.YogaEdge.BOTTOM, yogaValue32.a);
                            } else if (yogaValue32.b != com.facebook.yoga.YogaUnit.PERCENT) {
                                break;
                            } else {
                                this.yogaNode.b0(com.facebook.yoga.YogaEdge.BOTTOM, yogaValue32.a);
                            }
                            break;
                        case "margin-right":
                            d yogaValue33 = parseYogaValue(obj);
                            if (FileUtils2.isUndefinedUnit(yogaValue33)) {
                                break;
                            } else if (yogaValue33.b == com.facebook.yoga.YogaUnit.POINT) {
                                this.yogaNode.Z(com.facebook.yoga.YogaEdge.RIGHT, yogaValue33.a);
                            } else if (yogaValue33.b != com.facebook.yoga.YogaUnit.PERCENT) {
                                break;
                            } else {
                                this.yogaNode.b0(com.facebook.yoga.YogaEdge.RIGHT, yogaValue33.a);
                            }
                            break;
                        case "padding":
                            d yogaValue34 = parseYogaValue(obj);
                            if (FileUtils2.isUndefinedUnit(yogaValue34)) {
                                break;
                            } else if (yogaValue34.b == com.facebook.yoga.YogaUnit.POINT) {
                                this.yogaNode.m0(com.facebook.yoga.YogaEdge.ALL, yogaValue34.a);
                            } else if (yogaValue34.b != com.facebook.yoga.YogaUnit.PERCENT) {
                                break;
                            } else {
                                this.yogaNode.n0(com.facebook.yoga.YogaEdge.ALL, yogaValue34.a);
                            }
                            break;
                        case "padding-top":
                            d yogaValue35 = parseYogaValue(obj);
                            if (FileUtils2.isUndefinedUnit(yogaValue35)) {
                                break;
                            } else if (yogaValue35.b == com.facebook.yoga.YogaUnit.POINT) {
                                this.yogaNode.m0(com.facebook.yoga.YogaEdge.TOP, yogaValue35.a);
                            } else if (yogaValue35.b != com.facebook.yoga.YogaUnit.PERCENT) {
                                break;
                            } else {
                                this.yogaNode.n0(com.facebook.yoga.YogaEdge.TOP, yogaValue35.a);
                            }
                            break;
                        case "padding-bottom":
                            d yogaValue36 = parseYogaValue(obj);
                            if (FileUtils2.isUndefinedUnit(yogaValue36)) {
                                break;
                            } else if (yogaValue36.b == com.facebook.yoga.YogaUnit.POINT) {
                                this.yogaNode.m0(com.facebook.yoga.YogaEdge.BOTTOM, yogaValue36.a);
                            } else if (yogaValue36.b != com.facebook.yoga.YogaUnit.PERCENT) {
                                break;
                            } else {
                                this.yogaNode.n0(com.facebook.yoga.YogaEdge.BOTTOM, yogaValue36.a);
                            }
                            break;
                        case "padding-left":
                            d yogaValue37 = parseYogaValue(obj);
                            if (FileUtils2.isUndefinedUnit(yogaValue37)) {
                                break;
                            } else if (yogaValue37.b == com.facebook.yoga.YogaUnit.POINT) {
                                this.yogaNode.m0(com.facebook.yoga.YogaEdge.LEFT, yogaValue37.a);
                            } else if (yogaValue37.b != com.facebook.yoga.YogaUnit.PERCENT) {
                                break;
                            } else {
                                this.yogaNode.n0(com.facebook.yoga.YogaEdge.LEFT, yogaValue37.a);
                            }
                            break;
                        case "padding-right":
                            d yogaValue38 = parseYogaValue(obj);
                            if (FileUtils2.isUndefinedUnit(yogaValue38)) {
                                break;
                            } else if (yogaValue38.b == com.facebook.yoga.YogaUnit.POINT) {
                                this.yogaNode.m0(com.facebook.yoga.YogaEdge.RIGHT, yogaValue38.a);
                            } else if (yogaValue38.b != com.facebook.yoga.YogaUnit.PERCENT) {
                                break;
                            } else {
                                this.yogaNode.n0(com.facebook.yoga.YogaEdge.RIGHT, yogaValue38.a);
                            }
                            break;
                        case "bottom":
                            d yogaValue39 = parseYogaValue(obj);
                            if (FileUtils2.isUndefinedUnit(yogaValue39)) {
                                break;
                            } else if (yogaValue39.b == com.facebook.yoga.YogaUnit.POINT) {
                                this.yogaNode.o0(com.facebook.yoga.YogaEdge.BOTTOM, yogaValue39.a);
                            } else if (yogaValue39.b != com.facebook.yoga.YogaUnit.PERCENT) {
                                break;
                            } else {
                                this.yogaNode.p0(com.facebook.yoga.YogaEdge.BOTTOM, yogaValue39.a);
                            }
                            break;
                        case "top":
                            d yogaValue40 = parseYogaValue(obj);
                            if (FileUtils2.isUndefinedUnit(yogaValue40)) {
                                break;
                            } else if (yogaValue40.b == com.facebook.yoga.YogaUnit.POINT) {
                                this.yogaNode.o0(com.facebook.yoga.YogaEdge.TOP, yogaValue40.a);
                            } else if (yogaValue40.b != com.facebook.yoga.YogaUnit.PERCENT) {
                                break;
                            } else {
                                this.yogaNode.p0(com.facebook.yoga.YogaEdge.TOP, yogaValue40.a);
                            }
                            break;
                        case "left":
                            d yogaValue41 = parseYogaValue(obj);
                            if (FileUtils2.isUndefinedUnit(yogaValue41)) {
                                break;
                            } else if (yogaValue41.b == com.facebook.yoga.YogaUnit.POINT) {
                                this.yogaNode.o0(com.facebook.yoga.YogaEdge.LEFT, yogaValue41.a);
                            } else if (yogaValue41.b != com.facebook.yoga.YogaUnit.PERCENT) {
                                break;
                            } else {
                                this.yogaNode.p0(com.facebook.yoga.YogaEdge.LEFT, yogaValue41.a);
                            }
                            break;
                        case "right":
                            d yogaValue42 = parseYogaValue(obj);
                            if (FileUtils2.isUndefinedUnit(yogaValue42)) {
                                break;
                            } else if (yogaValue42.b == com.facebook.yoga.YogaUnit.POINT) {
                                this.yogaNode.o0(com.facebook.yoga.YogaEdge.RIGHT, yogaValue42.a);
                            } else if (yogaValue42.b != com.facebook.yoga.YogaUnit.PERCENT) {
                                break;
                            } else {
                                this.yogaNode.p0(com.facebook.yoga.YogaEdge.RIGHT, yogaValue42.a);
                            }
                            break;
                        case "transform-origin":
                            this.transformOrigin = obj;
                            break;
                        case "overflow":
                            this.overflowValue = obj;
                            break;
                        case "box-shadow":
                            this.boxShadow = obj.split("\\s+");
                            break;
                        case "active-bg-color":
                            this.activeBackgroundColor = MachNumberUtils.parseColor(obj);
                            break;
                        case "opacity":
                            this.overflow = MrnUtils.parseFloatSafely(obj);
                            break;
                        case "active-opacity":
                            MrnUtils.parseFloatSafely(obj);
                            break;
                    }
                }
            }
            // A template weight replaces the stored weight and drops any box shadow, so weighted
            // nodes never get a shadow. A null weight leaves both fields as they were.
            Float h = templateNode.getWeight();
            if (h != null) {
                this.weight = h;
                this.boxShadow = null;
            }


            // A corner uses its own radius only when it is above zero, otherwise borderRadius. An
            // explicit 0 on one corner therefore cannot cancel a non-zero borderRadius.
            float f = this.topLeftRadius > 0.0f ? this.topLeftRadius : this.borderRadius;
            float f2 = this.topRightRadius > 0.0f ? this.topRightRadius : this.borderRadius;
            float f3 = this.bottomRightRadius > 0.0f ? this.bottomRightRadius : this.borderRadius;
            float f4 = this.bottomLeftRadius > 0.0f ? this.bottomLeftRadius : this.borderRadius;
            // Two entries per corner, in the order top-left, top-right, bottom-right, bottom-left,
            // as GradientDrawable.setCornerRadii expects. For example, borderRadius 8 and top-left
            // 4 give [4, 4, 8, 8, 8, 8, 8, 8].
            this.cornerRadii = new float[]{f, f, f2, f2, f3, f3, f4, f4};

            // The radii are computed first so that a gradient background parsed here receives this
            // bind's corners.
            String d = templateNode.getBackground();
            if (!TextUtils.isEmpty(d)) {
                // Any background containing "linear-gradient" is parsed as a gradient and anything
                // else as a colour. If the gradient parse returns null, the node has no gradient
                // and keeps its earlier solid colour.
                if (d.contains("linear-gradient")) {
                    this.gradientBackground = GradientParser.parseGradient(d);
                    if (this.gradientBackground != null) {
                        this.gradientBackground.setCornerRadii(this.cornerRadii);
                    }
                } else {
                    this.backgroundColor = MachNumberUtils.parseColor(d);
                }
            }
        }
        // The component is bound even when there were no styles, and after every field above is
        // set, so it sees the final values.
        this.component.bind(this, false);
    }

    /**
     * Builds a new sized view only when the component has none. Otherwise the existing view is
     * returned unchanged, without re-applying layout or background.
     */
    public final View getOrCreateHostView(Context context) {
        return this.component.getView() == null ? createSizedHostView(context) : this.component.getView();
    }

    public final void setVirtualNode(VirtualNode vNode) {
        this.virtualNode = vNode;
    }

    /**
     * Searches the given list for the first entry with this node's own nodeId. nodeId must be
     * non-null, null entries are skipped, and the result is null when there is no match.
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
     * Returns "" when the root has no path. Otherwise it appends the assets folder with a trailing
     * separator, so "/data/t" becomes "/data/t/assets/".
     */
    public final String getAssetsPath() {
        RenderNode renderNode = this;
        while (renderNode.parent != null) {
            renderNode = renderNode.parent;
        }
        return !TextUtils.isEmpty(renderNode.resourcePath) ? renderNode.resourcePath + File.separator + "assets" + File.separator : "";
    }

    /**
     * Iterates over a copy, so changes to children during the recursion cannot throw
     * ConcurrentModificationException.
     */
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
