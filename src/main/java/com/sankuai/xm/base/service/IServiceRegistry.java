/*
 * A lifecycle contract for a service registry: initialize it, then query isReady.
 */
package com.sankuai.xm.base.service;

import com.sankuai.xm.base.util.keep.KeepClassName;

public interface IServiceRegistry extends KeepClassName {
    void initialize();

    boolean isReady();
}
