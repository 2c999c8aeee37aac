package startup

import app.html.LoginHandler

/** The start screen's part of the graph: the sign-in it opens when no session can be set up. */
class StartupComponent(val loginHandler: LoginHandler)
