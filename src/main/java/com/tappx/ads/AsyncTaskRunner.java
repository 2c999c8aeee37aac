package com.tappx.ads;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * AsyncTaskRunner is a helper class that allows calling
 * any AsyncTask from the main thread.
 *
 */
public class AsyncTaskRunner {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Returns true if the code is executed from the main thread, false otherwise.
     */
    public static boolean isMainThread() {
        return (Looper.getMainLooper() == Looper.myLooper());
    }

    /**
     * Executes the task passed in as the first parameter
     * Ensures that the task is started from the main thread even if
     * the method is called from another thread.
     *
     * @param task
     *      Task to execute
     * @param params
     *      Parameters to pass on to the task
     */
    public static <P> void executeAsync(final AsyncTask<P, ?, ?> task, final P... params) {
        final Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;

        if (isMainThread()) {
            // AsyncTask must be started on the main thread, so calls from other threads are posted
            // there and start later.
            task.executeOnExecutor(executor, params);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    task.executeOnExecutor(executor, params);
                }
            });
        }
    }

    public static <P> void executeBackground(Runnable runnable) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(runnable);
    }

    public static void runOnMain(Runnable runnable) {
        // Always posts, even from the main thread, so the runnable runs after the current message.
        mainHandler.post(runnable);
    }
}
