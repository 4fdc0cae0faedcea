/*
 * Tracks recently visible pages so callers can ask which page came before a given moment.
 * Lifecycle callbacks feed it: onActivityStop parks a page name in invisiblePages,
 * onActivityResume re-adds a parked page with the current time, and onActivityDestroy drops the
 * name. addPage inserts into two newest-first sets capped at pageLimit, and getLastPage reads the
 * second entry at or before a step time. One lock guards both sets and the list, and no
 * stack-changing or query path does anything when featurePageStack is off.
 */
package com.meituan.android.common.weaver.impl;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.android.common.weaver.impl.utils.FFPDebugger;
import com.meituan.android.common.weaver.impl.utils.Logger;
import com.meituan.android.common.weaver.interfaces.ffp.FFPUtil;
import com.meituan.android.common.weaver.interfaces.ffp.IFFPPageMRN;
import com.meituan.android.mrn.container.MRNBaseActivity;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * 页面栈管理类
 */
public class PageStacker {
    private static final String TAG = "PageStacker";
    /**
     * Guards pageStack, pageStackNoWidget and invisiblePages; methods called while holding it
     * re-enter it, which Java monitors allow.
     */
    private final Object lock = new Object();
    /**
     * Maximum entries kept per set; a new limit only takes effect on the next addPage, and a limit
     * of 0 or less empties a set right after each add.
     */
    private int pageLimit = 5;
    /**
     * Newest first: a larger pageTime sorts earlier, so pollLast drops the oldest. Two pages with
     * equal pageTime compare as 0, so TreeSet treats the second one as a duplicate and does not
     * add it.
     */
    private TreeSet<PageInfo> pageStack = new TreeSet<PageInfo>(new Comparator<PageInfo>() {
        @Override
        public int compare(PageInfo o1, PageInfo o2) {
            long t = o1.getPageTime() - o2.getPageTime();
            if (t > 0) {
                return -1;
            }
            return t < 0 ? 1 : 0;
        }
    });
    /**
     * Same ordering, holding only entries added with isWidgetRecord true.
     */
    private TreeSet<PageInfo> pageStackNoWidget = new TreeSet<PageInfo>(new Comparator<PageInfo>() {
        @Override
        public int compare(PageInfo o1, PageInfo o2) {
            long t = o1.getPageTime() - o2.getPageTime();
            if (t > 0) {
                return -1;
            }
            return t < 0 ? 1 : 0;
        }
    });
    /**
     * Names of stopped pages in stop order, duplicates allowed; the last element is the most
     * recently stopped page.
     */
    private List<String> invisiblePages = new LinkedList<String>();
    /**
     * Stays null when MRNBaseActivity cannot be loaded.
     */
    private Class<?> mrnBaseActivityClass;

    public static PageStacker getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private PageStacker() {
        try {
            // 访问静态字段以确认 MRN 容器类可用
            int classProbe = MRNBaseActivity.r;
            mrnBaseActivityClass = MRNBaseActivity.class;
        } catch (Throwable tr) {
            Logger.getLogger().d("no MRNBaseActivity class");
        }
    }

    public void setPageLimit(int limit) {
        pageLimit = limit;
    }

    /**
     * Resolves the name and records it in both sets. An empty name from getPageName is passed on,
     * since the four-argument addPage does not test for emptiness. Returns the resolved name.
     */
    public String addPage(Activity activity, long time) {
        String pageName = getPageName(activity);
        Logger.getLogger().d(TAG, " addPage ", pageInfo(activity, pageName), " ", time);
        addPage(time, pageName, "", true);
        return pageName;
    }

