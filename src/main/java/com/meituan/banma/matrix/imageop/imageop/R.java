package com.meituan.banma.matrix.imageop.imageop;

public final class R {
    private R() {
    }
}
