package cd;

import javax.inject.Provider;

import okhttp3.Interceptor;

/**
 * Builds a contribution of the multibinding module: 1 the interceptor set (platform header and
 * User-Agent), 0 the Gson of the HTTP clients.
 */
public final class f_2 implements Provider {

    public final e module;
    public final Provider firstProvider;
    public final Provider secondProvider;
    public final int id;

    public f_2(e module, Provider firstProvider, Provider secondProvider, int id) {
        this.module = module;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.id = id;
    }

    @Override
    public Object get() {
        switch (id) {
            case 0:
                return module.gson();
            case 1:
                return module.interceptors((Interceptor) firstProvider.get(), (Interceptor) secondProvider.get());
            default:
                throw new AssertionError(id);
        }
    }
}
