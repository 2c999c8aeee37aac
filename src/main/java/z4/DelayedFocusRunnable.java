package z4;

import android.widget.TextView;

import app.ui.focus.FocusOwner;
import com.milevo.tvapp.view.leanback.TvTitleView;

/**
 * The focus change of a text view, run a moment after it happened (app.ui.focus.FocusChangeListener):
 * kind 2 for a text view of a {@link FocusOwner}, kind 3 for a button of a {@link TvTitleView}. The
 * text scrolls while the view holds the focus.
 */
public final class DelayedFocusRunnable implements Runnable {
    private final TextView view;
    private final boolean hasFocus;
    private final Object owner;
    private final int kind;

    public DelayedFocusRunnable(TextView view, boolean hasFocus, Object owner, int kind) {
        this.view = view;
        this.hasFocus = hasFocus;
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 3) {
            ((TvTitleView) owner).onButtonFocusChanged(view, hasFocus);
        } else {
            view.setSelected(hasFocus);
        }
    }
}
