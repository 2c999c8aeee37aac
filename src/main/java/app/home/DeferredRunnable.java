/*
 * One Action class that dispatches on kind to five unrelated callbacks, each reading owner and
 * argument as different types. They save a locale's language, record whether a carrier response
 * has an active plan, save an auto-provisioned user, end a loading state, or apply a locale to a
 * context. The kind given at construction must match the types of owner and argument, or run fails
 * with a ClassCastException. Each branch first null-checks its inputs through Kotlin Intrinsics,
 * which throw on null.
 */
package app.home;

import android.content.Context;

import io.reactivex.rxjava3.functions.Action;
import kotlin.jvm.functions.Function0;
import carrier.CarrierPlanState;
import com.milevo.android.data.entity.user.CarrierEntity;
import com.milevo.android.data.entity.user.UserPlanEntity;
import com.milevo.android.data.model.User;
import com.milevo.tvapp.view.devicepairing.DevicePairingPresenter;
import app.html.HtmlUtil;
import retrofit2.Response;
import app.preferences.PreferenceStore;
import kotlin.jvm.internal.Intrinsics;
import app.viewmodel.DisposableViewModel;

import java.util.Locale;

public final class DeferredRunnable implements Action {

    /**
     * Chooses the branch of run: 0 to 3 select specific cases, and any other value falls through
     * to the locale-applying default.
     */
    public final int kind;
    public final Object owner;
    public final Object argument;


    public DeferredRunnable(Object owner, Object argument, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.argument = argument;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                {
                    KeyValueHolder holder = (KeyValueHolder) owner;
                    Locale locale = (Locale) argument;
                    Intrinsics.checkNotNullParameter(holder, "this$0");
                    Intrinsics.checkNotNullParameter(locale, "$locale");
                    // Only the language code is stored, so a locale with language en and country
                    // GB is saved as en and its region is not kept.
                    PreferenceStore preferenceStore = holder.getKeyValuePairStorage();
                    String language = locale.getLanguage();
                    Intrinsics.checkNotNullExpressionValue(language, "locale.language");
                    preferenceStore.putString("custom_locale_iso", language);
                    return;
                }
            case 1:
                {
                    CarrierPlanState state = (CarrierPlanState) owner;
                    Response response = (Response) argument;
                    Intrinsics.checkNotNullParameter(state, "this$0");
                    Intrinsics.checkNotNullParameter(response, "$response");
                    // hasPlan starts true and is cleared when the body is null or no plan is
                    // active. Example: plans [inactive, active] pick the second plan and keep
                    // true, while an empty or null plan list leaves activePlan null and sets
                    // false.
                    boolean hasPlan = true;
                    CarrierEntity carrier = (CarrierEntity) response.body();
                    if (carrier != null) {
                        Iterable plans = carrier.getPlans();
                        Object activePlan = null;
                        if (plans != null) {
                            // first active plan, if any
                            for (Object plan : plans) {
                                if (((UserPlanEntity) plan).isActive()) {
                                    activePlan = plan;
                                    break;
                                }
                            }
                        }
                        if (activePlan == null) {
                            hasPlan = false;
                        }
                    } else {
                        hasPlan = false;
                    }
                    state.hasActivePlan = hasPlan;
                    return;
                }
            case 2:
                {
                    DevicePairingPresenter presenter = (DevicePairingPresenter) owner;
                    User user = (User) argument;
                    Intrinsics.checkNotNullParameter(presenter, "this$0");
                    Intrinsics.checkNotNullParameter(user, "$user");
                    presenter.userStore.update(user);
                    presenter.settings.putInt("user_autoprovisioned", 1);
                    return;
                }
            case 3:
                {
                    DisposableViewModel viewModel = (DisposableViewModel) owner;
                    // Unlike the other branches, the argument here may be null: loading is still
                    // cleared and only the callback call is skipped.
                    Function0 callback = (Function0) argument;
                    Intrinsics.checkNotNullParameter(viewModel, "this$0");
                    viewModel.setLoading(false);
                    if (callback != null) {
                        callback.invoke();
                    }
                    return;
                }
            default:
                {
                    // Reached for kind 4 or any other value outside 0 to 3.
                    Context context = (Context) owner;
                    Locale locale = (Locale) argument;
                    Intrinsics.checkNotNullParameter(context, "$context");
                    Intrinsics.checkNotNullParameter(locale, "$locale");
                    HtmlUtil.applyLocale(context, locale);
                    return;
                }
        }
    }
}
