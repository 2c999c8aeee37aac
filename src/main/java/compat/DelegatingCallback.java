/*
 * One class stands in for many small callbacks. Each instance holds a target object and an integer
 * classId, and the interface method the caller invokes decides which kind of callback it acts as.
 * apply, b, getAdsLoader, invoke, subscribe and then branch on classId and cast target to the type
 * that branch expects. accept, d, e, onFocusSearch, i, g, f and a ignore classId and cast target
 * directly. A mismatch between the method called, classId and target's type surfaces as a
 * ClassCastException at call time, not at construction.
 */
package compat;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.leanback.widget.BrowseFrameLayout;
import androidx.media3.exoplayer.source.ads.AdsLoader;
import androidx.room.rxjava3.EmptyResultSetException;

import bk.f0_2;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.milevo.android.data.model.Event;
import com.milevo.domain.common.FunctionsKt$parseEventsFromJsonReader$1$type$1;
import com.milevo.domain.common.NullResponseBodyException;
import com.milevo.player.PlayerFactory;
import com.milevo.tivify.app.tv.R;
import com.milevo.tvapp.playback.PlaybackSource;
import com.milevo.tvapp.view.activity.MainActivityViewModel;
import com.milevo.tvapp.view.custom.event.actionconfirmationdialog.ConfirmationFragment;
import com.milevo.tvapp.view.home.menu.HomeMenuFragment;

import databinding.OptionsDialogBinding;

import ha.j0_2;
import ha.l0_2;

import homemenu.ExitCancelledAction;
import homemenu.ExitConfirmedAction;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.io.Reader;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;

import androidx.media3.common.VideoSize;

import app.log.Logger;

import menu.MenuEntry;
import menu.MenuEntryType;

import navigation.FragmentNavigator;

import options.OptionsDialog;

import app.dispatch.c0_2;

/**
 * Shared callback implementation; classId selects which body runs for the captured target.
 */
public final class DelegatingCallback implements o1.i_2.a_2, o1.i_2.b_2, androidx.media3.exoplayer.source.l_2.a_2, p2.e.d_2, o1.d_2, s1.e.a_2, io.reactivex.rxjava3.core.SingleOnSubscribe, d7.a_2.a_3, c7.n_2.c_2, fa.a_2, Continuation, zk.a_2.a_3, BrowseFrameLayout.OnFocusSearchListener, androidx.leanback.app.k_2.e, AdsLoader.Provider, io.reactivex.rxjava3.functions.Function {
    /**
     * Read only by the methods that branch on it; any value a branch does not name falls through
     * to that method's default branch.
     */
    public final int classId;
    /**
     * Captured object that every method casts to the type its branch needs; it is never reassigned
     * after construction.
     */
    public final Object target;

    /**
     * Builds a sample from cues.b and the value of owner.b.a(cues.a, cues.c), and always appends
     * it to owner.d. It then hands the sample to owner.a only when the threshold check below
     * passes. Throws before doing anything if the target is null.
     */
    @Override
    public final void accept(Object obj) {
        l3.k_2 owner = (l3.k_2) this.target;
        l3.c_2 cues = (l3.c_2) obj;
        Objects.requireNonNull(owner);
        l3.k_2.a_2 sample = new l3.k_2.a_2(cues.b, owner.b.a(cues.a, cues.c));
        owner.d.add(sample);
        long j = owner.k;
        // -9223372036854775807L equals Long.MIN_VALUE + 1. While k holds it, every sample is
        // passed on. Otherwise only samples with b at least k are passed on: with k = 5000, b =
        // 4000 is stored only, and b = 6000 is stored and passed on.
        if (j == -9223372036854775807L || cues.b >= j) {
            owner.a(sample);
        }
    }

    /**
     * Ignores classId and returns whatever f on the target yields for j.
     */
    @Override
    public final long d(long j) {
        return ((p2.u_2) this.target).f(j);
    }

