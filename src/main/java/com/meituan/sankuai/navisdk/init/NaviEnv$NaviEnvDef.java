package com.meituan.sankuai.navisdk.init;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**定义注解*/
@Retention(RetentionPolicy.SOURCE)
public @interface NaviEnv$NaviEnvDef{}
