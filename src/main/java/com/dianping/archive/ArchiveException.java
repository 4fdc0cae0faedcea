/*
 * Checked exception carrying only a message; ArchiveHandler.handle may throw it.
 */
package com.dianping.archive;

public final class ArchiveException extends Exception {
	private static final long serialVersionUID = 1487813400896347945L;

	public ArchiveException(String s) {
		super(s);
	}
}
