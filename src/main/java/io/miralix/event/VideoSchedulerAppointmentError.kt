/*
 * Has no payload, so no error detail travels with this appointment error.
 */
package io.miralix.event

class VideoSchedulerAppointmentError
