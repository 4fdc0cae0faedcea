/*
 * Callback pair reporting either a change or a reset of group data.
 */
package com.sankuai.xm.imui.controller.group;

public interface GroupDataListener {

    void onChanged();

    void onReset();
}
