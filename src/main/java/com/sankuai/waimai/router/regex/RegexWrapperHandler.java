/*
 * Guards a delegate handler with a regex. shouldHandle tests the request URI's full string form
 * against the pattern. handleInternal forwards the same request and callback to the delegate's
 * handle. RegexAnnotationHandler builds one of these for each browser scheme handler it registers.
 */
package com.sankuai.waimai.router.regex;

import androidx.annotation.NonNull;

import com.sankuai.waimai.router.core.UriCallback;
import com.sankuai.waimai.router.core.UriHandler;
import com.sankuai.waimai.router.core.UriRequest;

import java.util.regex.Pattern;

// Passes a request to the wrapped handler only when its target matches the pattern
public final class RegexWrapperHandler extends UriHandler {

    public final UriHandler delegate;
    public final Pattern pattern;

    public RegexWrapperHandler(@NonNull Pattern p, @NonNull UriHandler delegate) {
        this.delegate = delegate;
        pattern = p;
    }

    @Override
    public final void handleInternal(@NonNull UriRequest request, @NonNull UriCallback callback) {
        delegate.handle(request, callback);
    }

    @Override
    public final boolean shouldHandle(@NonNull UriRequest request) {
        String regexTarget = request.getUri().toString();
        // matches() requires the entire URI string to fit the pattern, not just a prefix.
        return pattern.matcher(regexTarget).matches();
    }

    @Override
    public final String toString() {
        return "RegexWrapperHandler(" + pattern + ")";
    }
}
