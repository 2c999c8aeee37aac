/*
 * Runs one of twenty-four small follow-up actions, as an RxJava Action, against a single target
 * object captured at construction. The case number decides both the target's expected type and the
 * work done. The actions fall into a few kinds: removing or stamping time keys in a preference
 * store, turning a loading flag off, emitting a playback state or command, popping a settings
 * fragment, releasing playback and finishing the activity, and logging a completion message for
 * background work. Each instance holds only its case number and target.
 */
package app.tasks;

import app.account.UserQuotaViewModel;
import io.reactivex.rxjava3.functions.Action;
import androidx.fragment.app.Fragment;

import apps.AppsViewModel;
import channelsettings.ChannelListSettingsHost;
import app.chapters.EventChaptersViewModel;
import com.milevo.tvapp.playback.PlaybackCommand;
import com.milevo.tvapp.playback.PlaybackStateHolder;
import com.milevo.tvapp.playback.events.PlayerEvent;
import com.milevo.tvapp.view.devicepairing.DevicePairingViewModel;
import com.milevo.tvapp.view.player.PlayerCoordinator;
import com.milevo.tvapp.work.CleanupEventsWork;
import com.milevo.tvapp.work.FetchNextWeekEventsUseCase;
import com.milevo.tvapp.work.UpdateRecommendationsChannelWork;
import app.home.sections.CornerRowsViewModel;
import favorites.FavoritesViewModel;
import kg.LiveGuideViewModel;
import app.home2.HomeSlidersPresenter;
import app.home.CheckLoginUseCase;
import kotlin.jvm.internal.Intrinsics;
import kg.LiveViewModel;
import app.log.Logger;
import paging.PagingHandler;
import app.playback2.LivePlaybackControl;
import profiles.ProfilesViewModel;
import app.recordings.RecordingsViewModel;

public final class DeferredActionRunnable implements Action {
    // Selects which bound action run() performs on the target.
    public final int caseId;
    /**
     * Cast to the type the case expects, so a target of another type fails with ClassCastException
     * inside run(). A null target fails the Kotlin null check in most branches.
     */
    public final Object target;

