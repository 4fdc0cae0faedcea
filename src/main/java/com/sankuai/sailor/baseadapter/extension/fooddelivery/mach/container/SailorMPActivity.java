/*
 * Activity that hosts a MachPro page. It adds an optional embedded Titans web fragment, a
 * pre-request status map, a loading-style exit dialog and monitoring hooks. onCreate rewrites the
 * intent URI and applies presets before the base class is created, then registers with
 * PreRequestManager, the Weaver FFP listener and the white-screen checker; onDestroy undoes those
 * registrations. While titansFragment is set, back presses, activity results and permission
 * results are forwarded to it.
 */
package com.sankuai.sailor.baseadapter.extension.fooddelivery.mach.container;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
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
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.pageinfo.PageInfoManager;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.android.common.weaver.interfaces.Weaver;
import com.meituan.android.common.weaver.interfaces.ffp.FFPReportListener;
import com.sankuai.sailor.baseadapter.Anim;
import com.sankuai.sailor.baseadapter.Id;
import com.sankuai.sailor.baseadapter.Layout2;
import com.sankuai.sailor.baseadapter.Style;
import com.sankuai.sailor.baseadapter.extension.fooddelivery.mach.prerequest.PreRequestManager;
import com.sankuai.sailor.baseadapter.extension.fooddelivery.monitor.FoodDeliveryMonitor;
import com.sankuai.sailor.baseadapter.extension.fooddelivery.monitor.WhiteScreenReporter;
import com.sankuai.sailor.baseadapter.extension.fooddelivery.router.GoldenPageUrlRewriter;
import com.sankuai.sailor.baseadapter.extension.fooddelivery.utils.MachPresetUtils;
import com.sankuai.sailor.baseadapter.extension.fooddelivery.utils.SaveInstanceStateUtils;
import com.sankuai.sailor.baseadapter.extension.fooddelivery.utils.WhiteScreenUtils;
import com.sankuai.sailor.i18n.sdk.I18nClientProvider;
import com.sankuai.sailor.i18n.sdk.RegionManager;
import com.sankuai.sailor.infra.commons.widget.LoadingDialogs;
import com.sankuai.titans.base.TitansFragment;
import com.sankuai.waimai.machpro.MachEnvInfo;
import com.sankuai.waimai.machpro.DaltaVoManager;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.container.AbstractRenderDelegate;
import com.sankuai.waimai.machpro.container.MPActivity;
import com.sankuai.waimai.touchmatrix.rebuild.biz.PageIdentifierProvider;
import com.rallavik.android.i18n.I18nEnvironment;
import com.rallavik.android.i18n.client.locale.AppLocaleManager;

import java.util.HashMap;

public class SailorMPActivity extends MPActivity implements PageIdentifierProvider, FFPReportListener {
    /**
     * Inflated by showTitansFragment, added to the root view, and removed again by
     * removeTitansFragment.
     */
    public View titansContainerView;
    public TitansFragment titansFragment;
    /**
     * Non-null only while the dialog from showExitDialog is up; dismissExitDialog resets it.
     */
    public AlertDialog exitDialog;

    /**
     * Read from the intent extra "preRequestSessionId" in onCreate. It is the key used with
     * PreRequestManager and is also stored in the status map.
     */
    public String preRequestSessionId;
    /**
     * One instance for the activity's whole life. setPreResponseBody writes into it, and
     * getPreRequestStatus hands out this same object.
     */
    public final MachMap preRequestResponse = new MachMap();


