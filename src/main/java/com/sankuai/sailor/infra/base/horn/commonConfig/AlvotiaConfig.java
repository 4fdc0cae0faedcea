/*
 * Carries an on/off flag and a region list for the "alvotia" key; @Keep stops shrinking tools from
 * renaming or removing its fields.
 */
package com.sankuai.sailor.infra.base.horn.commonConfig;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class AlvotiaConfig {

    public static final String KEY = "alvotia";

    public boolean enable;

    public List<String> regions;

    @Override
    public String toString() {
        return "AlvotiaConfig{" +
                "enable=" + enable +
                ", regions=" + regions +
                '}';
    }
}
