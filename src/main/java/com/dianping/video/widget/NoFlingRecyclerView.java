/*
 * Keeps only vertical fling velocity: the horizontal part is replaced with 0 before the standard
 * RecyclerView fling runs.
 */
package com.dianping.video.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class NoFlingRecyclerView extends RecyclerView {

  public NoFlingRecyclerView(Context context) {
    super(context);
  }

  public NoFlingRecyclerView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public NoFlingRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  public final boolean fling(int velocityX, int velocityY) {
    return super.fling(0, velocityY);
  }
}
