/*
 * Item naming a chat thread by id; plain class, identity equality.
 */
package io.miralix.consultsummary.domain

class ConsultTranscript(val chatThreadId: String) : ConsultItem()
