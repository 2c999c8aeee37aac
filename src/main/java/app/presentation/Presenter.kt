package app.presentation

/**
 * Presenter slot of [app.presenter.ControllerHolder]; it stays null until assigned.
 */
interface Presenter
