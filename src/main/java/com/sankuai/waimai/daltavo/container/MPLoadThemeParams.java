/*
 * Carries a custom theme map as the parameters for loading a theme.
 */
package com.sankuai.waimai.daltavo.container;

import java.util.Map;

public class MPLoadThemeParams {
    /**
     * 加载自定义主题的主题文件
     */
    public Map<String, Object> customTheme;
}
