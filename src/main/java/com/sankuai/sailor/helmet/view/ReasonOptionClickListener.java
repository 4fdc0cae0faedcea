/*
 * Makes the tapped reason the only selection in the rebind-reason sheet. All check marks are
 * hidden, the one at index is shown, and that option's text becomes the selected reason.
 */
package com.sankuai.sailor.helmet.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

/**
 * 选项点击处理器
 */
public final class ReasonOptionClickListener implements View.OnClickListener {
    public final RebindHelmetReasonBottomSheet sheet;
    public final int index;

    public ReasonOptionClickListener(RebindHelmetReasonBottomSheet sheet, int index) {
        this.sheet = sheet;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        RebindHelmetReasonBottomSheet sheet = this.sheet;
        ImageView[] reasonChecks = sheet.reasonChecks;
        // Clearing every check first keeps just one option marked at a time.
        for (ImageView imageView : reasonChecks) {
            imageView.setVisibility(View.GONE);
        }
        int i = this.index;
        // index must lie within both reasonChecks and reasonTexts, or these lookups throw.
        reasonChecks[i].setVisibility(View.VISIBLE);
        String charSequence = sheet.reasonTexts[i].getText().toString();
        sheet.selectedReason = charSequence;
        // Confirm is enabled only when the chosen option's text is non-empty.
        sheet.confirmView.setEnabled(!TextUtils.isEmpty(charSequence));
    }
}
