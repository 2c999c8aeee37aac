/*
 * When a layout pass changes the control view's width or height while z is showing, moves z to an
 * offset computed from the sizes of the view and of z.
 */
package player.ui;

import android.view.View;

import androidx.media3.ui.PlayerControlView;

public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final PlayerControlView playerView;

    public LayoutChangeListener(PlayerControlView playerView) {
        this.playerView = playerView;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        PlayerControlView controlView = this.playerView;
        // Reposition the settings popup when the view's size changed while it is showing.
        if (!(right - left == oldRight - oldLeft && bottom - top == oldBottom - oldTop) && controlView.z.isShowing()) {
            // A move that leaves width and height unchanged skips this block. s() is called before
            // the offsets are read.
            controlView.s();
            // Example: a control width of 1920, a z width of 400, a z height of 300 and an A of 20
            // give offsets of 1500 and -320.
            int width = (controlView.getWidth() - controlView.z.getWidth()) - controlView.A;
            int height = (-controlView.z.getHeight()) - controlView.A;
            controlView.z.update(view, width, height, -1, -1);
        }
    }
}
