package main

import app.html.LoginHandler
import com.milevo.tvapp.view.activity.MainActivityTVup

/** The sign-in the start screen opens when no session can be set up. */
val MainActivityTVup.loginHandler: LoginHandler
    get() = component.loginHandler
