/*
 * Sends a click to one of thirteen branches chosen by routeId, and casts target to the type each
 * branch needs. Routes 0 to 11 have their own cases, and any other value reaches the default
 * branch, which expects a KeyHandler. The player branches change track selection or open settings
 * lists on a PlayerControlView. The other branches forward the click to fragments, Kotlin
 * callbacks, the consent manager, an in-app purchase activity, a quota purchase chain or a logout
 * confirmation dialog. Each click is handled on its own, and no state carries over.
 */
package player.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.media3.common.Player;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.util.Util;
import androidx.media3.ui.PlayerControlView;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.rxjava3.kotlin.SubscribersKt;

import androidx.media3.ui.R;
import com.milevo.app.iap.IapPurchaseActivity;
import com.milevo.tvapp.view.custom.event.actionconfirmationdialog.ConfirmationFragment;

import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import app.account.AccountFragment;
import app.account.AccountSettingsFragment;
import account.DiskErrorHandler;
import account.DiskQuotaSuccessHandler;
import app.account.LogoutAction;
import app.account.LogoutFragment;
import account.QuotaSubscribeHandler;
import app.account.UserQuotaViewModel;

import app.tasks.MiscActionRunnable;

import consent.CmpManager;

import dialogs.DialogUtils;

import eventaction.EventActionConfirmation;
import eventaction.EventActionFragment;
import eventaction.ExitDialogFragment;

import input.TextInputHandler;

import app.home.sections.KeyHandler;

import providers.UserProvider;

import purchase.PurchaseService;

import signin.SignInFragment;

/**
 * Click listener shared by several views; {@link #routeId} selects which target handles the click.
 */
public final class ClickRouter implements View.OnClickListener {
    /**
     * Picks the branch in onClick and never changes after construction.
     */
    public final int routeId;
    /**
     * Cast according to routeId in onClick, so a target of the wrong type fails with
     * ClassCastException only when clicked.
     */
    public final Object target;

