package com.meituan.android.base;

import com.meituan.android.common.locate.MtLocation;

/**
 * Told the steps of a city locate: the fix (a), the located city's id (b), a failed locate (c), and a locate that
 * ended on the city the controller already holds (d).
 */
public interface d {
    void a(MtLocation location);

    void b(long cityId);

    void c();

    void d();
}
