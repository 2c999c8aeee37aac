/*
 * Forwards the user plans request to the user repository unchanged, errors included.
 */
package app.home

import app.tasks.UserRepository
import com.milevo.android.data.model.UserPlan
import io.reactivex.rxjava3.core.Single

class UserPlanSource(val userRepository: UserRepository) {

    fun getUserPlans(): Single<List<UserPlan>> {
        return userRepository.getUserPlans()
    }

}
