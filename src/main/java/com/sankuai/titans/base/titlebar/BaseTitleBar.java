package com.sankuai.titans.base.titlebar;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sankuai.titans.protocol.webcompat.elements.ITitleBar;
import com.sankuai.titans.protocol.webcompat.elements.ITitleBarButton;

/**
 * The container's title bar, 48 dp high: two buttons on the left (LL is back), the page title in
 * the middle, two buttons on the right.
 */
public class BaseTitleBar extends LinearLayout implements ITitleBar {

    public final ComplexButton mButtonLL;
    public final ComplexButton mButtonLR;
    public final ComplexButton mButtonRL;
    public final ComplexButton mButtonRR;
    public final TextView mTitle;

    public BaseTitleBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        setMinimumHeight(height);
        mButtonLL = addButton(context, height);
        mButtonLL.setText("Back");
        mButtonLR = addButton(context, height);
        mTitle = new TextView(context);
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setSingleLine(true);
        mTitle.setEllipsize(TextUtils.TruncateAt.END);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTitle.setTextColor(0xFF222222);
        addView(mTitle, new LayoutParams(0, height, 1f));
        mButtonRL = addButton(context, height);
        mButtonRR = addButton(context, height);
    }

    private ComplexButton addButton(Context context, int height) {
        ComplexButton button = new ComplexButton(context);
        button.setMinimumWidth(height);
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, height));
        return button;
    }

    public ITitleBarButton getTitleLLBtn() {
        return mButtonLL;
    }

    public ITitleBarButton getTitleLRBtn() {
        return mButtonLR;
    }

    public ITitleBarButton getTitleRLBtn() {
        return mButtonRL;
    }

    public ITitleBarButton getTitleRRBtn() {
        return mButtonRR;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setTitleText(CharSequence title) {
        mTitle.setText(title);
    }

    @Override
    public void setOnBackClickListener(View.OnClickListener listener) {
        mButtonLL.setOnClickListener(listener);
    }
}
