/*
 * Lays out RecyclerView items as pages in one row (the default) or one column, keeping
 * neighbouring pages at their measured size, separated by itemSpacing, optionally centred on the
 * current page and shrunk by sideScale when off the middle. onLayoutChildren rebuilds the children
 * around an anchor taken from pendingPosition or currentPosition, and each scroll call appends
 * items in the scroll direction, clamps the distance at either end, reports items crossing the
 * midline, rescales and recycles what left the screen. When scrolling goes idle, snapToCenter
 * glides the page overlapping the midline into its start position and reports it as selected. A
 * fast fling moves exactly one page through smoothScrollToPosition.
 */
package com.sankuai.waimai.daltavo.component.swiper;

import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.meituan.android.loader.impl.control.LogUtils2;

import java.util.LinkedList;
import java.util.Queue;

/**
 * All state is public and mutable; currentPosition, pendingPosition, pendingAlign and the captured
 * recycler are shared between layout, scrolling, the fling listener and the idle scroll listener.
 */
public class MPSwiperLayoutManager extends RecyclerView.LayoutManager {


  /**
   * setOrientation stores any int, but only these two values are tested: canScrollHorizontally
   * needs 0, canScrollVertically needs 1, and onLayoutChildren takes the vertical path for every
   * value other than 0.
   */
  private static final int ORIENTATION_HORIZONTAL = 0;
  private static final int ORIENTATION_VERTICAL = 1;

  public final Scroller scroller;
  public int orientation = ORIENTATION_HORIZONTAL;
  public final MPSwiperRecyclerView recyclerView;
  /**
   * Index of the page treated as current; scrollToPosition, smoothScrollToPosition and
   * snapToCenter write it, and onLayoutChildren uses it, clamped into the item range, as the
   * layout anchor.
   */
  public int currentPosition = 0;
  /**
   * Position requested by scrollToPosition; -1 means none, and onLayoutChildren consumes a valid
   * value once and resets it.
   */
  public int pendingPosition = -1;
  /**
   * Captured from the latest onLayoutChildren so the idle scroll listener, which runs outside any
   * layout or scroll pass, can still hand a recycler to fillEdges.
   */
  public RecyclerView.Recycler recycler;

  /**
   * Set before a layout; the first fill afterwards clears it and, in centre mode with an anchor
   * above 0, also places the item before the anchor so a page shows on both sides.
   */
  public boolean pendingAlign;

  /**
   * When true a page rests with its leading edge at (extent - size) / 2, i.e. centred; when false
   * it rests at 0.
   */
  public boolean centerMode = true;

  /**
   * Pixel gap inserted between neighbouring items along the scroll axis.
   */
  public int itemSpacing;

  /**
   * Scale for items off the midline; 1 means no scaling, and every scaling step is skipped while
   * it stays 1.
   */
  public float sideScale = 1f;

  public MPSwiperComponent.PageChangeListener pageListener;

  /**
   * Makes fillEdges add neighbours even when centre mode is off.
   */
  public boolean keepFilled;

