package com.tappx.ads;

import android.content.SharedPreferences;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

/**
 * Settings of the SDK core: the stored consent state and the host check of the VAST generator.
 */
public final class SdkCore {
    private SdkCore() {
    }

    /**
     * Consent state in the "tappx" preferences.
     */
    public static final class ConsentSettings {
        public final SharedPreferences prefs;

        public ConsentSettings(SharedPreferences prefs) {
            this.prefs = prefs;
        }

        /**
         * Stored as 1 (applies), -1 (does not apply) or 0 / missing (unknown, null).
         */
        public Boolean getApplies() {
            int value = prefs.getInt("tappx_privacy_applies", 0);
            if (value > 0) {
                return Boolean.TRUE;
            }
            if (value < 0) {
                return Boolean.FALSE;
            }
            return null;
        }

        public void setApplies(Boolean applies, String consentHtml) {
            int value = applies == null ? 0 : applies ? 1 : -1;
            SharedPreferences.Editor editor = prefs.edit().putInt("tappx_privacy_applies", value);
            if (consentHtml != null) {
                editor.putString("tappx_privacy_consent_html", consentHtml);
            } else {
                editor.remove("tappx_privacy_consent_html");
            }
            editor.apply();
        }

        /**
         * Stored codes: developer deny -2, user deny -1, none 0, user grant 1, developer grant 2.
         */
        public ConsentAnswer getAnswer() {
            switch (prefs.getInt("tappx_privacy_accepted", 0)) {
                case -2:
                    return ConsentAnswer.DENIED_DEVELOPER;
                case -1:
                    return ConsentAnswer.DENIED_USER;
                case 1:
                    return ConsentAnswer.GRANTED_USER;
                case 2:
                    return ConsentAnswer.GRANTED_DEVELOPER;
                default:
                    return ConsentAnswer.MISSING_ANSWER;
            }
        }

        /**
         * Seconds since the epoch of the last answer, 0 when none was stored.
         */
        public long getTimestamp() {
            return prefs.getLong("tappx_consent_timestamp", 0L);
        }

        /**
         * A dirty state asks for the consent page again on the next flow.
         */
        public void setDirty(boolean dirty) {
            prefs.edit().putBoolean("tappx_privacy_renew", dirty).apply();
        }

        /**
         * Drops the fetched consent page and a pending renewal.
         */
        public void clear() {
            prefs.edit().remove("tappx_privacy_consent_html").remove("tappx_privacy_renew").apply();
        }
    }

    /**
     * Hosts accepted for VAST generator requests: a domain name or an IPv4 address, each with an
     * optional port.
     */
    public static final class HostPatterns {
        public final Pattern domainPattern =
                Pattern.compile("^([a-z0-9]([a-z0-9-]{0,61}[a-z0-9])?\\.)+[a-z]{2,}(:[0-9]{1,5})?$");
        public final Pattern ipPattern =
                Pattern.compile("^((25[0-5]|2[0-4][0-9]|1?[0-9]?[0-9])\\.){3}(25[0-5]|2[0-4][0-9]|1?[0-9]?[0-9])(:[0-9]{1,5})?$");
    }

    /**
     * Configuration values by key.
     */
    public static final class ConfigStore {
        private final Map<String, String> values = new ConcurrentHashMap<>();

        public String get(String key) {
            return values.get(key);
        }
    }
}
