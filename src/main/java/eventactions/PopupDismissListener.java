/*
 * Invokes the callback of the ShowsGridActions' current action state when a popup window is
 * dismissed, and does nothing if either the state or its callback is null.
 */
package eventactions;

import android.widget.PopupWindow;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final ShowsGridActions showsGridActions;

    public PopupDismissListener(ShowsGridActions showsGridActions) {
        this.showsGridActions = showsGridActions;
    }

    @Override // android.widget.PopupWindow.OnDismissListener
    public final void onDismiss() {
        ShowsGridActions showsGridActions = this.showsGridActions;
        Intrinsics.checkNotNullParameter(showsGridActions, "this$0");
        // Read at dismiss time rather than at construction, so the callback invoked belongs to
        // whichever action state is set when the popup closes.
        ShowsGridActions.ActionState actionState = showsGridActions.actionState;
        if (actionState != null) {
            Function0<Unit> callback = actionState.callback;
            if (callback != null) {
                callback.invoke();
            }
        }
    }
}
