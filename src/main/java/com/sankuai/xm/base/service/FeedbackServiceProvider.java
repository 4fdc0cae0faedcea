/*
 * Builds a fresh FeedbackServiceImpl on each create call. CommonServiceRegistry registers it for
 * FeedbackService.
 */
package com.sankuai.xm.base.service;

public final class FeedbackServiceProvider extends AbstractServiceRegistry.ServiceCreator {
    @Override // com.sankuai.xm.base.service.AbstractServiceRegistry.ServiceCreator
    public final Object create() {
        return new com.sankuai.xm.base.feedback.FeedbackServiceImpl();
    }
}
