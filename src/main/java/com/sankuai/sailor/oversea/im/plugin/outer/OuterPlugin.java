/*
 * Contract for plugins shown as extensions: click handling, a display icon and name, and delivery
 * of Activity results.
 */
package com.sankuai.sailor.oversea.im.plugin.outer;

import android.content.Intent;

public interface OuterPlugin {

    // 点击扩展插件
    void onPluginClick();

    // 返回扩展插件显示的图标
    int getOuterPluginIcon();

    // 返回扩展插件显示的名称
    String getOuterPluginName();

    // 接收Activity返回的结果
    void onActivityResult(int reqCode, int result, Intent document);

}
