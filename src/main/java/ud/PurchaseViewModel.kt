package ud

import app.viewmodel.DisposableViewModel

/**
 * Purchase screen: the plans on offer and their purchase through the in-app purchase manager.
 */
class PurchaseViewModel(
    private val getUserOnceUseCase: app.home.CurrentUserProvider,
    private val userPlanSource: app.home.UserPlanSource,
    private val accountObserver: wd.AccountObserver,
    private val scheduler: scheduling.Scheduler,
    private val iapManager: com.milevo.app.iap.IapManager,
    private val imageLoader: app.image.ImageLoader,
    private val streamUrlResolver: app.home.StreamUrlResolver,
    private val addonDetailSource: app.home.AddonDetailSource,
    private val mediaCatalogHolder: app.home.MediaCatalogHolder,
    private val userProvider: providers.UserProvider,
    private val logger: app.log.Logger
) : DisposableViewModel(logger)
