/*
 * Handles the single-order entry of NewTaskPopupWindow. It closes the popup and requests a virtual
 * order with isDoubleDelivery set to false.
 */
package com.sankuai.sailor.homepage.view.dialog;

import android.view.View;

import com.sankuai.sailor.infra.commons.aop.AopHelper;

public final class SingleTaskClickListener implements
        View.OnClickListener {

    public final NewTaskPopupWindow popupWindow;

    public SingleTaskClickListener(NewTaskPopupWindow newTaskPopupWindow) {
        this.popupWindow = newTaskPopupWindow;
    }

    @Override
    public void onClick(View view) {
        AopHelper.onViewClicked(view);
        NewTaskPopupWindow newTaskPopupWindow = this.popupWindow;
        newTaskPopupWindow.dismiss();
        // Differs from GroupTaskClickListener only in this false flag. The result reaches the user
        // through CreateVirtualOrderSubscriber.
        NewTaskPopupWindow.createVirtualOrder2(newTaskPopupWindow, false);
    }
}
