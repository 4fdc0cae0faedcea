/*
 * Supplies a HornConfigHolder through getSubType, which is annotated never to return null.
 */
package com.meituan.sankuai.navisdk.api.inside.interfaces;

import androidx.annotation.NonNull;

import com.meituan.sankuai.navisdk.api.inside.adapter.HornConfigHolder;

public interface SubTypeProvider {
    @NonNull
    HornConfigHolder getSubType();
}
