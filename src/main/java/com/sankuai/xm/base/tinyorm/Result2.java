/*
 * Pairs an integer status with an optional value. Status 0, the int default, counts as success, so
 * a fresh result reports success until setStatus changes it.
 */
package com.sankuai.xm.base.tinyorm;

public final class Result2<T> {
    public int status;
    public T value;

    public Result2() {
        value = null;
    }

    public final int getStatus() {
        return this.status;
    }

    public final T getValue() {
        return this.value;
    }

    public final boolean isSuccess() {
        return status == 0;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setValue(T t) {
        this.value = t;
    }

    public Result2(T t) {
        value = t;
    }
}
