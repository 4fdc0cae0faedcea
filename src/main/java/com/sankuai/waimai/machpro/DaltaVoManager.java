/*
 * Central singleton that init wires together: it reads the flag config, schedules native library
 * loading and a scan of packaged bundles on background tasks, and keeps the host adapters and
 * environment info. It also fills two registries, component tag to ComponentFactory and module
 * name to MPModuleFactory, which getComponentFactory and getModuleFactory look up and
 * registerComponent and registerModule extend or override. bundleStatus is shared by the
 * background PresetBundleTask and on-demand getBundleVersion calls, both writing through
 * initPresetBundle. createPageAdapter asks the creators added by addListener, in insertion order,
 * which one handles a bundle.
 */
package com.sankuai.waimai.machpro;

import android.app.Application;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;

import androidx.camera.camera2.internal.StringAndLoggingSteps;

import com.dianping.codelog.Utils.CodelogUtils;
import com.meituan.android.loader.impl.control.LogUtils2;
import com.meituan.android.soloader.SoLoader;
import com.sankuai.sailor.launcher.task.DaltaVoTask.MPMonitorAdapter;
import com.sankuai.sailor.launcher.task.DaltaVoTask.SailorPageAdapterCreator;
import com.sankuai.waimai.mach.manager_new.common.TaskExecutor;
import com.sankuai.waimai.machpro.adapter.FontAdapter;
import com.sankuai.waimai.daltavo.adapter.ImageAdapter;
import com.sankuai.waimai.machpro.adapter.LoggerAdapter;
import com.sankuai.waimai.machpro.adapter.NetworkAdapter;
import com.sankuai.waimai.machpro.adapter.RouterAdapter;
import com.sankuai.waimai.machpro.component.ComponentFactory;
import com.sankuai.waimai.machpro.component.MPComponent;
import com.sankuai.waimai.machpro.component.body.BodyComponent;
import com.sankuai.waimai.machpro.component.cellcontainer.CellContainerComponent;
import com.sankuai.waimai.machpro.component.composite.ChildContentComponent;
import com.sankuai.waimai.machpro.component.composite.CompositeComponent;
import com.sankuai.waimai.machpro.component.expose.ExposeComponent;
import com.sankuai.waimai.machpro.component.image.ImageComponent;
import com.sankuai.waimai.machpro.component.input.MPInputComponent;
import com.sankuai.waimai.machpro.component.keyborad.KeyboardAvoidComponent;
import com.sankuai.waimai.machpro.component.keyborad.KeyboardPopupView;
import com.sankuai.waimai.machpro.component.list.MPListComponent;
import com.sankuai.waimai.machpro.component.modal.MPModalComponent;
import com.sankuai.waimai.machpro.component.scroll.MPScrollComponent;
import com.sankuai.waimai.machpro.component.scroll.ScrollViewComponent;
import com.sankuai.waimai.machpro.component.swiper.SwiperContainerComponent;
import com.sankuai.waimai.machpro.component.swiper_v2.MPSwiperComponentV2;
import com.sankuai.waimai.machpro.component.text.MPTextComponent;
import com.sankuai.waimai.machpro.component.text.RichTextComponent;
import com.sankuai.waimai.machpro.component.textarea.MPTextAreaComponent;
import com.sankuai.waimai.machpro.component.view.ImageBackgroundComponent;
import com.sankuai.waimai.machpro.component.view.ViewComponent;
import com.sankuai.waimai.machpro.component.viewpager.MPViewPagerComponent;
import com.sankuai.waimai.machpro.component.viewpager.ViewPagerContainerComponent;
import com.sankuai.waimai.machpro.component.webview.MPWebViewComponent;
import com.sankuai.waimai.machpro.component.zoomer.MPZoomableComponent;
import com.sankuai.waimai.daltavo.container.MPPageAdapter;
import com.sankuai.waimai.daltavo.container.MPPageAdapterCreator;
import com.sankuai.waimai.daltavo.horn.MPHornConfigManager;
import com.sankuai.waimai.machpro.module.MPModule;
import com.sankuai.waimai.machpro.module.MPModuleFactory;
import com.sankuai.waimai.machpro.module.builtin.MPBackPressModule;
import com.sankuai.waimai.machpro.module.builtin.MPKNBModule;
import com.sankuai.waimai.machpro.module.builtin.MPKSIModule;
import com.sankuai.waimai.machpro.module.builtin.MPKeyboardModule;
import com.sankuai.waimai.machpro.module.builtin.MPLoganModule;
import com.sankuai.waimai.machpro.module.builtin.MPMetricsModule;
import com.sankuai.waimai.machpro.module.builtin.MPPageInputModule;
import com.sankuai.waimai.machpro.module.builtin.MPPerfModule;
import com.sankuai.waimai.machpro.module.builtin.MPRaptorModule;
import com.sankuai.waimai.machpro.module.builtin.MPRtlModule;
import com.sankuai.waimai.machpro.module.builtin.MPStatusBarModule;
import com.sankuai.waimai.machpro.module.builtin.font.WMFontModule;
import com.sankuai.waimai.machpro.monitor.Monitor2;
import com.sankuai.waimai.machpro.router.ActivityTracker;
import com.sankuai.waimai.mach.disk_manager.DiskManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import lombok.Getter;

