/*
 * Registers the shell's native modules lazily, plus one view manager. getNativeModules pairs each
 * module class with a Provider from this package that holds the same ReactApplicationContext. As a
 * LazyReactPackage, the class can defer building a module until its spec's provider is asked for
 * it. Module metadata comes from getReactModuleInfoProvider, which resolves it by reflection on
 * this package's class. The class is marked deprecated.
 */
package com.meituan.android.mrn.shell;

import com.facebook.react.LazyReactPackage;
import com.facebook.react.bridge.ModuleSpec;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfoProvider;
import com.facebook.react.uimanager.ViewManager;
import com.meituan.android.mrn.components.MRNProgressManager;
import com.meituan.android.mrn.module.AuditsBridgeModule;
import com.meituan.android.mrn.module.MRNABTestStrategyModule;
import com.meituan.android.mrn.module.MRNBundleModule;
import com.meituan.android.mrn.module.MRNContainerControlModule;
import com.meituan.android.mrn.module.MRNDebugModule;
import com.meituan.android.mrn.module.MRNEnvModule;
import com.meituan.android.mrn.module.MRNMonitorModule;
import com.meituan.android.mrn.module.MRNPageLoadBridgeModule;
import com.meituan.android.mrn.module.MRNPreLoadModule;
import com.meituan.android.mrn.module.MRNRaptorMetricsModule;
import com.meituan.android.mrn.module.MRNReportModule;
import com.meituan.android.mrn.module.MRNRequestModule;
import com.meituan.android.mrn.module.MRNSntpModule;
import com.meituan.android.mrn.module.MRNTimeModule;
import com.meituan.android.mrn.module.MRNToastModule;
import com.meituan.android.mrn.module.MRNUtilsModule;
import com.meituan.android.mrn.module.MRNViewModule;
import com.meituan.android.mrn.module.MRNWarmUpModule;
import com.meituan.android.mrn.module.PageRouterModule;
import com.meituan.android.mrn.module.msi.MSIBridgeModule;
import com.meituan.android.mrn.services.KNBBridgeModule;
import com.meituan.metrics.rn.MetricsModule;
import com.meituan.metrics.rn.MetricsSpeedMeterTaskModule;

import java.util.Arrays;
import java.util.List;

@Deprecated
public final class MRNLazyPackage extends LazyReactPackage {
    @Override
    public final List<ViewManager> createViewManagers(ReactApplicationContext reactApplicationContext) {
        // Returns a fixed-size list containing a single newly built MRNProgressManager on each
        // call.
        return Arrays.asList(new ViewManager[]{new MRNProgressManager()});
    }

    @Override
    public final List<ModuleSpec> getNativeModules(ReactApplicationContext reactApplicationContext) {
        // Builds 23 specs, and every entry follows the same pattern. The class literal must name
        // the same type that its provider's get() constructs, because the class is the key for the
        // module. The provider supplies that module only when it is needed. To add a module, write
        // a provider that stores the context and returns the new module from get(). Then append
        // one nativeModuleSpec entry here. Every provider receives the same context argument. The
        // returned list is fixed-size, so callers cannot add to it or remove from it.
        return Arrays.asList(new ModuleSpec[]{ModuleSpec.nativeModuleSpec(KNBBridgeModule.class, new KNBBridgeModuleProvider(reactApplicationContext)), ModuleSpec.nativeModuleSpec(MRNBundleModule.class, new BundleModuleProvider(reactApplicationContext)), ModuleSpec.nativeModuleSpec(MRNEnvModule.class, new EnvModuleProvider(reactApplicationContext)), ModuleSpec.nativeModuleSpec(PageRouterModule.class, new PageRouterModuleProvider(reactApplicationContext)), ModuleSpec.nativeModuleSpec(MRNRequestModule.class, new RequestModuleProvider(reactApplicationContext)), ModuleSpec.nativeModuleSpec(MRNToastModule.class, new ToastModuleProvider(reactApplicationContext)), ModuleSpec.nativeModuleSpec(MRNViewModule.class, new ViewModuleProvider(reactApplicationContext)), ModuleSpec.nativeModuleSpec(MRNUtilsModule.class, new UtilsModuleProvider(reactApplicationContext)), ModuleSpec.nativeModuleSpec(MRNContainerControlModule.class, new ContainerControlModuleProvider(reactApplicationContext)), ModuleSpec.nativeModuleSpec(MRNABTestStrategyModule.class, new ABTestStrategyModuleProvider(reactApplicationContext)), ModuleSpec.nativeModuleSpec(MRNDebugModule.class, new DebugModuleProvider(reactApplicationContext)), ModuleSpec.nativeModuleSpec(MRNSntpModule.class, new SntpModuleProvider(reactApplicationContext)), ModuleSpec.nativeModuleSpec(MRNMonitorModule.class, new MonitorModuleProvider(reactApplicationContext)), ModuleSpec.nativeModuleSpec(MRNWarmUpModule.class, new WarmUpModuleProvider(reactApplicationContext)), ModuleSpec.nativeModuleSpec(MRNPageLoadBridgeModule.class, new PageLoadBridgeModuleProvider(reactApplicationContext)), ModuleSpec.nativeModuleSpec(MRNPreLoadModule.class, new PreLoadModuleProvider(reactApplicationContext)), ModuleSpec.nativeModuleSpec(MetricsModule.class, new MetricsModuleProvider(reactApplicationContext)), ModuleSpec.nativeModuleSpec(MetricsSpeedMeterTaskModule.class, new MetricsSpeedMeterTaskModuleProvider(reactApplicationContext)), ModuleSpec.nativeModuleSpec(AuditsBridgeModule.class, new AuditsBridgeModuleProvider(reactApplicationContext)), ModuleSpec.nativeModuleSpec(MRNTimeModule.class, new TimeModuleProvider(reactApplicationContext)), ModuleSpec.nativeModuleSpec(MRNRaptorMetricsModule.class, new RaptorMetricsModuleProvider(reactApplicationContext)), ModuleSpec.nativeModuleSpec(MRNReportModule.class, new ReportModuleProvider(reactApplicationContext)), ModuleSpec.nativeModuleSpec(MSIBridgeModule.class, new MSIBridgeModuleProvider(reactApplicationContext))});
    }

    @Override
    public final ReactModuleInfoProvider getReactModuleInfoProvider() {
        // The lookup is keyed on this package's runtime class, so the info it returns must cover
        // the classes listed in getNativeModules.
        return LazyReactPackage.getReactModuleInfoProviderViaReflection(this);
    }
}
