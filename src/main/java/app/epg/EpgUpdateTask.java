package app.epg;

import gi.a_2;
import app.log.Logger;

/**
 * Measures and logs how long today's EPG update took.
 */
public final class EpgUpdateTask implements a_2 {
    public final rj.t_2 timestamp;
    public final EpgFetchUseCase owner;

    public EpgUpdateTask(rj.t_2 timestamp, EpgFetchUseCase owner) {
        this.timestamp = timestamp;
        this.owner = owner;
    }

    @Override
    public final void run() {
        rj.t_2 timestamp = this.timestamp;
        EpgFetchUseCase owner = this.owner;
        rj.i_2.f(timestamp, "$timestamp");
        rj.i_2.f(owner, "this$0");
        // On entry timestamp.a holds the start time in ms and is overwritten with the elapsed
        // time: start 1000, now 1250 gives 250. A second run would subtract from a duration, not a
        // start time.
        timestamp.a = System.currentTimeMillis() - timestamp.a;
        Logger.LoggerDefaults.log(owner.logger, "FetchTodaysEpgAndUpdateInternalDatabaseUseCase",
                android.support.v4.media.session.f_2.i(android.support.v4.media.c_2.m("Update Today's EPG took "), timestamp.a, "ms"), null, 4, null);
    }
}
