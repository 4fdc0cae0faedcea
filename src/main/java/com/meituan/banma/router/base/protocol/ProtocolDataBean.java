package com.meituan.banma.router.base.protocol;

/**
 * A parsed route: where it goes (path, target), how it is shown (pageType) and its data.
 */
public class ProtocolDataBean<T> {
    public int pageType;
    private String path;
    private String target;
    private T data;

    public int getPageType() {
        return pageType;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "ProtocolDataBean{path=" + path + ", target=" + target + ", pageType=" + pageType + ", data=" + data + "}";
    }
}
