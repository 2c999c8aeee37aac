/*
 * Builds a PlaybackSourceResolver on demand. It holds one provider per constructor input, eleven
 * in all. Each get call asks every provider for its value, casts it to the type the resolver
 * takes, and passes the values in the resolver's parameter order. Nothing is cached, so every get
 * creates a new resolver from whatever the providers return at that moment.
 */
package app.playback;

import app.channels.GetChannelListOnceUseCase;
import app.channels.UserChannelReader;
import app.epg.ChannelEventLoader;
import app.epg.EpgMediaSource;
import app.epg.EventDetailsLoader;
import app.epg.MediaRepoFacade;
import app.epg.MediaRepoReader;
import app.epg.MediaRepoRef;
import app.epg.MediaRepoSource;
import app.home.StreamUrlResolver;
import com.milevo.tvapp.playback.ParentalControlHandler;
import com.milevo.tvapp.playback.PlaybackSourceResolver;

/**
 * Builds the playback source resolver from its eleven inputs.
 */
public final class n0_2 implements javax.inject.Provider<PlaybackSourceResolver> {

    /**
     * The providers are untyped, so their types are checked only by the casts in get. A provider
     * of the wrong type fails there with a ClassCastException, not when this object is created.
     */
    private final javax.inject.Provider parentalControlHandler;
    private final javax.inject.Provider getChannelListOnceUseCase;
    private final javax.inject.Provider channelEventLoader;
    private final javax.inject.Provider userChannelReader;
    private final javax.inject.Provider mediaRepoFacade;
    private final javax.inject.Provider epgMediaSource;
    private final javax.inject.Provider mediaRepoSource;
    private final javax.inject.Provider eventDetailsLoader;
    private final javax.inject.Provider streamUrlResolver;
    private final javax.inject.Provider mediaRepoRef;
    private final javax.inject.Provider mediaRepoReader;

    /**
     * The parameters keep the same order as the resolver's constructor, and each one is stored
     * unchanged in the field of the same name.
     */
    public n0_2(javax.inject.Provider parentalControlHandler, javax.inject.Provider getChannelListOnceUseCase,
            javax.inject.Provider channelEventLoader, javax.inject.Provider userChannelReader,
            javax.inject.Provider mediaRepoFacade, javax.inject.Provider epgMediaSource,
            javax.inject.Provider mediaRepoSource, javax.inject.Provider eventDetailsLoader,
            javax.inject.Provider streamUrlResolver, javax.inject.Provider mediaRepoRef,
            javax.inject.Provider mediaRepoReader) {
        this.parentalControlHandler = parentalControlHandler;
        this.getChannelListOnceUseCase = getChannelListOnceUseCase;
        this.channelEventLoader = channelEventLoader;
        this.userChannelReader = userChannelReader;
        this.mediaRepoFacade = mediaRepoFacade;
        this.epgMediaSource = epgMediaSource;
        this.mediaRepoSource = mediaRepoSource;
        this.eventDetailsLoader = eventDetailsLoader;
        this.streamUrlResolver = streamUrlResolver;
        this.mediaRepoRef = mediaRepoRef;
        this.mediaRepoReader = mediaRepoReader;
    }

    @Override
    public PlaybackSourceResolver get() {
        // The argument order must match the resolver's constructor. Swapping two inputs of
        // different types fails at the cast, but swapping two inputs of the same type would go
        // unnoticed.
        return new PlaybackSourceResolver((ParentalControlHandler) parentalControlHandler.get(),
                (GetChannelListOnceUseCase) getChannelListOnceUseCase.get(),
                (ChannelEventLoader) channelEventLoader.get(),
                (UserChannelReader) userChannelReader.get(),
                (MediaRepoFacade) mediaRepoFacade.get(),
                (EpgMediaSource) epgMediaSource.get(),
                (MediaRepoSource) mediaRepoSource.get(),
                (EventDetailsLoader) eventDetailsLoader.get(),
                (StreamUrlResolver) streamUrlResolver.get(),
                (MediaRepoRef) mediaRepoRef.get(),
                (MediaRepoReader) mediaRepoReader.get());
    }
}
