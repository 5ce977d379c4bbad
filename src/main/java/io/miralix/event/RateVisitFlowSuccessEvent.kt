/*
 * Pairs LoginData, which may be null, with a required Flow, so readers must null-check data.
 */
package io.miralix.event

import io.miralix.constants.Flow
import io.miralix.models.LoginData

class RateVisitFlowSuccessEvent(val data: LoginData?, val flow: Flow)
