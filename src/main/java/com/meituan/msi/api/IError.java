package com.meituan.msi.api;

/**
 * An MSI failure: its code, category and message.
 */
public interface IError {
    int getCode();

    int getCategory();
}
