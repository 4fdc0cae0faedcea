package com.sankuai.sailor.baseadapter.extension.courier.mach.container;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dianping.codelog.Utils.SailorUtils;
import com.meituan.android.common.weaver.interfaces.ffp.FFPTags;
import com.meituan.android.loader.impl.control.LogUtils2;
import com.meituan.metrics.MetricsNameProvider;
import com.sankuai.sailor.baseadapter.commons.mach.module.WMRouterModule;
import com.sankuai.sailor.baseadapter.commons.utils.SoftInputHelper;
import com.sankuai.sailor.baseadapter.extension.courier.mach.component.MPComponentUtil;
import com.sankuai.sailor.baseadapter.extension.courier.courier.CourierState;
import com.sankuai.sailor.baseadapter.extension.courier.router.MachPageStack;
import com.sankuai.sailor.baseadapter.extension.courier.utils.WhiteScreenUtils;
import com.sankuai.sailor.baseadapter.extension.courier.utils.MachTemplateUtils;
import com.sankuai.sailor.homepage.api.model.CourierManageModel;
import com.sankuai.sailor.infra.commons.utils.ToastUtil2;
import com.sankuai.waimai.mach.manager.cache.MPBundle;
import com.sankuai.waimai.machpro.adapter.ModalLifeCycleListener;
import com.sankuai.waimai.machpro.container.AbstractRenderDelegate;
import com.sankuai.waimai.machpro.container.MPActivity;
import com.sankuai.waimai.machpro.module.MPModule;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * DaltaVo page that tracks modal dialog windows for ToastUtil2, saves and restores the shared
 * homepage model, runs white-screen detection and forwards activity results to the Router module.
 */
public class SailorMPActivity extends MPActivity implements FFPTags, MetricsNameProvider, MachPageStack.BundleNameProvider {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Both run before super.onCreate so the base activity starts from the adjusted intent.
        MachTemplateUtils.applyPresetFlag(getIntent(), MachTemplateUtils.needsTemplateDownload(this, getIntent()));
        SoftInputHelper.applySoftInputMode(this, getIntent());
        super.onCreate(savedInstanceState);
        AbstractRenderDelegate renderDelegate = getRenderDelegate();
        if (renderDelegate != null) {
            renderDelegate.setModalLifeCycleListener(new ModalLifeCycleListener() {
                @Override
                public void onModalShow(Dialog dialog) {
                    if (dialog != null) {
                        // Every window registered here is unregistered in onModalClose.
                        ToastUtil2.registerDialogWindow(dialog.getWindow());
                        SailorUtils.logWarnWithTagCopy("SailorMPActivity",
                                "registerDialogWindow window=" + dialog.getWindow() + " bundle=" +
                                        getBundleName());
                    }
                }

                @Override
                public void onModalClose(Dialog dialog) {
                    ToastUtil2.unregisterDialogWindow(dialog.getWindow());
                    SailorUtils.logWarnWithTagCopy("SailorMPActivity",
                            "unRegisterDialogWindow window=" + dialog.getWindow() + " bundle=" +
                                    getBundleName());
                }
            });
        }

        // Only on recreation. The data goes into the shared CourierState model, which must be a
        // CourierManageModel or the cast throws.
        if (savedInstanceState != null) {
            CourierState courierState = CourierState.InstanceHolder.instance;
            if (courierState.getHomepageModel() != null) {
                // 恢复页面的时候把保存的数据传回来
                ((CourierManageModel) courierState.getHomepageModel()).restoreFromBundle(savedInstanceState);
            }
        }
        // 开始白屏检测
        WhiteScreenUtils.getInstance().startFromIntent(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        CourierState courierState = CourierState.InstanceHolder.instance;
        if (courierState.getHomepageModel() != null) {
            // 保存页面数据
            ((CourierManageModel) courierState.getHomepageModel()).saveToBundle(outState);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AbstractRenderDelegate renderDelegate = getRenderDelegate();
        if (renderDelegate != null) {
            // Cleared so the delegate no longer holds a listener tied to this activity.
            renderDelegate.setModalLifeCycleListener(null);
        }
        // 回收白屏检测线程
        WhiteScreenUtils.getInstance().releaseThread();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            JSONObject jsonObject = new JSONObject();
            // Nothing is forwarded when data is null.
            if (data != null) {
                jsonObject.put("resultCode", data.getIntExtra("resultCode", 0));
                jsonObject.put("resultData", data.getStringExtra("resultData"));
                MPModule routerModule = getRenderDelegate().getModule("Router");
                // Calls WMRouterModule.onActivityResult(Intent) on the "Router" module by
                // reflection. A missing module or method, or a module of another type, ends in the
                // catch and is only logged.
                WMRouterModule.class.getDeclaredMethod("onActivityResult", Intent.class).invoke(routerModule, data);
            }
        } catch (Exception e) {
            LogUtils2.logDaltavoSdk("onActivityResult数据异常！");
        }
    }

    @Override
    public void onBundleLoadSuccess(MPBundle bundle) {
        super.onBundleLoadSuccess(bundle);
        // The marker and waybill views are added to the root view only after a successful bundle
        // load.
        MPComponentUtil.addMarkerView(this, getRootView());
        MPComponentUtil.addVirtualWaybillView(this, getRootView());
    }

    @NonNull
    @Override
    public Map<String, Object> ffpTags() {
        Map<String, Object> tags = new HashMap<>();
        // This tag and getName both report the bundle name, so metrics are grouped per bundle.
        tags.put("__ffpbundle", getBundleName());
        return tags;
    }

    @Override
    public String getName() {
        return getBundleName();
    }
}
