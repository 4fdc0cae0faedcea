/*
 * Lets a container subscribe to front-end config changes and rebroadcasts them as a private
 * onMsiFeConfigChange event. registerMsiFeConfigChange stores the container's dispatcher, bizTag
 * and env in fields, then registers one inner listener with MsiFeConfig. On each change that
 * listener filters the config by the stored env and bizTag into a FeEventData and dispatches it.
 * Because the filtering reads those fields, registration must come before any useful callback.
 * onPause sends an onContainerPause event through the stored dispatcher, and onDestroy unregisters
 * the listener.
 */
package com.meituan.msi.api.msiprivate;

import android.text.TextUtils;

import androidx.annotation.VisibleForTesting;
import androidx.core.graphics.LogSteps;

import com.google.gson.JsonElement;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.bean.BroadcastEvent;
import com.meituan.msi.bean.EventType;
import com.meituan.msi.dispather.EventDispatcher;
import com.meituan.msi.lifecycle.LifecycleListener;
import com.meituan.msi.lifecycle.LifecycleAware;
import com.meituan.msi.lifecycle.LifecycleBase;
import com.meituan.msi.util.MsiFeConfig;
import com.sankuai.common.utils.CollectionUtils;

import java.util.List;

public class MsiFeConfigApi extends LifecycleBase implements IMsiApi, LifecycleListener, LifecycleAware {
    /**
     * Created only on the first registration, so later calls keep the params from that first call.
     */
    public FeConfigApiCallback configListener;
    @VisibleForTesting
    public String containerBizTag = "";
    @VisibleForTesting
    public String containerEnv = "";
    public EventDispatcher dispatcher;
    /**
     * Holds the most recently dispatched event and is replaced on every change.
     */
    public BroadcastEvent feConfigEvent;

    @Override
    public final MsiFeConfigApi getApi() {
        return this;
    }

    @Override
    public final void onCreate() {
    }

    @Override
    public final void onResume() {
    }

    /**
     * Unregisters the listener so config changes stop reaching this container. The dispatcher and
     * tags stay set.
     */
    @Override
    public final void onDestroy() {
        if (configListener != null) {
            MsiFeConfig.removeListener(configListener);
        }
    }

    @Override
    public final void onPause() {
        // Does nothing until registration has stored a dispatcher.
        if (dispatcher != null) {
            dispatcher.dispatch(null, "private", "onContainerPause");
        }
    }

    @MsiApiMethod(name = "registerMsiFeConfigChange", request = FeConfigChangeParam.class, scope = "private")
    public void registerMsiFeConfigChange(FeConfigChangeParam params, final ApiContext iApiContext) {
        if (TextUtils.isEmpty(params.msiFeVersion)) {
            iApiContext.onError("unsupport FeVersion", ApiError.create(1));
            return;
        }

        if (iApiContext.getContainerInfo() == null) {
            iApiContext.onError("getContainerInfo is null", ApiError.create(2));
            return;
        }

        // These values are captured once per registration and read later by the callback on every
        // config change.
        dispatcher = iApiContext.getDispatcher();
        containerBizTag = iApiContext.getContainerInfo().bizTag;
        containerEnv = iApiContext.getContainerInfo().env;

        if (configListener == null) {
            configListener = new FeConfigApiCallback(params);
        }

        // addListener runs on every registration, including repeat calls that reuse the existing
        // listener.
        MsiFeConfig.addListener(configListener);
        iApiContext.onSuccess(null);
    }

    private class FeConfigApiCallback implements MsiFeConfig.ConfigListener {
        private final FeConfigChangeParam params;

        private FeConfigApiCallback(FeConfigChangeParam params) {
            this.params = params;
        }

