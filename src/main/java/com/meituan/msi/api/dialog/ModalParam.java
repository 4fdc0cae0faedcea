package com.meituan.msi.api.dialog;

/** A page's showModal: the dialog's title and text, its two buttons, and whether the rider types the answer. */
public class ModalParam {
    public String title;
    public String content;
    public boolean showCancel = true;
    public String cancelText;
    public String cancelColor;
    public String confirmText;
    public String confirmColor;
    public boolean editable;
    public String placeholderText;
}
