/*
 * A serializable value whose count is always zero and for which isEqualTo returns false on every
 * non-null argument, itself included.
 */
package com.dianping.video.model;

import java.io.Serializable;

public final class PlaceholderInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public int getCount() {
        return 0;
    }

    public boolean isEqualTo(PlaceholderInfo filterData) {
        // fails on null
        filterData.getClass();
        return false;
    }
}
