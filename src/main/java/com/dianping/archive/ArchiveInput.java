package com.dianping.archive;

/**
 * A reader of an archived object: a run of members, each a key followed by its value. A key that
 * is zero or negative ends the object.
 */
public interface ArchiveInput {
	int readMemberKey() throws ArchiveException;

	int readInt() throws ArchiveException;

	boolean readBoolean() throws ArchiveException;

	String readString() throws ArchiveException;

	/** Skips the value of the member whose key was just read. */
	void skipValue() throws ArchiveException;
}
