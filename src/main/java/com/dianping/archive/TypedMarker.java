package com.dianping.archive;

/**
 * Makes the objects of type T that an archive holds, by their type code.
 */
public interface TypedMarker<T> {
	T newMessage(int type);
}
