/*
 * Ties a DaltaVo page to app-wide services over its lifetime. onCreate adjusts the intent before
 * the base class starts, then registers the pre-request session, the modal listener, the FFP
 * listener and white-screen detection, and onDestroy undoes each of these after super.onDestroy.
 * The public fields and final methods hold the embedded web page, the exit loading dialog and the
 * pre-request map, which outside callers drive through this activity. Activity results, permission
 * results and back presses reach the embedded web fragment whenever one is attached.
 */
package com.sankuai.sailor.baseadapter.extension.courier.mach.container;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.dianping.codelog.Utils.SailorUtils;
import com.dianping.nvnetwork.CommonUtils2;
import com.meituan.android.common.weaver.interfaces.Weaver;
import com.meituan.android.common.weaver.interfaces.ffp.FFPReportListener;
import com.meituan.android.common.weaver.interfaces.ffp.FFPTags;
import com.meituan.android.loader.impl.control.LogUtils2;
import com.meituan.metrics.MetricsNameProvider;
import com.sankuai.sailor.baseadapter.Anim;
import com.sankuai.sailor.baseadapter.Id;
import com.sankuai.sailor.baseadapter.Layout2;
import com.sankuai.sailor.baseadapter.commons.mach.module.WMRouterModule;
import com.sankuai.sailor.baseadapter.commons.utils.SoftInputHelper;
import com.sankuai.sailor.baseadapter.extension.courier.mach.component.MPComponentUtil;
import com.sankuai.sailor.baseadapter.extension.courier.courier.CourierState;
import com.sankuai.sailor.baseadapter.extension.courier.router.MachPageStack;
import com.sankuai.sailor.baseadapter.extension.courier.utils.WhiteScreenUtils;
import com.sankuai.sailor.baseadapter.extension.courier.utils.MachTemplateUtils;
import com.sankuai.sailor.baseadapter.extension.fooddelivery.mach.container.TitansContainerAdapter;
import com.sankuai.sailor.baseadapter.extension.fooddelivery.mach.prerequest.PreRequestManager;
import com.sankuai.sailor.baseadapter.extension.fooddelivery.monitor.FoodDeliveryMonitor;
import com.sankuai.sailor.baseadapter.extension.fooddelivery.monitor.WhiteScreenReporter;
import com.sankuai.sailor.baseadapter.extension.fooddelivery.router.GoldenPageUrlRewriter;
import com.sankuai.sailor.homepage.api.model.CourierManageModel;
import com.sankuai.sailor.i18n.sdk.I18nClientProvider;
import com.sankuai.sailor.i18n.sdk.RegionManager;
import com.sankuai.sailor.infra.commons.utils.ToastUtil2;
import com.sankuai.sailor.infra.commons.widget.LoadingDialogs;
import com.sankuai.titans.base.TitansFragment;
import com.sankuai.waimai.mach.manager.cache.MPBundle;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.adapter.ModalLifeCycleListener;
import com.sankuai.waimai.machpro.container.AbstractRenderDelegate;
import com.sankuai.waimai.machpro.container.MPActivity;
import com.sankuai.waimai.machpro.module.MPModule;
import com.sankuai.waimai.touchmatrix.rebuild.biz.PageIdentifierProvider;
import com.rallavik.android.i18n.I18nEnvironment;
import com.rallavik.android.i18n.client.locale.AppLocaleManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * DaltaVo page that tracks modal dialog windows for ToastUtil2, saves and restores the shared
 * homepage model, runs white-screen detection and forwards activity results to the Router module.
 * Its script can embed a web page (SLTitans) and show a loading dialog that the web page closes
 * (sailor.hideLoading). A page opened with a preRequestSessionId extra gets the requests made
 * ahead for that session (PreRequestManager) and hands their status to its script; a golden flow
 * page's URI is rewritten to its golden bundle before the page starts.
 */
