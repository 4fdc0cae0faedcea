/*
 * Callback with one method, called when a group action finishes.
 */
package com.sankuai.xm.imui.controller.group;

public interface GroupActionListener {

    void onFinished();

}
