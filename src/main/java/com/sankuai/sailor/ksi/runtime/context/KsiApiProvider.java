/*
 * Marker interface that adds no members to the inherited f type.
 */
package com.sankuai.sailor.ksi.runtime.context;

import com.meituan.msi.provider.f;

public interface KsiApiProvider extends f {
}
