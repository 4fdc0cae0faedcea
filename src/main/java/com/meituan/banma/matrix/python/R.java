package com.meituan.banma.matrix.python;

public final class R {
    // Prevent instances of R from being created.
    private R() {}
}
