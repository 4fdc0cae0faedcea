/*
 * Source-only marker annotation with no elements, restricted to the library group and discarded
 * after compilation.
 */
package com.sankuai.sailor.infra.commons.widget.toast;

import androidx.annotation.RestrictTo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public @interface RooToast$Duration {
}
