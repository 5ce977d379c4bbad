/*
 * Holds LoginData, which may be null, with a required Flow; only data can be null.
 */
package io.miralix.event

import io.miralix.constants.Flow
import io.miralix.models.LoginData

class RefreshSuccessEvent(val data: LoginData?, val flow: Flow)
