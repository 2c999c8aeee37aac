/*
 * Looks up a work spec by id under the work processor's lock. If a spec is found and has
 * constraints, it is put into f keyed by ViewBinder.keyOf and appended to g, and g is passed to
 * w.replace, all while synchronized on c. The spec is copied out before the first lock is
 * released, so the two locks are never held together.
 */
package app.lorsalia;

import app.binding.ViewBinder;

import app.workspec.WorkSpec;

import app.workruntime.WorkProcessor;
import app.workruntime.WorkerWrapper;

public final class ForegroundStartRunnable implements Runnable {
    public final androidx.work.impl.foreground.a_2 processor;
    public final String workSpecId;

    // Starts tracking the work spec's constraints if its work is running.
    @Override
    public final void run() {
        WorkProcessor workProcessor = this.processor.a.processor;
        String id = workSpecId;
        WorkSpec workSpec;
        synchronized (workProcessor.lock) {
            // lorsaLiaMap wins over enqueuedWorkMap when both hold the id; an id in neither map
            // changes nothing.
            WorkerWrapper wrapper = (WorkerWrapper) workProcessor.lorsaLiaMap.get(id);
            if (wrapper == null) {
                wrapper = (WorkerWrapper) workProcessor.enqueuedWorkMap.get(id);
            }
            workSpec = wrapper != null ? wrapper.workSpec : null;
        }
        if (workSpec != null && workSpec.hasConstraints()) {
            synchronized(this.processor.c) {
                this.processor.f.put(ViewBinder.keyOf(workSpec), workSpec);
                this.processor.g.add(workSpec);
                androidx.work.impl.foreground.a_2 dispatcher = this.processor;
                dispatcher.w.replace(dispatcher.g);
            }
        }

    }

    public ForegroundStartRunnable(androidx.work.impl.foreground.a_2 processor, String id) {
        this.processor = processor;
        this.workSpecId = id;
    }
}
