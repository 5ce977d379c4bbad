/*
 * Holds at most one ConsultInformation in memory, which callers set, read and clear; null means
 * none is stored.
 */
package io.miralix.manager

import io.miralix.models.ConsultInformation

object ConsultManager {

    private var consult: ConsultInformation? = null

    fun setConsultData(data: ConsultInformation?) {
        consult = data
    }

    fun clearConsult() {
        consult = null
    }

    fun getConsultInformation(): ConsultInformation? {
        return consult
    }
}
