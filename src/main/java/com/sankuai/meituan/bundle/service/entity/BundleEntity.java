/*
 * Declares an empty final class with no fields or methods.
 */
package com.sankuai.meituan.bundle.service.entity;

public final class BundleEntity {}
