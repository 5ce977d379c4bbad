/*
 * Pairs a LoginData value with a Flow; both are read-only and non-null.
 */
package io.miralix.event

import io.miralix.constants.Flow
import io.miralix.models.LoginData

class AddPetSuccessEvent(val data: LoginData, val flow: Flow) {
}
