package app.home

import app.tasks.UserRepository

/**
 * Holds the repository that brings the signed-in user up to date with the backend.
 */
class UserSyncSource(val repository: UserRepository)
