/*
 * Reads the device advertising id and its limit-ad-tracking flag, keeping the result in an
 * expiring cache. On a cache miss, getAdvertisingInfo calls
 * AdvertisingIdClient.getAdvertisingIdInfo(Context) through reflection. It then reads getId and
 * isLimitAdTrackingEnabled from the returned object the same way and stores the pair. Each
 * reflective lookup walks from the given class up through its superclasses until the method is
 * found.
 */
package com.tappx.ads;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Tool to read the ad tracking info
 */
public class AdvertisingIdProvider {

    public static class AdvertisingInfo {
        private final String id;
        private final boolean limitAdTracking;

        public AdvertisingInfo(String id, boolean limitAdTracking) {
            this.id = id;
            this.limitAdTracking = limitAdTracking;
        }

        public String getId() {
            return id;
        }

        public boolean isLimitAdTrackingEnabled() {
            return limitAdTracking;
        }
    }

    /* Private variables */
    private final Context context;
    private final ValueHolder<AdvertisingInfo> cache;

    /* Constructor */
    public AdvertisingIdProvider(Context context) {
        // Defaults to an ExpiringValue with ADVERTISING_ID_CACHE_TIME, so a fetched value is
        // reused until that holder drops it.
        this(context, new ExpiringValue(Timing.ADVERTISING_ID_CACHE_TIME));
    }

    public AdvertisingIdProvider(Context context, ValueHolder<AdvertisingInfo> holder) {
        this.context = context;
        this.cache = holder;
    }

    /* Public methods */
    private AdvertisingInfo fetchAdvertisingInfo() throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Object advertInfo;

        Object[] params = new Object[]{ this.context };
        // The method is static, so invoke gets a null target and the context as its only argument.
        advertInfo = findMethod(AdvertisingIdClient.class, "getAdvertisingIdInfo", new Class[]{Context.class})
                .invoke(null, params);

        String id = readId(advertInfo);
        boolean limitAdTracking = readLimitAdTracking(advertInfo);
        return new AdvertisingInfo(id, limitAdTracking);
    }

    public AdvertisingInfo getAdvertisingInfo() {
        // A null from the holder means a cache miss, so a fetch starts.
        AdvertisingInfo advertisingInfo = cache.getValue();
        if (advertisingInfo != null) {
            return advertisingInfo;
        }
        try {
            advertisingInfo = fetchAdvertisingInfo();
            cache.setValue(advertisingInfo);
        } catch (Exception e) {
            advertisingInfo = null;
        }

        return advertisingInfo;
    }

    private boolean readLimitAdTracking(Object advertInfo) {
        boolean limitAdTracking;
        try {
            Method isLimitAdTrackingEnabledMethod = findMethod(advertInfo.getClass(), "isLimitAdTrackingEnabled", null);

            Boolean result = (Boolean) isLimitAdTrackingEnabledMethod.invoke(advertInfo);
            // A null Boolean or any reflection failure is read as tracking not limited (false).
            limitAdTracking = (result == null) ? false : result;
        } catch (Exception e) {
            limitAdTracking = false;
        }

        return limitAdTracking;
    }

    private String readId(Object obj) {
        String id;
        try {
            Method idMethod = findMethod(obj.getClass(), "getId", null);
            id = (String) idMethod.invoke(obj);
        } catch (Exception e) {
            // If getId cannot be found or invoked, the id is null but the info object is still
            // built with the flag.
            id = null;
        }

        return id;
    }

    /* Private methods */
    private static Method findMethod(Class<?> cl, String methodName, Class<?>[] params) throws NoSuchMethodException {
        // getDeclaredMethod only sees methods declared on that exact class, so the loop climbs the
        // superclass chain; a null params array looks up a no-arg method.
        while (cl != null) {
            try {
                return cl.getDeclaredMethod(methodName, params);
            } catch (NoSuchMethodException e) {
                cl = cl.getSuperclass();
            }
        }

        throw new NoSuchMethodException();
    }
}
