/*
 * Given a carrier id, zips that carrier's sliders into one Pair with the user's channels, which
 * pass through UserChannelsLoader, UserChannelsSaver and ChannelItemMapper.
 */
package app.epg

internal class CarrierSlidersLoader(
    private val deps: MediaDeps,
) : io.reactivex.rxjava3.functions.Function<Any, io.reactivex.rxjava3.core.Single<Pair<Any, List<com.milevo.android.data.model.Slider>>>> {
    override fun apply(carrierId: Any): io.reactivex.rxjava3.core.Single<Pair<Any, List<com.milevo.android.data.model.Slider>>> {
        carrierId as String

        val user = deps.userRepository.getUser()
        val uc = user.flatMap(UserChannelsLoader(deps)).flatMap(UserChannelsSaver(deps)).map(
            ChannelItemMapper,
        )

        val sliders = deps.mediaRepository.getSliders(carrierId)

        // Both Singles run when the result is subscribed, and an error from either one fails the
        // whole pair.
        return io.reactivex.rxjava3.kotlin.Singles.zip(uc, sliders)
    }
}
