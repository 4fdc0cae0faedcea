/*
 * Keeps only one customer-service chat page open. init reads a config switch, registers activity
 * lifecycle callbacks that keep pageStack in creation order, and hooks compass changes. Each
 * created activity, and each web page passed to checkWebPageSingleInstance, goes through
 * checkSingleInstancePage. That method spots a chat page by its mach_bundle_name or by a URL under
 * the cached getKfImUrl base with a "/chat" fragment. It then tags the page, finishes an older
 * tagged activity among the last two stack entries, and reports the outcome to the monitor.
 */
package com.sankuai.sailor.infra.commons.page;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sankuai.xm.base.util.ActivityUtils;
import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.sailor.i18n.sdk.I18nBiz;
import com.sankuai.sailor.i18n.sdk.I18nManager;
import com.sankuai.sailor.i18n.sdk.model.I18nCompassChangeEventParams;
import com.sankuai.sailor.infra.base.feedback.helper.EmptyActivityLifecycleCallbacks;
import com.sankuai.sailor.infra.base.horn.commonConfig.InfraCommonConfigManager;
import com.sankuai.sailor.infra.base.monitor.SailorMonitor;
import com.sankuai.sailor.infra.commons.utils.CompassUtil;
import com.sankuai.sailor.infra.provider.ServiceProvider;
import com.sankuai.titans.protocol.context.ITitansWebPageContext;
import com.sankuai.titans.protocol.webcompat.IWebView;
import com.sankuai.waimai.machpro.container.MPActivity;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

public final class SinglePageManager {
    private static final String TAG = "SinglePageManager";
    private static final String TAG_KF_CHAT= "kf-chat";
    private static final String KF_BIZ = "kf";
    /**
     * Entries are appended in onActivityCreated and removed in onActivityDestroyed, so the tail
     * holds the most recently created activities; the dedup check only looks at the last two.
     */
    public final LinkedList<PageEntry> pageStack = new LinkedList<>();

    /**
     * 去重功能总开关
     */
    public boolean mEnabled = true;

    /**
     * Set once inside the class lock so the setup in init runs at most once, even when init then
     * returns early because the switch is off.
     */
    public boolean mInitialized = false;

    public EmptyActivityLifecycleCallbacks mLifecycleCallback;

    /**
     * Chat base URL cached by getKfImUrl; cleared on compass change so the next check rebuilds it.
     */
    public String mKfIMUrl;

    /**
     * Created only by init while the switch is on; while null, chat pages are still deduplicated
     * but nothing is reported.
     */
    @Nullable
    public SailorMonitor monitor;



    /**
     * Holder idiom: INSTANCE is built when the holder class is first loaded, which the JVM makes
     * thread-safe.
     */
    public static SinglePageManager getInstance() {
        return SinglePageManagerHolder.INSTANCE;
    }

    public static final class SinglePageManagerHolder {
        public static final SinglePageManager INSTANCE = new SinglePageManager();
    }

    /**
     * Weak reference so the stack never keeps an activity alive; pageTags holds markers such as
     * TAG_KF_CHAT that let a later chat page find and finish this one.
     */
    public static final class PageEntry {
        public final WeakReference<Activity> activityRef;
        public final HashSet<String> pageTags = new HashSet<>();

        public PageEntry(Activity ref){
            this.activityRef = new WeakReference<>(ref);
        }
    }

