/*
 * Device facts sent with requests. Provider is a lazily created process-wide singleton whose get
 * reads the manufacturer, model and OS release from Build, and the language from the default
 * Locale.
 */
package com.tappx.ads;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

/**
 * Device facts sent with requests.
 */
public final class DeviceInfo {
    public final String manufacturer;
    public final String model;
    public final String osVersion;
    public final String language;

    public DeviceInfo(String manufacturer, String model, String osVersion, String language) {
        this.manufacturer = manufacturer;
        this.model = model;
        this.osVersion = osVersion;
        this.language = language;
    }

    public static final class Provider {
        private static volatile Provider instance;

        private Provider() {
        }

        /**
         * The context is not used; double-checked locking on the volatile field creates one
         * Provider.
         */
        public static Provider getInstance(Context context) {
            if (instance == null) {
                synchronized (Provider.class) {
                    if (instance == null) {
                        instance = new Provider();
                    }
                }
            }
            return instance;
        }

        /**
         * Builds a new snapshot on each call, so a change of the default locale shows up in the
         * next call.
         */
        public DeviceInfo get() {
            return new DeviceInfo(Build.MANUFACTURER, Build.MODEL, Build.VERSION.RELEASE,
                    Locale.getDefault().getLanguage());
        }
    }
}
