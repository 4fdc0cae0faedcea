package com.meituan.banma.storage;

public final class R {

    private R() {
    }

    public static final class string {

        public static int app_name = 2131952102;

        private string() {
        }
    }

}
