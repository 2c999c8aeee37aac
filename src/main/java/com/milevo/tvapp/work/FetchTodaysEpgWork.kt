package com.milevo.tvapp.work

import app.log.Logger

/** Fetches today's EPG in the background; only its logger is used here. */
class FetchTodaysEpgWork(val logger: Logger)
