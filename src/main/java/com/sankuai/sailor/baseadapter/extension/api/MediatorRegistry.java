/*
 * Wires the app's concrete behaviour into the shared ServiceLocator registry, so modules that know
 * only an interface or base class can look up an implementation by class. registerMediators must
 * run before those lookups; until then, callers such as MapUtils2 find no mediator.
 * registerLoginMediator registers a login mediator that is built elsewhere, in a separate call.
 * Many of the implementations are small adapters that forward to courier-side singletons such as
 * HornConfig, CourierConfig, WeakNetHelper, DialogTracker and CourierLocationService.
 */
package com.sankuai.sailor.baseadapter.extension.api;

import android.text.TextUtils;

import androidx.camera.camera2.internal.ErrorMessageAndFileSteps;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dianping.codelog.Utils.SailorUtils;
import com.dianping.nvnetwork.CommonUtils2;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.mrn.utils.ServiceRegistry;
import com.sankuai.sailor.baseadapter.commons.account.LoginManager;
import com.sankuai.sailor.baseadapter.commons.api.LocationProvider2;
import com.sankuai.sailor.baseadapter.commons.api.MachEventListener;
import com.sankuai.sailor.baseadapter.commons.api.ServiceLocator;
import com.sankuai.sailor.baseadapter.commons.interceptor.ImageMonitorInterceptor;
import com.sankuai.sailor.baseadapter.commons.knb.jshandler.ScanQRCodeJsHandler;
import com.sankuai.sailor.baseadapter.commons.mach.component.MPRefreshComponent;
import com.sankuai.sailor.baseadapter.commons.mach.module.CommonModule;
import com.sankuai.sailor.baseadapter.commons.mach.module.DialogModule;
import com.sankuai.sailor.baseadapter.commons.mach.module.HornModule;
import com.sankuai.sailor.baseadapter.commons.mach.module.DaltaVoI18nModule;
import com.sankuai.sailor.baseadapter.commons.mach.module.PhoneModule;
import com.sankuai.sailor.baseadapter.commons.mach.module.WMRouterModule;
import com.sankuai.sailor.baseadapter.commons.monitor.SailorMonitor;
import com.sankuai.sailor.baseadapter.commons.utils.MapUtils2;
import com.sankuai.sailor.baseadapter.extension.courier.config.CourierConfig;
import com.sankuai.sailor.baseadapter.extension.courier.locate.CourierLocationService;
import com.sankuai.sailor.baseadapter.extension.courier.mach.module.EventCenter;
import com.sankuai.sailor.baseadapter.extension.courier.mach.module.LoginModule;
import com.sankuai.sailor.baseadapter.extension.courier.utils.WeakNetHelper;
import com.sankuai.sailor.baseadapter.extension.fooddelivery.horn.HornConfig;
import com.sankuai.sailor.baseadapter.extension.fooddelivery.mach.container.DaltaVoAlertManager;
import com.sankuai.sailor.homepage.api.impl.LoginMediatorImpl;
import com.sankuai.sailor.infra.commons.widget.dialog.SailorAlertDialog;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.component.list.LoadMoreListener;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.touchmatrix.views.DialogTracker;

import org.json.JSONObject;

public final class MediatorRegistry {
    /**
     * The same object that ServiceLocator.getInstance() returns, so registrations made here are
     * what MapUtils2 and other lookups read.
     */
    public static final ServiceRegistry registry = ServiceLocator.getInstance();