    /**
     * 添加页面
     *
     * @param pageTime   页面时间, 不大于 0 时忽略
     * @param pageName   页面名字, 不为空
     * @param refPage    页面所属模块名
     * @param isWidgetRecord  为 true 时同时记入 pageStackNoWidget
     */
    @AnyThread
    public void addPage(long pageTime, @NonNull String pageName, String refPage, boolean isWidgetRecord) {
        if (!RemoteConfig.sConfig.featurePageStack()) {
            return;
        }
        Logger.getLogger().d("addPage pageTime:", pageTime, ", pageName:", pageName, ", moduleName:", refPage, ", stackNoWidgetRecord:", isWidgetRecord);
        // Non-positive times are dropped before the ignore list is consulted.
        if (pageTime <= 0) {
            return;
        }
        if (RemoteConfig.sConfig.pageStackIgnorePage(pageName)) {
            Logger.getLogger().d(TAG, " ignore page:", pageName);
            return;
        }
        PageInfo pageInfo = new PageInfo(pageName, refPage, pageTime, isWidgetRecord);
        // Example with limit 5: adding a sixth page makes the size 6, so one pollLast removes the
        // oldest entry; if the new page is older than all five, it is the one removed.
        synchronized (lock) {
            pageStack.add(pageInfo);
            while (pageStack.size() > pageLimit) {
                pageStack.pollLast();
            }
            // Entries with isWidgetRecord false go only into pageStack, so the two sets can
            // diverge; when both hold an entry, they share the same PageInfo object.
            if (isWidgetRecord) {
                pageStackNoWidget.add(pageInfo);
                while (pageStackNoWidget.size() > pageLimit) {
                    pageStackNoWidget.pollLast();
                }
            }
            logPageStack();
        }
    }


    /**
     * Resolution order: null, a transfer activity or a container activity gives ""; an MRN page
     * with biz, entry and component all set gives the MRN name; next come the intent URI's
     * mrn_biz, mrn_entry and mrn_component query parameters; otherwise the activity class name is
     * used.
     */
    private String getPageName(Activity activity) {
        if (activity == null) {
            return "";
        }
        String pageName = activity.getClass().getName();
        if (RemoteConfig.sConfig.isTransferActivity(pageName)) {
            return "";
        }
        if (RemoteConfig.sConfig.isContainerActivity(pageName)) {
            return "";
        }
        if (activity instanceof IFFPPageMRN) {
            IFFPPageMRN mrnPage = (IFFPPageMRN) activity;
            String bizName = mrnPage.mrnBiz();
            String moduleName = mrnPage.mrnEntry();
            String pagePath = mrnPage.mrnComponent();
            if (mrnPage.isMRNPage() && !TextUtils.isEmpty(bizName) && !TextUtils.isEmpty(moduleName) && !TextUtils.isEmpty(pagePath)) {
                return FFPUtil.mrnPageName(bizName, moduleName, pagePath);
            }
        }
        Intent intent = activity.getIntent();
        if (intent != null) {
            Uri uri = intent.getData();
            // Uri.getQueryParameter throws UnsupportedOperationException on opaque URIs such as
            // mailto:, hence the isHierarchical check.
            if (uri != null && uri.isHierarchical()) {
                String bizName = uri.getQueryParameter("mrn_biz");
                String moduleName = uri.getQueryParameter("mrn_entry");
                String pagePath = uri.getQueryParameter("mrn_component");
                if (!TextUtils.isEmpty(bizName) && !TextUtils.isEmpty(moduleName) && !TextUtils.isEmpty(pagePath)) {
                    return FFPUtil.mrnPageName(bizName, moduleName, pagePath);
                }
            }
        }
        return pageName;
    }


    @AnyThread
    @Nullable
    public Map<String, Object> getLastPage(long pageStepTime) {
        if (!RemoteConfig.sConfig.featurePageStack()) {
            return Collections.emptyMap();
        }
        if (pageStepTime <= 0) {
            return Collections.emptyMap();
        }
        synchronized (lock) {
            PageInfo widget = null;
            PageInfo nonWidget = null;
            boolean widgetFoundLastOne = false;
            boolean nonWidgetFoundLastOne = false;
            // 取不晚于 pageStepTime 的第二个页面, 即上一个页面
            for (PageInfo pageInfo : pageStack) {
                if (pageInfo.getPageTime() > pageStepTime) { // 跳过晚于 pageStepTime 的页面
                    continue;
                }
                if (widgetFoundLastOne) {
                    widget = pageInfo;
                    break;
                }
                widgetFoundLastOne = true;
            }
            for (PageInfo pageInfo : pageStackNoWidget) {
                if (pageInfo.getPageTime() > pageStepTime) { // 跳过晚于 pageStepTime 的页面
                    continue;
                }
                if (nonWidgetFoundLastOne) {
                    nonWidget = pageInfo;
                    break;
                }
                nonWidgetFoundLastOne = true;
            }
            // Keys are added only for what was found: ref_page and ref_module come from pageStack,
            // and ref_page_no_widget and ref_module_no_widget come from pageStackNoWidget.
            HashMap<String, Object> ret = new HashMap<>();
            if (widget != null) {
                ret.put("ref_page", widget.getPageName());
                ret.put("ref_module", widget.getModuleName());
            } else if (RemoteConfig.sConfig.featurePageStackFixRef()) {
                if (pageStack.size() == 1 && !invisiblePages.isEmpty()) {
                    ret.put("ref_page", invisiblePages.get(invisiblePages.size() - 1));
                }
            }
            if (nonWidget != null) {
                ret.put("ref_page_no_widget", nonWidget.getPageName());
                ret.put("ref_module_no_widget", nonWidget.getModuleName());
            } else if (RemoteConfig.sConfig.featurePageStackFixRef()) {
                if (pageStackNoWidget.size() == 1 && !invisiblePages.isEmpty()) {
                    ret.put("ref_page_no_widget", invisiblePages.get(invisiblePages.size() - 1));
                }
            }
            return ret;
        }
    }