/**
 * Mach-Pro渲染管理类，单例模式
 */
public final class DaltaVoManager {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed manager
     * to other threads; the lock is taken only while the field is still null.
     */
    public static volatile DaltaVoManager instance;
    public static DaltaVoManager getInstance() {
        if (instance == null) {
            synchronized (DaltaVoManager.class) {
                if (instance == null) {
                    instance = new DaltaVoManager();
                }
            }
        }
        return instance;
    }

    public Application application;
    public Typeface typeface;
    @Getter
    public MachEnvInfo envInfo;
    @Getter
    public ImageAdapter baseAdapter;
    @Getter
    public NetworkAdapter networkAdapter;
    @Getter
    public FontAdapter fontAdapter;
    @Getter
    public LoggerAdapter loggerAdapter;

    public LoggerAdapter getLoggerAdapter() {
        return loggerAdapter;
    }
    @Getter
    public RouterAdapter routerAdapter;
    public MPMonitorAdapter monitor;
    /**
     * Maps a bundle name to its version string. A missing key means the bundle has not been
     * scanned yet, or its scan threw. An empty string means the scan found no parsable version.
     */
    public final ConcurrentHashMap bundleStatus = new ConcurrentHashMap();
    /**
     * Creators are kept in insertion order, and createPageAdapter returns the first match, so
     * earlier creators take precedence. addListener keeps entries unique by equals.
     */
    public final LinkedList pageAdapterCreators = new LinkedList();
    /**
     * Keyed by module name; a later put under the same name replaces the earlier factory,
     * including the built-ins put by init.
     */
    public final ConcurrentHashMap<String, MPModuleFactory<? extends MPModule>> moduleFactories = new ConcurrentHashMap();
    /**
     * Keyed by element tag; several tags may share one component class, each with its own
     * ComponentFactory.
     */
    public final ConcurrentHashMap<String, ComponentFactory<? extends MPComponent<? extends View>>> componentFactories = new ConcurrentHashMap();
    public static final List<String> reservedModuleNames = Arrays.asList("StatusBar", "Devtools");
    /**
     * Set by SoLoadTask after loadNativeLibs returns; volatile so init on another thread sees it
     * and skips scheduling another load.
     */
    public volatile boolean soLoaded;

    /**
     * Loads mach-pro and its two companion libraries, picking the loader by a flag from
     * MPHornConfigManager's config. With the flag on, System.loadLibrary is called for c++_shared
     * and yoga before mach-pro. Otherwise SoLoader.loadLibraryWithDependencies is given mach-pro
     * with the same two as secondary libraries. Any load failure propagates to the caller, and
     * SoLoadTask catches it as Throwable.
     */
    public static void loadNativeLibs() {
        if (MPHornConfigManager.getInstance().getConfig().newSoLoadHornInUse) {
            LogUtils2.logDaltavoSdk("newSoLoad");
            System.loadLibrary("c++_shared");
            System.loadLibrary("yoga");
            System.loadLibrary("mach-pro");
        } else {
            ArrayList<String> secondaryLibraries = new ArrayList<String>();
            secondaryLibraries.add("c++_shared");
            secondaryLibraries.add("yoga");
            SoLoader.loadLibraryWithDependencies("mach-pro", secondaryLibraries);
        }
    }

