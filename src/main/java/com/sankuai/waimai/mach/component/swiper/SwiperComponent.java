package com.sankuai.waimai.mach.component.swiper;

import android.view.View;

import com.sankuai.waimai.mach.component.base.MachBaseComponent;

/**
 * The base of a swiper tag's component (pages swiped sideways). A scroller inside one keeps its
 * own drags from it.
 */
public abstract class SwiperComponent<V extends View> extends MachBaseComponent<V> {
}
