package interactor

import ad.CdnSync
import app.tasks.MediaInfoRepository
import app.tasks.UserRepository
import device.DeviceSpecProvider
import xc.MediaApi

/**
 * Collaborators that the account information screen reads; this class holds no state or logic.
 */
class EpgSyncUseCase(
    val userRepository: UserRepository,
    val deviceSpecProvider: DeviceSpecProvider,
    val mediaInfoRepository: MediaInfoRepository,
    val mediaApi: MediaApi,
    val cdnSync: CdnSync,
)
