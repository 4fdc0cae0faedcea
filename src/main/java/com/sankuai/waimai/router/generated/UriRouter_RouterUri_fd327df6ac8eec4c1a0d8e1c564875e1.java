/*
 * Registers the single /splash route, with an empty scheme and host, to a splash activity class
 * named by its string class name.
 */
package com.sankuai.waimai.router.generated;

import com.sankuai.waimai.router.common.IUriAnnotationInit;
import com.sankuai.waimai.router.common.UriAnnotationHandler;

public class UriRouter_RouterUri_fd327df6ac8eec4c1a0d8e1c564875e1 implements IUriAnnotationInit {

    @Override
    public void init(UriAnnotationHandler registry) {
        registry.register("", "", "/splash", "com.sankuai.sailor.shell.SplashActivity");
    }
}
