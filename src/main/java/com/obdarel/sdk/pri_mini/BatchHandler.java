/*
 * Handles two kinds of messages on the given Looper: what 1 forwards a String as a type-3
 * ReportMessage, and what 2 gathers PoolEntry objects into a pending batch grouped by label. An
 * entry with count 0 opens a batch, count 2 appends to it, count 1 closes it by sampling it into a
 * ReportBatch that is sent as type 1 or 2, and count 3 drops it. Each discard goes through flush,
 * which pushes the entries onto PoolEntry's static free list under PoolEntry.lock.
 */
package com.obdarel.sdk.pri_mini;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import java.util.ArrayList;

public final class BatchHandler extends Handler {
    /**
     * Entries of the current batch, all sharing the label of the first one; flush empties it after
     * each send or discard.
     */
    public final ArrayList pending = new ArrayList();
    public final ReportSender reporter;

    public BatchHandler(Looper looper, ReportSender reportSender) {
        super(looper);
        this.reporter = reportSender;
    }

    // Returns the pending entries to the shared pool (capped at 200) and clears the batch.
    public final void flush() {
        for (PoolEntry poolEntry : (ArrayList<PoolEntry>) this.pending) {
            poolEntry.getClass();
            Object lock = PoolEntry.lock;
            // The pool head and pool size are shared static state, so both change together under
            // the one lock.
            synchronized (lock) {
                int poolSize = PoolEntry.poolSize;
                // At size 200 the entry is not linked in, so the pool never holds more than 200
                // entries, but the entry still leaves pending.
                if (poolSize < 200) {
                    poolSize++;
                    PoolEntry.poolSize = poolSize;
                    poolEntry.next = PoolEntry.pool;
                    PoolEntry.pool = poolEntry;
                }
            }
        }
        this.pending.clear();
    }

    @Override // android.os.Handler
    public final void handleMessage(Message message) {
        // Stays null unless a closing entry yields a non-empty sample, which is the only path that
        // sends a batch.
        ReportBatch reportBatch = null;
        ReportSender reportSender = this.reporter;
        switch (message.what) {
            case 1:
                Object obj = message.obj;
                // A payload that is not a String is ignored.
                if (!(obj instanceof String)) {
                    return;
                }
                ReportMessage reportMessage3 = new ReportMessage((String) obj, 3, null);
                reportSender.getClass();
                ReportSender.send(reportMessage3);
                return;
            case 2:
                Object obj2 = message.obj;
                if (!(obj2 instanceof PoolEntry)) {
                    return;
                }
                PoolEntry poolEntry = (PoolEntry) obj2;
                String str = poolEntry.label;
                // An entry without a label cannot be grouped, so it is dropped.
                if (TextUtils.isEmpty(str)) {
                    return;
                }
                ArrayList arrayList = this.pending;
                // A different label means a new stream, so the old batch is recycled unsent before
                // the new entry is handled.
                if (!arrayList.isEmpty() && !((PoolEntry) arrayList.get(0)).label.equals(poolEntry.label)) {
                    flush();
                }
                switch (poolEntry.count) {
                    case 0:
                        // Count 0 opens a batch: anything still pending is recycled first, so the
                        // new entry always sits at index 0.
                        flush();
                        arrayList.add(poolEntry);
                        return;
                    case 1:
                        // A closing entry with no open batch is ignored.
                        if (arrayList.isEmpty()) {
                            return;
                        }
                        arrayList.add(poolEntry);
                        // Keep the first and last entries and sample the ones in between.
                        ArrayList arrayList2 = new ArrayList();
                        // Batches of up to 8 entries, the closing one included, are reported
                        // whole.
                        if (arrayList.size() <= 8) {
                            arrayList2.addAll(arrayList);
                        } else {
                            PoolEntry poolEntry2 = (PoolEntry) arrayList.get(0);
                            PoolEntry poolEntry3 = (PoolEntry) android.support.v4.media.RandomAndTextSteps.fromEnd(1, arrayList);
                            arrayList.remove(poolEntry2);
                            arrayList.remove(poolEntry3);
                            // Step is ceil(middle size / 6). Example: 20 entries leave 18 in the
                            // middle, giving a step of 3 and indices 1, 4, 7, 10, 13 and 16. With
                            // the first and last entries this makes 8 points.
                            int ceil = (int) Math.ceil((float) arrayList.size() / 6);
                            arrayList2.add(poolEntry2);
                            for (int i = 1; i < arrayList.size(); i += ceil) {
                                arrayList2.add(arrayList.get(i));
                            }
                            arrayList2.add(poolEntry3);
                        }
                        if (!arrayList2.isEmpty()) {
                            PoolEntry poolEntry4 = (PoolEntry) arrayList2.get(0);
                            reportBatch = new ReportBatch();
                            long currentTimeMillis = System.currentTimeMillis();
                            // startTime is the first sampled entry's lastUsed, and elapsed is the
                            // time since then, in milliseconds, cast to int.
                            long j = poolEntry4.lastUsed;
                            reportBatch.elapsed = (int) (currentTimeMillis - j);
                            reportBatch.startTime = j;
                            ArrayList<ReportItem> arrayList3 = new ArrayList<>();
                            for (PoolEntry poolEntry5 : (ArrayList<PoolEntry>) arrayList2) {
                                ReportItem reportItem = new ReportItem();
                                // Maps entry count to item type: 0 to 1, 1 to 3, 2 to 2, 3 to 4,
                                // and any other count to 0.
                                switch (poolEntry5.count) {
                                    case 0:
                                        reportItem.type = 1;
                                        break;
                                    case 1:
                                        reportItem.type = 3;
                                        break;
                                    case 2:
                                        reportItem.type = 2;
                                        break;
                                    case 3:
                                        reportItem.type = 4;
                                        break;
                                    default:
                                        reportItem.type = 0;
                                        break;
                                }
                                reportItem.xScale = poolEntry5.xScale;
                                reportItem.yScale = poolEntry5.yScale;
                                arrayList3.add(reportItem);
                            }
                            reportBatch.items = arrayList3;
                        }
                        if (reportBatch == null) {
                            return;
                        }
                        // Bit 1 marks a non-positive limit on the closing entry and bit 2 a zero
                        // offset. If either bit is set, the batch goes out as type 2, otherwise as
                        // type 1.
                        if (poolEntry.limit <= 0) {
                            reportBatch.flags |= 1;
                        }
                        if (poolEntry.offset == 0) {
                            reportBatch.flags |= 2;
                        }
                        if (reportBatch.flags != 0) {
                            ReportMessage reportMessage = new ReportMessage(str, 2, reportBatch);
                            reportSender.getClass();
                            ReportSender.send(reportMessage);
                        } else {
                            ReportMessage reportMessage2 = new ReportMessage(str, 1, reportBatch);
                            reportSender.getClass();
                            ReportSender.send(reportMessage2);
                        }
                        // Recycles the batch after sending, including the closing entry appended
                        // above.
                        flush();
                        return;
                    case 2:
                        // Count 2 appends to the pending list whether or not a batch was opened.
                        arrayList.isEmpty();
                        arrayList.add(poolEntry);
                        return;
                    case 3:
                        // Count 3 drops the batch without reporting it.
                        flush();
                        return;
                    default:
                        return;
                }
            default:
                return;
        }
    }
}