    public DeferredActionRunnable(Object obj, int i) {
        this.caseId = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        switch (this.caseId) {
            // Cases 0 and 1 delete a stored update time. Cases 2 and 3 write the current system
            // time in milliseconds under their own keys.
            case 0:
                AppRepository mediaAppRepository = (AppRepository) this.target;
                Intrinsics.checkNotNullParameter(mediaAppRepository, "this$0");
                mediaAppRepository.preferenceStore.clearKey("last_media_app_cache_time");
                return;
            case 1:
                ChannelRepository route = (ChannelRepository) this.target;
                Intrinsics.checkNotNullParameter(route, "this$0");
                route.preferenceStore.clearKey("last_channel_list_update_time");
                return;
            case 2:
                ConfigRepository userConfigRepository = (ConfigRepository) this.target;
                Intrinsics.checkNotNullParameter(userConfigRepository, "this$0");
                userConfigRepository.preferenceStore.putLong("last_user_config_update_time", System.currentTimeMillis());
                return;
            case 3:
                UserRepository userDataRepository = (UserRepository) this.target;
                Intrinsics.checkNotNullParameter(userDataRepository, "this$0");
                userDataRepository.preferenceStore.putLong("last_user_update_time", System.currentTimeMillis());
                return;
            case 4:
                ProfilesViewModel profilesViewModel = (ProfilesViewModel) this.target;
                Intrinsics.checkNotNullParameter(profilesViewModel, "this$0");
                // Cases 4, 5, 10, 12 to 17 and 20 all do the same thing: they set the target's
                // loading flag to false.
                profilesViewModel.setLoading(false);
                return;
            case 5:
                FavoritesViewModel favoritesViewModel = (FavoritesViewModel) this.target;
                Intrinsics.checkNotNullParameter(favoritesViewModel, "this$0");
                favoritesViewModel.setLoading(false);
                return;
            case 6:
                CheckLoginUseCase checkLoginUseCase = (CheckLoginUseCase) this.target;
                Intrinsics.checkNotNullParameter(checkLoginUseCase, "this$0");
                // Unlike cases 2 and 3, this time comes from the injected now provider's calendar
                // rather than System.currentTimeMillis, so it follows whatever clock that provider
                // supplies.
                checkLoginUseCase.getKeyValuePairStorage().putLong("last_check_anonymous_time", checkLoginUseCase.getNowTimeProvider().now().getTimeInMillis());
                return;
            case 7:
                PlaybackStateHolder playbackStateHolder = (PlaybackStateHolder) this.target;
                // A null target throws NullPointerException on the field read here. Otherwise a
                // Changed state wrapping the current item is pushed to subscribers of
                // stateSubject.
                playbackStateHolder.stateSubject.onNext(new PlaybackStateHolder.State.Changed(playbackStateHolder.currentItem));
                return;
            case 8:
                LivePlaybackControl livePlaybackControl = (LivePlaybackControl) this.target;
                int i = LivePlaybackControl.ZERO_VALUE;
                Intrinsics.checkNotNullParameter(livePlaybackControl, "this$0");
                // Emits a CommandIssued event of DEFAULT kind on the live control's event stream,
                // which is the same event MiscActionRunnable case 6 emits for VOD playback.
                livePlaybackControl.getEvents().onNext(new PlayerEvent.CommandIssued(PlaybackCommand.Kind.DEFAULT));
                return;
            case 9:
                ChannelListSettingsHost channelListSettingsHost = (ChannelListSettingsHost) this.target;
                Intrinsics.checkNotNullParameter(channelListSettingsHost, "this$0");
                // Follows the Kotlin lateinit pattern. An unset fragment throws
                // UninitializedPropertyAccessException naming the property. Otherwise the parent
                // fragment manager pops its back stack, which AndroidX performs asynchronously.
                Fragment fragment = channelListSettingsHost.channelListConfigurationFragment;
                if (fragment != null) {
                    fragment.getParentFragmentManager().popBackStack();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("channelListConfigurationFragment");
                    throw null;
                }
            case 10:
                LiveViewModel liveViewModel = (LiveViewModel) this.target;
                Intrinsics.checkNotNullParameter(liveViewModel, "this$0");
                liveViewModel.setLoading(false);
                return;
            case 11:
                DevicePairingViewModel devicePairingViewModel = (DevicePairingViewModel) this.target;
                Intrinsics.checkNotNullParameter(devicePairingViewModel, "this$0");
                // Removes the media-info update time key, the same key that MiscActionRunnable
                // case 0 writes.
                devicePairingViewModel.getPreferenceStore().remove("last_mediainfo_update_time");
                return;
            case 12:
                CornerRowsViewModel cornerRowsViewModel = (CornerRowsViewModel) this.target;
                Intrinsics.checkNotNullParameter(cornerRowsViewModel, "this$0");
                cornerRowsViewModel.setLoading(false);
                return;
            case 13:
                AppsViewModel appsViewModel = (AppsViewModel) this.target;
                Intrinsics.checkNotNullParameter(appsViewModel, "this$0");
                appsViewModel.setLoading(false);
                return;
            case 14:
                EventChaptersViewModel eventChaptersViewModel = (EventChaptersViewModel) this.target;
                Intrinsics.checkNotNullParameter(eventChaptersViewModel, "this$0");
                eventChaptersViewModel.setLoading(false);
                return;
            case 15:
                HomeSlidersPresenter homeSlidersPresenter = (HomeSlidersPresenter) this.target;
                Intrinsics.checkNotNullParameter(homeSlidersPresenter, "this$0");
                homeSlidersPresenter.setLoading(false);
                return;
            case 16:
                RecordingsViewModel recordingsViewModel = (RecordingsViewModel) this.target;
                Intrinsics.checkNotNullParameter(recordingsViewModel, "this$0");
                recordingsViewModel.setLoading(false);
                return;
            case 17:
                LiveGuideViewModel guideViewModel = (LiveGuideViewModel) this.target;
                Intrinsics.checkNotNullParameter(guideViewModel, "this$0");
                guideViewModel.setLoading(false);
                return;
            case 18:
                PagingHandler pagingHandler = (PagingHandler) this.target;
                Intrinsics.checkNotNullParameter(pagingHandler, "$pagingHandler");
                // Sets the handler's field directly instead of calling a setter. The null check
                // names the captured handler rather than an enclosing instance.
                pagingHandler.loading = false;
                return;
            case 19:
                PlayerCoordinator playerExitController = (PlayerCoordinator) this.target;
                Intrinsics.checkNotNullParameter(playerExitController, "this$0");
                // Playback is released before the activity is finished. If the fragment is no
                // longer attached, requireActivity throws IllegalStateException after the release,
                // so playback is already stopped but the activity stays open.
                playerExitController.getPlaybackManager().release();
                playerExitController.getFragment().requireActivity().finish();
                return;
            case 20:
                UserQuotaViewModel userQuotaViewModel = (UserQuotaViewModel) this.target;
                Intrinsics.checkNotNullParameter(userQuotaViewModel, "this$0");
                userQuotaViewModel.setLoading(false);
                return;
            case 21:
                CleanupEventsWork cleanupEventsWork = (CleanupEventsWork) this.target;
                Intrinsics.checkNotNullParameter(cleanupEventsWork, "this$0");
                // Logged at DEBUG, the default level of Logger.log.
                cleanupEventsWork.getLogger().log("CleanupEventsWork", "workCompleted", Logger.LogLevel.DEBUG);
                return;
            case 22:
                // Cases 21, 22 and the default branch only log a completion message through the
                // target's logger, each under its own tag.
                FetchNextWeekEventsUseCase fetchFutureEventsWork = (FetchNextWeekEventsUseCase) this.target;
                Intrinsics.checkNotNullParameter(fetchFutureEventsWork, "this$0");
                fetchFutureEventsWork.getLogger().log("FetchFutureEventsWork", "FetchFutureEventsWork - workCompleted", Logger.LogLevel.DEBUG);
                return;
            default:
                // The default branch covers case 23 and any other caseId. An unexpected number is
                // therefore treated as a recommendations-work target and fails with
                // ClassCastException if it is not one.
                UpdateRecommendationsChannelWork updateRecommendationsChannelWork = (UpdateRecommendationsChannelWork) this.target;
                Intrinsics.checkNotNullParameter(updateRecommendationsChannelWork, "this$0");
                updateRecommendationsChannelWork.getLogger().log("UpdateRecommendationsChannelWork", "UpdateRecommendationsChannelWork - workCompleted", Logger.LogLevel.DEBUG);
                return;
        }
    }
}
