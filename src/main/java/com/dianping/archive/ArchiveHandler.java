/*
 * Contract for a handler that processes one ArchiveInput and may fail with ArchiveException.
 */
package com.dianping.archive;

public interface ArchiveHandler {
	void handle(ArchiveInput input) throws ArchiveException;
}
