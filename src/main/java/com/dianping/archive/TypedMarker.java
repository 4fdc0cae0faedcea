package com.dianping.archive;

/**
 * Has no members; T is used only for type checking at compile time.
 */
public interface TypedMarker<T> {
}
