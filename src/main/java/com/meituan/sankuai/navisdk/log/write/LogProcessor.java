/*
 * Runs a single background task that turns queued LogBuffer entries into timestamped text lines.
 * It takes each entry from the pending queue and renders any statistic into a message. It then
 * formats the line and puts the same entry object on the write queue for LogWriter.
 */
package com.meituan.sankuai.navisdk.log.write;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.target.f;
import com.meituan.sankuai.navisdk.log.LogExecutors;
import com.google.gson.Gson;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.StatisticLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Future;

public final class LogProcessor {
    @NonNull
    public final LogExecutors executor;

    @NonNull
    public final LogBuffer buffer;

    /**
     * Handle of the running loop; start uses it to cancel the previous loop before it submits a
     * new one.
     */
    public Future<?> workerTask;

    public LogProcessor(@NonNull LogExecutors executor, @NonNull LogBuffer buffer) {
        this.executor = executor;
        this.buffer = buffer;
    }

    @NonNull
    public final Gson gson = new Gson();

    public final void start() {
        if (workerTask != null) {
            // cancel(true) interrupts the old loop's blocking take, and the loop then ends through
            // its InterruptedException branch.
            workerTask.cancel(true);
            workerTask = null;
        }

        workerTask = executor.getMemoryExecutor().submit(new Runnable() {
            @Override
            public final void run() {
                try {
                    while (true) {
                        LogBuffer.LogEntry entry = buffer.getPendingQueue().take();
                        if (entry == null) {
                            continue;
                        }

                        StatisticLog statistic = entry.statistic;
                        if (statistic != null) {
                            // A statistic with no params becomes its thread id followed by its
                            // key; a statistic with params is serialized whole to JSON.
                            if (statistic.getParams().isEmpty()) {
                                entry.message = statistic.getProcessThreadId() + statistic.getKey();
                            } else {
                                entry.message = gson.toJson(entry.statistic);
                            }
                            entry.statistic = null;
                        }

                        // Entries with no message, such as those from enqueueEvent, pass through
                        // with line left null.
                        if (entry.message != null) {
                            String timeStr = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss_SSS", Locale.getDefault()).format(new Date(entry.timestamp));
                            // The line has the shape "<date>_<time>_<millis> <message>\r\n" and
                            // uses the default locale.
                            String line = timeStr + " " + entry.message + "\r\n";
                            entry.line = line;
                            entry.message = null;
                        }

                        buffer.getWriteQueue().put(entry);
                    }
                } catch (InterruptedException e) {
                } catch (Throwable e) {
                    f.reportFailure("key_log_memory_thread", e);
                }
            }
        });
    }
}