    /**
     * If the switch is false when init first runs, no monitor, lifecycle callback or compass hook
     * is installed, and a later config change to true does not install them because mInitialized
     * is already set.
     */
    public void init() {
        if(mInitialized){
            return;
        }
        synchronized (SinglePageManager.class){
            if(mInitialized){
                return;
            }
            mInitialized = true;
        }
        // Re-reads dedupRuleSwitch on every config emission, with the current mEnabled as the
        // default, subscribed on the io scheduler.
        InfraCommonConfigManager.getInstance().observeConfig()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new rx.functions.Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        //去重能力开关topic、配置key、缺省值
                        mEnabled = InfraCommonConfigManager.getInstance().getConfig("dedupRuleSwitch", Boolean.class, mEnabled);
                        SailorUtils.logWarnFormattedDefault(TAG + "::init on horn config change: mEnabled: " + mEnabled);
                    }
                });

        // Read synchronously as well, because the subscription may not have fired yet and the
        // early return below depends on this value.
        mEnabled = InfraCommonConfigManager.getInstance().getConfig("dedupRuleSwitch", Boolean.class, mEnabled);
        SailorUtils.logWarnFormattedDefault(TAG + "::init mEnabled: " + mEnabled);

        if(!mEnabled){
            return;
        }
        if (monitor == null) {
            Context context = PushLogger.getContext();
            ServiceProvider.getNetworkProviderConfig();
            monitor = new SailorMonitor(context, 515);
        }
        if (mLifecycleCallback == null) {
            mLifecycleCallback = new EmptyActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                    try {
                        // Added before the check so the new activity is the stack tail and falls
                        // inside the two-entry window that gets tagged.
                        pageStack.add(new PageEntry(activity));
                        checkSingleInstancePage(null, activity);
                    } catch (Exception e) {
                        SailorUtils.logWarnFormattedThrowable(TAG, "checkSingleInstancePage when onActivityCreated", e, activity);
                    }
                }

                @Override
                public void onActivityDestroyed(@NonNull Activity activity) {
                    try {
                        final Iterator<PageEntry> iterator = pageStack.iterator();
                        while (iterator.hasNext()) {
                            final PageEntry ref = iterator.next();
                            // Removes every entry for this activity plus null entries; entries
                            // whose activity was already collected do not match and stay.
                            if (ref == null || ref.activityRef.get() == activity) {
                                iterator.remove();
                            }
                        }
                    } catch (Exception e) {
                        SailorUtils.logWarnFormattedThrowable(TAG, "onActivityDestroyed remove activity failed", e);
                    }
                }
            };
            // Callbacks are registered only when the PushLogger context is the Application;
            // otherwise the stack stays empty and created activities are never checked.
            if (PushLogger.getContext() instanceof Application) {
                ((Application) PushLogger.getContext()).registerActivityLifecycleCallbacks(mLifecycleCallback);
            }
        }
        // Clearing the cache makes getKfImUrl read the host map again on the next check.
        CompassUtil.getI18nClient().registerCompassChangeCallback(new I18nManager.CompassChangeCallback() {
            @Override
            public void OnCompassChange(I18nCompassChangeEventParams i18nCompassChangeEventParams) {
                mKfIMUrl = null;
                SailorUtils.logWarnFormattedDefault(TAG + "::init onOnCompassChange: clear mKfIMUrl");
            }
        });
    }

    /**
     * Uses the web view's current URL and the container's activity; bizTag only gates the call and
     * appears in the error log.
     */
    public void checkWebPageSingleInstance(ITitansWebPageContext titansWebPageContext, String bizTag) {
        if(!mEnabled){
            return;
        }
        if (TextUtils.isEmpty(bizTag)) {
            return;
        }
        if (titansWebPageContext == null) {
            return;
        }
        if (titansWebPageContext.getContainerContext() != null) {
            try {
                final IWebView webView = titansWebPageContext.getContainerContext().getWebView();
                if (webView != null) {
                    final String url = webView.getUrl();
                    checkSingleInstancePage(Uri.parse(url), titansWebPageContext.getContainerContext().getActivity());
                }
            } catch (Exception e) {
                SailorUtils.logWarnThrowable(TAG + "checkSingleInstancePage error: " + bizTag, e);
            }
        }
    }

    /**
     * A null uri means the intent's data is used. Example: a URL with
     * mach_bundle_name=mach_pro_sailor_c_customer_service_chat is a chat page reported under that
     * bundle name; a URL starting with getKfImUrl's value and having fragment "/chat/..." is a
     * chat page reported under that base URL; anything else does nothing.
     */
    public void checkSingleInstancePage(Uri uri, Activity activity) {

        //总开关
        if(!mEnabled){
            return;
        }
        if (!ActivityUtils.isActivityAlive(activity)) {
            return;
        }

        String pageUri = null;
        String mpBundleName = "";
        if (uri == null) {
            if (activity.getIntent() != null && activity.getIntent().getData() != null) {
                uri = activity.getIntent().getData();
            }
        }
        //1、场景定义
        boolean isKfIMPage = false;
        if (uri != null) {
            pageUri = uri.toString();
            mpBundleName = uri.getQueryParameter("mach_bundle_name");
            final String hashPart = uri.getFragment();

            if ("mach_pro_sailor_c_customer_service_chat".equals(mpBundleName)) {
                isKfIMPage = true;
            }
            if (!isKfIMPage) {
                final String kfUrl = getKfImUrl();
                boolean infraKfUrl = pageUri.startsWith(kfUrl);
                if (infraKfUrl && !TextUtils.isEmpty(hashPart) && hashPart.startsWith("/chat")) {
                    isKfIMPage = true;
                    mpBundleName = kfUrl;
                }
            }
        }
        if(isKfIMPage){
            SailorUtils.logWarnFormattedDefault(TAG + "::checkSingleInstancePage kf im page hit: " + uri);
            //2、用户行为
            //标记page页面
            //关闭
            boolean killCurrent = false;
            // TAG_KF_CHAT is a non-empty constant, so only the liveness check decides here.
            if(!TextUtils.isEmpty(TAG_KF_CHAT) && ActivityUtils.isActivityAlive(activity)){
                final LinkedList<PageEntry> stacks = this.pageStack;
                final int stackSize = stacks.size();
                // The window is the last two entries: size 5 scans indices 4 and 3, size 1 scans
                // index 0, and size 0 runs no iteration.
                final int start = stacks.size() > 1 ? stacks.size() - 2 : 0;
                for (int i = stackSize - 1; i >= start; i--) {
                    PageEntry info = stacks.get(i);
                    if (info == null) {
                        continue;
                    }
                    final Activity ref = info.activityRef.get();
                    final HashSet<String> tags = info.pageTags;
                    // The activity being checked is tagged; any other tagged, still-alive entry in
                    // the window is an earlier chat page and gets finished.
                    if (activity == ref) {
                        tags.add(TAG_KF_CHAT);
                    } else {
                        if (tags.contains(TAG_KF_CHAT)) {
                            if (ActivityUtils.isActivityAlive(ref)) {
                                try {
                                    ref.finish();

                                    SailorUtils.logWarnFormattedDefault(TAG + ":: finish preview page: " + ref);
                                } catch (Exception ex) {
                                    //activity.finish
                                }
                                // Set after the try, so it is true even if finish threw; it means
                                // an earlier chat page was closed, not the current one.
                                killCurrent = true;
                            }
                        }
                    }
                }
                //3、数据上报
                // 完成去重上报SLDedupRuleMatch
                if (monitor != null) {
                    HashMap<String, String> patterns = new HashMap<>();
                    patterns.put("dedupruleid", KF_BIZ);
                    patterns.put("identifier", mpBundleName);
                    if (activity instanceof MPActivity) {
                        patterns.put("container", "mach");
                    } else {
                        patterns.put("container", "web");
                    }
                    // Value 1 when an earlier chat page was finished, 0 otherwise, tagged with
                    // rule kf, the identifier, and mach or web by container type.
                    monitor.recordValue("SLDedupRuleMatch", killCurrent ? 1f : 0f, patterns);
                }
            }
        }
    }

    /**
     * Built lazily from a platform hosts map entry plus "/init.html" and cached until a compass
     * change clears it.
     */
    public String getKfImUrl(){
        if(mKfIMUrl == null){
            I18nBiz.getInstance("Sailor.D.App");
            final Map<String, String> hosts = I18nManager.getInstance().getConfigService().getConfig().getPlatformtHostsMap();
            mKfIMUrl = hosts.get("Keeta.CustomerServices.ProdUrl") + "/init.html";
            SailorUtils.logWarnFormattedDefault(TAG + "::" + "mKfIMUrl = " + mKfIMUrl);
        }
        return mKfIMUrl;
    }
}
