/*
 * Holds price as a Number, so values such as 25 or 25.5 both fit.
 */
package io.miralix.event

class VisitPriceSuccessEvent(val price: Number)
