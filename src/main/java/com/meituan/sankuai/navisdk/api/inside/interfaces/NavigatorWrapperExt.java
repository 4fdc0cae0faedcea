/*
 * Extends INavigatorWrapper without adding any methods of its own.
 */
package com.meituan.sankuai.navisdk.api.inside.interfaces;

import com.meituan.sankuai.navisdk.shadow.api.INavigatorWrapper;

public interface NavigatorWrapperExt extends INavigatorWrapper {
}