public class SailorMPActivity extends MPActivity implements FFPTags, MetricsNameProvider, MachPageStack.BundleNameProvider,
        PageIdentifierProvider, FFPReportListener {
    /**
     * showTitansFragment sets the view and the fragment together and removeTitansFragment clears
     * both; while the fragment is non-null it receives activity results, permission results and
     * back presses.
     */
    public View titansContainerView;
    public TitansFragment titansFragment;
    /**
     * Non-null exactly while the loading dialog started by showExitDialog is showing.
     */
    public AlertDialog exitDialog;

    public String preRequestSessionId;
    /**
     * Holds one entry per request path, each a map with status and response, plus a
     * "preRequestSessionId" key. The field is final and getPreRequestStatus returns it directly,
     * so later updates appear in the same map.
     */
    public final MachMap preRequestResponse = new MachMap();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // All three run before super.onCreate so the base activity starts from the adjusted intent.
        Intent intent = getIntent();
        if (intent != null && intent.getData() != null) {
            // The URI is rewritten only when the intent carries data; otherwise the intent is left
            // untouched.
            intent.setData(GoldenPageUrlRewriter.rewriteGoldenUri(intent.getData()));
        }
        MachTemplateUtils.applyPresetFlag(getIntent(), MachTemplateUtils.needsTemplateDownload(this, getIntent()));
        SoftInputHelper.applySoftInputMode(this, getIntent());
        super.onCreate(savedInstanceState);
        // The extra may be absent; PreRequestManager ignores an empty id, and onDestroy removes
        // the same id.
        preRequestSessionId = getIntent().getStringExtra("preRequestSessionId");
        PreRequestManager.getInstance().addActivity(preRequestSessionId, this);
        AbstractRenderDelegate renderDelegate = getRenderDelegate();
        if (renderDelegate != null) {
            // Each modal window the page shows is registered with ToastUtil2 and unregistered when
            // it closes; onDestroy clears this listener.
            renderDelegate.setModalLifeCycleListener(new ModalLifeCycleListener() {
                @Override
                public void onModalShow(Dialog dialog) {
                    if (dialog != null) {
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

        // A non-null savedInstanceState means the activity is being recreated, so the shared
        // homepage model is refilled from the state that onSaveInstanceState wrote.
        if (savedInstanceState != null) {
            CourierState courierState = CourierState.InstanceHolder.instance;
            if (courierState.getHomepageModel() != null) {
                // 恢复页面的时候把保存的数据传回来
                ((CourierManageModel) courierState.getHomepageModel()).restoreFromBundle(savedInstanceState);
            }
        }
        // The locale report is sent only for the golden shop bundle and only while the shared flag
        // is still set.
        if (TextUtils.equals(getBundleName(), "mach_pro_sailor_c_shop_golden") && CommonUtils2.enabled) {
            reportLocaleInfo();
        }
        // Unregistered in onDestroy.
        Weaver.getWeaver().registerListener(this, FFPReportListener.class);
        // 开始白屏检测
        WhiteScreenUtils.getInstance().startFromIntent(this);
    }

    /**
     * Reports the golden shop page's locale once per process: CommonUtils2.enabled is a shared
     * flag, cleared only after a report went out. 1.0 means LTR and 0.0 RTL, sent both as the
     * metric and as the isRTL tag.
     */
    private void reportLocaleInfo() {
        try {
            float value = AppLocaleManager.isRtlContext(this) ? 0.0F : 1.0F;
            HashMap<String, String> tags = new HashMap<>();
            I18nClientProvider.get("Sailor.D.App");
            // Concatenating with "" turns the float into "1.0" or "0.0".
            tags.put("isRTL", "" + value);
            tags.put("region", RegionManager.getInstance().getRegionInfo().region);
            tags.put("locale", I18nEnvironment.getCurrent().locale.toLanguageTag());
            tags.put("cityId", RegionManager.getInstance().getRegionInfo().cityId);
            tags.put("hkFlag", "-");
            FoodDeliveryMonitor.getInstance().report("localeInfoTrack", value, tags);
            // 上报一次后关闭
            CommonUtils2.enabled = false;
        } catch (Exception e) {
            SailorUtils.logWarnFormatted("SailorCourier", e, "reportLocaleInfoTrack failed");
        }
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
        // Teardown runs after super.onDestroy, and each step undoes a registration made in
        // onCreate.
        AbstractRenderDelegate renderDelegate = getRenderDelegate();
        if (renderDelegate != null) {
            renderDelegate.setModalLifeCycleListener(null);
        }
        Weaver.getWeaver().unregisterListener(this, FFPReportListener.class);
        // 回收白屏检测线程
        WhiteScreenUtils.getInstance().releaseThread();
        PreRequestManager.getInstance().removeActivity(preRequestSessionId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class handles the result first, then the web fragment, then the Router module.
        super.onActivityResult(requestCode, resultCode, data);
        if (titansFragment != null) {
            titansFragment.onActivityResult(requestCode, resultCode, data);
        }
        try {
            JSONObject jsonObject = new JSONObject();
            // Nothing reaches the Router module when data is null. Its onActivityResult(Intent) is
            // found by reflection on WMRouterModule, so a missing module, a missing delegate or a
            // failed lookup or call throws and lands in the catch below.
            if (data != null) {
                jsonObject.put("resultCode", data.getIntExtra("resultCode", 0));
                jsonObject.put("resultData", data.getStringExtra("resultData"));
                MPModule routerModule = getRenderDelegate().getModule("Router");
                WMRouterModule.class.getDeclaredMethod("onActivityResult", Intent.class).invoke(routerModule, data);
            }
        } catch (Exception e) {
            LogUtils2.logDaltavoSdk("onActivityResult数据异常！");
        }
    }

    @Override
    public void onBundleLoadSuccess(MPBundle bundle) {
        super.onBundleLoadSuccess(bundle);
        // Both views are added to the root view once the bundle has loaded.
        MPComponentUtil.addMarkerView(this, getRootView());
        MPComponentUtil.addVirtualWaybillView(this, getRootView());
    }

    @NonNull
    @Override
    public Map<String, Object> ffpTags() {
        Map<String, Object> tags = new HashMap<>();
        // FFP reports are tagged with the bundle name under "__ffpbundle".
        tags.put("__ffpbundle", getBundleName());
        return tags;
    }

    @Override
    public String getName() {
        return getBundleName();
    }

    @Override
    public HashMap getIdentifier() {
        HashMap identifier = new HashMap();
        identifier.put("page_id", getBundleName());
        return identifier;
    }

    @Override
    public void onFFPReport(@NonNull FFPReportListener.IReportEvent event) {
        // The report is built from the android.R.id.content frame.
        WhiteScreenReporter.report(getWindow().getDecorView().findViewById(android.R.id.content), event);
    }

    /** JS主动获取预请求状态 */
    public final MachMap getPreRequestStatus() {
        SailorUtils.logWarnFormattedWithTag("PreRequest", "getPreRequestStatus JS主动获取预请求状态，sessionId: {0}", preRequestSessionId);
        // The map itself is returned rather than a snapshot.
        return preRequestResponse;
    }

    /**
     * Marks the pre-request for path as started (status 1) under the path as key, and keeps the
     * session id beside the entries.
     */
    public final void setPreResponseBody(String path) {
        // Each call makes a new entry, so a repeated path is reset to status 1 with a null
        // response. For example, "/api/x" maps to {status: 1, response: null}.
        MachMap entry = new MachMap();
        entry.put("status", 1);
        entry.put("response", null);
        preRequestResponse.put(path, entry);
        preRequestResponse.put("preRequestSessionId", preRequestSessionId);
        SailorUtils.logWarnFormattedWithTag("PreRequest", "setPreResponseBody 预请求状态更新，status: {0}， preRequestSessionId：{1}", 1, preRequestSessionId);
    }

    @Override
    public void onBackPressed() {
        // The web fragment gets the first chance to consume back; the activity goes back only when
        // there is no fragment or the fragment declines.
        if (titansFragment == null || !titansFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (titansFragment != null) {
            titansFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public final void dismissExitDialog() {
        if (exitDialog != null) {
            // Clearing the field lets the next showExitDialog create a fresh dialog.
            LoadingDialogs.dismiss(exitDialog);
            exitDialog = null;
        }
    }

    /** At most one dialog at a time; the back key closes it and goes back. */
    public final void showExitDialog() {
        if (exitDialog == null) {
            exitDialog = LoadingDialogs.show(this, new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Only the key-down of back acts. Because every key returns true, all other
                    // keys and the back key-up are consumed and do nothing.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                        dismissExitDialog();
                        // Back is replayed after dismissing, so it goes to the web fragment or the
                        // activity exactly as an ordinary back press would.
                        onBackPressed();
                    }
                    return true;
                }
            });
        }
    }

    public final void removeTitansFragment() {
        // The view and the fragment are removed independently, commitAllowingStateLoss also works
        // after state has been saved, and both fields are cleared even when the removal throws.
        if (titansContainerView != null) {
            getRootView().removeView(titansContainerView);
        }
        if (titansFragment != null) {
            try {
                getSupportFragmentManager().beginTransaction().remove(titansFragment).commitAllowingStateLoss();
            } catch (Exception e) {
                SailorUtils.logError(e.getLocalizedMessage());
            }
            titansFragment = null;
        }
        titansContainerView = null;
    }

    /** Embeds the web page at titansUrl over the page, below the status bar. */
    public final void showTitansFragment(String titansUrl) {
        Bundle bundle = new Bundle();
        bundle.putString("titansUrl", titansUrl);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        this.titansFragment = TitansFragment.newInstance(bundle, new TitansContainerAdapter());
        try {
            // Inflating against the root view supplies FrameLayout params without attaching, so
            // the view can be added below with an adjusted top margin.
            this.titansContainerView = LayoutInflater.from(this).inflate(Layout2.fragment_mp_titans, getRootView(), false);
            transaction.add(Id.fragment_content, this.titansFragment, "titans_fragment");
            transaction.setCustomAnimations(Anim.no_animation, Anim.no_animation);
            transaction.commitAllowingStateLoss();

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.titansContainerView.getLayoutParams();
            Rect rect = new Rect();
            // The top margin equals the visible frame's top; with a 72 px status bar, for example,
            // the web view starts at y=72.
            getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            params.setMargins(0, rect.top, 0, 0);
            getRootView().addView(this.titansContainerView, params);
        } catch (Exception e) {
            SailorUtils.logError(e.getLocalizedMessage());
        }
    }
}
