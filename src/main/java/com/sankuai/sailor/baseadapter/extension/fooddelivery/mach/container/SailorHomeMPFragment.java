/*
 * Home-page Mach Pro fragment that reports load, render and script events and can ask, by local
 * broadcast, for a native fallback. A bundle load failure, a JS error whose message contains a
 * configured keyword, or a "degradation" event from the worker each call degradeToNative, which
 * throttles the broadcast to one per two seconds. onResume, onPause and onHiddenChanged send an
 * appear flag to the WorkerManager queue, and the visible states also report a page view. A
 * HomeReceiver listens for scroll and refresh actions from onCreate until onDestroy.
 */
package com.sankuai.sailor.baseadapter.extension.fooddelivery.mach.container;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.request.target.f;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.dianping.codelog.Utils.SailorUtils;
import com.dianping.nvnetwork.tnold.secure.SecureUtils;
import com.dianping.nvtunnelkit.utils.MiscUtils;
import com.sankuai.sailor.baseadapter.commons.judas.JudasManualManager;
import com.sankuai.sailor.baseadapter.extension.fooddelivery.horn.HornConfig;
import com.sankuai.sailor.baseadapter.extension.fooddelivery.mach.PendingEvent;
import com.sankuai.sailor.baseadapter.extension.fooddelivery.mach.WorkerManager;
import com.sankuai.sailor.baseadapter.extension.fooddelivery.monitor.FoodDeliveryMonitor;
import com.sankuai.sailor.baseadapter.extension.fooddelivery.utils.MachPresetUtils;
import com.sankuai.waimai.mach.manager.cache.CacheException;
import com.sankuai.waimai.mach.manager.cache.MPBundle;
import com.sankuai.waimai.machpro.EventListener2;
import com.sankuai.waimai.machpro.RenderListener;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.container.AbstractRenderDelegate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SailorHomeMPFragment extends SailorCMPFragment {
    /**
     * Time in milliseconds of the last accepted degrade broadcast. It starts at 0, so the first
     * request always passes the interval check.
     */
    public long lastDegradeTime;

    /**
     * Static and not tied to any fragment instance: it wraps the flag under "appear" in a MachMap
     * and enqueues it as a PendingEvent on the shared WorkerManager.
     */
    public static void notifyAppear(boolean appear) {
        MachMap param = new MachMap();
        param.put("appear", appear);
        WorkerManager.getInstance().enqueueEvent(new PendingEvent(param));
    }

    /**
     * The bundle id and version stay null when no bundle is bound yet. After committing the page
     * view under the fixed page id, it resets this fragment's statistics page name to that same
     * id.
     */
    public final void reportPageView() {
        MPBundle mpBundle = getBundle();
        // 当前 页面 绑定的Bundle信息
        String bundleId = null;
        String bundleVer = null;
        if (mpBundle != null) {
            bundleId = mpBundle.getBundleId();
            bundleVer = mpBundle.getBundleVersion();
        }
        JudasManualManager.MPTBuilder builder = JudasManualManager.createPageBuilder(this,"c_waimai_c_overseas_aatucy3n");
        builder.setChannelFromDefault();
        builder.putData("dynBundleId", bundleId);
        builder.putData("dynBundleVer",bundleVer);
        builder.commit();
        Statistics.resetPageName(AppUtil.generatePageInfoKey(this), "c_waimai_c_overseas_aatucy3n");
    }

    public final String loadFailedEvent = "loadBundleFailedLoad";

    /**
     * Minimum milliseconds between two degrade broadcasts.
     */
    private static final long degradeInterval = 2000L;

    /**
     * Read once from HornConfig in the constructor. It gates only the keyword check in onJSError;
     * bundle-load failures and worker events degrade regardless.
     */
    public final boolean degradeEnabled;

    public final EventListener2 machEventHandler;

    /**
     * A call within 2000 ms of the last accepted one is dropped. Example: calls at t=10000 and
     * t=11500 send one broadcast, and a third at t=12100 sends another, since 12100-10000 = 2100 >
     * 2000. Needs the fragment attached to an activity for LocalBroadcastManager.
     */
    public final void degradeToNative( int degradeType , int degradeMainBundleType) {
        long curTime = System.currentTimeMillis();
        // 采用事件驱动 退回到Native侧 降级
        if ((curTime - this.lastDegradeTime) > degradeInterval) {
            this.lastDegradeTime = curTime;
            Intent intent = new Intent("homePageDegradeToNative");
            intent.putExtra("degradeType", degradeType);
            intent.putExtra("degradeMainBundleType", degradeMainBundleType);
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
        }
    }

    @Override
    public final void onBundleLoadFailed(CacheException e) {
        super.onBundleLoadFailed(e);
        Map<String,String> params = new HashMap<>();
        if (e != null) {
            params.put("error", e.toString());
        }
        f.reportMachEvent("onBundleLoadFailed", params);
        // Degrade type 5 marks a bundle load failure; onJSError uses 3 and the worker event uses
        // 2, so receivers can tell the sources apart.
        degradeToNative(5,0);
    }

    @Override
    public final void onBundleLoadSuccess(MPBundle mpBundle) {
        super.onBundleLoadSuccess(mpBundle);
        SecureUtils.resetAppStart();
        FoodDeliveryMonitor.getInstance().reportHomePageDowngrade();
        f.reportBundleEvent("onBundleLoadSuccess", mpBundle);
        // Stays empty when the callback gives no bundle, and is still reported.
        String bundleName = "";
        if (mpBundle != null) {
            // 当前加载的BundleName
            bundleName = mpBundle.getBundleName();
        }
        MachPresetUtils.reportPresetLoadSuccess(bundleName);
    }

    /**
     * Replaced in onCreate by HornConfig's JS exception list; onJSError matches error messages
     * against it by substring.
     */
    public List<String> degradeKeywords = new ArrayList<>();
    public HomeReceiver receiver;
    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.degradeKeywords = HornConfig.getInstance().getJsExceptionList();
        final AbstractRenderDelegate renderDelegate = getRenderDelegate();
        // This time and pageInitTime, which the constructor sets, are handed to the bundle as
        // custom env values, giving it both timestamps.
        long loadBundleTime = System.currentTimeMillis();
        if (renderDelegate != null) {
            // 计算环境打点数据
            MachMap costMap = new MachMap();
            costMap.put("pageInit",this.pageInitTime);
            costMap.put("loadBundle",loadBundleTime);
            // 设置自定义环境到环境变量中
            renderDelegate.setCustomEnv(costMap);
            // 添加渲染监听
            renderDelegate.addRenderListener(new RenderListener() {
                @Override
                public void onJsError(Throwable throwable) {
                    super.onJsError(throwable);
                    Map<String,String> params = new HashMap<>();
                    if (throwable != null)
                        params.put("error", throwable.toString());
                    f.reportScriptError(getBundle(), params);
                }

                @Override
                public void onRenderCompleted() {
                    super.onRenderCompleted();
                    f.reportBundleEvent("onBundleRenderComplete", getBundle());
                }
            });
        }

        // The receiver object is reused if it already exists, but it is registered on every
        // onCreate; onDestroy unregisters it.
        if (receiver == null) {
            receiver = new HomeReceiver(this);
        }
        IntentFilter filter = new IntentFilter();    //创建IntentFilter对象
        filter.addAction("scroll_to_offset");
        filter.addAction("refresh_home_action");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver,filter);    //注册监听
        if (renderDelegate != null) {
            renderDelegate.addJSEventListener(machEventHandler);
        }
    }

    @Override
    public final void onJSError(Throwable throwable) {
        super.onJSError(throwable);
        Map<String,String> params = new HashMap<>();
        params.put("error",throwable.toString());
        String event = loadFailedEvent;
        try {
            String exceptionInfo = throwable.getMessage();
            if (this.degradeEnabled && this.degradeKeywords != null && this.degradeKeywords.size() > 0) {
                if (exceptionInfo != null) {
                    boolean contains_keyword = false;
                    for (String keyword : this.degradeKeywords) {
                        if (exceptionInfo.contains(keyword)) {
                            contains_keyword = true;
                            break;
                        }
                    }
                    if (contains_keyword) {
                        SailorUtils.logWithTag("onBundleDegradeFromJs", event);
                        SecureUtils.resetAppStart();
                        this.degradeToNative(3,0);
                    }
                }
            }
        } catch (Exception ignored) {}
        f.reportMachEvent("onBundleLoadJsError", params);
    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        notifyAppear(!hidden);
        if (!hidden) {
            reportPageView();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (!isHidden()) {
            reportPageView();
            notifyAppear(true);
        }
    }

    @Override
    public final void onPause() {
        // Sends appear=false unconditionally, hidden or not.
        super.onPause();
        notifyAppear(false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        AbstractRenderDelegate renderDelegate = getRenderDelegate();
        if (renderDelegate != null) {
            renderDelegate.setModalLifeCycleListener(null);
            renderDelegate.removeJSEventListener(machEventHandler);
        }
        if (receiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);    //注销监听
        }
    }

    /**
     * Builds the worker event listener. A "degradation" event reads an optional integer "type"
     * from its data as the main-bundle degrade type, using 0 when it is absent or not an Integer,
     * and then degrades with type 2. An "apiLoadFinish" event calls
     * MiscUtils.disableLaunchSpeedMeter2. pageInitTime is stamped here for onCreate's env data.
     */
    public SailorHomeMPFragment() {
        // Required empty public constructor
        this.degradeEnabled = HornConfig.getInstance().isAppStartCntEnabled();
        this.machEventHandler = new EventListener2() {
            @Override
            public void onReceiveEvent(String name, MachMap data) {
                // Worker 内部发生
                SailorUtils.logWarnFormattedWithTag("LauncherCnt", "Worker接收到事件，eventName: {0}", name);
                if ("degradation".equals(name)) {
                    int type = 0;
                    Map<String, String> reportParams = new HashMap<>();
                    reportParams.put("event", name);
                    int degradeType = 2;
                    SecureUtils.resetAppStart();
                    if (data != null) {
                        reportParams.put("params", data.toString());
                        // Worker进行打点回传
                        Object notify = data.get("type");
                        // Example: data {"type": 1} gives degradeMainBundleType 1, while {"type":
                        // "1"} is a String and leaves it at 0.
                        if (notify instanceof Integer) {
                            type = (int) notify;
                        }
                    }
                    f.reportMachEvent("onBundleDegradeFromDaltaVo", reportParams);
                    degradeToNative(degradeType,type);
                } else if (TextUtils.equals("apiLoadFinish", name)) {
                    MiscUtils.disableLaunchSpeedMeter2();
                }
            }
        };
        this.pageInitTime = System.currentTimeMillis();
        SailorUtils.logWarnFormattedDefault("SailorHomeMPFragment.new " + System.currentTimeMillis());
    }

    @Override
    public final void onSubBundleLoadSuccess(MPBundle mpBundle) {
        super.onSubBundleLoadSuccess(mpBundle);
        f.reportBundleEvent("onSubBundleLoadSuccess", mpBundle);
    }

    @Override
    public final void onSubBundleLoadFailed(String bundleName, CacheException e) {
        super.onSubBundleLoadFailed(bundleName, e);
        // Reports the failed sub-bundle's name together with the error text.
        Map<String, String> params = com.alibaba.android.bindingx.core.internal.b.mapOf("bundleName", bundleName);
        params.put("error", e.toString());
        f.reportMachEvent("onSubBundleLoadFailed", params);
    }

    /**
     * Fragment creation time, set as the last step of the constructor and read in onCreate.
     */
    public final long pageInitTime;
}
