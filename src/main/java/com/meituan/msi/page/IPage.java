package com.meituan.msi.page;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface IPage {

    KeyBoard getKeyBoard();


    PageViewGroup getViewGroup();

    /**
     * View的类型
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface VIEW_TYPE {
    }

    /**
     * The soft keyboard of a page, as its input components see it.
     */
    interface KeyBoard {
    }

    /**
     * Implicitly public and static as an interface member; empty and final, so nothing can extend
     * it.
     */
    final class Marker {
    }
}
