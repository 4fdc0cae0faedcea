/*
 * A text view that shows icon-font glyphs. It reads the font name from the android:fontFamily
 * attribute, sets up the shared IconFontManager with the application context on first use, and
 * applies the typeface found for that name.
 */
package com.meituan.roodesign.widgets.iconfont;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class RooIconFont extends AppCompatTextView {

    public String fontFamily;

    public RooIconFont(Context context) {
        this(context, null);
    }

    public void setFontFamily(String fontFamily) {
        this.fontFamily = fontFamily;
        IconFontManager.init();

        // Yields null if the manager was never initialized or the font fails to load.
        setTypeface(IconFontManager.Holder.instance.getTypeface(fontFamily));
    }

    public RooIconFont(Context context, AttributeSet attrs) {
        // Theme defaults come through the rooIconFontStyle attribute.
        this(context, attrs, AttrIds.rooIconFontStyle);
    }

    public RooIconFont(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        final TypedArray a = context.obtainStyledAttributes(
                attrs, StyleableIds.RooIconFont, defStyleAttr,
                StyleIds.Widget_RooDesign_IconFont);
        // Null when no layout, style or default style sets the attribute.
        this.fontFamily = a.getString(StyleableIds.RooIconFont_android_fontFamily);
        a.recycle();
        IconFontManager.init();
        // 在布局Init的时候调用
        IconFontManager instance = IconFontManager.Holder.instance;

        // Only the first view created does this, passing the long-lived application context rather
        // than this view's context.
        if (!instance.isInitialized()) {
            IconFontManager.init();
            instance.initialize(context.getApplicationContext());
        }

        IconFontManager.init();
        setTypeface(instance.getTypeface(fontFamily));
    }
}
