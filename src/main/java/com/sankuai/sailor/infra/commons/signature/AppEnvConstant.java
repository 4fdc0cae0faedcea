package com.sankuai.sailor.infra.commons.signature;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AppEnvConstant {
    int PRO = 0;
    int TEST = 1;
    int ST = 2;
}
