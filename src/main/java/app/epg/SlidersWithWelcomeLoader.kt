/*
 * Maps a User to a Single of the pair of sliders and welcome sliders that SliderListMerger
 * expects. Anonymous users get hero sliders and other users get promo sliders, both keyed by the
 * profile id.
 */
package app.epg

import com.milevo.android.data.model.User
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Function

class SlidersWithWelcomeLoader(
    val sliderSource: SliderSource,
) : Function<Any, Any> {
    override fun apply(value: Any): Any {
        val user = value as User
        val promoSource =
            if (user.isAnonymous()) {
                sliderSource.mediaRepository.getHeroSliders(user.profile.id)
            } else {
                sliderSource.mediaRepository.getPromoSliders(user.profile.id)
            }
        // The result is not used: welcome sliders are always requested for "ANDROIDTV".
        sliderSource.platformProvider.platform()
        // A failed welcome-slider request becomes an empty list, so it never fails the zip; a
        // failed promo request still does.
        val welcomeSource =
            sliderSource.mediaRepository
                .getWelcomeSliders(
                    user.profile.id,
                    "ANDROIDTV",
                    user.isAnonymous(),
                ).onErrorReturnItem(emptyList())
        return Single.zip(
            promoSource,
            welcomeSource,
        ) { sliders, welcome -> Pair(sliders, welcome) }
    }
}
