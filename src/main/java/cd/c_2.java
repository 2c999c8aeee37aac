package cd;

/**
 * The API module AppComponent takes: it builds the CDN side of the network (the second HTTP client
 * through app.home.ProviderFactory, and the CDN API on it).
 */
public class c_2 {
}
