package com.sankuai.waimai.router.regex;

import androidx.annotation.NonNull;

import com.dianping.codelog.Constants.HandlerUtils;
import com.sankuai.sailor.infra.contianer.knb.scheme.BrowserSchemeHandler;
import com.sankuai.waimai.router.components.f;
import com.sankuai.waimai.router.core.d;
import com.sankuai.waimai.router.core.g;
import com.sankuai.waimai.router.core.h;
import com.sankuai.waimai.router.core.i;
import com.sankuai.waimai.router.core.j;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public final class RegexAnnotationHandler extends com.sankuai.waimai.router.core.b {

    // Loads the registrations of all IRegexAnnotationInit implementations on first use
    public final com.sankuai.waimai.router.utils.b initializer = new com.sankuai.waimai.router.utils.b("RegexAnnotationHandler") {
        @Override
        public final void a() {
            f.a(RegexAnnotationHandler.this, IRegexAnnotationInit.class);
        }
    };

    @Override
    public final void c(@NonNull j request, @NonNull g callback) {
        // Kept ahead of super.c so the initializer is called on every request before the request
        // is handed on.
        initializer.b();
        super.c(request, callback);
    }

    @Override
    public final String toString() {
        return "RegexAnnotationHandler";
    }

    public final void reset() {
        initializer.c();
    }

    /**
     * 注册一个browser scheme的handler
     * @param schemeHandler 业务的scheme handler
     * @param filters 过滤器
     */
    public final void registerScheme(BrowserSchemeHandler schemeHandler, i... filters) {
        Pattern p = null;
        try {
            p = Pattern.compile("^http(s)?://.*");
        } catch (PatternSyntaxException e) {
            d.c(e);
        }
        // If compiling failed, p stays null and the scheme handler is dropped without any error
        // reaching the caller.
        if (p != null) {
            h browserSchemeHandler = HandlerUtils.toRouter(schemeHandler, true, filters);
            // A null result from toRouter skips registration instead of wrapping null.
            if (browserSchemeHandler != null) {
                f(new RegexWrapperHandler(p, browserSchemeHandler), 0);
            }
        }
    }
}
