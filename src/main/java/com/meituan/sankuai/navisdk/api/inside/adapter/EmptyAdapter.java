/*
 * A NaviTagMarker implementation with no behavior of its own.
 */
package com.meituan.sankuai.navisdk.api.inside.adapter;

import com.meituan.sankuai.navisdk.api.inside.interfaces.NaviTagMarker;

public final class EmptyAdapter implements NaviTagMarker {
    public EmptyAdapter() {
    }
}
