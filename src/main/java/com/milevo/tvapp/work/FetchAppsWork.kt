package com.milevo.tvapp.work

import app.log.Logger

/** Fetches the apps list in the background; only its logger is used here. */
class FetchAppsWork(val logger: Logger)
