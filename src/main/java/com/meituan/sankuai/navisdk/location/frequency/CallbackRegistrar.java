/*
 * Offers register(Object), which LocationFrequencyController's constructor calls with its new
 * instance.
 */
package com.meituan.sankuai.navisdk.location.frequency;

public final class CallbackRegistrar {

  public final void register(Object owner) {
  }
}
