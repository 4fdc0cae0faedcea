package com.sankuai.waimai.machpro.component;

import android.view.View;

import com.facebook.yoga.YogaNode;
import com.facebook.yoga.YogaNodeFactory;
import com.sankuai.waimai.daltavo.view.decoration.BorderDrawable;

import com.sankuai.waimai.daltavo.base.MachArray;
import com.sankuai.waimai.daltavo.util.YogaStyleUtils;
import com.sankuai.waimai.machpro.bridge.ComponentRegistry;
import com.sankuai.waimai.machpro.bridge.MPJSContext;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.util.ConvertUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A node of a Mach-Pro page: it makes its native view on first use, takes attributes and styles
 * from JS by name, holds its children and calls back into JS for the events JS listens to.
 */
public abstract class MPComponent<T extends View> {
    protected final MPContext mMachContext;
    protected T mView;
    protected MPComponent mParent;
    protected final List<MPComponent> mChildren = new ArrayList<>();
    private final long mComponentId;
    private final Set<String> mEvents = new HashSet<>();
    private boolean mJSNodeReleased;
    /** The layout node; its data is the view, which the container places from the node's result. */
    protected final YogaNode mYogaNode;
    private final BorderDrawable mBackgroundDrawable = new BorderDrawable();
    private String mBoxShadow;
    private long mNativeNodePtr;
    private String mNativeID;
    /** The native id of the component that takes over the touches once this one is dragged. */
    public String mDisallowInterceptTouch;
    /** Standardised attributes mode (scrollY wins over scrollEnabled); no page switches it on here. */
    protected boolean mStandardization;

    /** The node exists before createView runs, so subclasses may hand it to their view there. */
    public MPComponent(MPContext context) {
        this.mMachContext = context;
        synchronized (MPComponent.class) {
            this.mComponentId = ComponentRegistry.generateId();
        }
        if (context != null) {
            context.getComponentRegistry().registerComponent(mComponentId, this);
        }
        mYogaNode = YogaNodeFactory.create();
        mView = createView();
        mYogaNode.setData(mView);
    }

    public YogaNode getYogaNode() {
        return mYogaNode;
    }

    public BorderDrawable getBackgroundDrawable() {
        return mBackgroundDrawable;
    }

    public String getBoxShadow() {
        return mBoxShadow;
    }

    public float[] getBorderRadii() {
        return mBackgroundDrawable.getRadii();
    }

    public long getNativeNodePtr() {
        return mNativeNodePtr;
    }

    public void setNativeNodePtr(long nativeNodePtr) {
        this.mNativeNodePtr = nativeNodePtr;
    }

    public abstract T createView();

    public T getView() {
        if (mView == null) {
            mView = createView();
        }
        return mView;
    }

    public MPContext getMachContext() {
        return mMachContext;
    }

    public long getComponentId() {
        return mComponentId;
    }

    public MPComponent getParentComponent() {
        return mParent;
    }

    public List<MPComponent> getChildComponent() {
        return mChildren;
    }

    /** "nativeID" names the component for lookups from native code; other unknown keys are ignored. */
    public void updateAttribute(String key, Object value) {
        if ("nativeID".equals(key)) {
            mNativeID = value == null ? null : String.valueOf(value);
        } else if ("disallowInterceptTouch".equals(key)) {
            mDisallowInterceptTouch = value == null ? null : String.valueOf(value);
        }
    }

    public String getNativeID() {
        return mNativeID;
    }

    /**
     * Layout styles go to the yoga node (a null value resets one); box-shadow and background color are kept for
     * drawing; other keys are ignored here.
     */
    public void updateViewStyle(String key, Object value) {
        if (value == null) {
            YogaStyleUtils.resetStyle(mYogaNode, key);
        } else {
            YogaStyleUtils.applyStyle(mYogaNode, key, String.valueOf(value));
        }
        if ("box-shadow".equals(key)) {
            mBoxShadow = value == null ? null : String.valueOf(value);
        } else if ("background-color".equals(key)) {
            mBackgroundDrawable.setBackgroundColor(value == null ? 0 : ConvertUtils.parseColor(0, String.valueOf(value)));
        }
        if (mView != null) {
            mView.invalidate();
        }
    }

    /** Called by a view once the container has placed it. */
    public void onViewLayout(int left, int top, int right, int bottom) {
    }

    public void addEventListener(String event) {
        mEvents.add(event);
    }

    public void removeEventListener(String event) {
        mEvents.remove(event);
    }

    /** Inserts child before anchor, or at the end when anchor is null or not a child. */
    public void appendChild(MPComponent child, MPComponent anchor) {
        int index = anchor == null ? -1 : mChildren.indexOf(anchor);
        mChildren.add(index < 0 ? mChildren.size() : index, child);
        child.mParent = this;
        onAppendChild(child, anchor);
        child.onAttachToParent();
    }

    public void removeChild(MPComponent child) {
        if (mChildren.remove(child)) {
            child.onDetachFromParent();
            child.mParent = null;
            onRemoveChild(child);
        }
    }

    public void onAppendChild(MPComponent child, MPComponent anchor) {
    }

    public void onRemoveChild(MPComponent child) {
    }

    public void onAttachToParent() {
    }

    public void onDetachFromParent() {
    }

    public void onFrameChanged(int left, int top, int width, int height) {
    }

    /** Only a node that measures its own view can be marked dirty (Yoga refuses the others). */
    public void markDirty() {
        if (mYogaNode.isMeasureDefined()) {
            mYogaNode.dirty();
        }
    }

    public void requestLayout() {
        markDirty();
        if (mView != null) {
            mView.requestLayout();
        }
    }

    /** True for a component that keyboard avoidance moves as a whole (KeyboardAvoidComponent). */
    public boolean isAdjustForKeyboardAvoid() {
        return false;
    }

    public boolean isJSNodeReleased() {
        return mJSNodeReleased;
    }

    /** Once released, events no longer reach JS. */
    public void onDestroy() {
        mJSNodeReleased = true;
        if (mMachContext != null) {
            mMachContext.getComponentRegistry().unregisterComponent(mComponentId);
        }
        for (MPComponent child : new ArrayList<>(mChildren)) {
            child.onDestroy();
        }
    }

    /**
     * Calls the page's JS for this component with the event name first and then args; returns what
     * JS returns, or null when the page has no live JS context.
     */
    public Object dispatchEvent(String name, MachArray args) {
        MPJSContext jsContext = mMachContext.getJSContext();
        if (jsContext == null || jsContext.isDestroyed() || mJSNodeReleased) {
            return null;
        }
        MachArray call = new MachArray();
        call.add(name);
        if (args != null) {
            for (Object arg : args.toArray()) {
                call.add(arg);
            }
        }
        return jsContext.callComponent(mComponentId, call);
    }
}
