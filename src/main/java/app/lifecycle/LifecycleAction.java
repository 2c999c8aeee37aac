/*
 * One deferred lifecycle call, paired with the stage number it represents.
 */
package app.lifecycle;

public interface LifecycleAction {

    void invoke();

    int getState();
}
