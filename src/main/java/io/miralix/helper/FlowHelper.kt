/*
 * Resolves a Flow constant by its exact, case-sensitive name. An unknown name still ends in
 * IllegalArgumentException.
 */
package io.miralix.helper

import io.miralix.constants.Flow

class FlowHelper {
  companion object {
    fun getFlow(flowName: String): Flow {
      return try {
        Flow.valueOf(flowName)
      } catch (e: IllegalArgumentException) {
        Flow.valueOf(flowName)
      }
    }
  }

}
