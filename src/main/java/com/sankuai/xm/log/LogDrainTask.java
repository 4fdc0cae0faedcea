/*
 * Drains LogQueue.pendingEntries: it snapshots and clears the list under the LogQueue class lock,
 * then passes each non-null entry's tag, message and detail to the reporter.
 */
package com.sankuai.xm.log;

import com.sankuai.sailor.infra.middleware.upgrade.CommonUtils2;

import java.util.LinkedList;
import java.util.List;

public final class LogDrainTask implements Runnable {

	@Override
	public final void run() {
		try {
			List<LogQueue.LogEntry> pending;
			synchronized(LogQueue.class) {
				LinkedList<LogQueue.LogEntry> queue = LogQueue.pendingEntries;
				// Copying then clearing inside the lock holds it only for the copy, not while
				// entries are written.
				pending = new LinkedList<>(queue);
				queue.clear();
			}

			for(LogQueue.LogEntry entry : pending) {
				if(entry != null) {
					LogQueue.reporter.logWarning(LogQueue.LogEntry.getTag(entry), LogQueue.LogEntry.getMessage(entry), LogQueue.LogEntry.getDetail(entry));
				}
			}
		}
		catch(Exception e) {
			// An exception ends this run, and snapshot entries after the failing one are lost
			// because the queue was already cleared.
			System.out.println(CommonUtils2.stackTraceToString(e));
		}
	}
}
