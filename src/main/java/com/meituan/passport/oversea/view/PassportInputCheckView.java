/*
 * Vertical list of input-check messages that rebuilds its rows from a list of CheckResult2
 * entries. setData, setSingleText and clear each replace the stored list and call refreshItems,
 * which removes every row and adds one PassportInputCheckViewItem per entry, or hides the whole
 * view when the list is null or empty. Each constructor starts it hidden, so it appears only once
 * a non-empty list is set.
 */
package com.meituan.passport.oversea.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.meituan.passport.oversea.checker.CheckResult2;
import com.sankuai.common.utils.CollectionUtils;
import com.sankuai.common.utils.ColorUtils;

import java.util.ArrayList;
import java.util.List;

public class PassportInputCheckView extends LinearLayout {
    /**
     * setData stores the caller's list itself, so later changes to that list show only after
     * another refreshItems call.
     */
    public List<CheckResult2> checkResults;
    public final Context context;

    public PassportInputCheckView(Context context) {
        super(context);
        this.context = context;
        this.setOrientation(LinearLayout.VERTICAL);
        this.setVisibility(GONE);
    }

    public void setSingleText(String text) {
        CheckResult2 checkResult = new CheckResult2();
        // A NONE entry is not CORRECT, so this single row gets the #FF1F1F text color in
        // refreshItems.
        checkResult.status = PassportInputCheckViewItem.CheckState.NONE;
        checkResult.message = text;
        this.checkResults = new ArrayList<>();
        checkResults.add(checkResult);
        refreshItems();
    }


    public PassportInputCheckView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        this.setOrientation(LinearLayout.VERTICAL);
        this.setVisibility(GONE);
    }

    public PassportInputCheckView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        this.setOrientation(LinearLayout.VERTICAL);
        this.setVisibility(GONE);
    }

    public void setData(List<CheckResult2> checkResults) {
        this.checkResults = checkResults;

        this.refreshItems();
    }

    public final void clear() {
        this.checkResults = null;
        this.refreshItems();
    }

    public final void refreshItems() {
        // Rows are rebuilt from scratch on each call, so refreshing with the same list does not
        // duplicate them.
        removeAllViews();
        if (CollectionUtils.isEmpty(this.checkResults)) {
            this.setVisibility(GONE);
        } else {
            this.setVisibility(VISIBLE);
            for (CheckResult2 checkResult : checkResults) {
                PassportInputCheckViewItem view = new PassportInputCheckViewItem(context);
                view.setCheckIcon(checkResult.status);
                view.setCheckText(checkResult.message);
                // Only CORRECT entries get the translucent #70000000 text color; every other
                // status, NONE included, gets #FF1F1F.
                if (checkResult.status == PassportInputCheckViewItem.CheckState.CORRECT) {
                    view.setTextColor(ColorUtils.parseColor("#70000000", Color.TRANSPARENT));
                } else {
                    view.setTextColor(ColorUtils.parseColor("#FF1F1F", Color.TRANSPARENT));
                }

                this.addView(view);
            }
        }
    }
}
