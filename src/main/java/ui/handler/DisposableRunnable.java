package ui.handler;

import kotlinx.coroutines.DisposableHandle;

/** Disposal handle that removes a pending Runnable from its owner's handler. */
public final class DisposableRunnable implements DisposableHandle {
    public final HandlerRunner owner;
    public final Runnable task;

    public DisposableRunnable(HandlerRunner owner, Runnable task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public final void dispose() {
        HandlerRunner owner = this.owner;
        Runnable task = this.task;
        // Removes all pending posts of this same Runnable; a task that already ran or is running
        // is unaffected.
        owner.handler.removeCallbacks(task);
    }
}
