/*
 * Parameters bean for a floating window: content, hint and subHint texts, the URL opened on click,
 * and a style. Each field is private with a plain getter and setter.
 */
package com.meituan.banma.router.banma;

import com.meituan.banma.base.common.model.BaseBean;

/**
 * 悬浮窗参数
 */
@SuppressWarnings("all")
public class DynFloatWindowParams extends BaseBean {

    /**
     * 内容
     */
    private String content;

    private String hint;
    private String subHint;
    /**
     * 点击跳转的URL
     */
    private String action;

    /**
     * Setters store values unchanged and unset fields stay null; this class requires no field.
     */
    private String style;

    public String getAction() {
        return action;
    }

    public String getContent() {
        return content;
    }

    public String getHint() {
        return hint;
    }

    public String getStyle() {
        return style;
    }

    public String getSubHint() {
        return subHint;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setSubHint(String subHint) {
        this.subHint = subHint;
    }

}
