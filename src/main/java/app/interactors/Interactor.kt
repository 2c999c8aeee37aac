package app.interactors

import app.views.PresentedView

/**
 * Works for one view; [app.presenter.ControllerHolder] builds it from the view it holds.
 */
class Interactor(val view: PresentedView)
