package ch

import app.viewmodel.DisposableViewModel

/**
 * Details screen: the event or media, its media info, related content and what the user may do with it.
 */
class DetailsViewModel(
    private val mediaRepoClient: app.epg.MediaRepoClient,
    private val getChannelListOnceUseCase: app.channels.GetChannelListOnceUseCase,
    private val mediaDetailsUseCase: wd.MediaDetailsUseCase,
    private val repositoryBundle: app.home.RepositoryBundle,
    private val relatedContentUseCase: RelatedContentUseCase,
    private val userMediaInfoUseCase: app.epg.UserMediaInfoUseCase,
    private val userProvider: providers.UserProvider,
    private val scheduler: scheduling.Scheduler,
    private val logger: app.log.Logger
) : DisposableViewModel(logger)
