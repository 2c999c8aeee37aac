package app.ui.focus

/** A screen whose text views scroll their text while they hold the focus (FocusChangeListener kind 0). */
interface FocusOwner
