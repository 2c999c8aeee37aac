package cd;

import ed.HttpClient;

import javax.inject.Provider;

/**
 * Builds a Retrofit API over the main HTTP client: 0 the config API, 1 the account and media API.
 */
public final class b_2 implements Provider {

    public final a_2 module;
    public final Provider httpClientProvider;
    public final int id;

    public b_2(a_2 module, Provider httpClientProvider, int id) {
        this.module = module;
        this.httpClientProvider = httpClientProvider;
        this.id = id;
    }

    @Override
    public Object get() {
        HttpClient httpClient = (HttpClient) httpClientProvider.get();
        switch (id) {
            case 0:
                return module.configApi(httpClient);
            case 1:
                return module.mainApi(httpClient);
            default:
                throw new AssertionError(id);
        }
    }
}
