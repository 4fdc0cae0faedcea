/*
 * A View that draws an ordered list of title and dish items with separate paints for each kind.
 * The constructor resolves sizes and colours from styled attributes, falling back to resource
 * values. setMenuItems stores the list and requests layout. onMeasure then walks the items to work
 * out wrap widths and the view height, and onDraw repeats the same walk. Titles wrap across the
 * full inner width, while dish items also reserve room for the price and pricePadding.
 */
package com.meituan.android.widget.menu;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.android.common.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示菜单的View，菜单项分为标题和菜品两种。
 */
public class MenuView extends View {

    public final float pricePadding;

    public final Paint titlePaint;
    public final Paint contentPaint;

    /**
     * 当前MenuView中展示的菜单列表:
     * <p/>
     * 可以有两种：
     * 1. 标题
     * 2. 菜单项
     * <p/>
     * 按照顺序进行放置
     */
    public List<MenuItem> menuItems;

    public MenuView(Context context) {
        this(context, null);
    }

    public MenuView(Context context, AttributeSet attrs) {
        // Uses the theme's menu view style attribute as the default style, so themes can restyle
        // every instance.
        this(context, attrs, R.attr.mtMenuViewStyle);
    }

    public MenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float dimensionPixelTextSize;
        int defaultTitleColor;
        int defaultContentColor;
        float defaultSepPadding;
        float defaultTitlePadding;
        float defaultContentPadding;
        float defaultPricePadding;
        float defaultLineSpacing;
        Resources res = context.getResources();
        // One shared text size serves as the default for both the title and the content paint.
        dimensionPixelTextSize = res.getDimension(R.dimen.commonui_menu_view_text_size);
        defaultTitleColor = res.getColor(R.color.commonui_menu_view_title_color);
        defaultContentColor = res.getColor(R.color.commonui_menu_view_content_color);
        defaultSepPadding = res.getDimension(R.dimen.commonui_menu_view_sep_padding);
        defaultTitlePadding = res.getDimension(R.dimen.commonui_menu_view_title_padding);
        defaultContentPadding = res.getDimension(R.dimen.commonui_menu_view_content_padding);
        defaultPricePadding = res.getDimension(R.dimen.commonui_menu_view_price_padding);
        defaultLineSpacing = res.getDimension(R.dimen.commonui_menu_view_line_spacing);

        // Values are looked up in the XML attributes, then the defStyleAttr style; each getter's
        // second argument is used when neither sets the attribute.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MenuView,
                defStyleAttr, 0);

        float separatePadding = a.getDimension(R.styleable.MenuView_sepPadding, defaultSepPadding);

        float titlePadding = a.getDimension(R.styleable.MenuView_menuTitlePadding, defaultTitlePadding);


        float contentPaddingLeft = a.getDimension(R.styleable.MenuView_contentPaddingMenuView, defaultContentPadding);


        pricePadding = a.getDimension(R.styleable.MenuView_pricePadding, defaultPricePadding);

        // 行间距
        float lineSpacing = a.getDimension(R.styleable.MenuView_lineSpacing, defaultLineSpacing);

        // 标题文字的画笔
        titlePaint = new Paint();
        titlePaint.setAntiAlias(true);
        titlePaint.setTextSize(a.getDimension(R.styleable.MenuView_titleSize, dimensionPixelTextSize));
        titlePaint.setColor(a.getColor(R.styleable.MenuView_titleColor, defaultTitleColor));

        // 菜品和售价的画笔
        contentPaint = new Paint();
        contentPaint.setAntiAlias(true);
        contentPaint.setTextSize(a.getDimension(R.styleable.MenuView_contentSize, dimensionPixelTextSize));
        contentPaint.setColor(a.getColor(R.styleable.MenuView_contentColor, defaultContentColor));

        // Must come after every read from the TypedArray, since a recycled array cannot be read.
        a.recycle();
    }

    public static ArrayList wrapText(Paint paint, float widthPixels) {
        ArrayList<Integer> lines = new ArrayList<Integer>();
        throw null;
    }

    /**
     * A null list is ignored and the previous list kept; otherwise the caller's list is held by
     * reference, so later changes to it show up on the next layout.
     */
    public void setMenuItems(List<MenuItem> menuItems) {
        if (menuItems == null) {
            return;
        }

        this.menuItems = menuItems;

        // The height depends on the items, so a new measure pass is needed, not just a redraw.
        requestLayout();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (menuItems == null) {
            return;
        }

        // Uses the measured width so that the wrap widths match those computed in onMeasure.
        final int width = getMeasuredWidth();
        final int paddingLeft = getPaddingLeft();
        final int paddingRight = getPaddingRight();
        final int paddingTop = getPaddingTop();
        for (int i = 0; i < menuItems.size(); ++i) {
            MenuItem item = menuItems.get(i);
            if (item instanceof TitleMenuItem) {
                wrapText(titlePaint, width - paddingLeft - paddingRight);
                throw null;
            } else if (item instanceof ContentMenuItem) {
                final float priceTextWidth = contentPaint.measureText(null);
                // Room is left for the price at the right: width 720, both paddings 20,
                // pricePadding 16 and price width 80 leave 720 - 20 - 16 - 80 - 20 = 584 px for
                // the name.
                wrapText(contentPaint, width - paddingLeft - pricePadding - priceTextWidth - paddingRight);
                throw null;
            }
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no items the view takes no space until setMenuItems is called.
        if (menuItems == null) {
            setMeasuredDimension(0, 0);
            return;
        }

        // The spec size is used whatever the measure mode, so the view always fills the width it
        // is offered.
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int paddingLeft = getPaddingLeft();
        final int paddingRight = getPaddingRight();
        final int paddingTop = getPaddingTop();
        final int paddingBottom = getPaddingBottom();
        // A running vertical offset that starts below the top padding, so the final height
        // includes both paddings.
        float startVerticalTextOffset = paddingTop; // 垂直方向上文字的位置
        for (int i = 0; i < menuItems.size(); ++i) {
            MenuItem item = menuItems.get(i);
            if (item instanceof TitleMenuItem) {
                wrapText(titlePaint, width - paddingLeft - paddingRight);
                throw null;
            } else if (item instanceof ContentMenuItem) {
                final float priceTextWidth = contentPaint.measureText(null);
                wrapText(contentPaint, width - paddingLeft - pricePadding - priceTextWidth - paddingRight);
                throw null;
            }
        }

        // Bottom padding closes the running total, which is truncated to int for the measured
        // height.
        startVerticalTextOffset += paddingBottom;
        setMeasuredDimension(width, (int) startVerticalTextOffset);
    }

}
