// Stand-in for the native side of the React Native engine (the JS virtual machine and its bridge, native code
// outside this project): a CatalystInstance that runs on the main thread's queue, creates and keeps the native
// modules of the packages it is given and hands them to the React context, and loads a bundle's script from
// the app's files (keeping its text and source URL; no JavaScript runs). It keeps no code cache, so a load
// that asks for one is told that none exists.
package com.facebook.react.bridge;

import android.content.res.AssetManager;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.queue.MessageQueueThreadSpec;
import com.facebook.react.bridge.queue.ReactQueueConfiguration;
import com.facebook.react.bridge.queue.ReactQueueConfigurationImpl;
import com.facebook.react.bridge.queue.ReactQueueConfigurationSpec;
import com.facebook.react.turbomodule.core.interfaces.CallInvokerHolder;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class JSEngineStandIn implements CatalystInstance {
    private final ReactQueueConfiguration queueConfiguration;
    private final Map<String, NativeModule> modules = new LinkedHashMap<>();
    private JSBundleLoader bundleLoader;
    private String sourceURL;
    private String script;
    private volatile boolean destroyed;

    /** Makes the engine for the context: its queues, then the packages' native modules. */
    public JSEngineStandIn(ReactApplicationContext context, List<ReactPackage> packages) {
        ReactQueueConfigurationSpec spec = ReactQueueConfigurationSpec.builder()
                .setJSQueueThreadSpec(MessageQueueThreadSpec.mainThreadSpec())
                .setNativeModulesQueueThreadSpec(MessageQueueThreadSpec.mainThreadSpec()).build();
        queueConfiguration = ReactQueueConfigurationImpl.create(spec, e -> { throw new RuntimeException(e); });
        context.initializeWithInstance(this);
        for (ReactPackage reactPackage : packages) {
            for (NativeModule module : reactPackage.createNativeModules(context)) {
                modules.put(module.getName(), module);
            }
        }
    }

    /** Runs the bundle that the loader names. */
    public void runJSBundle(JSBundleLoader loader) {
        bundleLoader = loader;
        runJSBundle();
    }

    @Override
    public void runJSBundle() {
        bundleLoader.loadScript(this);
    }

    @Override
    public boolean hasRunJSBundle() {
        return script != null;
    }

    @Override
    public String getSourceURL() {
        return sourceURL;
    }

    private void load(File file, String url) {
        try {
            script = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new RuntimeException("Could not load script " + file, e);
        }
        sourceURL = url;
    }

    @Override
    public void loadScriptFromDioFile(String dioPath, String fileName, String url, boolean loadSynchronously) {
        load(new File(dioPath, fileName), url);
    }

    @Override
    public void loadScriptFromDioFile(String dioPath, String fileName, String url, String bundleId,
            LoadJSCodeCacheCallback codeCacheCallback, boolean loadSynchronously) {
        load(new File(dioPath, fileName), url);
        if (codeCacheCallback != null) {
            codeCacheCallback.onLoad(bundleId, new File(dioPath, fileName + ".cache").getPath(),
                    LoadJSCodeCacheCallback.LoadStatus.nonexistent);
        }
    }

    @Override
    public void loadScriptFromFile(String fileName, String url, boolean loadSynchronously) {
        load(new File(fileName), url);
    }

    @Override
    public void loadScriptFromAssets(AssetManager assetManager, String assetURL, boolean loadSynchronously) {
        throw new UnsupportedOperationException("assets");
    }

    @Override
    public void loadSplitBundleFromFile(String fileName, String url) {
        load(new File(fileName), url);
    }

    @Override
    public void setSourceURLs(String deviceURL, String remoteURL) {
        sourceURL = deviceURL;
    }

    @Override
    public ReactQueueConfiguration getReactQueueConfiguration() {
        return queueConfiguration;
    }

    @Override
    public <T extends NativeModule> boolean hasNativeModule(Class<T> type) {
        return getNativeModule(type) != null;
    }

    @Override
    public <T extends NativeModule> T getNativeModule(Class<T> type) {
        for (NativeModule module : modules.values()) {
            if (type.isInstance(module)) {
                return type.cast(module);
            }
        }
        return null;
    }

    @Override
    public NativeModule getNativeModule(String moduleName) {
        return modules.get(moduleName);
    }

    @Override
    public Collection<NativeModule> getNativeModules() {
        return new ArrayList<>(modules.values());
    }

    @Override
    public void destroy() {
        destroyed = true;
        for (NativeModule module : modules.values()) {
            module.invalidate();
        }
    }

    @Override
    public boolean isDestroyed() {
        return destroyed;
    }

    // The rest of the bridge: JS calls, JSI and turbo modules need the JavaScript VM, which is not here.
    @Override
    public void invokeCallback(int callbackID, NativeArrayInterface arguments) {
    }

    @Override
    public void callFunction(String module, String method, NativeArray arguments) {
    }

    @Override
    public void initialize() {
    }

    @Override
    public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
        return null;
    }

    @Override
    public JSIModule getJSIModule(JSIModuleType moduleType) {
        return null;
    }

    @Override
    public void extendNativeModules(NativeModuleRegistry modules) {
    }

    @Override
    public void addBridgeIdleDebugListener(NotThreadSafeBridgeIdleDebugListener listener) {
    }

    @Override
    public void removeBridgeIdleDebugListener(NotThreadSafeBridgeIdleDebugListener listener) {
    }

    @Override
    public void registerSegment(int segmentId, String path) {
    }

    @Override
    public void setGlobalVariable(String propName, String jsonValue) {
    }

    @Override
    public JavaScriptContextHolder getJavaScriptContextHolder() {
        return null;
    }

    @Override
    public RuntimeExecutor getRuntimeExecutor() {
        return null;
    }

    @Override
    public RuntimeScheduler getRuntimeScheduler() {
        return null;
    }

    @Override
    public void addJSIModules(List<JSIModuleSpec> jsiModules) {
    }

    @Override
    public CallInvokerHolder getJSCallInvokerHolder() {
        return null;
    }

    @Override
    public CallInvokerHolder getNativeCallInvokerHolder() {
        return null;
    }

    @Override
    public void setTurboModuleManager(JSIModule turboModuleManager) {
    }

    @Override
    public void handleMemoryPressure(int level) {
    }
}