    /**
     * Both branches turn an error into a result value instead of rethrowing it. classId 0 ignores
     * the Throwable's content and returns an EventOnly result holding the captured Event and null.
     * Any other classId logs the error's localized message, then the error itself, through the
     * view model's logger, and wraps it in a Failure result.
     */
    @Override
    public final Object apply(Object obj) {
        switch (this.classId) {
            case 0:
                Event event = (Event) this.target;
                Throwable th = (Throwable) obj;
                Intrinsics.checkNotNullParameter(event, "$event");
                Intrinsics.checkNotNullParameter(th, "it");
                return new PlaybackSource.Result.EventOnly(null, event);
            default:
                MainActivityViewModel mainActivityViewModel = (MainActivityViewModel) this.target;
                Throwable th2 = (Throwable) obj;
                Intrinsics.checkNotNullParameter(mainActivityViewModel, "this$0");
                Intrinsics.checkNotNullParameter(th2, "it");
                Logger.LoggerDefaults.log(mainActivityViewModel.logger, "MainActivityViewModel", "error loading requirements: " + th2.getLocalizedMessage(), null, 4, null);
                mainActivityViewModel.logger.logError(th2);
                return new MainActivityViewModel.Result.Failure(th2);
        }
    }

    /**
     * classId 12 returns m() of the target. classId 13 calls b() on the target's field i and
     * returns null. Every other value calls initializer.c.a with each element produced by
     * initializer.b.F() and the constant 1, then returns null.
     */
    @Override
    public final Object b() {
        int i = this.classId;
        if (i != 12) {
            if (i != 13) {
                b7.k_2 initializer = (b7.k_2) this.target;
                for (v6.q_2 context : initializer.b.F()) {
                    initializer.c.a(context, 1);
                }
                return null;
            }
            ((b7.i_2) this.target).i.b();
            return null;
        }
        return ((c7.d_2) this.target).m();
    }

    /**
     * The ads configuration is ignored and the captured loader itself is returned. Both branches
     * do the same apart from the cast type, and the null check throws if the captured loader is
     * null.
     */
    @Override
    public final AdsLoader getAdsLoader(androidx.media3.common.MediaItem.AdsConfiguration adsConfiguration) {
        switch (this.classId) {
            case 0:
                b2.b_2 imaAdsLoader = (b2.b_2) this.target;
                Intrinsics.checkNotNullParameter(imaAdsLoader, "$imaAdsLoader");
                return imaAdsLoader;
            default:
                AdsLoader adsLoader = (AdsLoader) this.target;
                Intrinsics.checkNotNullParameter(adsLoader, "$imaAdsLoader");
                return adsLoader;
        }
    }

