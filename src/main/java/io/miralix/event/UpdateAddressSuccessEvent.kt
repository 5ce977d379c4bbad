/*
 * Both LoginData and the type String may be null, so readers must check each.
 */
package io.miralix.event

import io.miralix.models.LoginData

class UpdateAddressSuccessEvent(val data: LoginData?, val type: String?)
