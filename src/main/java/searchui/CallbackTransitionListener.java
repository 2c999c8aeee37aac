/*
 * Adapts a Kotlin no-argument callback to a transition listener. The callback runs each time an
 * attached transition ends; start, cancel, pause and resume do nothing, so a cancelled transition
 * does not trigger it.
 */
package searchui;

import android.transition.Transition;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Runs the callback, when there is one, once the transition ends.
 */
public final class CallbackTransitionListener implements Transition.TransitionListener {
    public final Function0<Unit> onEnd;

    public CallbackTransitionListener(Function0<Unit> onEnd) {
        this.onEnd = onEnd;
    }

    @Override
    public void onTransitionEnd(Transition transition) {
        // A null callback is allowed and makes the listener do nothing.
        if (this.onEnd != null) {
            this.onEnd.invoke();
        }
    }

    @Override
    public void onTransitionStart(Transition transition) {
    }

    @Override
    public void onTransitionCancel(Transition transition) {
    }

    @Override
    public void onTransitionPause(Transition transition) {
    }

    @Override
    public void onTransitionResume(Transition transition) {
    }
}
