/*
 * Both methods hand tasks to one static pool of two threads shared across the process, so at most
 * two tasks run at once and the rest wait in its queue.
 */
package photogrid.collagemaker.photocollage.squarefit.libcommon.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs work off the UI thread on a small shared pool.
 */
public class AsyncExecutor {
    private static final ExecutorService executor = Executors.newFixedThreadPool(2);

    public static void execute(Runnable task) {
        executor.execute(task);
    }

    /**
     * An exception thrown by the task is kept in the Future and rethrown from get(); with execute
     * it goes to the thread's uncaught-exception handler instead.
     */
    public static Future<?> submit(Runnable task) {
        return executor.submit(task);
    }
}
