package cd;

import ed.HttpClient;
import xc.AccountApi;
import xc.ConfigApi;
import xc.MainApi;
import xc.MediaApi;

/**
 * Module of the backend APIs, each a Retrofit service over the main HTTP client.
 */
public final class a_2 {

    public ConfigApi configApi(HttpClient httpClient) {
        return httpClient.create(ConfigApi.class);
    }

    public MediaApi mediaApi(HttpClient httpClient) {
        return httpClient.create(MediaApi.class);
    }

    /** The account and media endpoints together, for the user repository that reads both. */
    public MainApi mainApi(HttpClient httpClient) {
        return new MainApi(httpClient.create(AccountApi.class), mediaApi(httpClient));
    }
}
