package io.miralix.models

/**
 * A topic picked for a video consult; description is the detail the member typed for it.
 */
data class SelectedConsultTopic(val title: String, var description: String? = null)