    /**
     * Both background tasks are handed to TaskExecutor, and init returns without waiting for
     * either. Calling init again re-puts every built-in tag and module name. A custom registration
     * under one of those names is therefore replaced, while registrations under other names stay.
     */
    public final void init(Application application, MachAdapters adapters, MachEnvInfo envInfo) {
        DaltaVoConfig.getInstance().init(application);

        // Once a load has succeeded, repeated init calls skip it; while soLoaded is still false,
        // each call schedules another attempt.
        if (!soLoaded) {
            TaskExecutor.execute(new SoLoadTask(this), "load_mach_pro_so");
        }

        TaskExecutor.execute(new PresetBundleTask(this), "initPresetBundleStatus");

        this.application = application;

        this.envInfo = envInfo;

        CodelogUtils.loadDaltaVoSwitch(application);

        MPHornConfigManager.getInstance().registerHornListener();


        baseAdapter = adapters.getBaseAdapter();

        networkAdapter = adapters.getNetworkAdapter();

        fontAdapter = adapters.getRouterAdapter();

        loggerAdapter = adapters.getLoggerAdapter();

        routerAdapter = adapters.getStorageAdapter();

        // Keys are the element tags that getComponentFactory resolves. cell-container,
        // header-footer-container and both waterfall tags all build CellContainerComponent, and
        // swiper builds MPSwiperComponentV2.
        componentFactories.put("scroller", new ComponentFactory<MPComponent<? extends View>>("scroller", MPScrollComponent.class));
        componentFactories.put("content", new ComponentFactory<MPComponent<? extends View>>("content", ScrollViewComponent.class));
        componentFactories.put("body", new ComponentFactory<MPComponent<? extends View>>("body", BodyComponent.class));
        componentFactories.put("view", new ComponentFactory<MPComponent<? extends View>>("view", ViewComponent.class));
        componentFactories.put("text", new ComponentFactory<MPComponent<? extends View>>("text", MPTextComponent.class));
        componentFactories.put("rich-text", new ComponentFactory<MPComponent<? extends View>>("rich-text", RichTextComponent.class));
        componentFactories.put("image", new ComponentFactory<MPComponent<? extends View>>("image", ImageComponent.class));
        componentFactories.put("list", new ComponentFactory<MPComponent<? extends View>>("list", MPListComponent.class));
        componentFactories.put("cell-container", new ComponentFactory<MPComponent<? extends View>>("cell-container", CellContainerComponent.class));
        componentFactories.put("header-footer-container", new ComponentFactory<MPComponent<? extends View>>("header-footer-container", CellContainerComponent.class));
        componentFactories.put("swiper", new ComponentFactory<MPComponent<? extends View>>("swiper", MPSwiperComponentV2.class));
        componentFactories.put("swiper-container", new ComponentFactory<MPComponent<? extends View>>("swiper-container", SwiperContainerComponent.class));
        componentFactories.put("modal", new ComponentFactory<MPComponent<? extends View>>("modal", MPModalComponent.class));
        componentFactories.put("image-background", new ComponentFactory<MPComponent<? extends View>>("image-background", ImageBackgroundComponent.class));
        componentFactories.put("view-pager", new ComponentFactory<MPComponent<? extends View>>("view-pager", MPViewPagerComponent.class));
        componentFactories.put("view-pager-container", new ComponentFactory<MPComponent<? extends View>>("view-pager-container", ViewPagerContainerComponent.class));
        componentFactories.put("input", new ComponentFactory<MPComponent<? extends View>>("input", MPInputComponent.class));
        componentFactories.put("textarea", new ComponentFactory<MPComponent<? extends View>>("textarea", MPTextAreaComponent.class));
        componentFactories.put("keyboard-avoid", new ComponentFactory<MPComponent<? extends View>>("keyboard-avoid", KeyboardAvoidComponent.class));
        componentFactories.put("keyboard-accessory", new ComponentFactory<MPComponent<? extends View>>("keyboard-accessory", KeyboardPopupView.class));
        componentFactories.put("zoomer", new ComponentFactory<MPComponent<? extends View>>("zoomer", MPZoomableComponent.class));
        componentFactories.put("web-view", new ComponentFactory<MPComponent<? extends View>>("web-view", MPWebViewComponent.class));
        componentFactories.put("waterfall-cell-container", new ComponentFactory<MPComponent<? extends View>>("waterfall-cell-container", CellContainerComponent.class));
        componentFactories.put("waterfall-header-container", new ComponentFactory<MPComponent<? extends View>>("waterfall-header-container", CellContainerComponent.class));
        componentFactories.put("exposure", new ComponentFactory<MPComponent<? extends View>>("exposure", ExposeComponent.class));
        componentFactories.put("composite-view", new ComponentFactory<MPComponent<? extends View>>("composite-view", CompositeComponent.class));
        componentFactories.put("composite-content", new ComponentFactory<MPComponent<? extends View>>("composite-content", ChildContentComponent.class));

        // Built-in modules keyed by the names getModuleFactory is asked for; registerModule can
        // add more or replace these.
        moduleFactories.put("Logan", new MPModuleFactory<MPModule>("Logan", MPLoganModule.class));
        moduleFactories.put("Raptor", new MPModuleFactory("Raptor", MPRaptorModule.class));
        moduleFactories.put("Metrics", new MPModuleFactory("Metrics", MPMetricsModule.class));
        moduleFactories.put("KNB", new MPModuleFactory("KNB", MPKNBModule.class));
        moduleFactories.put("BackPressModule", new MPModuleFactory("BackPressModule", MPBackPressModule.class));
        moduleFactories.put("Keyboard", new MPModuleFactory("Keyboard", MPKeyboardModule.class));
        moduleFactories.put("KSIModule", new MPModuleFactory("KSIModule", MPKSIModule.class));
        moduleFactories.put("Rtl", new MPModuleFactory("Rtl", MPRtlModule.class));
        moduleFactories.put("pageInputModule", new MPModuleFactory("pageInputModule", MPPageInputModule.class));
        moduleFactories.put("Perf", new MPModuleFactory("Perf", MPPerfModule.class));
        moduleFactories.put("WMFont", new MPModuleFactory("WMFont", WMFontModule.class));

        // Goes through registerModule, which has the same effect as the puts above; StatusBar is
        // also listed in reservedModuleNames.
        DaltaVoManager.getInstance().registerModule(MPStatusBarModule.class, "StatusBar");

        DiskManager.getInstance().initDisk(application);

        ActivityTracker.getInstance().register(application);
    }

