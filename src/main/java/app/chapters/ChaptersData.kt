package app.chapters

import app.viewmodel.Event2

/** The value an event of the view model carries, whether or not it was handled already. */
internal fun <T> Event2<T>.toData(): T = peekContent()

/** Loaded once the chapters were posted. */
internal fun EventChaptersViewModel.isLoaded(): Boolean = chapters.value != null
