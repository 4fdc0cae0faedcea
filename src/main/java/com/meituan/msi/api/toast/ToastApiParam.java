package com.meituan.msi.api.toast;

/** A page's showToast/showLoading: the text, the icon ("success", "loading", "none") or an image, how long, a mask. */
public class ToastApiParam {
    public String title;
    public String icon;
    public String image;
    public int duration = 1500;
    public boolean mask;
}
