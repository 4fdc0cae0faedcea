package com.meituan.android.common.weaver.interfaces.feedbackblock;

/**
 * The feedback-block component's sampling of a session, set once through RemoteConfig.setFeedbackBlockSampler.
 */
public interface ISessionSampler {
    boolean isFeedbackBlockSample();
}
