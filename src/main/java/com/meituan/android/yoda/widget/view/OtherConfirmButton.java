/*
 * A common-style button with a fixed bid. When confirmed, it reports a click under that bid and
 * then calls onOtherConfirm on the model that ModelProvider finds for this view.
 */
package com.meituan.android.yoda.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.meituan.android.yoda.YodaStyles;
import com.meituan.android.yoda.model.ModelProvider;

public class OtherConfirmButton extends BaseButton {

    public OtherConfirmButton(Context context) {
        this(context, null);
    }

    public OtherConfirmButton(Context context, AttributeSet attrs) {
        this(context, attrs, YodaStyles.YodaBase_CommonButton);
    }

    public OtherConfirmButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public String getBid() {
        return "b_xrl5o12c";
    }

    @Override
    public final void confirm() {
        // The click is reported first, using the same id that getBid returns, and only then is the
        // model called.
        reportClick("b_xrl5o12c");
        ModelProvider.fromView(this).onOtherConfirm();
    }
}
