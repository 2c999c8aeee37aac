/*
 * Builds a UserEntity for a given id, with fixed blanks, flags and nulls in every field except the
 * held carrier and plan. The id is written into two positions.
 */
package app.tasks

import com.milevo.android.data.entity.user.CarrierEntity
import com.milevo.android.data.entity.user.CurrentPlanSubscriptionEntity
import com.milevo.android.data.entity.user.UserEntity
import com.milevo.android.data.entity.user.UserPlanEntity
import java.util.Date

class UserEntityFactory(
    private val repository: UserRepository,
    private val carrier: CarrierEntity,
    private val plan: UserPlanEntity,
) : io.reactivex.rxjava3.functions.Function<String, UserEntity> {
    // Builds a placeholder user for the given id with the given carrier and plan
    override fun apply(id: String): UserEntity = UserEntity(
        0, id, "", "", "", "", "", carrier, "99999", null, "", true, true, false, plan, null,
        Date(), false, id, CurrentPlanSubscriptionEntity(), false, null, null, false,
        null, null, null, null, null, null
    )
}
