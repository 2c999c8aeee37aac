/*
 * Runs one of two clean-up actions on a stored Context as an RxJava Action: either finishing it as
 * an activity, or deleting the app's cache directory.
 */
package maintenance;

import android.app.Activity;
import android.content.Context;

import io.reactivex.rxjava3.functions.Action;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;

import kotlin.io.FilesKt;

public final class ActivityOrCacheRunnable implements Action {
    // 0 finishes the activity, any other value clears the cache directory.
    public final int variant;
    public final Context context;

    public ActivityOrCacheRunnable(Context context, int variant) {
        this.variant = variant;
        this.context = context;
    }

    @Override
    public final void run() {
        int variant = this.variant;
        Context context = this.context;
        switch (variant) {
            case 0:
                Intrinsics.checkNotNullParameter(context, "$context");
                ((Activity) context).finish();
                break;
            default:
                Intrinsics.checkNotNullParameter(context, "$context");
                // Removes the cache directory itself along with its contents; the boolean result
                // of deleteRecursively is ignored, so a partial failure goes unnoticed.
                FilesKt.deleteRecursively(new File(context.getCacheDir().getPath()));
                break;
        }
    }
}
