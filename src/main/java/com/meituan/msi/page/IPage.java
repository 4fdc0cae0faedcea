package com.meituan.msi.page;

import android.view.View;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface IPage {

    KeyBoard getKeyBoard();


    PageViewGroup getViewGroup();

    /** Shows a component's view on the page. */
    void showView(int jsContextTag, View view, KeyBoard keyBoard);

    void hideView(int jsContextTag, View view, KeyBoard keyBoard);

    /** The view shown for the JS context, null if none. */
    View findView(int jsContextTag, KeyBoard keyBoard);

    /** The view of the given engine type for the JS context, made with the page config when new. */
    View getAndCreateView(int jsContextTag, String engineType, PageConfig pageConfig);

    String getPagePath();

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