    /**
     * obj becomes target and i becomes routeId. Nothing is checked until the first click casts
     * target.
     */
    public ClickRouter(Object obj, int i) {
        this.routeId = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        int route = this.routeId;
        // Stays null and is what the text-input and key branches pass on when the clicked view is
        // not a TextView.
        CharSequence missingText = null;
        switch (route) {
            case 0:
                // Hands all of the work to PlayerControlView.a with the target; the clicked view
                // is not used.
                PlayerControlView.a((PlayerControlView) this.target);
                return;
            case 1:
                {
                    PlayerControlView.AudioTrackSelectionAdapter adapter = (PlayerControlView.AudioTrackSelectionAdapter) this.target;
                    Player player = adapter.this$0$.w0;
                    // Nothing happens, and z stays open, when w0 is null or the player cannot
                    // accept new parameters.
                    if (player != null && player.isCommandAvailable(Player.COMMAND_SET_TRACK_SELECTION_PARAMETERS)) {
                        TrackSelectionParameters parameters = adapter.this$0$.w0.getTrackSelectionParameters();
                        Player currentPlayer = adapter.this$0$.w0;
                        int sdkInt = Util.SDK_INT;
                        // Clears every audio override (track type 1) and re-enables the audio
                        // track type, which returns audio to automatic selection. All other
                        // parameters are copied from the current ones.
                        currentPlayer.setTrackSelectionParameters(parameters.buildUpon().clearOverridesOfType(1).setTrackTypeDisabled(1, false).build());
                        PlayerControlView controlView = adapter.this$0$;
                        PlayerControlView.SettingsAdapter settingsAdapter = controlView.f;
                        // The exo_track_selection_auto string is written into slot 1 of f's e
                        // array after the parameters change and before z is dismissed.
                        String string = controlView.getResources().getString(R.string.exo_track_selection_auto);
                        settingsAdapter.e[1] = string;
                        adapter.this$0$.z.dismiss();
                    }
                    return;
                }
            case 2:
                {
                    PlayerControlView.SettingViewHolder holder = (PlayerControlView.SettingViewHolder) this.target;
                    PlayerControlView controlView = holder.this$0;
                    RecyclerView.Adapter bindingAdapter = holder.s;
                    // position stays -1 unless s is set, r has an adapter, J returns a value other
                    // than -1 and s is that same adapter. A holder bound to a different adapter
                    // therefore counts as not found.
                    int position = -1;
                    if (bindingAdapter != null) {
                        RecyclerView recyclerView = holder.r;
                        if (recyclerView != null) {
                            RecyclerView.Adapter adapter = recyclerView.getAdapter();
                            if (adapter != null) {
                                int adapterPosition = holder.r.J(holder);
                                if (adapterPosition != -1 && holder.s == adapter) {
                                    position = adapterPosition;
                                }
                            }
                        }
                    }
                    // Row 0 opens the playback speed list, row 1 the audio track list.
                    if (position == 0) {
                        PlayerControlView.PlaybackSpeedAdapter speedAdapter = controlView.g;
                        View settingsButton = controlView.O;
                        // requireNonNull throws if O is null, so e is never given a null O.
                        Objects.requireNonNull(settingsButton);
                        controlView.e(speedAdapter, settingsButton);
                    } else if (position == 1) {
                        PlayerControlView.AudioTrackSelectionAdapter audioAdapter = controlView.x;
                        View settingsButton = controlView.O;
                        Objects.requireNonNull(settingsButton);
                        controlView.e(audioAdapter, settingsButton);
                    } else {
                        // Any other position, including -1 when the row could not be resolved,
                        // only dismisses z.
                        controlView.z.dismiss();
                    }
                    return;
                }
            case 3:
                // Passes both the target and the clicked view to x3.m_2.a.
                x3.m_2.a((x3.m_2) this.target, view);
                return;
            case 4:
                {
                    SignInFragment fragment = (SignInFragment) this.target;
                    SignInFragment.Companion companion = SignInFragment.COMPANION;
                    // All handling is left to the fragment's onActionClick.
                    fragment.onActionClick();
                    return;
                }
            case 5:
                {
                    Fragment fragment = (ExitDialogFragment) this.target;
                    int exitCode = ExitDialogFragment.EXIT_CODE;
                    // popBackStack only queues the pop on the parent fragment manager. The pop
                    // runs when pending transactions next execute, after onClick has returned.
                    fragment.getParentFragmentManager().popBackStack();
                    return;
                }
            case 6:
                {
                    EventActionFragment fragment = (EventActionFragment) this.target;
                    EventActionFragment.Companion companion = EventActionFragment.COMPANION;
                    EventActionFragment.Listener listener = fragment.listener;
                    // With no listener the click is ignored. Otherwise the Secondary style is
                    // reported with the confirmation payload, where ActionClickRouter reports
                    // Primary.
                    if (listener != null) {
                        EventActionConfirmation.ActionStyle actionStyle = EventActionConfirmation.ActionStyle.Secondary;
                        EventActionConfirmation eventActionConfirmation = fragment.eventActionConfirmation;
                        listener.onAction(actionStyle, eventActionConfirmation.payload);
                    }
                    return;
                }
            case 7:
                {
                    Function0 action = (Function0) this.target;
                    // target must be a Kotlin Function0, and its return value is discarded.
                    action.invoke();
                    return;
                }
            case 8:
                {
                    TextInputHandler textInputHandler = (TextInputHandler) this.target;
                    Function1<String, Unit> onTextSelected = textInputHandler.onTextSelected;
                    TextView textView;
                    if (view instanceof TextView) {
                        textView = (TextView) view;
                    } else {
                        textView = null;
                    }
                    // For a view that is not a TextView, String.valueOf receives a null
                    // CharSequence and returns the four-letter string "null". The callback
                    // therefore always receives a non-null String.
                    onTextSelected.invoke(String.valueOf(textView != null ? textView.getText() : missingText));
                    return;
                }
            case 9:
                {
                    AccountFragment accountFragment = (AccountFragment) this.target;
                    int zero = AccountFragment.ZERO;
                    CmpManager cmpManager = accountFragment.cmpManager;
                    // Showing the consent settings is left entirely to CmpManager.
                    cmpManager.showConsentSettings();
                    return;
                }
            case 10:
                {
                    AccountSettingsFragment accountSettingsFragment = (AccountSettingsFragment) this.target;
                    int id = AccountSettingsFragment.ID;
                    UserProvider userProvider = accountSettingsFragment.userProvider;
                    // IAP users are sent to the purchase activity, and all other users start a
                    // disk-allocation purchase chain.
                    if (userProvider.getUser().isIapUser()) {
                        FragmentManager parentFragmentManager = accountSettingsFragment.getParentFragmentManager();
                        IapPurchaseActivity.Companion companion = IapPurchaseActivity.COMPANION;
                        List<Fragment> fragments = parentFragmentManager.getFragments();
                        // The context comes from the last fragment in the parent manager, not from
                        // this fragment. If there are no fragments, or that fragment has no
                        // context, no activity is started.
                        Fragment currentFragment = CollectionsKt.lastOrNull(fragments);
                        Context context;
                        if (currentFragment != null) {
                            context = currentFragment.getContext();
                        } else {
                            context = null;
                        }
                        if (context != null) {
                            Intent intent = new Intent(context, IapPurchaseActivity.class);
                            // channel_id is sent as an empty string and addon_id as null.
                            intent.putExtra("channel_id", "");
                            intent.putExtra("addon_id", (String) null);
                            context.startActivity(intent);
                        }
                    } else {
                        UserQuotaViewModel userQuotaViewModel = accountSettingsFragment.diskCapacityViewModel;
                        // requireContext throws IllegalStateException when the fragment is not
                        // attached. The context is captured before the chain is built so that
                        // DiskQuotaSuccessHandler receives it.
                        Context context = accountSettingsFragment.requireContext();
                        // The trailing int is the default-argument mask.
                        io.reactivex.rxjava3.core.Completable purchase = oj.a_2.u(PurchaseService.requestPurchase(userQuotaViewModel.purchaseService, null, null, PurchaseService.PurchaseReason.DiskAllocation, null, 11), userQuotaViewModel.scheduler);
                        QuotaSubscribeHandler onSubscribe = new QuotaSubscribeHandler<>(userQuotaViewModel);
                        // QuotaSubscribeHandler runs on subscribe, and the MiscActionRunnable with
                        // code 21 runs once the purchase terminates or is disposed. Failures go to
                        // DiskErrorHandler, and the disposable is registered with the view model.
                        userQuotaViewModel.addDisposable(SubscribersKt.subscribeBy(purchase.doOnSubscribe(onSubscribe).doFinally(new MiscActionRunnable(userQuotaViewModel, 21)), new DiskErrorHandler(userQuotaViewModel), new DiskQuotaSuccessHandler(context)));
                    }
                    return;
                }
            case 11:
                {
                    LogoutFragment logoutFragment = (LogoutFragment) this.target;
                    int id = LogoutFragment.ID;
                    LogoutAction logoutAction = new LogoutAction(logoutFragment);
                    // Both requireParentFragment calls throw IllegalStateException unless the
                    // fragment has a parent and a grandparent. The dialog is shown on the
                    // grandparent's parent manager.
                    FragmentManager parentFragmentManager = logoutFragment.requireParentFragment()
                            .requireParentFragment().getParentFragmentManager();
                    ConfirmationFragment.Builder builder = new ConfirmationFragment.Builder();
                    builder.setTitle(com.milevo.tivify.app.tv.R.string.logout_close_session);
                    // Confirming runs a LogoutAction bound to this fragment, so nothing happens
                    // until the dialog's confirm action fires.
                    builder.setConfirmAction(logoutAction);
                    ConfirmationFragment.Builder.withCancelButton(builder, null, true, 1);
                    DialogUtils.show(builder.build(), 0, parentFragmentManager, false, 13);
                    return;
                }
            default:
                {
                    // Any routeId outside 0 to 11 lands here. It mirrors the text-input branch,
                    // including the "null" string for a view that is not a TextView, but calls
                    // onKeySelected.
                    KeyHandler keyHandler = (KeyHandler) this.target;
                    Function1<String, Unit> onKeySelected = keyHandler.onKeySelected;
                    TextView textView;
                    if (view instanceof TextView) {
                        textView = (TextView) view;
                    } else {
                        textView = null;
                    }
                    onKeySelected.invoke(String.valueOf(textView != null ? textView.getText() : missingText));
                    return;
                }
        }
    }
}
