/*
 * Pairs a DomainUser with DomainHeaders so both travel as one value.
 */
package io.miralix.signin.domain

data class DomainResponseUser(
    val user: DomainUser,
    val headers: DomainHeaders,
)
