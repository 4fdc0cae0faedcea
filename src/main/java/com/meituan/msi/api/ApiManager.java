/*
 * Resolves an ApiRequest to an ApiHandler by looking up metadata in ApiRegistry, choosing between
 * an API class and its parent, checking the caller's source and activity state, then creating or
 * reusing one container instance per class name. Instances live in apiInstances, keyed by class
 * name, and are shared by all requests to this manager. A handler comes either from the metadata's
 * register or from the invoker of the MultiProcessManager for the metadata's process type. The
 * lifecycle callbacks forward onCreate, onResume, onPause and onDestroy to each stored instance
 * that is a LifecycleListener.
 */
package com.meituan.msi.api;

import androidx.lifecycle.Lifecycle;

import com.android.meituan.multiprocess.MultiProcessManager;
import com.meituan.msi.bean.MsiException;
import com.meituan.msi.context.MsiContext;
import com.meituan.msi.lifecycle.LifecycleBase;
import com.meituan.msi.lifecycle.LifecycleListener;
import com.meituan.msi.log.MsiLog;
import com.meituan.msi.protocol.ApiHandler;
import com.meituan.msi.util.MigrateConfig;
import com.meituan.msi.view.MsiNativeViewApi;
import com.meituan.msi.view.ViewLifecycleManager;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 提供服务容器来消费API
 */
public final class ApiManager extends LifecycleBase implements LifecycleListener {

    /**
     * Maps an API class name to its single container instance; being concurrent, invokeApi can add
     * entries while the lifecycle methods iterate without a ConcurrentModificationException.
     */
    public final ConcurrentHashMap<String, Object> apiInstances = new ConcurrentHashMap<>();

    /**
     * Handed to each container that is a MsiNativeViewApi, on every invocation, before its handler
     * is built.
     */
    public final ViewLifecycleManager nativeView;

    public ApiManager(ViewLifecycleManager nativeView) {
        super();
        this.nativeView = nativeView;
    }

    public final ApiHandler invokeApi(ApiRequest apiRequest) throws MsiException {
        // The registry must be initialized before any lookup; the key is scope and name joined
        // with no separator.
        ApiRegistry.ensureInit();
        String apiKey = apiRequest.getScope() + apiRequest.getName();
        ApiMeta metaInfo = ApiRegistry.findApi(apiKey, apiRequest.getSource());
        if(metaInfo != null){
            ApiMeta effectMetaInfo = null;
            boolean isInherit = false;
            // An existing instance decides the target: the subclass's own instance first,
            // otherwise the parent's, which marks the call as inherited.
            if(apiInstances.containsKey(metaInfo.apiClass.getName())){
                effectMetaInfo = metaInfo;
            } else if(metaInfo.parentMeta != null && apiInstances.containsKey(metaInfo.parentMeta.apiClass.getName())){
                effectMetaInfo = metaInfo.parentMeta;
                isInherit = true;
            }
            if(effectMetaInfo != null){
                metaInfo = effectMetaInfo;
            } else if(metaInfo.parentMeta != null && MigrateConfig.isEnabled(metaInfo.migrateKey)) {
                metaInfo = metaInfo.parentMeta;
                // 迁移老的子类接口，效果类似于自身未注册
                isInherit = true;
            }
            // The check uses the resolved meta, so the parent's allowedSources apply when
            // inheriting; a null set allows every source.
            if(metaInfo.allowedSources != null && !metaInfo.allowedSources.contains(apiRequest.getSource())){
                // 当前调用方来源限制
                return null;
            }
            // An activity-bound API needs an attached activity whose lifecycle state is at least
            // CREATED; otherwise ApiFallbackException tells the caller to use the fallback value.
            if(metaInfo.requireActivity) {
                MsiContext msiContext = apiRequest.getContainerContext().getMsiContext();
                Lifecycle.State lifecycleState;
                if(msiContext == null || msiContext.getActivity() == null
                        || (lifecycleState = msiContext.getLifecycleState()) == null
                        || !lifecycleState.isAtLeast(Lifecycle.State.CREATED)) {
                    // 当前MsiContext非活跃状态
                    throw new ApiFallbackException("no activity attached, api " + apiRequest.getName() + " returns fallback value");
                }
            }
            try {
                String className = metaInfo.apiClass.getName();
                Object apiContainer = apiInstances.get(className);
                // putIfAbsent keeps the first stored instance when two threads race; the losing
                // thread drops its new object and uses the stored one.
                if(apiContainer == null){
                    apiContainer = metaInfo.apiClass.newInstance();
                    Object existing = apiInstances.putIfAbsent(className, apiContainer);
                    if (existing != null) {
                        apiContainer = existing;
                    }
                }
                if (apiContainer instanceof MsiNativeViewApi) {
                    ((MsiNativeViewApi) apiContainer).setViewLifecycleManager(nativeView);
                }
                // A custom register, when present, builds the handler instead of the process-type
                // invoker.
                if (metaInfo.register != null) {
                    return metaInfo.register.createApi(apiContainer, metaInfo, isInherit);
                }
                return MultiProcessManager
                        .get(metaInfo.processType)
                        .getApiInvoker()
                        .invoke(apiContainer, metaInfo, isInherit);
            } catch (Exception e) {
                //创建接口实例异常处理
                ApiError apiError = ApiError.create(57994);
                // Failures while creating or invoking are logged with code 57994 and fall through
                // to the unsupported-host check, which ends in null or an exception.
                MsiLog.error("api " + apiKey + " failed, " + apiError.code + ": " + MsiLog.stackTraceOf(e));
            }
        }
        // Reached when no metadata was found or the handler could not be created; hosts flagged as
        // unsupported get code 57899 instead of null.
        if(ApiRegistry.isHostUnsupported(apiKey)){
            // 未支持的自闭环接口
            throw new MsiException("The host is not yet supported", 2, 57899);
        }
        return null;
    }

    @Override
    public final void onCreate() {
        // Only APIs invoked at least once have an instance here, so the others receive no
        // lifecycle calls.
        for (Object container : apiInstances.values()) {
            if(container instanceof LifecycleListener){
                ((LifecycleListener) container).onCreate();
            }
        }
    }

    @Override
    public final void onResume() {
        for (Object container : apiInstances.values()) {
            if(container instanceof LifecycleListener){
                ((LifecycleListener) container).onResume();
            }
        }
    }

    @Override
    public final void onPause() {
        for (Object container : apiInstances.values()) {
            if(container instanceof LifecycleListener){
                ((LifecycleListener) container).onPause();
            }
        }
    }

    @Override
    public final void onDestroy() {
        for (Object container : apiInstances.values()) {
            if(container instanceof LifecycleListener){
                ((LifecycleListener) container).onDestroy();
            }
        }
    }
}
