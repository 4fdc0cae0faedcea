/*
 * Hands out page steps: each create call returns a new PageStepImpl bound to the given layer.
 */
package com.meituan.android.common.weaver.impl;

import com.meituan.android.common.weaver.interfaces.diagnose.PageStep;
import com.meituan.android.common.weaver.interfaces.diagnose.PageStepFactory;
import com.meituan.android.common.weaver.interfaces.diagnose.PageStepLayer;

class PageStepFactoryImpl implements PageStepFactory {
    public PageStepFactoryImpl() {
    }

    @Override
    public PageStep create(PageStepLayer layer) {
        return new PageStepImpl(layer);
    }
}