    @Override
    public final HashMap getIdentifier() {
        // Pages are identified by bundle name under "page_id".
        HashMap m = new HashMap();
        m.put("page_id", getBundleName());
        return m;
    }

    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The hosted Titans fragment also receives activity results.
        if(this.titansFragment != null) {
            this.titansFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    public final void onBackPressed() {
        // The fragment gets the first chance at the back press. The default back behaviour runs
        // only when there is no fragment or the fragment returns false.
        if(this.titansFragment == null || !this.titansFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    public final void onCreate(@Nullable Bundle savedInstanceState) {
        // Missing environment info is reported as "MPTaskInitError", with the intent's data URI as
        // the "url" tag, and creation carries on.
        MachEnvInfo machEnvInfo = DaltaVoManager.getInstance().getEnvInfo();
        if (machEnvInfo == null) {
            HashMap<String, String> tags = new HashMap<>();
            if(getIntent() != null) {
                tags.put("url", getIntent().getDataString());
            } else {
                tags.put("url", "url is null");
            }

            FoodDeliveryMonitor.getInstance().report("MPTaskInitError", 1.0F, tags);
        }

        Intent intent = getIntent();
        // The URI rewrite and preset extras are applied before super.onCreate, so anything the
        // base class reads from the intent during creation sees the rewritten data.
        if(intent != null && intent.getData() != null) {
            Uri goldenUri = intent.getData();
            Uri rewrittenUri = GoldenPageUrlRewriter.rewriteGoldenUri(goldenUri);
            intent.setData(rewrittenUri);
        }
        MachPresetUtils.applyPresetToIntent(getIntent(), MachPresetUtils.isBundleNotDownloaded(this, getIntent()));
        super.onCreate(savedInstanceState);

        // A missing extra leaves the session id null, and that same value is later passed to
        // removeActivity in onDestroy.
        preRequestSessionId = getIntent().getStringExtra("preRequestSessionId");
        PreRequestManager.getInstance().addActivity(preRequestSessionId, this);
        AbstractRenderDelegate renderDelegate = getRenderDelegate();
        if (renderDelegate != null) {
            // Paired with setModalLifeCycleListener(null) in onDestroy.
            renderDelegate.setModalLifeCycleListener(new ModalLifeCycleListener());
        }
        // The window animation style follows the isRtl() result.
        if (com.facebook.react.common.network.a_2.isRtl()) {
            getWindow().getAttributes().windowAnimations = Style.MyRTLAnimationStyle;
        } else {
            getWindow().getAttributes().windowAnimations = Style.MyLTRAnimationStyle;
        }

        SaveInstanceStateUtils.cacheInstanceState(savedInstanceState, getBundleName());

        // Runs only for the golden shop bundle and only while CommonUtils2.enabled is true. The
        // flag is cleared after a successful report, so later activities skip this block.
        if (TextUtils.equals(getBundleName(), "mach_pro_sailor_c_shop_golden") && CommonUtils2.enabled) {
            try {
                float value = 1.0F;
                // The value is 1.0 in a left-to-right context and 0.0 in a right-to-left one. The
                // same number is both the metric value and, as text such as "1.0", the isRTL tag.
                if (AppLocaleManager.isRtlContext(this)) {
                    value = 0.0F;
                }
                HashMap<String, String> tags = new HashMap<>();
                I18nClientProvider.get("Sailor.D.App");

                tags.put("isRTL", "" + value);
                tags.put("region", RegionManager.getInstance().getRegionInfo().region);
                tags.put("locale", I18nEnvironment.getCurrent().locale.toLanguageTag());
                tags.put("cityId", RegionManager.getInstance().getRegionInfo().cityId);
                tags.put("hkFlag", "-");

                FoodDeliveryMonitor.getInstance().report("localeInfoTrack", value, tags);

                // 上报一次后关闭
                CommonUtils2.enabled = false;
            } catch (Exception e) {
                // The flag is cleared only after the report call inside the try, so an exception
                // leaves it true and a later activity tries again.
                SailorUtils.logWarnFormatted("SailorCourier", e, "reportLocaleInfoTrack failed");
            }
        }
        // Unregistered in onDestroy.
        Weaver.getWeaver().registerListener(this, FFPReportListener.class);

        // Released again in onDestroy.
        WhiteScreenUtils.getInstance().startCheckForActivity(this);
    }

    @Override
    public final void onDestroy() {
        // Teardown mirrors the registrations made in onCreate: the modal listener, the FFP
        // listener, the white-screen checker, and then the PreRequestManager entry keyed by
        // session id.
        super.onDestroy();
        AbstractRenderDelegate renderDelegate = getRenderDelegate();
        if (renderDelegate != null) {
            renderDelegate.setModalLifeCycleListener(null);
        }
        Weaver.getWeaver().unregisterListener(this, FFPReportListener.class);
        WhiteScreenUtils.getInstance().release();

        PreRequestManager.getInstance().removeActivity(preRequestSessionId);
    }

    @Override
    public void onFFPReport(@NonNull FFPReportListener.IReportEvent iReportEvent) {
        // Reports against the window's content view.
        WhiteScreenReporter.report(getWindow().getDecorView().findViewById(android.R.id.content), iReportEvent);
    }

    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(this.titansFragment != null) {
            this.titansFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public final void onResume() {
        // When no cid is known, automatic page-view reporting is turned off for this page before
        // super.onResume runs.
        String pageInfoKey = AppUtil.generatePageInfoKey(this);
        String cid = PageInfoManager.getInstance().getCid(pageInfoKey);
        if (TextUtils.isEmpty(cid)) {
            Statistics.disableAutoPVPD(pageInfoKey);
        }

        super.onResume();
    }


    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Passes the outgoing state bundle and the render delegate to SaveInstanceStateUtils after
        // the base class has written its own state.
        SaveInstanceStateUtils.restoreSavedState(outState, getRenderDelegate());
    }

    /** JS主动获取预请求状态 */
    public final MachMap getPreRequestStatus() {
        SailorUtils.logWarnFormattedWithTag("PreRequest", "getPreRequestStatus JS主动获取预请求状态，sessionId: {0}", preRequestSessionId);
        // Callers get the live map, so later setPreResponseBody calls are visible through a
        // reference returned earlier.
        return preRequestResponse;
    }

    public final void dismissExitDialog() {
        // Does nothing when no exit dialog is showing. Clearing the field lets showExitDialog
        // create a fresh dialog next time.
        if (exitDialog != null) {
            LoadingDialogs.dismiss(exitDialog);
            exitDialog = null;
        }
    }

    public final void removeTitansFragment() {
        if(titansContainerView != null) {
            getRootView().removeView(titansContainerView);
        }
        if(titansFragment != null) {
            try {
                // commitAllowingStateLoss lets the removal go through even after state has been
                // saved. Any failure is only logged.
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.remove(titansFragment);
                transaction.commitAllowingStateLoss();
            } catch (Exception e) {
                SailorUtils.logError(e.getLocalizedMessage());
            }
        }
    }

    public final void setPreResponseBody(String body) {
        MachMap obj = new MachMap();
        // Example: body "x" with session "s1" leaves the map as {"x": {"status": 1, "response":
        // null}, "preRequestSessionId": "s1"}. Each new body adds a key, and a repeated body
        // overwrites its entry.
        obj.put("status", 1);
        obj.put("response", null);
        preRequestResponse.put(body, obj);
        preRequestResponse.put("preRequestSessionId", preRequestSessionId);

        SailorUtils.logWarnFormattedWithTag("PreRequest", "setPreResponseBody 预请求状态更新，status: {0}， preRequestSessionId：{1}", 1, preRequestSessionId);
        getRenderDelegate();
    }

    public final void showExitDialog() {
        // Only one exit dialog exists at a time; a call while one is showing does nothing.
        if(exitDialog == null) {
            DialogInterface.OnKeyListener dialogKeyEvent = new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Back on key-down closes the dialog and then runs the activity's back
                    // handling, so the Titans fragment still gets its chance.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                        dismissExitDialog();
                        onBackPressed();
                    }
                    // 返回 true，表示这个事件已被处理，不需要系统或父视图继续处理
                    return true;
                }
            };
            exitDialog = LoadingDialogs.show(this, dialogKeyEvent);
        }
    }

    public final void showTitansFragment(String titansUrl) {
        Bundle bundle = new Bundle();
        // The "titansUrl" key matches TitansContainerAdapter.h5UrlParameterName.
        bundle.putString("titansUrl", titansUrl);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        this.titansFragment = TitansFragment.newInstance(bundle, new TitansContainerAdapter());
        try {
            // Inflated without attaching, then added explicitly so removeTitansFragment can remove
            // it later by reference.
            this.titansContainerView = LayoutInflater.from(this).inflate(Layout2.fragment_mp_titans, getRootView(), false);
            getRootView().addView(this.titansContainerView);
            transaction.add(Id.fragment_content, this.titansFragment, "titans_fragment");
            transaction.setCustomAnimations(Anim.no_animation, Anim.no_animation);
            transaction.commitAllowingStateLoss();

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.titansContainerView.getLayoutParams();
            Rect rect = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            // The top margin equals the top of the visible display frame; for example, a frame top
            // of 72 px places the web container 72 px below the window top.
            params.setMargins(0, rect.top, 0, 0);
        } catch (Exception e) {
            SailorUtils.logError(e.getLocalizedMessage());
        }
    }
}
