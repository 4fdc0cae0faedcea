package com.sankuai.titans.protocol.lifecycle;

/**
 * The url a page is about to load; a plugin may set another (the container loads that one).
 */
public class WebOverrideUrlLoadingParam {

    private String url;

    public WebOverrideUrlLoadingParam(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
