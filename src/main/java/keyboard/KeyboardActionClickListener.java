/*
 * Routes a click on a keyboard button to the TvUpKeyboard. classId 0 hands the keyboard to the
 * static handleActionButtonClick. Any other value calls onActionClicked on the keyboard's current
 * callback, or does nothing when no callback is set.
 */
package keyboard;

import android.view.View;

import com.milevo.uicomponents.keyboard.TvUpKeyboard;

import kotlin.jvm.internal.Intrinsics;

public final class KeyboardActionClickListener implements View.OnClickListener {
    public final int classId;
    public final TvUpKeyboard keyboard;

    public KeyboardActionClickListener(TvUpKeyboard tvUpKeyboard, int i) {
        this.classId = i;
        this.keyboard = tvUpKeyboard;
    }

    @Override
    public final void onClick(View view) {
        switch (this.classId) {
            case 0:
                TvUpKeyboard.handleActionButtonClick(this.keyboard);
                return;
            default:
                TvUpKeyboard tvUpKeyboard = this.keyboard;
                TvUpKeyboard.Companion companion = TvUpKeyboard.Companion;
                Intrinsics.checkNotNullParameter(tvUpKeyboard, "this$0");
                // The callback is read at click time, so one assigned after this listener was
                // attached is still used.
                TvUpKeyboard.KeyboardCallback callback = tvUpKeyboard.keyboardCallback;
                if (callback != null) {
                    callback.onActionClicked();
                    return;
                }
                return;
        }
    }
}
