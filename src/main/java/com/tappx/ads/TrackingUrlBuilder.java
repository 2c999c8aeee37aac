package com.tappx.ads;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class TrackingUrlBuilder {

    /* Private variables */
    private final List<String> urls;
    private final Map<MacroKey, String> macros;

    /* Constants declaration */
    private static final String KEY_REGEX_SUFFIX = "\\]";
    private static final String KEY_REGEX_PREFIX = "\\[";

    /**
     * Constructor method
     * @param urls list of tracking urls wherein we will replace the macros
     */
    public TrackingUrlBuilder(List<String> urls) {
        this.urls = urls;
        this.macros = new HashMap<>();
        // A cache buster is set for every builder. The other macros are optional.
        macros.put(MacroKey.CACHE_BUSTING, randomCacheBuster());
    }

    /**
     * Returns the list of tracking urls with macros replaced
     * @return list of urls with general macros replaced
     */
    public List<String> build() {
        List<String> buffer = new ArrayList<>();
        for (String url : urls) {
            // Skip empty urls
            if (TextUtils.isEmpty(url)) continue;

            String partiallyReplacedUrl = replaceMacros(url);
            buffer.add(partiallyReplacedUrl);
        }
        return buffer;
    }

    /**
     * Replaces every macro with its value or an empty string
     * @param url url to run the replacement over
     * @return replaced url
     */
    private String replaceMacros(String url) {
        String finalUrl = url;
        for (MacroKey macroKey : MacroKey.values()) {
            String value = macros.get(macroKey);
            // Matches the VAST macro, e.g. "[ERRORCODE]". The brackets are escaped because the
            // key is a regex.
            String key = KEY_REGEX_PREFIX + macroKey.toString() + KEY_REGEX_SUFFIX;
            // Macros without a value are replaced with an empty string rather than left in place.
            finalUrl = finalUrl.replaceAll(key, Objects.toString(value,""));
        }
        return finalUrl;
    }

    /**
     * Adds the video error code to replace it on the final urls
     * @param errorCode error code to add to final urls
     * @return this
     */
    public TrackingUrlBuilder setErrorCode(AdTarget errorCode) {
        if (errorCode != null) {
            // Add to macros
            macros.put(MacroKey.ERROR_CODE, errorCode.getCode());
        }
        return this;
    }

    /**
     * Calculates the proper content playhead format and adds it to
     * replace it on the final urls
     * @param milliseconds video playhead calculated in milliseconds
     * @return this
     */
    public TrackingUrlBuilder setPlayhead(Integer milliseconds) {
        if (milliseconds != null) {
            // Proper format and add to macros
            String content = formatTime(milliseconds);
            // Reached only if formatting returns empty. Any existing playhead value is then kept.
            if (TextUtils.isEmpty(content)) return this;
            macros.put(MacroKey.CONTENT_PLAYHEAD, content);
        }
        return this;
    }

    /**
     * Adds the file uri to replace it on the final urls
     * @param uri video file uri
     * @return this
     */
    public TrackingUrlBuilder setAssetUri(String uri) {
        if (!TextUtils.isEmpty(uri)) {
            try {
                // URL-encoded once before going into the url. For example, a space becomes "+".
                String encodedAssetUri = URLEncoder.encode(uri, "UTF-8");
                macros.put(MacroKey.ASSET_URI, encodedAssetUri);
            } catch (UnsupportedEncodingException e) {
                Logger.logError("Invalid encoding", e);
            }
        }
        return this;
    }

    /**
     * Convenience method to convert milliseconds to the [HH:MM:SS.mmm] format
     * @param milliseconds time in milliseconds
     * @return string representing the time in the format [HH:MM:SS.mmm]
     */
    private String formatTime(int milliseconds) {
        // For example, 3723004 ms gives "01:02:03.004". Hours are not capped at 24.
        return String.format("%02d:%02d:%02d.%03d",
                TimeUnit.MILLISECONDS.toHours(milliseconds),
                TimeUnit.MILLISECONDS.toMinutes(milliseconds) % TimeUnit.HOURS.toMinutes(1),
                TimeUnit.MILLISECONDS.toSeconds(milliseconds) % TimeUnit.MINUTES.toSeconds(1),
                (milliseconds) % 1000);
    }

    /**
     * Provides a random 8-digits long number to use as cache-busting mechanism
     */
    private String randomCacheBuster() {
        // Ranges from 0 to 99999999, zero-padded to 8 digits. For example, 42 gives "00000042".
        return String.format(Locale.US, "%08d",
                Math.round(Math.random() * 99999999));
    }
}