    public final void initPresetBundle(String bundleName) {
        if (TextUtils.isEmpty(bundleName)) {
            return;
        }
        ConcurrentHashMap map = bundleStatus;
        try {
            // A name already present, with an empty or a real version, is not scanned again, so a
            // stored result is not refreshed here.
            if (map.containsKey(bundleName)) {
                return;
            }

            // 当前是内置Bundle的情况下
            String[] list = application
                    .getResources().getAssets().list("mach/template/prod" + File.separator + bundleName);

            boolean success = false;
            if (list != null && list.length > 0) {
                String[] infoArray = list[0].split("@");
                if (infoArray.length == 3 && infoArray[2].contains(".zip")) {
                    String subStr = infoArray[2];
                    String version = subStr.substring(0, subStr.indexOf(".zip"));
                    if (!TextUtils.isEmpty(version)) {
                        map.put(bundleName, version);
                        success = true;
                    }
                }
            }

            if (!success) {
                map.put(bundleName, "");
            }
        } catch (Exception e) {
            StringAndLoggingSteps.logError(e, androidx.appcompat.view.TextBuilders.builderOf(bundleName, " | 内置Bundle初始化失败！！！"));
        }
    }

    /**
     * Returns null for an empty name or for a name nobody registered.
     */
    public final MPModuleFactory<? extends MPModule> getModuleFactory(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        return moduleFactories.get(name);
    }


