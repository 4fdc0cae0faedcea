/*
 * Registers two routes with an empty scheme and host, impage and merchantIMPage, each served by a
 * newly created page handler instance rather than an activity class name.
 */
package com.sankuai.waimai.router.generated;

import com.sankuai.sailor.oversea.im.cb_im.scheme.CbIMPageHandler;
import com.sankuai.sailor.oversea.im.scheme.IMPageHandler;
import com.sankuai.waimai.router.common.IUriAnnotationInit;
import com.sankuai.waimai.router.common.UriAnnotationHandler;

public class UriRouter_RouterUri_cc873bc5e0548b5ef58ec4f3969f0013 implements IUriAnnotationInit {

    @Override
    public void init(UriAnnotationHandler registry) {
        registry.register("", "", "impage", new IMPageHandler());
        registry.register("", "", "merchantIMPage", new CbIMPageHandler());
    }
}
