package com.meituan.banma.matrix.alglauncher;

/**
 * The parsed output of one model run.
 */
public class Result<T> {
    private T value;

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }
}
