/*
 * A list row laid out as a horizontal LinearLayout whose look depends on its Style. A
 * BaseMtListItemHolder chosen by that style inflates and binds the inner layout. The text, tag,
 * hint, image, arrow and colour setters all pass through to that holder. The style is stored as an
 * int code, and two getStyle overloads convert between code and enum. Clicks go through an
 * internal wrapper that lets an optional extension decide whether the public listener runs.
 */
package com.meituan.android.common.ui.listview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.meituan.android.common.ui.R;
import com.meituan.android.common.ui.listview.extension.BaseMtListItemExtension;
import com.meituan.android.common.ui.listview.holder.BaseMtListItemHolder;
import com.meituan.android.common.ui.utils.UIUtil;
import com.sankuai.sailor.infra.commons.aop.AopHelper;

/**
 * Des：display the item
 */
public class MtListItem extends LinearLayout {

    /**
     * Bounds in dp that setImageSize clamps to.
     */
    public static final int IMAGE_SIZE_SMALL = 14;
    public static final int IMAGE_SIZE_NORMAL = 22;
    /**
     * Codes passed unchanged to the holder by setHintColorStyle.
     */
    public static final int HINT_COLOR_STYLE_GARY = 0;
    public static final int HINT_COLOR_STYLE_RED = 1;
    public static final int HINT_COLOR_STYLE_BLACK = 2;

    /**
     * Codes for Style, also read from the itemStyle XML attribute; 5, 6 and any other unlisted
     * value map to ONELINE.
     */
    public static final int STYLE_ONELINE = 0;
    public static final int STYLE_TWOLINE = 1;
    public static final int STYLE_THREELINE = 2;
    public static final int STYLE_ADDRESS = 3;
    public static final int STYLE_QUESTION = 4;
    public static final int STYLE_SHOWMORE = 7;
    /**
     * Codes passed unchanged to the holder by setShowMoreStyle.
     */
    public static final int SHOWMORE_STYLE_CENTER = 0;
    public static final int SHOWMORE_STYLE_SIDE = 1;

    public enum Style {
        ONELINE,
        TWOLINE,
        THREELINE,
        ADDRESS,
        QUESTION,
        SHOWMORE
    }

    private int style;
    private BaseMtListItemHolder holder;

    // wrap the onClickListener to deal with the extension onClick
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AopHelper.onViewClicked(v);
            // With no extension the click always reaches the public listener; an extension that
            // returns false stops it.
            boolean consume = extension != null ? extension.onClick(v) : true;
            if (consume && publicOnClickListener != null) {
                publicOnClickListener.onClick(v);
            }
        }
    };
    private View.OnClickListener publicOnClickListener;
    private BaseMtListItemExtension extension;

    public MtListItem(Context context, Style itemStyle) {
        super(context);
        style = getStyle(itemStyle);
        initView(context);
    }


    private void initAttribute(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MtListItem);
        // A missing attribute gives 0, which is ONELINE.
        style = a.getInteger(R.styleable.MtListItem_itemStyle, 0);
        a.recycle();
    }

    private void initView(Context context) {
        //set the style
        int padding = (int) UIUtil.dip2px(context, 12);
        // The style must be set before this call, which is why both constructors set style before
        // calling initView.
        holder = BaseMtListItemHolder.getHolderByStyle(style);
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(HORIZONTAL);
        setPadding(padding, 0, padding, 0);
        //inflate the layout
        View contentView = holder.inflate(context, this);
        holder.bindView(contentView);
        //display the specify style
        addView(contentView);

    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        publicOnClickListener = l;
    }

    /**
     * 通过style来设置的，在此函数中可以对style做出判断限制
     */
    public void addExtension(BaseMtListItemExtension extension) {
        // The holder for this style decides whether the extension is accepted; a refused extension
        // is left out entirely.
        if (holder.allowExtension(extension)) {
            this.extension = extension;
            extension.addExtensionView(this);
        }
    }

    public void removeExtension() {
        if (extension != null) {
            extension.removeExtensionView(this);
            extension = null;
        }
    }

    public void setText(String text) {
        if (holder != null) {
            holder.setText(text);
        }
    }

    public String getText() {
        if (holder != null) {
            return holder.getText();
        }
        return null;
    }

    /**
     * This String overload goes to the holder's tag text, not to View's own tag storage.
     */
    public void setTag(String text) {
        if (holder != null) {
            holder.setTag(text);
        }
    }

    @Override
    public String getTag() {
        if (holder != null) {
            return holder.getTag();
        }
        return null;
    }

    public void setHint(String text) {
        if (holder != null) {
            holder.setDescription(text);
        }
    }

    public String getHint() {
        if (holder != null) {
            return holder.getDescription();
        }
        return null;
    }

    public void setOnClickListener() {
        super.setOnClickListener(onClickListener);
    }

    /**
     * Any code not listed falls to ONELINE; e.g. 6 gives ONELINE.
     */
    public static Style getStyle(int style) {
        switch (style) {
            case STYLE_TWOLINE:
                return Style.TWOLINE;
            case STYLE_THREELINE:
                return Style.THREELINE;
            case STYLE_ADDRESS:
                return Style.ADDRESS;
            case STYLE_QUESTION:
                return Style.QUESTION;
            case STYLE_SHOWMORE:
                return Style.SHOWMORE;
            default:
                return Style.ONELINE;
        }
    }

    /**
     * Switching on a null Style throws a NullPointerException.
     */
    public static int getStyle(Style style) {
        switch (style) {
            case TWOLINE:
                return STYLE_TWOLINE;
            case THREELINE:
                return STYLE_THREELINE;
            case ADDRESS:
                return STYLE_ADDRESS;
            case QUESTION:
                return STYLE_QUESTION;
            case SHOWMORE:
                return STYLE_SHOWMORE;
            default:
                return STYLE_ONELINE;
        }
    }

    public Style getStyle() {
        return getStyle(style);
    }

    public MtListItem(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MtListItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The XML attribute must set the style before initView picks the holder.
        // holder.initAttribute can only run afterwards, once the holder exists.
        initAttribute(context, attrs);
        initView(context);
        holder.initAttribute(context, attrs);
    }


    public void setImage(Drawable image) {
        if (holder != null) {
            holder.setImage(image);
        }
    }

    public Drawable getImage() {
        if (holder != null) {
            return holder.getImage();
        }
        return null;
    }

    public void setImageSize(int size) {
        // Clamped to 14..22 dp, then converted to pixels; e.g. 30 becomes 22 and 10 becomes 14.
        size = Math.min(Math.max(size, IMAGE_SIZE_SMALL), IMAGE_SIZE_NORMAL);
        if (holder != null) {
            holder.setImageSize((int) UIUtil.dip2px(getContext(), size));
        }
    }

    public void showRightArrow(boolean isShow) {
        if (holder != null) {
            holder.showRightArrow(isShow);
        }
    }

    public boolean isShowRightArrow() {
        if (holder != null) {
            return holder.isShowRightArrow();
        }
        return false;
    }

    public void setTextColor(int textColorId) {
        if (holder != null) {
            holder.setTextColor(textColorId);
        }
    }

    public void setTagColor(int colorId) {
        if (holder != null) {
            holder.setTagColor(colorId);
        }
    }

    public void setShowMoreStyle(int style) {
        if (holder != null) {
            holder.setShowMoreStyle(style);
        }
    }

    public void setHintColorStyle(int style) {
        if (holder != null) {
            holder.setDescriptionColorStyle(style);
        }
    }
}
