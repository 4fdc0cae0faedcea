/*
 * Hands the given Context to the push service's ApplicationContextHolder so that library has a
 * context to work with.
 */
package com.meituan.sankuai.navisdk.shadow.proxy;

import android.content.Context;

import androidx.annotation.Keep;

import com.dianping.base.push.pushservice.ApplicationContextHolder;

@Keep
public class ContextSingletonProxy {
  public static void bindInstance(Context instance) {
    ApplicationContextHolder.setContext(instance);
  }
}
