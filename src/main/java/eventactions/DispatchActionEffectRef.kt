/*
 * Dispatches a value as an ActionEffect on the receiver; both casts throw if the types differ.
 */
package eventactions

import kotlin.jvm.internal.FunctionReferenceImpl

class DispatchActionEffectRef(val receiver: Any) : Function1<Any, Unit> {
    public override fun invoke(p1: Any) {
        (this.receiver as ShowsViewModel).dispatchActionEffect(p1 as ShowsViewModel.ActionEffect)
    }
}
