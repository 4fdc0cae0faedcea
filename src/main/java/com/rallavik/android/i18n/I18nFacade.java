/*
 * Wires the i18n setup together at startup and exposes read-only helpers afterwards. init gives
 * the shared I18nManager the environment's request factory, monitor and env name, loads its
 * configs and registers compass listeners. It then initializes I18nConfigUtil and adds a
 * CompassChangeListener to the shared SDK instance. The getters read compass data and the app id
 * from that SDK's context. Date formats are built by ICU for the current I18nEnvironment locale,
 * and language-pack clients come from I18nManager.
 */
package com.rallavik.android.i18n;

import android.app.Application;
import android.text.TextUtils;

import com.dianping.dataservice.mapi.utils.DataServiceUtils;
import com.dianping.monitor.impl.MonitorUtils;
import com.ibm.icu.text.DateFormat;
import com.ibm.icu.util.Currency;
import com.meituan.android.mrn.util.MrnUtils;
import com.sankuai.sailor.i18n.sdk.I18nBiz;
import com.sankuai.sailor.i18n.sdk.I18nSdk;
import com.sankuai.sailor.i18n.sdk.model.I18nCompassInfo;
import com.sankuai.sailor.infra.launcher.task.I18nTask.I18nConfigProvider;
import com.sankuai.sailor.infra.launcher.task.I18nTask.I18nEnvProvider;
import com.rallavik.android.i18n.client.TextPackageManager;
import com.rallavik.android.i18n.client.locale.LocaleUtil;
import com.rallavik.android.i18n.client.manager.I18nManager;
import com.rallavik.android.i18n.enums.I18nEnv;
import com.rallavik.android.i18n.util.I18nConfigUtil;

/**
 * 国际化入口：
 * 1. 初始化国际化相关配置和组件
 * 2. 提供罗盘信息、日期格式化和语言包客户端
 */
public final class I18nFacade {

    // sailor的国际化sdk实例
    public static final I18nSdk sdk = I18nBiz.getInstance("MTPT.I18nSDK");

    /**
     * 是否已经初始化SDK
     */
    public static boolean initialized = false;

    /**
     * 初始化SDK
     *
     * @param app            application
     * @param envProvider    环境配置
     * @param configProvider 国际化配置
     * @param enableMeta     是否初始化Meta配置
     */
    public static void init(final Application app, I18nEnvProvider envProvider, I18nConfigProvider configProvider, boolean enableMeta) {

        DataServiceUtils.logI18nInfo("I18n init");

        // 设置系统Locale
        LocaleUtil.updateDefaultLocale(app);

        // The request factory, monitor and env name are set on the manager before initConfigs and
        // registerCompassListener run, so they are already in place for those calls.
        I18nManager.getInstance().setRequestFactory(envProvider.createOkHttpFactory());
        I18nManager.getInstance().setMonitor(envProvider.createMonitor());
        I18nManager.getInstance().setEnvName(envProvider.getEnvName());
        // 初始化管理的配置
        I18nManager.getInstance().initConfigs(app, configProvider.getI18nConfigs());

        // 注册罗盘监听
        I18nManager.getInstance().registerCompassListener();

        com.facebook.react.views.image.d.logI18nSetUp(app);
        MrnUtils.fetchVirtualPhoneRule(app);

        // Meta config is fetched only when the caller asks for it; the steps after this run either
        // way.
        if (enableMeta) {
            MonitorUtils.fetchI18nMetaConfig(app);
        }
        // I18nConfigUtil is initialized after the manager's own configs are loaded;
        // CurrencyFormatter and DateFormatter read their currency, separator and date settings
        // from it.
        I18nConfigUtil.initConfig(app);
        // Compass changes then reach CompassChangeListener, which refreshes the manager's API
        // URLs.
        I18nFacade.sdk.addCompassChangeCallback(new CompassChangeListener());
    }

    /**
     * Returns the single SDK instance created when the class is loaded.
     */
    public static I18nSdk getSdk() {
        return sdk;
    }

    /**
     * @return 获取罗盘国际化信息
     */
    public static I18nCompassInfo getCompassInfo() {
        return I18nFacade.sdk.getContext().getCompassInfo();
    }

