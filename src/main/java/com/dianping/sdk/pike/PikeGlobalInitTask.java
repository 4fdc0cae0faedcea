/*
 * Performs one global Pike initialization: it validates the input, stores the application context,
 * gets the compass value now or registers to receive it later, registers a business-init listener,
 * then initializes PikeConfig. An init event is posted and stream handling started only when
 * PikeConfig.init returns true.
 */
package com.dianping.sdk.pike;

import android.app.Application;

import com.dianping.sdk.pike.util.PikeEventCenter;
import com.meituan.passport.standard.utils.PassportUtils;
import com.sankuai.sailor.i18n.sdk.I18nBiz;
import com.sankuai.sailor.i18n.sdk.I18nManager;

public final class PikeGlobalInitTask implements Runnable {
    public final Application application;
    public final int initType;
    public final PikeGlobal.Listener listener;

    public PikeGlobalInitTask(Application application, int initType, PikeGlobal.Listener listener) {
        this.application = application;
        this.initType = initType;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // An initType of 0 is rejected in the same way as a missing application.
        if (this.application == null || this.initType == 0) {
                PassportUtils.pikeLog("PikeGlobal", "invalid init!");
                return;
            }

            // When PikeGlobal.canInit returns false, the run stops before anything is stored or
            // registered.
            if (!PikeGlobal.canInit()) {
                return;
            }
            PikeGlobal.context = application.getApplicationContext();
            PassportUtils.pikeLog("PikeGlobal", "获取并监听罗盘变更");
            //注册罗盘监听
            I18nManager manager = I18nBiz.getManager("MTPT.Pike");
            // Compass errors are swallowed, so initialization goes on without a compass value.
            try {
                    I18nManager.getInstance();
                    // A value that is already present is used directly; otherwise the listener
                    // supplies it once the compass initializes.
                    if (I18nManager.getInstance().getCompassValue() != null){
                        PassportUtils.pikeLog("PikeGlobal", "获取当前罗盘数据");
                        String value = I18nManager.getInstance().getCompassValue();
                        PikeGlobal.setCompassValue(value);
                    }else{
                        manager.addCompassInitListener(new PikeCompassInitListener());

                    }
                } catch (Exception ex) {                   
                }
            // This sits outside the try, so the listener is added even when the compass step
            // failed.
            manager.addBizInitListener(new PikeBizInitListener());

            if (PikeConfig.init(application, initType, listener)) {
                PikeInitEvent pikeInitEvent = new PikeInitEvent(0);
                PikeEventCenter.getInstance().post(pikeInitEvent);
                StreamUtils.getInstance(PikeConfig.getContext()).start();
            }
    }
    
}
