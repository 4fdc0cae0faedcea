/*
 * Memberless annotation kept only in source, so nothing of it remains at runtime.
 */
package com.sankuai.andyutil.floating;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface BaseFloatingWindowController$FoldState {
}
