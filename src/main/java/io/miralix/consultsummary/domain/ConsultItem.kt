/*
 * Open, empty common supertype for the consult summary item classes.
 */
package io.miralix.consultsummary.domain

open class ConsultItem {}
