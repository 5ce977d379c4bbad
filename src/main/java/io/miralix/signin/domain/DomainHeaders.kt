/*
 * Header data paired with a user in DomainResponseUser; minAppBuild is nullable.
 */
package io.miralix.signin.domain

data class DomainHeaders(
    val minAppBuild: Int?,
)
