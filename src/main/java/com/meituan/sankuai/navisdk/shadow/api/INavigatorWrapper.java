package com.meituan.sankuai.navisdk.shadow.api;

/**
 * The navigator as the host's API sees it; the SDK's adapter implements it.
 */
public interface INavigatorWrapper {
}
