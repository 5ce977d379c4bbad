/*
 * Wraps a result in a Status with optional data and message; the companion builders fix the
 * status, and only error sets a message, which it requires.
 */
package io.miralix.core

data class Outcome<out T>(val status: Status, val data: T?, val message: String?) {
    companion object {
        fun <T> success(data: T?): Outcome<T> {
            return Outcome(Status.SUCCESS, data, null)
        }

        fun <T> error(message: String, data: T? = null): Outcome<T> {
            return Outcome(Status.ERROR, data, message)
        }

        /**
         * Data defaults to null, so loading can be signalled with or without a payload.
         */
        fun <T> loading(data: T? = null): Outcome<T> {
            return Outcome(
                Status.LOADING,
                data,
                null
            )
        }

        /**
         * Produces UNINITIALIZED with the given data and no message.
         */
        fun <T> unitialized(data: T? = null): Outcome<T> {
            return Outcome(
                Status.UNINITIALIZED,
                data,
                null
            )
        }
    }
}
