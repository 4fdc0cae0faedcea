/*
 * Declares a before and an after callback around an androidx Fragment's start.
 */
package com.meituan.banma.router.component.handlers;

import androidx.fragment.app.Fragment;

public interface IBaseFragmentHandler {

    void preBaseFragmentStart(Fragment fragment);

    void afterBaseFragmentStart(Fragment fragment);
}
