/*
 * Holds a tip as an int type with its lines of text, set through the setters or the two-argument
 * constructor; the text array is stored and returned without copying.
 */
package com.meituan.sankuai.map.navi.naviengine.model;

import androidx.annotation.Keep;

@Keep
public class NaviTip {
    /**
     * 提示类型
     * @see TipType
     */
    int type;
    String[] texts;

    public NaviTip() {
        super();
    }

    public String[] getTexts() {
        return texts;
    }

    public int getType() {
        return type;
    }

    public void setTexts(String[] texts) {
        this.texts = texts;
    }

    public void setType(int type) {
        this.type = type;
    }

    public NaviTip(int type, String[] texts) {
        this.type = type;
        this.texts = texts;
    }
}
