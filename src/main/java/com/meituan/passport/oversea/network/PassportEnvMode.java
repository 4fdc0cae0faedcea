package com.meituan.passport.oversea.network;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/*
    Marks int values that select the passport environment; 2 selects the test environment.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface PassportEnvMode {
}
