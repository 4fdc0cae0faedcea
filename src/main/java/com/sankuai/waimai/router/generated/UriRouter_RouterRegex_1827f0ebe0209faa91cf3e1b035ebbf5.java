/*
 * Registers a browser scheme handler with the given regex handler, which wraps it so it matches
 * http and https URIs.
 */
package com.sankuai.waimai.router.generated;

import com.sankuai.sailor.infra.contianer.knb.scheme.BrowserSchemeHandler;
import com.sankuai.waimai.router.regex.IRegexAnnotationInit;
import com.sankuai.waimai.router.regex.RegexAnnotationHandler;

public class UriRouter_RouterRegex_1827f0ebe0209faa91cf3e1b035ebbf5 implements IRegexAnnotationInit {

    @Override
    public void init(RegexAnnotationHandler handler) {
        handler.registerScheme(new BrowserSchemeHandler());
    }
}
