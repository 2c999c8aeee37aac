/*
 * Extracts the id string from a user-id response as an RxJava mapping function.
 */
package app.tasks

import com.milevo.android.data.entity.user.UserIdResponse

object UserIdMapper : io.reactivex.rxjava3.functions.Function<UserIdResponse, String> {
    override fun apply(response: UserIdResponse): String = response.id
}
