/*
 * Captures the CustomHint type for Gson through a TypeToken subclass.
 */
package com.meituan.android.yoda.fragment.face;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.yoda.bean.CustomHint;

class CustomHintTypeToken extends TypeToken<CustomHint> {
    public CustomHintTypeToken() {}
}
