/*
 * Restyles one keyboard key as focus moves. On gain, it sets the selected-border background,
 * switches the key's text to the focused colour and calls the adapter's onCharacterFocused. On
 * loss, it restores the normal text colour and removes the background. Colours are resolved from
 * the adapter's context on every change.
 */
package keyboard;

import android.view.View;

import com.milevo.tivify.app.tv.R;

import androidx.core.content.ContextCompat;

import kotlin.jvm.internal.Intrinsics;

public final class CharacterFocusListener implements View.OnFocusChangeListener {
    public final KeyboardAdapter.ViewHolder holder;
    public final KeyboardAdapter keyboard;

    public CharacterFocusListener(KeyboardAdapter.ViewHolder viewHolder, KeyboardAdapter keyboardAdapter) {
        this.holder = viewHolder;
        this.keyboard = keyboardAdapter;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        KeyboardAdapter.ViewHolder holder = this.holder;
        KeyboardAdapter keyboard = this.keyboard;
        Intrinsics.checkNotNullParameter(holder, "$holder");
        Intrinsics.checkNotNullParameter(keyboard, "this$0");
        if (z) {
            view.setBackgroundResource(R.drawable.keyboard_selected_character_border);
            holder.characterView.setTextColor(ContextCompat.getColor(keyboard.context, R.color.keyboard_character_focused_color));
            // The empty string is passed whichever character gained focus.
            keyboard.onCharacterFocused.invoke("");
            return;
        }
        holder.characterView.setTextColor(ContextCompat.getColor(keyboard.context, R.color.keyboard_character_color));
        // Clearing the background undoes the border set on focus gain.
        view.setBackground(null);
    }
}
