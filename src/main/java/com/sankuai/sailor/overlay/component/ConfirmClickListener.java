/*
 * Handles the confirm button of an IncomeChangeView. For kind 0 it reads the view's listener,
 * record and income summary at click time. When a listener is set, it casts it to
 * WaybillOverlayManager and calls dismissAndAccept with that record and summary, so any listener
 * set on the view must be a WaybillOverlayManager. Other kinds do nothing.
 */
package com.sankuai.sailor.overlay.component;

import android.view.View;

import com.sankuai.sailor.overlay.WaybillOverlayManager;
import com.sankuai.sailor.overlay.model.DeliveryAssignResponse;
import com.sankuai.sailor.overlay.model.IncomeSummary;

/**
 * kind 0 means the target is an IncomeChangeView; no other kind is passed in.
 */
public final class ConfirmClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ConfirmClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View data) {
        switch (kind) {
            case 0:
                IncomeChangeView incomeChangeView = (IncomeChangeView)(this.target);
                IncomeChangeView.IncomeChangeListener incomeChangeListener = incomeChangeView.listener;
                if (incomeChangeListener != null) {
                    DeliveryAssignResponse.AssignRecord assignRecord = incomeChangeView.task;
                    IncomeSummary incomeSummary = incomeChangeView.details;
                    WaybillOverlayManager waybillOverlayManager = (WaybillOverlayManager)(incomeChangeListener);
                    waybillOverlayManager.dismissAndAccept(assignRecord, incomeSummary);
                }
                return;
            default:
        }
    }
}
