/*
 * Second host object stored by HelmetManager.init and returned by getSailorHelmetConfig.
 */
package com.meituan.banma.smarthelmet;

/**
 * @ClassName ISailorHelmetConfig
 */
public interface ISailorHelmetConfig {

    <T> T getService(Class<T> clazz);

    String getText(String key, String defaultText);

    boolean isProdOrST();
}
