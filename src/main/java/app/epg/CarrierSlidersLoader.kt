package app.epg

internal class CarrierSlidersLoader(
    private val deps: MediaDeps,
) : io.reactivex.rxjava3.functions.Function<Any, Any> {
    /**
     * Joins the user's saved channels with the carrier's sliders; carrierId must be a String.
     */
    override fun apply(carrierId: Any): Any {
        carrierId as String

        val user = deps.userRepository.getUser()
        val uc = user.flatMap(UserChannelsLoader(deps)).flatMap(UserChannelsSaver(deps)).map(
            ChannelItemMapper,
        )

        val sliders = deps.mediaRepository.getSliders(carrierId)

        return io.reactivex.rxjava3.kotlin.Singles.zip(uc, sliders)
    }
}
