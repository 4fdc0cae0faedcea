/*
 * Serializable value holders with no behaviour: a scene type with an extend-param string, and a
 * nested type/key/value triple.
 */
package com.sankuai.sailor.abtest;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class ABStrategyParam implements Serializable {
    public String sceneType;
    public String extendParam;

    @Keep
    public static class ExtendParam implements Serializable {
        public String type;
        public String key;
        public String value;
    }
}
