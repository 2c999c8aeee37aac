/*
 * Works out once, at construction, whether data collection is enabled by default. A value saved in
 * device-protected shared preferences wins; otherwise the app manifest's meta-data entry is used;
 * otherwise the setting stays true.
 */
package datacollection;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.BaseBundle;

import androidx.core.content.ContextCompat;
import com.google.firebase.events.Publisher;

public final class DataCollectionConfig {
    public final Publisher eventSink;
    public boolean dataCollectionEnabled;

    public DataCollectionConfig(Context context, String dataCollectionKey, Publisher eventSink2) {
        Context storageContext = ContextCompat.createDeviceProtectedStorageContext(context);
        // The preferences file name is suffixed with dataCollectionKey, so each key keeps its own
        // stored setting; mode 0 is MODE_PRIVATE.
        SharedPreferences sharedPreferences = storageContext.getSharedPreferences("com.google.firebase.common.prefs:" + dataCollectionKey, 0);
        eventSink = eventSink2;
        boolean contains = sharedPreferences.contains("firebase_data_collection_default_enabled");
        boolean enabled = true;
        if (contains) {
            enabled = sharedPreferences.getBoolean("firebase_data_collection_default_enabled", true);
        } else {
            // fall back to the manifest meta-data
            try {
                PackageManager packageManager = storageContext.getPackageManager();
                if (packageManager != null) {
                    // Without GET_META_DATA, metaData is not filled in.
                    ApplicationInfo applicationInfo = packageManager.getApplicationInfo(storageContext.getPackageName(), PackageManager.GET_META_DATA);
                    if (applicationInfo != null) {
                        BaseBundle metaData = applicationInfo.metaData;
                        if (metaData != null && metaData.containsKey("firebase_data_collection_default_enabled")) {
                            // Example: with no saved preference and meta-data set to false, the
                            // result is false; with neither present, it stays true.
                            enabled = applicationInfo.metaData.getBoolean("firebase_data_collection_default_enabled");
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {}
        }
        dataCollectionEnabled = enabled;
    }
}