    /**
     * @return 国际化，自定义能力号
     */
    public static String getAppId() {
        return I18nFacade.sdk.getContext().getAppId();
    }

    /**
     * @return 国际化城市ID
     */
    public static String getCityId() {
        // City id and region are both read through getCompassInfo on each call, with no caching
        // here, so they reflect the SDK context at that moment.
        return getCompassInfo().getCityId();
    }

    /**
     * @return 国际化区id
     */
    public static String getRegion() {
        return getCompassInfo().getRegion();
    }

    /**
     * 获取 ICU4J DateFormat 实例
     * 结合环境中的Locale
     *
     * @return DateFormat 实例
     */
    public static DateFormat getDefaultTimeFormat() {
        // Short time style in the environment locale, for example "3:45 PM" for en-US.
        return DateFormat.getTimeInstance(DateFormat.SHORT, I18nEnvironment.getCurrent().getLocale());
    }

    /**
     * 获取 ICU4J DateFormat 实例
     * 结合环境中的Locale
     *
     * @return DateFormat 实例
     */
    public static DateFormat getDateFormat(int style) {
        // The style is an ICU DateFormat constant such as DateFormat.SHORT or DateFormat.LONG,
        // applied in the current environment's locale.
        return DateFormat.getDateInstance(style, I18nEnvironment.getCurrent().getLocale());
    }

    /**
     * 获取 ICU4J DateFormat 实例
     * 结合环境中的Locale
     *
     * @return DateFormat 实例
     */
    public static DateFormat getTimeFormat(int style) {
        return DateFormat.getTimeInstance(style, I18nEnvironment.getCurrent().getLocale());
    }

    /**
     * 获取 ICU4J DateFormat 实例
     * 结合环境中的Locale
     *
     * @return DateFormat 实例
     */
    public static DateFormat getDateTimeFormat(int dateStyle, int timeStyle) {
        return DateFormat.getDateTimeInstance(dateStyle, timeStyle, I18nEnvironment.getCurrent().getLocale());
    }

    /**
     * 获取 ICU4J DateFormat 实例
     * 结合环境中的Locale
     *
     * @return DateFormat 实例
     */
    public static DateFormat getDateFormatForSkeleton(
            String skeleton,
            I18nEnvironment environment) {
        // Uses the locale of the passed environment, not the current one; a skeleton such as
        // "yMMMd" becomes a pattern like "MMM d, y" for English.
        return DateFormat.getInstanceForSkeleton(skeleton, environment.getLocale());
    }

    /**
     * 根据货币编码ISO-4217 获取货币符号
     */
    public static String getCurrencyName(String currencyCode) {
        String currencyName;
        I18nEnvironment i18nEnv = I18nEnvironment.getCurrent();

        // 方案1：预留的符号来源，当前为空
        currencyName = "";
        if (!TextUtils.isEmpty(currencyName)) {
            return currencyName;
        }

        // 方案2，根据配置和ICU获取当前地域的货币符号
        currencyName = CurrencyFormatter.getCurrencySymbolForLocale(currencyCode);
        if (!TextUtils.isEmpty(currencyName)) {
            return currencyName;
        }

        // 方案3，最后使用ICU的货币名称
        return Currency.getInstance(currencyCode).getName(i18nEnv.getLocale(),
                3, null);
    }

    /**
     * 获取线上环境的语言包客户端
     *
     * @param projectId 项目ID
     * @param namespace 命名空间
     * @return 语言包客户端
     */
    public static TextPackageManager getProductClient(String projectId, String namespace) {
        // Always asks for the Product environment; use getClient to choose another one.
        return I18nManager.getInstance().getClient(projectId, namespace, I18nEnv.Product);
    }

    /**
     * 获取指定环境的语言包客户端
     *
     * @param projectId 项目ID
     * @param namespace 命名空间
     * @param env       语言包环境
     * @return 语言包客户端
     */
    public static TextPackageManager getClient(String projectId, String namespace, I18nEnv env) {
        return I18nManager.getInstance().getClient(projectId, namespace, env);
    }
}
