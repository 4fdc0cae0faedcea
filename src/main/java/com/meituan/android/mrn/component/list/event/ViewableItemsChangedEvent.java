/*
 * React Native event onViewableItemsChanged that delivers two arrays, viewableItems and changed,
 * as keys of one map to the view whose tag was given at construction.
 */
package com.meituan.android.mrn.component.list.event;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

final public class ViewableItemsChangedEvent extends Event<ViewableItemsChangedEvent> {

    /**
     * 可见item信息
     */
    public final WritableArray viewableItems;

    /**
     * 改变的信息
     */
    public final WritableArray changed;

    /**
     * Creates a View type event.
     */
    public ViewableItemsChangedEvent(int disableOffset, WritableArray viewableItems, WritableArray changed) {
        // The Event base constructor takes disableOffset as the view tag.
        super(disableOffset);
        this.viewableItems = viewableItems;
        this.changed = changed;
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        int viewTag = getViewTag();
        WritableMap data = Arguments.createMap();
        // Both arrays are the instances passed to the constructor; nothing here copies them.
        data.putArray("viewableItems", viewableItems);
        data.putArray("changed", changed);
        rctEventEmitter.receiveEvent(viewTag, getEventName(), data);
    }

    @Override
    public String getEventName() {
        return "onViewableItemsChanged";
    }

}
