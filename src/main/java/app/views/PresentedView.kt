package app.views

/**
 * A view that a presenter drives; [app.presenter.ControllerHolder] keeps one with its interactor.
 */
interface PresentedView
