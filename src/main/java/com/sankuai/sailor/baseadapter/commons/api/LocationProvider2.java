/*
 * Abstract source from which callers obtain the current MtLocation.
 */
package com.sankuai.sailor.baseadapter.commons.api;

import com.meituan.android.common.locate.MtLocation;

public abstract class LocationProvider2 {

    public abstract MtLocation getLocation();

}
