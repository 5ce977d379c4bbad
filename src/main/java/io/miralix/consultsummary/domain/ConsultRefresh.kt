/*
 * Field-less ConsultItem; a plain class, so equality is identity only.
 */
package io.miralix.consultsummary.domain

class ConsultRefresh() : ConsultItem()
