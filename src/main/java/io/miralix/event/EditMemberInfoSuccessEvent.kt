package io.miralix.event

import io.miralix.models.LoginData

/**
 * Carries nullable LoginData only, so readers must check for null.
 */
class EditMemberInfoSuccessEvent(val data: LoginData?) {
}
