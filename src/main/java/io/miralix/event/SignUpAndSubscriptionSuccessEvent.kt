/*
 * Holds LoginData, which may be null, plus a required Flow and a non-null membership String.
 */
package io.miralix.event

import io.miralix.constants.Flow
import io.miralix.models.LoginData

class SignUpAndSubscriptionSuccessEvent(val data: LoginData?, val flow: Flow,val membership:String)
