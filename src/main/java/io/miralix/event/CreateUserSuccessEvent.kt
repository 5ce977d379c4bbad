package io.miralix.event

import io.miralix.models.LoginData

/**
 * Holds nullable LoginData and a flow typed as a plain String, not Flow.
 */
class CreateUserSuccessEvent(val data: LoginData?, val flow: String) {
}
