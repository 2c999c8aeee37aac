package app.ui.click;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.milevo.android.data.model.ChannelListItem;

import java.util.List;

import app.tasks.MiscActionRunnable;
import oj.DeviceUtils;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.rxjava3.kotlin.SubscribersKt;

public final class NavClickListener implements View.OnClickListener {
	private final EventActionsPresenter owner;
	private final int                   kind;

	public NavClickListener(EventActionsPresenter owner, int kind) {
		this.kind = kind;
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		// Kind 0 reloads the presenter's items; any other kind treats owner as a Fragment and
		// calls popBackStack on its parent fragment manager.
		switch (kind) {
			case 0:
				EventActionsPresenter presenter = (EventActionsPresenter) owner;
				Intrinsics.checkNotNullParameter(presenter, "this$0");
				// The same list goes to fetch and to SuccessConsumer, so the success handler sees
				// exactly the items requested.
				List<ChannelListItem> list = presenter.getViewModel().getItems();
				EventActionsController controller = presenter.getController();

				// Fetch the items, map the result and subscribe to it
				controller.load(SubscribersKt.subscribeBy(DeviceUtils.configure(controller.repository.fetch(list).map(new MiscActionRunnable(controller, 8)), controller.retryPolicy), new ErrorConsumer(controller), new SuccessConsumer(controller, list)));
				break;

			default:
				Fragment fragment = (Fragment) owner;
				Intrinsics.checkNotNullParameter(fragment, "this$0");
				fragment.getParentFragmentManager().popBackStack();
				break;
		}
	}
}
