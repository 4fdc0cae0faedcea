/*
 * Callback with one method, called when group state changes.
 */
package com.sankuai.xm.imui.controller.group;

public interface GroupChangeListener {

    void onChanged();

}
