/*
 * Lets the outer plugins be used through one interface for icon, name, activity results and
 * clicks.
 */
package com.sankuai.sailor.oversea.im.cb_im.plugin.outer;

import android.content.Intent;

public interface OuterPluginContract {
    int getOuterPluginIcon();

    String getOuterPluginName();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onPluginClick();
}
