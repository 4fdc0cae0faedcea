package com.sankuai.meituan.skyeye.library.core;

import android.app.Application;
import android.text.TextUtils;

import com.dianping.video.template.audio.ChatMediaUtils;
import com.meituan.android.common.horn.Horn;
import com.sankuai.meituan.Lifecycle.ActivityLifecycleTracker;

import java.util.Map;

/**
 * Skyeye 核心管理类，负责整个组件的初始化和生命周期管理
 * <p>
 * 功能特性：
 * <ul>
 *   <li>统一管理组件的初始化流程</li>
 *   <li>提供全局配置和上下文信息</li>
 *   <li>提供页面状态管理</li>
 * </ul>
 *
 */
public final class SkyeyeCore {

    public static Application application; // 应用上下文
    /**
     * Replaced in init, so anything that reads it before init sees this default.
     */
    public static String productName = "skyeye_product_android"; // 产品名称
    public static LauncherTaskHost launcher; // 启动器主机
    public static PlaceholderMarker pageState; // 页面状态标记

    /**
     * 页面状态管理内部类
     */
    public static final class PageState {

        /**
         * 当前页面名称
         */
        public static String currentPageName = "";
    }
    public static volatile SkyeyeMonitorImpl monitor; // 监控实现实例
    public static volatile boolean initialized; // 初始化状态标志
    /**
     * 获取应用上下文
     *
     * @return 应用上下文实例
     */
    public static Application getApplication() {
        return application;
    }

    /**
     * 获取监控接口实例（双重检查锁定单例）
     *
     * @return 监控接口实例
     */
    public static ISkyeyeMonitor getMonitor() {
        // Lazily created. The instance is always a SkyeyeMonitorImpl, which the casts in the
        // report methods rely on.
        if (SkyeyeCore.monitor == null) {
            synchronized (SkyeyeCore.class) {
                if (SkyeyeCore.monitor == null) {
                    SkyeyeCore.monitor = new SkyeyeMonitorImpl();
                }
            }
        }
        return SkyeyeCore.monitor;
    }

    /**
     * 获取启动器主机实例
     *
     * @return 启动器主机实例
     */
    public static LauncherTaskHost getLauncher() {
        return launcher;
    }

    /**
     * 获取产品名称
     *
     * @return 产品名称
     */
    public static String getProductName() {
        return productName;
    }

    /**
     * 同步获取当前页面名称
     *
     * @return 当前页面名称，如果未初始化或没有页面名称则返回"NONE"
     */
    public static synchronized String getCurrentPageName() {
        String pageName = TextUtils.isEmpty(PageState.currentPageName)
                ? ActivityLifecycleTracker.currentActivityName
                : PageState.currentPageName;
        if (pageState != null && pageName != null) {
            return pageName;
        }
        return "NONE";
    }

    /**
     * 初始化 Skyeye 核心组件
     * <p>
     * 执行流程：
     * <ol>
     *   <li>验证参数有效性</li>
     *   <li>设置应用上下文和启动器</li>
     *   <li>初始化页面状态标记</li>
     *   <li>注册Activity生命周期回调</li>
     *   <li>初始化Horn远程配置</li>
     *   <li>设置初始化完成标志</li>
     *   <li>初始化规则配置</li>
     * </ol>
     *
     * @param app      应用上下文，不能为null
     * @param taskHost 启动器主机，可为null
     */
    public static void init(Application app, LauncherTaskHost taskHost) {
        // Fails fast: everything below needs the application.
        if (app == null) {
            throw new IllegalStateException("context is null");
        }

        // 1. 设置基础参数
        productName = "skyeye_product_business_android";
        SkyeyeCore.application = app;
        SkyeyeCore.launcher = taskHost;


        // 2. 初始化页面状态标记
        pageState = new PlaceholderMarker();

        app.registerActivityLifecycleCallbacks(new ActivityTracker());

        // 3. 初始化各个组件
        Horn.init(app); // 初始化Horn远程配置
        MonitorHolder.getInstance().init();


        // 5. 设置初始化完成标志
        initialized = true;

        // 6. 设置待处理配置并初始化规则配置
        RuleConfig.getInstance().setPendingConfig(new ChatMediaUtils(0));
    }

    public static boolean isInitialized() {
        return initialized;
    }



    /**
     * 上报带描述的监控数据
     *
     * @param belong       所属分类
     * @param reportType   上报类型
     * @param describe     描述信息
     * @param businessInfo 业务自定义信息
     */
    public static void reportWithDescribe(String belong, String reportType,String describe,Map<String, Object> businessInfo) {
        ((SkyeyeMonitorImpl) SkyeyeCore.getMonitor()).reportWithDescribe(belong, reportType,describe, businessInfo);
    }


    /**
     * 上报简单监控数据
     *
     * @param bussiness     所属信息
     * @param type      上报类型
     * @param businessInfo 业务自定义信息
     */
    public static void reportSimple(String bussiness, String type, Map<String,Object > businessInfo) {
        ((SkyeyeMonitorImpl) SkyeyeCore.getMonitor()).reportSimple(bussiness,type,businessInfo);
    }


}
