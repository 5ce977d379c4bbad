package io.miralix.event

import io.miralix.constants.Flow
import io.miralix.models.LoginData

/**
 * Pairs nullable LoginData with a non-null Flow value.
 */
class InitialVisitFlowSuccessEvent(val data: LoginData?, val flow: Flow) {
}
