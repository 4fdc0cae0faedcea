package com.sankuai.xm.base.tinyorm;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * Maps one class to its table; TableRegistry loads the "<class>$$TableProxy" implementation.
 */
public interface TableProxy<T> {
    TableInfo create(T object);

    ContentValues insert(T object);

    T query(Cursor cursor);

    ContentValues update(T object, String[] updateColumns);

    String where(T object);
}
