package com.sankuai.sailor.ksi.runtime.context;

import com.meituan.msi.context.PageManager;

/**
 * Adds one member, the current page version, on top of PageManager.
 */
public interface KsiPageVersionContext extends PageManager {

    String getCurrentPageVersion();
}
