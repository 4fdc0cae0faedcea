package com.sankuai.waimai.machpro.container;

import com.sankuai.waimai.daltavo.container.MPLoadThemeParams;
import com.sankuai.waimai.daltavo.container.MPTheme;

/**
 * Theme provider. A null result, or a theme with null data, counts as no theme.
 */
public interface IMPTheme {
    /**
     * 返回主题对象
     * @param params 回调参数
     * @return 主题对象
     */
    MPTheme createMPTheme(MPLoadThemeParams params);
}
