package app.ui.click;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.milevo.android.data.entity.channel.UserChannelListItemEntity;

import java.util.List;

import app.tasks.MiscActionRunnable;
import channels.ChannelOrderingSection;
import channels.ChannelOrderingViewModel;
import channelsettings.ChannelListSettingsHost;
import utils.DeviceUtils;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.rxjava3.kotlin.SubscribersKt;

public final class NavClickListener implements View.OnClickListener {
	private final ChannelOrderingSection owner;
	private final int                   kind;

	public NavClickListener(ChannelOrderingSection owner, int kind) {
		this.kind = kind;
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		// Kind 0 saves the screen's channel order; any other kind treats owner as a Fragment and
		// calls popBackStack on its parent fragment manager.
		switch (kind) {
			case 0:
				ChannelOrderingSection presenter = owner;
				Intrinsics.checkNotNullParameter(presenter, "this$0");
				// The same list goes to the save and to SuccessConsumer, so the success handler sees
				// exactly the items requested.
				List<UserChannelListItemEntity> list = presenter.getViewModel().getChannels().getValue();
				ChannelOrderingViewModel controller = presenter.getViewModel();
				ChannelListSettingsHost host = new ChannelListSettingsHost();
				host.channelListConfigurationFragment = presenter;

				// Save the items, close the screen once saved and take the saved list on
				controller.addDisposable(SubscribersKt.subscribeBy(DeviceUtils.applySchedulers(controller.getChannelRepository().saveUserChannelList(list), controller.getScheduler()).doOnComplete(new MiscActionRunnable(host, 8)), new ErrorConsumer(controller), new SuccessConsumer(controller, list)));
				break;

			default:
				Fragment fragment = (Fragment) owner;
				Intrinsics.checkNotNullParameter(fragment, "this$0");
				fragment.getParentFragmentManager().popBackStack();
				break;
		}
	}
}
