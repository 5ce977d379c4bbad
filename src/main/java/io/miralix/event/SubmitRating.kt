/*
 * Holds three non-null Strings; rating is kept as text, not as a number.
 */
package io.miralix.event

class SubmitRating(val comment: String, val rating: String,val interactionId:String)
