/*
 * Wraps an EGLConfig with five attributes and orders such wrappers by those attributes, so a list
 * of candidate configs can be sorted. The comparison is lexicographic: primaryKey, then
 * secondaryKey, then the two flags, then tertiaryKey; the config itself takes no part.
 */
package com.sankuai.meituan.mapsdk.core.render.egl;

import androidx.annotation.NonNull;

import com.dianping.codelog.Utils.SailorUtils;

import javax.microedition.khronos.egl.EGLConfig;

public final class EglConfigKey implements Comparable {

    public final int primaryKey;        // 第一个参与比较的字段

    public final int secondaryKey;        // 第二个参与比较的字段

    public final boolean firstFlag;        // 第三个参与比较的字段

    public final boolean secondFlag;        // 第四个参与比较的字段

    public final int tertiaryKey;

    public final EGLConfig eglConfig;

    public EglConfigKey(int primaryKey, int secondaryKey, boolean firstFlag, boolean secondFlag, int tertiaryKey, EGLConfig eglConfig) {
        this.primaryKey = primaryKey;
        this.secondaryKey = secondaryKey;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.tertiaryKey = tertiaryKey;
        this.eglConfig = eglConfig;
    }

    @Override
    public int compareTo(@NonNull Object o) {
        // Any argument that is not an EglConfigKey throws ClassCastException here.
        EglConfigKey key = (EglConfigKey) o;
        // The two leading keys are compared through their ordinalOf mappings rather than by raw
        // value, so their rank there decides the order.
        int result = SailorUtils.compareInts(androidx.appcompat.app.ValueAndKeySteps.ordinalOf(primaryKey),
                androidx.appcompat.app.ValueAndKeySteps.ordinalOf(key.primaryKey));
        if (result == 0) {
            result = SailorUtils.compareInts(androidx.appcompat.graphics.drawable.ArithmeticAndTextSteps.ordinalOf(secondaryKey),
                    androidx.appcompat.graphics.drawable.ArithmeticAndTextSteps.ordinalOf(key.secondaryKey));
            if (result == 0) {
                result = SailorUtils.compareBooleans(firstFlag, key.firstFlag);
                if (result == 0) {
                    result = SailorUtils.compareBooleans(secondFlag, key.secondFlag);
                    // tertiaryKey, compared as a plain int, breaks the last tie; two keys equal in
                    // all five fields compare as 0 even when their configs differ.
                    if (result == 0) {
                        result = SailorUtils.compareInts(tertiaryKey, key.tertiaryKey);
                    }
                }
            }
        }
        return result;
    }
}
