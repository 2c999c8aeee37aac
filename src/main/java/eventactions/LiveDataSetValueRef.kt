/*
 * Sets a received OneShotEvent as the value of the receiver MutableLiveData; setValue must run on
 * the main thread, and the casts throw on other types.
 */
package eventactions

import androidx.lifecycle.MutableLiveData
import app.viewmodel.OneShotEvent
import kotlin.jvm.internal.FunctionReferenceImpl

class LiveDataSetValueRef(val receiver: Any) : Function1<Any, Unit> {
    public override fun invoke(p1: Any) {
        @Suppress("UNCHECKED_CAST")
        (this.receiver as MutableLiveData<OneShotEvent<*>>).setValue(p1 as OneShotEvent<*>)
    }
}
