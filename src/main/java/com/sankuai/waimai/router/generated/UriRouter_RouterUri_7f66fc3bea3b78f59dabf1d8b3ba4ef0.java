/*
 * Maps the passport scheme, host app.example and path /daltavo to a passport activity class named
 * by its string class name.
 */
package com.sankuai.waimai.router.generated;

import com.sankuai.waimai.router.common.IUriAnnotationInit;
import com.sankuai.waimai.router.common.UriAnnotationHandler;

public class UriRouter_RouterUri_7f66fc3bea3b78f59dabf1d8b3ba4ef0 implements IUriAnnotationInit {

    @Override
    public void init(UriAnnotationHandler registry) {
        registry.register("passport", "app.example", "/daltavo", "com.meituan.passport.mach.PassportMPActivity");
    }
}
