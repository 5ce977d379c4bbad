/*
 * Carries one non-null Tab value and holds no other state.
 */
package io.miralix.event

import io.miralix.constants.Tab

class ReferralEvent(val tab: Tab)
