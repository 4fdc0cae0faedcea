package com.sankuai.sailor.oversea.im.init;

import android.app.Application;

import com.dianping.base.push.pushservice.PushSdkInfo;
import com.dianping.nvtunnelkit.utils.MiscUtils;
import com.meituan.android.aurora.AuroraTask;
import com.sankuai.sailor.infra.base.config.PlatformInfo;
import com.sankuai.sailor.infra.base.venus.VenusClientFactory;
import com.sankuai.sailor.im.CourierImManager;
import com.sankuai.sailor.launcher.task.ImConfig;
import com.sankuai.sailor.oversea.im.ImSdkManager;

/**
 * The app's start task of the IM SDK: builds the IM parameters (the app's IM settings with the push
 * token it holds, the default panel config, and chat images uploaded to the courier Venus store with
 * the login token) and hands them to ImSdkManager.initImSdk; then registers the courier's new-message prompts.
 */
public final class ImInitTask extends AuroraTask {

    public ImInitTask() {
        super("ImTask");
    }

    @Override
    public void execute(Application application) {
        ImConfig imConfig = new ImConfig();
        imConfig.setPushToken(PushSdkInfo.getPushToken(application));
        ImParameter.Builder builder = new ImParameter.Builder();
        builder.setImConfig(imConfig);
        builder.setConfigFunction(new DefaultVideoConfig());
        builder.setI18nInfo(new MiscUtils());
        builder.setUploadPhotoConfig(new VenusPhotoConfig());
        ImSdkManager.getInstance().initImSdk(application, builder.build());
        // The courier's prompts of a new customer message: the dialog over the current screen and the spoken line.
        CourierImManager.getInstance().registerMessageDialogListener();
        CourierImManager.getInstance().registerTtsListener();
    }

    /** Chat images go where the app's other Venus uploads go, signed with the courier's login token. */
    static final class VenusPhotoConfig implements ImUploadPhotoConfig {
        @Override
        public String getVenusHost() {
            return VenusClientFactory.buildBaseUrl();
        }

        @Override
        public String getVenusToken() {
            return PlatformInfo.getInstance().getLoginToken();
        }

        @Override
        public String toString() {
            return "VenusPhotoConfig";
        }
    }
}
