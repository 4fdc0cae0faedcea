/*
 * Logs each restrict-area result and expands the operation area when it is true. False or null
 * shows the area's empty state instead. The raw observer casts its value to Boolean, so a non-null
 * value of another type throws.
 */
package com.sankuai.sailor.homepage;

import androidx.lifecycle.Observer;

import com.dianping.codelog.Utils.SailorUtils;

public final class RestrictOrderAreaObserver implements Observer {

    public final CourierMainActivity activity;

    public RestrictOrderAreaObserver(CourierMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object responseObj) {
        Boolean restrict = (Boolean) responseObj;
        SailorUtils.logWarnWithTag("CourierMainActivity", "getRestrictOrderArea onChanged UI变化: " + restrict);
        if (restrict != null && restrict) {
            this.activity.getOperationAreaView().expand();
        } else {
            this.activity.getOperationAreaView().showEmpty();
        }
    }
}
