package com.sankuai.waimai.machpro.component.viewpager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sankuai.waimai.daltavo.base.MachArray;
import com.sankuai.waimai.machpro.base.JSMethod;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.component.MPComponent;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.util.ConvertUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The "view-pager" tag: its children are pages that the user swipes through. "index" selects a
 * page, "scrollEnabled" allows or stops swiping, and each page change sends "change" with {index}.
 */
public class MPViewPagerComponent extends MPComponent<MPViewPagerComponent.PagerView> {
    private final List<View> pages = new ArrayList<>();

    public MPViewPagerComponent(MPContext context) {
        super(context);
    }

    @Override
    public PagerView createView() {
        PagerView pagerView = new PagerView(mMachContext.getContext());
        pagerView.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View page = pages.get(position);
                if (page.getParent() == null) {
                    container.addView(page);
                }
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                int index = pages.indexOf(object);
                return index < 0 ? POSITION_NONE : index;
            }
        });
        pagerView.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                MachMap map = new MachMap();
                map.put("index", position);
                MachArray args = new MachArray();
                args.add(map);
                dispatchEvent("change", args);
            }
        });
        return pagerView;
    }

    @Override
    public void onAppendChild(MPComponent child, MPComponent anchor) {
        int index = anchor == null ? -1 : pages.indexOf(anchor.getView());
        pages.add(index < 0 ? pages.size() : index, child.getView());
        mView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onRemoveChild(MPComponent child) {
        if (pages.remove(child.getView())) {
            mView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void updateAttribute(String key, Object value) {
        if ("index".equals(key)) {
            mView.setCurrentItem(ConvertUtils.toInt(value), false);
        } else if ("scrollEnabled".equals(key)) {
            setScrollEnabled(ConvertUtils.toBoolean(value));
        } else {
            super.updateAttribute(key, value);
        }
    }

    @JSMethod(methodName = "setScrollEnabled")
    public void setScrollEnabled(boolean scrollEnabled) {
        mView.scrollEnabled = scrollEnabled;
    }

    @JSMethod(methodName = "scrollToIndex")
    public void scrollToIndex(int index, boolean animated) {
        mView.setCurrentItem(index, animated);
    }

    /** A ViewPager that ignores swipes while scrolling is off. */
    public static class PagerView extends ViewPager {
        boolean scrollEnabled = true;

        public PagerView(Context context) {
            super(context);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            return scrollEnabled && super.onInterceptTouchEvent(ev);
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            return scrollEnabled && super.onTouchEvent(ev);
        }
    }
}
