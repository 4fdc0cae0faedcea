package com.sankuai.xm.base.feedback;

/**
 * The feedback service that CommonServiceRegistry's provider makes (FeedbackServiceProvider); no line calls it.
 */
public final class FeedbackServiceImpl implements FeedbackService {
}
