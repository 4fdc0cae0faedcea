/*
 * Handles the stacked-order entry of NewTaskPopupWindow. It closes the popup and requests a
 * virtual order with isDoubleDelivery set to true.
 */
package com.sankuai.sailor.homepage.view.dialog;

import android.view.View;

import com.sankuai.sailor.infra.commons.aop.AopHelper;

public final class GroupTaskClickListener implements
        View.OnClickListener {

    public final NewTaskPopupWindow popupWindow;

    public GroupTaskClickListener(NewTaskPopupWindow newTaskPopupWindow) {
        this.popupWindow = newTaskPopupWindow;
    }

    @Override
    public void onClick(View view) {
        AopHelper.onViewClicked(view);
        NewTaskPopupWindow newTaskPopupWindow = this.popupWindow;
        // Dismissing comes first. The window object is still passed on, because
        // createVirtualOrder2 stores the loading dialog on it and hands it to the subscriber.
        newTaskPopupWindow.dismiss();
        NewTaskPopupWindow.createVirtualOrder2(newTaskPopupWindow, true);
    }
}
