/*
 * Implements callbacks for playback listeners, event-store queries, HTTP log upload, billing
 * setup, advertising-ID refresh, service binding, search-screen focus moves and reading a stored
 * token from the users database, all in one class. Every interface method casts the stored target
 * to the one type it needs. The methods apply, accept, invoke and subscribe(CompletableEmitter)
 * also branch on kind, so the pair given to the constructor decides which method an instance may
 * be called through. The class holds only its two final fields, and results leave through return
 * values, emitters, listeners or writes into the target. apply runs inside a catch-all that
 * rethrows through sneakyThrow, so checked exceptions from its branches reach the caller
 * unwrapped.
 */
package app.dispatch;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.database.Cursor;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.TextView;

import androidx.leanback.widget.BrowseFrameLayout;
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.internal.play_billing.zzb;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.encoders.EncodingException;
import com.milevo.android.data.entity.user.SecureAccessEntity;
import com.milevo.android.data.persistance.db.UsersDatabase;
import com.milevo.app.iap.IapManager;
import com.milevo.player.PlayerFactory;
import com.milevo.tivify.app.tv.R;
import com.milevo.tvapp.view.search.AdvancedSearchFragment;
import com.milevo.tvapp.view.splash.MigrationHelper;

import app.consent.GoogleplayAdvertisementIdProvider;
import agent.AgentServiceConnection;
import backend.CctTransportBackend;
import billing.SetupListener;
import checks.DeviceUtils;
import collect.ReadOnlyCollection;
import collect.ReadOnlyList;
import collect.ValueOrdering;
import common.Consumer;
import common.ListenerSet;
import common.LogUtil;
import consent.ConsentScreen;
import crashlytics.NativeComponent;
import crashlytics.NativeComponentProxy;
import databinding.SearchBinding;
import events.DroppedEvent;
import http.LoggingInterceptor;
import inject.Deferred;
import inject.Provider;
import kotlin.jvm.internal.Intrinsics;
import app.log.Logger;
import logs.Logging;
import media.DeviceInfo;
import media.MediaFormat;
import media.Player;
import media.TrackGroup;
import media.TrackSelectionParameters;
import metrics.ChannelTextCompare;
import app.migration.SecureAccessMissingSupplier;
import model.LogResponse;
import model.ParsedLogResponse;
import persistence.DatabaseHelper;
import persistence.EventStore;
import persistence.MetricsProvider;
import playbilling.BillingServiceConnection;
import playbilling.PlayBillingClient;
import room.AppDatabase;
import room.DatabaseFactory;
import io.reactivex.rxjava3.core.CompletableEmitter;
import io.reactivex.rxjava3.core.CompletableOnSubscribe;
import io.reactivex.rxjava3.core.SingleEmitter;
import io.reactivex.rxjava3.core.SingleOnSubscribe;
import selection.TrackSelector;
import sqlite.SimpleQuery;
import sync.SyncGuard;
import tasks.TaskUtils;
import text.Cue;
import transport.Encoding;
import video.FrameReleaseHelper;
import widget.ActionKeyView;
import widget.CharacterKeyView;
import widget.ResultView;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

