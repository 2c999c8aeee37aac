/*
 * Turns focus changes of a keyboard view into calls on a TvUpKeyboard.KeyboardCallback. Gaining
 * focus calls onFocused on the callback, while losing focus does nothing. The classId given at
 * construction picks a switch branch, but both branches run the same steps, so its value does not
 * change behaviour.
 */
package keyboard;

import android.view.View;

import com.milevo.uicomponents.keyboard.TvUpKeyboard;

import kotlin.jvm.internal.Intrinsics;

public final class CallbackFocusListener implements View.OnFocusChangeListener {
    public final int classId;
    public final TvUpKeyboard.KeyboardCallback keyboardCallback;

    public CallbackFocusListener(TvUpKeyboard.KeyboardCallback callback, int i) {
        this.classId = i;
        this.keyboardCallback = callback;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        switch (this.classId) {
            case 0:
                TvUpKeyboard.KeyboardCallback keyboardCallback = this.keyboardCallback;
                TvUpKeyboard.Companion companion = TvUpKeyboard.Companion;
                // A null callback passed to the constructor makes this check throw at the first
                // focus change, not at construction.
                Intrinsics.checkNotNullParameter(keyboardCallback, "$keyboardCallback");
                // z is true only when the view gains focus; a focus loss returns without calling
                // the callback.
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
