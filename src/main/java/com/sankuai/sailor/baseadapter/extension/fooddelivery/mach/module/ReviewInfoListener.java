/*
 * Second step of the review chain that StoreReviewModule.requestReview starts. When the ReviewInfo
 * request succeeds, it launches the review flow over ActivityTracker's current activity with the
 * module's ReviewManager and chains a ReviewFlowCompleteListener. A failure is only logged, with
 * the error code added when the exception is a ReviewException.
 */
package com.sankuai.sailor.baseadapter.extension.fooddelivery.mach.module;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.dianping.codelog.Utils.SailorUtils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewException;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.sankuai.sailor.infra.commons.system.ActivityTracker;

public final class ReviewInfoListener implements OnCompleteListener<ReviewInfo> {
    /**
     * Read by ReviewFlowCompleteListener so that it can store the review date and version on the
     * module.
     */
    final StoreReviewModule reviewModule;
    public ReviewInfoListener(StoreReviewModule reviewModule) {
        this.reviewModule = reviewModule;
    }
    @Override
    public final void onComplete(@NonNull Task<ReviewInfo> task) {
        if (task.isSuccessful()) {
            SailorUtils.logWarnWithTagCopy("StoreReview","评价Task完成");
            ReviewInfo reviewInfo = task.getResult();
            Activity currentActivity = ActivityTracker.INSTANCE.getCurrentActivity();

            ReviewManager reviewManager = reviewModule.manager;
            reviewManager.launchReviewFlow(currentActivity, reviewInfo).addOnCompleteListener(new ReviewFlowCompleteListener(this));
        } else {
            // Nothing is stored on failure, so the next requestReview sees the same date and may
            // try again.
            Exception exception = task.getException();
            if (exception instanceof ReviewException) {
                int errorCode = ((ReviewException) exception).getErrorCode();
                SailorUtils.logWarnFormattedThrowable("StoreReview","跳转评价失败, code: {0}",exception,errorCode);
            } else {
                SailorUtils.logWarnFormattedThrowable("StoreReview","跳转评价失败",exception);
            }
        }
    }
}
