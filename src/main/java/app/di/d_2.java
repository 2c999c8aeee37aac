package app.di;

import android.content.Context;

import ed.HttpClient;

import javax.inject.Provider;

/**
 * Builds an object of a module from one input: with the app module and the context, 0 the
 * settings entry point and 1 the default preferences; with the network module and the main HTTP
 * client, 2 the media API.
 */
public final class d_2 implements Provider {

    public final Object module;
    public final Provider provider;
    public final int id;

    public d_2(al.b_2 appModule, Provider contextProvider, int id) {
        this.module = appModule;
        this.provider = contextProvider;
        this.id = id;
    }

    public d_2(cd.a_2 networkModule, Provider httpClientProvider, int id) {
        this.module = networkModule;
        this.provider = httpClientProvider;
        this.id = id;
    }

    @Override
    public Object get() {
        switch (id) {
            case 0:
                return ((al.b_2) module).settingsProvider((Context) provider.get());
            case 1:
                return ((al.b_2) module).sharedPreferences((Context) provider.get());
            case 2:
                return ((cd.a_2) module).mediaApi((HttpClient) provider.get());
            default:
                throw new AssertionError(id);
        }
    }
}
