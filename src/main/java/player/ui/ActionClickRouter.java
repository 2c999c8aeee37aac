/*
 * Sends one click to one of eight branches chosen by routeId, and casts target to the type that
 * branch expects. Routes 0 to 6 have their own cases, and any other value falls to the default
 * branch, which treats target as a PilotoFragment. The player branches change track selection
 * through the target's player. The login branch resets the Google sign-in state, and the retry and
 * addon branches build RxJava chains whose disposables go to the view model. The last branch stops
 * playback and publishes navigation events on NavigationBus. No state is kept between clicks,
 * because the scratch locals start fresh on each call.
 */
package player.ui;

import android.view.View;

import androidx.lifecycle.MutableLiveData;
import androidx.media3.common.Player;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.ui.PlayerControlView;

import io.reactivex.rxjava3.kotlin.SubscribersKt;

import com.milevo.android.data.model.AddonDetail;
import com.milevo.android.data.model.Event;
import com.milevo.android.data.model.UserPlan;
import com.milevo.app.login.LoginFragment;
import com.milevo.tivify.app.tv.R;

import addon.ActivationCompleteHandler;
import addon.ActivationErrorHandler;
import addon.ActivationStepCompletable;
import addon.ActivationStepMapper;
import addon.ActivationSubscribeHandler;
import addon.AddonButtonState;
import addon.AddonDetailsFragment;
import addon.PurchaseCompleteHandler;
import addon.PurchaseErrorHandler;
import addon.PurchaseSubscribeHandler;
import addon.UnsubscribedAddonDetailsViewModel;

import billing.BillingTracker;

import app.tasks.MiscActionRunnable;
import callbacks.MiscCallback;

import eventaction.EventActionConfirmation;
import eventaction.EventActionFragment;

import events.ConsumableEvent;

import navigation.NavigationBus;
import app.event.row.NavigationEvent;

import app.piloto.PilotoFragment;
import app.piloto.PilotoViewModel;

import providers.StringProvider;

import purchase.ActivateAddonFunction;
import purchase.AddonService;
import purchase.PurchaseService;

import requests.RequestOptions;

import retry.RetryErrorHandler;
import retry.RetryFragment;
import retry.RetrySuccessHandler;
import retry.RetryViewModel;

import routing.Navigator;

import signin.GoogleSignInViewModel;
import signin.SignInState;

/**
 * Click listener shared by several views; {@link #routeId} selects which target handles the click.
 */
public final class ActionClickRouter implements View.OnClickListener {
    /**
     * Picks the branch in onClick and is fixed at construction, so an instance handles every click
     * the same way.
     */
    public final int routeId;
    /**
     * Cast according to routeId inside onClick, so a target of the wrong type throws
     * ClassCastException on the first click, not at construction.
     */
    public final Object target;

