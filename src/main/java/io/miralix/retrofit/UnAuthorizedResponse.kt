/*
 * Declares a singleton object with no members or state.
 */
package io.miralix.retrofit

object UnAuthorizedResponse
