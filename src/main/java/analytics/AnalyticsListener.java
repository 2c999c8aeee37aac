/*
 * Receives analytics messages, logs each one at verbose level, and forwards named events with
 * their parameters to one of two handlers, chosen by the event's origin tag.
 */
package analytics;

import analyticsapi.AnalyticsApi;
import android.os.Bundle;
import android.util.Log;
import events.AnalyticsEventHandler;

import java.util.Locale;

public final class AnalyticsListener implements AnalyticsApi.Listener {
    public AnalyticsEventHandler crashlyticsHandler;
    public AnalyticsEventHandler defaultHandler;

    public final void onMessageReceived(int i, Bundle bundle) {
        String format = String.format(Locale.US, "Analytics listener received message. ID: %d, Extras: %s", new Object[]{Integer.valueOf(i), bundle});
        // Level 2 is Log.VERBOSE, so the message is written only when verbose logging is enabled
        // for that tag.
        if (Log.isLoggable("FirebaseCrashlytics", 2)) {
            Log.v("FirebaseCrashlytics", format, null);
        }
        String string = bundle.getString("name");
        // Messages without a name are ignored; a missing params bundle becomes an empty one, and
        // if the chosen handler is null the event is dropped.
        if (string != null) {
            Bundle bundle2 = bundle.getBundle("params");
            if (bundle2 == null) {
                bundle2 = new Bundle();
            }
            // events tagged with origin "clx" go to the crashlytics handler
            AnalyticsEventHandler crashlyticsHandler2 = "clx".equals(bundle2.getString("_o")) ? this.crashlyticsHandler : this.defaultHandler;
            if (crashlyticsHandler2 != null) {
                crashlyticsHandler2.handleEvent(string, bundle2);
            }
        }
    }
}
