/*
 * Gives Gson the CustomHint type through a TypeToken subclass, whose type argument survives
 * erasure.
 */
package com.meituan.android.yoda.fragment;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.yoda.bean.CustomHint;

class CustomHintTypeToken extends TypeToken<CustomHint> {

    public CustomHintTypeToken() {
    }
}
