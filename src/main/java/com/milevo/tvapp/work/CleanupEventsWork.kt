package com.milevo.tvapp.work

import app.log.Logger

/** Removes ended events in the background; only its logger is used here. */
class CleanupEventsWork(val logger: Logger)
