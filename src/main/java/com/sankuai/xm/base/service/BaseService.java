package com.sankuai.xm.base.service;

/**
 * What the IM SDK's services (ListenerService, VoicemailService) have in common: the service locator hands them out.
 */
public interface BaseService {
}
