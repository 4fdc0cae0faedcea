/*
 * Hosts a page in MPActivity and prepares it for the passport flow. onCreate first rewrites the
 * launch intent through MachPresetHelper, then lets the base class create, then installs a no-op
 * modal listener and hands the render delegate a custom environment map. That map holds region,
 * city, login type, token, join key, locale and service, built from PassportSdkManager and other
 * singletons. onDestroy clears the listener, and onResume turns off automatic page reporting when
 * no CID is registered. The tip methods forward to LoadingDialogUtil through the support fragment
 * manager.
 */
package com.meituan.passport.mach;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.dianping.nvlbservice.NvTypeMappings;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.pageinfo.PageInfoManager;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.passport.oversea.plugin.PassportSdkManager;
import com.meituan.passport.oversea.utils.AnalyticsReporter;
import com.meituan.passport.oversea.utils.LoadingDialogUtil;
import com.meituan.passport.oversea.view.MessageType;
import com.meituan.passport.oversea.view.TipType;
import com.sankuai.waimai.daltavo.adapter.ModalListener;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.container.AbstractRenderDelegate;
import com.sankuai.waimai.machpro.container.MPActivity;
import com.rallavik.android.i18n.I18nEnvironment;

/**
 * Mach 页面容器封装
 */
public class PassportMPActivity extends MPActivity {
    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        // Both preset rewrites run before super.onCreate, so the intent data has already changed
        // when the base class's creation runs.
        MachPresetHelper.applyComparePreset(this);
        MachPresetHelper.applyUsePreset(this);
        super.onCreate(savedInstanceState);
        AbstractRenderDelegate renderDelegate = getRenderDelegate();
        if (renderDelegate != null) {
            renderDelegate.setModalLifeCycleListener(new EmptyModalListener());
        }
        MachMap machMap = new MachMap();
        PassportSdkManager instance = PassportSdkManager.getInstance();
        machMap.put("region", instance.getRegionCode());
        machMap.put("cityId", instance.getCityId());
        // The login type is passed as the index NvTypeMappings.typeToIndex gives for it, not as
        // the raw value.
        machMap.put("userType", NvTypeMappings.typeToIndex(instance.getLoginType()));
        machMap.put("token_id", instance.getTokenId());
        machMap.put("joinkey", instance.getJoinKey());
        // Locale is sent as a BCP 47 language tag, such as en-US.
        machMap.put("locale", I18nEnvironment.getCurrent().getLocale().toLanguageTag());
        machMap.put("service", AnalyticsReporter.getInstance().getUserTypeEnglish());
        // The map is built even without a delegate, but it is applied only when one exists.
        if (renderDelegate != null) {
            renderDelegate.setCustomEnv(machMap);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        AbstractRenderDelegate renderDelegate = getRenderDelegate();
        if (renderDelegate != null) {
            // Clears the listener set in onCreate after the base teardown has run.
            renderDelegate.setModalLifeCycleListener(null);
        }
    }

    @Override
    public final void onResume() {
        String infoKey = AppUtil.generatePageInfoKey(this);
        String cid = PageInfoManager.getInstance().getCid(infoKey);
        // MPActivity, 没有显示指定 CID 的话, 就默认关闭自动上报
        if (TextUtils.isEmpty(cid)) {
            // This check runs before super.onResume, so auto reporting is already off when the
            // base resume happens.
            Statistics.disableAutoPVPD(infoKey);
        }
        super.onResume();
    }

    /**
     * Mach 回调业务, 关闭 Tip
     */
    public final void dismissTip() {
        LoadingDialogUtil.dismissLoading(getSupportFragmentManager());
    }

    /**
     * Mach 回调业务, 展示 Common Tip
     */
    public final void showCommonTip(String tipText) {
        LoadingDialogUtil.showLoading(getSupportFragmentManager(), TipType.Common, tipText);
    }

    /**
     * Mach 回调业务，展示一个结果提示
     *
     * @param tipText        提示文案
     * @param displaySuccess 该Tip是否表示成功
     */
    public final void showResultTip(String tipText, boolean displaySuccess) {
        // true maps to CORRECT and false to ERROR.
        MessageType type = displaySuccess ? MessageType.CORRECT : MessageType.ERROR;
        LoadingDialogUtil.showToast(getSupportFragmentManager(), type, tipText);
    }

    /**
     * Both callbacks are empty, so modal show and close events are accepted and ignored.
     */
    private static final class EmptyModalListener implements ModalListener {
        @Override
        public final void onModalShow(Dialog dialog) {
        }

        @Override
        public final void onModalClose(Dialog dialog) {
        }
    }
}
