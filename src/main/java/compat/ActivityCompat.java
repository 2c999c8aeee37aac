/*
 * Collects static wrappers around Activity calls for finishing, starting for a result,
 * shared-element transitions, bubble launch checks and runtime permissions, grouped into nested
 * holder classes. Most wrappers pass their arguments unchanged to the matching Activity method and
 * return its result. d_2.b instead first asks the application's PackageManager through reflection
 * and uses the Activity only as a fallback. Extending ContextCompat lets its static helpers be
 * called through this class name as well. No state is held beyond the constant a.
 */
package compat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.SharedElementCallback;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import java.lang.reflect.InvocationTargetException;

public final class ActivityCompat extends ContextCompat {
    public static final int a;

    public interface f_2 {
        void validateRequestPermissionsRequestCode(int i);
    }

    static {
        a = 0;
    }

    public static final class a_3 {
        public static void finishAffinity(Activity activity) {
            activity.finishAffinity();
        }

        public static void startActivityForResult(Activity activity, Intent intent, int i, Bundle bundle) {
            activity.startActivityForResult(intent, i, bundle);
        }

        public static void startIntentSenderForResult(Activity activity, IntentSender intentSender, int i, Intent intent, int i2, int i3, int i4, Bundle bundle) throws IntentSender.SendIntentException {
            activity.startIntentSenderForResult(intentSender, i, intent, i2, i3, i4, bundle);
        }
    }

    public static final class b_2 {
        public static void finishAfterTransition(Activity activity) {
            activity.finishAfterTransition();
        }

        public static void postponeEnterTransition(Activity activity) {
            activity.postponeEnterTransition();
        }

        public static void setEnterSharedElementCallback(Activity activity, SharedElementCallback sharedElementCallback) {
            activity.setEnterSharedElementCallback(sharedElementCallback);
        }

        public static void setExitSharedElementCallback(Activity activity, SharedElementCallback sharedElementCallback) {
            activity.setExitSharedElementCallback(sharedElementCallback);
        }

        public static void startPostponedEnterTransition(Activity activity) {
            activity.startPostponedEnterTransition();
        }
    }

    public static final class c_2 {
        /**
         * Takes the listener as Object and casts it, so anything other than a
         * SharedElementCallback.OnSharedElementsReadyListener throws ClassCastException before
         * onSharedElementsReady runs.
         */
        public static void a(Object obj) {
            ((SharedElementCallback.OnSharedElementsReadyListener) obj).onSharedElementsReady();
        }

        public static void requestPermissions(Activity activity, String[] strArr, int i) {
            activity.requestPermissions(strArr, i);
        }

        public static boolean c(Activity activity, String str) {
            return activity.shouldShowRequestPermissionRationale(str);
        }
    }

    public static final class d_2 {

        /**
         * Looks up shouldShowRequestPermissionRationale(String) on PackageManager at run time and
         * calls it on the application's manager with str. When that method does not exist, throws,
         * or cannot be accessed, the Activity's own check of the same permission answers instead.
         */
        @SuppressLint({"BanUncheckedReflection"})
        public static boolean b(Activity activity, String str) {
            try {
                PackageManager packageManager = activity.getApplication().getPackageManager();
                // invoke returns Object, which is cast to Boolean and unboxed into the boolean
                // result.
                return (Boolean) PackageManager.class.getMethod("shouldShowRequestPermissionRationale", new Class[]{String.class}).invoke(packageManager, new Object[]{str});
            } catch (NoSuchMethodException unused) {
                return activity.shouldShowRequestPermissionRationale(str);
            } catch (InvocationTargetException unused2) {
                return activity.shouldShowRequestPermissionRationale(str);
            } catch (IllegalAccessException unused3) {
                return activity.shouldShowRequestPermissionRationale(str);
            }
        }

        /**
         * Forwards straight to Activity.isLaunchedFromBubble with no fallback.
         */
        public static boolean isLaunchedFromBubble(Activity activity) {
            return activity.isLaunchedFromBubble();
        }
    }

    public static final class e {
        public static boolean a(Activity activity, String str) {
            return activity.shouldShowRequestPermissionRationale(str);
        }
    }
}
