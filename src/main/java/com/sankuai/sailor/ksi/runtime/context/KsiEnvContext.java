/*
 * Marker interface that adds no members to the inherited h type.
 */
package com.sankuai.sailor.ksi.runtime.context;

import com.meituan.msi.context.h;

public interface KsiEnvContext extends h {
}
