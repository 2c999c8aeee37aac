package bf;

/**
 * Builds the ad configuration: no ad tags, so no ad is requested.
 */
public final class d_2 implements javax.inject.Provider<com.milevo.tvapp.ad.AdConfig> {

    public static final d_2 a = new d_2();

    @Override
    public com.milevo.tvapp.ad.AdConfig get() {
        return new com.milevo.tvapp.ad.AdConfig();
    }
}