    public final ComponentFactory<? extends MPComponent<? extends View>> getComponentFactory(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        return componentFactories.get(name);
    }

    /**
     * Reads bundleStatus without scanning and gives a three-way result: -1 when the name has no
     * entry, 0 when the scan stored an empty version, 1 when a version was found. getBundleVersion
     * or PresetBundleTask must run first to turn -1 into 0 or 1.
     */
    public final int getBundleStatus(String bundleName) {
        if (bundleStatus.containsKey(bundleName)) {
            String bundleVersion = (String)bundleStatus.get(bundleName);
            if (TextUtils.isEmpty(bundleVersion)) {
                return 0;
            }
            return 1;
        }
        return -1;
    }

    /**
     * Empty names are ignored, and an existing name is overwritten, so this can replace a built-in
     * module registered by init.
     */
    public final void registerModule(Class cls, String moduleName) {
        if (!TextUtils.isEmpty(moduleName)) {
            moduleFactories.put(moduleName, new MPModuleFactory(moduleName, cls));
        }
    }

    /**
     * Follows the same rules as registerModule, for element tags: empty tags are ignored and a tag
     * already present is replaced.
     */
    public final void registerComponent(Class componentClass, String tagName) {
        if (!TextUtils.isEmpty(tagName)) {
            componentFactories.put(tagName, new ComponentFactory(tagName, componentClass));
        }
    }

    /**
     * Scans the bundle on demand before reading. Returns the version, an empty string when the
     * scan found none, or null when the asset listing threw, since nothing is stored then.
     */
    public final String getBundleVersion(String bundleName) {
        initPresetBundle(bundleName);
        return (String) bundleStatus.get(bundleName);
    }

    /**
     * Duplicates by equals are ignored; insertion order decides which creator createPageAdapter
     * tries first.
     */
    public final void addListener(SailorPageAdapterCreator creator) {
        if (!pageAdapterCreators.contains(creator)) {
            pageAdapterCreators.add(creator);
        }
    }

    /**
     * The font adapter's default typeface. A null result is not cached, so the adapter is asked
     * again on the next call. setTypeface overrides the cached value.
     */
    public final Typeface getTypeface() {
        if (typeface == null) {
            FontAdapter fontAdapter = this.fontAdapter;
            if (fontAdapter != null) {
                typeface = fontAdapter.getDefaultTypeface();
            }
        }
        return typeface;
    }

    public final void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    /**
     * Returns whatever setMonitor stored last, or null until it is called.
     */
    public final Monitor2 getMonitor() {
        return monitor;
    }

    public final void setMonitor(MPMonitorAdapter monitor) {
        this.monitor = monitor;
    }

    /**
     * Always returns the process-wide DaltaVoConfig singleton, not a copy held by this manager.
     */
    public final DaltaVoConfig getConfig() {
        return DaltaVoConfig.getInstance();
    }

    public final MachEnvInfo getEnvInfo() {
        return envInfo;
    }

    public Application getApplication() {
        return application;
    }

    /**
     * Walks the creators in the order addListener added them, skipping null entries. It builds a
     * page adapter with the first creator whose canHandleRequest accepts bundleName. Returns null
     * when no creator accepts it, so callers must handle that case.
     */
    public final MPPageAdapter createPageAdapter(String bundleName) {
        Iterator iterator = pageAdapterCreators.iterator();
        while (iterator.hasNext()) {
            MPPageAdapterCreator pageAdapterCreator = (MPPageAdapterCreator)iterator.next();
            if (pageAdapterCreator != null && pageAdapterCreator.canHandleRequest(bundleName)) {
                return pageAdapterCreator.create();
            }
        }
        return null;
    }

    public DaltaVoManager() {

    }

}