    /**
     * Chooses at most one outcome in priority order. An exit entry opens a confirmation dialog
     * with confirm and cancel actions. Otherwise, an open recordings page gets flushEventActions.
     * Otherwise, when the menu is not hidden, I() is false, a page is set and e() is true, focus
     * moves into the current page's view. If none applies, nothing happens.
     */
    @Override
    public final void e() {
        HomeMenuFragment homeMenuFragment = (HomeMenuFragment) this.target;
        HomeMenuFragment.Companion companion = HomeMenuFragment.Companion;
        Intrinsics.checkNotNullParameter(homeMenuFragment, "this$0");
        MenuEntry entry = null;
        Object obj = null;
        try {
            // The result of V.a(S.e) is used only if it is a MenuEntry. Any exception from it is
            // swallowed, leaving obj null, so the selection is treated as not being the exit
            // entry.
            obj = homeMenuFragment.V.a(homeMenuFragment.S.e);
        } catch (Throwable unused) {
        }
        if (obj instanceof MenuEntry) {
            entry = (MenuEntry) obj;
        }
        MenuEntryType type;
        boolean isExitEntry;
        // Only an entry whose type id is 11 counts as the exit entry; a null entry or a null type
        // does not.
        if (entry != null && (type = entry.type) != null && type.id == 11) {
            isExitEntry = true;
        } else {
            isExitEntry = false;
        }
        if (isExitEntry) {
            // Leaving the app from this entry asks for confirmation first.
            ExitConfirmedAction confirmAction = new ExitConfirmedAction(homeMenuFragment);
            ExitCancelledAction cancelAction = ExitCancelledAction.INSTANCE;
            ConfirmationFragment.Builder builder = new ConfirmationFragment.Builder();
            builder.setMessage(R.string.confirmation_exit_app);
            builder.setConfirmAction(confirmAction);
            builder.setCancelAction(cancelAction, true);
            ConfirmationFragment fragment = builder.build();
            FragmentManager parentFragmentManager = homeMenuFragment.getParentFragmentManager();
            Intrinsics.checkNotNullExpressionValue(parentFragmentManager, "parentFragmentManager");
            FragmentNavigator.show(fragment, R.id.main_fragment_dock, parentFragmentManager, true, 4);
        } else if (homeMenuFragment.isRecordingsPageShowing()) {
            homeMenuFragment.flushEventActions();
        } else if (!homeMenuFragment.menuHidden && !homeMenuFragment.I() && homeMenuFragment.currentPage != null && homeMenuFragment.e()) {
            // Once the checks above pass, d0 must be set; when it is not, the method throws
            // IllegalStateException rather than ignoring the request.
            if (homeMenuFragment.d0) {
                if (!homeMenuFragment.I() && homeMenuFragment.c0) {
                    homeMenuFragment.S(false);
                }
                Fragment fragment = homeMenuFragment.currentPage;
                // currentPage is read again after the check above, so a null page or a page
                // without a view leaves focus where it is.
                View view = fragment != null ? fragment.getView() : null;
                if (view != null) {
                    view.requestFocus();
                }
            } else {
                throw new IllegalStateException("Cannot start headers transition");
            }
        }
    }

    /**
     * The buttons act as one row: content, accept, reset, cancel. Left moves one step toward
     * content, right moves one step toward cancel, and any other direction keeps focus on the
     * current button. From a view that is none of the three buttons, right goes to accept and
     * every other direction goes to content. For example, right from resetBT returns cancelBT, and
     * right from cancelBT also returns cancelBT.
     */
    @Override
    public final View onFocusSearch(View view, int i) {
        OptionsDialog optionsDialog = (OptionsDialog) this.target;
        int defaultIndex = OptionsDialog.DEFAULT_INDEX;
        Intrinsics.checkNotNullParameter(optionsDialog, "this$0");
        int id = view.getId();
        View next;
        // 17 is View.FOCUS_LEFT and 66 is View.FOCUS_RIGHT.
        if (id != R.id.acceptBT) {
            if (id != R.id.cancelBT) {
                if (id != R.id.resetBT) {
                    if (i == 66) {
                        OptionsDialogBinding binding = optionsDialog.binding;
                        // checkNotNull throws if the dialog's binding is null when focus search
                        // runs.
                        Intrinsics.checkNotNull(binding);
                        next = (AppCompatButton) binding.acceptBT;
                    } else {
                        next = optionsDialog.requireBinding().content;
                    }
                } else if (i != 17) {
                    if (i != 66) {
                        OptionsDialogBinding binding = optionsDialog.binding;
                        Intrinsics.checkNotNull(binding);
                        next = (AppCompatButton) binding.resetBT;
                    } else {
                        OptionsDialogBinding binding = optionsDialog.binding;
                        Intrinsics.checkNotNull(binding);
                        next = (AppCompatButton) binding.cancelBT;
                    }
                } else {
                    OptionsDialogBinding binding = optionsDialog.binding;
                    Intrinsics.checkNotNull(binding);
                    next = (AppCompatButton) binding.acceptBT;
                }
            } else if (i != 17) {
                if (i != 66) {
                    OptionsDialogBinding binding = optionsDialog.binding;
                    Intrinsics.checkNotNull(binding);
                    next = (AppCompatButton) binding.cancelBT;
                } else {
                    OptionsDialogBinding binding = optionsDialog.binding;
                    Intrinsics.checkNotNull(binding);
                    next = (AppCompatButton) binding.cancelBT;
                }
            } else {
                OptionsDialogBinding binding = optionsDialog.binding;
                Intrinsics.checkNotNull(binding);
                next = (AppCompatButton) binding.resetBT;
            }
        } else if (i != 17) {
            if (i != 66) {
                OptionsDialogBinding binding = optionsDialog.binding;
                Intrinsics.checkNotNull(binding);
                next = (AppCompatButton) binding.acceptBT;
            } else {
                OptionsDialogBinding binding = optionsDialog.binding;
                Intrinsics.checkNotNull(binding);
                next = (AppCompatButton) binding.resetBT;
            }
        } else {
            next = optionsDialog.requireBinding().content;
        }
        return next;
    }

