/*
 * Item holding consult notes text; omitting description yields the built-in default sentence, not
 * an empty string.
 */
package io.miralix.consultsummary.domain

data class ConsultNotes(val description: String = "Populated from Advice in Kennel " +
        "(rich text )." +
        " Only show a max of 5 lines and then have “read more” plain button. “Read " +
        "more” should only appear if the Notes are longer than 5 lines.") : ConsultItem()
