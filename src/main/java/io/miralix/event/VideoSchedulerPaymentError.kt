/*
 * Has no payload, so no error detail or code travels with this payment error.
 */
package io.miralix.event

class VideoSchedulerPaymentError