    /**
     * classId 1 delivers media metadata, 3 a cue list, 4 metadata and 5 a CueGroup. Any other
     * value, including 2, delivers a video size.
     */
    @Override
    public final void invoke(Object obj) {
        // obj must be an androidx.media3.common.Player.Listener listener; each case passes it the captured value.
        switch (this.classId) {
            case 1: {
                androidx.media3.common.MediaMetadata mediaMetadata = (androidx.media3.common.MediaMetadata) this.target;
                androidx.media3.common.Player.Listener listener = (androidx.media3.common.Player.Listener) obj;
                int i = c0_2.n0;
                listener.onMediaMetadataChanged(mediaMetadata);
                return;
            }
            case 3: {
                List cues = (List) this.target;
                ((androidx.media3.common.Player.Listener) obj).onCues(cues);
                return;
            }
            case 4: {
                androidx.media3.common.Metadata metadata = (androidx.media3.common.Metadata) this.target;
                ((androidx.media3.common.Player.Listener) obj).onMetadata(metadata);
                return;
            }
            case 5: {
                androidx.media3.common.text.CueGroup cueGroup = (androidx.media3.common.text.CueGroup) this.target;
                ((androidx.media3.common.Player.Listener) obj).onCues(cueGroup);
                return;
            }
            default: {
                VideoSize videoSize = (VideoSize) this.target;
                ((androidx.media3.common.Player.Listener) obj).onVideoSizeChanged(videoSize);
                return;
            }
        }
    }

    /**
     * Ignores classId and logs each message under a fixed tag through the player factory's logger.
     * A null message makes the check throw before anything is logged.
     */
    @Override
    public final void i(String str) {
        PlayerFactory playerFactory = (PlayerFactory) this.target;
        Intrinsics.checkNotNullParameter(playerFactory, "this$0");
        Intrinsics.checkNotNullParameter(str, "message");
        Logger.LoggerDefaults.log(playerFactory.logger, "NPAWExoPlayerBalancerMediaSourceFactory", str, null, 4, null);
    }

    /**
     * Wraps the FlagSet in Player.Events and passes it, together with the target's field f, to the
     * listener's onEvents.
     */
    @Override
    public final void g(Object obj, androidx.media3.common.FlagSet flags) {
        c0_2 player = (c0_2) this.target;
        ((androidx.media3.common.Player.Listener) obj).onEvents(player.f, new androidx.media3.common.Player.Events(flags));
    }

    /**
     * Throws if the target is null before touching the buffer. Otherwise it clears the buffer's a,
     * b and c fields to 0, 0 and null, then appends the buffer to the target's b collection.
     */
    public final void f(s1.e buffer) {
        m3.c_2 decoder = (m3.c_2) this.target;
        m3.c_2.c_3 outputBuffer = (m3.c_2.c_3) buffer;
        Objects.requireNonNull(decoder);
        outputBuffer.a = 0;
        outputBuffer.b = 0L;
        outputBuffer.c = null;
        decoder.b.add(outputBuffer);
    }

