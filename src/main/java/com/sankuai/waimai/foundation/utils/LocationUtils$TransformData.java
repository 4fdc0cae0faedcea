/*
 * A plain data holder with four public fields and a toString that prints all of them; @Keep stops
 * code shrinking from removing or renaming it.
 */
package com.sankuai.waimai.foundation.utils;

import androidx.annotation.Keep;

@Keep
public class LocationUtils$TransformData {
    public String jf;
    public long ji;
    public String wf;
    public long wi;

    @Override
    public String toString() {
        return "TransformData{" +
                "ji=" + ji +
                ", jf='" + jf + '\'' +
                ", wi=" + wi +
                ", wf='" + wf + '\'' +
                '}';
    }
}
