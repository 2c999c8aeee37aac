/*
 * A Callable that, only when its flag is set, runs an ExecuteTask for the given service and
 * request on the service's own executor, wrapped in a TaskRunnable together with a fresh
 * TaskCompletionSource; call returns null in both cases.
 */
package analytics;

import com.google.android.gms.tasks.TaskCompletionSource;

import core.AnalyticsService;
import core.ExecuteTask;
import core.TaskExecutors;
import core.TaskRunnable;
import requests.AnalyticsRequest;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public final class DeferredTaskCallable implements Callable {
    public final boolean awaitResult;
    public final AnalyticsService service;
    public final AnalyticsRequest request;

    @Override
    public final Object call() {
        // When awaitResult is false, call does nothing and returns null.
        if (awaitResult) {
            AnalyticsService analyticsService = this.service;
            AnalyticsRequest analyticsRequest = this.request;
            Executor executor = analyticsService.executor;
            ExecuteTask executeTask = new ExecuteTask(analyticsService, analyticsRequest);
            ExecutorService executorService = TaskExecutors.executorService;
            TaskCompletionSource source = new TaskCompletionSource<>();
            // The work goes to the executor taken from the service, not to the shared
            // TaskExecutors service, and its outcome never becomes call's return value.
            executor.execute(new TaskRunnable(executeTask, source));
            // the resulting task is not waited for
            source.getTask();
        }
        return null;
    }

    public DeferredTaskCallable(boolean awaitResult2, AnalyticsService service2, AnalyticsRequest analyticsRequest) {
        this.awaitResult = awaitResult2;
        service = service2;
        request = analyticsRequest;
    }
}
