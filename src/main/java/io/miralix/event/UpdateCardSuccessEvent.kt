/*
 * Carries only LoginData, which may be null; unlike several sibling success events, it has no
 * Flow.
 */
package io.miralix.event

import io.miralix.models.LoginData

class UpdateCardSuccessEvent(val data: LoginData?)
