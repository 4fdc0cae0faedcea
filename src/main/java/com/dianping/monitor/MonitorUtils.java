package com.dianping.monitor;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.viewpager.widget.PagerAdapter;

import com.dianping.logreportswitcher.LogReportSwitcher;
import com.dianping.nvnetwork.CommonUtils2;
import com.meituan.passport.oversea.monitor.MonitorEvent;
import com.sankuai.sailor.infra.base.config.PlatformInfo;
import com.sankuai.xm.base.util.CollectionUtils2;
import com.sankuai.xm.im.cache.WhereClauseBuilder;
import com.sankuai.xm.network.net.http.HttpClient2;

import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Map;

/**
 * MonitorUtils -- 监控模块的静态工具方法集合。
 *
 * <ul>
 *     <li>集合转换 -- {@link #toIntStringSet(int...)} / {@link #toShortStringSet(short...)}</li>
 *     <li>条件拼装 -- {@link #joinConditions(WhereClauseBuilder...)}</li>
 *     <li>数值与时间 -- {@link #isSameDay(long, long)} / {@link #clamp(int, int)} / {@link #clampedRatio(int, int)}</li>
 *     <li>配置访问 -- {@link #getConfigEnv()}、{@link #getConfigName()}、{@link #getConfigType()}、{@link #getRaptorUrl()}、{@link #getChannelName()}、{@link #getAppVersionName(Application)}、{@link #getSessionId()}</li>
 *     <li>初始化与桥接 -- {@link #newHttpConfig()} / {@link #isNetworkReady()}</li>
 *     <li>资源管理 -- {@link #closeQuietly(FileWriter)} / {@link #closeQuietly(OutputStream)}</li>
 * </ul>
 *
 * <h3>字段</h3>
 * <ul>
 *     <li>{@code appVersionName} -- 缓存 {@code PackageManager} 读取到的 versionName</li>
 * </ul>
 *
 * @see WhereClauseBuilder
 */
public class MonitorUtils implements MonitorEvent {

    public static String raptorUrl = "";
    public static String sessionId = "";
    public static String channelName = "";
    public static boolean firstInit = true;
    public static String appVersionName;

    /** Nothing creates a MonitorUtils as a passport monitor: it has no name of its own. */
    @Override
    public String getName() {
        return "";
    }

    /**
     * 获取构建号。
     *
     * @return 构建号字符串
     */
    public static String getConfigEnv() {
        return PlatformInfo.getInstance().getBuildNum();
    }

    /**
     * 关闭 {@link FileWriter}，异常时静默吞掉。
     *
     * @param c 需要关闭的 FileWriter
     */
    public static void closeQuietly(FileWriter c) {
        try {
            if (c != null) {
                c.close();
            }
        } catch (IOException th) {
        }
    }

    /**
     * 关闭 {@link OutputStream}，异常时静默吞掉。
     *
     * @param os 需要关闭的 OutputStream
     */
    public static void closeQuietly(OutputStream os) {
        try {
            if (os != null) {
                os.close();
            }
        } catch (IOException th) {
        }
    }

    /**
     * 将 size 限制在 [0, max] 范围内。
     *
     * @param size 输入值
     * @param max  上限
     * @return 限制后的值
     */
    public static int clamp(int size, int max) {
        // This is checked before max, so with a negative max a negative size returns 0 and any
        // other size returns max.
        if (size < 0) {
            return 0;
        }
        if (size > max) {
            return max;
        }
        return size;
    }

    /**
     * 将可变长整形参数展开为字符串 Set。
     */
    public static HashSet<String> toIntStringSet(int... intArray) {
        HashSet<String> result = new HashSet<>();
        if (intArray != null && intArray.length > 0) {
            for (int number : intArray) {
                // Duplicate numbers collapse into one entry.
                result.add(number + "");
            }
        }
        return result;
    }

    /**
     * 将可变长短整形参数展开为字符串 Set，遇到通配符 {@code -1} 返回空 Set。
     */
    public static HashSet<String> toShortStringSet(short... shortArray) {
        HashSet<String> result = new HashSet<>();
        if (shortArray != null && shortArray.length > 0) {
            for (short number : shortArray) {
                // Elements after -1 are ignored, and anything collected before it is discarded, so
                // -1 anywhere yields an empty set.
                if (number == -1) {
                    result.clear();
                    break;
                }
                result.add(number + "");
            }
        }
        return result;
    }

    /**
     * 创建新的 HTTP 配置对象。
     *
     * @return 新的 {@link HttpClient2} 实例
     */
    public static HttpClient2 newHttpConfig() {
        return new HttpClient2();
    }

    /**
     * 反转 ViewPager 页面索引以实现 RTL 镜像效果。
     *
     * @param position 当前索引
     * @param adapter  ViewPager 适配器
     * @return 镜像索引
     */
    public static int reversePosition(int position, PagerAdapter adapter) {
        if (adapter != null) {
            // For count 5, position 0 maps to 4 and 4 maps to 0. Applying this twice restores the
            // original index.
            return (adapter.getCount() - position) - 1;
        }
        return position;
    }

    /**
     * 获取当前 Session ID。
     *
     * @return Session ID 字符串
     */
    public static String getSessionId() {
        return sessionId;
    }

