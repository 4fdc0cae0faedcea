/*
 * Annotation kept in source only, so javac drops it and it is not visible at runtime.
 */
package com.sankuai.waimai.touchmatrix.mach;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface WmMachImageLoaderUtil$LoadStatusListener$ResultCode {
}
