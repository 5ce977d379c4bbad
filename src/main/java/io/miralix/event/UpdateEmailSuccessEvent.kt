/*
 * Has no payload, unlike its failure counterpart, which carries an Error.
 */
package io.miralix.event

class UpdateEmailSuccessEvent
