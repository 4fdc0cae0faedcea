/*
 * Discovers ApiModule implementations through ServiceLoader and drives them through the container
 * lifecycle. The constructor initializes ServiceLoader if needed, creates one module per
 * registered class name, binds each to an ApiContext built from the container config, and keeps
 * them in modules. onCreate attaches every module to the app context and dispatcher, onResume and
 * onPause reach only modules that are LifecycleListeners, and onDestroy releases every module.
 * Each lifecycle method holds lock while it iterates.
 */
package com.meituan.msi.api;

import android.content.Context;

import androidx.annotation.NonNull;

import com.meituan.msi.MsiEnvironment;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.config.ContainerConfig;
import com.meituan.msi.dispather.Dispatcher;
import com.meituan.msi.lifecycle.LifecycleListener;
import com.meituan.msi.log.MsiLog;
import com.meituan.msi.module.ApiModule;
import com.meituan.msi.module.Releasable;
import com.meituan.msi.parser.ApiRequestParser;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

/**
 * 提供ApiModule的初始化与销毁
 */
public final class ApiModuleManager implements LifecycleListener {

    /**
     * Guards iteration over modules in the lifecycle methods; the constructor fills the list
     * without taking it.
     */
    public final Object lock = new Object();
    public final ArrayList<ApiModule> modules = new ArrayList<>();

    @NonNull
    public final ContainerConfig config;
    @NonNull
    public final Dispatcher dispatcher;

    public ApiModuleManager(@NonNull ContainerConfig config,
                            @NonNull Dispatcher dispatcher, ApiManager apiManager) {
        this.config = config;
        this.dispatcher = dispatcher;

        // Initialization runs only when ServiceLoader is not yet initialized; its errors are
        // reported to ServiceLoadListener.
        if (!ServiceLoader.isInitialized()) {
            ServiceLoader.initialize(MsiEnvironment.getContext(), new ServiceLoadListener());
        }

        // The ApiModule entry maps keys to implementation class names, and only the values are
        // used.
        Map<String, String> serviceMap = (Map<String, String>) ServiceLoader.getServiceMaps().get(ApiModule.class.getName());
        if (serviceMap != null && serviceMap.size() != 0) {
            Collection<String> classNames = serviceMap.values();
            for (String className : classNames) {
                // A class that cannot be found, accessed or instantiated is skipped without
                // logging.
                try {
                    Class cls = Class.forName(className);
                    ApiModule module = (ApiModule) cls.newInstance();
                    // A Releasable module is released right after creation, before it is bound or
                    // attached.
                    if (module instanceof Releasable) {
                        ((Releasable) module).release();
                    }
                    modules.add(module);
                } catch (ClassNotFoundException | IllegalAccessException | InstantiationException ignored) {
                }
            }
        } else {
            MsiLog.error("ApiModule  is empty ");
        }

        // Each module gets its own ApiContext, whose request is built from config.
        for (ApiModule module : modules) {
            module.bindInstance(new ApiContext(null,
                    ApiRequestParser.createRequest(this.config), null));
        }
    }

    @Override
    public final void onCreate() {
        synchronized (lock) {
            if (modules.size() > 0) {
                for (ApiModule module : modules) {
                    if (module == null) {
                        continue;
                    }
                    // Attach receives the context from MsiEnvironment and the dispatcher shared by
                    // all modules.
                    module.attach(MsiEnvironment.getContext(), dispatcher);
                }
            }
        }
    }

    @Override
    public final void onResume() {
        synchronized (lock) {
            if (modules.size() > 0) {
                for (ApiModule module : modules) {
                    // Only modules that implement LifecycleListener see resume and pause.
                    if (module instanceof LifecycleListener) {
                        ((LifecycleListener) module).onResume();
                    }
                }
            }
        }
    }

    @Override
    public final void onPause() {
        synchronized (lock) {
            if (modules.size() > 0) {
                for (ApiModule module : modules) {
                    if (module instanceof LifecycleListener) {
                        ((LifecycleListener) module).onPause();
                    }
                }
            }
        }
    }

    @Override
    public final void onDestroy() {
        synchronized (lock) {
            if (modules.size() > 0) {
                for (ApiModule module : modules) {
                    if (module == null) {
                        continue;
                    }

                    Context context = MsiEnvironment.context;

                    // release is called on every non-null module, whether or not it is Releasable.
                    module.release();
                }
            }
        }
    }
}
