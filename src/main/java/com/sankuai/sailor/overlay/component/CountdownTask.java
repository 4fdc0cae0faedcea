/*
 * Drives the accept or grab countdown on a NewWaybillContainer's button by reposting itself on the
 * container's handler once a second. Each run compares the deadline, in epoch milliseconds, with
 * the current time. Once the deadline has passed, it clears the container's countingDown flag,
 * asks the listener (cast to WaybillOverlayManager) to decline the record by its ID, and does not
 * repost. The container's stopCountdown ends the loop by clearing the same flag.
 */
package com.sankuai.sailor.overlay.component;

import android.widget.TextView;

import com.sankuai.sailor.overlay.WaybillOverlayManager;
import com.sankuai.sailor.overlay.model.DeliveryAssignResponse;
import com.rallavik.android.i18n.client.TemplateParams;
import com.rallavik.android.i18n.client.TextPackageManager;

public final class CountdownTask implements Runnable {
    public final long deadline;
    public final DeliveryAssignResponse.AssignRecord task;
    /**
     * true selects the grab label; false selects the accept label.
     */
    public final boolean grab;
    public final NewWaybillContainer container;

    public CountdownTask(
            NewWaybillContainer container,
            long deadline,
            DeliveryAssignResponse.AssignRecord task,
            boolean bl
    ) {
        this.container = container;
        this.deadline = deadline;
        this.task = task;
        this.grab = bl;
    }

    @Override
    public final void run() {
        long remaining = deadline - System.currentTimeMillis();

        if (remaining <= 0) {
            container.countingDown = false;
            NewWaybillContainer.WaybillActionListener listener = container.actionListener;
            if (listener != null) {
                WaybillOverlayManager manager = (WaybillOverlayManager) listener;
                String assignRecordId = task.assignRecordId;
                manager.declineWaybill(assignRecordId);
            }
        } else {
            // Integer division floors: 4500 ms left shows 4 seconds, and under 1000 ms secondsLeft
            // is 0, so only the plain label shows until the deadline passes.
            int secondsLeft = (int) (remaining / 1000);
            TextPackageManager textProvider = container.textProvider;

            String actionText = grab
                    ? textProvider.translateOrDefault("Keeta_D_grab_WlQg", "Grab")
                    : textProvider.translateOrDefault("text_order_card_accept", "Accept");

            TextView actionButton = container.actionButton;
            if (actionButton != null) {
                if (secondsLeft <= 0) {
                    actionButton.setText(actionText);
                } else {
                    String secsText = textProvider.translate(
                            "Keeta_rider_2_new_order_count_down_time",
                            TemplateParams.of(Integer.valueOf(secondsLeft), "seconds")
                    );
                    actionButton.setText(actionText + secsText);
                }
            }
            // Checked on each run, so a stopCountdown between runs keeps this task from
            // rescheduling itself.
            if (container.countingDown) {
                container.handler.postDelayed(this, 1000L);
            }
        }
    }
}
