package com.meituan.banma.smarthelmet.net;

import com.meituan.banma.smarthelmet.HelmetManager;

/**
 * Both methods delegate to the helmet config held by HelmetManager, which is looked up again on
 * every call.
 */
public class RetrofitManager {

    /**
     * 获取网络请求实例对象
     *
     * @param clazz service class type
     * @param <T> service class
     * @return return retrofit service instance.
     */
    public static <T> T getService(final Class<T> clazz) {
        return HelmetManager.getInstance().getSailorHelmetConfig().getService(clazz);
    }

    /**
     * 返回是否为线上或ST环境
     */
    public static boolean isProdOrST() {
        return HelmetManager.getInstance().getSailorHelmetConfig().isProdOrST();
    }

}
