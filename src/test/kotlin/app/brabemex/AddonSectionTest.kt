/*
 * Builds the addon section through the use case that the app's dependency graph gives the view
 * model, then checks the promotions, content rows and channel cards. section signs in and chains
 * fetchUser, the detail loader, the combiner and the zipper, each step consuming the previous
 * result. The second test rebuilds the use case with a CdnSync whose load fails, to show the
 * channel cards then come from the backend.
 */
package app.brabemex

import ad.CdnSync
import app.home.AddonDetailCombiner
import app.home.AddonDetailLoader
import app.home.CornerSectionSource
import app.home.CornerSectionZipper
import com.milevo.tvapp.AppUnderTest
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.IOException
import java.lang.reflect.Proxy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The addon screen's data: BrabeMexFragment's chain (user, addon detail, promotions, sections and
 * channels with their events) on the use case the graph gives BrabeMexViewModel.
 */
@RunWith(RobolectricTestRunner::class)
class AddonSectionTest {

    /**
     * Each test gets its own app graph, which tearDown closes.
     */
    private val app = AppUnderTest()

    @After
    fun tearDown() = app.close()

    private fun section(useCase: CornerSectionSource, addonId: String): CornerSectionSource.AddonSection {
        app.signIn()
        return useCase.userRepository.fetchUser().flatMap(AddonDetailLoader(useCase, addonId))
            .flatMap(AddonDetailCombiner(useCase, addonId))
            .flatMap(CornerSectionZipper(useCase)).subscribeOn(Schedulers.io()).blockingGet()
    }

    private fun useCase() =
        app.component.viewModelFactoryProvider.get().create(BrabeMexViewModel::class.java).getAddonSectionUseCase

    @Test
    fun anAddonGivesPromotionsSectionRowsAndChannelCards() {
        val addon = section(useCase(), "addon-futbol")

        assertEquals(listOf("pr-futbol-1", "pr-futbol-2"), addon.promotions.map { it.id })
        assertEquals(listOf("En directo", "Noticias deportivas"), addon.content.map { it.title })
        assertEquals(listOf("ch-deporte1", "ch-noticias24"), addon.channelCards.map { it.channel.id })
        assertEquals("ch-deporte1", addon.content[0].events.first().channelId)
    }

    @Test
    fun withoutItsCdnListTheAddonFallsBackToTheChannelsTheBackendGives() {
        val useCase = useCase()
        // Reuses every dependency of the graph's use case except CdnSync. The proxy fails only
        // load, with an IOException, and forwards every other method to the real CdnSync. A null
        // args array means a no-argument method.
        val broken = CornerSectionSource(useCase.deviceSpecProvider, useCase.userRepository, useCase.mediaRepository,
            useCase.mediaInfoRepository, useCase.eventsDao,
            Proxy.newProxyInstance(CdnSync::class.java.classLoader, arrayOf(CdnSync::class.java)) { _, method, args ->
                if (method.name == "load") Single.error<Any>(IOException("no CDN")) else method.invoke(useCase.cdnSync, *(args ?: arrayOf()))
            } as CdnSync, useCase.mediaApi)

        val addon = section(broken, "addon-futbol")

        // The cards match those of the first test, so the fallback gives the same channels.
        assertEquals(listOf("ch-deporte1", "ch-noticias24"), addon.channelCards.map { it.channel.id })
    }
}
