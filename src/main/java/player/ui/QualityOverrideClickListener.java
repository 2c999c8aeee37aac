/*
 * On click, replaces the player's override for the clicked track's type with one that selects the
 * track at option.b in trackOverride. It then passes option.c to adapter.o and dismisses z.
 */
package player.ui;

import android.view.View;

import androidx.media3.common.Player;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.TrackSelectionOverride;
import androidx.media3.ui.PlayerControlView;

import com.google.common.collect.ImmutableList;

public final class QualityOverrideClickListener implements View.OnClickListener {
    /**
     * All four values are fixed at construction, so each listener always applies the option it was
     * created for.
     */
    public final PlayerControlView.TrackSelectionAdapter settingsView;
    public final Player player;
    public final TrackGroup trackOverride;
    public final PlayerControlView.TrackInformation qualityOption;

    public QualityOverrideClickListener(PlayerControlView.TrackSelectionAdapter settingsView, Player player, TrackGroup trackOverride, PlayerControlView.TrackInformation qualityOption) {
        this.settingsView = settingsView;
        this.player = player;
        this.trackOverride = trackOverride;
        this.qualityOption = qualityOption;
    }

    @Override
    public final void onClick(View view) {
        PlayerControlView.TrackSelectionAdapter adapter = this.settingsView;
        Player player = this.player;
        TrackGroup trackOverride = this.trackOverride;
        PlayerControlView.TrackInformation option = this.qualityOption;
        // When COMMAND_SET_TRACK_SELECTION_PARAMETERS is unavailable nothing is applied, and the popup stays open.
        if (player.isCommandAvailable(Player.COMMAND_SET_TRACK_SELECTION_PARAMETERS)) {
            // Select only the clicked track of its group and make sure its track type is enabled.
            player.setTrackSelectionParameters(player.getTrackSelectionParameters().buildUpon().setOverrideForType(new TrackSelectionOverride(trackOverride, ImmutableList.of(option.b))).setTrackTypeDisabled(option.a.b.c, false).build());
            // o and the dismissal run only after the new parameters have been set.
            // setOverrideForType removes any earlier override of the same track type instead of
            // adding to it.
            adapter.o(option.c);
            adapter.this$0.z.dismiss();
        }
    }
}
