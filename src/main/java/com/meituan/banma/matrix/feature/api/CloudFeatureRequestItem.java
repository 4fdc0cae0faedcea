/*
 * Plain holder pairing a feature key with a dimension value.
 */
package com.meituan.banma.matrix.feature.api;

import androidx.annotation.Keep;

@Keep
public class CloudFeatureRequestItem {
    public String featureKey;
    public String dimensionValue;
}
