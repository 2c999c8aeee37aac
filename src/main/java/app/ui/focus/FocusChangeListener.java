/*
 * On every focus change, posts a DelayedFocusRunnable with the stored view, the focus flag and the
 * owner, to run 200 ms later. kind picks the variant: 0 passes the TextView with a FocusOwner and
 * code 2; any other kind casts the view to AppCompatButton and the owner to TvTitleView, with code
 * 3.
 */
package app.ui.focus;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.milevo.tvapp.view.leanback.TvTitleView;

import kotlin.jvm.internal.Intrinsics;
import z4.DelayedFocusRunnable;

public final class FocusChangeListener implements View.OnFocusChangeListener {
	private final TextView view;
	private final Object   owner;
	private final int      kind;

	public FocusChangeListener(TextView view, Object owner, int kind) {
		this.kind = kind;
		this.view = view;
		this.owner = owner;
	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		switch (kind) {
			case 0:
				TextView textView = this.view;
				FocusOwner focusOwner = (FocusOwner) this.owner;
				// Fails at once on a null stored value instead of later inside the delayed
				// runnable.
				Intrinsics.checkNotNullParameter(textView, "$this_with");
				Intrinsics.checkNotNullParameter(focusOwner, "this$0");
				// hasFocus is captured now, so the runnable sees the state at the event, not 200
				// ms later; it is posted on the view that changed focus.
				view.postDelayed(new DelayedFocusRunnable(textView, hasFocus, focusOwner, 2), 200);
				break;

			default:
				AppCompatButton button = (AppCompatButton) this.view;
				TvTitleView titleView = (TvTitleView) this.owner;
				Intrinsics.checkNotNullParameter(button, "$this_apply");
				Intrinsics.checkNotNullParameter(titleView, "this$0");
				view.postDelayed(new DelayedFocusRunnable(button, hasFocus, titleView, 3), 200);
				break;
		}
	}
}