// One implementation behind many small callbacks. `kind` selects which
// behaviour a call performs and `target` holds the object it works on.
public final class CallbackDispatcher implements ListenerSet.Event, PlaybackQueue.Callback, Consumer,
        MediaCodecUtil.e, TrackSelector.TrackInfo.Factory, FrameReleaseHelper.DisplayHelper.Listener,
        SyncGuard.CriticalSection, EventStore.Producer, EventStore.Function,
        Deferred.Handler, Continuation,
        androidx.activity.result.ActivityResultCallback, CompletableOnSubscribe,
        LoggingInterceptor.Logger,
        androidx.leanback.widget.g_2.a_2, BrowseFrameLayout.OnFocusSearchListener,
        SingleOnSubscribe {

    /**
     * Selects the branch in methods that switch on it: 4 in accept, 9 and 12 in apply, 17 and 19
     * in subscribe(CompletableEmitter), 0 and 1 in invoke. Any other value takes that method's default branch,
     * and methods without a switch ignore it.
     */
    public final int kind;
    /**
     * The object the callback acts on. Its required type depends on the method called and, for the
     * switching methods, on kind; a mismatch throws ClassCastException at the first cast.
     */
    public final Object target;

    /**
     * Recomputes the vsync timing stored in the target FrameReleaseHelper each time the display's
     * refresh rate is reported.
     */
    @Override
    public void updateRefreshRate(Display display) {
        FrameReleaseHelper frameReleaseHelper = (FrameReleaseHelper) this.target;
        // Throws NullPointerException here if the target is null, before any field is written.
        frameReleaseHelper.getClass();
        // Without a display, both timings get the sentinel Long.MIN_VALUE + 1 instead of a
        // duration.
        if (display == null) {
            LogUtil.warn("VideoFrameReleaseHelper", "Unable to query display refresh rate");
            frameReleaseHelper.vsyncDurationNs = -9223372036854775807L;
            frameReleaseHelper.vsyncOffsetNs = -9223372036854775807L;
        } else {
            // Frame period in nanoseconds: at 60 Hz this is 1e9 / 60, truncated to 16,666,666.
            long refreshRateNs = (long) (1.0E9d / display.getRefreshRate());
            frameReleaseHelper.vsyncDurationNs = refreshRateNs;
            // The offset is 80 percent of the period in integer arithmetic: 16,666,666 * 80 / 100
            // = 13,333,332 ns at 60 Hz.
            frameReleaseHelper.vsyncOffsetNs = (refreshRateNs * 80) / 100;
        }
    }

    /**
     * Kind 4 hands the stored error to the argument. Every other kind collects the argument as a
     * Cue into the target list builder.
     */
    @Override
    public void accept(Object obj) {
        switch (this.kind) {
            // The target must be an Exception here; a Throwable that is not one fails the cast.
            case 4:
                ((androidx.media3.exoplayer.drm.b_2.a_2) obj).e((Exception) ((Throwable) this.target));
                return;
            // Acts as a per-cue sink, so each call appends one cue in arrival order.
            default:
                ((ReadOnlyList.Builder) this.target).add((Cue) obj);
                return;
        }
    }

    /**
     * Runs one of three handlers chosen by kind. The cursor branches read their cursor to the end
     * but do not close it, so its owner must close it.
     */
    @Override
    public Object apply(Object arg) {
        try {
            switch (this.kind) {
                // Each row becomes one dropped-event record with reason MESSAGE_TOO_OLD, using the
                // int from column 0 and the string from column 1. An empty cursor records nothing.
                case 12:
                    EventStore eventStore = (EventStore) this.target;
                    Cursor cursor = (Cursor) arg;
                    Encoding encoding = EventStore.DEFAULT_ENCODING;
                    eventStore.getClass();
                    while (cursor.moveToNext()) {
                        int i = cursor.getInt(0);
                        String string = cursor.getString(1);
                        eventStore.recordDroppedEvent(i, DroppedEvent.Reason.MESSAGE_TOO_OLD, string);
                    }
                    return null;
                // Sends one gzip-compressed JSON POST and turns the outcome into an HttpResponse
                // holding the status, an optional redirect URL and a wait time in milliseconds.
                case 9: {
                    CctTransportBackend backend = (CctTransportBackend) this.target;
                    CctTransportBackend.HttpRequest request = (CctTransportBackend.HttpRequest) arg;
                    backend.getClass();
                    Logging.info("Making request to: %s", request.url);
                    URLConnection openConnection = request.url.openConnection();
                    HttpURLConnection httpURLConnection = (HttpURLConnection) openConnection;
                    // The connect timeout is fixed at 30 seconds, while the read timeout comes
                    // from the backend instance.
                    httpURLConnection.setConnectTimeout(30000);
                    httpURLConnection.setReadTimeout(backend.readTimeout);
                    httpURLConnection.setDoOutput(true);
                    // Redirects are not followed automatically, so the 301, 302 and 307 case below
                    // can hand the Location back to the caller.
                    httpURLConnection.setInstanceFollowRedirects(false);
                    httpURLConnection.setRequestMethod("POST");
                    httpURLConnection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", "3.1.8"));
                    httpURLConnection.setRequestProperty("Content-Encoding", "gzip");
                    httpURLConnection.setRequestProperty("Content-Type", "application/json");
                    httpURLConnection.setRequestProperty("Accept-Encoding", "gzip");
                    String str = request.apiKey;
                    // The API key header is sent only when the request carries one.
                    if (str != null) {
                        httpURLConnection.setRequestProperty("X-Goog-Api-Key", str);
                    }
                    // The try-with-resources closes the gzip stream, writing its trailer, before
                    // the response is read; otherwise the server would receive an incomplete body.
                    try (OutputStream outputStream = httpURLConnection.getOutputStream();
                         GZIPOutputStream gZIPOutputStream = new GZIPOutputStream(outputStream)) {
                        backend.dataEncoder.encode(request.requestBody, new BufferedWriter(new OutputStreamWriter(gZIPOutputStream)));
                    } catch (ConnectException | UnknownHostException e2) {
                        // Connection failures while opening the output stream become a synthetic
                        // 500 with no redirect and zero wait.
                        Logging.error("CctTransportBackend", "Couldn't open connection, returning with 500", e2);
                        return new CctTransportBackend.HttpResponse(500, null, 0L);
                    } catch (EncodingException | IOException e) {
                        // Encoding or other write failures become a synthetic 400.
                        Logging.error("CctTransportBackend", "Couldn't encode request, returning with 400", e);
                        return new CctTransportBackend.HttpResponse(400, null, 0L);
                    }
                    // Exceptions from here on bypass the inner handlers and leave through the
                    // outer catch.
                    int responseCode = httpURLConnection.getResponseCode();
                    Logging.info("Status Code: %d", Integer.valueOf(responseCode));
                    Logging.debug("CctTransportBackend", "Content-Type: %s", httpURLConnection.getHeaderField("Content-Type"));
                    Logging.debug("CctTransportBackend", "Content-Encoding: %s", httpURLConnection.getHeaderField("Content-Encoding"));
                    // Redirect statuses return the Location header as a URL and zero wait.
                    if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
                        String headerField = httpURLConnection.getHeaderField("Location");
                        return new CctTransportBackend.HttpResponse(responseCode, new URL(headerField), 0L);
                    }
                    // Any other non-200 status, such as 404 or 503, returns only the code.
                    if (responseCode != 200) {
                        return new CctTransportBackend.HttpResponse(responseCode, null, 0L);
                    }
                    // The body is unzipped only when the response declares Content-Encoding gzip;
                    // otherwise the raw stream is parsed.
                    try (InputStream inputStream = httpURLConnection.getInputStream();
                         InputStream gZIPInputStream = "gzip".equals(httpURLConnection.getHeaderField("Content-Encoding")) ? new GZIPInputStream(inputStream) : inputStream) {
                        ParsedLogResponse parsedResponse = (ParsedLogResponse) LogResponse.fromJson(new BufferedReader(new InputStreamReader(gZIPInputStream)));
                        // A success carries the wait time parsed from the body:
                        // nextRequestWaitMillis of 3000 gives a response of (200, null, 3000).
                        return new CctTransportBackend.HttpResponse(responseCode, null, parsedResponse.nextRequestWaitMillis);
                    }
                }
                // Groups metadata rows by the long in column 0. Each id gets a set, created the
                // first time that id appears, of entries built from columns 1 and 2. Rows (7,a,b),
                // (7,c,d), (9,e,f) leave 7 -> {(a,b),(c,d)} and 9 -> {(e,f)}.
                default: {
                    Map map = (Map) this.target;
                    Cursor cursor2 = (Cursor) arg;
                    Encoding defaultEncoding = EventStore.DEFAULT_ENCODING;
                    while (cursor2.moveToNext()) {
                        long j = cursor2.getLong(0);
                        // The map is the target and is filled in place, so sets already present
                        // for an id are kept and added to.
                        Set set = (Set) map.get(Long.valueOf(j));
                        if (set == null) {
                            set = new HashSet();
                            map.put(Long.valueOf(j), set);
                        }
                        set.add(new EventStore.MetadataEntry(cursor2.getString(1), cursor2.getString(2)));
                    }
                    return null;
                }
            }
        } catch (Throwable error) {
            // sneakyThrow rethrows the original throwable unchanged; the throw keyword only tells
            // the compiler that this path ends.
            throw sneakyThrow(error);
        }
    }

    /**
     * Starts the work chosen by kind and reports its end through the emitter: billing connection
     * for 17, advertising-ID refresh for 19, or binding to an agent service for any other value.
     */
    @Override
    public void subscribe(CompletableEmitter onServiceConnectedListener) {
        int billingServiceUnavailableResultCode;
        int i2 = this.kind;
        // The failure code logged if setup fails. It stays 1 when the first matching service has
        // no ServiceInfo.
        billingServiceUnavailableResultCode = 1;
        switch (i2) {
            case 17: {
                final IapManager iapManager = (IapManager) this.target;
                Intrinsics.checkNotNullParameter(iapManager, "this$0");
                com.android.billingclient.api.BillingClient client = iapManager.billingClient;
                // An uninitialized billingClient throws instead of setting up. The throw null
                // after it only ends the path for the compiler.
                if (client == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("billingClient");
                    throw null;
                }
                // The listener wraps the emitter, so each onSetupFinished call below completes or
                // fails the Completable.
                SetupListener setupListener = new SetupListener(onServiceConnectedListener);
                final PlayBillingClient billingClient = (PlayBillingClient) client;
                // An already-ready client skips binding, logs a success event and finishes setup
                // at once.
                if (billingClient.isReady()) {
                    zzb.zzj("BillingClient", "Service connection is valid. No need to re-initialize.");
                    BillingEventLogger logger = billingClient.logger;
                    logger.logSuccess(ChannelTextCompare.successEvent(6));
                    setupListener.onSetupFinished(com.android.billingclient.api.b_2.i);
                } else if (billingClient.connectionState == 1) {
                    // State 1, which the log text calls connecting, and state 3, which it calls
                    // closed, both finish setup with a failure result and leave the state
                    // unchanged.
                    zzb.zzk("BillingClient", "Client is already in the process of connecting to billing service.");
                    BillingEventLogger logger2 = billingClient.logger;
                    com.android.billingclient.api.BillingResult result = com.android.billingclient.api.b_2.d;
                    logger2.logFailure(ChannelTextCompare.failureEvent(37, 6, result));
                    setupListener.onSetupFinished(result);
                } else if (billingClient.connectionState == 3) {
                    zzb.zzk("BillingClient", "Client was already closed and can't be reused. Please create another instance.");
                    billingClient.logger.logFailure(ChannelTextCompare.failureEvent(38, 6, com.android.billingclient.api.b_2.j));
                    setupListener.onSetupFinished(com.android.billingclient.api.b_2.j);
                } else {
                    // Any other state starts a fresh bind. The state becomes 1 before binding, so
                    // a second subscribe during the bind takes the connecting branch instead of
                    // binding twice.
                    billingClient.connectionState = 1;
                    zzb.zzj("BillingClient", "Starting in-app billing setup.");
                    billingClient.serviceConnection = new BillingServiceConnection(billingClient, setupListener);
                    Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
                    intent.setPackage("com.android.vending");
                    // Looks up services that answer the billing bind action inside the Play Store
                    // package; only the first match is used.
                    List<ResolveInfo> queryIntentServices = billingClient.context.getPackageManager().queryIntentServices(intent, 0);
                    if (queryIntentServices != null && !queryIntentServices.isEmpty()) {
                        ServiceInfo serviceInfo = queryIntentServices.get(0).serviceInfo;
                        if (serviceInfo != null) {
                            String str = serviceInfo.packageName;
                            String str2 = serviceInfo.name;
                            // The resolved component must belong to the Play Store package and
                            // have a class name; otherwise setup fails with code 40.
                            if ("com.android.vending".equals(str) && str2 != null) {
                                Intent intent2 = new Intent(intent);
                                ComponentName componentName = new ComponentName(str, str2);
                                intent2.setComponent(componentName);
                                intent2.putExtra("playBillingLibraryVersion", billingClient.libraryVersion);
                                // After a successful bind the method returns with the Completable
                                // still pending. Finishing it is left to the
                                // BillingServiceConnection, which was given the listener.
                                if (billingClient.context.bindService(intent2, billingClient.serviceConnection, 1)) {
                                    zzb.zzj("BillingClient", "Service was bonded successfully.");
                                    return;
                                }
                                // A refused bind is logged with failure code 39.
                                zzb.zzk("BillingClient", "Connection to Billing service is blocked.");
                                billingServiceUnavailableResultCode = 39;
                            } else {
                                zzb.zzk("BillingClient", "The device doesn't have valid Play Store.");
                                billingServiceUnavailableResultCode = 40;
                            }
                        }
                    } else {
                        // No matching service at all gives code 41.
                        billingServiceUnavailableResultCode = 41;
                    }
                    // Every failed bind path ends here. The state returns to 0 so a later
                    // subscribe can try again, and setup finishes with a failure result logged
                    // with the chosen code.
                    billingClient.connectionState = 0;
                    zzb.zzj("BillingClient", "Billing service unavailable on device.");
                    billingClient.logger.logFailure(ChannelTextCompare.failureEvent(billingServiceUnavailableResultCode, 6, com.android.billingclient.api.b_2.c));
                    setupListener.onSetupFinished(com.android.billingclient.api.b_2.c);
                }
                return;
            }

            // Fetches the advertising ID, stores it on the provider and completes.
            // AdvertisingIdClient.getAdvertisingIdInfo blocks, so this Completable must be
            // subscribed off the main thread.
            case 19: {
                GoogleplayAdvertisementIdProvider googleplayAdvertisementIdProvider = (GoogleplayAdvertisementIdProvider) this.target;
                Intrinsics.checkNotNullParameter(googleplayAdvertisementIdProvider, "this$0");
                try {
                    AdvertisingIdClient.Info advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(googleplayAdvertisementIdProvider.context);
                    Intrinsics.checkNotNullExpressionValue(advertisingIdInfo, "getAdvertisingIdInfo(context)");
                    googleplayAdvertisementIdProvider.advertisingIdInfo = advertisingIdInfo;
                    advertisingIdInfo.isLimitAdTrackingEnabled();
                    Logger logger = googleplayAdvertisementIdProvider.logger;
                    StringBuilder sb = new StringBuilder();
                    sb.append("Updated AAID [id=");
                    sb.append(advertisingIdInfo.getId());
                    sb.append("] isLimitAdTrackingEnabled=");
                    sb.append(advertisingIdInfo.isLimitAdTrackingEnabled());
                    Logger.Defaults.log(logger, "GoogleplayAdvertisementIdProvider", sb.toString(), null, 4, null);
                    ((CompletableEmitter) onServiceConnectedListener).onComplete();
                    return;
                } catch (Throwable th) {
                    // On any failure, including a null info from the lookup, generateRandomId runs
                    // before the error reaches the emitter.
                    googleplayAdvertisementIdProvider.generateRandomId();
                    ((CompletableEmitter) onServiceConnectedListener).onError(th);
                    return;
                }
            }
            // Binds to an external agent service by explicit package and class name. The
            // AgentServiceConnection receives the emitter.
            default: {
                Context context = (Context) this.target;
                Intrinsics.checkNotNullParameter(context, "$context");
                Intent intent3 = new Intent();
                intent3.setClassName("com.ipgglobe.agentService", "com.ipgglobe.staticip.server.NetWorkServer");
                // Flag 1 is Context.BIND_AUTO_CREATE, so the service is created if it is not
                // already running.
                context.bindService(intent3, new AgentServiceConnection(onServiceConnectedListener), 1);
                return;
            }
        }
    }

    /**
     * Handles the consent screen's activity result. Only RESULT_OK (-1) with data leads to reading
     * the consent extra, which defaults to 0 when absent.
     */
    @Override
    public void onActivityResult(Object obj) {
        androidx.activity.result.ActivityResult result = (androidx.activity.result.ActivityResult) obj;
        ConsentScreen consentScreen = (ConsentScreen) this.target;
        Intrinsics.checkNotNullParameter(consentScreen, "this$0");
        int i = result.getResultCode();
        if (i == -1) {
            Intent intent = result.getData();
            if (intent != null) {
                intent.getIntExtra("com.sibboventures.sibbocmp2.EXTRA_CONSENT_RESULT", 0);
            }
        }
    }

    /**
     * Publishes the provider's native crash component into the proxy's availableComponent
     * reference.
     */
    @Override
    public void onNativeComponentReady(Provider provider) {
        NativeComponentProxy componentProxy = (NativeComponentProxy) this.target;
        componentProxy.getClass();
        // The debug message is written only when the tag is loggable at level 3, Log.DEBUG.
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Crashlytics native component now available.", null);
        }
        componentProxy.availableComponent.set((NativeComponent) provider.get());
    }

    /**
     * Codec filter for the target format: returns 1 only when both g(format) and e(format, false)
     * hold for the codec, and 0 otherwise.
     */
    @Override
    public int f(Object obj) {
        MediaFormat format = (MediaFormat) this.target;
        androidx.media3.exoplayer.mediacodec.d_2 codecInfo = (androidx.media3.exoplayer.mediacodec.d_2) obj;
        Pattern pattern = MediaCodecUtil.a;
        return codecInfo.g(format) && codecInfo.e(format, false) ? 1 : 0;
    }

    /**
     * Overrides focus moves on the search screen. Returning the same view keeps focus in place,
     * and null leaves the choice to the default focus search. Directions are View.FOCUS_LEFT 17,
     * FOCUS_UP 33, FOCUS_RIGHT 66 and FOCUS_DOWN 130.
     */
    @Override
    public View onFocusSearch(View view, int i) {
        AdvancedSearchFragment advancedSearchFragment = (AdvancedSearchFragment) this.target;
        int i2 = AdvancedSearchFragment.INITIAL_STATE;
        Intrinsics.checkNotNullParameter(advancedSearchFragment, "this$0");
        switch (view.getId()) {
            // Moving right jumps to the focused result item when there are results; with no
            // results, or no item view, focus stays. Moving down stays put while lockDownFocus is
            // set.
            case R.id.delete_all_button:
                if (i == 66) {
                    if (advancedSearchFragment.numberOfResults > 0) {
                        View focusedItemView = advancedSearchFragment.getFocusedItemView();
                        if (focusedItemView == null) {
                            return view;
                        }
                        return focusedItemView;
                    }
                    return view;
                } else if (i == 130 && advancedSearchFragment.lockDownFocus) {
                    return view;
                }
                break;
            // The OK button and character cell override only moving right, with the same rule: go
            // to the result item or stay.
            case R.id.ok_button:
            case R.id.characterTV:
                if (i == 66) {
                    if (advancedSearchFragment.numberOfResults > 0) {
                        View focusedItemView2 = advancedSearchFragment.getFocusedItemView();
                        if (focusedItemView2 == null) {
                            return view;
                        }
                        return focusedItemView2;
                    }
                    return view;
                }
                break;
            // From the result text, moving down keeps focus only when its text equals lastQuery:
            // text "news" with lastQuery "news" stays.
            case R.id.resultTV:
                if (i == 66) {
                    if (advancedSearchFragment.numberOfResults > 0) {
                        View focusedItemView3 = advancedSearchFragment.getFocusedItemView();
                        if (focusedItemView3 == null) {
                            return view;
                        }
                        return focusedItemView3;
                    }
                    return view;
                } else if (i != 130) {
                    break;
                } else if (Intrinsics.areEqual(view instanceof TextView ? ((TextView) view).getText() : null, advancedSearchFragment.lastQuery)) {
                    return (TextView) view;
                }
                break;
            // For other views, a key or result view moving left goes to the keyboard view.
            // Character and action keys keep focus when moving up or down, and everything else
            // gets null.
            default:
                boolean z = true;
                if (!(view instanceof CharacterKeyView) && !(view instanceof ActionKeyView) && !(view instanceof ResultView)) {
                    z = false;
                }
                if (!z || i != 17) {
                    if (view instanceof CharacterKeyView || view instanceof ActionKeyView) {
                        if (i == 33 || i == 130) {
                            return view;
                        }
                        return null;
                    }
                    return null;
                }
                SearchBinding binding = advancedSearchFragment.binding;
                // Throws if binding is null at the time of the move.
                Intrinsics.checkNotNull(binding);
                return binding.keyboardView;
        }
        // Reached when a matched id has no override for the direction, which defers to the default
        // search.
        return null;
    }

    /**
     * Forwards each interceptor message to the player's logger under the tag
     * DefaultMediaSourceFactory.
     */
    @Override
    public void onLog(String str) {
        PlayerFactory playerFactory = (PlayerFactory) this.target;
        Intrinsics.checkNotNullParameter(playerFactory, "this$0");
        Intrinsics.checkNotNullParameter(str, "message");
        Logger.Defaults.log(playerFactory.logger, "DefaultMediaSourceFactory", str, null, 4, null);
    }

    /**
     * Notifies one listener per call. Kind 0 sends the new track-selection parameters, kind 1 the
     * owning player's media metadata, and any other kind the device info.
     */
    @Override
    public void invoke(Object obj) {
        switch (this.kind) {
            case 0:
                ((Player.Listener) obj).onTrackSelectionParametersChanged((TrackSelectionParameters) this.target);
                break;
            // The metadata is read from the outer player at call time rather than when the
            // dispatcher was built, so each listener sees the value current when it is notified.
            case 1:
                PlayerImpl.ComponentListener componentListener = (PlayerImpl.ComponentListener) this.target;
                ((Player.Listener) obj).onMediaMetadataChanged(componentListener.this$0.mediaMetadata);
                break;
            default:
                ((Player.Listener) obj).onDeviceInfoChanged((DeviceInfo) this.target);
                break;
        }
    }

    /**
     * Opens the users database and reads the stored token, user id and username, emitting them as
     * a SecureAccessEntity. An empty result emits TokenInUserDatabaseDoesNotExist.
     */
    @Override
    public void subscribe(SingleEmitter emitter) {
        MigrationHelper migrationHelper = (MigrationHelper) this.target;
        Intrinsics.checkNotNullParameter(migrationHelper, "this$0");
        Context context = migrationHelper.context;
        Intrinsics.checkNotNullParameter(context, "context");
        Context applicationContext = context.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "context.applicationContext");
        AppDatabase.Builder builder = DatabaseFactory.databaseBuilder(applicationContext, UsersDatabase.class, "Users.db");
        // Each migration must be added before build(), because the built database is the one the
        // query below opens.
        builder.addMigration(UsersDatabase.MIGRATION_1);
        builder.addMigration(UsersDatabase.MIGRATION_2);
        builder.addMigration(UsersDatabase.MIGRATION_3);
        builder.addMigration(UsersDatabase.MIGRATION_4);
        builder.addMigration(UsersDatabase.MIGRATION_5);
        builder.addMigration(UsersDatabase.MIGRATION_6);
        builder.addMigration(UsersDatabase.MIGRATION_7);
        builder.addMigration(UsersDatabase.MIGRATION_8);
        builder.addMigration(UsersDatabase.MIGRATION_9);
        builder.addMigration(UsersDatabase.MIGRATION_10);
        builder.addMigration(UsersDatabase.MIGRATION_11);
        builder.addMigration(UsersDatabase.MIGRATION_12);
        builder.addMigration(UsersDatabase.MIGRATION_13);
        builder.addMigration(UsersDatabase.MIGRATION_14);
        builder.addMigration(UsersDatabase.MIGRATION_15);
        builder.addMigration(UsersDatabase.MIGRATION_16);
        builder.addMigration(UsersDatabase.MIGRATION_17);
        builder.addMigration(UsersDatabase.MIGRATION_18);
        builder.addMigration(UsersDatabase.MIGRATION_19);
        builder.addMigration(UsersDatabase.MIGRATION_20);
        builder.addMigration(UsersDatabase.MIGRATION_21);
        builder.addMigration(UsersDatabase.MIGRATION_22);
        builder.addMigration(UsersDatabase.MIGRATION_23);
        builder.addMigration(UsersDatabase.MIGRATION_24);
        builder.addMigration(UsersDatabase.MIGRATION_25);
        builder.addMigration(UsersDatabase.MIGRATION_26);
        builder.addMigration(UsersDatabase.MIGRATION_27);
        builder.addMigration(UsersDatabase.MIGRATION_28);
        builder.addMigration(UsersDatabase.MIGRATION_29);
        builder.addMigration(UsersDatabase.MIGRATION_30);
        builder.addMigration(UsersDatabase.MIGRATION_31);
        builder.addMigration(UsersDatabase.MIGRATION_32);
        builder.addMigration(UsersDatabase.MIGRATION_33);
        builder.addMigration(UsersDatabase.MIGRATION_34);
        builder.addMigration(UsersDatabase.MIGRATION_35);
        builder.addMigration(UsersDatabase.MIGRATION_36);
        builder.addMigration(UsersDatabase.MIGRATION_37);
        builder.addMigration(UsersDatabase.MIGRATION_38);
        builder.addMigration(UsersDatabase.MIGRATION_39);
        builder.addMigration(UsersDatabase.MIGRATION_40);
        UsersDatabase usersDatabase = (UsersDatabase) builder.build();
        Cursor cursor = null;
        try {
            cursor = usersDatabase.getOpenHelper().getWritableDatabase().query(new SimpleQuery());
            SecureAccessEntity secureAccessEntity = null;
            // When rows exist, the loop keeps only the last one: three rows give the entity built
            // from the third.
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    int columnIndex = cursor.getColumnIndex("token");
                    int columnIndex2 = cursor.getColumnIndex("userId");
                    int columnIndex3 = cursor.getColumnIndex("username");
                    String string = cursor.getString(columnIndex);
                    String string2 = cursor.getString(columnIndex2);
                    String string3 = cursor.getString(columnIndex3);
                    // A null token, user id or username throws from these checks, and the catch
                    // turns that into onError after closing the cursor and the database.
                    Intrinsics.checkNotNullExpressionValue(string, "token");
                    Intrinsics.checkNotNullExpressionValue(string2, "userId");
                    Intrinsics.checkNotNullExpressionValue(string3, "username");
                    secureAccessEntity = new SecureAccessEntity(string, string2, string3);
                }
                // The cursor and the database are closed before emitting, so the subscriber never
                // runs while they are open.
                cursor.close();
                usersDatabase.close();
                if (secureAccessEntity != null) {
                    emitter.onSuccess(secureAccessEntity);
                    return;
                } else {
                    new SecureAccessMissingSupplier(emitter);
                    return;
                }
            }
            // An empty result closes both and fails with TokenInUserDatabaseDoesNotExist.
            cursor.close();
            usersDatabase.close();
            MigrationHelper.TokenInUserDatabaseDoesNotExist tokenInUserDatabaseDoesNotExist = new MigrationHelper.TokenInUserDatabaseDoesNotExist();
            emitter.onError(tokenInUserDatabaseDoesNotExist);
        } catch (Throwable th) {
            // cursor is still null if opening or querying failed; in that case only the database
            // is closed.
            if (cursor != null) {
                cursor.close();
            }
            usersDatabase.close();
            emitter.onError(th);
        }
    }

    /**
     * Builds one TrackCandidate per format in the group, in index order. Each candidate is paired
     * with formatSupport at the same index, so that array must be at least as long as the group.
     */
    @Override
    public List createTracks(int rendererIndex, TrackGroup trackGroup, int[] formatSupport) {
        TrackSelector.Parameters parameters = (TrackSelector.Parameters) this.target;
        ValueOrdering<Integer> ordering = TrackSelector.FORMAT_ORDERING;
        ReadOnlyList.ItemIterator emptyIterator = ReadOnlyList.EMPTY_ITERATOR;
        // Starts with room for 4 items, and a fifth candidate triggers growth through
        // expandedCapacity. An empty group yields a list of zero items.
        DeviceUtils.checkNonnegative(4, "initialCapacity");
        Object[] items = new Object[4];
        int i = 0;
        for (int i2 = 0; i2 < trackGroup.length; i2++) {
            TrackSelector.TrackCandidate candidate = new TrackSelector.TrackCandidate(rendererIndex, trackGroup, i2, parameters, formatSupport[i2]);
            int i3 = i + 1;
            if (items.length < i3) {
                items = Arrays.copyOf(items, ReadOnlyCollection.Builder.expandedCapacity(items.length, i3));
            }
            items[i] = candidate;
            i = i3;
        }
        // Only the first i slots are passed on, so spare capacity is not part of the list.
        return ReadOnlyList.fromArray(items, i);
    }

    /**
     * Copies a finished task's outcome into the target completion source. The try methods leave an
     * already completed source unchanged.
     */
    @Override
    public Object then(Task task) {
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource) this.target;
        ExecutorService executorService = TaskUtils.EXECUTOR;
        if (task.isSuccessful()) {
            taskCompletionSource.trySetResult(task.getResult());
            return null;
        }
        Exception exception = task.getException();
        // An unsuccessful task must carry an exception; a null one throws NullPointerException
        // here instead of failing the source.
        Objects.requireNonNull(exception);
        taskCompletionSource.trySetException(exception);
        return null;
    }

    /**
     * Any kind value is accepted. The target's type must match what the method later called casts
     * it to.
     */
    public CallbackDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Supplies the value loaded from the target MetricsProvider.
     */
    @Override
    public Object getHelper() {
        return ((MetricsProvider) this.target).loadMetrics();
    }

    /**
     * Returns the target helper's writable database. This method does not override any interface
     * method.
     */
    public Object getWritableDatabase2() {
        return ((DatabaseHelper) this.target).getWritableDatabase();
    }

    // Rethrows a checked exception from a method that cannot declare it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so it never fails, and the original throwable is thrown
        // as is.
        throw (T) thrown;
    }
}
