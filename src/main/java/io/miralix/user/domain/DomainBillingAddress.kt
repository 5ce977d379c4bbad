/*
 * Billing address value in which id, city, creation time and zip code are never null.
 */
package io.miralix.user.domain

data class DomainBillingAddress(
	val id: String,
	val city: String,
	val createdAt: String,
	val state: String?,
	val street: String?,
	val street2: String?,
	val type: String?,
	val zipCode: String,

	)