        @Override
        public final void onConfigChanged(MsiFeConfig.FeConfig feConfig) {
            // Env and bizTag start empty, so changes that arrive before a successful registration,
            // or for a container without these values, are ignored.
            if (TextUtils.isEmpty(containerEnv) || TextUtils.isEmpty(containerBizTag) || feConfig == null) {
                return;
            }

            FeEventData feEventData = new FeEventData();
            MsiFeConfig.FieldsReportConfigBean fieldsReportConfigBean = null;

            if (!CollectionUtils.isEmpty(feConfig.fieldsReportConfig)) {
                for (MsiFeConfig.FieldsReportConfigBean reportConfigBean : feConfig.fieldsReportConfig) {
                    // Only the first entry whose env matches is considered, and the loop stops
                    // there. It is chosen only when both versions are present and the caller's
                    // version is at least the minimum: "12" against "10" is chosen, "9" against
                    // "10" is not. A version that fails to parse is logged and the entry is still
                    // chosen.
                    if (containerEnv.equals(reportConfigBean.env)) {
                        if (!TextUtils.isEmpty(params.msiFeVersion) && !TextUtils.isEmpty(reportConfigBean.minMsiFeVersion)) {
                            try {
                                if (Long.parseLong(params.msiFeVersion) < Long.parseLong(reportConfigBean.minMsiFeVersion)) {
                                    break;
                                }
                            } catch (Exception e) {
                                LogSteps.logError(e, new StringBuilder("feConfig parse exception "));
                            }
                            fieldsReportConfigBean = reportConfigBean;
                        }
                        break;
                    }
                }
            }

            if (fieldsReportConfigBean != null) {
                feEventData.fieldsReportSwitch = fieldsReportConfigBean.fieldsReportSwitch;
                // The default rate is overwritten by the first sample config whose bundleIds
                // contain this container's bizTag.
                feEventData.sampleRate = fieldsReportConfigBean.defaultSampleRate;
                feEventData.filterApis = fieldsReportConfigBean.filterApis;

                if (fieldsReportConfigBean.sampleConfig != null) {
                    for (MsiFeConfig.FieldsReportConfigBean.SampleConfigBean sample : fieldsReportConfigBean.sampleConfig) {
                        if (sample.bundleIds != null && sample.bundleIds.contains(containerBizTag)) {
                            feEventData.sampleRate = sample.sampleRate;
                            break;
                        }
                    }
                }
            }

            if (feConfig.switchConfigs != null) {
                feEventData.switchConfigs = feConfig.switchConfigs;
            }

            if (feConfig.bizContainerConfigs != null && feConfig.bizContainerConfigs.size() > 0) {
                // The labelled break leaves both loops at the first bizTag match under a matching
                // env. Without a match, bizFEConfig stays null.
                bizLoop:
                for (MsiFeConfig.BizContainerConfig bizConfigItem : feConfig.bizContainerConfigs) {
                    if (containerEnv.equals(bizConfigItem.env) && bizConfigItem.bizConfigs != null) {
                        for (MsiFeConfig.BizConfig bizConfig : bizConfigItem.bizConfigs) {
                            if (containerBizTag.equals(bizConfig.bizTag)) {
                                feEventData.bizFEConfig = new BizFEConfig();
                                feEventData.bizFEConfig.useFeSampleRate = bizConfig.useFeSampleRate;
                                break bizLoop;
                            }
                        }
                    }
                }
            }

            if (dispatcher != null) {
                // The event is built and sent only when a dispatcher was stored at registration.
                feConfigEvent = new BroadcastEvent("onMsiFeConfigChange", "private", feEventData);
                feConfigEvent.setEventType(EventType.COMMON_EVENT);
                dispatcher.dispatchEvent(feConfigEvent);

                if (containerEnv.equals("msc")) {

                }
            }
        }
    }

    /**
     * Fields left unset stay false, 0 or null when no config entry matched, and are sent that way.
     */
    @MsiSupport
    public static class FeEventData {
        public boolean fieldsReportSwitch;
        public float sampleRate;
        public List<String> filterApis;
        public BizFEConfig bizFEConfig;
        public JsonElement switchConfigs;
    }

    @MsiSupport
    public static class BizFEConfig {
        public boolean useFeSampleRate;
    }
}
