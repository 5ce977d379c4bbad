/*
 * Holds service_area as a String that may be null, so readers must handle null.
 */
package io.miralix.event

class VerifyServiceAreaSuccessEvent(val service_area:String?)
