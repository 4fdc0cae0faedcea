package com.sankuai.waimai.machpro.component;

import android.view.View;

import com.sankuai.waimai.daltavo.base.MachArray;
import com.sankuai.waimai.machpro.bridge.MPJSContext;
import com.sankuai.waimai.machpro.instance.MPContext;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A node of a Mach-Pro page: it makes its native view on first use, takes attributes and styles
 * from JS by name, holds its children and calls back into JS for the events JS listens to.
 */
public abstract class MPComponent<T extends View> {
    private static long nextId;
    protected final MPContext mMachContext;
    protected T mView;
    protected MPComponent mParent;
    protected final List<MPComponent> mChildren = new ArrayList<>();
    private final long mComponentId;
    private final Set<String> mEvents = new HashSet<>();
    private boolean mJSNodeReleased;

    public MPComponent(MPContext context) {
        this.mMachContext = context;
        synchronized (MPComponent.class) {
            this.mComponentId = nextId++;
        }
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

    public MPComponent getParent() {
        return mParent;
    }

    public List<MPComponent> getChildren() {
        return mChildren;
    }

    /** Attributes that no subclass knows are ignored. */
    public void updateAttribute(String key, Object value) {
    }

    public void updateViewStyle(String key, Object value) {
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

    public void requestLayout() {
        if (mView != null) {
            mView.requestLayout();
        }
    }

    public boolean isJSNodeReleased() {
        return mJSNodeReleased;
    }

    /** Once released, events no longer reach JS. */
    public void onDestroy() {
        mJSNodeReleased = true;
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
