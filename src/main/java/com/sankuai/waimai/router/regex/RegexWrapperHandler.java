package com.sankuai.waimai.router.regex;

import androidx.annotation.NonNull;

import com.sankuai.waimai.router.core.g;
import com.sankuai.waimai.router.core.h;
import com.sankuai.waimai.router.core.j;

import java.util.regex.Pattern;

// Passes a request to the wrapped handler only when its target matches the pattern
public final class RegexWrapperHandler extends h {

    public final h delegate;
    public final Pattern pattern;

    public RegexWrapperHandler(@NonNull Pattern p, @NonNull h delegate) {
        this.delegate = delegate;
        pattern = p;
    }

    @Override
    public final void d(@NonNull j request, @NonNull g callback) {
        // This forwards unconditionally, because the pattern test is done in e.
        delegate.c(request, callback);
    }

    @Override
    public final boolean e(@NonNull j request) {
        String regexTarget = request.h().toString();
        // This uses matches, not find, so the pattern must cover the whole string end to end.
        return pattern.matcher(regexTarget).matches();
    }

    @Override
    public final String toString() {
        return "RegexWrapperHandler(" + pattern + ")";
    }
}
