/*
 * Reacts to scroll events of a ScrollerContainer by refreshing its visible-position list and
 * updating its selected index. It forwards events to JavaScript through the component's Mach, to a
 * local broadcast and to the container's ScrollCallback. It keeps the item list captured at bind
 * time and reads and writes the container's public fields directly rather than holding state of
 * its own. bindData attaches one new instance to each new layout manager.
 */
package com.sankuai.waimai.mach.component.scroller;

import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sankuai.waimai.mach.log.Logger2;
import com.sankuai.waimai.mach.node.RenderNode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;

public final class ScrollerListener {
    public final ArrayList<RenderNode> dataList;
    public final ScrollerContainer container;

    public ScrollerListener(ScrollerContainer container, ArrayList<RenderNode> dataList) {
        this.container = container;
        this.dataList = dataList;
    }

    /**
     * Rebuilds displayList as the contiguous range from the first to the last visible position,
     * e.g. first 2 and last 4 give [2, 3, 4].
     */
    public final void updateDisplayList() {
        if (this.container.displayList != null) {
            this.container.displayList.clear();
            int firstIndex = this.container.layoutManager.findFirstVisibleItemPosition();
            int lastIndex = this.container.layoutManager.findLastVisibleItemPosition();

            for (int i = firstIndex; i <= lastIndex; ++i) {
                this.container.displayList.add(i);
            }

        }
    }

    public final void logScrollStatus(int newState) {
        Logger2.formatMessage("curr Scroll status = " + newState);
    }

    /**
     * Fires the selected callback only when the index actually changes, passing a 1-based value
     * (index 0 is sent as 1), then stores the new index whether or not a callback ran.
     */
    public final void onIndexChanged(int currentIndex) {
        if (this.container.currIndex != currentIndex && this.container.selectedCallback != null && this.container.scrollerComponent != null && this.container.scrollerComponent.getMach() != null) {
            LinkedList<Object> cachedParams = new LinkedList<>();
            cachedParams.add(currentIndex + 1);
            this.container.scrollerComponent.getMach().asyncCallJSMethod(this.container.selectedCallback.getName(), cachedParams);
        }
        this.container.currIndex = currentIndex;
    }

    /**
     * Sends only for a new index, so for the same index it must run before onIndexChanged;
     * afterwards currIndex already matches and nothing is sent. The intent carries the RenderNode
     * at that position as a Serializable extra under "notification".
     */
    public final void broadcastItem(int currentIndex) {
        if (this.container.currIndex != currentIndex && this.container.scrollerComponent != null && !TextUtils.isEmpty(this.container.scrollerComponent.getActionName())) {
            Intent intent = new Intent(this.container.scrollerComponent.getActionName());
            intent.putExtra("notification", (Serializable) this.dataList.get(currentIndex));
            LocalBroadcastManager.getInstance(this.container.getContext()).sendBroadcast(intent);
        }
    }

    public final void onScrolled(int currentIndex) {
        if (this.container.displayList != null) {
            this.container.displayList.clear();
            int firstIndex = this.container.layoutManager.findFirstVisibleItemPosition();
            int lastIndex = this.container.layoutManager.findLastVisibleItemPosition();
            for (int i = firstIndex; i <= lastIndex; ++i) {
                this.container.displayList.add(i);
            }
        }
        // Unlike the selected callback, the scrolled and idle callbacks receive the 0-based index.
        if (this.container.scrolledCallback != null && this.container.scrollerComponent != null && this.container.scrollerComponent.getMach() != null) {
            LinkedList<Object> args = new LinkedList<>();
            args.add(currentIndex);
            this.container.scrollerComponent.getMach().asyncCallJSMethod(this.container.scrolledCallback.getName(), args);
        }

        // The callback is invoked through NestedScrollerComponent.ScrollCallbackImpl, so any
        // callback set on the container is expected to be of that type.
        if (this.container.scrollCallback != null) {
            ((NestedScrollerComponent.ScrollCallbackImpl) this.container.scrollCallback).onScrolled(currentIndex);
        }

    }

    /**
     * Notifies JavaScript with the 0-based index once scrolling settles; it is skipped when no
     * idle callback, props or Mach is set.
     */
    public final void onScrollIdle(int currentIndex) {
        if (this.container.idleCallback != null && this.container.scrollerComponent != null && this.container.scrollerComponent.getMach() != null) {
            LinkedList<Object> cachedParams = new LinkedList<>();
            cachedParams.add(currentIndex);
            this.container.scrollerComponent.getMach().asyncCallJSMethod(this.container.idleCallback.getName(), cachedParams);
        }
    }
}
