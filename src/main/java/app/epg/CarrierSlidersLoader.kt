package app.epg

internal class CarrierSlidersLoader(
    private val deps: MediaDeps,
) : gi.e<Any, Any> {
    /**
     * Joins the user's saved channels with the carrier's sliders; carrierId must be a String.
     */
    override fun apply(carrierId: Any): Any {
        carrierId as String

        val user = deps.userRepository.getUser()
        val uc = qi.m_2(
            qi.i_2(qi.i_2(user, UserChannelsLoader(deps)), UserChannelsSaver(deps)),
            ChannelItemMapper,
        )

        val sliders = deps.mediaRepository.getSliders(carrierId)

        return ei.o_2.w(ii.a_2.a_3<Any, Any>(), uc, sliders)
    }
}
