/*
 * Acts as the SDK's central adapter. Its constructor always builds the global-settings,
 * safety-callback and debug holders. Only when MtNaviManagerChecker reports the manager present
 * does it register them, along with the Horn, route-planning, safety, Tbt, init and location
 * services, in one CallManager2. The getters either return those holders or look services up in
 * the call center, falling back to -2 or null when a service was never registered. The safety path
 * runs from getListenerCount and forceStopSafety to the registered SafetyListenerDispatcher, which
 * drives a SafetyServiceAdapter built over the same call center.
 */
package com.meituan.sankuai.navisdk.api.inside.adapter;

import androidx.annotation.NonNull;

import com.meituan.android.edfu.mbar.view.ScanCallbackHolder;
import com.meituan.sankuai.navisdk.api.inside.interfaces.NaviEventMarker;
import com.meituan.sankuai.navisdk.api.inside.interfaces.NaviMarker;
import com.meituan.sankuai.navisdk.api.inside.interfaces.NaviTagMarker;
import com.meituan.sankuai.navisdk.api.inside.interfaces.NavigatorWrapperExt;
import com.meituan.sankuai.navisdk.api.inside.interfaces.SubTypeProvider;
import com.meituan.sankuai.navisdk.horn.HornManager;
import com.meituan.sankuai.navisdk.infrastructure.callcenter.CallManager2;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.StatisticLogFactory;
import com.meituan.sankuai.navisdk.init.InitHelper;
import com.meituan.sankuai.navisdk.init.InitManager;
import com.meituan.sankuai.navisdk.location.LocationMarker;
import com.meituan.sankuai.navisdk.location.LocationRegistry;
import com.meituan.sankuai.navisdk.location.frequency.LocationFrequencyController;
import com.meituan.sankuai.navisdk.routeplan.RoutePlanner;
import com.meituan.sankuai.navisdk.routeplan.RoutePlannerImpl;
import com.meituan.sankuai.navisdk.shadow.MtNaviManagerChecker;
import com.meituan.sankuai.navisdk.shadow.init.InfoProvider;
import com.meituan.sankuai.navisdk.tbt.NaviTbtProxy;
import com.meituan.sankuai.navisdk.tbt.interfaces.TbtService;

public final class NaviAdapter implements NavigatorWrapperExt {
    @NonNull
    public final CallManager2 callCenter = new CallManager2();
    @NonNull
    public final GlobalSettingsAdapter.GlobalSettingsSetter globalSettingsHolder;
    @NonNull
    public final CallbackAdapter.CallbackAdapterHolder safetyHolder;
    @NonNull
    public final NaviDebugAdapter navigatorHolder;
    /**
     * Becomes true once the constructor has registered the services, and stays false when the
     * manager check fails.
     */
    public boolean initialized;

    public final int getListenerCount() {
        SafetyListenerDispatcher dispatcher = this.callCenter.getService(SafetyListenerDispatcher.class);
        // -2 marks a dispatcher that was never registered, which keeps it apart from the
        // dispatcher's own -1.
        return dispatcher != null ? dispatcher.getListenerCount() : -2;
    }

    public final void forceStopSafety() {
        SafetyListenerDispatcher holder = this.callCenter.getService(SafetyListenerDispatcher.class);
        if (holder != null) {
            // With no dispatcher registered this does nothing. The status code from
            // forceStopService is not passed on to the caller.
            holder.forceStopService();
        }

    }

    @NonNull
    public final CallManager2 getCallCenter() {
        return this.callCenter;
    }

    @NonNull
    public final GlobalSettingsAdapter getGlobalSettingsAdapter() {
        return this.globalSettingsHolder.getOwner();
    }

    public final InfoProvider getInfoProvider() {
        InitManager manager = this.callCenter.getService(InitManager.class);
        // Null when InitManager was not registered, which happens when the manager check failed in
        // the constructor.
        return manager != null ? manager.getInfoProvider() : null;
    }

    @NonNull
    public final CallbackAdapter getSafetyAdapter() {
        return this.safetyHolder.getOwner();
    }

    public final ScanCallbackHolder getSettings() {
        GlobalSettingsAdapter globalSettingsAdapter = this.globalSettingsHolder.getOwner();
        // Never null, because getGlobalSettings creates a default settings object on first read.
        return globalSettingsAdapter.getGlobalSettings();
    }

    @NonNull
    public final NaviDebugAdapter getDebugAdapter() {
        return this.navigatorHolder;
    }

    // The init state is always reported as not initialized.
    public final void logInitState() {
        StatisticLogFactory.createWithEntry("hasInit", String.valueOf(false)).report(2, "Navigator#hasInit");
    }

    public NaviAdapter() {
        // The holders are created before the check, so the @NonNull getters return real objects
        // even when no services get registered.
        this.globalSettingsHolder = new GlobalSettingsAdapter.GlobalSettingsSetter(new GlobalSettingsAdapter());
        this.safetyHolder = new CallbackAdapter.CallbackAdapterHolder(new CallbackAdapter());
        this.navigatorHolder = new NaviDebugAdapter();
        if (MtNaviManagerChecker.isMtNaviManagerPresent() && !this.initialized) {
            this.callCenter.putService(HornManager.class, new HornManager(this.callCenter));
            this.callCenter.putService(RoutePlanner.class, new RoutePlannerImpl(this.callCenter));
            // The setter and its owner go in under separate keys, so a lookup by SubTypeProvider
            // reaches the GlobalSettingsAdapter itself.
            this.callCenter.putService(GlobalSettingsAdapter.GlobalSettingsSetter.class, this.globalSettingsHolder);
            this.callCenter.putService(SubTypeProvider.class, this.globalSettingsHolder.getOwner());
            this.callCenter.putService(CallbackAdapter.CallbackAdapterHolder.class, this.safetyHolder);
            this.callCenter.putService(NaviMarker.class, this.safetyHolder.getOwner());
            // Constructing this adapter also registers it with ExDepHolder. It shares the call
            // center, so it can reach TbtService, which is registered two lines later but before
            // any safety start can run.
            SafetyServiceAdapter safetyService = new SafetyServiceAdapter(this.callCenter);
            this.callCenter.putService(SafetyListenerDispatcher.class, new SafetyListenerDispatcher(safetyService));
            this.callCenter.putService(TbtService.class, new NaviTbtProxy(this.callCenter));
            this.callCenter.putService(InitManager.class, new InitManager());
            this.callCenter.putService(InitHelper.class, new InitHelper());
            this.callCenter.putService(LocationMarker.class, new LocationRegistry());
            this.callCenter.putService(LocationFrequencyController.class, new LocationFrequencyController(this.callCenter));
            // The same NaviDebugAdapter returned by getDebugAdapter is exposed as the
            // NaviEventMarker service.
            this.callCenter.putService(NaviEventMarker.class, this.navigatorHolder);
            this.callCenter.putService(NaviTagMarker.class, new EmptyAdapter());
            this.initialized = true;
        }

    }
}
