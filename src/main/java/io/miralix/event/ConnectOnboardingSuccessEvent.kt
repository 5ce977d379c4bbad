package io.miralix.event

import io.miralix.constants.Flow
import io.miralix.models.LoginData

/**
 * Combines nullable LoginData with a Flow and a membership string.
 */
class ConnectOnboardingSuccessEvent(val data: LoginData?, val flow: Flow, val membership: String) {
}
