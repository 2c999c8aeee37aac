package xh;

import app.viewmodel.GlobalViewModelFactory;

import java.util.Map;

import javax.inject.Provider;

/**
 * Builds, from one input, 0 the app's view model factory over the map of view model providers.
 */
public final class c_2 implements Provider {

    public final Provider provider;
    public final int id;

    public c_2(Provider provider, int id) {
        this.provider = provider;
        this.id = id;
    }

    @Override
    public Object get() {
        switch (id) {
            case 0:
                return new GlobalViewModelFactory((Map) provider.get());
            default:
                return new th.AboutViewModel((app.log.Logger) provider.get());
        }
    }
}
