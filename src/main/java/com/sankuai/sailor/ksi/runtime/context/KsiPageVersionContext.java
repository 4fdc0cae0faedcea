package com.sankuai.sailor.ksi.runtime.context;

import com.meituan.msi.context.g;

/**
 * Adds one member, the current page version, on top of g.
 */
public interface KsiPageVersionContext extends g {

    String getCurrentPageVersion();
}
