/*
 * Works out how metrics describe the current page: its tech stack, render type, name, nickname,
 * bundle and custom tags. It does this by checking whether the activity or fragment implements one
 * of the provider interfaces, and falls back to class names or empty strings when none does.
 * getTechStack turns the provider value into a label, and the FromTechStack methods use that label
 * to pick which tag keys to read. Remote config switches decide how KNB web pages are detected and
 * reported. The only shared state is the cached pull-alive status.
 */
package com.meituan.metrics.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dianping.networklog.Logan;
import com.meituan.android.common.metricx.utils.XLog;
import com.meituan.crashreporter.PageClassProvider;
import com.meituan.metrics.MetricsFFPProvider;
import com.meituan.metrics.MetricsNameProvider;
import com.meituan.metrics.MetricsPageNameProvider;
import com.meituan.metrics.MetricsTagsProvider;
import com.meituan.metrics.MetricsTechStackProvider;
import com.meituan.metrics.config.MetricsRemoteConfigManager;
import com.meituan.metrics.sampler.FragmentMangerModel;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppUtils {
    /**
     * Integer.MAX_VALUE means "not yet looked up". pullAliveState replaces it with 0 or 1 after a
     * successful query, and later calls return that value without querying again.
     */
    private static int cachedPullAliveStatus = Integer.MAX_VALUE;

    /**
     * The "put" writes into whatever map getTags returned; a new map is created only when no tags
     * came back.
     */
    public static Map<String, Object> getCustomTags(final Activity activity, final Object fragment, final String s) {
        Map<String, Object> customTagsFromFragmentOrActivity = getCustomTagsFromFragmentOrActivity(activity, fragment, s);
        if (fragment != null) {
            if (customTagsFromFragmentOrActivity == null) {
                customTagsFromFragmentOrActivity = new HashMap<String, Object>();
            }
            // For example, a fragment of class com.x.HomeFragment that is not a
            // MetricsNameProvider produces "fragment" -> "com.x.HomeFragment".
            customTagsFromFragmentOrActivity.put("fragment", (fragment instanceof MetricsNameProvider) ? ((MetricsNameProvider)fragment).getName() : fragment.getClass().getName());
        }
        return customTagsFromFragmentOrActivity;
    }

    /**
     * Returns null unless the activity is a MetricsTagsProvider and the key is non-empty; the
     * fragment path in getCustomTagsFromFragmentOrActivity does not check for an empty key.
     */
    public static Map<String, Object> getCustomTagsFromActivity(final Activity activity, final String s) {
        if (activity != null && !TextUtils.isEmpty(s) && activity instanceof MetricsTagsProvider) {
            return ((MetricsTagsProvider)activity).getTags(s);
        }
        return null;
    }

    /**
     * The first fragment in the manager's list that implements MetricsTagsProvider wins, even if
     * its tags are null; later fragments are never consulted.
     */
    public static Map<String, Object> getCustomTagsFromFragment(final Activity activity, final String s) {
        if (activity instanceof FragmentActivity) {
            final List<Fragment> fragments = ((FragmentActivity)activity).getSupportFragmentManager().getFragments();
            if (fragments != null) {
                for (final Fragment fragment : fragments) {
                    if (fragment instanceof MetricsTagsProvider) {
                        return ((MetricsTagsProvider)fragment).getTags(s);
                    }
                }
            }
        }
        return null;
    }

    /**
     * A fragment provider takes precedence, and its null result is returned as is, with no
     * fallback to the activity.
     */
    public static Map<String, Object> getCustomTagsFromFragmentOrActivity(final Activity activity, final Object o, final String s) {
        if (o instanceof MetricsTagsProvider) {
            return ((MetricsTagsProvider)o).getTags(s);
        }
        return getCustomTagsFromActivity(activity, s);
    }

    /**
     * Only the first provider registered under "ffp" is used. Null is returned when there is none,
     * and any Throwable is logged through Logan before null is returned.
     */
    public static Map<String, Object> getFFPRefInfo(final long n) {
        try {
            final List loadAll = ServiceLoader.loadAll(MetricsFFPProvider.class, "ffp");
            if (loadAll != null && loadAll.size() > 0) {
                final MetricsFFPProvider metricsFFPProvider = (MetricsFFPProvider) loadAll.get(0);
                if (metricsFFPProvider != null) {
                    return metricsFFPProvider.getFFPRefInfo(n);
                }
            }
        } catch (Throwable t) {
            Logan.w("getFFPRefInfo Exception LocalizedMessage: " + t.getLocalizedMessage(), 3);
        }
        return null;
    }

    /**
     * A null activity returns early, before any provider is loaded; otherwise this uses the same
     * lookup and error handling as getFFPRefInfo.
     */
    public static Map<String, Object> getFFPTags(final Activity activity) {
        if (activity == null) {
            return null;
        }
        try {
            final List loadAll = ServiceLoader.loadAll(MetricsFFPProvider.class, "ffp");
            if (loadAll != null && loadAll.size() > 0) {
                final MetricsFFPProvider metricsFFPProvider = (MetricsFFPProvider) loadAll.get(0);
                if (metricsFFPProvider != null) {
                    return metricsFFPProvider.getFFPTags(activity);
                }
            }
        } catch (Throwable t) {
            Logan.w("getFFPTags Exception LocalizedMessage: " + t.getLocalizedMessage(), 3);
        }
        return null;
    }

    /**
     * s is the tech-stack label and must be non-null, because s.equals would throw; s2 is the key
     * passed to getTags. mrn builds "rn_<biz>_<entry_name>" (biz "food", entry "home" gives
     * "rn_food_home"), msc uses mscAppId, and mach uses pageBundle. Tags are fetched even for
     * native, where they go unused.
     */
    public static String getPageBundleFromTechStack(final Activity activity, final Object o, final String s, final String s2) {
        final Map<String, Object> customTagsFromFragmentOrActivity = getCustomTagsFromFragmentOrActivity(activity, o, s2);
        // This empty default is returned for unknown stacks and whenever a required tag is missing
        // or is not a String.
        String s3 = "";
        if (s.equals("native")) {
            s3 = getPageName(activity, "");
        } else {
            if (s.equals("mrn")) {
                if (customTagsFromFragmentOrActivity != null) {
                    final Object value = customTagsFromFragmentOrActivity.get("biz");
                    final Object value2 = customTagsFromFragmentOrActivity.get("entry_name");
                    if (value instanceof String && value2 instanceof String) {
                        return "rn_" + value + "_" + value2;
                    }
                }
            } else {
                if (s.equals("msc")) {
                    if (customTagsFromFragmentOrActivity != null) {
                        final Object value3 = customTagsFromFragmentOrActivity.get("mscAppId");
                        if (value3 instanceof String) {
                            return (String) value3;
                        }
                    }
                    return s3;
                }
                if (s.equals("mach") && customTagsFromFragmentOrActivity != null) {
                    final Object value4 = customTagsFromFragmentOrActivity.get("pageBundle");
                    if (value4 instanceof String) {
                        return (String) value4;
                    }
                }
            }
        }
        return s3;
    }

    public static String getPageName(final Activity activity) {
        return getPageName(activity, "");
    }

    /**
     * Unlike getPageName, the provider's name is returned even when it is null or empty.
     */
    public static String getPageNameFromNameProvider(final Activity activity, final String s) {
        if (activity == null) {
            return s;
        }
        if (activity instanceof MetricsNameProvider) {
            return ((MetricsNameProvider)activity).getName();
        }
        return s;
    }

    /**
     * The stack is derived from the activity alone, with no fragment, so a native page's nickname
     * falls back to its page name. Any Throwable yields "".
     */
    public static String getPageNickname(final Activity activity) {
        if (activity != null) {
            try {
                return getPageNicknameFromTechStack(activity, null, getTechStack(activity, null), "mobile.fps.scroll.avg.v2.n");
            } catch (Throwable t) {}
        }
        return "";
    }

    /**
     * native returns the fragment's class name when a fragment is given, otherwise the page name.
     * mrn needs all three tags to build "rn|biz|entry|component". msc joins appId and pagePath
     * ("a1" and "pages/index" give "a1/pages/index"), and mach reads pageNickname.
     */
    public static String getPageNicknameFromTechStack(final Activity activity, final Object o, final String s, final String s2) {
        final Map<String, Object> customTagsFromFragmentOrActivity = getCustomTagsFromFragmentOrActivity(activity, o, s2);
        final String s3 = "";
        if (s.equals("native")) {
            if (o != null) {
                return o.getClass().getName();
            }
            return getPageName(activity, "");
        }
        else {
            if (s.equals("mrn")) {
                if (customTagsFromFragmentOrActivity != null) {
                    final Object value = customTagsFromFragmentOrActivity.get("biz");
                    final Object value2 = customTagsFromFragmentOrActivity.get("entry_name");
                    final Object value3 = customTagsFromFragmentOrActivity.get("component_name");
                    // The raw tag values are logged even when some are missing, which shows why
                    // the empty result was chosen.
                    Logan.w("getPageNicknameFromTechStack: biz " + value + " entryName " + value2 + " componentName " + value3, 3);
                    if (value3 instanceof String && value instanceof String && value2 instanceof String) {
                        return "rn|" + value + "|" + value2 + "|" + value3;
                    }
                }
                return s3;
            }
            if (s.equals("msc")) {
                if (customTagsFromFragmentOrActivity != null) {
                    final Object value4 = customTagsFromFragmentOrActivity.get("mscAppId");
                    final Object value5 = customTagsFromFragmentOrActivity.get("pagePath");
                    Logan.w("getPageNicknameFromTechStack:  mscAppId " + value4 + " mscPagePath " + value5, 3);
                    if (value5 instanceof String && value4 instanceof String) {
                        return value4 + "/" + value5;
                    }
                }
                return s3;
            }
            if (s.equals("mach") && customTagsFromFragmentOrActivity != null) {
                final Object value6 = customTagsFromFragmentOrActivity.get("pageNickname");
                if (value6 instanceof String) {
                    return (String)value6;
                }
                return s3;
            }
        }
        return s3;
    }

    /**
     * For msc this returns the raw provider value, such as "mp-webview", rather than the collapsed
     * "msc" label; isWebPage depends on that raw value. Other stacks are returned only when
     * fixStandardKNB is on, otherwise "".
     */
    public static String getRenderType(final Activity activity, final Object o) {
        final String techStack = getTechStack(activity, o);
        if (TextUtils.equals("msc", techStack)) {
            return getStackFromFragmentOrActivity(activity, o);
        }
        if (MetricsRemoteConfigManager.getInstance().fixStandardKNB()) {
            return techStack;
        }
        return "";
    }

    private static String getStackFromFragmentOrActivity(final Activity activity, final Object o) {
        if (o instanceof MetricsTechStackProvider) {
            return ((MetricsTechStackProvider)o).getTechStack();
        }
        return tryToGetTechStackFromActivity(activity);
    }

    /**
     * The KNB check comes first, so a matching activity is "knb" whatever its provider reports. An
     * empty or null provider value means "native", three mini-program values collapse to "msc",
     * and any other value such as "mrn" or "mach" passes through unchanged.
     */
    public static String getTechStack(final Activity activity, final Object o) {
        if (nonStandardKNB(activity)) {
            return "knb";
        }
        final String stackFromFragmentOrActivity = getStackFromFragmentOrActivity(activity, o);
        if (TextUtils.isEmpty(stackFromFragmentOrActivity)) {
            return "native";
        }
        if (stackFromFragmentOrActivity.equals("react-native") || stackFromFragmentOrActivity.equals("mp-native") || stackFromFragmentOrActivity.equals("mp-webview")) {
            return "msc";
        }
        return stackFromFragmentOrActivity;
    }

    /**
     * Returns false unless enableWebMscF is on. The render type is taken from the fragment that
     * FragmentMangerModel tracks as current, and "knb" counts as web only when fixStandardKNB is
     * on.
     */
    public static boolean isWebPage(final Activity activity) {
        if (!MetricsRemoteConfigManager.getInstance().enableWebMscF()) {
            return false;
        }
        if (activity == null) {
            return false;
        }
        if (nonStandardKNB(activity)) {
            return true;
        }
        final String renderType = getRenderType(activity, FragmentMangerModel.getInstance().getCurrentFragment(activity));
        if (MetricsRemoteConfigManager.getInstance().fixStandardKNB()) {
            return TextUtils.equals(renderType, "mp-webview") || TextUtils.equals(renderType, "knb");
        }
        return TextUtils.equals(renderType, "mp-webview");
    }

    /**
     * Reflection keeps the KNB activity class optional: if it is absent, the lookup is logged and
     * the result is false. The check runs only while the nonStandardKNB switch is on.
     */
    public static boolean nonStandardKNB(final Activity activity) {
        if (MetricsRemoteConfigManager.getInstance().nonStandardKNB()) {
            try {
                if (Class.forName("com.sankuai.titans.adapter.mtapp.KNBWebViewActivity").isInstance(activity)) {
                    return true;
                }
            }
            catch (ClassNotFoundException ex) {
                XLog.d("RCF_F", "AppUtils.getTechStack", ex);
            }
        }
        return false;
    }

    // 0 when running tasks are visible, 1 otherwise; the result is cached after the first successful lookup
    public static int pullAliveState(final Context context) {
        // A null context, or a null ActivityManager, leaves the cache unset, so MAX_VALUE is
        // returned. A thrown failure returns -1 without caching, so a later call tries again.
        if (context != null && cachedPullAliveStatus == Integer.MAX_VALUE) {
            try {
                final ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
                if (activityManager != null) {
                    // Only one task is requested, since the result depends only on whether the
                    // list is empty.
                    final List runningTasks = activityManager.getRunningTasks(1);
                    cachedPullAliveStatus = runningTasks != null && !runningTasks.isEmpty() ? 0 : 1;
                }
            }
            catch (Throwable t) {
                return -1;
            }
        }
        return cachedPullAliveStatus;
    }

    /**
     * Returns the name from the first fragment that implements MetricsNameProvider, or null if
     * none does.
     */
    public static String tryToGetFragmentNameFromActivity(final Activity activity) {
        if (activity instanceof FragmentActivity) {
            final List<Fragment> fragments = ((FragmentActivity)activity).getSupportFragmentManager().getFragments();
            if (fragments != null) {
                for (final Fragment fragment : fragments) {
                    if (fragment instanceof MetricsNameProvider) {
                        return ((MetricsNameProvider)fragment).getName();
                    }
                }
            }
        }
        return null;
    }

    /**
     * An activity that reports the "mrn" stack but has no tracked current fragment gets null
     * straight away, without the fallback scan of all fragments.
     */
    public static String tryToGetFragmentNameFromActivityNew(final Activity activity) {
        final Object currentFragment = FragmentMangerModel.getInstance().getCurrentFragment(activity);
        if (activity instanceof MetricsTechStackProvider && TextUtils.equals(((MetricsTechStackProvider)activity).getTechStack(), "mrn") && currentFragment == null) {
            return null;
        }
        if (currentFragment != null && currentFragment instanceof MetricsNameProvider) {
            return ((MetricsNameProvider)currentFragment).getName();
        }
        return tryToGetFragmentNameFromActivity(activity);
    }

    /**
     * The current fragment's tags are used only when they are non-null; otherwise the first
     * tag-providing fragment in the manager's list is used.
     */
    public static Map<String, Object> tryToGetFragmentTagsFromActivityNew(final Activity activity, final String s) {
        final Object currentFragment = FragmentMangerModel.getInstance().getCurrentFragment(activity);
        if (currentFragment != null && currentFragment instanceof MetricsTagsProvider) {
            final Map<String, Object> tags = ((MetricsTagsProvider)currentFragment).getTags(s);
            if (tags != null) {
                return tags;
            }
        }
        return getCustomTagsFromFragment(activity, s);
    }

    public static String tryToGetTechStackFromActivity(final Activity activity) {
        if (activity instanceof MetricsTechStackProvider) {
            return ((MetricsTechStackProvider)activity).getTechStack();
        }
        return null;
    }

    /**
     * Precedence is: the MetricsPageNameProvider page class, then a non-empty MetricsNameProvider
     * name, then the PageClassProvider class, then the activity's own class name. A null activity
     * returns the fallback s.
     */
    public static String getPageName(final Activity activity, final String s) {
        if (activity == null) {
            return s;
        }
        Class<?> clazz = null;
        if (activity instanceof MetricsPageNameProvider && (clazz = ((MetricsPageNameProvider)activity).getPageClass()) != null) {
            return clazz.getName();
        }
        if (activity instanceof MetricsNameProvider) {
            final String name = ((MetricsNameProvider)activity).getName();
            if (!TextUtils.isEmpty(name)) {
                return name;
            }
        }
        if (activity instanceof PageClassProvider && (clazz = ((PageClassProvider)activity).getPageClass()) != null) {
            return clazz.getName();
        }
        return activity.getClass().getName();
    }
}
