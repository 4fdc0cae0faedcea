/*
 * Passes each page change event to the listeners added with addCallback, in the order they were
 * added. Each dispatch method walks the list with an iterator. A listener that adds or removes
 * callbacks during dispatch can therefore raise ConcurrentModificationException. That exception is
 * caught and logged, and the remaining listeners miss that event.
 */
package com.sankuai.waimai.machpro.component.swiper_v2;

import androidx.annotation.NonNull;

import com.meituan.android.loader.impl.control.LogUtils2;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.LinkedList;

public final class PageCallbackDispatcher extends CarouselPager.PageChangeCallback {

    @NonNull
    public final LinkedList<CarouselPager.PageChangeCallback> listeners;

    {
        listeners = new LinkedList<>();
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        try {
            Iterator<CarouselPager.PageChangeCallback> iterator = listeners.iterator();
            while(iterator.hasNext()) {
                final CarouselPager.PageChangeCallback callback = iterator.next();
                callback.onPageScrollStateChanged(state);
            }
        } catch (ConcurrentModificationException e) {
            LogUtils2.logDaltavoSdk("Adding and removing callbacks during dispatch to callbacks is not supported");
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        try {
            Iterator<CarouselPager.PageChangeCallback> iterator = listeners.iterator();

            while(iterator.hasNext()) {
                CarouselPager.PageChangeCallback pageChangeCallback = iterator.next();
                pageChangeCallback.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        } catch (ConcurrentModificationException e) {
            LogUtils2.logDaltavoSdk("Adding and removing callbacks during dispatch to callbacks is not supported");
        }
    }

    @Override
    public final void onPageSelected(int position) {
        try {
            Iterator<CarouselPager.PageChangeCallback> iterator = listeners.iterator();

            while(iterator.hasNext()) {
                CarouselPager.PageChangeCallback callback = iterator.next();
                callback.onPageSelected(position);
            }
        } catch (ConcurrentModificationException e) {
            LogUtils2.logDaltavoSdk("Adding and removing callbacks during dispatch to callbacks is not supported");
        }
    }

    public final void addCallback(@NonNull CarouselPager.PageChangeCallback callback) {
        listeners.add(callback);
    }
}
