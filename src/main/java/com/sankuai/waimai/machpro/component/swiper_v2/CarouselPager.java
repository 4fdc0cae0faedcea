package com.sankuai.waimai.machpro.component.swiper_v2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The swiper's pager: a RecyclerView whose pages snap into place, either centred (alignment 1) or
 * at the start (alignment 0). It reports page scrolls, selections and scroll states to its
 * callbacks, applies a page transformer while scrolling, can play pages automatically and, when
 * infinite, never runs out of pages on either side (the adapter repeats its items).
 */
public class CarouselPager extends FrameLayout {
    /** Moves or scales a page from its offset to the current page (0 current, 1 next, -1 previous). */
    public interface PageTransformer {
        void transformPage(@NonNull View page, float position);
    }

    public abstract static class PageChangeCallback {
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        public void onPageSelected(int position) {
        }

        public void onPageScrollStateChanged(int state) {
        }
    }

    public static class PagerLayoutManager extends LinearLayoutManager {
        public PagerLayoutManager(Context context) {
            super(context, RecyclerView.HORIZONTAL, false);
        }
    }

    /** The pages; with auto play on it moves to the next page every interval ms while idle. */
    public final class AutoPlayRecyclerView extends RecyclerView {
        private boolean autoPlay;
        private long interval = 3000;
        private final Runnable nextPage = new Runnable() {
            @Override
            public void run() {
                playNext();
            }
        };

        AutoPlayRecyclerView(Context context) {
            super(context);
        }

        public void setInterval(long interval) {
            this.interval = interval > 0 ? interval : 3000;
            restartAutoPlay();
        }

        public void setAutoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
            restartAutoPlay();
        }

        void restartAutoPlay() {
            removeCallbacks(nextPage);
            if (autoPlay && isAttachedToWindow()) {
                postDelayed(nextPage, interval);
            }
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            // A finger on the pages holds auto play until it lifts.
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                removeCallbacks(nextPage);
            } else if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                restartAutoPlay();
            }
            return super.dispatchTouchEvent(ev);
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            restartAutoPlay();
        }

        @Override
        protected void onDetachedFromWindow() {
            removeCallbacks(nextPage);
            super.onDetachedFromWindow();
        }
    }

    private final AutoPlayRecyclerView recyclerView;
    private final PagerLayoutManager layoutManager;
    private final MPPageSnapHelper snapHelper;
    private final PageCallbackDispatcher callbacks = new PageCallbackDispatcher();
    private final TransformingPageCallback transformingCallback;
    private int alignmentType = 1;
    private int currentItem = -1;
    private boolean infinite;
    private boolean userInputEnabled = true;
    private MPSwiperComponentV2 swiper;
    /** Where a settled page starts along the pager's axis (px): 0 at the start, centred otherwise. */
    public int scrollOffset;

    public CarouselPager(Context context) {
        super(context);
        recyclerView = new AutoPlayRecyclerView(context);
        layoutManager = new PagerLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
        snapHelper = new MPPageSnapHelper(this);
        snapHelper.attachToRecyclerView(recyclerView);
        MPScrollEventAdapterV2 scrollAdapter = new MPScrollEventAdapterV2(this);
        scrollAdapter.setCallback(callbacks);
        recyclerView.addOnScrollListener(scrollAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updateCurrentItem();
                }
            }
        });
        transformingCallback = new TransformingPageCallback(layoutManager);
        callbacks.addCallback(transformingCallback);
        addView(recyclerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void updateCurrentItem() {
        View snapView = snapHelper.findSnapView(layoutManager);
        int position = snapView == null ? -1 : layoutManager.getPosition(snapView);
        if (snapView != null) {
            boolean horizontal = getOrientation() == RecyclerView.HORIZONTAL;
            int pagerSize = horizontal ? recyclerView.getWidth() : recyclerView.getHeight();
            int pageSize = horizontal ? snapView.getWidth() : snapView.getHeight();
            scrollOffset = alignmentType == 0 ? 0 : (pagerSize - pageSize) / 2;
        }
        if (position != -1 && position != currentItem) {
            currentItem = position;
            callbacks.onPageSelected(position);
        }
    }

    private void playNext() {
        RecyclerView.Adapter adapter = getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        int next = currentItem + 1;
        if (next >= adapter.getItemCount()) {
            next = infinite ? next % adapter.getItemCount() : 0;
        }
        if (swiper != null) {
            swiper.dispatchWillScroll(next);
        }
        setCurrentItem(next, true);
        recyclerView.restartAutoPlay();
    }

    public AutoPlayRecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public RecyclerView.Adapter getAdapter() {
        return recyclerView.getAdapter();
    }

    public void registerCallback(PageChangeCallback callback) {
        callbacks.addCallback(callback);
    }

    public void setPageTransformer(PageTransformer transformer) {
        transformingCallback.setTransformer(transformer);
    }

    public void setSwiperComponentV2(MPSwiperComponentV2 swiper) {
        this.swiper = swiper;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Selects the page at once; an animated move reports it when the scroll settles. */
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (smoothScroll) {
            recyclerView.smoothScrollToPosition(item);
        } else {
            layoutManager.scrollToPositionWithOffset(item, scrollOffset);
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    View page = layoutManager.findViewByPosition(item);
                    if (page == null) {
                        return;
                    }
                    boolean horizontal = getOrientation() == RecyclerView.HORIZONTAL;
                    int pagerSize = horizontal ? recyclerView.getWidth() : recyclerView.getHeight();
                    int pageSize = horizontal ? page.getWidth() : page.getHeight();
                    int offset = alignmentType == 0 ? 0 : (pagerSize - pageSize) / 2;
                    if (offset != scrollOffset) {
                        scrollOffset = offset;
                        layoutManager.scrollToPositionWithOffset(item, scrollOffset);
                    }
                }
            });
            if (item != currentItem) {
                currentItem = item;
                callbacks.onPageSelected(item);
            }
        }
    }

    public int getAlignmentType() {
        return alignmentType;
    }

    public void setAlignmentType(int alignmentType) {
        this.alignmentType = alignmentType;
    }

    public int getOrientation() {
        return layoutManager.getOrientation();
    }

    public void setOrientation(int orientation) {
        layoutManager.setOrientation(orientation);
    }

    public void setInfinite(boolean infinite) {
        this.infinite = infinite;
    }

    public void setUserInputEnabled(boolean enabled) {
        this.userInputEnabled = enabled;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With input off the pager takes the touches and does nothing with them.
        return !userInputEnabled || super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return !userInputEnabled || super.onTouchEvent(event);
    }
}
