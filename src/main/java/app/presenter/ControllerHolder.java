/*
 * Groups a view, an interactor built from that view, and a presenter and completion callback that
 * stay null until callers assign them.
 */
package app.presenter;

import app.interactors.Interactor;
import app.presentation.Presenter;
import app.views.PresentedView;

/**
 * Holds a view along with a related interactor and presenter.
 */
public final class ControllerHolder {

    public PresentedView view;
    public Interactor interactor;
    public Presenter presenter;
    public Callback listener;

    public interface Callback {
        void onComplete();
    }

    public ControllerHolder(PresentedView presentedView) {
        this.view = presentedView;
        this.interactor = new Interactor(view);
    }
}
