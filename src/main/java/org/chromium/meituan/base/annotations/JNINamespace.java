package org.chromium.meituan.base.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The C++ namespace of a class's native side. */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.SOURCE)
public @interface JNINamespace {
    String value();
}