    /**
     * classId 11 emits the callable's result and routes only EmptyResultSetException to onError.
     * Any other exception leaves the method and reaches the caller, since subscribe declares
     * throws Exception. classId 20 parses the reader as JSON. Every other value runs a detection
     * check against the captured Context.
     */
    @Override
    public final void subscribe(io.reactivex.rxjava3.core.SingleEmitter emitter) throws Exception {
        switch (this.classId) {
            case 11: {
                Callable callable = (Callable) this.target;
                try {
                    Object call = callable.call();
                    emitter.onSuccess(call);
                } catch (EmptyResultSetException e) {
                    emitter.onError(e);
                }
                return;
            }
            case 20: {
                Reader reader = (Reader) this.target;
                if (reader == null) {
                    emitter.onError(new NullResponseBodyException());
                } else {
                    // The anonymous type's getType supplies the full generic target type, so Gson
                    // builds the declared element types.
                    Type type = new FunctionsKt$parseEventsFromJsonReader$1$type$1().getType();
                    try {
                        Object events = new Gson().fromJson(reader, TypeToken.get(type));
                        emitter.onSuccess(events);
                    } catch (Throwable th2) {
                        emitter.onError(th2);
                    }
                }
                return;
            }
            default: {
                Context context = (Context) this.target;
                Intrinsics.checkNotNullParameter(context, "$context");
                boolean detected = false;
                // If the check throws, the error is reported through onError, and the onSuccess call below still
                // runs with false.
                try {
                    n5.a_2 checker = n5.a_2.f;
                    // detected becomes true when either check on the shared checker returns true;
                    // D() is not called when C(context) already returned true.
                    if (checker.C(context) || checker.D()) {
                        detected = true;
                    }
                } catch (Throwable th3) {
                    emitter.onError(th3);
                }
                emitter.onSuccess(Boolean.valueOf(detected));
                return;
            }
        }
    }

    /**
     * classId 17 deletes the report file of a successful task and returns whether the task
     * succeeded. classId 18 counts the latch down whatever the task's outcome. Any other value
     * copies the task's result or exception into the captured TaskCompletionSource.
     */
    @Override
    public final Object then(Task task) {
        switch (this.classId) {
            case 17: {
                Objects.requireNonNull((j0_2) this.target);
                boolean z;
                if (task.isSuccessful()) {
                    ha.z result = (ha.z) task.getResult();
                    f0_2 logger = f0_2.E;
                    logger.e("Crashlytics report successfully enqueued to DataTransport: " + result.c());
                    File file = result.b();
                    // A failed delete is only logged; the returned value depends solely on
                    // task.isSuccessful().
                    if (file.delete()) {
                        logger.e("Deleted report file: " + file.getPath());
                    } else {
                        logger.A("Crashlytics could not delete report file: " + file.getPath(), null);
                    }
                    z = true;
                } else {
                    Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport", task.getException());
                    z = false;
                }
                return Boolean.valueOf(z);
            }
            case 18: {
                CountDownLatch latch = (CountDownLatch) this.target;
                ExecutorService executor = l0_2.a;
                latch.countDown();
                return null;
            }
            default: {
                TaskCompletionSource completionSource = (TaskCompletionSource) this.target;
                ExecutorService executor = l0_2.a;
                if (task.isSuccessful()) {
                    // The trySet calls return false instead of throwing when the source is already
                    // completed, so a later completion is ignored.
                    completionSource.trySetResult(task.getResult());
                } else {
                    Exception exception = task.getException();
                    // A failed task must carry an exception; a null one throws
                    // NullPointerException here and leaves the source uncompleted.
                    Objects.requireNonNull(exception);
                    completionSource.trySetException(exception);
                }
                return null;
            }
        }
    }

    /**
     * o becomes target and must match the type that the invoked method casts to for this classId.
     */
    public DelegatingCallback(Object o, int classId) {
        this.classId = classId;
        this.target = o;
    }

    /**
     * Ignores classId and forwards the bundle to a() on the target's field a.
     */
    @Override
    public final void a(Bundle bundle) {
        ((da.b_2) this.target).a.a(bundle);
    }
}
