/*
 * Forwards keyboard view focus to a TvUpKeyboard.KeyboardCallback, calling onFocused only when the
 * view gains focus and ignoring focus loss. classId selects between two switch branches whose
 * steps are identical, so any value yields the same behaviour. The callback is fixed at
 * construction and checked for null on each focus change.
 */
package keyboard;

import android.view.View;

import com.milevo.uicomponents.keyboard.TvUpKeyboard;

import kotlin.jvm.internal.Intrinsics;

public final class DefaultCallbackFocusListener implements View.OnFocusChangeListener {
    public final int classId;
    public final TvUpKeyboard.KeyboardCallback keyboardCallback;

    public DefaultCallbackFocusListener(TvUpKeyboard.KeyboardCallback callback, int i) {
        this.classId = i;
        this.keyboardCallback = callback;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        switch (this.classId) {
            case 0:
                TvUpKeyboard.KeyboardCallback keyboardCallback = this.keyboardCallback;
                TvUpKeyboard.Companion companion = TvUpKeyboard.Companion;
                // Throws if the constructor received a null callback, at the first focus change
                // rather than earlier.
                Intrinsics.checkNotNullParameter(keyboardCallback, "$keyboardCallback");
                // A focus loss passes z as false and ends the call without touching the callback.
                if (z) {
                    keyboardCallback.onFocused();
                    return;
                }
                return;
            default:
                TvUpKeyboard.KeyboardCallback keyboardCallback2 = this.keyboardCallback;
                TvUpKeyboard.Companion companion2 = TvUpKeyboard.Companion;
                Intrinsics.checkNotNullParameter(keyboardCallback2, "$keyboardCallback");
                if (z) {
                    keyboardCallback2.onFocused();
                    return;
                }
                return;
        }
    }
}
