/*
 * Launch defence hooks for applying patches and synchronous safe-mode hotfixing.
 */
package com.meituan.metrics;

public interface ILaunchDefender {
    void applyPatchWhenLaunch();

    boolean hotFixInSafeModeSync();
}
