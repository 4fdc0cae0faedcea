package com.sankuai.xm.base.service;

/**
 * Marks a component that the host app may plug into the SDK.
 */
public interface IIntegrable {
}