    /**
     * Re-enters the lock when called from addPage, which already holds it.
     */
    private void logPageStack() {
        if (!FFPDebugger.isDebug()) {
            return;
        }
        synchronized (lock){
            Logger.getLogger().d("pageStack-----");
            for (PageInfo item : pageStack) {
                Logger.getLogger().d(item);
            }
            Logger.getLogger().d("pageStackNoWidget-----");
            for (PageInfo item : pageStackNoWidget) {
                Logger.getLogger().d(item);
            }
        }
    }

    /**
     * Prints newest first. Unlike logPageStack, it does not take the lock itself, and every caller
     * here already holds it.
     */
    private void logInvisiblePages() {
        if (!FFPDebugger.isDebug()) {
            return;
        }
        Logger.getLogger().d("invisiblePages-----");
        if (invisiblePages.isEmpty()) return;
        for (int i = invisiblePages.size() - 1; i >= 0; i--) {
            String item = invisiblePages.get(i);
            Logger.getLogger().d(item);
        }
    }

    private String pageInfo(Activity activity, String pageName) {
        return "activity:" + FFPUtil.idOfObj(activity) + ", pageName:" + pageName;
    }

    public void onActivityResume(Activity activity) {
        if (!RemoteConfig.sConfig.featurePageStack()) {
            return;
        }
        String pageName = getPageName(activity);
        Logger.getLogger().d(TAG, ", onActivityResume ", pageInfo(activity, pageName));
        synchronized (lock) {
            // Only a page that was stopped earlier is re-added, with the current time so it moves
            // to the top. List.remove drops only the first matching name, so a name stopped twice
            // stays listed once.
            if (!TextUtils.isEmpty(pageName) && invisiblePages.contains(pageName)) {
                this.addPage(FFPUtil.currentTimeMillis(), pageName, "", true);
                invisiblePages.remove(pageName);
                logInvisiblePages();
            } else {
                Logger.getLogger().d(TAG, " not need update");
            }
        }
    }

    public void onActivityStop(Activity activity) {
        if (!RemoteConfig.sConfig.featurePageStack()) {
            return;
        }
        String pageName = getPageName(activity);
        if (ignorePage(pageName)) {
            Logger.getLogger().d(TAG, " onActivityStop ignore ", pageInfo(activity, pageName));
            return;
        }
        synchronized (lock) {
            // The same name is appended again each time it stops without being resumed or
            // destroyed in between.
            invisiblePages.add(pageName);
            logInvisiblePages();
        }
    }

    /**
     * Removes only the first occurrence of the name and, unlike resume, leaves both sets
     * untouched.
     */
    public void onActivityDestroy(Activity activity) {
        if (!RemoteConfig.sConfig.featurePageStack()) {
            return;
        }
        String pageName = getPageName(activity);
        Logger.getLogger().d(TAG, " onActivityDestroy ", pageInfo(activity, pageName));
        if (TextUtils.isEmpty(pageName)) {
            return;
        }
        synchronized (lock) {
            invisiblePages.remove(pageName);
            logInvisiblePages();
        }
    }

    /**
     * True when the feature is off, the name is empty, or the config lists the page as ignored.
     */
    private boolean ignorePage(String topPage) {
        if (!RemoteConfig.sConfig.featurePageStack()) {
            return true;
        }
        if (TextUtils.isEmpty(topPage)) {
            return true;
        }
        return RemoteConfig.sConfig.pageStackIgnorePage(topPage);
    }

    /**
     * Holder idiom: INSTANCE is built once, when getInstance first touches this class, under the
     * JVM's class-initialization lock.
     */
    public static class SingletonHolder {
        private static final PageStacker INSTANCE = new PageStacker();

        private SingletonHolder() {
        }
    }
}
