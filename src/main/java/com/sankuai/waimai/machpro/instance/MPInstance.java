package com.sankuai.waimai.machpro.instance;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sankuai.waimai.daltavo.adapter.ModalListener;
import com.sankuai.waimai.daltavo.base.MachArray;
import com.sankuai.waimai.daltavo.container.MPTheme;
import com.sankuai.waimai.mach.manager.cache.MPBundle;
import com.sankuai.waimai.machpro.EventListener2;
import com.sankuai.waimai.machpro.RenderListener;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.bridge.MPJSContext;
import com.sankuai.waimai.machpro.component.MPComponent;
import com.sankuai.waimai.machpro.container.IMPScene;
import com.sankuai.waimai.machpro.module.MPModule;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One running page: it ties the page's MPContext to its host scene, keeps the page's data, env
 * and theme, passes events and module calls to the page's JS, and tells its listeners when the
 * body is built and when the JS context goes away.
 */
public class MPInstance {
    private static final AtomicInteger nextId = new AtomicInteger();
    private final String instanceId = String.valueOf(nextId.incrementAndGet());
    private final MPContext machContext;
    private final IMPScene scene;
    private final List<EventListener2> jsEventListeners = new CopyOnWriteArrayList<>();
    private final List<RenderListener> renderListeners = new CopyOnWriteArrayList<>();
    private final List<JSContextDestroyListener> destroyListeners = new CopyOnWriteArrayList<>();
    private final Set<String> subscribedEvents = new HashSet<>();
    private final Map<String, MPModule> modules = new ConcurrentHashMap<>();
    private MachMap currentData;
    private MachMap currentEnv;
    private MachMap schemeParams;
    private MPTheme theme;
    private String pageId;
    private ModalListener modalLifeCycleListener;

    public MPInstance(IMPScene scene) {
        this.scene = scene;
        this.machContext = new MPContext(scene.getSceneContext());
        this.machContext.setInstance(this);
    }

    public String getInstanceId() {
        return instanceId;
    }

    public MPContext getMachContext() {
        return machContext;
    }

    public FrameLayout getRootView() {
        return scene.getRootView();
    }

    /** Whether the bundle asks for its JS to run on a thread of its own; false without a bundle. */
    public boolean isJsThread(MPBundle bundle) {
        return bundle != null && bundle.isRunInJSThread();
    }

    /** Puts the body's view into the host's root view and tells render listeners it is done. */
    public void onBodyCreated() {
        MPComponent body = machContext.getBodyComponent();
        FrameLayout rootView = getRootView();
        if (body != null && rootView != null) {
            View bodyView = body.getView();
            if (bodyView.getParent() instanceof ViewGroup) {
                ((ViewGroup) bodyView.getParent()).removeView(bodyView);
            }
            rootView.addView(bodyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        for (RenderListener listener : renderListeners) {
            listener.onRenderCompleted();
        }
    }

    public void addJSContextDestroyListener(JSContextDestroyListener listener) {
        destroyListeners.add(listener);
    }

    public void onJSContextDestroyed() {
        for (JSContextDestroyListener listener : destroyListeners) {
            listener.onJSContextDestroy();
        }
        destroyListeners.clear();
    }

    /** A JS error goes to the render listeners and the host. */
    public void handleException(Throwable error) {
        for (RenderListener listener : renderListeners) {
            listener.onJsError(error);
        }
        scene.onJSError(error);
    }

    /** Called for each event the page's JS sends to native. */
    public void onReceiveJSEvent(String eventName, MachMap data) {
        for (EventListener2 listener : jsEventListeners) {
            listener.onReceiveEvent(eventName, data);
        }
    }

    public void addJSEventListener(EventListener2 listener) {
        jsEventListeners.add(listener);
    }

    public void removeJSEventListener(EventListener2 listener) {
        jsEventListeners.remove(listener);
    }

    public void addRenderListener(RenderListener listener) {
        renderListeners.add(listener);
    }

    public void removeRenderListener(RenderListener listener) {
        renderListeners.remove(listener);
    }

    public MachMap getCurrentData() {
        return currentData;
    }

    public void setCurrentData(MachMap data) {
        this.currentData = data;
    }

    /** Keeps the data and hands it to the page's JS as its new props. */
    public void refreshWithData(MachMap data) {
        this.currentData = data;
        MPJSContext jsContext = machContext.getJSContext();
        if (jsContext != null && !jsContext.isDestroyed()) {
            jsContext.setProps(data);
        }
    }

    public MachMap getCurrentEnv() {
        return currentEnv;
    }

    public void setCurrentEnv(MachMap env) {
        this.currentEnv = env;
    }

    public MachMap getSchemeParams() {
        return schemeParams;
    }

    public void setSchemeParams(MachMap schemeParams) {
        this.schemeParams = schemeParams;
    }

    public MPTheme getTheme() {
        return theme;
    }

    public void setTheme(MPTheme theme) {
        this.theme = theme;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public ModalListener getModalLifeCycleListener() {
        return modalLifeCycleListener;
    }

    public void setModalLifeCycleListener(ModalListener listener) {
        this.modalLifeCycleListener = listener;
    }

    /** After this, sendEvent delivers eventName to the page's JS. */
    public void subscribeEvent(String eventName) {
        if (!TextUtils.isEmpty(eventName)) {
            subscribedEvents.add(eventName);
        }
    }

    /** Delivered only when the page subscribed to the event and its JS context is alive. */
    public void sendEvent(String eventName, MachMap data) {
        MPJSContext jsContext = machContext.getJSContext();
        if (subscribedEvents.contains(eventName) && jsContext != null && !jsContext.isDestroyed()) {
            jsContext.emitEvent(eventName, data);
        }
    }

    public Object callJSModule(String moduleName, String methodName, MachArray params) {
        MPJSContext jsContext = machContext.getJSContext();
        if (jsContext == null || jsContext.isDestroyed()) {
            return null;
        }
        return jsContext.callJS(moduleName, methodName, params);
    }

    /** The page's module of that name, once the page has created it; null before. */
    public MPModule getModule(String name) {
        return name == null ? null : modules.get(name);
    }

    public void putModule(String name, MPModule module) {
        modules.put(name, module);
    }

    /** The first component, depth first from the body, whose nativeID attribute is nativeId. */
    public MPComponent getComponentByNativeID(String nativeId) {
        return findByNativeId(machContext.getBodyComponent(), nativeId);
    }

    private static MPComponent findByNativeId(MPComponent component, String nativeId) {
        if (component == null || TextUtils.isEmpty(nativeId)) {
            return null;
        }
        if (nativeId.equals(component.getNativeID())) {
            return component;
        }
        for (Object child : component.getChildComponent()) {
            MPComponent found = findByNativeId((MPComponent) child, nativeId);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