    /**
     * 根据颜色的 alpha 通道返回标记：完全不透明为 -1，完全透明为 -2，其余为 -3。
     */
    public static int alphaFlag(int color) {
        // The unsigned shift keeps alpha in 0..255 even when the high bit makes color negative.
        // For example, 0xFF000000 gives 255 and so -1.
        int shifted = color >>> 24;
        if (shifted == 255) {
            return -1;
        }
        if (shifted == 0) {
            return -2;
        }
        return -3;
    }

    /**
     * 获取当前应用渠道标识。
     *
     * @return 渠道标识
     */
    public static String getChannelName() {
        return channelName;
    }

    /**
     * Stays empty until applyConfigMap receives a map containing Raptor.url.
     */
    public static String getRaptorUrl() {
        return raptorUrl;
    }

    /**
     * 获取当前应用 versionName，结果会被缓存。
     *
     * @param app Android {@link Application} 实例
     * @return versionName，失败返回空串
     */
    public static String getAppVersionName(Application app) {
        // An empty or null result is not cached, so a failed lookup is retried on the next call.
        if (TextUtils.isEmpty(appVersionName)) {
            String res = "";
            if (app != null) {
                try {
                    PackageManager pm = app.getPackageManager();
                    PackageInfo info = pm.getPackageInfo(app.getPackageName(), 16384);
                    res = info.versionName;
                } catch (Throwable th) {
                }
            }
            // Any exception leaves res as the empty string.
            appVersionName = res;
        }
        return appVersionName;
    }

    public static boolean isNetworkReady() {
        return com.facebook.react.common.network.a_2.isRtl();
    }

    /**
     * 判断两个毫秒时间戳是否属于同一自然日。
     *
     * @param time1 第一个时间戳
     * @param time2 第二个时间戳
     * @return 同一年月日返回 {@code true}
     */
    public static boolean isSameDay(long time1, long time2) {
        Calendar cal1 = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();
        cal1.setTimeInMillis(time1);
        cal2.setTimeInMillis(time2);
        // Fields 1, 2 and 5 are Calendar.YEAR, MONTH and DAY_OF_MONTH, compared in the default
        // time zone.
        return cal1.get(1) == cal2.get(1)
                && cal1.get(2) == cal2.get(2)
                && cal1.get(5) == cal2.get(5);
    }

    /**
     * 按 scale（0-255）缩放颜色的 alpha 通道。
     */
    public static int applyAlpha(int color, int scale) {
        // These shortcuts give exact results for full and zero scale, which the shift formula
        // would only approximate.
        if (scale == 255) {
            return color;
        }
        if (scale == 0) {
            return color & 0x00ffffff;
        }
        int flagBits = color & 0x00ffffff;
        // scale + (scale >> 7) maps 0..255 onto 0..256, so >> 8 approximates dividing by 255. For
        // alpha 255 and scale 128: 255 * 129 = 32895, and 32895 >> 8 = 128.
        int newAlpha = ((color >>> 24) * (scale + (scale >> 7))) >> 8;
        return flagBits | (newAlpha << 24);
    }

    /**
     * 计算 count / total 并限制在 [0, 1] 范围内。
     *
     * @return 限制后的比例，total 为 0 时返回 0
     */
    public static float clampedRatio(int count, int total) {
        // A zero total returns 0 even for a nonzero count, so no Infinity or NaN can reach the
        // clamp.
        float ratio = (total == 0) ? 0.0f : ((float) count / (float) total);
        if (ratio < 0.0f) {
            ratio = 0.0f;
        } else if (ratio > 1.0f) {
            ratio = 1.0f;
        }
        return ratio;
    }

    /**
     * 设置 Session ID。
     *
     * @param sid Session ID 字符串
     */
    public static void setSessionId(String sid) {
        sessionId = sid;
    }

    /**
     * 应用配置映射，映射为空时忽略。
     *
     * @param env 配置映射，包含 {@code Raptor.url} 时更新上报地址
     */
    public static void applyConfigMap(Map env) {
        if (env != null && env.size() >= 1) {
            if (env.containsKey("Raptor.url")) {
                // A non-String value here throws ClassCastException, and a null value is stored
                // as-is.
                raptorUrl = (String) env.get("Raptor.url");
            }
            // The switcher is updated only for a non-empty map, whether or not it contains
            // Raptor.url.
            LogReportSwitcher.updateEnvironment(env);
        }
    }

    /**
     * 设置应用渠道标识。
     *
     * @param channel 渠道标识
     */
    public static void setChannelName(String channel) {
        channelName = channel;
    }

    /**
     * 用 " AND " 拼接各条件中非空的子句。
     */
    public static String joinConditions(WhereClauseBuilder... clauses) {
        StringBuilder builder = new StringBuilder();
        if (!CollectionUtils2.isArrayEmpty(clauses)) {
            for (WhereClauseBuilder clause : clauses) {
                if (clause != null) {
                    String res = clause.build();
                    if (!CommonUtils2.isEmpty(res)) {
                        // The builder's own contents mark the first clause, so no leading or
                        // doubled AND appears even when clauses are null or empty.
                        if (!builder.toString().isEmpty()) {
                            builder.append(" AND ");
                        }
                        builder.append(res);
                    }
                }
            }
        }
        // Returns an empty string when there are no clauses or none produces text.
        return builder.toString();
    }

    /**
     * 获取版本号。
     *
     * @return 版本号数字
     */
    public static int getConfigType() {
        return PlatformInfo.getInstance().getVersionCode();
    }

    /**
     * 获取版本名称。
     *
     * @return 版本名称
     */
    public static String getConfigName() {
        return PlatformInfo.getInstance().getVersionName();
    }
}
