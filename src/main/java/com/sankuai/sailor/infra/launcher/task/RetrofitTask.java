/*
 * Launch task that wires up networking. It registers the net factory, takes the RetrofitManager2
 * singleton, publishes it as the client provider and registers a CompassChangeListener that
 * releases its clients on compass changes. It then loads monitor constants, starts SNTP time sync,
 * hands the i18n client manager the "oknv" call factory and records a launch event.
 */
package com.sankuai.sailor.infra.launcher.task;

import android.app.Application;

import com.meituan.android.singleton.RawCallFactoryRegistry;
import com.sankuai.sailor.infra.base.network.retrofit.NetFactoryImpl;
import com.sankuai.sailor.infra.base.network.retrofit.RetrofitManager2;
import com.sankuai.sailor.infra.commons.utils.CompassUtil;
import com.sankuai.sailor.infra.launcher.event.LaunchEventProcessor;
import com.sankuai.sailor.infra.provider.ProviderRegistry;

public final class RetrofitTask extends MeasurableUITask {

    /**
     * Read by CompassChangeListener when the compass changes.
     */
    public RetrofitManager2 retrofitHelper;

    public RetrofitTask() {
        super("retrofit");
    }

    @Override
    public final void runTask(Application application) {
        super.runTask(application);
        // The net factory is registered before any client is fetched or the "oknv" call
        // factory is read below.
        RawCallFactoryRegistry.setNetFactory(application, new NetFactoryImpl());
        // Only fetched when unset, so a second runTask keeps the same instance.
        if (retrofitHelper == null) {
            this.retrofitHelper = RetrofitManager2.getInstance();
        }
        ProviderRegistry.getInstance().setClientProvider(retrofitHelper);
        CompassUtil.getI18nClient().addCompassChangeListener(new CompassChangeListener(this));
        com.dianping.monitor.MonitorHelper.loadConstant();
        com.meituan.android.time.SntpSync.init(application);
        com.rallavik.android.i18n.client.manager.I18nManager.getInstance()
                .setRequestFactory(RawCallFactoryRegistry.getCallFactory("oknv"));
        LaunchEventProcessor.getInstance().recordEvent("launch_event_retrofit_init");
    }
}
