/*
 * Supplies an AccessibilityDelegate that mutes a view. The host's own events are dropped, actions
 * report success while doing nothing, event and node population add nothing, and no node provider
 * is returned. Each create call returns a new delegate instance.
 */
package com.meituan.banma.base.common.ui.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

/**
 * 这个是用来防止出现AccessibilityEvent监听的，用来屏蔽会出现无障碍的监听。
 */
public final class ExtraDelegate {
    public static final View.AccessibilityDelegate create() {
        return new View.AccessibilityDelegate() {
            @Override
            public void sendAccessibilityEvent(View host, int eventType) {

            }

            @Override
            public boolean performAccessibilityAction(View host, int action, Bundle args) {
                // Returning true reports every action as performed although none is carried out.
                return true;
            }

            @Override
            public void sendAccessibilityEventUnchecked(View host, AccessibilityEvent event) {

            }

            @Override
            public boolean dispatchPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
                // Returning true ends population here, so no text is added to the event.
                return true;
            }

            @Override
            public void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
            }

            @Override
            public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
            }

            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
            }

            @Override
            public boolean onRequestSendAccessibilityEvent(ViewGroup host, View child,
                    AccessibilityEvent event) {
                // True lets a child's event request continue past this host; only events sent by
                // the host itself are dropped above.
                return true;
            }

            @Override
            public AccessibilityNodeProvider getAccessibilityNodeProvider(View host) {
                return null;
            }
        };
    }
}
