package com.meituan.msi.lifecycle;

/**
 * Base of the MSI objects that live as long as a host page (API managers, view groups, recorders).
 */
public abstract class LifecycleBase {
}
