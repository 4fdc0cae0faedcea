package com.meituan.msi.context;

import android.graphics.Bitmap;

import com.meituan.msi.page.IPage;

/**
 * The pages of a JS container as the MSI components see them: the page in front, a page by its
 * id, the current page path and a snapshot of the screen.
 */
public interface PageManager {
    String getCurrentPagePath();

    IPage getTopPage();

    IPage getPageById(int pageId);

    Bitmap capture();
}
