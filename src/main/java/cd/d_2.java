package cd;

import android.content.Context;

import ed.CdnHttpClient;

import javax.inject.Provider;

/**
 * Builds an object of a module from one input: 0 the CDN API over the CDN client, 1 the consent
 * provider over the TCF one, 2 the product the app is built as.
 */
public final class d_2 implements Provider {

    public final Object module;
    public final Provider provider;
    public final int id;

    public d_2(c_2 apiModule, Provider cdnHttpClientProvider, int id) {
        this.module = apiModule;
        this.provider = cdnHttpClientProvider;
        this.id = id;
    }

    public d_2(y.d_2 dataModule, Provider tcfConsentProvider, int id) {
        this.module = dataModule;
        this.provider = tcfConsentProvider;
        this.id = id;
    }

    public d_2(app.di.j_2 serviceModule, Provider contextProvider, int id) {
        this.module = serviceModule;
        this.provider = contextProvider;
        this.id = id;
    }

    @Override
    public Object get() {
        switch (id) {
            case 0:
                return ((c_2) module).cdnSync((CdnHttpClient) provider.get());
            case 1:
                return ((y.d_2) module).consentProvider(provider.get());
            case 2:
                return ((app.di.j_2) module).service((Context) provider.get());
            default:
                throw new AssertionError(id);
        }
    }
}
