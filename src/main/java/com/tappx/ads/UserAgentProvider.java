/*
 * Finds the device's web user-agent string and caches it in a static value holder shared by every
 * instance. getUserAgent uses double-checked locking on that holder. resolveUserAgent tries
 * WebSettings.getDefaultUserAgent first, then the hidden WebSettings constructor by reflection,
 * then a real WebView built on the main thread, and finally the http.agent system property.
 * getCachedUserAgent only reads the holder, so it can return null until preload or getUserAgent
 * has run.
 */
package com.tappx.ads;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.CountDownLatch;

public class UserAgentProvider {

    private static final ValueHolder<String> cache = new MemoryCache<String>();
    private final Context context;

    public UserAgentProvider(Context context) {
        this.context = context;
    }

    private String fetchUserAgentFromWebView() {
        final UserAgentHolder holder = new UserAgentHolder(context);
        String userAgent = null;

        // On the main thread the WebView can be built directly.
        if (AsyncTaskRunner.isMainThread()) {
            final WebView webView = new WebView(holder.context);

            userAgent = webView.getSettings().getUserAgentString();

            webView.destroy();
        } else {
            // The WebView has to be created on the main thread; wait for the task to fill the holder
            final CountDownLatch latch = new CountDownLatch(1);
            final UserAgentTask task = new UserAgentTask(holder, latch);

            AsyncTaskRunner.runOnMain(task);

            try {
                // Blocks until the latch is counted down; if interrupted, userAgent stays null and
                // resolveUserAgent falls back to http.agent.
                latch.await();

                userAgent = holder.userAgent;
            } catch (InterruptedException ignored) {
            }
        }

        return userAgent;
    }

    private String resolveUserAgent() {
        String userAgent = null;

        // Each fallback runs only when the previous step throws; a null returned by
        // getDefaultUserAgent or reflectUserAgent is returned as is.
        try {
            userAgent = getDefaultUserAgent();
        } catch (Exception ignored) {
            try {
                userAgent = reflectUserAgent();
            } catch (Exception ignored2) {
                userAgent = fetchUserAgentFromWebView();

                if (userAgent == null) {
                    userAgent = System.getProperty("http.agent");
                }
            }
        }

        return userAgent;
    }

    // Builds a WebSettings instance through its hidden constructor without creating a WebView
    private String reflectUserAgent() throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        Constructor<WebSettings> constructor = WebSettings.class.getDeclaredConstructor(Context.class, WebView.class);
        // The prior accessibility is restored in the finally block, so the flag is left as found
        // even when newInstance throws.
        boolean accessible = constructor.isAccessible();

        if (!accessible) {
            constructor.setAccessible(true);
        }

        try {
            WebSettings settings = constructor.newInstance(context, null);
            String userAgent = settings.getUserAgentString();
            return userAgent;
        } finally {
            if (!accessible) {
                constructor.setAccessible(false);
            }
        }
    }

    public String getUserAgent() {
        String userAgent = cache.getValue();

        if (userAgent == null) {
            // Re-read inside the lock so two threads that both saw an empty cache resolve the user
            // agent only once.
            synchronized (cache) {
                userAgent = cache.getValue();

                if (userAgent == null) {
                    userAgent = resolveUserAgent();

                    cache.setValue(userAgent);
                }
            }
        }

        return userAgent;
    }

    public static String getCachedUserAgent() {

        return cache.getValue();
    }

    /**
     * Passed to UserAgentTask with the latch; fetchUserAgentFromWebView reads userAgent from it
     * once the latch opens.
     */
    public static final class UserAgentHolder {

        public final Context context;
        public String userAgent;

        public UserAgentHolder(Context context) {

            this.context = context;
        }
    }

    /**
     * getDefaultUserAgent exists from API 17; TargetApi only suppresses the lint warning and adds
     * no runtime version check.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private String getDefaultUserAgent() {

        return WebSettings.getDefaultUserAgent(context);
    }

    /**
     * Resolving early fills the shared cache, so later getCachedUserAgent calls see a value.
     */
    public void preload() {
        getUserAgent();
    }
}
