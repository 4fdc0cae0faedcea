package com.sankuai.xm.base.trace.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks an int that is a result code: 0 for success, anything else an error.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface TraceStatus {
}
