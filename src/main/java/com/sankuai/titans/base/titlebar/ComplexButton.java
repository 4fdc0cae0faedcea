package com.sankuai.titans.base.titlebar;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sankuai.titans.protocol.webcompat.elements.ITitleBarButton;

/**
 * A title bar button: a text (mTv) centred in its slot.
 */
public class ComplexButton extends FrameLayout implements ITitleBarButton {

    public final TextView mTv;

    public ComplexButton(Context context) {
        super(context);
        mTv = new TextView(context);
        mTv.setGravity(Gravity.CENTER);
        addView(mTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    @Override
    public void setText(CharSequence text) {
        mTv.setText(text);
    }

    @Override
    public void setTextColor(int color) {
        mTv.setTextColor(color);
    }

    @Override
    public void setTextSize(float size) {
        mTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }
}
