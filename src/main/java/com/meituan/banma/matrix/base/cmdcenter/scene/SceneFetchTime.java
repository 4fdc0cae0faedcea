/*
 * Annotation with no members, kept in source only by SOURCE retention.
 */
package com.meituan.banma.matrix.base.cmdcenter.scene;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface SceneFetchTime {
}
