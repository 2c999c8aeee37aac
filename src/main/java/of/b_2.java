package of;

/**
 * Builds the purchase state, unpaid until a purchase is confirmed.
 */
public final class b_2 implements javax.inject.Provider<com.milevo.app.iap.PurchaseState> {

    public static final b_2 a = new b_2();

    @Override
    public com.milevo.app.iap.PurchaseState get() {
        return new com.milevo.app.iap.PurchaseState();
    }
}
