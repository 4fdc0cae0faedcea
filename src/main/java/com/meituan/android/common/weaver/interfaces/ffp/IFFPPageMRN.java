package com.meituan.android.common.weaver.interfaces.ffp;

/**
 * A page that shows a React Native bundle and names it (biz, entry, component) for the first-frame monitor.
 */
public interface IFFPPageMRN {
    boolean isMRNPage();

    String mrnBiz();

    String mrnEntry();

    String mrnComponent();
}