  /**
   * Wires the idle snap and the one-page fling to the given RecyclerView; the layout manager still
   * has to be set on that view for layout and scroll callbacks to reach it.
   */
  public MPSwiperLayoutManager(MPSwiperRecyclerView recyclerView) {
    this.recyclerView = recyclerView;
    RecyclerView.OnScrollListener scrollListener =
        new RecyclerView.OnScrollListener() {
          @Override
          public final void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            // On idle, a snap that starts a scroll leads to another idle later; that second call
            // finds the page already aligned, returns false and then fills the edges, so the snap
            // settles after one extra round.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
              if (!snapToCenter()) {
                fillEdges(MPSwiperLayoutManager.this.recycler);
              }
            }
          }
        };

    recyclerView.removeOnScrollListener(scrollListener);
    recyclerView.addOnScrollListener(scrollListener);

    // Its fling result is not read by the code below, which pages by one item instead.
    scroller = new Scroller(recyclerView.getContext(), new DecelerateInterpolator());

    // 添加fling监听器用于自动翻页
    RecyclerView.OnFlingListener flingListener =
        new RecyclerView.OnFlingListener() {
          @Override
          public final boolean onFling(int velocityX, int velocityY) {
            // Threshold from the RecyclerView's own configuration; only the velocity along the
            // active axis is compared with it.
            int minFlingVelocity = recyclerView.getMinFlingVelocity();
            scroller.fling(0, 0, velocityX, velocityY, Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE);
            final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // Returning false lets RecyclerView perform its normal fling when another layout
            // manager has been set.
            if (!(layoutManager instanceof MPSwiperLayoutManager)) {
              return false;
            }

            // 检查速度是否足够快来触发翻页
            // 垂直方向
            MPSwiperLayoutManager swiperLayoutManager = (MPSwiperLayoutManager) recyclerView.getLayoutManager();
            // Sign picks the direction: with currentPosition 3 and velocityY +4000 above the
            // threshold the target is 4, with -4000 it is 2, however fast the fling. Returning
            // true consumes the fling. A target of -1 or past the end reaches
            // smoothScrollToPosition, which then only re-snaps.
            if (swiperLayoutManager.orientation == ORIENTATION_VERTICAL && Math.abs(velocityY) > minFlingVelocity) {
              int currentCenter = swiperLayoutManager.currentPosition;
              int targetPosition = velocityY > 0 ? currentCenter + 1 : currentCenter - 1;
              recyclerView.smoothScrollToPosition(targetPosition);
              return true;
            }

            if (swiperLayoutManager.orientation == ORIENTATION_HORIZONTAL && Math.abs(velocityX) > minFlingVelocity) {
              int currentCenter = swiperLayoutManager.currentPosition;
              int targetPosition = velocityX > 0 ? currentCenter + 1 : currentCenter - 1;
              recyclerView.smoothScrollToPosition(targetPosition);
              return true;
            }

            // Slow flings fall through to RecyclerView's default fling, and the idle listener
            // snaps afterwards.
            return false;
          }
        };
    // A RecyclerView holds a single fling listener, so this replaces any set earlier on the same
    // view.
    recyclerView.setOnFlingListener(flingListener);
  }

  @Override
  public final RecyclerView.LayoutParams generateDefaultLayoutParams() {
    // Wrap-content lets every item keep its own measured size; all positions below are computed
    // from those measurements, so pages of different sizes are allowed.
    return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
  }

  public final void setCenterMode(boolean centerMode) {
    this.centerMode = centerMode;
  }

  public final void setKeepFilled(boolean keepFilled) {
    this.keepFilled = keepFilled;
  }

  public final void setItemSpacing(int itemSpacing) {
    this.itemSpacing = itemSpacing;
  }

  public final void setPageListener(MPSwiperComponent.PageChangeListener pageListener) {
    this.pageListener = pageListener;
  }

  /**
   * Only values in [0, 1) are kept; anything else, including 1, is ignored, so this setter cannot
   * switch scaling back off once it is on.
   */
  public final void setSideScale(float sideScale) {
    if (sideScale >= 0 && sideScale < 1) {
      this.sideScale = sideScale;
    }
  }

  @Override
  public final void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
    // Keeps the recycler for later use by the idle scroll listener.
    this.recycler = recycler;
    // Every layout starts from an empty child list; the scrapped views are reused by the fill
    // below through getViewForPosition.
    detachAndScrapAttachedViews(recycler);
    // Clamps the anchor into [0, itemCount - 1]; with an empty adapter it is 0 and the fill loop
    // adds nothing because 0 < 0 fails.
    int targetPosition = Math.min(currentPosition, Math.max(getItemCount() - 1, 0));

    // A pending jump wins over currentPosition and is used by this layout only.
    if (pendingPosition != -1 && pendingPosition >= 0 && pendingPosition < getItemCount()) {
      targetPosition = pendingPosition;
      pendingPosition = -1;
    }

    // Makes the following fill add the item before the anchor, since the forward fill only adds
    // items from the anchor onwards.
    pendingAlign = true;

    // 根据方向添加滚动视图
    if (orientation == ORIENTATION_HORIZONTAL) {
      // With no children left, the full width is passed as a positive distance, so the fill skips
      // its clamping block and lays out about one screen of items forward from the anchor.
      fillHorizontal(recycler, getWidth(), targetPosition);
    } else {
      fillVertical(recycler, getHeight(), targetPosition);
    }
  }

  /**
   * Vertical twin of fillHorizontal: top and bottom play the roles of left and right. The return
   * value is the distance the caller may actually scroll, clamped at the first and last item, or
   * the request when the fill needs no clamp.
   */
  public final int fillVertical(RecyclerView.Recycler recycler, int dy, int anchorPosition) {
    // 垂直方向
    int innerDy = Math.abs(dy);
    int count = getChildCount();
    int top = 0;
    int bottom = 0;
    int currentPosition = anchorPosition;
    int remaining = innerDy;
    // Clamping only applies when items are attached; an empty layout falls straight into the fill
    // loop starting at anchorPosition.
    if (count > 0) {
      if (dy > 0) {
        View lastView = getChildAt(getChildCount() - 1);
        currentPosition = getPosition(lastView) + 1;
        top = getDecoratedBottom(lastView);
        // Last item already attached: the scroll is limited so its bottom stops at the centred
        // bound, at the view's bottom, or (off-centre with scaling) at its own height from the
        // top.
        if (currentPosition >= getItemCount()) {
          if (centerMode) {
            int leftBound = (getHeight() - lastView.getHeight()) / 2;
            int rightBound = lastView.getHeight() + leftBound;
            if (top - innerDy < rightBound) {
              return top - rightBound;
            }
          } else if (sideScale == 1) {
            if (top - innerDy < getHeight()) {
              return top - getHeight();
            }
          } else {
            int rightBound = lastView.getHeight();
            if (top - innerDy < rightBound) {
              return top - rightBound;
            }
          }
          return dy;
        }

        // Enough content still extends past the bottom after this scroll, so no new item is
        // needed.
        if (top - innerDy > getHeight()) {
          return dy;
        }
      } else if (dy < 0) {
        View firstView = getChildAt(0);
        currentPosition = getPosition(firstView) - 1;
        bottom = getDecoratedTop(firstView);
        // First item reached: the scroll stops when its top meets startBound, so the returned
        // value shrinks to the remaining gap.
        if (currentPosition < 0) {
          int startBound = 0;
          if (centerMode) {
            startBound = (getHeight() - firstView.getHeight()) / 2;
          }
          if (bottom + innerDy > startBound) {
            return -(startBound - bottom);
          }
          return dy;
        }
        // The first item still starts above the top edge after this scroll, so no gap opens.
        if (bottom + innerDy < 0) {
          return dy;
        }
      }
    }

    // Adds items until the consumed extent exceeds the distance, so one item past the requested
    // distance is normally laid out.
    while (remaining >= 0 && currentPosition >= 0 && currentPosition < getItemCount()) {
      View child = recycler.getViewForPosition(currentPosition);
      if (dy > 0) {
        addView(child);
      } else {
        addView(child, 0);
      }
      measureChild(child, 0, 0);
      if (dy > 0) {
        // Spacing goes before every item after the anchor; in centre mode the anchor itself, and
        // item 0, are instead placed at the centred start regardless of the running offset.
        if (currentPosition > anchorPosition) {
          top += itemSpacing;
        }
        // During scrolling the anchor is 0, so this centring only places item 0 and is skipped for
        // items appended later.
        if (centerMode && currentPosition == anchorPosition) {
          top = (getHeight() - getDecoratedMeasuredHeight(child)) / 2;
        } else if (centerMode && currentPosition == 0) {
          top = (getHeight() - getDecoratedMeasuredHeight(child)) / 2;
        }
        bottom = top + getDecoratedMeasuredHeight(child);
      } else {
        // Walking backwards, spacing is taken off before every item from the anchor onwards except
        // the last adapter item.
        if (currentPosition >= anchorPosition && currentPosition < getItemCount() - 1) {
          bottom -= itemSpacing;
        }
        top = bottom - getDecoratedMeasuredHeight(child);
      }
      // 使用Item自己的实际尺寸来布局，而不是固定尺寸
      int left = (getWidth() - getDecoratedMeasuredWidth(child)) / 2;
      int right = left + getDecoratedMeasuredWidth(child);

      layoutDecorated(child, left, top, right, bottom);
      if (sideScale != 1f) {
        // 跨过中线的Item不缩放
        int screenCenter = getHeight() / 2;
        if (top < screenCenter && bottom > screenCenter) {
          child.setScaleX(1);
          child.setScaleY(1);
        } else {
          child.setScaleX(sideScale);
          child.setScaleY(sideScale);
        }
      }

      if (dy > 0) {
        top += getDecoratedMeasuredHeight(child);
        currentPosition++;
      } else {
        bottom -= getDecoratedMeasuredHeight(child);
        currentPosition--;
      }
      // Distance used up is the item height plus spacing after any position above 0; e.g. height
      // 1000, items 600, spacing 20: 1000 - 600 - 20 = 380 after item 0, then 380 - 620 < 0 stops
      // after item 1.
      remaining -= getDecoratedMeasuredHeight(child);
      if (currentPosition > 0) {
        remaining -= itemSpacing;
      }
    }
    // Adds one neighbour at each end when centre mode or keepFilled is on.
    fillEdges(recycler);
    // Cleared by the first fill after a layout, whether it came from a layout or a scroll; a
    // scroll fill uses anchor 0 and so adds nothing here.
    if (pendingAlign) {
      pendingAlign = false;
      if (centerMode && anchorPosition > 0) {
        View centerView = findViewByPosition(anchorPosition);
        if (centerView != null) {
          // Space above the anchor minus the spacing; when negative there is no room for the
          // previous item and it is not added.
          int details = centerView.getTop() - itemSpacing;
          if (details < 0) {
            return dy;
          }
          // Placed at index 0 so the children stay ordered by position, which the scroll and
          // recycle code relies on when reading the first and last child.
          View previousView = recycler.getViewForPosition(anchorPosition - 1);
          addView(previousView, 0);
          if (previousView == null) {
            return dy;
          }
          measureChild(previousView, 0, 0);
          int previousBottom = centerView.getTop() - itemSpacing;
          int previousTop = previousBottom - getDecoratedMeasuredHeight(previousView);

          // 使用Item自己的实际尺寸来布局，而不是固定尺寸
          int left = (getWidth() - getDecoratedMeasuredWidth(previousView)) / 2;
          int right = left + getDecoratedMeasuredWidth(previousView);

          layoutDecorated(previousView, left, previousTop, right, previousBottom);
          if (sideScale != 1f) {
            previousView.setScaleX(sideScale);
            previousView.setScaleY(sideScale);
          }
        }
      }
    }
    return dy;
  }

  /**
   * Builds the row for a horizontal scroll or layout. A positive dx appends items after the last
   * child and a negative dx prepends before the first; anchorPosition only matters when no
   * children are attached and for the spacing and centring rules. Returns the permitted scroll
   * distance.
   */
  public final int fillHorizontal(RecyclerView.Recycler recycler, int dx, int anchorPosition) {
    int innerDx = Math.abs(dx);
    int count = getChildCount();
    int left = 0;
    int right = 0;
    int currentPosition = anchorPosition;
    int remaining = innerDx;
    if (count > 0) {
      if (dx > 0) {
        View lastView = getChildAt(getChildCount() - 1);
        currentPosition = getPosition(lastView) + 1;
        left = getDecoratedRight(lastView);
        // Clamp example in centre mode: width 1000 and a 600-wide last item give bounds 200 and
        // 800; with its right edge at 900 and dx 300, 900 - 300 = 600 < 800, so only 100 is
        // returned and the item stops centred.
        if (currentPosition >= getItemCount()) {
          if (centerMode) {
            int leftBound = (getWidth() - lastView.getWidth()) / 2;
            int rightBound = lastView.getWidth() + leftBound;
            if (left - innerDx < rightBound) {
              return left - rightBound;
            }
          } else if (sideScale == 1) {
            if (left - innerDx < getWidth()) {
              return left - getWidth();
            }
          } else {
            int rightBound = lastView.getWidth();
            if (left - innerDx < rightBound) {
              return left - rightBound;
            }
          }
          return dx;
        }

        // Trailing content still reaches past the right edge after scrolling, so nothing is added.
        if (left - innerDx > getWidth()) {
          return dx;
        }
      } else if (dx < 0) {
        View firstView = getChildAt(0);
        currentPosition = getPosition(firstView) - 1;
        right = getDecoratedLeft(firstView);
        // Clamp example: width 1000, first item 600 wide centred bound 200, its left at 100 and dx
        // -300; 100 + 300 = 400 > 200 so -(200 - 100) = -100 is returned.
        if (currentPosition < 0) {
          int startBound = 0;
          if (centerMode) {
            startBound = (getWidth() - firstView.getWidth()) / 2;
          }
          if (right + innerDx > startBound) {
            return -(startBound - right);
          }
          return dx;
        }
        // The first child still begins left of the viewport after scrolling, so no item needs
        // prepending.
        if (right + innerDx < 0) {
          return dx;
        }
      }
    }
    // Same loop as the vertical fill with widths; each new item is centred on the cross axis by
    // its own measured height.
    while (remaining >= 0 && currentPosition >= 0 && currentPosition < getItemCount()) {
      View child = recycler.getViewForPosition(currentPosition);
      if (dx > 0) {
        addView(child);
      } else {
        addView(child, 0);
      }
      measureChild(child, 0, 0);
      if (dx > 0) {
        // Advances past the previous item's gap before placing this one; the anchor itself gets no
        // leading spacing.
        if (currentPosition > anchorPosition) {
          left += itemSpacing;
        }
        if (centerMode && currentPosition == anchorPosition) {
          left = (getWidth() - getDecoratedMeasuredWidth(child)) / 2;
        } else if (centerMode && currentPosition == 0) {
          left = (getWidth() - getDecoratedMeasuredWidth(child)) / 2;
        }
        right = left + getDecoratedMeasuredWidth(child);
      } else {
        // Mirrors the forward case: the gap is subtracted before laying out items that sit before
        // an already placed neighbour.
        if (currentPosition >= anchorPosition && currentPosition < getItemCount() - 1) {
          right -= itemSpacing;
        }
        left = right - getDecoratedMeasuredWidth(child);
      }
      // 使用Item自己的实际尺寸来布局，而不是固定尺寸
      int top = (getHeight() - getDecoratedMeasuredHeight(child)) / 2;
      int bottom = top + getDecoratedMeasuredHeight(child);

      layoutDecorated(child, left, top, right, bottom);
      if (sideScale != 1f) {
        // 跨过中线的Item不缩放
        int screenCenter = getWidth() / 2;
        if (left < screenCenter && right > screenCenter) {
          child.setScaleX(1);
          child.setScaleY(1);
        } else {
          child.setScaleX(sideScale);
          child.setScaleY(sideScale);
        }
      }

      if (dx > 0) {
        left += getDecoratedMeasuredWidth(child);
        currentPosition++;
      } else {
        right -= getDecoratedMeasuredWidth(child);
        currentPosition--;
      }
      // Both the item width and, after any position above 0, the spacing count against the
      // distance still to fill.
      remaining -= getDecoratedMeasuredWidth(child);
      if (currentPosition > 0) {
        remaining -= itemSpacing;
      }
    }
    fillEdges(recycler);
    if (pendingAlign) {
      pendingAlign = false;
      // Centre mode at a later page: the item before the anchor is laid out one spacing left of it
      // so the previous page peeks in.
      if (centerMode && anchorPosition > 0) {
        View centerView = findViewByPosition(anchorPosition);
        if (centerView != null) {
          int details = centerView.getLeft() - itemSpacing;
          if (details < 0) {
            return dx;
          }
          // Added at the front so getChildAt(0) stays the lowest position.
          View left1 = recycler.getViewForPosition(anchorPosition - 1);
          addView(left1, 0);
          if (left1 == null) {
            return dx;
          }
          measureChild(left1, 0, 0);
          int right1 = centerView.getLeft() - itemSpacing;
          int left2 = right1 - getDecoratedMeasuredWidth(left1);

          // 使用Item自己的实际尺寸来布局，而不是固定尺寸
          int top = (getHeight() - getDecoratedMeasuredHeight(left1)) / 2;
          int bottom = top + getDecoratedMeasuredHeight(left1);

          layoutDecorated(left1, left2, top, right1, bottom);
          if (sideScale != 1f) {
            left1.setScaleX(sideScale);
            left1.setScaleY(sideScale);
          }
        }
      }
    }
    return dx;
  }

  /**
   * 在首尾两端各补齐一个相邻的Item
   */
  public final void fillEdges(RecyclerView.Recycler recycler) {
    // Nothing to extend from when no child is attached.
    if (getChildCount() <= 0) {
      return;
    }
    // Any exception while adding the edge items is logged and swallowed, leaving the children as
    // they were laid out so far.
    try {
      boolean verticalLm = (orientation == ORIENTATION_VERTICAL);
      if (verticalLm) {
        if (centerMode || keepFilled) {
          fillEdgesVertical(recycler);
        }
        return;
      }
      boolean horizontalLm = (orientation == ORIENTATION_HORIZONTAL);
      if (horizontalLm) {
        if (centerMode || keepFilled) {
          fillEdgesHorizontal(recycler);
        }
        return;
      }
    } catch (Exception e) {
      LogUtils2.logDaltavoSdk(e.getMessage());
    }
  }

  /**
   * Adds at most one item after the last child and one before the first, using undecorated top and
   * bottom edges; the added items get no scale change.
   */
  public final void fillEdgesVertical(RecyclerView.Recycler recycler) {
    View lastView = getChildAt(getChildCount() - 1);
    // The last child starts inside or at the bottom edge, so the next position, if any, is
    // attached one spacing below it.
    if (lastView.getTop() <= getHeight()) {
      int anchorPosition = getPosition(lastView);

      if (anchorPosition + 1 < getItemCount()) {
        View nextView = recycler.getViewForPosition(anchorPosition + 1);
        addView(nextView);
        measureChild(nextView, 0, 0);

        int top = lastView.getBottom() + itemSpacing;
        int bottom = top + getDecoratedMeasuredHeight(nextView);
        int left = (getWidth() - getDecoratedMeasuredWidth(nextView)) / 2;
        int right = left + getDecoratedMeasuredWidth(nextView);

        layoutDecorated(nextView, left, top, right, bottom);
      }
    }

    View firstView = getChildAt(0);
    // The first child starts at or above the top edge, so the previous position, if any, is
    // attached one spacing above it at index 0.
    if (firstView.getTop() <= 0) {
      int anchorPosition = getPosition(firstView);

      if (anchorPosition - 1 >= 0) {
        View nextView = recycler.getViewForPosition(anchorPosition - 1);
        addView(nextView, 0);
        measureChild(nextView, 0, 0);

        int bottom = firstView.getTop() - itemSpacing;
        int top = bottom - getDecoratedMeasuredHeight(nextView);
        int left = (getWidth() - getDecoratedMeasuredWidth(nextView)) / 2;
        int right = left + getDecoratedMeasuredWidth(nextView);

        layoutDecorated(nextView, left, top, right, bottom);
      }
    }
  }

  /**
   * Horizontal twin of fillEdgesVertical, centring each added item vertically.
   */
  public final void fillEdgesHorizontal(RecyclerView.Recycler recycler) {
    View lastView = getChildAt(getChildCount() - 1);
    // Trailing neighbour is added when the last child starts no further right than the viewport
    // width.
    if (lastView.getLeft() <= getWidth()) {
      int anchorPosition = getPosition(lastView);

      if (anchorPosition + 1 < getItemCount()) {
        View nextView = recycler.getViewForPosition(anchorPosition + 1);
        addView(nextView);
        measureChild(nextView, 0, 0);

        int top = (getHeight() - getDecoratedMeasuredHeight(nextView)) / 2;
        int bottom = top + getDecoratedMeasuredHeight(nextView);

        int left = lastView.getRight() + itemSpacing;
        int right = left + getDecoratedMeasuredWidth(nextView);

        layoutDecorated(nextView, left, top, right, bottom);
      }
    }

    View firstView = getChildAt(0);
    // Leading neighbour is added when the first child starts at or left of 0.
    if (firstView.getLeft() <= 0) {
      int anchorPosition = getPosition(firstView);

      if (anchorPosition - 1 >= 0) {
        View nextView = recycler.getViewForPosition(anchorPosition - 1);
        addView(nextView, 0);
        measureChild(nextView, 0, 0);

        int top = (getHeight() - getDecoratedMeasuredHeight(nextView)) / 2;
        int bottom = top + getDecoratedMeasuredHeight(nextView);

        int right = firstView.getLeft() - itemSpacing;
        int left = right - getDecoratedMeasuredWidth(nextView);

        layoutDecorated(nextView, left, top, right, bottom);
      }
    }
  }


  /**
   * Fills first to learn the clamped distance, then reports midline crossings against positions
   * before the move, offsets the children, rescales them and recycles those fully off-screen.
   */
  @Override
  public final int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {

    // Anchor 0 is passed because children are normally attached, so the fill continues from the
    // current first or last child instead.
    int scrolled = fillVertical(recycler, dy, 0);

    // An item is reported when its leading edge would cross the midline during this step; e.g.
    // midline 500, top 520, scrolled 40 gives 480, so it is passed.
    int checkLine = getHeight() / 2;
    for (int i = 0; i < getChildCount(); i++) {
      View child = getChildAt(i);
      if (child == null) {
        continue;
      }
      // Checked before the offset below, so the positions are the ones from before the move.
      if (scrolled > 0) {
        if (child.getTop() > checkLine && child.getTop() - scrolled < checkLine) {
          if (pageListener != null) {
            pageListener.onItemPassed(getPosition(child));
          }
        }
      } else if (scrolled < 0) {
        if (child.getBottom() < checkLine && child.getBottom() - scrolled > checkLine) {
          if (pageListener != null) {
            pageListener.onItemPassed(getPosition(child));
          }
        }
      }
    }
    // Positive distances move content up, hence the negated offset.
    offsetChildrenVertical(-scrolled);
    // Scaling is skipped entirely at sideScale 1 and for a zero scroll.
    if (sideScale != 1f) {
      for (int i = 0; i < getChildCount(); i++) {
        View child = getChildAt(i);
        if (child == null) {
          continue;
        }
        // 跳过不可见的Item
        if (child.getBottom() < 0 || child.getTop() > getHeight()) {
          continue;
        }
        if (scrolled == 0) {
          continue;
        }
        // One slot is the item plus its spacing; r is how many slots the item sits from its
        // resting edge, so a scale falls linearly from 1 at rest to sideScale one slot away.
        float itemSize = child.getHeight() + itemSpacing;
        int leftAnchor;
        if (scrolled > 0) {
          int unCountStartVal = 0;
          if (centerMode) {
            unCountStartVal = (getHeight() - child.getHeight()) / 2;
          }
          leftAnchor = unCountStartVal;
          // Both branches evaluate to 1 - (1 - sideScale) * r; e.g. sideScale 0.8, slot 620,
          // distance 155 gives r 0.25 and scale 0.95. Items more than one slot away drop below
          // sideScale.
          float r = Math.abs(child.getTop() - leftAnchor) / itemSize;
          float sf;
          if (child.getTop() >= leftAnchor) {
            sf = sideScale + (1 - sideScale) * (1 - r);
          } else {
            sf = 1 - (1 - sideScale) * r;
          }
          child.setScaleX(sf);
          child.setScaleY(sf);
        } else {
          // Scrolling backwards measures from the resting bottom edge instead: the centred bottom
          // in centre mode, otherwise the item's own height.
          int unCountEndVal = child.getHeight();
          if (centerMode) {
            unCountEndVal = (getHeight() - child.getHeight()) / 2 + child.getHeight();
          }
          leftAnchor = unCountEndVal;
          float r = Math.abs(child.getBottom() - leftAnchor) / itemSize;
          float sf;
          if (child.getBottom() < leftAnchor) {
            sf = sideScale + (1 - sideScale) * (1 - r);
          } else {
            sf = 1 - (1 - sideScale) * r;
          }
          child.setScaleX(sf);
          child.setScaleY(sf);
        }
      }
    }
    // Off-screen children are collected first and removed afterwards, so the indices used while
    // walking the children stay valid.
    Queue<View> unused = new LinkedList<>();
    if (scrolled > 0) {
      for (int i = 0; i < getChildCount(); i++) {
        View child = getChildAt(i);
        if (getDecoratedBottom(child) > 0) {
          break;
        } else {
          unused.add(child);
        }
      }
    } else if (scrolled < 0) {
      // Walks from the end and stops at the first child whose top is still within one pixel of the
      // bottom edge.
      for (int i = getChildCount() - 1; i >= 0; i--) {
        View child = getChildAt(i);
        if (getDecoratedTop(child) > getHeight() + 1) {
          unused.add(child);
        } else {
          break;
        }
      }
    }

    for (View child : unused) {
      removeAndRecycleView(child, recycler);
    }
    unused.clear();
    return scrolled;
  }

  /**
   * Same steps as scrollVerticallyBy, along the x axis.
   */
  @Override
  public final int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
    // Anchor 0, as in the vertical case; the returned distance may be smaller than dx at either
    // end.
    int scrolled = fillHorizontal(recycler, dx, 0);

    int checkLine = getWidth() / 2;
    for (int i = 0; i < getChildCount(); i++) {
      View child = getChildAt(i);
      if (child == null) {
        continue;
      }
      if (scrolled > 0) {
        if (child.getLeft() > checkLine && child.getLeft() - scrolled < checkLine) {
          if (pageListener != null) {
            pageListener.onItemPassed(getPosition(child));
          }
        }
      } else if (scrolled < 0) {
        if (child.getRight() < checkLine && child.getRight() - scrolled > checkLine) {
          if (pageListener != null) {
            pageListener.onItemPassed(getPosition(child));
          }
        }
      }
    }
    // Negated because a positive dx moves content to the left.
    offsetChildrenHorizontal(-scrolled);
    if (sideScale != 1f) {
      for (int i = 0; i < getChildCount(); i++) {
        View child = getChildAt(i);
        if (child == null) {
          continue;
        }
        // 跳过不可见的Item
        if (child.getRight() < 0 || child.getLeft() > getWidth()) {
          continue;
        }
        if (scrolled == 0) {
          continue;
        }
        float itemSize = child.getWidth() + itemSpacing;
        int leftAnchor;
        if (scrolled > 0) {
          int unCountStartVal = 0;
          if (centerMode) {
            unCountStartVal = (getWidth() - child.getWidth()) / 2;
          }
          leftAnchor = unCountStartVal;
          float r = Math.abs(child.getLeft() - leftAnchor) / itemSize;
          float sf;
          if (child.getLeft() >= leftAnchor) {
            sf = sideScale + (1 - sideScale) * (1 - r);
          } else {
            sf = 1 - (1 - sideScale) * r;
          }
          child.setScaleX(sf);
          child.setScaleY(sf);
        } else {
          int unCountEndVal = child.getWidth();
          if (centerMode) {
            unCountEndVal = (getWidth() - child.getWidth()) / 2 + child.getWidth();
          }
          leftAnchor = unCountEndVal;
          float r = Math.abs(child.getRight() - leftAnchor) / itemSize;
          float sf;
          if (child.getRight() < leftAnchor) {
            sf = sideScale + (1 - sideScale) * (1 - r);
          } else {
            sf = 1 - (1 - sideScale) * r;
          }
          child.setScaleX(sf);
          child.setScaleY(sf);
        }
      }
    }
    Queue<View> unused = new LinkedList<>();
    // Unlike the vertical version, recycling follows the requested dx rather than the clamped
    // distance, so it still runs when an end clamp returned 0.
    if (dx > 0) {
      for (int i = 0; i < getChildCount(); i++) {
        View child = getChildAt(i);
        if (getDecoratedRight(child) > 0) {
          break;
        } else {
          unused.add(child);
        }
      }
    } else if (dx < 0) {
      for (int i = getChildCount() - 1; i >= 0; i--) {
        View child = getChildAt(i);
        if (getDecoratedLeft(child) > getWidth() + 1) {
          unused.add(child);
        } else {
          break;
        }
      }
    }

    // Removed views go back to the recycler for reuse by later fills.
    for (View child : unused) {
      removeAndRecycleView(child, recycler);
    }
    unused.clear();
    return scrolled;
  }

  /**
   * Jumps without animation: out-of-range positions are ignored, otherwise the next layout anchors
   * on this position and also lays out its previous neighbour.
   */
  @Override
  public final void scrollToPosition(int position) {
    if (position >= 0 && position < getItemCount()) {
      this.pendingPosition = position;
      this.currentPosition = position;
      this.pendingAlign = true;
      requestLayout();
    }
  }

  /**
   * Animates only to an attached view; anything else, including an out-of-range position, falls
   * back to re-snapping the page at the midline.
   */
  @Override
  public final void smoothScrollToPosition(
      RecyclerView recyclerView, RecyclerView.State state, int position) {
    if (position >= 0 && position < getItemCount()) {
      // Written before scrolling; if the target is not attached, snapToCenter overwrites it with
      // the page it aligns.
      this.currentPosition = position;
      View targetView = findViewByPosition(position);
      if (targetView != null) {
        // 根据方向实现不同的滚动逻辑
        if (orientation == ORIENTATION_HORIZONTAL) {
          // Distance from the target's left edge to its resting start; e.g. width 1000, target 600
          // wide at left 820 in centre mode gives 820 - 200 = 620.
          int targetCenter = targetView.getLeft() - (centerMode ? (getWidth() - targetView.getWidth()) / 2 : 0);
          this.recyclerView.smoothScrollBy(targetCenter, 0);
        } else {
          int targetCenter = targetView.getTop() - (centerMode ? (getHeight() - targetView.getHeight()) / 2 : 0);
          this.recyclerView.smoothScrollBy(0, targetCenter);
        }
      } else {
        // Target not attached, so no distance can be measured from a view.
        snapToCenter();
      }
    } else {
      snapToCenter();
    }

  }

  @Override
  public final boolean canScrollHorizontally() {
    return orientation == ORIENTATION_HORIZONTAL;
  }

  @Override
  public final boolean canScrollVertically() {
    return orientation == ORIENTATION_VERTICAL;
  }

  /**
   * Finds the first child, in child order, that covers the midline or starts within one spacing
   * after it, and smooth-scrolls it to its resting start. It returns true only when a scroll was
   * started, but reports onPageSelected and updates currentPosition whenever a page is found, even
   * with no movement.
   */
  public final boolean snapToCenter() {
    boolean isHorizontal = (orientation == ORIENTATION_HORIZONTAL);
    boolean scrolled = false;
    View theView = null;
    // Midline along the scroll axis; every alignment decision is taken relative to it.
    int checkLine = isHorizontal ? (getWidth() / 2) : (getHeight() / 2);
    for (int i = 0; i < getChildCount(); i++) {
      View child = getChildAt(i);
      if (child == null) {
        continue;
      }
      int startBound = 0;
      if (isHorizontal) {
        if (centerMode) {
          startBound = (getWidth() - child.getWidth()) / 2;
        }
      } else {
        if (centerMode) {
          startBound = (getHeight() - child.getHeight()) / 2;
        }
      }
      if (isHorizontal) {
        // An edge lying exactly on the midline decides ties, so this child is aligned even though
        // it may not overlap the middle.
        if (child.getLeft() == checkLine || child.getRight() == checkLine) {
          int edgeDistance = child.getLeft() - startBound;
          if (edgeDistance != 0) {
            recyclerView.smoothScrollBy(edgeDistance, 0);
            scrolled = true;
          }
          theView = child;
          break;
        }
        // Skips children whose start is at least one spacing past the midline or that end at or
        // before it; e.g. width 1000, midline 500: a child spanning -150 to 450 is skipped, and
        // the next at 470 is aligned by 470 - 200 = 270 in centre mode.
        if ((child.getLeft() >= checkLine && child.getLeft() - itemSpacing >= checkLine)
            || child.getRight() <= checkLine) {
          continue;
        }
        // 非居中模式下最后一项贴齐末端
        if (!centerMode && sideScale == 1 && getPosition(child) == getItemCount() - 1) {
          // The last page rests flush with the right edge, matching the end clamp of
          // fillHorizontal for the same settings.
          startBound = getWidth() - child.getWidth();
        }
        int distance = child.getLeft() - startBound;
        if (distance != 0) {
          recyclerView.smoothScrollBy(distance, 0);
          scrolled = true;
        }
        theView = child;
        break;
      } else {
        if (child.getTop() == checkLine || child.getBottom() == checkLine) {
          int edgeDistance = child.getTop() - startBound;
          if (edgeDistance != 0) {
            recyclerView.smoothScrollBy(0, edgeDistance);
            scrolled = true;
          }
          theView = child;
          break;
        }
        if ((child.getTop() >= checkLine && child.getTop() - itemSpacing >= checkLine)
            || child.getBottom() <= checkLine) {
          continue;
        }
        // 非居中模式下最后一项贴齐末端
        if (!centerMode && sideScale == 1 && getPosition(child) == getItemCount() - 1) {
          startBound = getHeight() - child.getHeight();
        }
        int distance = child.getTop() - startBound;
        if (distance != 0) {
          recyclerView.smoothScrollBy(0, distance);
          scrolled = true;
        }
        theView = child;
        break;
      }

    }

    // The selection is reported even when the page was already aligned, so each idle pass that
    // finds a page repeats it.
    if (theView != null) {
      int finalPosition = getPosition(theView);
      currentPosition = finalPosition;
      if (pageListener != null) {
        pageListener.onPageSelected(finalPosition);
      }
    }
    return scrolled;
  }

  public final int getCurrentPosition() {
    return currentPosition;
  }

  /**
   * No relayout is requested here; the new value is read by the next layout, scroll or snap.
   */
  public final void setOrientation(int orientation) {
    this.orientation = orientation;
  }
}
