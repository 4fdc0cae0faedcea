/*
 * Runs when the in-app review flow finishes and reaches StoreReviewModule through the
 * ReviewInfoListener that launched it. It stores the current version code and server time so that
 * the next requestReview waits out the configured interval. The task is never inspected, so these
 * values are recorded on any completion.
 */
package com.sankuai.sailor.baseadapter.extension.fooddelivery.mach.module;

import androidx.annotation.NonNull;

import com.dianping.codelog.Utils.SailorUtils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class ReviewFlowCompleteListener implements OnCompleteListener<Void> {
    private final ReviewInfoListener listener;
    public ReviewFlowCompleteListener(ReviewInfoListener listener) {
        this.listener = listener;
    }
    @Override
    public final void onComplete(@NonNull Task<Void> task) {
        StoreReviewModule reviewModule = this.listener.reviewModule;
        reviewModule.setRequestedReviewVersion();
        reviewModule.setRequestedReviewDate();
        SailorUtils.logWarnWithTagCopy("StoreReview","用户评价完成");
    }
}
