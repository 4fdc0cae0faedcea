/*
 * Holds the settings BanmaRouter reads: context, unified target map, interceptor chain, route
 * factory, exception handler, debug flag, logger, map record and sidebar listener. The nested
 * Builder gathers these values; build fills in defaults and throws if no route factory was given.
 * The interceptor chain is a static field of Builder, so every Builder and every built config
 * share one chain. That chain starts with a DefaultProtocolInterceptor and gains at most one
 * DebugProtocolInterceptor while the class stays loaded.
 */
package com.meituan.banma.router.base;

import android.content.Context;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.base.common.utils.AppUtils;
import com.meituan.banma.router.base.define.SchemeRouteMaps;
import com.meituan.banma.router.base.exception.BaseExceptionHandler;
import com.meituan.banma.router.base.exception.RouteExceptionHandler;
import com.meituan.banma.router.base.protocol.ChainedProtocolInterceptor;
import com.meituan.banma.router.base.protocol.DebugProtocolInterceptor;
import com.meituan.banma.router.base.protocol.DefaultProtocolInterceptor;
import com.meituan.banma.router.base.protocol.ProtocolInterceptor;
import com.meituan.banma.router.base.ui.RouteFactory;
import com.meituan.banma.router.base.util.DynSidebarDataListener;
import com.sankuai.waimai.router.components.DefaultLogger;
import com.sankuai.waimai.router.core.Debugger;

import java.util.HashMap;
import java.util.Map;

public class BanmaRouterConfig {

    private Context context;
    private Map<String, String> unifiedTargetMap;

    /**
     * Refers to the Builder's static chain, not to a copy for this config, so interceptors added
     * through any Builder also apply here.
     */
    private ChainedProtocolInterceptor protocolInterceptors;

    private RouteFactory routeFactory;
    private RouteExceptionHandler exceptionHandler;

    private boolean enableDebug = false;

    private Debugger.Logger logger;

    private UriMapRecord mapRecord;

    private DynSidebarDataListener dynSidebarDataListener;

    public ChainedProtocolInterceptor getChainedProtocolInterceptor() {
        return protocolInterceptors;
    }

    public Context getContext() {
        return context;
    }

    public DynSidebarDataListener getDynSidebarDataListener() {
        return dynSidebarDataListener;
    }

    public boolean getEnableDebug() {
        return enableDebug;
    }

    public RouteExceptionHandler getExceptionHandler() {
        return exceptionHandler;
    }

    public Debugger.Logger getLogger() {
        return logger;
    }

    public UriMapRecord getMapRecord() {
        return mapRecord;
    }

    public RouteFactory getRouteFactory() {
        return routeFactory;
    }

    public Map<String, String> getUnifiedTargetMap() {
        return unifiedTargetMap;
    }

    /**
     * Reached only through build, so the defaults from initDefaultValues are already in place. The
     * unified target map is the Builder's own instance, not a copy.
     */
    private BanmaRouterConfig(Builder builder) {
        this.context = builder.context;
        this.unifiedTargetMap = builder.unifiedTargetMap;
        this.protocolInterceptors = Builder.protocolInterceptors;
        this.routeFactory = builder.routeFactory;
        this.exceptionHandler = builder.exceptionHandler;
        this.enableDebug = builder.enableDebug;
        this.logger = builder.logger;
        this.mapRecord = builder.mapRecord;
        this.dynSidebarDataListener = builder.dynSidebarDataListener;
    }

    public static class Builder {
        private Context context;
        /**
         * Each Builder starts with an empty map. addUnifiedTargetMap merges into it, and a later
         * entry replaces an earlier one with the same key.
         */
        private Map<String, String> unifiedTargetMap = new HashMap<>();

        /**
         * DefaultProtocolInterceptor is added once, when Builder loads, so it is always the first
         * entry. In debug apps, the first Builder constructor appends one DebugProtocolInterceptor.
         */
        private static ChainedProtocolInterceptor protocolInterceptors = new ChainedProtocolInterceptor();
        /**
         * Static, so only the first Builder created in a debug app adds the debug interceptor.
         */
        private static boolean debugInterceptorAdded = false;

        private RouteFactory routeFactory;
        private RouteExceptionHandler exceptionHandler;
        private Debugger.Logger logger;
        private boolean enableDebug = false;
        private UriMapRecord mapRecord;
        private DynSidebarDataListener dynSidebarDataListener;

        static {
            protocolInterceptors.addInterceptor(new DefaultProtocolInterceptor());
        }

        /**
         * In a debug app the first Builder created changes the shared chain, so the position of
         * the debug interceptor depends on when that Builder is made.
         */
        public Builder(Context context, RouteFactory routeFactory) {
            this.context = context;
            this.routeFactory = routeFactory;
            if (AppUtils.isDebug(context) && !debugInterceptorAdded) {
                debugInterceptorAdded = true;
                protocolInterceptors.addInterceptor(new DebugProtocolInterceptor());
            }
        }

        /**
         * Appends to the shared static chain. The interceptor stays there for every later config,
         * including configs built by other Builders.
         */
        public Builder addProtocolInterceptor(ProtocolInterceptor interceptor) {
            protocolInterceptors.addInterceptor(interceptor);
            return this;
        }

        /**
         * In debug apps, after merging, it logs every entry of SchemeRouteMaps.schemeRouteMap.
         */
        public Builder addUnifiedTargetMap(Map<String, String> map) {
            unifiedTargetMap.putAll(map);
            if (AppUtils.isDebug(context)) {
                for (String key : SchemeRouteMaps.schemeRouteMap.keySet()) {
                    LogUtils.d("Route Map", key + " : " + SchemeRouteMaps.schemeRouteMap.get(key));
                }
            }
            return this;
        }

        /**
         * Throws AssertionError when no route factory is set.
         */
        public BanmaRouterConfig build() {
            initDefaultValues();
            return new BanmaRouterConfig(this);
        }

        public Builder enableDebug(boolean enableDebug) {
            this.enableDebug = enableDebug;
            return this;
        }

        public Builder setDynSidebarDataListener(DynSidebarDataListener dynSidebarDataListener) {
            this.dynSidebarDataListener = dynSidebarDataListener;
            return this;
        }

        public Builder setExceptionHandler(RouteExceptionHandler exceptionHandler) {
            this.exceptionHandler = exceptionHandler;
            return this;
        }

        public Builder setLogger(Debugger.Logger logger) {
            this.logger = logger;
            return this;
        }

        public Builder setMapRecord(UriMapRecord uriMapRecord) {
            this.mapRecord = uriMapRecord;
            return this;
        }

        /**
         * Replaces the factory given to the constructor. Setting null here makes build throw.
         */
        public Builder setUIFactory(RouteFactory routeFactory) {
            this.routeFactory = routeFactory;
            return this;
        }

        /**
         * Only routeFactory is required. A BaseExceptionHandler, a DefaultLogger subclass and an
         * empty UriMapRecord fill the other gaps, so BanmaRouter.init can read the map record's
         * scheme and host without a null check.
         */
        private void initDefaultValues() {
            if (this.routeFactory == null) {
                throw new AssertionError("BanmaRouter RouteFactory can not be null");
            }
            if (this.exceptionHandler == null) {
                this.exceptionHandler = new BaseExceptionHandler();
            }
            if (this.logger == null) {
                this.logger = new DefaultLogger() {
                    @Override
                    public void handleError(final Throwable e) {
                        super.handleError(e);
                        String message = e.getLocalizedMessage();
                    }
                };
            }
            if (this.mapRecord == null) {
                this.mapRecord = new UriMapRecord();
            }
        }
    }

}
