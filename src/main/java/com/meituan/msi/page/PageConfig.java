package com.meituan.msi.page;

/**
 * The configuration a page hands to IPage.getAndCreateView when it makes a view for an engine.
 */
public class PageConfig {
}
