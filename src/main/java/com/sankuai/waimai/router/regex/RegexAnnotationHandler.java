/*
 * Routes requests through a chain of child handlers that come from the IRegexAnnotationInit
 * implementations loaded by AnnotationLoader. Those implementations are loaded lazily, through the
 * initializer, when a request arrives. Each registerScheme call compiles a fixed http/https
 * pattern and converts the business handler to a UriHandler with the given interceptors. It then
 * adds the result to the chain, wrapped in a RegexWrapperHandler. Requests then pass to
 * ChainedHandler's own dispatch, where each wrapper applies its pattern check.
 */
package com.sankuai.waimai.router.regex;

import androidx.annotation.NonNull;

import com.dianping.codelog.Constants.ReflectUtils2;
import com.sankuai.sailor.infra.contianer.knb.scheme.BrowserSchemeHandler;
import com.sankuai.waimai.router.components.AnnotationLoader;
import com.sankuai.waimai.router.core.ChainedHandler;
import com.sankuai.waimai.router.core.Debugger;
import com.sankuai.waimai.router.core.UriCallback;
import com.sankuai.waimai.router.core.UriHandler;
import com.sankuai.waimai.router.core.UriInterceptor;
import com.sankuai.waimai.router.core.UriRequest;
import com.sankuai.waimai.router.utils.LazyInit;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public final class RegexAnnotationHandler extends ChainedHandler {

    // Loads the registrations of all IRegexAnnotationInit implementations on first use
    public final LazyInit initializer = new LazyInit("RegexAnnotationHandler") {
        @Override
        public final void onInit() {
            AnnotationLoader.load(RegexAnnotationHandler.this, IRegexAnnotationInit.class);
        }
    };

    @Override
    public final void handle(@NonNull UriRequest request, @NonNull UriCallback callback) {
        // Kept ahead of super.handle so the initializer is called on every request before the request
        // is handed on.
        initializer.ensureInitialized();
        super.handle(request, callback);
    }

    @Override
    public final String toString() {
        return "RegexAnnotationHandler";
    }

    /**
     * Only the initializer's flag is cleared here; child handlers already added stay in the chain.
     */
    public final void reset() {
        initializer.initialized = false;
    }

    /**
     * 注册一个browser scheme的handler
     * @param schemeHandler 业务的scheme handler
     * @param filters 过滤器
     */
    public final void registerScheme(BrowserSchemeHandler schemeHandler, UriInterceptor... filters) {
        Pattern p = null;
        try {
            p = Pattern.compile("^http(s)?://.*");
        } catch (PatternSyntaxException e) {
            Debugger.fatalException(e);
        }
        // If compilation fails, the error is passed to Debugger.fatalException and no handler is
        // added.
        if (p != null) {
            UriHandler browserSchemeHandler = ReflectUtils2.toRouter(schemeHandler, true, filters);
            // A null result from ReflectUtils2.toRouter leaves the chain unchanged; only a
            // converted handler is wrapped and added.
            if (browserSchemeHandler != null) {
                addChildHandler(new RegexWrapperHandler(p, browserSchemeHandler), 0);
            }
        }
    }
}
