package eventactions

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Callable form of dispatchActionEffect. The argument must be an ActionEffect or the cast throws.
 */
class DispatchActionEffectRef(receiver: Any) : FunctionReferenceImpl(1, receiver, EventActionsViewModel::class.java, "dispatchActionEffect", "dispatchActionEffect(Lcom/milevo/tvapp/controller/eventactions/EventActionsViewModel\$ActionEffect;)V", 0), Function1<Any, Unit> {
    public override fun invoke(p1: Any) {
        (this.receiver as EventActionsViewModel).dispatchActionEffect(p1 as EventActionsViewModel.ActionEffect)
    }
}
