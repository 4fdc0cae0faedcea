/*
 * Base for SDK modules that initialise in phases. tryInit runs onPreInit once a config is present,
 * syncInit runs onSyncInit, and asyncInit, scheduled on a pool, initialises children first and
 * then runs onInit and onAsyncInit. Each phase has a volatile short flag, checked once without a
 * lock and again inside it, so a completed phase is skipped on later calls. Modules register in
 * the static INSTANCES map by id, and initAll gathers every registered module plus its descendants
 * and drives tryInit and syncInit on each.
 */
package com.sankuai.xm.base.init;

import com.sankuai.xm.base.SdkConfig;
import com.sankuai.xm.base.service.ServiceLocator2;
import com.sankuai.xm.base.util.CollectionUtils2;
import com.sankuai.xm.log.XmLog;
import com.sankuai.xm.monitor.statistics.Statistics2;
import com.sankuai.xm.login.module.ModuleInitDelegate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public abstract class ServiceModule {
    /**
     * Keyed by getId() and filled by tryInit and updateConfig; a second module with the same id
     * replaces the first.
     */
    public static final ConcurrentHashMap<Integer,ServiceModule> INSTANCES = new ConcurrentHashMap<>();
    public int id;
    /**
     * Guards onSyncInit, onInit and onAsyncInit; tryInit locks on the instance itself, so
     * onPreInit is not serialised with them.
     */
    public final Object lock = new Object();
    public volatile SdkConfig config;
    public final ModuleInitDelegate loginListener;
    /**
     * A value of 1 means done: syncInitDone marks the tryInit/onPreInit phase and asyncInitDone
     * marks onAsyncInit.
     */
    public volatile short syncInitDone = 0;
    public volatile short asyncInitDone = 0;

    /**
     * syncDone marks onSyncInit and is separate from syncInitDone, which is what isSyncInitDone
     * reports.
     */
    public volatile short syncDone = 0;
    public volatile short initDone = 0; // onInit 是否已执行
    public final long currentTimeMillis = System.currentTimeMillis();

    /**
     * Creates a new instance.
     */
    public ServiceModule() {
        this(1,null);
    }

    public ServiceModule(int id, ModuleInitDelegate loginListener) {
        this.id = id;
        this.loginListener = loginListener;
        // Tells the delegate which module id it serves.
        if(loginListener != null){
            loginListener.moduleId = id;
        }
    }

    /**
     * Returns direct children first, then each child's descendants in turn, e.g. A with children B
     * and C, where B has D, gives [B, C, D]; returns null when the module or its child list is
     * null.
     */
    public static ArrayList<ServiceModule> collectAllChildren(ServiceModule module){
        if(module == null){
            return null;
        }
        List<ServiceModule> children = module.getChildren();
        if(children == null){
            return null;
        }
        ArrayList<ServiceModule> ret = new ArrayList(children);
        for(ServiceModule child:children){
            ArrayList<ServiceModule> subArray = collectAllChildren(child);
            if(!CollectionUtils2.isCollectionEmpty(subArray)){
                ret.addAll(subArray);
            }
        }
        return ret;
    }

    public abstract List<ServiceModule> getChildren();


    public static void initAll() {
        // The set drops modules reached both from INSTANCES and as a child, so each is visited
        // once, in no fixed order.
        HashSet<ServiceModule> modules = new HashSet<>();
        Collection<ServiceModule> values = INSTANCES.values();
        for(ServiceModule module:values){
            modules.add(module);
            ArrayList<ServiceModule> children = collectAllChildren(module);
            if(!CollectionUtils2.isCollectionEmpty(children)){
                modules.addAll(children);
            }
        }
        ArrayList<ServiceModule> init = new ArrayList(modules);
        for(ServiceModule module:init){
            module.tryInit();
            // tryInit may have just adopted the global config; syncInit runs only when some config
            // is set.
            SdkConfig moduleConfig = module.config;
            if (moduleConfig != null) {
                module.syncInit(moduleConfig);
            }
        }
    }
    public abstract void onInit(SdkConfig config);

    public abstract void onPreInit(SdkConfig config);

    public abstract String getName();

    public abstract void onSyncInit(SdkConfig config);


    /**
     * Children run first and recursively, so their onInit and onAsyncInit precede the parent's; a
     * child still without config after tryInit is skipped. Any Throwable is reported to
     * Statistics2, not rethrown.
     */
    public final void asyncInit(SdkConfig config) {
        if (asyncInitDone == 1) {
            return;
        }
        try {
            List<ServiceModule> children = getChildren();
            if(!CollectionUtils2.isCollectionEmpty(children)) {
                for (ServiceModule serviceModule : children) {
                    serviceModule.tryInit();
                    if (serviceModule.config != null) {
                        serviceModule.asyncInit(serviceModule.config);
                    }
                }
            }
            // Makes sure onSyncInit has run before onInit, even if initAll has not reached this
            // module yet.
            syncInit(config);
            if (!(this.initDone==1)) {
                synchronized (lock) {
                    // Second check inside the lock keeps two threads that both passed the unlocked
                    // read from calling onInit twice.
                    if (!(this.initDone==1)) {
                        onInit(config);
                        if (loginListener != null) {
                            loginListener.onModuleInit(config);
                        }
                    }
                    initDone = 1;
                }
            }
            synchronized (this.lock) {
                if (!(this.asyncInitDone==1)){
                    onAsyncInit(config);
                }
                this.asyncInitDone = 1;
            }
        }catch (Throwable t){
            Statistics2.reportError(t);
        }
    }

    public abstract void onAsyncInit(SdkConfig config);

    public final void syncInit(SdkConfig config) {
        if (this.syncDone == 1) {
            return;
        }
        synchronized (this.lock) {
            if (!(this.syncDone == 1)) {
                onSyncInit(config);
            }
            this.syncDone = 1;
        }
    }

    public final void tryInit() {
        if (isSyncInitDone()) {
            return;
        }
        // The global config is adopted only when its max version is at least this id, e.g. max
        // version 3 lets ids 1 to 3 adopt it but not id 4.
        if (this.config == null && SdkConfig.getInstance().getMaxVersion() >= getId()) {
            this.config = SdkConfig.getInstance();
        }
        if (this.config != null) {
            SdkConfig config = this.config;
            if (this.syncInitDone == 1) {return;}
            synchronized (this) {
                if (!(this.syncInitDone == 1)) {

                    XmLog.warn("imsdk init " + getName() + "::onSyncInit");

                    onPreInit(config);
                    if (loginListener != null){
                        loginListener.onModulePreInit(config);
                    }
                }
                    this.syncInitDone = 1;
                    // Schedule the async init once this module reaches the configured version
                    if (getId() >= config.getMaxVersion() && !(this.asyncInitDone == 1)) {
                        XmLog.warn("imsdk init "+getName()+"::invoke asyncInit");
                        HashMap<String, String> param = new HashMap<>();
                        param.put("name", getName());
                        ServiceLocator2.getTraceService().record(param);
                        InitTask initTask = new InitTask(this, config);
                        ServiceLocator2.getThreadPool().execute(11, initTask);
                    }
            }
            // Registration happens on every call that has a config, even when pre-init was already
            // done.
            INSTANCES.put(getId(), this);
            int localMaxIndex = SdkConfig.getInstance().getMaxVersion();
            // Readiness is signalled when the module whose id equals the current global max
            // version passes this point.
            if(getId() == localMaxIndex){
                InitMonitor.notifyReady();
            }
        }
    }

    public final int getId() {
        return id;
    }

    public boolean isConfigValid(SdkConfig config) {
        if(config == null){
            return false;
        }
        // Both net code and net type must be positive; zero or negative values make the config
        // invalid.
        if (config.getNetCode() > 0 && config.getNetType() > 0) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Returns true only when a valid config is given and a delegate exists; without a delegate the
     * config is still stored, but the module is neither registered nor passed to tryInit.
     */
    public boolean updateConfig(SdkConfig config) {
        boolean update = false;
        if (!isConfigValid(config)) {
            return update;
        }
        this.config = config;
        // Passes this id to the config's max version, which tryInit later compares against module
        // ids.
        this.config.updateMaxVersion(getId());
        if (loginListener != null) {
            loginListener.onModuleConfigUpdated(config);
            update = true;
        }
        if (update) {
            INSTANCES.put(getId(), this);
            InitMonitor.recordCreateTime(this.currentTimeMillis);
            tryInit();
        }
        return update;
    }

    /**
     * Reflects the tryInit/onPreInit phase, not onSyncInit.
     */
    public final boolean isSyncInitDone() {
        return this.syncInitDone == 1;
    }


    @Deprecated
    public boolean isReady() {
        return isSyncInitDone();
    }


}
