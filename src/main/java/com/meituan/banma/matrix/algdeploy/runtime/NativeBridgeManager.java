/*
 * Keeps a name-keyed registry of bridge providers and injects Java interfaces into script engines.
 * drainageEnvIsolation installs a fixed set of drainage interfaces, while injectBridgeToEngine
 * creates and installs the registered bridges, optionally filtered by name. Both require an engine
 * that is created and not destroyed, and throw IllegalEngineStateException otherwise. Registry
 * changes and bridge injection are synchronized on the singleton.
 */
package com.meituan.banma.matrix.algdeploy.runtime;

import androidx.annotation.NonNull;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.matrix.algdeploy.drainage.DrainageCacheFeature;
import com.meituan.banma.matrix.algdeploy.drainage.DrainageIotDataReport;
import com.meituan.banma.matrix.algdeploy.drainage.DrainageLog;
import com.meituan.banma.matrix.algdeploy.drainage.DrainageMTNN;
import com.meituan.banma.matrix.algdeploy.drainage.DrainageMatrixReport;
import com.meituan.banma.matrix.algdeploy.drainage.DrainageReport2ES;
import com.meituan.banma.matrix.algdeploy.drainage.DrainageXgboost;
import com.meituan.banma.matrix.algdeploy.exception.IllegalEngineStateException;
import com.meituan.banma.matrix.algdeploy.runtime.executor.AlgExecutor;
import com.meituan.banma.matrix.iotengine.base.IIotEngine;
import com.meituan.banma.matrix.iotengine.base.JavaInterface;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NativeBridgeManager {
    private static final String TAG = "NativeBridgeManager";

    private final Map<String, IBridgeProvider> mBridgeProviders = new HashMap<String, IBridgeProvider>();

    public static NativeBridgeManager getInstance() {
        return NativeBridgeManager.SingletonHolder.INSTANCE;
    }

    public void drainageEnvIsolation(AlgExecutor algExecutor, IIotEngine engine) {
        if (!engine.created()) {
            LogUtils.d(TAG, "the engine is not created!");
            throw new IllegalEngineStateException("engine state illegal!");
        }
        if (engine.destroyed()) {
            LogUtils.d(TAG, "the engine has destroyed!");
            throw new IllegalEngineStateException("engine state illegal!");
        }
        // Seven interfaces go in on every call; only the Xgboost and MTNN ones take the executor's
        // modelKey.
        engine.injectInterface(new  DrainageLog());
        engine.injectInterface(new  DrainageReport2ES());
        engine.injectInterface(new  DrainageIotDataReport());
        engine.injectInterface(new  DrainageMatrixReport());
        engine.injectInterface(new  DrainageCacheFeature());
        engine.injectInterface(new  DrainageXgboost(algExecutor.modelKey));
        engine.injectInterface(new  DrainageMTNN(algExecutor.modelKey));
    }

    public Map<String, IBridgeProvider> getNativeBridges() {
        // Returns the backing map itself, not a copy, so changes made through it skip the
        // synchronized methods.
        return mBridgeProviders;
    }

    public synchronized void injectBridgeToEngine(@NonNull IIotEngine engine, List<String> tags) {
        if (!engine.created()) {
            LogUtils.d(TAG, "the engine is not created!");
            throw new IllegalEngineStateException("engine state illegal!");
        }
        if (engine.destroyed()) {
            LogUtils.d(TAG, "the engine has destroyed!");
            throw new IllegalEngineStateException("engine state illegal!");
        }
        if (mBridgeProviders == null || mBridgeProviders.size() == 0) {
            LogUtils.d(TAG, "no bridges registered!");
            return;
        }
        // 注入已注册的桥
        for(Map.Entry<String, IBridgeProvider> entry : mBridgeProviders.entrySet()) {
            // HashMap iteration gives no fixed injection order, and create() is called once per
            // matching provider on every call, so each engine gets the objects produced during its
            // own call.
            IBridgeProvider provider = entry.getValue();
            // Filtering uses provider.name(), not the map key: with tags ["a"] only the provider
            // named "a" is injected, and null or empty tags inject all.
            if (tags == null || tags.size() == 0 || tags.contains(provider.name())) { //指定了列表时只注入列表中的桥
                engine.injectInterface(provider.create());
            }
        }
    }

    public synchronized void registerBridge(IBridgeProvider provider){
        // The first provider registered under a name wins; a later one with the same name is
        // ignored.
        if (provider == null || mBridgeProviders.get(provider.name()) != null){
            return;
        }
        mBridgeProviders.put(provider.name(), provider);
    }

    public synchronized void registerBridges(Map<String, IBridgeProvider> providers){
        if (providers == null || providers.size() == 0){
            return;
        }
        // Unlike registerBridge, this uses the given map's keys as they are and replaces any
        // provider already held under the same key.
        mBridgeProviders.putAll(providers);
    }

    public synchronized void unregisterBridge(IBridgeProvider provider){
        if (provider == null){
            return;
        }
        // Removes by name, so whichever provider holds that name is removed, even a different
        // instance.
        mBridgeProviders.remove(provider.name());
    }

    public interface IBridgeProvider {

        /**
         * 桥的标识，避免不同桥冲突
         */
        String name();

        /**
         * 创建实际的业务桥
         */
        JavaInterface create();
    }

    public static final class SingletonHolder {
        private static final NativeBridgeManager INSTANCE = new NativeBridgeManager();

        private SingletonHolder() {
        }
    }

    private NativeBridgeManager() {
    }
}
