package org.chromium.meituan.base;

/** Lets a test put a mock in place of a class's native implementation. */
public interface JniStaticTestMocker<T> {
    void setInstanceForTesting(T instance);
}
