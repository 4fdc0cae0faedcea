/*
 * Builds the delivery-fee-change confirmation panel as a plain object that owns an inflated layout
 * rather than a View subclass; callers add getView() to their hierarchy. The constructor fills in
 * the fixed texts and wires cancel to OverlayClickListener and confirm to ConfirmClickListener,
 * both with kind 0. Those listeners read listener, task and details from this object only when
 * clicked, so setListener and bind should be called before the buttons are used. With no listener,
 * both buttons do nothing.
 */
package com.sankuai.sailor.overlay.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dianping.dataservice.mapi.utils.DataServiceUtils;
import com.sankuai.sailor.homepage.ColorRes2;
import com.sankuai.sailor.homepage.LayoutIds;
import com.sankuai.sailor.homepage.ViewIds;
import com.sankuai.sailor.overlay.model.DeliveryAssignResponse;
import com.sankuai.sailor.overlay.model.IncomeSummary;
import com.rallavik.android.i18n.I18nFacade;
import com.rallavik.android.i18n.client.TextPackageManager;

public final class IncomeChangeView {
    public final Context context;
    public final View rootView;
    public final LinearLayout detailsContainer;
    /**
     * Must be a WaybillOverlayManager, since both click listeners cast it to that type.
     */
    public IncomeChangeListener listener;
    public DeliveryAssignResponse.AssignRecord task;
    public IncomeSummary details;

    public final View getView() {
        return rootView;
    }

    public IncomeChangeView(Context context) {
        TextPackageManager textProvider = I18nFacade.getProductClient("7", "zte7ghmmjk");
        this.context = context;
        View view = View.inflate(context, LayoutIds.layout_change_income, null);
        rootView = view;
        TextView titleText = view.findViewById(ViewIds.tv_title);
        DataServiceUtils.applyBoldTypeface(titleText);
        TextView messageText = rootView.findViewById(ViewIds.tv_confirm_message);
        DataServiceUtils.applyRegularTypeface(messageText);
        detailsContainer = rootView.findViewById(ViewIds.ll_income_details);
        TextView cancelButton = rootView.findViewById(ViewIds.btn_cancel);
        DataServiceUtils.applyBoldTypeface(cancelButton);
        TextView confirmButton = rootView.findViewById(ViewIds.btn_confirm);
        DataServiceUtils.applyBoldTypeface(confirmButton);
        confirmButton.setText(textProvider.translateOrDefault("text_order_card_button_confirm", "Confirm"));
        cancelButton.setText(textProvider.translateOrDefault("text_order_card_button_cancel", "Cancel"));
        messageText.setText(textProvider.translateOrDefault("Delivery_fees_change_content", "Please reconfirm whether you accept the order"));
        titleText.setText(textProvider.translateOrDefault("Delivery_fees_change_title", "The delivery fee has changed"));
        // Kind 0 makes both listeners treat their target as this IncomeChangeView.
        final int listenerRedirect = 0;
        cancelButton.setOnClickListener(new OverlayClickListener(this, listenerRedirect));
        confirmButton.setOnClickListener(new ConfirmClickListener(this, listenerRedirect));
    }

    public final void bind(
            DeliveryAssignResponse.AssignRecord task,
            IncomeSummary details
    ) {
        // The record and summary are stored even when there is nothing to list, so confirm always
        // passes those from the latest bind.
        this.details = details;
        this.task = task;

        // Without a change list the previous rows are left in place; otherwise they are cleared
        // and rebuilt.
        if (details != null && details.awardChangeList != null) {
            detailsContainer.removeAllViews();

            int i = 0;
            for (IncomeSummary.AwardChange change : details.awardChangeList) {
                // Null entries still advance the index, so isLast tracks list position: for [a, b,
                // null] neither row counts as last, and both get the 12 dp bottom margin.
                if (change == null) {
                    i++;
                    continue;
                }

                boolean isLast = (i == details.awardChangeList.size() - 1);

                TextView textView = new TextView(context);
                DataServiceUtils.applyRegularTypeface(textView);
                textView.setTextColor(ContextCompat.getColor(context, ColorRes2.color_1A1A1A));
                textView.setTextSize(16);
                textView.setMaxLines(1);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setGravity(Gravity.CENTER);
                textView.setText(change.awardName + ": " + change.displayText);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                );
                params.gravity = Gravity.CENTER;
                // Only a row at the final list index gets no bottom margin, which leaves 12 dp
                // gaps between rows.
                params.bottomMargin = com.bumptech.glide.load.model.a_2.dpToPx(context, isLast ? 0.0F : 12.0F);
                textView.setLayoutParams(params);

                detailsContainer.addView(textView);
                i++;
            }
        }
    }

    public final void setListener(IncomeChangeListener listener) {
        this.listener = listener;
    }

    public interface IncomeChangeListener {
    }
}
