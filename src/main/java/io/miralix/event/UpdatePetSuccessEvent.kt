/*
 * Holds LoginData, which may be null, with a required Flow after a pet update.
 */
package io.miralix.event

import io.miralix.constants.Flow
import io.miralix.models.LoginData

class UpdatePetSuccessEvent(val data: LoginData?,val flow:Flow)
