package com.sankuai.sailor.overlay.component;

import android.view.View;

import com.sankuai.sailor.overlay.WaybillOverlayManager;

/**
 * kind selects the target type: 0 means an IncomeChangeView whose cancel dismisses the overlay;
 * no other kind is passed in.
 */
public final class OverlayClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public OverlayClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View data) {
        switch (kind) {
            case 0:
                IncomeChangeView.IncomeChangeListener listener = ((IncomeChangeView)(this.target)).listener;
                if (listener != null) {
                    // The listener must be a WaybillOverlayManager.
                    WaybillOverlayManager waybillOverlayManager = (WaybillOverlayManager)(listener);
                    waybillOverlayManager.dismissOverlay();
                }
                return;
            default:
        }
    }
}
