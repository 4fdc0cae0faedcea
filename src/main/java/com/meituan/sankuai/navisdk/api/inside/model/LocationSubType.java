package com.meituan.sankuai.navisdk.api.inside.model;

import androidx.annotation.Keep;

/**
 * Where a navigation location came from.
 */
@Keep
public enum LocationSubType {
    GPS
}
