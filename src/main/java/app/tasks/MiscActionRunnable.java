/*
 * Runs one of twenty-six follow-up actions, as an RxJava Action, against a target captured at
 * construction. The case number fixes the target's expected type and the action taken. Most
 * branches either stamp or remove time keys in a key-value store, or switch a view model's loading
 * flag off. The rest restart the main activity in a fresh task, wipe stored consent data, reset or
 * emit playback state, pop a settings fragment, log an analytics event, or log a work-completed
 * message. Instances keep no state besides the case number and target.
 */
package app.tasks;

import app.account.AccountViewModel;
import app.account.LanguageConfigurationViewModel;
import app.account.UserQuotaViewModel;
import io.reactivex.rxjava3.functions.Action;
import app.brabemex.BrabeMexViewModel;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import catalog.CatalogViewModel;
import cymelix.CymeLixViewModel;
import channelsettings.ChannelListSettingsHost;
import app.chapters.EventChaptersViewModel;
import app.cmp.ConsentManager;
import app.cmp.ConsentManager.ConsentStorage;
import com.milevo.tvapp.TVUpApplication;
import com.milevo.tvapp.playback.PlaybackCommand;
import com.milevo.tvapp.playback.events.PlayerEvent;
import com.milevo.tvapp.view.activity.MainActivityTVup;
import com.milevo.tvapp.view.devicepairing.DevicePairingViewModel;
import com.milevo.tvapp.view.player.PlayerCoordinator;
import com.milevo.tvapp.view.search.SearchViewModel;
import com.milevo.tvapp.work.FetchAppsWork;
import com.milevo.tvapp.work.FetchTodaysEpgWork;
import com.milevo.tvapp.work.PrefetchAnonymousUserAndConfigWork;
import app.consent.TcfConsentProvider;
import detail.DetailExtrasViewModel;
import ch.DetailsViewModel;
import epggrid.EpgGridViewModel;
import app.home.AppStateChecker;
import app.home.CheckLoginUseCase;
import kotlin.jvm.internal.Intrinsics;
import kg.LiveViewModel;
import app.log.Logger;
import paging.PagingHandler;
import app.playback2.LivePlaybackControl;
import app.playback2.VodPlaybackControl;
import app.viewmodel.Event2;

import java.util.Objects;

public final class MiscActionRunnable implements Action {
    // Selects which bound action run() performs on the target.
    public final int caseId;
    /**
     * Cast to the type the selected case expects, so a mismatch throws ClassCastException in
     * run().
     */
    public final Object target;

