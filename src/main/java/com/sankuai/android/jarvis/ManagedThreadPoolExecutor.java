/*
 * A ThreadPoolExecutor that can hand all of its work to a second pool. If LruCache2 reports
 * enabled during construction, it shrinks its own pool to one thread that times out. Every execute
 * call then goes to a delegate built by JarvisExecutors.createThreadPoolWithPolicy; otherwise
 * delegate stays null and it runs as an ordinary pool. Delegated tasks are wrapped so this class's
 * beforeExecute and afterExecute still run around them, and Comparable tasks keep their ordering
 * through PriorityTask. shutdown, shutdownNow and the size counters follow the delegate when it
 * exists.
 */
package com.sankuai.android.jarvis;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Jarvis启用时，将任务转交给Jarvis创建的线程池执行，否则按普通线程池执行
 */
public abstract class ManagedThreadPoolExecutor extends ThreadPoolExecutor {

    /**
     * Null unless enabled at construction; every override below branches on it.
     */
    public ThreadPoolExecutor delegate;

    public ManagedThreadPoolExecutor(int corePoolSize, int maximumPoolSize,
                                     TimeUnit unit,
                                     PriorityBlockingQueue<Runnable> runnableQueue,
                                     java.util.concurrent.ThreadFactory threadFactory) {
        // The base pool gets keep-alive 0 and an AbortPolicy; the delegate gets the same queue
        // object, the caller's factory, no handler and priority 1.
        super(corePoolSize, maximumPoolSize, 0, unit, runnableQueue, threadFactory,
                new AbortPolicy());
        configureDelegate(
                "glide-fifo",
                corePoolSize,
                maximumPoolSize,
                0,
                unit,
                runnableQueue,
                threadFactory,
                null,
                1);
    }

    public ManagedThreadPoolExecutor(final int corePoolSize, final int maximumPoolSize,
                                     final TimeUnit unit, final LinkedBlockingQueue<Runnable> runnableQueue,
                                     AbortPolicy rejectHandler) {
        // Here the delegate receives keep-alive 1000, the same queue object, no factory, the
        // caller's handler and priority 0.
        super(corePoolSize, maximumPoolSize, 1000, unit,
                runnableQueue, rejectHandler);
        configureDelegate(
                "DownloadManager-download",
                corePoolSize,
                maximumPoolSize,
                1000,
                unit,
                runnableQueue,
                null,
                rejectHandler,
                0);
    }

    public final void configureDelegate(String poolName,
                                   int corePoolSize, int maximumPoolSize,
                                   long keepAlive,
                                   TimeUnit unit,
                                   BlockingQueue<Runnable> runnableQueue,
                                   java.util.concurrent.ThreadFactory threadFactory,
                                   AbortPolicy rejectHandler,
                                   int priority) {
        if (LruCache2.getInstance().isEnabled()) {
            // Core goes to 1 before maximum so that maximum never drops below core, which
            // setMaximumPoolSize rejects; e.g. with core 4, setting maximum to 1 first would
            // throw.
            setCorePoolSize(1);
            setMaximumPoolSize(1);
            // A positive keep-alive must be set before allowCoreThreadTimeOut(true), which rejects
            // a zero keep-alive such as the glide constructor's.
            setKeepAliveTime(100, TimeUnit.MILLISECONDS);
            allowCoreThreadTimeOut(true);
            // The delegate keeps the caller's original sizes and keep-alive, not the shrunken
            // ones.
            delegate = JarvisExecutors.createThreadPoolWithPolicy(poolName, corePoolSize, maximumPoolSize,
                    keepAlive, unit, runnableQueue, threadFactory, rejectHandler, priority);
        }
    }


    /**
     * WrappedRunnable calls this and afterExecute around each delegated task, so subclass
     * overrides also see tasks the delegate runs.
     */
    @Override
    public void beforeExecute(Thread t, Runnable r) {
        super.beforeExecute(t, r);
    }

    @Override
    public void afterExecute(Runnable r, Throwable t) {
        super.afterExecute(r, t);
    }

    @Override
    public final void execute(Runnable command) {
        if (delegate == null) {
            super.execute(command);
            return;
        }
        // Comparable commands are wrapped in a PriorityTask so an ordering queue in the delegate
        // can still compare them; everything else gets a plain WrappedRunnable.
        if (command instanceof Comparable) {
            final PriorityTask task = new PriorityTask((Comparable & Runnable) command);
            delegate.execute(task);
        } else {
            delegate.execute(new WrappedRunnable(command));
        }
    }

    @Override
    public <T> RunnableFuture<T> newTaskFor(Runnable runnable, T value) {
        return super.newTaskFor(runnable, value);
    }

    @Override
    public final <T> RunnableFuture<T> newTaskFor(Callable<T> callable) {
        return super.newTaskFor(callable);
    }

    @Override
    public final void shutdown() {
        // The delegate stops taking work first, then this pool.
        if (delegate != null) {
            delegate.shutdown();
        }
        super.shutdown();
    }

    @Override
    public final List<Runnable> shutdownNow() {
        if (delegate != null) {
            // Only the delegate's unstarted tasks are returned; the list from this pool's own
            // shutdownNow is dropped.
            final List<Runnable> pending = delegate.shutdownNow();
            super.shutdownNow();
            return pending;
        }
        return super.shutdownNow();
    }

    @Override
    public final int getPoolSize() {
        if (delegate != null) {
            // Counts come from the delegate, since execute never reaches this pool while a
            // delegate exists.
            return delegate.getPoolSize();
        }
        return super.getPoolSize();
    }

    @Override
    public final int getActiveCount() {
        if (delegate != null) {
            return delegate.getActiveCount();
        }
        return super.getActiveCount();
    }

    /**
     * 所有任务都是WrappedRunnable
     */
    public class WrappedRunnable implements Runnable {

        public final Runnable task;

        public WrappedRunnable(Runnable task) {
            this.task = task;
        }

        @Override
        public final void run() {
            // Mirrors ThreadPoolExecutor's worker: the hooks see the inner task, runtime
            // exceptions and errors are rethrown unchanged, any other throwable is wrapped in an
            // Error, and afterExecute always receives the original throwable.
            final Thread time = Thread.currentThread();
            beforeExecute(time, task);
            Throwable thrown = null;
            try {
                task.run();
            } catch (RuntimeException x) {
                thrown = x;
                throw x;
            } catch (Error x) {
                thrown = x;
                throw x;
            } catch (Throwable x) {
                thrown = x;
                throw new Error(x);
            } finally {
                afterExecute(task, thrown);
            }
        }

    }

    public final class PriorityTask<T extends Comparable & Runnable> extends WrappedRunnable implements Comparable {
        public final T task2;

        public PriorityTask(T task) {
            //noinspection unchecked
            super(task);
            task2 = task;
        }

        @Override
        public final int compareTo(Object other) {
            // Orders by the wrapped tasks; other must also be a PriorityTask, or the cast throws
            // ClassCastException.
            return task2.compareTo(((PriorityTask<?>) other).task2);
        }
    }
}