    public static void registerMediators() {
        // A single UserChangeListener instance serves as the LoginManager.LoginListener.
        final UserChangeListener userChangeListener = new UserChangeListener();
        // login manager
        registry.register(LoginManager.LoginListener.class, userChangeListener);
        // refresh component
        registry.register(
                MPRefreshComponent.IMPRefreshComponentMediator.class,
                new MPRefreshComponent.IMPRefreshComponentMediator() {
                    @Override
                    public boolean preload(
                            RecyclerView recyclerView,
                            LinearLayoutManager layoutManager,
                            int visibleItemCount,
                            LoadMoreListener loadMoreListener,
                            int preloadCount,
                            int dataSize) {
                        // Whether to preload depends only on the Horn switch; the recycler view,
                        // layout manager, listener and counts are not used.
                        return HornConfig.getInstance().isOpenListPreload();
                    }
                });
        // common module
        registry.register(
                CommonModule.ICommonModuleMediator.class,
                new CommonModule.ICommonModuleMediator() {
                    @Override
                    public boolean isHitCourierIdGrayStrategy(String courierId) {
                        // Calls the base implementation, so the gray strategy check behaves as in
                        // CommonModule.
                        return super.isHitCourierIdGrayStrategy(courierId);
                    }

                    @Override
                    public String getSwimLane() {
                        // The same fixed swim lane suffix is returned on every call.
                        return "-sl-courier";
                    }

                    @Override
                    public boolean isAppFirstOpen() {
                        return CommonUtils2.isSailorOpen();
                    }
                });
        // dialog module
        registry.register(
                DialogModule.IDialogModuleMediator.class,
                new DialogModule.IDialogModuleMediator() {
                    @Override
                    public void notifyDialogShow(String identifier, SailorAlertDialog dialog) {
                        // DialogTracker sees every dialog, but DaltaVoAlertManager is only told
                        // when identifier is non-empty.
                        DialogTracker.getInstance().registerDialog(dialog);
                        if (!TextUtils.isEmpty(identifier)) {
                            DaltaVoAlertManager.getInstance().showAlert(identifier);
                        }
                    }

                    @Override
                    public void notifyDialogDismiss(
                            String identifier, int action, SailorAlertDialog dialog) {
                        // Dismissal mirrors show: the dialog is always unregistered.
                        // DaltaVoAlertManager receives action 0 whatever action was passed in.
                        DialogTracker.getInstance().unregisterDialog(dialog);
                        if (!TextUtils.isEmpty(identifier)) {
                            DaltaVoAlertManager.getInstance().dismissAlert(0, identifier);
                        }
                    }
                });
        // HornModule
        registry.register(
                HornModule.IHornModuleMediator.class,
                new HornModule.IHornModuleMediator() {

                    @Override
                    public Object valueForKeyPath(String key) {
                        // Returns the raw config value under key as an Object, with no type
                        // conversion.
                        return CourierConfig.getInstance().getValue(key, Object.class);
                    }

                    @Override
                    public boolean getAppConfigForKey(String key) {
                        // Passes false as the default to getBoolean.
                        return CourierConfig.getInstance().getBoolean(key, false);
                    }

                    @Override
                    public JSONObject getHornConfig() {
                        // Copies the config by serialising it with toString and parsing that text
                        // into a new JSONObject. If parsing fails, the error is logged and the
                        // method returns null.
                        String config = CourierConfig.getInstance().getConfig().toString();
                        try {
                            return new JSONObject(config);
                        } catch (Exception e) {
                            SailorUtils.logWarnFormattedThrowable("IHornModuleMediator",
                                    ErrorMessageAndFileSteps.appendMessage(e, new StringBuilder("getHornConfig exception: ")), e);
                        }
                        return null;
                    }
                });
        // Phone Module
        registry.register(
                PhoneModule.IPhoneModuleMediator.class,
                new PhoneModule.IPhoneModuleMediator() {
                    @Override
                    public boolean isNetworkCheat(MPContext mpContext) {
                        // Both phone checks use the same weak-network test: isNetworkCheat returns
                        // its result and isNetworkConnected returns the negation.
                        return WeakNetHelper.checkWeakNetworkCheat(mpContext.getContext());
                    }

                    @Override
                    public boolean isNetworkConnected(MPContext mpContext) {
                        return !WeakNetHelper.checkWeakNetworkCheat(mpContext.getContext());
                    }
                });
        // interceptor
        registry.register(
                ImageMonitorInterceptor.ImageMonitorConfig.class,
                new ImageMonitorInterceptor.ImageMonitorConfig() {

                });
        // Router Module
        registry.register(WMRouterModule.IWMRouterModuleMediator.class, new MachRouterModule());
        // I18n Module
        registry.register(DaltaVoI18nModule.IDaltaVoI18nModuleMediator.class, new I18nModuleMediatorImpl());
        // The monitor filter, scan launcher and map mediator registered here are
        // MonitorMediatorImpl, StartForResultHandler and MapMediatorImpl from this package.
        registry.register(SailorMonitor.MonitorFilter.class, new MonitorMediatorImpl());
        registry.register(
                MachEventListener.class,
                new MachEventListener() {
                    @Override
                    public void onEvent(String eventName, MachMap data) {
                        // Forwards to the courier EventCenter, not the commons EventCenter that
                        // LocaleChangeListener notifies.
                        EventCenter.notifyEvent(eventName, data);
                    }
                });
        registry.register(ScanQRCodeJsHandler.ScanLauncher.class, new StartForResultHandler());
        registry.register(MapUtils2.IMapUtilMediator.class, new MapMediatorImpl());
        // 定位服务
        registry.register(LocationProvider2.class, new LocationProvider2() {
            @Override
            public MtLocation getLocation() {
                // Each call reads CourierLocationService's current location.
                return CourierLocationService.getInstance().getLocation();
            }
        });
    }

    /**
     * Kept apart from registerMediators because the caller creates the login mediator;
     * LoginModule.ILoginMediator gets no registration from this class until this runs.
     */
    public static void registerLoginMediator(LoginMediatorImpl loginMediator) {
        registry.register(LoginModule.ILoginMediator.class, loginMediator);
    }
}
