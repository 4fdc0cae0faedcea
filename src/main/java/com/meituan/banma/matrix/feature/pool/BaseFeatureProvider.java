/*
 * Adapts providers that compute one current value: both query forms ignore their arguments and
 * return getData(), while puts still reach the feature cache.
 */
package com.meituan.banma.matrix.feature.pool;

public abstract class BaseFeatureProvider extends IFeatureProvider {

    public abstract Object getData();

    @Override
    public Object getData(int mode, int condition) {
        return getData();
    }

    @Override
    public Object getDataByDuration(long startTime, long endTime) {
        return getData();
    }

    @Override
    public void putData(Object object) {
        super.putData(object);
    }
}
