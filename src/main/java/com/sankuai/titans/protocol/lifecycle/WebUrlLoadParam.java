package com.sankuai.titans.protocol.lifecycle;

/**
 * The url a page is about to load; a plugin may set another (the container loads that one).
 */
public class WebUrlLoadParam {

    private String url;

    public WebUrlLoadParam(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
