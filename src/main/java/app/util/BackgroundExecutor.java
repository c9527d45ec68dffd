/*
 * Provides one shared thread pool for background work, whose threads come from a factory that
 * names them. The pool keeps 5 core threads and queues up to 1024 pending tasks. It adds threads
 * beyond the core, up to 200, only when that queue is full. Extra threads end as soon as they are
 * idle (0 ms keep-alive). Once both limits are reached, execute throws RejectedExecutionException
 * because of AbortPolicy.
 */
package app.util;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.text.StringTable;

public class BackgroundExecutor {
    private static class NamedThreadFactory implements ThreadFactory {
        /**
         * Static, so each factory instance takes the next number for its name prefix.
         */
        static final AtomicInteger poolNumber = new AtomicInteger(1);
        final ThreadGroup group;
        final AtomicInteger threadNumber = new AtomicInteger(1);
        final String namePrefix;
        final int priority;

        NamedThreadFactory(int priority, String prefix) {
            this.priority = priority;
            SecurityManager s = System.getSecurityManager();
            group = (s != null) ? s.getThreadGroup() : Thread.currentThread().getThreadGroup();
            // A null prefix falls back to a string-table default. The separator and pool number
            // are appended, so the first factory's prefix ends in "1".
            namePrefix = (prefix == null ? StringTable.lookupString(-5665061861401L) : prefix) + StringTable.lookupString(-5695126632473L) + poolNumber.getAndIncrement();
        }

        @Override
        public Thread newThread(Runnable r) {
            Thread t = null;
            try {
                // Stack size 0 lets the VM choose. Thread names end in a per-factory counter
                // starting at 1. If construction throws, null is returned.
                t = new Thread(group, r, namePrefix + StringTable.lookupString(-5703716567065L) + threadNumber.getAndIncrement(), 0);
                // Threads are forced to be non-daemon and to take the factory's priority, whatever
                // the creating thread's settings are.
                if (t.isDaemon()) {
                    t.setDaemon(false);
                }
                t.setPriority(priority);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return t;
        }

        NamedThreadFactory(int priority) {
            this(priority, null);
        }
    }

    public static final Executor executor = new ThreadPoolExecutor(5, 200, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingDeque<Runnable>(1024), new NamedThreadFactory(Thread.NORM_PRIORITY), new ThreadPoolExecutor.AbortPolicy());
}
