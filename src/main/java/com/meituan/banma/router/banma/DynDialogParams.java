/*
 * Parameters bean for a dynamic dialog: a title, main content with optional alignment, a clickable
 * span and links, a set of vice fields, and left and right buttons with action URLs. It also holds
 * delay-close flags, a background URL and a style. Most fields are private with plain getters and
 * setters, while lDelayClose, rDelayClose, backgroundUrl and style are public fields with no
 * accessors. BanmaApiRouteExecutor reads the delay-close flags from the raw JSON, where "1" in
 * either one delays the jump by two seconds.
 */
package com.meituan.banma.router.banma;

import com.meituan.banma.base.common.model.BaseBean;

/**
 * 弹窗参数
 */
@SuppressWarnings("all")
public class DynDialogParams extends BaseBean {

    /**
     * 标题
     */
    private String title;
    /**
     * 内容
     */
    private String content;

    private String contentGravity;// [Optional] 内容区域文字水平方向对齐

    private String contentClickUrl;// [Optional] 内容区域点击跳转url

    private String contentClickSpan;// [Optional] 内容区域点击跳转的文字部分

    private String contentInnerUrl; // [Optional] 内容区域免登链接

    /**
     * The vice fields follow the same naming as the content fields above and, like them, are
     * reached only through plain getters and setters.
     */
    private String viceContent;
    private String viceContentClickUrl;
    private String viceContentClickSpan;
    private String viceInnerUrl;

    /**
     * [Optional] 是否延时关闭，"1"表示是
     */
    public String lDelayClose;

    /**
     * 左按钮文案
     */
    private String lButton;
    /**
     * 左按钮跳转的URL
     */
    private String lAction;
    /**
     * 右按钮文案
     */
    private String rButton;
    /**
     * 右按钮跳转的URL
     */
    private String rAction;
    /**
     * backgroundUrl, rDelayClose and style are public with no getters or setters, unlike the
     * private fields around them.
     */
    public String backgroundUrl;
    /**
     * Pairs with lDelayClose: a value of "1" in either one makes BanmaApiRouteExecutor wait two
     * seconds before jumping.
     */
    public String rDelayClose;
    public String style;

    /**
     * Getters are plain reads with no defaults, so any field never set stays null.
     */
    public String getContent() {
        return content;
    }

    public String getContentClickSpan() {
        return contentClickSpan;
    }

    public String getContentClickUrl() {
        return contentClickUrl;
    }

    public String getContentGravity() {
        return contentGravity;
    }

    public String getContentInnerUrl() {
        return contentInnerUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getViceContent() {
        return viceContent;
    }

    public String getViceContentClickSpan() {
        return viceContentClickSpan;
    }

    public String getViceContentClickUrl() {
        return viceContentClickUrl;
    }

    public String getViceInnerUrl() {
        return viceInnerUrl;
    }

    public String getlAction() {
        return lAction;
    }

    public String getlButton() {
        return lButton;
    }

    public String getrAction() {
        return rAction;
    }

    public String getrButton() {
        return rButton;
    }

    /**
     * Setters assign directly with no validation or trimming, so empty strings and null are stored
     * as given.
     */
    public void setContent(String content) {
        this.content = content;
    }

    public void setContentClickSpan(String contentClickSpan) {
        this.contentClickSpan = contentClickSpan;
    }

    public void setContentClickUrl(String contentClickUrl) {
        this.contentClickUrl = contentClickUrl;
    }

    public void setContentGravity(String contentGravity) {
        this.contentGravity = contentGravity;
    }

    public void setContentInnerUrl(String contentInnerUrl) {
        this.contentInnerUrl = contentInnerUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setViceContent(String viceContent) {
        this.viceContent = viceContent;
    }

    public void setViceContentClickSpan(String viceContentClickSpan) {
        this.viceContentClickSpan = viceContentClickSpan;
    }

    public void setViceContentClickUrl(String viceContentClickUrl) {
        this.viceContentClickUrl = viceContentClickUrl;
    }

    public void setViceInnerUrl(String viceInnerUrl) {
        this.viceInnerUrl = viceInnerUrl;
    }

    public void setlAction(String lAction) {
        this.lAction = lAction;
    }

    public void setlButton(String lButton) {
        this.lButton = lButton;
    }

    public void setrAction(String rAction) {
        this.rAction = rAction;
    }

    public void setrButton(String rButton) {
        this.rButton = rButton;
    }

}
