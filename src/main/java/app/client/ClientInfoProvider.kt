/*
 * Collects the client identity sent with requests: an app user agent, an HTTP agent, a language, a
 * device id and a platform. Both agents are built once in the constructor. On first-gen S2000
 * devices running Android S or later with no cached id, the constructor first runs the device id
 * lookup on an IO thread and blocks for at most three seconds. getDeviceInfo picks the id source
 * by device model on every call, then calls platformProvider.prepare before returning.
 */
package app.client

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.util.Base64
import android.webkit.WebView
import device.DeviceSpecProvider
import app.devices.DeviceModels
import app.html.DeviceIdentity
import platform.PlatformProvider
import app.preferences.PreferenceStore
import com.milevo.android.data.model.Service
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Locale
import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult")
class ClientInfoProvider(
    val keyValuePairStorage: PreferenceStore,
    private val platformProvider: PlatformProvider,
    private val context: Context,
    service: Service,
) : DeviceSpecProvider {

    private val appUserAgent: String

    private val httpAgent: String

    init {
        val device = Build.DEVICE

        // On S2000 devices the device id is looked up first, waiting at most 3 seconds
        val deviceIdLookup = if (device == "S2000" && DeviceModels.isFirstGen() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
            DeviceIdentity.cachedId == null
        ) {
            Completable.fromAction { DeviceIdentity.fetchId(context) }.subscribeOn(Schedulers.io())
        } else {
            Completable.complete()
        }

        // The boolean this returns when the wait times out is ignored, so construction goes on
        // after three seconds either way. An error thrown by fetchId is rethrown here on the
        // constructing thread.
        deviceIdLookup.blockingAwait(3, TimeUnit.SECONDS)

        // The result looks like "X/2.39.1 (Android 11; M; B d; es)" when appName is X, the release
        // is 11, the model is M, the brand is B, the device is d and the language is es.
        appUserAgent = String.format(
            Locale.getDefault(),
            "%s/%s (Android %s; %s; %s %s; %s)",
            service.appName,
            "2.39.1",
            Build.VERSION.RELEASE,
            Build.MODEL,
            Build.BRAND,
            device,
            Locale.getDefault().language,
        )

        // The WebView agent is used when the property is null or reading it throws an Error.
        // Exceptions are not caught.
        httpAgent = try {
            System.getProperty("http.agent") ?: getWebViewUserAgent()
        } catch (_: Error) {
            getWebViewUserAgent()
        }
    }

    /**
     * The stored custom locale is returned as is, without checking it against supportedLocales.
     * Otherwise the system language is used if it is supported, else "en". For example, a system
     * language of "ca" on a first-gen device falls through to "en".
     */
    override fun getLanguage2(): String {
        return keyValuePairStorage.getString("custom_locale_iso")
            ?: supportedLocales.find { Locale.getDefault().language == it.language }?.language
            ?: Locale.ENGLISH.language
    }

    override fun getDeviceInfo(): DeviceSpecProvider.DeviceInfo {
        // Restricted first-gen devices are checked first, so an HPA12_8GB device that is also
        // restricted and first-gen never reaches the Base64 branch.
        val deviceId = when {
            DeviceModels.isFirstGen() && DeviceIdentity.isRestricted() -> {
                when {
                    DeviceIdentity.isLegacy() -> DeviceIdentity.cachedId
                        ?: DeviceIdentity.fetchId(context)

                    else -> DeviceIdentity.readStoredId() ?: DeviceIdentity.fetchId(context)
                }
            }
            // On this device the stored id is sent Base64-encoded
            Build.DEVICE == "HPA12_8GB" -> {
                DeviceIdentity.readStoredId()?.let {
                    // The id's UTF-8 bytes are encoded with '-' and '_' in place of '+' and '/',
                    // with no line breaks. Padding is kept.
                    Base64.encodeToString(it.toByteArray(Charsets.UTF_8), Base64.URL_SAFE or Base64.NO_WRAP)
                } ?: DeviceIdentity.fetchId(context)
            }
            else -> DeviceIdentity.fetchId(context)
        }
        platformProvider.prepare()
        val language = Locale.getDefault().language
        // The language is always the system one here, not the result of getLanguage2.
        return DeviceSpecProvider.DeviceInfo(deviceId, "ANDROIDTV", language)
    }

    override fun getAppUserAgent(): String {
        return appUserAgent
    }

    override fun getHttpAgent(): String {
        return httpAgent
    }

    override val platform: DeviceSpecProvider.Platform
        get() = DeviceSpecProvider.Platform(platformProvider.platform())

    override val userAgent: String
        get() = appUserAgent

    override fun spec(): DeviceSpecProvider.Spec = DeviceSpecProvider.Spec(context.packageName, "2.39.1")

    /**
     * Each call creates a new WebView. Only the constructor calls this.
     */
    private fun getWebViewUserAgent(): String {
        val webview = WebView(context)
        return webview.settings.userAgentString
    }

    companion object {
        /**
         * This is computed once, when the companion is first used. Catalan is added only when the
         * device is neither first-gen nor second-gen.
         */
        val supportedLocales: Set<Locale> =
            mutableSetOf(Locale.ENGLISH, Locale("es")).also {
                if (!DeviceModels.isFirstGen() && !DeviceModels.isSecondGen()) {
                    it.add(Locale("ca"))
                }
            }
    }
}
