/*
 * DelegateBridge keeps one untyped delegate object and implements many unrelated callback and
 * service interfaces by casting that delegate to the type each method expects and forwarding the
 * call. The constructor chosen decides what the delegate holds, such as a settings File, a
 * connection pool, an ArrayDeque or a caller-supplied object, so only the methods matching that
 * type can run; any other method fails its cast with ClassCastException. The delegate is public
 * and registerBreadcrumbReceiver replaces it at runtime, so analytics forwarding works on an
 * instance only after a handler is registered or passed in. Settings loading and settings parsing
 * need different delegate types, a File and a TransformContext, so they run on separate instances.
 */
package app.bridge;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.google.android.gms.ads.internal.overlay.zzx;
import com.google.android.gms.ads.internal.zzj;
import com.google.android.gms.ads.nonagon.signalgeneration.zzax;
import com.google.android.gms.auth.AccountChangeEventsRequest;
import com.google.android.gms.auth.AccountChangeEventsResponse;
import com.google.android.gms.auth.zzl;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.api.internal.zabz;
import com.google.android.gms.internal.ads.zzdhx;
import com.google.android.gms.internal.ads.zzfsl;
import com.google.android.gms.internal.ads.zzfwr;
import com.google.android.gms.internal.ads.zzfws;
import com.google.android.gms.internal.ads.zzgfp;
import com.google.android.gms.internal.auth.zze;
import com.google.android.gms.internal.consent_sdk.zzdq;
import com.google.android.gms.internal.location.zzaz;
import com.google.android.gms.internal.pal.s4_2;
import com.google.android.gms.internal.pal.zzol;
import com.google.android.gms.internal.pal.zzxo;
import com.google.android.gms.internal.pal.zzyt;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.measurement.internal.zzei;
import com.google.android.gms.measurement.internal.zzfy;
import com.google.android.gms.measurement.internal.zzid;
import com.google.android.gms.measurement.internal.zzkz;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.OnTokenCanceledListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.tappx.ads.f3_2;
import com.tappx.sdk.android.TappxPrivacyManager;
import app.tasks.ChannelRepository;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;

import org.chromium.support_lib_boundary.StaticsBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;
import org.json.JSONException;
import org.json.JSONObject;

import analytics.AnalyticsEventListener;
import auth.BinderCall;
import boundary.BoundaryReflection;
import breadcrumbs.BreadcrumbHandler;
import breadcrumbs.BreadcrumbSource;
import checks.NullChecks;
import config.TransformContext;
import consent.ConsentState;
import dispatch.EncapsulationResult;
import events.ErrorEventLogger;
import events.NonFatalRecorder;
import files.FileStore;
import pool.PooledConnections;
import scheduling.TaskScheduler;
import settings.DefaultSettingsJsonTransform;
import settings.Settings;
import settings.SettingsJsonTransform;
import settings.SettingsV3JsonTransform;
import util.StreamUtils;
import webkit.WebViewProviderFactoryDelegate;

