/*
 * doRegister binds each service interface to a creator that produces its implementation. Most
 * bindings use ServiceCreator subclasses from this package. VoicemailService instead gets an
 * inline ServiceEntry.
 */
package com.sankuai.xm.base.service;

import com.sankuai.xm.log.Logger2;

public final class CommonServiceRegistry extends AbstractServiceRegistry {
    @Override
    public final void doRegister() {
        register(ILogger.class, new LogServiceProvider());
        register(com.sankuai.xm.threadpool.scheduler.ThreadScheduler.class, new ThreadPoolServiceProvider());
        register(DeviceInfoProvider.class, new ExtendImplServiceProvider());
        register(ServiceFinder.class, new ServiceImplProvider());
        register(ServiceLocator.class, new ServiceImplAProvider());
        register(FileStorage.class, new ServiceImplBProvider());
        register(com.sankuai.xm.network.NetworkStateListener.class, new HttpUrlConnectionServiceProvider());
        register(ListenerRegistry.class, new HornConfigServiceProvider());
        register(android.content.SharedPreferences.class, new SharedPreferenceServiceProvider());
        register(MonitorCallbacks.class, new MonitorServiceProvider());
        register(com.sankuai.xm.base.feedback.FeedbackService.class, new FeedbackServiceProvider());
        // This anonymous entry returns a new VoicemailServiceImpl on every create call. How often
        // create runs is left to the registry.
        register(VoicemailService.class, new ServiceEntry<VoicemailService>() {
            @Override
            public VoicemailService create() {
                return new com.sankuai.xm.im.message.voice.VoicemailServiceImpl();
            }
        });
        // Logged only after every register call above has returned without throwing.
        Logger2.log("CommonServiceRegistry", "doRegister");
    }
}
