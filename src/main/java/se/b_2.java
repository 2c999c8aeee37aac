package se;

/**
 * Builds the policy of which action options a location permits.
 */
public final class b_2 implements javax.inject.Provider<policy.LocationPolicy> {

    public static final b_2 a = new b_2();

    @Override
    public policy.LocationPolicy get() {
        return new policy.OptionLocationPolicy();
    }
}
