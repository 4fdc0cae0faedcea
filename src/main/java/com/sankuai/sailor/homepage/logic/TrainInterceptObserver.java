/*
 * Passes each training-course update to TrainInterceptHelper with source "home", but only while
 * the controller has an activity; the helper decides whether the intercept page opens.
 */
package com.sankuai.sailor.homepage.logic;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.sankuai.sailor.homepage.api.bean.TrainingInfo;

/**
 * @desc 必修课
 */
public final class TrainInterceptObserver implements Observer {

    public final CourierHomeController presenter;

    public TrainInterceptObserver(final CourierHomeController target) {
        presenter = target;
    }

    @Override
    public void onChanged(final @Nullable Object trainingInfo) {
        final TrainingInfo info = (TrainingInfo) trainingInfo;
        if (presenter.activity != null) {
            TrainInterceptHelper.showTrainIntercept(presenter.activity, info, "home");
        }
    }
}
