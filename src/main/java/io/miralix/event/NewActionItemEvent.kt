/*
 * Has no fields, so instances differ only by identity.
 */
package io.miralix.event

class NewActionItemEvent
