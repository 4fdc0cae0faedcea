package com.sankuai.titans.protocol.webcompat.elements;

/**
 * The layout of a title bar that pages may restyle: its height and border (dp) and its elements.
 */
public class DynamicTitleBarEntity {

    private int height;
    private int borderWidth;
    private DynamicTitleBarElementEntity[] elements;

    public void setHeight(int height) {
        this.height = height;
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
    }

    public void setElements(DynamicTitleBarElementEntity[] elements) {
        this.elements = elements;
    }
}
