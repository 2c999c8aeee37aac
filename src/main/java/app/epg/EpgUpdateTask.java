package app.epg;

import io.reactivex.rxjava3.functions.Action;
import app.log.Logger;

/**
 * Measures and logs how long today's EPG update took.
 */
public final class EpgUpdateTask implements Action {
    public final kotlin.jvm.internal.Ref.LongRef timestamp;
    public final EpgFetchUseCase owner;

    public EpgUpdateTask(kotlin.jvm.internal.Ref.LongRef timestamp, EpgFetchUseCase owner) {
        this.timestamp = timestamp;
        this.owner = owner;
    }

    @Override
    public final void run() {
        kotlin.jvm.internal.Ref.LongRef timestamp = this.timestamp;
        EpgFetchUseCase owner = this.owner;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(timestamp, "$timestamp");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(owner, "this$0");
        // On entry timestamp.element holds the start time in ms and is overwritten with the elapsed
        // time: start 1000, now 1250 gives 250. A second run would subtract from a duration, not a
        // start time.
        timestamp.element = System.currentTimeMillis() - timestamp.element;
        owner.getLogger().log("FetchTodaysEpgAndUpdateInternalDatabaseUseCase",
                "Update Today's EPG took " + timestamp.element + "ms", Logger.LogLevel.DEBUG);
    }
}
