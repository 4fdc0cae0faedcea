/*
 * A subclass of InProportionGridLayout whose two constructors forward the context and attributes
 * to the parent; it declares no fields or methods of its own.
 */
package com.meituan.android.base.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;

public class MultipleChoiceInProportionGridLayout extends InProportionGridLayout {
    public MultipleChoiceInProportionGridLayout(Context paramContext) {
        super(paramContext);
        new SparseBooleanArray();
    }

    public MultipleChoiceInProportionGridLayout(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        new SparseBooleanArray();
    }
}
