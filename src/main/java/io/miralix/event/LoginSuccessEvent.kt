package io.miralix.event

import io.miralix.constants.Flow
import io.miralix.models.LoginData

/**
 * Bundles nullable LoginData with a non-null Flow.
 */
class LoginSuccessEvent(val data: LoginData?, val flow: Flow) {
}
