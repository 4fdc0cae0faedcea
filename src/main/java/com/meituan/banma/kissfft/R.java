package com.meituan.banma.kissfft;

public final class R {
    private R() {
    }
}
