package al;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.leanback.app.ProgressBarManager;

import session.UnauthorizedHandler;
import settings.SettingsProvider;

/**
 * Module of the app-wide objects built from the application context: the default preferences,
 * the settings entry point, the handler of a refused session and the progress bar manager.
 */
public final class b_2 {

    public SharedPreferences sharedPreferences(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public SettingsProvider settingsProvider(Context context) {
        return new SettingsProvider(context);
    }

    /** A refused session starts the app over from its launcher screen, in a new task. */
    public UnauthorizedHandler unauthorizedHandler(Context context) {
        SettingsProvider settings = settingsProvider(context);
        return settings::restartApp;
    }

    public ProgressBarManager progressBarManager(Context context) {
        return new ProgressBarManager();
    }
}
