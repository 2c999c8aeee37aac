package cd;

import ad.CdnSync;
import ed.CdnHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Module of the CDN side: the CDN files are read through the second HTTP client, without the
 * access token.
 */
public final class c_2 {

    public CdnSync cdnSync(CdnHttpClient cdnHttpClient) {
        return new Retrofit.Builder()
                .baseUrl(cdnHttpClient.getBaseUrl())
                .client(cdnHttpClient.client())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.createSynchronous())
                .build()
                .create(CdnSync.class);
    }
}
