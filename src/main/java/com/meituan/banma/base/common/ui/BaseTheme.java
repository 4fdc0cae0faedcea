/*
 * Source-only int values returned by getBaseTheme; WHITE selects the light toolbar.
 */
package com.meituan.banma.base.common.ui;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface BaseTheme {
    int DEFAULT = 0;
    int WHITE = 1;
}
