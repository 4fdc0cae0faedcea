package com.meituan.metrics.interfaces;

public final class R {
    private R() {
    }

    public static final class id {
        public static int rf_root_view = 2131428591;
        public static int rf_biz_module = 2131428590;


        private id() {
        }
    }
}
