/*
 * Builds a new object on each get() call from four stored providers, choosing one of thirteen
 * constructors by the kind fixed at construction. Each case reads all four providers once, in
 * argument order, and casts their results to that constructor's parameter types. Nothing is
 * cached, so repeated calls produce distinct instances and ask the delegates again each time. The
 * caller must pair each kind with providers ordered for that kind, because the same slot carries a
 * different type from case to case.
 */
package app.epg;

import android.content.Context;

import app.account.LanguageConfigurationViewModel;
import app.chapters.EventChaptersViewModel;
import app.client.ClientInfoProvider;
import app.home.KeyValueHolder;
import app.home.ParentalControlSource;
import app.home.ParentalSettingsHolder;
import app.home.StreamUrlResolver;
import app.home.UserRepositoryWrapper;
import app.log.Logger;
import app.preferences.PreferenceStore;
import app.tasks.ChannelRepository;
import app.tasks.MediaApi;
import app.tasks.MediaInfoRepository;
import app.tasks.UserRepository;
import com.milevo.android.data.model.Service;
import providers.RefererProvider;
import app.providers.UserCapabilitiesControllerProvider;
import providers.UserProvider;
import lastshows.LastShowsListViewModel;
import lastshows.LastShowsViewModel;
import norvaren.confirm.ConfirmPinViewModel;
import policy.LocationPolicy;
import provider.TypedProvider;
import platform.PlatformProvider;
import scheduling.Scheduler;

/**
 * Creates one of several bindings, chosen by {@code kind}, from up to four delegate providers.
 */
public final class ServiceFactory implements TypedProvider {

  /**
   * The meaning of each slot depends on kind: providerA is cast to a user repository for kind 0
   * but to a scheduler for kinds 10, 11 and the default.
   */
  public final javax.inject.Provider providerA;
    public final javax.inject.Provider providerB;
    public final javax.inject.Provider providerC;
    public final javax.inject.Provider providerD;
    public final int kind;

    @Override
    public final Object get() {
        // Kinds 0 to 11 are listed, and any other int, such as 12 or -1, constructs the account
        // preferences view model. Kind 4 builds the dead-man handler type, and the default expects
        // providerB to yield an object of that same type.
        switch (kind) {
            case 0: return new UserMediaInfoUseCase((UserRepository) providerA.get(), (MediaApi) providerB.get(), (MediaInfoRepository) providerC.get(), (UserCapabilitiesControllerProvider) providerD.get());
            case 1: return new StreamUrlResolver((UserRepository) providerA.get(), (ChannelRepository) providerB.get(), (UserCapabilitiesControllerProvider) providerC.get(), (RefererProvider) providerD.get());
            case 2: return new access.MediaAccessUseCase((app.channels.ChannelListSource) providerA.get(), (MediaApi) providerB.get(), (LocationPolicy) providerC.get(), (UserProvider) providerD.get());
            // Here the Context comes through providerC, unlike kind 6 in RepositoryFactory, where
            // it comes from providerA.
            case 3: return new ClientInfoProvider((PreferenceStore) providerA.get(), (PlatformProvider) providerB.get(), (Context) providerC.get(), (Service) providerD.get());
            case 4: return new deadman.DeadManHandler((Scheduler) providerA.get(), (PreferenceStore) providerB.get(), (UserCapabilitiesControllerProvider) providerC.get(), (Logger) providerD.get());
            case 5: return new ConfirmPinViewModel((ParentalControlSource) providerA.get(), (ParentalSettingsHolder) providerB.get(), (Scheduler) providerC.get(), (Logger) providerD.get());
            case 6: return new EventChaptersViewModel((UserMediaSource) providerA.get(), (MediaRepoWrapper) providerB.get(), (Scheduler) providerC.get(), (Logger) providerD.get());
            case 7: return new LastShowsViewModel((LastShowsLoader) providerA.get(), (UserCapabilitiesControllerProvider) providerB.get(), (Scheduler) providerC.get(), (Logger) providerD.get());
            case 8: return new LastShowsListViewModel((LastShowsLoader) providerA.get(), (UserCapabilitiesControllerProvider) providerB.get(), (Scheduler) providerC.get(), (Logger) providerD.get());
            case 9: return new com.milevo.tvapp.view.home.menu.MenuViewModel((AppRepoHolder) providerA.get(), (UserProvider) providerB.get(), (Scheduler) providerC.get(), (Logger) providerD.get());
            case 10: return new app.account.AccountProfileViewModel((Scheduler) providerA.get(), (PreferenceStore) providerB.get(), (UserRepositoryWrapper) providerC.get(), (Logger) providerD.get());
            case 11: return new LanguageConfigurationViewModel((Scheduler) providerA.get(), (PreferenceStore) providerB.get(), (KeyValueHolder) providerC.get(), (Logger) providerD.get());
            default: return new app.account.AccountPreferencesViewModel((Scheduler) providerA.get(), (deadman.DeadManHandler) providerB.get(), (PreferenceStore) providerC.get(), (Logger) providerD.get());
        }
    }
    /**
     * Arguments are stored unchecked, so a null provider shows up only as a NullPointerException
     * when get() reaches it.
     */
    public ServiceFactory(javax.inject.Provider providerA, javax.inject.Provider providerB, javax.inject.Provider providerC, javax.inject.Provider providerD, int kind){
    this.kind = kind;
    this.providerA = providerA;
    this.providerB = providerB;
    this.providerC = providerC;
    this.providerD = providerD;
}
}
