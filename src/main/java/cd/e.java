package cd;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.LinkedHashSet;
import java.util.Set;

import okhttp3.Interceptor;

/**
 * Module of the multibound sets: the interceptors both HTTP clients add, and the Gson they read
 * bodies with.
 */
public final class e {

    /** The platform header and the User-Agent, added to every request of both clients. */
    public Set<Interceptor> interceptors(Interceptor platformHeader, Interceptor userAgent) {
        Set<Interceptor> set = new LinkedHashSet<>(2);
        set.add(platformHeader);
        set.add(userAgent);
        return set;
    }

    public Gson gson() {
        return new GsonBuilder().create();
    }
}
