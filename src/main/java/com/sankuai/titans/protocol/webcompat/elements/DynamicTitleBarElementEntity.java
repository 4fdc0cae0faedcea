package com.sankuai.titans.protocol.webcompat.elements;

/**
 * One element of a dynamic title bar: its name (LL, main, RR ...), kind ("image" or "text"),
 * content, the action a tap runs, and its size and text style.
 */
public class DynamicTitleBarElementEntity {

    private String name;
    private String type;
    private String content;
    private String action;
    private double width;
    private int paddingTop;
    private int paddingBottom;
    private boolean primary;
    private String textAlign;
    private int fontSize;
    private String fontColor;

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setWidth(double width) {
        this.width = width;
    }

    public void setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
    }

    public void setPaddingBottom(int paddingBottom) {
        this.paddingBottom = paddingBottom;
    }

    public void setPrimary(boolean primary) {
        this.primary = primary;
    }

    public void setTextAlign(String textAlign) {
        this.textAlign = textAlign;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }
}