    @Override
    public final void onClick(View view) {
        int route = routeId;
        // value, fallbackText and flag are scratch state for case 6 and the default branch, and
        // their starting values matter: fallbackText stays "" whenever no code is found, and it
        // also serves as the title fallback in the default branch.
        String value = null;
        String fallbackText = "";
        int flag = 0;
        switch (route) {
            case 0:
                // Hands all of the work to PlayerControlView.a with the target; the clicked view
                // is not passed on.
                PlayerControlView.a((PlayerControlView) target);
                return;
            case 1:
                {
                    PlayerControlView.TextTrackSelectionAdapter adapter = (PlayerControlView.TextTrackSelectionAdapter) target;
                    Player player = adapter.this$0$.w0;
                    // Does nothing, not even dismissing z, when w0 is null or the player cannot
                    // accept new track selection parameters.
                    if (player != null && player.isCommandAvailable(Player.COMMAND_SET_TRACK_SELECTION_PARAMETERS)) {
                        TrackSelectionParameters parameters = adapter.this$0$.w0.getTrackSelectionParameters();
                        // Clears every text-track override (track type 3) and ignores every text
                        // selection flag except the forced one, so only forced text tracks stay
                        // eligible for automatic selection. buildUpon copies the current
                        // parameters, so other settings are kept.
                        adapter.this$0$.w0.setTrackSelectionParameters(parameters.buildUpon().clearOverridesOfType(3).setIgnoredTextSelectionFlags(~androidx.media3.common.C.SELECTION_FLAG_FORCED).build());
                        // z is dismissed only after the new parameters have been set.
                        adapter.this$0$.z.dismiss();
                    }
                    return;
                }
            case 2:
                // Passes both the target and the clicked view to x3.m_2.a.
                x3.m_2.a((x3.m_2) target, view);
                return;
            case 3:
                {
                    LoginFragment fragment = (LoginFragment) target;
                    LoginFragment.Companion companion = LoginFragment.COMPANION;
                    GoogleSignInViewModel viewModel = fragment.googleSignInViewModel;
                    // The stored flag is read before it is cleared below, so the posted state
                    // reflects its value from before this click. A missing key counts as false and
                    // posts Idle.
                    if (viewModel.settings.getBoolean("google_signin_in_in_progress", false)) {
                        MutableLiveData signInState = viewModel.signInState;
                        SignInState.InProgress state = SignInState.InProgress.INSTANCE;
                        // postValue delivers the state to observers asynchronously on the main
                        // thread, and each state is wrapped in a new ConsumableEvent.
                        signInState.postValue(new ConsumableEvent<>(state));
                    } else {
                        MutableLiveData signInState = viewModel.signInState;
                        SignInState.Idle state = SignInState.Idle.INSTANCE;
                        signInState.postValue(new ConsumableEvent<>(state));
                    }
                    // The flag is reset and the sign-in client is cancelled whichever state was
                    // posted.
                    viewModel.settingsEditor.putBoolean("google_signin_in_in_progress", false);
                    viewModel.signInClient.cancel();
                    return;
                }
            case 4:
                {
                    RetryFragment fragment = (RetryFragment) target;
                    int id = RetryFragment.ID;
                    // The fetch is composed with the view model's request defaults. The
                    // MiscCallback with code 9 runs once the Single terminates or is disposed, and
                    // the result goes through oj.a_2.y with the view model's scheduler.
                    RetryViewModel viewModel = fragment.getViewModel();
                    // The trailing int is the default-argument mask.
                    io.reactivex.rxjava3.core.Single request = viewModel.repository.api.fetch().compose(RequestOptions.withDefaults(viewModel.requestConfig, false, false, false, null, 14));
                    MiscCallback callback = new MiscCallback(viewModel, 9);
                    io.reactivex.rxjava3.core.Single scheduled = oj.a_2.y(request.doFinally(callback), viewModel.scheduler);
                    Navigator navigator = viewModel.navigator;
                    RetrySuccessHandler onSuccess = new RetrySuccessHandler(navigator);
                    // subscribeBy takes the error handler before the success handler, and on
                    // success RetrySuccessHandler uses the navigator captured above. The
                    // disposable is registered with the view model, not with the fragment.
                    viewModel.addDisposable(SubscribersKt.subscribeBy(scheduled, new RetryErrorHandler(viewModel), onSuccess));
                    return;
                }
            case 5:
                {
                    EventActionFragment fragment = (EventActionFragment) target;
                    EventActionFragment.Companion companion = EventActionFragment.COMPANION;
                    EventActionFragment.Listener listener = fragment.listener;
                    // Without a listener the click is ignored. With one, the Primary style and the
                    // confirmation's payload are reported, while ClickRouter reports Secondary for
                    // the same fragment type.
                    if (listener != null) {
                        EventActionConfirmation.ActionStyle actionStyle = EventActionConfirmation.ActionStyle.Primary;
                        EventActionConfirmation eventActionConfirmation = fragment.eventActionConfirmation;
                        listener.onAction(actionStyle, eventActionConfirmation.payload);
                    }
                    return;
                }
            case 6:
                {
                    AddonDetailsFragment fragment = (AddonDetailsFragment) target;
                    AddonDetailsFragment.Companion companion = AddonDetailsFragment.COMPANION;
                    UnsubscribedAddonDetailsViewModel viewModel = fragment.unsubscribedAddonDetailsViewModel;
                    if (viewModel.userProvider.getUser().isAnonymous()) {
                        // Anonymous users only get the button label updated.
                        MutableLiveData<AddonButtonState> buttonState = viewModel.buttonState;
                        StringProvider strings = viewModel.strings;
                        AddonDetail detail = viewModel.addonDetail;
                        // flag becomes 1 only when the detail exists, has a user plan and that
                        // plan is free. For example, a free plan picks the add-free label, and a
                        // paid or missing plan picks the subscribe label.
                        if (detail != null) {
                            UserPlan plan = detail.getUserPlan();
                            if (plan != null && plan.isFree()) {
                                flag = 1;
                            }
                        }
                        String label = strings.getString(flag != 0 ? R.string.addon_anonymous_add_free_button
                                : R.string.addon_subscribe_button);
                        buttonState.postValue(new AddonButtonState.Label(label));
                    } else {
                        AddonDetail detail = viewModel.addonDetail;
                        UserPlan plan;
                        int freePlan;
                        // A missing detail or plan counts as not free, so such signed-in users
                        // take the purchase path.
                        if (detail != null && (plan = detail.getUserPlan()) != null && plan.isFree()) {
                            freePlan = 1;
                        } else {
                            freePlan = 0;
                        }
                        if (freePlan != 0) {
                            // Free plan: activate it with the addon's code, or the plan's code when there is none.
                            AddonDetail detail1 = viewModel.addonDetail;
                            if (detail1 != null) {
                                String code = detail1.getActivationCode();
                                // flag is set only for a non-empty activation code, so an empty
                                // string falls back to the plan's code.
                                if (code != null && (code.length() > 0 ? 1 : 0) == 1) {
                                    flag = 1;
                                }
                            }
                            if (flag != 0) {
                                AddonDetail detail2 = viewModel.addonDetail;
                                if (detail2 != null) {
                                    value = detail2.getActivationCode();
                                }
                                if (value != null) {
                                    fallbackText = value;
                                }
                            } else {
                                AddonDetail detail2 = viewModel.addonDetail;
                                if (detail2 != null) {
                                    UserPlan plan1 = detail2.getUserPlan();
                                    if (plan1 != null) {
                                        value = plan1.getCode();
                                    }
                                }
                                if (value != null) {
                                    fallbackText = value;
                                }
                            }
                            // fallbackText is captured at this point. If neither code was found it
                            // is still "", and the activation is sent with an empty string.
                            AddonService addonService = viewModel.addonService;
                            io.reactivex.rxjava3.core.Single session = addonService.client.getSession();
                            ActivateAddonFunction activate = new ActivateAddonFunction<>(addonService, fallbackText);
                            io.reactivex.rxjava3.core.Completable activation = session.flatMapCompletable(activate);
                            io.reactivex.rxjava3.core.Completable refresh = viewModel.sessionRefresher.api.refresh();
                            io.reactivex.rxjava3.core.Single profile = viewModel.profileRepository.load();
                            ActivationStepMapper mapper = new ActivationStepMapper<>(viewModel);
                            io.reactivex.rxjava3.core.Single mapped = profile.flatMap(mapper);
                            ActivationStepCompletable toCompletable = new ActivationStepCompletable<>(viewModel);
                            // The steps run strictly in order: get the session and activate the
                            // addon, refresh the session, then load the profile and pass it
                            // through ActivationStepMapper and ActivationStepCompletable. andThen
                            // starts each step only after the previous one completes, and the
                            // first error skips the rest and reaches ActivationErrorHandler.
                            io.reactivex.rxjava3.core.Completable chain = oj.a_2.u(activation.andThen(refresh.andThen(mapped.flatMapCompletable(toCompletable))), viewModel.scheduler);
                            ActivationSubscribeHandler onSubscribe = new ActivationSubscribeHandler<>(viewModel);
                            // ActivationSubscribeHandler fires when the chain is subscribed. The
                            // MiscCallback with code 10 runs once the chain terminates or is
                            // disposed, and the disposable is handed to the view model.
                            viewModel.addDisposable(SubscribersKt.subscribeBy(chain.doOnSubscribe(onSubscribe).doFinally(new MiscCallback(viewModel, 10)), new ActivationErrorHandler(viewModel), new ActivationCompleteHandler(viewModel)));
                        } else {
                            BillingTracker tracker = BillingTracker.INSTANCE;
                            PurchaseService purchaseService = viewModel.purchaseService;
                            // value stays null when the detail or plan is missing, and that null
                            // product id is passed to requestPurchase.
                            AddonDetail detail1 = viewModel.addonDetail;
                            if (detail1 != null) {
                                UserPlan plan1 = detail1.getUserPlan();
                                if (plan1 != null) {
                                    value = plan1.getProductId();
                                }
                            }
                            // The trailing int is the default-argument mask.
                            io.reactivex.rxjava3.core.Completable purchase = oj.a_2.u(PurchaseService.requestPurchase(purchaseService, null, null, null, value, 7), viewModel.scheduler);
                            PurchaseSubscribeHandler onSubscribe = new PurchaseSubscribeHandler<>(viewModel);
                            // PurchaseSubscribeHandler runs on subscribe, and the
                            // MiscActionRunnable with code 9 runs once the purchase terminates or
                            // is disposed. The outcome goes to PurchaseErrorHandler or to
                            // PurchaseCompleteHandler.
                            viewModel.addDisposable(SubscribersKt.subscribeBy(purchase.doOnSubscribe(onSubscribe).doFinally(new MiscActionRunnable(viewModel, 9)), new PurchaseErrorHandler(viewModel), new PurchaseCompleteHandler(viewModel)));
                        }
                    }
                    return;
                }
            default:
                {
                    // Any routeId outside 0 to 6 lands here, including negative values. With no
                    // selected event the click does nothing; otherwise playback stops before any
                    // navigation event is sent.
                    PilotoFragment fragment = (PilotoFragment) target;
                    PilotoFragment.Companion companion = PilotoFragment.COMPANION;
                    Event event = fragment.getSelectedEvent();
                    if (event != null) {
                        PilotoViewModel viewModel = fragment.pilotoViewModel;
                        viewModel.playbackController.stop();
                        NavigationBus bus = NavigationBus.INSTANCE;
                        NavigationEvent.Close close = new NavigationEvent.Close(false, 3);
                        io.reactivex.rxjava3.subjects.PublishSubject<Object> events = NavigationBus.events;
                        // Close is published before Open on the same PublishSubject, so
                        // subscribers receive Close first. A PublishSubject delivers only to
                        // subscribers present at the time of each onNext.
                        events.onNext(close);
                        int eventId = event.getId();
                        String title = event.getTitle();
                        // A null title is replaced with fallbackText, which is "" here because
                        // nothing earlier in this branch changes it.
                        String safeTitle = title != null ? title : fallbackText;
                        Event.Kind kind = event.getKind();
                        events.onNext(new NavigationEvent.Open(eventId, safeTitle, kind));
                    }
                    return;
                }
        }
    }

    /**
     * The target comes first and routeId second, the reverse of the order in which the fields are
     * declared.
     */
    public ActionClickRouter(Object target, int routeId) {
        this.routeId = routeId;
        this.target = target;
    }
}
