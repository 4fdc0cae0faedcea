/*
 * Marker interface that adds no members to the inherited a_2 type.
 */
package com.sankuai.sailor.ksi.runtime.context;

public interface KsiProvider extends com.meituan.msi.provider.a_2 {
}