public final class DelegateBridge implements BinderCall, zzfws, zzfsl, zzgfp, WebViewProviderFactoryDelegate, zabz, zzdq,
        s4_2, RemoteCall, zzei, ErrorEventLogger, NonFatalRecorder, OnSuccessListener, Continuation,
        AnalyticsEventListener, BreadcrumbSource, TappxPrivacyManager {

    private static final String TAG = "FirebaseCrashlytics";

    /**
     * The single forwarding target; every method casts it, so its runtime type must match the
     * interface method being called.
     */
    public Object delegate;

    public DelegateBridge(Object delegate) {
        this.delegate = delegate;
    }

    // The first argument is not used.
    public DelegateBridge(Object ignored, Object delegate) {
        this.delegate = delegate;
    }

    public DelegateBridge(ChannelRepository channelRepository) {
        // Only this constructor rejects a null argument; the others store whatever they are given.
        NullChecks.checkParameterNotNull(channelRepository, "channelRepository");
        this.delegate = channelRepository;
    }

    public DelegateBridge(FileStore fileStore) {
        // The delegate becomes the settings cache File that loadCachedSettings reads; fileStore
        // itself is dereferenced and must not be null.
        this.delegate = fileStore.getFile("com.crashlytics.settings.json");
    }

    public DelegateBridge(int kind) {
        // The resulting delegate depends on kind; see initForKind.
        initForKind(kind);
    }

    public DelegateBridge() {
        // Starts with a fresh PooledConnections as the delegate.
        initConnectionPool();
    }

    public DelegateBridge(com.google.android.gms.common.api.internal.a_2 client) {
        this.delegate = client;
    }

    /* TAPPX - START */

    public DelegateBridge(f3_2 delegate) {
        this.delegate = delegate;
        Handler
                mainLoopHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Each privacy method below casts the delegate to f3_2 and forwards, so they work only on
     * instances built with the f3_2 constructor.
     */
    @Override
    public void checkAndShowPrivacyDisclaimer(Activity activity, Runnable onFailedListener) {
        ((f3_2) delegate).a(activity, onFailedListener);
    }

    @Override
    public void checkAndShowPrivacyDisclaimer(Activity activity) {
        // Forwards with a null failure listener.
        this.checkAndShowPrivacyDisclaimer(activity, null);
    }

    @Override
    public void renewPrivacyConsent(Activity activity) {
        ((f3_2) delegate).a(activity);
    }

    @Override
    public void denyPersonalInfoConsent() {
        ((f3_2) delegate).g();
    }

    @Override
    public void grantPersonalInfoConsent() {
        ((f3_2) delegate).h();
    }

    @Override
    public void setAutoPrivacyDisclaimerEnabled(boolean enable) {
        ((f3_2) delegate).a(enable);
    }

    @Override
    public void setGDPRConsent(String gdprConsent) {
        ((f3_2) delegate).a(gdprConsent);
    }

    @Override
    public void setUSPrivacy(String usPrivacy) {
        ((f3_2) delegate).b(usPrivacy);
    }

    /* TAPPX - END */

    @Override
    public boolean zza() {
        // True only when zzL() is true and the tag from zzay().zzq() is loggable at DEBUG; the &&
        // skips the tag lookup when zzL() is false.
        return ((zzfy)delegate).zzL() && Log.isLoggable(((zzfy)delegate).zzay().zzq(), Log.DEBUG);
    }

    @Override
    public void recordNonFatal(String name, int severity, Throwable exceptionType, byte[] stackTrace, Map eventMap) {
        ((zzkz)delegate).zzI(name, severity, exceptionType, stackTrace, eventMap);
    }

    @Override
    public void zza(int publicApiId, long elapsedMs) {
        // Passes the current wall-clock time minus the argument; with a clock at 10,000 and
        // elapsedMs 250 the value sent is 9,750.
        zzj.zza((zzj) delegate).zzd(publicApiId, System.currentTimeMillis() - elapsedMs);
    }

    @Override
    public void zzb(int publicApiId, long startTimeMs, String millisToLog) {
        // Passes the current time minus startTimeMs; a start of 9,000 read at 10,000 gives 1,000.
        zzj.zza((zzj) delegate).zze(publicApiId, System.currentTimeMillis() - startTimeMs, millisToLog);
    }

    @Override
    public Object zza(IBinder resolverCallToken) throws RemoteException, IOException {
        // The binder is wrapped by zze.zzb and the delegate, which must be an
        // AccountChangeEventsRequest, is sent through it; RemoteException and IOException
        // propagate to the caller.
        AccountChangeEventsResponse result = zze.zzb(resolverCallToken).zzh((AccountChangeEventsRequest)delegate);
        // The response goes through zzl.zzd before its events are returned.
        zzl.zzd(result);
        return result.getEvents();
    }

    @Override
    public Object zza_3() {
        // Builds a new ConsentState from the delegate's field a on every call rather than caching
        // one.
        return new ConsentState(((com.google.android.gms.internal.consent_sdk.b_2) delegate).a);
    }

    @Override
    public byte[] zzb() throws GeneralSecurityException {
        // The KEM ID reported by the delegate must match zzol.zzf byte for byte; any other value
        // raises GeneralSecurityException.
        byte[] receivedKemId = ((androidx.lifecycle.o_2) delegate).v();

        if (!Arrays.equals(receivedKemId, zzol.zzf)) {
            throw new GeneralSecurityException("Could not determine HPKE KEM ID");
        }

        return zzol.zzb;
    }

    @Override
    public EncapsulationResult zza(byte[] recipientPublicKey) throws GeneralSecurityException {
        // Ephemeral public and private key
        byte[] ephemeralPrivate = zzyt.zzb();
        // The public key is derived from the private key just generated, so each call uses a new
        // key pair.
        byte[] ephemeralPublic = zzyt.zzc(ephemeralPrivate);

        // Shared secret
        byte[] diffieHellmanValue = zzyt.zza(ephemeralPrivate, recipientPublicKey);

        // KEM Context
        byte[] kemContext = zzxo.zzc(ephemeralPublic, recipientPublicKey);

        // The identifier is built from the same zzol.zzb value that zzb() returns.
        byte[] hpkeId = zzol.zzd(zzol.zzb);
        // The output length is the MAC length of the algorithm named by the delegate's field b;
        // for an HMAC-SHA256 name this would be 32 bytes.
        int length = Mac.getInstance((String) ((androidx.lifecycle.o_2) delegate).b).getMacLength();

        // The delegate derives the secret from the Diffie-Hellman value, the context of both
        // public keys, the identifier and that length.
        byte[] derivedSecret = ((androidx.lifecycle.o_2) delegate).u(diffieHellmanValue, kemContext, hpkeId, length);

        // The ephemeral public key is returned with the secret because the recipient needs it to
        // derive the same value.
        return new EncapsulationResult(derivedSecret, ephemeralPublic, 29);
    }

    /* TASKS - START */

    @Override
    public void onSuccess(Object result) {
        ((OnTokenCanceledListener)delegate).onCanceled();
    }

    @Override
    public Object then(Task task) {
        // The task is ignored; the delegate collection is copied into a new list, so later changes
        // to that collection do not alter the result.
        ArrayList<Object> result = new ArrayList<>();
        result.addAll((Collection<?>) delegate);
        // Returns an already completed task holding the copy.
        return Tasks.forResult(result);
    }

    /* TASKS - END */

    /* GOOGLEAPICLIENT - START */

    @Override
    public void zac(int i, boolean flag) {
        // Runs under the client's lock B and flips flag A: when A is set it is cleared, the call
        // goes to b and the stored results z and y are reset; otherwise A is set and d is told the
        // connection was suspended, so repeated calls alternate between the two paths.
        com.google.android.gms.common.api.internal.a_2 zaa = (com.google.android.gms.common.api.internal.a_2)delegate;
        zaa.B.lock();
        try {
            if (zaa.A) {
                zaa.A = false;
                zaa.b.zac(i, flag);
                zaa.z = null;
                zaa.y = null;
            } else {
                zaa.A = true;
                zaa.d.onConnectionSuspended(i);
            }
        } finally {
            ((com.google.android.gms.common.api.internal.a_2) delegate).B.unlock();
        }
    }

    @Override
    public void zab(Bundle connectionHint) {
        com.google.android.gms.common.api.internal.a_2 zaa = (com.google.android.gms.common.api.internal.a_2)delegate;
        zaa.B.lock();
        try {
            // Records success in z and then lets f examine the client, both while the lock is
            // held.
            zaa.z = ConnectionResult.RESULT_SUCCESS;
            com.google.android.gms.common.api.internal.a_2.f(zaa);
        } finally {
            ((com.google.android.gms.common.api.internal.a_2) delegate).B.unlock();
        }
    }

    @Override
    public void zaa(ConnectionResult result) {
        com.google.android.gms.common.api.internal.a_2  zaa = (com.google.android.gms.common.api.internal.a_2)delegate;
        zaa.B.lock();
        try {
            // Stores the given result, success or failure, before f runs under the same lock.
            zaa.z = result;
            com.google.android.gms.common.api.internal.a_2.f(zaa);
        } finally {
            ((com.google.android.gms.common.api.internal.a_2) delegate).B.unlock();
        }
    }

    /* GOOGLEAPICLIENT - END */

    /* LOCATION - START */

    @Override
    public void accept(Object zza, Object zzb) {
        ((FusedLocationProviderClient)delegate).zzd((zzaz)zza, (TaskCompletionSource) zzb);
    }

    /* LOCATION - END */

    /* OVERLAY - START */

    @Override
    public void zza(zzfwr event) {
        ((zzx)delegate).zzi(event);
    }

    /* OVERLAY - END */

    /* WEBVIEW - START */

    @Override
    public WebViewProviderBoundaryInterface createWebView(WebView webView) {
        // The delegate's WebView object is converted to the boundary interface through
        // BoundaryReflection.castTo.
        return (WebViewProviderBoundaryInterface) BoundaryReflection
                .castTo(WebViewProviderBoundaryInterface.class, ((WebViewProviderFactoryBoundaryInterface)delegate).createWebView(webView));
    }

    @Override
    public StaticsBoundaryInterface getStatics() {
        // Same reflective conversion as createWebView, applied to the statics object.
        return (StaticsBoundaryInterface) BoundaryReflection.castTo(StaticsBoundaryInterface.class, ((WebViewProviderFactoryBoundaryInterface) delegate).getStatics());
    }

    @Override
    public String[] getSupportedFeatureList() {
        // The delegate's getSupportedFeatures array is returned as is.
        return ((WebViewProviderFactoryBoundaryInterface)delegate).getSupportedFeatures();
    }

    /* WEBVIEW - END */

    @Override
    public void logErrorEvent(String message, Bundle params) {
        // A non-empty message goes to zzF along with the params; a null or empty message uses zzD,
        // which takes no message; both log under "auto" and "_err".
        if (!TextUtils.isEmpty(message))
            ((zzid)delegate).zzF("auto", "_err", params, message);
        else
            ((zzid)delegate).zzD("auto", "_err", params);
    }

    @Override
    public void zzb(Object signalsState) {
        ((zzdhx)delegate).zza((zzax)signalsState);
    }

    @Override
    public void zza(Throwable error) {
        ((zzdhx)delegate).zzb(error.getMessage());
    }

    /* ANALYTICS - START */

    @Override
    public void forwardAnalyticsEvent(String name, Bundle params) {
        // The delegate may still be null before a handler is registered; the event is then dropped
        // without error.
        BreadcrumbHandler handler = (BreadcrumbHandler) this.delegate;
        if (handler != null) {
            try {
                // The breadcrumb is "$A$:" followed by the JSON; name "purchase" with one param
                // value=5 gives $A$:{"name":"purchase","parameters":{"value":5}}.
                handler.handleBreadcrumb("$A$:" + serializeEvent(name, params));
            } catch (JSONException e) {
                // A serialization failure is logged and the event is dropped, so analytics
                // forwarding never throws.
                Log.w("FirebaseCrashlytics", "Unable to serialize Firebase Analytics event to breadcrumb.", null);
            }
        }
    }

    @Override
    public void registerBreadcrumbReceiver(BreadcrumbHandler handler) {
        // Replaces whatever the delegate held, so every later forwardAnalyticsEvent call reaches
        // this handler.
        this.delegate = handler;
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", "Registered Firebase Analytics event receiver for breadcrumbs", (Throwable)null);
        }
    }

    public static String serializeEvent(String name, Bundle params) throws JSONException {
        JSONObject paramsJson = new JSONObject();
        // Every bundle key is copied; params must not be null, and a value JSONObject rejects,
        // such as a non-finite double, raises JSONException to the caller.
        for (String key : params.keySet()) {
            paramsJson.put(key, params.get(key));
        }

        JSONObject eventJson = new JSONObject();
        eventJson.put("name", name);
        eventJson.put("parameters", paramsJson);
        return eventJson.toString();
    }

    /* ANALYTICS - END */

    /* SETTINGS - START */

    public JSONObject loadCachedSettings() {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "Checking for cached settings...", (Throwable)null);
        }

        // Declared outside the try so the finally block can close it.
        FileInputStream fis = null;
        // Stays null when the file is missing or anything fails, which is what callers receive in
        // those cases.
        JSONObject cachedSettings = null;

        try {
            final File settingsFile = (File)delegate;

            // A missing file is not an error: it is only logged at VERBOSE and null is returned.
            if (settingsFile.exists()) {
                fis = new FileInputStream(settingsFile);

                final String settingsStr = StreamUtils.readFully(fis);
                cachedSettings = new JSONObject(settingsStr);
            } else {
                if (Log.isLoggable(TAG, Log.VERBOSE)) {
                    Log.v(TAG, "Settings file does not exist.", (Throwable) null);
                }
            }
        } catch (Exception e) {
            // Read errors, malformed JSON and a delegate that is not a File all end here, and the
            // method returns null instead of throwing.
            Log.e(TAG, "Failed to fetch cached settings", (Throwable) e);
        } finally {
            // Runs whether reading succeeded or not, so an opened stream is released.
            StreamUtils.closeOrLog(fis, "Error while closing settings cache file.");
        }

        return cachedSettings;
    }

    public Settings parseSettings(JSONObject settingsJson) throws JSONException {

        // A missing or non-numeric settings_version raises JSONException, which reaches the
        // caller.
        final int settingsVersion = settingsJson.getInt("settings_version");

        SettingsJsonTransform settingsJsonTransform;
        // Only version 3 gets the V3 transform; any other value, such as 2 or 4, logs an error and
        // falls back to default settings.
        switch (settingsVersion) {
            case 3:
                settingsJsonTransform = new SettingsV3JsonTransform();
                break;
            default:
                Log.e(TAG, "Could not determine SettingsJsonTransform for settings version " + settingsVersion + ". Using default settings values.", (Throwable) null);
                settingsJsonTransform = new DefaultSettingsJsonTransform();
                break;
        }

        // Here the delegate must be a TransformContext, so an instance built from a FileStore
        // cannot parse settings.
        return settingsJsonTransform.buildFromJson((TransformContext) this.delegate, settingsJson);

    }

    /* SETTINGS - END */

    // Kind 17 leaves the delegate unset, kind 23 sets up the same as the no-argument constructor,
    // any other kind starts with an empty queue.
    private void initForKind(int kind) {
        if (kind != 17) {
            if (kind != 23) {
                delegate = new ArrayDeque<>();
                return;
            }
            TimeUnit unit = TimeUnit.MINUTES;
            initConnectionPool();
            return;
        }
    }

    private void initConnectionPool() {
        NullChecks.checkParameterNotNull(TimeUnit.MINUTES, "timeUnit");
        // The pool is built on the shared TaskScheduler.INSTANCE, so every instance set up this
        // way schedules through it.
        PooledConnections pool = new PooledConnections(TaskScheduler.INSTANCE);
        delegate = pool;
    }

}
