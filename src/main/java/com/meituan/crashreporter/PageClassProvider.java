/*
 * Supplies a page's Class object through its one getter.
 */
package com.meituan.crashreporter;

public interface PageClassProvider {
    Class getPageClass();
}
