/*
 * On click, passes e[trackIndex] of the adapter to PlayerControlView.b unless trackIndex equals
 * the adapter's f, and dismisses z in both cases.
 */
package player.ui;

import android.view.View;

import androidx.media3.ui.PlayerControlView;

public final class TrackItemClickListener implements View.OnClickListener {
    public final PlayerControlView.PlaybackSpeedAdapter group;
    public final int trackIndex;

    public TrackItemClickListener(PlayerControlView.PlaybackSpeedAdapter group, int trackIndex) {
        this.group = group;
        this.trackIndex = trackIndex;
    }

    @Override
    public final void onClick(View view) {
        PlayerControlView.PlaybackSpeedAdapter adapter = this.group;
        int index = this.trackIndex;
        // Example: with f at 2, clicking index 2 skips b and only dismisses z, while index 0 first
        // calls b with e[0].
        if (index != adapter.f) {
            PlayerControlView.b(adapter.this$0, adapter.e[index]);
        }
        adapter.this$0.z.dismiss();
    }
}
