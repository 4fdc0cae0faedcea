/*
 * Supplies drawable resource ids for an image's placeholder and error states.
 */
package com.sankuai.waimai.mach;

import androidx.annotation.DrawableRes;

public interface DrawableProvider {
    @DrawableRes
    int getPlaceholderRes();

    @DrawableRes
    int getErrorRes();
}
