package ug

/** Marks the rows screen of the user's recordings: a deleted recording leaves its rows. */
interface RecordingsRows
