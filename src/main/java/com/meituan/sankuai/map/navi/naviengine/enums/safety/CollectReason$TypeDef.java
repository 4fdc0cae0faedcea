/*
 * Marker annotation with no members, kept only in source and dropped by the compiler.
 */
package com.meituan.sankuai.map.navi.naviengine.enums.safety;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface CollectReason$TypeDef {
}
