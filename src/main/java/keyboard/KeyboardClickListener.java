/*
 * Sends clicks to TvUpKeyboard: classId 0 calls handleFirstButtonClick, any other value calls
 * handleSecondButtonClick, each with the captured keyboard; the clicked view is ignored.
 */
package keyboard;

import android.view.View;

import com.milevo.uicomponents.keyboard.TvUpKeyboard;

public final class KeyboardClickListener implements View.OnClickListener {
    public final int classId;
    public final TvUpKeyboard keyboard;

    public KeyboardClickListener(TvUpKeyboard tvUpKeyboard, int i) {
        this.classId = i;
        this.keyboard = tvUpKeyboard;
    }

    @Override
    public final void onClick(View view) {
        switch (this.classId) {
            case 0:
                TvUpKeyboard.handleFirstButtonClick(this.keyboard);
                return;
            default:
                TvUpKeyboard.handleSecondButtonClick(this.keyboard);
                return;
        }
    }
}