    public MiscActionRunnable(Object obj, int i) {
        this.caseId = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        switch (this.caseId) {
            case 0:
                MediaInfoRepository mediaInfoLoader = (MediaInfoRepository) this.target;
                Intrinsics.checkNotNullParameter(mediaInfoLoader, "this$0");
                // Writes the system time in milliseconds under the media-info key. Case 22 here
                // and DeferredActionRunnable case 11 remove that same key.
                mediaInfoLoader.preferenceStore.putLong("last_mediainfo_update_time", System.currentTimeMillis());
                return;
            case 1:
                CheckLoginUseCase checkLoginUseCase = (CheckLoginUseCase) this.target;
                Intrinsics.checkNotNullParameter(checkLoginUseCase, "this$0");
                // Cases 1 and 2 write the same key from two different targets, each using its own
                // now provider, so whichever runs last sets the stored time.
                checkLoginUseCase.getKeyValuePairStorage().putLong("last_check_login_time", checkLoginUseCase.getNowTimeProvider().now().getTimeInMillis());
                return;
            case 2:
                AppStateChecker appStateChecker = (AppStateChecker) this.target;
                Intrinsics.checkNotNullParameter(appStateChecker, "this$0");
                appStateChecker.getKeyValuePairStorage().putLong("last_check_login_time", appStateChecker.getNowTimeProvider().now().getTimeInMillis());
                return;
            case 3:
                TVUpApplication application = (TVUpApplication) this.target;
                // Throws NullPointerException for a null application before any Intent is built.
                Objects.requireNonNull(application);
                // The activity is started from the application context as the only one of a new task.
                Intent intent = new Intent(application, MainActivityTVup.class);
                // NEW_TASK is required when starting an activity from a non-activity context.
                // CLEAR_TASK, which only takes effect together with NEW_TASK, discards any
                // activities already in that task. The two remaining flags keep a single instance
                // at the top.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                application.startActivity(intent);
                return;
            case 4:
                TcfConsentProvider tcfConsentProvider = (TcfConsentProvider) this.target;
                Intrinsics.checkNotNullParameter(tcfConsentProvider, "this$0");
                // When no manager is set, the storage is left untouched, but the field is still
                // reset to null below.
                ConsentManager consentManager = tcfConsentProvider.consentManager;
                if (consentManager != null) {
                    // Each remove only stages a change on the shared editor, and nothing is
                    // written until apply() runs after the last key. apply() then persists the
                    // changes asynchronously. The first eighteen keys are IAB TCF consent fields;
                    // the last four share another prefix.
                    ConsentStorage consentStorage = consentManager.storage;
                    consentStorage.editor.remove("IABTCF_CmpSdkID");
                    consentStorage.editor.remove("IABTCF_CmpSdkVersion");
                    consentStorage.editor.remove("IABTCF_PolicyVersion");
                    consentStorage.editor.remove("IABTCF_gdprApplies");
                    consentStorage.editor.remove("IABTCF_PublisherCC");
                    consentStorage.editor.remove("IABTCF_PurposeOneTreatment");
                    consentStorage.editor.remove("IABTCF_UseNonStandardStacks");
                    consentStorage.editor.remove("IABTCF_TCString");
                    consentStorage.editor.remove("IABTCF_VendorConsents");
                    consentStorage.editor.remove("IABTCF_VendorLegitimateInterests");
                    consentStorage.editor.remove("IABTCF_PurposeConsents");
                    consentStorage.editor.remove("IABTCF_PurposeLegitimateInterests");
                    consentStorage.editor.remove("IABTCF_SpecialFeaturesOptIns");
                    consentStorage.editor.remove("IABTCF_PublisherConsent");
                    consentStorage.editor.remove("IABTCF_PublisherLegitimateInterests");
                    consentStorage.editor.remove("IABTCF_PublisherCustomPurposesConsents");
                    consentStorage.editor.remove("IABTCF_PublisherCustomPurposesLegitimateInterests");
                    consentStorage.editor.remove("IABTCF_AddtlConsent");
                    consentStorage.editor.remove("Sibbo_other_vendors");
                    consentStorage.editor.remove("Sibbo_deviceID");
                    consentStorage.editor.remove("Sibbo_vendorListVersion");
                    consentStorage.editor.remove("Sibbo_timestamp");
                    consentStorage.editor.apply();
                }
                // Clearing the reference means a later run finds no manager and skips the
                // removals, until a new manager is assigned.
                tcfConsentProvider.consentManager = null;
                return;
            case 5:
                LivePlaybackControl livePlaybackControl = (LivePlaybackControl) this.target;
                int i2 = LivePlaybackControl.ZERO_VALUE;
                Intrinsics.checkNotNullParameter(livePlaybackControl, "this$0");
                // Resets the live control's past-threshold flag to false.
                livePlaybackControl.setPastThreshold(false);
                return;
            case 6:
                VodPlaybackControl vodPlaybackControl = (VodPlaybackControl) this.target;
                int i3 = VodPlaybackControl.DEFAULT_ZERO;
                Intrinsics.checkNotNullParameter(vodPlaybackControl, "this$0");
                // Emits a DEFAULT CommandIssued event on the VOD control's subject, matching what
                // DeferredActionRunnable case 8 does for live playback.
                vodPlaybackControl.getSubject().onNext(new PlayerEvent.CommandIssued(PlaybackCommand.Kind.DEFAULT));
                return;
            case 7:
                BrabeMexViewModel brabeMexViewModel = (BrabeMexViewModel) this.target;
                Intrinsics.checkNotNullParameter(brabeMexViewModel, "this$0");
                // Cases 7, 9 to 13, 15 to 17 and 19 to 21 all do the same thing: they set the
                // target's loading flag to false.
                brabeMexViewModel.setLoading(false);
                return;
            case 8:
                ChannelListSettingsHost channelListSettingsHost = (ChannelListSettingsHost) this.target;
                Intrinsics.checkNotNullParameter(channelListSettingsHost, "this$0");
                // Uses the same lateinit-style check as DeferredActionRunnable case 9: a missing
                // fragment throws UninitializedPropertyAccessException instead of popping the back
                // stack.
                Fragment fragment = channelListSettingsHost.channelListConfigurationFragment;
                if (fragment != null) {
                    fragment.getParentFragmentManager().popBackStack();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("channelListConfigurationFragment");
                    throw null;
                }
            case 9:
                LiveViewModel liveViewModel = (LiveViewModel) this.target;
                Intrinsics.checkNotNullParameter(liveViewModel, "this$0");
                liveViewModel.setLoading(false);
                return;
            case 10:
                DevicePairingViewModel devicePairingViewModel = (DevicePairingViewModel) this.target;
                Intrinsics.checkNotNullParameter(devicePairingViewModel, "this$0");
                // setLoading wraps false in a new Event2 rather than passing a bare Boolean.
                devicePairingViewModel.setLoading(false);
                return;
            case 11:
                CatalogViewModel catalogViewModel = (CatalogViewModel) this.target;
                Intrinsics.checkNotNullParameter(catalogViewModel, "this$0");
                catalogViewModel.setLoading(false);
                return;
            case 12:
                EventChaptersViewModel eventChaptersViewModel = (EventChaptersViewModel) this.target;
                Intrinsics.checkNotNullParameter(eventChaptersViewModel, "this$0");
                eventChaptersViewModel.setLoading(false);
                return;
            case 13:
                CymeLixViewModel cymeLixViewModel = (CymeLixViewModel) this.target;
                Intrinsics.checkNotNullParameter(cymeLixViewModel, "this$0");
                cymeLixViewModel.setLoading(false);
                return;
            case 14:
                PagingHandler pagingHandler = (PagingHandler) this.target;
                Intrinsics.checkNotNullParameter(pagingHandler, "$pagingHandler");
                // Resets the handler's loading field directly, without going through a setter.
                pagingHandler.loading = false;
                return;
            case 15:
                DetailsViewModel detailViewModel = (DetailsViewModel) this.target;
                Intrinsics.checkNotNullParameter(detailViewModel, "this$0");
                detailViewModel.setLoading(false);
                return;
            case 16:
                DetailExtrasViewModel detailExtrasViewModel = (DetailExtrasViewModel) this.target;
                Intrinsics.checkNotNullParameter(detailExtrasViewModel, "this$0");
                detailExtrasViewModel.setLoading(false);
                return;
            case 17:
                EpgGridViewModel epgGridViewModel = (EpgGridViewModel) this.target;
                Intrinsics.checkNotNullParameter(epgGridViewModel, "this$0");
                epgGridViewModel.setLoading(false);
                return;
            case 18:
                PlayerCoordinator playerExitController = (PlayerCoordinator) this.target;
                Intrinsics.checkNotNullParameter(playerExitController, "this$0");
                // The event is logged with null in place of a parameter set.
                playerExitController.getAnalyticsManager().logEvent("cerrar_app", null);
                return;
            case 19:
                SearchViewModel searchViewModel = (SearchViewModel) this.target;
                Intrinsics.checkNotNullParameter(searchViewModel, "this$0");
                searchViewModel.setLoading(false);
                return;
            case 20:
                AccountViewModel accountViewModel = (AccountViewModel) this.target;
                Intrinsics.checkNotNullParameter(accountViewModel, "this$0");
                accountViewModel.setLoading(false);
                return;
            case 21:
                UserQuotaViewModel userQuotaViewModel = (UserQuotaViewModel) this.target;
                Intrinsics.checkNotNullParameter(userQuotaViewModel, "this$0");
                userQuotaViewModel.setLoading(false);
                return;
            case 22:
                LanguageConfigurationViewModel languageConfigurationViewModel = (LanguageConfigurationViewModel) this.target;
                Intrinsics.checkNotNullParameter(languageConfigurationViewModel, "this$0");
                // Removes the media-info key that case 0 writes, here through the view model's
                // key-value storage.
                languageConfigurationViewModel.getKeyValuePairStorage().remove("last_mediainfo_update_time");
                return;
            case 23:
                // Cases 23, 24 and the default branch only log a DEBUG completion message under
                // each work's own tag.
                FetchAppsWork fetchAppsWork = (FetchAppsWork) this.target;
                Intrinsics.checkNotNullParameter(fetchAppsWork, "this$0");
                // Logged at DEBUG, the default level of Logger.log.
                fetchAppsWork.getLogger().log("FetchAppsWork", "FetchAppsWork - workCompleted", Logger.LogLevel.DEBUG);
                return;
            case 24:
                FetchTodaysEpgWork fetchTodaysEpgWork = (FetchTodaysEpgWork) this.target;
                Intrinsics.checkNotNullParameter(fetchTodaysEpgWork, "this$0");
                fetchTodaysEpgWork.getLogger().log("FetchTodaysEpgWork", "FetchTodaysEpgWork - workCompleted", Logger.LogLevel.DEBUG);
                return;
            default:
                // The default branch covers case 25 and any other caseId, so an unexpected number
                // is cast to this work type.
                PrefetchAnonymousUserAndConfigWork prefetchAnonymousUserAndConfigWork = (PrefetchAnonymousUserAndConfigWork) this.target;
                Intrinsics.checkNotNullParameter(prefetchAnonymousUserAndConfigWork, "this$0");
                prefetchAnonymousUserAndConfigWork.getLogger().log("PrefetchAnonymousUserAndConfigWork", "PrefetchAnonymousUserAndConfigWork - workCompleted", Logger.LogLevel.DEBUG);
                return;
        }
    }
}
