package com.sankuai.xm.base.feedback;

/**
 * The IM SDK's feedback service, as CommonServiceRegistry registers it; no line looks it up or says what it offers.
 */
public interface FeedbackService {
}
