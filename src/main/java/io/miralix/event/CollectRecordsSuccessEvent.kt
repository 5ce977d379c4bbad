package io.miralix.event

import io.miralix.constants.Flow
import io.miralix.models.LoginData

/**
 * Bundles nullable LoginData with a non-null Flow value.
 */
class CollectRecordsSuccessEvent(val data: LoginData?, val flow: Flow) {
}
